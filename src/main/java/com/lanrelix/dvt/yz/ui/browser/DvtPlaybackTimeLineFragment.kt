/*
 * Plays recorded videos from the connected camera device on a time rule, with a horizontal strip
 * of day groups underneath. Each emission of the shared view model's file list goes into
 * fileArray, and exchangeData rebuilds everything from it: it groups files by day, keeps only the
 * current camera's files, turns their times into milliseconds, and gives the flat clip list to the
 * rule view and the day groups to the adapter. initPlayer opens one clip in the ijk video view. A
 * main-thread Handler then refreshes progress every 500 ms, keeping the seek bar, rule view and
 * clock in step and moving on to the next clip at the end. nowFileInfo holds the current clip, and
 * almost every method reads or replaces it.
 */
package com.lanrelix.dvt.yz.ui.browser

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.SeekBar
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.lanrelix.dvt.base.BaseLoadingFragment
import com.lanrelix.dvt.entity.DeleteFileUpdateEvent
import com.lanrelix.dvt.entity.DvtDeviceEntity
import com.lanrelix.dvt.entity.DvtTimeVideoEntity
import com.lanrelix.dvt.entity.PlaybackScreenEvent
import com.lanrelix.dvt.entity.TimeLineVideoBean
import com.lanrelix.dvt.jieli.callback.ResetEditModeStateEvent
import com.lanrelix.dvt.jieli.util.AppUtils
import com.lanrelix.dvt.jieli.util.Dbug
import com.lanrelix.dvt.module.browser.adapter.TimeLineDataItemAdapter
import com.lanrelix.dvt.module.download.viewmodel.FileDataCache
import com.lanrelix.dvt.util.DeviceManager
import com.lanrelix.dvt.util.TimeUtils
import com.lanrelix.dvt.widget.TimeRuleView
import com.lanrelix.dvt.widget.pop.NoticeCenterPop
import com.lanrelix.dvt.yz.base.YZConstant
import com.lanrelix.dvt.yz.entity.YZFileInfoBean
import com.lanrelix.dvt.yz.ui.download.YZDownloadActivity
import com.lanrelix.dvt.yz.vmodel.FileVModel
import com.jieli.lib.dv.control.utils.Dlog
import com.jieli.stream.dv.databinding.FragmentDvtBackTimelineBinding
import com.kailong.dvt.R
import com.lxj.xpopup.XPopup
import com.fenvoza.zbasemodule.ext.checkAllStoragePermission
import com.fenvoza.zbasemodule.ext.checkStoragePermission
import com.fenvoza.zbasemodule.ext.click
import com.fenvoza.zbasemodule.ext.eventPost
import com.fenvoza.zbasemodule.ext.eventPostSticky
import com.fenvoza.zbasemodule.ext.gone
import com.fenvoza.zbasemodule.ext.visible
import com.fenvoza.zbasemodule.utils.LogUtils
import com.fenvoza.zbasemodule.utils.UIUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Formatter
import java.util.Locale
import kotlin.math.floor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tv.danmaku.ijk.media.player.IjkMediaPlayer

/**
 * Uses the view binding throughout, so its player, timer and listener code is only valid while the
 * view exists.
 */
class DvtPlaybackTimeLineFragment :
    BaseLoadingFragment<FragmentDvtBackTimelineBinding>() {
    /**
     * Counts player errors for the current clip. onPrepared resets it to 0, and once it reaches
     * MAX_RETRY_COUNT (5) the error handler shows the notice text instead of reopening.
     */
    private var retryCount = 0
    private val MAX_RETRY_COUNT = 5
    /**
     * Camera index, cycled through 0..cameraNumber-1 by the switch button; exchangeData uses it to
     * filter files by name prefix.
     */
    private var nowCamera: Int = 0
    private var currentDevice: DvtDeviceEntity? = null
    internal val viewModel by activityViewModels<FileVModel>()
    internal lateinit var dateAdapter: TimeLineDataItemAdapter
    internal lateinit var lManager: LinearLayoutManager
    /**
     * While true, setProgress returns at once so the timer cannot overwrite the bar the user is
     * dragging.
     */
    private var mDragging = false
    /**
     * Only ever set to true, by the first show() call; the progress loop keeps running only while
     * it is true.
     */
    private var mShowing = false
    /**
     * Set by the completion listener so setProgress pins the bar at its maximum; cleared whenever
     * playback is started again.
     */
    private var isCompletion = false
    internal var nowFileInfo: TimeLineVideoBean? =null

    /**
     * MSG_PLAYER_STATE refreshes the play/pause icon and restarts the progress loop, posted 100 ms
     * after a play or pause so the player state has changed first. MSG_SEEK is the seek watchdog.
     */
    private val mHandler = Handler(Handler.Callback { msg ->
        if (msg.what == MSG_PLAYER_STATE) {
            show()
        } else if (msg.what == MSG_SEEK) {
            handleSeekFail()
        }
        false
    })
    /**
     * Cleared before a drag seek. It is set by the seek-complete listener, or by setProgress once
     * the player is playing with a known duration; handleSeekFail reopens the clip only while it
     * is still false.
     */
    private var isSeekRight = false

    private val onSeekBarChangeListener = object : SeekBar.OnSeekBarChangeListener {
        // Left empty: the new position is applied only when the finger lifts, in
        // onStopTrackingTouch.
        override fun onProgressChanged(bar: SeekBar, progress: Int, fromuser: Boolean) {
        }

        // Pauses and removes the pending refresh so the timer cannot move the thumb during the
        // drag.
        override fun onStartTrackingTouch(bar: SeekBar) {
            Dbug.i(tag, "onStartTrackingTouch")
            pauseVideo()
            show()
            isCompletion = false
            mDragging = true
            mHandler.removeCallbacks(mShowProgress)
        }

        override fun onStopTrackingTouch(bar: SeekBar) {
            Dbug.i(tag, "onStopTrackingTouch")
            // The bar counts whole seconds (its max is duration / 1000), so progress 75 becomes
            // seekTo(75000).
            val value: Long = bar.progress * 1000L
            binding.videoPlayerMedia.seekTo(value.toInt())
            isSeekRight = false
            // Arms the watchdog before resuming. mDragging must be false before setProgress, or
            // that call returns without updating.
            sendSeekMsg()
            playVideo()
            mDragging = false
            setProgress()
            updatePausePlay()
            show()
            mHandler.post(mShowProgress)
        }
    }

    /**
     * Reschedules itself every 500 ms only while not dragging, shown and playing. After a pause
     * the loop stops until show() or onStopTrackingTouch posts it again. Any throwable ends that
     * run silently.
     */
    private val mShowProgress = object : Runnable {
        override fun run() {
            try {
                setProgress()
                if (!mDragging && mShowing && binding.videoPlayerMedia.isPlaying) {
                    mHandler.postDelayed(this, 500L)
                }
            } catch (ignored: Throwable) {}
        }
    }
    /**
     * Copy of the latest allFiles emission; exchangeData and the camera switch rebuild from it.
     */
    var fileArray: MutableList<YZFileInfoBean> = ArrayList()

    /**
     * initRecycle must run before setupObservers, because exchangeData uses dateAdapter and
     * lManager.
     */
    override fun initWidgets() {
        currentDevice = DeviceManager.currentDevice()
        nowCamera =DeviceManager.currentDevice()?.nowCameraId ?: 0
        updateCameraText(nowCamera)
        initRecycle()
        setupObservers()
        binding.ruleView.setmPartListener(object : TimeRuleView.OnChoosePartListener{
            // offset is in seconds into the part. For example, offset 30 sets the clock to
            // createTime + 30000 ms and opens the player at 30000 ms. The date strip then scrolls
            // to the day that holds the part.
            override fun partChange(part: TimeLineVideoBean?, offset: Int) {
                if(part!=null){
                    LogUtils.e("setmPartListener -==========${binding.ruleView.getCurrentTime()}")
                   binding.txtRealTime.text=TimeUtils.getTime3(part.createTime+offset*1000)
                    nowFileInfo = part
                    initPlayer(part.name, offset*1000)
                    val position = dateAdapter.chooseItemByFile(part)
                    lManager.scrollToPosition(position)
                }

            }

            // The rule view reports a drag start; playback pauses until a part is chosen.
            override fun moveStart() {
                pauseVideo()
            }

        })
        // stringForTime rebuilds these if they are still null, so it also works if called before
        // this point.
        mFormatBuilder = StringBuilder()
        mFormatter = Formatter(mFormatBuilder, Locale.getDefault())
    }
    /**
     * dateAdapter and lManager are lateinit and are only assigned inside this block, so they are
     * set only when the carousel view exists.
     */
    private fun initRecycle(){

        binding.carousel?.let {
            dateAdapter = TimeLineDataItemAdapter()
            dateAdapter.addChildClickViewIds(R.id.tv_date)
            dateAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
                override fun onItemChildClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int
                ) {
                    // Jumps to the first video of the tapped day. exchangeData gives the adapter
                    // only groups with at least one video, so videos[0] exists.
                    if(view.id==R.id.tv_date){
                        nowFileInfo = dateAdapter.getItem(position).videos[0]
                        val chooserPosition = binding.ruleView.getTimePartByFile(dateAdapter.getItem(position).videos[0])
                        binding.ruleView.setCurrentTimeFile(nowFileInfo)
                        binding.ruleView.setCurrentTime(chooserPosition)
                        dateAdapter.chooseItemByPosition(position)
                        initPlayer(dateAdapter.getItem(position).videos[0].name)
                        binding.txtRealTime.text = TimeUtils.getTime3(dateAdapter.getItem(position).videos[0].createTime)

                    }
                }
            })

            val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            layoutManager.isAutoMeasureEnabled = true
            lManager = layoutManager
            it.layoutManager = layoutManager
            it.adapter = dateAdapter
        }
    }

    private fun setupObservers() {
        // Observed with the view's lifecycle. Each new list rebuilds the timeline and restarts
        // playback at the default clip.
        viewModel.allFiles.observe(viewLifecycleOwner) { list ->
            fileArray.clear()
            fileArray.addAll(list)
            exchangeData()
        }
    }
    private fun updateCameraText(cameraIdInt:Int){
        binding.txtCamera.text = DeviceManager.getDeviceCamText(cameraIdInt)
    }
    /**
     * Shows the raw clip name right away; onPrepared replaces it with the last path segment
     * through formatTitle.
     */
    private fun updateTitle(){
        nowFileInfo?.let {
            try {
                binding.txtVideoTitle.text = it.name
            } catch (t: Throwable) {}
        }
    }
    /**
     * Removing the pending message first keeps only one watchdog, which fires SEEK_FAIL_TIME (3000
     * ms) after the latest seek.
     */
    private fun sendSeekMsg() {
        mHandler.removeMessages(MSG_SEEK)
        mHandler.sendEmptyMessageDelayed(MSG_SEEK, SEEK_FAIL_TIME)
    }

    /**
     * Reopens the current clip at the player's last position when, after the wait, no seek has
     * completed and nothing is playing.
     */
    private fun handleSeekFail(){
        Dbug.w(tag, "onSeekComplete 5S...handleSeekFail")
        lifecycleScope.launch {
            if(!isSeekRight && !binding.videoPlayerMedia.isPlaying){
                val recordTime = binding.videoPlayerMedia.currentPosition
                stopPlayer()
                initPlayer(nowFileInfo?.name.toString(), recordTime)
                Dbug.w(tag, "onSeekComplete 5S...重新播放")
            }

        }
    }

    override fun initEvents() {
        binding.txtDownBtn.click {
            // The download starts only after storage permission is granted.
            activity?.let { act ->
                act.checkStoragePermission {
                    downloadFile()
                }
            }
        }
        binding.txtCrop.click {
            activity?.let { act ->
                act.checkAllStoragePermission(VideoCropAction(this@DvtPlaybackTimeLineFragment))
            }
        }
        binding.txtDel.click {
            delFile()
        }
        binding.lSwitchCamera.click {
            // With one camera, or an unknown camera count (taken as 1), switching is refused.
            if(currentDevice?.cameraNumber ?: 1 ==1){
                com.fenvoza.zbasemodule.ext.toast(UIUtils.getString(R.string.rear_camera_lost))
                return@click
            }
            // Switching is refused while a clip is still loading.
            if(binding.lProgress.visibility == View.VISIBLE){
                com.fenvoza.zbasemodule.ext.toast(UIUtils.getString(R.string.video_loading))
                return@click
            }
            // Wraps around. With 3 cameras the index goes 0 → 1 → 2 → 0.
            if(nowCamera < (currentDevice?.cameraNumber ?: 1 )-1){
                nowCamera +=1
            }else{
                nowCamera = 0
            }
            // Rebuilds the timeline with the new camera's name filter, which also restarts
            // playback.
            exchangeData()
            updateCameraText(nowCamera)
        }
        // Toggles the player, then refreshes the icon and progress loop 100 ms later.
        binding.btnPlayPause.setOnClickListener { view ->
            playOrPause()
            mHandler.removeMessages(MSG_PLAYER_STATE)
            mHandler.sendEmptyMessageDelayed(MSG_PLAYER_STATE, 100L)
        }
        binding.sbSeekBar.setOnSeekBarChangeListener(onSeekBarChangeListener)
        // Switches orientation based on the current configuration, not on a stored flag.
        binding.btnScreen.click {
            if(isPortrait()){
                enterFullScreen()
            }else{
                quitFullScreen()
            }
        }
        binding.ivVideoLeft.click {
            quitFullScreen()
        }
    }
    /**
     * Shows a confirmation dialog; DelFileConfirmAction carries out the delete when it is
     * confirmed.
     */
    private fun delFile(){
        XPopup.Builder(this.requireContext())
            .asCustom(NoticeCenterPop(this.requireContext(), content =  UIUtils.getString(R.string.dialog_delete_tip)).apply {
                listener {
                    item(DelFileConfirmAction(this@DvtPlaybackTimeLineFragment, this@apply))
                }
            })
            .show()
    }
    /**
     * Posts the deleted names as a sticky event, so a subscriber that registers later still
     * receives them, and then asks the edit mode to reset.
     */
    internal fun deleteSuccess(selectedFiles: List<TimeLineVideoBean>){
        val selectedFileNames = selectedFiles.map { it.name }
        eventPostSticky(DeleteFileUpdateEvent(selectedFileNames, 65552))
        eventPost(ResetEditModeStateEvent(true))
    }
    /**
     * Shows the loading view and pauses, then writes the current frame to a new file in the
     * snapshot directory.
     */
    internal fun videoCrop(){
        showLoading()
        pauseVideo()
        lifecycleScope.launch {
            nowFileInfo?.let {
                val photoName = AppUtils.getLocalPhotoName()
                val newUrl = AppUtils.getSnapDir() + File.separator + photoName
                Dbug.w(tag, "tryToDownload: saveUrl=$newUrl")
                // The frame is saved off the main thread and the loading view is hidden back on the
                // UI thread.
                withContext(Dispatchers.IO) {
                    // Capture the current frame into the snapshot directory
                    saveCroppedShortcut(newUrl)
                }
            }
            // Also hidden when no file is chosen or the player has no frame to save.
            dismissLoading()
        }
    }
    /**
     * Only clips whose downloadProgress is not 100 are sent. The one-item list is saved as JSON,
     * its path is passed under "path_list" inside the "key_data" bundle, and request code 1 is
     * matched in onActivityResult.
     */
    internal fun downloadFile(){
        nowFileInfo?.let {
            if(it.downloadProgress != 100){
                val intent = Intent(activity, YZDownloadActivity::class.java)
                val bundle = Bundle()
                bundle.putString("path_list", FileDataCache.saveDataToFile(requireContext(), mutableListOf(it), "download_file.json"))
                intent.putExtra("key_data", bundle)
                startActivityForResult(intent, 1)

            }else{
                com.fenvoza.zbasemodule.ext.toast(UIUtils.getString(R.string.video_downloaded_tips))
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == 1){
            playOrPause()
            if(resultCode== Activity.RESULT_OK){
                val downloadedFileNames = data?.getStringArrayExtra("downloadedFileNames")?.toList()
                downloadedFileNames?.forEach { downloadedFileName->
                    if(nowFileInfo?.name == downloadedFileName){
                        nowFileInfo?.downloadProgress = 100
                    }
                }
            }
        }
    }
    /**
     * Forces landscape, tells listeners through PlaybackScreenEvent, hides the info panel and
     * shows the back arrow that calls quitFullScreen.
     */
    fun enterFullScreen(){
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        eventPost(PlaybackScreenEvent(true))
        binding.rlInfo.gone()
        binding.ivVideoLeft.visible()
    }
    fun quitFullScreen(){
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        eventPost(PlaybackScreenEvent(false))
        binding.rlInfo.visible()
        binding.ivVideoLeft.gone()
    }
    /**
     * Any orientation other than landscape counts as portrait, including when the fragment has no
     * activity.
     */
    fun isPortrait() : Boolean {
        return activity?.applicationContext?.resources?.configuration?.orientation != Configuration.ORIENTATION_LANDSCAPE
    }
    /**
     * Days come from createtimestr parsed as yyyyMMddHHmmss and shown as yyyy-MM-dd. Files that
     * fail to parse all go into one group keyed "Unknown".
     */
    private fun exchangeData() {
        val dateFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
        val dateDisplayFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val groupedMap = fileArray.groupBy { file ->
            val date = try {
                dateFormat.parse(file.createtimestr)
            } catch (e: Exception) {
                null
            }
            date?.let { dateDisplayFormat.format(it) } ?: "Unknown"
        }
        val resultList = ArrayList<DvtTimeVideoEntity>()
        for ((date, files) in groupedMap) {
            val timeVideoEntity = DvtTimeVideoEntity()
            timeVideoEntity.date = date
            val videoList = mutableListOf<TimeLineVideoBean>()
            // Keeps files whose name contains the current camera's prefix, ignoring case.
            val frontVideos = files.filter { it.name.contains(DeviceManager.getDeviceCamPreFileName(nowCamera), ignoreCase = true) }
            val sortedFrontVideos = frontVideos.sortedWith(FileCreateTimeComparator())
            for (file in sortedFrontVideos) {
                val timeLineVideoBean = TimeLineVideoBean()
                timeLineVideoBean.name = file.name
                // createtime and duration are seconds. For example, createtime 1000 with duration
                // 60 gives createTime 1,000,000 ms and endTime 1,060,000 ms.
                timeLineVideoBean.createTime = file.createtime * 1000
                timeLineVideoBean.endTime = file.createtime * 1000 + file.duration * 1000
                timeLineVideoBean.cameraType = nowCamera
                // 2 marks an emergency recording, 1 a normal one
                timeLineVideoBean.fileType = if (file.name.contains(YZConstant.YZ_FILE_EMR_TAG, ignoreCase = true)) {
                    2
                } else {
                    1
                }
                timeLineVideoBean.size = file.size
                videoList.add(timeLineVideoBean)
            }
            timeVideoEntity.videos = videoList
            timeVideoEntity.check = false
            resultList.add(timeVideoEntity)
        }
        // groupBy keeps the order in which days first appear in fileArray. After reversing, the
        // day seen first ends up last, and that last group is the one selected and played.
        resultList.reverse()
        // Flat list of every clip in the reversed day order; the rule view and playNext walk it.
        val total = arrayListOf<TimeLineVideoBean>()
        resultList.forEach {
            total.addAll(it.videos)
        }
        // Groups with no clips for this camera are dropped from the strip.
        val totalList = resultList.filter { it.videos.size>0 }
        totalList.lastOrNull()?.check = true
        // If no clip matches, the rule view, strip and player keep what they showed before.
        if (totalList.isNotEmpty()){
            binding.ruleView.setTimePartList(total)
            dateAdapter.setNewInstance(totalList.toMutableList())
            var firstItem = totalList.last().videos[0] as TimeLineVideoBean?
            nowFileInfo = firstItem
            firstItem?.let {
                initPlayer(firstItem.name)
                val chooserPosition = binding.ruleView.getTimePartByFile(firstItem)
                binding.ruleView.setCurrentTimeFile(firstItem)
                binding.ruleView.setCurrentTime(chooserPosition)
                binding.txtRealTime.text = TimeUtils.getTime3(firstItem.createTime)
            }
            // Scrolls to the last item, which is the selected group.
            lManager.scrollToPosition(dateAdapter.data.size - 1)
        }

    }
    /**
     * Always stops any current player first. An empty path returns after that, leaving no player
     * open. recordedTime is in milliseconds, and 0 means start from the beginning.
     */
    internal fun initPlayer(videoPath: String,recordedTime: Int=0) {
        stopPlayer()
        Dbug.i(tag, "initPlayer:${nowFileInfo?.toString()}")
        updateTitle()
        if (TextUtils.isEmpty(videoPath)) {
            Dbug.e(tag, "init player failed")
            return
        }
        binding.lProgress.visible()
        binding.txtNotice.gone()
        // The rule view is locked until onPrepared, so the user cannot pick another part while
        // this one loads.
        binding.ruleView.setCanTouch(false)
        var playURLAddress = ""

        val rtspSupport = DeviceManager.currentDevice()?.supportRtsp

        // supportRtsp "0" uses the playback prefix; any other value, including null, uses the RTSP
        // prefix and realtime mode below.
        playURLAddress = if(rtspSupport == "0"){
            YZConstant.PLAYBACK_PRE_ADDRESS + videoPath
        }else{
            YZConstant.RTSP_REALTIME_ADDRESS + videoPath
        }

        val videoUri = Uri.parse(playURLAddress)

        IjkMediaPlayer.loadLibrariesOnce(null)
        // Paired with native_profileEnd in stopPlayer through isIjkPlayerInitialized.
        IjkMediaPlayer.native_profileBegin("libijkplayer.so")
        isIjkPlayerInitialized = true
        binding.videoPlayerMedia.setUseTextureView(true)
        binding.videoPlayerMedia.setAccurateSeek(true)
        if(DeviceManager.currentDevice()?.supportRtsp != "0"){
            binding.videoPlayerMedia.setRealtime(true)
        }
        binding.videoPlayerMedia.setVideoURI(videoUri)
        // A hidden fragment opens the clip paused. Otherwise playOrPause starts it, because the
        // player was just stopped.
        if(!isFragmentVisible){
            pauseVideo()
        }else{
            playOrPause()
        }
        // 如果指定了续播时间，跳转到指定位置
        if (recordedTime != 0) {
            binding.videoPlayerMedia.seekTo(recordedTime)
        }

        binding.videoPlayerMedia.setOnSeekCompleteListener {
            Dbug.w(tag, "onSeekComplete...")
            isSeekRight = true
        }
        // Resets the retry count, starts the progress loop, unlocks the rule view and sizes the
        // seek bar to the real duration.
        binding.videoPlayerMedia.setOnPreparedListener {
            Dbug.i(tag, "onPrepared...")
            retryCount = 0
            show()
            binding.lProgress.gone()
            binding.ruleView.setCanTouch(true)
            updatePlayerUiState(videoPath)
        }
        binding.videoPlayerMedia.setOnCompletionListener {
            Dbug.i(tag, "onCompletion...")
            isCompletion = true
        }
        // Errors whose extra is -10000 return false without a retry. Every other error reopens the
        // current clip from its start until the retry limit is reached, and returns true.
        binding.videoPlayerMedia.setOnErrorListener { iMediaPlayer, what, extra ->
            if (extra == -10000) {
                return@setOnErrorListener false
            }
            Dbug.i(
                tag,
                "playbackline" + getString(
                    R.string.player_not_support_media
                )
            )
            lifecycleScope.launch {
                // Retry the current file a few times before giving up
                if (retryCount < MAX_RETRY_COUNT) {
                    retryCount++
                    initPlayer(nowFileInfo?.name.toString())
                } else {
                    binding.lProgress.gone()
                    binding.txtNotice.visible()
                }
            }
            return@setOnErrorListener true
        }

    }
    /**
     * Looks up the current clip in the rule view's list and plays the following one. Nothing
     * happens when the clip is last or not in the list.
     */
    private fun playNext(){
        val timePartList = binding.ruleView.getmTimePartList()
        timePartList?.let {
            nowFileInfo?.let {
                val currentIndex = timePartList.indexOf(nowFileInfo)
                if(-1!=currentIndex && currentIndex+1 <timePartList.size){
                    nowFileInfo = timePartList.get(currentIndex+1)
                    nowFileInfo?.let {
                        val chooserPosition = binding.ruleView.getTimePartByFile(nowFileInfo)
                        binding.ruleView.setCurrentTimeFile(nowFileInfo)
                        binding.ruleView.setCurrentTime(chooserPosition)
                        initPlayer(nowFileInfo!!.name)
                        binding.txtRealTime.text = TimeUtils.getTime3(nowFileInfo!!.createTime)
                    }
                }
            }
        }
    }


    /**
     * profileEnd runs only after a matching profileBegin. Any failure is logged so that stopping
     * never throws.
     */
    private fun stopPlayer() {
        try {
            binding.videoPlayerMedia.stopPlayback()
            binding.videoPlayerMedia.release(true)
            if (isIjkPlayerInitialized) {
                IjkMediaPlayer.native_profileEnd()
            }
            isIjkPlayerInitialized = false
        } catch (t: Throwable) {
            Dlog.e("stopPlayer", t.toString())
        }
    }

    /**
     * Returns the last non-empty path segment, or null for empty input. For example, "a/b/c.mp4"
     * gives "c.mp4" and "a/b/" gives "b".
     */
    private fun formatTitle(src: String?): String? {
        if (TextUtils.isEmpty(src))
            return null
        var newTitle = src!!
        if (newTitle.contains(File.separator))
            newTitle = newTitle.split(File.separator.toRegex()).dropLastWhile { it.isEmpty() }.last()
        return newTitle
    }

    /**
     * The seek bar max is the duration in whole seconds, so 95,400 ms gives 95.
     */
    private fun updatePlayerUiState(videoPath: String) {
        if (!TextUtils.isEmpty(videoPath)) {
            binding.btnPlayPause.setImageResource(R.drawable.drawable_btn_pause)
            binding.videoPlayerMedia.requestFocus()
            binding.sbSeekBar.max = binding.videoPlayerMedia.duration / 1000
            binding.sbSeekBar.progress = 0
            binding.txtVideoTitle.text = formatTitle(videoPath)
            binding.txtVideoTitle.text = formatTitle(videoPath)
            binding.tvCurrentTime.text = getString(R.string.default_time_format)
        }
    }


    private fun isPlaying(): Boolean {
        return binding.videoPlayerMedia.isPlaying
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
     * Schedules the UI refresh even when already paused, so the icon always matches the player.
     */
    internal fun pauseVideo(){
        if(isPlaying()) binding.videoPlayerMedia.pause()
        mHandler.removeMessages(MSG_PLAYER_STATE)
        mHandler.sendEmptyMessageDelayed(MSG_PLAYER_STATE, 100L)
    }
    /**
     * Resumes only once a clip has been chosen; called when the fragment becomes visible.
     */
    internal fun playIfShow(){
        if(nowFileInfo!=null){
            if (!isPlaying()) {
                binding.videoPlayerMedia.start()
                isCompletion = false
            }
            mHandler.removeMessages(MSG_PLAYER_STATE)
            mHandler.sendEmptyMessageDelayed(MSG_PLAYER_STATE, 100L)
        }
    }
    internal fun playVideo() {
        if (!isPlaying()) {
            binding.videoPlayerMedia.start()
            isCompletion = false
        }
        mHandler.removeMessages(MSG_PLAYER_STATE)
        mHandler.sendEmptyMessageDelayed(MSG_PLAYER_STATE, 100L)
    }

    /**
     * The first call primes the progress and focus. Every call refreshes the icon and posts the
     * progress loop.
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
     * Everything is derived from the player position. For example, position 12,750 ms gives 12 s:
     * the bar shows 12, the rule view moves to the clip's start plus 12, and the clock shows
     * createTime + 12000.
     */
    private fun setProgress() {
        if (mDragging) return
        try {
            var position = binding.videoPlayerMedia.currentPosition
            val duration = binding.videoPlayerMedia.duration
            if (position > duration) {
                position = duration
            }
            if (duration > 0) {
                // Playing with a known duration counts as a successful seek, so the watchdog will
                // not reopen the clip.
                if(binding.videoPlayerMedia.isPlaying){
                    isSeekRight = true
                }
                val sceonds = floor(position / 1000.0f).toInt()
                if (isCompletion)
                    binding.sbSeekBar.progress = binding.sbSeekBar.max
                else
                    binding.sbSeekBar.progress  = sceonds

                var choserPosition = binding.ruleView.getTimePartByFile(nowFileInfo)
                binding.ruleView.setCurrentTimeFile(nowFileInfo)
                binding.ruleView.setCurrentTime(choserPosition+sceonds)
                binding.txtRealTime.text = TimeUtils.getTime3((nowFileInfo?.createTime ?: 0)+sceonds*1000)
            }

            binding.tvTotalTime.text = stringForTime(duration)
            // The end is reached when position is at or past duration, or after completion. The
            // total time and play icon are then shown, and the next clip plays only if position >
            // 0, which skips a player that has not started.
            if (position < duration && !isCompletion) {
                binding.tvCurrentTime.text = stringForTime(position)
            } else {
                binding.tvCurrentTime.text =  stringForTime(duration)
                binding.btnPlayPause.setImageResource(R.drawable.drawable_btn_play)
                //播放结束自动播放下一个
                if(position>0){
                    playNext()
                }

            }
        } catch (ignored: Throwable) {
        }
    }

    private fun updatePausePlay() {
        try {
            if (binding.videoPlayerMedia.isPlaying)
                binding.btnPlayPause.setImageResource(R.drawable.drawable_btn_pause)
            else
                binding.btnPlayPause.setImageResource(R.drawable.drawable_btn_play)
        } catch (ignored: Throwable) {
        }
    }

    /**
     * For example, 3,725,000 ms gives 1:02:05 and 65,000 ms gives 01:05. The shared builder is
     * cleared before each call so the outputs do not pile up.
     */
    private fun stringForTime(timeMs: Int): String {
        val totalSeconds = timeMs / 1000

        val seconds = totalSeconds % 60
        val minutes = totalSeconds / 60 % 60
        val hours = totalSeconds / 3600

        if (mFormatter == null || mFormatBuilder == null) {
            mFormatBuilder = StringBuilder()
            mFormatter = Formatter(mFormatBuilder, Locale.getDefault())
        }
        mFormatBuilder?.setLength(0)
        return if (hours > 0) {
            mFormatter?.format("%d:%02d:%02d", hours, minutes, seconds).toString()
        } else {
            mFormatter?.format("%02d:%02d", minutes, seconds).toString()
        }
    }

    private var mFormatter: Formatter? = null
    private var mFormatBuilder: StringBuilder? = null
    /**
     * Records whether native_profileBegin ran, so stopPlayer ends the profile only once.
     */
    private var isIjkPlayerInitialized: Boolean = false

    companion object {
        private const val MSG_PLAYER_STATE: Int = 0x10
        private const val MSG_SEEK = 0x11
        /**
         * Time the watchdog waits after a seek before checking for a stuck player.
         */
        private const val SEEK_FAIL_TIME = 3000L // MS
    }
    /**
     * Pauses when the fragment leaves the foreground; nothing resumes it here except the
     * visibility hint or user input.
     */
    override fun onPause() {
        super.onPause()
        pauseVideo()

    }
    /**
     * Set only by setUserVisibleHint. While false, initPlayer opens clips paused.
     */
    private var isFragmentVisible:Boolean=false
    /**
     * Records the pager visibility and resumes playback when the fragment is shown.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        isFragmentVisible = isVisibleToUser
        if (isVisibleToUser) {
            playIfShow()
        }
    }

    /**
     * Releases the player before super.onDestroy, then lets the rule view clean itself up.
     */
    override fun onDestroy() {
        stopPlayer()
        super.onDestroy()
        binding.ruleView?.cleanup()
    }


}
