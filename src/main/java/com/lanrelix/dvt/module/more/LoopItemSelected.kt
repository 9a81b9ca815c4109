/*
 * Sets the loop-recording interval from a picked row and sends it through the shared client. A
 * reply of 1 updates the label and stores the sent value, and any other reply shows a failure
 * toast.
 */
package com.lanrelix.dvt.module.more

import android.widget.TextView
import com.lanrelix.dvt.jieli.tool.ClientManager
import com.lanrelix.dvt.jieli.ui.base.BaseActivity
import com.jieli.lib.dv.control.command.cmd.LoopVideoCmd
import com.kailong.dvt.R
import com.fenvoza.zbasemodule.ext.toast
import com.fenvoza.zbasemodule.utils.UIUtils

class LoopItemSelected(
        private val names: List<String>,
        private val activity: JLRecordSetActivity,
        private val txtValues: TextView
) : (Int) -> Unit {
    override fun invoke(position: Int) {
        val cmd = LoopVideoCmd()
        // Position 0 means off and sends 0 without parsing names[0]. Other rows are parsed, so if
        // names[2] is "5", 5 is sent.
        val value = if (position == 0) 0 else Integer.parseInt(names[position])
        cmd.setInterval(value)

        ClientManager.getClient()
                .send(cmd) { result ->
                    if (result != null && result == 1) {
                        // Off shows the localized shutdown text. Other rows show the row text plus
                        // " min", so "5" reads "5 min".
                        txtValues.text = if (position == 0) {
                            UIUtils.getString(R.string.shutdown)
                        } else {
                            names[position] + " min"
                        }
                        BaseActivity.mApplication.getDeviceSettingInfo().setVideoLoop(value)
                    } else {
                        toast(activity.getString(R.string.setting_failed))
                    }

                }

    }

}
