/*
 * Lets a request itself answer whether it should be cancelled.
 */
package com.zendalia.stategy.content.request.core;

/**
 * 可取消的请求
 */
public interface Cancellable {

	boolean shouldCancel();
}
