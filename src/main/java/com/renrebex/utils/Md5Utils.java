/*
 * Hashing helpers: an MD5 digest rendered as lowercase hex, and a raw HMAC of a string under a
 * string key. Both return a fixed fallback instead of throwing, and both encode text with the
 * platform default charset.
 */
package com.renrebex.utils;

import android.text.TextUtils;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Md5Utils {
	private static final char[] hexDigits = "0123456789abcdef".toCharArray();

	/**
	 * Emits two lowercase hex digits per byte, high nibble first. The masks undo sign extension,
	 * so byte 0xA3 (-93) gives 10 and 3, that is "a3".
	 */
	private static String byteArrayToHexString(byte[] buffer) {
		StringBuffer result = new StringBuffer(2 * buffer.length);
		int high;
		int low;
		for (byte b : buffer) {
			high = (b & 0xf0) >> 4;
			low = b & 0x0F;
			result.append(hexDigits[high]);
			result.append(hexDigits[low]);
		}
		return result.toString();
	}

	public static String MD5(String password) {
		// Null or empty input, or any digest failure, yields "".
		if (!TextUtils.isEmpty(password)) {
			try {
				MessageDigest md5 = MessageDigest.getInstance("MD5");
				md5.update(password.getBytes());
				String pwd = byteArrayToHexString(md5.digest());
				return pwd;
			} catch (Exception e) {
				YetuLog.e(e);
			}
		}
		return "";
	}

	/**
	 * Returns the raw MAC bytes, not hex, or null when the algorithm or the key is rejected.
	 */
	public static byte[] SHA1(String data, String key) {
		// 根据给定的字节数组构造一个密钥，第二参数指定一个密钥算法的名称
		SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(),
				"HMAC-SHA1");

		// 生成一个指定 Mac 算法 的 Mac 对象
		Mac mac = null;
		try {
			mac = Mac.getInstance("HMAC-SHA1");
			// 用给定密钥初始化 Mac 对象
			mac.init(signingKey);
			byte[] rawHmac = mac.doFinal(data.getBytes());
			return rawHmac;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		}

		return null;
	}

}
