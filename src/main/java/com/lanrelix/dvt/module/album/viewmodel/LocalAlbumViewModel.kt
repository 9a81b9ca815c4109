/*
 * Reads files stored locally for the device's uuid, off the main thread, and publishes them as
 * three LiveData lists that screens observe. Creating the view model starts loadAllData right
 * away. It first loads the Record directory and then the Download directory, one after the other,
 * in viewModelScope.
 */
package com.lanrelix.dvt.module.album.viewmodel

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lanrelix.dvt.jieli.bean.FileInfo
import com.lanrelix.dvt.jieli.ui.MainApplication
import com.lanrelix.dvt.jieli.util.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LocalAlbumViewModel(private val app: MainApplication) : AndroidViewModel(app) {
    private val _urgentFiles = MutableLiveData<List<FileInfo>>()
    val urgentFiles: LiveData<List<FileInfo>> = _urgentFiles
    private val _snapFiles = MutableLiveData<List<FileInfo>>()
    val snapFiles: LiveData<List<FileInfo>> = _snapFiles
    private val _videoFiles = MutableLiveData<List<FileInfo>>()
    val videoFiles: LiveData<List<FileInfo>> = _videoFiles
    private val _downloadFiles = MutableLiveData<List<FileInfo>>()

    init {
        loadAllData()
    }

    /**
     * Each call launches a new coroutine and posts a fresh value to all three lists, even when
     * nothing on disk has changed.
     */
    fun loadAllData() {
        viewModelScope.launch {
            loadUrgentVideos()
            loadDownLoadFiles()
        }
    }


    /**
     * Maps a type code to a list: "0" gives videos, "1" gives pictures and "2" gives urgent files.
     * Any other string throws IllegalArgumentException.
     */
    fun getFilesByType(type: String):LiveData<List<FileInfo>> {
        return when (type) {
            "0" -> {
                videoFiles
            }
            "1" -> {
                snapFiles
            }
            "2" -> {
                urgentFiles
            }

            else -> throw IllegalArgumentException("Invalid type: $type")
        }
    }

    // File type 2 is video, 1 is picture
    private suspend fun loadUrgentVideos() = withContext(Dispatchers.IO) {
        // postValue is needed because this runs on an IO thread, where setValue would fail.
        _urgentFiles.postValue(queryFiles(2, "Record"))
    }

    private suspend fun loadSnapPictures() = withContext(Dispatchers.IO) {
        _snapFiles.postValue(queryFiles(1, "Download"))
    }

    private suspend fun loadNormalVideos() = withContext(Dispatchers.IO) {
        _videoFiles.postValue(queryFiles(2, "Download"))
    }

    private suspend fun loadDownLoadFiles() = withContext(Dispatchers.IO) {
        // One listing of the directory fills both lists, so it is scanned only once. Each part is
        // sorted newest first by createTime.
        val allFiles=queryDirFiles("Download")
        //对视频
        _videoFiles.postValue(AppUtils.selectTypeList(allFiles,2).sortedByDescending { it.createTime  })
        //对图片
        _snapFiles.postValue(AppUtils.selectTypeList(allFiles,1).sortedByDescending { it.createTime  })
    }

    /**
     * When AppUtils returns a null listing, this gives an empty list, so observers still receive
     * an update.
     */
    private fun queryFiles(fileType: Int, targetDir: String): List<FileInfo> {
        val files = AppUtils.queryAllLocalFileList(
            AppUtils.splicingFilePath(app.uuid, null, null), targetDir
        ) ?: return emptyList()

        return AppUtils.selectTypeList(files, fileType).sortedByDescending { it.createTime  }
    }

    /**
     * Returns the listing unfiltered and unsorted.
     */
    private fun queryDirFiles(targetDir: String): List<FileInfo> {
        return AppUtils.queryAllLocalFileList(
            AppUtils.splicingFilePath(app.uuid, null, null), targetDir
        ) ?: return emptyList()

    }
}
