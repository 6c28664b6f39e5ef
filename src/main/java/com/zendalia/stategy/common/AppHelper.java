/*
 * Static shortcuts over the application-wide context from MyApplication: inflation, resources,
 * colors and display metrics all go through it, and delayed work is posted to the shared
 * main-thread handler, so none of these helpers needs an Activity.
 */
package com.zendalia.stategy.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.zendalia.stategy.global.MyApplication;

/**
 * 获取全局上下文、资源、屏幕尺寸及主线程Handler的工具类
 */
public class AppHelper {

	public static Context getContext() {
		return MyApplication.getContext();
	}

	public static View inflate(int layoutId) {
		// With a null parent, the layout_ attributes on the root tag have nothing to apply to
		// until the view is added to a parent.
		return View.inflate(getContext(), layoutId, null);
	}

	public static Resources getResources() {
		return AndroidUtils.getResources();
	}

	public static Drawable getDrawable(int id) {
		return AndroidUtils.getDrawable(id);
	}

	public static int getColor(int id) {
		return getResources().getColor(id);
	}

	/** dip转px */
	public static int dip2px(float dip) {
		float density = getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 10 dip at density 2.75 gives
		// 27.5 + 0.5 = 28.
		return (int) (dip * density + 0.5f);
	}

	public static int getScreenWidth() {
		return getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight() {
		return getResources().getDisplayMetrics().heightPixels;
	}

	public static void postDelayed(Runnable runnable, long delayMillis) {
		MyApplication.getMainHandler().postDelayed(runnable, delayMillis);
	}

	public static void removeCallbacks(Runnable runnable) {
		// Only the same Runnable instance that was passed to postDelayed is removed.
		MyApplication.getMainHandler().removeCallbacks(runnable);
	}

	/** "再按一次退出"提示 */
	public static void showExitHint(String message) {
		ToastUtils.show(getContext(), message);
	}
}
