/*
 * Wraps one refreshable child in a vertical LinearLayout and routes both refresh directions
 * through a single listener. Subclasses build the child in createRefreshableView, detect their own
 * gestures and report the end that started through callRefreshListener, which records it in
 * mCurrentMode before the listener runs. They also implement onRefreshComplete to close that end.
 * Within this class mMode affects only isHeaderEnabled, and the footer flag changes only through
 * setFooterEnabled.
 */
package com.zendalia.stategy.ui.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 下拉刷新、上拉加载更多的容器，内部包着可刷新的视图 T。
 * A pull at the start refreshes and a pull at the end loads more; both reach the
 * OnRefreshListener, which reads getCurrentMode to tell them apart and calls onRefreshComplete
 * when its data is shown. A disabled footer means there are no more pages.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** 可刷新的方向 */
	public static enum Mode {
		/** 只能下拉刷新 */
		PULL_FROM_START,
		/** 只能上拉加载更多 */
		PULL_FROM_END,
		/** 两者均可 */
		BOTH
	}

	/** 刷新监听 */
	public static interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	private T mRefreshableView;
	private Mode mMode = Mode.BOTH;
	/** 正在刷新的一端 */
	private Mode mCurrentMode = Mode.PULL_FROM_START;
	/** false 表示没有更多页了 */
	private boolean mFooterEnabled = true;
	private OnRefreshListener<T> mOnRefreshListener;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// This runs inside the super constructor, before the subclass's own fields are
		// initialised, so createRefreshableView must not rely on them.
		mRefreshableView = createRefreshableView(context, attrs);
		// Height 0 with weight 1 gives the child whatever vertical room is left once a subclass
		// adds header or footer views around it.
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	/** 创建被包裹的可刷新视图 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 刷新结束，收起正在刷新的一端 */
	public abstract void onRefreshComplete();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public void setMode(Mode mode) {
		mMode = mode;
	}

	final Mode getMode() {
		return mMode;
	}

	public final Mode getCurrentMode() {
		return mCurrentMode;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	/**
	 * Only PULL_FROM_END turns the header off; BOTH and PULL_FROM_START keep it on.
	 */
	public boolean isHeaderEnabled() {
		return mMode != Mode.PULL_FROM_END;
	}

	public boolean isFooterEnabled() {
		return mFooterEnabled;
	}

	public void setFooterEnabled(boolean enabled) {
		mFooterEnabled = enabled;
	}

	/** 一端开始刷新时通知监听 */
	final void callRefreshListener(Mode currentMode) {
		mCurrentMode = currentMode;
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		}
	}

}
