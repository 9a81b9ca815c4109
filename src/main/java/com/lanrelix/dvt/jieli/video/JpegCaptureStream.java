/*
 * Takes a photo by saving the next type-2 frame written after start to a file in the Download
 * folder, unchanged and undecoded. Success records the path, adds the photo to the media store and
 * calls onCompleted directly. A failed file write posts onFailed.
 */
package com.lanrelix.dvt.jieli.video;

import android.text.TextUtils;

import com.lanrelix.dvt.jieli.data.OnVideoCaptureListener;
import com.lanrelix.dvt.jieli.util.AppUtils;
import com.lanrelix.dvt.jieli.util.HandlerUtil;
import com.lanrelix.dvt.jieli.util.MediaFileHelper;
import com.jieli.lib.dv.control.player.Stream;

import java.io.File;

public final class JpegCaptureStream extends CaptureStream {
    JpegCaptureStream(Stream stream) {
        super(stream);
    }

    @Override
    public boolean write(int type, byte[] data) {
        if (enableCapture && 2 == type) {
            handleCapturing(data);
        }
        return true;
    }

    @Override
    public String getPath() {
        return mCurrentFilePath;
    }

    @Override
    public boolean destroy() {
        // Holds no resources, so there is nothing to release.
        return true;
    }

    @Override
    public void start() {
        enableCapture = true;
    }

    @Override
    public void start(String createTime, String cameraType) {
        enableCapture = true;
    }

    @Override
    public void setOnCaptureListener(OnVideoCaptureListener listener) {
        onCaptureListener = listener;
    }

    private void handleCapturing(byte[] data) {
        // Disarmed before saving, so each start takes only one frame, even when saving fails.
        enableCapture = false;
        String typeFolder = "Download";
        String filePathStr = AppUtils.splicingFilePath(mAppContext.getUUID(), mAppContext.getCameraDir(), typeFolder);
        String outputPath = filePathStr + File.separator + AppUtils.getLocalPhotoName();
        if (!TextUtils.isEmpty(outputPath)) {
            if (!AppUtils.bytesToFile(data, outputPath)) {
                // Failure is posted through HandlerUtil, while success below is reported on the
                // thread that called write.
                if (onCaptureListener != null) HandlerUtil.post(onCaptureListener::onFailed);
                return;
            }
            mCurrentFilePath = outputPath;
            MediaFileHelper.insertPhotoToMediaStore(mAppContext, outputPath, data);
            if (onCaptureListener != null) onCaptureListener.onCompleted();
        }
    }
}
