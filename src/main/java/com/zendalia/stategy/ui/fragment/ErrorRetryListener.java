/*
 * Retry handler for the error view: it sets the owner layout to loading and shows that state
 * before the load starts again, so the loading view is up while the request runs.
 */
package com.zendalia.stategy.ui.fragment;

import android.view.View;
import android.view.View.OnClickListener;

class ErrorRetryListener implements OnClickListener {

	final MultiStatePagerLayout owner;

	ErrorRetryListener(MultiStatePagerLayout multiStatePagerLayout) {
		owner = multiStatePagerLayout;
	}

	@Override
	public void onClick(View view) {
		owner.state = MultiStatePagerLayout.PageState.STATE_LOADING;
		owner.updateVisibility();
		owner.loadData();
	}

}
