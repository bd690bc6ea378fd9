/*
 * Builds the JSON strings that are sent back to the web page. Each is an envelope holding a
 * numeric code, a message looked up from string resources for four known codes, and optionally a
 * params object. The first getResponse nests data that is already JSON, and the single-argument
 * form has no params. The key/value forms fill the string map and serialize the whole object with
 * JsonUtils.
 */
package com.ym.ecpark.logic.javascript.manager;

import com.ym.ecpark.common.utils.JsonUtils;
import com.ym.ecpark.common.utils.ResourceHelper;
import com.ym.ecpark.gip.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseData implements Serializable {

    //请求响应成功
    public static final int REQUEST_SUCCESS = 200;
    //请求超时
    public static final int REQUEST_TIMEOUT = 401;
    //请求异常
    public static final int REQUEST_ABNORMAL = 402;
    //操作取消
    public static final int REQUEST_CANCEL = 999;

    private int code;
    private String message;
    private Map<String, String> params;

    /**
     * The map is created here because the key/value builders put into it directly.
     */
    private ResponseData() {
        params = new HashMap<>();
    }

    /**
     * data must be a JSON object string; if parsing fails, the result is an empty string rather
     * than an envelope.
     */
    public static String getResponse(int code, String data) {
        String message = getMessage(code);
        JSONObject jsonObj = new JSONObject();
        String result;
        try {
            JSONObject jsonParams = new JSONObject(data);
            jsonObj.put("code", code);
            jsonObj.put("message", message);
            jsonObj.put("params", jsonParams);
            result = jsonObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    public static String getResponse(int code) {
        String message = getMessage(code);
        JSONObject jsonObj = new JSONObject();
        String result;
        try {
            jsonObj.put("code", code);
            jsonObj.put("message", message);
            result = jsonObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    /**
     * Keys and values are paired by index. Extra values are ignored, fewer values than keys throws
     * ArrayIndexOutOfBoundsException, and a repeated key keeps its last value.
     */
    public static String getResponse(int code, String[] key, String... params) {
        ResponseData responseData = new ResponseData();

        responseData.code = code;
        responseData.message = getMessage(code);

        for (int i = 0; i < key.length; i++) {
            responseData.params.put(key[i], params[i]);
        }

        return JsonUtils.toJson(responseData, ResponseData.class);
    }

    /**
     * Always sets code 200 with an empty message instead of the resource text, and stores null
     * values as "".
     */
    public static String getSuccessfulResponse(String[] key, String... params) {

        ResponseData responseData = new ResponseData();

        responseData.code = REQUEST_SUCCESS;
        responseData.message = "";

        for (int i = 0; i < key.length; i++) {
            if (params[i] == null) {
                responseData.params.put(key[i], "");
            } else {
                responseData.params.put(key[i], params[i]);
            }
        }

        return JsonUtils.toJson(responseData, ResponseData.class);
    }

    /**
     * A code outside the four constants, for example 400, gets an empty message.
     */
    private static String getMessage(int code) {

        String message = "";

        if (code == REQUEST_SUCCESS) {
            message = ResourceHelper.getInstance().getString(R.string.comm_success);

        } else if (code == REQUEST_TIMEOUT) {
            message = ResourceHelper.getInstance().getString(R.string.comm_timeout);

        } else if (code == REQUEST_ABNORMAL) {
            message = ResourceHelper.getInstance().getString(R.string.comm_abnormal);

        } else if (code == REQUEST_CANCEL) {
            message = ResourceHelper.getInstance().getString(R.string.comm_cancel_by_user);

        }
        return message;
    }
}
