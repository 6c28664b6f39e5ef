/*
 * Base for fragments that load one network resource into a reusable multi-state view. onCreateView
 * creates a NetFragmentLoader once, reattaches it on later calls and asks it to load when
 * isShouldLoad is true and dataLoaded is false. Subclasses supply the content view, URL, parser
 * and binder.
 */
package com.zendalia.stategy.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendalia.stategy.common.AndroidUtils;

public abstract class AbsNetFragment<T> extends BaseFragment {

	private MultiStatePagerLayout contentView;
	 boolean dataLoaded;
	protected boolean shouldLoad = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		onResumeLoad();
		if (contentView == null) {
			contentView = new NetFragmentLoader(this, getActivity());
		} else {
			// A reused view must be detached from its old parent before it is returned again.
			AndroidUtils.removeFromParent(contentView);
		}
		if(isShouldLoad()) {
			updateView();
		}
		return contentView;
	}

	@Override
	protected void onResumeLoad() {
	}

	/**
	 * 是否第一次加载
	 */
	protected boolean isShouldLoad() {
		return shouldLoad;
	}

	public void setShouldLoad(boolean shouldLoad){
		this.shouldLoad = shouldLoad;
	}
	
	/**
	 * 处理数据
	 */
	void handleData(final T data) {
		AndroidUtils.postToMainThread(new BindDataRunnable<T>(this, data));
	}

	public void updateView() {
		if (!dataLoaded && contentView != null) {
			contentView.loadData();
		}
	}

	public void setEmptyState(boolean isDataEmpty) {
		if (contentView != null) {
			contentView.setEmptyState(isDataEmpty);
		}
	}

	public void reload() {
		// Clearing dataLoaded first lets updateView reach loadData again.
		dataLoaded = false;
		updateView();
	}

	protected abstract View createContentView();

	protected abstract String getUrl();

	protected abstract T parse(String jsonStr);

	protected abstract void bindData(T data);
}
