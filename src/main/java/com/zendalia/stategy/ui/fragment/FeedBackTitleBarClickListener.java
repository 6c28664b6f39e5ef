/*
 * Click handler for the feedback screen's title bar: it calls setGameIconEnable on the given
 * TitleBar first and then finishes the fragment's activity, so the bar is updated before the
 * screen closes.
 */
package com.zendalia.stategy.ui.fragment;

import android.view.View;

import com.zendalia.stategy.ui.view.hodler.TitleBar;

class FeedBackTitleBarClickListener implements View.OnClickListener {

    final FeedBackFragment feedBackFragment;
    final TitleBar titleBar;

    FeedBackTitleBarClickListener(FeedBackFragment fragment,
                                  TitleBar titleBar) {
        this.feedBackFragment = fragment;
        this.titleBar = titleBar;
    }

    @Override
    public void onClick(View view) {
        titleBar.setGameIconEnable();
        feedBackFragment.getActivity().finish();
    }
}
