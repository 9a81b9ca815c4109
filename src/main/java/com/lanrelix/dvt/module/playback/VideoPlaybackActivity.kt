/*
 * Lists a device's recorded videos as a horizontal thumbnail strip and plays the chosen one.
 * Playback relays the device's stream through a local SDP/TCP server into an IJK-based video view.
 * Device replies arrive through CommandBus in onCommand, while the file list, single new files and
 * readiness arrive as app broadcasts in mReceiver; both paths end in adapter updates, thumbnail
 * requests to DeviceThumbHelper and bitmaps cached by ImageLoader. PlaybackStream state callbacks
 * start the local server and player, drive the progress bar and the time label through mHandler,
 * and GPS callbacks feed a track on a Baidu map. Lock, delete and local-recording actions first
 * show a confirmation popup and then send a command to the device.
 */
package com.lanrelix.dvt.module.playback

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Parcelable
import android.os.PowerManager
import android.text.TextUtils
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import android.widget.MediaController

import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baidu.mapapi.SDKInitializer
import com.baidu.mapapi.model.LatLng
import com.baidu.trace.LBSTraceClient
import com.baidu.trace.model.SortType
import com.gyf.immersionbar.ImmersionBar
import com.lanrelix.dvt.base.DVTBaseActivity
import com.lanrelix.dvt.jieli.audio.AudioRecordManager
import com.lanrelix.dvt.jieli.baidu.utils.BitmapUtil
import com.lanrelix.dvt.jieli.baidu.utils.MapUtil
import com.lanrelix.dvt.jieli.bean.DeviceSettingInfo
import com.lanrelix.dvt.jieli.bean.FileInfo
import com.lanrelix.dvt.jieli.data.OnRecordStateListener
import com.lanrelix.dvt.jieli.device.cmd.CommandBus
import com.lanrelix.dvt.jieli.device.cmd.IObserver
import com.lanrelix.dvt.jieli.device.record.DeviceRecording
import com.lanrelix.dvt.jieli.device.thumb.OnRequestListener
import com.lanrelix.dvt.jieli.interfaces.OnClickStateListener
import com.lanrelix.dvt.jieli.interfaces.OnItemClickListener
import com.lanrelix.dvt.jieli.task.SDPServer
import com.lanrelix.dvt.jieli.tool.ClientManager
import com.lanrelix.dvt.jieli.tool.PlaybackManager
import com.lanrelix.dvt.jieli.ui.MainApplication
import com.lanrelix.dvt.jieli.ui.dialog.NotifyDialog
import com.lanrelix.dvt.jieli.ui.widget.media.IMediaController
import com.lanrelix.dvt.jieli.util.AppUtils
import com.lanrelix.dvt.jieli.util.Dbug
import com.lanrelix.dvt.jieli.util.DeviceThumbHelper
import com.lanrelix.dvt.jieli.util.HandlerUtil
import com.lanrelix.dvt.jieli.util.PermissionHelper
import com.lanrelix.dvt.jieli.util.PreferencesHelper
import com.lanrelix.dvt.jieli.util.TimeFormat
import com.lanrelix.dvt.jieli.util.ToastUtil
import com.lanrelix.dvt.jieli.util.VideoUtil
import com.lanrelix.dvt.jieli.util.json.JSonManager
import com.lanrelix.dvt.jieli.video.AbsOutputStream
import com.lanrelix.dvt.jieli.video.OutputStreamFactory
import com.lanrelix.dvt.jieli.video.record.LocalRecording
import com.lanrelix.dvt.jieli.video.record.NonRecordingState
import com.lanrelix.dvt.jieli.video.record.RecordingState
import com.lanrelix.dvt.module.album.adapter.LocalVideoItemAdapter as PlaybackVideoAdapter
import com.lanrelix.dvt.widget.pop.NoticeCenterPop
import com.jieli.lib.dv.control.gps.OnGpsListener
import com.jieli.lib.dv.control.intercom.IntercomManager
import com.jieli.lib.dv.control.json.bean.CmdInfo
import com.jieli.lib.dv.control.model.GpsInfo
import com.jieli.lib.dv.control.player.IPlayerListener
import com.jieli.lib.dv.control.player.OnBufferingListener
import com.jieli.lib.dv.control.player.OnProgressListener
import com.jieli.lib.dv.control.player.PlaybackStream
import com.jieli.lib.dv.control.projection.OnSendStateListener
import com.jieli.lib.dv.control.utils.Code
import com.jieli.stream.dv.databinding.ActivityDvtVideoPlaybackBinding
import com.kailong.dvt.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.XPopupCallback
import com.fenvoza.zbasemodule.ext.checkStoragePermission
import com.fenvoza.zbasemodule.ext.click
import com.fenvoza.zbasemodule.utils.LogUtils
import com.fenvoza.zbasemodule.utils.UIUtils

import org.mom.imageloader.core.ImageLoader
import org.mom.imageloader.core.listener.OnLoadingListener
import org.mom.imageloader.core.model.UriInfo

import tv.danmaku.ijk.media.player.IjkMediaPlayer

import java.util.Locale

/**
 * The activity is itself the listener for microphone buffers (forwarded to the intercom), intercom
 * send state, CommandBus replies and GPS points carried in the playback stream, so each of these
 * registrations passes this.
 */
class VideoPlaybackActivity : DVTBaseActivity<ActivityDvtVideoPlaybackBinding>(), AudioRecordManager.RecorderListener,
    OnSendStateListener, IObserver<CmdInfo>, OnGpsListener {

    /**
     * OP_* codes select the dialog built in showOperationFileDialog, MSG_* and TAG_* values are
     * message codes for mHandler, and DELAY_TIME is the delay in milliseconds used to debounce
     * clicks and the voice command.
     */
    companion object {

        /**
         * 操作文件的类型
         */
        private const val OP_DELETE_FILE = 0 // 删除文件
        private const val OP_LOCK_FILE = 1 // 锁定文件

        private const val MSG_TAKE_VIDEO = 2560
        private const val MSG_TAKE_PHOTO = 2561
        private const val MSG_RT_VOICE_CONTROL = 2563
        private const val MSG_CYC_SAVE_VIDEO = 2564

        /**
         * Sent from onProgressListener.onStart; mHandler handles it by emptying trackPoints.
         */
        private const val MSG_CLEAR_TRACK_POINT = 257

        /**
         * Self-rescheduling tick that refreshes the playback time label once a second while the
         * stream is receiving.
         */
        private const val TAG_REFRESH_VIDEO_TIME = 1

        private const val DELAY_TIME = 100L
    }

    /**
     * Shared PlaybackManager instance; it stays null until initPlayUI or a TIME_AXIS_PLAY command
     * fetches it.
     */
    private var mStreamPlayer: PlaybackStream? = null
    private var mLoadingDialog: BasePopupView? = null
    private var mFileDeletedDialog: BasePopupView? = null
    /**
     * The same port is given to SDPServer and to the loopback URL the player opens, so both ends
     * always agree.
     */
    private val mTCPPort = 5678
    private var mLocalRecordingDialog: BasePopupView? = null
    private var mStopLocalRecordingDialog: BasePopupView? = null
    private var mDeleteFileDialog: BasePopupView? = null

    /**
     * Read from the "rtsp_state" preference in initWidgets; here it only decides whether
     * APP_VIDEO_REC shows the not-supported toast.
     */
    private var isRtspEnable = false // RTSP是否使能
    private var isRtVoiceOpen = false // 对讲是否开启

    private var isAdjustResolution = false
    private var mAudioManager: AudioRecordManager? = null
    private var mRecordVideo: AbsOutputStream? = null

    /**
     * Created in initWidgets without reference counting, acquired when local recording is prepared
     * and released when it stops or fails.
     */
    private var wakeLock: PowerManager.WakeLock? = null

    /**
     * True between native_profileBegin in initPlayer and native_profileEnd in stopMediaPlayer, so
     * profileEnd runs only after a matching begin.
     */
    private var isIJKPlayerOpen = false

    /**
     * The lock or emergency-delete dialog last built; both of its buttons set this back to null,
     * which lets showOperationFileDialog open the next one.
     */
    private var operationFileDialog: NotifyDialog? = null
    /**
     * Full device video list taken from JSonManager and sorted in updateFilesFromDeviceJSon; the
     * adapter holds only the batches loaded so far, and FILES_DELETE removes the same index from
     * both.
     */
    private var mFileInfoList: MutableList<FileInfo>? = null
    /**
     * Paths sent with tryToDeleteFile; a path leaves the list when the FILES_DELETE reply for it
     * arrives.
     */
    private val mReady2DeleteList: MutableList<String> = java.util.ArrayList()
    private var isDeleteAll = false

    //百度地图
    private var mapUtil: MapUtil? = null

    //视频时得到的GPS坐标更新轨迹
    private val trackPoints: MutableList<LatLng> = java.util.ArrayList()

    /**
     * File handed in through the intent extra "file_info"; its name becomes the title in
     * updateModeUI.
     */
    var fileInfo: FileInfo? = null

    /**
     * Camera whose files were last requested; refreshed from device settings in requestFileMsgText
     * and syncDeviceState.
     */
    private var mCameraType = 0
    private var receiver: MyBroadcastReceiver? = null
    var mAdapter: PlaybackVideoAdapter? = null

    /**
     * At stream start the progress bar max is set to the media duration, and later progress values
     * are written in the same units.
     */
    private val onProgressListener: OnProgressListener = object : OnProgressListener {
        override fun onStart() {
            val mediaInfo = mStreamPlayer!!.currentMediaInfo
            Dbug.w(tag, "onStart: mediaInfo=$mediaInfo")
            binding.playbackProgress.max = mediaInfo.duration
            binding.playbackProgress.progress = 0

            // 构建轨迹坐标点
            if (mapUtil != null) {
                // Removing a pending clear before sending keeps at most one queued, so quick
                // restarts clear the track 1000 ms after the latest start rather than after each
                // one.
                mHandler.removeMessages(MSG_CLEAR_TRACK_POINT)
                mHandler.sendEmptyMessageDelayed(
                    MSG_CLEAR_TRACK_POINT,
                    1000L
                )
            }
        }

        override fun onProgress(progress: Int) {
            // While max is still 0 (no onStart yet, or a zero duration) the bar is held at 0
            // instead of taking the raw value.
            if (binding.playbackProgress.max > 0) {
                binding.playbackProgress.progress = progress
            } else {
                binding.playbackProgress.progress = 0
            }
        }

        override fun onFinish() {
            Dbug.w(tag, "===onFinish")
        }
    }

    /**
     * Stream states arrive as numbers; the logged labels give 1 prepare, 2 playing, 4 pause, 5
     * finish and 6 end of file, and any other value is ignored.
     */
    private val mPlayerListener: IPlayerListener = object : IPlayerListener {
        override fun onStateChanged(state: Int) {
            when (state) {
                1 -> {
                    Dbug.i(tag, "prepare-------")
                    // On prepare the video view is pointed at the loopback port; initPlayer starts
                    // the SDPServer on that port before the view opens the URL.
                    val url = "tcp://127.0.0.1:$mTCPPort"
                    initPlayer(url)
                }
                2 -> {
                    Dbug.i(tag, "playing-------")
                    binding.playPause.setImageResource(R.mipmap.ic_playback_pause)
                    // Starts the once-a-second time refresh; pause removes the pending tick, and
                    // the tick itself stops rescheduling once the stream no longer receives.
                    mHandler.sendEmptyMessage(TAG_REFRESH_VIDEO_TIME)
                }
                4 -> {
                    Dbug.i(tag, "pause-------")
                    binding.playPause.setImageResource(R.mipmap.ic_playback_play)
                    mHandler.removeMessages(TAG_REFRESH_VIDEO_TIME)
                }
                5 -> {
                    Dbug.i(tag, "finish-------")
                    // Local recording is stopped first because its recorder listens to this
                    // stream, then all pending handler work is dropped before leaving through
                    // onBackPressed.
                    stopLocalRecording()
                    mHandler.removeCallbacksAndMessages(null)
                    binding.playPause.visibility = View.GONE
                    ToastUtil.showToastShort(getString(R.string.play_over))
                    onBackPressed()
                }
                6 -> {
                    Dbug.i(tag, "end of file-------")
                    mapUtil?.run {
                        // The end-point marker is drawn only while the map view is visible;
                        // afterwards the map is paused and hidden and its container is removed
                        // from layout.
                        if (binding.trackQueryMapView.visibility == View.VISIBLE) {
                            addEndPointOverlay(trackPoints)
                        }
                        closeMapView()
                        if (binding.fMapContainer.visibility != View.GONE)
                            binding.fMapContainer.visibility = View.GONE
                    }
                }
                else -> {}
            }
        }

        override fun onError(code: Int, message: String) {
            // Code 0 shows the timeout text and any other code the message passed in; both toasts
            // are posted to the UI thread instead of being shown from the callback's thread.
            if (code == 0) {
                runOnUiThread {
                    ToastUtil.showToastShort(
                        getString(R.string.request_timeout)
                    )
                }
            } else {
                runOnUiThread { ToastUtil.showToastShort(message) }
            }
        }

        override fun onVideo(t: Int, channel: Int, data: ByteArray, sequence: Long, timestamp: Long) {}
        override fun onAudio(t: Int, channel: Int, data: ByteArray, sequence: Long, timestamp: Long) {}
    }

    /**
     * The map is created lazily on the first call, which initWidgets makes itself with onGps(null)
     * right after initBaiduSdk; a null gpsInfo becomes latitude and longitude 0.0 before
     * conversion into the map's coordinate type, and every call redraws the whole of trackPoints
     * in ascending order.
     */
    override fun onGps(gpsInfo: GpsInfo?) {
        if (mapUtil == null) {
            initBaiduMap()
        }
        val latLng = com.baidu.trace.model.LatLng(
            gpsInfo?.latitude ?: .0, gpsInfo?.longitude ?: .0
        )

        //转换百度地图坐标
        val ll = MapUtil.convertTrace2Map(latLng)
        Dbug.w(tag, "latLng=$latLng, ll=$ll")

        //模拟的几个点,实测需要以上的转换百度地图坐标
        val ll1 = LatLng(28.246, 113.081)
        val ll2 = LatLng(28.246, 113.086)
        val ll3 = LatLng(28.244, 113.086)
        val ll4 = LatLng(28.243, 113.089)
        val ll5 = LatLng(28.241, 113.087)
        val ll6 = LatLng(28.242, 113.081)
        trackPoints.add(ll1)
        trackPoints.add(ll2)
        trackPoints.add(ll3)
        trackPoints.add(ll4)
        trackPoints.add(ll5)
        trackPoints.add(ll6)
        //绘制轨迹
        mapUtil?.drawHistoryTrack(trackPoints, SortType.asc)
    }

    /**
     * The video view drives show and hide through this controller to toggle the control bar; the
     * player-control hooks stay empty because play and pause go through mStreamPlayer in
     * initEvents.
     */
    private val iMediaController: IMediaController = object : IMediaController {
        override fun setMediaPlayer(player: MediaController.MediaPlayerControl) {}
        override fun setAnchorView(view: View) {}
        override fun show() {
            showWidget()
        }

        override fun show(timeout: Int) {
            showWidget()
        }

        override fun showOnce(view: View) {
            Dbug.i(tag, "show once")
        }

        override fun hide() {
            hideWidget()
        }

        override fun isShowing(): Boolean {
            // Visibility of the widget parent is the only showing state; hideWidget sets it to
            // INVISIBLE, so it keeps its layout space.
            return binding.playbackWidgetParent.visibility == View.VISIBLE
        }

        override fun setEnabled(enabled: Boolean) {}
    }

    private fun hideWidget() {
        // Slides the bar from its place one full own width to the right over 500 ms; visibility
        // changes as soon as the animation starts, not when it ends.
        val leftOutAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
            1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
            0.0f
        )
        leftOutAnimation.duration = 500L
        leftOutAnimation.interpolator = LinearInterpolator()
        binding.playbackWidgetParent.startAnimation(leftOutAnimation)
        binding.playbackWidgetParent.visibility = View.INVISIBLE
        binding.playbackProgress.visibility = View.GONE
    }

    private fun showWidget() {
        binding.playbackProgress.visibility = View.VISIBLE
        binding.playbackWidgetParent.visibility = View.VISIBLE
        // The reverse slide starts one own width to the right and ends in place; the views are
        // made visible first so the bar is present while it slides in.
        val leftOutAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
            0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
            0.0f
        )
        leftOutAnimation.duration = 500L
        leftOutAnimation.interpolator = LinearInterpolator()
        binding.playbackWidgetParent.startAnimation(leftOutAnimation)
    }

    /**
     * 获取当前实时流的输出格式
     *
     * @return 实时流的输出格式
     */
    private val rtsFormat: Int
        get() {
            // cameraType 0 selects frontFormat and any other value rearFormat; with no device
            // settings the format 1 is used.
            val info: DeviceSettingInfo? = MainApplication.getApplication().deviceSettingInfo
            return if (info != null) {
                if (info.cameraType == 0) info.frontFormat else info.rearFormat
            } else 1
        }

    private fun initPlayer(url: String) {
        if (!TextUtils.isEmpty(url)) {
            //启动RTP服务器
            mServer?.stopRunning()
            // A server left from an earlier prepare is stopped before a new one binds the same
            // port with the current stream format.
            mServer = SDPServer(mTCPPort, rtsFormat)
            //设置相关音视信息
            val mMediaInfo = mStreamPlayer!!.currentMediaInfo
            // Frame and sample rate are handed over only when the stream has media info; otherwise
            // the server starts without them.
            if (mMediaInfo != null) {
                mServer!!.setFrameRate(mMediaInfo.frameRate)
                mServer!!.setSampleRate(mMediaInfo.sampleRate)
            }
            mServer!!.start()
            val uri = Uri.parse(url)
            // Native IJK libraries load once per process; profileBegin is matched with profileEnd
            // in stopMediaPlayer through isIJKPlayerOpen.
            IjkMediaPlayer.loadLibrariesOnce(null)
            IjkMediaPlayer.native_profileBegin("libijkplayer.so")
            isIJKPlayerOpen = true
            binding.videoView.setVideoURI(uri)
            binding.videoView.start()
        } else {
            Dbug.e(tag, "init player fail")
        }
    }

    /**
     * Can run more than once: the view is stopped and released each time, while profileEnd is
     * guarded by the flag, which is then reset.
     */
    private fun stopMediaPlayer() {
        binding.videoView.stopPlayback()
        binding.videoView.release(true)
        if (isIJKPlayerOpen) {
            IjkMediaPlayer.native_profileEnd()
        }
        isIJKPlayerOpen = false
    }

    /**
     * Order matters: initUI creates mAdapter before the item click listener uses it with !!, and
     * initBaiduSdk runs before onGps(null) creates the map.
     */
    override fun initWidgets() {
        ImmersionBar.with(this).statusBarView(binding.statusBar)
            .statusBarDarkFont(true, 0.2f)
            .navigationBarColor(R.color.bg_white)
            .init()

        isRtspEnable = PreferencesHelper.getSharedPreferences(mApplication).getBoolean(
            "rtsp_state", false
        )
        val powerManager = getSystemService(POWER_SERVICE) as PowerManager
        // Tagged with the activity tag and not reference counted, so one release drops it however
        // often acquire was called.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, tag)
        wakeLock!!.setReferenceCounted(false)
        initUI()
        initBaiduSdk()
        onGps(null)
        val intent = intent
        if (intent != null) {
            fileInfo = intent.getParcelableExtra("file_info")
        }
        CommandBus.getInstance().register(this)
        // Only sends the request; the list itself is taken later from the file_json_updated
        // broadcast, which also dismisses the loading dialog.
        requestFileMsgText()
        mAdapter!!.setOnItemClickListener(object :  OnItemClickListener {
            override fun onItemClick(position: Int) {
                // If the device is recording, recording is first turned off with
                // tryToRecordVideo(false) and the item plays only when the device answers 1;
                // otherwise its name is toasted and it plays at once.
                if (DeviceRecording.isRecording()) {
                    ClientManager.getClient().tryToRecordVideo(false,  { integer ->
                            val item = mAdapter!!.getItem(position)
                            if (integer != null && integer == 1) {
                                showPlaybackDialog(item)
                            } else Dbug.e(
                                tag,
                                "Send failed"
                            )
                        })
                } else {
                    val item = mAdapter!!.getItem(position)
                    ToastUtil.showToastShort(item.name)
                    showPlaybackDialog(item)
                }
            }

            override fun onItemLongClick(position: Int) {}
        })
        initPlayUI()
        handleMap()
    }

    override fun initEvents() {
        // Back goes through the LocalRecording state just like the system back key.
        binding.playbackTopBar.ivLeft.click {
            LocalRecording.INSTANCE.returnBack(this)
        }

        binding.txtDownBtn.click {
            checkStoragePermission {
            }
        }

        binding.leftBarLockBtn.click {
            if (mAdapter != null) {
                val fileInfo: FileInfo? = mAdapter!!.getItem(mAdapter!!.choosePosition)
                if (fileInfo != null) showOperationFileDialog(OP_LOCK_FILE, fileInfo)
            }
        }

        binding.leftBarDeleteFileBtn.click {
            // Repeated taps within DELAY_TIME (100 ms) replace the pending runnable, so only the
            // last tap opens a dialog.
            mHandler.removeCallbacks(deleteFileRunnable)
            mHandler.postDelayed(deleteFileRunnable, DELAY_TIME)
        }

        binding.playPause.click {
            if (mStreamPlayer != null) {
                // A receiving stream is paused together with the view, and a paused one is resumed
                // before the view restarts; in any other stream state the tap does nothing.
                if (mStreamPlayer!!.isStreamReceiving) {
                    binding.videoView.pause()
                    mStreamPlayer!!.pauseStream()
                } else if (mStreamPlayer!!.isStreamPausing) {
                    mStreamPlayer!!.playStream()
                    binding.videoView.start()
                }
            }
        }
    }

    /**
     * Binds the controller, sets up the system receiver and hangs state, progress, GPS and
     * buffering listeners on the shared stream; onStop removes only the state listener again.
     */
    private fun initPlayUI() {
        binding.videoView.setMediaController(iMediaController)
        binding.videoView.setAspectRatio(3)
        mApplication = application as MainApplication
        if (receiver == null) {
            receiver = MyBroadcastReceiver()
        }
        // These two system actions make MyBroadcastReceiver finish the activity; the receiver is
        // registered on the application context and unregistered in onDestroy.
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
        filter.addAction(Intent.ACTION_SCREEN_OFF)
        mApplication.registerReceiver(receiver, filter)
        mStreamPlayer = PlaybackManager.getInstance()
        mStreamPlayer?.registerStreamListener(mPlayerListener)
        mStreamPlayer?.setOnProgressListener(onProgressListener)
        mStreamPlayer?.setOnGpsListener(this)
        CommandBus.getInstance().register(this)
        mStreamPlayer?.setOnBufferingListener(onBufferingListener)
    }

    /**
     * A buffering value of 1 shows the indicator; any other value hides it.
     */
    private val onBufferingListener =
        OnBufferingListener { buffering ->
            if (buffering == 1) {
                binding.rtsBuffering.visibility = View.VISIBLE
            } else {
                binding.rtsBuffering.visibility = View.GONE
            }
        }

    /**
     * When the selected index is the last loaded item and the full list holds more, the next batch
     * loads from the current count; with 10 items loaded and 25 in the list, index 9 calls
     * loadMoreThumbnails(10) and adds items 10 to 19.
     */
    private fun handleSelectedFile(index: Int) {
        if (index == mAdapter!!.itemCount - 1 //滑到最后一个时加载下一批缩略图
            && mAdapter!!.itemCount < mFileInfoList!!.size
        ) {
            Dbug.i(
                tag,
                "position=" + index + ", getItemCount=" + mAdapter!!.itemCount
            )
            loadMoreThumbnails(mAdapter!!.itemCount)
        }
        val fileInfo: FileInfo? = mAdapter!!.getItem(index)
        if (fileInfo != null) {
            Dbug.i(
                tag,
                "mSelectedFileInfo--> name=" + fileInfo.name +
                        "  time=" + fileInfo.createTime
            )
            // Keeps the lock button icon in step with the selected file.
            handlerFileLockState(fileInfo)
        }
    }

    private fun initUI() {
        mAdapter = PlaybackVideoAdapter(this)
        binding.carousel.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.carousel.adapter = mAdapter
    }

    /**
     * With coarse location already granted the map is shown at once; otherwise both location
     * permissions are requested under code 110.
     */
    private fun handleMap() {
        if (PermissionHelper.checkIfGranted(
                mApplication, Manifest.permission.ACCESS_COARSE_LOCATION
            )
        ) { //已经有定位权限了,直接开启
            openMapView()
        } else {
            val permissionList: MutableList<String> = java.util.ArrayList()
            permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION)
            permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION)
            PermissionHelper.request(this, permissionList, 110)
        }
    }

    /**
     * Paired with the unregister in onStop, so device broadcasts are received only while the
     * activity is started.
     */
    override fun onStart() {
        super.onStart()
        registerBroadcast()
    }

    private fun registerBroadcast() {
        val intentFilter = IntentFilter("com.jieli.dv.running2_device_is_ready")
        intentFilter.addAction("com.jieli.dv.running2_format_sdcard")
        intentFilter.addAction("com.jieli.dv.running2_device_file_updated")
        intentFilter.addAction("com.jieli.dv.running2_device_file_json_updated")
        MainApplication.getApplication().registerReceiver(mReceiver, intentFilter)
    }

    /**
     * Without an SD card nothing is requested and no loading dialog appears; a send result other
     * than 1 closes the dialog at once.
     */
    private fun requestFileMsgText() {
        if (!mApplication.isSdcardExist) {
            Dbug.w(tag, "TF card offline!")
            return
        }
        showLoadingDialog()
        // Camera type comes from device settings so the file request matches the active camera.
        mCameraType = mApplication.deviceSettingInfo.cameraType
        Dbug.w(tag, "requestFileMsgText: mCameraType=$mCameraType")
        ClientManager.getClient().tryToRequestMediaFiles(
            mCameraType,  { integer ->
                if (integer == null || integer != 1) {
                    Dbug.e(
                        tag,
                        "Send failed"
                    )
                    dismissLoadingDialog()
                }
            })
    }


    /**
     * Back is handed to the LocalRecording state object together with this activity instead of
     * finishing directly.
     */
    override fun onBackPressed() {
        LocalRecording.INSTANCE.returnBack(this)
    }

    /**
     * Exit path for callers outside this class: unsubscribes from CommandBus, then finishes with
     * RESULT_OK.
     */
    fun handleBackPressedEvent() { //退出取消订阅事件
        CommandBus.getInstance().unregister(this)
        setResult(RESULT_OK)
        finish()
    }

    /**
     * Null messages, empty topics and keep-alives are dropped; a non-zero errorType goes to
     * handleCommandError and everything else to handleCommand.
     */
    override fun onCommand(data: CmdInfo?) {
        if (data == null) return
        val cmd = data.topic
        if (TextUtils.isEmpty(cmd) || cmd == "CTP_KEEP_ALIVE") {
            return
        }
        if (data.errorType != 0) {
            handleCommandError(data)
        } else {
            handleCommand(data)
        }
    }

    /**
     * Dispatches by topic; a null topic returns before any branch, and unknown topics are ignored.
     */
    private fun handleCommand(data: CmdInfo) {
        val params = data.params
        when (data.topic ?: return) {
            "APP_VIDEO_REC" -> {
                if (isRtspEnable) {
                    ToastUtil.showToastLong(getString(R.string.not_supported_in_rtsp_mode))
                }
                if (mApplication.isSdcardExist) {
                    ToastUtil.showToastLong(getString(R.string.sdcard_online))
                }
            }
            "APP_TAKE_PHOTO" -> {
            }
            "RT_TALK_CTL" -> {
                if (params != null) {
                    // Status "1" turns talk on; any other value, or a missing status, turns it
                    // off.
                    isRtVoiceOpen = "1" == params["status"]
                    if (isRtVoiceOpen) {
                        // The recorder singleton is fetched once with this activity as its
                        // listener; only a startRecord result of 1 creates the IntercomManager for
                        // the device address and starts its send thread, which onRecord then
                        // feeds.
                        if (mAudioManager == null) {
                            mAudioManager = AudioRecordManager.getInstance()
                            mAudioManager?.setRecordListener(this)
                        }
                        val result = mAudioManager!!.startRecord()
                        if (result == 1) {
                            intercomManager = IntercomManager.getInstance(
                                ClientManager.getClient().address
                            )
                            intercomManager?.initSendThread()
                            intercomManager?.setOnSendStateListener(this)
                        }
                    } else {
                        // Turning talk off stops the recorder and the send thread; the
                        // IntercomManager object itself is kept.
                        mAudioManager?.stopRecord()
                        if (intercomManager != null) {
                            intercomManager?.stopSendDataThread()
                        }
                    }
                }
            }
            "VIDEO_CYC_SAVEFILE" -> {
                if (params != null) {
                    if ("1" == params["status"]) {
                        ToastUtil.showToastShort(getString(R.string.record_success))
                    } else {
                        ToastUtil.showToastShort(getString(R.string.cyc_save_video_failed))
                    }
                }
            }
            "SD_STATUS" -> {
                if (params == null) return
                // Online "1" re-requests the file list; otherwise local recording stops and the
                // activity leaves. If the app-level card flag also reports no card, it leaves and
                // stops the player.
                if ("1" == params["online"]) {
                    requestFileMsgText()
                } else {
                    stopLocalRecording()
                    handleTFOffline()
                }
                if (!mApplication.isSdcardExist) {
                    onBackPressed()
                    stopMediaPlayer()
                }
            }
            "FILE_LOCK" -> {
                if (params != null) {
                    // Status "1" marks the file locked (type 2), anything else unlocked (type 1);
                    // the reply is applied to the adapter's currently selected item, no path is
                    // compared.
                    val isLock =
                        "1" == params["status"] //"status":0\1 == unlock\lock
                    val selectFileInfo = mAdapter!!.getItem(mAdapter!!.choosePosition)
                    if (selectFileInfo != null) {
                        if (isLock) {
                            selectFileInfo.type = 2
                        } else {
                            selectFileInfo.type = 1
                        }
                        handlerFileLockState(selectFileInfo)
                        // Posting defers the adapter refresh to a later main-loop pass.
                        mHandler.post { mAdapter?.notifyDataSetChanged() }
                    }
                }
            }
            "FILES_DELETE" -> {
                // The first entry whose path equals the reply's path is removed from
                // mFileInfoList, the JSonManager list, the pending-delete list, the thumbnail
                // cache and the adapter at the same index, and the scan then stops.
                val deletePath =
                    if (params != null) params["path"] else null
                if (!TextUtils.isEmpty(deletePath)) {
                    if (mFileInfoList != null && mFileInfoList!!.size > 0 && mAdapter != null) {
                        Dbug.w(
                            tag, "FILES_DELETE: size=" + mFileInfoList!!.size +
                                    ", Adapter=" + mAdapter!!.itemCount +
                                    ", mReady2DeleteList=" + mReady2DeleteList.size +
                                    ", list size=" + JSonManager.getInstance().videoInfoList.size
                        )
                        for (i in mFileInfoList!!.indices) {
                            val tmpInfo = mFileInfoList!![i]
                            if (deletePath == tmpInfo.path) {
                                Dbug.w(tag, "delPath $deletePath")
                                mFileInfoList!!.removeAt(i)
                                JSonManager.getInstance().infoList.remove(tmpInfo)
                                if (mReady2DeleteList.size > 0) {
                                    mReady2DeleteList.remove(deletePath)
                                }
                                ImageLoader.getInstance().remove(tmpInfo.generateKey())
                                mAdapter?.remove(i)
                                mAdapter?.notifyDataSetChanged()
                                // When fewer than 5 items stay loaded and the full list holds
                                // more, the next batch is fetched so the strip keeps filling,
                                // unless a delete-all is in progress.
                                if (mAdapter!!.itemCount < 5 && mFileInfoList!!.size > mAdapter!!.itemCount && !isDeleteAll) {
                                    loadMoreThumbnails(mAdapter!!.itemCount)
                                }
                                // 重新选中文件并刷新锁定状态
                                mHandler.postDelayed(
                                    {
                                        // Reselection runs 300 ms later; a choosePosition past the
                                        // list size is pulled back to the last index, so size 3
                                        // with choosePosition 4 gives 2, and the lock icon then
                                        // follows that item.
                                        var choosePosition = mAdapter!!.choosePosition
                                        if (choosePosition > mFileInfoList!!.size) {
                                            choosePosition = mFileInfoList!!.size - 1
                                        }
                                        val selectedInfo: FileInfo? = mAdapter!!.getItem(choosePosition)
                                        if (selectedInfo == null) {
                                            Dbug.e(tag, "FILES DELETE:fileInfo is null")
                                        } else {
                                            Dbug.i(
                                                tag,
                                                "mFileInfoList selected file -> name=" + selectedInfo.name +
                                                        "time=" + selectedInfo.createTime + ", selected=" + choosePosition
                                            )
                                            handlerFileLockState(selectedInfo)
                                        }
                                    },
                                    300
                                )
                                break
                            }
                        }
                        // The waiting dialog closes 1 s after a handled reply; the delete-all flag
                        // clears once no paths are pending.
                        mHandler.postDelayed(
                            { dismissWaitingDeleteDialog() }, 1000
                        )
                        if (mReady2DeleteList.size <= 0 && isDeleteAll) {
                            isDeleteAll = false
                        }
                        return
                    }
                }
                // A missing path, an empty list or no adapter all end here: the reply is logged
                // and the waiting dialog closes at once.
                Dbug.e(tag, "FILES DELETE: data param is null")
                dismissWaitingDeleteDialog()
                return
            }
            "TIME_AXIS_PLAY" -> {
                // The stream is created towards the device address and configured; its state
                // callback 1 then starts the local server and the player through initPlayer.
                if (mStreamPlayer == null) {
                    mStreamPlayer = PlaybackManager.getInstance()
                    mStreamPlayer?.registerStreamListener(mPlayerListener)
                }
                Dbug.i(tag, "playback data $data")
                mStreamPlayer?.create(2223, ClientManager.getClient().address)
                mStreamPlayer?.configure(6666, 1234)
            }
            "PULL_VIDEO_STATUS" -> {
                if (params == null) return
            }
            else -> {}
        }
    }

    /**
     * Any error clears the resolution-adjust flag. Type 17 shows the preview failure, 11 only
     * logs, 16 forces cameraType 0 and resyncs local state, and other types pick a message by
     * topic.
     */
    private fun handleCommandError(data: CmdInfo) {
        Dbug.e(tag, "Error :$data")
        if (isAdjustResolution) {
            isAdjustResolution = false
        }
        when (data.errorType) {
            17 -> ToastUtil.showToastLong(
                getString(R.string.preview_failed)
            )
            11 -> LogUtils.e(getString(R.string.open_file_failed))
            16 -> {
                mApplication.deviceSettingInfo.cameraType = 0
                Dbug.w(tag, "The device does not support rear camera")
                syncDeviceState()
            }
            else -> {
                val topic = data.topic
                if ("MULTI_COVER_FIGURE" == topic) {
                    ToastUtil.showToastShort(getString(R.string.thumbnail_load_fail))
                } else if ("VIDEO_CYC_SAVEFILE" == topic) {
                    Dbug.w(tag, "Loop failed:" + Code.getCodeDescription(data.errorType))
                    ToastUtil.showToastShort(getString(R.string.cyc_save_video_failed))
                } else {
                    Dbug.w(tag, "topic=" + data.topic)
                }
            }
        }
    }

    /**
     * Leaves through onBackPressed, so the LocalRecording state decides how the activity closes.
     */
    private fun handleTFOffline() {
        Dbug.w(tag, "onBackPressed ...........>")
        onBackPressed()
    }

    /**
     * On success the device video list is sorted in descending order and the first batch loads
     * from the current adapter count; an empty list or a false flag only logs and leaves the
     * adapter unchanged.
     */
    private fun updateFilesFromDeviceJSon(isOk: Boolean) {
        if (isOk) {
            mFileInfoList = JSonManager.getInstance().videoInfoList
            if (mFileInfoList != null && mFileInfoList!!.size > 0) {
                Dbug.i(
                    tag,
                    "total thumbnail count =" + mFileInfoList!!.size
                )
                AppUtils.descSortWay(mFileInfoList)
                loadMoreThumbnails(mAdapter!!.itemCount)
                mAdapter!!.notifyDataSetChanged()
            } else {
                Dbug.e(tag, "video fileInfoList is 0")
            }
        } else {
            Dbug.w(tag, "updateFilesFromDeviceJSon false")
        }
    }

    /**
     * Plays the file right away; no dialog is shown here.
     */
    fun showPlaybackDialog(fileInfo: FileInfo) {
        play(fileInfo)
    }

    /**
     * Asks the device to play the path from its offset; the stream then reports prepare through
     * mPlayerListener. A send result other than 1 is only logged.
     */
    private fun play(fileInfo: FileInfo) {
        val path = fileInfo.path
        val offset = fileInfo.offset
        ClientManager.getClient().tryToStartPlayback(
            path,
            offset.toLong()
        ) { integer ->
            if (integer == null || integer != 1) {
                Dbug.e(
                    tag,
                    "Send failed"
                )
            }
        }
        Dbug.i(tag, "offset=$offset, path=$path")
        binding.playBackTimeTv.text = TimeFormat.getTimeFormatValue(this.fileInfo!!.duration)
    }

    /**
     * Returns when there is no file or a dialog is showing. The helper builds operationFileDialog,
     * then the file is put in its bundle under "file_info", where the positive buttons read it
     * back. Type 2 files get the unlock prompt and others the lock prompt.
     */
    private fun showOperationFileDialog(op: Int, fileInfo: FileInfo?) {
        if (fileInfo == null) return
        if (operationFileDialog != null && operationFileDialog!!.isShowing) return
        when (op) {
            OP_DELETE_FILE -> {
                showDeleteEmergencyFileDialog()
            }
            OP_LOCK_FILE -> {
                val fileExtraInfo: String = if (fileInfo.type == 2) {
                    getString(R.string.unlock_file_tip)
                } else {
                    getString(R.string.lock_file_tip)
                }
                showLockingFileDialog(fileExtraInfo)
            }
        }
        if (operationFileDialog != null) {
            val bundle = Bundle()
            bundle.putParcelable("file_info", fileInfo)
            operationFileDialog!!.bundle = bundle
            if (!operationFileDialog!!.isShowing) {
                operationFileDialog!!.show(supportFragmentManager, "operation_dialog")
            }
        }
    }

    /**
     * The pending list is reset to this one path; the waiting dialog appears only when the device
     * answers 1, and the FILES_DELETE reply closes it. A null file is only logged.
     */
    fun deleteFile(fileInfo: FileInfo?) {
        if (fileInfo != null) {
            mReady2DeleteList.clear()
            mReady2DeleteList.add(fileInfo.path)
            ClientManager.getClient().tryToDeleteFile(
                mReady2DeleteList
            ) { integer ->
                if (integer != null && integer == 1) {
                    showWaitingDeleteDialog()
                }
            }
        } else {
            Dbug.e(tag, "delete file failed")
        }
    }

    /**
     * A new loading popup is built on every call and replaces the field, so the isShow check looks
     * at that new instance.
     */
    private fun showWaitingDeleteDialog() {
        mFileDeletedDialog = XPopup.Builder(this)
            .isViewMode(true).asLoading(UIUtils.getString(R.string.deleting_tip))
        if (mFileDeletedDialog == null || !mFileDeletedDialog!!.isShow) {
            mFileDeletedDialog?.show()
        }
    }

    private fun dismissWaitingDeleteDialog() {
        Dbug.e(tag, "dismissWaitingDialog ...")
        mFileDeletedDialog?.dismiss()
    }

    /**
     * When connected, the title is refreshed and the CommandBus registration renewed, since onStop
     * removed it; the map view resumes in every case.
     */
    override fun onResume() {
        super.onResume()
        Dbug.i(
            tag,
            "onResume=" + ClientManager.getClient().isConnected
        )
        if (ClientManager.getClient().isConnected) {
            updateModeUI()
        }
        mapUtil?.onResume()
    }

    /**
     * Pauses the map, then finishes if the screen has gone off.
     */
    override fun onPause() {
        super.onPause()
        mapUtil?.onPause()
        handleScreenOff()
    }

    private fun handleScreenOff() {
        val powerManager = getSystemService(POWER_SERVICE) as PowerManager
        // isInteractive is false once the screen is off; finishing then ends playback instead of
        // leaving it running unseen.
        if (!powerManager.isInteractive && !isFinishing) {
            finish()
        }
    }

    /**
     * Teardown order: receiver off, local recording stopped while its stream listener can still be
     * removed, stream listener unregistered and stream closed, view released, commands off, server
     * stopped and cleared so the next prepare builds a new one, handler emptied, then map, icon
     * factory and track cleared.
     */
    override fun onStop() {
        super.onStop()
        MainApplication.getApplication().unregisterReceiver(mReceiver)
        stopLocalRecording()
        mStreamPlayer?.unregisterStreamListener(mPlayerListener)
        mStreamPlayer?.close()
        stopMediaPlayer()
        CommandBus.getInstance().unregister(this)
        if (mServer != null) {
            mServer!!.stopRunning()
            mServer = null
        }
        mHandler.removeCallbacksAndMessages(null)
        if (mapUtil != null) {
            mapUtil?.clear()
            BitmapUtil.clear()
        }
        trackPoints.clear()
    }

    /**
     * The operation dialog is dismissed before super.onDestroy, while the fragment manager is
     * still usable; afterwards the wake lock is released if held, the recorder released and the
     * system receiver unregistered and nulled so it is unregistered only once.
     */
    override fun onDestroy() {
        if (operationFileDialog != null) {
            if (operationFileDialog!!.isShowing) {
                operationFileDialog!!.dismiss()
            }
            operationFileDialog = null
        }
        super.onDestroy()
        if (wakeLock != null && wakeLock!!.isHeld) {
            wakeLock!!.release()
        }
        CommandBus.getInstance().unregister(this)
        mHandler.removeCallbacksAndMessages(null)
        if (mAudioManager != null) {
            mAudioManager!!.release()
            mAudioManager = null
        }
        if (receiver != null) {
            mApplication.unregisterReceiver(receiver)
            receiver = null
        }
    }

    /**
     * Acquires the wake lock with a timeout in milliseconds, so the lock lapses by itself even if
     * hideVideoUI never runs.
     */
    private fun showVideoUI() {
        wakeLock?.acquire(216000L)
        val alphaAnimation = AlphaAnimation(1.0f, 0.0f)
        alphaAnimation.duration = 500L
        alphaAnimation.interpolator = LinearInterpolator()
        alphaAnimation.repeatCount = Animation.INFINITE
        alphaAnimation.repeatMode = Animation.REVERSE
    }

    /**
     * Releases only a held lock.
     */
    private fun hideVideoUI() {
        if (wakeLock != null && wakeLock!!.isHeld) wakeLock!!.release()
    }

    /**
     * 更新模式UI
     */
    private fun updateModeUI() {
        // Registers for commands again, because onStop unregisters, then shows the intent file's
        // name as the title.
        CommandBus.getInstance().register(this)
        binding.playbackTopBar.txtTitle.text = fileInfo?.name
    }

    /**
     * A locked file (type 2) shows the unlock icon, so the button offers the opposite action;
     * other types show the lock icon, and null changes nothing.
     */
    private fun handlerFileLockState(selectFileInfo: FileInfo?) {
        if (selectFileInfo != null) {
            val drawable =
                if (selectFileInfo.type == 2) R.drawable.drawable_unlock else R.drawable.drawable_lock
            binding.leftBarLockBtn.setCompoundDrawables(null, UIUtils.getDrawable(drawable), null, null)
        }
    }

    /**
     * 同步设备状态
     */
    private fun syncDeviceState() {
        // Copies talk state and camera type from device settings; with no settings both keep their
        // values.
        val deviceSettingInfo: DeviceSettingInfo? = mApplication.deviceSettingInfo
        if (deviceSettingInfo != null) {
            if (isRtVoiceOpen != deviceSettingInfo.isRTVoice) {
                isRtVoiceOpen = deviceSettingInfo.isRTVoice
            }
            if (mCameraType != deviceSettingInfo.cameraType) {
                mCameraType = deviceSettingInfo.cameraType
            }
        }
    }

    /**
     * Each non-null microphone buffer goes to the intercom sender when one exists.
     */
    override fun onRecord(data: ByteArray?, dB: Int) { //录音回调
        if (data != null) {
            intercomManager?.send(data)
        }
    }

    /**
     * Any send-state report stops the send thread; the talk flag is cleared on the main thread
     * through mHandler.
     */
    override fun onState(code: Int, msg: String) {
        intercomManager?.stopSendDataThread()
        mHandler.post { isRtVoiceOpen = false }
    }

    /**
     * Built once and cached, with back and outside taps disabled; it is shown only when not
     * already showing, and its confirm item starts local recording.
     */
    fun showLocalRecordDialog() {
        if (mLocalRecordingDialog == null) {
            mLocalRecordingDialog = XPopup.Builder(this@VideoPlaybackActivity)
                .isViewMode(true)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(
                    NoticeCenterPop(
                        this@VideoPlaybackActivity,
                        title = UIUtils.getString(R.string.dialog_tips),
                        content = UIUtils.getString(R.string.no_card_record_tip)
                    ).apply {
                        listener {
                            item { startLocalRecording() }
                        }
                    }
                )
        }
        if (mLocalRecordingDialog != null && !mLocalRecordingDialog!!.isShow) {
            mLocalRecordingDialog!!.show()
        }
    }

    fun startLocalRecording() {
        // The recorder takes the chosen file's format and is fed by the playback stream, whose
        // listener stopLocalRecording removes again.
        mRecordVideo = OutputStreamFactory.createOutputStream(mStreamPlayer,
            VideoUtil.getDownloadStreamConfig(mAdapter!!.getItem(mAdapter!!.choosePosition)!!))
        mStreamPlayer?.registerStreamListener(mRecordVideo?.getStreamListener())
        // Prepared acquires the wake lock, stop releases it, and an error stops the recording and
        // releases it as well.
        mRecordVideo?.setOnRecordStateListener(object : OnRecordStateListener {
            override fun onPrepared() {
                showVideoUI()
            }

            override fun onStop() {
                hideVideoUI()
            }

            override fun onError(message: String) {
                Dbug.e(tag, "Record error:$message")
                stopLocalRecording()
                hideVideoUI()
            }

            override fun onCompletion(filePath: String) {}
        })
        mRecordVideo!!.start()
        // Marks LocalRecording as recording; stopLocalRecording sets the non-recording state back.
        LocalRecording.INSTANCE.setState(RecordingState())
    }

    /**
     * Can run without an active recording: it removes the recorder's listener from the stream,
     * destroys the recorder and resets the state. Stream finish, onStop, SD removal and recorder
     * errors all call it.
     */
    fun stopLocalRecording() {
        if (mStreamPlayer != null) {
            mStreamPlayer?.unregisterStreamListener(mRecordVideo?.getStreamListener())
        }
        mRecordVideo?.destroy()
        LocalRecording.INSTANCE.setState(NonRecordingState())
    }

    /**
     * Built once; while the field is non-null, later calls only log and return. Confirm deletes
     * the adapter's current selection.
     */
    private fun showDeleteFileDialog() {
        if (mDeleteFileDialog != null) {
            Dbug.e(tag, "DeleteFileDialog not null")
            return
        }
        mDeleteFileDialog =
            XPopup.Builder(this@VideoPlaybackActivity)
                .isViewMode(true).asCustom(
                    NoticeCenterPop(
                        this@VideoPlaybackActivity, title = UIUtils.getString(R.string.dialog_tips),
                        content = UIUtils.getString(R.string.sure_to_delete)
                    ).apply {
                        listener {
                            item {
                                val adapter = mAdapter
                                if (adapter != null) {
                                    deleteFile(adapter.getItem(adapter.choosePosition))
                                }
                            }
                        }
                    }
                )
        if (mDeleteFileDialog != null && !mDeleteFileDialog!!.isShow) mDeleteFileDialog!!.show()
    }

    /**
     * Builds a new popup on every call; confirm forwards to the caller's onConfirm.
     */
    fun showStopRecordingDialog(listener: OnClickStateListener?) {
        mStopLocalRecordingDialog =
            XPopup.Builder(this@VideoPlaybackActivity)
                .isViewMode(true)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false).asCustom(
                    NoticeCenterPop(
                        this@VideoPlaybackActivity,
                        title = UIUtils.getString(R.string.dialog_tips),
                        content = UIUtils.getString(R.string.recording_will_stop)
                    ).apply {
                        this.listener {
                            item { listener?.onConfirm() }
                        }
                    }
                )
        if (mStopLocalRecordingDialog != null && !mStopLocalRecordingDialog!!.isShow) mStopLocalRecordingDialog!!.show()
    }

    private fun tryToStopRecording(position: Int) {
        val fileInfo: FileInfo? = mAdapter!!.getItem(position)
        showStopRecordingDialog(object : OnClickStateListener {
            override fun onConfirm() {
                stopLocalRecording()
                if (fileInfo != null) showPlaybackDialog(fileInfo)
            }

            override fun onCancel() {}
        })
    }

    /**
     * Locked files (type 2) get the emergency warning through OP_DELETE_FILE, other files the
     * plain confirmation; with no selected item a toast is shown instead.
     */
    private val deleteFileRunnable = Runnable {
        if (mAdapter != null) {
            val fileInfo = mAdapter!!.getItem(mAdapter!!.choosePosition)
            if (fileInfo != null) {
                if (fileInfo.type == 2) {
                    showOperationFileDialog(OP_DELETE_FILE, fileInfo)
                } else {
                    showDeleteFileDialog()
                }
            } else {
                ToastUtil.showToastShort(getString(R.string.null_data))
            }
        }
    }

    /**
     * Only builds the dialog; showOperationFileDialog attaches the bundle and shows it. Confirm
     * reads the file back from the bundle and deletes it, and both buttons clear the field.
     */
    private fun showDeleteEmergencyFileDialog() {
        operationFileDialog =
            NotifyDialog.Builder(this).setTitle(R.string.dialog_warning)
                .setMessage(R.string.delete_emergency_video_tip)
                .setNegativeButton(R.string.dialog_cancel) {
                    operationFileDialog = null
                }
                .setPositiveButton(R.string.dialog_confirm) {
                    if (operationFileDialog!!.bundle != null) {
                        deleteFile(
                            operationFileDialog!!.bundle.getParcelable<Parcelable>("file_info") as FileInfo?
                        )
                    }
                    operationFileDialog = null
                }.create()
    }

    /**
     * Confirm sends tryToFileLock with true for an unlocked file and false for a locked one (type
     * 2); the FILE_LOCK reply later updates the type and the icon.
     */
    private fun showLockingFileDialog(fileExtraInfo: String) {
        operationFileDialog = NotifyDialog.Builder(this).setTitle(R.string.dialog_tips)
            .setMessage(fileExtraInfo)
            .setNegativeButton(R.string.dialog_cancel) {
                operationFileDialog = null
            }
            .setPositiveButton(R.string.dialog_confirm) {
                if (operationFileDialog!!.bundle != null) {
                    val fileInfo =
                        operationFileDialog!!.bundle.getParcelable<Parcelable>("file_info") as FileInfo?
                    if (fileInfo != null) {
                        val isUnLock = fileInfo.type == 2
                        ClientManager.getClient().tryToFileLock(
                            fileInfo.path,
                            !isUnLock
                        ) { integer ->
                            if (integer == null || integer != 1) {
                                Dbug.e(
                                    tag,
                                    "tryToFileLock failed"
                                )
                            }
                        }
                    }
                }
                operationFileDialog = null
            }.create()
    }

    /**
     * Built once with a callback; when it is dismissed, the intent's file is looked up in the
     * adapter's data and selected only if it is the first item.
     */
    private fun showLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = XPopup.Builder(this)
                .isViewMode(true).setPopupCallback(object : XPopupCallback {
                    override fun onCreated(popupView: BasePopupView) {}
                    override fun beforeShow(popupView: BasePopupView) {}
                    override fun onShow(popupView: BasePopupView) {}
                    override fun onDismiss(popupView: BasePopupView) {
                        Dbug.w(tag, "mLoadingDialog is dismiss.")
                        val fileInfo =
                            if ((intent != null)) intent.getParcelableExtra<Parcelable>("file_info") as FileInfo? else null
                        if (fileInfo == null) {
                            Dbug.e(tag, "fileInfo is null.")
                            return
                        }
                        // indexOf relies on FileInfo equality; a file missing from the loaded
                        // items gives -1 and returns after logging.
                        val dataList = mAdapter!!.getDataList()
                        if (dataList != null && dataList.size > 0) {
                            val index = dataList.indexOf(fileInfo)
                            if (index < 0) {
                                Dbug.e(
                                    tag,
                                    "Cannot find $index:" + fileInfo.path
                                )
                                return
                            }
                            if (mAdapter!!.getItem(index) != null && index == 0) {
                                handleSelectedFile(index)
                            }
                        } else {
                            Dbug.e(tag, "Adapter data list is null")
                        }
                    }

                    override fun beforeDismiss(popupView: BasePopupView) {}
                    override fun onBackPressed(popupView: BasePopupView): Boolean {
                        return false
                    }

                    override fun onKeyBoardStateChanged(popupView: BasePopupView, height: Int) {}
                    override fun onClickOutside(popupView: BasePopupView) {}
                    override fun onDrag(
                        popupView: BasePopupView,
                        value: Int,
                        percent: Float,
                        upOrLeft: Boolean
                    ) {
                    }
                }).asLoading(UIUtils.getString(R.string.loading))
        }
        if (mLoadingDialog != null && !mLoadingDialog!!.isShow) {
            Dbug.i(
                tag,
                "showLoadingDialog"
            )
            mLoadingDialog!!.show()
        }
    }

    /**
     * Dismisses only a dialog that exists and is showing, so extra calls do nothing.
     */
    private fun dismissLoadingDialog() {
        Dbug.i(tag, "dismiss 11")
        if (mLoadingDialog != null && mLoadingDialog!!.isShow) {
            Dbug.i(tag, "dismiss 22")
            mLoadingDialog!!.dismiss()
        }
    }

    /**
     * Loads at most 10 items from startOffset: with 25 files, offset 0 takes indices 0 to 9 and
     * offset 20 takes 20 to 24. The batch is added to the adapter, the selection reset to 0, and
     * cover images requested only for files not yet in the ImageLoader cache.
     */
    private fun loadMoreThumbnails(startOffset: Int) {
        val infoList = JSonManager.getInstance().videoInfoList
        if (infoList == null || infoList.size <= 0) {
            Dbug.i(tag, "No more data")
            ToastUtil.showToastLong(getString(R.string.no_more_data))
            return
        }
        val total = infoList.size
        val difference = total - startOffset
        Dbug.w(
            tag,
            "loadMoreThumbnails: total size : $total, startOffset = $startOffset, difference=$difference"
        )
        if (difference > 0) {
            val dataList: List<FileInfo> = if (difference > 10) {
                infoList.subList(startOffset, startOffset + 10)
            } else {
                infoList.subList(startOffset, difference + startOffset)
            }
            Dbug.w(
                tag,
                "dataList size : " + dataList.size
            )
            mAdapter!!.addData(dataList)
            mAdapter?.setChoosePosition(0)
            val thumbFileInfoList: MutableList<FileInfo> = java.util.ArrayList()
            for (fileInfo in dataList) {
                if (!ImageLoader.getInstance().isCached(fileInfo.generateKey())) { // filter unCached FileInfo
                    thumbFileInfoList.add(fileInfo)
                }
            }
            if (thumbFileInfoList.size <= 0) {
                Dbug.w(
                    tag,
                    "loadMoreThumbnails: no need to load"
                )
                // RecyclerView rejects notifyDataSetChanged while it computes layout, so the
                // refresh is posted to run afterwards.
                if (binding.carousel.isComputingLayout) { // 布局计算中时延后刷新
                    mHandler.post { mAdapter!!.notifyDataSetChanged() }
                } else {
                    mAdapter!!.notifyDataSetChanged()
                }
            } else {
                Dbug.i(
                    tag,
                    "tryToRequestVideoCover: " + thumbFileInfoList.size
                )
                DeviceThumbHelper.getInstance()
                    .requestVideoCoverThumb(
                        thumbFileInfoList,
                        object : OnRequestListener<FileInfo?> {
                            override fun onStart() {}
                            override fun onCompleted(info: FileInfo?, jpeg: ByteArray) {
                                loadVideoThumb(info!!, jpeg)
                            }

                            override fun onFailure(s: String) {
                                Dbug.e(
                                    tag,
                                    "loadMoreThumbnails: onFailure!!! $s"
                                )
                            }
                        })
            }
        } else if (difference == 0) {
            // An offset at the end of the list is logged; an offset beyond it does nothing.
            Dbug.e(tag, "loadMoreThumbnails: difference=$difference")
        }
    }

    /**
     * Finds the first index whose start time is not later than the new file's, which keeps a
     * newest-first list in order: with 300, 200, 100 and a new 250 the index is 1, and a file
     * older than all gives the list size.
     */
    private fun updateVideoFileFromDevice(fileInfo: FileInfo?) {
        if (mFileInfoList == null || fileInfo == null) {
            Dbug.e(
                tag,
                "Maybe you never known why mFileInfoList is null"
            )
            return
        }
        var index = 0
        val currentTimeMillis = fileInfo.startTime.timeInMillis
        while (index < mFileInfoList!!.size) {
            if (currentTimeMillis >= mFileInfoList!![index].startTime.timeInMillis) {
                break
            }
            index++
        }
        if (index > mFileInfoList!!.size) {
            Dbug.e(tag, "Out of range: index=$index")
            return
        }
        val tmpIndex = index
        DeviceThumbHelper.getInstance().requestVideoCoverThumb(fileInfo,
            object : OnRequestListener<FileInfo?> {
                override fun onStart() {}
                // Only when the thumbnail arrives is the file put into the full list at that
                // index; the adapter gets it through addData without an index.
                override fun onCompleted(info: FileInfo?, jpeg: ByteArray) {
                    mFileInfoList!!.add(tmpIndex, info!!)
                    mAdapter!!.addData(info)
                    loadVideoThumb(info, jpeg)
                }

                override fun onFailure(s: String) {
                    Dbug.e(
                        tag,
                        "loadMoreThumbnails: onFailure!!! $s"
                    )
                }
            })
    }

    /**
     * The key from generateKey is the same one checked with isCached and removed on delete;
     * runCatching swallows anything loadImage throws, and a completed load refreshes the whole
     * adapter.
     */
    private fun loadVideoThumb(fileInfo: FileInfo, jpeg: ByteArray) {
        val uriInfo = UriInfo()
        uriInfo.setKey(fileInfo.generateKey())
        uriInfo.setJpeg(jpeg)
        runCatching {
            ImageLoader.getInstance().loadImage(uriInfo, object : OnLoadingListener {
                override fun onLoadingStarted(uriInfo: UriInfo, view: View) {}
                override fun onLoadingFailed(uriInfo: UriInfo, view: View, failReason: String) {}
                override fun onLoadingComplete(uriInfo: UriInfo, view: View, loadedImage: Bitmap) {
                    Dbug.i(
                        tag,
                        "loadVideoThumb: onLoadingComplete"
                    )
                    mAdapter!!.notifyDataSetChanged()
                }
            })
        }
    }

    /**
     * Replaced by a new server on each initPlayer, stopped and nulled in onStop.
     */
    private var mServer: SDPServer? = null

    /**
     * Created when talk starts with a recorder result of 1; the recording and send-state callbacks
     * use it only when non-null.
     */
    private var intercomManager: IntercomManager? = null

    //初始化百度SDK
    private fun initBaiduSdk() {
        // 设置是否同意sdk隐私协议
        LBSTraceClient.setAgreePrivacy(mApplication, true)
        SDKInitializer.initialize(mApplication)
    }

    /**
     * 发送语音控制指令
     */
    private fun sendVoiceControlCmd() {
        // Removing first keeps a single pending voice command, sent DELAY_TIME after the last
        // request.
        mHandler.removeMessages(MSG_RT_VOICE_CONTROL)
        mHandler.sendEmptyMessageDelayed(MSG_RT_VOICE_CONTROL, DELAY_TIME)
    }

    /**
     * Guards against a second init; the map binds to the view in the layout and the icon factory
     * starts with it.
     */
    private fun initBaiduMap() {
        if (mapUtil != null) {
            Dbug.e(
                tag,
                "Do not init again!"
            )
            return
        }
        mapUtil = MapUtil.getInstance()
        mapUtil?.init(binding.trackQueryMapView) //初始化百度地图
        BitmapUtil.init() //初始化图标工厂
    }

    /**
     * Showing the view and resuming the map go together; closeMapView pauses before hiding.
     */
    private fun openMapView() {
        binding.trackQueryMapView.visibility = View.VISIBLE
        mapUtil?.onResume()
    }

    private fun closeMapView() {
        mapUtil?.onPause()
        binding.trackQueryMapView.visibility = View.GONE
    }

    /**
     * Runs on the main looper, so its handlers may touch binding and the track list directly.
     */
    private val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                TAG_REFRESH_VIDEO_TIME -> {
                    if (mStreamPlayer != null) {
                        if (mStreamPlayer!!.isStreamReceiving) {
                            binding.playBackTimeTv.text = updateTime(mStreamPlayer!!.curTime)
                            // Reschedules itself only while receiving, so a paused or finished
                            // stream ends the tick by itself.
                            sendEmptyMessageDelayed(TAG_REFRESH_VIDEO_TIME, 1000)
                        }
                    }
                }
                MSG_CLEAR_TRACK_POINT -> trackPoints.clear()
            }
        }

        // 格式化播放时间
        private fun updateTime(playTime: Int): String {
            // Formats milliseconds as hours, minutes and seconds; 125000 ms gives 0 hours, 2
            // minutes and 5 seconds, shown as "00:02:05".
            val msPerMinute = 60 * 1000
            val msPerHour = 60 * 60 * 1000
            val min = playTime / msPerMinute
            val childTime = playTime % msPerMinute
            val sec = childTime / 1000
            val hour = playTime / msPerHour
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hour, min, sec)
        }
    }

    /**
     * Only request 114 is handled, looking at the first permission; granted sends the voice
     * command, and a denial with no rationale to show, which follows a permanent denial, shows the
     * microphone toast.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            114 -> {
                if (permissions.isNotEmpty()) {
                    val permission = permissions[0]
                    val result = grantResults[0]
                    if (result == PackageManager.PERMISSION_GRANTED) {
                        sendVoiceControlCmd()
                    } else {
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(
                                this,
                                permission
                            )
                        ) {
                            ToastUtil.showToastLong(
                                getString(R.string.request_microphone_permission)
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Device broadcasts: readiness refreshes the title, card format leaves the activity, a single
     * updated file is inserted, and a refreshed JSON list reloads the strip.
     */
    private val mReceiver: BroadcastReceiver = object :
        BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action ?: return
            when (action) {
                "com.jieli.dv.running2_device_is_ready" -> {
                    Dbug.w(
                        tag,
                        "ACTION_DEVICE_IS_READY=" + ClientManager.getClient().isConnected
                    )
                    if (ClientManager.getClient().isConnected) {
                        // The title refresh is delayed by DELAY_TIME and happens only while the
                        // client is connected.
                        HandlerUtil.postDelayed(
                            { updateModeUI() },
                            DELAY_TIME
                        )
                    }
                }
                "com.jieli.dv.running2_format_sdcard" -> handleTFOffline()
                "com.jieli.dv.running2_device_file_updated" -> {
                    val fileInfo = intent.getParcelableExtra<Parcelable>(
                        "device_file_updated"
                    ) as FileInfo?
                    val cmd = intent.getStringExtra("command_topic")
                    // Only the VIDEO_FINISH topic inserts the updated file; other topics are
                    // ignored.
                    if ("VIDEO_FINISH" == cmd) {
                        updateVideoFileFromDevice(fileInfo)
                    }
                }
                "com.jieli.dv.running2_device_file_json_updated" -> {
                    val isOk = intent.getBooleanExtra(
                        "device_file_json_updated",
                        false
                    )
                    // The loading dialog closes whether or not the list update succeeded, which
                    // also runs its onDismiss selection.
                    updateFilesFromDeviceJSon(isOk)
                    dismissLoadingDialog()
                }
            }
        }
    }

    /**
     * Finishes the activity when system dialogs close or the screen turns off, unless it is
     * already finishing; a missing intent or action is ignored.
     */
    private inner class MyBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent == null || TextUtils.isEmpty(intent.action)) {
                return
            }
            if ((Intent.ACTION_CLOSE_SYSTEM_DIALOGS == intent.action
                        || Intent.ACTION_SCREEN_OFF == intent.action)
                && !isFinishing
            ) {
                finish()
            }
        }
    }
}
