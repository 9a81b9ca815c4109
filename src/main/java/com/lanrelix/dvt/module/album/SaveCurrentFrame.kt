/*
 * Builds a path in the snapshot directory for the frame of the open video and saves it there off
 * the main thread.
 */
package com.lanrelix.dvt.module.album

import com.lanrelix.dvt.jieli.util.AppUtils
import com.lanrelix.dvt.jieli.util.Dbug
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun DVTLocalPlayerActivity.saveCurrentFrame() {
    // Without an open file there is no frame to save, so nothing happens.
    if (nowFileInfo != null) {
        val localPhotoName = AppUtils.getLocalPhotoName()
        val saveUrl = "${AppUtils.getSnapDir()}${File.separator}$localPhotoName"
        Dbug.w(tag, "tryToDownload: saveUrl=$saveUrl")
        withContext(Dispatchers.IO) {
            saveFrameTo(saveUrl)
        }
    }
}
