/*
 * Plays a list of local video files handed over in the launch intent, with a horizontal carousel
 * for switching files and, when a file yields at least two GPS points, a map route whose car
 * marker and speed gauge follow playback. Play state changes post MSG_PLAYER_STATE to mHandler,
 * which calls show(); show() starts mShowProgress, which calls setProgress every 500 ms while
 * playing and maps the current second onto the GPS lists. Crop and share first convert the file to
 * mp4 with FFmpeg, reusing an earlier output, behind a loading popup whose dismissal cancels a
 * running conversion. Player, map view, handler and popup are torn down together in onDestroy.
 */
package com.lanrelix.dvt.module.album

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.SeekBar
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.ReturnCode
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.Polyline
import com.baidu.mapapi.map.PolylineOptions
import com.baidu.mapapi.map.offline.MKOfflineMap
import com.baidu.mapapi.map.offline.MKOfflineMapListener
import com.baidu.mapapi.model.LatLng
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.lanrelix.dvt.base.DVTBaseActivity
import com.lanrelix.dvt.entity.BigFileInfoArrayBinder
import com.lanrelix.dvt.entity.LocalFileUpdateEvent
import com.lanrelix.dvt.entity.SimpleGpsEntity
import com.lanrelix.dvt.jieli.bean.FileInfo
import com.lanrelix.dvt.jieli.interfaces.OnItemClickListener
import com.lanrelix.dvt.jieli.ui.base.BaseActivity
import com.lanrelix.dvt.jieli.util.AppUtils
import com.lanrelix.dvt.jieli.util.Dbug
import com.lanrelix.dvt.jieli.util.MediaFileHelper
import com.lanrelix.dvt.module.album.adapter.LocalVideoItemAdapter
import com.lanrelix.dvt.module.videoeditor.VideoEditorActivity
import com.lanrelix.dvt.widget.pop.NoticeCenterPop
import com.lanrelix.dvt.widget.pop.listener
import com.lanrelix.dvt.yz.util.FileReaderUtil
import com.jieli.stream.dv.databinding.ActivityDvtLocalPlayerBinding
import com.kailong.dvt.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.LoadingPopupView
import com.fenvoza.zbasemodule.ext.checkAllStoragePermission
import com.fenvoza.zbasemodule.ext.checkDvrPermission
import com.fenvoza.zbasemodule.ext.click
import com.fenvoza.zbasemodule.ext.eventPost
import com.fenvoza.zbasemodule.ext.gone
import com.fenvoza.zbasemodule.ext.invisible
import com.fenvoza.zbasemodule.ext.toast
import com.fenvoza.zbasemodule.ext.visible
import com.fenvoza.zbasemodule.utils.LogUtils
import com.fenvoza.zbasemodule.utils.UIUtils
import java.io.File
import java.util.Formatter
import java.util.Locale
import kotlinx.coroutines.launch
import tv.danmaku.ijk.media.player.IjkMediaPlayer

/**
 * Screen for local playback; it depends on initWidgets running before initEvents and before any
 * progress update, because the formatter and file list are set there.
 */
class DVTLocalPlayerActivity : DVTBaseActivity<ActivityDvtLocalPlayerBinding>() {

    /**
     * Set when initPlayer begins the native profile; stopPlayer ends the profile only while this
     * is set, so each begin is paired with one end.
     */
    private var isIjkPlayerInitialized = false
    private var mBaiduMap: BaiduMap? = null
    private var mMapView: MapView? = null
    /**
     * Backing buffer of mFormatter; stringForTime empties it before each format so the result
     * holds only the latest time.
     */
    private var mFormatBuilder: StringBuilder = StringBuilder()
    /**
     * Assigned in initWidgets; calling stringForTime before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mFormatter: Formatter

    /**
     * Set by the completion listener and cleared when playback starts or a drag begins; while set,
     * setProgress pins the seek bar to its max and shows the total time.
     */
    private var isCompletion = false
    private var fileArray: MutableList<FileInfo>? = null
    /**
     * Index of the file to show first, taken from the binder; used as the carousel's chosen
     * position and its first scroll target.
     */
    private var filePos: Int = 0
    /**
     * Set only when onPause actually paused, so onResume resumes once per pause.
     */
    private var isPaused = false
    private var mCameraType = 0
    /**
     * Cleared the first time the offline-map notice is shown, so that notice appears at most once
     * per activity instance.
     */
    private var isNoticeOfflineMap = true
    /**
     * Kept parallel to points: the same index is the same GPS sample, and setProgress reads both
     * with the current whole second as index.
     */
    private val originalPoints = mutableListOf<SimpleGpsEntity>()
    var points = mutableListOf<LatLng>()

    //百度地图离线地图
    private var mOffline: MKOfflineMap? = null
    /**
     * Route overlay; getAngle(Int) reads its points, so it must be drawn before that overload is
     * called.
     */
    private var mPolyline: Polyline? = null

    /**
     * Car marker placed in showMap and moved by updateMarker.
     */
    private var mMoveMarker: Marker? = null
    private val mGreenTexture: BitmapDescriptor =
        BitmapDescriptorFactory.fromAsset("Icon_road_green_arrow.png")
    private val mBitmapCar: BitmapDescriptor =
        BitmapDescriptorFactory.fromResource(R.mipmap.icon_car)
    /**
     * True while the user drags the seek bar; setProgress returns early and mShowProgress stops
     * rescheduling itself.
     */
    private var mDragging = false
    /**
     * Once true, show() skips its first-time progress and focus step; nothing here sets it back to
     * false.
     */
    private var mShowing = false
    var nowFileInfo: FileInfo? = null
    /**
     * True while an FFmpeg session runs; the popup's dismiss action checks it to tell a cancel
     * from a normal finish.
     */
    var isVideoConverting = false
    var covertLoading: LoadingPopupView? = null
    /**
     * The reused popup's dismiss listener calls through this field, so it always runs the action
     * from the latest showConvertLoading call.
     */
    private var convertDismissAction: () -> Unit = {}
    var mAdapter: LocalVideoItemAdapter? = null
    /**
     * Files deleted from this screen; when non-empty, onDestroy posts LocalFileUpdateEvent.
     */
    var delArray = mutableListOf<FileInfo>()

    /**
     * Built without an explicit Looper, so it runs on the looper of the thread constructing the
     * activity; returning false leaves the message to Handler's own handleMessage.
     */
    private val mHandler = Handler(Handler.Callback { message ->
        if (message.what == MSG_PLAYER_STATE) {
            // Refreshes progress, play icon and the progress loop after a play state change.
            show()
        }
        false
    })

    companion object {
        // Sent 100 ms after each play, pause or toggle, replacing any pending copy.
        private const val MSG_PLAYER_STATE = 16

        // Request code for the editor; onActivityResult matches on it.
        private const val EDIT_RESULT_CODE = 17
    }

    /**
     * Handles the editor's result: a non-empty output path is registered with the media store and
     * a completion toast is shown; anything else is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == EDIT_RESULT_CODE && resultCode == RESULT_OK && data != null) {
            val outputVideoPath = data.getStringExtra(VideoEditorActivity.EDIT_VIDEO_PATH)
            if (outputVideoPath.isNullOrEmpty()) return
            MediaFileHelper.notifyVideoToMediaStore(this, outputVideoPath)
            toast(UIUtils.getString(R.string.crop_video_complete_tips))
        }
    }

    /**
     * Order matters: the file list and start index must be read from the bundle before initRecycle
     * uses them, and the formatter must exist before any progress update formats a time.
     */
    override fun initWidgets() {
        ImmersionBar.with(this)
            .statusBarView(binding.statusBar)
            .statusBarDarkFont(true, 0.2f)
            .navigationBarColor(R.color.bg_white)
            .init()

        initOfflineMap()

        mCameraType = BaseActivity.mApplication.deviceSettingInfo.cameraType
        Dbug.w(tag, "requestFileMsgText: mCameraType=$mCameraType")
        // Without the "key_data" bundle, fileArray stays null and the carousel is filled from
        // null.
        intent.getBundleExtra("key_data")?.let {
            val bigFileInfoArrayBinder =
                it.getBinder("path_list") as BigFileInfoArrayBinder
            fileArray = bigFileInfoArrayBinder.data.toMutableList()
            filePos = bigFileInfoArrayBinder.pos
        }

        // Rebuilt just before the formatter so the formatter writes into the builder that
        // stringForTime clears.
        mFormatBuilder = StringBuilder()
        mFormatter = Formatter(mFormatBuilder, Locale.getDefault())
        initRecycle()
    }

    /**
     * The listener ignores state updates; the object is only queried in showMap for fully
     * downloaded entries.
     */
    private fun initOfflineMap() {
        mOffline = MKOfflineMap()
        mOffline!!.init(object : MKOfflineMapListener {
            override fun onGetOfflineMapState(type: Int, state: Int) {
            }
        })
    }

    /**
     * Creates the map view lazily and only once; adding it at index 0 makes it the container's
     * first child, drawn beneath the others.
     */
    private fun initMap() {
        if (mBaiduMap == null) {
            mMapView = MapView(this)
            binding.fMapContainer?.addView(mMapView, 0)
            mBaiduMap = mMapView?.map
        }
    }

    /**
     * A click stops the current player before starting the chosen file, so only one playback runs
     * at a time.
     */
    private fun initRecycle() {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        layoutManager.isAutoMeasureEnabled = true
        mAdapter = LocalVideoItemAdapter(this).apply {
            setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(pst: Int) {
                    stopPlayer()
                    mAdapter?.getItem(pst).let {
                        nowFileInfo = it
                        updateTitle(pst)
                        initPlayer(mAdapter?.getItem(pst)?.path)
                    }
                }

                override fun onItemLongClick(pst: Int) {
                }
            })
        }
        binding.carousel.apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            this.layoutManager = layoutManager
            adapter = mAdapter
        }
        // The adapter's chosen position and the scroll both use filePos, so the file opened from
        // the album is highlighted and in view.
        mAdapter?.addData(fileArray)
        mAdapter?.choosePosition = filePos
        layoutManager.scrollToPosition(filePos)
    }

    /**
     * Title shows the name with a one-based position, e.g. pst 2 of 5 files gives "name(3/5)"; the
     * same text goes to the top bar and the full-screen bar, with 0 as the count when the adapter
     * has no list.
     */
    private fun updateTitle(pst: Int) {
        nowFileInfo?.let {
            binding.topBar.txtTitle.text =
                "${it.name}(${pst + 1}/${mAdapter?.dataList?.size ?: 0})"
            binding.txtVideoTitle.text =
                "${it.name}(${pst + 1}/${mAdapter?.dataList?.size ?: 0})"
        }
    }

    override fun initEvents() {
        binding.mapClose.click {
            binding.fMapContainer.invisible()
            binding.flMapOpen.visible()
        }

        binding.flMapOpen.click {
            binding.fMapContainer.visible()
            binding.flMapOpen.gone()
        }

        // playOrPause already posts a refresh; removing pending messages first collapses the two
        // into one refresh after 100 ms.
        binding.btnPlayPause.setOnClickListener {
            playOrPause()
            mHandler.removeMessages(MSG_PLAYER_STATE)
            mHandler.sendEmptyMessageDelayed(MSG_PLAYER_STATE, 100)
        }

        binding.topBar.ivLeft.click {
            finish()
        }

        binding.sbSeekBar.setOnSeekBarChangeListener(onSeekBarChangeListener)

        binding.txtShare.click {
            showLoading()
            checkInternetAvailable(ShareFileAction(this), SharingNeedsDisconnectAction(this))
        }

        binding.txtDowned.click {
            // The save action runs as a coroutine in lifecycleScope, so it is cancelled when the
            // activity is destroyed.
            lifecycleScope.launch(block = SaveToAlbumAction(this@DVTLocalPlayerActivity))
        }

        binding.txtCrop.click {
            nowFileInfo?.let {
                // Cropping goes through videoCrop, which converts to mp4 before opening the
                // editor.
                videoCrop()
            }
        }

        // Editing opens the editor directly on the original file after the storage permission
        // check, without conversion.
        binding.txtEdit.click {
            nowFileInfo?.let {
                checkAllStoragePermission(action = {
                    startTrimActivity(Uri.fromFile(File(it.path)))
                })
            }
        }

        binding.txtDel.click {
            nowFileInfo?.let { info ->
                XPopup.Builder(this)
                    .isViewMode(true)
                    .asCustom(
                        NoticeCenterPop(
                            this,
                            UIUtils.getString(R.string.dialog_tips),
                            UIUtils.getString(R.string.are_you_delete)
                        ).apply {
                            listener {
                                item {
                                    // Only a successful delete records the file and closes the
                                    // screen; onDestroy then posts the update event.
                                    if (File(info.path).delete()) {
                                        delArray.add(info)
                                        finish()
                                    }
                                }
                            }
                        }
                    ).show()
            }
        }

        // Toggles between portrait and full-screen landscape.
        binding.btnScreen.click {
            if (isPortrait()) {
                enterFullScreen()
            } else {
                quitFullScreen()
            }
        }

        binding.ivVideoLeft.click {
            quitFullScreen()
        }
    }

    /**
     * Pauses, then converts with isShare true so no "already saved" toast appears; the editor is
     * opened through runOnUiThread because the success callback can arrive on FFmpeg's callback
     * thread.
     */
    private fun videoCrop() {
        checkAllStoragePermission(action = {
            pauseVideo()
            showLoading()
            lifecycleScope.launch {
                nowFileInfo?.let { info ->
                    convertVideo(info, { path ->
                        runOnUiThread {
                            startTrimActivity(Uri.fromFile(File(path)))
                        }
                    }, true)
                }
            }
        })
    }

    /**
     * The output name swaps the extension for .mp4 inside the converter directory, e.g. "clip.ts"
     * becomes "clip.mp4"; an existing file there is treated as a finished conversion.
     */
    fun convertVideo(
        fileInfo: FileInfo,
        successAction: (String) -> Unit = {},
        isShare: Boolean = false
    ) {
        val fileExt = fileInfo.name?.substringAfterLast(".", "")
        val dstFileName = fileInfo.name?.substringBeforeLast(".", "") + ".mp4"
        val saveUrl = AppUtils.getConverterDir() + File.separator + dstFileName
        Dbug.w(tag, "tryToDownload: saveUrl=$saveUrl")
        val file = File(saveUrl)
        if (file.exists()) {
            if (!isShare) {
                toast(UIUtils.getString(R.string.video_download_phone_album_tips))
            }
            LogUtils.e(getString(R.string.saved) + "_" + saveUrl)
            // On reuse successAction runs at once on the caller's thread, before any popup is
            // shown.
            successAction(saveUrl)
        } else {
            isVideoConverting = true

            // Arguments are joined with spaces into one command string for FFmpegKit.
            val cmd = arrayListOf("-i", fileInfo.path)

            // Other extensions get no codec options, so FFmpeg picks its default encoders for the
            // mp4 output.
            if (fileExt.equals("ts", true)) {
                //ts 文件使用以下指令转封装（不重编码）
                cmd.add("-c")
                cmd.add("copy")
                cmd.add("-bsf:a")
                cmd.add("aac_adtstoasc")
            }
            cmd.add(saveUrl)

            // The callback runs on FFmpegKit's thread, so popup dismissal is posted to the UI
            // thread while successAction runs on the callback thread.
            val session = FFmpegKit.executeAsync(cmd.joinToString(" ")) { session ->
                session?.run {
                    // Cleared before the popup is dismissed, so that dismissal is not taken for a
                    // cancel that deletes the finished output.
                    isVideoConverting = false
                    if (ReturnCode.isSuccess(session.returnCode)) {
                        LogUtils.e("转换成功： $saveUrl")
                        this@DVTLocalPlayerActivity.runOnUiThread {
                            dismissConvertLoading()
                        }
                        successAction(saveUrl)
                    } else {
                        this@DVTLocalPlayerActivity.runOnUiThread {
                            dismissConvertLoading()
                        }
                        // A partial output would be taken for a finished conversion next time.
                        file.delete()
                        LogUtils.e("转换失败：" + session.failStackTrace)
                    }
                }
            }
            // Shown after the session starts; a dismissal while isVideoConverting is still true,
            // such as the user closing the popup, cancels the session and removes the partial
            // output.
            showConvertLoading(UIUtils.getString(R.string.video_converting)) {
                if (isVideoConverting) {
                    session.cancel()
                    file.delete()
                }
            }
        }
    }

    /**
     * Builds the popup on first use and reuses it, routing its dismiss event through
     * convertDismissAction.
     */
    private fun showConvertLoading(
        text: String = "",
        dismissAction: () -> Unit = {}
    ) {
        // The popup is built once and reused afterwards, so the text from the first call stays;
        // the dismissAction is the latest call's.
        convertDismissAction = dismissAction
        if (covertLoading == null) {
            covertLoading = XPopup.Builder(this)
                .hasShadowBg(false)
                .listener {
                    onDismiss {
                        convertDismissAction()
                    }
                }
                .isViewMode(true)
                .asLoading(
                    text,
                    R.layout.pop_center_impl_loading,
                    LoadingPopupView.Style.Spinner
                )
        }
        covertLoading?.let {
            // Skips show() when the popup is already visible.
            if (!it.isShow) {
                it.show()
            }
        }
    }

    private fun dismissConvertLoading() {
        covertLoading?.dismiss()
    }

    /**
     * The result comes back in onActivityResult under EDIT_RESULT_CODE.
     */
    fun startTrimActivity(uri: Uri?) {
        val intent = Intent(this, VideoEditorActivity::class.java)
        intent.putExtra(VideoEditorActivity.EXTRA_VIDEO_URI_STRING, uri.toString())
        startActivityForResult(intent, EDIT_RESULT_CODE)
    }

    /**
     * Resumes only when onPause paused playback; playOrPause toggles, so the state seen there
     * decides the outcome. Map view lifecycle calls are forwarded.
     */
    override fun onResume() {
        super.onResume()
        if (isPaused) {
            isPaused = false
            playOrPause()
        }
        mMapView?.onResume()
    }

    /**
     * Records the pause so onResume can undo it once.
     */
    override fun onPause() {
        super.onPause()
        if (!isPaused) {
            isPaused = true
            pauseVideo()
        }
        mMapView?.onPause()
    }

    /**
     * Posts the update event before teardown; removing handler messages stops refreshes from
     * touching released views, and dismissing the popup runs its dismiss action, which cancels a
     * conversion still running.
     */
    override fun onDestroy() {
        if (delArray.isNotEmpty()) {
            eventPost(LocalFileUpdateEvent())
        }
        stopPlayer()
        mHandler.removeCallbacksAndMessages(null)
        mBitmapCar.recycle()
        mGreenTexture.recycle()
        mBaiduMap?.clear()
        mMapView?.onDestroy()
        dismissConvertLoading()
        super.onDestroy()
    }

    /**
     * The seek bar counts whole seconds while the player seeks in milliseconds.
     */
    private val onSeekBarChangeListener = object : SeekBar.OnSeekBarChangeListener {
        // Pauses and stops the progress loop so scheduled updates do not pull the thumb back
        // during the drag.
        override fun onStartTrackingTouch(bar: SeekBar) {
            Dbug.i(tag, "onStartTrackingTouch")
            pauseVideo()
            show()
            isCompletion = false
            mDragging = true
            mHandler.removeCallbacks(mShowProgress)
        }

        // Only user drags seek; e.g. progress 75 seeks to 75000 ms and shows "01:15".
        override fun onProgressChanged(bar: SeekBar, progress: Int, fromuser: Boolean) {
            if (!fromuser) {
                return
            }
            binding.videoPlayerMedia.seekTo((progress * 1000L).toInt())
            binding.tvCurrentTime.text = stringForTime((progress * 1000L).toInt())
        }

        // Resumes playback, then restarts the progress loop that onStartTrackingTouch removed.
        override fun onStopTrackingTouch(bar: SeekBar) {
            Dbug.i(tag, "onStopTrackingTouch")
            playVideo()
            mDragging = false
            setProgress()
            updatePausePlay()
            show()
            mHandler.post(mShowProgress)
        }
    }

    /**
     * An empty path only logs. Otherwise it loads the native libraries once, begins profiling,
     * sets the URI and starts playback before preparation completes; the prepared listener then
     * sizes the seek bar, hides the spinner and draws the GPS route, which needs the duration.
     */
    private fun initPlayer(videoPath: String?) {
        Dbug.i(tag, "initPlayer:$videoPath")
        if (!TextUtils.isEmpty(videoPath)) {
            binding.rtsLoading.visible()
            val uri = Uri.parse(videoPath)
            IjkMediaPlayer.loadLibrariesOnce(null)
            IjkMediaPlayer.native_profileBegin("libijkplayer.so")
            isIjkPlayerInitialized = true

            binding.videoPlayerMedia.setUseTextureView(true)
            binding.videoPlayerMedia.setVideoURI(uri)
            playOrPause()

            binding.videoPlayerMedia.setOnPreparedListener {
                Dbug.i(tag, "onPrepared...")
                show()
                updatePlayerUiState(videoPath)
                binding.rtsLoading.gone()
                showMap()
            }

            binding.videoPlayerMedia.setOnCompletionListener {
                Dbug.i(tag, "onCompletion...")
                isCompletion = true
            }

            // Reports the error as handled unless extra equals -10000.
            binding.videoPlayerMedia.setOnErrorListener { _, _, extra ->
                return@setOnErrorListener extra != -10000
            }
        } else {
            Dbug.e(tag, "init player failed")
        }
    }

    /**
     * Moves the adapter's chosen position to the file after the current one, e.g. index 2 of 5
     * becomes 3; the last file, a file not in the list, or a null list leave it unchanged.
     */
    private fun playNext() {
        nowFileInfo?.let {
            var index = fileArray?.indexOf(it) ?: 0
            if (-1 != index) {
                if (++index < (fileArray?.size ?: 0)) {
                    mAdapter?.choosePosition = index
                }
            }
        }
    }

    /**
     * Stops and releases the view's player; the flag reset makes a second call skip
     * native_profileEnd.
     */
    private fun stopPlayer() {
        binding.videoPlayerMedia.stopPlayback()
        binding.videoPlayerMedia.release(true)
        if (isIjkPlayerInitialized) {
            IjkMediaPlayer.native_profileEnd()
        }
        isIjkPlayerInitialized = false
    }

    /**
     * Reads the current file's GPS samples for the player's duration and needs at least two of
     * them to draw a route.
     */
    private fun showMap() {
        nowFileInfo ?: return
        val list = FileReaderUtil.readGpsFromLocalTs(nowFileInfo!!, binding.videoPlayerMedia.duration)

        if (!list.isNullOrEmpty() && list.size > 1) {
            // A null or empty list of entries at ratio 100 counts as no offline map, e.g. entries
            // at 40 and 70 show the notice.
            val isNoticeMap = mOffline?.allUpdateInfo?.filter {
                it.ratio == 100
            }.isNullOrEmpty() && isNoticeOfflineMap

            // The notice replaces the route this time: playback pauses and resumes on the button,
            // and because the flag is cleared the route is drawn on the next call.
            if (isNoticeMap) {
                pauseVideo()
                isNoticeOfflineMap = false
                XPopup.Builder(this)
                    .isViewMode(true)
                    .asCustom(
                        NoticeCenterPop(
                            this,
                            UIUtils.getString(R.string.dialog_tips),
                            UIUtils.getString(R.string.offline_map_not_download_tips),
                            false, UIUtils.getString(R.string.pop_button_i_know)
                        ).apply {
                            listener {
                                item {
                                    playVideo()
                                }
                            }
                        }
                    ).show()
            } else {
                // After location permission it fills both point lists in parallel, creates the map
                // if needed, clears old overlays, centres on the first point at zoom 17, draws a
                // dashed textured line and adds a flat car marker at the first point facing the
                // second.
                checkDvrPermission(
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION),
                    action = {
                        binding.fMapContainer.visible()
                        binding.flMapOpen.gone()
                        binding.flSpeed.visible()
                        points.clear()
                        originalPoints.clear()
                        list?.forEach {
                            originalPoints.add(it)
                            points.add(LatLng(it.latitude, it.longitude))
                        }
                        initMap()
                        mBaiduMap?.clear()
                        val builder = MapStatus.Builder()
                        builder.target(
                            LatLng(
                                points[0].latitude,
                                points[0].longitude
                            )
                        ).zoom(17f)
                        mBaiduMap?.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))
                        val mOverlayOptions = PolylineOptions()
                            .points(points)
                            .width(20)
                            .customTexture(mGreenTexture)
                            .dottedLine(true)
                        mPolyline = mBaiduMap?.addOverlay(mOverlayOptions) as Polyline
                        val option = MarkerOptions()
                            .flat(true)
                            .anchor(0.5f, 0.5f)
                            .icon(mBitmapCar)
                            .position(points[0])
                            .rotate(getAngle(0).toFloat())
                        mMoveMarker = mBaiduMap?.addOverlay(option) as Marker
                    }
                )
            }
        } else {
            // Fewer than two samples hide the map and the speed panel.
            binding.fMapContainer.invisible()
            binding.flSpeed.invisible()
        }
    }

    /**
     * Only while the map is visible: the marker is placed at startLng, turned toward endLng and
     * then moved to endLng.
     */
    private fun updateMarker(startLng: LatLng, endLng: LatLng) {
        if (binding.fMapContainer.visibility == View.VISIBLE) {
            mMoveMarker?.position = startLng
            mMoveMarker?.rotate = getAngle(startLng, endLng).toFloat()
            mMoveMarker?.setPositionWithInfoWindow(endLng)
        }
    }

    /**
     * Seek bar max is the duration in whole seconds, e.g. 95500 ms gives 95.
     */
    private fun updatePlayerUiState(videoPath: String?) {
        if (!TextUtils.isEmpty(videoPath)) {
            binding.btnPlayPause.setImageResource(R.drawable.drawable_btn_pause)
            binding.videoPlayerMedia.requestFocus()
            binding.sbSeekBar.max = binding.videoPlayerMedia.duration / 1000
            binding.sbSeekBar.progress = 0
            binding.tvCurrentTime.text = getString(R.string.default_time_format)
        }
    }

    private val isPlaying: Boolean
        get() = binding.videoPlayerMedia.isPlaying

    /**
     * Toggles playback; every path removes a pending refresh and schedules one 100 ms later, so
     * rapid calls collapse into one refresh.
     */
    private fun playOrPause() {
        if (isPlaying) {
            binding.videoPlayerMedia.pause()
        } else {
            binding.videoPlayerMedia.start()
            isCompletion = false
        }
        mHandler.removeMessages(MSG_PLAYER_STATE)
        mHandler.sendEmptyMessageDelayed(MSG_PLAYER_STATE, 100)
    }

    /**
     * Starts only when stopped, so calling it twice does not toggle back.
     */
    fun playVideo() {
        if (!isPlaying) {
            binding.videoPlayerMedia.start()
            isCompletion = false
        }
        mHandler.removeMessages(MSG_PLAYER_STATE)
        mHandler.sendEmptyMessageDelayed(MSG_PLAYER_STATE, 100)
    }

    /**
     * Pauses only when playing, then schedules the same refresh.
     */
    fun pauseVideo() {
        if (isPlaying) {
            binding.videoPlayerMedia.pause()
        }
        mHandler.removeMessages(MSG_PLAYER_STATE)
        mHandler.sendEmptyMessageDelayed(MSG_PLAYER_STATE, 100)
    }

    /**
     * The first call also sets progress and focuses the play button; each call updates the icon
     * and runs mShowProgress right away.
     */
    private fun show() {
        if (!mShowing) {
            setProgress()
            binding.btnPlayPause.requestFocus()
            mShowing = true
        }
        updatePausePlay()
        mHandler.post(mShowProgress)
    }

    /**
     * Skipped while dragging. The position is clamped to the duration, and its whole second
     * indexes the GPS lists.
     */
    private fun setProgress() {
        if (mDragging) {
            return
        }
        var position = binding.videoPlayerMedia.currentPosition
        val duration = binding.videoPlayerMedia.duration
        if (position > duration) {
            position = duration
        }
        if (duration > 0) {
            // E.g. 12750 ms gives index 12.
            var index = Math.floor((position / 1000.0f).toDouble()).toInt()
            if (isCompletion) {
                binding.sbSeekBar.progress = binding.sbSeekBar.max
            } else {
                binding.sbSeekBar.progress = index
            }
            // With index 12 of 20 samples, sample 12's speed drives the gauge and the marker faces
            // from point 12 to 13; at the last sample it points at itself.
            if (originalPoints.isNotEmpty() && index < originalPoints.size) {
                val currentPoint = originalPoints[index]
                binding.arcProgress.setProgress(currentPoint.speed.toFloat())

                if (index == originalPoints.size - 1) {
                    updateMarker(points[index], points[index])
                } else {
                    updateMarker(points[index], points[++index])
                }
            }
        }
        binding.tvTotalTime.text = stringForTime(duration)
        // Once playback reaches the end or completes, the total time and the play icon are shown,
        // and a positive position moves the carousel choice to the next file.
        if (position < duration && !isCompletion) {
            binding.tvCurrentTime.text = stringForTime(position)
        } else {
            binding.tvCurrentTime.text = stringForTime(duration)
            binding.btnPlayPause.setImageResource(R.drawable.drawable_btn_play)
            if (position > 0) {
                //播放下一个
                playNext()
            }
        }
    }

    private fun updatePausePlay() {
        if (binding.videoPlayerMedia.isPlaying) {
            binding.btnPlayPause.setImageResource(R.drawable.drawable_btn_pause)
        } else {
            binding.btnPlayPause.setImageResource(R.drawable.drawable_btn_play)
        }
    }

    //转换成时分秒  ms-->hh:mm:ss
    private fun stringForTime(timeMs: Int): String {
        // E.g. 75000 ms gives "01:15" and 3725000 ms gives "1:02:05"; hours appear only when
        // non-zero.
        val totalSeconds = timeMs / 1000
        val seconds = totalSeconds % 60
        val minutes = totalSeconds / 60 % 60
        val hours = totalSeconds / 3600
        mFormatBuilder.setLength(0)
        return if (hours > 0) mFormatter.format("%d:%02d:%02d", hours, minutes, seconds)
            .toString() else mFormatter.format("%02d:%02d", minutes, seconds).toString()
    }

    /**
     * Reschedules itself every 500 ms only while not dragging, shown and playing; once playback
     * stops it ends until show() or the end of a drag posts it again.
     */
    private val mShowProgress: Runnable = object : Runnable {
        override fun run() {
            setProgress()
            if (!mDragging && mShowing && binding.videoPlayerMedia.isPlaying) {
                mHandler.postDelayed(this, 500)
            }
        }
    }

    /**
     * In landscape, back leaves full screen instead of closing the screen.
     */
    override fun onBackPressed() {
        if (!isPortrait()) {
            quitFullScreen()
            return
        }
        super.onBackPressed()
    }

    /**
     * Forces landscape and swaps the info panel for the video bar, hiding the top bar and the
     * system bars.
     */
    private fun enterFullScreen() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        binding.rlInfo.gone()
        binding.rlVideoBar.visible()
        binding.topBar.lTop.gone()
        binding.statusBar.gone()
        ImmersionBar.with(this)
            .hideBar(BarHide.FLAG_HIDE_BAR)
            .init()
    }

    /**
     * Reverses enterFullScreen and reapplies the status bar setup from initWidgets.
     */
    private fun quitFullScreen() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        binding.rlInfo.visible()
        binding.rlVideoBar.gone()
        binding.topBar.lTop.visible()
        binding.statusBar.visible()
        ImmersionBar.with(this)
            .statusBarView(binding.statusBar)
            .statusBarDarkFont(true, 0.2f)
            .hideBar(BarHide.FLAG_SHOW_BAR)
            .navigationBarColor(R.color.bg_white)
            .init()
    }

    /**
     * Heading of the polyline segment from startIndex to the next point, or -1.0 when there is no
     * next point.
     */
    private fun getAngle(startIndex: Int): Double {
        if (startIndex + 1 >= mPolyline!!.points.size) {
            return -1.0
        }
        val startPoint = mPolyline!!.points[startIndex]
        val endPoint = mPolyline!!.points[startIndex + 1]
        return getAngle(startPoint, endPoint)
    }

    /**
     * Marker heading in degrees: 0 heading north, 180 south, -90 east, 90 west; e.g. from (0,0) to
     * (1,1) the slope is 1, atan gives 45 and the result is -45.
     */
    private fun getAngle(fromPoint: LatLng, toPoint: LatLng): Double {
        val slope = getSlope(fromPoint, toPoint)
        if (slope == Double.MAX_VALUE) {
            return if (toPoint.latitude > fromPoint.latitude) 0.0 else 180.0
        }
        if (slope == 0.0) {
            return if (toPoint.longitude > fromPoint.longitude) -90.0 else 90.0
        }
        // Adds 180 exactly when longitude decreases, since the latitude change times the slope has
        // the sign of the longitude change; e.g. toward (-1,-1) it gives 135.
        val deltAngle = if ((toPoint.latitude - fromPoint.latitude) * slope < 0) 180.0f else 0.0f
        return 180 * (Math.atan(slope) / Math.PI) + deltAngle - 90
    }

    /**
     * Latitude change per longitude change; equal longitudes, including identical points, give
     * Double.MAX_VALUE instead of dividing by zero, which getAngle turns into 0 or 180.
     */
    private fun getSlope(fromPoint: LatLng, toPoint: LatLng): Double {
        return if (toPoint.longitude == fromPoint.longitude) {
            Double.MAX_VALUE
        } else (toPoint.latitude - fromPoint.latitude) / (toPoint.longitude - fromPoint.longitude)
    }

}
