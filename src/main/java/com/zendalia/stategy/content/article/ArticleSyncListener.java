/*
 * Logs the outcome of the activation report under the tag "HjAppActivateProcessor" and stores
 * nothing.
 */
package com.zendalia.stategy.content.article;

import android.content.Context;

import com.zendalia.stategy.common.CommonUtils;
import com.zendalia.stategy.common.Logger;
import com.zendalia.stategy.content.request.core.ResponseListener;

import org.apache.http.HttpResponse;

/**
 * 激活统计的结果，只记录日志
 */
public class ArticleSyncListener implements ResponseListener {

	private Logger log = Logger.getLogger("HjAppActivateProcessor");

	public ArticleSyncListener(Context context) {
	}

	@Override
	public void onSuccess(HttpResponse response) {
		// responseToString gives "" for a missing or unreadable body, so an empty value in the log
		// means no content was read.
		log.info("activate statistics = " + CommonUtils.responseToString(response));
	}

	@Override
	public void onFailure(HttpResponse response) {
		log.warn("activate statistics failed StatusCode = " + response.getStatusLine().getStatusCode());
	}

	@Override
	public void onFailure() {
		log.warn("activate statistics failed,onNetworkError");
	}
}
