/*
 * Formats CLICK_CHANNEL_URL with the listener's counts array, which String.format spreads as nine
 * separate arguments in KEYS order.
 */
package com.zendalia.stategy.content.task.event;

import android.content.Context;

import com.zendalia.stategy.common.ApiUrls;
import com.zendalia.stategy.content.api.StatusRequest;

/**
 * 各个频道点击次数统计：把监听器读到的九个计数填进 CLICK_CHANNEL_URL
 */
public class EventSyncRequest extends StatusRequest {

	public EventSyncRequest(Context context, EventSyncListener listener) {
		super(context, String.format(ApiUrls.CLICK_CHANNEL_URL, listener.counts));
	}
}
