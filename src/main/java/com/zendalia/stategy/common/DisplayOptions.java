/*
 * Shared presets for the ImageLoader singleton: one base preset with placeholder images and
 * caching, plus two variants cloned from it and then overridden, together with helpers that
 * display with the base preset and pause or resume loading.
 */
package com.zendalia.stategy.common;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tencent.game.SSGame.gl.wx.R;

/**
 * 图片加载显示配置
 */
public class DisplayOptions {

	/** 默认配置：内存与磁盘缓存，加载中、空地址、失败时显示占位图 */
	public static final DisplayImageOptions DEFAULT_OPTIONS = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.nothing)
			.showImageForEmptyUri(R.drawable.nothing)
			.showImageOnFail(R.drawable.nothing)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();

	/** 图片列表的大图 */
	public static final DisplayImageOptions imageItemOptions = new DisplayImageOptions.Builder()
			.cloneFrom(DEFAULT_OPTIONS)
			.imageScaleType(ImageScaleType.EXACTLY)
			.build();

	/** 列表项的小图标 */
	public static final DisplayImageOptions listItemOptions = new DisplayImageOptions.Builder()
			.cloneFrom(DEFAULT_OPTIONS)
			.resetViewBeforeLoading(true)
			.build();

	public static void displayImage(String url, ImageView view) {
		// ImageLoader must have been initialized with a configuration before this call, or the
		// library throws.
		ImageLoader.getInstance().displayImage(url, view, DEFAULT_OPTIONS);
	}

	public static void pause() {
		// While paused, queued loads wait for resume(), so every pause needs a matching resume.
		ImageLoader.getInstance().pause();
	}

	public static void resume() {
		ImageLoader.getInstance().resume();
	}
}
