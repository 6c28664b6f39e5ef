/*
 * Runs one crash-report upload: createRequest builds a CrashTask from the already encoded report,
 * and the response handlers turn the HTTP result into ProcessorCallback calls. On a non-empty
 * success body it lowers the day's upload quota by one in the shared preferences before signalling
 * success. Together with StartProcessor's daily reset, this decrement bounds how many reports are
 * sent.
 */
package com.zendalia.stategy.content.crash;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zendalia.stategy.common.CommonUtils;
import com.zendalia.stategy.common.Logger;
import com.zendalia.stategy.content.client.CancellableRequest;
import com.zendalia.stategy.content.request.core.BaseRequest;

import org.apache.http.HttpResponse;

public class CrashProcessor extends CancellableRequest {
	Logger log = Logger.getLogger("HjAppCrashProcessor");
	private Context context;
	private SharedPreferences prefs = null;
	private int maxRequestsOneDay;
	private String reportContent;
	private ProcessorCallback callback;

	public CrashProcessor(Context context, SharedPreferences prefs,
			int maxRequestsOneDay, String reportContent,
			ProcessorCallback callback) {
		this.context = context;
		this.prefs = prefs;
		this.maxRequestsOneDay = maxRequestsOneDay;
		this.reportContent = reportContent;
		this.callback = callback;
		log.debug("HjAppBreakdownProcessor creat");
	}

	@Override
	protected BaseRequest createRequest() {
		// The report string is passed through unchanged; its shape was fixed by CrashHandler.
		return new CrashTask(context, reportContent);
	}

	@Override
	public void onSuccess(HttpResponse response) {
		String data = CommonUtils.responseToString(response);
		// An empty body counts as failure: the quota is left unchanged and the callback is told of
		// the failure, which exits the app as well.
		if (!TextUtils.isEmpty(data) && callback != null) {
			log.error("breakdown request succeed + date = " + data);
			SharedPreferences.Editor editor = prefs.edit();
			// The decrement uses the quota read when the handler built this processor, e.g. 3 is
			// stored as 2; commit writes synchronously, so the new value is saved before the
			// callback exits the process.
			editor.putInt(
					"hj_Strategy_Statistics_time_setting_max_request_oneday",
					this.maxRequestsOneDay - 1);
			editor.commit();
			// 发送数据结束，退出应用
			callback.onSucceed();
		} else {
			log.error("breakdown request failure + date = " + data);
			if (callback != null) {
				callback.onFailure(data, response.getStatusLine().getStatusCode());
			}
		}
	}

	@Override
	public void onFailure(HttpResponse response) {
		String data = CommonUtils.responseToString(response);
		// An empty error body reaches the callback too, so the process is exited on every failure.
		if (callback != null) {
			log.error("breakdown request error,requestCode = "
					+ response.getStatusLine().getStatusCode() + "errorInfo = "
					+ data);
			callback.onFailure(data, response.getStatusLine().getStatusCode());
		}
	}

	@Override
	public void onFailure() {
		log.error("onNetworkError");
		// Covers failures with no HTTP response at all, so no status code or body is passed on.
		callback.onNetworkError();
	}

	@Override
	public void execute() {
		super.execute();
	}
}
