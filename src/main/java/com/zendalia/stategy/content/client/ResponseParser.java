/*
 * Base for parsers that turn a response body into T, with error extraction shared through
 * ResponseErrorParser.
 */
package com.zendalia.stategy.content.client;

import org.apache.http.HttpResponse;

/**
 * 逻辑服务返回值解析器
 */
public abstract class ResponseParser<T> {

	public ResponseParser() {

	}

	public ErrorInfo parseResponse(HttpResponse response) {
		return ResponseErrorParser.parseError(response);
	}

	/**
	 * 解析HTTP返回值
	 * 
	 * @param jsonString
	 *            服务端返回的终端请求的json字符串结果
	 */
	public abstract T parse(String jsonString);

}
