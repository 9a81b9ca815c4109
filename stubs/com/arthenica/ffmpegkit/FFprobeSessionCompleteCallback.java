package com.arthenica.ffmpegkit;

/** Stand-in for ffprobe's completion callback, called on the session's thread. */
public interface FFprobeSessionCompleteCallback {
    void apply(FFprobeSession session);
}
