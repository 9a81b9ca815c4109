/*
 * Captures the player's current frame as a bitmap, stores it at the given path, announces the
 * change, then clears loading and resumes playback.
 */
package com.lanrelix.dvt.module.album

import com.lanrelix.dvt.entity.LocalFileUpdateEvent
import com.lanrelix.dvt.jieli.util.MediaFileHelper
import com.kailong.dvt.R
import com.fenvoza.zbasemodule.ext.eventPost
import com.fenvoza.zbasemodule.ext.toast
import com.fenvoza.zbasemodule.utils.UIUtils

suspend fun DVTLocalPlayerActivity.saveFrameTo(saveUrl: String) {
    val bm = binding.videoPlayerMedia.getShortcut()
    if (bm != null) {
        MediaFileHelper.insertPhotoToMediaStore(this, saveUrl, bm)
        eventPost(LocalFileUpdateEvent())
        // saveCurrentFrame calls this on the IO dispatcher, so the loading view is dismissed on
        // the UI thread.
        runOnUiThread {
            dismissLoading()
        }
        toast(UIUtils.getString(R.string.crop_success_notice))
        playVideo()
    }
}
