/*
 * Handles taps on the title-bar game button. It launches the installed game. When the game is
 * missing and the device is online, it downloads directly on Wi-Fi and asks first on other
 * networks. Offline, it only shows a network error.
 */
package com.zendalia.stategy.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendalia.stategy.common.AndroidUtils;
import com.zendalia.stategy.common.ToastUtils;
import com.zendalia.stategy.global.MyApplication;
import com.tencent.game.SSGame.gl.wx.R;

class MainPlayButtonListener implements OnClickListener {

	final MainActivity mainActivity;

	MainPlayButtonListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onClick(View v) {
		if (mainActivity.gameInstalled) {
			Intent intent = mainActivity.getPackageManager().getLaunchIntentForPackage(mainActivity.gamePackage);
			mainActivity.startActivity(intent);
			// Statistics are reported after a launch and after a direct Wi-Fi download, but not
			// when the Wi-Fi prompt is shown.
			mainActivity.reportStatistics(mainActivity.gameInstalled);
		} else {
			if (AndroidUtils.isNetworkAvailable()) {
				ProgressBar progressBar = mainActivity.findViewById(R.id.pb_main_progress2);
				TextView titleView = mainActivity.findViewById(R.id.title_right_btn);
				// The stored URL is trimmed of surrounding whitespace before use.
				String url = mainActivity.gameUrl.trim();
				if (AndroidUtils.isWifiConnected()) {
					mainActivity.downloadGame(url, "天天飞车", titleView, progressBar);
					mainActivity.reportStatistics(mainActivity.gameInstalled);
				} else {
					mainActivity.showWifiDialog(url, "天天飞车", titleView, progressBar);
				}
			} else {
				ToastUtils.showNetworkError(MyApplication.getContext());
			}
		}
	}

}
