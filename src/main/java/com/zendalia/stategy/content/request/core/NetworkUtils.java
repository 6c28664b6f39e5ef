/*
 * Answers whether a network is usable by delegating to AndroidUtils.isNetworkAvailable().
 */
package com.zendalia.stategy.content.request.core;

import android.content.Context;

import com.zendalia.stategy.common.AndroidUtils;

/**
 * 网络状态检查
 */
public class NetworkUtils {

	public static boolean isConnected(Context context) {
		return AndroidUtils.isNetworkAvailable();
	}
}
