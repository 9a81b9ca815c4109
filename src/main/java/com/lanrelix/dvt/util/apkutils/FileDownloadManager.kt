/*
 * Wraps the system DownloadManager for a single APK download. One lazily created instance
 * registers a completion receiver when it is built and enqueues downloads to a fixed file name in
 * the public Downloads directory. The current download id lives in MMKVUtils.apkDownloadId and is
 * shared with ApkUpdateUtils. startDownload removes any earlier id before enqueuing, and the
 * receiver acts only on broadcasts for that id. On a successful finish it clears the id,
 * unregisters itself and opens the package installer for the downloaded file.
 */
package com.lanrelix.dvt.util.apkutils

import android.app.Activity
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.webkit.MimeTypeMap
import com.lanrelix.dvt.util.mmkv.MMKVUtils
import com.fenvoza.zbasemodule.utils.LogUtils
import com.fenvoza.zbasemodule.utils.UIUtils

/**
 * Function: 通过DownloadManager下载文件
 */
class FileDownloadManager private constructor(context: Context) {
    val dm: DownloadManager =
        context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    /**
     * Registered in init and unregistered after the first successful completion; the instance is
     * kept, so it sees no later completions.
     */
    private val completeReceiver: CompleteReceiver =
        CompleteReceiver()

    /**
     * 开始下载
     *
     * @param uri         下载地址
     * @param title       通知标题
     * @param description 通知内容
     */
    fun startDownload(uri: String, title: String, description: String): Long {
        val downloadId =  MMKVUtils.apkDownloadId
        // Clears any earlier recorded download so that only one is tracked at a time.
        if (downloadId != -1L) {
            dm.remove(downloadId)
            MMKVUtils.apkDownloadId = -1L
        }
        val request = DownloadManager.Request(Uri.parse(uri))
        // 设置允许使用的网络类型，这里是移动网络和wifi都可以
        request.setAllowedNetworkTypes(
            DownloadManager.Request.NETWORK_MOBILE or DownloadManager.Request.NETWORK_WIFI
        )
        // 下载到系统公共下载目录
        request.setDestinationInExternalPublicDir(
            Environment.DIRECTORY_DOWNLOADS,
            DOWNLOAD_FILE_NAME
        )

        // 设置漫游状态下是否可以下载
        request.setAllowedOverRoaming(false)

        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        request.setTitle(title)
        request.setDescription(description)
        // The MIME type comes from the URL's file extension; an unknown extension gives null.
        request.setMimeType(
            MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(
                    MimeTypeMap.getFileExtensionFromUrl(uri)
                )
        )

        // The caller must store this id, because the receiver matches broadcasts against
        // MMKVUtils.apkDownloadId.
        return dm.enqueue(request)
    }

    fun getDownloadUri(downloadId: Long): Uri {
        return dm.getUriForDownloadedFile(downloadId)
    }

    /**
     * Returns the COLUMN_STATUS value for the id, or -1 when there is no cursor or no row; the
     * cursor is always closed.
     */
    fun getDownloadStatus(downloadId: Long): Int {
        val query: DownloadManager.Query = DownloadManager.Query().setFilterById(downloadId)
        val c: Cursor? = dm.query(query)
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    return c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))
                }
            } finally {
                c.close()
            }
        }
        return -1
    }

    inner class CompleteReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            //判断是否下载完成的广播
            val completeDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0)
            //获取下载的文件id
            val apkDownloadId =  MMKVUtils.apkDownloadId
            // Broadcasts for other downloads are ignored; the stored id is cleared on both success
            // and failure, so the next download call starts fresh.
            if (completeDownloadId == apkDownloadId) {
                val status = getDownloadStatus(apkDownloadId)
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    MMKVUtils.apkDownloadId = -1L
                    context.unregisterReceiver(completeReceiver)
                    //安装apk的方法
                    install(context, dm.getUriForDownloadedFile(completeDownloadId))
                } else {
                    MMKVUtils.apkDownloadId = -1L
                }
            }

        }

        /**
         * 安装apk
         */
        private fun install(context: Context, fileUri: Uri): Boolean {
            val intent = Intent(Intent.ACTION_VIEW)
            try {
                // A non-Activity context, such as the one given to this receiver, needs
                // FLAG_ACTIVITY_NEW_TASK to start an activity.
                if (context !is Activity) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK) //如果不加就崩溃了
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    intent.setDataAndType(fileUri, "application/vnd.android.package-archive")
                } else {
                    //7.0以下安装方法
                    intent.setDataAndType(fileUri, "application/vnd.android.package-archive")
                }
                context.startActivity(intent)
                return true
            } catch (e: java.lang.Exception) {
                LogUtils.e("" + e.printStackTrace())
            }
            return false
        }
    }

    companion object {
        const val DOWNLOAD_FILE_NAME = "dvt-release.apk"

        private var instance: FileDownloadManager? = null
        /**
         * The first call builds the instance with UIUtils.getContext(), which also registers the
         * receiver; later calls return the same instance.
         */
        fun getInstance(): FileDownloadManager {
            if (instance == null) {
                instance =
                    FileDownloadManager(UIUtils.getContext())
            }
            return instance!!
        }

        /**
         * Treats the download provider as usable unless it is in one of the disabled states; a
         * lookup failure returns false.
         */
        fun checkDownloadState(context: Context): Boolean {
            val state: Int
            try {
                state = context.packageManager.getApplicationEnabledSetting("com.android.providers.downloads")
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
            return state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED
        }
    }

    init {
        context.registerReceiver(
            completeReceiver,
            IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        )
    }
}
