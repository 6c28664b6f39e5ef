/*
 * Runs a request's blocking execute() on the thread CancellableRequest starts for it, with the
 * owning handler kept alongside.
 */
package com.zendalia.stategy.content.client;

import com.zendalia.stategy.content.request.core.BaseRequest;

/**
 * 线程运行类
 */
class AsyncRunnable implements Runnable {

	final CancellableRequest owner;
	final BaseRequest request;

	AsyncRunnable(CancellableRequest owner, BaseRequest request) {
		this.owner = owner;
		this.request = request;
	}

	@Override
	public void run() {
		request.execute();
	}
}
