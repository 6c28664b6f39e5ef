/*
 * A CancelPolicy whose answer is fixed at false.
 */
package com.zendalia.stategy.content.request.core;

/**
 * 默认策略：从不取消
 */
public class DefaultCancelPolicy implements CancelPolicy {

	@Override
	public boolean shouldCancel() {
		return false;
	}
}
