/*
 * Callback given to configItem for the boot sound command: it shows the switch on only for "1" and
 * stores the value on the current device entity.
 */
package com.lanrelix.dvt.yz.ui.set

import android.widget.ImageView

internal class BootSoundToggleDone(
    private val activity: DvtRecordSetActivity,
    private val switchImage: ImageView,
    private val setValue: String
) : Function0<Unit> {
    override fun invoke() {
        activity.toggleSwitch(switchImage, setValue == "1")
        activity.nowDeviceEntity?.bootSoundToggle = setValue.toInt()
    }
}
