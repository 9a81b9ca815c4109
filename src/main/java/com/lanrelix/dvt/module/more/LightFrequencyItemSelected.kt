/*
 * Sends the chosen light frequency to the camera. The row text, such as "60Hz", has "Hz" removed
 * and is parsed to 60 for the command. A reply of 1 updates the label and the stored setting, and
 * anything else shows a failure toast.
 */
package com.lanrelix.dvt.module.more

import android.widget.TextView
import com.lanrelix.dvt.jieli.tool.ClientManager
import com.lanrelix.dvt.jieli.ui.base.BaseActivity
import com.jieli.lib.dv.control.command.cmd.LightFrequencyCmd
import com.jieli.lib.dv.control.json.bean.CmdInfo
import com.kailong.dvt.R
import com.fenvoza.zbasemodule.ext.toast

class LightFrequencyItemSelected(
    private val names: List<String>,
    private val activity: JLRecordSetActivity,
    private val txtValues: TextView
) : (Int) -> Unit {
    override fun invoke(position: Int) {
        val cmd = LightFrequencyCmd()
        // If a name is not a plain integer once "Hz" is removed, parseInt throws here before
        // anything is sent.
        cmd.setFrequency(Integer.parseInt(names[position].replace("Hz", "")))
        ClientManager.getClient()
                .send(cmd as CmdInfo) { result ->
                    if (result != null && result == 1) {
                        // The label is shown as when the screen opens ("60 Hz"). The parsed number
                        // is stored only after the device replies 1.
                        txtValues.text = names[position].replace("Hz", " Hz")
                        BaseActivity.mApplication.getDeviceSettingInfo()
                                .setLightFrequece(Integer.parseInt(names[position].replace("Hz", "")))
                    } else {
                        toast(activity.getString(R.string.setting_failed))
                    }

                }
    }

}
