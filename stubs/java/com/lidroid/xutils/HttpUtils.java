// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: the download client.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Downloads files over HttpURLConnection (so the JVM proxy properties apply) on a pool of worker
 * threads; the callbacks arrive on the main looper.
 */
public class HttpUtils {
	private final String userAgent;
	private int timeout = 15 * 1000;
	private int poolSize = 3;
	private ThreadPoolExecutor pool;

	public HttpUtils(String userAgent) {
		this.userAgent = userAgent;
	}

	/** Downloads are never cached, so the expiry has nothing to apply to. */
	public void configCurrentHttpCacheExpiry(long expiry) {
	}

	/** Connect and read timeout in milliseconds. */
	public void configTimeout(int timeout) {
		this.timeout = timeout;
	}

	/** How many downloads run at once; set it before the first download. */
	public void configRequestThreadPoolSize(int size) {
		this.poolSize = size;
	}

	public HttpHandler<File> download(String url, String target, RequestCallBack<File> callback) {
		return download(url, target, false, false, callback);
	}

	/**
	 * autoResume: an existing target is continued with a Range request; a server that does not
	 * answer 206 gets the whole file again. autoRename: the finished file takes the name from
	 * Content-Disposition, when there is one.
	 */
	public synchronized HttpHandler<File> download(String url, String target, boolean autoResume,
			boolean autoRename, RequestCallBack<File> callback) {
		if (pool == null) {
			// One pool per HttpUtils, sized once when the first download creates it; xUtils 2 runs
			// every HttpUtils on a single shared executor that configRequestThreadPoolSize
			// resizes.
			pool = new ThreadPoolExecutor(poolSize, poolSize, 30, TimeUnit.SECONDS,
					new LinkedBlockingQueue<Runnable>(), r -> {
						Thread t = new Thread(r, "HttpUtils-download");
						t.setDaemon(true);
						return t;
					});
			pool.allowCoreThreadTimeOut(true);
		}
		HttpHandler<File> handler = new HttpHandler<File>(url, new File(target), autoResume, autoRename,
				userAgent, timeout, callback);
		pool.execute(handler);
		return handler;
	}
}
