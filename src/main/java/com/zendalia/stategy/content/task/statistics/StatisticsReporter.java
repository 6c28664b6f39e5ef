/*
 * Sends one title-bar game-button report. The constructor fixes whether the game is installed,
 * createRequest() turns that into a StatusRequest to OPERATE_PLAY_URL, and the callbacks only log,
 * under "HjAppOperatePlayProcessor".
 */
package com.zendalia.stategy.content.task.statistics;

import android.content.Context;

import com.zendalia.stategy.common.ApiUrls;
import com.zendalia.stategy.common.CommonUtils;
import com.zendalia.stategy.common.Logger;
import com.zendalia.stategy.content.api.StatusRequest;
import com.zendalia.stategy.content.client.RequestExecutor;
import com.zendalia.stategy.content.request.core.BaseRequest;

import org.apache.http.HttpResponse;

/**
 * 标题栏游戏按钮的统计：operate_type 为 start（已安装，启动游戏）或 download（下载游戏），在新线程发送
 */
public class StatisticsReporter extends RequestExecutor {

	private Logger log = Logger.getLogger("HjAppOperatePlayProcessor");
	private boolean gameInstalled;

	/**
	 * @param gameInstalled 游戏已安装（启动）为 true
	 */
	public StatisticsReporter(Context context, boolean gameInstalled) {
		super(context);
		this.gameInstalled = gameInstalled;
	}

	@Override
	protected BaseRequest createRequest() {
		// OPERATE_PLAY_URL takes exactly one argument here, and every call builds a new request.
		return new StatusRequest(context, String.format(ApiUrls.OPERATE_PLAY_URL, gameInstalled ? "start" : "download"));
	}

	@Override
	public void onSuccess(HttpResponse response) {
		log.info("operate play statistics = " + CommonUtils.responseToString(response));
	}

	@Override
	public void onFailure(HttpResponse response) {
		log.warn("operate play statistics failed StatusCode = " + response.getStatusLine().getStatusCode());
	}

	@Override
	public void onFailure() {
		log.warn("operate play statistics failed,onNetworkError");
	}
}
