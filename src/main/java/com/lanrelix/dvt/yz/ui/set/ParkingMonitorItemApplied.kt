/*
 * Puts the chosen parking-monitor label in the view and saves pstIndex as the monitor toggle on
 * the device entity, when one is set.
 */
package com.lanrelix.dvt.yz.ui.set

import android.widget.TextView

internal class ParkingMonitorItemApplied(
    private val txtValues: TextView,
    private val itemText: String,
    private val activity: DvtRecordSetActivity,
    private val pstIndex: Int
) : () -> Unit {
    override fun invoke() {
        txtValues.text = itemText
        activity.nowDeviceEntity?.parkingMonitorToggle = pstIndex
    }


}
