/*
 * Cancel action of the download dialog. It stops the running download through
 * MainActivity.downloadHandler, removes the partial APK and puts the title button back into its
 * download state before closing the dialog.
 */
package com.zendalia.stategy.ui.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendalia.stategy.ui.view.dialog.WifeDialog;
import com.tencent.game.SSGame.gl.wx.R;

import java.io.File;

class DownloadCancelListener implements OnClickListener {
	final MainActivity mainActivity;
	final TextView titleView;
	final ProgressBar progressBar;
	final WifeDialog dialog;
	final File apkFile;

	DownloadCancelListener(MainActivity mainActivity, TextView titleView, ProgressBar progressBar, WifeDialog dialog,
			File apkFile) {
		this.mainActivity = mainActivity;
		this.titleView = titleView;
		this.progressBar = progressBar;
		this.dialog = dialog;
		this.apkFile = apkFile;
	}

	@Override
	public void onClick(View v) {
		// Without a handler nothing happens and the dialog stays open.
		if (mainActivity.downloadHandler != null) {
			mainActivity.downloadHandler.cancel();
			// Cancelling, unlike continuing, deletes the partial file.
			if (apkFile != null) {
				apkFile.delete();
			}
			titleView.setVisibility(View.VISIBLE);
			titleView.setBackgroundResource(R.drawable.button_bg_selector);
			titleView.setText("下载游戏");
			// Clearing the flag lets the next tap on the title button start a new download in
			// downloadGame.
			mainActivity.downloading = false;
			progressBar.setVisibility(View.INVISIBLE);
			dialog.dismiss();
		}
	}
}
