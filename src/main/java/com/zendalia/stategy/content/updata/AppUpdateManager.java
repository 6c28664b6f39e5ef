/*
 * Downloads an update apk and shows its progress in the notification shade. download() sets
 * isUpdating, may show a blocking wait dialog, and starts the HttpUtils transfer into the file
 * from ApkDownloadHelper. Progress callbacks rebuild one notification under notifyId. Both
 * outcomes go through finish(); after it, success opens the installer and failure shows the
 * network-error toast.
 */
package com.zendalia.stategy.content.updata;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zendalia.stategy.common.PrefsUtils;
import com.zendalia.stategy.common.ToastUtils;
import com.zendalia.stategy.content.ApkDownloadHelper;
import com.zendalia.stategy.ui.view.dialog.WaitDialog4Updat;

import java.io.File;

/**
 * 下载新版本：通知栏显示进度，下载完成后安装；强制更新时等待框盖住应用直到下载结束
 */
public class AppUpdateManager {

    private static final String CHANNEL_ID = "update";
    /** 下载进行中为 true */
    public static boolean isUpdating = false;
    private static AppUpdateManager instance = null;
    private Context context;
    private NotificationManager notificationManager;

    public static AppUpdateManager getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's context is used; later calls return the same instance and
            // ignore their argument.
            instance = new AppUpdateManager(context);
        }
        return instance;
    }

    private AppUpdateManager(Context context) {
        // Keeping the application context stops the singleton from holding on to an Activity.
        this.context = context.getApplicationContext();
        notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 a notification needs an existing channel; creating one with an ID that
            // already exists changes nothing.
            notificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_LOW));
        }
    }

    /**
     * 在主线程调用，回调也在主线程
     */
    public void download(String url, final int notifyId, final String name) {
        isUpdating = true;
        final ApkDownloadHelper helper = new ApkDownloadHelper(context);
        // The dialog appears only when the preference is_compel_update holds 1; the default of -1
        // covers an absent value.
        final WaitDialog4Updat waitDialog = PrefsUtils.getInt(context, "is_compel_update", -1) == 1
                ? new WaitDialog4Updat() : null;
        if (waitDialog != null) {
            waitDialog.show();
        }
        HttpUtils http = new HttpUtils("Mozilla/5.0 (Windows NT 6.1; rv:6.0.2) Gecko/20100101 Firefox/6.0.2");
        http.download(url, helper.getApkFile(name).getAbsolutePath(), true, true, new RequestCallBack<File>() {
            @Override
            public void onStart() {
                notifyProgress(notifyId, name, 0);
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // Without a content length the total is unknown and the progress stays as it was.
                if (total > 0) {
                    // Double division avoids integer truncation: 500,000 of 2,000,000 bytes gives
                    // 25, and the final cast turns 99.9 into 99.
                    notifyProgress(notifyId, name, (int) (((double) current / total) * 100));
                }
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                // Cleanup runs first, so the ongoing notification and the dialog are gone by the
                // time the installer opens.
                finish(notifyId, waitDialog);
                helper.install(responseInfo.result, context);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                finish(notifyId, waitDialog);
                ToastUtils.showNetworkError(context);
            }
        });
    }

    private void notifyProgress(int notifyId, String name, int percent) {
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
        // setOngoing stops the user from swiping the notification away, so only finish() removes
        // it.
        builder.setSmallIcon(android.R.drawable.stat_sys_download).setContentTitle(name)
                .setContentText(percent + "%").setProgress(100, percent, false).setOngoing(true);
        // Reusing notifyId replaces the previous notification instead of adding a new one.
        notificationManager.notify(notifyId, builder.build());
    }

    private void finish(int notifyId, WaitDialog4Updat waitDialog) {
        isUpdating = false;
        notificationManager.cancel(notifyId);
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
    }
}
