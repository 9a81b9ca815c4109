// Stand-in for the JL control library's live stream: receives the stand-in device's camera frames
// (JPEG, type 2) once the app has opened the camera stream with Open*CamStreamCmd.
package com.jieli.lib.dv.control.player;

public class RealtimeStream extends Stream {
    private final int mode;
    private int width, height, frameRate, sampleRate;
    private boolean deviceTimestamp;

    /** mode: 0 the phone connects to the device address, 1 the device sends to the phone. */
    public RealtimeStream(int mode) {
        this.mode = mode;
    }

    public boolean create(int port, String address) {
        return open(address);
    }

    public boolean create(int port) {
        return open(null);
    }

    public boolean isReceiving() {
        return isReceivingFrames();
    }

    public void setResolution(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void useDeviceTimestamp(boolean use) {
        deviceTimestamp = use;
    }

    public int getMode() {
        return mode;
    }
}
