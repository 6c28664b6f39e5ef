/*
 * Fixes the method to GET; createEntity is final and null because BaseRequest attaches bodies only
 * to POST.
 */
package com.zendalia.stategy.content.client;

import android.content.Context;

import org.apache.http.HttpEntity;

public abstract class GetRequest extends ClientRequest {
	public GetRequest(Context context) {
		super(context, HttpMethod.Get);
	}

	@Override
	protected final HttpEntity createEntity() {
		return null;
	}
}
