/*
 * Base for objects that take frames from a device stream and turn them into local files. The
 * stream listener from getStreamListener feeds every video and audio frame into the subclass's
 * write, and player state 5 calls destroy. Subclasses report progress through prepared and
 * dispatchError and through the shared recorder callback onRecordListener. All of these post
 * OnRecordStateListener events through ClientContext.post, and a finished recording also queues a
 * media-store insert on TaskEngine. videoConfig, mAppContext and mCurrentFilePath are
 * package-private so subclasses fill and read them directly, and subclasses return
 * mCurrentFilePath from getPath.
 */
package com.lanrelix.dvt.jieli.video;

import com.lanrelix.dvt.jieli.data.OnRecordStateListener;
import com.lanrelix.dvt.jieli.data.OnVideoCaptureListener;
import com.lanrelix.dvt.jieli.task.TaskEngine;
import com.lanrelix.dvt.jieli.ui.MainApplication;
import com.lanrelix.dvt.jieli.util.Dbug;
import com.lanrelix.dvt.jieli.util.MediaFileHelper;
import com.jieli.lib.dv.control.player.IPlayerListener;
import com.jieli.lib.dv.control.player.OnRecordListener;
import com.jieli.lib.dv.control.player.Stream;
import com.jieli.lib.dv.control.utils.ClientContext;

import java.io.File;

public abstract class AbsOutputStream {

    /**
     * 60 * 1024 * 1024 is 62,914,560 bytes.
     */
    static final long DEFAULT_VIDEO_SIZE = 60 * 1024 * 1024;//60M

    /**
     * 200 * 1024 * 1024 is 209,715,200 bytes. AviOutputStream refuses to start when free external
     * storage is below this and reports the refusal through dispatchError.
     */
    static final long MIN_STORAGE_LIMIT = 200 * 1024 * 1024;//200M

    /**
     * Taken from the runtime class, so each subclass logs under its own simple name, for example
     * AviOutputStream.
     */
    protected String tag = getClass().getSimpleName();

    /**
     * May stay null. Every dispatch checks it inside the posted runnable, so the listener present
     * when the runnable runs is the one that gets the event, not the one present when it was
     * posted.
     */
    private OnRecordStateListener onStreamRecordListener = null;

    /**
     * Set by CaptureStream subclasses through setOnCaptureListener.
     */
    OnVideoCaptureListener onCaptureListener = null;

    /**
     * There is one listener instance per output object, and callers register it with the player
     * through getStreamListener.
     */
    private final IPlayerListener streamListener = new IPlayerListener() {
        @Override
        public void onVideo(int type, int channel, byte[] data, long sequence, long timestamp) {
            // Video and audio both go through write(). Only the type and the data are passed on;
            // the other arguments are dropped.
            if (!write(type, data)) {
                // A failed write is only logged. Later frames still arrive and are each tried
                // again.
                Dbug.e(tag, "Write video failed");
            }
        }

        @Override
        public void onAudio(int type, int channel, byte[] data, long sequence, long timestamp) {
            if (!write(type, data)) {
                Dbug.e(tag, "Write audio failed");
            }
        }

        @Override
        public void onStateChanged(int state) {
            Dbug.e(tag, "IPlayerListener onStateChanged:" + state);
            // State 5 tears the output down through the subclass's destroy. Every other state is
            // only logged.
            if (state == 5) {
                destroy();
            }
        }

        @Override
        public void onError(int code, String message) {
            // Player errors are logged only and are not forwarded to onStreamRecordListener.
            Dbug.e(tag, "code=" + code + ", message=" + message);
        }
    };

    public IPlayerListener getStreamListener() {
        return streamListener;
    }

    public abstract void start();

    public abstract void start(String createTime, String cameraType);

    public abstract boolean destroy();

    public abstract boolean write(int type, byte[] data);

    public abstract String getPath();

    public void setOnRecordStateListener(OnRecordStateListener listener) {
        onStreamRecordListener = listener;
    }

    /**
     * Mutable settings filled through chained setters, for example
     * newInstance().setFrameRate(30).setWidth(1280). format starts at -1 and type at 1, and the
     * numeric fields below start at 0.
     */
    public static class VideoConfig {
        boolean isLive = false;
        boolean isLoop = false;
        int type = 1;//录制类型[文件夹]
        boolean isFrontCamera = true;//是否前摄像录制
        int format = -1;
        /**
         * frameRate, width and height default to 0. AviOutputStream rejects a non-positive
         * frameRate, and a non-positive size whether the size came from here or from the live
         * resolution.
         */
        int frameRate;
        int sampleRate;
        int width;
        int height;

        @Override
        public String toString() {
            return "VideoConfig{" +
                    "isLive=" + isLive +
                    ", isLoop=" + isLoop +
                    ", type=" + type +
                    ", isFrontCamera=" + isFrontCamera +
                    ", format=" + format +
                    ", frameRate=" + frameRate +
                    ", sampleRate=" + sampleRate +
                    ", width=" + width +
                    ", height=" + height +
                    '}';
        }

        public int getFormat() {
            return format;
        }

        public VideoConfig setFrameRate(int frameRate) {
            this.frameRate = frameRate;
            return this;
        }

        public VideoConfig setSampleRate(int sampleRate) {
            this.sampleRate = sampleRate;
            return this;
        }

        public VideoConfig setFormat(int format) {
            this.format = format;
            return this;
        }

        public VideoConfig setLoop(boolean loop) {
            isLoop = loop;
            return this;
        }

        public VideoConfig setLiveStream(boolean live) {
            isLive = live;
            return this;
        }

        public VideoConfig setFrontCamera(boolean frontCamera) {
            isFrontCamera = frontCamera;
            return this;
        }

        public VideoConfig setType(int type) {
            this.type = type;
            return this;
        }

        public VideoConfig setWidth(int width) {
            this.width = width;
            return this;
        }

        public VideoConfig setHeight(int height) {
            this.height = height;
            return this;
        }

        public static VideoConfig newInstance() {
            return new VideoConfig();
        }
    }

    private Stream stream;

    /**
     * Assigned by subclasses that take a config, such as AviOutputStream. The capture streams
     * never assign it, so it stays null for them.
     */
    VideoConfig videoConfig;

    MainApplication mAppContext;

    /**
     * Last output path. It is set to the planned file before recording, replaced by the recorder's
     * reported path when that file exists, and set to the saved file after a photo capture.
     */
    String mCurrentFilePath;

    AbsOutputStream(Stream stream) {
        mAppContext = MainApplication.getApplication();
        this.stream = stream;
    }

    /**
     * AviOutputStream calls this only after startRecording, once every setup check has passed.
     */
    void prepared() {
        ClientContext.post(new Runnable() {
            @Override
            public void run() {
                if (onStreamRecordListener != null) {
                    onStreamRecordListener.onPrepared();
                }
            }
        });
    }

    /**
     * Carries both subclass setup failures and recorder errors to listeners as a plain message.
     */
    void dispatchError(String errorMsg) {
        ClientContext.post(new Runnable() {
            @Override
            public void run() {
                if (onStreamRecordListener != null) {
                    onStreamRecordListener.onError(errorMsg);
                }
            }
        });
    }

    /**
     * Recorder callback that AviOutputStream installs on its AviWrapper. Only states 2 and 3 act;
     * other states are just logged.
     */
    final OnRecordListener onRecordListener = new OnRecordListener() {
        @Override
        public void onStateChanged(int state, final String msg) {
            Dbug.e(tag, "state=" + state + ", " + msg);
            switch (state) {
                case 3:
                    ClientContext.post(new Runnable() {
                        @Override
                        public void run() {
                            if (onStreamRecordListener != null) {
                                onStreamRecordListener.onStop();
                            }
                        }
                    });
                    break;
                // State 2 treats msg as a file path. If that file exists it becomes
                // mCurrentFilePath; otherwise the planned path stays. The queued task reads
                // mCurrentFilePath when it runs, not when it is submitted, and onCompletion
                // receives msg rather than the chosen path.
                case 2:
                    Dbug.e(tag, "Current File Path " + mCurrentFilePath);
                    if (new File(msg).exists()) {
                        mCurrentFilePath = msg;
                    }
                    TaskEngine.INSTANCE.submit(() -> MediaFileHelper.insertVideoToMediaStore(mAppContext, mCurrentFilePath));
                    ClientContext.post(new Runnable() {
                        @Override
                        public void run() {
                            if (onStreamRecordListener != null) {
                                onStreamRecordListener.onCompletion(msg);
                            }
                        }
                    });
                    break;
            }
        }

        @Override
        public void onError(int code, String msg) {
            Dbug.e(tag, "Code " + code + ", msg:" + msg);
            // Listeners get only the message; the numeric code is logged and dropped.
            dispatchError(msg);
        }
    };


}
