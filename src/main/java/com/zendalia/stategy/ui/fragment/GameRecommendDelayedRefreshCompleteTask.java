/*
 * Runnable that ends the pull-to-refresh indicator on the game recommendation list; the refresh
 * listener posts it one second after refusing a pull-down while downloads are listed.
 */
package com.zendalia.stategy.ui.fragment;

class GameRecommendDelayedRefreshCompleteTask implements Runnable {

    final GameRecommendRefreshListener refreshListener;

    GameRecommendDelayedRefreshCompleteTask(GameRecommendRefreshListener listener) {
        this.refreshListener = listener;
    }


    @Override
    public void run() {
        refreshListener.gameRecommendFragment.listView.onRefreshComplete();
    }
}
