/*
 * Runs the request's blocking execute() on the thread RequestExecutor starts, with the executor
 * kept beside it.
 */
package com.zendalia.stategy.content.client;

import com.zendalia.stategy.content.request.core.BaseRequest;

/**
 * 封装的执行操作类，HTTP请求会异步执行
 */
class RequestRunnable implements Runnable {

	final RequestExecutor executor;
	final BaseRequest request;

	RequestRunnable(RequestExecutor executor, BaseRequest request) {
		this.executor = executor;
		this.request = request;
	}

	@Override
	public void run() {
		request.execute();
	}
}
