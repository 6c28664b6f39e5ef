/*
 * When the header-hiding animation ends, it brings back the arrow and the pull prompt text, so the
 * next pull starts from the idle look.
 */
package com.zendalia.stategy.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HintAnimEndListener extends AnimatorListenerAdapter {
	final RefreshListView refreshList;

	HintAnimEndListener(RefreshListView refreshListView) {
		this.refreshList = refreshListView;
	}

	public void onAnimationEnd(Animator animator) {
		// The arrow was set to GONE by refreshHeaderView when refreshing began.
		refreshList.ivArrow.setVisibility(View.VISIBLE);
		refreshList.tvState.setText("下拉刷新");
	}
}
