/*
 * Turns the HTTP outcome of a page-data request into PageStateCallback calls.
 * CancellableRequest.execute calls createRequest to build a PageDataRequest for the stored url and
 * registers this object as its listener, and the request then reports back through one of the
 * three handlers. A response body goes to onLoadSuccess as a string, while both failure paths end
 * in onLoadFailed.
 */
package com.zendalia.stategy.content.callback;

import android.content.Context;
import android.text.TextUtils;

import com.zendalia.stategy.common.CommonUtils;
import com.zendalia.stategy.common.Logger;
import com.zendalia.stategy.content.api.PageDataRequest;
import com.zendalia.stategy.content.client.CancellableRequest;
import com.zendalia.stategy.content.request.core.BaseRequest;
import com.zendalia.stategy.ui.fragment.PageStateCallback;

import org.apache.http.HttpResponse;

/**
 * 返回值封装类
 */
public class FragmentResponseHandler extends CancellableRequest {

	private Logger logger = Logger.getLogger("RequestDataProress");

	private PageStateCallback callback;
	private Context context;
	private String url;

	public FragmentResponseHandler(Context context, String url, PageStateCallback callback) {
		this.callback = callback;
		this.context = context;
		this.url = url;
	}

	@Override
	public void onSuccess(HttpResponse response) {
		// A null response triggers no callback at all.
		if (response != null) {
			String successInfo = CommonUtils.responseToString(response);
			callback.onLoadSuccess(successInfo);
		}
	}

	@Override
	public void onFailure(HttpResponse response) {
		String errorInfo = CommonUtils.responseToString(response);
		// Only a non-empty body is logged; a failure with no body reaches onLoadFailed() too.
		if (!TextUtils.isEmpty(errorInfo)) {
			logger.error("request error + RequestCode = " + response.getStatusLine().getStatusCode() + "errorInfo = " + errorInfo);
		}
		callback.onLoadFailed();
	}

	@Override
	protected BaseRequest createRequest() {
		// Called once per execute(), so each run gets a fresh request.
		return new PageDataRequest(context, url);
	}

	@Override
	public void onFailure() {
		// Only this path checks callback for null; onSuccess dereferences it directly.
		if (callback != null) {
			callback.onLoadFailed();
		}
	}
}
