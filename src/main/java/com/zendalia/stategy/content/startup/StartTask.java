/*
 * Defines the startup GET request whose response StartProcessor parses: the URL is the open-app
 * constant expanded by DeviceInfoProvider, with a form content-type header and the same addnew
 * cache mode as CrashTask.
 */
package com.zendalia.stategy.content.startup;

import android.content.Context;
import android.content.SharedPreferences;

import com.zendalia.stategy.common.ApiUrls;
import com.zendalia.stategy.common.DeviceInfoProvider;
import com.zendalia.stategy.content.client.GetRequest;
import com.zendalia.stategy.content.request.core.BaseRequest;

import org.apache.http.client.methods.HttpUriRequest;

public class StartTask extends GetRequest {
	private static final String TAG = "HjAppStartTask";
	private Context appContext = null;
	private SharedPreferences prefs;

	public StartTask(Context context, SharedPreferences prefs) {
		super(context);
		// Keeps the application context rather than the one passed in, so the request holds no
		// reference to a shorter-lived context such as an activity.
		this.appContext = context.getApplicationContext();
		this.prefs = prefs;
	}

	@Override
	protected String getUrl() {
		String url = String.format(ApiUrls.OPEN_APK_URL);
		return DeviceInfoProvider.getInstance(appContext).buildApkUrl(url);
	}

	@Override
	protected void prepareRequest(HttpUriRequest httpUriRequest) {
		httpUriRequest.setHeader("Content-type",
				"application/x-www-form-urlencoded");

	}

	@Override
	public String getName() {
		return TAG;
	}

	@Override
	protected BaseRequest.CacheMode getCacheMode() {
		return BaseRequest.CacheMode.addnew;
	}

}
