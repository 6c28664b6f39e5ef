// Stand-in for the share SDK (com.umeng.socialize), which no registry serves: the WeChat handler.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

/**
 * One handler for WeChat chats, or with setToCircle(true) for Moments.
 */
public class UMWXHandler extends UMSsoHandler {
	private boolean toCircle;

	/**
	 * The arguments are ignored, and toCircle is only stored; the SDK's WeChat handler uses both.
	 */
	public UMWXHandler(Context context, String appId, String appSecret) {
	}

	public void setToCircle(boolean toCircle) {
		this.toCircle = toCircle;
	}
}
