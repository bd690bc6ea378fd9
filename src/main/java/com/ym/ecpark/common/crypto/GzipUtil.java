/*
 * Converts strings to and from gzip byte arrays, with UTF-8 as the default charset. The
 * one-argument overloads delegate to the charset-aware versions. Each method returns null for null
 * or empty input, and the two directions are inverses when they are called with the same charset.
 */
package com.ym.ecpark.common.crypto;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtil {

    private static String defaultCharset = "utf-8";

    public static byte[] compress(String str) {
        return compress(str, defaultCharset);
    }


    public static byte[] compress(String str, String charset) {
        // A null or empty string yields null rather than an empty gzip stream, so callers must
        // handle null.
        if (str == null || str.length() == 0) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = null;
        try {
            gzip = new GZIPOutputStream(out);
            gzip.write(str.getBytes(charset));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the gzip stream writes its trailer, so toByteArray must run after this;
            // reading the buffer before the close would give truncated gzip data.
            if (gzip != null) {
                try {
                    gzip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // If an IOException was swallowed above, whatever bytes had been written by that point are
        // still returned.
        return out.toByteArray();
    }


    public static String decompress(byte[] data) {
        return decompress(data, defaultCharset);
    }

    public static String decompress(byte[] data, String charset) {
        if (data == null || data.length == 0) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(data);
        try (GZIPInputStream gunzip = new GZIPInputStream(in)) {
            byte[] buffer = new byte[256];
            int n;
            // The loop reads until end of stream returns -1, copying 256 bytes at a time.
            while ((n = gunzip.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }
            return out.toString(charset);
        } catch (IOException e) {
            // Corrupt gzip data or an unknown charset both end here and produce null.
            e.printStackTrace();
            return null;
        }
    }
}
