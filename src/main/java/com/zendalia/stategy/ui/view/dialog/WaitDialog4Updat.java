/*
 * A waiting dialog built from the app context, sized to the full screen width and height, with its
 * layout passed straight to the base class.
 */
package com.zendalia.stategy.ui.view.dialog;

import android.view.WindowManager;

import com.zendalia.stategy.common.AppHelper;
import com.tencent.game.SSGame.gl.wx.R;

public class WaitDialog4Updat extends BaseDialog {

	public WaitDialog4Updat() {
		super(AppHelper.getContext(), AppHelper.getScreenWidth(), AppHelper
				.getScreenHeight(), AppHelper
				.inflate(R.layout.dialog_wait_updata));

		// 系统级窗口类型, 显示在各种dialog的最上层
		getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
	}

}
