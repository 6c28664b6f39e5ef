/*
 * Extends ListView with a pull-down header that triggers a refresh and a footer that triggers
 * loading more when the list is scrolled to its end. Both views start hidden by a negative top
 * padding equal to their measured height. Touch moves shrink that padding, and a state machine
 * (none, pull, release, refreshing) picks the header text and arrow animation. The listener is
 * told to refresh or load. The caller must then call hideHeaderView or hideFooterView, which post
 * the small task classes that restore the views, notify the wrapped adapter and reset the flags.
 * setRefrashMode turns header and footer behaviour on or off separately.
 */
package com.zendalia.stategy.ui.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zendalia.stategy.common.AppHelper;
import com.zendalia.stategy.common.DisplayOptions;
import com.tencent.game.SSGame.gl.wx.R;

/**
 * 自定义刷新 ListView
 */
public class RefreshListView extends ListView implements
		AbsListView.OnScrollListener {
	private static final String TAG = "jeve_refreshlistview";
	/** 头部视图 */
	View headerView;
	/** 刷新图标 */
	ImageView ivArrow;
	/** 显示下拉刷新、松开刷新、正在刷新 */
	TextView tvState;
	/** 下拉刷新过程中显示的进度图标 */
	ImageView mProgressBar_h;
	/** 头部视图高度 */
	int headerViewHeight;
	/** 用于实现反转动画 */
	private Animation upRotateAnimation, downRotateAnimation;
	/** 用于实现动画 */
	private RotateAnimation progressAnimation;
	/** 第一次触摸屏幕 Y值 */
	private int downY;
	/** 第一个可见条目的索引 */
	private int firstVisibleItemPosition;
	/** 不移动 */
	private final int NONE_STATE = 0;
	/** 下拉刷新 */
	private final int DOWN_PULL = 1;
	/** 释放刷新 */
	private final int RELEASE_REFRESH = 2;
	/** 正在刷新 */
	private final int REFRESHING = 3;
	/** 当前状态, 默认为 none_state */
	private int currentState;
	/**
	 * True from the moment a load-more starts until FooterHideTask clears it, so further scroll
	 * events cannot start a second load.
	 */
	boolean isLoadMoring;
	/** 是否滑动到底部 */
	private boolean isScrollToBottom;
	/** 加载更多的布局视图 */
	View footerView;
	/** 底部加载视图高度 */
	int footerViewHeight;
	/** 自定义刷新监听接口 */
	private OnRefreshListener mOnRefreshListener;
	/**
	 * Finger travel is divided by this, so a 90 px drag moves the header 60 px.
	 */
	private static final float STIFFNESS = 1.5F;
	public static final int MODE_ONLY_HEAD_ENABLE = 0;
	public static final int MODE_ONLY_FOOT_ENABLE = 1;
	public static final int MODE_BOTH = 2;
	/**
	 * Both flags start true, so header refresh and footer loading are on until setRefrashMode
	 * changes them.
	 */
	private boolean refrashHeadEnable = true;
	private boolean refrashFootEnable = true;
	/**
	 * setHasMore clears this for any value but 1; while it is false, reaching the bottom starts no
	 * load.
	 */
	private boolean hasMore = true;
	/** 动画类 */
	ObjectAnimator hintHeadAnim;

	/**
	 * 设置刷新模式
	 * @param mode
	 *            MODE_ONLY_HEADER一仅仅头部刷新，MODE_ONLY_FOOTER仅仅加载更多一，MODE_BOTH刷新与加载均有效
	 */
	public void setRefrashMode(int mode) {
		// Any other mode value leaves both flags as they were.
		switch (mode) {
		case MODE_ONLY_HEAD_ENABLE:
			refrashHeadEnable = true;
			refrashFootEnable = false;
			break;

		case MODE_ONLY_FOOT_ENABLE:
			refrashHeadEnable = false;
			refrashFootEnable = true;
			break;

		case MODE_BOTH:
			refrashHeadEnable = true;
			refrashFootEnable = true;
			break;

		default:
			break;
		}
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public RefreshListView(Context context) {
		super(context);
		// init adds the header and footer, so once they exist ListView wraps any adapter in a
		// HeaderViewListAdapter, which frashData relies on.
		init();
		setOnScrollListener(this);
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param attrs
	 */
	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init();
		setOnScrollListener(this);
	}

	/** 基础设置 */
	private void init() {
		setDivider(AppHelper.getResources().getDrawable(R.drawable.nothing));
		setCacheColorHint(AppHelper.getColor(R.color.bg_page));
		setSelector(AppHelper.getResources().getDrawable(R.drawable.nothing));
		this.setVerticalScrollBarEnabled(false);
		// 初始化动画
		initAnimation();
		// 初始化头部视图
		initHeaderView();
		// 初始化底部视图
		initFooterView();
	}

	/** 初始化底部视图 */
	private void initFooterView() {
		footerView = View.inflate(getContext(), R.layout.listview_footer, null);
		mProgressBar_f = footerView
				.findViewById(R.id.iv_listview_foot_progress);
		// Measuring with 0, 0 (unspecified specs) gives the footer's natural height before any
		// layout pass.
		footerView.measure(0, 0);
		footerViewHeight = footerView.getMeasuredHeight();
		addFooterView(footerView);
		// A negative top padding of the full height keeps the footer out of sight until a load
		// starts.
		footerView.setPadding(0, -footerViewHeight, 0, 0);
	}

	/** 初始化头布局 */
	private void initHeaderView() {
		headerView = View.inflate(getContext(), R.layout.listview_header, null);
		ivArrow = headerView
				.findViewById(R.id.iv_listview_header_arrow);
		tvState = headerView
				.findViewById(R.id.tv_listview_header_state);
		mProgressBar_h = headerView
				.findViewById(R.id.iv_listview_header_progress);
		ivArrow.setMinimumWidth(40);
		headerView.measure(0, 0); // 系统会帮我们测量出headerview的高度
		headerViewHeight = headerView.getMeasuredHeight();
		addHeaderView(headerView);
		// Hidden the same way as the footer; onTouchEvent and the slide-up animator later move
		// this padding between -headerViewHeight and above 0.
		headerView.setPadding(0, -headerViewHeight, 0, 0);
	}

	@Override
	public void setDividerHeight(int height) {
		// 因为要考虑到 Listview 分割线的高度，所以在这里把listview的分割线大小算入header的高度中。
		// ListView's own constructor calls this for a layout's divider height before the header
		// exists; init's setDivider then replaces that height anyway.
		if (headerView != null) {
			// Each call adds to the stored height instead of replacing it, so two calls with 2
			// grow the hidden offset by 4.
			headerViewHeight += height;
			headerView.setPadding(0, -headerViewHeight, 0, 0);
		}
		super.setDividerHeight(height);
	}

	/** 初始化箭头动画 */
	private void initAnimation() {
		// 箭头向上的动画
		upRotateAnimation = new RotateAnimation(0f, -180f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		upRotateAnimation.setDuration(500);
		upRotateAnimation.setFillAfter(true);
		// 箭头向下动画
		downRotateAnimation = new RotateAnimation(-180f, -360f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		downRotateAnimation.setDuration(500);
		downRotateAnimation.setFillAfter(true);
		// A 361-degree turn with infinite repeats and linear timing gives a steady spinner; the
		// header and footer progress icons share this one instance.
		progressAnimation = new RotateAnimation(0f, 361f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		progressAnimation.setDuration(1000);
		progressAnimation.setRepeatCount(Animation.INFINITE);
		progressAnimation.setInterpolator(new LinearInterpolator());
		downRotateAnimation.setFillAfter(true);
		ObjectAnimator.ofInt(this, "xiaozeze", 0);

		// HintStartTask sets this animator's range to 0..headerViewHeight;
		// HeaderPaddingUpdateListener applies each value as header padding, and
		// HintAnimEndListener resets the arrow and text when it ends.
		hintHeadAnim = new ObjectAnimator();
		hintHeadAnim.setTarget(this);
		hintHeadAnim.setPropertyName("xiaozeze");
		hintHeadAnim.setDuration(500);
		hintHeadAnim.setInterpolator(new LinearInterpolator());
		hintHeadAnim.addUpdateListener(new HeaderPaddingUpdateListener(this));
		hintHeadAnim.addListener(new HintAnimEndListener(this));
	}

	/**
	 * 装饰模式对事件进行修饰，具体事件时间的处理依然由Listview进行处理，这里我们修改下拉刷新的头部视图
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean result = true;
		// With header refresh off, all touch handling goes straight to ListView.
		if (!refrashHeadEnable) {
			result = super.onTouchEvent(ev);
		} else {

			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Start point for the drag distance used in every later MOVE.
				downY = (int) ev.getY(); // 记录第一次按下屏幕
				break;
			case MotionEvent.ACTION_MOVE:
				// 防止正在刷新时，用户再次触摸屏幕，滑动了listview
				if (currentState == REFRESHING) {
					result = super.onTouchEvent(ev);
					return result;
				}
				int moveY = (int) ev.getY();
				// Example with headerViewHeight 120: a 90 px drag gives 60 - 120 = -60 (still
				// pulling), while a 180 px drag gives 0 (header fully shown, release to refresh).
				int paddingTop = (int) ((moveY - downY) / STIFFNESS)
						- headerViewHeight;

				// 如果最上一条可见, 并且当前刷新状态不是正在刷新
				if (firstVisibleItemPosition == 0 && paddingTop > -headerViewHeight) {
					// Text and arrow change only when paddingTop crosses 0, so refreshHeaderView
					// runs once per crossing, not on every move.
					if (paddingTop < 0 && currentState == RELEASE_REFRESH) {
						currentState = DOWN_PULL; // 下拉刷新
						refreshHeaderView();
					} else if (paddingTop >= 0
							&& (currentState == NONE_STATE || currentState == DOWN_PULL)) {
						currentState = RELEASE_REFRESH; // 可以释放了
						refreshHeaderView();
					}
					// Padding is applied only below 0.4 of the header height (48 px for a 120 px
					// header, a drag of under 252 px); past that the header stays where it last
					// was.
					if (paddingTop < headerViewHeight * MAX_PULL_DOWN_RAT) {
						headerView.setPadding(0, paddingTop, 0, 0);
					}
				} else {
					// Scrolled away from the top or dragged upward: no refresh can start from this
					// gesture.
					currentState = NONE_STATE; // 什么都不干
				}
				break;
			case MotionEvent.ACTION_UP:
				if (currentState == DOWN_PULL || currentState == NONE_STATE) {
					// Released before the threshold, or with no pull at all, so the header snaps
					// back out of sight.
					headerView.setPadding(0, -headerViewHeight, 0, 0);
					if (currentState == DOWN_PULL) {
						// A pull that did not reach the threshold is consumed here and never
						// passed to ListView.
						return result;
					}
					currentState = NONE_STATE;
				} else if (currentState == RELEASE_REFRESH) {
					currentState = REFRESHING;
					refreshHeaderView();
					// The header is pinned fully open at padding 0 and stays there until
					// hideHeaderView.
					headerView.setPadding(0, 0, 0, 0);
					if (mOnRefreshListener != null) {
						mOnRefreshListener.onDownPullRefresh();
					}
					return result;
				}
				break;
			default:
				break;
			}
			// DOWN, UP in the none or refreshing state, and other actions still reach ListView, so
			// normal scrolling and clicks work.
			result = super.onTouchEvent(ev);
		}
		return result;
	}

	/** 根据当前状态刷新头部视图 */
	private void refreshHeaderView() {
		// NONE_STATE changes nothing here.
		if (currentState == DOWN_PULL) {
			ivArrow.startAnimation(downRotateAnimation);
			tvState.setText("下拉刷新");
		} else if (currentState == RELEASE_REFRESH) {
			ivArrow.startAnimation(upRotateAnimation);
			tvState.setText("松开刷新");
		} else if (currentState == REFRESHING) {
			ivArrow.clearAnimation();
			ivArrow.setVisibility(View.GONE);
			mProgressBar_h.setVisibility(View.VISIBLE);
			mProgressBar_h.startAnimation(progressAnimation);
			tvState.setText("正在刷新中...");
		}
	}

	/**
	 * Limit on the header's top padding, as a share of its height.
	 */
	private static final double MAX_PULL_DOWN_RAT = 0.4;

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// When footer loading is off, neither loading nor the DisplayOptions pause/resume happens.
		if (refrashFootEnable) {
			if (hasMore) {
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
						|| scrollState == OnScrollListener.SCROLL_STATE_FLING) {
					// isScrollToBottom comes from onScroll; isLoadMoring stops this from firing
					// again while a load is pending.
					if (isScrollToBottom && !isLoadMoring) {
						isLoadMoring = true;
						footerView.setPadding(0, 0, 0, 0);
						mProgressBar_f.startAnimation(progressAnimation);
						// getCount includes the header and footer, so this jumps to the end and
						// brings the now-padded footer into view.
						setSelection(getCount());
						if (mOnRefreshListener != null) {
							mOnRefreshListener.onLoadMoring(); // 加载更多数据
						}
					}
				}
			}
			if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
				// Paused during a fling and resumed on any other scroll state.
				DisplayOptions.pause();
			} else {
				DisplayOptions.resume();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItemPosition = firstVisibleItem;
		// The counts include the header and footer views, so "bottom" means the footer row is on
		// screen.
		if (firstVisibleItem + visibleItemCount == totalItemCount) {
			this.isScrollToBottom = true;
		} else {
			this.isScrollToBottom = false;
		}
	}

	/** 自定义刷新接口 */
	public static interface OnRefreshListener {

		/**
		 * 下拉刷新
		 */
		void onDownPullRefresh();

		/** 加载更多数据 */
		void onLoadMoring();
	}

	/**
	 * 设置监听
	 * 
	 * @param listener
	 */
	public void setOnRefreshListener(OnRefreshListener listener) {
		this.mOnRefreshListener = listener;
	}

	ImageView mProgressBar_f;

	public void setHasMore(int hasMore) {
		// Only 1 means more data; any other value, such as 0 or 2, stops further loads.
		if (hasMore == 1) {
			this.hasMore = true;
		} else {
			this.hasMore = false;
		}
	}

	/** 刷新完成，更新界面 */
	public void hideHeaderView() {
		// Does nothing when no pull is active; otherwise the state resets at once and the visual
		// reset follows about 300 ms later.
		if (currentState != NONE_STATE) {
			currentState = NONE_STATE;
			// RefreshDoneTask then posts HintStartTask 500 ms later, so the header starts sliding
			// away about 800 ms after this call.
			AppHelper.postDelayed(new RefreshDoneTask(this), 300L);
		}
	}

	public void hideFooterView() {
		// The footer stays visible for about a second before FooterHideTask hides it and clears
		// isLoadMoring.
		AppHelper.postDelayed(new FooterHideTask(this), 1000L);
	}

	final void startHintAnim() {
		AppHelper.postDelayed(new HintStartTask(this), 500L);

	}

	final void frashData() {
		// Needs an adapter to have been set: because a header and footer exist, getAdapter returns
		// the HeaderViewListAdapter wrapper, and only a BaseAdapter inside it gets notified.
		ListAdapter adapter = ((HeaderViewListAdapter) getAdapter())
				.getWrappedAdapter();
		if (adapter instanceof BaseAdapter) {
			((BaseAdapter) adapter).notifyDataSetChanged();
		}
	}

}
