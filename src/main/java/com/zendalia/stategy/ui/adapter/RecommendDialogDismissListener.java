/*
 * Closes its dialog when clicked. confirmDownload uses it for the confirm button, so confirming
 * leaves the running download untouched.
 */
package com.zendalia.stategy.ui.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.zendalia.stategy.ui.view.dialog.WifeDialog;

class RecommendDialogDismissListener implements OnClickListener {
	final RecommendAdapter adapter;
	final WifeDialog dialog;

	RecommendDialogDismissListener(RecommendAdapter adapter, WifeDialog dialog) {
		this.adapter = adapter;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
