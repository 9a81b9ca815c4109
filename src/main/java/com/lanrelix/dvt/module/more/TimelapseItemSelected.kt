/*
 * Sends the chosen timelapse interval to the camera through the shared client. A reply of exactly
 * 1 updates the label and the stored interval. Any other reply, including null, shows a failure
 * toast and changes neither.
 */
package com.lanrelix.dvt.module.more

import android.widget.TextView
import com.lanrelix.dvt.jieli.tool.ClientManager
import com.lanrelix.dvt.jieli.ui.base.BaseActivity
import com.jieli.lib.dv.control.command.cmd.TimelapseVideoCmd
import com.jieli.lib.dv.control.json.bean.CmdInfo
import com.kailong.dvt.R
import com.fenvoza.zbasemodule.ext.toast
import com.fenvoza.zbasemodule.utils.UIUtils

class TimelapseItemSelected(
        private val names: List<String>,
        private val milliSec: String,
        private val activity: JLRecordSetActivity,
        private val txtValues: TextView
) : (Int) -> Unit {
    override fun invoke(position: Int) {
        val cmd: TimelapseVideoCmd = TimelapseVideoCmd()
        // The list position is sent and stored (0 off, 1 = 100 ms, 2 = 200 ms, 3 = 500 ms), as the
        // row and the camera's own report read it.
        val value = position
        cmd.setInterval(value)

        ClientManager.getClient().send(cmd as CmdInfo) { result ->
            if (result != null && result == 1) {
                // Position 0 shows the localized off text instead of names[0]. Other positions
                // show the row text as it is.
                txtValues.text = if (position == 0) {
                    UIUtils.getString(R.string.shutdown)
                } else {
                    names[position]
                }
                // The value saved is the same one the command sent, so the stored setting matches
                // what the device accepted.
                BaseActivity.mApplication.getDeviceSettingInfo()
                        .setVideoInv(value)
            } else {
                toast(activity.getString(R.string.setting_failed))
            }

        }

    }

}
