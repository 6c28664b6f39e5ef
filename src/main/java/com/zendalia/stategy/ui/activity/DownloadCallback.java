/*
 * Mirrors one game APK download in the title button and progress bar and keeps
 * MainActivity.downloading in step with it. onStart turns the button into a centred percentage
 * label and onLoading updates it. onFailure and onSuccess restore the button and clear the flag.
 * Failure also deletes the partial file, while success hands the result to ApkDownloadHelper for
 * installing.
 */
package com.zendalia.stategy.ui.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendalia.stategy.common.ToastUtils;
import com.zendalia.stategy.content.ApkDownloadHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.tencent.game.SSGame.gl.wx.R;

import java.io.File;

class DownloadCallback extends RequestCallBack<File> {

	final MainActivity mainActivity;
	final TextView titleView;
	final ProgressBar progressBar;
	final File apkFile;
	final ApkDownloadHelper downloadedFileHelper;

	DownloadCallback(MainActivity mainActivity, final TextView titleView,
			final ProgressBar progressBar, final File apkFile, ApkDownloadHelper downloadedFileHelper) {
		this.mainActivity = mainActivity;
		this.titleView = titleView;
		this.progressBar = progressBar;
		this.apkFile = apkFile;
		this.downloadedFileHelper = downloadedFileHelper;
	}

	@Override
	public void onStart() {
		// Set at the start, before any progress arrives, so DownloadCancelClickListener and
		// downloadGame treat the download as running from then on.
		mainActivity.downloading = true;
		// Removing the background and re-centring the title at wrap-content size turns the button
		// into a percentage label over the progress bar.
		titleView.setBackgroundResource(0);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		titleView.setLayoutParams(layoutParams);
		progressBar.setVisibility(View.VISIBLE);
		progressBar.setProgress(0);
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		// Without a content length the total is unknown and the progress stays as it was.
		if (total > 0) {
			// The percentage is truncated to an integer: 2,500,000 of 10,000,000 bytes gives 25,
			// and 999 of 1000 gives 99, not 100.
			int percent = (int) (((double) current / total) * 100);
			titleView.setText(percent + "%");
			progressBar.setProgress(percent);
		}
	}

	@Override
	public void onFailure(HttpException httpException, String errorMsg) {
		ToastUtils.show(mainActivity, "网络错误！");
		titleView.setVisibility(View.VISIBLE);
		titleView.setBackgroundResource(R.drawable.button_bg_selector);
		titleView.setText("下载游戏");
		mainActivity.downloading = false;
		progressBar.setVisibility(View.INVISIBLE);
		// Deleting the partial file makes the next attempt download from the beginning instead of
		// resuming.
		if (apkFile != null) {
			apkFile.delete();
		}
	}

	@Override
	public void onSuccess(ResponseInfo<File> responseInfo) {
		// 下载文件到成功，对文件进行处理
		downloadedFileHelper.install(responseInfo.result, mainActivity);
		// The installed file is responseInfo.result, which can differ from apkFile when the
		// download is renamed from the response. gameInstalled is not changed here;
		// MainActivity.onResume checks it again.
		titleView.setVisibility(View.VISIBLE);
		titleView.setBackgroundResource(R.drawable.button_bg_selector);
		titleView.setText("启动游戏");
		mainActivity.downloading = false;
		progressBar.setVisibility(View.INVISIBLE);
	}

}
