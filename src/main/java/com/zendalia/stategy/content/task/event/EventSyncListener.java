/*
 * Works with EventSyncRequest to upload the nine channel click counters. The constructor snapshots
 * the counters, the request writes that snapshot into its URL, and an accepted response lowers
 * each stored counter by its snapshot value. The request must be given this same listener
 * instance, because it reads counts from it.
 */
package com.zendalia.stategy.content.task.event;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zendalia.stategy.common.CommonUtils;
import com.zendalia.stategy.common.Logger;
import com.zendalia.stategy.common.StrategyConstants;
import com.zendalia.stategy.content.request.core.ResponseListener;
import com.zendalia.stategy.mode.HjResponseInfo;

import org.apache.http.HttpResponse;

/**
 * 读取 hj_Strategy_Statistics 中的点击计数；服务端接受后（error_code 为 0）减去已发送的次数
 */
public class EventSyncListener implements ResponseListener {

	/** CLICK_CHANNEL_URL 的参数顺序：home, tool, mine, rec, qq, qzone, weixin, friend, weibo */
	private static final String[] KEYS = { StrategyConstants.HOMEPAGE_COUNT_KEY,
			StrategyConstants.TOOL_COUNT_KEY, StrategyConstants.MY_COUNT_KEY,
			StrategyConstants.RECOMMEND_COUNT_KEY, StrategyConstants.QQ_COUNT_KEY,
			StrategyConstants.QZONE_COUNT_KEY, StrategyConstants.WX_COUNT_KEY,
			StrategyConstants.FRIEND_COUNT_KEY, StrategyConstants.WEIBO_COUNT_KEY };

	private Logger log = Logger.getLogger("HjAppClickChannelProcessor");
	private SharedPreferences prefs;
	/** 发送的计数 */
	final Object[] counts = new Object[KEYS.length];

	public EventSyncListener(Context context) {
		prefs = context.getSharedPreferences(StrategyConstants.STATISTICS_NAME_KEY, Context.MODE_PRIVATE);
		// Boxed Integers in an Object[] let the array go straight into String.format as its nine
		// arguments.
		for (int i = 0; i < KEYS.length; i++) {
			counts[i] = prefs.getInt(KEYS[i], 0);
		}
	}

	@Override
	public void onSuccess(HttpResponse response) {
		String data = CommonUtils.responseToString(response);
		// An empty body skips parsing and counts as a refusal, so the counters are kept for the
		// next upload.
		HjResponseInfo info = TextUtils.isEmpty(data) ? null : new Gson().fromJson(data, HjResponseInfo.class);
		if (info != null && info.getError_code() == 0) {
			// 发送期间新增的点击保留到下次
			SharedPreferences.Editor editor = prefs.edit();
			for (int i = 0; i < KEYS.length; i++) {
				// Example: with a snapshot of 5 for home, two clicks during the upload make the
				// stored value 7, and success leaves 2.
				editor.putInt(KEYS[i], prefs.getInt(KEYS[i], 0) - (Integer) counts[i]);
			}
			editor.commit();
			log.info("click channel statistics success");
		} else {
			// Nothing is subtracted on refusal or failure, so the same clicks are sent again next
			// time.
			log.warn("click channel statistics refused = " + data);
		}
	}

	@Override
	public void onFailure(HttpResponse response) {
		log.warn("click channel statistics failed StatusCode = " + response.getStatusLine().getStatusCode());
	}

	@Override
	public void onFailure() {
		log.warn("click channel statistics failed,onNetworkError");
	}
}
