// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: the download callback.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Every call arrives on the main looper. After HttpHandler.cancel() none arrives any more.
 */
public abstract class RequestCallBack<T> {

	/**
	 * There is no onCancelled; xUtils 2 calls it when the download is cancelled.
	 */
	public void onStart() {
	}

	/** total is -1 when the server sends no length; isUploading is always false for a download. */
	public void onLoading(long total, long current, boolean isUploading) {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
