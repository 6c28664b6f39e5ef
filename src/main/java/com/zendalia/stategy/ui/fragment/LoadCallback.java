/*
 * Receives the result of a page load and sets the owning layout's state before posting a runnable,
 * so the runnable updates the views on the main thread with the new state.
 */
package com.zendalia.stategy.ui.fragment;

import android.os.SystemClock;

import com.zendalia.stategy.common.AndroidUtils;

class LoadCallback implements PageStateCallback {

	final MultiStatePagerLayout owner;

	LoadCallback(MultiStatePagerLayout multiStatePagerLayout) {
		owner = multiStatePagerLayout;
	}

	// 网络请求失败时进入错误状态
	@Override
	public void onLoadFailed() {
		owner.state = MultiStatePagerLayout.PageState.STATE_ERROR;
		AndroidUtils.postToMainThread(new ShowErrorRunnable(this));
	}
	

	// 收到响应后根据内容决定页面状态
	@Override
	public void onLoadSuccess(String responseStr) {
		// Blocks the calling thread for 1.5 seconds before the state is resolved.
		SystemClock.sleep(1500L);
		owner.state = owner.resolveState(responseStr);
		owner.onLoadData(responseStr);
		AndroidUtils.postToMainThread(new ShowResultRunnable(this));
	}

}
