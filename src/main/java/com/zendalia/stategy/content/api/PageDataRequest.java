/*
 * A GET request whose target is the given URL, completed with device parameters by
 * DeviceInfoProvider each time getUrl() runs; it adds no headers and always selects the addnew
 * cache mode.
 */
package com.zendalia.stategy.content.api;

import android.content.Context;

import com.zendalia.stategy.common.DeviceInfoProvider;
import com.zendalia.stategy.content.client.GetRequest;
import com.zendalia.stategy.content.request.core.BaseRequest;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * GET请求：给定的url加上设备参数（HOME_LIST_URL、TOOL_LIST_URL 以 '?' 结尾，由 buildApkUrl 补上参数）
 */
public class PageDataRequest extends GetRequest {

	private String url;

	public PageDataRequest(Context context, String url) {
		super(context);
		this.url = url;
	}

	@Override
	public String getName() {
		// getClass() gives the runtime class, so subclasses report their own name, such as
		// StatusRequest.
		return getClass().getSimpleName();
	}

	@Override
	protected String getUrl() {
		return DeviceInfoProvider.getInstance(context).buildApkUrl(url);
	}

	@Override
	protected void prepareRequest(HttpUriRequest request) {

	}

	@Override
	protected BaseRequest.CacheMode getCacheMode() {
		return BaseRequest.CacheMode.addnew;
	}
}
