package com.downloader;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Replacement for PRDownloader's request: fetches the URL with OkHttp on a background thread
 * into dirPath/fileName and reports progress and the result on the main thread.
 */
public class DownloadRequest {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final long PROGRESS_INTERVAL_MS = 100;

    final String url;
    final String dirPath;
    final String fileName;
    int downloadId;
    private OnProgressListener onProgressListener;
    private volatile boolean cancelled;
    private volatile Call call;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    /**
     * Only a progress listener can be set here; PRDownloader's request also takes start-or-resume,
     * pause and cancel listeners. A cancelled download here reports nothing at all.
     */
    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        this.onProgressListener = listener;
        return this;
    }

    /** Queues the download and returns its id. */
    public int start(OnDownloadListener listener) {
        downloadId = PRDownloader.enqueue(this, () -> run(listener));
        return downloadId;
    }

    void cancel() {
        cancelled = true;
        Call c = call;
        if (c != null) c.cancel();
    }

    private void run(OnDownloadListener listener) {
        File target = new File(dirPath, fileName);
        try {
            if (cancelled) return;
            call = PRDownloader.client().newCall(new Request.Builder().url(url).build());
            try (Response response = call.execute()) {
                if (!response.isSuccessful()) {
                    Error error = new Error(true, response.code(), response.message());
                    MAIN.post(() -> { if (!cancelled && listener != null) listener.onError(error); });
                    return;
                }
                ResponseBody body = response.body();
                long total = body == null ? -1 : body.contentLength();
                File dir = new File(dirPath);
                if (!dir.exists() && !dir.mkdirs()) throw new IOException("Cannot create " + dirPath);
                long done = 0;
                long lastReport = 0;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        if (cancelled) throw new IOException("Cancelled");
                        out.write(buffer, 0, n);
                        done += n;
                        long now = SystemClock.uptimeMillis();
                        if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                            lastReport = now;
                            postProgress(done, total);
                        }
                    }
                }
                postProgress(done, total < 0 ? done : total);
                MAIN.post(() -> { if (!cancelled && listener != null) listener.onDownloadComplete(); });
            }
        } catch (IOException e) {
            target.delete();
            if (cancelled) return;
            Error error = new Error(false, 0, e.getMessage());
            MAIN.post(() -> { if (!cancelled && listener != null) listener.onError(error); });
        } finally {
            PRDownloader.finished(downloadId);
        }
    }

    private void postProgress(long current, long total) {
        OnProgressListener l = onProgressListener;
        if (l == null) return;
        Progress progress = new Progress(current, total);
        MAIN.post(() -> { if (!cancelled) l.onProgress(progress); });
    }
}
