/*
 * Turns a string into a stable decimal int string by packing the first four MD5 digest bytes of
 * its UTF-8 form big-endian into an int.
 */
package com.dv.Utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 散列工具
 */
public class HashUtils {

	/**
	 * 字符串的 MD5 散列，取摘要前 4 个字节组成的 int，以十进制串返回
	 * （调用方用 Integer.parseInt 把它当作通知 id：同一会话总是同一个 id）
	 */
	public static String hash(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			// Masking with 0xff stops sign extension; a first byte of 0x80 or more gives a
			// negative result.
			int value = ((digest[0] & 0xff) << 24) | ((digest[1] & 0xff) << 16)
					| ((digest[2] & 0xff) << 8) | (digest[3] & 0xff);
			return String.valueOf(value);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
