/*
 * Plays one recorded video from a connected device, lets the user switch between the files in a
 * horizontal carousel, and, for files that carry GPS data, draws the route on a Baidu map with a
 * car marker that follows playback. The intent's binder supplies the file list and start index in
 * initWidgets, before the carousel is built. initPlayer builds the stream address and registers
 * the player listeners; its prepared callback sizes the seek bar and may start the GPS fetch that
 * ends in handleGps. The shared Handler drives a 500 ms refresh loop and a seek timeout. The flags
 * mDragging, mShowing, isCompletion and isSeekRight decide what setProgress shows and whether
 * handleSeekFail rebuilds the player.
 */
package com.lanrelix.dvt.yz.ui.preview

import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.SeekBar
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.baidu.mapapi.map.BaiduMap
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
import com.lanrelix.dvt.base.DVTBaseVMActivity
import com.lanrelix.dvt.entity.DeleteFileUpdateEvent
import com.lanrelix.dvt.entity.SimpleGpsEntity
import com.lanrelix.dvt.entity.YZFileInfoArrayBinder
import com.lanrelix.dvt.jieli.interfaces.OnItemClickListener
import com.lanrelix.dvt.jieli.util.AppUtils
import com.lanrelix.dvt.jieli.util.Dbug
import com.lanrelix.dvt.module.download.viewmodel.FileDataCache
import com.lanrelix.dvt.util.DeviceManager
import com.lanrelix.dvt.widget.pop.NoticeCenterPop
import com.lanrelix.dvt.yz.base.YZConstant
import com.lanrelix.dvt.yz.entity.YZFileInfoBean
import com.lanrelix.dvt.yz.ui.download.YZDownloadActivity
import com.lanrelix.dvt.yz.ui.preview.adapter.PlaybackItemAdapter
import com.lanrelix.dvt.yz.util.FileReaderUtil
import com.lanrelix.dvt.yz.vmodel.YZVModel
import com.jieli.lib.dv.control.utils.Dlog
import com.jieli.stream.dv.databinding.ActivityDvtPlaybackPlayerBinding
import com.kailong.dvt.R
import com.lxj.xpopup.XPopup
import com.fenvoza.zbasemodule.ext.checkAllStoragePermission
import com.fenvoza.zbasemodule.ext.checkDvrPermission
import com.fenvoza.zbasemodule.ext.checkStoragePermission
import com.fenvoza.zbasemodule.ext.click
import com.fenvoza.zbasemodule.ext.eventPostSticky
import com.fenvoza.zbasemodule.ext.gone
import com.fenvoza.zbasemodule.ext.invisible
import com.fenvoza.zbasemodule.ext.toast
import com.fenvoza.zbasemodule.ext.visible
import com.fenvoza.zbasemodule.utils.UIUtils
import java.io.File
import java.util.Formatter
import java.util.Locale
import kotlin.math.atan
import kotlin.math.floor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tv.danmaku.ijk.media.player.IjkMediaPlayer

class PlaybackPlayerActivity : DVTBaseVMActivity<YZVModel, ActivityDvtPlaybackPlayerBinding>() {

  /**
   * Message codes for mHandler; SEEK_FAIL_TIME is the delay in milliseconds after a seek before
   * handleSeekFail checks the result.
   */
  companion object {
    private const val MSG_PLAYER_STATE = 0x10
    private const val MSG_SEEK = 0x11
    private const val SEEK_FAIL_TIME = 3000L
  }

  /**
   * Index of the file to select first, taken from the intent binder.
   */
  private var filePos: Int = 0
  private var fileArray: MutableList<YZFileInfoBean>? = null
  private var mBaiduMap: BaiduMap? = null
  /**
   * Set only when onPause pauses the player, so onResume acts only after that.
   */
  private var isPaused: Boolean = false
  internal var nowFileInfo: YZFileInfoBean? = null
  internal var mAdapter: PlaybackItemAdapter? = null
  private var mFormatBuilder: StringBuilder? = null
  private var mFormatter: Formatter? = null
  /**
   * True while the user drags the seek bar, so setProgress leaves the thumb alone.
   */
  private var mDragging: Boolean = false
  /**
   * Set by the first show(); mShowProgress reschedules itself only while it is true.
   */
  private var mShowing: Boolean = false
  /**
   * Set by the completion listener and cleared whenever the player starts; it pins the seek bar to
   * max and the clock to the total time.
   */
  private var isCompletion: Boolean = false
  /**
   * False until the first initPlayer call, so the loading spinner is shown only from the second
   * load onward.
   */
  private var isFirstLoading = false
  /**
   * Reset to zero each time a stream becomes prepared.
   */
  internal var retryCount = 0
  /**
   * Names collected here are posted in a DeleteFileUpdateEvent from onDestroy when the list is not
   * empty.
   */
  internal val deleteArray = arrayListOf<String>()
  /**
   * Cleared after the offline-map notice is first shown, so the notice appears at most once per
   * activity.
   */
  private var isNoticeOfflineMap = true

  /**
   * GPS samples in file order; setProgress indexes them by whole seconds of playback, one sample
   * per second.
   */
  private val originalPoints: MutableList<SimpleGpsEntity> = ArrayList()
  private var mMapView: MapView? = null
  /**
   * Map coordinates built in step with originalPoints, so points[i] belongs to originalPoints[i].
   */
  var points: MutableList<LatLng> = ArrayList()
  private var mPolyline: Polyline? = null
  private val mGreenTexture = BitmapDescriptorFactory.fromAsset("Icon_road_green_arrow.png")
  private val mBitmapCar = BitmapDescriptorFactory.fromResource(R.mipmap.icon_car)
  private var mMoveMarker: Marker? = null
  private var mOffline: MKOfflineMap? = null
  /**
   * Pairs native_profileEnd in stopPlayer with native_profileBegin in initPlayer, so the end call
   * runs once per begin.
   */
  private var isIjkPlayerInitialized = false

  /**
   * Created with the activity, so the messages and posted runnables run on that thread. Returning
   * false lets the message fall through to the Handler's own handling.
   */
  private val mHandler = Handler {
    when (it.what) {
      MSG_PLAYER_STATE -> {
        show()
      }
      MSG_SEEK         -> {
        handleSeekFail()
      }
    }
    return@Handler false
  }

  /**
   * Dragging pauses playback and stops the refresh loop; releasing seeks, arms the seek timeout,
   * resumes playback and restarts the loop.
   */
  private val onSeekBarChangeListener = object : SeekBar.OnSeekBarChangeListener {
    override fun onStartTrackingTouch(bar: SeekBar) {
      Dbug.i(tag, "onStartTrackingTouch")
      pause()
      show()
      isCompletion = false
      mDragging = true
      mHandler.removeCallbacks(mShowProgress)
    }

    override fun onProgressChanged(
      bar: SeekBar, progress: Int, fromUser: Boolean
    ) {

    }

    override fun onStopTrackingTouch(bar: SeekBar) {
      Dbug.i(tag, "onStopTrackingTouch")
      // The bar counts whole seconds, so progress 75 seeks to 75000 ms.
      val newPosition = (bar.progress * 1000L).toInt()
      binding.videoPlayerMedia.seekTo(newPosition)
      // Cleared so that handleSeekFail can tell whether the seek-complete callback, or setProgress
      // seeing the player running, came in before the timeout.
      isSeekRight = false
      sendSeekMsg()
      play()
      mDragging = false
      setProgress()
      updatePausePlay()
      show()
      mHandler.post(mShowProgress)
    }
  }
  /**
   * Refreshes the progress every 500 ms; it stops rescheduling itself when the user drags, the
   * controls are not shown or the player stops, and show() posts it again.
   */
  private val mShowProgress: Runnable = object : Runnable {
    override fun run() {
      setProgress()
      if (!mDragging && mShowing && binding.videoPlayerMedia.isPlaying) {
        mHandler.postDelayed(this, 500)
      }
    }
  }
  internal val MAX_RETRY_COUNT = 5
  override fun createObserver() {

  }

  /**
   * fileArray must be filled before initRecycle, which dereferences it with !!; without the
   * "key_data" bundle that call throws.
   */
  override fun initWidgets() {
    ImmersionBar.with(this).statusBarView(binding.statusBar).statusBarDarkFont(true, 0.2f)
        .navigationBarColor(R.color.bg_white).init()
    initOfflineMap()
    val bundle = intent.getBundleExtra("key_data")
    bundle?.let {
      val pathList = bundle.getBinder("path_list") as YZFileInfoArrayBinder
      fileArray = pathList.data
      filePos = pathList.pos
    }
    // The Formatter writes into this builder, which stringForTime empties before each use.
    mFormatBuilder = StringBuilder()
    mFormatter = Formatter(mFormatBuilder, Locale.getDefault())
    initRecycle()
  }

  private fun initOfflineMap() {
    mOffline = MKOfflineMap()
    mOffline?.init(OfflineMapListener())
  }

  /**
   * The MapView is created lazily the first time a track is drawn, and it is added at index 0 so
   * it is drawn beneath the container's other children.
   */
  private fun initMap() {
    if (mBaiduMap == null) {
      mMapView = MapView(this)
      binding.fMapContainer?.addView(mMapView, 0)
      mBaiduMap = mMapView?.map
    }
  }

  /**
   * Clicking an item stops the current stream, makes that item the current file, starts its stream
   * and updates the titles; filePos is highlighted and scrolled into view at start.
   */
  private fun initRecycle() {
    val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
    linearLayoutManager.isAutoMeasureEnabled = true
    mAdapter = PlaybackItemAdapter(fileArray!!)
    mAdapter!!.setOnItemClickListener(object : OnItemClickListener {
      override fun onItemClick(position: Int) { //切换
        stopPlayer()
        nowFileInfo = mAdapter?.getItem(position)
        initPlayer(mAdapter?.getItem(position)?.name ?: "")
        updateTitle(position)
      }

      override fun onItemLongClick(position: Int) {

      }
    })

    binding.carousel.apply {
      setHasFixedSize(true)
      isNestedScrollingEnabled = false
      layoutManager = linearLayoutManager
      adapter = mAdapter
    }
    mAdapter!!.choosePosition = filePos
    linearLayoutManager.scrollToPosition(filePos)
  }

  /**
   * Shows the file name after the last slash plus its position; for "a/b/c.mp4" at pst 2 of 10
   * items the title reads "c.mp4(3/10)".
   */
  private fun updateTitle(pst: Int) {
    nowFileInfo?.let {
      binding.playbackTopBar.txtTitle.text =
        it.name.substringAfterLast("/") + "(${pst + 1}/${mAdapter?.data?.size ?: 0})"
      binding.txtVideoTitle.text =
        it.name.substringAfterLast("/") + "(${pst + 1}/${mAdapter?.data?.size ?: 0})"

    }
  }


  /**
   * Removing the pending message restarts the timeout, so only the latest seek is checked.
   */
  private fun sendSeekMsg() {
    mHandler.removeMessages(MSG_SEEK)
    mHandler.sendEmptyMessageDelayed(MSG_SEEK, SEEK_FAIL_TIME)
  }

  /**
   * When no seek completion was seen and the player is not running, the stream is rebuilt and
   * sought back to the position read before stopping.
   */
  private fun handleSeekFail() {
    Dbug.w(tag, "onSeekComplete 5S...handleSeekFail")
    lifecycleScope.launch {
      if (!isSeekRight) {
        if (!binding.videoPlayerMedia.isPlaying) {
          val pst = binding.videoPlayerMedia.currentPosition
          stopPlayer()
          initPlayer(nowFileInfo?.name.toString(), pst)
          Dbug.w(tag, "onSeekComplete 5S...重新播放")
        }
      }
    }
  }

  override fun initEvents() {
    // 地图容器点击事件
    binding.mapClose.click {
      binding.fMapContainer.invisible()
      binding.flMapOpen.visible()
    }
    binding.flMapOpen.click {
      binding.fMapContainer.visible()
      binding.flMapOpen.gone()
    }
    // playOrPause already toggles; the extra delayed message refreshes the controls about 100 ms
    // later, after the player state has changed.
    binding.btnPlayPause.setOnClickListener { playOrPause()
      mHandler.removeMessages(MSG_PLAYER_STATE)
      mHandler.sendEmptyMessageDelayed(MSG_PLAYER_STATE, 100) }
    binding.playbackTopBar.ivLeft.click { finish() }
    binding.sbSeekBar.setOnSeekBarChangeListener(onSeekBarChangeListener)
    binding.txtCrop.click {
      checkAllStoragePermission(VideoCropCallback(this))
    }
    binding.txtDel.click {
      // Deletion needs a current file; the confirmation popup hands the file to
      // DeleteItemListenerConfig.
      nowFileInfo?.let { fileInfo ->
        XPopup.Builder(this).isViewMode(true).asCustom(
            NoticeCenterPop(
                this, UIUtils.getString(R.string.dialog_tips),
                UIUtils.getString(R.string.are_you_delete)
            ).apply {
              listener(DeleteItemListenerConfig(this@PlaybackPlayerActivity, this, fileInfo))
            }
        ).show()
      }
    }
    binding.btnScreen.click {
      // Orientation decides the toggle: portrait enters full screen, landscape leaves it.
      if (isPortrait()) enterFullScreen() else quitFullScreen()
    }
    binding.ivVideoLeft.click {
      quitFullScreen()
    }
    binding.txtDownBtn.click {
      checkStoragePermission(DownloadFileCallback(this))
    }
  }

  /**
   * A file whose downloadProgress is 100 only produces a toast. Otherwise the single current file
   * is saved through FileDataCache, and the value it returns is passed under "path_list"; request
   * code 1 is matched in onActivityResult.
   */
  internal fun downloadFile() {
    nowFileInfo?.let {
      if (it.downloadProgress != 100) {
        startActivityForResult(
            Intent(this, YZDownloadActivity::class.java).also {
              it.putExtra(
                  "key_data", Bundle().apply {
                putString(
                    "path_list", FileDataCache.saveDataToFile(
                    this@PlaybackPlayerActivity, mutableListOf(nowFileInfo!!),
                    "download_file.json"
                )
                )
              })
            },
            1
        )
      } else {
        toast(UIUtils.getString(R.string.video_downloaded_tips))
      }
    }
  }


  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Each returned file name is used to update the matching carousel item.
    if (requestCode == 1 && resultCode == RESULT_OK) {
      val downloadedFileName = data?.getStringArrayExtra("downloadedFileNames")
      downloadedFileName?.forEach {
        mAdapter?.updateItemByName(it)
      }
    }
  }


  /**
   * Playback is paused while VideoCropSaveTask writes a frame to the snapshot directory under a
   * new photo name.
   */
  internal fun videoCrop() {
    showLoading()
    pause()
    lifecycleScope.launch {
      nowFileInfo?.let {
        val photoName = AppUtils.getLocalPhotoName()
        val saveUrl = AppUtils.getSnapDir() + File.separator + photoName
        Dbug.w(tag, "tryToDownload: saveUrl=$saveUrl")
        // The frame is saved on the IO dispatcher, and the loading view is hidden back on the
        // main thread.
        withContext(Dispatchers.IO) {
          VideoCropSaveTask(this@PlaybackPlayerActivity, saveUrl).execute()
        }
      }
      // Also hidden when no file is chosen or the player has no frame to save.
      dismissLoading()
    }
  }


  /**
   * playOrPause starts the player here because it is not playing after onPause paused it.
   */
  override fun onResume() {
    super.onResume()
    if (isPaused) {
      isPaused = false
      playOrPause()
    }
    mMapView?.onResume()
  }

  override fun onPause() {
    super.onPause()
    if (!isPaused) {
      isPaused = true
      pause()
    }
    mMapView?.onPause()
  }

  /**
   * Deleted names are posted before teardown. The player is released before the handler is
   * cleared, the marker and route bitmaps are recycled, and the map is destroyed last.
   */
  override fun onDestroy() {
    if (deleteArray.isNotEmpty()) eventPostSticky(
        DeleteFileUpdateEvent(deleteArray, 65552)
    )
    super.onDestroy()
    stopPlayer()
    mHandler.removeCallbacksAndMessages(null)
    mBitmapCar.recycle()
    mGreenTexture.recycle()
    mBaiduMap?.clear()
    mMapView?.onDestroy()
  }

  /**
   * pst is a start position in ms, applied with seekTo after start. Any supportRtsp value except
   * "0", including no current device, selects the RTSP realtime address and realtime mode; "0"
   * selects the playback address with accurate seek.
   */
  internal fun initPlayer(videoPath: String, pst: Int = 0) {
    Dbug.i(tag, "initPlayer:$videoPath")
    if (isFirstLoading) {
      binding.rtsLoading.visible()
      binding.txtNotice.gone()
    }
    binding.txtNotice.gone()
    isFirstLoading = true
    val uri = if (DeviceManager.currentDevice()?.supportRtsp != "0") Uri.parse(
        YZConstant.RTSP_REALTIME_ADDRESS + videoPath
    )
    else Uri.parse(YZConstant.PLAYBACK_PRE_ADDRESS + videoPath)
    // The native libraries are loaded and profiling begun before the URI is set, and the flag
    // records that stopPlayer must end profiling.
    IjkMediaPlayer.loadLibrariesOnce(null)
    IjkMediaPlayer.native_profileBegin("libijkplayer.so")
    isIjkPlayerInitialized = true
    binding.videoPlayerMedia.setUseTextureView(true)
    if (DeviceManager.currentDevice()?.supportRtsp != "0") binding.videoPlayerMedia.setRealtime(
        true
    ) else binding.videoPlayerMedia.setAccurateSeek(true)
    binding.videoPlayerMedia.setVideoURI(uri)

    playOrPause()
    if (pst != 0) {
      binding.videoPlayerMedia.seekTo(pst)
    }
    binding.videoPlayerMedia.setOnSeekCompleteListener {
      Dbug.w(tag, "onSeekComplete...")
      isSeekRight = true
    }
    // Once prepared, the seek bar is sized and the spinner hidden. GPS is fetched only when
    // supportGps is neither "0" nor "1", which also holds when there is no current device.
    binding.videoPlayerMedia.setOnPreparedListener {
      Dbug.i(tag, "onPrepared...")
      show()
      retryCount = 0
      updatePlayerUiState(videoPath)
      binding.rtsLoading.gone()
      if (DeviceManager.currentDevice()?.supportGps != "0" && DeviceManager.currentDevice()?.supportGps != "1")
        getGpsInfo(videoPath, binding.videoPlayerMedia.duration)
    }
    binding.videoPlayerMedia.setOnCompletionListener {
      Dbug.i(tag, "onCompletion...")
      isCompletion = true
    }

    // An error whose extra is -10000 is left unhandled by this listener; any other error starts
    // retryPlayer in a coroutine and is reported as handled.
    binding.videoPlayerMedia.setOnErrorListener { _, _, extra ->
      if (extra == -10000) {
          return@setOnErrorListener false
      }
      Dbug.i(tag, "playbackplayer" + getString(R.string.player_not_support_media))
      lifecycleScope.launch {
        // 出错后重试播放，超过次数则显示提示
        retryPlayer()
      }
      return@setOnErrorListener true
    }
  }

  /**
   * Moves the carousel highlight to the entry after the current file when one exists; a file not
   * in the list leaves it unchanged.
   */
  private fun playNext() {
    nowFileInfo?.let {
      var pst = fileArray?.indexOf(it) ?: 0
      if (-1 != pst) {
        pst++
        if (pst < (fileArray?.size ?: 0)) {
          mAdapter?.choosePosition = pst
        }
      }
    }
  }

  internal fun stopPlayer() {
    binding.videoPlayerMedia.stopPlayback()
    binding.videoPlayerMedia.release(true)
    if (isIjkPlayerInitialized)
      IjkMediaPlayer.native_profileEnd()
    isIjkPlayerInitialized = false
  }

  /**
   * The seek bar counts seconds, so a duration of 125400 ms gives max 125.
   */
  private fun updatePlayerUiState(videoPath: String) {
    if (videoPath.isNotEmpty()) {
      binding.btnPlayPause.setImageResource(R.drawable.drawable_btn_pause)
      binding.videoPlayerMedia.requestFocus()
      binding.sbSeekBar.max = binding.videoPlayerMedia.duration / 1000
      binding.sbSeekBar.progress = 0
      binding.tvCurrentTime.text = getString(R.string.default_time_format)
    }
  }

  /**
   * downloadGpsInfo runs on the IO dispatcher, and the coroutine is tied to the activity
   * lifecycle.
   */
  private fun getGpsInfo(videoPath: String, duration: Int) {
    lifecycleScope.launch {
      withContext(Dispatchers.IO) {
        downloadGpsInfo(duration, videoPath)
      }
    }
  }

  /**
   * Fewer than two samples hide the map and the speed panel. If no offline map is fully downloaded
   * (ratio 100), playback pauses, a one-time notice is shown and HandleGpsCallback takes over.
   * Otherwise, after location permission, the route is drawn centered on the first point at zoom
   * 17.
   */
  internal fun handleGps(file: File) {
    val gpsList = FileReaderUtil.readGpsInfoArray(file)
    Dlog.e("gpsInfo", gpsList.toString())
    if (gpsList.isNullOrEmpty() || gpsList.size <= 1) {
      binding.fMapContainer.invisible()
      binding.flSpeed.invisible()
      return
    } else {
      var item = mOffline?.allUpdateInfo?.filter { it.ratio == 100 }
      if (item.isNullOrEmpty() && isNoticeOfflineMap) {
        pause()
        isNoticeOfflineMap = false
        XPopup.Builder(this).isViewMode(true).asCustom(
            NoticeCenterPop(
                this, UIUtils.getString(R.string.dialog_tips),
                UIUtils.getString(R.string.offline_map_not_download_tips), false,
                UIUtils.getString(R.string.pop_button_i_know)
            ).apply {
              listener {
                item(HandleGpsCallback(this@PlaybackPlayerActivity))
              }
            }
        ).show()
        return
      }
    }
    checkDvrPermission(
        arrayOf(
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"
        )
    ) {
      binding.fMapContainer.visible()
      binding.flMapOpen.gone()
      binding.flSpeed.visible()
      points.clear()
      originalPoints.clear()
      gpsList.forEach {
        originalPoints.add(it)
        points.add(LatLng(it.latitude, it.longitude))
      }
      initMap()
      mBaiduMap?.clear()
      val builder = MapStatus.Builder()
      builder.target(LatLng(points[0].latitude, points[0].longitude)).zoom(17.0f)
      mBaiduMap?.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))
      val mOption: PolylineOptions =
        PolylineOptions().points(points).width(20).customTexture(mGreenTexture)

      mOption.dottedLine(true)
      // The polyline must exist before the marker, because getAngle(0) reads its points to aim the
      // car toward the second sample.
      mPolyline = mBaiduMap?.addOverlay(mOption) as Polyline
      val markerOptions: MarkerOptions =
        MarkerOptions().flat(true).anchor(0.5f, 0.5f).icon(mBitmapCar)
            .position(points[0]).rotate(getAngle(0).toFloat())
      mMoveMarker = mBaiduMap?.addOverlay(markerOptions) as Marker
    }
  }

  /**
   * Only while the map is shown: the marker is placed at the start point, turned toward the end
   * point, then moved to the end point.
   */
  private fun updateMarker(startLng: LatLng, endLng: LatLng) {
    if (binding.fMapContainer.visibility == View.VISIBLE) {
      mMoveMarker?.setPosition(startLng)
      mMoveMarker?.rotate = getAngle(startLng, endLng).toFloat()
      mMoveMarker?.setPositionWithInfoWindow(endLng)
    }

  }

  private val isPlaying: Boolean
    get() = binding.videoPlayerMedia.isPlaying

  /**
   * Toggles the player, then schedules a controls refresh in 100 ms, cancelling any refresh still
   * pending.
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
   * Unlike playOrPause, this never pauses a running player.
   */
  internal fun play() {

    if (!isPlaying) {
      binding.videoPlayerMedia.start()
      isCompletion = false
    }
    mHandler.removeMessages(MSG_PLAYER_STATE)
    mHandler.sendEmptyMessageDelayed(MSG_PLAYER_STATE, 100)
  }

  private fun pause() {
    if (isPlaying) binding.videoPlayerMedia.pause()
    mHandler.removeMessages(MSG_PLAYER_STATE)
    mHandler.sendEmptyMessageDelayed(MSG_PLAYER_STATE, 100)

  }

  /**
   * The first call also sets the progress and focuses the play button; every call updates the icon
   * and posts the refresh loop.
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
   * Example: at 12700 ms the bar shows 12, the gauge shows originalPoints[12].speed and the marker
   * moves from points[12] toward points[13]; the last sample uses the same point twice. When
   * duration is 0, only the time labels change.
   */
  private fun setProgress() {
    if (mDragging) return
    var position = binding.videoPlayerMedia.currentPosition
    val duration = binding.videoPlayerMedia.duration
    if (position > duration) position = duration
    if (duration > 0) {
      // A running player means any pending seek has taken effect, so handleSeekFail will not
      // rebuild it.
      if (binding.videoPlayerMedia.isPlaying) isSeekRight = true
      val pst = floor((position / 1000f).toDouble()).toInt()
      if (isCompletion) binding.sbSeekBar.progress = binding.sbSeekBar.max
      else binding.sbSeekBar.progress = pst

      if (originalPoints.isNotEmpty() && pst < originalPoints.size) {
        binding.arcProgress.setProgress(originalPoints[pst].speed.toFloat())
        if (pst == originalPoints.size - 1) {
          updateMarker(points[pst], points[pst])

        } else {
          updateMarker(points[pst], points[pst + 1])

        }

      }
    }
    binding.tvTotalTime.text = stringForTime(duration)
    // At the end, or after completion, the clock shows the total time, the icon switches to play
    // and the carousel highlight moves to the next file.
    if (position < duration && !isCompletion) {
      binding.tvCurrentTime.text = stringForTime(position)
    } else {
      binding.tvCurrentTime.text = stringForTime(duration)
      binding.btnPlayPause.setImageResource(R.drawable.drawable_btn_play)
      if (position > 0) { //播放下一个
        playNext()
      }
    }
  }

  /**
   * Set by the seek-complete listener or by setProgress while playing; cleared when a drag ends.
   */
  private var isSeekRight: Boolean = false
  private fun updatePausePlay() {
    if (binding.videoPlayerMedia.isPlaying) binding.btnPlayPause.setImageResource(R.drawable.drawable_btn_pause)
    else binding.btnPlayPause.setImageResource(R.drawable.drawable_btn_play)
  }


  /**
   * The builder is emptied first because the Formatter appends to it. 3725000 ms gives "1:02:05",
   * and 125000 ms gives "02:05".
   */
  private fun stringForTime(timeMs: Int): String {
    val totalSeconds = timeMs / 1000
    val seconds = totalSeconds % 60
    val minutes = totalSeconds / 60 % 60
    val hours = totalSeconds / 3600
    mFormatBuilder!!.setLength(0)
    return if (hours > 0) mFormatter!!.format("%d:%02d:%02d", hours, minutes, seconds)
        .toString() else mFormatter!!.format("%02d:%02d", minutes, seconds).toString()
  }


  /**
   * In landscape, Back returns to portrait instead of closing the screen.
   */
  override fun onBackPressed() {
    if (!isPortrait()) {
      quitFullScreen()
      return
    }
    super.onBackPressed()
  }

  /**
   * Landscape shows the video control bar and hides the info panel, top bar and system bars.
   */
  private fun enterFullScreen() {
    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    binding.rlInfo.gone()
    binding.rlVideoBar.visible()
    binding.playbackTopBar.lTop.gone()
    binding.statusBar.gone()
    ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).init()
  }

  private fun quitFullScreen() {
    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    binding.rlInfo.visible()
    binding.rlVideoBar.gone()
    binding.playbackTopBar.lTop.visible()
    binding.statusBar.visible()
    ImmersionBar.with(this).statusBarView(binding.statusBar).statusBarDarkFont(true, 0.2f)
        .hideBar(BarHide.FLAG_SHOW_BAR).navigationBarColor(R.color.bg_white).init()
  }

  /**
   * 根据点获取图标转的角度
   */
  private fun getAngle(startIndex: Int): Double {
    // Returns -1 when the index has no following point.
    if (startIndex + 1 >= mPolyline!!.points.size) {
      return -1.0
    }
    val startPoint: LatLng = mPolyline!!.points[startIndex]
    val endPoint: LatLng = mPolyline!!.points[startIndex + 1]
    return getAngle(startPoint, endPoint)
  }

  /**
   * 根据两点算取图标转的角度
   */
  private fun getAngle(fromPoint: LatLng, toPoint: LatLng): Double {
    val slope: Double = getSlope(fromPoint, toPoint)
    if (slope == Double.MAX_VALUE) {
      return if (toPoint.latitude > fromPoint.latitude) 0.0 else 180.0
    }
    if (slope == 0.0) {
      return if (toPoint.longitude > fromPoint.longitude) -90.0 else 90.0
    }
    // Adds 180 for the opposite direction on the same line: from (0,0) to (-1,-1) the slope is
    // still 1, so the result is 45 + 180 - 90 = 135.
    val deltAngle = if ((toPoint.latitude - fromPoint.latitude) * slope < 0) {
      180f
    } else {
      0f
    }
    val i = 180 * (atan(slope) / Math.PI) + deltAngle - 90
    return i
  }

  /**
   * 算取斜率
   */
  private fun getSlope(fromPoint: LatLng, toPoint: LatLng): Double { // 判断是否斜率不存在的情况
    // Equal longitudes would divide by zero, so Double.MAX_VALUE marks the vertical case for
    // getAngle.
    return if (toPoint.longitude == fromPoint.longitude) {
      Double.MAX_VALUE
    } else (toPoint.latitude - fromPoint.latitude) / (toPoint.longitude - fromPoint.longitude)
  }
}
