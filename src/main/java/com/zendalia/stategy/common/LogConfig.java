/*
 * Switches Logger output on exactly when the installed app carries FLAG_DEBUGGABLE.
 */
package com.zendalia.stategy.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * 日志开关配置：可调试（debuggable）的应用打开Logger输出
 */
public class LogConfig {

	public static void init(Context context) {
		Logger.DEBUG_ENABLED = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}
}
