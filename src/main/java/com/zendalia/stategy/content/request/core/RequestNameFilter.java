/*
 * Uses the same name test as RequestNameEquals; QueueWorker.cancelByName uses it to drop matching
 * requests from the failed list.
 */
package com.zendalia.stategy.content.request.core;

import android.text.TextUtils;

class RequestNameFilter implements RequestList.RequestMatcher<BaseRequest> {
	final RequestQueue.QueueWorker worker;
	final String tag;

	RequestNameFilter(RequestQueue.QueueWorker worker, String tag) {
		this.worker = worker;
		this.tag = tag;
	}

	@Override
	public boolean matches(BaseRequest request) {
		return TextUtils.equals(tag, request.getName());
	}
}
