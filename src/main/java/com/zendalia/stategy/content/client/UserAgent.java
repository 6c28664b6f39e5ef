/*
 * Hands out the static userAgent value; getUserAgent does not consult its context.
 */
package com.zendalia.stategy.content.client;

import android.content.Context;

/**
 * UserAgent信息
 */
public class UserAgent {
	private static final String USER_AGENT_FORMAT = "Acme_App_%s_%s";

	private static String userAgent = null;

	public static String getUserAgent(Context context) {
		return userAgent;
	}
}
