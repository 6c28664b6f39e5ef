/*
 * Confirm action of the download dialog. It only closes the dialog and leaves the running download
 * and its callback untouched.
 */
package com.zendalia.stategy.ui.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.zendalia.stategy.ui.view.dialog.WifeDialog;

class ConfirmDismissListener implements OnClickListener {

	final MainActivity mainActivity;
	final WifeDialog dialog;

	ConfirmDismissListener(MainActivity mainActivity, WifeDialog dialog) {
		this.mainActivity = mainActivity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
