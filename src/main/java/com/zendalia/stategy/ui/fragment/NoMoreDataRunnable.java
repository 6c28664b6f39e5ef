/*
 * Shows the no-more-data toast for the collect fragment and disables its list footer. It touches
 * views, so it must run on the main thread.
 */
package com.zendalia.stategy.ui.fragment;

import com.zendalia.stategy.common.ToastUtils;

class NoMoreDataRunnable implements Runnable{

	final CollectFragment fragment;
	
	NoMoreDataRunnable(CollectFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		ToastUtils.show(fragment.getActivity(), "没有更多数据了!");
		fragment.listView.setFooterEnabled(false);
	}

}
