/*
 * Plays videos stored on a connected camera device and lets the user browse them in a carousel,
 * delete them, download them or save a frame as a photo. The launching intent supplies the file
 * list and start index; initRecycle hands them to the carousel adapter, and a tap stops the
 * current player, builds the stream URL from the client address and path, and starts the video
 * view. Progress UI is driven by MSG_PLAYER_STATE, which calls show(); show() posts mShowProgress,
 * which reruns every 500 ms while playing. The seek bar counts whole seconds while the player
 * counts milliseconds, and mDragging pauses refreshes while the user scrubs. Deletions the device
 * confirms are gathered in deleteArray and posted as a sticky event on destroy.
 */
package com.lanrelix.dvt.module.playback

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Handler.Callback
import android.text.TextUtils
import android.widget.SeekBar
import android.widget.SeekBar.OnSeekBarChangeListener
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.baidu.mapapi.model.LatLng
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.lanrelix.dvt.base.DVTBaseActivity
import com.lanrelix.dvt.entity.BigFileInfoArrayBinder
import com.lanrelix.dvt.entity.DeleteFileUpdateEvent
import com.lanrelix.dvt.entity.LocalFileUpdateEvent
import com.lanrelix.dvt.jieli.baidu.utils.BitmapUtil
import com.lanrelix.dvt.jieli.baidu.utils.MapUtil
import com.lanrelix.dvt.jieli.bean.FileInfo
import com.lanrelix.dvt.jieli.device.thumb.OnRequestListener
import com.lanrelix.dvt.jieli.interfaces.OnItemClickListener
import com.lanrelix.dvt.jieli.tool.ClientManager
import com.lanrelix.dvt.jieli.ui.base.BaseActivity
import com.lanrelix.dvt.jieli.util.AppUtils
import com.lanrelix.dvt.jieli.util.Dbug
import com.lanrelix.dvt.jieli.util.DeviceThumbHelper
import com.lanrelix.dvt.jieli.util.MediaFileHelper
import com.lanrelix.dvt.jieli.util.VideoUtil
import com.lanrelix.dvt.module.download.JLDownloadActivity
import com.lanrelix.dvt.module.download.viewmodel.FileDataCache
import com.lanrelix.dvt.module.album.adapter.LocalVideoItemAdapter as PlaybackVideoAdapter
import com.lanrelix.dvt.widget.pop.NoticeCenterPop
import com.jieli.lib.dv.control.connect.response.SendResponse
import com.jieli.stream.dv.databinding.ActivityDvtPlaybackPlayerBinding
import com.kailong.dvt.R
import com.lxj.xpopup.XPopup
import com.fenvoza.zbasemodule.ext.checkAllStoragePermission
import com.fenvoza.zbasemodule.ext.checkStoragePermission
import com.fenvoza.zbasemodule.ext.click
import com.fenvoza.zbasemodule.ext.eventPost
import com.fenvoza.zbasemodule.ext.eventPostSticky
import com.fenvoza.zbasemodule.ext.gone
import com.fenvoza.zbasemodule.ext.toast
import com.fenvoza.zbasemodule.ext.visible
import com.fenvoza.zbasemodule.utils.LogUtils
import com.fenvoza.zbasemodule.utils.UIUtils
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.Formatter
import java.util.Locale
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.mom.imageloader.core.ImageLoader
import tv.danmaku.ijk.media.player.IjkMediaPlayer

/**
 * Views come from the generated ActivityDvtPlaybackPlayerBinding; the player, seek bar, carousel
 * and both title views used below all live in it.
 */
class DvtPlaybackPlayerActivity : DVTBaseActivity<ActivityDvtPlaybackPlayerBinding>() {
    companion object {
        /**
         * Every send of this message is preceded by removeMessages, so at most one delayed refresh
         * is queued at a time.
         */
        private const val MSG_PLAYER_STATE: Int = 0x10
    }

    private var isCompletion = false //播放是否完成
    private var isFirstLoading = false //是否已加载过，首次加载不显示loading
    private var isPaused = false //是否暂停
    private var isIjkPlayerInitialized = false //是否已调用 native_profileBegin，stopPlayer 时据此决定是否调用 native_profileEnd
    /**
     * Read from the device settings in initWidgets and only logged in this class.
     */
    private var mCameraType: Int = 0
    /**
     * Null when the intent carries no "key_data" bundle; otherwise thumbnails are written into its
     * entries and playNext looks up indexes in it.
     */
    private var fileArray: List<FileInfo>? = null
    /**
     * Assigned only by a carousel tap, so delete, download and frame grab do nothing until the
     * user has picked an item.
     */
    private var nowFileInfo: FileInfo? = null
    private var filePos = 0
    var mAdapter: PlaybackVideoAdapter?=null
    /**
     * mFormatter writes into mFormatBuilder; stringForTime resets the builder before each format
     * so results never pile up.
     */
    private lateinit var mFormatBuilder: StringBuilder
    private lateinit var mFormatter: Formatter
    /**
     * 手势是否在拖动进度条
     */
    private var mDragging = false
    /**
     * Set once in show() and never cleared here, so later show() calls skip the first-time
     * progress and focus step; mShowProgress also keeps looping only while it is true.
     */
    private var mShowing = false

    override fun initWidgets() {
        ImmersionBar.with(this).statusBarView(binding.statusBar).statusBarDarkFont(true, 0.2F).navigationBarColor(R.color.bg_white).init()
        mCameraType = BaseActivity.mApplication.getDeviceSettingInfo().cameraType
        Dbug.w(tag, "requestFileMsgText: mCameraType=$mCameraType")

        // A missing "path_list" binder, or one of another type, makes the cast throw instead of
        // leaving fileArray null.
        intent.getBundleExtra("key_data")?.let {
            val binder = it.getBinder("path_list") as BigFileInfoArrayBinder
            fileArray = binder.data
            filePos  = binder.pos
        }

        // Created before initRecycle so any later setProgress call already has a formatter for
        // stringForTime.
        mFormatBuilder = StringBuilder()
        mFormatter = Formatter(mFormatBuilder, Locale.getDefault())

        initRecycle()
    }

    private fun initRecycle() {
        var mLayoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        mLayoutManager.isAutoMeasureEnabled = true
        mAdapter = PlaybackVideoAdapter(this)
        mAdapter?.setLocal(false)
        mAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(position: Int) {
                // The old player is stopped first so its native profile is ended before initPlayer
                // begins a new one and sets a new URI.
                stopPlayer()
                nowFileInfo = mAdapter?.getItem(position)
                initPlayer(mAdapter?.getItem(position)?.path)
                // The title uses the tapped adapter position, so it counts from 1 over the
                // adapter's current size.
                updateTitle(position)
            }
            override fun onItemLongClick(position: Int) {}
        })
        binding.carousel.setHasFixedSize(true)
        binding.carousel.isNestedScrollingEnabled = false
        binding.carousel.layoutManager = mLayoutManager
        binding.carousel.adapter = mAdapter
        mAdapter?.addData(fileArray)
        // Selection is set after the data is added, then the list scrolls so the chosen entry is
        // on screen before thumbnails start loading.
        mAdapter?.setChoosePosition(filePos)
        mLayoutManager.scrollToPosition(filePos)
        loadThumbs()
    }

    private fun loadThumbs() {
        // Builds a queue of video entries whose cover key is not yet in the ImageLoader cache and
        // requests them one by one on an IO coroutine; cached entries and photos are never
        // requested.
        if (fileArray == null) return

        val videoList = mutableListOf<FileInfo>()
        fileArray?.forEach {
            val isCached = ImageLoader.getInstance().isCached(it.generateKey())
            if (!isCached && it.isVideo) {
                videoList.add(it)
            }
        }

        // For example, 5 files made of 2 photos and 3 already cached videos leave the queue empty,
        // so only the log line runs.
        if(videoList.size <= 0) {
            LogUtils.e("loadThumbs: no any videos")
            return
        }
        GlobalScope.launch(Dispatchers.IO) {
            videoList.forEach { file ->
                delay(300) // 每个请求间隔0.3s
                try {
                    DeviceThumbHelper.getInstance().requestVideoCoverThumb(file, object : OnRequestListener<FileInfo> {
                        override fun onCompleted(fileInfo: FileInfo?, jpeg: ByteArray?) {
                            if (null != fileInfo && jpeg != null) {
                                updateThumbnail(fileInfo, jpeg)
                            }
                        }

                        override fun onFailure(s: String) {
                            LogUtils.e("tryToRequestVideoThumb: onFailure!!! $s")
                            // A failed request is retried once; retryLoadThumb only logs a second
                            // failure, so each file gets at most two requests.
                            retryLoadThumb(file)
                        }

                        override fun onStart() {}
                    })
                } catch (e: Throwable) {
                }

            }
        }
    }

    /**
     * Matches the entry by indexOf on fileArray, stores the JPEG bytes on it and refreshes the
     * adapter row at that same index; an unknown file or a null list gives -1 and nothing changes.
     */
    fun updateThumbnail(fileInfo: FileInfo, jpeg: ByteArray) {
        val index = fileArray?.indexOf(fileInfo)?:-1
        if (-1 != index) {
            fileArray?.get(index)?.thumbnail = jpeg
            Dbug.w("----updateThumbnail",index.toString()+"--"+fileInfo.name)
            mAdapter?.notifyItemChanged(index)
        }
    }

    fun retryLoadThumb(fileInfo: FileInfo) {
        DeviceThumbHelper.getInstance().requestVideoCoverThumb(fileInfo, object : OnRequestListener<FileInfo> {
            override fun onCompleted(fileInfo: FileInfo?, jpeg: ByteArray?) {
                if (null != fileInfo && jpeg != null) {
                    updateThumbnail(fileInfo, jpeg)
                }
            }

            override fun onFailure(s: String) {
                LogUtils.e("tryToRequestVideoThumb: onFailure!!! $s")
            }

            override fun onStart() {}
        })
    }

    /**
     * Shows the part of the name after the last "/" with a 1-based count, e.g. name "/DCIM/a.mov",
     * pst 2 and 7 items give "a.mov(3/7)"; both title views get it so portrait and full screen
     * match.
     */
    private fun updateTitle(pst: Int) {
        if (nowFileInfo != null) {
            binding.playbackTopBar.txtTitle.text =
                "${nowFileInfo!!.name.substringAfterLast("/")}(${pst + 1}/${mAdapter?.dataList?.size ?: 0})"
            binding.txtVideoTitle.text =
                "${nowFileInfo!!.name.substringAfterLast("/")}(${pst + 1}/${mAdapter?.dataList?.size ?: 0})"
        }
    }

    override fun initEvents() {
        binding.btnPlayPause.setOnClickListener {
            playOrPause()
            // The refresh is sent 100 ms later so the icon and progress reflect the state the
            // player has just entered.
            mHandler.removeMessages(MSG_PLAYER_STATE)
            mHandler.sendEmptyMessageDelayed(MSG_PLAYER_STATE, 100)
        }
        binding.playbackTopBar.ivLeft.click {
            finish()
        }
        binding.sbSeekBar.setOnSeekBarChangeListener(onSeekBarChangeListener)
        binding.txtCrop.click {
            this.checkAllStoragePermission {
                videoCrop()
            }
        }
        binding.txtDel.click {
            nowFileInfo?.let { fileItem ->
                XPopup.Builder(this).isViewMode(true).asCustom(
                    NoticeCenterPop(
                        this,
                        UIUtils.getString(R.string.dialog_tips),
                        UIUtils.getString(R.string.are_you_delete)
                    ).apply {
                        listener {
                            item {
                                lifecycleScope.launch {
                                    // The index is looked up again when the dialog is confirmed;
                                    // -1 means this entry is already gone, so a repeated confirm
                                    // does nothing.
                                    var position = mAdapter?.getDataList()?.indexOf(fileItem) ?: -1
                                    if (-1 == position) { //has deleted
                                        return@launch
                                    }
                                    val filePath = File(fileItem.path)
                                    if (filePath.exists()) {
                                        filePath.delete()
                                    }
                                    mAdapter?.remove(position)
                                    // Selection moves to the previous entry, e.g. deleting index 3
                                    // selects 2, while deleting index 0 keeps 0 and finishes the
                                    // screen once the list is empty.
                                    if (position > 0) {
                                        mAdapter?.setChoosePosition(position-1)
                                    } else {
                                        mAdapter?.setChoosePosition(0)
                                        if (mAdapter?.dataList.isNullOrEmpty()){ //空了关闭activity
                                            finish()
                                        }
                                    }
                                    // The device delete runs after the local removal; only a
                                    // response of 1 records the file's name for the sticky event.
                                    val response = deleteFiles(arrayListOf(fileItem.path))
                                    if (response == 1) {
                                        deleteArray.add(fileItem.name)
                                    }
                                }
                            }
                        }
                    }
                ).show()
            }
        }
        binding.btnScreen.click {//切换全屏
            // isPortrait decides the direction, so the same button both enters and leaves full
            // screen.
            if (isPortrait()){
                enterFullScreen()
            }else{
                quitFullScreen()
            }
        }
        binding.ivVideoLeft.click {//竖屏
            quitFullScreen()
        }
        binding.txtDownBtn.click {
            this.checkStoragePermission {
                downloadFile()
            }
        }
    }

    /**
     * Holds names, not paths, of files the device reported as deleted; onDestroy posts them once
     * if any exist.
     */
    var deleteArray = ArrayList<String>()

    /**
     * Turns the client's callback into a suspend call on the IO dispatcher that returns the
     * integer handed to SendResponse; if the coroutine is cancelled first, a later response is
     * dropped by the cancelled continuation.
     */
    suspend fun deleteFiles(filepaths: List<String>): Int{
        return withContext(Dispatchers.IO) {
            suspendCancellableCoroutine { continuation ->
                ClientManager.getClient().tryToDeleteFile(filepaths, SendResponse { integer ->
                    continuation.resume(integer)
                })
                continuation.invokeOnCancellation {
                }
            }
        }
    }

    /**
     * 下载
     */
    fun downloadFile() {
        // Only a file whose downloadProgress is not 100 goes to JLDownloadActivity; the single
        // entry is saved to JSON through FileDataCache and just the returned name travels in the
        // bundle, under request code 1.
        nowFileInfo?.let {
            if (nowFileInfo?.downloadProgress!=100) {
                val intent = Intent(this, JLDownloadActivity::class.java)
                val bundle = Bundle()
                val filename = FileDataCache.saveDataToFile(this, mutableListOf(it), "download_file.json")
                bundle.putString("path_list", filename)
                intent.putExtra("key_data", bundle)
                startActivityForResult(intent,1)
            }else{
                toast(UIUtils.getString(R.string.video_downloaded_tips))
            }

        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For request 1 with RESULT_OK, each returned file name updates the matching adapter
        // item's progress.
        if (requestCode == 1&& resultCode == RESULT_OK){
            val downloadedFileNames = data?.getStringArrayExtra("downloadedFileNames")
            downloadedFileNames?.toList()?.forEach { fileName ->
                mAdapter?.updateItemProgressByName(fileName)
            }
        }
    }

    fun videoCrop() {
        // Playback is paused first so the saved frame matches the picture left on screen.
        pauseVideo()
        val localPhotoName = AppUtils.getLocalPhotoName()
        val saveUrl: String = AppUtils.getSnapDir() + File.separator + localPhotoName
        Dbug.w(tag, "tryToDownload: saveUrl=$saveUrl")
        val file = File(saveUrl)
        nowFileInfo?.let {
            var url = AppUtils.formatUrl(
                ClientManager.getClient().address,
                8080,
                it.path)
            // Player position is in milliseconds, so 12,345 ms becomes 12,345,000 before the frame
            // request.
            var position = binding.videoPlayerMedia.currentPosition
            // The frame is taken from the device stream URL at the shown position, in microseconds.
            val framePictures = VideoUtil.getFramePictures(url, position * 1000L)
            // A null frame saves nothing and shows no message; on success the toast, media-store
            // insert and LocalFileUpdateEvent all follow the write.
            if (framePictures != null) {
                saveBitmapToFile(file.absolutePath, framePictures) {
                    toast(UIUtils.getString(R.string.crop_success_notice))
                    MediaFileHelper.insertPhotoToMediaStore(this, file.absolutePath, framePictures)
                    eventPost(LocalFileUpdateEvent())
                }
            }
        }
    }

    /**
     * Writes the bitmap as JPEG at quality 80; successAction runs only after the stream is flushed
     * and closed, and an empty path, a null bitmap or an I/O exception skips it.
     */
    private fun saveBitmapToFile(filePath: String?, bitmap: Bitmap?, successAction: (File) -> Unit) {
        if (!TextUtils.isEmpty(filePath) && bitmap != null) {
            try {
                val file = File(filePath)
                file.createNewFile()
                val fileOutputStream = FileOutputStream(file)
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream)
                fileOutputStream.flush()
                fileOutputStream.close()
                successAction.invoke(file)
            } catch (e: FileNotFoundException) {
                LogUtils.e("saveBitmapToFile 保存失败")
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    private val trackPoints = mutableListOf<LatLng>()
    private var mapUtil: MapUtil? = null


    override fun onResume() {
        super.onResume()
        // isPaused pairs these callbacks: onPause sets it, so the next onResume calls playOrPause
        // once, which starts the now stopped player.
        if (isPaused) {
            isPaused = false
            playOrPause()
        }
        mapUtil?.onResume()
    }

    override fun onPause() {
        super.onPause()
        if (!isPaused) {
            isPaused = true
            pauseVideo()
        }
        mapUtil?.onPause()
    }

    override fun onStop() {
        super.onStop()
        mapUtil?.apply {
            clear()
            BitmapUtil.clear()
        }
        trackPoints.clear()
    }

    override fun onDestroy() {
        // Posted sticky so a screen subscribing later still receives the names; the number is
        // passed as it stands.
        if (deleteArray.isNotEmpty()) {
            eventPostSticky(DeleteFileUpdateEvent(deleteArray, 65552))
        }
        super.onDestroy()
        // Runs after super so the native profile is ended and the view released even while the
        // activity is tearing down.
        stopPlayer()
    }

    private fun initPlayer(videoPath: String?) {
        Dbug.i(tag, "initPlayer:$videoPath")
        // An empty or null path only logs an error and leaves the current view untouched.
        if (!TextUtils.isEmpty(videoPath)) {
            //非首次加载时显示loading
            if (isFirstLoading) {
                binding.rtsLoading.visible()
            }
            isFirstLoading = true
            val uri: Uri
            uri = Uri.parse(
                AppUtils.formatUrl(
                    ClientManager.getClient().address,
                    8080, videoPath)
            )
            // The libraries load once per process; the profile started here is ended in
            // stopPlayer, which checks the flag set next.
            IjkMediaPlayer.loadLibrariesOnce(null)
            IjkMediaPlayer.native_profileBegin("libijkplayer.so")
            isIjkPlayerInitialized = true
            binding.videoPlayerMedia.setVideoURI(uri)
            // Start is requested right after the URI is set, before preparation; the listeners
            // below are attached afterwards.
            playOrPause()
            // Duration is known only once prepared, so the seek bar range and the first progress
            // refresh are set here.
            binding.videoPlayerMedia.setOnPreparedListener { player ->
                Dbug.i(tag, "onPrepared...")
                show()
                updatePlayerUiState(videoPath)
                binding.rtsLoading.gone()
            }

            binding.videoPlayerMedia.setOnCompletionListener { player ->
                Dbug.i(
                    tag,
                    "onCompletion..."
                )
                // setProgress reads this flag to pin the bar at its maximum and move the selection
                // on.
                isCompletion = true
            }

            // Every other extra value returns true, which tells the view the error has been
            // handled.
            binding.videoPlayerMedia.setOnErrorListener { mp, what, extra ->
                // extra 为 -10000 时不拦截，交由播放器默认处理
                extra != -10000
            }
        } else {
            Dbug.e(tag, "init player failed")
        }
    }

    /**
     * Moves the adapter selection one past the current entry's place in fileArray, e.g. index 2 of
     * 5 selects 3, while the last entry or a missing one changes nothing.
     */
    private fun playNext() {
        nowFileInfo?.let {
            var position = fileArray?.indexOf(it)?:0
            if (-1 != position) {
                if (position+1 < (fileArray?.size?:0)) {
                    mAdapter?.setChoosePosition(position+1)
                }
            }
        }
    }

    /**
     * Stops and releases the view, then ends the native profile only if initPlayer began one;
     * clearing the flag keeps a second call, such as from onDestroy, from ending it again.
     */
    private fun stopPlayer() {
        binding.videoPlayerMedia.stopPlayback()
        binding.videoPlayerMedia.release(true)

        if (isIjkPlayerInitialized) {
            IjkMediaPlayer.native_profileEnd()
        }
        isIjkPlayerInitialized = false
    }

    private fun updatePlayerUiState(videoPath: String?) {
        if (!TextUtils.isEmpty(videoPath)) {
            binding.btnPlayPause.setImageResource(R.drawable.drawable_btn_pause)
            binding.videoPlayerMedia.requestFocus()

            // The bar counts seconds, e.g. a duration of 95,400 ms gives a maximum of 95.
            binding.sbSeekBar.max = binding.videoPlayerMedia.duration / 1000
            binding.sbSeekBar.progress = 0
            binding.tvCurrentTime.text = getString(R.string.default_time_format)
        }
    }

    private fun isPlaying(): Boolean {
        return binding.videoPlayerMedia.isPlaying()
    }

    /**
     * Starting clears isCompletion so setProgress stops pinning the bar at its maximum.
     */
    private fun playOrPause() {
        if (isPlaying()) {
            binding.videoPlayerMedia.pause()
        } else {
            binding.videoPlayerMedia.start()
            isCompletion = false
        }
    }

    /**
     * Unlike playOrPause, playVideo and pauseVideo never toggle the other way, and both schedule a
     * refresh 100 ms later so the UI catches up.
     */
    private fun playVideo() {
        if (!isPlaying()) {
            binding.videoPlayerMedia.start()
            isCompletion = false
        }
        mHandler.removeMessages(MSG_PLAYER_STATE)
        mHandler.sendEmptyMessageDelayed(MSG_PLAYER_STATE, 100)
    }

    private fun pauseVideo() {
        if (isPlaying()) {
            binding.videoPlayerMedia.pause()
        }
        mHandler.removeMessages(MSG_PLAYER_STATE)
        mHandler.sendEmptyMessageDelayed(MSG_PLAYER_STATE, 100)
    }

    /**
     * Each call updates the play icon and posts mShowProgress, which keeps refreshing while
     * playback continues.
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
     * Skipped while dragging so the thumb is not pulled away from the finger; position is clamped
     * to duration and shown in floored seconds, e.g. 61,900 ms gives 61.
     */
    private fun setProgress() {
        if (mDragging) {
            return
        }
        val position = binding.videoPlayerMedia.currentPosition
        val duration = binding.videoPlayerMedia.duration
        val currentPosition =
            if (position > duration) duration else position
        // Before preparation duration is 0, so the bar is left alone; position 0 then still
        // reaches the end branch, showing 00:00 and the play icon without moving on.
        if (duration > 0) {
            val pos = Math.floor((currentPosition / 1000.0f).toDouble()).toInt()

            if (isCompletion) {
                binding.sbSeekBar.progress = binding.sbSeekBar.max
            } else {
                binding.sbSeekBar.progress = pos
            }
        }
        binding.tvTotalTime.text = "${stringForTime(duration)}"
        if (currentPosition >= duration || isCompletion) {
            binding.tvCurrentTime.text = stringForTime(duration)
            binding.btnPlayPause.setImageResource(R.drawable.drawable_btn_play)
            // The position check keeps an unstarted video from advancing the selection.
            if (currentPosition > 0) {
                playNext()//播完一个，开始播下一个
            }
        } else {
            binding.tvCurrentTime.text = stringForTime(currentPosition)
        }
    }

    private fun updatePausePlay() {
        if (binding.videoPlayerMedia.isPlaying) {
            binding.btnPlayPause.setImageResource(R.drawable.drawable_btn_pause)
        } else {
            binding.btnPlayPause.setImageResource(R.drawable.drawable_btn_play)
        }
    }

    /**
     * Reschedules itself every 500 ms only while not dragging, shown and playing, so a pause ends
     * the loop and the delayed message from pauseVideo draws the final state.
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
     * Built during field setup on the main thread, so its messages run there; returning false
     * leaves the Handler's own handleMessage to run as well.
     */
    private val mHandler = Handler(Callback { msg ->
        when (msg.what) {
            MSG_PLAYER_STATE -> {
                show()
                return@Callback false
            }
        }
        false
    })

    /**
     * Touch start pauses and stops the refresh loop, user moves seek live, and touch end seeks to
     * the final second and resumes.
     */
    private val onSeekBarChangeListener: OnSeekBarChangeListener = object : OnSeekBarChangeListener {
        override fun onStartTrackingTouch(bar: SeekBar) {
            Dbug.i(
                tag,
                "onStartTrackingTouch"
            )
            pauseVideo()
            show()
            isCompletion = false
            mDragging = true

            mHandler.removeCallbacks(mShowProgress)
        }

        override fun onProgressChanged(bar: SeekBar, progress: Int, fromuser: Boolean) {
            if (!fromuser) {
                // We're not interested in programmatically generated changes to
                // the progress bar's position.
                return
            }

            // Seconds become milliseconds, e.g. progress 75 seeks to 75,000.
            binding.videoPlayerMedia.seekTo((progress * 1000L).toInt())
            binding.tvCurrentTime.text =
                (stringForTime((progress * 1000L).toInt()))
        }

        override fun onStopTrackingTouch(bar: SeekBar) {
            Dbug.i(
                tag,
                "onStopTrackingTouch"
            )
            binding.videoPlayerMedia.seekTo((bar.progress * 1000L).toInt())
            playVideo()
            // Cleared before setProgress, which would otherwise return at once.
            mDragging = false
            setProgress()
            updatePausePlay()
            show()

            mHandler.post(mShowProgress)
        }
    }

    /**
     * Splits milliseconds into fields, e.g. 3,725,000 gives 1:02:05 and 65,000 gives 01:05; the
     * text is copied out by toString before the next call resets the shared builder.
     */
    private fun stringForTime(timeMs: Int): String {
        val totalSeconds = timeMs / 1000
        val seconds = totalSeconds % 60
        val minutes = (totalSeconds / 60) % 60
        val hours = totalSeconds / 3600
        mFormatBuilder.setLength(0)
        return if (hours > 0) {
            mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
        } else {
            mFormatter.format("%02d:%02d", minutes, seconds).toString()
        }

    }


    override fun onBackPressed() {
        // In landscape the first back press returns to portrait instead of closing the screen.
        if (!isPortrait()){
            quitFullScreen()
            return
        }
        super.onBackPressed()
    }
    /**
     * Swaps the info panel and top bars for the video bar in landscape and hides the system bars.
     */
    private fun enterFullScreen(){
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        binding.rlInfo.gone()
        binding.rlVideoBar.visible()
        binding.playbackTopBar.lTop.gone()
        binding.statusBar.gone()

        ImmersionBar.with(this)
            .hideBar(BarHide.FLAG_HIDE_BAR)
            .init()
    }
    /**
     * Restores portrait and reapplies the same status bar setup as initWidgets, showing the system
     * bars again.
     */
    private fun quitFullScreen(){
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        binding.rlInfo.visible()
        binding.rlVideoBar.gone()
        binding.playbackTopBar.lTop.visible()
        binding.statusBar.visible()

        ImmersionBar.with(this)
            .statusBarView(binding.statusBar)
            .statusBarDarkFont(true, 0.2F)
            .hideBar(BarHide.FLAG_SHOW_BAR)
            .navigationBarColor(R.color.bg_white)
            .init()
    }
}
