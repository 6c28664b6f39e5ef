/*
 * Describes the crash-report POST: the endpoint is the crash URL constant expanded by
 * DeviceInfoProvider, the body is the report string sent as UTF-8, and a form content-type header
 * is set on the request.
 */
package com.zendalia.stategy.content.crash;

import android.content.Context;

import com.zendalia.stategy.common.ApiUrls;
import com.zendalia.stategy.common.DeviceInfoProvider;
import com.zendalia.stategy.content.client.PostRequest;
import com.zendalia.stategy.content.request.core.BaseRequest;

import java.nio.charset.UnsupportedCharsetException;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;

public class CrashTask extends PostRequest {

	private static final String TAG = "HjAppCrashTask";

	private String crashReport;

	public CrashTask(Context context, String crashReport) {
		super(context);
		this.crashReport = crashReport;
	}

	@Override
	public String getName() {
		return TAG;
	}

	@Override
	protected String getUrl() {
		// Device-specific URL building is delegated; context here is the field inherited from
		// PostRequest.
		return DeviceInfoProvider.getInstance(context).buildApkUrl(
				ApiUrls.APK_CRASH_URL);
	}

	@Override
	protected BaseRequest.CacheMode getCacheMode() {
		// Uses the same addnew cache mode as StartTask.
		return BaseRequest.CacheMode.addnew;
	}

	@Override
	protected void prepareRequest(HttpUriRequest httpUriRequest) {
		// The header has to match the key=value body that the handler produces with URLEncoder.
		httpUriRequest.setHeader("Content-type",
				"application/x-www-form-urlencoded");
	}

	@Override
	protected HttpEntity createEntity() {

		StringEntity entity = null;
		try {
			// The report is already shaped and encoded as "error_message=..." by the handler; an empty
			// string gives an empty body. If UTF-8 is refused the entity stays null.
			entity = new StringEntity(crashReport, "UTF-8");
		} catch (UnsupportedCharsetException e) {
			e.printStackTrace();
		}

		return entity;

	}
}
