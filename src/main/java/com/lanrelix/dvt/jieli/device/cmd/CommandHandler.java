/*
 * Receives device notifications already parsed into NotifyInfo subclasses and dispatches each one
 * by its concrete type through a single instanceof chain in handleCommand. Most branches copy one
 * value into the application's device setting info. Others send commands back through
 * ClientManager, broadcast intents to the UI, cache stream parameters in preferences, or start and
 * stop two long-lived workers held in fields: an SDPServer for live streams and a HeartbeatTask
 * for keep-alive. Both workers are created lazily and released by stopCommandHandler.
 * handleErrorCommand handles failed AppAccessCmd and CloseRearCamStreamCmd notifications.
 */
package com.lanrelix.dvt.jieli.device.cmd;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lanrelix.dvt.entity.DvtDeviceEntity;
import com.lanrelix.dvt.jieli.bean.DeviceDesc;
import com.lanrelix.dvt.jieli.bean.FileInfo;
import com.lanrelix.dvt.jieli.cmd.OpenThirdCamStreamCmd;
import com.lanrelix.dvt.jieli.device.record.DeviceRecording;
import com.lanrelix.dvt.jieli.device.record.NonRecordState;
import com.lanrelix.dvt.jieli.device.record.RecordingState;
import com.lanrelix.dvt.jieli.task.DeviceDescription;
import com.lanrelix.dvt.jieli.task.DeviceMediaListTask;
import com.lanrelix.dvt.jieli.task.HeartbeatTask;
import com.lanrelix.dvt.jieli.task.SDPServer;
import com.lanrelix.dvt.jieli.tool.ClientManager;
import com.lanrelix.dvt.jieli.ui.MainApplication;
import com.lanrelix.dvt.jieli.util.AppUtils;
import com.lanrelix.dvt.jieli.util.Dbug;
import com.lanrelix.dvt.jieli.util.LangUtil;
import com.lanrelix.dvt.jieli.util.PreferencesHelper;
import com.lanrelix.dvt.jieli.util.TimeFormat;
import com.lanrelix.dvt.jieli.util.json.JSonManager;
import com.lanrelix.dvt.jieli.util.json.listener.OnCompletedListener;
import com.lanrelix.dvt.util.DeviceManager;
import com.lanrelix.dvt.util.mmkv.MMKVUtils;
import com.jieli.lib.dv.control.command.base.CameraFilesCmd;
import com.jieli.lib.dv.control.command.base.OpenCameraStreamCmd;
import com.jieli.lib.dv.control.command.cmd.AntiTremorCmd;
import com.jieli.lib.dv.control.command.cmd.ApInfoCmd;
import com.jieli.lib.dv.control.command.cmd.AppAccessCmd;
import com.jieli.lib.dv.control.command.cmd.AutoShutdownCmd;
import com.jieli.lib.dv.control.command.cmd.BatteryStateCmd;
import com.jieli.lib.dv.control.command.cmd.BootSoundCmd;
import com.jieli.lib.dv.control.command.cmd.BurstShotCmd;
import com.jieli.lib.dv.control.command.cmd.CheckRearCameraCmd;
import com.jieli.lib.dv.control.command.cmd.CloseRearCamStreamCmd;
import com.jieli.lib.dv.control.command.cmd.CustomCmd;
import com.jieli.lib.dv.control.command.cmd.DateTimeCmd;
import com.jieli.lib.dv.control.command.cmd.DeviceUuidCmd;
import com.jieli.lib.dv.control.command.cmd.DualVideoCmd;
import com.jieli.lib.dv.control.command.cmd.FormatCardCmd;
import com.jieli.lib.dv.control.command.cmd.FrontCamFilesCmd;
import com.jieli.lib.dv.control.command.cmd.FrontCamVideoParamCmd;
import com.jieli.lib.dv.control.command.cmd.GravitySensingCmd;
import com.jieli.lib.dv.control.command.cmd.KeepAliveCmd;
import com.jieli.lib.dv.control.command.cmd.KeepAliveIntervalCmd;
import com.jieli.lib.dv.control.command.cmd.KeySoundCmd;
import com.jieli.lib.dv.control.command.cmd.LanguageCmd;
import com.jieli.lib.dv.control.command.cmd.LightFrequencyCmd;
import com.jieli.lib.dv.control.command.cmd.LoopVideoCmd;
import com.jieli.lib.dv.control.command.cmd.MotionDetectionCmd;
import com.jieli.lib.dv.control.command.cmd.OpenFrontCamStreamCmd;
import com.jieli.lib.dv.control.command.cmd.OpenRearCamStreamCmd;
import com.jieli.lib.dv.control.command.cmd.ParkingGuardCmd;
import com.jieli.lib.dv.control.command.cmd.PhotoDateWatermarkCmd;
import com.jieli.lib.dv.control.command.cmd.PhotoExposureCmd;
import com.jieli.lib.dv.control.command.cmd.PhotoIsoCmd;
import com.jieli.lib.dv.control.command.cmd.PhotoResolutionCmd;
import com.jieli.lib.dv.control.command.cmd.PhotoSharpnessCmd;
import com.jieli.lib.dv.control.command.cmd.PictureQualityCmd;
import com.jieli.lib.dv.control.command.cmd.RearCamFilesCmd;
import com.jieli.lib.dv.control.command.cmd.RearCamVideoParamCmd;
import com.jieli.lib.dv.control.command.cmd.RecordSoundCmd;
import com.jieli.lib.dv.control.command.cmd.ScreenProtectorCmd;
import com.jieli.lib.dv.control.command.cmd.SelfTimerCmd;
import com.jieli.lib.dv.control.command.cmd.SystemDefaultCmd;
import com.jieli.lib.dv.control.command.cmd.TfCardCapacityCmd;
import com.jieli.lib.dv.control.command.cmd.TfCardStatusCmd;
import com.jieli.lib.dv.control.command.cmd.TimelapseVideoCmd;
import com.jieli.lib.dv.control.command.cmd.TvModeCmd;
import com.jieli.lib.dv.control.command.cmd.VideoControlCmd;
import com.jieli.lib.dv.control.command.cmd.VideoDateWatermarkCmd;
import com.jieli.lib.dv.control.command.cmd.VideoExposureCmd;
import com.jieli.lib.dv.control.command.cmd.VideoFinishCmd;
import com.jieli.lib.dv.control.command.cmd.VideoWdrCmd;
import com.jieli.lib.dv.control.command.cmd.VoiceIntercomCmd;
import com.jieli.lib.dv.control.command.cmd.WiFiModuleCmd;
import com.jieli.lib.dv.control.command.cmd.WiFiRunningCmd;
import com.jieli.lib.dv.control.connect.response.SendResponse;
import com.jieli.lib.dv.control.json.bean.NotifyInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 命令处理类
 */
public final class CommandHandler {
    private final String tag = getClass().getSimpleName();
    private final Context mContext;
    private final MainApplication mApplication;
    /**
     * Stays null until the first stream-open command arrives. It is reset to null by stopSdpServer
     * so that the next open builds a fresh server.
     */
    private SDPServer mSdpServer; //SDP服务
    /**
     * Stays null until a KeepAliveIntervalCmd arrives. Until then, incoming KeepAliveCmd
     * notifications are ignored.
     */
    private HeartbeatTask mHeartbeatTask = null;//心跳包任务

    /**
     * The context is used for every broadcast. The application singleton holds the shared device
     * setting info, the SD card flag, the UUID and the device description.
     */
    public CommandHandler(Context context) {
        mContext = context;
        mApplication = MainApplication.getApplication();
    }

    /**
     * The order of the instanceof checks matters only if one command type extends another, because
     * the first matching branch wins. A command with an empty topic is rejected before any branch
     * runs.
     */
    public void handleCommand(NotifyInfo cmd) {
        final String topic = cmd.getTopic();
        if (TextUtils.isEmpty(topic)) {
            Dbug.e(tag, "Cmd topic is invalid");
            return;
        }
        if (cmd instanceof KeepAliveIntervalCmd) {
            KeepAliveIntervalCmd cmd1 = (KeepAliveIntervalCmd) cmd;
            // stopHeartBeatTask nulls the field, so the following start always creates a new
            // HeartbeatTask with the new interval instead of retuning the old one.
            stopHeartBeatTask();
            startHeartBeatTask((cmd1.getTimeInterval()));
        } else if (cmd instanceof TfCardStatusCmd) {
            final String responseKey = "online";
            Dbug.i(tag, "TF Card state:" + cmd.getParams().get(responseKey));
            boolean state = ((TfCardStatusCmd) cmd).isOnline();
            // When the card goes offline, the device is marked as not recording before the SD flag
            // is stored and the status is broadcast.
            if (!state) updateDeviceRecordState(false);
            mApplication.setSdcardExist(state);
            Intent intent = new Intent("com.jieli.dv.running2_tf_status");
            intent.putExtra("tf_status", state);
            mContext.sendBroadcast(intent);
        } else if (cmd instanceof AppAccessCmd) {
            // Reply to app access by pushing the phone's current time to the device. A response
            // code of 1 counts as success; any other code is only logged.
            String date = TimeFormat.formatYMD_HMS(Calendar.getInstance().getTime());
            DateTimeCmd cmd1 = new DateTimeCmd();
            cmd1.setTime(date);
            ClientManager.getClient().send(cmd1, new SendResponse() {
                @Override
                public void onResponse(Integer code) {
                    if (code != 1) {
                        Dbug.e(tag, "Send failed");
                    }
                }
            });
            // After the time push come the description fetch (which later broadcasts access
            // granted), stopping any live-stream server left from an earlier session, and sending
            // the phone language.
            handleDeviceDescriptionJSon();
            stopSdpServer();
            sendLanguageCodeToDevice(); //将系统语言告知设备
        } else if (cmd instanceof DeviceUuidCmd) {
            String uuid = ((DeviceUuidCmd) cmd).getDeviceUuid();
            // An empty UUID is ignored, so both the application and DeviceManager keep their
            // previous value.
            if (!TextUtils.isEmpty(uuid)) {
                Dbug.i(tag, "device uuid :" + uuid);
                mApplication.setUUID(uuid);
                DeviceManager.INSTANCE.updateCurrentDeviceUid(uuid);
            }
        } else if (cmd instanceof KeepAliveCmd) {
            if (null != mHeartbeatTask) {
                // Each keep-alive reply resets the task's timeout counter.
                mHeartbeatTask.resetTimeoutCount();
            }
        } else if (cmd instanceof VideoControlCmd) {
            VideoControlCmd cmd1 = (VideoControlCmd) cmd;
            boolean recording = cmd1.isOpen();
            updateDeviceRecordState(recording);
        } else if (cmd instanceof VideoFinishCmd) {
            VideoFinishCmd cmd1 = (VideoFinishCmd) cmd;
            boolean isRecording = cmd1.isRecording();
            // The finish notification carries both the new recording flag and the finished video.
            // The video is converted with the flag true and then offered to the file list, which
            // keeps it only if it belongs to the camera currently shown.
            updateDeviceRecordState(isRecording);
            FileInfo fileInfo = JSonManager.convertToFileInfo(cmd1.getVideoFile(), true);
            addFileToList(topic, fileInfo);
        } else if (cmd instanceof TfCardCapacityCmd) {
            TfCardCapacityCmd cmd1 = (TfCardCapacityCmd) cmd;
            mApplication.getDeviceSettingInfo().setLeftStorage(cmd1.getAvailable());
            mApplication.getDeviceSettingInfo().setTotalStorage(cmd1.getCapacity());
        } else if (cmd instanceof FormatCardCmd) {
            FormatCardCmd cmd1 = (FormatCardCmd) cmd;
            if (cmd1.isSuccess()) {
                Intent intent = new Intent("com.jieli.dv.running2_format_sdcard");
                mContext.sendBroadcast(intent);
            }
        } else if (cmd instanceof RecordSoundCmd) {
            RecordSoundCmd cmd1 = (RecordSoundCmd) cmd;
            mApplication.getDeviceSettingInfo().setVideoMic(cmd1.isOpen());
        } else if (cmd instanceof PictureQualityCmd) {
            PictureQualityCmd cmd1 = (PictureQualityCmd) cmd;
            mApplication.getDeviceSettingInfo().setPhotoQualityIndex(cmd1.getQuality());
        } else if (cmd instanceof LanguageCmd) {
            String lan = ((LanguageCmd) cmd).getLanguageCode();
            SharedPreferences pref = PreferencesHelper.getSharedPreferences(mApplication);
            // The default is "-1" when no code has been saved yet. So on first run any device code
            // other than "-1" gets stored, and later only a changed code is written.
            String preIndex = pref.getString("language_code", "-1");
            //保存语言
            if (!lan.equals(preIndex)) {
                PreferencesHelper.putStringValue(mApplication, "language_code", lan);
            } else {
                Dbug.w(tag, "lan=" + lan + ", preIndex=" + preIndex);
            }
        } else if (cmd instanceof GravitySensingCmd) {
            GravitySensingCmd cmd1 = (GravitySensingCmd) cmd;
            mApplication.getDeviceSettingInfo().setGravitySensor(cmd1.getType());
        } else if (cmd instanceof ParkingGuardCmd) {
            ParkingGuardCmd cmd1 = (ParkingGuardCmd) cmd;
            mApplication.getDeviceSettingInfo().setVideoParCar(cmd1.isOpen());
        } else if (cmd instanceof VideoDateWatermarkCmd) {
            VideoDateWatermarkCmd cmd1 = (VideoDateWatermarkCmd) cmd;
            mApplication.getDeviceSettingInfo().setVideoDate(cmd1.isOpen());
        } else if (cmd instanceof KeySoundCmd) {
            KeySoundCmd cmd1 = (KeySoundCmd) cmd;
            mApplication.getDeviceSettingInfo().setKeyVoice(cmd1.isOpen());
        } else if (cmd instanceof BatteryStateCmd) {
            BatteryStateCmd cmd1 = (BatteryStateCmd) cmd;
            mApplication.getDeviceSettingInfo().setBatStatus(cmd1.getState());
        } else if (cmd instanceof LightFrequencyCmd) {
            LightFrequencyCmd cmd1 = (LightFrequencyCmd) cmd;
            mApplication.getDeviceSettingInfo().setLightFrequece(cmd1.getFrequency());
        } else if (cmd instanceof AutoShutdownCmd) {
            AutoShutdownCmd cmd1 = (AutoShutdownCmd) cmd;
            mApplication.getDeviceSettingInfo().setAutoShutdown(cmd1.getShutdownTime());
        } else if (cmd instanceof ScreenProtectorCmd) {
            ScreenProtectorCmd cmd1 = (ScreenProtectorCmd) cmd;
            mApplication.getDeviceSettingInfo().setScreenOn(cmd1.getCountdown());
        } else if (cmd instanceof TvModeCmd) {
            TvModeCmd cmd1 = (TvModeCmd) cmd;
            mApplication.getDeviceSettingInfo().setTvMode(cmd1.getMode());
        } else if (cmd instanceof DualVideoCmd) {
            DualVideoCmd cmd1 = (DualVideoCmd) cmd;
            mApplication.getDeviceSettingInfo().setDoubleVideo(cmd1.isOpen());
        } else if (cmd instanceof LoopVideoCmd) {
            LoopVideoCmd cmd1 = (LoopVideoCmd) cmd;
            mApplication.getDeviceSettingInfo().setVideoLoop(cmd1.getInterval());
        } else if (cmd instanceof VideoWdrCmd) {
            VideoWdrCmd cmd1 = (VideoWdrCmd) cmd;
            mApplication.getDeviceSettingInfo().setVideoWdr(cmd1.isOpen());
        } else if (cmd instanceof VideoExposureCmd) {
            VideoExposureCmd cmd1 = (VideoExposureCmd) cmd;
            mApplication.getDeviceSettingInfo().setVideoExp(cmd1.getExposure());
        } else if (cmd instanceof MotionDetectionCmd) {
            MotionDetectionCmd cmd1 = (MotionDetectionCmd) cmd;
            mApplication.getDeviceSettingInfo().setMoveCheck(cmd1.isOpen());
        } else if (cmd instanceof TimelapseVideoCmd) {
            TimelapseVideoCmd cmd1 = (TimelapseVideoCmd) cmd;
            mApplication.getDeviceSettingInfo().setVideoInv(cmd1.getInterval());
        } else if (cmd instanceof PhotoResolutionCmd) {
            PhotoResolutionCmd cmd1 = (PhotoResolutionCmd) cmd;
            mApplication.getDeviceSettingInfo().setPhotoReso(cmd1.getResolution());
        } else if (cmd instanceof SelfTimerCmd) {
            SelfTimerCmd cmd1 = (SelfTimerCmd) cmd;
            mApplication.getDeviceSettingInfo().setSelfTime(cmd1.getTiming());
        } else if (cmd instanceof BurstShotCmd) {
            BurstShotCmd cmd1 = (BurstShotCmd) cmd;
            mApplication.getDeviceSettingInfo().setBurstShot(cmd1.isOpen());
        } else if (cmd instanceof PhotoSharpnessCmd) {
            PhotoSharpnessCmd cmd1 = (PhotoSharpnessCmd) cmd;
            mApplication.getDeviceSettingInfo().setPhotoSharpness(cmd1.getSharpness());
        } else if (cmd instanceof PhotoIsoCmd) {
            PhotoIsoCmd cmd1 = (PhotoIsoCmd) cmd;
            mApplication.getDeviceSettingInfo().setPhotoIso(cmd1.getSensibility());
        } else if (cmd instanceof PhotoExposureCmd) {
            PhotoExposureCmd cmd1 = (PhotoExposureCmd) cmd;
            mApplication.getDeviceSettingInfo().setPhotoExp(cmd1.getExposure());
        } else if (cmd instanceof AntiTremorCmd) {
            AntiTremorCmd cmd1 = (AntiTremorCmd) cmd;
            mApplication.getDeviceSettingInfo().setAntiTremor(cmd1.isOpen());
        } else if (cmd instanceof PhotoDateWatermarkCmd) {
            PhotoDateWatermarkCmd cmd1 = (PhotoDateWatermarkCmd) cmd;
            mApplication.getDeviceSettingInfo().setPhotoDate(cmd1.isOpen());
        } else if (cmd instanceof BootSoundCmd) {
            BootSoundCmd cmd1 = (BootSoundCmd) cmd;
            mApplication.getDeviceSettingInfo().setOpenBootSound(cmd1.isOpen());
        } else if (cmd instanceof VoiceIntercomCmd) {
            VoiceIntercomCmd cmd1 = (VoiceIntercomCmd) cmd;
            mApplication.getDeviceSettingInfo().setRTVoice(cmd1.isOpen());
        } else if (cmd instanceof OpenFrontCamStreamCmd) {
            // Camera type 0 is front, 1 is rear and 2 is third. The same values are compared in
            // addFileToList and handleErrorCommand.
            mApplication.getDeviceSettingInfo().setCameraType(0); //切换到前视摄像头的显示
            final String preferencesName = "front_view_info";
            //open rtsp server
            startSdpServer(cmd, preferencesName);
        } else if (cmd instanceof OpenRearCamStreamCmd) {
            mApplication.getDeviceSettingInfo().setCameraType(1);
            final String preferencesName = "rear_view_info";
            // This rear-camera flag is set to true by handleErrorCommand after a failed rear
            // close. A successful rear open clears it again, writing only when it is currently
            // true.
            String name = AppUtils.getRearCameraKey(mApplication);
            SharedPreferences sf = PreferencesHelper.getSharedPreferences(mApplication);
            if (sf.getBoolean(name, false)) {
                PreferencesHelper.putBooleanValue(mApplication, name, false);
            }
            startSdpServer(cmd, preferencesName);
        } else if (cmd instanceof OpenThirdCamStreamCmd) {
            mApplication.getDeviceSettingInfo().setCameraType(2);
            final String preferencesName = "third_view_info";
            // Same clear-on-open handling as the rear branch, but using the third camera's
            // preference key.
            String name = AppUtils.getThirdCameraKey(mApplication);
            SharedPreferences sf = PreferencesHelper.getSharedPreferences(mApplication);
            if (sf.getBoolean(name, false)) {
                PreferencesHelper.putBooleanValue(mApplication, name, false);
            }
            startSdpServer(cmd, preferencesName);
        } else if (cmd instanceof CheckRearCameraCmd) {
            CheckRearCameraCmd cmd1 = (CheckRearCameraCmd) cmd;
            mApplication.getDeviceSettingInfo().setExistRearView(cmd1.isOnline());
        } else if (cmd instanceof FrontCamVideoParamCmd || cmd instanceof RearCamVideoParamCmd || cmd.getTopic().equals("THIRD_VIDEO_PARAM")) {
            cachePlaybackVideoParam(cmd); //缓存相机实时回放的参数
        } else if (cmd instanceof ApInfoCmd) {
            ApInfoCmd cmd1 = (ApInfoCmd) cmd;
            String ssid = cmd1.getSsid();
            // The device IP is taken from the live client connection rather than from the command.
            // It is stored together with the reported SSID on the current device.
            String address = ClientManager.getClient().getAddress();
            DeviceManager.INSTANCE.updateCurrentDeviceIPAndSsid(address, ssid);
            DvtDeviceEntity deviceEntity = new DvtDeviceEntity(address);
            deviceEntity.setSsid(ssid);
            deviceEntity.setDeviceName(ssid);
            deviceEntity.setDeviceVersion("");
            deviceEntity.setOnline(true);
            deviceEntity.setLastConnectTime(System.currentTimeMillis());
        } else if (cmd instanceof SystemDefaultCmd) {
            SystemDefaultCmd cmd1 = (SystemDefaultCmd) cmd;
            // After a factory reset, the stored "rtsp_state" flag is cleared to false.
            if (cmd1.isFactoryDefault()) {
                PreferencesHelper.putBooleanValue(mApplication, "rtsp_state", false);
            }
        } else if (cmd instanceof FrontCamFilesCmd || cmd instanceof RearCamFilesCmd) {
            CameraFilesCmd cmd1 = (CameraFilesCmd) cmd;
            // getType is read here as the number of files. Zero returns early, which also skips
            // the trailing log line at the end of this method.
            int count = cmd1.getType();
            if (count == 0) { //没有文件
                Dbug.e(tag, "Not found any device's files");
                return;
            }
            String path = cmd1.getListPath();
            Dbug.i(tag, "Device list info:" + cmd1);
            // The list is fetched asynchronously. On success the returned string is passed to
            // tryToParseJSon, which broadcasts the parse result; failure and an empty result are
            // only logged.
            DeviceMediaListTask.getInstance().requestMediaFiles(path, new DeviceMediaListTask.OnResultCallback() {
                @Override
                public void onFailure(String msg) {
                    Dbug.e(tag, "Fail: " + msg);
                }

                @Override
                public void onSuccess(String mediaList) {
                    if (!TextUtils.isEmpty(mediaList)) {
                        tryToParseJSon(mediaList);
                    } else {
                        Dbug.e(tag, "mediaList is empty!!");
                    }

                }
            });
        } else if (cmd instanceof WiFiModuleCmd) {
            WiFiModuleCmd cmd1 = (WiFiModuleCmd) cmd;
            // A supported channel value of 1 enables 5G support. Any other value, including 0,
            // disables it.
            boolean supported = cmd1.getSupportChannel() == 1;
            mApplication.getDeviceSettingInfo().setSupport5G(supported);
        } else if (cmd instanceof WiFiRunningCmd) {
            WiFiRunningCmd cmd1 = (WiFiRunningCmd) cmd;
            // The running channel is stored as the string "1" when it equals 1, and as "0" for
            // every other value.
            if (1 == cmd1.getCurrentChannel()) {
                mApplication.getDeviceSettingInfo().setWifiMode("1");
            } else {
                mApplication.getDeviceSettingInfo().setWifiMode("0");
            }
        } else if (cmd instanceof CustomCmd) { //自定义指令
            // The topic is compared through interned strings. PRODUCT_INFO carries the firmware
            // version under "version", and VIDEO_SIZE carries the "str" and "val" pair. Other
            // custom topics are only logged.
            if (topic.toString().intern() == "PRODUCT_INFO".intern()) {
                String fwVersion = (String) ((CustomCmd) cmd).getParams().get("version");
                DeviceManager.INSTANCE.updateCurrentDeviceVersion(fwVersion);
            } else if (topic.toString().intern() == "VIDEO_SIZE".intern()) {
                CustomCmd cmd1 = (CustomCmd) cmd;
                String str = (String) cmd1.getParams().get("str");
                String val = (String) cmd1.getParams().get("val");
                DeviceManager.INSTANCE.updateCurrentDeviceJLVideoSize(str, val);
            }
            Dbug.w(tag, "cmd:" + cmd);
        } else {
            Dbug.w(tag, "cmd:" + cmd);
        }
        // This runs for every command that passes the empty-topic check, except the file-list
        // branch when its count is zero.
        Dbug.w(tag, "jacky_cmd:" + cmd.toString());
    }

    /**
     * Only two notification types cause action here. For any other type, the error is only logged.
     */
    public void handleErrorCommand(NotifyInfo data) {
        Dbug.e(tag, "Error Command " + data);
        if (data instanceof AppAccessCmd) {
            // A refused access is reported with allow_access false on the same action that
            // handleDeviceDescriptionJSon uses to report true.
            Intent intent = new Intent("com.jieli.dv.running2_dev_access");
            intent.putExtra("allow_access", false);
            mContext.sendBroadcast(intent);
        } else if (data instanceof CloseRearCamStreamCmd) {
            // Only error type 15 is handled. If the rear camera was showing, its flag is set to
            // true so the next rear open can clear it. The view is then forced back to the front
            // camera in every case.
            if (15 == data.getErrorType()) {  //关闭RTSP异常
                if (mApplication.getDeviceSettingInfo().getCameraType() == 1) {
                    String name = AppUtils.getRearCameraKey(mApplication);
                    PreferencesHelper.putBooleanValue(mApplication, name, true);
                }
                mApplication.getDeviceSettingInfo().setCameraType(0);
            }
        }
    }

    /**
     * The code comes from LangUtil based on the phone's language. A response code other than 1 is
     * only logged, and there is no retry.
     */
    private void sendLanguageCodeToDevice() {
        //将系统语言告知设备
        final String languageCode = LangUtil.getDeviceLanguageCode();
        ClientManager.getClient().tryToSetLanguage(languageCode, new SendResponse() {
            @Override
            public void onResponse(Integer code) {
                if (code != 1) {
                    Dbug.e(tag, "try To SetLanguage failed");
                }
            }
        });
    }

    /**
     * Stops both workers and nulls their fields, so a later interval or stream command starts them
     * again from scratch.
     */
    public void stopCommandHandler() {
        stopSdpServer();
        stopHeartBeatTask();
    }

    /**
     * The parameters from the open command are cached under preferencesName, one preference file
     * per camera. The server is created only once, and its video format is fixed at that point, so
     * a later open only updates the frame rate, sample rate and ports on the existing server.
     */
    private void startSdpServer(NotifyInfo notifyInfo, String preferencesName) {
        if (notifyInfo.getParams() == null) {
            Dbug.e(tag, "cachePlaybackVideoParam is null");
            return;
        }
        // The cast requires notifyInfo to be an OpenCameraStreamCmd. Any other type throws
        // ClassCastException after the null-params check.
        OpenCameraStreamCmd data = (OpenCameraStreamCmd) notifyInfo;

        int frameRate = data.getFrameRate(); //抓帧频率
        int sampleRate = data.getSampleRate(); //采样率
        int format = data.getVideoFormat(); //RTSP格式
        int w = data.getWidth(); //实际回显宽度
        int h = data.getHeight(); //实际回显高度
        //缓存RTSP相关的参数
        PreferencesHelper.putIntValue(preferencesName, "live_v_width", w);
        PreferencesHelper.putIntValue(preferencesName, "live_v_height", h);
        PreferencesHelper.putIntValue(preferencesName, "live_a_sample", sampleRate);
        PreferencesHelper.putIntValue(preferencesName, "live_v_fps", frameRate);
        PreferencesHelper.putIntValue(preferencesName, "live_v_format", format);
        if (mSdpServer == null) {
            // The constructor receives the server's listening port and the format of the first
            // stream opened. A later open with a different format keeps the server built with the
            // first one.
            mSdpServer = new SDPServer(6789, format);
            mSdpServer.start();
        }
        mSdpServer.setFrameRate(frameRate);
        mSdpServer.setSampleRate(sampleRate);
        Dbug.i(tag, "format=" + format + ", frameRate=" + frameRate + ", sampleRate=" + sampleRate);
        // The RTP ports are reapplied on every open even when the server already exists. They are
        // fixed and do not come from the command.
        mSdpServer.setRtpVideoPort(6666);
        mSdpServer.setRtpAudioPort(1234);
    }

    private void stopSdpServer() {
        // Calling this with no server running does nothing, so it can be called more than once,
        // for example on app access and again in stopCommandHandler.
        if (mSdpServer != null) {
            mSdpServer.stopRunning();
            mSdpServer = null;
        }
    }

    /**
     * The parameter holds the media list string returned by DeviceMediaListTask. The Boolean from
     * the JSON parser is forwarded unchanged in a broadcast, so UI receivers see both success and
     * failure.
     */
    private void tryToParseJSon(String filepath) {
        JSonManager.getInstance().parseJSonData(filepath, new OnCompletedListener<Boolean>() {
            @Override
            public void onCompleted(Boolean state) {
                Intent intent = new Intent("com.jieli.dv.running2_device_file_json_updated");
                intent.putExtra("device_file_json_updated", state);
                mContext.sendBroadcast(intent);
            }
        });
    }


    /**
     * The topic chooses the camera: VIDEO_PARAM is front, PULL_VIDEO_PARAM is rear, and any other
     * topic is treated as third. For example, PULL_VIDEO_PARAM with w=1280 and h=720 stores a
     * level from adjustRtsResolution(1280, 720) and writes to "rear_view_info".
     */
    private void cachePlaybackVideoParam(NotifyInfo notifyInfo) {
        if (notifyInfo.getParams() == null) {
            Dbug.e(tag, "cachePlaybackVideoParam is null");
            return;
        }
        try {
            // Every value arrives as a String in the params map. All five are parsed before
            // anything is written, so a missing or non-numeric field throws into the catch with
            // nothing stored.
            int format = Integer.parseInt((String) notifyInfo.getParams().get("format"));
            int frameRate = Integer.parseInt((String) notifyInfo.getParams().get("fps")); //帧率
            int w = Integer.parseInt((String) notifyInfo.getParams().get("w")); //实际回显宽度
            int h = Integer.parseInt((String) notifyInfo.getParams().get("h")); //实际回显高度
            int sampleRate = Integer.parseInt((String) notifyInfo.getParams().get("rate")); //采样率
            String preferencesName = "front_view_info";
            final int level = AppUtils.adjustRtsResolution(w, h);
            if ("VIDEO_PARAM".equals(notifyInfo.getTopic())) {
                mApplication.getDeviceSettingInfo().setFrontRecordLevel(level);
                mApplication.getDeviceSettingInfo().setFrontLevel(level);
            } else if ("PULL_VIDEO_PARAM".equals(notifyInfo.getTopic())) {
                preferencesName = "rear_view_info";
                mApplication.getDeviceSettingInfo().setRearRecordLevel(level);
                mApplication.getDeviceSettingInfo().setRearLevel(level);
            } else {
                preferencesName = "third_view_info";
                mApplication.getDeviceSettingInfo().setRearRecordLevel(level);
                mApplication.getDeviceSettingInfo().setRearLevel(level);
            }
            //缓存RTSP相关的参数
            PreferencesHelper.putIntValue(preferencesName, "playback_v_width", w); //平台实际回显宽度
            PreferencesHelper.putIntValue(preferencesName, "playback_a_height", h); //平台实际回显高度
            if ("VIDEO_PARAM".equals(notifyInfo.getTopic())) {
                mApplication.getDeviceSettingInfo().setFrontFormat(format);
            } else if ("PULL_VIDEO_PARAM".equals(notifyInfo.getTopic())) {
                mApplication.getDeviceSettingInfo().setRearFormat(format);
            } else {
                mApplication.getDeviceSettingInfo().setThirdFormat(format);
            }
            PreferencesHelper.putIntValue(preferencesName, "playback_v_format", format);
            if ("VIDEO_PARAM".equals(notifyInfo.getTopic())) {
                mApplication.getDeviceSettingInfo().setFrontRate(frameRate);
            } else if ("PULL_VIDEO_PARAM".equals(notifyInfo.getTopic())) {
                mApplication.getDeviceSettingInfo().setRearRate(frameRate);
            } else {
                mApplication.getDeviceSettingInfo().setThirdRate(frameRate);
            }
            PreferencesHelper.putIntValue(preferencesName, "playback_v_fps", frameRate);
            if ("VIDEO_PARAM".equals(notifyInfo.getTopic())) {
                mApplication.getDeviceSettingInfo().setFrontSampleRate(sampleRate);
            } else if ("PULL_VIDEO_PARAM".equals(notifyInfo.getTopic())) {
                mApplication.getDeviceSettingInfo().setRearSampleRate(sampleRate);
            } else {
                mApplication.getDeviceSettingInfo().setThirdSampleRate(sampleRate);
            }
            PreferencesHelper.putIntValue(preferencesName, "playback_a_sample", sampleRate);
        } catch (Exception e) {
        }
    }

    /**
     * 获取设备描述信息
     */
    private void handleDeviceDescriptionJSon() {
        // The callback ignores localPath and reads the description text from MMKV instead. Access
        // is granted only when the text parses and has both a firmware version and a product type.
        // Any earlier return sends no access broadcast at all.
        DeviceDescription deviceDescription = new DeviceDescription();
        deviceDescription.start();
        deviceDescription.setOnResultCallback(new DeviceDescription.OnResultCallback() {
            @Override
            public void onResponse(String localPath) {
                String descTxt = MMKVUtils.INSTANCE.getJlDeviceDescription();
                if (TextUtils.isEmpty(descTxt)) {
                    Dbug.e(tag, "Device descTxt is empty!");
                    return;
                }
                DeviceDesc deviceDesc = AppUtils.parseDeviceDescTxt(descTxt);
                if (deviceDesc == null || TextUtils.isEmpty(deviceDesc.getFirmware_version())) {
                    Dbug.e(tag, "DeviceDesc is null or Firmware_version is empty !");
                    return;
                }
                if (TextUtils.isEmpty(deviceDesc.getProduct_type())) {
                    Dbug.e(tag, "Product type is empty!");
                    return;
                }
                mApplication.setDeviceDesc(deviceDesc); //设置设备描述
                Intent intent = new Intent("com.jieli.dv.running2_dev_access");
                intent.putExtra("allow_access", true);
                mContext.sendBroadcast(intent);
            }

            @Override
            public void onFailure(String msg) {
                Dbug.e(tag, "handleDeviceDescription: fail to get desc txt");
            }
        });
    }


    /**
     * 启动心跳包任务
     *
     * @param interval 间隔,单位秒
     */
    private void startHeartBeatTask(int interval) {
        // The task is created and started only once. Later calls only change its timing.
        if (mHeartbeatTask == null) {
            mHeartbeatTask = new HeartbeatTask(mContext);
            mHeartbeatTask.start();
        }
        Dbug.i(tag, "Timeout interval:" + interval);
        // The interval is split into six checks. For example, 30 seconds gives a period of 30 / 6
        // = 5 and a timeout count of 6. By integer division, any interval below 6 gives a period
        // of 0.
        mHeartbeatTask.setPeriodAndTimeout(interval / 6, 6);
    }


    /**
     * 关闭心跳包任务
     */
    public void stopHeartBeatTask() {
        if (mHeartbeatTask != null) {
            mHeartbeatTask.stopRunning();
            mHeartbeatTask = null;
        }
    }

    /**
     * 更新本地设备数据 是否设备在录像
     *
     * @param recording 是否设备在录像
     */
    private void updateDeviceRecordState(boolean recording) {
        // Recording is stored as 1 and not recording as 2. The DeviceRecording singleton also
        // switches to the matching state object.
        if (recording) {
            DeviceRecording.INSTANCE.setState(new RecordingState());
            mApplication.getDeviceSettingInfo().setRecordState(1);
        } else {
            DeviceRecording.INSTANCE.setState(new NonRecordState());
            mApplication.getDeviceSettingInfo().setRecordState(2);
        }
    }

    /**
     * 添加文件到文件列表，并通知更新界面UI
     *
     * @param topic    指令的topic
     * @param fileInfo 文件的属性
     */
    private void  addFileToList(String topic, FileInfo fileInfo) {
        if (fileInfo != null) {
            List<FileInfo> fileInfoList = JSonManager.getInstance().getInfoList();
            if (fileInfoList == null) {
                fileInfoList = new ArrayList<>();
            }
            // Only camera type "1" counts as rear, and everything else maps to 0. So while the
            // third camera (type 2) is shown, no file ever matches and nothing is added.
            final boolean isRear = "1".equals(fileInfo.getCameraType());
            int cameraType = isRear ? 1 : 0;
            int tmpType = mApplication.getDeviceSettingInfo().getCameraType();
            if (cameraType == tmpType) {
                // Inserting at index 0 keeps the newest file first. The whole list is then passed
                // back to convertJson before the UI is told about the single new file.
                fileInfoList.add(0, fileInfo);
                JSonManager.getInstance().convertJson(fileInfoList);
                Intent intent = new Intent("com.jieli.dv.running2_device_file_updated");
                intent.putExtra("command_topic", topic);
                intent.putExtra("device_file_updated", fileInfo);
                mContext.sendBroadcast(intent);
            } else {
                Dbug.e(tag, "Not cameraType:" + cameraType + ", " + tmpType);
            }
        } else {
            Dbug.e(tag, "fileInfo is null: add file failed");
        }
    }
}
