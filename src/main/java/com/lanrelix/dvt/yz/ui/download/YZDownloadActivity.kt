/*
 * Downloads a chosen set of device files one at a time and shows their progress in a list. The
 * file list is read from storage under a key passed in the intent bundle, and files already at
 * progress 100 are dropped. DownVModel does each download and reports progress back through an
 * observer. Each time a file reaches 100, the observer starts the next file in the queue. On
 * finishing or cancelling, the names of the completed files are sent back as the activity result
 * and also posted as a sticky event.
 */
package com.lanrelix.dvt.yz.ui.download

import android.content.Intent
import android.graphics.BitmapFactory
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.downloader.PRDownloader
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.ImmersionBar
import com.lanrelix.dvt.base.DVTBaseActivity
import com.lanrelix.dvt.entity.RefreshFileUpdateEvent
import com.lanrelix.dvt.jieli.util.Dbug
import com.lanrelix.dvt.jieli.util.MediaFileHelper
import com.lanrelix.dvt.module.download.viewmodel.FileDataCache
import com.lanrelix.dvt.widget.pop.NoticeCenterPop
import com.lanrelix.dvt.yz.base.YZConstant
import com.lanrelix.dvt.yz.entity.YZFileInfoBean
import com.lanrelix.dvt.yz.ui.download.adapter.YZDownloadAdapter
import com.lanrelix.dvt.yz.vmodel.DownVModel
import com.jieli.stream.dv.databinding.ActivityDownloadBinding
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.fenvoza.zbasemodule.ext.click
import com.fenvoza.zbasemodule.ext.eventPostSticky
import com.fenvoza.zbasemodule.utils.UIUtils
import java.util.Deque
import java.util.LinkedList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class YZDownloadActivity : DVTBaseActivity<ActivityDownloadBinding>() {
    private lateinit var downloadAdapter: YZDownloadAdapter
    /**
     * Starts empty for the adapter and is replaced by updateDownloadList, so the progress observer
     * searches the same list the adapter shows.
     */
    private var filesDateSource: MutableList<YZFileInfoBean> = arrayListOf()
    /**
     * Holds files not yet started, in first-in, first-out order; only downloadNextFile removes
     * entries.
     */
    private val downloadQueue: Deque<YZFileInfoBean> = LinkedList()
    var devicesFiles: MutableList<YZFileInfoBean>? = null

    private val viewModel: DownVModel by viewModels()
    private var currentDownload: YZFileInfoBean? = null

    private var mYZFileInfoBean: YZFileInfoBean? = null
    private var cancelDownloadDialog: BasePopupView? = null

    override fun initWidgets() {
        ImmersionBar.with(this)
            .statusBarView(binding.statusBar)
            .statusBarDarkFont(true, 0.2f)
            .navigationBarColor(com.kailong.dvt.R.color.bg_white)
            .init()

        downloadAdapter = YZDownloadAdapter(filesDateSource)
        binding.downloadCount.text =
            getString(com.kailong.dvt.R.string.download_success_count, 0, filesDateSource.size)

        binding.videoDeviceMediaDownload.apply {
            adapter = downloadAdapter
            layoutManager = LinearLayoutManager(this@YZDownloadActivity)
        }

        intent.getBundleExtra("key_data")?.let {
            // Because let is inline, this return leaves initWidgets itself, not just the lambda.
            val listKey = it.getString("path_list") ?: return

            lifecycleScope.launch {
                // 加载文件列表并过滤未下载完成的文件
                val files = loadUndownloadedFiles(listKey)
                // Keeps only unfinished files, so a file stored with progress 100 is skipped while
                // files at 0 or 50 are queued.
                devicesFiles = files?.filter {
                    it.downloadProgress != 100
                }?.toMutableList()
                withContext(Dispatchers.Main) {
                    devicesFiles?.let {
                        // The list is set before the queue starts, so progress events for queued
                        // files refer to items the adapter already holds.
                        updateDownloadList(it)
                        // 启动文件下载队列
                        startDownloadQueue(it)
                    }
                }
            }
        }

        Dbug.i(tag, "Selected file ${devicesFiles?.size}")

        binding.cancelDownload.click {
            // Unfinished downloads, for example 3 complete out of 5, need confirmation before
            // leaving; otherwise the activity returns at once.
            if (downloadAdapter.data.size != downloadAdapter.completeCount) {
                showCancelDownloadDialog()
            } else {
                onActivityCallback()
            }
        }

        binding.ivLeft.click {
            binding.cancelDownload.performClick()
        }
    }

    override fun initEvents() {
        viewModel.downloadProgress.observe(this) {
            val file = it.first
            val progress = it.second
            // Finds the emitted file in the current list with indexOf and writes the progress into
            // that entry before redrawing.
            val index = filesDateSource.indexOf(file)
            filesDateSource[index].downloadProgress = progress
            downloadAdapter.notifyDataSetChanged()
            // Only a report of 100 moves the queue forward, so the next file starts after the
            // current one completes.
            if (progress == 100) {
                // 非视频文件插入到系统相册
                file.downloadedPath?.let { path ->
                    if (path.isNotEmpty() && file.type != YZConstant.YZ_FILE_TYPE_VIDEO) {
                        // Non-video files with a non-empty path are decoded and added to the media
                        // store only if decoding yields a bitmap.
                        BitmapFactory.decodeFile(file.downloadedPath)
                            ?.let { bitmap ->
                                MediaFileHelper.insertPhotoToMediaStore(this, file.downloadedPath, bitmap)
                        }
                    }
                }
                // 下载下一个文件
                downloadNextFile()
            }
        }
    }

    /**
     * 异步加载文件，使用协程进行后台处理
     */
    private suspend fun loadUndownloadedFiles(filePath: String): List<YZFileInfoBean>? {
        return withContext(Dispatchers.IO) { // 切换到IO线程处理文件读取操作
            FileDataCache.loadDataFromFile(filePath, object :
                TypeToken<List<YZFileInfoBean>>() {}.type)
        }
    }

    /**
     * 启动下载队列
     */
    fun startDownloadQueue(filteredFiles: MutableList<YZFileInfoBean>) {
        // New files go to the tail, and the call below starts the head unless another download is
        // already underway.
        downloadQueue.addAll(filteredFiles) // 加入下载队列
        downloadNextFile()
    }

    /**
     * 开始下一个文件下载（队列方式）
     */
    private fun downloadNextFile() {
        // Refreshes the counter on every advance, for example 2 of 5. When the two counts match,
        // the cancel button reads done.
        binding.downloadCount.text =
            getString(
                com.kailong.dvt.R.string.download_success_count,
                downloadAdapter.completeCount, downloadAdapter.data.size
            )
        if (downloadAdapter.data.size == downloadAdapter.completeCount) {
            binding.cancelDownload.text = getString(com.kailong.dvt.R.string.done)
        }
        // An empty queue ends the chain, because only the observer calls this method again.
        if (downloadQueue.isEmpty()) return

        // Removes the head of the queue, so files download in the order they were loaded.
        currentDownload = downloadQueue.pollFirst()
        // 传递当前文件
        downloadFile(currentDownload!!)
    }

    /**
     * 开始文件下载
     */
    private fun downloadFile(file: YZFileInfoBean) {
        mYZFileInfoBean = file
        // The view model reports this file's progress back to the observer set up in initEvents.
        viewModel.downloadFile(file)
    }

    /**
     * 更新下载列表的方法
     */
    fun updateDownloadList(newFiles: MutableList<YZFileInfoBean>) {
        filesDateSource = newFiles
        downloadAdapter.setNewInstance(newFiles)
        binding.downloadCount.text = getString(
            com.kailong.dvt.R.string.download_success_count, 0,
            downloadAdapter.data.size
        )
    }

    /**
     * 销毁时清空队列并取消所有下载
     */
    override fun onDestroy() {
        // The queue is cleared first so that nothing new starts, then both the library's downloads
        // and the view model's downloads are cancelled.
        downloadQueue.clear()
        PRDownloader.cancelAll()
        viewModel.cancelAllDownload()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Mirrors the cancel button, so the system back action follows the same confirmation rule.
        if (downloadAdapter.data.size != downloadAdapter.completeCount) {
            showCancelDownloadDialog()
        } else {
            onActivityCallback()
        }
    }

    fun onActivityCallback() {
        val downloadedFileNames: MutableList<String> = ArrayList()
        // Collects only files at 100; partly downloaded files are left out of the result.
        downloadAdapter.data.filter {
            it.downloadProgress == 100
        }.forEach {
            downloadedFileNames.add(it.name)
        }
        val fileNamesArray = downloadedFileNames.toTypedArray()
        val resultIntent = Intent().apply {
            putExtra(
                "downloadedFileNames",
                fileNamesArray
            )
        }
        setResult(RESULT_OK, resultIntent)
        // The sticky event carries the same names as the result intent, for receivers that
        // subscribe later.
        eventPostSticky(RefreshFileUpdateEvent(fileNamesArray.toMutableList()))
        finish()
    }

    private fun showCancelDownloadDialog() {
        // The dialog is built once and reused on later requests.
        if (cancelDownloadDialog == null) {
            val builder = XPopup.Builder(this).isViewMode(true)
            val pop = NoticeCenterPop(
                this,
                UIUtils.getString(com.kailong.dvt.R.string.dialog_tips),
                UIUtils.getString(com.kailong.dvt.R.string.are_you_cancel_download)
            )
            // Confirming returns with the files finished so far; the other choice does nothing,
            // and downloads keep running.
            pop.listener {
                item {
                    onActivityCallback()
                }
                other {

                }
            }
            cancelDownloadDialog = builder.asCustom(pop)
        }
        // Shows the dialog only when it is not already on screen, so repeated taps do not stack
        // it.
        if (cancelDownloadDialog == null || !cancelDownloadDialog!!.isShow) {
            cancelDownloadDialog?.show()
        }
    }
}
