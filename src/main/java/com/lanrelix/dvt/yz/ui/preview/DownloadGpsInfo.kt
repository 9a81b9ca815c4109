/*
 * Downloads the tail of a playback video from the device into a temp file in the app's Download
 * folder, then passes that file to handleGps on the UI thread. The request uses an HTTP Range
 * suffix sized from the duration. The body is copied in 1 KB chunks, and progress is logged once
 * per whole percent. Any exception ends the function silently, so handleGps is not called.
 */
package com.lanrelix.dvt.yz.ui.preview

import com.lanrelix.dvt.api.NetClient
import com.lanrelix.dvt.jieli.ui.base.BaseActivity
import com.lanrelix.dvt.jieli.util.AppUtils
import com.lanrelix.dvt.jieli.util.Dbug
import com.lanrelix.dvt.yz.base.YZConstant
import com.jieli.lib.dv.control.utils.Dlog
import java.io.File
import java.io.FileOutputStream

suspend fun PlaybackPlayerActivity.downloadGpsInfo(duration: Int, videoPath: String) {
    try {
        val name = AppUtils.getTempGpsInfoName()
        val saveUrl = AppUtils.splicingFilePath(BaseActivity.mApplication.uuid, YZConstant.YZ_DIR, "Download")
        Dbug.w(tag, "getGpsInfo: saveUrl=$saveUrl")
        // This requests the last N bytes, and N grows by 132 per whole second; a duration of 5500
        // ms gives 5*132+36 = 696, so the range is bytes=-696.
        val range = "bytes=-${(duration / 1000) * 132 + 28 + 8}"
        val body = NetClient.getInstance().yzService
            .yzDownloadGpsInfo(YZConstant.PLAYBACK_PRE_ADDRESS + videoPath, range)
        val buffer = ByteArray(1024)
        var len = 0
        var lastProgress = 0
        val total = body.contentLength()
        var current = 0L
        //创建文件
        val file = File(saveUrl, name)
        if (file.exists()) file.delete()
        body.byteStream().use { inputStream ->
            FileOutputStream(file).use { fos ->
                len = inputStream.read(buffer)
                while (len != -1) {
                    fos.write(buffer, 0, len)
                    current += len
                    // Because progress is an integer that must rise before it is logged, chunks
                    // within the same percent log nothing.
                    val progress = (current * 100 / total).toInt()
                    if (progress > lastProgress)//每大一个百分比才更新一次
                    {
                        lastProgress = progress
                        Dlog.e("progress", "" + lastProgress)
                    }
                    len = inputStream.read(buffer)
                }
                fos.flush()
            }
        }
        runOnUiThread {
            handleGps(file)
        }
    } catch (_: Exception) {
    }
}
