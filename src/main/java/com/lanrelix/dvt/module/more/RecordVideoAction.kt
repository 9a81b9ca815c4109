/*
 * Sends a record-video request through the client with false as its argument, ignoring the Int
 * passed in; any callback value but 1, null included, toasts a retry message and logs.
 */
package com.lanrelix.dvt.module.more

import com.lanrelix.dvt.jieli.tool.ClientManager
import com.kailong.dvt.R
import com.fenvoza.zbasemodule.ext.toast
import com.fenvoza.zbasemodule.utils.LogUtils

/**
 * 录像. Video recording
 */
internal class RecordVideoAction(private val activity: JLRecordSetActivity) : (Int) -> Unit {
    override fun invoke(result: Int) {
        ClientManager.getClient().tryToRecordVideo(false) { integer ->
            if (integer == null || integer != 1) {
                activity.getString(R.string.operation_failed_and_try_again).toast()
                LogUtils.e("Send failed")
            }
        }
    }
}
