/*
 * Click handler for one tab: it switches the pager straight to the tab's stored position, with the
 * smooth-scroll flag off.
 */
package com.zendalia.stategy.ui.view;

import android.view.View;

class PagerTabClickListener implements View.OnClickListener {

	final PagerTab tab;

	final int position;

	PagerTabClickListener(PagerTab pagerTab, int position) {
		this.tab = pagerTab;
		this.position = position;
	}

	public void onClick(View view) {
		this.tab.mViewPager.setCurrentItem(this.position, false);
	}
}
