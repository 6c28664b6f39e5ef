/*
 * Runnable that ends the refresh indicator of ListInfoFragment's list and then shows a fixed
 * no-more-data toast through the application context.
 */
package com.zendalia.stategy.ui.fragment;

import com.zendalia.stategy.common.ToastUtils;
import com.zendalia.stategy.global.MyApplication;

class ListInfoNoMoreDataTask implements Runnable {

    final ListInfoFragment listInfoFragment;

    ListInfoNoMoreDataTask(ListInfoFragment fragment) {
        this.listInfoFragment = fragment;
    }

    @Override
    public void run() {
        listInfoFragment.listView.onRefreshComplete();
        ToastUtils.show(MyApplication.getContext(),
                "没有更多数据了!");
    }
}
