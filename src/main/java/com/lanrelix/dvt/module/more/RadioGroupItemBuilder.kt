/*
 * When applied to a SingleListenerBuilder, registers one TextItemSelected item built from the
 * given TextView and list of names.
 */
package com.lanrelix.dvt.module.more

import android.widget.TextView
import com.lanrelix.dvt.listener.SingleListenerBuilder

/**
 * 创建单选项. Creates a choice item.
 */
internal class RadioGroupItemBuilder(
    private val txtValues: TextView,
    private val names: List<String>
) : (SingleListenerBuilder) -> Unit {
    override fun invoke(listener: SingleListenerBuilder) {
        listener.item(TextItemSelected(txtValues, names))
    }
}
