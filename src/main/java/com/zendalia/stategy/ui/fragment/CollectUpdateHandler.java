package com.zendalia.stategy.ui.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * Receives the collect count on this handler's thread, then loads the articles and builds the
 * title bar.
 */
class CollectUpdateHandler extends Handler{

	final CollectFragment fragment;
	
	CollectUpdateHandler(CollectFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if(msg.what == 0){
			// arg1 carries the count read by CollectCountThread. It is stored as the fragment's
			// collectCount.
			fragment.collectCount = msg.arg1;
			fragment.loadArticles();
			fragment.initTitleBar();
		}
	}
}
