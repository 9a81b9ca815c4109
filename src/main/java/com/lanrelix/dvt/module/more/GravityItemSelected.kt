/*
 * Handles a gravity-sensing choice from a list by using the picked position as the command type
 * and sending the command through the shared client. Only a reply of exactly 1 updates the label
 * and the stored device setting. Any other reply, including null, leaves both unchanged and shows
 * a failure toast.
 */
package com.lanrelix.dvt.module.more

import android.widget.TextView
import com.lanrelix.dvt.jieli.tool.ClientManager
import com.lanrelix.dvt.jieli.ui.base.BaseActivity
import com.jieli.lib.dv.control.command.cmd.GravitySensingCmd
import com.jieli.lib.dv.control.json.bean.CmdInfo
import com.kailong.dvt.R
import com.fenvoza.zbasemodule.ext.toast
import com.fenvoza.zbasemodule.utils.UIUtils

class GravityItemSelected(
        private val activity: JLRecordSetActivity,
        private val txtValues: TextView
) : (Int) -> Unit {
    override fun invoke(position: Int) {
        val cmd = GravitySensingCmd()
        cmd.setType(position)
        ClientManager.getClient()
                .send(cmd as CmdInfo) { result ->
                    if (result != null && result == 1) {
                        // Positions 0, 1 and 2 show the off, low and medium labels. Any other
                        // position, for example 3, falls to the high label.
                        when (position) {
                            0 -> {
                                txtValues.text = UIUtils.getString(R.string.shutdown)
                            }
                            1 -> {
                                txtValues.text = UIUtils.getString(R.string.gravity_low)
                            }
                            2 -> {
                                txtValues.text = UIUtils.getString(R.string.gravity_med)
                            }
                            else -> {
                                txtValues.text = UIUtils.getString(R.string.gravity_high)
                            }
                        }
                        // The raw position is stored, which is the same number the command
                        // carried.
                        BaseActivity.mApplication.getDeviceSettingInfo().setGravitySensor(position)
                    } else {
                        toast(activity.getString(R.string.setting_failed))
                    }

                }

    }

}
