/*
 * Collects media file listings from a connected device, splits them into per-type LiveData lists,
 * and turns per-type file lists into date-grouped rows served through cached Paging flows. Listing
 * requests are chained: requestDeviceMediaFiles queues camera types, and after each acknowledged
 * send the chain pauses until updateAllFiles adds the results and pulls the next request. An empty
 * request queue republishes the per-type lists. processMediaGroups builds the grouped rows that
 * getMediaGroupsByType and the pagers read. Thumbnails are fetched one at a time from per-type
 * queues that loadThumbnails keeps in step with the visible rows, and a loop starts from there
 * only for the active type.
 */
package com.lanrelix.dvt.module.browser.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.lanrelix.dvt.jieli.bean.FileInfo
import com.lanrelix.dvt.jieli.bean.MediaGroup
import com.lanrelix.dvt.jieli.device.thumb.OnRequestListener
import com.lanrelix.dvt.jieli.tool.ClientManager
import com.lanrelix.dvt.jieli.ui.base.BaseActivity
import com.lanrelix.dvt.jieli.util.AppUtils
import com.lanrelix.dvt.jieli.util.Dbug
import com.lanrelix.dvt.jieli.util.DeviceThumbHelper
import com.lanrelix.dvt.module.browser.MediaPagingSource
import com.jieli.lib.dv.control.connect.response.SendResponse
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Deque
import java.util.LinkedList
import java.util.Locale
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.LinkedBlockingDeque
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import org.mom.imageloader.core.ImageLoader

class NineViewModel : ViewModel() {
    /**
     * Accumulates every listing received since the last requestDeviceMediaFiles; being a set,
     * entries that FileInfo equality treats as equal are kept once.
     */
    private val _rawFiles = CopyOnWriteArraySet<FileInfo>()
    private val _normalFiles = MutableLiveData<List<FileInfo>>()
    val normalFiles: LiveData<List<FileInfo>> get() = _normalFiles

    private val _eventFiles = MutableLiveData<List<FileInfo>>()
    val eventFiles: LiveData<List<FileInfo>> get() = _eventFiles

    private val _emergencyFiles = MutableLiveData<List<FileInfo>>()
    val emergencyFiles: LiveData<List<FileInfo>> get() = _emergencyFiles

    private val _latencyFiles = MutableLiveData<List<FileInfo>>()
    val latencyFiles: LiveData<List<FileInfo>> get() = _latencyFiles

    private val _allPlayBackFiles = MutableLiveData<List<FileInfo>>()
    val allPlayBackFiles: LiveData<List<FileInfo>> get() = _allPlayBackFiles

    private val _isLoading = MutableLiveData<Boolean>()
    /**
     * Progress value marking a file already present locally; every other file gets 0 in
     * processMediaGroups.
     */
    private val COMPLETEPROGRESS = 100

    /**
     * Fetched flags per type; an entry exists only once getIsDataFetched has been called for that
     * type, and processMediaGroups posts only to existing entries.
     */
    private val _isDataFetchedMap = mutableMapOf<String, MutableLiveData<Boolean>>()

    /**
     * Grouped rows per type, with headers as itemType 0 and files as itemType 1;
     * processMediaGroups replaces a type's list, while deleteFileViewModel edits it in place.
     */
    private val _mediaGroupsMap = mutableMapOf<String, MutableList<MediaGroup>>()
    private val _thumbnailLiveData = MutableLiveData<Pair<String, ByteArray>>()
    val thumbnailLiveData: LiveData<Pair<String, ByteArray>> get() = _thumbnailLiveData

    /**
     * Camera types still to request in the current listing chain, consumed from the front.
     */
    private val pendingRequests: Deque<Int> = LinkedList()
    private val _loadThumQueueMap = mutableMapOf<String, LinkedBlockingDeque<FileInfo>>()
    /**
     * One Pager flow per type, created on first request and returned again on later calls.
     */
    private val _pagingFlowMap = mutableMapOf<String, Flow<PagingData<MediaGroup>>>()

    /**
     * Local files matched by name to mark downloads; empty until the init load finishes, so groups
     * built before then show progress 0 for every file.
     */
    private var localDownloadFiles = emptyList<FileInfo>().toMutableList()
    /**
     * At most one running thumbnail loop per type; loadFileThumbnail checks this map before
     * launching.
     */
    private val _activeJobs = mutableMapOf<String, Job>()

    private val _hasDataLiveData = MutableLiveData<Boolean>()
    val hasDataLiveData: LiveData<Boolean> = _hasDataLiveData

    private val _currentActiveType = MutableLiveData<String>()
    val currentActiveType: LiveData<String> = _currentActiveType

    init {
        viewModelScope.launch {
            loadLocalFile()
        }
    }

    // 更新所有文件并触发请求
    fun updateAllFiles(files: List<FileInfo>) {
        viewModelScope.launch(Dispatchers.IO) {
            val unique = HashSet<String>()
            // Duplicates by name are dropped only within this batch, e.g. two entries named A keep
            // the first; matching against earlier batches relies on the set's own equality.
            val deduplicated = files.toMutableList().filter { file ->
                unique.add(file.name)
            }
            _rawFiles.addAll(deduplicated)
            // With requests left, the next camera type is sent; with none left, all per-type lists
            // are republished.
            requestMediaWithType()
        }
    }

    fun getIsDataFetched(type: String): LiveData<Boolean> {
        return _isDataFetchedMap.getOrPut(type) { MutableLiveData(false) }
    }

    private suspend fun requestMediaWithType() {
        if (pendingRequests.isEmpty()) {
            runBlocking(Dispatchers.IO) {
                withContext(Dispatchers.Main) {
                    dispatchUpdates()
                }
            }
            return
        }

        // Polled before sending, so a type is never requested twice in one chain.
        val currentRequest = pendingRequests.pollFirst()
        // A send not acknowledged with code 1 moves straight on to the next queued type; an
        // acknowledged one returns here and leaves the next step to updateAllFiles.
        if (!sendMediaRequest(currentRequest)) {
            requestMediaWithType()
        }
    }

    // 请求设备媒体文件
    fun requestDeviceMediaFiles() {
        // Set synchronously, so this has to be called on the main thread.
        _isLoading.value = true
        pendingRequests.clear()
        _rawFiles.clear()
        // Camera types 0 and 1 are requested in that order, one per chain step.
        pendingRequests.addAll(listOf(0, 1))
        viewModelScope.launch(Dispatchers.IO) {
            try {
                _isLoading.postValue(true)
                requestMediaWithType()
            } catch (e: Exception) {
                Dbug.w("-----", e.toString())
                _isLoading.postValue(false)
            }
        }
    }

    // 根据类型获取Paging3的Flow
    fun getPagingFlow(type: String): Flow<PagingData<MediaGroup>> {
        // Each new PagingSource reads the type's current list through getMediaGroupsByType, so a
        // list replaced by processMediaGroups is seen once the source is recreated; pages hold 28
        // rows and the next one loads when 4 rows remain.
        return _pagingFlowMap.getOrPut(type) {
            Pager(
                config = PagingConfig(
                    pageSize = 28, // 一页
                    prefetchDistance = 4, // 预加载
                    enablePlaceholders = false,
                    initialLoadSize = 28 // 初始加载大小
                ),
                pagingSourceFactory = {
                    MediaPagingSource(
                        { getMediaGroupsByType(type) },  // 总数据源
                        { }
                    )
                }
            ).flow
        }
    }

    private suspend fun sendMediaRequest(cameraType: Int): Boolean {
        return suspendCancellableCoroutine { continuation ->
            ClientManager.getClient().tryToRequestMediaFiles(cameraType, object :
                SendResponse {
                override fun onResponse(code: Int?) {
                    // Any code other than 1, null included, resumes with false.
                    continuation.resume(code == 1)
                }
            })
        }
    }

    // 分发数据更新
    private suspend fun dispatchUpdates(updatedType: String? = null) {
        withContext(Dispatchers.IO) {
            // 根据更新来源更新对应LiveData
            val typesToUpdate = updatedType?.let { listOf(it) } ?: listOf("1","-1", "2", "3", "4")

            // "-1" takes every file whose isVideo is not true, null included, and "4" takes the
            // videos; "1", "2" and "3" match FileInfo.type as text, e.g. a file of type 2 goes to
            // emergencyFiles.
            typesToUpdate.forEach { type ->
                when (type) {
                    "-1" -> _eventFiles.postValue(
                        Collections.unmodifiableList(_rawFiles.filterNot { it.isVideo == true })
                    )

                    "4" -> _allPlayBackFiles.postValue(
                        Collections.unmodifiableList(_rawFiles.filter { it.isVideo == true })
                    )

                    else -> {
                        val filteredFiles = _rawFiles.filter { it.type.toString() == type }
                        when (type) {
                            "1" -> _normalFiles.postValue(filteredFiles)
                            "2" -> _emergencyFiles.postValue(filteredFiles)
                            "3" -> _latencyFiles.postValue(filteredFiles)
                        }
                    }
                }
            }
        }
    }

    // 提供文件获取接口,不需要Paging3的Flow接口给处理传统分组的流程和以前对齐
    fun getMediaGroupsByType(type: String): MutableList<MediaGroup> {
        // Stores an empty list on first access, so a pager shows no rows until processMediaGroups
        // replaces it.
        return _mediaGroupsMap.getOrPut(type) {
            mutableListOf()
        }
    }

    // 逐个加载队列中的缩略图，失败的重新入队
    private suspend fun loadFileThumbnail(dataType: String) {
        // 保存当前请求Job
        if (_activeJobs[dataType]?.isActive == true) return
        // The early return above keeps a second loop from starting on a queue while this type's
        // job is still active.
        val job = viewModelScope.launch(Dispatchers.IO) {
            val thumbnailQueue: LinkedBlockingDeque<FileInfo> = getLoadThumQueue(dataType)
            // Files that come back empty or fail are re-appended at the tail, so they are retried
            // after the others and the loop runs as long as any remain.
            while (thumbnailQueue.isNotEmpty()) {
                val takeFirst =  thumbnailQueue.poll()?: break
                Dbug.w("---loadFileThumbnail q", thumbnailQueue.size.toString())
                try {
                    val thumbdata = loadFileThumbnail(takeFirst)
                    if (thumbdata?.isNotEmpty() == true) {
                        Dbug.w("---offfer jpeg ",takeFirst.name)
                        withContext(Dispatchers.Main) {
                            // Pairs the file name with the JPEG bytes so observers can match the
                            // image to its row by name.
                            _thumbnailLiveData.postValue(Pair(takeFirst.name, thumbdata))
                        }
                    }else{
                        Dbug.w("---offfer isemty ",takeFirst.name)
                        thumbnailQueue.offer(takeFirst)
                    }
                } catch (e: Exception) {
                    Dbug.w("---offfer Exception",takeFirst.name+e)
                    thumbnailQueue.offer(takeFirst)
                }
                // A 400 ms pause between requests, which also spaces out retries.
                delay(400)
            }
        }

        // Stored once launched so the next call sees the running job.
        _activeJobs[dataType] = job
    }
    /**
     * Marks the type active and starts its loop, which loadThumbnails would otherwise start only
     * for the active type.
     */
    fun activateThumbnailQueue(type: String) {
        _currentActiveType.value = type
        viewModelScope.launch(Dispatchers.IO) {
            loadFileThumbnail(type)
        }

    }
    private fun getLoadThumQueue(loadType: String) =
        _loadThumQueueMap.getOrPut(loadType) { LinkedBlockingDeque() }

    // 视图请求缩略图
    fun loadThumbnails(
        type: String,
        pagingData: List<MediaGroup>,
        visibleStart: Int,
        visibleEnd: Int
    ) {
 // 异步队列操作
        viewModelScope.launch(Dispatchers.IO) {
            // The range is clamped to the list, e.g. start -3 and end 40 on 30 rows take rows 0 to
            // 29; only file rows whose image is not already cached are kept.
            val filesToLoad = pagingData.subList(
                visibleStart.coerceAtLeast(0),
                visibleEnd.coerceAtMost(pagingData.size)
            ).filter { it.itemType == 1 }
                .mapNotNull { it.data as? FileInfo }
                .filterNot { ImageLoader.getInstance().isCached(it.generateKey()) }
            // 更新队列：删除不可见项，添加新项
            val thumbnailQueue = getLoadThumQueue(type)
            // Queued files no longer visible are dropped by name, then newly visible ones are
            // appended, so the queue follows the latest visible range.
            thumbnailQueue.removeIf { filesToLoad.none { file -> file.name == it.name } }
            filesToLoad.forEach { if (!thumbnailQueue.contains(it)) thumbnailQueue.add(it) }
            Dbug.w("---loadFileThumbnail t", _loadThumQueueMap[type]?.size.toString())

            // 触发加载
            if (currentActiveType.value == type) {
                // Reached only for the active type; other types' queues wait until
                // activateThumbnailQueue.
                loadFileThumbnail(type)
            }
        }
    }

    /**
     * Completion resumes with the JPEG bytes; failure resumes with an exception, which the queue
     * loop catches before re-queuing the file.
     */
    private suspend fun loadFileThumbnail(file: FileInfo): ByteArray? {
        return suspendCancellableCoroutine { res ->
            DeviceThumbHelper.getInstance()
                .requestVideoCoverThumb(file, object : OnRequestListener<FileInfo> {
                    override fun onStart() {}
                    override fun onCompleted(fileInfo: FileInfo?, jpeg: ByteArray) {
                        Dbug.w("---csize1onCompleted", "---${file.name}")
                        res.resume(jpeg)
                    }

                    override fun onFailure(error: String) {
                        Dbug.w("---csize1fail", "$error---${file.name}")
                        res.resumeWithException(Exception(error))
                    }
                })
        }
    }

    // 处理返回数据（按日期分组）
    fun processMediaGroups(type: String, files: List<FileInfo>) {
        viewModelScope.launch(Dispatchers.IO) {
            // Created inside the coroutine, so each call has its own SimpleDateFormat instances,
            // which are not thread-safe.
            val createTimeFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
            val dayFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

            // 按日期分组
            val groups = files.groupBy {
                try {
                    // A fourteen-digit yyyyMMddHHmmss createTime is reduced to its yyyy-MM-dd day;
                    // any value that fails to parse falls into a single "Unknown" group.
                    dayFormat.format(createTimeFormat.parse(it.createTime))
                } catch (e: Exception) {
                    "Unknown"
                }
            }

            // 生成MediaGroup
            val mediaGroups = mutableListOf<MediaGroup>()
            // Groups keep the order in which their dates first appear; each gets a header row,
            // then its files newest first, compared as strings, which follows time order for
            // fixed-width timestamps.
            groups.forEach { (date, files) ->
                mediaGroups.add(MediaGroup(0, date)) // 添加标题
                files.sortedByDescending { it.createTime }.forEach { file ->
                    file.downloadProgress = if (checkDownloaded(file)) COMPLETEPROGRESS else 0
                    // Download state comes from a name match against the local file list.
                    mediaGroups.add(MediaGroup(1, file))
                }
            }

            // 更新数据
            _mediaGroupsMap[type] = mediaGroups
            withContext(Dispatchers.Main) {
                // Posts only if a fetched flag for this type was already created by
                // getIsDataFetched.
                _isDataFetchedMap[type]?.postValue(true)
                _isLoading.value = false
                _isLoading.postValue(false) // 关闭加载指示
            }
        }

    }

    // 更新数据状态
    fun updateDataStatus(type: String, hasData: Boolean) {
        // 更新对应类型的状态
        if (_currentActiveType.value == type) {
            // Status for an inactive type is dropped.
            _hasDataLiveData.value = hasData
        }
    }

    // 设置当前激活的类型
    fun setActiveType(type: String) {
        _currentActiveType.value = type
    }

    fun updateSingleFile(file: FileInfo) {
    }

    fun refreshPagingData(type: String) {
    }

    private fun checkDownloaded(file: FileInfo): Boolean {
        if (localDownloadFiles.any { it.name == file.name }) return true
        return false
    }

    fun deleteFileViewModel(type: String, deleteFiles: List<FileInfo>) {
        Dbug.w("--before", _mediaGroupsMap[type]?.size.toString())
        val mediaGroupList = _mediaGroupsMap[type] ?: return
        // Only file rows equal to a deleted file are removed; date headers stay even when their
        // group becomes empty.
        mediaGroupList.removeAll { mediaGroup ->
            mediaGroup.itemType == 1 &&
                    deleteFiles.any { it == mediaGroup.data as? FileInfo }
        }
        Dbug.w("--after", _mediaGroupsMap[type]?.size.toString())
    }

    private suspend fun loadLocalFile() {
        withContext(Dispatchers.IO) {
            // Local files are type 2 and type 1 from Download plus type 2 from Record, merged into
            // one list.
            val downloadEventFileList = queryFiles(2, "Download")
            val downloadNormalFileList = queryFiles(1, "Download")
            val recordEventFileList = queryFiles(2, "Record")
            localDownloadFiles =
                (downloadEventFileList + downloadNormalFileList + recordEventFileList).toMutableList()
        }
    }

    private fun queryFiles(fileType: Int, targetDir: String): List<FileInfo> {
        // Lists files under the directory built from the application's uuid; a null listing yields
        // an empty list, otherwise files of the given type newest first.
        val allFiles = AppUtils.queryAllLocalFileList(
            AppUtils.splicingFilePath(BaseActivity.mApplication.uuid, null, null), targetDir
        ) ?: return emptyList()
        return AppUtils.selectTypeList(allFiles, fileType).sortedByDescending { it.createTime }
    }

    fun cancelThumbnailLoading(type: String) {
        // Cancels only this type's loop but empties the queues of every type.
        _activeJobs[type]?.cancel()
        _loadThumQueueMap.clear()
    }

    override fun onCleared() {
        Dbug.w("--cleard","-----------")
        // Cancels every coroutine launched here, thumbnail loops included, before the maps are
        // emptied.
        viewModelScope.cancel()
        _activeJobs.clear()
        _loadThumQueueMap.clear()
        super.onCleared()
    }

}
