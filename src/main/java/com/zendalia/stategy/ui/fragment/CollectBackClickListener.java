/*
 * Back-button handler for the collect page: it re-enables the title bar's game icon first, then
 * finishes the activity hosting the fragment.
 */
package com.zendalia.stategy.ui.fragment;

import android.view.View;
import android.view.View.OnClickListener;

import com.zendalia.stategy.ui.view.hodler.TitleBar;

class CollectBackClickListener implements OnClickListener {

	final CollectFragment fragment;
	final TitleBar titleBar;

	CollectBackClickListener(CollectFragment fragment, TitleBar titleBar) {
		this.fragment = fragment;
		this.titleBar = titleBar;
	}

	@Override
	public void onClick(View v) {
		titleBar.setGameIconEnable();
		fragment.getActivity().finish();
	}

}
