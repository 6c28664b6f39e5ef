/*
 * Wraps an activity's shared title bar views. init looks them up in the activity's own layout, so
 * the activity must have set its content view before a TitleBar is built. The methods then switch
 * between the back button and the game icon, and show or hide the right-hand button together with
 * its click area.
 */
package com.zendalia.stategy.ui.view.hodler;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.game.SSGame.gl.wx.R;

public class TitleBar {

	private Activity mActivity;
	private TextView mTitleTextView;
	private ImageView mBackBtn;
	private TextView mTitleRightBtn;
	private ImageView mGameIcom;
	/* 右侧按钮的点击区域 */
	private FrameLayout fl_title_right;

	public TitleBar(Activity activity) {
		this.mActivity = activity;
		init();
	}

	private void init() {
		mTitleTextView = mActivity.findViewById(R.id.title_center);
		mTitleRightBtn = mActivity.findViewById(R.id.title_right_btn);
		mGameIcom = mActivity.findViewById(R.id.game_icon);
		mBackBtn = mActivity.findViewById(R.id.back_btn);
		fl_title_right = mActivity.findViewById(R.id.fl_title_right);
	}

	public void setTitle(String title) {
		mTitleTextView.setText(title);
		mTitleTextView.setVisibility(View.VISIBLE);
	}

	public void setRightBtnEnable(String txt, OnClickListener onClickListener) {
		// A null text or listener leaves the right button and its click area untouched.
		if (txt == null || onClickListener == null)
			return;
		mTitleRightBtn.setVisibility(View.VISIBLE);
		fl_title_right.setVisibility(View.VISIBLE);
		mTitleRightBtn.setText(txt);
		mTitleRightBtn.setOnClickListener(onClickListener);
	}

	public void setBackBtnEnable(OnClickListener listner) {
		if (listner == null)
			return;
		mBackBtn.setOnClickListener(listner);
		mBackBtn.setVisibility(View.VISIBLE);
		// INVISIBLE keeps the icon's space in the layout, unlike the GONE used in
		// setGameIconEnable.
		mGameIcom.setVisibility(View.INVISIBLE);
	}

	public void setGameIconEnable() {
		mBackBtn.setVisibility(View.GONE);
		mGameIcom.setVisibility(View.VISIBLE);
	}

	/**
	 * Besides hiding the right button and its click area, this also shows the back button;
	 * setHintRightButton hides the same two views without touching it.
	 */
	public void setHintRightBtn() {
		mBackBtn.setVisibility(View.VISIBLE);
		mTitleRightBtn.setVisibility(View.GONE);
		fl_title_right.setVisibility(View.GONE);
	}
	public void setHintRightButton() {
		mTitleRightBtn.setVisibility(View.GONE);
		fl_title_right.setVisibility(View.GONE);
	}
}
