/*
 * Asks the held IndicatorView for a new layout pass each time it is run.
 */
package com.zendalia.stategy.ui.view;

class IndicatorLayoutRunnable implements Runnable {

	final IndicatorView view;

	IndicatorLayoutRunnable(IndicatorView indicatorView) {
		this.view = indicatorView;
	}

	public void run() {
		this.view.requestLayout();
	}
}
