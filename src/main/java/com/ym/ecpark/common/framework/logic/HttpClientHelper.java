/*
 * Builds the app's single OkHttpClient with 30-second connect and read timeouts, one interceptor
 * and one event listener, and hands out Retrofit instances built on it through getInstance and
 * getBaseRetrofit. The interceptor adds identity, common-parameter and token headers to every
 * outgoing request, re-creates the body with a JSON or form media type, and logs request and
 * response to logcat and a local log through LogHelper. The event listener logs connection and
 * call failures the same way.
 */
package com.ym.ecpark.common.framework.logic;

import android.os.Build;
import android.text.TextUtils;

import com.ym.ecpark.common.framework.network.YmApiConverterFactory;
import com.ym.ecpark.common.log.manager.LogHelper;
import com.ym.ecpark.common.utils.PhoneUtil;
import com.ym.ecpark.common.utils.StringUtils;
import com.ym.ecpark.logic.base.manager.LogicService;
import com.ym.ecpark.logic.common.bean.YmConstant;
import com.ym.ecpark.logic.config.manager.CommonParamsHelper;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import org.json.JSONObject;

import retrofit2.Retrofit;

/**
 * Singleton owning one OkHttpClient. Retrofit instances are cached per base URL, and all of them
 * share this client and its interceptor.
 */
public class HttpClientHelper {

    private static final String KEY_SIGN = "sign";

    private static final String KEY_DATA = "data";

    /* 超时时间 */
    private static final long CONNECT_TIMEOUT_SECOND = 30;
    private static final long READ_TIMEOUT_SECOND = 30;

    public static final String REQUEST_PARAMETERS = "parameters";

    private static final String USER_AGENT = "User-Agent";

    /**
     * This static cache is keyed by the exact base URL string, so URLs that differ only by a
     * trailing slash get separate Retrofit instances.
     */
    private static HashMap<String, Retrofit> mRetrofitList = new HashMap<>();

    /**
     * User-Agent请求头的值
     */
    private static String sUserAgent;

    /**
     * 空文本
     */
    private static final String BLANK_TEXT = "";

    /**
     * json类型String
     */
    private static final String MEDIA_TYPE_JSON = "application/json;charset=UTF-8";

    private static MediaType sMediaType;

    private static volatile HttpClientHelper sInstance;

    private volatile Retrofit mBaseRetrofit;
    private OkHttpClient mHttpClient;
    /**
     * 请求数据类型
     */
    private String requestType = "json";
    private String baseUrl;

    static {
        try {
            // If building the string throws, sUserAgent stays null and the check below replaces it
            // with an empty string, so the header value is never null.
            sUserAgent = "h-station-app/1.7.0 (Linux; Android "
                    + StringUtils.getValueEncoded(PhoneUtil.getAndroidVersion()) + "; "
                    + StringUtils.getValueEncoded(Build.MODEL) + " Build/"
                    + StringUtils.getValueEncoded(Build.ID) + ")";
        } catch (Exception e) {
        }
        if (sUserAgent == null) {
            sUserAgent = BLANK_TEXT;
        }

        // Default content type for a response body that declares none.
        sMediaType = MediaType.parse(MEDIA_TYPE_JSON);
    }

    /**
     * Adds common headers, logs the request, rebuilds the body as form or JSON by its own kind,
     * and buffers the response body so it can be both logged and returned.
     */
    private Interceptor mInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            okhttp3.Request.Builder builder = request.newBuilder();
            // addHeader appends rather than replaces, so a header already on the request is kept
            // alongside these.
            builder.addHeader(USER_AGENT, sUserAgent);

            builder.addHeader("yame-source", "h-station-app");
            builder.addHeader("platform", String.valueOf(YmConstant.PLATFORM_ANDROID));

            // The hp and lp headers are sent only when the helper returns non-null JSON, and the
            // token header only when the token is non-empty.
            JSONObject highParamsJson = CommonParamsHelper.getInstance().getHighParams();
            if (highParamsJson != null) {
                builder.addHeader("hp", highParamsJson.toString());
            }
            JSONObject lowParamsJson = CommonParamsHelper.getInstance().getLowParams();
            if (lowParamsJson != null) {
                builder.addHeader("lp", lowParamsJson.toString());
            }


            final String token = LogicService.getInstance().getUserManager().getToken();
            if (!TextUtils.isEmpty(token)) {
                builder.addHeader("token", token);
            }

            request = builder.build();

            final StringBuilder logBuilder = new StringBuilder();

            if (request.url() != null) {
                logBuilder.append("request: url = " + request.url());
                logBuilder.append("\n");
            }

            if (request.body() != null && request.body() instanceof RequestBody) {
                RequestBody requestBody = request.body();

                Buffer buffer = new Buffer();

                // The body is copied into a buffer only to read its text for the log and for the
                // rebuilt body; the original RequestBody is replaced below when that text is
                // non-empty.
                requestBody.writeTo(buffer);

                String srcBuffer = buffer.readString(YmConstant.CHARSET_UTF8);

                // token不写入日志明文
                logBuilder.append("tokenId");
                logBuilder.append(" = ");
                // A non-empty token is masked as ***, while a null or empty one is written as it
                // is.
                logBuilder.append(TextUtils.isEmpty(token) ? token : "***");
                logBuilder.append("\n");


                // json字符串
                if (!TextUtils.isEmpty(srcBuffer)) {
                    // hp and lp are logged only when both exist; either one alone is still sent as
                    // a header but is not logged.
                    if (highParamsJson != null && lowParamsJson != null) {

                        logBuilder.append("hp");
                        logBuilder.append(" = ");
                        logBuilder.append(highParamsJson.toString());
                        logBuilder.append("\n");

                        logBuilder.append("lp");
                        logBuilder.append(" = ");
                        logBuilder.append(lowParamsJson.toString());
                        logBuilder.append("\n");
                    }

                    logBuilder.append(REQUEST_PARAMETERS);
                    logBuilder.append(" = ");
                    logBuilder.append(srcBuffer);
                    logBuilder.append("\n");

                    // 按请求数据类型重新设置请求体
                    String dstBuffer = srcBuffer;

                    // Each body keeps its own kind: a form body goes out as a form, any other
                    // body with the JSON media type.
                    if (!(requestBody instanceof FormBody)) {
                        RequestBody encryptRequestBody =
                                RequestBody.create(YmConstant.MEDIA_TYPE_JSON, dstBuffer);

                        // The text is sent unchanged, so only the Content-Type changes; the HTTP
                        // method is kept by passing request.method() back in.
                        builder.method(request.method(), encryptRequestBody);
                    } else {
                        RequestBody encryptRequestBody =
                                RequestBody.create(YmConstant.MEDIA_TYPE_WWW_FORM, dstBuffer);

                        builder.method(request.method(), encryptRequestBody);
                    }
                }
            }

            // Built again so the replaced body takes effect; for an empty or absent body this
            // yields the same request as above.
            request = builder.build();

            Response response = chain.proceed(request);

            Response.Builder responseBuilder = response.newBuilder();

            Response tempResponse = responseBuilder.build();

            logBuilder.append("response: code = " + tempResponse.code() + " message = " + tempResponse.message());
            logBuilder.append("\n");

            if (response.body() != null) {
                try {
                    // string() consumes the one-shot response stream, so the body is re-created
                    // from the text below; without that, the caller would find the body already
                    // read.
                    final String reString = tempResponse.body().string();

                    // 打印日志
                    logBuilder.append("reString = ");
                    logBuilder.append(reString);

                    // response and tempResponse share one body object, whose content type is still
                    // readable after the stream is consumed; JSON is the fallback.
                    MediaType mediaType = response.body().contentType();
                    if (mediaType == null) {
                        mediaType = sMediaType;
                    }

                    ResponseBody newResponseBody = ResponseBody.create(mediaType, reString);

                    responseBuilder.body(newResponseBody);

                    response = responseBuilder.build();
                } catch (Exception e) {
                    // Any failure while reading surfaces as an IOException, the only checked type
                    // intercept may throw, so the call fails as a network error and nothing is
                    // logged here.
                    throw e instanceof IOException ? (IOException) e : new IOException(e);
                }
            }

            String log = logBuilder.toString();
            // Logging happens only after the response is read, so a request whose proceed or body
            // read fails does not appear here and is left to the event listener.
            LogHelper.getInstance().i("gip_http", log);
            LogHelper.getInstance().writeLocalLog("gip_http", log);

            return response;
        }
    };

    private EventListener mEventListener = new EventListener() {
        @Override
        public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
            super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
            // Both hooks log, so a call whose connection attempt fails and which then fails
            // outright can be logged twice.
            logFailed(call, ioe);
        }


        @Override
        public void callFailed(Call call, IOException ioe) {
            super.callFailed(call, ioe);
            logFailed(call, ioe);
        }


        // Returns without logging if the call, exception, request or URL is missing. Only a form
        // field named parameters with a non-empty value is printed, so JSON bodies show just the
        // URL and the error.
        private void logFailed(Call call, IOException ioe) {
            if (call == null || ioe == null || call.request() == null) {
                return;
            }
            Request request = call.request();
            if (request.url() == null) {
                return;
            }

            final StringBuilder logBuilder = new StringBuilder();

            logBuilder.append("request: url = " + request.url());
            logBuilder.append("\n");
            if (request.body() != null && request.body() instanceof FormBody) {
                FormBody formBody = (FormBody) request.body();
                int size = formBody.size();
                for (int i = 0; i < size; i++) {
                    String name = formBody.name(i);
                    String value = formBody.value(i);

                    if (REQUEST_PARAMETERS.equals(name) && !TextUtils.isEmpty(value)) {
                        logBuilder.append(REQUEST_PARAMETERS);
                        logBuilder.append(" = ");
                        logBuilder.append(value);
                        logBuilder.append("\n");
                    }
                }
            }
            logBuilder.append("response: ioe = " + ioe.getMessage());
            String log = logBuilder.toString();
            LogHelper.getInstance().e("gip_http", log);
            LogHelper.getInstance().writeLocalLog("gip_http", log);
        }
    };

    private HttpClientHelper() {
        /* 增加日志记录 */
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.connectTimeout(CONNECT_TIMEOUT_SECOND, TimeUnit.SECONDS);
        clientBuilder.readTimeout(READ_TIMEOUT_SECOND, TimeUnit.SECONDS);
        clientBuilder.addInterceptor(mInterceptor);
        clientBuilder.eventListener(mEventListener);
        mHttpClient = clientBuilder.build();
        // Clearing the builder after build does not touch the client's own interceptor list, which
        // build copies, so mInterceptor stays active.
        clientBuilder.interceptors().clear();
    }

    /**
     * Uses double-checked locking; sInstance is volatile, so another thread cannot see a partly
     * constructed instance.
     */
    public static HttpClientHelper getInstance() {
        if (sInstance == null) {
            synchronized (HttpClientHelper.class) {
                if (sInstance == null) {
                    sInstance = new HttpClientHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * 用完后记得销毁
     */
    public void clearRetrofit() {
        // Only drops the last-returned reference. The per-URL cache keeps every instance, so the
        // next getBaseRetrofit call returns the cached one rather than building a new one.
        mBaseRetrofit = null;
    }

    public OkHttpClient getHttpClient() {
        return mHttpClient;
    }


    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    /**
     * Builds a Retrofit on the first request for a base URL and reuses it afterwards;
     * mBaseRetrofit is set to whichever instance was returned last. Retrofit rejects a base URL
     * whose path does not end in a slash.
     */
    public synchronized Retrofit getBaseRetrofit(String baseUrl) {

        if (mRetrofitList.get(baseUrl) == null) {
            synchronized (HttpClientHelper.class) {
                mBaseRetrofit = new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .addConverterFactory(YmApiConverterFactory.create())//使用自定义的工厂
                        .client(mHttpClient)
                        .build();
                mRetrofitList.put(baseUrl, mBaseRetrofit);
            }

        } else {
            mBaseRetrofit = mRetrofitList.get(baseUrl);
        }
        return mBaseRetrofit;
    }

}
