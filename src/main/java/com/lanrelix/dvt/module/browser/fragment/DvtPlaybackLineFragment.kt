/*
 * Plays back recorded video clips streamed from a connected device and lets the user browse them
 * on a time ruler and a horizontal list of days, showing one camera at a time. Files arrive from
 * the shared view model into fileArray, and exchangeData turns them into per-day entries for the
 * list and one flat part list for the ruler; picking a part on either calls initPlayer, which
 * streams that clip over port 8080. nowFileInfo holds the current clip, and the delete, download,
 * frame-grab, auto-advance and progress code all read it. mHandler with MSG_PLAYER_STATE and the
 * mShowProgress runnable poll the player every 500 ms while it plays, keeping the seek bar, the
 * time labels and the ruler position in step.
 */
package com.lanrelix.dvt.module.browser.fragment

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.widget.SeekBar
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanrelix.dvt.base.BaseLoadingFragment
import com.lanrelix.dvt.entity.DeleteFileUpdateEvent
import com.lanrelix.dvt.entity.DvtTimeVideoEntity
import com.lanrelix.dvt.entity.LocalFileUpdateEvent
import com.lanrelix.dvt.entity.PlaybackScreenEvent
import com.lanrelix.dvt.entity.TimeLineVideoBean
import com.lanrelix.dvt.jieli.bean.FileInfo
import com.lanrelix.dvt.jieli.callback.ResetEditModeStateEvent
import com.lanrelix.dvt.jieli.tool.ClientManager
import com.lanrelix.dvt.jieli.util.AppUtils
import com.lanrelix.dvt.jieli.util.Dbug
import com.lanrelix.dvt.jieli.util.MediaFileHelper
import com.lanrelix.dvt.jieli.util.VideoUtil
import com.lanrelix.dvt.module.browser.adapter.TimeLineDataItemAdapter
import com.lanrelix.dvt.module.download.JLDownloadActivity
import com.lanrelix.dvt.module.download.viewmodel.FileDataCache
import com.lanrelix.dvt.util.TimeUtils
import com.lanrelix.dvt.widget.TimeRuleView
import com.lanrelix.dvt.widget.pop.NoticeCenterPop
import com.jieli.lib.dv.control.utils.Dlog
import com.jieli.stream.dv.databinding.FragmentDvtBackTimelineBinding
import com.kailong.dvt.R
import com.lxj.xpopup.XPopup
import com.luck.picture.lib.thread.PictureThreadUtils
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
import java.text.SimpleDateFormat
import java.util.Formatter
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.math.floor
import kotlinx.coroutines.suspendCancellableCoroutine
import tv.danmaku.ijk.media.player.IjkMediaPlayer
import com.lanrelix.dvt.module.browser.viewmodel.NineViewModel

class DvtPlaybackLineFragment :
    BaseLoadingFragment<FragmentDvtBackTimelineBinding>() {

    /**
     * Scoped to the host activity, so its allPlayBackFiles list is shared with other screens of
     * that activity and is the only source of fileArray.
     */
    private val viewModel: NineViewModel by activityViewModels()
    /**
     * Holds every file from the view model for both cameras; exchangeData filters it by
     * mCameraType each time, and downloadFile looks up the matching FileInfo here.
     */
    var fileArray = mutableListOf<FileInfo>()
    lateinit var dateAdapter: TimeLineDataItemAdapter
    /**
     * The clip that is loaded or being loaded; it stays null until exchangeData finds at least one
     * clip for the current camera.
     */
    var nowFileInfo: TimeLineVideoBean? = null
    /**
     * Set only after initPlayer begins native profiling, so stopPlayer calls native_profileEnd
     * only after a matching begin.
     */
    private var isIjkPlayerInitialized = false
    /**
     * True from the completion callback until playOrPause starts playback or a seek drag begins;
     * while true, setProgress pins the seek bar to its max.
     */
    private var isCompletion = false
    /**
     * True while the user holds the seek bar thumb; setProgress and mShowProgress do nothing then,
     * so polling cannot move the thumb under the finger.
     */
    private var mDragging = false
    /**
     * Pairs onPause with onResume, so onResume only toggles playback after onPause has paused it.
     */
    private var isPaused = false
    private var mFormatBuilder: StringBuilder? = null
    private var mFormatter: Formatter? = null
    /**
     * Assigned inside initRecycle and used to scroll the day list to the selected day.
     */
    lateinit var lManager: LinearLayoutManager

    /**
     * Becomes true on the first show() call and is not reset anywhere here, so later calls only
     * refresh the button and repost the progress runnable.
     */
    private var mShowing: Boolean = false
    private var mCameraType = 0; // 0-前置摄像头 1-后置摄像头
    /**
     * Order matters here: mCameraType must be read before the observer can run exchangeData, which
     * filters by it, and initRecycle must set the lateinit dateAdapter and lManager before
     * exchangeData uses them.
     */
    override fun initWidgets() {
        mCameraType = mApplication.deviceSettingInfo.cameraType
        initRecycle()
        setupObservers()
        binding.ruleView.setmPartListener(object : TimeRuleView.OnChoosePartListener{
            // Pauses as soon as the ruler is dragged, so the stream does not keep playing while a
            // new position is chosen.
            override fun moveStart() {
                pauseVideo()
            }

            // offset is in seconds into the part and is scaled by 1000 for both the clock and the
            // seek; for example createTime 1,000,000 ms with offset 12 shows 1,012,000 ms and
            // starts the clip at 12,000 ms.
            override fun partChange(part: TimeLineVideoBean?, offset: Int) {
                LogUtils.e("" + part)
                LogUtils.e("setmPartListener -==========" + binding.ruleView.getCurrentTime())
                part?.let {
                    binding.txtRealTime.text = TimeUtils.getTime3(it.createTime + offset * 1000)
                    nowFileInfo = part
                    initPlayer(part.name, offset * 1000)
                    // Keeps the day list in step with the ruler by highlighting and scrolling to
                    // the day that holds the chosen part.
                    val index = dateAdapter.chooseItemByFile(part)
                    lManager.scrollToPosition(index)
                }
            }

        })
        // One builder and formatter are reused by stringForTime, which clears the builder before
        // each format.
        mFormatBuilder = StringBuilder()
        mFormatter = Formatter(mFormatBuilder, Locale.getDefault())
        updateCameraText()
    }

    override fun initEvents() {
        // Switching camera rebuilds the ruler and list from the cached fileArray without asking
        // the view model for new data.
        binding.lSwitchCamera.click {
            mCameraType = if (mCameraType == 0) {
                1
            } else {
                0
            }
            exchangeData()
            updateCameraText()
        }
        // After the toggle, a state refresh is queued 100 ms later so show() reads the new playing
        // state; removing pending messages first keeps only one queued.
        binding.btnPlayPause.setOnClickListener {
            playOrPause()
            mHandler.removeMessages(MSG_PLAYER_STATE)
            mHandler.sendEmptyMessageDelayed(MSG_PLAYER_STATE, 100)
        }

        binding.sbSeekBar.setOnSeekBarChangeListener(onSeekBarChangeListener)
        // The current orientation decides the direction, so the same button enters and leaves full
        // screen.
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
        binding.txtDownBtn.click {
            // Playback is paused only once permission is granted, just before leaving for the
            // download screen.
            activity?.checkStoragePermission {
                pauseVideo()
                downloadFile()
            }
        }
        binding.txtCrop.click {
            activity?.checkAllStoragePermission {
                pauseVideo()
                videoCrop()
            }
        }
        binding.txtDel.click {
            delFile()
        }
    }

    /**
     * Asks for confirmation, deletes the current clip on the device, removes it from the ruler and
     * fileArray, then moves playback to the clip before it.
     */
    private fun delFile() {
        val pop = NoticeCenterPop(
            requireContext(),
            content = UIUtils.getString(R.string.dialog_delete_tip)
        )
        pop.listener {
            item {
                showLoading()
                // Runs in the popup's lifecycle scope, so the work is tied to the dialog's
                // lifecycle rather than the fragment's.
                pop.lifecycleScope.launch {
                    val bean = nowFileInfo ?: return@launch
                    val index = binding.ruleView.getmTimePartList().indexOf(bean)
                    // The clip's ruler index is needed to choose the neighbour to play next, so a
                    // clip missing from the ruler stops the deletion here.
                    if (-1 == index) return@launch
                    // The device's callback code is compared with 1; any other value takes the
                    // failure branch and shows a retry message.
                    if (deleteFiles(mutableListOf(bean.name)) == 1) {
                        PictureThreadUtils.runOnUiThread {
                            dismissLoading()
                        }
                        binding.ruleView.delTimePart(index)
                        deleteSuccess(mutableListOf(bean))
                        fileArray.removeIf { it.name == bean?.name }
                        // Index 0 with an empty list means the last clip was deleted, so there is
                        // nothing left to load.
                        if (index == 0 && binding.ruleView.getmTimePartList().size == 0) {
                            toast(
                                UIUtils.getString(R.string.playback_no_more_video)
                            )
                        } else {
                            // Picks the previous part, clamped at 0; deleting index 3 selects 2,
                            // index 1 selects 0, and index 0 with parts remaining selects the part
                            // that moved into slot 0.
                            val index1 = index - 1
                            val newIndex = if (index1 <= 0) 0 else index1
                            nowFileInfo = binding.ruleView.getmTimePartList()[newIndex]
                            // The ruler is placed at the start of the new clip before the player
                            // loads it, so the pointer and the stream agree.
                            val mPointTimeVal = binding.ruleView.getTimePartByFile(nowFileInfo)
                            binding.ruleView.setCurrentTimeFile(nowFileInfo)
                            binding.ruleView.setCurrentTime(mPointTimeVal)
                            nowFileInfo?.let {
                                initPlayer(it.name)
                                val index2 = dateAdapter.chooseItemByFile(it)
                                lManager.scrollToPosition(index2)
                                binding.txtRealTime.text = TimeUtils.getTime3(it.createTime)
                            }

                        }
                    } else {
                        PictureThreadUtils.runOnUiThread {
                            dismissLoading()
                        }
                        toast(
                            UIUtils.getString(R.string.operation_failed_and_try_again)
                        )
                    }
                }
            }
        }
        XPopup.Builder(requireContext()).asCustom(pop).show()
    }

    /**
     * Posts the deleted names as a sticky DeleteFileUpdateEvent with the constant 65552 passed as
     * is, then posts a reset of edit mode so other screens can refresh their state.
     */
    fun deleteSuccess(selectedFiles: List<TimeLineVideoBean>) {
        val mListFileNames = selectedFiles.map { it.name }
        eventPostSticky(
            DeleteFileUpdateEvent(
                mListFileNames,
                65552
            )
        )
        eventPost(ResetEditModeStateEvent(true))
    }

    /**
     * Turns the client's callback delete into a suspend call on the IO dispatcher that resumes
     * with the code the callback reports; the cancellation handler does nothing, so cancelling
     * only stops the wait.
     */
    suspend fun deleteFiles(filepaths: List<String>): Int =
        withContext(Dispatchers.IO) {
            suspendCancellableCoroutine { continuation ->
                ClientManager.getClient().tryToDeleteFile(filepaths) { msg1: Int ->
                    continuation.resume(msg1)
                }
                continuation.invokeOnCancellation { }
            }


        }

    /**
     * A clip whose downloadProgress is 100 only gets a notice; otherwise its FileInfo is saved to
     * a JSON cache file and the value returned by FileDataCache goes under "path_list" in the
     * "key_data" bundle for the download screen.
     */
    fun downloadFile() {
        nowFileInfo?.let {
            if (it.downloadProgress != 100) {
                val intent = Intent(activity, JLDownloadActivity::class.java)
                val bundle = Bundle()
                val matchingFile =
                    fileArray.find { e -> e.path.contains(it.name) }
                bundle.putString(
                    "path_list",
                    FileDataCache.saveDataToFile(
                        activity!!,
                        mutableListOf(matchingFile),
                        "download_file.json"
                    )
                )
                intent.putExtra("key_data", bundle)
                startActivity(intent)
            } else {
                toast(
                    UIUtils.getString(R.string.video_downloaded_tips)
                )
            }
        }
    }

    /**
     * Grabs a frame at the player's current position from the device stream on port 8080. It is
     * saved as a JPEG under the snapshot directory and then added to the media store.
     */
    fun videoCrop() {
        pauseVideo()
        // The JPEG goes into the snapshot directory under a name made by AppUtils.
        val photoName = AppUtils.getLocalPhotoName()
        val saveUrl =
            AppUtils.getSnapDir().toString() + File.separator + photoName
        Dbug.w(tag, "tryToDownload: saveUrl=$saveUrl")
        val file = File(saveUrl)
        nowFileInfo?.let {
            // The player position in milliseconds is multiplied by 1000 before it is passed on;
            // for example 4,500 ms becomes 4,500,000.
            val bit = VideoUtil.getFramePictures(
                AppUtils.formatUrl(
                    ClientManager.getClient().address,
                    8080,
                    it.name
                ), binding.videoPlayerMedia.currentPosition * 1000L
            )
            // When no frame comes back, nothing is written and no message is shown.
            bit?.let { bitmap ->
                saveBitmapToFile(file.absolutePath, bitmap) {
                    // Runs only after the JPEG has been written and closed; the photo is then
                    // added to the media store and LocalFileUpdateEvent is posted so local file
                    // screens can refresh.
                    toast(
                        UIUtils.getString(R.string.crop_success_notice)
                    )
                    pauseVideo()
                    MediaFileHelper.insertPhotoToMediaStore(
                        activity,
                        file.absolutePath, bitmap
                    )
                    eventPost(
                        LocalFileUpdateEvent()
                    )

                }
            }
        }

    }

    /**
     * Writes the bitmap as JPEG at quality 80 and calls successAction only after flush and close
     * succeed; an empty path or null bitmap returns silently, and I/O errors are logged without
     * calling the callback.
     */
    private fun saveBitmapToFile(
        filePath: String,
        bitmap: Bitmap?,
        successAction: (File) -> Unit
    ) {
        var out: FileOutputStream? = null
        if (TextUtils.isEmpty(filePath) || bitmap == null) return
        try {
            val f = File(
                filePath
            )
            // createNewFile returns false when the file already exists, and the stream opened next
            // overwrites it either way.
            f.createNewFile()
            out = FileOutputStream(f)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)
            out.flush()
            out.close()
            successAction(f)
        } catch (e: FileNotFoundException) {
            LogUtils.e("saveBitmapToFile 保存失败")
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Forces landscape, tells listeners through PlaybackScreenEvent(true), hides the info panel
     * and shows the back arrow that calls quitFullScreen.
     */
    fun enterFullScreen() {
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        eventPost(PlaybackScreenEvent(true))
        binding.rlInfo.gone()
        binding.ivVideoLeft.visible()
    }

    /**
     * Mirrors enterFullScreen by forcing portrait, posting PlaybackScreenEvent(false) and swapping
     * the two views back.
     */
    fun quitFullScreen() {
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        eventPost(PlaybackScreenEvent(false))
        binding.rlInfo.visible()
        binding.ivVideoLeft.gone()
    }

    /**
     * Returns true when there is no activity or when the application's orientation is anything
     * other than landscape, including undefined.
     */
    fun isPortrait(): Boolean {
        return (activity == null || activity!!.getApplicationContext().getResources()
            .getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE)
    }

    /**
     * Rebuilds the timeline for mCameraType: files are grouped by day, clips of the chosen camera
     * become ruler parts, and the first clip of the last non-empty day is loaded.
     */
    private fun exchangeData() {
        val createTimeFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
        val dayFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        // A 14-digit createTime is reparsed into its year-month-day part; any text that fails to
        // parse lands in one "Unknown" group.
        val filesByDay = this.fileArray.groupBy {
            try {
                dayFormat.format(createTimeFormat.parse(it.createTime))
            } catch (e: Exception) {
                "Unknown"
            }
        }
        val list = mutableListOf<DvtTimeVideoEntity>()
        filesByDay.forEach { (k, v) ->
            DvtTimeVideoEntity().apply {
                date = k
                val videos = mutableListOf<TimeLineVideoBean>()
                // Sorting the fixed-width createTime strings orders clips by time; ruler times
                // come from the startTime and endTime calendars in milliseconds.
                v.filter { it.cameraType == mCameraType.toString() }
                    .sortedBy { it.createTime }.forEach { v ->
                        videos.add(
                            TimeLineVideoBean().apply {
                                name = v.path
                                createTime = v.startTime.timeInMillis
                                endTime = v.endTime.timeInMillis
                                cameraType = mCameraType
                                fileType = v.type
                                downloadProgress = v.downloadProgress
                            }
                        )

                    }
                this.videos = videos
                check = false
            }.let {
                list.add(it)
            }
        }
        // groupBy keeps days in first-seen order, which follows fileArray, so the reverse flips
        // that order for both the list and the ruler.
        list.reverse()

        // The ruler receives one flat list of all clips in day order; days with no clips for this
        // camera add nothing.
        val mTimePart: ArrayList<TimeLineVideoBean> = ArrayList()
        list.forEach {
            mTimePart.addAll(it.videos)


        }
        // Days without clips are dropped; when none remain, the method returns and the ruler and
        // list keep what they showed before.
        val vList = list.filter { it.videos.size > 0 }.takeIf { it.isNotEmpty() } ?: return
        // The last remaining day is marked selected, its first clip, which the filter guarantees
        // exists, is loaded, and the list scrolls to that day.
        vList.last().check = true
        binding.ruleView.setTimePartList(mTimePart)
        dateAdapter.setNewInstance(vList.toMutableList())
        vList.last().videos[0].let {
            nowFileInfo = it
            nowFileInfo?.run {
                initPlayer(this.name)
                val mPointTimeVal = binding.ruleView.getTimePartByFile(this)
                binding.ruleView.setCurrentTimeFile(this)
                binding.ruleView.setCurrentTime(mPointTimeVal)
                binding.txtRealTime.text = TimeUtils.getTime3(it.createTime)

            }

        }
        lManager.scrollToPosition(vList.size - 1)
    }

    /**
     * Shows the loading spinner and locks ruler touches until the stream is prepared, builds the
     * URL from the client address, port 8080 and the path, sets it on the view, starts it, and
     * seeks to offset milliseconds when it is non-zero.
     */
    private fun initPlayer(videoPath: String, offset: Int = 0) {
        Dbug.i(tag, "initPlayer:$videoPath")
        binding.lProgress.visible()
        binding.ruleView.setCanTouch(false)
        updateTitle()
        // An empty path is only logged, so the spinner stays visible and the ruler stays locked.
        if (!TextUtils.isEmpty(videoPath)) {
            val videoURI = Uri.parse(
                AppUtils.formatUrl(
                    ClientManager.getClient().address,
                    8080,
                    videoPath
                )
            )

            IjkMediaPlayer.loadLibrariesOnce(null)
            IjkMediaPlayer.native_profileBegin("libijkplayer.so")
            isIjkPlayerInitialized = true

            binding.videoPlayerMedia.setVideoURI(videoURI)
            playOrPause()
            if (offset != 0) {
                binding.videoPlayerMedia.seekTo(offset)
            }
            // Preparation unlocks the ruler, hides the spinner, starts progress polling through
            // show() and resets the seek bar from the new duration.
            binding.videoPlayerMedia.setOnPreparedListener {
                Dbug.i(tag, "onPrepared...")
                show()
                binding.lProgress.gone()
                binding.ruleView.setCanTouch(true)
                updatePlayerUiState(videoPath)
            }
            // Completion marks isCompletion, so the bar is pinned to its end, and then moves to
            // the next ruler part.
            binding.videoPlayerMedia.setOnCompletionListener {
                Dbug.i(tag, "onCompletion...")
                isCompletion = true
                playNext()
            }
            // Reports the error as unhandled only when extra equals -10000; every other error is
            // reported as handled.
            binding.videoPlayerMedia.setOnErrorListener { mp, what, extra ->
                extra != -10000
            }
        } else Dbug.e(tag, "init player failed")

    }

    /**
     * Moves to the part after nowFileInfo on the ruler and plays it; nothing happens when the
     * current clip is not on the ruler or is the last part.
     */
    private fun playNext() {
        binding.ruleView.getmTimePartList()?.let { mTimePartList ->
            nowFileInfo?.let { nowFileInfo ->
                val index = mTimePartList!!.indexOf(nowFileInfo)
                if (-1 == index) return
                val index2 = index + 1
                if (index2 >= mTimePartList.size) {
                    return
                }
                this@DvtPlaybackLineFragment.nowFileInfo = mTimePartList[index2]
                this@DvtPlaybackLineFragment.nowFileInfo?.let {
                    val mPointTimeVal = binding.ruleView.getTimePartByFile(it)
                    binding.ruleView.setCurrentTimeFile(it)
                    binding.ruleView.setCurrentTime(mPointTimeVal)
                    initPlayer(it.name)
                    binding.txtRealTime.text = TimeUtils.getTime3(it.createTime)
                }
            }
        }

    }

    /**
     * Stops and releases the view and ends profiling only if it began; any throwable is logged so
     * teardown continues.
     */
    private fun stopPlayer() {
        try {
            binding.videoPlayerMedia.stopPlayback()
            binding.videoPlayerMedia.release(true)
            if (isIjkPlayerInitialized) {
                IjkMediaPlayer.native_profileEnd()
            }
            isIjkPlayerInitialized = false
        } catch (throwable: Throwable) {
            Dlog.e("stopPlayer", throwable.toString())
        }
    }

    /**
     * Returns the last non-empty path segment: "/a/b/c.mp4" gives "c.mp4", "a/b/" gives "b", and
     * null or empty input gives null.
     */
    private fun formatTitle(src: String?): String? {
        var dest: String? = null
        if (!TextUtils.isEmpty(src)) {
            dest = src
            if (src?.contains(File.separator) == true) {
                val strs = src!!.split(File.separator.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                dest = strs[strs.size - 1]
            }
        }
        return dest
    }

    /**
     * Seek bar units are whole seconds, so a duration of 95,400 ms gives a max of 95; the bar and
     * current-time label restart from zero for each clip.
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

    private fun updateTitle() {
        nowFileInfo?.let {
            binding.txtVideoTitle.text = nowFileInfo?.name
        }

    }

    /**
     * Starting clears isCompletion, so setProgress stops pinning the bar to its end once playback
     * resumes.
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
     * Pauses only if playing, but always queues a state refresh 100 ms later so the button and
     * labels follow.
     */
    internal fun pauseVideo() {
        if (isPlaying()) {
            binding.videoPlayerMedia.pause()
        }
        mHandler.removeMessages(MSG_PLAYER_STATE)
        mHandler.sendEmptyMessageDelayed(MSG_PLAYER_STATE, 100)
    }

    /**
     * The callback returns false, so each message is also passed on to the handler's own
     * handleMessage after show() runs.
     */
    private val mHandler = Handler(Handler.Callback { msg: Message ->
        when (msg.what) {
            MSG_PLAYER_STATE -> show()
        }
        false
    })

    /**
     * The first call fills the progress and focuses the play button; every call refreshes the
     * button icon and posts mShowProgress, which restarts polling after a pause.
     */
    private fun show() {
        if (!mShowing) {
            setProgress()
            binding.btnPlayPause.requestFocus()
            mShowing = true
        }
        updatePausePlay()

        // cause the progress bar be updated even if mShowing
        // was already true.  This happens, for example, if we're
        // paused with the progress bar showing the user hits play.
        mHandler.post(mShowProgress)
    }

    /**
     * Position is clamped to the duration and floored to seconds, for example 12,750 ms gives 12;
     * while playing, the ruler goes to the clip's start plus those seconds, and the clock shows
     * createTime plus seconds times 1000. A zero or negative duration skips the bar, ruler and
     * clock updates.
     */
    private fun setProgress() {
        if (mDragging) {
            return
        }
        var position = binding.videoPlayerMedia.currentPosition
        val currentLength = binding.videoPlayerMedia.duration
        if (position > currentLength) {
            position = currentLength
        }
        var percent = 0
        if (currentLength > 0) {
            percent = floor((position / 1000f).toDouble()).toInt()
            if (isCompletion) binding.sbSeekBar.progress = binding.sbSeekBar.max else binding.sbSeekBar.progress =
                percent
            if (isPlaying()) {
                val mPointTimeVal = binding.ruleView.getTimePartByFile(nowFileInfo)
                binding.ruleView.setCurrentTimeFile(nowFileInfo)
                binding.ruleView.setCurrentTime(mPointTimeVal + percent)
            }
            binding.txtRealTime.text =
                TimeUtils.getTime3(
                    (nowFileInfo?.createTime
                        ?: 0) + percent * 1000
                )
        }
        binding.tvTotalTime.text = stringForTime(currentLength)
        // Reaching the end or completion shows the full length and switches the button to its play
        // icon.
        if (position < currentLength && !isCompletion) {
            binding.tvCurrentTime.text = stringForTime(position)
        } else {
            binding.tvCurrentTime.text = stringForTime(currentLength)
            binding.btnPlayPause.setImageResource(R.drawable.drawable_btn_play)
        }
    }

    /**
     * Reschedules itself every 500 ms only while not dragging, showing and playing; once playback
     * stops the loop ends, and show() must post it again.
     */
    private val mShowProgress: Runnable = object : Runnable {
        override fun run() {
            setProgress()
            if (!mDragging && mShowing && binding.videoPlayerMedia.isPlaying()) {
                mHandler.postDelayed(this, 500)
            }
        }
    }

    private fun updatePausePlay() {
        if (binding.videoPlayerMedia.isPlaying()) {
            binding.btnPlayPause.setImageResource(R.drawable.drawable_btn_pause)
        } else {
            binding.btnPlayPause.setImageResource(R.drawable.drawable_btn_play)
        }
    }

    private val onSeekBarChangeListener: SeekBar.OnSeekBarChangeListener =
        object : SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(bar: SeekBar) {
                Dbug.i(tag, "onStartTrackingTouch")
                show()
                isCompletion = false
                mDragging = true

                // By removing these pending progress messages we make sure
                // that a) we won't update the progress while the user adjusts
                // the seekbar and b) once the user is done dragging the thumb
                // we will post one of these messages to the queue again and
                // this ensures that there will be exactly one message queued up.
                mHandler.removeCallbacks(mShowProgress)
            }

            // Only user drags seek; progress in seconds becomes milliseconds, so 42 seeks to
            // 42,000 ms.
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromuser: Boolean) {
                if (!fromuser) return

                // We were asked to seek to a position based on progress
                val currentTime = (progress * 1000).toLong()
                binding.videoPlayerMedia.seekTo(currentTime.toInt())
                binding.tvCurrentTime.text = stringForTime(currentTime.toInt())
            }

            override fun onStopTrackingTouch(bar: SeekBar) {
                Dbug.i(tag, "onStopTrackingTouch")
                // Cleared before setProgress, which ignores calls while mDragging is true.
                mDragging = false

                // return control to the progress bar
                setProgress()
                updatePausePlay()
                show()

                // Ensure that progress is properly updated in the future,
                // the call to show() does not guarantee this because it is a
                // no-op if we are already showing.
                mHandler.post(mShowProgress)
            }
        }

    /**
     * Formats milliseconds as h:mm:ss when there is at least one hour, else mm:ss; 3,725,000 ms
     * gives 1:02:05 and 65,000 ms gives 01:05.
     */
    private fun stringForTime(timeMs: Int): String {
        val totalSeconds = timeMs / 1000
        val seconds = totalSeconds % 60
        val minutes = totalSeconds / 60 % 60
        val hours = totalSeconds / 3600
        if (mFormatBuilder == null) {
            mFormatBuilder = StringBuilder()
            mFormatter = Formatter(mFormatBuilder, Locale.getDefault())
        }
        // Formatter appends to its builder, so the builder is cleared before each use.
        mFormatBuilder!!.setLength(0)
        return if (hours > 0) mFormatter!!.format("%d:%02d:%02d", hours, minutes, seconds)
            .toString() else mFormatter!!.format("%02d:%02d", minutes, seconds).toString()
    }

    /**
     * playOrPause toggles the current state, so this starts the video if it is not playing,
     * whether or not it was playing before onPause.
     */
    override fun onResume() {
        super.onResume()
        if (isPaused) {
            isPaused = false
            playOrPause()
        }
    }

    override fun onPause() {
        super.onPause()
        if (!isPaused) {
            isPaused = true
            pauseVideo()
        }
    }

    /**
     * The player is released before the ruler cleanup so no stream keeps running once the view is
     * destroyed.
     */
    override fun onDestroy() {
        stopPlayer()
        super.onDestroy()
        if (binding.ruleView != null) {
            binding.ruleView.cleanup()
        }
    }

    /**
     * Sets up the horizontal day list; tapping a day's date selects its first clip, moves the
     * ruler there, highlights the day and plays the clip.
     */
    private fun initRecycle() {
        binding.carousel?.let {
            dateAdapter = TimeLineDataItemAdapter().apply {
                addChildClickViewIds(R.id.tv_date)
                setOnItemChildClickListener { adapter, view, position ->
                    when (view.id) {
                        R.id.tv_date -> {
                            nowFileInfo =
                                (dateAdapter.getItem(position) as DvtTimeVideoEntity).videos[0]
                            val mPointTimeVal = binding.ruleView.getTimePartByFile(
                                (dateAdapter.getItem(position) as DvtTimeVideoEntity).videos[0]
                            )
                            binding.ruleView.setCurrentTimeFile(nowFileInfo)
                            binding.ruleView.setCurrentTime(mPointTimeVal)
                            chooseItemByPosition(position)
                            initPlayer((getItem(position) as DvtTimeVideoEntity).videos[0].name)
                            binding.txtRealTime.text =
                                TimeUtils.getTime3((dateAdapter.getItem(position) as DvtTimeVideoEntity).videos[0].createTime)
                        }

                        else -> {}
                    }
                }
            }
            it.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                .apply {
                    isAutoMeasureEnabled = true
                    this@DvtPlaybackLineFragment.lManager = this
                }
            it.adapter = dateAdapter

        }

    }

    /**
     * Each new list replaces fileArray and rebuilds the timeline; observing with
     * viewLifecycleOwner stops updates once the view is destroyed.
     */
    private fun setupObservers() {
        viewModel.allPlayBackFiles.observe(viewLifecycleOwner) { list ->
            fileArray.clear()
            fileArray.addAll(list)
            exchangeData()
        }
    }

    /**
     * Label follows mCameraType: 0 shows the front camera text and any other value shows the rear.
     */
    private fun updateCameraText() {
        binding.txtCamera.text = if (mCameraType == 0) {
            UIUtils.getString(R.string.camera_front)
        } else {
            UIUtils.getString(R.string.camera_rear)
        }
    }

    companion object {
        /**
         * Message code for the delayed state refresh; it only needs to be distinct among the
         * messages sent to mHandler.
         */
        private const val MSG_PLAYER_STATE: Int = 16
    }
}
