/*
 * Dismisses the WifeDialog it was built with whenever the view it is attached to is clicked.
 */
package com.zendalia.stategy.ui.adapter;

import android.view.View;

import com.zendalia.stategy.ui.view.dialog.WifeDialog;

class DismissDialogListener implements View.OnClickListener {
	final WifeDialog dialog ;
	final RecommendAdapter owner ;
	DismissDialogListener(RecommendAdapter owner, WifeDialog dialog){
		this.owner = owner;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) { dialog.dismiss(); }
}
