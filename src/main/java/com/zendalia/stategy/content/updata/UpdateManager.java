/*
 * Runs app update checks and routes their results to the MeFragment screen. A process-wide
 * instance starts a check manually, or automatically when compel update is flagged or enough time
 * has passed. UpdateRequestProcessor performs the check, and UpdateCheckListener writes the result
 * back into updateInfo and notifyUser and posts a coded message to handler. UpdateHandler, on the
 * looper of the thread that created the instance, calls MeFragment. One second later
 * postDelayedRefresh clears the fragment's updating state.
 */
package com.zendalia.stategy.content.updata;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.zendalia.stategy.common.PrefsUtils;
import com.zendalia.stategy.common.ToastUtils;
import com.zendalia.stategy.content.config.ConfigStore;
import com.zendalia.stategy.ui.fragment.MeFragment;
import com.zendalia.stategy.ui.view.dialog.UpdataDialog;

/**
 * 
 * 更新管理类
 */
public class UpdateManager {

    /**
     * Three days in milliseconds.
     */
    private static final long updateIntervalMillis = 3 * 24 * 60 * 60 * 1000L;// 自动更新周期
    /**
     * Created by the first getInstance call and kept for the process; later calls ignore their
     * context argument.
     */
    private static UpdateManager instance = null;
    /**
     * The last update reported as available, written by UpdateCheckListener.
     */
    HjAppUpdateInfo updateInfo;
    private UpdataDialog updateDialog;
    MeFragment meFragment;
    private SharedPreferences prefs = null;
    /**
     * Passed to MeFragment.showUpdate; UpdateCheckListener sets it true when an update is found
     * and false when a manual check finds none.
     */
    boolean notifyUser = true;
    /**
     * The application context of the first getInstance argument, so the singleton holds no
     * activity.
     */
    Context context;
    /**
     * Receives message codes 0, 1, 3 and 4. After setHandler replaces it, UpdateHandler no longer
     * gets these messages, and postDelayedRefresh posts to the new handler.
     */
    Handler handler;

    public static UpdateManager getInstance(Context context) {
        if (instance == null) {
            instance = new UpdateManager(context);
        }
        return instance;
    }

    private UpdateManager(Context context) {
        this.context = context.getApplicationContext();
        // Looper.myLooper() is the calling thread's looper, so the first getInstance call must
        // come from a thread that has one; with a null looper the Handler constructor throws.
        handler = new UpdateHandler(Looper.myLooper(), this.context);
        prefs = this.context.getSharedPreferences("hj_Strategy_settings", Context.MODE_PRIVATE);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setMeFragment(MeFragment fragment) {
        meFragment = fragment;
    }

    /**
     * 功能：获得上次更新成功的时间戳
     */
    private long getLastUpdateTime() {
        // 0 when no check has ever been saved, so the elapsed-time test below passes on first use.
        return prefs.getLong("hj_wanka_upd_req_succ_time", 0L);
    }

    /**
     * 功能：查询是否需要进行自动更新
     */
    private boolean needsAutoUpdate() {
        // Example: is_compel_update equal to 1 forces a check whatever the time. Otherwise a
        // config time of 0 or less disables it. With a positive config time and a last check 4
        // days ago, 4 days > 3 days gives true. The config value only switches the check on; the
        // interval is always three days.
        long requestInterval = new ConfigStore(context).getConfigTime();
        return PrefsUtils.getInt(context, "is_compel_update", -1) == 1
                || requestInterval > 0 && System.currentTimeMillis() - this.getLastUpdateTime() > updateIntervalMillis;
    }

    /**
     * 功能：根据配置，加载新版本, 不提示用户当前已经是最新
     */
    public void checkUpdateAuto() {
        if (this.needsAutoUpdate()) {
            this.requestUpdate(UpdateRequestProcessor.TYPE_AUTO);
        }
    }

    /**
     * 功能：加载新版本, 提示用户当前已经是最新
     */
    public void checkUpdateManual() {
        this.requestUpdate(UpdateRequestProcessor.TYPE_MANUAL);
    }

    /**
     * 功能：请求更新信息
     */
    private void requestUpdate(String type) {
        // The listener carries the type, so its callbacks know whether to report "already latest"
        // and errors to the UI.
        new UpdateRequestProcessor(context, type, new UpdateCheckListener(this, type)).execute();
    }

    /**
     * 功能：发送通知UI线程更新状态
     */
    final void notifyUpdateResult(Context context, HjAppUpdateInfo info, String type) {
        // Null info, or a type other than manu or auto, sends nothing.
        if (info != null && TextUtils.equals(UpdateRequestProcessor.TYPE_MANUAL, type)) {// 手动更新,并且有新的包
            Message message = handler.obtainMessage(0, info);
            handler.sendMessage(message);
        } else if (info != null && TextUtils.equals(UpdateRequestProcessor.TYPE_AUTO, type)) {// 自动更新,并且有新的包
            Message message = handler.obtainMessage(1, info);
            handler.sendMessage(message);
        }
    }

    /**
     * 功能：保存已经成功请求更新的时间
     */
    final void saveUpdateTime() {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putLong("hj_wanka_upd_req_succ_time", System.currentTimeMillis());
        // commit writes synchronously on the calling thread.
        editor.commit();
    }

    /**
     * An inner class, so it reads the manager's current meFragment and notifyUser when each
     * message arrives.
     */
    class UpdateHandler extends Handler {
        private Context context;

        public UpdateHandler(Looper looper, Context context) {
            super(looper);
            this.context = context;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                // Each message is dropped while no MeFragment is set, except code 3, whose toast
                // still shows.
                switch (msg.what) {
                case 0:// 手动更新，有新的包
                    HjAppUpdateInfo manualInfo = (HjAppUpdateInfo) msg.obj;
                    if (meFragment != null) {
                        meFragment.showUpdate(manualInfo, notifyUser);
                        postDelayedRefresh();
                    }
                    break;
                case 1:// 自动更新,有新的包
                    HjAppUpdateInfo autoInfo = (HjAppUpdateInfo) msg.obj;
                    if (meFragment != null) {
                        meFragment.showUpdate(autoInfo, notifyUser);
                        postDelayedRefresh();
                    }
                    break;
                case 4:// 已是最新版本
                    if (meFragment != null) {
                        meFragment.showUpdateDialog();
                        postDelayedRefresh();
                    }
                    break;
                case 3:// 手动更新 网络异常
                    // Uses the manager's application context, not the handler's own field.
                    ToastUtils.show(UpdateManager.this.context, "网络异常,请检查网络");
                    if (meFragment != null) {
                        postDelayedRefresh();
                    }
                    break;
                }
            }
        }

    }

    /**
     * The runnable runs one second later on handler and re-reads meFragment then, so a fragment
     * cleared in the meantime is skipped.
     */
    public void postDelayedRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (meFragment != null) {
                    meFragment.setUpdating(false);
                }
            }
        }, 1000L);
    }

}
