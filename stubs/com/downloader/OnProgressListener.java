package com.downloader;

/** Replacement for PRDownloader's progress callback, called on the main thread. */
public interface OnProgressListener {
    void onProgress(Progress progress);
}
