/*
 * Registers ParkingMonitorValueSelected as the item callback on the popup's listener builder. It
 * passes on the shared Ref holder, so the handler indexes the same list the popup shows.
 */
package com.lanrelix.dvt.yz.ui.set

import android.widget.TextView
import com.lanrelix.dvt.listener.SingleListenerBuilder
import kotlin.jvm.internal.Ref

internal class ParkingMonitorListListener(
    private val itemsArray: Ref.ObjectRef<List<String>>,
    private val activity: DvtRecordSetActivity,
    private val txtValues: TextView
) : Function1<SingleListenerBuilder, Unit> {
    override fun invoke(listener: SingleListenerBuilder) {
        with(listener) {
            item(ParkingMonitorValueSelected(itemsArray, activity, txtValues))
        }
    }
}
