/*
 * Hashes bytes with MD5 into a 32-character lowercase hex string; any exception gives null.
 */
package com.alnotec.f.net;

import java.security.MessageDigest;

/**
 * MD5 摘要，结果为小写十六进制字符串
 */
public class DigestUtil {

	public static String digest(byte[] buffer) {
		try {
			byte[] md = MessageDigest.getInstance("MD5").digest(buffer);
			StringBuilder sb = new StringBuilder();
			for (byte b : md) {
				// The & 0xff keeps negative bytes from sign-extending.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
