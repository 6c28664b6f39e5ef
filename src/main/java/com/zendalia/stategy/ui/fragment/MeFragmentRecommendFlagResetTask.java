/*
 * TimerTask that sets MeFragment.recommendOpened back to false when its timer fires; it runs on
 * the timer's own thread, not the main thread.
 */
package com.zendalia.stategy.ui.fragment;

import java.util.TimerTask;

/**
 * Timer task that clears recommendOpened so the recommend entry can be opened again.
 */
class MeFragmentRecommendFlagResetTask extends TimerTask {

    final MeFragment meFragment;

    MeFragmentRecommendFlagResetTask(MeFragment fragment) {
        this.meFragment = fragment;
    }

    @Override
    public void run() {
        this.meFragment.recommendOpened = false;
    }
}
