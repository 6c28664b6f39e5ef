/*
 * Wraps one Apache CloseableHttpClient built at construction: execute() passes requests straight
 * through, and close() shuts the client and swallows I/O errors.
 */
package com.zendalia.stategy.content.request.core;

import android.content.Context;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;

import java.io.IOException;

/**
 * HTTP客户端，使用JVM的代理设置（http.proxyHost/http.proxyPort）
 */
public class HttpClient {

	private final CloseableHttpClient client;

	public HttpClient(Context context) {
		this(context, null);
	}

	public HttpClient(Context context, String userAgent) {
		// 只注册http：android.jar自带的旧org.apache.http.conn.ssl类会遮住httpclient的同名类，
		// 使其https连接工厂无法初始化；应用的服务器地址都是http
		HttpClientBuilder builder = HttpClientBuilder.create().useSystemProperties()
				.setConnectionManager(new BasicHttpClientConnectionManager(RegistryBuilder.<ConnectionSocketFactory> create()
						.register("http", PlainConnectionSocketFactory.getSocketFactory()).build()));
		// With null, the library's default User-Agent is kept.
		if (userAgent != null) {
			builder.setUserAgent(userAgent);
		}
		// The basic manager holds a single connection, so an instance serves one request at a
		// time, and each response must be consumed before the next execute().
		client = builder.build();
	}

	public HttpResponse execute(HttpUriRequest request) throws IOException {
		// A URL with the https scheme has no registered socket factory and fails with an
		// exception.
		return client.execute(request);
	}

	public void close() {
		try {
			client.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
