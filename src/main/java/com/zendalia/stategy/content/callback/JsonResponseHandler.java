/*
 * Reads a JSON status reply into HjResponseInfo and reports it through RequestCallback, or shows a
 * toast when no response arrives. An error_code of 0 means success, and any other code goes to
 * onError with that code: for example, 3 gives onError(" ", 3).
 */
package com.zendalia.stategy.content.callback;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zendalia.stategy.common.AndroidUtils;
import com.zendalia.stategy.common.CommonUtils;
import com.zendalia.stategy.content.api.StatusRequest;
import com.zendalia.stategy.content.client.CancellableRequest;
import com.zendalia.stategy.content.request.core.BaseRequest;
import com.zendalia.stategy.mode.HjResponseInfo;

import org.apache.http.HttpResponse;

public class JsonResponseHandler extends CancellableRequest {

	private RequestCallback callback;
	/**
	 * Package-private because ToastRunnable reads it to show the toast.
	 */
	Context context;
	private String url;

	public JsonResponseHandler(Context context, String url, RequestCallback callback) {
		this.context = context;
		this.url = url;
		this.callback = callback;
	}

	@Override
	public void onSuccess(HttpResponse response) {
		String successInfo = CommonUtils.responseToString(response);
		// A null callback drops the result silently; an empty body is reported as an error.
		if (!TextUtils.isEmpty(successInfo) && null != callback) {
			Gson gson = new Gson();
			HjResponseInfo info = gson.fromJson(successInfo, HjResponseInfo.class);
			// If Gson yields null, the callback is not called.
			if (null != info) {
				if (info.getError_code() == 0) {
					callback.onSuccess();
				} else {
					callback.onError(" ", info.getError_code());
				}

			}

		} else if (null != callback) {
			// Reached on an empty body; BaseRequest calls onSuccess only for status 200, so from
			// there the code passed is 200.
			callback.onError(" ", response.getStatusLine().getStatusCode());
		}
	}

	@Override
	public void onFailure(HttpResponse response) {
		String errorInfo = CommonUtils.responseToString(response);
		// callback is not null-checked here, unlike in onSuccess; an empty body is reported too.
		callback.onError(errorInfo,response.getStatusLine().getStatusCode());
	}

	@Override
	protected BaseRequest createRequest() {
		return new StatusRequest(context, url);
	}

	@Override
	public void onFailure() {
		// No HTTP response exists here, so the user gets a toast on the main thread instead of a
		// callback.
		AndroidUtils.postToMainThread(new ToastRunnable(this));
	}

}
