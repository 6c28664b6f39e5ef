// Stand-in for the share SDK (com.umeng.socialize), which no registry serves: WeChat content.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class WeiXinShareContent extends BaseShareContent {
}
