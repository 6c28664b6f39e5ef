/*
 * Process-wide setup. When the application is created, it stores itself, a Handler and the current
 * thread in static fields for global access. It also installs CrashHandler as the default
 * uncaught-exception handler and configures the shared ImageLoader. The static getters return null
 * until onCreate has run.
 */
package com.zendalia.stategy.global;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.zendalia.stategy.content.crash.CrashHandler;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class MyApplication extends Application {

	private static Context appContext;
	private static Handler mainHandler;
	private static Thread mainThread;

	@Override
	public void onCreate() {
		super.onCreate();
		// getContext returns null until onCreate runs.
		appContext = this;
		// Set before the remaining setup, so exceptions thrown later in startup already reach
		// CrashHandler.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		// Handler() binds to the current thread's looper; Application.onCreate runs on the main
		// thread, so this handler posts there.
		mainHandler = new Handler();
		mainThread = Thread.currentThread();
		
		initImageLoader(this);
	}
	
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
				context);
		// NORM_PRIORITY - 2 is 5 - 2 = 3, below normal, for the loader's worker threads.
		config.threadPriority(Thread.NORM_PRIORITY - 2);
		config.denyCacheImageMultipleSizesInMemory();
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		// 50 * 1024 * 1024 = 52,428,800 bytes.
		config.diskCacheSize(50 * 1024 * 1024); // 50 MiB
		// A 5 MiB LRU memory cache (5,242,880 bytes); the next line sets the same size.
		config.memoryCache(new LruMemoryCache(5 * 1024 * 1024));
		config.memoryCacheSize(5 * 1024 * 1024);
		// LIFO loads the most recently requested images first.
		config.tasksProcessingOrder(QueueProcessingType.LIFO);

		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config.build());
	}
	
	public static Context getContext(){
		
		return appContext;
	}

	public static Handler getMainHandler() {
		return mainHandler;
	}

	public static Thread getMainThread() {
		return mainThread;
	}
}
