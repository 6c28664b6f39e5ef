/*
 * Runs once when the timer fires and clears MainActivity.backPressed, so the next back press shows
 * the exit hint again instead of exiting.
 */
package com.zendalia.stategy.ui.activity;

import java.util.TimerTask;

class BackPressResetTask extends TimerTask {

	final MainActivity mainActivity;

	BackPressResetTask(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void run() {
		mainActivity.backPressed = false;
	}

}
