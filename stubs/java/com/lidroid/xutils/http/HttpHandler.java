// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: one running download.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One download, run on a worker thread of HttpUtils. Each callback is posted to the main looper
 * and dropped there once the download has been cancelled.
 */
public class HttpHandler<T> implements Runnable {
	private static final Pattern FILE_NAME = Pattern.compile("filename=\"?([^\";]+)", Pattern.CASE_INSENSITIVE);
	/**
	 * Progress goes out at most every 100 ms; xUtils 2 paces onLoading by the callback's own rate
	 * (getRate) instead.
	 */
	private static final long LOADING_INTERVAL = 100;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final String url;
	private final File target;
	private final boolean autoResume;
	private final boolean autoRename;
	private final String userAgent;
	private final int timeout;
	private final RequestCallBack<T> callback;
	private volatile boolean cancelled;
	private volatile HttpURLConnection connection;

	public HttpHandler(String url, File target, boolean autoResume, boolean autoRename, String userAgent,
			int timeout, RequestCallBack<T> callback) {
		this.url = url;
		this.target = target;
		this.autoResume = autoResume;
		this.autoRename = autoRename;
		this.userAgent = userAgent;
		this.timeout = timeout;
		this.callback = callback;
	}

	/** Stops the transfer; the partial file stays where it is and no callback follows. */
	public void cancel() {
		cancelled = true;
		HttpURLConnection conn = connection;
		if (conn != null) {
			conn.disconnect();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		if (cancelled) {
			return;
		}
		post(() -> callback.onStart());
		try {
			long start = autoResume && target.isFile() ? target.length() : 0;
			HttpURLConnection conn = open(start);
			// On 416 the whole file is fetched again from byte 0; xUtils 2 fails instead, with an
			// HttpException of code 416.
			if (start > 0 && conn.getResponseCode() == 416) {
				conn.disconnect();
				start = 0;
				conn = open(0);
			}
			int code = conn.getResponseCode();
			if (code >= 300) {
				throw new HttpException(code + " " + conn.getResponseMessage(), null);
			}
			boolean append = start > 0 && code == 206;
			long current = append ? start : 0;
			long length = conn.getContentLengthLong();
			long total = length < 0 ? -1 : current + length;
			if (target.getParentFile() != null) {
				target.getParentFile().mkdirs();
			}
			try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(target, append)) {
				byte[] buffer = new byte[8192];
				long lastPost = 0;
				int n;
				while (!cancelled && (n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					current += n;
					long now = System.currentTimeMillis();
					if (now - lastPost >= LOADING_INTERVAL) {
						lastPost = now;
						postLoading(total, current);
					}
				}
			}
			if (cancelled) {
				return;
			}
			postLoading(total, current);
			File result = target;
			String disposition = conn.getHeaderField("Content-Disposition");
			Matcher m = FILE_NAME.matcher(disposition == null ? "" : disposition);
			if (autoRename && m.find()) {
				File renamed = new File(target.getParentFile(), m.group(1).trim());
				if (target.renameTo(renamed)) {
					result = renamed;
				}
			}
			final ResponseInfo<T> info = new ResponseInfo<T>((T) result);
			post(() -> callback.onSuccess(info));
		} catch (Exception e) {
			if (!cancelled) {
				final HttpException error = e instanceof HttpException ? (HttpException) e
						: new HttpException(e.toString(), e);
				post(() -> callback.onFailure(error, error.getMessage()));
			}
		} finally {
			HttpURLConnection conn = connection;
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private HttpURLConnection open(long start) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		connection = conn;
		if (cancelled) {
			throw new IOException("cancelled");
		}
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		conn.setRequestProperty("User-Agent", userAgent);
		if (start > 0) {
			conn.setRequestProperty("Range", "bytes=" + start + "-");
		}
		return conn;
	}

	private void postLoading(final long total, final long current) {
		post(() -> callback.onLoading(total, current, false));
	}

	private void post(final Runnable call) {
		mainHandler.post(() -> {
			if (!cancelled) {
				call.run();
			}
		});
	}
}
