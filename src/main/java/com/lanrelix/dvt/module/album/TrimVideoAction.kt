package com.lanrelix.dvt.module.album

import android.net.Uri
import android.text.TextUtils
import com.lanrelix.dvt.jieli.bean.FileInfo
import java.io.File

/**
 * Trim video action.
 * Pauses playback then starts trimming via the activity's startTrimActivity.
 */
internal class TrimVideoAction(
    private val activity: DVTLocalPlayerActivity,
    private val item: FileInfo
) : () -> Unit {
    override fun invoke() {
        // Playback is paused even when the path is empty and trimming does not start.
        activity.pauseVideo()
        if (!TextUtils.isEmpty(item.path)) {
            val uri = Uri.fromFile(File(item.path))
            activity.startTrimActivity(uri)
        }
    }
}
