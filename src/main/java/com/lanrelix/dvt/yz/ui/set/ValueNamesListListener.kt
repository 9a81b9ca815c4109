/*
 * Registers ValueNamesSelected as the item callback on the popup's listener builder, passing the
 * same label list the popup shows.
 */
package com.lanrelix.dvt.yz.ui.set

import android.widget.TextView
import com.lanrelix.dvt.listener.SingleListenerBuilder

internal class ValueNamesListListener(
    private val txtValues: TextView,
    private val names: List<String>
) : Function1<SingleListenerBuilder, Unit> {
    override fun invoke(listener: SingleListenerBuilder) {
        with(listener) {
            item(ValueNamesSelected(txtValues, names))
        }
    }
}
