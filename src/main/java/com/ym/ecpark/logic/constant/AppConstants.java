/*
 * Shared charset, okhttp media types and cache paths. CACHE_DIR and BROWSER_PHOTO_DIR are computed
 * once, when the class is first loaded, from AppContext.getAppContext(). If that context is null
 * at that moment, CACHE_DIR is null.
 */
package com.ym.ecpark.logic.constant;

import android.content.Context;
import android.os.Environment;

import com.ym.ecpark.common.appstate.AppContext;
import com.ym.ecpark.common.log.core.Logger;

import java.io.File;
import java.nio.charset.Charset;

import okhttp3.MediaType;

public class AppConstants {

    public static final Charset CHARSET_UTF8 = Charset.forName("UTF-8");

    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    public static final MediaType FORM_MEDIA_TYPE = MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8");
    public static final MediaType FORM_DATA_MEDIA_TYPE = MediaType.parse("multipart/form-data; charset=UTF-8");

    public static final String CACHE_DIR = getCacheDir(AppContext.getAppContext());
    public static final String BROWSER_PHOTO_DIR = CACHE_DIR + "/images/browserPhoto/";

    /**
     * Prefers the app-specific external directory "sxcgd". When the system returns null for it,
     * the method builds the matching path under the external storage root by hand. Both branches
     * end with a separator, and a null context returns null.
     */
    public static String getCacheDir(Context context) {
        if (context == null) {
            return null;
        }
        String cachePath;
        File file = context.getExternalFilesDir("sxcgd");
        if (file == null) {
            cachePath = Environment.getExternalStorageDirectory() + "/Android/data/" + context.getPackageName() + "/files/sxcgd" + File.separator;
        } else {
            cachePath = file.getAbsolutePath() + File.separator;
        }
        Logger.getInstance().info("gip_log", "AppConstant getCacheDir cachePath = " + cachePath);
        return cachePath;
    }
}
