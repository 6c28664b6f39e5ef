/*
 * Runnable that shows a fixed thank-you message as a toast through the application context, posted
 * by the feedback callback once submission succeeds.
 */
package com.zendalia.stategy.ui.fragment;

import com.zendalia.stategy.common.ToastUtils;
import com.zendalia.stategy.global.MyApplication;

class FeedBackSuccessToastTask implements Runnable {

    final FeedBackLoadCallback callback;

    FeedBackSuccessToastTask(FeedBackLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ToastUtils.show(MyApplication.getContext(), "提交成功,感谢您提出的宝贵意见");
    }
}
