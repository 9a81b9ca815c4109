package com.downloader;

/** Replacement for PRDownloader's completion callback, called on the main thread. */
public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
