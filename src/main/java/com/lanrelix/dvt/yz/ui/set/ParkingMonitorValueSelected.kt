/*
 * Handles a pick in the parking monitor list. It takes the chosen label by index from the shared
 * list and asks the activity for that label's numeric config value. It then sends that value as a
 * string with the parking monitor command.
 */
package com.lanrelix.dvt.yz.ui.set

import android.widget.TextView
import com.lanrelix.dvt.yz.base.YZConstant
import com.lanrelix.dvt.yz.vmodel.SetVModel
import kotlin.jvm.internal.Ref

internal class ParkingMonitorValueSelected(
    private val itemsArray: Ref.ObjectRef<List<String>>,
    private val activity: DvtRecordSetActivity,
    private val txtValues: TextView
) : Function1<Int, Unit> {
    override fun invoke(index: Int) {
        // The index comes from the popup built on this same list, so both refer to the same label.
        val title = itemsArray.element[index]
        val setValue = Ref.IntRef()
        // The numeric value is sent, not the title; ParkingMonitorItemApplied receives both.
        setValue.element = activity.getConfigValueByCommandAndItem(YZConstant.YZ_COMMAND_PARKING_MONITOR, title)
        (activity.mViewModel as SetVModel).configItem(YZConstant.YZ_COMMAND_PARKING_MONITOR, setValue.element.toString(), ParkingMonitorItemApplied(txtValues, title, activity, setValue.element))
    }
}
