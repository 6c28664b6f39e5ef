/*
 * Starts an app update download when the dialog's download button is tapped, then dismisses the
 * dialog. The URL and game name come from the update info's list entry, and the download runs
 * through the AppUpdateManager obtained for the current activity.
 */
package com.zendalia.stategy.ui.fragment;

import android.os.SystemClock;
import android.view.View;

import com.zendalia.stategy.content.updata.AppUpdateManager;
import com.zendalia.stategy.content.updata.HjAppUpdateInfo;
import com.zendalia.stategy.ui.activity.BaseActivity;
import com.zendalia.stategy.ui.view.dialog.UpdataDialog;

class MeFragmentUpdateDownloadClickListener implements View.OnClickListener {

    final MeFragment meFragment;
    final HjAppUpdateInfo updateInfo;
    final UpdataDialog dialog;

    MeFragmentUpdateDownloadClickListener(MeFragment fragment, HjAppUpdateInfo updateInfo, UpdataDialog dialog) {
        this.meFragment = fragment;
        this.updateInfo = updateInfo;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        AppUpdateManager updateManager =
                AppUpdateManager.getInstance(BaseActivity.getCurrent());
        // The int argument is the calling thread's CPU time in milliseconds narrowed from long to
        // int.
        updateManager.download(
                updateInfo.getList()
                        .getUpdate_url(),
                (int) SystemClock.currentThreadTimeMillis(),
                updateInfo.getList()
                        .getGame_name());
        dialog.dismiss();
    }
}
