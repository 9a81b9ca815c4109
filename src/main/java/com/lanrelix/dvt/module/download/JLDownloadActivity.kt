/*
 * Downloads a list of files from a connected camera device and shows per-file progress in a list.
 * The list arrives as a JSON file whose path comes in the intent, and entries already at 100%
 * progress are dropped before anything starts. Files go through a single queue one at a time:
 * pictures are fetched over HTTP into the device's Download folder, and videos are streamed from
 * the device into a local output stream by a CustomDownloadListener. Completion is tracked by
 * comparing successCount with filesDateSourceCount. When the user finishes or cancels, the names
 * of fully downloaded files are returned as the activity result and also posted as a sticky event.
 */
package com.lanrelix.dvt.module.download

import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.ImmersionBar
import com.lanrelix.dvt.base.DVTBaseActivity
import com.lanrelix.dvt.entity.RefreshFileUpdateEvent
import com.lanrelix.dvt.jieli.bean.FileInfo
import com.lanrelix.dvt.jieli.data.OnRecordStateListener
import com.lanrelix.dvt.jieli.device.cmd.CommandBus
import com.lanrelix.dvt.jieli.device.cmd.IObserver
import com.lanrelix.dvt.jieli.tool.ClientManager
import com.lanrelix.dvt.jieli.ui.base.BaseActivity
import com.lanrelix.dvt.jieli.util.AppUtils
import com.lanrelix.dvt.jieli.util.Dbug
import com.lanrelix.dvt.jieli.util.MediaFileHelper
import com.lanrelix.dvt.jieli.util.ToastUtil
import com.lanrelix.dvt.jieli.util.VideoUtil
import com.lanrelix.dvt.jieli.video.AbsOutputStream
import com.lanrelix.dvt.jieli.video.OutputStreamFactory
import com.lanrelix.dvt.module.download.adapter.DownloadAdapter
import com.lanrelix.dvt.module.download.viewmodel.FileDataCache
import com.lanrelix.dvt.util.TimeUtils
import com.lanrelix.dvt.widget.pop.NoticeCenterPop
import com.jieli.lib.dv.control.DeviceClient
import com.jieli.lib.dv.control.json.bean.CmdInfo
import com.jieli.lib.dv.control.player.OnDownloadListener
import com.jieli.lib.dv.control.player.PlaybackStream
import com.jieli.stream.dv.databinding.ActivityDownloadBinding
import com.kailong.dvt.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.fenvoza.zbasemodule.ext.click
import com.fenvoza.zbasemodule.ext.eventPostSticky
import com.fenvoza.zbasemodule.utils.LogUtils
import com.fenvoza.zbasemodule.utils.UIUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Deque
import java.util.LinkedList
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.mom.imageloader.core.ImageLoader
import org.mom.imageloader.core.listener.OnLoadingListener
import org.mom.imageloader.core.model.UriInfo
import com.lanrelix.dvt.module.download.viewmodel.DownloadViewModel

/**
 * Registers itself on CommandBus in initEvents and unregisters in onDestroy, but onCommand only
 * logs commands that are null or carry an error.
 */
class JLDownloadActivity : DVTBaseActivity<ActivityDownloadBinding>(), IObserver<CmdInfo> {
    private var cancelDownloadDialog: BasePopupView? = null

    private lateinit var downloadAdapter: DownloadAdapter
    /**
     * Each video download adds its listener here; only onError removes one, so a finished listener
     * stays in the list until the outer release() clears it.
     */
    private val activeDownloadListeners: MutableList<CustomDownloadListener> = ArrayList()
    /**
     * Holds the output stream of the video being written, so cancelling can delete its partial
     * file; it is set to null once a video finishes.
     */
    internal var currentRecord: AbsOutputStream? = null
    /**
     * Counts received frames whose type is not 1 and is reset to zero on a download error.
     */
    private var enoughFrames = 0
    /**
     * Download is complete when successCount reaches this value, and that comparison decides
     * between showing the cancel dialog and returning the result at once.
     */
    private var filesDateSourceCount = 0
    internal var devicesFiles: List<FileInfo>? = null
    private var successCount = 0
    private var filesDateSource: List<FileInfo> = ArrayList()
    private var currentDownload: FileInfo? = null
    /**
     * Filled once by startDownloadQueue; downloadNextFile takes items from the front, one at a
     * time.
     */
    private val downloadQueue: Deque<FileInfo> = LinkedList()

    /**
     * Must be set before CustomDownloadListener is built, because createLocalOutputStream reads it
     * to choose the stream config.
     */
    private var mFileInfo: FileInfo? = null
    private val viewModel: DownloadViewModel by viewModels()


    override fun initWidgets() {
        ImmersionBar.with(this).statusBarView(binding.statusBar).statusBarDarkFont(true, 0.2f)
            .navigationBarColor(R.color.bg_white).init()
        binding.downloadCount.text = getString(
            R.string.download_success_count,
            successCount,
            filesDateSourceCount
        )
        downloadAdapter = DownloadAdapter(filesDateSource)
        binding.videoDeviceMediaDownload.adapter = downloadAdapter
        binding.videoDeviceMediaDownload.layoutManager = LinearLayoutManager(this)
        // Without the "key_data" bundle or its "path_list" entry nothing is loaded, and the list
        // stays empty.
        val value = intent.getBundleExtra("key_data")
        value?.let {
            val filePath = it.getString("path_list") ?: return

            lifecycleScope.launch {
                // 先在IO线程加载数据
                val files = loadUndownloadedFiles(filePath)
                // Entries already at 100% are skipped, so only unfinished files are queued and
                // counted.
                devicesFiles = files?.filter { file -> file.downloadProgress != 100 }?.toMutableList()

                // 然后切换到主线程更新UI
                withContext(Dispatchers.Main) {
                    devicesFiles?.let { files ->
                        updateDownloadList(files)
                        startDownloadQueue(files)
                    }
                }
            }
        }
        Dbug.i(tag, "Selected file ${devicesFiles?.size}")
        binding.cancelDownload.click {
            // While some files are unfinished, the user must confirm before leaving; otherwise the
            // result is returned immediately.
            if (filesDateSourceCount != successCount) {
                showCancelDownloadDialog()
            } else {
                onActivityCallback()
            }
        }
        binding.ivLeft.click {
            // The back arrow goes through the same check as the cancel button.
            binding.cancelDownload.performClick()
        }
    }

    /**
     * Reads and deserializes the saved list off the main thread; a null from the cache leaves
     * devicesFiles null and nothing is shown or queued.
     */
    private suspend fun loadUndownloadedFiles(filePath: String): List<FileInfo>? {
        return withContext(Dispatchers.IO) {
            val type = object : TypeToken<List<FileInfo>>() {}.type
            FileDataCache.loadDataFromFile(filePath, type)
        }
    }

    override fun initEvents() {
        val manager = CommandBus.getInstance()
        manager.register(this)
    }


    /**
     * The queue advances from callbacks: a picture's onLoadingComplete or onLoadingFailed, or a
     * video listener's onStop or onError, calls downloadNextFile again, as does a picture that is
     * already saved.
     */
    internal fun startDownloadQueue(filteredFiles: List<FileInfo>) {
        downloadQueue.addAll(filteredFiles)
        downloadNextFile()
    }

    private fun downloadNextFile() {
        // An empty queue ends the chain of callbacks; onDestroy clears the queue so that late
        // callbacks stop here.
        if (downloadQueue.isEmpty()) return
        currentDownload = downloadQueue.pollFirst()
        // Videos need a streaming session with the device, while pictures are fetched by URL.
        if (currentDownload!!.isVideo) {
            downloadFile(currentDownload!!)
        } else {
            downPicFile(currentDownload!!)

        }
    }


    private fun downPicFile(fileInfo: FileInfo) {
        // 下载路径拼接
        val deviceDomain = ClientManager.getClient().address // 获取设备域名
        val sdf = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
        // The createTime is parsed with the same pattern used to format it. When createTime is
        // empty, the current time is formatted and then parsed back instead.
        val curDate =
            sdf.parse(if (!fileInfo.createTime.isNullOrEmpty()) fileInfo.createTime else TimeUtils.getCurrentTimeInString(sdf))
        // A createTime of fourteen digits in yyyyMMddHHmmss form becomes "JPG_" followed by those
        // same fourteen digits and ".jpg". Two pictures with the same timestamp therefore map to
        // one file name.
        var saveFileName = "JPG_${curDate?.let { sdf.format(it) }}.jpg"
        val saveUrl: String =
            AppUtils.splicingFilePath(
                BaseActivity.mApplication.getUUID(),
                AppUtils.checkCameraDir(fileInfo),
                "Download"
            ) + File.separator + saveFileName
        Dbug.w(tag, "tryToDownload: saveUrl=$saveUrl")
        val file = File(saveUrl)
        // The existence check uses the same computed path, so a picture downloaded earlier under
        // the same timestamp is not fetched again.
        if (file.exists()) {
            LogUtils.e(getString(R.string.saved) + "_" + saveUrl)
            // A picture saved before counts as downloaded, and the queue moves on.
            val pos = filesDateSource.indexOf(fileInfo)
            successCount++
            binding.downloadCount.text = getString(R.string.download_success_count, successCount, filesDateSourceCount)
            filesDateSource[pos].downloadProgress = 100
            downloadAdapter.notifyItemChanged(pos)
            if (successCount == filesDateSourceCount) {
                binding.cancelDownload.text = getString(R.string.done)
            }
            downloadNextFile()
        } else {
            // ImageLoader加载图片
            val uriInfo = UriInfo()
            uriInfo.savePath = saveUrl
            uriInfo.key = fileInfo.generateKey()
            // The picture is fetched over HTTP on port 8080 of the device address, using the
            // device-side path.
            uriInfo.url = AppUtils.formatUrl(deviceDomain, 8080, fileInfo.path)
            // An exception thrown while starting the download is only logged here.
            runCatching {
                ImageLoader.getInstance().downloadImage(uriInfo, object : OnLoadingListener {
                    override fun onLoadingStarted(uriInfo: UriInfo, view: View?) {
                    }

                    override fun onLoadingFailed(uriInfo: UriInfo, view: View?, failReason: String) {
                        LogUtils.e("onLoadingFailed:" + failReason.toString())
                        downloadNextFile()
                    }

                    override fun onLoadingComplete(uriInfo: UriInfo, view: View?, bitmap: Bitmap) {
                        LogUtils.e("onLoadingComplete")
                        val pos = filesDateSource.indexOf(fileInfo)
                        successCount++
                        binding.downloadCount.text = getString(
                            R.string.download_success_count,
                            successCount,
                            filesDateSourceCount
                        )
                        currentDownload = null
                        // The saved file is also registered in the system media store, so it
                        // appears in the gallery.
                        MediaFileHelper.insertPhotoToMediaStore(this@JLDownloadActivity, file, bitmap)
                        filesDateSource[pos].source = 1
                        filesDateSource[pos].downloadProgress = 100
                        downloadAdapter.notifyItemChanged(pos)
                        if (successCount == filesDateSourceCount) {
                            binding.cancelDownload.text = getString(R.string.done)
                        }
                        downloadNextFile()
                    }
                })
            }.onFailure {
                LogUtils.e("downloadImage: onFailure")
            }
        }
    }


    private fun downloadFile(file: FileInfo) {
        // The order matters: mFileInfo is assigned here before the listener constructor calls
        // createLocalOutputStream.
        mFileInfo = file
        val streamPlayer = PlaybackStream()
        val client = ClientManager.getClient()
        val listener = CustomDownloadListener(file, streamPlayer, client)
        // The listener is tracked so that release() and the cancel dialog can stop this stream
        // later.
        activeDownloadListeners.add(listener)
        streamPlayer.setOnDownloadListener(listener)
        val addr = ClientManager.getClient().address
        // The listener is attached before the stream is created, so no early callback is missed.
        streamPlayer.create(2223, addr, 2)
        Dbug.i(tag, "path ${file.path}, offset ${file.offset}")
        streamPlayer.downloadDuration = file.duration
        // The playback request starts at the file's stored offset; a response code other than 1 is
        // only logged, and no queue step follows from it.
        client.tryToStartPlayback(file.path, file.offset)
        { integer ->
            if (integer != 1) {
                Dbug.e(tag, "Send failed")
            }
        }
    }


    internal fun updateDownloadList(files: List<FileInfo>) {
        filesDateSource = files
        filesDateSourceCount = files.size
        // The adapter gets a new list that holds the same FileInfo objects, so later changes
        // through filesDateSource[pos] show up after notifyItemChanged(pos).
        downloadAdapter.setNewInstance(  files.toMutableList())
        binding.downloadCount.text = getString(R.string.download_success_count, 0, filesDateSourceCount)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The queue is cleared before the streams are released, so callbacks fired during release
        // find nothing left to start.
        downloadQueue.clear()
        release()
        val manager = CommandBus.getInstance()
        manager.unregister(this)
    }

    override fun onCommand(data: CmdInfo?) {
        if (data == null || data.errorType != 0) {
            Dbug.e(tag, "data$data")
        }
    }

    private fun startRecording(mRecordVideo: AbsOutputStream, file: FileInfo) {
        // The listener is set before start so that onPrepared and onError from the start call are
        // delivered. A recording error deletes the partial file but does not advance the queue.
        mRecordVideo.setOnRecordStateListener(object : OnRecordStateListener {
            override fun onPrepared() {
                Dbug.i(
                    tag,
                    "onPrepared"
                )
            }

            override fun onCompletion(filePath: String) {
                Dbug.i(
                    tag,
                    "onCompletion $filePath"
                )
            }

            override fun onStop() {
                Dbug.i(
                    tag,
                    "onStop"
                )
            }

            override fun onError(message: String) {
                ToastUtil.showToastShort(getString(R.string.record_fail))
                deleteBadFile(mRecordVideo)
            }
        })
        // The file's createTime and cameraType are passed to the output stream when recording
        // starts.
        mRecordVideo.start(
            file.createTime,
            file.cameraType
        )
    }


    override fun onBackPressed() {
        if (filesDateSourceCount != successCount) {
            showCancelDownloadDialog()
        } else {
            onActivityCallback()
        }
    }

    internal fun onActivityCallback() {

        val result = Intent()
        // Every item at 100% is included, including pictures that were skipped because they
        // already existed on disk.
        val fileNames = filesDateSource.filter { it.downloadProgress == 100 }.map { it.name }.toTypedArray()
        result.putExtra("downloadedFileNames", fileNames)
        setResult(RESULT_OK, result)
        eventPostSticky(RefreshFileUpdateEvent(fileNames.toMutableList()))
        finish()
    }


    internal fun deleteBadFile(mRecordVideo: AbsOutputStream) {
        // The file is deleted on a plain background thread; a failed delete is only logged.
        Thread {
            val path = mRecordVideo.path
            if (!TextUtils.isEmpty(path)) {
                val file = File(path)
                if (file.exists() && !file.delete()) {
                    Dbug.w(
                        tag,
                        "Delete failed:" + file.absolutePath
                    )
                }
            }
        }.start()
    }

    /**
     * Links one PlaybackStream to one output stream. Received frames are written locally, progress
     * updates the list row, and onStop or onError hands control to the next queued file.
     */
    inner class CustomDownloadListener(private val file: FileInfo, mStreamPlayer: PlaybackStream, private var mDeviceClient: DeviceClient) : OnDownloadListener() {
        private var mStreamPlayer: PlaybackStream? = null
        private var mRecordVideo: AbsOutputStream? = null

        init {
            this.mStreamPlayer = mStreamPlayer
            // The output stream is created here and published to currentRecord right away, so a
            // cancel during the download can find the partial file.
            mRecordVideo = createLocalOutputStream(this.mStreamPlayer!!)
            currentRecord = mRecordVideo
        }


        override fun onStart() {
            startRecording(mRecordVideo!!, file)
        }

        @Synchronized
        override fun onReceived(type: Int, data: ByteArray) {
            // Frames of type 1 are not counted, but every frame is passed to write.
            if (type != 1) {
                enoughFrames++
            }
            // A null stream gives null rather than false, so no error is logged in that case.
            if (mRecordVideo?.write(type, data) == false) {
                Dbug.e(tag, "Write failed")
            }
        }

        override fun onProgress(progress: Float) {
            Dbug.w("download--------", "${file.name} progess: ${(progress * 100).toInt()}")
            runOnUiThread {
                val pos = filesDateSource.indexOf(file)
                // The fraction is scaled and truncated, so 0.995 becomes 99, and only an exact 1.0
                // reaches 100 and is counted as a success.
                val progress = (progress * 100).toInt()
                // The row's progress and the success count are updated on the UI thread because
                // this callback may come from another thread.
                if (progress == 100) {
                    successCount++
                    binding.downloadCount.text = getString(
                        R.string.download_success_count,
                        successCount,
                        filesDateSourceCount
                    )
                    currentDownload = null
                }
                filesDateSource[pos].downloadProgress = progress
                downloadAdapter.notifyItemChanged(pos)
            }
        }

        private fun stopDownload() {
            Dbug.w(
                tag,
                "----stopDownload " + file.name
            )
            // successCount was already raised in onProgress, so this only updates the button text
            // when the last file has just finished.
            if (successCount == filesDateSourceCount) {
                binding.cancelDownload.text = getString(R.string.done)
            }
            // The finished video is no longer the partial file that a cancel deletes.
            currentRecord = null
            downloadNextFile()
        }

        override fun onStop() {
            Dbug.w(
                tag,
                "----onStoponStop " + file.name
            )
            // This call resolves to the inner private release, which advances the queue and then
            // destroys the output stream; it is not the activity's release.
            release()
        }

        fun releaseRecording() {
            stopRecording()
            if (mRecordVideo != null) {
                mRecordVideo!!.destroy()
            }
            if (mStreamPlayer != null) {
                mStreamPlayer!!.release()
                mStreamPlayer = null
            }
            // After local cleanup, the device is sent playback state 2; a reply code other than 1
            // is logged.
            mDeviceClient.tryToChangePlaybackState(
                2
            ) { cmd ->
                if (cmd != 1) {
                    Dbug.e(
                        tag,
                        "Send failed"
                    )
                }
            }
        }

        private fun release() {
            stopDownload()
            stopRecording()
        }

        private fun stopRecording() {
            if (mRecordVideo != null) {
                mRecordVideo!!.destroy()
            }
        }

        /**
         * The partial recording is destroyed, then its file is deleted, and the next file starts.
         */
        override fun onError(code: Int, message: String) {
            Dbug.w(
                tag,
                "----" + file.name + "----" + code + "---" + message
            )
            // Removing the listener first keeps the outer release() from touching this stream
            // again after it is released below.
            activeDownloadListeners.remove(this)
            enoughFrames = 0
            stopRecording()
            mRecordVideo?.apply {
                deleteBadFile(this)
            }
            // No longer tracked, so release() would not reach this stream; the queue moves on.
            mStreamPlayer?.release()
            mStreamPlayer = null
            downloadNextFile()
        }
    }

    private fun createLocalOutputStream(mStreamPlayer: PlaybackStream): AbsOutputStream {
        val config = VideoUtil.getDownloadStreamConfig(mFileInfo)
        return OutputStreamFactory.createOutputStream(mStreamPlayer, config)
    }


    private fun showCancelDownloadDialog() {
        // The popup is built once and then reused on every later request.
        if (cancelDownloadDialog == null) {
            cancelDownloadDialog = XPopup.Builder(this)
                .isViewMode(true).asCustom(
                    NoticeCenterPop(this, UIUtils.getString(R.string.dialog_tips), UIUtils.getString(R.string.are_you_cancel_download)).listener {
                        item {
                            // On confirm, all streams are stopped, the partial video is deleted,
                            // and the files finished so far are returned.
                            release()
                            currentRecord?.let {
                                deleteBadFile(it)
                            }
                            onActivityCallback()
                        }
                        other {
                        }
                    })
        }
        // Checking isShow keeps repeated taps from showing the dialog twice.
        if (cancelDownloadDialog?.isShow != true) {
            cancelDownloadDialog?.show()
        }

    }

    fun release() {
        // Calls releaseRecording on every tracked listener, including ones whose downloads already
        // finished, then clears the list.
        activeDownloadListeners.forEach {
            it.releaseRecording()
        }
        activeDownloadListeners.clear()
    }


}
