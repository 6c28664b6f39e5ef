/*
 * Fixes the method to POST; subclasses supply the body through createEntity.
 */
package com.zendalia.stategy.content.client;

import android.content.Context;

public abstract class PostRequest extends ClientRequest {
	public PostRequest(Context context) {
		super(context, HttpMethod.Post);
	}
}
