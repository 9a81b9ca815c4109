/*
 * Registers a parking-sensitivity selection handler on the builder, handing it the same label
 * list, activity and text view this listener was built with.
 */
package com.lanrelix.dvt.yz.ui.set

import android.widget.TextView
import com.lanrelix.dvt.listener.SingleListenerBuilder

internal class ParkSensitivityItemListener(
    private val itemsArray: List<String>,
    private val activity: DvtRecordSetActivity,
    private val txtValues: TextView
) : (SingleListenerBuilder) -> Unit {
    override fun invoke(builder: SingleListenerBuilder) {
        with(builder) {
            item(ParkSensitivityItemSelected(itemsArray, activity, txtValues))
        }

    }


}
