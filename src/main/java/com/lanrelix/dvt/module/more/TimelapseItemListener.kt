/*
 * Passes the builder's item method a TimelapseItemSelected built from these arguments, so a picked
 * row sets the timelapse interval on the camera.
 */
package com.lanrelix.dvt.module.more

import android.widget.TextView
import com.lanrelix.dvt.listener.SingleListenerBuilder

class TimelapseItemListener(
        private val names: List<String>,
        private val milliSec: String,
        private val activity: JLRecordSetActivity,
        private val txtValues: TextView
) :
        (SingleListenerBuilder) -> Unit {
    override fun invoke(builder: SingleListenerBuilder) {
        builder.item(TimelapseItemSelected(names, milliSec, activity, txtValues))
    }

}
