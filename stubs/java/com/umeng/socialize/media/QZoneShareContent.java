// Stand-in for the share SDK (com.umeng.socialize), which no registry serves: QZone content.
package com.umeng.socialize.media;

public class QZoneShareContent extends BaseShareContent {
}
