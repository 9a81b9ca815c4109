/*
 * Records a camera stream into a MOV file through a MovWrapper. Each start overload checks free
 * external storage, sets the wrapper's duration, resolution, frame rate, audio track and record
 * listener, builds the output path and creates the file. prepared() is called only when all of
 * that succeeds; the failing steps report through dispatchError instead. write passes typed frames
 * to the wrapper and destroy closes it and sets it to null, so writes only succeed between a
 * successful start and destroy.
 */
package com.lanrelix.dvt.jieli.video;

import android.text.TextUtils;

import com.lanrelix.dvt.jieli.util.AppUtils;
import com.lanrelix.dvt.jieli.util.Dbug;
import com.jieli.lib.dv.control.player.MovWrapper;
import com.jieli.lib.dv.control.player.Stream;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * MOV格式转换
 */
public final class MovOutputStream extends AbsOutputStream {
    /**
     * Null until a start overload runs and again after destroy; write checks for null before
     * forwarding.
     */
    private MovWrapper mMovWrapper;

    MovOutputStream(Stream stream, VideoConfig config) {
        super(stream);
        mMovWrapper = null;
        videoConfig = config;
    }

    @Override
    public void start() {
        if (startMovWrapper())
            prepared();
    }

    @Override
    public void start(String createTime, String cameraModel) {
        if (startMovWrapper(createTime, cameraModel))
            prepared();
    }

    @Override
    public boolean destroy() {
        // 销毁MOV封装器
        if (mMovWrapper != null && !mMovWrapper.close())
            Dbug.e(tag, "Mov close failed");
        mMovWrapper = null;
        // Returns false whether or not the close succeeded.
        return false;
    }

    @Override
    public boolean write(int dataType, byte[] data) {
        boolean ret = (mMovWrapper != null && mMovWrapper.write(dataType, data));
        if (!ret) {
            // When no wrapper exists the log shows null, which separates "not started" from a
            // failed wrapper write.
            Dbug.w(tag, "write data failed." + mMovWrapper);
        }
        return ret;
    }

    @Override
    public String getPath() {
        return mCurrentFilePath;
    }

    private boolean startMovWrapper() {
        long size = AppUtils.getAvailableExternalMemorySize();

        // 至少需要200MB可用空间
        if (size < 209715200L) {
            dispatchError("Not enough storage space");
            return false;
        }

        // The free space is counted in 60 MiB units, and that count sets the video duration. For
        // example, 1 GiB free gives 17, then 17 - 5 = 12; 3 GiB gives 51, which is capped at 30.
        // The 200 MiB minimum gives 3, and max(3 - 5, 1) turns that into 1.
        int max = (int) (size / 62914560L);

        if (max > 35) {
            max = 30;
        } else {
            max = Math.max(max - 5, 1);
        }

        // 初始MOV封装管理器
        mMovWrapper = new MovWrapper();
        mMovWrapper.setVideoDuration(max);
        mMovWrapper.setResolution(videoConfig.width, videoConfig.height);
        mMovWrapper.setOnRecordListener(onRecordListener);

        if (!mMovWrapper.setFrameRate(videoConfig.frameRate)) {
            Dbug.e(tag, "Set frame rate failed");
        }

        if (!mMovWrapper.setAudioTrack(videoConfig.sampleRate, 1, 16)) {
            Dbug.e(tag, "Set audio track failed");
        }

        // 创建文件
        String folder = videoConfig.type == 2 ? "Record" : "Download";
        // The current time becomes the file name's timestamp, and no camera model is passed.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        String time = sdf.format(new Date(Calendar.getInstance().getTimeInMillis()));
        String path = AppUtils.splicingFilePath(mAppContext.getUUID(), mAppContext.getCameraDir(), folder)
                + File.separator + AppUtils.createFilenameWidthTime(videoConfig.type, null, time, ".mov");

        if (TextUtils.isEmpty(path)) {
            dispatchError("Output path is incorrect");
            return false;
        }

        Dbug.i(tag, "output path " + path);
        // The path is stored before create, so getPath returns it even when creating the file then
        // fails.
        mCurrentFilePath = path;

        if (!mMovWrapper.create(path)) {
            dispatchError("Create MOV wrapper failed");
            return false;
        }
        Dbug.i(tag, "videoConfig:" + videoConfig.toString());
        return true;
    }

    /**
     * Same sequence as the no-argument overload, except the file name is built from the caller's
     * createTime and cameraModel instead of the current time.
     */
    private boolean startMovWrapper(String createTime, String cameraModel) {
        long size = AppUtils.getAvailableExternalMemorySize();

        // 至少需要200MB可用空间
        if (size < 209715200L) {
            dispatchError("Not enough storage space");
            return false;
        }

        int max = (int) (size / 62914560L);

        if (max > 35) {
            max = 30;
        } else {
            max = Math.max(max - 5, 1);
        }

        // 初始MOV封装管理器
        mMovWrapper = new MovWrapper();
        mMovWrapper.setVideoDuration(max);
        mMovWrapper.setResolution(videoConfig.width, videoConfig.height);
        mMovWrapper.setOnRecordListener(onRecordListener);

        if (!mMovWrapper.setFrameRate(videoConfig.frameRate)) {
            Dbug.e(tag, "Set frame rate failed");
        }

        if (!mMovWrapper.setAudioTrack(videoConfig.sampleRate, 1, 16)) {
            Dbug.e(tag, "Set audio track failed");
        }

        // 创建文件
        String folder = videoConfig.type == 2 ? "Record" : "Download";
        String path = AppUtils.splicingFilePath(mAppContext.getUUID(), mAppContext.getCameraDir(), folder)
                + File.separator + AppUtils.createFilenameWidthTime(videoConfig.type, cameraModel, createTime, ".mov");

        if (TextUtils.isEmpty(path)) {
            dispatchError("Output path is incorrect");
            return false;
        }

        Dbug.i(tag, "output path " + path);
        mCurrentFilePath = path;

        if (!mMovWrapper.create(path)) {
            dispatchError("Create MOV wrapper failed");
            return false;
        }
        Dbug.i(tag, "videoConfig:" + videoConfig.toString());
        return true;
    }
}
