/*
 * Pairs a fragment with its data in final fields; run() is its only step and passes that data to
 * bindData unchanged.
 */
package com.zendalia.stategy.ui.fragment;

/**
 * Hands the parsed data to the fragment's bindData on the main thread.
 */
class BindDataRunnable<T> implements Runnable {

	final AbsNetFragment<T> fragment;

	final T data;

	BindDataRunnable(AbsNetFragment<T> absNetFragment, T data) {
		this.fragment = absNetFragment;
		this.data = data;
	}

	@Override
	public void run() {
		fragment.bindData(data);
	}

}
