// Stand-in for the JL control library's media info of the file a playback stream plays.
package com.jieli.lib.dv.control.model;

public class MediaInfo {
    private final String path;
    private final int duration;
    private final int frameRate;
    private final int sampleRate;
    private final int width;
    private final int height;

    public MediaInfo(String path, int duration, int frameRate, int sampleRate, int width, int height) {
        this.path = path;
        this.duration = duration;
        this.frameRate = frameRate;
        this.sampleRate = sampleRate;
        this.width = width;
        this.height = height;
    }

    public String getPath() {
        return path;
    }

    /** Seconds. */
    public int getDuration() {
        return duration;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return "MediaInfo{" + path + ", " + duration + "s, " + frameRate + "fps, " + width + "x" + height + "}";
    }
}
