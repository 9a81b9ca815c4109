// Stand-in for the JL control library's AVI recorder: writes the video frames it is given to an
// AVI file (setPath), or, in loop mode (create(dir)), to files of setVideoDuration seconds each
// in that folder. Audio frames are not kept. Tells OnRecordListener 1 started, 2 file done, 3 stopped.
package com.jieli.lib.dv.control.player;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AviWrapper {
    private OnRecordListener listener;
    private String dir, path;
    private int durationSec = 300, fps = 30, width = 640, height = 480;
    private boolean created, recording;
    private AviFile file;

    public synchronized boolean create() {
        dir = null;
        created = true;
        return true;
    }

    public synchronized boolean create(String folder) {
        File d = new File(folder);
        if (!d.isDirectory() && !d.mkdirs()) return false;
        dir = folder;
        created = true;
        return true;
    }

    public synchronized void setPath(String path) {
        this.path = path;
    }

    public synchronized void setVideoDuration(int seconds) {
        durationSec = seconds;
    }

    public synchronized void setOnRecordListener(OnRecordListener listener) {
        this.listener = listener;
    }

    public synchronized boolean setAudioTrack(int sampleRate, int channels, int bits) {
        return sampleRate > 0 && channels > 0 && bits > 0;
    }

    public synchronized void configureVideo(int frameRate, int width, int height) {
        this.fps = Math.max(1, frameRate);
        this.width = width;
        this.height = height;
    }

    public synchronized boolean isRecording() {
        return recording;
    }

    public synchronized boolean startRecording() {
        if (!created || recording) return false;
        if (!openFile()) return false;
        recording = true;
        if (listener != null) listener.onStateChanged(1, file.file.getPath());
        return true;
    }

    public synchronized void stopRecording() {
        if (!recording) return;
        recording = false;
        finishFile();
        if (listener != null) listener.onStateChanged(3, "");
    }

    public synchronized boolean write(int type, byte[] data) {
        if (!recording || data == null) return false;
        if (type == 1) return true;
        try {
            file.addFrame(type, data);
        } catch (IOException e) {
            fail(e);
            return false;
        }
        if (dir != null && durationSec > 0 && file.frames() >= durationSec * fps) {
            finishFile();
            if (!openFile()) recording = false;
        }
        return true;
    }

    public synchronized boolean close() {
        stopRecording();
        created = false;
        return true;
    }

    private boolean openFile() {
        String target = dir == null ? path : new File(dir, nextName()).getPath();
        if (target == null) {
            if (listener != null) listener.onError(-1, "No output path");
            return false;
        }
        try {
            file = new AviFile(new File(target), fps, width, height);
            return true;
        } catch (IOException e) {
            fail(e);
            return false;
        }
    }

    private void finishFile() {
        if (file == null) return;
        AviFile done = file;
        file = null;
        try {
            done.finish();
            if (listener != null) listener.onStateChanged(2, done.file.getPath());
        } catch (IOException e) {
            fail(e);
        }
    }

    private String nextName() {
        String base = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
        String name = base + ".avi";
        for (int i = 1; new File(dir, name).exists(); i++) name = base + "_" + i + ".avi";
        return name;
    }

    private void fail(IOException e) {
        if (file != null) file.abort();
        file = null;
        recording = false;
        if (listener != null) listener.onError(-1, String.valueOf(e.getMessage()));
    }
}
