package com.downloader;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;

/**
 * Replacement for PRDownloader: downloads URLs to files over HTTP with OkHttp on a small thread
 * pool, with progress and completion callbacks on the main thread.
 */
public final class PRDownloader {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private static final Map<Integer, DownloadRequest> RUNNING = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static OkHttpClient client;

    private PRDownloader() {
    }

    public static void initialize(Context context) {
        // The context is ignored in this stub, unlike PRDownloader's initialize, which uses it to
        // set up the library.
        client();
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    public static void cancel(int downloadId) {
        DownloadRequest request = RUNNING.remove(downloadId);
        if (request != null) request.cancel();
    }

    public static void cancelAll() {
        for (Integer id : RUNNING.keySet()) cancel(id);
    }

    static synchronized OkHttpClient client() {
        if (client == null) client = new OkHttpClient();
        return client;
    }

    static int enqueue(DownloadRequest request, Runnable task) {
        int id = NEXT_ID.getAndIncrement();
        request.downloadId = id;
        RUNNING.put(id, request);
        EXECUTOR.execute(task);
        return id;
    }

    static void finished(int downloadId) {
        RUNNING.remove(downloadId);
    }
}
