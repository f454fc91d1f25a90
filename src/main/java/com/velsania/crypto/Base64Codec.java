package com.velsania.crypto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Base64 encoding and decoding helpers. All methods are static.
 */
public final class Base64Codec {

    /**
     * Lookup table for converting 6 bit positive integer value to base64 alphabet.
     */
    private static final char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
            .toCharArray();

    /**
     * Maps one alphabet character to its 6-bit value. '=' counts as 0, so padded groups still
     * combine into 24 bits; any other character throws.
     */
    private static int decodeChar(char codeChar) {
        int code = codeChar;
        int ret = 0;
        if (code >= 'A' && code <= 'Z') {
            ret = code - 'A';
        } else if (code >= 'a' && code <= 'z') {
            ret = code - 'a' + 26;
        } else if (code >= '0' && code <= '9') {
            ret = code - '0' + 26 + 26;
        } else {
            switch (code) {
                case '+':
                    ret = 62;
                    break;
                case '/':
                    ret = 63;
                    break;
                case '=':
                    ret = 0;
                    break;
                default:
                    throw new RuntimeException("unexpected code: " + codeChar);
            }
        }
        return ret & 0xFF;
    }

    /**
     * Encodes a byte array into base64 string. The string has no line
     * breaks/carriage returns; a space is inserted after every 15 groups.
     *
     * @param source The byte array that will be encoded
     * @return A string that contains base64 encoded data.
     */
    public static String encode(byte[] source) {
        int length = source.length;
        StringBuffer buffer = new StringBuffer(source.length * 3 / 2);
        int padding = 0;// '='
        int end = length - 3;
        int current = 0;
        int lineNum = 0;
        while (current <= end) {
            // Packs three bytes into 24 bits. For example, 0x4D 0x61 0x6E gives 0x4D616E, which
            // splits into 19, 22, 5, 46 and encodes as "TWFu".
            int buf = (((source[current++] & 0xFF) << 16) | ((source[current++] & 0xFF) << 8) | (source[current++] & 0xFF));
            buffer.append(alphabet[(buf >> (3 * 6)) & 0x3f]);
            buffer.append(alphabet[(buf >> (2 * 6)) & 0x3f]);
            buffer.append(alphabet[(buf >> (1 * 6)) & 0x3f]);
            buffer.append(alphabet[buf & 0x3f]);
            // lineNum is compared before it is incremented, so a space follows every 15th group
            // (60 characters).
            if (lineNum++ >= 14) {
                lineNum = 0;
                buffer.append(" ");
            }
        }
        // padding is always 0, so this tests for two leftover bytes, which need one '='.
        if (current == length + padding - 2) {
            int buf = (((source[current++] & 0xFF) << 16) | ((source[current++] & 0xFF) << 8));
            buffer.append(alphabet[(buf >> (3 * 6)) & 0x3f]);
            buffer.append(alphabet[(buf >> (2 * 6)) & 0x3f]);
            buffer.append(alphabet[(buf >> (1 * 6)) & 0x3f]);
            buffer.append('=');
        } else if (current == length + padding - 1) {
            int buf = ((source[current++] & 0xFF) << 16);
            buffer.append(alphabet[(buf >> (3 * 6)) & 0x3f]);
            buffer.append(alphabet[(buf >> (2 * 6)) & 0x3f]);
            buffer.append('=');
            buffer.append('=');
        }
        return buffer.toString();
    }

    /**
     * Decodes a BASE64 encoded string. Whitespace between groups is skipped;
     * any other character outside the alphabet causes a RuntimeException.
     *
     * @param source A Base64 encoded String to decode.
     * @param out    An OutputStream where the decoded bytes will be written.
     * @throws IOException If an IO error occurs
     */
    private static void decodeTo(String source, OutputStream out) throws IOException {
        int current = 0;
        int length = source.length();
        while (true) {
            // Characters at or below ' ' are skipped, which covers the spaces that encode inserts.
            while (current < length && source.charAt(current) <= ' ') {
                current++;
            }
            if (current == length) {
                break;
            }

            // Reads four characters from current. A trailing group shorter than four throws
            // StringIndexOutOfBoundsException.
            int tri = (decodeChar(source.charAt(current + 0)) << 18)
                    + (decodeChar(source.charAt(current + 1)) << 12) + (decodeChar(source
                    .charAt(current + 2)) << 6)
                    + (decodeChar(source.charAt(current + 3)));

            out.write((tri >> 16) & 255);
            // '=' in the third position means one data byte and '=' in the fourth means two.
            // Decoding stops at the first padded group.
            if (source.charAt(current + 2) == '=') {
                break;
            }
            out.write((tri >> 8) & 255);
            if (source.charAt(current + 3) == '=') {
                break;
            }
            out.write(tri & 255);
            current += 4;
        }
    }

    /**
     * @param source A Base64 encoded String to decode.
     * @return A byte array containing the decoded data bytes.
     * @throws RuntimeException If an IO error occurs
     */
    public static byte[] decode(String source) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            decodeTo(source, out);
        } catch (IOException ex) {
            // The IOException's cause is not kept in the RuntimeException.
            throw new RuntimeException();
        }
        byte[] result = out.toByteArray();
        try {
            out.close();
        } catch (IOException ex) {
            System.err.println("Error while decoding BASE64: " + ex.toString());
        }
        return result;
    }
}
