/*
 * Builds a request through createRequest, listens for its result, and runs it on a fresh thread,
 * or through a RequestQueue when one is set. It works like CancellableRequest but takes a Context
 * and has no cancel policy.
 */
package com.zendalia.stategy.content.client;

import android.content.Context;

import com.zendalia.stategy.content.request.core.BaseRequest;
import com.zendalia.stategy.content.request.core.RequestQueue;
import com.zendalia.stategy.content.request.core.ResponseListener;

/**
 * 封装的执行操作类，HTTP请求会异步执行
 */
public abstract class RequestExecutor implements ResponseListener {

	/**
	 * When null, each execute() runs on its own new thread.
	 */
	private RequestQueue queue = null;

	protected Context context = null;

	public RequestExecutor(Context context) {
		this.context = context;
	}

	public void setQueue(RequestQueue queue) {
		this.queue = queue;
	}

	// ------------------------------------ protected methods -------------------------------------

	protected abstract BaseRequest createRequest();

	// ------------------------------------ public methods -------------------------------------

	public void execute() {
		BaseRequest request = createRequest();
		// Set before the request starts so that its result reaches this listener.
		request.setListener(this);
		if (queue == null) {
			startThread(request);
		} else {
			dispatchToQueue(request);
		}
	}

	// ------------------------------------ private methods -------------------------------------

	private void startThread(BaseRequest request) {
		RequestRunnable run = new RequestRunnable(this, request);
		// The thread is named after the request, which createRequest builds fresh on each
		// execute().
		new Thread(run, request.getName()).start();
	}

	private void dispatchToQueue(BaseRequest request) {
		if (queue != null) {
			queue.enqueue(request);
		}
	}
}
