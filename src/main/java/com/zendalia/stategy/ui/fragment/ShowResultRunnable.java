package com.zendalia.stategy.ui.fragment;

/**
 * Applies the state resolved from the response to the layout's views on the main thread.
 */
class ShowResultRunnable implements Runnable {

	final LoadCallback callback;

	ShowResultRunnable(LoadCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.owner.updateVisibility();
	}

}
