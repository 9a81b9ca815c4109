/*
 * Records the incoming stream into AVI files through AviWrapper. Both start variants run the same
 * setup. They check free storage, release any previous wrapper, build the output path under the
 * camera's Record or Download folder, and create and configure a new wrapper. Then they start
 * recording and post onPrepared. A failed step posts its message through dispatchError and returns
 * before prepared is called. Frames from the base listener reach write, and destroy stops and
 * closes the wrapper.
 */
package com.lanrelix.dvt.jieli.video;

import android.text.TextUtils;

import com.lanrelix.dvt.jieli.util.AppUtils;
import com.lanrelix.dvt.jieli.util.Dbug;
import com.jieli.lib.dv.control.player.AviWrapper;
import com.jieli.lib.dv.control.player.Stream;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class AviOutputStream extends AbsOutputStream {
    /**
     * Null before the first start and after destroy. It is assigned a new wrapper partway through
     * setup, so it is already non-null when a later check in that setup fails.
     */
    private AviWrapper mAviWrapper;

    AviOutputStream(Stream stream, VideoConfig videoConfig) {
        super(stream);
        this.videoConfig = videoConfig;
    }

    @Override
    public void start() {
        if (startAviWrapper()) {
            prepared();
        }
    }

    @Override
    public void start(String createTime, String cameraType) {
        if (startAviWrapper(createTime, cameraType)) {
            prepared();
        }
    }

    @Override
    public boolean destroy() {
        if (mAviWrapper != null) {
            // Stops the wrapper first if it is recording, then closes it. The reference is dropped
            // whatever close returns.
            if (mAviWrapper.isRecording()) {
                mAviWrapper.stopRecording();
            }
            if (!mAviWrapper.close()) {
                Dbug.e(tag, "Avi close failed");
            }
            mAviWrapper = null;
        }
        return false;
    }

    @Override
    public boolean write(int type, byte[] data) {
        // With no wrapper the write counts as failed without calling AviWrapper, and the warning
        // logs null.
        boolean isWriteSuccessful = mAviWrapper != null && mAviWrapper.write(type, data);
        if (!isWriteSuccessful) {
            Dbug.w(tag, "write data failed." + mAviWrapper);
        }
        return isWriteSuccessful;
    }

    @Override
    public String getPath() {
        return mCurrentFilePath;
    }

    private boolean startAviWrapper() {
        // Checked first, so low storage fails before any previous wrapper is touched.
        if (AppUtils.getAvailableExternalMemorySize() < MIN_STORAGE_LIMIT) {
            dispatchError("Not enough storage space");
            return false;
        }
        // A previous wrapper is stopped if it is still recording and then released, so each start
        // replaces it.
        if (mAviWrapper != null) {
            if (mAviWrapper.isRecording()) {
                mAviWrapper.stopRecording();
            }
            mAviWrapper = null;
        }
        // Config type 2 writes to Record. Any other value, including the default 1, goes to
        // Download.
        String typeFolder = (videoConfig.type == 2 ? "Record" : "Download");
        // The file name gets a 14-digit local time stamp running from year to seconds, and no
        // camera type is passed.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        String timestamp = df.format(new Date(Calendar.getInstance().getTimeInMillis()));
        String filePathStr = AppUtils.splicingFilePath(mAppContext.getUUID(), mAppContext.getCameraDir(), typeFolder);
        String outputPath = filePathStr + File.separator + AppUtils.createFilenameWidthTime(videoConfig.type, null, timestamp, ".avi");
        if (TextUtils.isEmpty(outputPath)) {
            dispatchError("Output path is incorrect");
            return false;
        }
        Dbug.i(tag, "Output path " + outputPath);
        mCurrentFilePath = outputPath;
        mAviWrapper = new AviWrapper();
        // Loop mode passes only the folder to create. Single-file mode creates without arguments
        // and then sets the exact outputPath.
        if (videoConfig.isLoop) {
            if (!mAviWrapper.create(filePathStr)) {
                dispatchError("Create failed");
                return false;
            }
        } else {
            if (!mAviWrapper.create()) {
                dispatchError("Create failed");
                return false;
            }
            mAviWrapper.setPath(outputPath);
        }
        mAviWrapper.setVideoDuration(300);
        // Recorder events go to the base onRecordListener, which posts stop and completion and
        // queues the media-store insert.
        mAviWrapper.setOnRecordListener(onRecordListener);
        mAviWrapper.setAudioTrack(videoConfig.sampleRate, 1, 16);
        int videoWidth, videoHeight;
        // Live streams take their size from the current stream resolution level, with index 0 as
        // width and index 1 as height, and ignore videoConfig.width and height.
        if (videoConfig.isLive) {
            int[] resolution = AppUtils.getRtsResolution(AppUtils.getStreamResolutionLevel());
            videoWidth = resolution[0];
            videoHeight = resolution[1];
        } else {
            videoWidth = videoConfig.width;
            videoHeight = videoConfig.height;
        }
        Dbug.i(tag, "videoWidth: " + videoWidth + ", videoHeight " + videoHeight);
        // This check runs after the wrapper is created and given its listener and audio track. A
        // failure here therefore leaves that wrapper in mAviWrapper without recording.
        if (videoConfig.frameRate <= 0 || videoWidth <= 0 || videoHeight <= 0) {
            dispatchError("params is incorrect");
            return false;
        }
        mAviWrapper.configureVideo(videoConfig.frameRate, videoWidth, videoHeight);
        Dbug.i(tag, "videoConfig: " + videoConfig);
        // Reached only when every check passes, and true is what lets start post onPrepared.
        mAviWrapper.startRecording();
        return true;
    }

    /**
     * Same steps as the no-argument version, except that the file name uses the caller's
     * createTime and cameraType instead of the current time.
     */
    private boolean startAviWrapper(String createTime, String cameraType) {
        if (AppUtils.getAvailableExternalMemorySize() < MIN_STORAGE_LIMIT) {
            dispatchError("Not enough storage space");
            return false;
        }
        if (mAviWrapper != null) {
            if (mAviWrapper.isRecording()) {
                mAviWrapper.stopRecording();
            }
            mAviWrapper = null;
        }
        String typeFolder = (videoConfig.type == 2 ? "Record" : "Download");
        String filePathStr = AppUtils.splicingFilePath(mAppContext.getUUID(), mAppContext.getCameraDir(), typeFolder);
        String outputPath = filePathStr + File.separator + AppUtils.createFilenameWidthTime(videoConfig.type, cameraType, createTime, ".avi");
        if (TextUtils.isEmpty(outputPath)) {
            dispatchError("Output path is incorrect");
            return false;
        }
        Dbug.i(tag, "Output path " + outputPath);
        mCurrentFilePath = outputPath;
        mAviWrapper = new AviWrapper();
        if (videoConfig.isLoop) {
            if (!mAviWrapper.create(filePathStr)) {
                dispatchError("Create failed");
                return false;
            }
        } else {
            if (!mAviWrapper.create()) {
                dispatchError("Create failed");
                return false;
            }
            mAviWrapper.setPath(outputPath);
        }
        mAviWrapper.setVideoDuration(300);
        mAviWrapper.setOnRecordListener(onRecordListener);
        mAviWrapper.setAudioTrack(videoConfig.sampleRate, 1, 16);
        int videoWidth, videoHeight;
        if (videoConfig.isLive) {
            int[] resolution = AppUtils.getRtsResolution(AppUtils.getStreamResolutionLevel());
            videoWidth = resolution[0];
            videoHeight = resolution[1];
        } else {
            videoWidth = videoConfig.width;
            videoHeight = videoConfig.height;
        }
        Dbug.i(tag, "videoWidth: " + videoWidth + ", videoHeight " + videoHeight);
        if (videoConfig.frameRate <= 0 || videoWidth <= 0 || videoHeight <= 0) {
            dispatchError("params is incorrect");
            return false;
        }
        mAviWrapper.configureVideo(videoConfig.frameRate, videoWidth, videoHeight);
        Dbug.i(tag, "videoConfig: " + videoConfig);
        mAviWrapper.startRecording();
        return true;
    }
}
