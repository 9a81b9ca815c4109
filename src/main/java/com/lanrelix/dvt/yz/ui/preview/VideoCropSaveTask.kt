package com.lanrelix.dvt.yz.ui.preview

import com.lanrelix.dvt.entity.LocalFileUpdateEvent
import com.lanrelix.dvt.jieli.util.MediaFileHelper
import com.jieli.stream.dv.databinding.ActivityDvtPlaybackPlayerBinding
import com.kailong.dvt.R
import com.fenvoza.zbasemodule.ext.eventPost
import com.fenvoza.zbasemodule.ext.toast
import com.fenvoza.zbasemodule.utils.UIUtils

internal class VideoCropSaveTask(
    private val activity: PlaybackPlayerActivity,
    private val saveUrl: String
) {
    /**
     * Does nothing when the player has no shortcut bitmap, so playback is not resumed. videoCrop
     * hides the loading view afterwards either way.
     */
    fun execute() {
        (activity.binding as ActivityDvtPlaybackPlayerBinding).videoPlayerMedia.shortcut?.also {
            MediaFileHelper.insertPhotoToMediaStore(activity, saveUrl, it)
            eventPost(LocalFileUpdateEvent())
            toast(UIUtils.getString(R.string.crop_success_notice))
            activity.play()
        }
    }
}
