// Stand-in for the JL control library's open-stream command of one camera: the live stream size,
// format (0 JPEG, 1 H264), frame rate and audio sample rate. The stand-in device answers with the
// values it accepted.
package com.jieli.lib.dv.control.command.base;

import com.jieli.lib.dv.control.json.bean.NotifyInfo;

public abstract class OpenCameraStreamCmd extends NotifyInfo {
    public OpenCameraStreamCmd() {
        super(null, "PUT");
    }

    protected OpenCameraStreamCmd(String topic) {
        super(topic, "PUT");
    }

    public int getWidth() {
        return intParam("w");
    }

    public void setWidth(int width) {
        putParam("w", width);
    }

    public int getHeight() {
        return intParam("h");
    }

    public void setHeight(int height) {
        putParam("h", height);
    }

    public int getVideoFormat() {
        return intParam("format");
    }

    public void setVideoFormat(int format) {
        putParam("format", format);
    }

    public int getFrameRate() {
        return intParam("fps");
    }

    public void setFrameRate(int frameRate) {
        putParam("fps", frameRate);
    }

    public int getSampleRate() {
        return intParam("rate");
    }

    public void setSampleRate(int sampleRate) {
        putParam("rate", sampleRate);
    }
}
