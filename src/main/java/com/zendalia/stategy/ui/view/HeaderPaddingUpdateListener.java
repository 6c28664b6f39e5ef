/*
 * Drives the header's slide-up. On each animation frame it turns the animated int into a negative
 * top padding, so a value of 0 shows the header fully and headerViewHeight hides it.
 */
package com.zendalia.stategy.ui.view;

import android.animation.ValueAnimator;

class HeaderPaddingUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final RefreshListView refreshList;

	HeaderPaddingUpdateListener(RefreshListView refreshListView) {
		this.refreshList = refreshListView;
	}

	public void onAnimationUpdate(ValueAnimator animator) {
		int value = (Integer) animator.getAnimatedValue();
		refreshList.headerView.setPadding(0, -value, 0, 0);
	}
}
