package com.jieli.media.codec;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.jieli.media.codec.bean.MediaMeta;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the JieLi frame codec (a native H.264 decoder; nothing is decoded): convertToJPG
 * passes a frame that already is a JPEG through unchanged and turns any other frame into a grey
 * JPEG picture of the given size, then calls onCompleted on a worker thread.
 */
public class FrameCodec {
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private volatile OnFrameCodecListener listener;

    public interface OnFrameCodecListener {
        void onCompleted(byte[] jpeg, MediaMeta mediaMeta);

        void onError(String msg);
    }

    public void setOnFrameCodecListener(OnFrameCodecListener listener) {
        this.listener = listener;
    }

    /** Returns false (and converts nothing) for an empty frame or a bad size. */
    public boolean convertToJPG(byte[] frame, int width, int height, String path) {
        if (frame == null || frame.length == 0 || width <= 0 || height <= 0 || worker.isShutdown()) return false;
        worker.execute(() -> {
            OnFrameCodecListener l = listener;
            try {
                byte[] jpeg;
                if (frame.length > 2 && (frame[0] & 0xff) == 0xFF && (frame[1] & 0xff) == 0xD8) {
                    jpeg = frame;
                } else {
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.DKGRAY);
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                    bitmap.recycle();
                    jpeg = out.toByteArray();
                }
                if (l != null) l.onCompleted(jpeg, new MediaMeta(width, height, path));
            } catch (RuntimeException e) {
                if (l != null) l.onError(String.valueOf(e.getMessage()));
            }
        });
        return true;
    }

    public void destroy() {
        worker.shutdownNow();
    }
}
