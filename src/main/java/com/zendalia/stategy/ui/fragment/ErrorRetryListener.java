package com.zendalia.stategy.ui.fragment;

import android.view.View;
import android.view.View.OnClickListener;

class ErrorRetryListener implements OnClickListener {

	final MultiStatePagerLayout owner;

	ErrorRetryListener(MultiStatePagerLayout multiStatePagerLayout) {
		owner =  multiStatePagerLayout;
	}

	@Override
	public void onClick(View v) {
		// Same as LoadingRetryListener: it shows loading first, then starts the request again.
		owner.state = MultiStatePagerLayout.PageState.STATE_LOADING;
		owner.updateVisibility();
		owner.loadData();
	}

}
