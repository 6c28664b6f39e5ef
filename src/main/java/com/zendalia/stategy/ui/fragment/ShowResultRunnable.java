package com.zendalia.stategy.ui.fragment;

/**
 * Applies the state resolved from the response to the owner's views on the main thread.
 */
class ShowResultRunnable implements Runnable {

	final LoadCallback owner;

	ShowResultRunnable(LoadCallback callback) {
		owner = callback;
	}

	@Override
	public void run() {
		owner.owner.updateVisibility();
	}

}
