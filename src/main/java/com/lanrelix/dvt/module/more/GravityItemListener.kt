/*
 * Passes the builder's item method a GravityItemSelected built from the same activity and label,
 * so a picked row sends that gravity level.
 */
package com.lanrelix.dvt.module.more

import android.widget.TextView
import com.lanrelix.dvt.listener.SingleListenerBuilder

class GravityItemListener(
        private val activity: JLRecordSetActivity,
        private val txtValues: TextView
) : (SingleListenerBuilder) -> Unit {
    override fun invoke(builder: SingleListenerBuilder) {
        builder.item(GravityItemSelected(activity, txtValues))
    }

}
