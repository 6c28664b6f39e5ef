/*
 * Adapts RefreshListView to the PullToRefreshBase contract. It registers itself as the list's
 * refresh callback and turns onDownPullRefresh and onLoadMoring into callRefreshListener calls for
 * the start and the end. setMode is mirrored into the list by ordinal, and onRefreshComplete hides
 * the footer or the header depending on which end last started, so it must be called once per
 * refresh.
 */
package com.zendalia.stategy.ui.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zendalia.stategy.ui.view.RefreshListView;

/**
 * 下拉刷新列表，内部是 RefreshListView。Its header row sits at position 0, so item click
 * positions are one ahead of the adapter's.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements
		RefreshListView.OnRefreshListener {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		// attrs is not passed on, so the layout tag's attributes, id included, stay with this
		// container.
		RefreshListView listView = new RefreshListView(context);
		listView.setOnRefreshListener(this);
		return listView;
	}

	@Override
	public void setMode(Mode mode) {
		super.setMode(mode);
		// The modes are in the order of RefreshListView's MODE_ONLY_HEAD_ENABLE,
		// MODE_ONLY_FOOT_ENABLE and MODE_BOTH.
		getListView().setRefrashMode(mode.ordinal());
	}

	private RefreshListView getListView() {
		return (RefreshListView) getRefreshableView();
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	@Override
	public void onDownPullRefresh() {
		callRefreshListener(Mode.PULL_FROM_START);
	}

	@Override
	public void onLoadMoring() {
		callRefreshListener(Mode.PULL_FROM_END);
	}

	@Override
	public void onRefreshComplete() {
		// Any other mode, including the initial PULL_FROM_START before any refresh, closes the
		// header.
		if (getCurrentMode() == Mode.PULL_FROM_END) {
			getListView().hideFooterView();
		} else {
			getListView().hideHeaderView();
		}
	}

}
