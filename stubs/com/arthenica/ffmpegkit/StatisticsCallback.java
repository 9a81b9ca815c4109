package com.arthenica.ffmpegkit;

/** Stand-in for ffmpeg-kit's statistics callback, called on the session's thread. */
public interface StatisticsCallback {
    void apply(Statistics statistics);
}
