/*
 * Runnable that ends the recommendation list's refresh indicator, posted with a one-second delay
 * after a pull from the end finds the footer disabled.
 */
package com.zendalia.stategy.ui.fragment;

class GameRecommendRefreshCompleteTask implements Runnable {

    final GameRecommendRefreshListener refreshListener;

    GameRecommendRefreshCompleteTask(GameRecommendRefreshListener listener) {
        this.refreshListener = listener;
    }

    @Override
    public void run() {
        refreshListener.gameRecommendFragment.listView.onRefreshComplete();
    }
}
