/*
 * Puts the chosen light-frequency label in the view and saves its config value on the device
 * entity, when one is set.
 */
package com.lanrelix.dvt.yz.ui.set

import android.widget.TextView

internal class LightFreqItemApplied(
    private val txtValues: TextView,
    private val itemText: String,
    private val activity: DvtRecordSetActivity,
    private val pstIndex: Int
) : () -> Unit {
    override fun invoke() {
        txtValues.text = itemText
        activity.nowDeviceEntity?.lightFreValue = pstIndex
    }


}
