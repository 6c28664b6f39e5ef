// Stand-in for the share SDK (com.umeng.socialize), which no registry serves: the share platforms.
package com.umeng.socialize.bean;

/**
 * Five of the SDK's many platforms.
 */
public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA
}
