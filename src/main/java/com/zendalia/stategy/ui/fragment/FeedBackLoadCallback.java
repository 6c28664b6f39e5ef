/*
 * Receives the result of a feedback submission request. On success it queues a thank-you toast on
 * the main thread, makes the fragment's submit button unclickable and closes the hosting activity;
 * on error it only queues the connection-error toast.
 */
package com.zendalia.stategy.ui.fragment;

import android.app.Activity;

import com.zendalia.stategy.common.AndroidUtils;
import com.zendalia.stategy.content.callback.RequestCallback;

class FeedBackLoadCallback implements RequestCallback {

    final FeedBackFragment feedBackFragment;

    FeedBackLoadCallback(FeedBackFragment fragment) {
        this.feedBackFragment = fragment;
    }

    @Override
    public void onSuccess() {
        AndroidUtils.postToMainThread(new FeedBackSuccessToastTask(this));
        feedBackFragment.submitButton.setClickable(false);
        // A screen the user has already left has no activity to finish.
        Activity activity = feedBackFragment.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void onError(String errorMessage, int errorCode) {
        // errorMessage and errorCode are not used, so every failure shows the same toast.
        AndroidUtils.postToMainThread(new FeedBackErrorToastTask(this));
    }
}
