/*
 * Takes a photo from the stream by waiting for a key frame and converting it to JPEG. start arms
 * enableCapture. Each type-3 frame written while armed goes to handleCapturing, which either hands
 * a key frame to FrameCodec and disarms, or counts a miss. The codec callback saves the JPEG under
 * the Download folder, records the path, adds the photo to the media store and notifies
 * onCaptureListener. Codec errors post onFailed instead.
 */
package com.lanrelix.dvt.jieli.video;

import android.text.TextUtils;

import com.lanrelix.dvt.jieli.data.OnVideoCaptureListener;
import com.lanrelix.dvt.jieli.util.AppUtils;
import com.lanrelix.dvt.jieli.util.Dbug;
import com.lanrelix.dvt.jieli.util.HandlerUtil;
import com.lanrelix.dvt.jieli.util.MediaFileHelper;
import com.jieli.lib.dv.control.player.Stream;
import com.jieli.media.codec.FrameCodec;
import com.jieli.media.codec.bean.MediaMeta;

import java.io.File;

public final class H264CaptureStream extends CaptureStream {

    /**
     * Counts the non-key frames seen while armed. It is reset on a key frame and after a failure
     * is reported.
     */
    private int mRetryTime = 0;

    /**
     * Created lazily on the first key frame and reused for later captures until destroy.
     */
    private FrameCodec mFrameCodec = null;

    H264CaptureStream(Stream stream) {
        super(stream);
    }

    @Override
    public boolean destroy() {
        if (mFrameCodec != null) {
            // The codec is destroyed, then its listener detached and the reference dropped, so the
            // next capture builds a new codec.
            mFrameCodec.destroy();
            mFrameCodec.setOnFrameCodecListener(null);
            mFrameCodec = null;
        }
        return true;
    }

    @Override
    public boolean write(int type, final byte[] data) {
        if (enableCapture && type == 3) {
            handleCapturing(data);
        }
        // Always reports success. Frames that are not captured are ignored.
        return true;
    }

    @Override
    public String getPath() {
        return mCurrentFilePath;
    }

    @Override
    public void setOnCaptureListener(OnVideoCaptureListener listener) {
        onCaptureListener = listener;
    }

    @Override
    public void start() {
        enableCapture = true;
    }

    @Override
    public void start(String createTime, String cameraType) {
        enableCapture = true;
    }

    private final FrameCodec.OnFrameCodecListener mOnFrameCodecListener = new FrameCodec.OnFrameCodecListener() {
        @Override
        public void onCompleted(byte[] data, MediaMeta meta) {
            String typeFolder = "Download";
            String filePathStr = AppUtils.splicingFilePath(mAppContext.getUUID(), mAppContext.getCameraDir(), typeFolder);
            String outputPath = filePathStr + File.separator + AppUtils.getLocalPhotoName();
            // A null frame, an empty path or a failed file write is routed to onError, which logs
            // it and posts onFailed.
            if (data == null || TextUtils.isEmpty(outputPath) || !AppUtils.bytesToFile(data, outputPath)) {
                Dbug.w(tag, "bytesToFile: Save picture failed:" + outputPath);
                onError("Save picture failed");
                return;
            }
            mCurrentFilePath = outputPath;
            MediaFileHelper.insertPhotoToMediaStore(mAppContext, outputPath, data);
            if (onCaptureListener != null) onCaptureListener.onCompleted();
        }

        @Override
        public void onError(String msg) {
            Dbug.e(tag, "Codec error:" + msg);
            if (onCaptureListener != null) {
                HandlerUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        // Re-checked because the listener may be cleared between posting and
                        // running.
                        if (onCaptureListener != null) onCaptureListener.onFailed();
                    }
                });
            }
        }
    };

    private void handleCapturing(byte[] data) {
        if (findKeyFrame(data)) {
            // Disarmed before conversion, so later frames are ignored until start is called again.
            enableCapture = false;
            mRetryTime = 0;
            if (mFrameCodec == null) {
                mFrameCodec = new FrameCodec();
                mFrameCodec.setOnFrameCodecListener(mOnFrameCodecListener);
            }
            int[] resolution = AppUtils.getRtsResolution(AppUtils.getStreamResolutionLevel());
            // The JPEG size comes from the current stream resolution level, not from the frame
            // itself.
            mFrameCodec.convertToJPG(data, resolution[0], resolution[1], null);
        } else {
            mRetryTime++;
            // After 31 consecutive misses, onFailed is posted and the counter restarts. Capture
            // stays armed, so the search goes on. With no listener set, the counter keeps growing.
            if (mRetryTime > 30 && onCaptureListener != null) {
                HandlerUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        onCaptureListener.onFailed();
                    }
                });
                mRetryTime = 0;
            }
        }
    }

    private boolean findKeyFrame(byte[] data) {
        boolean isKeyFrame = false;
        // Needs more than 5 bytes, so null or shorter data never counts. For example, 00 00 00 01
        // 67 matches through the four-byte branch, and 00 00 01 67 matches through the three-byte
        // branch.
        if (data != null && data.length > 5) {
            byte[] sub = new byte[5];
            System.arraycopy(data, 0, sub, 0, sub.length);
            if (sub[0] == 0x00 && sub[1] == 0x00) {
                if (sub[2] == 0x01) {//三字节起始码，后跟SPS(0x67)
                    isKeyFrame = sub[3] == 0x67;
                } else if (sub[2] == 0x00 && sub[3] == 0x01) {//四字节起始码，后跟SPS(0x67)
                    isKeyFrame = sub[4] == 0x67;
                }
            }
        }
        return isKeyFrame;
    }
}
