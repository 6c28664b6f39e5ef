/*
 * Confirm action of the download dialog. It asks the owning RecommendAdapter to start downloading
 * the game, unless the game's name is already in the shared set of downloading names. The dialog
 * is dismissed in either case.
 */
package com.zendalia.stategy.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendalia.stategy.mode.GameInfoBean;
import com.zendalia.stategy.ui.view.dialog.WifeDialog;

class StartDownloadListener implements View.OnClickListener {
	final GameInfoBean info;
	final TextView downloadView;
	final ProgressBar progressBar;
	/**
	 * The row position is not used here; it is only passed through to startDownload.
	 */
	final int position;
	final ImageView closeView;
	final WifeDialog dialog;
	final RecommendAdapter owner;

	StartDownloadListener(RecommendAdapter owner, GameInfoBean info,
						  TextView downloadView, ProgressBar progressBar, int position,
						  ImageView closeView, WifeDialog dialog) {
		this.owner = owner;
		this.info = info;
		this.downloadView = downloadView;
		this.progressBar = progressBar;
		this.position = position;
		this.closeView = closeView;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Duplicate guard: a second tap while the same game is downloading only closes the dialog.
		if (!RecommendAdapter.downloadingNames.contains(info.getName()))
			owner.startDownload(info, downloadView, progressBar, position, closeView);
		dialog.dismiss();

	}

}
