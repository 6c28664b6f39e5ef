/*
 * Drives one cell's download views from the xUtils request callbacks and keeps RecommendAdapter's
 * static lists in step. onStart lists the game name and target file and records the download, and
 * onLoading moves the bar. onFailure and onSuccess restore the views and drop the name. Success
 * also installs the APK and unlists the file.
 */
package com.zendalia.stategy.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendalia.stategy.common.AppHelper;
import com.zendalia.stategy.common.ToastUtils;
import com.zendalia.stategy.content.ApkDownloadHelper;
import com.zendalia.stategy.content.report.game.GameDownloadRecorder;
import com.zendalia.stategy.global.MyApplication;
import com.zendalia.stategy.mode.GameInfoBean;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class RecommendDownloadCallback extends RequestCallBack<File> {
	final RecommendAdapter adapter;
	final GameInfoBean game;
	final TextView downloadView;
	final ImageView closeView;
	final ProgressBar progressBar;
	final File file;
	final ApkDownloadHelper installer;

	RecommendDownloadCallback(RecommendAdapter adapter, GameInfoBean game,
			TextView downloadView, ImageView closeView, ProgressBar progressBar,
			File file, ApkDownloadHelper installer) {
		this.adapter = adapter;
		this.game = game;
		this.downloadView = downloadView;
		this.closeView = closeView;
		this.progressBar = progressBar;
		this.file = file;
		this.installer = installer;
	}

	@Override
	public void onStart() {
		adapter.logger.debug(game.getName() + "推荐准备开始下载了 ");
		adapter.logger.debug("download1 = " + adapter.allowDownload);
		adapter.logger.debug("download2 = " + adapter.firstLoaded);
		RecommendAdapter.downloadingNames.add(game.getName());
		downloadView.setVisibility(View.INVISIBLE);
		closeView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		progressBar.setProgress(0);
		// Listed until success, so clearDownloads can delete the partial file.
		RecommendAdapter.unfinishedFiles.add(file);
		// 记录下载游戏
		new GameDownloadRecorder(MyApplication.getContext()
				, game.getName(), game.getPackage_name()).record();
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		adapter.logger.debug("总共进度：" + total + "/现在进度：" + current);
		// Without a content length the total is unknown and the progress stays as it was.
		if (total > 0) {
			// The division in double keeps the fraction: 2500 of 10000 gives 0.25 * 100 = 25.
			progressBar.setProgress((int) (((double) current / total) * 100));
		}

	}

	@Override
	public void onFailure(HttpException error, String msg) {
		ToastUtils.showNetworkError(AppHelper.getContext());
		downloadView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.INVISIBLE);
		closeView.setVisibility(View.GONE);
		// Deletes every file still in unfinishedFiles, including those of other downloads that
		// have not finished.
		RecommendAdapter.clearDownloads();
		RecommendAdapter.downloadingNames.remove(game.getName());
	}

	@Override
	public void onSuccess(ResponseInfo<File> responseInfo) {
		adapter.logger.debug(String.valueOf(responseInfo.result));
		// responseInfo.result is the downloaded file, which is handed to the helper to install.
		installer.install(responseInfo.result, AppHelper.getContext());
		downloadView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.INVISIBLE);
		closeView.setVisibility(View.GONE);
		RecommendAdapter.downloadingNames.remove(game.getName());
		adapter.logger.debug("download1 = " + adapter.allowDownload);
		adapter.logger.debug("download2 = " + adapter.firstLoaded);
		// Unlisted so a later clearDownloads cannot delete the finished APK.
		RecommendAdapter.unfinishedFiles.remove(this.file);
	}
}
