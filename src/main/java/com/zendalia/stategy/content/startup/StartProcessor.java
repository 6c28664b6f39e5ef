/*
 * Handles the startup request: StartTask fetches a JSON config, and onSuccess parses it with Gson
 * and copies its values into the private preferences file that CrashHandler reads. Only a parsed
 * response with error code 0 is applied; any other response, and every HTTP or network failure, is
 * only logged. The crash-report quota is reset only after more than a day since the last reset, so
 * CrashProcessor's decrements hold within that day. Splash settings go through PrefsUtils, and a
 * changed icon URL starts a download handled by SplashDownloadCallback.
 */
package com.zendalia.stategy.content.startup;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zendalia.stategy.common.CommonUtils;
import com.zendalia.stategy.common.Logger;
import com.zendalia.stategy.common.PrefsUtils;
import com.zendalia.stategy.content.client.CancellableRequest;
import com.zendalia.stategy.content.request.core.BaseRequest;
import com.zendalia.stategy.mode.HjResponseInfo;
import com.lidroid.xutils.HttpUtils;

import org.apache.http.HttpResponse;

public class StartProcessor extends CancellableRequest {

	/**
	 * 24 hours in milliseconds; the int product 86,400,000 fits in an int before it is widened to
	 * long.
	 */
	private static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;
	/**
	 * log and context are package-visible because SplashDownloadCallback reaches them through its
	 * processor reference.
	 */
	Logger log = Logger.getLogger("HjAppStartProcessor");
	Context context = null;
	private SharedPreferences prefs = null;

	public StartProcessor(Context context) {
		this.context = context;
		prefs = this.context.getSharedPreferences(
				"hj_Strategy_Statistics_time_setting",
				Context.MODE_PRIVATE);

	}

	@Override
	protected BaseRequest createRequest() {
		return new StartTask(context, prefs);
	}

	@Override
	public void onSuccess(HttpResponse response) {
		String data = CommonUtils.responseToString(response);
		HjResponseInfo resInfo = null;
		try {
			// Malformed JSON is caught and leaves resInfo null, which falls through to the logging
			// branch below.
			resInfo = new Gson().fromJson(data, HjResponseInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (resInfo != null && resInfo.getError_code() == 0) {// 真实活跃
			SharedPreferences.Editor editor = prefs.edit();
			// The interval arrives in seconds and is stored in milliseconds, e.g. 300 becomes
			// 300000.
			editor.putLong("hj_Strategy_Statistics_time_setting_request_intercal",
					resInfo.getRequest_interval() * 1000L);
			long currentTimeMillis = System.currentTimeMillis();
			long localTime = prefs.getLong(
					"hj_Strategy_Statistics_time_setting_get_logmax_time", 0);

			// Example: with the last reset at time T and a response at T plus 25 hours, the gap
			// exceeds ONE_DAY_MILLIS, so the server quota replaces the remaining count and T moves
			// forward; within the day the decremented count is kept. A stored time of 0 makes the
			// first response reset it.
			if (currentTimeMillis - localTime > ONE_DAY_MILLIS){
				editor.putInt("hj_Strategy_Statistics_time_setting_max_request_oneday",
						resInfo.getMax_request_oneday());
				editor.putLong("hj_Strategy_Statistics_time_setting_get_logmax_time",
						currentTimeMillis);
			}
			
			editor.putString("hj_Strategy_Statistics_time_setting_about",
					resInfo.getAbout());
			editor.putString("hj_Strategy_Statistics_time_setting_game_package",
					resInfo.getGame_package());
			// Only the value 1 turns on uploading crash details; any other value stores false.
			editor.putBoolean(
					"hj_Strategy_Statistics_time_setting_report_error_log",
					resInfo.getReport_error_log() == 1);
			editor.putString(
					"hj_Strategy_Statistics_time_setting_share_url",
					resInfo.getShare_url());
			editor.putString(
					"hj_Strategy_Statistics_time_setting_game_url",
					resInfo.getUpload_url());
			HjResponseInfo.SplashInfoBean info = resInfo.getSplash();
			PrefsUtils.put(context, "is_compel_update", resInfo.getCompel_update());
			// Compared with the new icon URL so an image already downloaded is not fetched again.
			String splashurl = PrefsUtils.getString(context, "openapp_splash_url", "");
			if(info != null){
				// An empty icon turns the splash off, but the click URL and title below are still
				// stored.
				if(TextUtils.isEmpty(info.icon)){
					PrefsUtils.put(context, "is_splash", false);
					
				}else{
					if(!TextUtils.equals(splashurl, info.icon)){
						downloadSplash(info);
					}
				}
				PrefsUtils.put(context, "open_splash_click", info.click_url);
				PrefsUtils.put(context, "open_splash_title", info.title);
			}else{
				// A response without a splash block also turns the splash off, and the saved image
				// URL is left as it is.
				PrefsUtils.put(context, "is_splash", false);
			}
			// The editor's changes are written only here; the PrefsUtils calls above do not go
			// through this editor.
			editor.commit();
			log.info(resInfo.toString());
			log.info("dayActive statistics success");
		} else {
			// 假活跃
			log.warn("not really dayActive!!!maybe network respond error!!!");
		}

	}

	private void downloadSplash(final HjResponseInfo.SplashInfoBean info) {
		HttpUtils http = new HttpUtils("Mozilla/5.0 (Windows NT 6.1; rv:6.0.2) Gecko/20100101 Firefox/6.0.2");
		// The image is saved under the fixed name splash.png in the app's internal files
		// directory.
		http.download(info.icon , context.getFilesDir()+"/splash.png" , 
				new SplashDownloadCallback(this, info));
	}

	@Override
	public void onFailure(HttpResponse response) {
		String data = CommonUtils.responseToString(response);
		log.warn("onErrorReceived. 发送统计失败 StatusCode = "
				+ response.getStatusLine().getStatusCode() + ";errorInfo = "
				+ data);
	}

	@Override
	public void onFailure() {
		log.warn("发送统计失败,onNetworkError");
	}

	@Override
	public void execute() {
		super.execute();
	}

}
