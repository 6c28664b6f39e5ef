// Stand-in for the share SDK (com.umeng.socialize), which no registry serves: a share image.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
	/** The drawable id (Integer) or the image path or URL (String). */
	private final Object source;

	/**
	 * The context is ignored; the SDK loads the image through it.
	 */
	public UMImage(Context context, int resId) {
		this.source = resId;
	}

	public UMImage(Context context, String path) {
		this.source = path;
	}

	public Object getSource() {
		return source;
	}
}
