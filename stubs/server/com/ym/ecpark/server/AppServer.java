/*
 * Stand-in for the app's own server, which is not part of this project (test scope). It answers
 * the three calls the app makes, from what it is given: the version check (the latest version and
 * its update fields), the IP list (the IPs of each storeId) and the push token upload (it keeps
 * the tokens it received, by user). Any other path is a 404.
 */
package com.ym.ecpark.server;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppServer extends Dispatcher {

    private final MockWebServer server = new MockWebServer();
    private final Map<String, List<String>> ipsByStore = new ConcurrentHashMap<>();
    private final Map<String, String> tokensByUser = new ConcurrentHashMap<>();
    private final List<String> paths = new CopyOnWriteArrayList<>();
    private volatile JSONObject latest;

    /**
     * Starts on this machine and points the app's base URLs at it.
     */
    public void start() throws IOException {
        server.setDispatcher(this);
        server.start();
        String url = server.url("/").toString();
        System.setProperty("gip.app.url", url);
        System.setProperty("gip.config.url", url);
    }

    public void stop() throws IOException {
        System.clearProperty("gip.app.url");
        System.clearProperty("gip.config.url");
        server.shutdown();
    }

    public void setLatestVersion(String version, int updateType, int downloadType, String downLoadUrl,
                                 String content) throws Exception {
        latest = new JSONObject().put("version", version).put("updateType", updateType)
                .put("downloadType", downloadType).put("downLoadUrl", downLoadUrl).put("content", content);
    }

    public void setIps(String storeId, String... ips) {
        ipsByStore.put(storeId, Arrays.asList(ips));
    }

    public String tokenOf(String userId) {
        return tokensByUser.get(userId);
    }

    /**
     * How many requests reached the path.
     */
    public int requestsTo(String path) {
        int count = 0;
        for (String p : paths) {
            count += p.equals(path) ? 1 : 0;
        }
        return count;
    }

    public RecordedRequest takeRequest() throws InterruptedException {
        return server.takeRequest();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        try {
            paths.add(request.getPath());
            String body = request.getBody().clone().readUtf8();
            switch (request.getPath()) {
                case "/app/v1/common/version":
                    return answer(checkVersion(form(body).get("appVer")));
                case "/h-station-app/api/hstation/getHStationIps":
                    List<String> ips = ipsByStore.get(new JSONObject(body).optString("storeId"));
                    if (ips == null) {
                        return answer(new JSONObject().put("sta", 404).put("code", 404).put("msg", "门店不存在"));
                    }
                    return answer(ok().put("ips", new JSONArray(ips)));
                case "/gipapp/api/msg/setToken":
                    JSONObject token = new JSONObject(body);
                    tokensByUser.put(token.getString("userId"), token.getString("token"));
                    return answer(ok());
                default:
                    return new MockResponse().setResponseCode(404);
            }
        } catch (Exception e) {
            return new MockResponse().setResponseCode(400).setBody(String.valueOf(e));
        }
    }

    private JSONObject checkVersion(String appVer) throws Exception {
        JSONObject answer = ok();
        if (latest == null || compare(latest.getString("version"), appVer) <= 0) {
            return answer.put("isNew", 0);
        }
        return answer.put("isNew", 1).put("updateType", latest.getInt("updateType"))
                .put("downloadType", latest.getInt("downloadType"))
                .put("downLoadUrl", latest.getString("downLoadUrl")).put("content", latest.getString("content"));
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.parseInt(i < x.length ? x[i] : "0") - Integer.parseInt(i < y.length ? y[i] : "0");
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static Map<String, String> form(String body) throws Exception {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            fields.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return fields;
    }

    private static JSONObject ok() throws Exception {
        return new JSONObject().put("sta", 200).put("code", 0).put("msg", "ok");
    }

    private static MockResponse answer(JSONObject json) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(json.toString());
    }
}
