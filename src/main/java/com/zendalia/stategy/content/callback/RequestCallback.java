/*
 * Receives a request outcome: success, or error text with a code.
 */
package com.zendalia.stategy.content.callback;

/**
 * 请求结果反馈
 */
public interface RequestCallback {

	public void onSuccess();

	public void onError(String data,int code);

}
