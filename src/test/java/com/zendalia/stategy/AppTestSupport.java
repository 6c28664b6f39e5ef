/*
 * Static helpers shared by the Robolectric tests. startServer clears the app's statics before
 * starting the stub server as proxy. waitUntil and settle alternate real sleeps with idling the
 * main looper, so results that worker threads post get delivered. resetApp nulls private singleton
 * fields through reflection and resets public statics. Tests call resetApp or startServer before
 * building any activity.
 */
package com.zendalia.stategy;

import static org.junit.Assert.fail;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

import com.zendalia.stategy.common.AppConfig;
import com.zendalia.stategy.common.DeviceInfoProvider;
import com.zendalia.stategy.content.updata.AppUpdateManager;
import com.zendalia.stategy.content.updata.UpdateManager;
import com.zendalia.stategy.db.CollectManager;
import com.zendalia.stategy.ui.activity.BaseActivity;
import com.zendalia.stategy.ui.adapter.RecommendAdapter;
import com.zendalia.stategy.ui.factory.FragmentFactory;

import stubserver.StubServer;

/** Shared by the tests: the stub server, waiting for the app's worker threads, and a fresh app state. */
public final class AppTestSupport {

	private AppTestSupport() {
	}

	/** Starts the stub server and points the app's data host at it; the app's singletons start anew. */
	public static StubServer startServer() {
		// The reset comes before the server starts, so no instance left over from an earlier test
		// survives into this one.
		resetApp();
		try {
			return StubServer.start().useAsProxy();
		} catch (IOException e) {
			// The IOException is wrapped so callers in a @Before method need no throws clause.
			throw new UncheckedIOException(e);
		}
	}

	/** Runs the main looper until the condition holds, letting worker threads answer in between. */
	public static void waitUntil(String what, BooleanSupplier condition) {
		// Counted in real sleeps (20 s at least): the sandbox's clock does not keep real time.
		for (int tries = 0; !condition.getAsBoolean(); tries++) {
			// 400 tries of at least 50 ms each give the 20 s floor; the condition is checked
			// before the first pause, so one already met returns at once without idling.
			if (tries == 400) {
				// fail throws an AssertionError, which ends the loop.
				fail("timed out waiting for " + what);
			}
			pause(50);
			ShadowLooper.idleMainLooper();
		}
	}

	/** Lets worker threads run for a while and delivers what they posted. */
	public static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			pause(50);
			ShadowLooper.idleMainLooper();
		}
	}

	private static void pause(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// The interrupt status is restored; the loops go on, and each later sleep then returns
			// at once.
			Thread.currentThread().interrupt();
		}
	}

	/** The app keeps singletons in statics, which outlive one test's application: clear them. */
	public static void resetApp() {
		setStatic(UpdateManager.class, "instance", null);
		setStatic(AppUpdateManager.class, "instance", null);
		setStatic(DeviceInfoProvider.class, "instance", null);
		setStatic(CollectManager.class, "instance", null);
		setStatic(BaseActivity.class, "currentActivity", null);
		((List<?>) getStatic(BaseActivity.class, "activities")).clear();
		// The activities list above is cleared in place, keeping the same object; these statics
		// are assigned directly, without reflection.
		FragmentFactory.fragmentCache = null;
		RecommendAdapter.viewCache.clear();
		AppConfig.recommendTabEnabled = true;
		AppUpdateManager.isUpdating = false;
	}

	private static Field field(Class<?> type, String name) throws NoSuchFieldException {
		Field field = type.getDeclaredField(name);
		// getDeclaredField finds only fields declared on that very class, not inherited ones;
		// setAccessible lets private ones be read and written.
		field.setAccessible(true);
		return field;
	}

	private static Object getStatic(Class<?> type, String name) {
		try {
			return field(type, name).get(null);
		} catch (ReflectiveOperationException e) {
			// A missing or renamed field turns into an AssertionError that fails the calling test.
			throw new AssertionError(e);
		}
	}

	private static void setStatic(Class<?> type, String name, Object value) {
		try {
			field(type, name).set(null, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
