/*
 * Runs when a load-more finishes: hides the footer above its own height, stops the footer spinner,
 * refreshes the adapter and allows loading again.
 */
package com.zendalia.stategy.ui.view;

class FooterHideTask implements Runnable {

	final RefreshListView refreshList;

	FooterHideTask(RefreshListView refreshListView) {
		this.refreshList = refreshListView;
	}

	public void run() {
		refreshList.footerView.setPadding(0, -refreshList.footerViewHeight, 0, 0);
		refreshList.mProgressBar_f.clearAnimation();
		refreshList.frashData();
		// This is cleared last, which lets onScrollStateChanged start the next load.
		refreshList.isLoadMoring = false;
	}
}
