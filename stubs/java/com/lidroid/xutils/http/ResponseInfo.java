// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: what onSuccess receives.
package com.lidroid.xutils.http;

/**
 * Holds only the result; xUtils 2's ResponseInfo also gives the status code and the headers.
 */
public class ResponseInfo<T> {
	/** The downloaded file (renamed when autoRename found a name). */
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
