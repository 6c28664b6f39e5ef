/*
 * Matches a request whose name equals the tag, null-safe through TextUtils.equals;
 * QueueWorker.cancelByName uses it to drop pending requests.
 */
package com.zendalia.stategy.content.request.core;

import android.text.TextUtils;

/**
 * 根据名称匹配请求
 */
class RequestNameEquals implements RequestList.RequestMatcher<BaseRequest> {
	final RequestQueue.QueueWorker worker;
	final String tag;

	RequestNameEquals(RequestQueue.QueueWorker worker, String tag) {
		this.worker = worker;
		this.tag = tag;
	}

	@Override
	public boolean matches(BaseRequest request) {
		return TextUtils.equals(tag, request.getName());
	}
}
