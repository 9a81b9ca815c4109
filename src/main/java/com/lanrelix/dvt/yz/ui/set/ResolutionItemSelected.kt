/*
 * Handles a pick at position pst by reading that label, asking the activity to map it to a config
 * value for the recording-resolution command, then sending command, value and an applied callback
 * to SetVModel.configItem.
 */
package com.lanrelix.dvt.yz.ui.set

import android.widget.TextView
import com.lanrelix.dvt.yz.base.YZConstant
import com.lanrelix.dvt.yz.vmodel.SetVModel

internal class ResolutionItemSelected(
    private val itemsArray: List<String>,
    private val activity: DvtRecordSetActivity,
    private val txtValues: TextView
) : (Int) -> Unit {
    override fun invoke(pst: Int) {
        val itemText = itemsArray[pst]
        val pstIndex = activity.getConfigValueByCommandAndItem(
            YZConstant.YZ_COMMAND_REC_RESOLUTION, itemText
        )
        (activity.mViewModel as SetVModel).configItem(
            YZConstant.YZ_COMMAND_REC_RESOLUTION,
            pstIndex.toString(),
            ResolutionItemApplied(txtValues, itemText, activity, pstIndex)
        )
    }


}
