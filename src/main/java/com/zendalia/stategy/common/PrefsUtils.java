/*
 * Typed read and write shortcuts over one private preferences file; each put opens its own editor
 * and commits, so consecutive puts are separate synchronous disk writes.
 */
package com.zendalia.stategy.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用设置文件（StrategyConstants.SETTINGS_NAME_KEY）的读写
 */
public class PrefsUtils {

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(StrategyConstants.SETTINGS_NAME_KEY, Context.MODE_PRIVATE);
	}

	public static void put(Context context, String key, String value) {
		// commit() writes to disk before returning, and its boolean result is dropped here.
		getPrefs(context).edit().putString(key, value).commit();
	}

	public static void put(Context context, String key, boolean value) {
		getPrefs(context).edit().putBoolean(key, value).commit();
	}

	public static void put(Context context, String key, int value) {
		getPrefs(context).edit().putInt(key, value).commit();
	}

	public static String getString(Context context, String key, String defValue) {
		// Reading a key with a type other than the one it was stored with throws
		// ClassCastException.
		return getPrefs(context).getString(key, defValue);
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return getPrefs(context).getBoolean(key, defValue);
	}

	public static int getInt(Context context, String key, int defValue) {
		return getPrefs(context).getInt(key, defValue);
	}
}
