/*
 * Converts bytes to standard Base64 text and back, using A–Z, a–z, 0–9, '+' and '/' with '='
 * padding. encode adds a space after every 15 full four-character groups (60 characters).
 * decodeInto skips any character at or below 0x20 between groups, so those spaces and line breaks
 * are ignored. decode gathers decodeInto's output into a byte array.
 */
package com.alteto.crypto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class Base64 {
    private final static char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
            .toCharArray();

    /**
     * Maps one character to its 6-bit value, for example 'a' to 26 and '5' to 57. '=' counts as 0
     * so padded groups decode with the same arithmetic, and any other character throws.
     */
    private static int decodeChar(char c) {
        int result;
        if (('A' <= c) && (c <= 'Z')) {
            result = c - 'A';
        } else if (('a' <= c) && (c <= 'z')) {
            result = c - 'a' + 26;
        } else if (('0' <= c) && (c <= '9')) {
            result = c - '0' + 26 + 26;
        } else {
            switch (c) {
                case '+':
                    result = 62;
                    break;
                case '/':
                    result = 63;
                    break;
                case '=':
                    result = 0;
                    break;
                default:
                    throw new RuntimeException("unexpected code: " + c);
            }
        }
        return result;
    }

    public final static String encode(byte[] d) {
        String result;
        int len = d.length;
        StringBuffer s = new StringBuffer(d.length * 3 / 2);
        int lineLen = 0;
        int i = 0;
        for (i = 0; i <= len - 3; i += 3) {
            // Masking with 0xFF stops negative bytes from sign-extending. Example: bytes 77, 97,
            // 110 give c = 0x4D616E, whose 6-bit fields 19, 22, 5 and 46 map to "TWFu".
            int c = ((d[i] & 0xFF) << 16) | ((d[i + 1] & 0xFF) << 8)
                    | (d[i + 2] & 0xFF);
            s.append(ALPHABET[(c >> 18) & 63]);
            s.append(ALPHABET[(c >> 12) & 63]);
            s.append(ALPHABET[(c >> 6) & 63]);
            s.append(ALPHABET[(c >> 0) & 63]);
            // lineLen counts groups since the last space; the post-increment makes the 15th group
            // trigger the space and reset.
            if (lineLen++ >= 14) {
                s.append(" ");
                lineLen = 0;
            }
        }
        // Two leftover bytes produce three characters and one '='; one leftover byte produces two
        // characters and "==".
        if (i == len - 2) {
            int c = (((int) d[i] & 0xFF) << 16) | (((int) d[i + 1] & 0xFF) << 8);
            s.append(ALPHABET[(c >> 18) & 63]);
            s.append(ALPHABET[(c >> 12) & 63]);
            s.append(ALPHABET[(c >> 6) & 63]);
            s.append("=");
        } else if (i == len - 1) {
            int c = ((int) d[i] & 0xFF) << 16;
            s.append(ALPHABET[(c >> 18) & 63]);
            s.append(ALPHABET[(c >> 12) & 63]);
            s.append("==");
        }
        result = s.toString();
        return result;
    }

    private static void decodeInto(String s, OutputStream out) throws IOException {
        int len = s.length();
        int i = 0;
        while (true) {
            // skip the separators inserted by encode
            while ((i < len)
                    && (((int) s.charAt(i)) <= 0x20)) { i++; }
            // Decoding ends once only whitespace remains. A trailing group shorter than four
            // characters makes charAt throw.
            if (i == len) {
                return;
            }
            int c = decodeChar(s.charAt(i)) << 18;
            c += decodeChar(s.charAt(i + 1)) << 12;
            c += decodeChar(s.charAt(i + 2)) << 6;
            c += decodeChar(s.charAt(i + 3));
            out.write((c >> 16) & 0xFF);
            // '=' in the third position means the group held one byte, and in the fourth position
            // two bytes; decoding stops there. Example: "TQ==" gives c = 19<<18 | 16<<12, whose
            // top byte is 77.
            if (s.charAt(i + 2) == '=') {
                return;
            }
            out.write((c >> 8) & 0xFF);
            if (s.charAt(i + 3) == '=') {
                return;
            }
            out.write(c & 0xFF);
            i += 4;
        }
    }

    public final static byte[] decode(String s) {
        byte[] result;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            decodeInto(s, out);
        } catch (IOException e) {
            // The IOException is rethrown unchecked, so decode declares no exceptions.
            throw new RuntimeException();
        }
        result = out.toByteArray();
        try {
            out.close();
        } catch (IOException e) {
            System.err.println("Error while decoding BASE64: " + e.toString());
        }
        return result;
    }
}
