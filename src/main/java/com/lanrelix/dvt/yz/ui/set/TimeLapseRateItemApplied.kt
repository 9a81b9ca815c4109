/*
 * Shows the label at position pst and stores pst itself as the time-lapse rate on the device
 * entity, when one is set.
 */
package com.lanrelix.dvt.yz.ui.set

import android.widget.TextView

internal class TimeLapseRateItemApplied(
    private val txtValues: TextView,
    private val itemsArray: List<String>,
    private val pst: Int,
    private val activity: DvtRecordSetActivity
) : () -> Unit {
    override fun invoke() {
        txtValues.text = itemsArray[pst]
        activity.nowDeviceEntity?.timeLapseRateValue = pst
    }


}
