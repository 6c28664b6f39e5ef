/*
 * Decides what a pull gesture on the game recommendation list does. A pull from the end loads the
 * next page when the footer is enabled, otherwise it toasts that there is no more data. A pull
 * from the start is refused while RecommendAdapter.downloadingNames is non-empty; otherwise it
 * resets to page 1 and reloads. Each refusal ends the refresh indicator, after a one-second delay
 * or at once.
 */
package com.zendalia.stategy.ui.fragment;

import android.widget.ListView;

import com.zendalia.stategy.common.AndroidUtils;
import com.zendalia.stategy.common.ToastUtils;
import com.zendalia.stategy.global.MyApplication;
import com.zendalia.stategy.ui.adapter.RecommendAdapter;
import com.zendalia.stategy.ui.pulltorefresh.library.PullToRefreshBase;

class GameRecommendRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final GameRecommendFragment gameRecommendFragment;

    GameRecommendRefreshListener(GameRecommendFragment fragment) {
        this.gameRecommendFragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshBase) {
        if (refreshBase.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
            if (refreshBase.isFooterEnabled()) {
                // The page is advanced before reload, so page 2 becomes 3 and reload fetches the
                // following page.
                gameRecommendFragment.page++;
                gameRecommendFragment.reload();
            } else {
                ToastUtils.show(MyApplication.getContext(), "没有更多数据了!");
                AndroidUtils.postToMainThreadDelayed(new GameRecommendRefreshCompleteTask(this), 1000);
            }
        } else {
            if (RecommendAdapter.downloadingNames.size() > 0) {
                ToastUtils.show(MyApplication.getContext(), "正在下载,请稍后刷新!");
                AndroidUtils.postToMainThreadDelayed(new GameRecommendDelayedRefreshCompleteTask(this), 1000);
            } else {
                if (refreshBase.isHeaderEnabled()) {
                    gameRecommendFragment.page = 1;
                    // Re-enables the footer so paging from the end works again after a reset to
                    // page 1.
                    gameRecommendFragment.listView.setFooterEnabled(true);
                    gameRecommendFragment.reload();
                } else {
                    gameRecommendFragment.listView.onRefreshComplete();
                }
            }
        }
    }
}
