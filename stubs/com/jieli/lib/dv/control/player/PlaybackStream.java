// Stand-in for the JL control library's playback stream: after tryToStartPlayback the stand-in
// device streams the file's frames here, paced in real time for playback (states 1, 2, 4, 6 and
// progress in seconds) or as fast as it goes for a download (OnDownloadListener), on the main looper.
package com.jieli.lib.dv.control.player;

import com.jieli.lib.dv.control.gps.OnGpsListener;
import com.jieli.lib.dv.control.model.MediaInfo;
import com.jieli.lib.dv.control.utils.ClientContext;

public class PlaybackStream extends Stream {
    private static final int DOWNLOAD_BATCH = 10;

    private OnDownloadListener downloadListener;
    private OnProgressListener progressListener;
    private OnGpsListener gpsListener;
    private OnBufferingListener bufferingListener;
    private int downloadDuration;
    private int mode;

    private MediaInfo mediaInfo;
    private byte[] frame;
    private int frameType, totalFrames, nextFrame;
    private boolean paused, playing;
    private Runnable pending;

    public boolean create(int port, String address) {
        return create(port, address, 0);
    }

    /** mode 2: download. */
    public boolean create(int port, String address, int mode) {
        this.mode = mode;
        return open(address);
    }

    public void setOnDownloadListener(OnDownloadListener listener) {
        downloadListener = listener;
    }

    public void setOnProgressListener(OnProgressListener listener) {
        progressListener = listener;
    }

    public void setOnGpsListener(OnGpsListener listener) {
        gpsListener = listener;
    }

    public void setOnBufferingListener(OnBufferingListener listener) {
        bufferingListener = listener;
    }

    /** Seconds of the file being downloaded; progress is measured against it when set. */
    public int getDownloadDuration() {
        return downloadDuration;
    }

    public void setDownloadDuration(int seconds) {
        downloadDuration = seconds;
    }

    public MediaInfo getCurrentMediaInfo() {
        return mediaInfo;
    }

    public boolean isStreamReceiving() {
        return playing && !paused;
    }

    public boolean isStreamPausing() {
        return playing && paused;
    }

    /** Milliseconds played. */
    public int getCurTime() {
        if (mediaInfo == null || mediaInfo.getFrameRate() <= 0) return 0;
        return (int) (nextFrame * 1000L / mediaInfo.getFrameRate());
    }

    public void pauseStream() {
        if (playing && !paused) {
            paused = true;
            ClientContext.remove(pending);
            dispatchState(4);
        }
    }

    public void playStream() {
        if (playing && paused) {
            paused = false;
            dispatchState(2);
            schedule(0);
        }
    }

    public boolean isDownload() {
        return mode == 2 || downloadListener != null;
    }

    /** Called by the stand-in device: stream totalFrames copies of frame from startFrame on. */
    public void onDevicePlayback(MediaInfo info, byte[] frame, int frameType, int totalFrames, int startFrame) {
        stopPlayback();
        this.mediaInfo = info;
        this.frame = frame;
        this.frameType = frameType;
        this.totalFrames = totalFrames;
        this.nextFrame = Math.max(0, Math.min(startFrame, totalFrames));
        playing = true;
        paused = false;
        if (isDownload()) {
            if (downloadListener != null) downloadListener.onStart();
        } else {
            dispatchState(1);
            if (progressListener != null) progressListener.onStart();
        }
        schedule(0);
    }

    /** Called by the stand-in device when it stops the playback. */
    public void stopPlayback() {
        ClientContext.remove(pending);
        pending = null;
        if (playing) {
            playing = false;
            stopReceiving();
        }
    }

    @Override
    public void close() {
        stopPlayback();
        super.close();
    }

    private void schedule(long delay) {
        ClientContext.remove(pending);
        pending = this::step;
        ClientContext.postDelayed(pending, delay);
    }

    private void step() {
        if (!playing || paused || !isCreated()) return;
        if (isDownload()) {
            int end = Math.min(totalFrames, nextFrame + DOWNLOAD_BATCH);
            for (; nextFrame < end; nextFrame++) {
                onDeviceVideo(frameType, frame);
                if (downloadListener != null) downloadListener.onReceived(frameType, frame);
            }
            if (downloadListener != null) downloadListener.onProgress(progress());
            if (nextFrame < totalFrames) {
                schedule(0);
            } else {
                playing = false;
                stopReceiving();
                if (downloadListener != null) downloadListener.onStop();
            }
            return;
        }
        if (nextFrame < totalFrames) {
            onDeviceVideo(frameType, frame);
            nextFrame++;
            int fps = Math.max(1, mediaInfo.getFrameRate());
            if (nextFrame % fps == 0 && progressListener != null) progressListener.onProgress(nextFrame / fps);
            schedule(1000L / fps);
        } else {
            playing = false;
            dispatchState(6);
            if (progressListener != null) progressListener.onFinish();
            stopReceiving();
        }
    }

    private float progress() {
        if (nextFrame >= totalFrames) return 1f;
        int fps = Math.max(1, mediaInfo.getFrameRate());
        float total = downloadDuration > 0 ? downloadDuration * (float) fps : totalFrames;
        return Math.min(0.99f, nextFrame / total);
    }
}
