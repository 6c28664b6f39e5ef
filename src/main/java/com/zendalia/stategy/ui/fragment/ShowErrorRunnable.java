package com.zendalia.stategy.ui.fragment;

/**
 * Applies the error state to the owner's views on the main thread.
 */
class ShowErrorRunnable implements Runnable {

	final LoadCallback owner;

	ShowErrorRunnable(LoadCallback callback) {
		owner = callback;
	}

	@Override
	public void run() {
		owner.owner.updateVisibility();
	}

}
