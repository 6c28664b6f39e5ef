/*
 * Adds the UserAgent value at construction; BaseRequest uses a default HttpClient when that value
 * is null or empty.
 */
package com.zendalia.stategy.content.client;

import android.content.Context;

import com.zendalia.stategy.content.request.core.BaseRequest;

/**
 * 基类，封装了Android请求的公共实现方法
 */
abstract class ClientRequest extends BaseRequest {

	public ClientRequest(Context context, HttpMethod method) {
		super(context, method);
		setUserAgent(UserAgent.getUserAgent(context));
	}
}
