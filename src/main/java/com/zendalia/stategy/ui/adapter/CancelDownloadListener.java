/*
 * Cancels a running download from its dialog. It stops the HTTP transfer, removes the game's name
 * from RecommendAdapter's shared set of downloading names, and deletes the partly written file. It
 * then shows the download view again, hides the progress bar and close icon, and dismisses the
 * dialog.
 */
package com.zendalia.stategy.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendalia.stategy.mode.GameInfoBean;
import com.zendalia.stategy.ui.view.dialog.WifeDialog;
import com.lidroid.xutils.http.HttpHandler;

import java.io.File;

class CancelDownloadListener implements View.OnClickListener {
	final HttpHandler handler;
	final ProgressBar progressBar;

	final ImageView closeView;
	final WifeDialog dialog;
	final TextView downloadView;
	final File file;
	final GameInfoBean info;
	final RecommendAdapter owner;

	CancelDownloadListener(RecommendAdapter owner,HttpHandler handler,GameInfoBean info,File file,TextView downloadView,ProgressBar progressBar,ImageView closeView, WifeDialog dialog){
		this.owner = owner;
		 this.handler = handler; 
		 this.info = info; this.file=file; 
		 this.downloadView = downloadView;
		 this.progressBar = progressBar;
		 this.closeView = closeView;
		 this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		// With a null handler the click does nothing at all, and the dialog stays open.
		if(handler!=null){
		  handler.cancel();
		  // Dropping the name lets StartDownloadListener start this game's download again.
		  RecommendAdapter.downloadingNames.remove(info.getName()); 
		  if(file.exists()) {
		  file.delete();
		  } 
		  downloadView.setVisibility(View.VISIBLE); 
		  progressBar.setVisibility(View.INVISIBLE);
		  closeView.setVisibility(View.GONE); dialog.dismiss(); }
		 
	}
}
