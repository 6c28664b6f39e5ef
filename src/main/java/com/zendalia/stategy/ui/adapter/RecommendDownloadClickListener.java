/*
 * Placed on a cell's close icon by startDownload. It carries the running download's handler, the
 * cell's views, the cell number, the game and the target file. On each tap it passes them all to
 * confirmDownload, which opens a new dialog every time.
 */
package com.zendalia.stategy.ui.adapter;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendalia.stategy.mode.GameInfoBean;
import com.lidroid.xutils.http.HttpHandler;

import java.io.File;

class RecommendDownloadClickListener implements OnClickListener {
	final RecommendAdapter adapter;
	final HttpHandler handler;
	final TextView downloadView;
	final ProgressBar progressBar;
	final ImageView closeIcon;
	final int position;
	final GameInfoBean game;
	final File file;

	RecommendDownloadClickListener(RecommendAdapter adapter,
			HttpHandler handler,
			TextView downloadView, ProgressBar progressBar,
			ImageView closeIcon, int position, GameInfoBean game, File file) {
		this.adapter = adapter;
		this.handler = handler;
		this.downloadView = downloadView;
		this.progressBar = progressBar;
		this.closeIcon = closeIcon;
		this.position = position;
		this.game = game;
		this.file = file;
	}

	@Override
	public void onClick(View v) {
		adapter.confirmDownload(handler, downloadView, progressBar, closeIcon,
				position, game, file);
	}
}
