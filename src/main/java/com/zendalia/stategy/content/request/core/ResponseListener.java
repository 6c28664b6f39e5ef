package com.zendalia.stategy.content.request.core;

import org.apache.http.HttpResponse;

/**
 * 请求结果回调，由BaseRequest在执行请求的线程上调用
 */
public interface ResponseListener {

	/** 状态码为200 */
	void onSuccess(HttpResponse response);

	/** 服务器返回了其他状态码 */
	void onFailure(HttpResponse response);

	/** 没有得到任何返回（网络错误） */
	void onFailure();
}
