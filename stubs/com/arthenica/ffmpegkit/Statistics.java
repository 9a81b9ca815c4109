package com.arthenica.ffmpegkit;

/** Stand-in for ffmpeg-kit's statistics: the output time written so far (ms) and its size (bytes). */
public class Statistics {
    private final long sessionId;
    private final long time;
    private final long size;

    public Statistics(long sessionId, long time, long size) {
        this.sessionId = sessionId;
        this.time = time;
        this.size = size;
    }

    /**
     * Lacks ffmpeg-kit's frame, fps, quality, bitrate and speed getters.
     */
    public long getSessionId() {
        return sessionId;
    }

    public long getTime() {
        return time;
    }

    public long getSize() {
        return size;
    }
}
