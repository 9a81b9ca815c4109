/*
 * Asks the client to format the TF card whenever it is invoked, ignoring the Int passed in, and
 * toasts a failure message unless the callback reports exactly 1.
 */
package com.lanrelix.dvt.module.more

import com.lanrelix.dvt.jieli.tool.ClientManager
import com.kailong.dvt.R
import com.fenvoza.zbasemodule.ext.toast

/**
 * 格式化SD卡. Format SD card
 */
internal class FormatDeviceAction(private val activity: JLRecordSetActivity) : (Int) -> Unit {
    override fun invoke(result: Int) {
        ClientManager.getClient().tryToFormatTFCard { integer ->
            if (integer == null || integer != 1) activity.getString(R.string.format_failed)
                .toast()
        }
    }
}
