/*
 * Downloads a camera file with PRDownloader into a per-device folder and publishes (file, percent)
 * pairs through downloadProgress. Files whose name contains the EMR tag go to a "Record" folder
 * and keep the tag in the saved name; all others go to "Download". Percent stays below 100 during
 * the transfer. Completion sets downloadedPath and then posts 100, while an error posts 0.
 * cancelAllDownload cancels whatever FFmpegSession objects are held in downloadSessionArray.
 */
package com.lanrelix.dvt.yz.vmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.arthenica.ffmpegkit.FFmpegSession
import com.downloader.Error
import com.downloader.OnDownloadListener
import com.downloader.PRDownloader
import com.lanrelix.dvt.jieli.ui.MainApplication
import com.lanrelix.dvt.jieli.util.AppUtils
import com.lanrelix.dvt.jieli.util.Dbug
import com.lanrelix.dvt.yz.base.YZConstant
import com.lanrelix.dvt.yz.entity.YZFileInfoBean
import com.fenvoza.zbasemodule.net.base.ZViewModel
import kotlinx.coroutines.launch

class DownVModel : ZViewModel() {


    /**
     * All downloads share one LiveData, which keeps only the latest pair. Several postValue calls
     * before the main thread runs may collapse into the last one.
     */
    private val _downloadProgress = MutableLiveData<Pair<YZFileInfoBean, Int>>() // 下载进度
    val downloadProgress: LiveData<Pair<YZFileInfoBean, Int>> get() = _downloadProgress

    private val downloadSessionArray=ArrayList<FFmpegSession>()


    /**
     * 下载文件
     */
    fun downloadFile(file: YZFileInfoBean) {
        viewModelScope.launch {
            // For example, "DCIM/abc.MP4" gives fileName "abc" and suffix "MP4".
            val fileName = file.name.substringAfterLast("/").substringBeforeLast(".")
            val suffix = file.name.substringAfterLast('.')
            val path = AppUtils.splicingFilePath(
                MainApplication.getApplication().uuid,
                YZConstant.getFileCameraDir(file.name),
                if (file.name.contains(YZConstant.YZ_FILE_EMR_TAG, true)) "Record" else "Download"
            )
            // For a tagged name, this yields "abc" + EMR tag + ".MP4"; otherwise it yields
            // "abc.MP4".
            val saveFileName =
                if (file.name.contains(YZConstant.YZ_FILE_EMR_TAG, true)) fileName + YZConstant.YZ_FILE_EMR_TAG + "." + suffix else fileName + "." + suffix
            // For every file type, the URL is PLAYBACK_PRE_ADDRESS followed by the full file name.
            val url =
                if (file.type == YZConstant.YZ_FILE_TYPE_VIDEO) YZConstant.PLAYBACK_PRE_ADDRESS + file.name else YZConstant.PLAYBACK_PRE_ADDRESS + file.name
            val saveFilePath = "$path/$saveFileName"

            PRDownloader.download(url, path, saveFileName)
                .build()
                .setOnProgressListener { progress ->
                    val curProgress: Double = progress.currentBytes.toDouble() / progress.totalBytes
                    // Videos from 98% and other types from 90% report at most 99 here; 100 and
                    // downloadedPath are published only when the transfer completes.
                    if (file.type == YZConstant.YZ_FILE_TYPE_VIDEO) {
                        // Only 100 is actually lowered. For example, 500 of 500 bytes gives 100,
                        // which is posted as 99, while 98 and 99 pass unchanged. If totalBytes is
                        // 0, a non-zero count divides to Infinity, which becomes Int.MAX_VALUE and
                        // is posted as 99, while 0/0 is NaN and is posted as 0.
                        if ((curProgress * 100).toInt()>=98) {
                            _downloadProgress.postValue(file to (curProgress * 100).toInt().coerceAtMost(99))
                        } else {
                            _downloadProgress.postValue(file to (curProgress * 100).toInt())
                        }
                    } else {
                        // For non-video files the threshold is 90, but the cap still only changes
                        // 100 to 99.
                        if ((curProgress * 100).toInt()>=90) {
                            _downloadProgress.postValue(file to (curProgress * 100).toInt().coerceAtMost(99))
                        } else {
                            _downloadProgress.postValue(file to (curProgress * 100).toInt())
                        }
                    }
                }
                .start(object : OnDownloadListener {
                    // Posts 100 once the whole file has been written.
                    override fun onDownloadComplete() {
                        Dbug.w("--DOWN FILE  onDownloadComplete ===", saveFilePath)
                        // The path is set before 100 is posted, so an observer that sees 100 can
                        // read downloadedPath.
                        file.downloadedPath = "$path/$saveFileName"
                        _downloadProgress.postValue(file to 100)
                    }

                    override fun onError(error: Error?) {
                        Dbug.w("--DOWN FILE  onError ===", error?.toString())
                        // A failure reports 0, and the error itself is only logged.
                        _downloadProgress.postValue(file to 0)
                    }
                })
        }
    }

    /**
     * 取消 下载
     */
    fun cancelAllDownload(){
        // This stops each session in the list but does not remove it from downloadSessionArray.
        downloadSessionArray.forEach { session->
            session.cancel()
        }
    }
}
