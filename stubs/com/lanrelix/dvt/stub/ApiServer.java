// Stand-in for the app's HTTP API server, on loopback (see the class comment).
package com.lanrelix.dvt.stub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jieli.stream.dv.BuildConfig;
import com.lanrelix.dvt.api.NetClient;
import com.lanrelix.dvt.api.RequestUrls;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the app's HTTP API server (RequestUrls.DVT_BASE_HOST and DVT_UPLOAD_REPORT), which
 * can't be had here. Listens on 127.0.0.1 only and answers the endpoints the app calls, in the
 * BaseBean form ({"code","msg","data"}) its entities parse, from the data it keeps in the public
 * fields below (a test may change them): texts by config key, problem types, guide slides, the
 * latest app version, recorder configs by device model. What the app sends (feedback, uploaded
 * files, device reports) is kept in the lists below. {@link #pointApp()} points the app at it
 * through NetClient's host setting.
 */
public class ApiServer {

    /** Texts by config key: service_agreement, privacy_agreement, with_regard, use_tip. */
    public final Map<String, String> configTexts = new ConcurrentHashMap<>();
    /** Problem types: dictLabel, dictValue. */
    public final List<Map<String, String>> problemTypes = new CopyOnWriteArrayList<>();
    /** Guide slides: id, imgUrl, name, sort, title. */
    public final List<Map<String, Object>> guides = new CopyOnWriteArrayList<>();
    /** The latest app version (DvtAppVersionEntity fields); empty means none is published. */
    public final Map<String, String> appVersion = new ConcurrentHashMap<>();
    /** Recorder configs by device model (DvtConfigEntity fields). */
    public final Map<String, Map<String, String>> recordConfigs = new ConcurrentHashMap<>();
    /** Files served under /files/NAME: uploaded ones and any a test adds (e.g. an APK). */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();

    /** When set, feedback is refused (code "0", the app's fail code) with this message. */
    public volatile String feedbackRefusal;

    /** Feedback bodies received (SubmitProblemRequestBean JSON). */
    public final List<JsonObject> feedbacks = new CopyOnWriteArrayList<>();
    /** Names of the files uploaded, in order. */
    public final List<String> uploads = new CopyOnWriteArrayList<>();
    /** Device reports received, as their form fields. */
    public final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();
    /** Paths of all requests received, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    private final Gson gson = new Gson();
    private final AtomicInteger ids = new AtomicInteger();
    private final String apiPath = URI.create(RequestUrls.DVT_BASE_HOST).getPath();
    private final String reportPath = URI.create(RequestUrls.DVT_UPLOAD_REPORT).getPath();
    private HttpServer server;

    public ApiServer() {
        configTexts.put("service_agreement", "<p>Service agreement (stand-in server)</p>");
        configTexts.put("privacy_agreement", "<p>Privacy agreement (stand-in server)</p>");
        configTexts.put("with_regard", "http://127.0.0.1/about");
        configTexts.put("use_tip", "<p>Use tips (stand-in server)</p>");
        problemTypes.add(problemType("Connection", "1"));
        problemTypes.add(problemType("Playback", "2"));
        problemTypes.add(problemType("Other", "3"));
        for (int i = 0; i < 3; i++) {
            Map<String, Object> guide = new LinkedHashMap<>();
            guide.put("id", String.valueOf(i + 1));
            guide.put("imgUrl", "");
            guide.put("name", "Guide " + (i + 1));
            guide.put("sort", i);
            guide.put("title", "Guide page " + (i + 1));
            guides.add(guide);
        }
        setAppVersion(BuildConfig.VERSION_NAME, String.valueOf(BuildConfig.VERSION_CODE), false);
    }

    private static Map<String, String> problemType(String label, String value) {
        Map<String, String> type = new LinkedHashMap<>();
        type.put("dictLabel", label);
        type.put("dictValue", value);
        return type;
    }

    /**
     * Publishes a version; its download is the file app.apk of {@link #files} on this server
     * (a downloadUrl starting with "/" is answered as a path on this server).
     */
    public void setAppVersion(String versionName, String versionIndex, boolean force) {
        appVersion.clear();
        appVersion.put("id", "1");
        appVersion.put("versionName", versionName);
        appVersion.put("versionIndex", versionIndex);
        appVersion.put("downloadUrl", apiPath + "files/app.apk");
        appVersion.put("platform", "Android");
        appVersion.put("isUpdate", force ? "Y" : "N");
        appVersion.put("createTime", "2024-01-01 00:00:00");
        appVersion.put("remark", "Version " + versionName);
        appVersion.put("isActive", "1");
    }

    /** Starts on a free loopback port. */
    public static ApiServer start() throws IOException {
        ApiServer apiServer = new ApiServer();
        apiServer.listen(0);
        return apiServer;
    }

    public synchronized void listen(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** http://127.0.0.1:PORT */
    public String getOrigin() {
        return "http://127.0.0.1:" + getPort();
    }

    /** Points the app's API and report hosts at this server. */
    public void pointApp() {
        System.setProperty(NetClient.PROP_API_ORIGIN, getOrigin());
        System.setProperty(NetClient.PROP_REPORT_ORIGIN, getOrigin());
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            requests.add(path);
            byte[] body = readAll(exchange.getRequestBody());
            if (path.equals(reportPath)) {
                reports.add(YzDeviceServer.parseQuery(new String(body, StandardCharsets.UTF_8)));
                sendBean(exchange, "200", "ok", null);
            } else if (path.startsWith(apiPath + "files/")) {
                byte[] file = files.get(path.substring((apiPath + "files/").length()));
                if (file == null) send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(exchange, 200, "application/octet-stream", file);
            } else if (path.startsWith(apiPath + "api/")) {
                api(exchange, path.substring((apiPath + "api/").length()), body);
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            sendBean(exchange, "500", String.valueOf(e.getMessage()), null);
        } finally {
            exchange.close();
        }
    }

    private void api(HttpExchange exchange, String endpoint, byte[] body) throws IOException {
        Map<String, String> query = YzDeviceServer.parseQuery(exchange.getRequestURI().getRawQuery());
        if (endpoint.startsWith("configKey/")) {
            String text = configTexts.get(endpoint.substring("configKey/".length()));
            sendBean(exchange, text == null ? "500" : "200", text == null ? "unknown key" : "ok", text);
        } else if (endpoint.equals("dict/problem_type")) {
            sendBean(exchange, "200", "ok", new ArrayList<>(problemTypes));
        } else if (endpoint.equals("swiperList")) {
            sendBean(exchange, "200", "ok", new ArrayList<>(guides));
        } else if (endpoint.equals("appVersion")) {
            String platform = query.get("platform");
            boolean match = !appVersion.isEmpty()
                    && (platform == null || platform.equalsIgnoreCase(appVersion.get("platform")));
            Map<String, String> version = new LinkedHashMap<>(appVersion);
            String url = version.get("downloadUrl");
            if (url != null && url.startsWith("/")) version.put("downloadUrl", getOrigin() + url);
            sendBean(exchange, "200", "ok", match ? version : null);
        } else if (endpoint.equals("getRecorderConfig")) {
            sendBean(exchange, "200", "ok", recordConfigs.get(String.valueOf(query.get("deviceModel"))));
        } else if (endpoint.equals("addProblemFeedback")) {
            String refusal = feedbackRefusal;
            if (refusal != null) {
                sendBean(exchange, "0", refusal, null);
                return;
            }
            feedbacks.add(JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject());
            sendBean(exchange, "200", "ok", null);
        } else if (endpoint.equals("upload")) {
            upload(exchange, body);
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Keeps the first file part of a multipart body and answers with its address. */
    private void upload(HttpExchange exchange, byte[] body) throws IOException {
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        int b = type.indexOf("boundary=");
        if (b < 0) {
            sendBean(exchange, "500", "not multipart", null);
            return;
        }
        byte[] boundary = ("--" + type.substring(b + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, boundary, 0);
        int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
        int end = indexOf(body, ("\r\n" + new String(boundary, StandardCharsets.ISO_8859_1)).getBytes(StandardCharsets.ISO_8859_1), headerEnd);
        if (start < 0 || headerEnd < 0 || end < 0) {
            sendBean(exchange, "500", "bad multipart body", null);
            return;
        }
        String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
        String fileName = "file";
        int f = headers.indexOf("filename=\"");
        if (f >= 0) fileName = headers.substring(f + 10, headers.indexOf('"', f + 10));
        byte[] content = new byte[end - headerEnd - 4];
        System.arraycopy(body, headerEnd + 4, content, 0, content.length);
        String stored = ids.incrementAndGet() + "_" + fileName;
        files.put(stored, content);
        uploads.add(fileName);
        Map<String, String> data = new LinkedHashMap<>();
        data.put("ossId", String.valueOf(ids.get()));
        data.put("url", getOrigin() + apiPath + "files/" + stored);
        data.put("fileName", fileName);
        sendBean(exchange, "200", "ok", data);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        if (from < 0) return -1;
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private void sendBean(HttpExchange exchange, String code, String msg, Object data) throws IOException {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("code", code);
        bean.put("msg", msg);
        bean.put("data", data);
        send(exchange, 200, "application/json;charset=utf-8",
                gson.toJson(bean).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
