/*
 * TimerTask that sets MeFragment.collectOpened back to false when its timer fires; it runs on the
 * timer's own thread, not the main thread.
 */
package com.zendalia.stategy.ui.fragment;

import java.util.TimerTask;

/**
 * Timer task that clears collectOpened so the collect entry can be opened again.
 */
class MeFragmentCollectFlagResetTask extends TimerTask {

    final MeFragment meFragment;

    MeFragmentCollectFlagResetTask(MeFragment fragment) {
        this.meFragment = fragment;
    }

    @Override
    public void run() {
        this.meFragment.collectOpened = false;
    }
}
