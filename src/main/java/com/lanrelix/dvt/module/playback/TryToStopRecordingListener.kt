/*
 * On confirm, asks the device client to stop video recording by calling tryToRecordVideo with
 * false. Only when the reply equals 1 does it show the file name as a toast and open the playback
 * dialog for that file. Cancel does nothing.
 */
package com.lanrelix.dvt.module.playback

import com.lanrelix.dvt.jieli.bean.FileInfo
import com.lanrelix.dvt.jieli.interfaces.OnClickStateListener
import com.lanrelix.dvt.jieli.tool.ClientManager
import com.lanrelix.dvt.jieli.util.Dbug
import com.lanrelix.dvt.jieli.util.ToastUtil

class TryToStopRecordingListener(
    private val info: FileInfo?,
    private val activity: VideoPlaybackActivity
) : OnClickStateListener {

    override fun onConfirm() {
        if (info != null) {
            ClientManager.getClient().tryToRecordVideo(false) { reply ->
                if (reply == null || reply != 1) {
                    Dbug.e(activity.tag, "Send failed")
                    return@tryToRecordVideo
                }
                ToastUtil.showToastShort(info.name)
                activity.showPlaybackDialog(info)
            }
        } else {
            Dbug.e(activity.tag, "Select fileInfo is null")
        }
    }

    override fun onCancel() {
        // Do nothing
    }
}
