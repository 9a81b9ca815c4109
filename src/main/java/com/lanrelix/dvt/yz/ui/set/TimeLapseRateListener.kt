/*
 * Registers a time-lapse-rate selection handler on the builder, giving it the activity, text view
 * and label list; the list supplies only display text.
 */
package com.lanrelix.dvt.yz.ui.set

import android.widget.TextView
import com.lanrelix.dvt.listener.SingleListenerBuilder

internal class TimeLapseRateListener(
    private val activity: DvtRecordSetActivity,
    private val txtValues: TextView,
    private val itemsArray: List<String>,
) : (SingleListenerBuilder) -> Unit {
    override fun invoke(builder: SingleListenerBuilder) {
        with(builder) {
            item(TimeLapseRateItemSelected(activity, txtValues, itemsArray))
        }

    }

}
