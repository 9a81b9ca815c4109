// Stand-in for the JL control library's MOV recorder: create(path) starts a QuickTime file that
// takes the video frames given to write() until close() or setVideoDuration minutes. Audio
// frames are not kept. Tells OnRecordListener 1 started, 2 file done (path), 3 stopped.
package com.jieli.lib.dv.control.player;

import java.io.File;
import java.io.IOException;

public class MovWrapper {
    private OnRecordListener listener;
    private int durationMin, fps = 30, width = 640, height = 480;
    private MovFile file;

    public synchronized void setVideoDuration(int minutes) {
        durationMin = minutes;
    }

    public synchronized void setResolution(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public synchronized void setOnRecordListener(OnRecordListener listener) {
        this.listener = listener;
    }

    public synchronized boolean setFrameRate(int frameRate) {
        if (frameRate <= 0) return false;
        fps = frameRate;
        return true;
    }

    public synchronized boolean setAudioTrack(int sampleRate, int channels, int bits) {
        return sampleRate > 0 && channels > 0 && bits > 0;
    }

    public synchronized boolean create(String path) {
        if (file != null || path == null) return false;
        try {
            file = new MovFile(new File(path), fps, width, height);
        } catch (IOException e) {
            if (listener != null) listener.onError(-1, String.valueOf(e.getMessage()));
            return false;
        }
        if (listener != null) listener.onStateChanged(1, path);
        return true;
    }

    public synchronized boolean write(int type, byte[] data) {
        if (file == null || data == null) return false;
        if (type == 1) return true;
        if (durationMin > 0 && file.frames() >= durationMin * 60 * fps) return false;
        try {
            file.addFrame(type, data);
            return true;
        } catch (IOException e) {
            file.abort();
            file = null;
            if (listener != null) listener.onError(-1, String.valueOf(e.getMessage()));
            return false;
        }
    }

    public synchronized boolean close() {
        if (file == null) return true;
        MovFile done = file;
        file = null;
        try {
            done.finish();
        } catch (IOException e) {
            if (listener != null) listener.onError(-1, String.valueOf(e.getMessage()));
            return false;
        }
        if (listener != null) {
            listener.onStateChanged(2, done.file.getPath());
            listener.onStateChanged(3, "");
        }
        return true;
    }
}
