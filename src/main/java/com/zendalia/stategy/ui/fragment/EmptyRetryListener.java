/*
 * Click handler for the empty page of a MultiStatePagerLayout that puts its owner back into
 * loading and fetches again.
 */
package com.zendalia.stategy.ui.fragment;

import android.view.View;
import android.view.View.OnClickListener;

class EmptyRetryListener implements OnClickListener {

	final MultiStatePagerLayout owner;

	EmptyRetryListener(MultiStatePagerLayout multiStatePagerLayout) {
		owner =  multiStatePagerLayout;
	}

	@Override
	public void onClick(View v) {
		// Same as ErrorRetryListener: it shows loading first, then starts the request again.
		owner.state = MultiStatePagerLayout.PageState.STATE_LOADING;
		// The visibility must follow the state change before loadData starts, so the loading view
		// is already on screen during the request.
		owner.updateVisibility();
		owner.loadData();
	}

}
