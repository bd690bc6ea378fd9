/*
 * Shared constants for networking and storage: the base URL, app and platform IDs, request key
 * names, the UTF-8 charset, OkHttp media types and cache paths. FULL_NOTE_DIR is computed once,
 * during class initialisation, from ApplicationHolder's context, and that computation also logs
 * through LogHelper. The application context must therefore be set before this class is first
 * initialised. With a null context FULL_NOTE_DIR is null, and BROWSER_IMAGE_PATH becomes
 * "null/images/browserPhoto/".
 */
package com.ym.ecpark.logic.common.bean;

import android.content.Context;
import android.os.Environment;

import com.ym.ecpark.common.framework.foundation.ApplicationHolder;
import com.ym.ecpark.common.log.manager.LogHelper;

import java.io.File;
import java.nio.charset.Charset;

import okhttp3.MediaType;

public class YmConstant {

    // 测试环境
    public static final String BASE_URL = "https://api.test.example/";

    public static final int APP_ID = 14;

    public static final String CONNECT_SUCCESS = "connectSucccess";
    public static final String RECEIVE_SUCCESS = "receiveOrder";
    public static final String CONNECT_FAIL = "connectFail";
    public static final String INTENT_IP = "intentIp";
    public static final String INTENT_PORT = "intentPort";
    public static final String KEY_ACTION_TYPE = "actionType";
    public static final String UTF8 = "UTF-8";
    /**
     * UTF-8 is a charset every Java platform must support, so Charset.forName cannot fail here
     * during class initialisation.
     */
    public static final Charset CHARSET_UTF8 = Charset.forName(UTF8);
    /**
     * Subdirectory name used under the app's external files area for the cache path.
     */
    public static final  String ROOT_PATH = "sxcgd";

    public static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=UTF-8");
    public static final MediaType MEDIA_TYPE_WWW_FORM = MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8");
    public static final MediaType MEDIA_TYPE_FORM_DATA = MediaType.parse("application/form-data; charset=UTF-8");

    public static final String KEY_HIGH_PARAMS = "hp";
    public static final String KEY_LOW_PARAMS = "lp";
    public static final String KEY_DATA = "data";
    public static final String KEY_PARAMS = "params";
    public static final String KEY_PLATFORM = "platform";
    public static final String KEY_CLIENT_INFO = "clientType";

    public static final String CLIENT_INFO_ANDROID = "android";
    public static final int PLATFORM_ANDROID = 1;


    /**
     * 缓存文件目录
     */
    public final static String FULL_NOTE_DIR = getCacheDir(ApplicationHolder.getContext());

    /**
     * 通过webview拍照保存的图片存放路径
     */
    public final static String BROWSER_IMAGE_PATH = FULL_NOTE_DIR +"/images/browserPhoto/";


    /**
     * 获取缓存路径
     */
    public static String getCacheDir(Context context) {
        // A null context yields null, which then also becomes the value of FULL_NOTE_DIR.
        if (context == null) {

            return null;
        }

        // getExternalFilesDir can return null when external storage is unavailable. In that case
        // the same location is built by hand, for example <external
        // storage>/Android/data/com.ym.ecpark.gip/files/sxcgd/. Both branches end with a
        // separator, so BROWSER_IMAGE_PATH gets a double slash before "images".
        File externalDir = context.getExternalFilesDir(ROOT_PATH);
        String cacheDir = externalDir != null ? externalDir.getAbsolutePath() + File.separator :
                Environment.getExternalStorageDirectory() + "/Android/data/" + context.getPackageName() + "/files" + "/" +ROOT_PATH + File.separator;


        // Logs the chosen path on every call, including the one made during class initialisation.
        LogHelper.getInstance().i (YmTagConstant.TAG_COMMON, "AppConstant getCacheDir cachePath = " + cacheDir);

        return cacheDir;
    }
}
