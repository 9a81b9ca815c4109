/*
 * Shows a live preview from a connected camera device and runs recording, snapshots, camera
 * switching and screen projection from that preview. A saved flag picks one of two modes. In RTSP
 * mode the IJK video view plays a URL directly. In raw mode the device is asked by command to open
 * a camera stream, a RealtimeStream receives it, and the video view plays from a loopback TCP
 * address. Device notifications reach onCommand through CommandBus, and user taps reach onClick,
 * which mostly posts delayed messages to mHandler. The flags isSwitchCamera, isAdjustResolution
 * and rtsOpenFailed carry a close-then-reopen sequence across these asynchronous callbacks.
 */
package com.lanrelix.dvt.module.preview;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.lanrelix.dvt.base.DVTBaseVMActivity;
import com.lanrelix.dvt.entity.StreamErrorEvent;
import com.lanrelix.dvt.jieli.bean.DeviceSettingInfo;
import com.lanrelix.dvt.jieli.bean.FileInfo;
import com.lanrelix.dvt.jieli.callback.ResultCallback;
import com.lanrelix.dvt.jieli.camera.CameraPresenter;
import com.lanrelix.dvt.jieli.cmd.OpenThirdCamStreamCmd;
import com.lanrelix.dvt.jieli.data.OnRecordStateListener;
import com.lanrelix.dvt.jieli.data.OnVideoCaptureListener;
import com.lanrelix.dvt.jieli.device.cmd.CommandBus;
import com.lanrelix.dvt.jieli.device.cmd.IObserver;
import com.lanrelix.dvt.jieli.device.record.DeviceRecording;
import com.lanrelix.dvt.jieli.interfaces.OnClickStateListener;
import com.lanrelix.dvt.jieli.tool.ClientManager;
import com.lanrelix.dvt.jieli.tool.CommonHelper;
import com.lanrelix.dvt.jieli.tool.LiveStreamManager;
import com.lanrelix.dvt.jieli.ui.MainApplication;
import com.lanrelix.dvt.jieli.ui.adapter.DeviceMediaThumbAdapter;
import com.lanrelix.dvt.jieli.ui.base.BaseFragment;
import com.lanrelix.dvt.jieli.ui.dialog.NotifyDialog;
import com.lanrelix.dvt.jieli.util.AppUtils;
import com.lanrelix.dvt.jieli.util.Dbug;
import com.lanrelix.dvt.jieli.util.HandlerUtil;
import com.lanrelix.dvt.jieli.util.PreferencesHelper;
import com.lanrelix.dvt.jieli.util.SoundPoolHelper;
import com.lanrelix.dvt.jieli.util.ToastUtil;
import com.lanrelix.dvt.jieli.util.VideoUtil;
import com.lanrelix.dvt.jieli.video.AbsOutputStream;
import com.lanrelix.dvt.jieli.video.CaptureStream;
import com.lanrelix.dvt.jieli.video.LiveRecordManager;
import com.lanrelix.dvt.jieli.video.OutputStreamFactory;
import com.lanrelix.dvt.jieli.video.record.LocalRecording;
import com.lanrelix.dvt.jieli.video.record.NonRecordingState;
import com.lanrelix.dvt.jieli.video.record.RecordingState;
import com.lanrelix.dvt.module.browser.RecordFilesActivity;
import com.lanrelix.dvt.module.main.JLMainActivity;
import com.lanrelix.dvt.module.more.JLRecordSetActivity;
import com.lanrelix.dvt.util.DeviceManager;
import com.lanrelix.dvt.util.mmkv.MMKVUtils;
import com.jieli.lib.dv.control.command.CommandCallback;
import com.jieli.lib.dv.control.command.base.CloseCameraStreamCmd;
import com.jieli.lib.dv.control.command.base.OpenCameraStreamCmd;
import com.jieli.lib.dv.control.command.cmd.CloseFrontCamStreamCmd;
import com.jieli.lib.dv.control.command.cmd.CloseRearCamStreamCmd;
import com.jieli.lib.dv.control.command.cmd.OpenFrontCamStreamCmd;
import com.jieli.lib.dv.control.command.cmd.OpenRearCamStreamCmd;
import com.jieli.lib.dv.control.connect.response.SendResponse;
import com.jieli.lib.dv.control.json.bean.CmdInfo;
import com.jieli.lib.dv.control.json.bean.NotifyInfo;
import com.jieli.lib.dv.control.player.OnRealTimeListener;
import com.jieli.lib.dv.control.player.RealtimeStream;
import com.jieli.lib.dv.control.utils.Code;
import com.jieli.stream.dv.databinding.FragmentDvtVideoBinding;
import com.kailong.dvt.R;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.fenvoza.zbasemodule.ext.TopExtKt;
import com.fenvoza.zbasemodule.utils.LogUtils;
import com.fenvoza.zbasemodule.utils.UIUtils;

import org.greenrobot.eventbus.EventBus;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Registers with CommandBus as an IObserver<CmdInfo> so device commands arrive in onCommand. It is
 * also the single click listener for every control, telling them apart by view identity.
 */
public class DvtVideoFragment extends BaseFragment implements View.OnClickListener, IObserver<CmdInfo> {
    private FragmentDvtVideoBinding binding;

    /**
     * Root of the binding, returned from onCreateView.
     */
    private View mView;
    /**
     * Created only when a NET_SCR notification turns projection on. It is released when projection
     * turns off or in onDestroy.
     */
    private CameraPresenter mPresenter;
    /**
     * Non-null only between startLocalRecording and stopLocalRecording.
     */
    private AbsOutputStream mRecordVideo;
    private NotifyDialog mLocalRecordingDialog;
    /**
     * Taken from LiveStreamManager for the current net mode in createStream and initRtpConfig. It
     * stays null until raw mode has run once, which is why isPlaying checks it for null.
     */
    private RealtimeStream mRealtimeStream;
    /**
     * Camera type the label last showed: 1 shows the rear text and anything else shows the front
     * text. syncDeviceState and rotateDeviceMsgLayout compare it with the device setting to detect
     * a change.
     */
    private int mCameraType = 0;
    private boolean isAdjustResolution;//调分辨率中的标志
    /**
     * Set by MSG_CAMERA_SWITCH. While set, closeRTS sends the close command even when nothing is
     * receiving, and the close reply reopens the stream. It is cleared in initRtpConfig, in the
     * RTSP branch of openRTS, or after a failed open.
     */
    private boolean isSwitchCamera;
    /**
     * Read only in onActivityCreated from the "rtsp_state" preference, defaulting to false (raw
     * mode).
     */
    private boolean isRtspEnable;//rtsp开关状态
    /**
     * Last projection status reported by NET_SCR. MSG_PROJECTION_CONTROL asks the device for the
     * opposite state.
     */
    private boolean isProjection;
    /**
     * Pairs native_profileBegin in initPlayer with native_profileEnd in deinitPlayer, so the end
     * call runs only after a begin.
     */
    private boolean isIJKPlayerOpen = false;
    /**
     * Starts true. onPause clicks the voice button whenever this is true, so after any pause the
     * preview comes back muted until the user taps again.
     */
    private boolean isRtVoiceOpen = true;
    private DeviceMediaThumbAdapter mAdapter;
    /**
     * Built lazily by showLoading and reused. Most show calls are closed by the delayed dismiss in
     * onCommand.
     */
    private LoadingPopupView loadingPopup;
    /**
     * Dim-screen wake lock, created in onActivityCreated and acquired while local recording shows
     * its UI.
     */
    private PowerManager.WakeLock  wakeLock;
    /**
     * Snapshot stream, created on demand by savePhotoToLocal and destroyed when a capture
     * completes.
     */
    private CaptureStream mCaptureVideo;
    private SurfaceTexture mSurfaceTexture;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Wires every control to onClick. The portrait controls and the fullscreen side-bar
        // controls map pairwise onto the same actions.
        Dbug.i(tag, "onCreateView...");
        binding = FragmentDvtVideoBinding.inflate(inflater,container,false);
        mView = binding.getRoot();

        binding.videoView.setAspectRatio(3);
        binding.rtsPlay.setOnClickListener(this);
        binding.txtRecordFile.setOnClickListener(this);
        binding.recordControl.setOnClickListener(this);
        binding.txtRecordSet.setOnClickListener(this);
        binding.rtsFullscreen.setOnClickListener(this);
        binding.ivTakePhoto.setOnClickListener(this);
        binding.voiceControl.setOnClickListener(this);
        binding.switchCameraBtn.setOnClickListener(this);

        binding.leftSwitchCameraBtn.setOnClickListener(this);
        binding.leftVoiceBtn.setOnClickListener(this);
        binding.rightPhotoBtn.setOnClickListener(this);
        binding.rightVideoBtn.setOnClickListener(this);
        binding.fullscreenTopBar.returnBack.setOnClickListener(this);
        // The prepared and error listeners serve both modes, because raw mode also plays through
        // the same video view from the loopback address.
        binding.videoView.setOnPreparedListener(onPreparedListener);
        binding.videoView.setOnErrorListener(mOnErrorListener);
        binding.ivBack.setOnClickListener(this);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dbug.i(tag, "onActivityCreated");

        ImmersionBar.with(this)
                .statusBarView(getView().findViewById(R.id.statusBar))
                .statusBarDarkFont(true, 0.2f)
                .navigationBarColor(R.color.bg_white)
                .init();
        // The stored device name is shown in both the normal title and the fullscreen title.
        binding.videoTopTv.setText(MMKVUtils.INSTANCE.getNowDeviceName());
        binding.fullscreenTopBar.playbackTopTv.setText(MMKVUtils.INSTANCE.getNowDeviceName());

        updateDeviceMsg();
        // The wake lock is only created here; showVideoUI acquires it and hideVideoUI or onDestroy
        // release it.
        PowerManager pm = (PowerManager) mApplication.getSystemService(Context.POWER_SERVICE);
        if(pm != null) {
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, tag);
        }
        // Without reference counting, one release undoes any number of acquire calls, so repeated
        // showVideoUI calls need only a single release.
        wakeLock.setReferenceCounted(false);
        // onStop unregisters, so onStart, tryToOpenStream and onActivityResult register again to
        // restore command delivery when the screen returns.
        CommandBus.getInstance().register(this);

        isRtspEnable = PreferencesHelper.getSharedPreferences(mApplication)
                .getBoolean("rtsp_state", false);

        // Four-column vertical staggered grid of media thumbnails. The adapter field survives view
        // recreation, so an existing adapter is reused.
        binding.videoDeviceMedia.setLayoutManager(new StaggeredGridLayoutManager(4,StaggeredGridLayoutManager.VERTICAL));
        if(mAdapter == null){
            mAdapter = new DeviceMediaThumbAdapter(false);
        }
        binding.videoDeviceMedia.setAdapter(mAdapter);
        // The spinner shown here is closed by onCommand's delayed dismiss once the device answers,
        // for example with its record state.
        showLoading();
        // The callback only reports whether the request was sent. The record state itself arrives
        // later as a command through onCommand.
        ClientManager.getClient().tryToRequestRecordState(integer -> {
                    if(integer != 1){
                        Dbug.e(tag, "Send failed!!!");
                    }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        Dbug.i(tag, "onStart...");
        CommandBus.getInstance().register(this);
    }

    /**
     * Opens the preview in the current mode and swaps the play button for the loading indicator
     * first, whichever path follows.
     */
    private void openRTS() {
        binding.rtsPlay.setVisibility(View.GONE);
        binding.rtsLoading.setVisibility(View.VISIBLE);

        // RTSP mode needs no open command. The URL is played straight away, and isSwitchCamera is
        // cleared here because no close reply will clear it.
        if (isRtspEnable) {
            initPlayer(AppUtils.getRtspUrl());
            isSwitchCamera = false;
            return;
        }
        // Raw mode refuses to send a second open command while the stream is already receiving.
        if (isPlaying()) {
            Dbug.e(tag, "It is playing, please stop it first.");
            return;
        }
        int format = AppUtils.getRtsFormat();
        int cameraType = mApplication.getDeviceSettingInfo().getCameraType();
        // The stored resolution level is turned into a pair, with index 0 used as width and index
        // 1 as height.
        int[] resolution = AppUtils.getRtsResolution(AppUtils.getStreamResolutionLevel());
        Dbug.i(tag, "open rts........... front? " + cameraType + ", h264? " + (format == 1));
        OpenCameraStreamCmd data;
        // Type 1 opens the rear camera, type 0 the front, and any other value the third camera.
        if (cameraType == 1) {
            data = new OpenRearCamStreamCmd();
        } else if (cameraType == 0) {
            data = new OpenFrontCamStreamCmd();
        } else {
            data = new OpenThirdCamStreamCmd();
        }
        data.setWidth(resolution[0]);
        data.setHeight(resolution[1]);
        data.setVideoFormat(format);
        // Frame rate comes from the device settings for the chosen camera, or 30 when no settings
        // exist. The audio sample rate is fixed at 8000 Hz.
        data.setFrameRate(getVideoRate(cameraType));
        data.setSampleRate(8000);
        showLoading();
        ClientManager.getClient().send(data, new CommandCallback() {
            @Override
            public void onResponse(Integer integer) {
                if(integer != 1){
                    Dbug.e(tag, "Send failed!!!");
                }
            }

            @Override
            public void onDeviceRespond(NotifyInfo info) {
                // The device replies with its own copy of the open command, carrying the
                // parameters it accepted. Those parameters configure the local stream 100 ms
                // later.
                HandlerUtil.postDelayed(() -> initRtpConfig((OpenCameraStreamCmd)info), 100);
            }
        });
    }

    /**
     * Always tears down the player first. In raw mode it then asks the device to close the camera
     * stream, and the close reply may reopen a stream for a pending switch or resolution change.
     */
    private void closeRTS() {
        Dbug.i(tag, "close rts................");
        deinitPlayer();
        if (isRtspEnable) {
            Dbug.i(tag, "Rtsp Enable");
        } else {
            // The close command is sent while receiving, and also during a camera switch when
            // nothing is receiving, so a switch still gets a close reply that triggers the reopen.
            if (isPlaying() || isSwitchCamera) {
                int cameraType = mApplication.getDeviceSettingInfo().getCameraType();
                Dbug.i(tag, "cameraType = " + cameraType);

                // Any type other than 1, including the third camera, is closed with the
                // front-camera command.
                CloseCameraStreamCmd cmd = cameraType == 1 ? new CloseRearCamStreamCmd() : new CloseFrontCamStreamCmd();
                ClientManager.getClient().send(cmd, new CommandCallback() {
                    @Override
                    public void onResponse(Integer integer) {
                        if(integer != 1){
                            Dbug.e(tag, "Send failed!!!");
                        }
                    }

                    @Override
                    public void onDeviceRespond(NotifyInfo info) {
                        CloseCameraStreamCmd cmd1 = (CloseCameraStreamCmd) info;
                        boolean isSuccess = cmd1.isClosed();
                        Dbug.w(tag, "close rt stream result : " + isSuccess + ", isAdjustResolution=" + isAdjustResolution + ", is Switch Camera=" + isSwitchCamera + ", getTopic=" + cmd1.getTopic());
                        // Reopens only when the device confirmed the close and a resolution change
                        // or switch is pending. Example: MSG_CAMERA_SWITCH sets isSwitchCamera,
                        // closes, then flips the type from 0 to 1; a successful reply with
                        // rtsOpenFailed false calls createStream, which opens the rear stream, and
                        // initRtpConfig clears the flag.
                        if (isSuccess && (isAdjustResolution || isSwitchCamera)) {
                            if (isAdjustResolution) {
                                isAdjustResolution = false;
                            }
                            // rtsOpenFailed comes from error type 17. In that case the stream is
                            // not reopened; the flags are reset and only the camera label is
                            // refreshed.
                            if (!rtsOpenFailed) {
                                createStream();
                            } else {
                                if (isSwitchCamera) {
                                    isSwitchCamera = false;
                                }
                                rtsOpenFailed = false;
                                updateDeviceMsg();
                            }
                        }
                    }
                });
            } else {
                Dbug.e(tag, "Not playing");
            }
            // The local stream is closed at once, without waiting for the device's close reply.
            if (mRealtimeStream != null) {
                mRealtimeStream.close();
            }
        }
        // Local recording depends on the stream, so it is stopped in both modes.
        stopLocalRecording();
    }

    /**
     * RTSP mode asks the video view; raw mode counts as playing only while the stream is
     * receiving.
     */
    private boolean isPlaying() {
        if (isRtspEnable) {
            return binding.videoView.isPlaying();
        } else {
            return mRealtimeStream != null && mRealtimeStream.isReceiving();
        }
    }

    /******************init player start************************/
    private void initPlayer(String url) {
        // An empty URL is only logged, and the loading indicator stays as the caller left it.
        if (!TextUtils.isEmpty(url)) {
            Dbug.i(tag, "Init Player. url=" + url);
            Uri uri = Uri.parse(url);
            // Each profileBegin is matched by profileEnd in deinitPlayer through isIJKPlayerOpen.
            IjkMediaPlayer.loadLibrariesOnce(null);
            IjkMediaPlayer.native_profileBegin("libijkplayer.so");
            isIJKPlayerOpen = true;

            binding.videoView.setRealtime(true);
            binding.videoView.setVideoURI(uri);
            binding.videoView.start();
            // Volume follows isRtVoiceOpen, so a mute chosen earlier holds when the preview is
            // reopened.
            if (isRtVoiceOpen) {
                binding.videoView.setVolume(1.0f);
            } else {
                binding.videoView.setVolume(0.0f);
            }
            handlerRTVoiceUI();
        } else {
            Dbug.e(tag, "init player failed");
        }
    }

    /**
     * Runs on every closeRTS, even when nothing has played. profileEnd runs only if initPlayer has
     * run since the last teardown.
     */
    private void deinitPlayer() {
        Dbug.w(tag, "deinit Player");
        binding.videoView.stopPlayback();
        binding.videoView.release(true);
        binding.videoView.stopBackgroundPlay();
        if (isIJKPlayerOpen) {
            IjkMediaPlayer.native_profileEnd();
        }
        isIJKPlayerOpen = false;
    }

    private final IMediaPlayer.OnPreparedListener onPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            // In RTSP mode the play button is hidden only while the device client is still
            // connected.
            if (isRtspEnable && ClientManager.getClient().isConnected()) {
                binding.rtsPlay.setVisibility(View.GONE);
            }
            // After 100 ms the camera label and record controls are resynced and the loading
            // indicator is hidden.
            HandlerUtil.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateDeviceMsg();
                    syncDeviceState();
                    binding.rtsLoading.setVisibility(View.GONE);
                }
            }, 100);
        }
    };

    private final IMediaPlayer.OnErrorListener mOnErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, final int framework_err, final int impl_err) {
            Dbug.e(tag, "Error: framework_err=" + framework_err + ",impl_err=" + impl_err);
            // A player error closes the preview and shows the play button so the user can retry by
            // tapping it.
            closeRTS();
            binding.rtsPlay.setVisibility(View.VISIBLE);
            binding.rtsLoading.setVisibility(View.GONE);
            return true;
        }
    };
    /******************init player end************************/

    /***************init rtp config start***********************/
    private void initRtpConfig(OpenCameraStreamCmd data) {
        // Uses the stream instance for the device's net mode and applies the parameters the device
        // accepted in its reply.
        mRealtimeStream = LiveStreamManager.getInstance(mApplication.getDeviceDesc().getNetMode());

        // Resolution is set only for format 0. For format 1, which the open log labels as H.264,
        // it is not set.
        if (data.getVideoFormat() == 0) {
            mRealtimeStream.setResolution(data.getWidth(), data.getHeight());
        }
        mRealtimeStream.setFrameRate(data.getFrameRate());
        mRealtimeStream.setSampleRate(data.getSampleRate());

        // In raw mode the video view plays a fixed loopback TCP address instead of a device URL.
        initPlayer("tcp://127.0.0.1:6789");
        // With a rear view present, the label is updated only when the camera type changed, and
        // mCameraType is recorded. Otherwise the label is simply refreshed.
        if (mApplication.getDeviceSettingInfo().isExistRearView()) {
            rotateDeviceMsgLayout();
        } else {
            updateDeviceMsg();
        }
        // A camera switch is finished once the new stream is configured, so a later switch tap is
        // accepted again.
        if (isSwitchCamera) {
            isSwitchCamera = false;
        }
    }

    private final OnRealTimeListener realtimePlayerListener = new OnRealTimeListener() {
        @Override
        public void onStateChanged(int state) {
            Dbug.e(tag, "onStateChanged:state=" + state);
            // 2: receiving, 5: error
            if  (state == 2) {
                if (binding.rtsPlay.getVisibility() == View.VISIBLE) {
                    binding.rtsPlay.setVisibility(View.GONE);
                }
            } else if (state == 5) {
                // On the error state, the loading indicator is swapped for the play button and any
                // local recording is stopped, because it can no longer receive data.
                try {
                    if (binding.rtsLoading.getVisibility() == View.VISIBLE) {
                        binding.rtsLoading.setVisibility(View.GONE);
                    }
                    if(binding.rtsPlay.getVisibility() != View.VISIBLE){
                        binding.rtsPlay.setVisibility(View.VISIBLE);
                    }
                    stopLocalRecording();
                } catch (Exception ignored) {
                }
            }
        }

        @Override
        public void onError(int code, String message) {
            Dbug.e(tag, "code=" + code + ", message=" + message);
            // Only the "Receive timeout" message is acted on. It shows a toast, marks the device
            // offline with the current time, goes back through the back button's handler, and
            // posts StreamErrorEvent. Other errors are only logged.
            if (message.equals("Receive timeout")) {
                TopExtKt.toast(UIUtils.INSTANCE.getString(R.string.fail_to_get_stream));
                DeviceManager.INSTANCE.updateCurrentDeviceLastTimeAndState(System.currentTimeMillis(),false);
                binding.ivBack.performClick();
                EventBus.getDefault().post(new StreamErrorEvent());
            }
        }
    };

    /***********************on Command start*************************/
    @Override
    public void onCommand(CmdInfo data) {
        // Null commands, empty topics and keep-alives are dropped before the loading dismissal
        // below, so they never close a spinner.
        if (data == null) return;
        String topic = data.getTopic();
        if (TextUtils.isEmpty(topic) || topic.equals("CTP_KEEP_ALIVE")) {
            return;
        }
        // Any nonzero error type takes the error path and also ends a pending resolution
        // adjustment, so a later close reply will not reopen for it.
        if (data.getErrorType() != 0) {
            if (isAdjustResolution) {
                isAdjustResolution = false;
            }
            handleCommandError(data);
        } else {
            handleCommand(data);
        }
        // Every handled command, success or error, closes an open spinner after 500 ms. This is
        // the usual way showLoading calls are ended.
        if (loadingPopup != null) {
            loadingPopup.delayDismissWith(500, () -> {});
        }
    }


    private void handleCommand(CmdInfo data) {
        switch (data.getTopic()) {
            // A device-side photo trigger is answered with a snapshot taken from the live stream.
            case "APP_TAKE_PHOTO":
                savePhotoToLocal();
                break;
            case "VIDEO_CTRL":
                // 更新当前状态下去决定界面的显示是 开录或者停止
                DeviceRecording.INSTANCE.updateUiState(wakeLock,binding.recordFlag, binding.recordControl, binding.rightVideoBtn, binding.recordFlagText);
                break;
            // Status "1" means the loop file was saved; any other value shows a failure toast. A
            // command without params is ignored.
            case "VIDEO_CYC_SAVEFILE":
                if (data.getParams() != null) {
                    boolean isSuccess = "1".equals(data.getParams().get("status"));
                    Dbug.w(tag, "cyc save video : " + isSuccess);
                    if (!isSuccess) {
                        ToastUtil.showToastShort(getString(R.string.cyc_save_video_failed));
                    }
                }
                break;
            case "SD_STATUS":
                //TF Card狀態
                Dbug.i(tag, "tf status=" + data);
                handleTfState();
                break;
            // Local recording of the stream runs only in raw mode and only without an SD card. The
            // start is delayed 300 ms and skipped if a recording is already running, so repeated
            // start commands produce one recording.
            case "APP_VIDEO_REC":
                //APP端录像开关 状态同步
                if (isRtspEnable) {
                    ToastUtil.showToastLong(getString(R.string.not_supported_in_rtsp_mode));
                } else if (mApplication.isSdcardExist()) {
                    ToastUtil.showToastLong(getString(R.string.sdcard_online));
                } else {
                    boolean isStart = "1".equals(data.getParams().get("status"));
                    if (isStart) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!LocalRecording.INSTANCE.isRecording()) {
                                    startLocalRecording();
                                }
                            }
                        }, 300);
                    } else {
                        if (LocalRecording.INSTANCE.isRecording()) {
                            stopLocalRecording();
                        }
                    }
                }
                break;
            case "PULL_VIDEO_STATUS":
                //后置摄像头[上线/下线]状态同步
                if (data.getParams() == null) return;
                boolean isOnLine = "1".equals(data.getParams().get("status"));
                Dbug.w(tag, "PULL_VIDEO_STATUS >>>is rear camera online=" + isOnLine);
                if (isOnLine) {
                    //后置摄像头已启动标志
                    boolean isRearCamera = PreferencesHelper.getSharedPreferences(mApplication).getBoolean(AppUtils.getRearCameraKey(mApplication), false);
                    //是否后置摄像头
                    Dbug.i(tag, "is RearCamera=" + isRearCamera + ", " + mCameraType);
                    // Switches back to the rear camera only if the preference says rear was in use
                    // and the preview is not already on rear. It does so through the switch
                    // button, so the same checks as a tap apply.
                    if (isRearCamera && mCameraType != 1) {
                        //开启后置
                        binding.switchCameraBtn.performClick();
                    }
                } else {
                    ToastUtil.showToastShort(mApplication.getString(R.string.rear_camera_offline));
                    Dbug.w(tag, "is playing " + isPlaying() + ", mCameraType=" + mCameraType);
                    // If the rear camera drops while it is being shown, RTSP mode falls back to
                    // the front camera and saves the rear preference as true, so the online branch
                    // switches back later. Both modes close and reopen after 250 ms.
                    if (isPlaying() && mCameraType == 1) {
                        if (isRtspEnable) {
                            mApplication.getDeviceSettingInfo().setCameraType(0);
                            String rearCameraKey = AppUtils.getRearCameraKey(mApplication);
                            PreferencesHelper.putBooleanValue(mApplication, rearCameraKey, true);
                        }
                        closeRTS();
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tryToOpenStream();
                            }
                        }, 250);
                    }
                }
                syncDeviceState();
                break;
            case "NET_SCR":
                Dbug.w(tag, " getTopic=" + data.getTopic());
                if (data.getParams() != null) {
                    // Status "1" creates and opens the presenter once and starts a preview on a
                    // new SurfaceTexture. Any other status stops, closes and drops the presenter.
                    isProjection = "1".equals(data.getParams().get("status"));
                    if (isProjection) {
                        if (mPresenter == null) {
                            mPresenter = new CameraPresenter();
                            mPresenter.open();
                        }
                        mSurfaceTexture = new SurfaceTexture(36197);
                        mPresenter.startPreview(mSurfaceTexture);
                    } else {
                        if (mPresenter != null) {
                            mPresenter.stopPreview();
                            mPresenter.close();
                            mPresenter = null;
                            isProjection = false;
                        }
                    }
                    // After an off status the presenter is null, so only the on status is
                    // forwarded here.
                    if (mPresenter != null) {
                        mPresenter.setDeviceState(isProjection);
                    }
                }
                break;
        }
    }
    private void handleCommandError(CmdInfo data) {
        Dbug.e(tag, "handleCommandError " + data);
        switch (data.getErrorType()) {
            // Falls back to the front camera and refreshes the label.
            case 16:
                //没有后置摄像头
                mApplication.getDeviceSettingInfo().setCameraType(0);
                Dbug.w(tag, "The device does not support rear camera");
                rotateDeviceMsgLayout();
                break;
            case 17:
                // Set before closeRTS so the close reply skips the reopen instead of retrying a
                // preview that already failed.
                rtsOpenFailed = true;
                ToastUtil.showToastLong(getString(R.string.preview_failed));
                closeRTS();
                break;
            case 11:
                LogUtils.INSTANCE.e(UIUtils.INSTANCE.getString(R.string.open_file_failed));
                break;
            default:
                // For other error types, a failed loop save is logged with the library's
                // description of the code; anything else is logged in full.
                if (data.getTopic().equals("VIDEO_CYC_SAVEFILE")) {
                    Dbug.w(tag, "CYC SAVE VIDEO failed, reason : " + Code.getCodeDescription(data.getErrorType()));
                    LogUtils.INSTANCE.e(getString(R.string.cyc_save_video_failed));
                } else {
                    Dbug.e(tag, "Device command error:" + data);
                }
                break;
        }
    }
    /***********************on Command end*********************************/

    private boolean rtsOpenFailed = false;

    /**
     * Built with the current thread's looper, which is the main thread during fragment
     * construction. Messages that arrive after the fragment leaves its activity are ignored.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (getActivity() == null) return false;
            switch (msg.what) {
                case MSG_TAKE_VIDEO:
                    // Device recording starts only with an SD card present. Without a card this
                    // message only closes the spinner.
                    if (MainApplication.getApplication().isSdcardExist()) {
                        DeviceRecording.INSTANCE.startRecording(mApplication);
                    }
                    if (loadingPopup != null) {
                        loadingPopup.delayDismissWith(500, () -> {});
                    }
                    break;
                case MSG_TAKE_PHOTO:
                    // With an SD card the device takes the photo, and its thumbnail shows for 1.5
                    // s before the list is cleared. Without a card a snapshot is cut from the
                    // stream instead.
                    if (MainApplication.getApplication().isSdcardExist()) {
                        showLoading();
                        CommonHelper.getInstance().sendCmdTakePhoto(new ResultCallback<FileInfo>() {
                            @Override
                            public void onFailure(String msg) {
                                dismissLoading();
                            }

                            @Override
                            public void onResult(FileInfo result) {
                                dismissLoading();
                                SoundPoolHelper.getInstance().play();
                                mAdapter.addDataNoDefault(result);
                                mAdapter.notifyDataSetChanged();
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mAdapter.clearAll();
                                        mAdapter.notifyDataSetChanged();
                                    }
                                }, 1500);
                            }
                        });
                    } else {
                        savePhotoToLocal();
                    }
                    break;
                case MSG_PROJECTION_CONTROL:
                    Dbug.i(tag, "MSG_PROJECTION_CONTROL:  isProjection=" + isProjection);
                    showLoading();
                    // Asks the device to toggle streaming push at a fixed 480x272 and 30 fps. The
                    // resulting state comes back as a NET_SCR command.
                    ClientManager.getClient().tryToStreamingPush(!isProjection, 480, 272, 30, new SendResponse() {
                        @Override
                        public void onResponse(Integer errCode) {
                            if (errCode != 1) {
                                Dbug.e(tag, "send failed!!!");
                            }
                        }
                    });
                    break;
                case MSG_CYC_SAVE_VIDEO:
                    DeviceRecording.INSTANCE.recordOneFile(mApplication);
                    break;
                case MSG_CAMERA_SWITCH:
                    // The guard stops a second switch while one is running. closeRTS runs before
                    // the type flip, so the close command targets the old camera while the reopen
                    // uses the new one. RTSP mode has no close reply, so it reopens directly.
                    if (!isSwitchCamera) {
                        isSwitchCamera = true;
                        rtsOpenFailed = false;
                        closeRTS();
                        int type = mApplication.getDeviceSettingInfo().getCameraType() == 0 ? 1 : 0;
                        mApplication.getDeviceSettingInfo().setCameraType(type);
                        if (isRtspEnable) {
                            openRTS();
                            rotateDeviceMsgLayout();
                        }
                    } else {
                        dismissLoading();
                        Dbug.i(tag, "MSG_CAMERA_SWITCH: Switch Camera is true");
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * Values are 0x0A00 (2560), 2561, 2563, 2565 and 2568. They only need to be distinct.
     */
    private final static int MSG_TAKE_VIDEO = 0x0A00;
    private final static int MSG_TAKE_PHOTO = MSG_TAKE_VIDEO + 1;
    private final static int MSG_PROJECTION_CONTROL = MSG_TAKE_PHOTO + 2;
    private final static int MSG_CYC_SAVE_VIDEO = MSG_PROJECTION_CONTROL + 2;
    private final static int MSG_CAMERA_SWITCH = MSG_CYC_SAVE_VIDEO + 3;

    /**
     * Delay in ms for record and photo taps. With removeMessages before each send, taps within 100
     * ms collapse into one action.
     */
    private final static int DELAY_TIME = 100;


    @Override
    public void onResume() {
        super.onResume();
        LogUtils.INSTANCE.e("onResume...");
        // Opens the preview automatically only while connected. Otherwise the play button is left
        // for a manual retry.
        if (ClientManager.getClient().isConnected()) {
            LogUtils.INSTANCE.e("from onResume...");
            tryToOpenStream();
        }else {
            binding.rtsPlay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * RTSP mode opens directly. Raw mode first creates the receiving stream, and createStream
     * calls openRTS itself on success.
     */
    public void tryToOpenStream() {
        CommandBus.getInstance().register(this);
        if (isRtspEnable) {
            openRTS();
        } else {
            createStream();
        }
    }


    private void createStream() {
        int netMode = mApplication.getDeviceDesc().getNetMode();
        // Negative net modes are unknown and open nothing.
        if(netMode < 0){
            Dbug.e(tag, "Unknown protocol:" + netMode);
            return;
        }
        int port;
        // Example: mode 1 with camera type 0 uses port 2224, and any other type uses 2225. Every
        // other non-negative mode uses 2229.
        if (netMode == 1) {
            port = mApplication.getDeviceSettingInfo().getCameraType() == 0 ? 2224 : 2225;
        } else {
            port = 2229;
        }

        mRealtimeStream = LiveStreamManager.getInstance(netMode);
        // The listener is registered each time a stream is created and unregistered in onPause.
        mRealtimeStream.registerStreamListener(realtimePlayerListener);

        Dbug.i(tag, "createStream==========protocol=" + netMode + ", port=" + port + ", " + mRealtimeStream.isReceiving());

        // An already receiving stream is left alone, so repeated resumes do not create a second
        // one.
        if (!mRealtimeStream.isReceiving()) {
            boolean result = false;
            // Mode 0 needs the device's IP address; mode 1 creates with the port alone. An empty
            // IP leaves result false, and the stream is then closed.
            if (netMode == 0) {
                showLoading();
                String deviceIp = ClientManager.getClient().getAddress();
                if (!TextUtils.isEmpty(deviceIp)) {
                    result = mRealtimeStream.create(port, deviceIp);
                } else {
                    Dbug.e(tag, "IP is null");
                }
            } else if (netMode == 1) {
                result = mRealtimeStream.create(port);
            } else {
                Dbug.e(tag, "Unknown protocol:" + netMode);
            }
            // Once the stream exists, it gets a 5000 ms socket timeout and device timestamps, and
            // openRTS asks the device to start sending.
            if (result) {
                mRealtimeStream.setSoTimeout(5 * 1000);
                mRealtimeStream.useDeviceTimestamp(true);
                mRealtimeStream.configure(6666, 1234);
                openRTS();
            } else {
                mRealtimeStream.close();
                Dbug.e(tag, "Create client failed");
            }
        } else {
            Dbug.w(tag, "It's streaming");
        }
    }

    /**
     * The popup is built once in view mode without a shadow. It is shown only when it is not
     * already visible, so repeated calls do not stack.
     */
    private void showLoading() {
        if (loadingPopup == null) {
            loadingPopup = new XPopup.Builder(requireContext())
                    .isViewMode(true)
                    .hasShadowBg(false)
                    .asLoading("",R.layout.pop_center_impl_loading, LoadingPopupView.Style.Spinner);
        }
        if (!loadingPopup.isShow()) {
            loadingPopup.show();
        }
    }

    private void dismissLoading() {
        if (loadingPopup != null) {
            loadingPopup.dismiss();
        }
    }

    @Override
    public void onPause() {
        LogUtils.INSTANCE.e("onPause...");
        super.onPause();
        // Leaving the screen stops the preview and any local recording. The listener is then
        // removed from the shared stream instance.
        closeRTS();
        if (mRealtimeStream != null) {
            mRealtimeStream.unregisterStreamListener(realtimePlayerListener);
        }
        // Clicking the voice button turns the sound off and updates both icons, so the next resume
        // starts muted.
        if (isRtVoiceOpen) {
            binding.voiceControl.performClick();
        }
    }

    @Override
    public void onStop() {
        LogUtils.INSTANCE.e("onStop...");
        super.onStop();
        CommandBus.getInstance().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The wake lock is released, and pending delayed messages such as a photo or a switch are
        // dropped so they cannot run after destruction.
        if(wakeLock != null && wakeLock.isHeld()){
            wakeLock.release();
        }
        mHandler.removeCallbacksAndMessages(null);
        dismissLoading();
        if (mPresenter != null) {
            mPresenter.stopPreview();
            mPresenter.close();
            mPresenter = null;
        }
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
    }

    @Override
    public void onDestroyView() {
        // Shows the host activity's bottom navigation again when this view goes away.
        if(getActivity()!=null && getActivity() instanceof JLMainActivity) {
            getActivity().findViewById(R.id.navView).setVisibility(View.VISIBLE);
            getActivity().findViewById(R.id.navigation_local);
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        if(v == null || getActivity() == null) return;
        if (v == binding.rtsPlay) {
            tryToOpenStream();
        } else if (v == binding.fullscreenTopBar.returnBack) {
            quitFullScreen();
        } else if (v == binding.ivBack) {
            // Back hands the host activity and its bottom navigation to LocalRecording, which
            // returns to the device list.
            LocalRecording.INSTANCE.gotoDeviceList((DVTBaseVMActivity) getActivity(), (BottomNavigationView) getActivity().findViewById(R.id.navView));
        } else if (v == binding.rtsFullscreen) {
            // isPortrait is false when the host is not JLMainActivity, so this button then always
            // leaves fullscreen.
            if(isPortrait()){
                enterFullScreen();
            } else {
                quitFullScreen();
            }
        } else if (v == binding.recordControl || v == binding.rightVideoBtn) {
            // Record taps show the spinner right away; the debounced MSG_TAKE_VIDEO handler closes
            // it.
            showLoading();
            mHandler.removeMessages(MSG_TAKE_VIDEO);
            mHandler.sendEmptyMessageDelayed(MSG_TAKE_VIDEO, DELAY_TIME);
        } else if(v == binding.ivTakePhoto || v == binding.rightPhotoBtn ) {

            // Photo taps show no spinner here. MSG_TAKE_PHOTO shows one only when the device takes
            // the photo.
            mHandler.removeMessages(MSG_TAKE_PHOTO);
            mHandler.sendEmptyMessageDelayed(MSG_TAKE_PHOTO, DELAY_TIME);

        } else if(v == binding.voiceControl || v == binding.leftVoiceBtn) {

            if (isRtVoiceOpen) {
                isRtVoiceOpen = false;
                binding.videoView.setVolume(0f);
            } else {
                isRtVoiceOpen = true;
                binding.videoView.setVolume(1f);
            }
            handlerRTVoiceUI();

        } else if(v == binding.switchCameraBtn || v == binding.leftSwitchCameraBtn) {

            // Switching is refused when the device reports no rear view, and ignored while a
            // switch is running. It runs 500 ms after the tap.
            if(!mApplication.getDeviceSettingInfo().isExistRearView()){
                TopExtKt.toast(UIUtils.INSTANCE.getString(R.string.rear_camera_offline));
                return;
            }
            if (!isSwitchCamera) {
                showLoading();
                mHandler.removeMessages(MSG_CAMERA_SWITCH);
                mHandler.sendEmptyMessageDelayed(MSG_CAMERA_SWITCH, 500);
            }

        } else if (v == binding.txtRecordFile) {
            // Before opening the file browser, the preview is closed and the device is told to
            // stop recording. The screen opens 400 ms after the device accepts.
            if(ClientManager.getClient().isConnected()) {
                showLoading();
                closeRTS();
                ClientManager.getClient().tryToRecordVideo(false, new SendResponse() {
                    @Override
                    public void onResponse(Integer integer) {
                        if(integer!=1){
                            Dbug.e(tag, "Send failed");
                        } else{
                            HandlerUtil.postDelayed(()->{
                                        startActivityForResult(new Intent(getActivity(), RecordFilesActivity.class), 0x1027);
                                    }
                                    , 400);
                        }
                    }
                });
            } else{
                ToastUtil.showToastShort(getString(R.string.please_connect_device_to_use));
            }
        } else if (v == binding.txtRecordSet) {
            // Same sequence as the file browser: close the preview, stop device recording, then
            // open the record settings 400 ms after the device accepts.
            if(ClientManager.getClient().isConnected()) {
                showLoading();
                closeRTS();
                ClientManager.getClient().tryToRecordVideo(false, new SendResponse() {
                    @Override
                    public void onResponse(Integer integer) {
                        if(integer!=1){
                            Dbug.e(tag, "Send failed");
                        } else{
                            HandlerUtil.postDelayed(()->{
                                        startActivityForResult(new Intent(getActivity(), JLRecordSetActivity.class), 0x1027);
                                    }
                                    , 400);
                        }
                    }
                });
            } else {
                TopExtKt.toast(getString(R.string.please_connect_device_to_use));
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0x1027 (4135) covers both the file browser and the settings screen. On
        // return it re-registers for commands, rechecks the card, resyncs the camera type, and
        // clicks record so device recording resumes.
        if (requestCode == 0x1027) {
            CommandBus.getInstance().register(this);
            handleTfState();
            mCameraType = mApplication.getDeviceSettingInfo().getCameraType();
            binding.recordControl.performClick();
        }
    }

    /**
     * Only type 1 shows the rear label. Every other value, including the third camera, shows the
     * front label.
     */
    private void updateDeviceMsg(){
        String currentDeviceMessage = mApplication.getString(R.string.camera_front);
        if (mApplication.getDeviceSettingInfo().getCameraType() == 1) {
            currentDeviceMessage = mApplication.getString(R.string.camera_rear);
        }
        binding.videoDeviceName.setText(currentDeviceMessage);
    }

    /**
     * With an SD card, any local stream recording is stopped. Without a card, DeviceRecording
     * updates the record controls for the offline state.
     */
    private void handleTfState() {
        if(mApplication.isSdcardExist())
        {
            Dbug.i(tag, "TF state online ");
            stopLocalRecording();

        }else {
            DeviceRecording.INSTANCE.offline(wakeLock, binding.recordFlag, binding.recordControl, binding.rightVideoBtn, binding.recordFlagText);
        }
    }


    /**
     * The wake lock is held for at most 216000 ms (3 min 36 s) per acquire. The record buttons
     * switch to pause and the indicator starts blinking.
     */
    private void showVideoUI() {
        if(wakeLock != null){
            wakeLock.acquire(216000L);
        }
        binding.recordControl.setImageResource(R.drawable.drawable_ico_record_pause);
        binding.rightVideoBtn.setImageResource(R.drawable.drawable_ico_record_pause);
        binding.recordFlag.setBackground(UIUtils.INSTANCE.getDrawable(R.drawable.red_light_anim));
        AnimationDrawable bg = (AnimationDrawable) binding.recordFlag.getBackground();
        bg.start();
    }
    /**
     * The blinking is stopped only when the indicator's background is still the animation set by
     * showVideoUI.
     */
    private void hideVideoUI() {

        if(wakeLock != null && wakeLock.isHeld()){
            wakeLock.release();
        }
        binding.recordFlag.clearAnimation();
        if (binding.recordFlag.getBackground() instanceof AnimationDrawable) {
            ((AnimationDrawable) binding.recordFlag.getBackground()).stop();
        }
        binding.recordControl.setImageResource(R.drawable.drawable_ico_record_play);
        binding.rightVideoBtn.setImageResource(R.drawable.drawable_ico_record_play);
    }

    /**
     * The fullscreen and portrait voice icons are kept in step.
     */
    private void handlerRTVoiceUI() {
        if (isRtVoiceOpen) {
            binding.voiceControl.setImageResource(R.drawable.drawable_ico_mic_able);
            binding.leftVoiceBtn.setImageResource(R.drawable.drawable_ico_mic_able);
        } else {
            binding.voiceControl.setImageResource(R.drawable.drawable_ico_mic_disable);
            binding.leftVoiceBtn.setImageResource(R.drawable.drawable_ico_mic_disable);
        }
    }


    /**
     * Refreshes the record controls from DeviceRecording and the camera label when the device's
     * camera type differs from mCameraType. Without device settings it only logs.
     */
    private void syncDeviceState() {
        Dbug.i(tag, "syncDeviceState ");
        DeviceSettingInfo info = mApplication.getDeviceSettingInfo();
        if (info != null) {
            DeviceRecording.INSTANCE.updateUiState(wakeLock, binding.recordFlag, binding.recordControl, binding.rightVideoBtn, binding.recordFlagText);
            if (mCameraType != info.getCameraType()) {
                mCameraType = info.getCameraType();
                updateDeviceMsg();
            }
        } else {
            Dbug.e(tag, "Device setting info is null");
        }
    }

    /**
     * Updates the label and mCameraType only when the device's camera type has changed.
     */
    private void rotateDeviceMsgLayout() {
        int type = mApplication.getDeviceSettingInfo().getCameraType();

        boolean isChanged = mCameraType != type;
        Dbug.i(tag, "rotateDeviceMsgLayout " + type + ", " + isChanged);
        if (!isChanged) {
            return;
        }
        mCameraType = type;
        updateDeviceMsg();
    }

    /**
     * Example: type 0 returns the front rate, types 1 and 2 return the rear rate, and missing
     * settings return 30.
     */
    private int getVideoRate(int cameraType) {
        DeviceSettingInfo info = MainApplication.getApplication().getDeviceSettingInfo();
        return info != null ? (cameraType == 0 ? info.getFrontRate() : info.getRearRate()) : 30;
    }

    /**
     * The dialog is built once and cannot be cancelled by tapping outside. Confirm starts local
     * recording and cancel does nothing. It is shown only when not already visible and while
     * attached.
     */
    public void showLocalRecordDialog() {
        if (mLocalRecordingDialog == null) {
            mLocalRecordingDialog = new NotifyDialog.Builder(getActivity())
                    .setTitle(R.string.dialog_tips)
                    .setMessage(R.string.no_card_record_tip)
                    .setNegativeButton(R.string.dialog_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    })
                    .setPositiveButton(R.string.dialog_confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startLocalRecording();
                        }
                    }).create();
            mLocalRecordingDialog.setCancelable(false);
        }
        if (!mLocalRecordingDialog.isShowing() && getActivity() != null) {
            mLocalRecordingDialog.show(getActivity().getSupportFragmentManager(), "No_Card_Record");
        }
    }

    /**
     * Requires mRealtimeStream, so it applies only to raw mode. The recorder taps the stream
     * through its own listener, and the UI follows its prepared, stop and error events.
     */
    private void startLocalRecording() {
        mRecordVideo = LiveRecordManager.getInstance(mRealtimeStream);
        mRealtimeStream.registerStreamListener(mRecordVideo.getStreamListener());

        mRecordVideo.setOnRecordStateListener(new OnRecordStateListener() {
            @Override
            public void onPrepared() {
                Dbug.i(tag,"LocalRecord: onPrepared");
                showVideoUI();
            }

            @Override
            public void onCompletion(String filePath) {
                Dbug.i(tag,"LocalRecord: onCompletion");
            }

            @Override
            public void onStop() {
                Dbug.i(tag,"LocalRecord: onStop");
                hideVideoUI();
            }

            @Override
            public void onError(String message) {
                Dbug.e(tag,"Record error:" + message);
                // An error hides the UI and detaches the recorder, so the next start builds a
                // fresh one.
                hideVideoUI();
                stopLocalRecording();
            }
        });

        mRecordVideo.start();
        LocalRecording.INSTANCE.setState(new RecordingState());
    }

    /**
     * Always ends in the non-recording state, even when no recorder was running.
     */
    public void stopLocalRecording() {
        if (mRecordVideo != null) {
            mRealtimeStream.unregisterStreamListener(mRecordVideo.getStreamListener());
            mRecordVideo.destroy();
            mRecordVideo = null;
        }
        LocalRecording.INSTANCE.setState(new NonRecordingState());
    }

    /**
     * Builds a new non-cancellable dialog on each call. Yes and No are forwarded to the listener,
     * and a null listener makes both buttons only close the dialog.
     */
    public void showStopLocalRecordingDialog(final OnClickStateListener listener) {
        NotifyDialog dialog = new NotifyDialog.Builder(getActivity())
                .setTitle(R.string.dialog_tips)
                .setMessage(R.string.recording_will_stop)
                .setNegativeButton(R.string.dialog_no, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                })
                .setPositiveButton(R.string.dialog_yes, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                }).create();
        dialog.setCancelable(false);
        if (!dialog.isShowing() && getActivity() != null) {
            dialog.show(getActivity().getSupportFragmentManager(), "Stop_local_recording");
        }
    }



    /**
     * 抓拍
     */
    private void savePhotoToLocal() {

        // Snapshots work only while the preview is playing in raw mode. RTSP mode refuses with a
        // toast.
        if(isPlaying()) {
            if(isRtspEnable) {
                ToastUtil.showToastLong(getString(R.string.not_supported_in_rtsp_mode));
                return;
            }
            // The capture stream is created when none exists, for the camera type active at that time.
            if (mCaptureVideo == null) {
                int cameraType = mApplication.getDeviceSettingInfo().getCameraType();
                mCaptureVideo = OutputStreamFactory.createOutputStream(mRealtimeStream,
                        VideoUtil.getLiveFormat(cameraType));
            }
            // The capture listener is attached on every call. onCompleted detaches and destroys
            // it, so the next snapshot builds a stream for the camera type current at that time.
            mRealtimeStream.registerStreamListener(mCaptureVideo.getStreamListener());
            mCaptureVideo.setOnCaptureListener(new OnVideoCaptureListener() {
                @Override
                public void onCompleted() {
                    mRealtimeStream.unregisterStreamListener(mCaptureVideo.getStreamListener());
                    mCaptureVideo.destroy();
                    mCaptureVideo = null;
                }

                @Override
                public void onFailed() {
                    ToastUtil.showToastShort(getString(R.string.failure_photo));
                }
            });
            mCaptureVideo.start();
            // The shutter sound plays as soon as capture starts, before success or failure is
            // known.
            SoundPoolHelper.getInstance().play();
        } else {
            // Mid-switch or mid-resolution change, the stream is briefly down, so only a log is
            // written. Otherwise the user is asked to open the preview first.
            if(isAdjustResolution || isSwitchCamera) {
                Dbug.i(tag,"photo===");
            } else {
                ToastUtil.showToastShort(getString(R.string.open_rts_tip));
            }
        }
    }

    /**
     * Goes landscape, swaps the portrait bars for the fullscreen top and side bars, and hides the
     * system bars.
     */
    private void enterFullScreen() {
        if(getActivity() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            binding.lBottomBar.setVisibility(View.GONE);
            binding.videoDeviceMediaLayout.setVisibility(View.GONE);
            binding.rlPBar.setVisibility(View.GONE);
            binding.fullscreenTopBar.getRoot().setVisibility(View.VISIBLE);
            binding.previewModeLeftBar.setVisibility(View.VISIBLE);
            binding.previewModeRightBar.setVisibility(View.VISIBLE);
            binding.statusBar.setVisibility(View.GONE);
            ImmersionBar.with(this)
                    .hideBar(BarHide.FLAG_HIDE_BAR)
                    .init();
        }
    }

    /**
     * Reverses enterFullScreen: portrait orientation, portrait bars, and the status bar view with
     * system bars shown again.
     */
    public void quitFullScreen(){
        if(getActivity() != null){
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            binding.lBottomBar.setVisibility(View.VISIBLE);
            binding.videoDeviceMediaLayout.setVisibility(View.VISIBLE);
            binding.rlPBar.setVisibility(View.VISIBLE);
            binding.fullscreenTopBar.getRoot().setVisibility(View.GONE);
            binding.previewModeLeftBar.setVisibility(View.GONE);
            binding.previewModeRightBar.setVisibility(View.GONE);
            binding.statusBar.setVisibility(View.VISIBLE);

            ImmersionBar.with(this)
                    .statusBarView(binding.statusBar)
                    .statusBarDarkFont(true, 0.2f)
                    .hideBar(BarHide.FLAG_SHOW_BAR)
                    .navigationBarColor(R.color.bg_white)
                    .init();
        }
    }


    /**
     * Defers to the host activity and returns false when the host is not JLMainActivity.
     */
    private Boolean isPortrait(){
        if(getActivity() instanceof JLMainActivity) {
            JLMainActivity mainActivity = (JLMainActivity)getActivity();
            return mainActivity.isPortrait();
        }
       return false;
    }

}
