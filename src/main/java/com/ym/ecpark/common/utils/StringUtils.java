/*
 * Provides string helpers for whitespace removal, URL encoding of strings that contain non-ASCII
 * or control characters, UUID generation and hex conversion. The hex helpers share the uppercase
 * digit table "0123456789ABCDEF". hexStringToBytes maps each pair of characters through
 * hexCharToByte. bytesToSpacedHex and bytesToHex go the other way: the first writes uppercase
 * digits with a space after each byte, the second lowercase digits with no separators.
 */
package com.ym.ecpark.common.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    private static final Pattern WHITESPACE_PATTERN = Pattern.compile("\\s*|\t|\r|\n");

    /**
     * 去除所有空白字符
     */
    public static String removeWhitespace(String source) {
        if (source != null) {
            Matcher m = WHITESPACE_PATTERN.matcher(source);
            // \s* also matches empty spans, which are replaced with nothing, so only real
            // whitespace is removed; e.g. " a\tb \n" becomes "ab".
            return m.replaceAll("");
        }
        return "";
    }

    /**
     * 返回编码后的url
     */
    public static String urlEncodeIfNeeded(String url) {
        if (TextUtils.isEmpty(url)) {
            return "null";
        }
        url = url.replace("\n", "");
        for (int i = 0, len = url.length(); i < len; i++) {
            char ch = url.charAt(i);
            if (ch < 32 || ch >= 127) {
                try {
                    return URLEncoder.encode(url, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        return url;
    }

    public static String generateUuid() {
        try {
            // Gives 32 hex characters: the 36-character UUID text minus its four dashes.
            return UUID.randomUUID().toString().replace("-", "");
        } catch (Exception e) {
        }
        return null;
    }

    public static byte[] hexStringToBytes(String hexString) {
        if (hexString != null && !hexString.equals("")) {
            hexString = hexString.toUpperCase();
            // Each pair of characters gives one byte; e.g. "1a2B" is uppercased to "1A2B" and
            // gives the bytes 0x1A and 0x2B.
            int length = hexString.length() / 2;
            char[] hexChars = hexString.toCharArray();
            byte[] d = new byte[length];

            for (int i = 0; i < length; i++) {
                int pos = i * 2;
                d[i] = (byte) (hexCharToByte(hexChars[pos]) << 4 | hexCharToByte(hexChars[pos + 1]));
            }

            return d;
        } else {
            return null;
        }
    }

    public static byte hexCharToByte(char c) {
        // Returns the digit's index, 0 to 15, in the table; lowercase input has to be uppercased
        // first, as hexStringToBytes does.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    public static String bytesToSpacedHex(final byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Writes the high nibble and then the low nibble; masking before shifting handles
            // negative bytes, e.g. (byte) 0xF0 appends "F0 ", and the result ends with a trailing
            // space.
            sb.append("0123456789ABCDEF".charAt((b & 0xf0) >> 4));
            sb.append("0123456789ABCDEF".charAt((b & 0x0f)));
            sb.append(" ");
        }
        return sb.toString();
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuffer Buf = new StringBuffer();
        for (int offset = 0; offset < bytes.length; offset++) {
            // & 0xFF maps a negative byte into 0–255 before formatting, and a zero is prepended to
            // single-digit values; e.g. 0x0A gives "0a" and -1 gives "ff".
            String x = Integer.toHexString(bytes[offset] & 0xFF);
            if (x.length() < 2) {
                Buf.append(0);
            }
            Buf.append(x);
        }
        return Buf.toString();
    }
}
