/*
 * Reports one recommended-game download. record() runs the inherited execute(), which calls
 * createRequest() to build a StatusRequest to DOWNLOAD_RECGAME_URL; the response callbacks only
 * log, under "HjAppDownloadRecgameProcessor".
 */
package com.zendalia.stategy.content.report.game;

import android.content.Context;

import com.zendalia.stategy.common.ApiUrls;
import com.zendalia.stategy.common.CommonUtils;
import com.zendalia.stategy.common.Logger;
import com.zendalia.stategy.content.api.StatusRequest;
import com.zendalia.stategy.content.client.RequestExecutor;
import com.zendalia.stategy.content.request.core.BaseRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;

/**
 * 记录推荐游戏下载，在新线程发送
 */
public class GameDownloadRecorder extends RequestExecutor {

	private Logger log = Logger.getLogger("HjAppDownloadRecgameProcessor");
	private String name;
	private String packageName;

	public GameDownloadRecorder(Context context, String name, String packageName) {
		super(context);
		this.name = name;
		this.packageName = packageName;
	}

	public void record() {
		execute();
	}

	@Override
	protected BaseRequest createRequest() {
		String url = null;
		try {
			// The package name fills the first placeholder and the game name the second, so
			// DOWNLOAD_RECGAME_URL must follow that order; encoding turns "My Game" into
			// "My+Game".
			url = String.format(ApiUrls.DOWNLOAD_RECGAME_URL, URLEncoder.encode(packageName, "utf-8"),
					URLEncoder.encode(name, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so in practice this branch is not reached.
			e.printStackTrace();
		}
		return new StatusRequest(context, url);
	}

	@Override
	public void onSuccess(HttpResponse response) {
		log.info("download recgame statistics = " + CommonUtils.responseToString(response));
	}

	@Override
	public void onFailure(HttpResponse response) {
		log.warn("download recgame statistics failed StatusCode = " + response.getStatusLine().getStatusCode());
	}

	@Override
	public void onFailure() {
		log.warn("download recgame statistics failed,onNetworkError");
	}
}
