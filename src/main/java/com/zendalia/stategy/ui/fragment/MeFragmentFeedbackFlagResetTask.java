/*
 * TimerTask that sets MeFragment.feedbackOpened back to false when its timer fires; it runs on the
 * timer's own thread, not the main thread.
 */
package com.zendalia.stategy.ui.fragment;

import java.util.TimerTask;

/**
 * Timer task that clears feedbackOpened so the feedback entry can be opened again.
 */
class MeFragmentFeedbackFlagResetTask extends TimerTask {

    final MeFragment meFragment;

    MeFragmentFeedbackFlagResetTask(MeFragment fragment) {
        this.meFragment = fragment;
    }

    @Override
    public void run() {
        this.meFragment.feedbackOpened = false;
    }
}
