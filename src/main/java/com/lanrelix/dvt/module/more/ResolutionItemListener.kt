/*
 * Passes the builder's item method a ResolutionItemSelected that shares these names, label and
 * activity, so a picked row applies a resolution.
 */
package com.lanrelix.dvt.module.more

import android.widget.TextView
import com.lanrelix.dvt.listener.SingleListenerBuilder

class ResolutionItemListener(
        private val names: List<String>,
        private val txtValues: TextView,
        private val activity: JLRecordSetActivity
) :
        (SingleListenerBuilder) -> Unit {
    override fun invoke(builder: SingleListenerBuilder) {
        builder.item(ResolutionItemSelected(names, txtValues, activity))
    }

}
