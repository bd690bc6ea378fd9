/*
 * Builds file URIs and tells whether a file has content.
 */
package com.ym.ecpark.common.webview.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

/**
 * File URIs for the camera and the page's file input (the app targets SDK 23, where file URIs are
 * allowed). A photo file is valid once it has content: Android creates the output file empty.
 */
public class FileUriHelper {

    public static Uri getUri(Context context, File file) {
        if (context == null || file == null) {
            // context is only checked for null; the URI comes from the file alone.
            return null;
        }
        return Uri.fromFile(file);
    }

    public static boolean isFileValid(String path) {
        // A missing file has length 0, so an empty path, a missing file and an empty file all
        // count as invalid.
        return !TextUtils.isEmpty(path) && new File(path).length() > 0;
    }
}
