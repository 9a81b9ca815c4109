/*
 * Registers a light-frequency selection handler on the builder; the Ref holder itself is passed on
 * rather than its current list, so later list replacements still reach the handler.
 */
package com.lanrelix.dvt.yz.ui.set

import android.widget.TextView
import com.lanrelix.dvt.listener.SingleListenerBuilder
import kotlin.jvm.internal.Ref

internal class LightFreqItemListener(
    private val itemsArray: Ref.ObjectRef<List<String>>,
    private val activity: DvtRecordSetActivity,
    private val txtValues: TextView
) : (SingleListenerBuilder) -> Unit {
    override fun invoke(builder: SingleListenerBuilder) {
        with(builder) {
            item(LightFreqItemSelected(itemsArray, activity, txtValues))
        }

    }


}
