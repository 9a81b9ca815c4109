package com.lanrelix.dvt.yz.ui.browser

import com.lanrelix.dvt.entity.LocalFileUpdateEvent
import com.lanrelix.dvt.jieli.util.MediaFileHelper
import com.kailong.dvt.R
import com.fenvoza.zbasemodule.ext.eventPost
import com.fenvoza.zbasemodule.ext.toast
import com.fenvoza.zbasemodule.utils.UIUtils

/**
 * Does nothing when the player has no shortcut. videoCrop hides the loading view afterwards
 * either way.
 */
fun DvtPlaybackTimeLineFragment.saveCroppedShortcut(saveUrl: String) {
    binding.videoPlayerMedia.shortcut?.let {
        MediaFileHelper.insertPhotoToMediaStore(activity, saveUrl, it)
        eventPost(LocalFileUpdateEvent())
        playVideo()
        toast(UIUtils.getString(R.string.crop_success_notice))
    }
}
