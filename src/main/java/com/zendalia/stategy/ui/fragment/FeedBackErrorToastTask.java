/*
 * Runnable posted to the main thread when a feedback request fails; it shows a toast built from
 * the conect_exception string resource using the application-wide context.
 */
package com.zendalia.stategy.ui.fragment;

import com.zendalia.stategy.common.AndroidUtils;
import com.zendalia.stategy.common.ToastUtils;
import com.zendalia.stategy.global.MyApplication;
import com.tencent.game.SSGame.gl.wx.R;

class FeedBackErrorToastTask implements Runnable {

    final FeedBackLoadCallback callback;

    FeedBackErrorToastTask(FeedBackLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ToastUtils.show(MyApplication.getContext(), AndroidUtils.getString(R.string.conect_exception));
    }
}
