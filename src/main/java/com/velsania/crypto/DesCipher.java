/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding, carrying the ciphertext
 * as Base64Codec text. Both directions build the key the same way through padKey and share one
 * 8-byte IV. Changing either one stops existing ciphertext from decrypting. Failures inside the
 * cipher steps give an empty string instead of an exception.
 */
package com.velsania.crypto;

import android.text.TextUtils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class DesCipher {
    private static byte[] ivBytes = new byte[]{1, 2, 3, 4, 5, 6, 7, 8};

    /**
     * 加密方法，结果为 Base64 字符串，失败时返回空串
     */
    public static String encrypt(String string) {
        String password = "YOUR_DES_KEY_HERE";
        if (TextUtils.isEmpty(password)) {
            return "";
        }
        password = padKey(password);
        IvParameterSpec iv = new IvParameterSpec(ivBytes);
        // padKey makes the key text exactly 8 characters, which matches the 8-byte DES key for
        // ASCII text. getBytes() with no argument uses the platform default charset.
        SecretKeySpec key = new SecretKeySpec(password.getBytes(), "DES");
        Cipher cipher;
        try {
            cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);
            byte[] byteArray = cipher.doFinal(string.getBytes("utf-8"));
            // Base64Codec adds a space after every 15 groups, and its decoder skips whitespace, so
            // decrypt accepts this output.
            string = Base64Codec.encode(byteArray);
            return string;
        } catch (Exception e) {

        }
        return "";
    }

    /**
     * 解密，失败时返回空串
     */
    public static String decrypt(String string) {
        String  password = "YOUR_DES_KEY_HERE";
        password = padKey(password);
        IvParameterSpec iv = new IvParameterSpec(ivBytes);
        SecretKeySpec key = new SecretKeySpec(password.getBytes(), "DES");
        Cipher cipher;
        String result = "";
        try {
            cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            // A character outside the Base64 alphabet makes Base64Codec throw a RuntimeException,
            // which the catch turns into an empty result.
            byte[] decodeBase64 = Base64Codec.decode(string);
            byte[] doFinal = cipher.doFinal(decodeBase64);
            result = new String(doFinal, "utf-8");
        } catch (Exception e) {

        }
        return result;
    }

    // DES 密钥固定为 8 字节：过长截断，不足以 '*' 补齐
    private static String padKey(String string) {
        // Examples: "abc" becomes "abc*****", and a 10-character key is cut to its first 8
        // characters. Empty or null input returns null.
        String result = null;
        if (!TextUtils.isEmpty(string)) {
            int length = string.length();
            if (length > 8) {
                result = string.substring(0, 8);
            } else {
                int pad = 8 - length;
                StringBuilder sBuilder = new StringBuilder(string);
                for (int i = 0; i < pad; i++) {
                    sBuilder.append("*");
                }
                result = sBuilder.toString();
            }
        }
        return result;
    }

}
