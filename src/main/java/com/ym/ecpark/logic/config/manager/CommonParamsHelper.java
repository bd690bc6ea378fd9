/*
 * Builds the common request parameter sets as JSON objects from device and app details. One lazily
 * created instance reads the device id, app version, screen size, model, brand and default locale
 * once, in its constructor, and keeps them in fields. Each of the three getters combines those
 * cached values with values read fresh on every call, such as a new request id, location, network
 * type and system version. Each getter then fills a bean, serializes it with JsonUtil and parses
 * the text back into a JSONObject.
 */
package com.ym.ecpark.logic.config.manager;

import android.text.TextUtils;

import com.ym.ecpark.common.framework.foundation.ApplicationHolder;
import com.ym.ecpark.common.location.LocationHelper;
import com.ym.ecpark.common.utils.JsonUtil;
import com.ym.ecpark.common.utils.NetworkUtil;
import com.ym.ecpark.common.utils.PhoneUtil;
import com.ym.ecpark.common.utils.StringUtils;
import com.ym.ecpark.common.utils.SystemUtil;
import com.ym.ecpark.logic.config.bean.CommonParamsBean;
import com.ym.ecpark.logic.config.bean.HighParamsBean;
import com.ym.ecpark.logic.config.bean.LowParamsBean;
import com.ym.ecpark.logic.common.bean.YmConstant;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonParamsHelper {

    private String mUdid;

    private String mVersion;

    private int mScreenWidth;

    private int mScreenHeight;

    private String mDeviceModel;

    private String mOsCountry;

    private String mOsLanguage;

    private String mChannel;

    private String mBrand;

    /**
     * Initialization-on-demand holder: the JVM creates INSTANCE on the first getInstance call, and
     * class initialization makes that creation thread-safe.
     */
    private static class Holder {
        private static final CommonParamsHelper INSTANCE = new CommonParamsHelper();
    }

    public static CommonParamsHelper getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Runs once per process, so ApplicationHolder must already hold a context when getInstance is
     * first called, because every device lookup below uses it.
     */
    private CommonParamsHelper() {
        // Country and language start as empty strings so they stay non-null when the locale
        // reports nothing; the IMEI lookup below replaces this default for mUdid.
        mUdid = "";
        mOsCountry = "";
        mOsLanguage = "";
        mChannel = "official";
        String imei = PhoneUtil.getImei(ApplicationHolder.getContext());
        mUdid = imei;
        mVersion = SystemUtil.getVersionName(ApplicationHolder.getContext());
        mScreenWidth = PhoneUtil.getScreenWidth(ApplicationHolder.getContext());
        mScreenHeight = PhoneUtil.getScreenHeight(ApplicationHolder.getContext());
        mDeviceModel = SystemUtil.getMobileVersion();
        mBrand = SystemUtil.getBrand();

        // Only non-empty locale values replace the defaults, so a locale with a language but no
        // country yields language "en" and country "".
        Locale locale = Locale.getDefault();
        if (locale != null) {
            String osCountry = locale.getCountry();
            if (!TextUtils.isEmpty(osCountry)) {
                mOsCountry = osCountry;
            }
            String osLanguage = locale.getLanguage();
            if (!TextUtils.isEmpty(osLanguage)) {
                mOsLanguage = osLanguage;
            }
        }
    }

    /**
     * Full parameter set, with a new request id and the current location, network type and system
     * version on each call. If serialization gives empty text or text JSONObject cannot parse, the
     * method returns an empty JSONObject instead of null.
     */
    public JSONObject getParams() {
        CommonParamsBean commonParamsBean = new CommonParamsBean();
        commonParamsBean.setRequestId(StringUtils.createUUID());
        commonParamsBean.setAppId(YmConstant.APP_ID);
        commonParamsBean.setPlatform(YmConstant.PLATFORM_ANDROID);
        commonParamsBean.setOpenUdid(mUdid);
        commonParamsBean.setVersion(mVersion);
        commonParamsBean.setSystemVersion(SystemUtil.getSystemVersion());
        commonParamsBean.setScreenWidth(mScreenWidth);
        commonParamsBean.setScreenHeight(mScreenHeight);
        commonParamsBean.setDeviceModel(mDeviceModel);
        commonParamsBean.setOsCountry(mOsCountry);
        commonParamsBean.setOsLanguage(mOsLanguage);
        commonParamsBean.setChannel(mChannel);
        commonParamsBean.setLatitude(LocationHelper.getInstance().getLatitude());
        commonParamsBean.setLongitude(LocationHelper.getInstance().getLongitude());
        commonParamsBean.setNetworkType(NetworkUtil.getNetworkType(ApplicationHolder.getContext()));
        String strJson = JsonUtil.toJson(commonParamsBean, CommonParamsBean.class);
        if (TextUtils.isEmpty(strJson)) {
            return new JSONObject();
        }
        try {
            return new JSONObject(strJson);
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }
    
    /**
     * Follows the same fallback rules as getParams but leaves out the screen, model and platform
     * fields; lastLoginTime is simply the current time in milliseconds when the method is called.
     */
    public JSONObject getHighParams() {
        HighParamsBean commonParamsBean = new HighParamsBean();
        commonParamsBean.setRequestId(StringUtils.createUUID());
        commonParamsBean.setOpenUuid(mUdid);
        commonParamsBean.setVersion(mVersion);
        commonParamsBean.setOsCountry(mOsCountry);
        commonParamsBean.setOsLanguage(mOsLanguage);
        commonParamsBean.setChannel(mChannel);
        commonParamsBean.setLatitude(LocationHelper.getInstance().getLatitude());
        commonParamsBean.setLongitude(LocationHelper.getInstance().getLongitude());
        commonParamsBean.setNetworkType(NetworkUtil.getNetworkType(ApplicationHolder.getContext()));
        commonParamsBean.setLastLoginTime(System.currentTimeMillis());

        String strJson = JsonUtil.toJson(commonParamsBean, HighParamsBean.class);
        if (TextUtils.isEmpty(strJson)) {
            return new JSONObject();
        }
        try {
            return new JSONObject(strJson);
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }

    /**
     * Device-description set with no request id, location or network type; apart from the system
     * version, every value comes from the fields cached at construction.
     */
    public JSONObject getLowParams() {
        LowParamsBean commonParamsBean = new LowParamsBean();
        commonParamsBean.setOpenUuid(mUdid);
        commonParamsBean.setScreenWidth(mScreenWidth);
        commonParamsBean.setScreenHeight(mScreenHeight);
        commonParamsBean.setDeviceModel(mDeviceModel);
        commonParamsBean.setPlatform(YmConstant.PLATFORM_ANDROID);
        commonParamsBean.setSystemVersion(SystemUtil.getSystemVersion());
        commonParamsBean.setBrand(mBrand);


        String strJson = JsonUtil.toJson(commonParamsBean, LowParamsBean.class);
        if (TextUtils.isEmpty(strJson)) {
            return new JSONObject();
        }
        try {
            return new JSONObject(strJson);
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }
}
