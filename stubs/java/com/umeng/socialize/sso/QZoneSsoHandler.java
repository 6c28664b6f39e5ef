// Stand-in for the share SDK (com.umeng.socialize), which no registry serves: the QZone handler.
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler extends UMSsoHandler {

	/**
	 * The arguments are ignored; the SDK's handler uses them.
	 */
	public QZoneSsoHandler(Activity activity, String appId, String appKey) {
	}
}
