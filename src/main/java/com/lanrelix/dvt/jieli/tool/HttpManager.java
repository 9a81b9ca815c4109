/*
 * One shared OkHttpClient with a 5 s connect timeout and a 15 s read timeout serves every
 * download.
 */
package com.lanrelix.dvt.jieli.tool;

import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * HTTP to the device (its files on port 8080).
 */
public final class HttpManager {
    private static final OkHttpClient sClient = new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    /**
     * Fetches url in the background; the callback gets the response or the failure.
     */
    public static void downloadFile(String url, Callback callback) {
        // enqueue runs the call on OkHttp's dispatcher threads, so the callback is not on the main
        // thread.
        sClient.newCall(new Request.Builder().url(url).build()).enqueue(callback);
    }
}
