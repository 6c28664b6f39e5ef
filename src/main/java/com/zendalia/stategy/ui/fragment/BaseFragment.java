/*
 * Calls the overridable onResumeLoad hook on each resume and reports isAutoRefresh as true by
 * default.
 */
package com.zendalia.stategy.ui.fragment;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

	@Override
	public void onResume() {
		super.onResume();
		onResumeLoad();
	}

	protected void onResumeLoad() {

	}

	public boolean isAutoRefresh() {
		return true;
	}

}
