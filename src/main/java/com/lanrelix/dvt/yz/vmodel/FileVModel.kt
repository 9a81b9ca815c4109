/*
 * Fetches a dashcam's recorded video lists from `YZRepository` by folder type and publishes them
 * as LiveData. It orders each list by camera and creation time, and fills in each video's
 * duration. A duration comes either from a JSON list cached in MMKV or from an ffprobe run on the
 * file's download path. The `init` block first reads local download file names, then completes
 * `initializationDeferred`, which `getAllVideoFile` waits on. Each fetch passes its files to
 * `loadFileDuration`, which posts cached durations at once and queues the rest in `durationQueue`.
 * The queue is drained only when `resumeDurationQueue` is called, and `cancelDurationSession`
 * cancels the last ffprobe session started.
 */
package com.lanrelix.dvt.yz.vmodel

import android.os.Environment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.arthenica.ffmpegkit.FFprobeKit
import com.arthenica.ffmpegkit.FFprobeSession
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lanrelix.dvt.jieli.bean.FileInfo
import com.lanrelix.dvt.jieli.ui.MainApplication
import com.lanrelix.dvt.jieli.util.AppUtils
import com.lanrelix.dvt.util.DeviceManager
import com.lanrelix.dvt.util.mmkv.MMKVUtils
import com.lanrelix.dvt.yz.base.YZConstant
import com.lanrelix.dvt.yz.entity.YZFileInfoBean
import com.lanrelix.dvt.yz.entity.YZFileInfoListBean
import com.lanrelix.dvt.yz.repository.YZRepository
import com.fenvoza.zbasemodule.ext.isSuccessful
import com.fenvoza.zbasemodule.ext.toJson
import com.fenvoza.zbasemodule.net.base.ZViewModel
import java.util.Deque
import java.util.LinkedList
import kotlin.math.abs
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Results reach observers only through `postValue`, so they may come from IO-dispatcher code and
 * arrive on the main thread later.
 */
class FileVModel : ZViewModel() {
    private val repository by lazy { YZRepository() }
    internal val _normalFiles = MutableLiveData<List<YZFileInfoBean>>()  //普通视频
    private val _eventFiles = MutableLiveData<List<YZFileInfoBean>>()   //事件触发视频
    internal val _emergencyFiles = MutableLiveData<List<YZFileInfoBean>>()    //紧急触发视频
    internal val _latencyFiles = MutableLiveData<List<YZFileInfoBean>>()    //停车视频
    internal val _allFile = MutableLiveData<List<YZFileInfoBean>>()
    internal val _fileItemDuration = MutableLiveData<Pair<YZFileInfoBean, Long>>()   //文件时长

    private val localDownloadFiles = mutableListOf<YZFileInfoBean>()

    /**
     * Passed as the count argument, with offset 0, to every `yzFiles` request in this class.
     */
    var MAX_COUNT: Int = 1999
    var diffSecond = 310
    val COMPLETEPROGRESS = 100

    /**
     * Falls back to 2 here and again in `init` when `DeviceManager` reports no current device.
     */
    var nowCameraNumber = 2
    val normalFiles: LiveData<List<YZFileInfoBean>> get() = _normalFiles
    val eventFiles: LiveData<List<YZFileInfoBean>> get() = _eventFiles
    val emergencyFiles: LiveData<List<YZFileInfoBean>> get() = _emergencyFiles
    val latencyFiles: LiveData<List<YZFileInfoBean>> get() = _latencyFiles
    val allFiles: LiveData<List<YZFileInfoBean>> get() = _allFile
    /**
     * Filled by `loadFileDuration` on the IO dispatcher and emptied by `resumeDurationQueue`; an
     * entry waits here until that drain runs.
     */
    internal val durationQueue: Deque<YZFileInfoBean> = LinkedList()
    /**
     * Only `getAllVideoFile` awaits this, so `checkDownloaded` called before `loadLocalFile`
     * finishes sees an empty `localDownloadFiles`.
     */
    private val initializationDeferred = CompletableDeferred<Unit>()
    /**
     * Overwritten for each queued entry, so it refers only to the most recently started ffprobe
     * session.
     */
    internal var sesion: FFprobeSession? = null

    /**
     * The local-file scan runs in `viewModelScope`, so the constructor returns before
     * `localDownloadFiles` is filled.
     */
    init {
        nowCameraNumber = DeviceManager.currentDevice()?.cameraNumber ?: 2

        viewModelScope.launch {
            loadLocalFile()
            initializationDeferred.complete(Unit)
        }
    }

    // 查询循环与紧急文件，合并后按摄像头排序
    fun getAllVideoFile() {
        // Both requests run one after the other and are sent before waiting on initialization, so
        // network time overlaps with the local scan.
        viewModelScope.launch {
            val loopBeanResponse = repository.yzFiles(YZConstant.YZ_FILE_TYPE_LOOP, 0, MAX_COUNT)
            val emrBeanResponse = repository.yzFiles(YZConstant.YZ_FILE_TYPE_EMR, 0, MAX_COUNT)

            val findFiles = arrayListOf<YZFileInfoBean>()

            initializationDeferred.await()
            if (loopBeanResponse.isSuccessful()) {
                loopBeanResponse.data?.let {
                    for (loopListBean in it) {
                        loopListBean.let {

                            // The loop response can hold loop and park folders; loop files are
                            // both posted to `_normalFiles` and gathered for `_allFile`, while
                            // park files are only gathered.
                            if (it.folder == YZConstant.YZ_FILE_TYPE_LOOP) {
                                // `loadFileDuration` suspends until this callback has run, so
                                // `findFiles` is complete for each folder before the next folder
                                // starts.
                                loadFileDuration(loopListBean.files, {
                                    loopListBean.files.forEach {
                                        it.folder = YZConstant.YZ_FILE_TYPE_LOOP
                                    }
                                    _normalFiles.postValue(sortedByCameraType(loopListBean.files))
                                    findFiles.addAll(loopListBean.files.toList())
                                })
                            }
                            else if (it.folder == YZConstant.YZ_FILE_TYPE_PARK) {
                                loadFileDuration(loopListBean.files, {
                                    loopListBean.files.forEach {

                                        it.folder = YZConstant.YZ_FILE_TYPE_PARK
                                    }
                                    findFiles.addAll(loopListBean.files.toList())
                                })
                            }
                        }

                    }
                }
            }

            if (emrBeanResponse.isSuccessful()) {

                // An unchecked cast to a nullable list; the null-or-empty check below covers both
                // a missing and an empty body.
                var emrFolder = emrBeanResponse.data as List<YZFileInfoListBean>?
                if (emrFolder.isNullOrEmpty()) {
                    _allFile.postValue(sortedByCameraType(findFiles))
                    return@launch
                }

                for (folders in emrFolder) {
                    if (folders.folder == YZConstant.YZ_FILE_TYPE_EMR) {
                        loadFileDuration(folders.files, {
                            folders.files.forEach {
                                it.folder = YZConstant.YZ_FILE_TYPE_EMR
                            }
                            findFiles.addAll(folders.files.toList())
                        })

                    }
                }
                // Gathered files from all three folder types are grouped and ordered together, so
                // one camera group may mix types.
                _allFile.postValue(sortedByCameraType(findFiles))

            } else {
                _allFile.postValue(sortedByCameraType(findFiles))
            }
        }
    }

    // 查询停车文件夹
    fun getAllParkFile() {

        viewModelScope.launch {
            val loopBeanResponse = repository.yzFiles(YZConstant.YZ_FILE_TYPE_PARK, 0, MAX_COUNT)
            // On a failed request nothing is posted and observers keep their old list, unlike an
            // empty body, which posts an empty list.
            if (!loopBeanResponse.isSuccessful())  return@launch
                val data = loopBeanResponse.data

            if (data.isNullOrEmpty()) {
                _latencyFiles.postValue(arrayListOf())

                return@launch
            }

            for (loopListBean in data) {
                if (loopListBean.folder == YZConstant.YZ_FILE_TYPE_PARK) {
                    // Unlike `getAllVideoFile`, the update that runs after durations are handled
                    // is a `GetAllParkFileUpdate` object rather than an inline lambda.
                    loadFileDuration(loopListBean.files, GetAllParkFileUpdate(this@FileVModel, loopListBean))
                }
            }
        }
    }

    fun getAllEmrFile() {

        viewModelScope.launch {
            val loopBeanResponse = repository.yzFiles(YZConstant.YZ_FILE_TYPE_EMR, 0, MAX_COUNT)
            if (!loopBeanResponse.isSuccessful())  return@launch
            val data = loopBeanResponse.data

            if (data.isNullOrEmpty()) {
                _emergencyFiles.postValue(arrayListOf())
                return@launch
            }
                // Each matching folder starts its own duration pass; folders with other types in
                // the response are ignored.
                for (loopListBean in data) {
                    if (loopListBean.folder == YZConstant.YZ_FILE_TYPE_EMR) {
                        loadFileDuration(loopListBean.files, GetAllEmrFileUpdate(this@FileVModel, loopListBean))
                    }
            }
        }
    }

    fun getAllEventFile() {

        viewModelScope.launch {
            val loopBeanResponse = repository.yzFiles(YZConstant.YZ_FILE_TYPE_EVENT, 0, MAX_COUNT)
            if (!loopBeanResponse.isSuccessful())  return@launch
            val data =
                loopBeanResponse.data


            // Event files skip duration loading, and every event folder posts in turn, so
            // observers end with the last folder's list.
            if (!data.isNullOrEmpty()) {
                for (loopListBean in data) {
                    if (loopListBean.folder == YZConstant.YZ_FILE_TYPE_EVENT) {
                        val sortedByCameraType = sortedByCameraType(loopListBean.files)
                        _eventFiles.postValue(sortedByCameraType)
                    }
                }

            } else {
                _eventFiles.postValue(arrayListOf())

            }
        }
    }


    /**
     * Splits files by the front, back and interior camera markers in `name`, ignoring case, then
     * sets up recordings whose `createtime` values differ by at most 5 to be emitted together. A
     * name with none of the markers is left out; a name with several markers lands in several
     * groups. Example: front at 100, back at 103 and interior at 110 give a front and back pair
     * under key 100, because |100−103| is 3. The interior file stays alone under key 110, because
     * 10 is more than 5.
     */
    fun sortedByCameraType(lists: List<YZFileInfoBean>): MutableList<YZFileInfoBean> {
        if (lists.isEmpty()) return arrayListOf()

        // 将 lists 分类为 frontFiles, backFiles, interiorFiles
        var frontFiles = lists.filter {
            it.name.contains(
                YZConstant.YZ_FILE_CAMERA_F,
                ignoreCase = true
            )
        }.sortedWith(CreateTimeDescendingComparator1<YZFileInfoBean>())
            .toMutableList()
        var backFiles = lists.filter {
            it.name.contains(
                YZConstant.YZ_FILE_CAMERA_B,
                ignoreCase = true
            )
        }.sortedWith(CreateTimeDescendingComparator1<YZFileInfoBean>())
            .toMutableList() // 使用 MutableList
        var interiorFiles = lists.filter {
            it.name.contains(
                YZConstant.YZ_FILE_CAMERA_I,
                ignoreCase = true
            )
        }.sortedWith(CreateTimeDescendingComparator1<YZFileInfoBean>())
            .toMutableList() // 使用 MutableList

        // 初始化返回结果列表
        val fileInfoList =
            mutableMapOf<Long, Triple<YZFileInfoBean?, YZFileInfoBean?, YZFileInfoBean?>>()
        // Working copies let matched files be removed while the sorted originals are iterated, so
        // one back or interior file never pairs with two front files.
        val remainingFront = frontFiles.toMutableList()
        val remainingBack = backFiles.toMutableList()
        val remainingInterior = interiorFiles.toMutableList()
        // 遍历 frontFiles 中的每个文件，并找到所有满足条件的文件
        frontFiles.forEach { currentFile ->
            var matched = false

            // 查找 remainingBack 中与当前文件满足条件的文件
            val backIndex =
                remainingBack.indexOfFirst { abs(currentFile.createtime - it.createtime) <= 5L }
            // `indexOfFirst` returns -1 when nothing is within 5, and `getOrNull(-1)` turns that
            // into null.
            val foundBack = remainingBack.getOrNull(backIndex)

            // 查找 remainingInterior 中与当前文件满足条件的文件
            val interiorIndex =
                remainingInterior.indexOfFirst { abs(currentFile.createtime - it.createtime) <= 5L }
            val foundInterior = remainingInterior.getOrNull(interiorIndex)

            // 如果找到了满足条件的文件
            if (foundBack != null || foundInterior != null) {
                // The map key is the front file's `createtime`, so a later group with the same
                // time replaces an earlier one and drops its files from the result.
                fileInfoList[currentFile.createtime] = Triple(currentFile, foundBack, foundInterior)

                // 从各自的列表中移除已匹配的文件
                if (backIndex >= 0) remainingBack.removeAt(backIndex)
                if (interiorIndex >= 0) remainingInterior.removeAt(interiorIndex)

                // 移除当前文件
                remainingFront.remove(currentFile)
                matched = true
            }

            // 如果没有找到满足条件的文件，保留单独出现的文件
            if (!matched) {
                // A front file with no partner still gets a group of its own, so it is never lost.
                if (remainingFront.contains(currentFile)) {
                    fileInfoList[currentFile.createtime] = Triple(currentFile, null, null)
                    remainingFront.remove(currentFile)
                }
            }
        }

        // 处理 remainingBack 中剩余的文件
        val remainingBackCopy = remainingBack.toMutableList()
        remainingBack.forEach { file ->
            // 在 remainingInterior 中查找与当前文件满足条件的文件
            val interiorIndex =
                remainingInterior.indexOfFirst { abs(file.createtime - it.createtime) <= 5L }
            if (interiorIndex >= 0) {
                val matchingInterior = remainingInterior[interiorIndex]
                fileInfoList[file.createtime] = Triple(null, file, matchingInterior)
                remainingBackCopy.remove(file)
                remainingInterior.removeAt(interiorIndex)
            }
        }

        // 处理剩余的 remainingBack 中的文件
        remainingBackCopy.forEach { file ->
            fileInfoList[file.createtime] = Triple(null, file, null)
        }

        // 处理剩余的 remainingInterior 中的文件
        remainingInterior.forEach { interiorFile ->
            fileInfoList[interiorFile.createtime] = Triple(null, null, interiorFile)
        }

        // 初始化结果列表
        val sortedFiles = mutableListOf<YZFileInfoBean>()

        // 按时间倒序遍历 key 并根据 map 获取对应的 triple
        fileInfoList.keys.sortedWith(NumberDescendingComparator<Long>())
            .forEach { key ->
                fileInfoList[key]?.let { triple ->
                    // 将 triple 中的非空值添加到结果列表中
                    triple.first?.let { sortedFiles.add(it) }
                    triple.second?.let { sortedFiles.add(it) }
                    triple.third?.let { sortedFiles.add(it) }
                }
            }

        return sortedFiles
    }


    // 已缓存的时长直接使用，未缓存的放入队列等待 resumeDurationQueue 读取
    private suspend fun loadFileDuration(
        list: List<YZFileInfoBean>,
        post: () -> Unit = LoadFileDurationNoOp
    ) =
        withContext(Dispatchers.IO) {
            // Iterating a copy means changes to the caller's list during the IO work do not
            // disturb this loop.
            val copyOnWriteArrayList = list.toMutableList()

            copyOnWriteArrayList.forEach { blockEncryption ->
                val cachedDuration = existVideoCache(blockEncryption)
                // `existVideoCache` returns 0 for a file with no cache entry, so a cached duration
                // of 0 is treated as missing and queued again.
                if (cachedDuration > 0) {
                    _fileItemDuration.postValue(blockEncryption.apply { duration = cachedDuration } to blockEncryption.duration)
                } else {
                    // Sets `thumbnail` to the last path segment of `downloadPath`, so "/a/b/c.mp4"
                    // gives "c.mp4"; with no slash the whole path is kept.
                    blockEncryption.thumbnail = blockEncryption.downloadPath.subSequence(
                        blockEncryption.downloadPath.lastIndexOf("/") + 1,
                        blockEncryption.downloadPath.length
                    ).toString()
                    durationQueue.offer(blockEncryption)
                }
            }
            // The callback runs only after every file has been posted or queued, so it sees each
            // cached `duration` already set.
            post()
        }

    /**
     * Parses the whole cached JSON on every call, and the first entry whose name matches exactly
     * supplies the duration.
     */
    internal fun existVideoCache(entity: YZFileInfoBean): Long {
        if (MMKVUtils.cacheVideoDurationInfo.isNullOrEmpty()) {
            return 0
        }
        val list = Gson().fromJson<List<YZFileInfoBean>>(
            MMKVUtils.cacheVideoDurationInfo,
            ExistVideoCacheType().type
        )
        return list?.firstOrNull { it.name == entity.name }?.duration ?: 0L
    }

    /**
     * Reads the cached JSON list, changes it and writes it back; every entry with the same name is
     * updated, and a new name is appended.
     */
    internal fun addVideoCacheToLocalList(entity: YZFileInfoBean) {
        if (MMKVUtils.cacheVideoDurationInfo.isNullOrEmpty()) {
            MMKVUtils.cacheVideoDurationInfo = arrayListOf(entity).toJson()
        } else {
            val jsonString = MMKVUtils.cacheVideoDurationInfo
            val list = Gson().fromJson<MutableList<YZFileInfoBean>>(
                jsonString,
                AddVideoCacheToLocalListType().type
            )

            // Update or add the entity
            var found = false
            list.forEach { file ->
                if (file.name == entity.name) {
                    file.duration = entity.duration
                    found = true
                }
            }
            if (!found) {
                list.add(entity)
            }

            MMKVUtils.cacheVideoDurationInfo = list.toJson()
        }
    }

    /**
     * Only names are kept from the three scans; the Downloads folder is read twice with type
     * filters 2 and 1, and "Record" once with type 2.
     */
    private suspend fun loadLocalFile() {
        withContext(Dispatchers.IO) {
            val localFiles = queryFiles(2, Environment.DIRECTORY_DOWNLOADS)
            val localFileLockVideos = queryFiles(1, Environment.DIRECTORY_DOWNLOADS)
            val localFilesRecord = queryFiles(2, "Record")

            // Clearing first means rerunning the scan replaces the list instead of adding
            // duplicates.
            localDownloadFiles.clear()  // 清除之前的数据
            localDownloadFiles.addAll((localFiles + localFileLockVideos + localFilesRecord).map { fileInfo ->
                YZFileInfoBean().apply {
                    name = fileInfo.name
                }
            })
        }
    }

    /**
     * A null result from `AppUtils.queryAllLocalFileList` for the path built from the app's uuid
     * gives an empty list; results are sorted by name, descending.
     */
    private fun queryFiles(fileType: Int, directory: String): List<FileInfo> {
        val files = AppUtils.queryAllLocalFileList(
            AppUtils.splicingFilePath(
                MainApplication.getApplication().uuid,
                null,
                null
            ), directory
        )
            ?: return emptyList()
        val typedFiles = AppUtils.selectTypeList(files, fileType)
        return typedFiles.sortedByDescending { it.name }
    }

    /**
     * Matching is by case-insensitive substring, so a remote name counts as downloaded when it
     * contains any local name; for example, local "clip" matches remote "CLIP_01.mp4".
     */
    fun checkDownloaded(file: YZFileInfoBean): Boolean {
        val b = localDownloadFiles.any { eventFile ->
            file.name.contains(eventFile.name, ignoreCase = true)
        }
        return b
    }

    /**
     * An exception thrown by the repository call reaches `failAction` just as an unsuccessful
     * response does.
     */
    fun yzDelFile(name: String, successAction: () -> Unit = yzDelFileCallback, failAction: () -> Unit = yzDelFileCallback) {
        viewModelScope.launch {
            try {

                val response = repository.yzDelFile(name)
                if (response.isSuccessful())
                    successAction()
                else {
                    failAction()

                }
            } catch (e: Exception) {
                failAction()
            }
        }
    }

    /**
     * An unsuccessful response calls nothing, so the caller gets no signal on failure.
     */
    fun switchPlaybackModel(isOpen: Boolean, successAction: () -> Unit = switchPlaybackModelCallback) {
        viewModelScope.launch {
            val response = repository.yzPlaybackModel(isOpen)
            if (response.isSuccessful())
                successAction()
        }
    }

    /**
     * `executeWithArgumentsAsync` returns at once, so this loop starts a session for every queued
     * entry without waiting for any of them. Each callback later parses ffprobe's plain output as
     * seconds and converts it to milliseconds, so 12.345 becomes 12345. Each parsed duration is
     * cached and posted. Output that is not a number leaves `duration` unchanged and posts
     * nothing.
     */
    fun resumeDurationQueue() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                while (durationQueue.isNotEmpty()) {
                    val entity = durationQueue.pollFirst() ?: break

                    // 用 ffprobe 读取视频时长（秒）
                    sesion = FFprobeKit.executeWithArgumentsAsync(
                        arrayOf(
                            "-v", "error",
                            "-show_entries", "format=duration",
                            "-of", "default=noprint_wrappers=1:nokey=1",
                            entity.downloadPath
                        )
                    ) { session ->
                        val seconds = session.output?.trim()?.toDoubleOrNull()
                        if (seconds != null) {
                            entity.duration = (seconds * 1000).toLong()
                            addVideoCacheToLocalList(entity)
                            _fileItemDuration.postValue(entity to entity.duration)
                        }
                    }
                }
            }


        }
    }

    /**
     * Only the last session stored in `sesion` is cancelled; sessions started earlier in the same
     * drain keep running.
     */
    fun cancelDurationSession() {
        sesion?.cancel()
    }

}
