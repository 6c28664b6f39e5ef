/*
 * Ends a pull refresh: hides and stops the header spinner, shows the success text, refreshes the
 * adapter, then schedules the header to slide away.
 */
package com.zendalia.stategy.ui.view;

import android.view.View;

class RefreshDoneTask implements Runnable {

	final RefreshListView refreshList;

	RefreshDoneTask(RefreshListView refreshListView) {
		this.refreshList = refreshListView;
	}

	public void run() {
		refreshList.mProgressBar_h.setVisibility(View.GONE);
		refreshList.mProgressBar_h.clearAnimation();
		refreshList.tvState.setText("刷新成功");
		refreshList.frashData();
		refreshList.startHintAnim();
	}
}
