/*
 * Short toasts; the network-error variant loads its text from R.string.conect_exception in the
 * given context.
 */
package com.zendalia.stategy.common;

import android.content.Context;
import android.widget.Toast;

import com.tencent.game.SSGame.gl.wx.R;

/**
 * Toast提示
 */
public class ToastUtils {

	public static void show(Context context, String message) {
		// A toast needs a thread with a Looper, which in practice means the main thread.
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/** 网络连接异常提示 */
	public static void showNetworkError(Context context) {
		show(context, context.getString(R.string.conect_exception));
	}
}
