/*
 * Immutable bundle passed through VideoThumbQueueTask to the sender: the files, whether a frame
 * thumbnail is wanted, and who hears the results.
 */
package com.lanrelix.dvt.jieli.device.thumb;

import com.lanrelix.dvt.jieli.bean.FileInfo;

import java.util.List;

/**
 * The files whose thumbnails are asked for, in the order the device sends them: the covers of the
 * videos, or (requestFrameThumb) a frame of the first file.
 */
public class ThumbRequest {
    /**
     * Kept by reference, not copied, so changing the list after queuing changes the request.
     */
    public final List<FileInfo> list;
    public final boolean requestFrameThumb;
    public final OnRequestListener<FileInfo> listener;

    public ThumbRequest(List<FileInfo> list, OnRequestListener<FileInfo> listener) {
        this(list, false, listener);
    }

    public ThumbRequest(List<FileInfo> list, boolean requestFrameThumb, OnRequestListener<FileInfo> listener) {
        this.list = list;
        this.requestFrameThumb = requestFrameThumb;
        this.listener = listener;
    }
}
