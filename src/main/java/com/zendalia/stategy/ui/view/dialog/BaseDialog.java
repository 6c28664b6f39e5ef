/*
 * Dialog without a title bar, plus a constructor that also sets the content and the window size.
 */
package com.zendalia.stategy.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * 无标题栏的对话框基类
 */
public class BaseDialog extends Dialog {

	public BaseDialog(Context context) {
		super(context);
		// requestWindowFeature must come before setContentView, so it sits in the constructor the
		// sized one calls first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * Shows the given view as content in a window of the given size.
	 */
	public BaseDialog(Context context, int width, int height, View view) {
		this(context);
		setContentView(view);
		// Applied after the content; the sizes are pixels or a LayoutParams constant such as
		// MATCH_PARENT.
		getWindow().setLayout(width, height);
	}

}
