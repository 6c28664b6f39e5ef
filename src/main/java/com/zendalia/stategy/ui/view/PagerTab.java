/*
 * Builds a row of text tabs from a ViewPager's adapter and keeps it in step with the pager.
 * setViewPager makes this strip the pager's page-change listener, replacing any other, so an extra
 * listener must be set through setOnPageChangeListener here, which forwards all three callbacks to
 * it. A page change ends in selectTab, which recolours every tab and scrolls the chosen one
 * towards the middle of the strip.
 */
package com.zendalia.stategy.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendalia.stategy.common.AppHelper;

/**
 * ViewPager 上方的标签栏：每页一个标签，点击标签切换页面，当前页的标签高亮
 */
public class PagerTab extends HorizontalScrollView implements OnPageChangeListener {

	/**
	 * Package-private; null until setViewPager runs.
	 */
	ViewPager mViewPager;
	/** 放置标签的容器 */
	private LinearLayout mTabsContainer;
	/** 页面变化时一并通知的监听 */
	private OnPageChangeListener mDelegatePageListener;

	public PagerTab(Context context) {
		this(context, null);
	}

	public PagerTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// Few tabs are stretched over the whole width; many tabs scroll.
		setFillViewport(true);
		mTabsContainer = new LinearLayout(context);
		addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		mDelegatePageListener = listener;
	}

	/**
	 * Builds one tab per page title of the pager's adapter and follows the pager's page changes.
	 */
	public void setViewPager(ViewPager viewPager) {
		mViewPager = viewPager;
		// The pager keeps a single listener of this kind, so one set on the pager before this call
		// no longer gets events.
		viewPager.setOnPageChangeListener(this);
		// Old tabs are cleared first, so a second call with another pager does not double the row.
		mTabsContainer.removeAllViews();
		// The adapter must already be set on the pager; the number of tabs is fixed by its count
		// at this moment, and later data changes add no tabs.
		PagerAdapter adapter = viewPager.getAdapter();
		int padding = AppHelper.dip2px(10);
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setPadding(padding, 0, padding, 0);
			tab.setOnClickListener(new PagerTabClickListener(this, i));
			// Weight 1 shares any spare width equally among the tabs.
			mTabsContainer.addView(tab, new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
		}
		// Marks the current page at once, because no page-selected event arrives for the page
		// already shown.
		selectTab(viewPager.getCurrentItem());
	}

	/** 标记当前标签并把它滚到可见处 */
	private void selectTab(int position) {
		for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) mTabsContainer.getChildAt(i);
			tab.setSelected(i == position);
			tab.setTextColor(i == position ? Color.rgb(0xff, 0x66, 0x00) : Color.DKGRAY);
		}
		// getChildAt gives null for a position without a tab, so such a position only clears every
		// tab.
		View current = mTabsContainer.getChildAt(position);
		if (current != null) {
			// Centres the tab; example: strip 480 wide, tab at left 600 and 120 wide, scrolls to
			// 600 - (480 - 120) / 2 = 420. Before the first layout all sizes are 0, so the scroll
			// goes to 0.
			smoothScrollTo(current.getLeft() - (getWidth() - current.getWidth()) / 2, 0);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mDelegatePageListener != null) {
			mDelegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		selectTab(position);
		if (mDelegatePageListener != null) {
			mDelegatePageListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mDelegatePageListener != null) {
			mDelegatePageListener.onPageScrollStateChanged(state);
		}
	}

}
