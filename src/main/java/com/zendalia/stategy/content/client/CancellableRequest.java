/*
 * Base for response handlers: execute() builds a request through createRequest, makes this object
 * its listener, and runs it either on a new thread or through a RequestQueue. setQueue and
 * setCancelPolicy take effect only for later execute() calls.
 */
package com.zendalia.stategy.content.client;

import com.zendalia.stategy.content.request.core.BaseRequest;
import com.zendalia.stategy.content.request.core.CancelPolicy;
import com.zendalia.stategy.content.request.core.Cancellable;
import com.zendalia.stategy.content.request.core.DefaultCancelPolicy;
import com.zendalia.stategy.content.request.core.RequestQueue;
import com.zendalia.stategy.content.request.core.ResponseListener;

/**
 * 执行操作类，请求会异步执行
 */
public abstract class CancellableRequest implements Cancellable, ResponseListener {
	private RequestQueue queue = null;
	/**
	 * shouldCancel delegates here; DefaultCancelPolicy applies until setCancelPolicy replaces it.
	 */
	private CancelPolicy cancelPolicy = new DefaultCancelPolicy();

	// ------------------------------------ protected methods -------------------------------------

	protected abstract BaseRequest createRequest();

	// ------------------------------------ public methods -------------------------------------

	public void setQueue(RequestQueue queue) {
		this.queue = queue;
	}

	public void setCancelPolicy(CancelPolicy policy) {
		this.cancelPolicy = policy;
	}

	public void execute() {
		BaseRequest request = createRequest();
		// Must come before dispatch, or the results would have no listener to reach.
		request.setListener(this);
		if (queue == null) {
			startThread(request);
		} else {
			dispatchToQueue(request);
		}
	}

	// ------------------------------------ private methods -------------------------------------

	private void startThread(BaseRequest request) {
		AsyncRunnable run = new AsyncRunnable(this, request);
		// String.valueOf names the thread "null" when the request has no name.
		new Thread(run, String.valueOf(request.getName())).start();
	}

	private void dispatchToQueue(BaseRequest request) {
		if (queue != null) {
			queue.enqueue(request);
		}
	}

	@Override
	public boolean shouldCancel() {
		return cancelPolicy.shouldCancel();
	}
}
