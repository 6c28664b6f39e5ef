package com.zendalia.stategy.ui.fragment;

/**
 * Applies the error state to the layout's views on the main thread.
 */
class ShowErrorRunnable implements Runnable {

	final LoadCallback callback;

	ShowErrorRunnable(LoadCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.owner.updateVisibility();
	}

}
