/*
 * Builds AbsOutputStream.VideoConfig objects from per-camera shared preferences and extracts
 * metadata from local video files. Camera type 0, or "0" for FileInfo, selects the front-view
 * preferences; every other value selects the rear-view ones. Live and playback configs read
 * separate preference keys, and download configs take frame rate, type and size from the FileInfo
 * itself. Duration lookup asks MediaMetadataRetriever first and, when that gives no positive
 * value, parses fields from the start of the file as an AVI header.
 */
package com.lanrelix.dvt.jieli.util;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.lanrelix.dvt.jieli.bean.FileInfo;
import com.lanrelix.dvt.jieli.video.AbsOutputStream;
import com.fenvoza.zbasemodule.utils.LogUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class VideoUtil {
    static String tag = VideoUtil.class.getSimpleName();

    /**
     * Missing preferences default to format 0, 30 fps and an 8000 Hz sample rate, and every config
     * built here has loop set to true.
     */
    private static AbsOutputStream.VideoConfig getStreamConfig(int cameraType,
                                                               boolean isLiveStream,
                                                               int streamType) {
        boolean isFrontCam = cameraType == 0;
        SharedPreferences mCameraPreferences;
        if (isFrontCam) {
            mCameraPreferences = PreferencesHelper.getSharedPreferences("front_view_info");
        } else {
            mCameraPreferences = PreferencesHelper.getSharedPreferences("rear_view_info");
        }
        int videoFormat;
        int videoFps;
        int audioSR;
        if (isLiveStream) {
            videoFormat = mCameraPreferences.getInt("live_v_format", 0);
            videoFps = mCameraPreferences.getInt("live_v_fps", 30);
            audioSR = mCameraPreferences.getInt("live_a_sample", 8000);
        } else {
            videoFormat = mCameraPreferences.getInt("playback_v_format", 0);
            videoFps = mCameraPreferences.getInt("playback_v_fps", 30);
            audioSR = mCameraPreferences.getInt("playback_a_sample", 8000);
        }
        return AbsOutputStream.VideoConfig.newInstance()
                .setFormat(videoFormat)
                .setFrameRate(videoFps)
                .setSampleRate(audioSR)
                .setFrontCamera(isFrontCam)
                .setLiveStream(isLiveStream)
                .setType(streamType)
                .setLoop(true);
    }

    private static AbsOutputStream.VideoConfig getGeneralStreamConfig(int cameraType, boolean isLiveStream) {
        return getStreamConfig(cameraType, isLiveStream, 1);
    }

    public static AbsOutputStream.VideoConfig getLiveStreamConfig(int cameraType) {
        return getGeneralStreamConfig(cameraType, true);
    }

    /**
     * Only format and sample rate come from the playback preferences; frame rate, type, width and
     * height come from the file being downloaded.
     */
    public static AbsOutputStream.VideoConfig getDownloadStreamConfig(FileInfo fileInfo) {
        SharedPreferences mCameraPreferences;
        boolean isFrontCam;
        if ("0".equalsIgnoreCase(fileInfo.getCameraType())) {
            isFrontCam = true;
            mCameraPreferences = PreferencesHelper.getSharedPreferences("front_view_info");
        } else {
            isFrontCam = false;
            mCameraPreferences = PreferencesHelper.getSharedPreferences("rear_view_info");
        }
        int videoFormat = mCameraPreferences.getInt("playback_v_format", 0);
        int audioSR = mCameraPreferences.getInt("playback_a_sample", 8000);
        return AbsOutputStream.VideoConfig.newInstance()
                .setFormat(videoFormat)
                .setLoop(true)
                .setFrameRate(fileInfo.getFrameRate())
                .setSampleRate(audioSR)
                .setLiveStream(false)
                .setType(fileInfo.getType())
                .setFrontCamera(isFrontCam)
                .setWidth(fileInfo.getWidth())
                .setHeight(fileInfo.getHeight());
    }

    /**
     * Reads the same live format key as getStreamConfig, so it matches the format of a config from
     * getLiveStreamConfig for that camera.
     */
    public static int getLiveFormat(int cameraType) {
        boolean isFrontCam = cameraType == 0;
        SharedPreferences mCameraPreferences = isFrontCam ? PreferencesHelper.getSharedPreferences("front_view_info") : PreferencesHelper.getSharedPreferences("rear_view_info");
        return mCameraPreferences.getInt("live_v_format", 0);
    }

    /**
     * 获得视频的播放时长。
     *
     * @param videoPath 视频文件路径。
     * @return 视频播放时长，单位为秒s。
     * @throws IOException
     */
    public static int retrieveLocalVideoDuration(String videoPath) throws IOException {
        int duration = 0;

        MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
        // A failed setDataSource is only logged; the extraction below then yields no usable value
        // and the AVI fallback decides the result.
        try {
            metadataRetriever.setDataSource(videoPath);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String durationMetadata = metadataRetriever.extractMetadata(9);
            if (!TextUtils.isEmpty(durationMetadata)) {
                if (TextUtils.isDigitsOnly(durationMetadata)) {
                    // The metadata is taken as milliseconds and truncated to seconds: "2500" gives
                    // 2, and anything under "1000" gives 0, which triggers the fallback.
                    duration = Integer.parseInt(durationMetadata) / 1000;
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } finally {
            metadataRetriever.release();
        }

        if (duration <= 0) {
            duration = retrieveAviDuration(videoPath);
        }
        return duration;
    }

    /**
     * Fallback when MediaMetadataRetriever cannot retrieve the video duration:
     * reads the values from the AVI header.
     */
    private static int retrieveAviDuration(String inPath) {
        // Fixes the size of the header buffer; reading stops far below it, at the first chunk that
        // brings the total to 30 KB.
        final int AVI_DURATION_HEAD_LENGTH = 300 * 1024;

        byte[] buffer = new byte[1024];
        byte[] streambuffer = new byte[AVI_DURATION_HEAD_LENGTH];
        byte[] byDataRate = new byte[4];
        byte[] byFrameCount = new byte[4];

        FileInputStream in = null;

        try {
            in = new FileInputStream(inPath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (in == null) {
            return 0;
        }

        int bytesRead = 0;
        int bytesTotalRead = 0;
        long duration;
        while (true) {
            // Reset on each pass so that reaching end of file before enough bytes are buffered
            // returns 0.
            duration = 0;
            try {
                bytesRead = in.read(buffer);
                if (bytesRead == -1) {
                    break;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            int total = bytesTotalRead + bytesRead;
            if (total <= AVI_DURATION_HEAD_LENGTH) {
                System.arraycopy(buffer, 0, streambuffer, bytesTotalRead, bytesRead);
            }

            // keep reading until at least 30 KB of the header is buffered
            if (total >= AVI_DURATION_HEAD_LENGTH - buffer.length || total < 30 * 1024) {
                bytesTotalRead = total;
                continue;
            }

            // Copies two little-endian 4-byte fields, at byte offsets 32 and 48 of the file start,
            // for getLong to decode.
            System.arraycopy(streambuffer, 32, byDataRate, 0, 4);
            System.arraycopy(streambuffer, 48, byFrameCount, 0, 4);

            long num_frame = getLong(byFrameCount);
            long dataRate = getLong(byDataRate);

            if (dataRate > 0) {
                // Divides the frame count by 1,000,000 / dataRate; for example dataRate 40000 and
                // 1500 frames give 1500 / 25 = 60 seconds. A zero or negative dataRate leaves 0.
                duration = (long) Math.floor(num_frame / (1000000.f / dataRate));
            }
            break;
        }

        try {
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return (int) duration;
    }

    /**
     * time is in microseconds and OPTION_CLOSEST picks the nearest frame even if it is not a key
     * frame; any failure is logged and null is returned.
     */
    public static Bitmap getFramePictures(String pathName, long time) throws IOException {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        try {
            mmr.setDataSource(pathName);
            bitmap = mmr.getFrameAtTime(time, MediaMetadataRetriever.OPTION_CLOSEST);
            String width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            LogUtils.INSTANCE.e("--使用MediaMetadata方式--图片高度为："+height + "图片宽度为：" + width);
        } catch (Exception e) {
            LogUtils.INSTANCE.e("setFrameAtTimeWithView ERROR:" + e);
        }
        mmr.release();
        return bitmap;
    }

    /**
     * Same as getFramePictures but with OPTION_CLOSEST_SYNC, which returns the nearest sync frame
     * rather than the exact nearest one.
     */
    public static Bitmap getFrameTs(String pathName, long time) throws IOException {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        try {
            mmr.setDataSource(pathName);
            bitmap = mmr.getFrameAtTime(time, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            String width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            LogUtils.INSTANCE.e("--使用MediaMetadata方式--图片高度为："+ height + "图片宽度为：" + width);
        } catch (Exception e) {
            LogUtils.INSTANCE.e("setFrameAtTimeWithView ERROR:" + e);
        }
        mmr.release();
        return bitmap;
    }

    /**
     * Decodes up to 8 bytes as a little-endian number by walking from the last byte to the first;
     * for example bytes 40 42 0F 00 give 0x000F4240 = 1000000.
     */
    private static long getLong(byte[] buf) {
        if (buf == null) {
            throw new IllegalArgumentException("byte array is null!");
        }
        if (buf.length > 8) {
            throw new IllegalArgumentException("byte array size > 8 !");
        }

        long r = 0;
        for (int i = buf.length - 1; i >= 0; i--) {
            r <<= 8;
            // The mask stops the sign extension of a negative byte from overwriting the bits
            // already shifted in.
            r |= (buf[i] & 0x00000000000000ff);
        }
        return r;
    }
}
