package com.zendalia.stategy.ui.fragment;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Multi-state layout that takes its content view, request URL and parsing from an AbsNetFragment.
 */
class NetFragmentLoader extends MultiStatePagerLayout {

	final AbsNetFragment fragment;

	NetFragmentLoader(AbsNetFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
		// The base constructor asks for the success view before fragment is set, so the fragment's
		// content goes into that view, the fourth child, here.
		((FrameLayout) getChildAt(3)).addView(fragment.createContentView());
	}

	@Override
	protected View createSuccessView() {
		return new FrameLayout(getContext());
	}

	@Override
	protected String getRequestUrl() {
		return fragment.getUrl();
	}

	@Override
	protected void onLoadData(String result) {
		Object obj = null;
		// A parse error is printed and dropped. A null result leaves dataLoaded false and hands
		// nothing to the fragment.
		try {
			obj = fragment.parse(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (obj != null) {
			fragment.dataLoaded = true;
			fragment.handleData(obj);
		}
	}

}
