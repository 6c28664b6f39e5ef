package com.zendalia.stategy.content.request.core;

import android.content.Context;
import android.text.TextUtils;

/**
 * 请求队列，控制请求的发送逻辑
 */
public class RequestQueue {

	private QueueWorker worker;
	private Context context;

	public RequestQueue(Context context) {
		this.context = context;
		worker = new QueueWorker(context);
		worker.start();
	}

	// --------------------------------- public methods -------------------------------------

	public Context getContext() {
		return context;
	}

	public void enqueue(BaseRequest request) {
		// In singlenew mode any pending or failed request with the same name is dropped first, so
		// only the newest one stays queued.
		if (request.getCacheMode() == BaseRequest.CacheMode.singlenew) {
			cancelByName(request.getName());
			worker.enqueue(request);
		} else {
			worker.enqueue(request);
		}
	}

	public void cancelByName(String requestName) {
		worker.cancelByName(requestName);
	}

	public void stop() {
		worker.stopWorker();
	}

	public void retryFailed() {
		worker.retryFailed();
	}

	// --------------------------------- inner class -------------------------------------

	static class QueueWorker extends Thread {

		private boolean stopped;
		private RequestList<BaseRequest> pending = new RequestList<BaseRequest>();
		private RequestList<BaseRequest> failed = new RequestList<BaseRequest>();
		private Context context;

		public QueueWorker(Context context) {
			this.context = context;
		}

		public void enqueue(BaseRequest request) {
			pending.add(request);
		}

		/**
		 * Pending work is discarded, but run() only sees the flag after the current take()
		 * returns.
		 */
		public void stopWorker() {
			stopped = true;
			pending.clear();
		}

		public void cancelByName(String requestName) {
			if (!TextUtils.isEmpty(requestName)) {
				pending.removeMatching(new RequestNameEquals(this, requestName));
				// Failed requests with this name are removed too, so retryFailed() will not bring
				// them back.
				failed.removeMatching(new RequestNameFilter(this, requestName));
			}
		}

		public void retryFailed() {
			// The failed list is moved into pending, so a request is queued again once per failure.
			pending.addAll(failed);
			failed.clear();
		}

		@Override
		public void run() {
			while (!stopped) {
				BaseRequest request = pending.take();
				if (request != null) {
					// With no connection the request is recorded as failed yet is still executed
					// below, so it fails through the normal listener path as well.
					if (!NetworkUtils.isConnected(context)) {
						failed.add(request);
					}
					// The worker thread takes the request's name, which helps identify the running
					// request in thread dumps; a request without a name gives "null".
					setName(String.valueOf(request.getName()));
					request.execute();
				}
			}
		}
	}
}
