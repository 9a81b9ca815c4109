/*
 * Fills in playback durations for a batch of recorder files and probes the rest over the network.
 * Files are split into three lists by case-insensitive camera markers in their names. A name that
 * matches no marker is never touched, and one that matches several is handled once per list. Gap
 * and cache lookups run first, then doNext fires, then unresolved files join the model's shared
 * durationQueue and are drained by asynchronous ffprobe calls. Each successful probe updates the
 * file, the matching _allFile entry and the local cache, and posts the result to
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
import kotlin.math.abs

// Per camera, a file's duration is taken from the gap to the next file's start time when that gap is
// short enough, otherwise from the local cache; the remaining files are probed with ffprobe.
private suspend fun FileVModel.fetchFileDurations(
    fileList: List<YZFileInfoBean>,
    doNext: () -> Unit,
) {
    val fileFList = fileList.filter { it.name.contains(YZConstant.YZ_FILE_CAMERA_F, true) }
    val fileBList = fileList.filter { it.name.contains(YZConstant.YZ_FILE_CAMERA_B, true) }
    val fileIList = fileList.filter { it.name.contains(YZConstant.YZ_FILE_CAMERA_I, true) }
    // Collects files whose duration neither the gap nor the cache could supply; only these are
    // probed later.
    val tmpList = mutableListOf<YZFileInfoBean>()

    // The gap follows the list's given order, and abs makes its sign irrelevant: entries created
    // at 1000 and 1060 get 60 whenever 60 is below diffSecond. A zero from existVideoCache means
    // no cached value. The last entry has no successor, so it relies on the cache or on a probe.
    fileFList.forEachIndexed { index, fileItem ->
        if (fileFList.isNotEmpty()) {
            if (index != fileFList.size-1) {
                if (abs(fileItem.createtime - fileFList[index+1].createtime) < diffSecond) {
                    fileItem.duration = abs(fileItem.createtime - fileFList[index+1].createtime)
                }
                else if (0L != this@fetchFileDurations.existVideoCache(fileItem)) {
                    fileItem.duration = this@fetchFileDurations.existVideoCache(fileItem)
                }
                else {
                    tmpList.add(fileItem)
                }
            } else if (0L != this@fetchFileDurations.existVideoCache(fileItem)) {
                fileItem.duration = this@fetchFileDurations.existVideoCache(fileItem)
            } else {
                tmpList.add(fileItem)
            }
        }
    }

    // Same gap, cache and probe rules, applied within this camera's list only, so gaps are never
    // measured between files of different cameras.
    fileBList.forEachIndexed { index, fileItem ->
        if (fileBList.isNotEmpty()) {
            if (index != fileBList.size-1) {
                if (abs(fileItem.createtime - fileBList[index+1].createtime) < diffSecond) {
                    fileItem.duration = abs(fileItem.createtime - fileBList[index + 1].createtime)
                }
                else if (0L != this@fetchFileDurations.existVideoCache(fileItem)) {
                    fileItem.duration = this@fetchFileDurations.existVideoCache(fileItem)
                }
                else {
                    tmpList.add(fileItem)
                }
            } else if (0L != this@fetchFileDurations.existVideoCache(fileItem)) {
                fileItem.duration = this@fetchFileDurations.existVideoCache(fileItem)
            } else {
                tmpList.add(fileItem)
            }
        }
    }
    // Third camera list, handled exactly like the other two.
    fileIList.forEachIndexed { index, fileItem ->
        if (fileIList.isNotEmpty()) {
            if (index != fileIList.size-1) {
                if (abs(fileItem.createtime - fileIList[index+1].createtime) < diffSecond) {
                    fileItem.duration = abs(fileItem.createtime - fileIList[index + 1].createtime)
                }
                else if (0L != this@fetchFileDurations.existVideoCache(fileItem)) {
                    fileItem.duration = this@fetchFileDurations.existVideoCache(fileItem)
                }
                else {
                    tmpList.add(fileItem)
                }
            } else if (0L != this@fetchFileDurations.existVideoCache(fileItem)) {
                fileItem.duration = this@fetchFileDurations.existVideoCache(fileItem)
            } else {
                tmpList.add(fileItem)
            }
        }
    }
    // doNext runs after gap and cache values are set and before any probe, even when nothing needs
    // probing.
    doNext.invoke()
    if (tmpList.isEmpty()) return

    // Items go into the model's shared durationQueue, not a local list, so entries queued there by
    // earlier calls are drained by this same loop.
    tmpList.forEach {
        this.durationQueue.add(it)

    }
    while (this.durationQueue.isNotEmpty()) {
        // poll returns null on an empty queue, and break then ends the loop.
        val fileItem = this.durationQueue.poll()  ?: break
        Dbug.e("---duration cacheQueue.size =", this.durationQueue.size.toString())
        // A null device makes the left side null, which differs from "0", so the RTSP address is
        // chosen.
        val address = if (DeviceManager.currentDevice()?.supportRtsp != "0") {
            YZConstant.RTSP_REALTIME_ADDRESS + fileItem.name
        }else{
            YZConstant.PLAYBACK_PRE_ADDRESS + fileItem.name
        }
        Dlog.e("getVideoDuration", fileItem.name+"starttime_=="+TimeUtils.getCurrentTimeInString())
        // With nokey and noprint_wrappers set, ffprobe prints only the bare duration in seconds,
        // which the callback parses; the other options keep each probe small and time-bounded.
        val cmd = arrayOf("-v",
            "error",
            "-probesize", "32k",
            "-rtsp_transport", "tcp",
            "-fflags", "nobuffer",
            "-flags", "low_delay",
            "-analyzeduration","500000",
            "-timeout","5000000",
            "-show_entries", "format=duration",
            "-of", "default=noprint_wrappers=1:nokey=1",
            address)
        try {
            // executeAsync returns at once and the callback fires when the probe ends, so probes
            // can overlap and sesion holds only the latest session.
            sesion = FFprobeKit.executeAsync(cmd.joinToString(" ")){session->
                if(null!=session){
                    val output = session.output
                    // Missing or non-numeric output becomes 0.0 and is ignored; a real value is
                    // truncated, so 59.8 becomes 59.
                    val duration = (output?.toDoubleOrNull() ?: 0.0)
                    Dlog.e("getVideoDuration", fileItem.name+"endtime_=="+TimeUtils.getCurrentTimeInString())
                    if(0.0 != duration){
                        fileItem.duration = duration.toLong()
                        Dlog.e("fileItem calDuration ==",fileItem.duration.toString())
                        // Updates the same-named entry inside _allFile in place, without posting
                        // _allFile itself.
                        _allFile.value?.find { it.name == fileItem.name }?.duration = fileItem.duration
                        addVideoCacheToLocalList(fileItem)
                        _fileItemDuration.postValue(Pair(fileItem, fileItem.duration))
                    }
                }
            }
            // The 100 ms pause spaces out probe launches. Rethrowing CancellationException lets
            // coroutine cancellation stop the loop, while other errors are swallowed so one
            // failing file does not halt the rest.
            try {
                delay(100)
            }catch (e: CancellationException){
                throw e
            }catch (_:Throwable){

            }

        } catch (e: CancellationException) {
            throw e
        } catch (_: Throwable) {

        }

    }
}
