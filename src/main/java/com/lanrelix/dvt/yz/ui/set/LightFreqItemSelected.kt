package com.lanrelix.dvt.yz.ui.set

import android.widget.TextView
import com.lanrelix.dvt.yz.base.YZConstant
import com.lanrelix.dvt.yz.vmodel.SetVModel
import kotlin.jvm.internal.Ref

// The list is held by reference and read when an item is picked, since the caller may replace it.
internal class LightFreqItemSelected(
    private val itemsArray: Ref.ObjectRef<List<String>>,
    private val activity: DvtRecordSetActivity,
    private val txtValues: TextView
) : (Int) -> Unit {
    override fun invoke(pst: Int) {
        // element is read here, so the list current at pick time is used; pst must index it.
        val itemText = itemsArray.element[pst]
        // The device value comes from the item text, not the position.
        val pstIndex = activity.getConfigValueByCommandAndItem(
            YZConstant.YZ_COMMAND_LIGHT_FRE, itemText
        )
        (activity.mViewModel as SetVModel).configItem(
            YZConstant.YZ_COMMAND_LIGHT_FRE,
            pstIndex.toString(),
            LightFreqItemApplied(txtValues, itemText, activity, pstIndex)
        )
    }


}
