/*
 * Maps a name to an apk file under DOWNLOAD_DIR on external storage, and hands a finished file to
 * the system installer.
 */
package com.zendalia.stategy.content;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.zendalia.stategy.common.StrategyConstants;

import java.io.File;

/**
 * 下载的apk文件位置及安装
 */
public class ApkDownloadHelper {

	public ApkDownloadHelper(Context context) {
	}

	/**
	 * 外部存储 DOWNLOAD_DIR 下的 name.apk，目录不存在时创建
	 */
	public File getApkFile(String name) {
		File dir = new File(Environment.getExternalStorageDirectory(), StrategyConstants.DOWNLOAD_DIR);
		// If the folder already exists, it is left as it is.
		dir.mkdirs();
		// The name "game" gives DOWNLOAD_DIR/game.apk; a name that already ends in .apk gets a
		// second suffix.
		return new File(dir, name + ".apk");
	}

	/**
	 * 调用系统安装程序安装apk
	 */
	public void install(File file, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		// context 可能是 Application
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
