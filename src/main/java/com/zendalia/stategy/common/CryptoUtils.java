/*
 * AES/CBC/PKCS5Padding in two forms: byte calls that take raw key and IV strings, and text calls
 * that derive both from one passphrase and Base64-wrap the result. Every path ends in cipher(),
 * which builds a fresh Cipher for each call.
 */
package com.zendalia.stategy.common;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密（AES/CBC/PKCS5Padding）
 */
public class CryptoUtils {

	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

	/** key与iv为16字节的字符串 */
	public static byte[] encryptBytes(String key, String iv, byte[] data) throws Exception {
		// The UTF-8 bytes of key must be 16, 24 or 32 long, and those of iv exactly 16, or init
		// throws.
		return cipher(Cipher.ENCRYPT_MODE, key.getBytes("UTF-8"), iv.getBytes("UTF-8"), data);
	}

	public static byte[] decryptBytes(String key, String iv, byte[] data) throws Exception {
		return cipher(Cipher.DECRYPT_MODE, key.getBytes("UTF-8"), iv.getBytes("UTF-8"), data);
	}

	/**
	 * 加密文本，结果为URL安全的Base64串；任意长度的key经MD5得到16字节密钥
	 */
	public static String encrypt(String key, String text) throws Exception {
		byte[] k = md5(key);
		// PKCS5 padding always adds 1 to 16 bytes: a 5-byte text becomes one 16-byte block, and a
		// 16-byte text becomes two.
		byte[] out = cipher(Cipher.ENCRYPT_MODE, k, k, text.getBytes("UTF-8"));
		return Base64.encodeToString(out, Base64.URL_SAFE | Base64.NO_WRAP);
	}

	public static String decrypt(String key, String text) throws Exception {
		byte[] k = md5(key);
		// Input must be in the URL-safe, unwrapped form that encrypt() produces; a different
		// passphrase usually fails with an exception when the padding is removed.
		byte[] out = cipher(Cipher.DECRYPT_MODE, k, k, Base64.decode(text, Base64.URL_SAFE | Base64.NO_WRAP));
		return new String(out, "UTF-8");
	}

	private static byte[] md5(String key) throws Exception {
		return MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
	}

	private static byte[] cipher(int mode, byte[] key, byte[] iv, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
		return cipher.doFinal(data);
	}
}
