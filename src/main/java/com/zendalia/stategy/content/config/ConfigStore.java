/*
 * Read-only view of the TIME_SETTING_KEY preferences file; it exposes one long value, stored under
 * TIME_SETTING_REQUEST_INTERVAL_KEY.
 */
package com.zendalia.stategy.content.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.zendalia.stategy.common.StrategyConstants;

/**
 * 读取 StartProcessor 保存的服务端配置
 */
public class ConfigStore {

	private SharedPreferences prefs;

	public ConfigStore(Context context) {
		prefs = context.getSharedPreferences(StrategyConstants.TIME_SETTING_KEY, Context.MODE_PRIVATE);
	}

	/**
	 * 请求间隔（毫秒），拿到第一次配置之前为 0
	 */
	public long getConfigTime() {
		// A value saved under this key as another type would make getLong throw
		// ClassCastException.
		return prefs.getLong(StrategyConstants.TIME_SETTING_REQUEST_INTERVAL_KEY, 0);
	}
}
