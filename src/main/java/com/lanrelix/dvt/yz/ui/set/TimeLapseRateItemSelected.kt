/*
 * Sends the picked position itself as the time-lapse rate value, with no label-to-value lookup,
 * and leaves reading the label from the list to the applied callback.
 */
package com.lanrelix.dvt.yz.ui.set

import android.widget.TextView
import com.lanrelix.dvt.yz.base.YZConstant
import com.lanrelix.dvt.yz.vmodel.SetVModel

internal class TimeLapseRateItemSelected(
    private val activity: DvtRecordSetActivity,
    private val txtValues: TextView,
    private val itemsArray: List<String>,
) : (Int) -> Unit {

    override fun invoke(pst: Int) {
        (activity.mViewModel as SetVModel).configItem(
            YZConstant.YZ_COMMAND_TIMEPLATE_RATE,
            pst.toString(),
            TimeLapseRateItemApplied(txtValues, itemsArray, pst, activity)
        )
    }

}
