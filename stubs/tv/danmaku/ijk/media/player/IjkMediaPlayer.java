/*
 * Imitates the player with a state enum and the uptime clock. prepareAsync probes the source on a
 * worker thread and posts PREPARED to the main looper. start schedules a completion after the
 * remaining duration, and pause, seekTo, stop and release cancel or reschedule it.
 */
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.arthenica.ffmpegkit.FFprobeKit;
import com.arthenica.ffmpegkit.FFprobeSession;
import com.arthenica.ffmpegkit.ReturnCode;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * Stand-in for ijkplayer's IjkMediaPlayer (a native player; nothing is decoded or shown): it
 * goes through the prepared, started, paused and completed states on a clock and calls the
 * listeners on the main thread. The duration of a file or http source is read through the
 * FFprobe stand-in; a source whose length is unknown (a live stream) plays until stopped. A
 * missing local file reports an error.
 */
public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_SWS = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;
    public static final int IJK_LOG_DEFAULT = 1;
    public static final int IJK_LOG_SILENT = 8;

    private enum State { IDLE, INITIALIZED, PREPARING, PREPARED, STARTED, PAUSED, COMPLETED, STOPPED, END, ERROR }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private State state = State.IDLE;
    private String dataSource;
    private long duration;
    private long position;
    private long startedAt;
    private boolean looping;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;

    private final Runnable completion = this::complete;

    public IjkMediaPlayer() {
    }

    /**
     * Loads nothing, unlike ijkplayer, which loads its native libraries here; the argument is an
     * Object rather than the library's loader type and is ignored.
     */
    public static void loadLibrariesOnce(Object libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }

    public static void native_setLogLevel(int level) {
    }

    /** Options tune the native player; none of them apply to this stand-in. */
    public void setOption(int category, String name, String value) {
    }

    public void setOption(int category, String name, long value) {
    }

    /**
     * Both surface setters ignore their argument, unlike ijkplayer, which renders video into the
     * given surface; nothing is ever drawn.
     */
    @Override
    public void setDisplay(SurfaceHolder holder) {
    }

    @Override
    public void setSurface(Surface surface) {
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException {
        setDataSource(context, uri, null);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        setDataSource("file".equals(uri.getScheme()) ? uri.getPath() : uri.toString());
    }

    @Override
    public void setDataSource(String path) throws IOException {
        if (state != State.IDLE) throw new IllegalStateException("setDataSource in state " + state);
        dataSource = path;
        state = State.INITIALIZED;
    }

    @Override
    public String getDataSource() {
        return dataSource;
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        if (state != State.INITIALIZED && state != State.STOPPED) throw new IllegalStateException("prepareAsync in state " + state);
        state = State.PREPARING;
        new Thread(() -> {
            boolean missing = dataSource == null || dataSource.startsWith("/") && !new File(dataSource).isFile();
            long length = missing ? 0 : readDuration();
            handler.post(() -> {
                if (state != State.PREPARING) return;
                if (missing) {
                    error(MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO);
                    return;
                }
                duration = length;
                position = 0;
                state = State.PREPARED;
                if (onPreparedListener != null) onPreparedListener.onPrepared(this);
                // Buffering is reported once at 100 percent, whereas ijkplayer reports progress
                // repeatedly while it buffers.
                if (onBufferingUpdateListener != null) onBufferingUpdateListener.onBufferingUpdate(this, 100);
            });
        }, "IjkMediaPlayer-prepare").start();
    }

    /** The length in ms as the FFprobe stand-in reads it, or 0 (unknown, as for a live stream). */
    private long readDuration() {
        if (dataSource == null || !(dataSource.startsWith("/") || dataSource.startsWith("http"))) return 0;
        FFprobeSession session = FFprobeKit.executeWithArguments(new String[]{
                "-v", "error", "-show_entries", "format=duration", "-of", "default=noprint_wrappers=1:nokey=1", dataSource});
        try {
            return ReturnCode.isSuccess(session.getReturnCode()) ? (long) (Double.parseDouble(session.getOutput()) * 1000) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void start() throws IllegalStateException {
        if (state == State.PREPARING || state == State.STARTED) return;
        if (state == State.COMPLETED) position = 0;
        if (state != State.PREPARED && state != State.PAUSED && state != State.COMPLETED) {
            throw new IllegalStateException("start in state " + state);
        }
        boolean first = state == State.PREPARED;
        state = State.STARTED;
        startedAt = SystemClock.uptimeMillis();
        scheduleCompletion();
        if (first && onInfoListener != null) onInfoListener.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
    }

    @Override
    public void pause() throws IllegalStateException {
        if (state != State.STARTED) return;
        position = getCurrentPosition();
        state = State.PAUSED;
        handler.removeCallbacks(completion);
    }

    @Override
    public void stop() throws IllegalStateException {
        handler.removeCallbacks(completion);
        if (state == State.STARTED) position = getCurrentPosition();
        if (state != State.IDLE && state != State.END && state != State.ERROR) state = State.STOPPED;
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    /**
     * Width and height are always 0 and the size-changed listener is never called, unlike
     * ijkplayer, which reports the decoded video size after preparing.
     */
    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public int getVideoSarNum() {
        return 1;
    }

    @Override
    public int getVideoSarDen() {
        return 1;
    }

    @Override
    public boolean isPlaying() {
        return state == State.STARTED;
    }

    @Override
    public void seekTo(long msec) throws IllegalStateException {
        if (state == State.IDLE || state == State.INITIALIZED || state == State.END || state == State.ERROR) return;
        position = Math.max(0, duration > 0 ? Math.min(msec, duration) : msec);
        if (state == State.COMPLETED) state = State.PAUSED;
        if (state == State.STARTED) {
            startedAt = SystemClock.uptimeMillis();
            scheduleCompletion();
        }
        handler.post(() -> {
            if (onSeekCompleteListener != null && state != State.END) onSeekCompleteListener.onSeekComplete(this);
        });
    }

    /**
     * The position comes from the clock, not a decoder: with position 2000, a start 500 ms ago and
     * duration 2300, the result is min(2500, 2300) = 2300.
     */
    @Override
    public long getCurrentPosition() {
        if (state != State.STARTED) return position;
        long now = position + SystemClock.uptimeMillis() - startedAt;
        return duration > 0 ? Math.min(now, duration) : now;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public void release() {
        handler.removeCallbacksAndMessages(null);
        state = State.END;
        onPreparedListener = null;
        onCompletionListener = null;
        onBufferingUpdateListener = null;
        onSeekCompleteListener = null;
        onVideoSizeChangedListener = null;
        onErrorListener = null;
        onInfoListener = null;
    }

    @Override
    public void reset() {
        handler.removeCallbacksAndMessages(null);
        state = State.IDLE;
        dataSource = null;
        duration = 0;
        position = 0;
    }

    /**
     * Volume is dropped because no audio plays, unlike ijkplayer, which applies it to its output.
     */
    @Override
    public void setVolume(float leftVolume, float rightVolume) {
    }

    @Override
    public void setAudioStreamType(int streamtype) {
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    @Override
    public boolean isLooping() {
        return looping;
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completion);
        if (duration > 0) handler.postDelayed(completion, Math.max(0, duration - position));
    }

    private void complete() {
        if (state != State.STARTED) return;
        if (looping) {
            position = 0;
            startedAt = SystemClock.uptimeMillis();
            scheduleCompletion();
            return;
        }
        position = duration;
        state = State.COMPLETED;
        if (onCompletionListener != null) onCompletionListener.onCompletion(this);
    }

    private void error(int what, int extra) {
        state = State.ERROR;
        handler.removeCallbacks(completion);
        boolean handled = onErrorListener != null && onErrorListener.onError(this, what, extra);
        if (!handled && onCompletionListener != null) onCompletionListener.onCompletion(this);
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }
}
