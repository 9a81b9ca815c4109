/*
 * Saves the selected video to the media store, and does nothing when no file is selected or its
 * path is empty. Once storage permission is granted, playback pauses. MP4 files are inserted
 * directly. Other files go through the activity's convertVideo, whose callback shows a toast on
 * the UI thread and then inserts the converted path.
 */
package com.lanrelix.dvt.module.album

import android.text.TextUtils
import com.lanrelix.dvt.jieli.util.MediaFileHelper
import com.kailong.dvt.R
import com.fenvoza.zbasemodule.ext.checkAllStoragePermission
import com.fenvoza.zbasemodule.ext.toast
import com.fenvoza.zbasemodule.utils.UIUtils
import kotlinx.coroutines.CoroutineScope

/**
 * Save video to album action.
 * Pauses playback, converts to MP4 if needed, then saves to MediaStore.
 */
internal class SaveToAlbumAction(private val activity: DVTLocalPlayerActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Nothing to save when no file is selected
        activity.nowFileInfo?.let { fileInfo ->
            activity.checkAllStoragePermission {
                activity.pauseVideo()
                if (!TextUtils.isEmpty(fileInfo.path)) {
                    // The check ignores case, so a file ending in ".MP4" is inserted without
                    // conversion.
                    if (!fileInfo.path.endsWith(".mp4", true)) {
                        activity.convertVideo(fileInfo, { path ->
                            activity.runOnUiThread {
                                toast(UIUtils.getString(R.string.video_download_phone_album_tips))
                            }
                            MediaFileHelper.insertVideoToMediaStore(activity, path)
                        }, false)
                    } else {
                        MediaFileHelper.insertVideoToMediaStore(activity, fileInfo.path)
                    }
                }
            }
        }
    }
}
