/*
 * Compresses a string with GZIP and returns the result as Base64 text, so compressed bytes can
 * travel in a text body.
 */
package com.ym.ecpark.common.stat.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {

    /**
     * 压缩编码GZIP
     */
    public static String gzipEncode(String str) {
        // Returns null or empty input unchanged instead of producing an encoded empty stream.
        if (str == null || str.length() == 0) {
            return str;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = null;
        try {
            gzip = new GZIPOutputStream(out);
            // String.getBytes() uses the platform default charset.
            gzip.write(str.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (gzip != null) {
                    // Closing the stream writes the GZIP trailer. It must happen before
                    // out.toByteArray(), or the output is cut short.
                    gzip.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Base64.DEFAULT breaks lines every 76 characters and ends with a newline.
        return android.util.Base64.encodeToString(out.toByteArray(), android.util.Base64.DEFAULT);
    }

}
