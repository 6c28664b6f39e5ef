/*
 * Adds nothing to PageDataRequest; getName() reports "StatusRequest" for direct instances.
 */
package com.zendalia.stategy.content.api;

import android.content.Context;

/**
 * GET请求，服务端只返回状态（error_code），如反馈和各项统计上报
 */
public class StatusRequest extends PageDataRequest {

	public StatusRequest(Context context, String url) {
		super(context, url);
	}
}
