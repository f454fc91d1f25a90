/*
 * Encrypts strings with DES in CBC mode with PKCS5 padding, using a built-in key fitted to 8
 * characters by padKey and a built-in 8-byte IV, and writes the ciphertext as Base64 text; decrypt
 * reverses these steps. Exceptions raised inside either method's try block are swallowed, and the
 * method returns an empty string.
 */
package com.alteto.crypto;

import android.text.TextUtils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class DesCipher {
	private static byte[] iv = {1,2,3,4,5,6,7,8};
	public static String encrypt(String value) {
		String key="REPLACE_WITH_DES_KEY";
		String result = "";
		if (!TextUtils.isEmpty(key)) {
			final String realKey = padKey(key);
			final IvParameterSpec iv = new IvParameterSpec(DesCipher.iv);
			final SecretKeySpec spc = new SecretKeySpec(realKey.getBytes(),"DES");
			try {
				final Cipher cipher = Cipher
						.getInstance("DES/CBC/PKCS5Padding");
				cipher.init(Cipher.ENCRYPT_MODE, spc, iv);
				// The text is encoded as UTF-8 here, and decrypt decodes with UTF-8, so non-ASCII
				// text round-trips.
				final byte[] dateByte = value.getBytes("utf-8");
				final byte[] enbyte = cipher.doFinal(dateByte);
				// Long outputs may contain spaces every 60 characters; Base64.decode skips them
				// when decrypt reads the value back.
				result = Base64.encode(enbyte);

			} catch (final Exception e) {
			}
		}
		return result;
	}

	/**
	 * Returns "" on any failure, such as a wrong key, corrupt data or bad Base64.
	 */
	public static String decrypt(String value) {
		String key="REPLACE_WITH_DES_KEY";
		String realKey = padKey(key);
		final IvParameterSpec iv = new IvParameterSpec(DesCipher.iv);
		final SecretKeySpec spc = new SecretKeySpec(realKey.getBytes(),
				"DES");
		String result = "";
		try {
			final Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			// Decryption must use the same key and IV as encrypt, otherwise doFinal fails or
			// returns garbage.
			cipher.init(Cipher.DECRYPT_MODE, spc, iv);
			byte[] dencode = Base64.decode(value);
			final byte[] tmp = cipher.doFinal(dencode);
			result = new String(tmp, "utf-8");
		} catch (final Exception e) {
		}
		return result;
	}

	// DES needs exactly 8 key bytes: truncate or pad with '*'
	private static String padKey(String key) {
		String result = null;
		if (!TextUtils.isEmpty(key)) {
			final int length = key.length();
			if (length > 8) {
				// Example: a 10-character key keeps its first 8 characters, while a 5-character
				// key gets three '*' appended.
				result = key.substring(0, 8);
			} else {
				final int gap = 8 - length;
				final StringBuilder sb = new StringBuilder(key);
				for (int i = 0; i < gap; i++) {
					sb.append("*");
				}
				result = sb.toString();
			}
		}
		return result;
	}
}
