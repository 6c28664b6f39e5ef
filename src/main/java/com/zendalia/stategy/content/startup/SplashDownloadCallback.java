/*
 * Receives the result of the splash image download started by StartProcessor; on success it saves
 * the image's source URL and turns the splash on, while failures only log and leave earlier
 * settings untouched.
 */
package com.zendalia.stategy.content.startup;

import com.zendalia.stategy.common.PrefsUtils;
import com.zendalia.stategy.mode.HjResponseInfo;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class SplashDownloadCallback extends RequestCallBack<File> {
	final StartProcessor processor;
	final HjResponseInfo.SplashInfoBean splash;
	
	SplashDownloadCallback(StartProcessor processor, HjResponseInfo.SplashInfoBean splash) {
		this.processor = processor;
		this.splash = splash;
	}

	
	@Override
	public void onSuccess(ResponseInfo<File> responseInfo) {
		processor.log.error("下载图片成功");
		// The URL is saved only after the file arrives, so a failed download is tried again on the
		// next startup.
		PrefsUtils.put(processor.context, "openapp_splash_url", splash.icon);
		PrefsUtils.put(processor.context , "is_splash" , true);
	}
	
	@Override
	public void onFailure(HttpException error, String msg) {
		processor.log.error("下载图片失败");
	}
	
}
