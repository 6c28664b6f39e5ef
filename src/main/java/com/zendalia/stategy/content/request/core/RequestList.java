/*
 * Wraps an unbounded LinkedBlockingQueue: add never blocks, and items can be removed in place by a
 * matcher.
 */
package com.zendalia.stategy.content.request.core;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 线程安全的请求列表，take()在列表为空时阻塞等待
 */
public class RequestList<T> {

	public interface RequestMatcher<T> {
		boolean matches(T item);
	}

	private final LinkedBlockingQueue<T> items = new LinkedBlockingQueue<T>();

	public void add(T item) {
		items.add(item);
	}

	public void addAll(RequestList<T> other) {
		items.addAll(other.items);
	}

	/**
	 * 取出队首元素，没有元素时一直等待；等待被中断时返回null
	 */
	public T take() {
		try {
			return items.take();
		} catch (InterruptedException e) {
			// Restoring the interrupt flag lets the caller's loop notice the interruption; since
			// the queue rejects null items, null comes back only in this case.
			Thread.currentThread().interrupt();
			return null;
		}
	}

	public void removeMatching(RequestMatcher<T> matcher) {
		items.removeIf(matcher::matches);
	}

	public void clear() {
		items.clear();
	}
}
