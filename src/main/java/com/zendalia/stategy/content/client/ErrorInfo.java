/*
 * Holds a parsed error; the fields stay -1 and "UNKNOW_ERROR" until ResponseErrorParser fills
 * them.
 */
package com.zendalia.stategy.content.client;

/**
 * 返回错误信息
 */
public class ErrorInfo {
	private static final int UNKNOWN_ERROR_CODE = -1;
	private static final String UNKNOWN_ERROR_MESSAGE = "UNKNOW_ERROR";

	public int errorCode = UNKNOWN_ERROR_CODE;
	public String errorMessage = UNKNOWN_ERROR_MESSAGE;

	@Override
	public String toString() {
		return "errorcode = " + errorCode + ";errorMessage = " + errorMessage;
	}
}
