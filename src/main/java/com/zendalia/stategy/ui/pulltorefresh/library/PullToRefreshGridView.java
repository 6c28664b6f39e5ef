/*
 * Adds a header above and a footer below the inner GridView and drives both itself. Touches are
 * read in dispatchTouchEvent before the grid gets them: a downward pull while the grid is at the
 * top shows the header, and releasing past the header's height starts a refresh from the start.
 * Coming to rest on the last item starts a load from the end. The refreshing flag blocks both
 * triggers until onRefreshComplete clears it and hides both views.
 */
package com.zendalia.stategy.ui.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.game.SSGame.gl.wx.R;

/**
 * 下拉刷新的 GridView：在顶部下拉刷新，滑到底部加载更多。
 * The attributes of its layout tag (columns, spacing) go to the inner GridView.
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> implements
		AbsListView.OnScrollListener {

	/** 与 RefreshListView 相同的下拉阻力 */
	private static final float STIFFNESS = 1.5F;
	private View headerView;
	private ImageView ivArrow;
	private ImageView ivProgress;
	private TextView tvState;
	/**
	 * Measured once in init; a pull, after division by STIFFNESS, must reach it before a release
	 * refreshes.
	 */
	private int headerViewHeight;
	private View footerView;
	/**
	 * Y of the last ACTION_DOWN; every later pull is measured from it.
	 */
	private int downY;
	/**
	 * True from either trigger until onRefreshComplete; while set, touches are not tracked and no
	 * load-more starts.
	 */
	private boolean refreshing;

	public PullToRefreshGridView(Context context) {
		super(context);
		init();
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		// Passing attrs lets the layout tag's columns and spacing reach the GridView, but it also
		// carries the tag's id, which the next step clears.
		GridView gridView = new GridView(context, attrs);
		// The id stays with this container only, so findViewById finds one view.
		gridView.setId(View.NO_ID);
		gridView.setOnScrollListener(this);
		return gridView;
	}

	private void init() {
		headerView = View.inflate(getContext(), R.layout.listview_header, null);
		ivArrow = headerView.findViewById(R.id.iv_listview_header_arrow);
		ivProgress = headerView.findViewById(R.id.iv_listview_header_progress);
		tvState = headerView.findViewById(R.id.tv_listview_header_state);
		// A spec of 0 is UNSPECIFIED in both directions, so the header reports its natural height
		// before it has ever been laid out.
		headerView.measure(0, 0);
		headerViewHeight = headerView.getMeasuredHeight();
		headerView.setVisibility(View.GONE);
		// Index 0 puts the header above the grid; the footer added after it lands at the bottom.
		addView(headerView, 0);
		footerView = View.inflate(getContext(), R.layout.listview_footer, null);
		footerView.setVisibility(View.GONE);
		addView(footerView);
	}

	/** 列表是否已在顶部 */
	private boolean isAtTop() {
		GridView gridView = getRefreshableView();
		// The grid counts as at the top when position 0 is first and its top row does not sit
		// above the top padding; an empty grid also counts.
		return gridView.getFirstVisiblePosition() == 0
				&& (gridView.getChildCount() == 0
				|| gridView.getChildAt(0).getTop() >= gridView.getPaddingTop());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// With the header off or a refresh running, events pass straight through untracked.
		if (isHeaderEnabled() && !refreshing) {
			// Computed for every action but only used on move and up; example: down at 100, now at
			// 250, gives (250 - 100) / 1.5 = 100.
			int pull = (int) ((ev.getY() - downY) / STIFFNESS);
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = (int) ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// The header shows while the finger pulls down at the top; the prompt turns to
				// release once the pull passes the header's height.
				if (pull > 0 && isAtTop()) {
					headerView.setVisibility(View.VISIBLE);
					tvState.setText(pull >= headerViewHeight ? "松开刷新" : "下拉刷新");
				} else {
					headerView.setVisibility(View.GONE);
				}
				break;
			case MotionEvent.ACTION_UP:
				// Refreshes only if the last move left the header showing and the pull still
				// reaches its height; example: height 80 and pull 100 refreshes, while pull 60
				// hides the header.
				if (headerView.getVisibility() == View.VISIBLE && pull >= headerViewHeight) {
					refreshing = true;
					ivArrow.setVisibility(View.GONE);
					ivProgress.setVisibility(View.VISIBLE);
					tvState.setText("正在刷新中...");
					callRefreshListener(Mode.PULL_FROM_START);
				} else {
					headerView.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}
		// Always passed on, so the grid still receives and scrolls with the same touches.
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads more once the last item is on screen and the grid comes to rest.
		if (getMode() != Mode.PULL_FROM_START && !refreshing
				&& scrollState == SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1) {
			// Example: with 20 items, coming to rest with last visible position 19, which equals
			// 20 - 1, starts the load; only PULL_FROM_START turns this off.
			refreshing = true;
			footerView.setVisibility(View.VISIBLE);
			callRefreshListener(Mode.PULL_FROM_END);
		}
	}

	/**
	 * Nothing is needed here, since the idle check reads the positions from the view itself.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onRefreshComplete() {
		// Both ends are reset whichever one was refreshing, and the arrow and prompt go back to
		// their state before a pull.
		refreshing = false;
		headerView.setVisibility(View.GONE);
		footerView.setVisibility(View.GONE);
		ivArrow.setVisibility(View.VISIBLE);
		ivProgress.setVisibility(View.GONE);
		tvState.setText("下拉刷新");
	}

}
