/*
 * Computes the MD5 digest of a string and renders it as lowercase hex, two characters per byte.
 */
package com.zenletix.reader.android.util;

import java.security.MessageDigest;

public class Md5Util {
	private final static String[] HEX_DIGITS = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9",
			"a", "b", "c", "d", "e", "f" };

	/**
	 * 转换字节数组为16进制字串
	 * 
	 * @param b
	 *            字节数组
	 * @return 16进制字串
	 */
	private static String toHex(byte[] b) {
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < b.length; i++) {
			result.append(byteToHex(b[i]));
		}
		return result.toString();
	}

	/**
	 * 转换byte到16进制
	 * 
	 * @param b
	 *            要转换的byte
	 * @return 16进制格式
	 */
	private static String byteToHex(byte b) {
		int n = b;
		if (n < 0) {
			// Maps the signed byte into 0..255: -1 becomes 255, so d1 = 15 and d2 = 15 give "ff".
			n = 256 + n;
		}
		int d1 = n / 16;
		int d2 = n % 16;
		return HEX_DIGITS[d1] + HEX_DIGITS[d2];
	}

	public static String md5(String origin, String encoding) {
		String result = new String(origin);
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// A null or empty encoding falls back to UTF-8. If the encoding is unknown, the
			// exception is swallowed and the input text is returned unchanged.
			if (encoding != null && !"".equals(encoding)) {
				result = toHex(md.digest(result.getBytes(encoding)));
			} else {
				result = toHex(md.digest(result.getBytes("utf-8")));
			}
		} catch (Exception ex) {
		}

		return result;
	}
}
