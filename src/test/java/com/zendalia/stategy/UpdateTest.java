/*
 * Drives update checks on MainActivity under Robolectric against the stub server. Each check is
 * started either by clicking the check row on the "me" tab or by calling
 * UpdateManager.checkUpdateAuto directly. Results are read from the latest shown dialog, from
 * toasts, from the server's checkupdate and updateerror records, and from the preference files
 * that hold the config interval and the last successful check time. AppUpdateManager.isUpdating is
 * a static flag: the tests wait for it to drop as the end of a download, and one test sets it
 * directly to lock the row.
 */
package com.zendalia.stategy;

import static com.zendalia.stategy.AppTestSupport.settle;
import static com.zendalia.stategy.AppTestSupport.startServer;
import static com.zendalia.stategy.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tencent.game.SSGame.gl.wx.R;
import com.zendalia.stategy.common.PrefsUtils;
import com.zendalia.stategy.common.StrategyConstants;
import com.zendalia.stategy.content.updata.AppUpdateManager;
import com.zendalia.stategy.content.updata.UpdateManager;
import com.zendalia.stategy.ui.activity.MainActivity;
import com.zendalia.stategy.ui.view.dialog.UpdataDialog;
import com.zendalia.stategy.ui.view.dialog.WaitDialog4Updat;

import java.io.File;
import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The update check (automatic, manual, forced), the update download and the error report. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

	/**
	 * The message the dialog must show for the server's default newer version, including the
	 * trailing newline.
	 */
	private static final String FEATURES = "1.新增赛车图鉴\n2.攻略列表支持下拉刷新\n3.修复若干问题\n";
	private StubServer server;
	private Application app;

	@Before
	public void setUp() {
		server = startServer();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void manualCheckWhenCurrentShowsLatestVersion() {
		// Matches the vcode the app sends, so the server reports no newer version.
		server.setLatestVersion("2.0.3");
		startMain().findViewById(R.id.rl_check_updata).performClick();
		Dialog dialog = waitForUpdateDialog();
		assertEquals("当前已是最新版本", text(dialog, R.id.tv_is_version));
		assertEquals(View.GONE, dialog.findViewById(R.id.ll_dialog_two_btn).getVisibility());
		assertEquals("2.0.3", server.records("checkupdate").get(0).get("vcode"));
	}

	@Test
	public void newVersionListsFeaturesAndItsDownloadIsInstalled() {
		MainActivity main = startMain();
		main.findViewById(R.id.rl_check_updata).performClick();
		Dialog dialog = waitForUpdateDialog();
		assertEquals("发现新版本，是否更新？", text(dialog, R.id.tv_is_version));
		assertEquals(FEATURES, text(dialog, R.id.tv_dialog_message));

		// btn_dialog_no is the update button, which the forced dialog labels 立即更新. The click
		// closes the dialog and sets isUpdating before it returns.
		dialog.findViewById(R.id.btn_dialog_no).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(AppUpdateManager.isUpdating);
		// The flag drops when the download ends, and only then are the file and the installer
		// checked.
		waitUntil("the update download", () -> !AppUpdateManager.isUpdating);
		File apk = new File(Environment.getExternalStorageDirectory(),
				StrategyConstants.DOWNLOAD_DIR + "/com.tencent.game.SSGame.gl.wx-2.1.0.apk");
		assertEquals(65536, apk.length());
		// The installer intent is started from the application, so it is read from the
		// application's shadow rather than the activity's.
		Intent install = shadowOf(app).getNextStartedActivity();
		assertNotNull("the package installer started", install);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getAbsolutePath(), install.getData().getPath());
	}

	@Test
	public void automaticCheckFollowsConfigIntervalAndForcedFlag() {
		MainActivity main = startMain();
		settle(300);
		// A check that should not happen cannot be waited for. With no interval stored, the start
		// of MainActivity sends none.
		assertEquals("no check before a config interval is stored", 0, server.records("checkupdate").size());

		configPrefs().edit().putLong(StrategyConstants.TIME_SETTING_REQUEST_INTERVAL_KEY, 3600000L).commit();
		UpdateManager manager = UpdateManager.getInstance(main);
		manager.checkUpdateAuto();
		waitUntil("the automatic check's dialog", () -> ShadowDialog.getLatestDialog() instanceof UpdataDialog);
		assertEquals(FEATURES, text(ShadowDialog.getLatestDialog(), R.id.tv_dialog_message));
		// A successful check saves its time, and the later calls are measured against it.
		long lastSuccess = settingsPrefs().getLong(StrategyConstants.UPDATE_REQ_SUCC_TIME_KEY, 0);
		assertTrue(lastSuccess > 0);

		manager.checkUpdateAuto();
		settle(300);
		assertEquals("not again within three days", 1, server.records("checkupdate").size());

		// Moving the saved time back three days and one second puts the next call past the
		// three-day window.
		settingsPrefs().edit().putLong(StrategyConstants.UPDATE_REQ_SUCC_TIME_KEY,
				lastSuccess - TimeUnit.DAYS.toMillis(3) - 1000).commit();
		manager.checkUpdateAuto();
		waitUntil("a check three days later", () -> server.records("checkupdate").size() == 2);

		// Waiting for the second check's time to be saved leaves a fresh time behind. The third
		// check can then only come from the forced flag.
		waitUntil("the time saved", () -> settingsPrefs().getLong(StrategyConstants.UPDATE_REQ_SUCC_TIME_KEY, 0) >= lastSuccess);
		PrefsUtils.put(app, "is_compel_update", 1);
		manager.checkUpdateAuto();
		waitUntil("a forced check at once", () -> server.records("checkupdate").size() == 3);
	}

	@Test
	public void forcedUpdateCoversTheAppWhileDownloadingAndCancelLeavesIt() {
		// Set before MainActivity starts, so the forced dialog appears with no click.
		PrefsUtils.put(app, "is_compel_update", 1);
		MainActivity main = startMain();
		Dialog dialog = waitForUpdateDialog();
		assertEquals("退出应用", text(dialog, R.id.btn_dialog_yes));
		assertEquals("立即更新", text(dialog, R.id.btn_dialog_no));
		assertEquals(View.GONE, dialog.findViewById(R.id.iv_dilog_close).getVisibility());
		// A forced dialog can't be closed: the close icon is hidden and back is ignored.
		assertFalse(shadowOf(dialog).isCancelable());

		dialog.findViewById(R.id.btn_dialog_no).performClick();
		// Starting the forced download shows a wait dialog over the app, which must close once the
		// download ends.
		Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(wait instanceof WaitDialog4Updat);
		assertTrue(wait.isShowing());
		waitUntil("the update download", () -> !AppUpdateManager.isUpdating);
		assertFalse(wait.isShowing());

		UpdateManager.getInstance(main).checkUpdateAuto();
		// btn_dialog_yes is labelled 退出应用 in this dialog, and clicking it finishes MainActivity.
		waitForUpdateDialog().findViewById(R.id.btn_dialog_yes).performClick();
		assertTrue(main.isFinishing());
	}

	@Test
	public void failedCheckIsReportedAndToldToTheUser() {
		MainActivity main = startMain();
		View row = main.findViewById(R.id.rl_check_updata);
		// The next checkupdate answer is a 200 whose body is not JSON, which must be reported and
		// shown as a network error.
		server.answerNext("/apk/report/checkupdate", 200, "not json");
		row.performClick();
		waitUntil("the error report", () -> server.records("updateerror").size() == 1);
		waitUntil("the toast", () -> ShadowToast.showedToast("网络异常,请检查网络"));
		assertEquals("an error saves no check time", 0,
				settingsPrefs().getLong(StrategyConstants.UPDATE_REQ_SUCC_TIME_KEY, 0));

		// Advancing 1 s lets the page refresh so the row accepts the next click, as the lock test
		// below shows.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		server.answerNext("/apk/report/checkupdate", 500, "");
		row.performClick();
		waitUntil("the second error report", () -> server.records("updateerror").size() == 2);

		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// Clears earlier toasts, so the wait sees the toast from this third check.
		ShadowToast.reset();
		serverDown();
		row.performClick();
		waitUntil("the toast with the server down", () -> ShadowToast.showedToast("网络异常,请检查网络"));
	}

	@Test
	public void checkRowIsLockedWhileCheckingOrUpdating() {
		server.setLatestVersion("2.0.3");
		View row = startMain().findViewById(R.id.rl_check_updata);
		// The second of two quick clicks must not start another check. The count of 2 after the
		// later click proves only one check came from this pair.
		row.performClick();
		row.performClick();
		waitForUpdateDialog();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		row.performClick();
		waitUntil("a check after the page's refresh", () -> server.records("checkupdate").size() == 2);

		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// Setting the static flag directly locks the row. The click only shows a toast and sends
		// no check.
		AppUpdateManager.isUpdating = true;
		row.performClick();
		assertEquals("正在更新!", ShadowToast.getTextOfLatestToast());
		settle(300);
		assertEquals(2, server.records("checkupdate").size());
	}

	private MainActivity startMain() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioButton) main.findViewById(R.id.rb_me_tab)).setChecked(true);
		return main;
	}

	private static Dialog waitForUpdateDialog() {
		// An earlier dialog can remain the latest one, so it must be both an UpdataDialog and
		// showing.
		waitUntil("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof UpdataDialog
				&& ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	/** The stub server stops; the data host still leads to its closed port. */
	private void serverDown() {
		String port = String.valueOf(server.port());
		server.stop();
		System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
		System.setProperty("http.proxyPort", port);
	}

	private SharedPreferences configPrefs() {
		return app.getSharedPreferences(StrategyConstants.TIME_SETTING_KEY, Context.MODE_PRIVATE);
	}

	private SharedPreferences settingsPrefs() {
		return app.getSharedPreferences(StrategyConstants.SETTINGS_NAME_KEY, Context.MODE_PRIVATE);
	}

	private static String text(Dialog dialog, int id) {
		TextView view = dialog.findViewById(id);
		// Fails clearly when the id is missing, instead of throwing NullPointerException on
		// getText.
		assertNotNull(view);
		return view.getText().toString();
	}
}
