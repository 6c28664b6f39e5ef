/*
 * Click handler for the game recommendation screen's title bar that calls setGameIconEnable on the
 * supplied TitleBar and then finishes the fragment's hosting activity, the same steps as the
 * feedback screen's listener.
 */
package com.zendalia.stategy.ui.fragment;

import android.view.View;

import com.zendalia.stategy.ui.view.hodler.TitleBar;

class GameRecommendTitleBarClickListener implements View.OnClickListener {

    final GameRecommendFragment gameRecommendFragment;
    final TitleBar titleBar;

    GameRecommendTitleBarClickListener(GameRecommendFragment fragment,
                                       TitleBar titleBar) {
        this.gameRecommendFragment = fragment;
        this.titleBar = titleBar;
    }

    @Override
    public void onClick(View view) {
        titleBar.setGameIconEnable();
        gameRecommendFragment.getActivity().finish();
    }
}
