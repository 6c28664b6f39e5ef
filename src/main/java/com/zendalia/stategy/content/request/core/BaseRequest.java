/*
 * Base of every request: execute() builds an HttpGet or HttpPost for getUrl, lets the subclass
 * adjust it in prepareRequest, sends it with an HttpClient and reports the outcome to the
 * listener. Subclasses supply the url, name, cache mode and body, and CancellableRequest and
 * RequestExecutor set themselves as listener before execution.
 */
package com.zendalia.stategy.content.request.core;

import android.content.Context;
import android.text.TextUtils;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * 所有请求实体基类，所有请求实体必须继承这个实体
 */
public abstract class BaseRequest {

	/**
	 * RequestQueue reads this: for singlenew it removes pending and failed requests of the same
	 * name before queuing the new one.
	 */
	public enum CacheMode {
		addnew,
		/**
		 * 任何情况下，相同类型的数据只允许一个请求存在于队列中，请求会执行最新的数据
		 */
		singlenew,
		singleold;
	}

	public enum HttpMethod {
		Get, Post;
	}

	protected Context context = null;

	private HttpMethod method;
	private String userAgent = "";
	private HttpClient client;
	private HttpUriRequest request;
	private HttpResponse response;

	private ResponseListener listener = null;

	public BaseRequest(Context context, HttpMethod method) {
		this.context = context;
		this.method = method;
	}

	// --------------------------------- public methods -------------------------------------

	public void setListener(ResponseListener listener) {
		this.listener = listener;
	}

	public abstract String getName();

	// --------------------------------- protected methods -------------------------------------

	protected abstract String getUrl();

	protected abstract void prepareRequest(HttpUriRequest request);

	protected abstract CacheMode getCacheMode();

	protected void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	private String getUserAgent() {
		return userAgent;
	}

	protected abstract HttpEntity createEntity();

	// --------------------------------- private methods -------------------------------------

	private void notifySuccess(HttpResponse response) {
		if (listener != null) {
			listener.onSuccess(response);
		}
	}

	/**
	 * A missing response goes to onFailure(), any other to onFailure(response).
	 */
	private void notifyFailure(HttpResponse response) {
		if (listener != null) {
			if (response == null) {
				listener.onFailure();
			} else {
				listener.onFailure(response);
			}
		}
	}

	// --------------------------------- public methods -------------------------------------

	public final void execute() {
		String url = getUrl();
		if (method == HttpMethod.Get) {
			request = new HttpGet(url);
		} else {
			request = new HttpPost(url);
			// Only POST asks for a body; a null entity sends the post without one.
			HttpEntity entity = createEntity();
			if (entity != null) {
				((HttpPost) request).setEntity(entity);
			}
		}
		prepareRequest(request);
		// An empty or null user agent falls back to HttpClient's default constructor.
		if (TextUtils.isEmpty(userAgent)) {
			client = new HttpClient(context);
		} else {
			client = new HttpClient(context, getUserAgent());
		}
		try {
			response = client.execute(request);
			// Only status 200 counts as success; for example, a 404 or a response with no status
			// line goes to notifyFailure.
			if (response != null && response.getStatusLine() != null && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// Listener exceptions are caught here so they do not reach the outer catch and
				// report a second failure.
				try {
					notifySuccess(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					notifyFailure(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			notifyFailure(response);
			e.printStackTrace();
		} finally {
			// The client is closed on every path, including after an exception.
			client.close();
		}
	}
}
