/*
 * Both touch hooks return false, so the pager never claims a gesture and its built-in swiping
 * never starts.
 */
package com.zendalia.stategy.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能用手指滑动翻页的 ViewPager，只由 setCurrentItem 切换页面
 */
public class NoScorllViewPager extends ViewPager {

	public NoScorllViewPager(Context context) {
		super(context);
	}

	public NoScorllViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Touches go straight to the pages, so their own clicks and scrolls keep working.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false also hands an unhandled touch back up to the parent views.
		return false;
	}

}
