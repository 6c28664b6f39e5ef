/*
 * Receives the outcome of one update check and turns it into state on the shared UpdateManager and
 * messages on its handler. Manual checks also report "already latest" (what 4) and network errors
 * (what 3) to the UI; automatic checks stay silent in those cases. A found update or no update
 * records the check time, while an error instead sends an error report.
 */
package com.zendalia.stategy.content.updata;

import android.os.Message;
import android.text.TextUtils;

import com.zendalia.stategy.common.AndroidUtils;
import com.tencent.game.SSGame.gl.wx.R;

class UpdateCheckListener implements UpdateListener {

    final UpdateManager manager;
    final String updateType;

    UpdateCheckListener(UpdateManager manager, String type) {
        this.manager = manager;
        this.updateType = type;
    }

    @Override
    public void onNoUpdate() {
        if(TextUtils.equals(UpdateRequestProcessor.TYPE_MANUAL, updateType)) {
            this.manager.notifyUser = false;
            // 手动更新没有新的版本,发送此消息提示已经是最新版本
            Message msg = manager.handler.obtainMessage(4, AndroidUtils.getString(R.string.me_no_version));
            manager.handler.sendMessage(msg);
        }
        // Runs for both manual and automatic checks, so either kind restarts the three-day
        // automatic interval.
        manager.saveUpdateTime();
    }

    @Override
    public void onUpdateAvailable(HjAppUpdateInfo info) {
        // UpdateManager.notifyUpdateResult reads the type to choose message code 0 (manual) or 1
        // (automatic).
        manager.notifyUser = true;
        manager.updateInfo = info;
        this.manager.notifyUpdateResult(manager.context, info, updateType);
        manager.saveUpdateTime();
    }

    @Override
    public void onError() {
        // The check time is not saved on this path, so a failed check does not hold back the next
        // automatic check.
        new UpdateStatisticsProcessor(manager.context).execute();// 更新请求失败,请求服务器上报异常信息
        if(TextUtils.equals(UpdateRequestProcessor.TYPE_MANUAL, updateType)) {
            // 手动更新时通知界面网络异常
            Message msg = manager.handler.obtainMessage(3, AndroidUtils.getString(R.string.me_no_version));
            manager.handler.sendMessage(msg);
        }
    }

}
