/*
 * Holds one process-wide output stream for recording the live stream, built from the live-stream
 * config for the device's current camera type.
 */
package com.lanrelix.dvt.jieli.video;

import com.lanrelix.dvt.jieli.ui.MainApplication;
import com.lanrelix.dvt.jieli.util.VideoUtil;
import com.jieli.lib.dv.control.player.RealtimeStream;

/**
 * Description :实时流录像管理器
 */
public final class LiveRecordManager {

    private static AbsOutputStream instance;

    /**
     * 创建文件输出流
     *
     * @param realtimeStream 实时镜头流对象
     */
    private static AbsOutputStream createLocalOutputStream(RealtimeStream realtimeStream) {
        return OutputStreamFactory.createOutputStream(realtimeStream, VideoUtil.getLiveStreamConfig(
                MainApplication.getApplication().getDeviceSettingInfo().getCameraType()));
    }

    /**
     * 获取实时流录像实例
     *
     * @param realtimeStream 实时镜头流对象
     */
    public static AbsOutputStream getInstance(RealtimeStream realtimeStream) {
        // Double-checked creation under the class lock. Once the stream is built, later calls
        // return the same object and ignore their realtimeStream argument until release.
        if (instance == null) {
            synchronized (LiveRecordManager.class) {
                if (instance == null) {
                    instance = createLocalOutputStream(realtimeStream);
                }
            }
        }
        return instance;
    }

    /**
     * 释放录制资源
     */
    public static void release() {
        if (instance != null) {
            // The stream is destroyed before the field is cleared, so the next getInstance builds
            // a fresh one using the camera type current at that moment.
            instance.destroy();
            instance = null;
        }
    }
}
