/*
 * Runs FFmpeg through FFmpegKit to cut a time range out of a video or to remux a whole file, in
 * both cases copying streams without re-encoding. Each method first installs a statistics callback
 * that turns elapsed time into a percentage. It then runs the command synchronously and reports
 * success, cancel or failure to the optional listener.
 */
package com.lanrelix.dvt.videoeditor.utils

import android.net.Uri
import android.util.Log
import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.FFmpegKitConfig
import com.arthenica.ffmpegkit.ReturnCode
import com.arthenica.ffmpegkit.StatisticsCallback
import com.lanrelix.dvt.videoeditor.interfaces.OnVideoEditedListener

class VideoOptions {
    companion object {
        const val TAG = "VideoOptions"
    }


    /**
     * Cut video
     * with start and end position from trimmer
     * and copy the streams into the output file
     *
     */
    fun trimAndCropVideo(
        totalVideoDuration: Long,
        startPosition: String,
        endPosition: String,
        inputPath: String,
        outputPath: String,
        outputFileUri: Uri,
        listener: OnVideoEditedListener?,
    ) {

        // Installs a process-wide callback, so each call replaces the one set by the previous
        // call, and it stays active after this method returns.
        FFmpegKitConfig.enableStatisticsCallback(object : StatisticsCallback {
            override fun apply(statistics: com.arthenica.ffmpegkit.Statistics) {
                val fTimes = statistics.getTime()
                if (fTimes > 0) {
                    // Integer percentage: a time of 5000 with a duration of 20000 gives
                    // 5000*100/20000 = 25. Both values must use the same unit, and a zero duration
                    // throws ArithmeticException.
                    val totalVideoTimeRatio: Long = fTimes * 100 / totalVideoDuration
                    listener?.onProgress(totalVideoTimeRatio.toInt())
                }
            }
        })
        // run FFmpeg command; arguments are passed separately so paths are not split or reinterpreted
        val cmd = arrayOf(
            "-i", inputPath,
            "-ss", startPosition,
            "-to", endPosition,
            "-c", "copy", outputPath
        )

        // Blocks the calling thread until FFmpeg exits, so the listener callbacks below run on
        // that thread.
        val session = FFmpegKit.executeWithArguments(cmd)

        if (ReturnCode.isSuccess(session.returnCode)) {
            listener?.getResult(outputFileUri)
            Log.e(TAG, "onFinish: ")
        } else if (ReturnCode.isCancel(session.returnCode)) {
            listener?.onError("CANCEL")
            Log.e(TAG, "isCancel: CANCEL")
        } else {
            listener?.onError("Failed")
            Log.e(TAG, "onFailure: Failed")
        }
    }

    /**
     * Copies every stream into outputPath unchanged; the aac_adtstoasc filter rewrites ADTS-framed
     * AAC audio into the form that MP4-style containers need.
     */
    fun downAndConvertVideo(
        inputPath: String,
        outputPath: String,
        totalVideoDuration: Long,
        listener: OnVideoEditedListener?,
    ) {

        FFmpegKitConfig.enableStatisticsCallback { statistics ->
            val fTimes = statistics.getTime()
            if (fTimes > 0) {
                val totalVideoTimeRatio: Long = fTimes * 100 / totalVideoDuration
                listener?.onProgress(totalVideoTimeRatio.toInt())
            }
        }
        // run FFmpeg command; arguments are passed separately so paths are not split or reinterpreted
        val cmd = arrayOf(
            "-i", inputPath,
            "-c", "copy",
            "-bsf:a", "aac_adtstoasc", outputPath
        )

        val session = FFmpegKit.executeWithArguments(cmd)

        if (ReturnCode.isSuccess(session.returnCode)) {
            // Unlike the trim method, this reports the result as the output path string rather
            // than a Uri.
            listener?.getResult(outputPath)
            Log.e(TAG, "onFinish: ")
        } else if (ReturnCode.isCancel(session.returnCode)) {
            listener?.onError("CANCEL")
            Log.e(TAG, "isCancel: CANCEL")
        } else {
            listener?.onError("Failed")
            Log.e(TAG, "onFailure: Failed")
        }


    }

}
