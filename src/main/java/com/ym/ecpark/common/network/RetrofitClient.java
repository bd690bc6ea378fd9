/*
 * Owns one OkHttpClient and hands out a Retrofit per base URL, all sharing that client. Every
 * request therefore passes through the same header interceptor and failure listener. The
 * interceptor adds identity, parameter and token headers, reads the request body as text and
 * resends it typed as JSON or form. It then reads the whole response body and swaps in an
 * in-memory copy so the caller can still read it. Each exchange, and each connect or call failure,
 * is logged under the "gip_http" tag to both Logger outputs.
 */
package com.ym.ecpark.common.network;

import android.os.Build;
import android.text.TextUtils;

import com.ym.ecpark.common.framework.response.ResponseConverterFactory;
import com.ym.ecpark.common.log.core.Logger;
import com.ym.ecpark.common.utils.DeviceUtils;
import com.ym.ecpark.common.utils.StringUtils;
import com.ym.ecpark.logic.constant.AppConstants;
import com.ym.ecpark.logic.base.locator.LogicManager;
import com.ym.ecpark.logic.config.service.ConfigParams;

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
 * 接口请求客户端类.
 */
public class RetrofitClient {
    /**
     * Created lazily by getInstance. It is volatile so the double-checked read sees a fully built
     * client.
     */
    private static volatile RetrofitClient instance;
    /**
     * Static, keyed by the exact base URL string, so URLs that differ only in path or trailing
     * text get separate Retrofits.
     */
    private static HashMap<String, Retrofit> retrofitCache = new HashMap<>();
    private volatile Retrofit retrofit;
    /**
     * Built once in the constructor. Every cached Retrofit uses this client, so its timeouts,
     * interceptor and listener apply to all of them.
     */
    private OkHttpClient client;
    /**
     * The body type a service was last created for. The interceptor types each body by itself: a
     * form body goes out as a form, any other body as JSON.
     */
    private String contentType = "json";

    private static String userAgent;
    /**
     * Fallback type for responses whose body declares no content type.
     */
    private static MediaType jsonMediaType;
    static {
        try {
            // If any part throws, userAgent stays null, and the check below turns that into an
            // empty header value.
            userAgent = "h-station-app/"
                + "1.7.0"
                + " (Linux; Android "
                + StringUtils.urlEncodeIfNeeded(DeviceUtils.getSystemVersion())
                + "; "
                + StringUtils.urlEncodeIfNeeded(Build.MODEL)
                + " Build/"
                + StringUtils.urlEncodeIfNeeded(Build.ID)
                + ")";
        } catch (Exception ignored) {
        }

        if (userAgent == null) {
            userAgent = "";
        }
        jsonMediaType = MediaType.parse("application/json;charset=UTF-8");
    }

    /**
     * Runs for each request before it goes to the network, so headers reflect the config and token
     * current at send time.
     */
    private Interceptor headerInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Request.Builder builder = request.newBuilder();
            // addHeader appends, so a request that already carries one of these headers sends both
            // values.
            builder.addHeader("User-Agent", userAgent);
            builder.addHeader("yame-source",
                    "h-station-app");
            builder.addHeader("platform",
                    String.valueOf(1));

            // hp and lp are rebuilt for every request and sent as JSON text. A null result just
            // leaves the header out.
            JSONObject hp = ConfigParams.getInstance().buildHighParams();
            if (hp != null) {
                builder.addHeader("hp", hp.toString());
            }

            JSONObject lp = ConfigParams.getInstance().buildLowParams();
            if (lp != null) {
                builder.addHeader("lp", lp.toString());
            }

            // The token is read per request, so a login or logout takes effect on the next call
            // without rebuilding services.
            String tokenId = LogicManager.getInstance().getUserManager().getToken();
            if (!TextUtils.isEmpty(tokenId)) {
                builder.addHeader("token", tokenId);
            }

            // This built request is used only to read the URL and body. The request actually sent
            // is built again from builder, after the body may have been replaced.
            request = builder.build();
            StringBuilder log = new StringBuilder();

            if (request.url() != null) {
                log.append("request: url = " + request.url()).append("\n");
            }

            // The body is copied into a buffer to read it as text. It is then recreated from that
            // text with the media type of its own kind (form or JSON). An empty body keeps its
            // original form.
            if (request.body() != null && request.body() instanceof RequestBody) {
                RequestBody reqBody = request.body();
                Buffer buffer = new Buffer();
                reqBody.writeTo(buffer);
                // writeTo serializes the body into memory so it can be logged, then decoded as
                // UTF-8 for rebuilding.
                String reqStr = buffer.readString(AppConstants.CHARSET_UTF8);

                // token 不写入日志
                log.append("tokenId")
                    .append(" = ")
                    .append(TextUtils.isEmpty(tokenId) ? tokenId : "******")
                    .append("\n");


                if (!TextUtils.isEmpty(reqStr)) {


                    // hp and lp are logged only when both exist and the body text is non-empty.
                    if (hp != null && lp != null) {
                        log.append("hp")
                                .append(" = ")
                                .append(hp.toString())
                                .append("\n");

                        log.append("lp")
                                .append(" = ")
                                .append(lp.toString())
                                .append("\n");
                    }

                    log.append("parameters = ").append(reqStr).append("\n");

                    // The choice depends on the body's own class, not on the contentType field.
                    // The replacement is a plain RequestBody, so code after this interceptor sees
                    // raw text instead of a FormBody.
                    if (!(reqBody instanceof FormBody)) {
                        RequestBody body = RequestBody.create(AppConstants.JSON_MEDIA_TYPE, reqStr);
                        builder.method(request.method(), body);
                    } else {
                        RequestBody body = RequestBody.create(AppConstants.FORM_MEDIA_TYPE, reqStr);
                        builder.method(request.method(), body);
                    }
                }
            }

            // builder still holds the added headers plus any replaced body.
            Response response = chain.proceed(builder.build());
            Response.Builder reBuilder = response.newBuilder();

            // rePon shares its body with response. Reading it below consumes that body, which is
            // why a fresh body is built from the text.
            Response rePon = reBuilder.build();
            log.append("response: code = " + rePon.code() + " message = "
                    + rePon.message()).append("\n");

            if (response.body() != null) {
                try {
                    // string() loads the whole body into memory and closes the original, so large
                    // responses are held in full.
                    String reBody = rePon.body().string();
                    log.append("reString = ").append(reBody);
                    MediaType mdt = response.body().contentType();
                    // Example: a reply without a Content-Type gets application/json;charset=UTF-8,
                    // so the converter still reads it as JSON.
                    ResponseBody rspBody = ResponseBody.create(mdt == null ? jsonMediaType : mdt,
                            reBody);
                    reBuilder.body(rspBody);
                    response = reBuilder.build();

                } catch (Exception e) {
                    // intercept may only throw IOException, so other failures are wrapped and fail
                    // the call through the normal error path.
                    throw e instanceof IOException ? (IOException) e : new IOException(e);
                }
            }

            String msg = log.toString();
            Logger.getInstance().info("gip_http", msg);
            Logger.getInstance().writeToAppender("gip_http", msg);
            return response;
        }
    };

    /**
     * Both hooks log through logFailure, so one call can produce several entries: a connect
     * failure per attempted route, then the final call failure.
     */
    private EventListener eventListener = new EventListener() {
        @Override
        public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy,
                                  Protocol protocol, IOException ioe) {
            super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
            logFailure(call, ioe);
        }

        @Override
        public void callFailed(Call call, IOException ioe) {
            super.callFailed(call, ioe);
            logFailure(call, ioe);
        }

        private void logFailure(Call call, IOException ioe) {
            if (call == null || ioe == null || call.request() == null) {
                return;
            }
            // call.request() is the request as the app built it, before the interceptor ran. A
            // form body is still a FormBody here, and the added headers are absent.
            Request request = call.request();

            if (request.url() == null) {
                return;
            }

            StringBuilder log = new StringBuilder();
            log.append("request: url = " + request.url()).append("\n");

            if (request.body() != null && request.body() instanceof FormBody) {
                FormBody formBody = (FormBody) request.body();
                int size = formBody.size();
                for (int i = 0; i < size; i++) {
                    String key = formBody.name(i);
                    String value = formBody.value(i);
                    // Only the form field named "parameters" is logged. Other fields are left out.
                    if ("parameters".equals(key)
                            && !TextUtils.isEmpty(value)) {
                        log.append("parameters = ").append(value).append("\n");
                    }
                }
            }

            log.append("response: ioe = " + ioe.getMessage());
            String msg = log.toString();
            Logger.getInstance().error("gip_http", msg);
            Logger.getInstance().writeToAppender("gip_http", msg);
        }
    };

    /**
     * Connect and read each time out after 30 seconds. The write timeout keeps OkHttp's default.
     */
    private RetrofitClient() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.connectTimeout(30, TimeUnit.SECONDS);
        clientBuilder.readTimeout(30, TimeUnit.SECONDS);

        clientBuilder.addInterceptor(headerInterceptor);
        clientBuilder.eventListener(eventListener);

        client = clientBuilder.build();
        // 清除拦拦器
        clientBuilder.interceptors().clear();
    }

    /**
     * 获取RetrofitClient单例.
     * @return RetrofitClient实例
     */
    public static RetrofitClient getInstance() {
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    instance = new RetrofitClient();
                }
            }
        }

        return instance;
    }

    public void setContentType(String type) {
        contentType = type;
    }

    /**
     * baseUrl must be non-null and end with "/", or Retrofit.Builder throws. A cache miss creates
     * a Retrofit under the class lock. The result is also kept in the retrofit field; the whole
     * lookup holds the lock, so each caller gets the Retrofit of its own URL.
     */
    public synchronized Retrofit getRetrofit(String baseUrl) {
        // A null lookup counts as a miss. Retrofit.Builder throws on a bad URL before anything is
        // cached, so a failing URL fails again on every call.
        if (retrofitCache.get(baseUrl) == null) {
            synchronized (RetrofitClient.class) {
                retrofit = new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .addConverterFactory(ResponseConverterFactory.create())
                        .client(client)
                        .build();

                retrofitCache.put(baseUrl, retrofit);
            }
        } else {
            retrofit = retrofitCache.get(baseUrl);
        }
        return retrofit;
    }
}
