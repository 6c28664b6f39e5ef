/*
 * Starts the header animator running from 0 to the header height, which slides the header from
 * fully shown to fully hidden.
 */
package com.zendalia.stategy.ui.view;

class HintStartTask implements Runnable {
	final RefreshListView refreshList;

	HintStartTask(RefreshListView refreshListView) {
		this.refreshList = refreshListView;
	}

	public void run() {
		refreshList.hintHeadAnim.setIntValues(0, refreshList.headerViewHeight);
		refreshList.hintHeadAnim.start();
	}
}
