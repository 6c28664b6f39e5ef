/*
 * Reads an HTTP response body as UTF-8 text and hex-formats an MD5 hash; neither method lets a
 * checked exception escape.
 */
package com.zendalia.stategy.common;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 通用工具：读取返回内容、摘要
 */
public class CommonUtils {

	/**
	 * 以UTF-8读取返回内容，response或entity为空时返回""
	 */
	public static String responseToString(HttpResponse response) {
		if (response == null || response.getEntity() == null) {
			return "";
		}
		try {
			// A read error returns "" too, the same as a missing entity.
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * MD5摘要的十六进制串
	 * 
	 * @param upperCase
	 *            true为大写，false为小写
	 */
	public static String digest(byte[] data, boolean upperCase) {
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(data);
			StringBuilder sb = new StringBuilder();
			for (byte b : md5) {
				// Masking with 0xff maps a negative byte into 0–255, so -1 prints as "ff"; MD5's
				// 16 bytes always give 32 characters.
				sb.append(String.format(upperCase ? "%02X" : "%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}
}
