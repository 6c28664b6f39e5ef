/*
 * Lets CrashProcessor report the upload's three possible outcomes to the code that started it.
 */
package com.zendalia.stategy.content.crash;

public interface ProcessorCallback {
	/**
	 * 发送至服务器成功
	 */
	void onSucceed();

	/**
	 * 发送至服务器失败
	 */
	void onFailure(final String errorInfo, final int errorCode);

	/**
	 * 发生网络错误
	 */
	void onNetworkError();
}
