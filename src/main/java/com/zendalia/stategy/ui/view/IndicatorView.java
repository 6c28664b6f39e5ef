/*
 * Draws a row of mCount copies of one drawable and switches the copy at mSelection to the selected
 * state. Setters that change the size post a layout pass, while setSelection only redraws.
 * onMeasure and onDraw walk the same geometry: the padding, then each dot's intrinsic size with
 * mInterval between neighbours.
 */
package com.zendalia.stategy.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播图的圆点指示器：一排 count 个圆点，当前的一个以选中状态绘制
 */
public class IndicatorView extends View {

	/** 圆点图片，选中状态表示当前页 */
	private Drawable mIndicator;
	/** 圆点个数 */
	private int mCount;
	/** 当前选中的圆点 */
	private int mSelection;
	/** 圆点间距 */
	private int mInterval;

	public IndicatorView(Context context) {
		super(context);
	}

	public IndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setIndicatorDrawable(Drawable drawable) {
		mIndicator = drawable;
		relayout();
	}

	public void setCount(int count) {
		mCount = count;
		relayout();
	}

	public void setInterval(int interval) {
		mInterval = interval;
		relayout();
	}

	public void setSelection(int selection) {
		mSelection = selection;
		invalidate();
	}

	/** 尺寸变化后重新布局 */
	private void relayout() {
		// Each call posts its own IndicatorLayoutRunnable, so three setters in a row queue three
		// runnables.
		post(new IndicatorLayoutRunnable(this));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getPaddingLeft() + getPaddingRight();
		int height = getPaddingTop() + getPaddingBottom();
		// With no drawable or no dots only the padding is measured, and resolveSize then fits that
		// to the parent's spec.
		if (mIndicator != null && mCount > 0) {
			// Dots side by side with the interval between each two, e.g. 3 dots of 10 with 5 give 40.
			width += mCount * mIndicator.getIntrinsicWidth() + (mCount - 1) * mInterval;
			height += mIndicator.getIntrinsicHeight();
		}
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mIndicator == null) {
			return;
		}
		int w = mIndicator.getIntrinsicWidth();
		int h = mIndicator.getIntrinsicHeight();
		int left = getPaddingLeft();
		int top = getPaddingTop();
		for (int i = 0; i < mCount; i++) {
			// The one drawable is reused for every dot, so its state and bounds are set again
			// before each draw; a selection outside 0 to mCount - 1 leaves every dot unselected.
			mIndicator.setState(i == mSelection ? SELECTED_STATE_SET : EMPTY_STATE_SET);
			mIndicator.setBounds(left, top, left + w, top + h);
			mIndicator.draw(canvas);
			// Example: dots 10 wide with interval 5 start at 0, 15 and 30 past the left padding.
			left += w + mInterval;
		}
	}

}
