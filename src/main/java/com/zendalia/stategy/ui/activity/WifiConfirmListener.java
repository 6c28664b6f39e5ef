/*
 * Confirm action of the Wi-Fi prompt. It starts the game download with the values captured when
 * the prompt was built, then closes the dialog.
 */
package com.zendalia.stategy.ui.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendalia.stategy.ui.view.dialog.WifeDialog;

class WifiConfirmListener implements OnClickListener {

	final MainActivity mainActivity;
	final String downloadUrl;
	final String gameName;
	final TextView titleView;
	final ProgressBar progressBar;
	final WifeDialog dialog;

	WifiConfirmListener(MainActivity mainActivity, String downloadUrl, String gameName, TextView titleView,
			ProgressBar progressBar, WifeDialog dialog) {
		this.mainActivity = mainActivity;
		this.downloadUrl = downloadUrl;
		this.gameName = gameName;
		this.titleView = titleView;
		this.progressBar = progressBar;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// If a download is already running, downloadGame opens the continue-or-cancel dialog
		// instead of starting another.
		mainActivity.downloadGame(downloadUrl, gameName, titleView, progressBar);
		dialog.dismiss();
	}
}
