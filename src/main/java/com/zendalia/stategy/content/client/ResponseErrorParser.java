/*
 * Reads error_code and error_msg from a JSON response body into an ErrorInfo, returning null when
 * there is no usable error.
 */
package com.zendalia.stategy.content.client;

import android.text.TextUtils;

import com.zendalia.stategy.common.CommonUtils;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析返回值错误信息
 */
public class ResponseErrorParser {
	protected static final String ERROR_CODE_KEY = "error_code";
	protected static final String ERROR_MSG_KEY = "error_msg";

	public ResponseErrorParser() {
	}

	public static ErrorInfo parseError(HttpResponse response) {
		ErrorInfo errorInfo = null;
		if (response == null) {
			return null;
		}
		String responseEntity = CommonUtils.responseToString(response);
		if (!TextUtils.isEmpty(responseEntity)) {
			ErrorInfo parsed = new ErrorInfo();
			try {
				JSONObject json = new JSONObject(responseEntity);
				parsed.errorCode = json.getInt(ERROR_CODE_KEY);
				parsed.errorMessage = json.getString(ERROR_MSG_KEY);
				// Assigned only after both keys are read, so a missing key or bad JSON returns
				// null rather than a half-filled ErrorInfo; {"error_code":5,"error_msg":"x"}
				// yields 5 and "x".
				errorInfo = parsed;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return errorInfo;
	}
}
