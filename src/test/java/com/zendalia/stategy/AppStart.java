/*
 * Single Robolectric test that walks the app from start-up and records what it shows. It starts
 * the stub server as proxy, builds SplashActivity, lets real time pass while idling the main
 * looper, then advances the looper clock by four seconds so that work the splash scheduled runs,
 * and builds MainActivity from the intent the splash started. Each screen is drawn into a PNG of
 * fixed 480 by 800 size, and the main screen's visible texts are printed. The server is stopped in
 * finally even when a step fails.
 */
package com.zendalia.stategy;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendalia.stategy.ui.activity.MainActivity;
import com.zendalia.stategy.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app in its host (Robolectric) against the stub content server, from the splash
 * into the main screen, saves screenshots under target/ and prints the texts on the screen.
 * Run with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		StubServer server = StubServer.start().useAsProxy();
		try {
			ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
			settle(2000);
			shot(splash.get().getWindow().getDecorView(), "splash");
			ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
			// getNextStartedActivity returns null if the splash started nothing, and the next line
			// then fails with a NullPointerException.
			Intent next = shadowOf(splash.get()).getNextStartedActivity();
			System.out.println("splash started: " + next.getComponent().getClassName());
			// The splash's own intent is reused, so MainActivity gets the same extras.
			ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
			settle(5000);
			View root = main.get().getWindow().getDecorView();
			shot(root, "main");
			System.out.println("--- texts on the main screen ---");
			printTexts(root);
		} finally {
			server.stop();
		}
	}

	/** Lets the app's worker threads answer and runs what they post to the main looper. */
	private static void settle(long millis) throws InterruptedException {
		// Wall-clock loop: the app's worker threads run in real time, while the main looper
		// advances only when idled here every 100 ms.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
	}

	private static void shot(View view, String name) throws Exception {
		// Measured and laid out at exactly 480 by 800, so every shot has that size whatever the
		// window reported.
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		// The class runs in NATIVE graphics mode so that this draw produces real pixels.
		view.draw(new Canvas(bitmap));
		// A relative path under the working directory; the target directory must already exist, or
		// opening the stream fails.
		File file = new File("target", name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + file.getAbsolutePath());
	}

	private static void printTexts(View view) {
		// Hidden subtrees are skipped whole, so texts inside invisible or gone views are not
		// printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
