/*
 * Values are plain Objects, so callers cast what getInfo returns back to the type they put in.
 */
package com.zendalia.stategy.listener;

/**
 * Keeps the loaded data of each page of a paged screen by page position.
 */
public interface InfoPageListener {

	Object getInfo(int position);

	void putInfo(int position, Object info);
}
