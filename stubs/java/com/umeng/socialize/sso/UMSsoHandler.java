// Stand-in for the share SDK (com.umeng.socialize), which no registry serves: a platform handler.
package com.umeng.socialize.sso;

/**
 * Nothing is shared, so registering a platform changes nothing.
 */
public class UMSsoHandler {

	/**
	 * The body is empty; in the SDK this registers the handler's platform for sharing.
	 */
	public void addToSocialSDK() {
	}
}
