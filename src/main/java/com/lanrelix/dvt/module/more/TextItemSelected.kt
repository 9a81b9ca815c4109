/*
 * Shows names[position] in the given TextView and sends no device command.
 */
package com.lanrelix.dvt.module.more

import android.widget.TextView

class TextItemSelected(
    private val txtValues: TextView,
    private val names: List<String>
) : (Int) -> Unit {
    override fun invoke(position: Int) {
        txtValues.text = names[position]
    }

}
