/*
 * Builds the Retrofit services once, in an eagerly created single instance, and every OkHttp
 * client carries an interceptor that rewrites the URL through mapUrl just before sending. The
 * hard-coded hosts are pulled out of RequestUrls once at class load. The system properties are
 * read again on every request, so a changed property applies to the next call without rebuilding
 * any client. Matching is by host name alone, ignoring case, scheme and port.
 */
package com.lanrelix.dvt.api;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求入口：dvtService 请求应用后台，yzService 请求 YZ 记录仪，heartService 是超时很短的
 * YZ 请求(用来探测设备在不在)。
 * <p>
 * 所有请求的地址都经过 {@link #mapUrl(String)}：代码里写死的主机(后台 RequestUrls.DVT_BASE_HOST、
 * 上报 RequestUrls.DVT_UPLOAD_REPORT、设备 RequestUrls.YZ_BASE_HOST)换成设置里的地址。
 * 设置是系统属性 dvt.api.origin、dvt.report.origin(没有时同 dvt.api.origin)、dvt.yz.origin，
 * 值为 scheme://host[:port]，例如 http://127.0.0.1:8080；没有设置时用写死的主机。
 */
public class NetClient {

    public static final String PROP_API_ORIGIN = "dvt.api.origin";
    public static final String PROP_REPORT_ORIGIN = "dvt.report.origin";
    public static final String PROP_YZ_ORIGIN = "dvt.yz.origin";

    private static final Pattern URL_PATTERN =
            Pattern.compile("^([a-zA-Z][a-zA-Z0-9+.-]*)://([^/:?#]+)(:\\d+)?(.*)$");

    /**
     * Static fields initialise in text order, so URL_PATTERN must stay above these lines. A
     * constant that does not match gives "", which never equals a matched host because group 2 is
     * never empty.
     */
    private static final String API_HOST = hostOf(RequestUrls.DVT_BASE_HOST);
    private static final String REPORT_HOST = hostOf(RequestUrls.DVT_UPLOAD_REPORT);
    private static final String YZ_HOST = hostOf(RequestUrls.YZ_BASE_HOST);

    public static final NetClient instance = new NetClient();

    private final NetDVTApiService dvtService;
    private final NetYZApiService yzService;
    private final NetYZApiService heartService;

    private NetClient() {
        // The backend and device services share this 15 s client, while heartService gets its own
        // 3 s client. Both clients pass requests through HostInterceptor.
        OkHttpClient client = buildClient(15);
        dvtService = buildRetrofit(RequestUrls.DVT_BASE_HOST, client).create(NetDVTApiService.class);
        yzService = buildRetrofit(RequestUrls.YZ_BASE_HOST, client).create(NetYZApiService.class);
        heartService = buildRetrofit(RequestUrls.YZ_BASE_HOST, buildClient(3)).create(NetYZApiService.class);
    }

    public static NetClient getInstance() {
        return instance;
    }

    public NetDVTApiService getDvtService() {
        return dvtService;
    }

    public NetYZApiService getYzService() {
        return yzService;
    }

    public NetYZApiService getHeartService() {
        return heartService;
    }

    private static OkHttpClient buildClient(long timeoutSeconds) {
        return new OkHttpClient.Builder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .addInterceptor(new HostInterceptor())
                .build();
    }

    private static Retrofit buildRetrofit(String baseUrl, OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /** 发出前把请求地址换成设置里的主机 */
    private static class HostInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String url = request.url().toString();
            String mapped = mapUrl(url);
            // When HttpUrl.parse rejects the mapped text, for example an origin property written
            // without a scheme, the request goes out to the original host.
            if (!mapped.equals(url)) {
                HttpUrl httpUrl = HttpUrl.parse(mapped);
                if (httpUrl != null) request = request.newBuilder().url(httpUrl).build();
            }
            return chain.proceed(request);
        }
    }

    private static String hostOf(String url) {
        Matcher m = URL_PATTERN.matcher(url);
        return m.matches() ? m.group(2) : "";
    }

    private static String property(String key) {
        String value = System.getProperty(key);
        if (value == null || value.trim().isEmpty()) return null;
        value = value.trim();
        while (value.endsWith("/")) value = value.substring(0, value.length() - 1);
        return value;
    }

    /** 写死的主机对应的设置地址，没有设置时为 null */
    private static String configuredOrigin(String host) {
        // The checks run in this order, so if two constants share a host, the first matching
        // branch decides which property is used.
        if (host.equalsIgnoreCase(API_HOST)) return property(PROP_API_ORIGIN);
        if (host.equalsIgnoreCase(REPORT_HOST)) {
            String origin = property(PROP_REPORT_ORIGIN);
            return origin != null ? origin : property(PROP_API_ORIGIN);
        }
        if (host.equalsIgnoreCase(YZ_HOST)) return property(PROP_YZ_ORIGIN);
        return null;
    }

    /**
     * 把 url 里写死的主机换成设置里的地址，路径和参数不变。http(s) 地址换掉整个
     * scheme://host:port；其他协议(例如 rtsp)只换主机，端口不变。其他主机原样返回。
     */
    public static String mapUrl(String url) {
        if (url == null) return null;
        Matcher m = URL_PATTERN.matcher(url);
        if (!m.matches()) return url;
        String origin = configuredOrigin(m.group(2));
        if (origin == null) return url;
        String scheme = m.group(1).toLowerCase();
        String rest = m.group(4);
        if (scheme.equals("http") || scheme.equals("https")) {
            return origin + rest;
        }
        String port = m.group(3) == null ? "" : m.group(3);
        return m.group(1) + "://" + hostOf(origin) + port + rest;
    }
}
