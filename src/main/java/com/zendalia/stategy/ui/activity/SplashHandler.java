/*
 * Handles the splash screen's delayed message. Message 0 opens MainActivity with a fade and
 * finishes the splash, and other codes are ignored.
 */
package com.zendalia.stategy.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class SplashHandler extends Handler{

	final SplashActivity splashActivity;

	SplashHandler(SplashActivity splashActivity) {
		this.splashActivity = splashActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			Intent intent = new Intent(splashActivity, MainActivity.class);
			splashActivity.startActivity(intent);
			splashActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			splashActivity.finish();
			break;

		default:
			break;
		}
	}
	
}
