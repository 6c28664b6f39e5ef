/*
 * Tap handler on the download progress bar. While a download is running it opens the
 * continue-or-cancel dialog. When idle, or before any download handler exists, the tap does
 * nothing.
 */
package com.zendalia.stategy.ui.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;

class DownloadCancelClickListener implements OnClickListener {

	final MainActivity mainActivity;
	final TextView titleView;
	final ProgressBar progressBar;
	final File apkFile;

	DownloadCancelClickListener(MainActivity mainActivity, TextView titleView, ProgressBar progressBar, File apkFile) {
		this.mainActivity = mainActivity;
		this.titleView = titleView;
		this.progressBar = progressBar;
		this.apkFile = apkFile;
	}

	@Override
	public void onClick(View v) {
		if (mainActivity.downloading && mainActivity.downloadHandler != null) {
			mainActivity.showDownloadDialog(titleView, progressBar, apkFile);
		}
	}

}
