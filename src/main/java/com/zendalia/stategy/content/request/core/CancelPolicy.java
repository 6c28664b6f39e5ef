/*
 * A single yes-or-no check on whether a request should be dropped.
 */
package com.zendalia.stategy.content.request.core;

/**
 * 取消策略，决定请求是否应被取消
 */
public interface CancelPolicy {

	boolean shouldCancel();
}
