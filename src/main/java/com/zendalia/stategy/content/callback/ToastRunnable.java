/*
 * Shows the R.string.conect_exception message as a toast in the posting handler's context;
 * JsonResponseHandler posts it to the main thread.
 */
package com.zendalia.stategy.content.callback;

import com.zendalia.stategy.common.AndroidUtils;
import com.zendalia.stategy.common.ToastUtils;
import com.tencent.game.SSGame.gl.wx.R;

/**
 * 弹出Toast窗口
 */
class ToastRunnable implements Runnable {

	final JsonResponseHandler handler;

	ToastRunnable(JsonResponseHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		ToastUtils.show(handler.context, AndroidUtils.getString(R.string.conect_exception));
	}

}
