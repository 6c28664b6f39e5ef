// Stand-in for the share SDK (com.umeng.socialize), which no registry serves: QQ content.
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {
}
