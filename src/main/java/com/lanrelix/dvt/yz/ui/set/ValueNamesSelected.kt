/*
 * Writes the label at the picked index into txtValues; nothing is sent to the device.
 */
package com.lanrelix.dvt.yz.ui.set

import android.widget.TextView

internal class ValueNamesSelected(
    private val txtValues: TextView,
    private val names: List<String>
) : Function1<Int, Unit> {
    override fun invoke(index: Int) {
        txtValues.text = names[index]
    }
}
