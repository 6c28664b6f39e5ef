// Stand-in for the share SDK (com.umeng.socialize), which no registry serves: the QQ handler.
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {

	/**
	 * The arguments are ignored; the SDK's handler uses them.
	 */
	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
	}
}
