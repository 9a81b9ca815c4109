package com.lanrelix.dvt.module.album

import android.text.TextUtils
import androidx.lifecycle.lifecycleScope
import com.lanrelix.dvt.util.ShareUtils
import com.fenvoza.zbasemodule.ext.checkAllStoragePermission
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Share video file action.
 * Pauses playback, converts to MP4 if needed, then shares via ShareUtils.
 */
internal class ShareFileAction(private val activity: DVTLocalPlayerActivity) : () -> Unit {
    override fun invoke() {
        // Dismissal is posted to the UI thread because this runs off it; the work below runs on the
        // main thread, where convertVideo shows its popup before the conversion can end it.
        activity.runOnUiThread { activity.dismissLoading() }
        activity.lifecycleScope.launch(Dispatchers.Main) {
            // Nothing to share when no file is selected
            activity.nowFileInfo?.let { fileInfo ->
                activity.checkAllStoragePermission {
                    activity.pauseVideo()
                    // An empty path skips both conversion and sharing with no message.
                    if (!TextUtils.isEmpty(fileInfo.path)) {
                        // The extension check ignores case, so "CLIP.MP4" is shared directly
                        // without conversion.
                        if (!fileInfo.path.endsWith(".mp4", true)) {
                            // Only the converted file is shared, once conversion reports its
                            // output path.
                            activity.convertVideo(fileInfo, { path ->
                                ShareUtils.shareFile(activity, File(path))
                            }, true)
                        } else {
                            ShareUtils.shareFile(activity, File(fileInfo.path))
                        }
                    }
                }
            }
        }
    }
}
