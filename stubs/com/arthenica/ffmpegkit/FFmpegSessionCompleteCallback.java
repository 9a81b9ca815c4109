package com.arthenica.ffmpegkit;

/** Stand-in for ffmpeg-kit's completion callback, called on the session's thread. */
public interface FFmpegSessionCompleteCallback {
    void apply(FFmpegSession session);
}
