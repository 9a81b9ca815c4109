/*
 * Starts or reuses an APK update download through FileDownloadManager, keeping the download id in
 * MMKVUtils.apkDownloadId so that later calls and the completion receiver can find it. download
 * first checks that the system download provider is enabled. If a stored id points to a finished
 * download whose archive has this app's package name and a higher versionCode, it opens the
 * installer at once. Otherwise it drops the old entry and enqueues a fresh download, and startLoad
 * records the new id.
 */
package com.lanrelix.dvt.util.apkutils

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.util.Log
import com.lanrelix.dvt.util.mmkv.MMKVUtils
import com.fenvoza.zbasemodule.ext.toast
import com.fenvoza.zbasemodule.utils.LogUtils

object ApkUpdateUtils {
    val TAG: String = ApkUpdateUtils::class.java.simpleName

    fun download(context: Context, url: String, title: String) {
        if (!FileDownloadManager.checkDownloadState(context)) {
            toast("系统下载不可用，请设置")
            return
        }
        val apkDownloadId =  MMKVUtils.apkDownloadId
        // -1 means no download is recorded; any status other than success, including -1 for an id
        // the download manager no longer knows, leads to a new download.
        if (apkDownloadId != -1L) {
            val downloadManager = FileDownloadManager.getInstance()
            val status = downloadManager.getDownloadStatus(apkDownloadId)
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                LogUtils.e("DownloadManager.STATUS_SUCCESSFUL")
                val uri = downloadManager.getDownloadUri(apkDownloadId)
                // If no archive info is found, compare returns false, so the stored file is
                // removed and downloaded again.
                val info = getApkInfo(context, uri.path ?: "")
                if (compare(info, context)) {
                    installApk(context, uri)
                    return
                }
                downloadManager.dm.remove(apkDownloadId)
                startLoad(context, url, title)
            } else {
                startLoad(context, url, title)
            }
        } else {
            startLoad(context, url, title)
        }
    }

    private fun startLoad(context: Context, url: String, title: String) {
        val downloadManager = FileDownloadManager.getInstance()
        val apkDownloadId = downloadManager.startDownload(
            url, title, "下载完成后点击打开"
        )
        // startDownload has already cleared any earlier id, so only this new id is kept.
        MMKVUtils.apkDownloadId = apkDownloadId
        Log.d(TAG, "apk start download " + MMKVUtils.apkDownloadId)
    }

    private fun installApk(context: Context, apkUri: Uri) {
        val intent = Intent(Intent.ACTION_VIEW)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive")
        } else {
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive")
        }
        context.startActivity(intent)
    }

    private fun getApkInfo(context: Context, apkPath: String): PackageInfo? {
        return context.packageManager.getPackageArchiveInfo(
            apkPath,
            PackageManager.GET_ACTIVITIES
        )
    }

    private fun compare(apkInfo: PackageInfo?, context: Context): Boolean {
        if (apkInfo == null) return false
        val localPackage = context.packageName
        if (apkInfo.packageName == localPackage) {
            try {
                val packageInfo = context.packageManager.getPackageInfo(localPackage, 0)
                // Only a strictly higher versionCode counts, so an equal version, a different
                // package or a missing local package all give false.
                if (apkInfo.versionCode > packageInfo.versionCode) {
                    return true
                }
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
        }
        return false
    }
}
