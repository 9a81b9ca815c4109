/*
 * Drains FileVModel's durationQueue, probing each video's length with FFprobe. Each item gets an
 * address chosen by the current device's supportRtsp flag and an asynchronous probe session stored
 * in sesion, followed by a 100 ms pause. The callback writes the duration onto the polled bean and
 * its namesake in _allFile, caches it through addVideoCacheToLocalList, then posts the pair to
 * _fileItemDuration.
 */
package com.lanrelix.dvt.yz.vmodel

import com.arthenica.ffmpegkit.FFprobeKit
import com.lanrelix.dvt.jieli.util.Dbug
import com.lanrelix.dvt.util.DeviceManager
import com.lanrelix.dvt.util.TimeUtils
import com.lanrelix.dvt.yz.base.YZConstant
import com.lanrelix.dvt.yz.entity.YZFileInfoBean
import com.jieli.lib.dv.control.utils.Dlog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

internal suspend fun FileVModel.resumeDurationQueue() {
    while (durationQueue.isNotEmpty()) {
        // A null poll ends the whole drain, not just this iteration.
        val poll = durationQueue.poll() ?: return
        Dbug.e("---duration cacheQueue.size =", durationQueue.size.toString())
        val currentDevice = DeviceManager.currentDevice()
        // A null device, or any value other than "0", selects the RTSP address.
        val videoUrl = if (currentDevice?.supportRtsp != "0")
                YZConstant.RTSP_REALTIME_ADDRESS+poll.name
            else
                YZConstant.PLAYBACK_PRE_ADDRESS+poll.name

        Dlog.e("getVideoDuration", poll.name+"starttime_=="+TimeUtils.getCurrentTimeInString())

        // Prints only the format duration as a bare number, so the output parses directly as
        // seconds.
        val ffprobeCommand =
            arrayOf(
                "-v", "error",
                "-probesize", "32k",
                "-rtsp_transport", "tcp",
                "-fflags", "nobuffer",
                "-flags", "low_delay",
                "-analyzeduration", "500000",
                "-timeout", "5000000",
                "-show_entries", "format=duration",
                "-of", "default=noprint_wrappers=1:nokey=1",
                videoUrl
            )
        try {
            // executeAsync returns at once, so probes can overlap; sesion holds only the newest
            // session.
            sesion = FFprobeKit.executeAsync(ffprobeCommand.joinToString(" ")) { session ->
                if (session == null) return@executeAsync
                val output = session.output
                val durationInDouble = output?.toDoubleOrNull() ?: 0.0
                Dlog.e("getVideoDuration", poll.name+"endtime_=="+TimeUtils.getCurrentTimeInString())
                if (durationInDouble != 0.0) {
                    // toLong truncates, so 12.7 seconds is stored as 12.
                    poll.duration = durationInDouble.toLong()
                    Dlog.e("fileItem calDuration ==", poll.duration.toString())
                    val beanInList =
                        ((_allFile.value) as List<YZFileInfoBean>?)?.find {
                            it.name == poll.name
                        }
                    beanInList?.duration = poll.duration
                    addVideoCacheToLocalList(poll)
                    _fileItemDuration.postValue(poll to poll.duration)
                }
            }
            delay(100)
        } catch (e: Throwable) {
            // Cancellation is rethrown so the coroutine stops; other errors only skip this item.
            if (e is CancellationException) throw e
            Dlog.e("getVideoDuration", poll.name + " error: " + e)
        }
    }
}
