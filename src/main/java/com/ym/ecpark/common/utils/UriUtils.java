/*
 * Parses and inspects URL strings through android.net.Uri, and also offers a regex check for a
 * scheme and UTF-8 decoding. Every method returns false or null rather than throwing on empty or
 * unparsable input. getHost, getScheme and getQueryParameter all go through parseUri and share its
 * null handling.
 */
package com.ym.ecpark.common.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UriUtils {

    public static boolean isUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String regex = "^([\\s\\S]{1,20})://([\\s\\S]*)$";
        Pattern pattern = Pattern.compile(regex);
        Matcher m = pattern.matcher(url);
        return m.matches();
    }

    public static String getHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = parseUri(url);
        if (uri == null) {
            return null;
        }
        // Null when the URI has no authority part, e.g. for "mailto:x".
        return uri.getHost();
    }

    public static String getScheme(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = parseUri(url);
        if (uri == null) {
            return null;
        }
        return uri.getScheme();
    }

    public static String getQueryParameter(String url, String key) {
        Uri uri = parseUri(url);
        if (uri == null) {
            return null;
        }
        try {
            // Opaque URIs such as "mailto:x?a=1" make getQueryParameter throw
            // UnsupportedOperationException, which this catch turns into null.
            return uri.getQueryParameter(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 对url进行UTF-8解码
     */
    public static String decodeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            // Decodes %XX escapes and turns '+' into a space; a malformed escape such as "%zz"
            // throws IllegalArgumentException, which is caught so that null is returned.
            return URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Uri parseUri(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            return Uri.parse(url);
        } catch (Exception e) {
        }
        return null;
    }

}
