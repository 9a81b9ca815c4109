/*
 * Shows a live RTSP stream from the device in an IjkPlayer-backed video view and mirrors the
 * device's recording state in the preview UI. On resume it asks the view model to enter recorder
 * mode and then restarts the player, and on back it releases the player and leaves recorder mode.
 * While the screen is resumed, a coroutine polls the device's recording duration every second.
 * Each poll drives showVideoUI or hideVideoUI, so the REC label, the record buttons and
 * nowPreviewState follow the device. A broadcast receiver, registered and unregistered along with
 * that loop, shows TF-card offline messages. Snapshot, camera switch, file browser and settings
 * actions each go through the view model, with a loading dialog shown until the callback returns.
 */
package com.lanrelix.dvt.yz.ui.preview

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.os.PowerManager
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.lanrelix.dvt.api.NetClient
import com.lanrelix.dvt.base.DVTBaseVMActivity
import com.lanrelix.dvt.entity.DeviceUpdateEvent
import com.lanrelix.dvt.entity.DvtDeviceEntity
import com.lanrelix.dvt.jieli.ui.base.BaseActivity
import com.lanrelix.dvt.jieli.util.AppUtils
import com.lanrelix.dvt.jieli.util.Dbug
import com.lanrelix.dvt.jieli.util.HandlerUtil
import com.lanrelix.dvt.jieli.util.MediaFileHelper
import com.lanrelix.dvt.util.DeviceManager
import com.lanrelix.dvt.yz.base.YZConstant
import com.lanrelix.dvt.yz.entity.YZDeviceInfoBean
import com.lanrelix.dvt.yz.ui.browser.DvtRecordBrowserActivity
import com.lanrelix.dvt.yz.ui.set.DvtRecordSetActivity
import com.lanrelix.dvt.yz.vmodel.YZVModel
import com.jieli.lib.dv.control.utils.Dlog
import com.jieli.stream.dv.databinding.ActivityDvtRealVideoBinding
import com.kailong.dvt.R
import com.luck.picture.lib.thread.PictureThreadUtils
import com.fenvoza.zbasemodule.ext.checkAllStoragePermission
import com.fenvoza.zbasemodule.ext.click
import com.fenvoza.zbasemodule.ext.eventPost
import com.fenvoza.zbasemodule.ext.gone
import com.fenvoza.zbasemodule.ext.isSuccessful
import com.fenvoza.zbasemodule.ext.loadWithHolder
import com.fenvoza.zbasemodule.ext.toast
import com.fenvoza.zbasemodule.ext.visible
import com.fenvoza.zbasemodule.utils.UIUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer

/**
 * 亿智设备实时预览界面。
 * 1，进入界面则启动RTSP推流，退出则停止RTSP推流；
 * 2，实时监控设备录制时间，同步录制UI交互；
 *
 * 切换设备摄像头后更新curcamid和camnum字段；
 */
class RealTimeVideoActivity : DVTBaseVMActivity<YZVModel, ActivityDvtRealVideoBinding>() {

    /**
     * Tracks whether live audio is on. It survives player restarts because initPlayer applies it
     * again to each new player.
     */
    private var isRtVoiceOpen = true
    private lateinit var wakeLock: PowerManager.WakeLock
    /**
     * True while the UI shows the recording state. The record button sends its opposite as the
     * requested state, and showVideoUI and hideVideoUI overwrite it on every poll.
     */
    private var nowPreviewState = false
    private var currentDevice: DvtDeviceEntity? = null
    private var isFileEntryPending = false
    private var isSetEntryPending = false
    /**
     * Pairs native_profileBegin in initPlayer with native_profileEnd in deInitPlayer, so a release
     * without a prior init skips profileEnd.
     */
    private var isIJKPlayerOpen = false

    /**
     * Counts consecutive -10000 player errors. onPreparedListener resets it to 0 once a stream
     * comes up.
     */
    var retryCount = 0
    /**
     * The error listener gives up only when retryCount exceeds this. The sixth consecutive error
     * (retryCount 6) shows the notice instead of scheduling a restart.
     */
    val MAX_RETRY_COUNT = 5 // 尝试5次，共6次

    /**
     * Index of the active camera, cycled from 0 to cameraNumber - 1 by the switch button and then
     * replaced with the device's own values after a switch.
     */
    var nowCamera = 0
    var cameraNumber = 0

    override fun initWidgets() {
        ImmersionBar.with(this)
            .statusBarView(binding?.statusBar)
            .statusBarDarkFont(true, 0.2f)
            .navigationBarColor(R.color.bg_white)
            .init()
        // Set before the listeners and URI are attached, so every player created later in
        // initPlayer shares the same view settings.
        binding.videoView.setAspectRatio(3)
        binding.videoView.setOnPreparedListener(onPreparedListener)
        binding.videoView.setOnErrorListener(mOnErrorListener) //设置错误监听器
        // Stored in the field. The local val declared a few lines below shadows it for the camera
        // defaults.
        currentDevice = DeviceManager.currentDevice()
        val powerManager = BaseActivity.mApplication.getSystemService(POWER_SERVICE) as PowerManager
        wakeLock = powerManager.newWakeLock(
            PowerManager.SCREEN_DIM_WAKE_LOCK,
            this@RealTimeVideoActivity.tag
        )
        // Not reference counted, so the repeated acquire calls from the one-second polling never
        // stack, and a single release in hideVideoUI or onDestroy frees the lock.
        wakeLock.setReferenceCounted(false)
        val currentDevice = DeviceManager.currentDevice()
        nowCamera = currentDevice?.nowCameraId ?: 0
        // Defaults to one camera when no device is known, which makes the switch button show the
        // rear-camera-lost toast.
        cameraNumber = currentDevice?.cameraNumber ?: 1
        updateDeviceCamText(nowCamera)
    }

    /**
     * Starts playback of the fixed RTSP address. Callers always run deInitPlayer first, so each
     * call works on a freshly released player.
     */
    fun initPlayer() {
        binding.rtsLoading.visible()
        binding.txtNotice.gone()
        val uri = Uri.parse(YZConstant.RTSP_REALTIME_ADDRESS)
        //初始化播放器
        IjkMediaPlayer.loadLibrariesOnce(null)  //加载库
        IjkMediaPlayer.native_profileBegin("libijkplayer.so")
        isIJKPlayerOpen=true  //IJKPlayer 标记为已打开

        binding.videoView.setRealtime(true)
        binding.videoView.setVideoURI(uri)
        binding.videoView.start()
        // Closes the loading dialog that onResume or the camera switch opened. The stream spinner
        // rtsLoading stays until onPreparedListener hides it.
        dismissLoading()
        if (isRtVoiceOpen) {
            binding.videoView.setVolume(1f)
        } else {
            binding.videoView.setVolume(0f)
        }
        handlerRTVoiceUI()
    }

    /**
     * Stops and releases the player, and ends native profiling only if initPlayer began it.
     */
    fun deInitPlayer(){
        binding.videoView.stopPlayback()
        binding.videoView.release(true)
        binding.videoView.stopBackgroundPlay()
        if (isIJKPlayerOpen){
            IjkMediaPlayer.native_profileEnd()
        }
        isIJKPlayerOpen=false   //IJKPlayer 标记为已关闭
    }

    /**
     * Only framework error -10000 triggers a retry. Any other error is just logged. Returning true
     * marks the error as handled by this listener.
     */
    private val mOnErrorListener = IMediaPlayer.OnErrorListener { mp, what, extra ->
        Dbug.e(tag, "Error: framework_err=$what,impl_err=$extra")
        if (what == -10000) {
            // A retry waits 1500 ms in the coroutine and another 1500 ms on the handler, so the
            // player restarts about 3 s after each error.
            lifecycleScope.launch {
                delay(1500)
                retryCount++
                if (retryCount > MAX_RETRY_COUNT) {
                    binding.txtNotice.visible()
                    binding.rtsLoading.gone()
                    // After the last retry the device is recorded as offline at the current time,
                    // and a DeviceUpdateEvent is posted for other screens.
                    DeviceManager.updateCurrentDeviceLastTimeAndState(System.currentTimeMillis(),false)
                    eventPost(DeviceUpdateEvent())
                } else {
                    HandlerUtil.postDelayed({
                        //销毁重启
                        deInitPlayer()
                        initPlayer()
                    }, 1500L)
                }
            }
        }
        true
    }

    private val onPreparedListener = IMediaPlayer.OnPreparedListener { mp ->
        HandlerUtil.postDelayed({
            binding.rtsLoading.gone()
            showVideoUI(0)
            retryCount = 0
            nowPreviewState = true
        }, 300L)
    }

    /**
     * Falls back to false when the binding or view is null.
     */
    fun isPlaying() = binding?.videoView?.isPlaying() ?: false


    /**
     * currentREC is the recording length in seconds. For example, 125 gives " 02:05". Minutes are
     * not capped at 59, so 3725 gives " 62:05".
     */
    fun showVideoUI(currentREC: Int) {
        nowPreviewState = true
        // The timeout is in milliseconds (216 s). Each call renews it, so the screen stays awake
        // only while polls keep reporting a recording in progress.
        wakeLock.acquire(216000L)
        ////设备状态为录制中
        val showMinute = currentREC / 60
        val showSecond = currentREC % 60
        val timeStr = String.format(" %02d:%02d", showMinute, showSecond)
        binding.recordFlagText.text = UIUtils.getString(R.string.record_flag_rec) + timeStr
        binding.recordControl.setImageResource(R.drawable.drawable_ico_record_pause)
        binding.rightVideoBtn.setImageResource(R.drawable.drawable_ico_record_pause)
        binding.recordFlag.background = UIUtils.getDrawable(R.drawable.red_light_anim)
        (binding.recordFlag.background as AnimationDrawable).start()
    }

    fun hideVideoUI() {
        nowPreviewState = false
        if (wakeLock.isHeld) {
            wakeLock.release()
        }
        //设置为暂停录制
        val tfCardLineStatus = DeviceManager.hasTFOnLine()
        if (tfCardLineStatus.isTFOnline) {
            binding.recordFlagText.text = UIUtils.getString(R.string.record_flag_pause)
        } else {
            binding.recordFlagText.text = tfCardLineStatus.tfStatusMessage
        }
        binding.recordFlag.clearAnimation()
        binding.recordFlag.background = UIUtils.getDrawable(R.drawable.red_light_big)
        binding.recordControl.setImageResource(R.drawable.drawable_ico_record_play)
        binding.rightVideoBtn.setImageResource(R.drawable.drawable_ico_record_play)
    }

    override fun initEvents() {
        // Each visible button forwards to a twin (portrait control or fullscreen side-bar button),
        // so each action's logic lives in one handler.
        binding.recordControl.click {
            binding.rightVideoBtn.performClick()
        }
        binding.rightVideoBtn.click {
            showLoading()
            // The request asks for the opposite of the current UI state, and the UI is flipped at
            // once without waiting for the callback. The next one-second poll then brings the UI
            // back in line with the device.
            mViewModel.yzRecordState(!nowPreviewState, {
                dismissLoading()
            })
            if (nowPreviewState) {
                hideVideoUI()
            } else {
                showVideoUI(0)
            }
        }

        binding.leftVoiceBtn.click {
            binding.voiceControl.performClick()
        }
        // Toggling only changes the player volume and the mic icons. Nothing is sent to the
        // device.
        binding.voiceControl.click {
            if (isRtVoiceOpen) {
                isRtVoiceOpen = false
                binding.videoView.setVolume(0f)
            } else {
                isRtVoiceOpen = true
                binding.videoView.setVolume(1f)
            }
            handlerRTVoiceUI()
        }

        binding.rightPhotoBtn.click {
            binding.ivTakePhoto.performClick()
        }

        binding.ivTakePhoto.click {
            showLoading()
            lifecycleScope.launch {
                // With a TF card online, the device takes the picture. Otherwise a frame is
                // grabbed from the local player instead.
                val tfCardLineStatus = DeviceManager.hasTFOnLine()
                if (tfCardLineStatus.isTFOnline) {
                    mViewModel.snapshot(nowCamera) {
                        // A null result means the device snapshot failed, so only the loading
                        // dialog is closed.
                        if (it == null) {
                            dismissLoading()
                        }
                        if (it != null) {
                            // The thumbnail URL is built from the returned file name and passed
                            // through NetClient.mapUrl before loading.
                            val url = NetClient.mapUrl("http://192.168.169.1/app/getthumbnail?file=${it.name}")
                            runOnUiThread {
                                // Adds a white overlay at 30% opacity over the whole content view
                                // for 200 ms as a capture flash.
                                val view = View(this@RealTimeVideoActivity)
                                view.setBackgroundColor(Color.WHITE) // 闪现颜色
                                view.alpha = 0.3f
                                val rootView: ViewGroup =
                                    this@RealTimeVideoActivity.findViewById(android.R.id.content) as ViewGroup
                                rootView.addView(view)
                                HandlerUtil.postDelayed({
                                    rootView.removeView(view)
                                }, 200)
                                binding.ivDeviceMedia.loadWithHolder(url, R.mipmap.ic_default_picture_transparent)
                                HandlerUtil.postDelayed({
                                    binding.ivDeviceMedia.visibility = View.VISIBLE
                                    binding.ivDeviceMedia.translationX = 0f
                                    binding.ivDeviceMedia.translationY = 0f
                                    // Moves the thumbnail's left edge to 20 dp inside its parent.
                                    // For example, with x = 600 px and dp_20 = 40 px, translationX
                                    // is -560, so the thumbnail lands at 40 px.
                                    val targetX =
                                        -binding.ivDeviceMedia.x + resources.getDimension(R.dimen.dp_20)
                                    // Moves the thumbnail so that its bottom edge sits 20 dp above
                                    // the bottom of rlVideo. This takes its current y and height
                                    // into account.
                                    val targetY = binding.rlVideo.height - binding.ivDeviceMedia.height - resources.getDimension(
                                            R.dimen.dp_20
                                        ) - binding.ivDeviceMedia.y
                                    binding.ivDeviceMedia.animate().translationX(targetX).translationY(targetY).setDuration(500).start()
                                    // 1.5 s after the thumbnail appears, it is hidden and snapped
                                    // back to zero translation, ready for the next capture.
                                    HandlerUtil.postDelayed({
                                        binding.ivDeviceMedia.visibility = View.INVISIBLE
                                        binding.ivDeviceMedia.animate().translationX(0f).translationY(0f).setDuration(0).start()
                                    }, 1500)
                                }, 300)
                                dismissLoading()
                            }
                        }
                    }
                } else {
                    savePhotoToLocal()
                    dismissLoading()
                }
            }
        }
        binding.txtRecordFile.click {
            enterFile()
        }

        binding.txtRecordSet.click {
            showLoading()
            lifecycleScope.launch {
                // The settings screen opens only after the device has switched to menu mode,
                // because it starts from the view model's callback on the UI thread.
                mViewModel.switchMenuModel(true){
                    runOnUiThread{
                        dismissLoading()
                        startActivity(
                            Intent(
                                this@RealTimeVideoActivity,
                                DvtRecordSetActivity::class.java
                            )
                        )
                    }
                }
            }
        }

        binding.leftSwitchCameraBtn.click {
            binding.switchCameraBtn.performClick()
        }
        binding.switchCameraBtn.click {
            // A single-camera device cannot switch, so nowCamera is left unchanged.
            if (cameraNumber == 1) {
                toast(UIUtils.getString(R.string.rear_camera_lost))
                return@click
            }
            // Cycles through the cameras. With cameraNumber = 2 the index goes 0 → 1 → 0.
            if (nowCamera < cameraNumber - 1) {
                nowCamera = nowCamera + 1
            } else {
                nowCamera = 0
            }
            showLoading()
            mViewModel.yzSwitchCamera(nowCamera.toString()) {
                deInitPlayer()
                initPlayer()
                // The device info request runs in its own coroutine. It replaces the locally
                // cycled index and count with the device's curcamid and camnum, saves them and
                // relabels the view.
                lifecycleScope.launch {
                    val result = NetClient.getInstance().yzService.yzDeviceInfo()
                    if (result.isSuccessful()) {
                        Dlog.e("更新亿智设备信息", result.data.toString())
                        val data: YZDeviceInfoBean? = result.data
                        if (data != null) {
                            cameraNumber = data.camnum
                            nowCamera = data.curcamid
                            DeviceManager.updateCurrentDeviceCamera(nowCamera, cameraNumber)
                            updateDeviceCamText(nowCamera)
                        }
                    }
                }
                // These steps run right after the player restart and do not wait for the device
                // info request launched above.
                dismissLoading()
                if (isPlaying()) {
                    showVideoUI(0)
                } else {
                    hideVideoUI()
                }
            }
        }

        binding.fullscreenTopBar.returnBack.click {
            quitFullScreen()
        }
        binding.rtsFullscreen.click {
            if (isPortrait()) {
                enterFullScreen()
            } else {
                quitFullScreen()
            }
        }

        binding.ivBack.click {
            onBackPressed()
        }
    }

    /**
     * Captures the frame currently shown by the player, so it requires an active stream.
     */
    fun savePhotoToLocal() {
        try {
            checkAllStoragePermission {
                if (isPlaying()) {
                    lifecycleScope.launch {
                        val fileName = AppUtils.getLocalPhotoName()
                        val saveUrl = AppUtils.getSnapDir() + File.separator + fileName
                        Dbug.w(tag, "tryToDownload: saveUrl=$saveUrl")

                        // The bitmap is read and written to the MediaStore under the snapshot
                        // directory on the IO dispatcher.
                        withContext(Dispatchers.IO) {
                            val bitmap = binding.videoView?.shortcut
                            if (bitmap != null) {
                                try {
                                    MediaFileHelper.insertPhotoToMediaStore(
                                        this@RealTimeVideoActivity,
                                        saveUrl,
                                        bitmap
                                    )
                                    toast(UIUtils.getString(R.string.take_photo_local))
                                } catch (e: Exception) {
                                    toast(UIUtils.getString(R.string.failure_photo))
                                }
                            }
                            // A null frame and an insert exception both end with the same failure
                            // toast.
                            if (bitmap == null) {
                                toast(UIUtils.getString(R.string.failure_photo))
                            }
                        }
                    }
                } else {
                    toast(getString(R.string.open_rts_tip))
                }
            }
        } catch (e: Exception) {
            // The catch covers only exceptions thrown while starting the permission check. Its
            // message reports a failure to open the permission settings page.
            toast("启动权限设置页面失败" + e.message)
        }
    }

    private fun enterFile() {
        val tfCardLineStatus = DeviceManager.hasTFOnLine()
        if (tfCardLineStatus.isTFOnline) {
            // Blocks repeated taps from opening the browser twice. The flag is cleared 2 s after
            // the browser activity is started.
            if (isFileEntryPending) {
                return
            }
            isFileEntryPending = true
            showLoading()
            // The browser is opened only after the device is switched to playback mode, and only
            // when a TF card is online.
            mViewModel.switchPlaybackModel(true) {
                dismissLoading()
                startActivity(Intent(this, DvtRecordBrowserActivity::class.java))
                HandlerUtil.postDelayed({
                    isFileEntryPending = false
                }, 2000)
            }
        } else {
            toast(tfCardLineStatus.tfStatusMessage)
        }
    }

    private fun handlerRTVoiceUI() {
        if (isRtVoiceOpen) {
            binding.voiceControl.setImageResource(R.drawable.drawable_ico_mic_able)
            binding.leftVoiceBtn.setImageResource(R.drawable.drawable_ico_mic_able)
        } else {
            binding.voiceControl.setImageResource(R.drawable.drawable_ico_mic_disable)
            binding.leftVoiceBtn.setImageResource(R.drawable.drawable_ico_mic_disable)
        }
    }

    fun updateDeviceCamText(cameraIdInt: Int) {
        binding.videoDeviceName.text = DeviceManager.getDeviceCamText(cameraIdInt)
    }

    @SuppressLint("SourceLockedOrientationActivity", "UnspecifiedImmersiveModeRequest")
    private fun enterFullScreen() {
        // Locks the screen to landscape, swaps the portrait bars for the fullscreen top bar and
        // side bars, and hides the system bars.
        this@RealTimeVideoActivity.requestedOrientation =
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        binding.lBottomBar.visibility = View.GONE
        binding.videoDeviceMediaLayout.visibility = View.GONE
        binding.rlPBar.visibility = View.GONE
        binding.fullscreenTopBar.root.visibility = View.VISIBLE
        binding.previewModeLeftBar.visibility = View.VISIBLE
        binding.previewModeRightBar.visibility = View.VISIBLE
        binding.statusBar.visibility = View.GONE
        ImmersionBar.with(this@RealTimeVideoActivity).hideBar(BarHide.FLAG_HIDE_BAR).init()
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private fun quitFullScreen() {
        // Restores portrait orientation and the portrait layout, and sets up the status bar the
        // same way initWidgets does.
        this@RealTimeVideoActivity.requestedOrientation =
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        binding.lBottomBar.visibility = View.VISIBLE
        binding.videoDeviceMediaLayout.visibility = View.VISIBLE
        binding.rlPBar.visibility = View.VISIBLE
        binding.fullscreenTopBar.root.visibility = View.GONE
        binding.previewModeLeftBar.visibility = View.GONE
        binding.previewModeRightBar.visibility = View.GONE
        binding.statusBar.visibility = View.VISIBLE
        ImmersionBar.with(this@RealTimeVideoActivity).statusBarView(binding.statusBar)
            .statusBarDarkFont(true, 0.2f)
            .hideBar(BarHide.FLAG_SHOW_BAR).navigationBarColor(R.color.bg_white).init()
    }

    override fun createObserver() {

    }

    override fun onPause() {
        // Clicking the voice control mutes the player and sets isRtVoiceOpen to false, so audio
        // stays off after returning to this screen.
        if (isRtVoiceOpen) {
            binding.voiceControl.performClick()
        }
        // Saves the current camera index and count, so the device record keeps the latest
        // selection.
        DeviceManager.updateCurrentDeviceCamera(nowCamera, cameraNumber)
        try {
            // Wrapped in try because unregisterReceiver throws if the receiver is not registered.
            unregisterReceiver(tfCardStatusReceiver)
        } catch (e: Exception) {
        }
        // Polling stops whenever the screen is paused and restarts in onResume, so the UI is not
        // updated in the background.
        stopRECMonitoring()
        super.onPause()
    }

    override fun onResume() {
        showLoading()
        lifecycleScope.launch {
            // Waits 1 s before asking the device to enter recorder mode. The player is restarted
            // only in that callback, and initPlayer dismisses the loading dialog.
            delay(1000)
            mViewModel.enterRecorder {
                deInitPlayer()
                initPlayer()
            }
        }
       startRECMonitoring()


        // Listens for the custom "tf_status" action, whose "statusMessage" extra feeds
        // updateSDCardUI.
        val intentFilter = IntentFilter("tf_status")
        registerReceiver(tfCardStatusReceiver, intentFilter)
        super.onResume()
    }

    override fun onBackPressed() {
        // The player is released before the exit request. The success and failure callbacks do the
        // same thing, so the screen closes whichever way the request ends.
        runCatching {
            showLoading()
            deInitPlayer()
            mViewModel.exitRecorder({
                DeviceManager.updateCurrentDeviceCamera(nowCamera, cameraNumber)
                dismissLoading()
                super.onBackPressed()
            },{
                DeviceManager.updateCurrentDeviceCamera(nowCamera, cameraNumber)
                dismissLoading()
                super.onBackPressed()
            })
        }
    }

    override fun onDestroy() {
        stopRECMonitoring()
        if (wakeLock.isHeld) {
            wakeLock.release()
        }
        super.onDestroy()
    }

    private val tfCardStatusReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "tf_status") {
                // A missing extra becomes an empty string, which never matches the offline text,
                // so nothing changes.
                val statusMessage = intent.getStringExtra("statusMessage") ?: ""
                updateSDCardUI(statusMessage)
            }
        }
    }

    private fun updateSDCardUI(statusMessage: String) {
        // The REC label changes only when the message equals the offline string. Any other message
        // leaves the UI as it is.
        if (getString(R.string.sdcard_offline) == statusMessage) {
            PictureThreadUtils.runOnUiThread {
                binding.recordFlagText.text = statusMessage
            }
        } else {
            PictureThreadUtils.runOnUiThread {
            }
        }
    }

    private var recMonitoringJob: Job? = null

    // 每秒轮询设备录制时长
    private fun startRECMonitoring() {
        // Each iteration launches checkRECStatus as a separate coroutine in lifecycleScope rather
        // than as a child of this job. Cancelling the job stops new polls, but a request already
        // in flight can still finish.
        recMonitoringJob = lifecycleScope.launch {
            while (isActive) {  // 使用协程作用域的isActive检查
                delay(1000)
                checkRECStatus()
            }
        }
    }

    private fun stopRECMonitoring() {
        recMonitoringJob?.cancel()
        recMonitoringJob = null
    }

    private fun checkRECStatus() {
        lifecycleScope.launch {
            try {
                // Polling does nothing unless the current device is a YZ device.
                if (!DeviceManager.isYZ()) return@launch

                NetClient.getInstance().yzService.yzRecDuration().let { result ->
                    if (result.isSuccessful()) {
                        result.data?.let { duration ->
                            handleRECStatusChange(duration.duration)
                        }
                    }
                }
            } catch (e: Exception) {
                Dlog.e("heckRECStatus", "异常: ${e.message}")
            }
        }
    }

    // -1 表示设备未在录制
    private fun handleRECStatusChange(currentREC: Int) {
        // Any duration other than -1 is taken as elapsed seconds. For example, 0 shows " 00:00"
        // and renews the wake lock.
        if (currentREC == -1) {
            hideVideoUI()
        } else {
            showVideoUI(currentREC)
        }
    }

}
