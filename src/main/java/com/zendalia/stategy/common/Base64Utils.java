/*
 * Thin wrappers over Android Base64 in the standard alphabet; NO_WRAP keeps encoded output on a
 * single line.
 */
package com.zendalia.stategy.common;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Base64编解码
 */
public class Base64Utils {

	public static byte[] decode(byte[] input) {
		return Base64.decode(input, Base64.NO_WRAP);
	}

	public static String encodeToString(byte[] input, String charsetName) throws UnsupportedEncodingException {
		// Encoded bytes are plain ASCII, so charsetName only has to be ASCII-compatible.
		return new String(Base64.encode(input, Base64.NO_WRAP), charsetName);
	}
}
