/*
 * Null-tolerant file helpers that report failure through the return value, as false, null or -1,
 * instead of throwing.
 */
package com.ym.ecpark.common.log.util;

import android.text.TextUtils;

import java.io.File;

public class FileUtil {
    public static boolean mkdirs(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File dir = new File(path);
        // An existing path counts as success even if it is a regular file.
        if (exists(dir)) {
            return true;
        }
        try {
            return dir.mkdirs();
        } catch (Exception e) {
        }
        return false;
    }


    public static File createFile(String dirPath, String fileName) {
        if ((TextUtils.isEmpty(dirPath)) || (TextUtils.isEmpty(fileName))) {
            return null;
        }
        if (!mkdirs(dirPath)) {
            return null;
        }
        File file = new File(dirPath, fileName);
        // An existing file is returned as is, so callers can't tell reuse from creation.
        if (file.exists())
            return file;
        try {
            if (file.createNewFile()) {
                return file;
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static boolean exists(File file) {
        if (file == null) return false;
        return file.exists();
    }

    public static long fileLength(File file) {
        if ((file == null) || (!file.exists()))
            return -1L;
        try {
            return file.length();
        } catch (Exception e) {
        }
        return -1L;
    }
}
