/*
 * A StatusRequest aimed at ApiUrls.ACTIVATE_URL, so the URL gets device parameters and getName()
 * reports ArticleSyncRequest.
 */
package com.zendalia.stategy.content.article;

import android.content.Context;

import com.zendalia.stategy.common.ApiUrls;
import com.zendalia.stategy.content.api.StatusRequest;

/**
 * 激活统计：启动时上报 ACTIVATE_URL（设备参数由 buildApkUrl 补上）
 */
public class ArticleSyncRequest extends StatusRequest {

	public ArticleSyncRequest(Context context, ArticleSyncListener listener) {
		super(context, ApiUrls.ACTIVATE_URL);
		// 监听器由调用方通过 setListener 设置
	}
}
