/*
 * Computes MD5 digests as lowercase hex strings, either of a string's bytes or of a file read in
 * 1024-byte chunks; bytesToHex and md5 use the same two-digits-per-byte formatting.
 */
package com.zenretro.peiyin.utils.encryption;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

/**
 * 通用md5工具类
 */
public class MD5Utils {

	/**
	 * the complex of byte to hexDecimal
	 */
	public static String bytesToHex(byte[] bytes) {
		StringBuilder md5StrBuff = new StringBuilder("");
		// Null or empty input returns null rather than an empty string.
		if (bytes == null || bytes.length <= 0) {
			return null;
		}

		for (int i = 0; i < bytes.length; i++) {
			// Masking gives the unsigned value, so byte -1 becomes 255 and prints "ff", while byte
			// 10 prints "a" and is padded to "0a".
			int bt = bytes[i] & 0xFF;
			String hexString = Integer.toHexString(bt);
			if (hexString.length() < 2) {
				md5StrBuff.append(0);
			}
			md5StrBuff.append(hexString);
		}
		return md5StrBuff.toString();

	}

	/**
	 * Calculates the MD5 with the given input string.
	 *
	 * @return the MD5 of the given string
	 */
	public static String md5(String string) {
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so non-ASCII input is hashed in that
			// encoding.
			byte[] md = messageDigest.digest(string.getBytes());
			StringBuilder hashString = new StringBuilder();
			for (byte b : md) {
				String hex = Integer.toHexString(b & 0xFF);
				if (hex.length() < 2) {
					hashString.append(0);
				}
				hashString.append(hex);
			}
			return hashString.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached after any exception, including a null input string, so callers get an empty
		// string instead of a thrown error.
		return "";
	}
	/**
	 * 获取一个文件的md5值
	 * @return md5 value
	 */
	public static String md5File(File file) {
		// A missing path or a directory returns null.
		if (!file.isFile()){
			return null;
		}
		MessageDigest digest;
		FileInputStream in = null;
		byte buffer[] = new byte[1024];
		int len;
		try {
			digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			while ((len = in.read(buffer, 0, 1024)) != -1) {
				digest.update(buffer, 0, len);
			}
			in.close();
			return bytesToHex(digest.digest());
		} catch (Exception e) {
			e.printStackTrace();
			// A failed read closes the file too.
			try { if (in != null) in.close(); } catch (Exception ignored) { }
			return null;
		}
	}

}
