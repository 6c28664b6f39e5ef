// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: the download failure.
package com.lidroid.xutils.exception;

/**
 * Why a download failed: an HTTP status of 300 or more, or the I/O error that stopped it.
 */
public class HttpException extends Exception {

	/**
	 * No exception code is kept; xUtils 2's HttpException also offers getExceptionCode().
	 */
	public HttpException(String message, Throwable cause) {
		super(message, cause);
	}
}
