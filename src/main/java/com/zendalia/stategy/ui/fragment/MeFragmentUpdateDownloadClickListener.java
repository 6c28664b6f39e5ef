package com.zendalia.stategy.ui.fragment;

import android.os.SystemClock;
import android.view.View;

import com.zendalia.stategy.content.updata.AppUpdateManager;
import com.zendalia.stategy.content.updata.HjAppUpdateInfo;
import com.zendalia.stategy.ui.activity.BaseActivity;
import com.zendalia.stategy.ui.view.dialog.UpdataDialog;

/**
 * Starts downloading the update described by updateInfo, then dismisses the dialog.
 */
class MeFragmentUpdateDownloadClickListener implements View.OnClickListener {

    final MeFragment meFragment;
    final HjAppUpdateInfo updateInfo;
    final UpdataDialog dialog;

    MeFragmentUpdateDownloadClickListener(MeFragment fragment, HjAppUpdateInfo hjInfo, UpdataDialog dialog) {
        this.meFragment = fragment;
        this.updateInfo = hjInfo;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Built from the current activity, not the fragment, so that context is what the manager
        // receives.
        AppUpdateManager mHjAppUpdateManager =
                AppUpdateManager.getInstance(BaseActivity.getCurrent());
        mHjAppUpdateManager.download(
                updateInfo.getList()
                        .getUpdate_url(),
                (int) SystemClock.currentThreadTimeMillis(),
                updateInfo.getList()
                        .getGame_name());
        dialog.dismiss();
    }
}
