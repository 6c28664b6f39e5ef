// Stand-in for the share SDK (com.umeng.socialize), which no registry serves: Weibo content.
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {
}
