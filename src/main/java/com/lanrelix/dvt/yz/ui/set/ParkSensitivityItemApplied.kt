/*
 * Puts the chosen parking-sensitivity label in the view and saves its config value on the device
 * entity, when one is set.
 */
package com.lanrelix.dvt.yz.ui.set

import android.widget.TextView

internal class ParkSensitivityItemApplied(
    private val txtValues: TextView,
    private val itemText: String,
    private val activity: DvtRecordSetActivity,
    private val pstIndex: Int
) : () -> Unit {
    override fun invoke() {
        txtValues.text = itemText
        activity.nowDeviceEntity?.parkSensitivityValue = pstIndex
    }


}
