/*
 * Robolectric tests of the app's uncaught-exception path. Each test throws on a fresh thread, then
 * checks four things: the stub server's recorded apkcrash requests, the log file in HjException on
 * emulated external storage, the remaining quota in shared preferences, and the ExitCounter
 * shadow's count. The crash package is listed for instrumentation so that the shadow can replace
 * CrashHandler.exitApp. setUp resets the app and the counter and mounts external storage before
 * every test.
 */
package com.zendalia.stategy;

import static com.zendalia.stategy.AppTestSupport.settle;
import static com.zendalia.stategy.AppTestSupport.startServer;
import static com.zendalia.stategy.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.zendalia.stategy.common.StrategyConstants;
import com.zendalia.stategy.content.crash.CrashHandler;
import com.zendalia.stategy.content.startup.StartProcessor;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.StubServer;

/**
 * An uncaught exception is logged on external storage and reported within the daily quota.
 * The handler ends the process with System.exit, which would end the test run: here that exit is
 * only counted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.zendalia.stategy.content.crash", shadows = CrashTest.ExitCounter.class)
public class CrashTest {

	/** Counts the handler's exits instead of ending the JVM. */
	@Implements(value = CrashHandler.class, isInAndroidSdk = false)
	public static class ExitCounter {
		/**
		 * volatile because the handler may count on another thread while the test thread polls it.
		 */
		static volatile int exits;

		@Implementation
		protected void exitApp() {
			// Replaces the real exit, so the JVM keeps running and a later crash in the same test
			// is still handled.
			exits++;
		}
	}

	private StubServer server;
	private Application app;
	private SharedPreferences config;

	@Before
	public void setUp() {
		server = startServer();
		app = RuntimeEnvironment.getApplication();
		// The preferences file that quota() reads.
		config = app.getSharedPreferences(StrategyConstants.TIME_SETTING_KEY, Context.MODE_PRIVATE);
		ExitCounter.exits = 0;
		// Mounted storage is needed for the log file that readLog expects.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void crashIsLoggedAndReportedWithinTheDailyQuota() throws Exception {
		// quota() reads 1 while nothing is stored, so 3 means the start-up run has stored a quota.
		new StartProcessor(app).execute();
		waitUntil("the start-up config", () -> quota() == 3);

		crash("赛道崩溃");
		String log = readLog();
		assertTrue(log, log.startsWith("java.lang.IllegalStateException: 赛道崩溃"));
		// The log must also hold the device-model line after the stack trace.
		assertTrue(log, log.contains("at Android.MODEL"));

		waitUntil("the crash report", () -> server.records("apkcrash").size() == 1);
		Map<String, String> report = server.records("apkcrash").get(0);
		// Trimmed on both sides, so only the leading and trailing whitespace may differ between
		// the file and the posted error_message.
		assertEquals(log.trim(), report.get("error_message").trim());
		// One report lowers the quota from 3 to 2, and the counted exit comes with it.
		waitUntil("the quota lowered and the app left", () -> quota() == 2 && ExitCounter.exits == 1);
	}

	@Test
	public void beforeAnyConfigOneEmptyReportThenNoneAtZeroQuota() throws Exception {
		// Nothing stored yet, so the quota reads the default 1; after this one report it drops to
		// 0.
		crash("first");
		waitUntil("the report", () -> server.records("apkcrash").size() == 1);
		assertFalse("no error log without the server's flag", server.records("apkcrash").get(0).containsKey("body"));
		waitUntil("the quota spent", () -> quota() == 0 && ExitCounter.exits == 1);

		// The old log is removed so readLog again finds exactly one file.
		deleteLogs();
		crash("second");
		assertTrue(readLog().contains("second"));
		// Checked right after crash returns, without waiting, so at quota 0 the exit must happen
		// before the crashing thread ends.
		assertEquals("at zero the app leaves at once", 2, ExitCounter.exits);
		settle(300);
		// The short settle gives any later report time to arrive; the count must still be 1.
		assertEquals(1, server.records("apkcrash").size());
	}

	@Test
	public void reportAnsweredWithoutABodyStillLeavesAndKeepsTheQuota() throws Exception {
		// The next reply to this path is scripted: first an empty 200, then an empty 500.
		server.answerNext("/apk/report/apkcrash", 200, "");
		crash("first");
		waitUntil("the app left after an empty reply", () -> ExitCounter.exits == 1);
		server.answerNext("/apk/report/apkcrash", 500, "");
		crash("second");
		waitUntil("the app left after an error without a body", () -> ExitCounter.exits == 2);
		// Nothing was stored before, so 1 is the default: neither reply lowered it.
		assertEquals("no answer with a body, no quota spent", 1, quota());
	}

	private int quota() {
		// The default 1 is what an unset quota reads as.
		return config.getInt(StrategyConstants.TIME_SETTING_MAX_REQUEST_KEY, 1);
	}

	/** An exception no code catches, on a thread of the app. */
	private static void crash(String message) throws InterruptedException {
		// A plain thread with no handler of its own, so the exception goes to the process-wide
		// default handler.
		Thread thread = new Thread(() -> {
			throw new IllegalStateException(message);
		});
		thread.start();
		// join waits for the thread and so for the handler's work on it; work the handler starts
		// on other threads still needs waitUntil.
		thread.join();
	}

	private static File logDir() {
		return new File(Environment.getExternalStorageDirectory(), "HjException");
	}

	private static String readLog() throws Exception {
		File[] logs = logDir().listFiles();
		assertNotNull(logs);
		assertEquals(1, logs.length);
		// Exactly one file whose name has eight digits, then six digits, between the fixed prefix
		// and the .log suffix.
		assertTrue(logs[0].getName().matches("hjexception_\\d{8}_\\d{6}\\.log"));
		return new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
	}

	private static void deleteLogs() {
		// listFiles returns null if the directory is missing, so this expects the earlier log to
		// be there.
		for (File f : logDir().listFiles()) {
			assertTrue(f.delete());
		}
	}
}
