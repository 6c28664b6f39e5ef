/*
 * Turns an uncaught exception into a text report, writes it to external storage when that is
 * mounted, then either exits at once or hands the report to CrashProcessor for upload. The daily
 * upload quota and the reporting switch come from the same preferences file that StartProcessor
 * fills from the server's startup response. When an upload is started, exiting is left to
 * CrashHandlerCallback, which calls exitApp on each outcome the processor reports.
 */
package com.zendalia.stategy.content.crash;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.text.format.DateFormat;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 
 * 异常处理类，处理异常信息
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "HjExceptionHandler---->";
	private Context context;
	private SharedPreferences prefs = null;

	public CrashHandler() {
	}

	/**
	 * Opens the private preferences file shared with StartProcessor; uncaughtException reads the
	 * quota and reporting flag from it, so this constructor is the one that prepares the handler
	 * for use.
	 */
	public CrashHandler(Context context) {
		this.context = context;
		prefs = this.context.getSharedPreferences("hj_Strategy_Statistics_time_setting",
				Context.MODE_PRIVATE);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		String log;

		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		// 获取异常栈信息
		StackTraceElement[] sts = ex.getStackTrace();
		// 新建一堆栈信息 将异常信息和手机型号，系统版本等信息，传递到本地保存
		StackTraceElement[] nsts = new StackTraceElement[sts.length + 3];
		System.arraycopy(sts, 0, nsts, 0, sts.length);
		nsts[nsts.length - 3] = new StackTraceElement("Android", "MODEL",
				Build.MODEL, 1);
		nsts[nsts.length - 2] = new StackTraceElement("Android", "VERSION",
				Build.VERSION.RELEASE, -1);
		nsts[nsts.length - 1] = new StackTraceElement("Android", "FINGERPRINT",
				Build.FINGERPRINT, -1);

		// Replacing the trace on the throwable itself before printing is what makes
		// printStackTrace include the device lines.
		ex.setStackTrace(nsts);
		ex.printStackTrace(pw);

		log = sw.toString();

		pw.close();
		// 存SD卡
		String state = Environment.getExternalStorageState();
		// Without mounted external storage no file is written, but the reporting step below still
		// runs.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			String fileName = Environment.getExternalStorageDirectory()
					.getPath() + "/HjException";
			saveLog(log, fileName);
		}

		// A missing quota defaults to 1, so a crash before any startup response still allows one
		// upload; zero or less skips the network and exits immediately.
		int maxRequestsOneDay = prefs.getInt(
				"hj_Strategy_Statistics_time_setting_max_request_oneday", 1);
		if (maxRequestsOneDay > 0) {

			// Stays empty when reporting is off, so a request is still sent, just with an empty
			// body.
			String reportContent = "";

			boolean reportErrorLog = prefs.getBoolean(
					"hj_Strategy_Statistics_time_setting_report_error_log",
					false);

			if (reportErrorLog) {
				try {
					// URL-encoding the report matches the form content type that CrashTask sets.
					reportContent = "error_message=" + URLEncoder.encode(log, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			CrashProcessor crashProcessor = new CrashProcessor(context, prefs,
					maxRequestsOneDay, reportContent, new CrashHandlerCallback(
							this));

			crashProcessor.execute();
		} else {
			exitApp();
		}

	}

	/**
	 * 退出应用
	 */
	final void exitApp() {
		System.exit(0);
	}

	/**
	 * 保存错误日志到SD卡
	 * 
	 * @param log
	 * @param fileName
	 */
	private void saveLog(String log, String fileName) {

		File f = new File(fileName);
		try {
			// 目录不存在 则创建目录
			if (!f.exists()) {
				// Only the last directory level is created, and its result is not checked; if it
				// is missing, opening the stream below throws an IOException that the outer catch
				// logs.
				f.mkdir();
			}
			// The file name carries the date and the time to the second, so each crash within a
			// different second gets its own file.
			fileName = fileName
					+ "/hjexception_"
					+ DateFormat.format("yyyyMMdd_kkmmss",
							System.currentTimeMillis()) + ".log";
			FileOutputStream fos = new FileOutputStream(fileName);

			OutputStreamWriter writer = new OutputStreamWriter(fos);
			BufferedWriter bufferedWriter = new BufferedWriter(writer);
			try {
				bufferedWriter.write(log);
				bufferedWriter.newLine();
			} finally {
				// Closing the buffered writer flushes the log, and the finally block runs even
				// when the write fails.
				bufferedWriter.close();
				writer.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
