/*
 * Holds a CollectFragment and, when run, reads its listView field at that moment and calls
 * onRefreshComplete on it.
 */
package com.zendalia.stategy.ui.fragment;

/**
 * Ends the collect list's refresh on the main thread.
 */
class FinishRefreshRunnable implements Runnable {

	final CollectFragment fragment;

	FinishRefreshRunnable(CollectFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.listView.onRefreshComplete();
	}

}
