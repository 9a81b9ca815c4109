/*
 * Passes the builder's item method a LightFrequencyItemSelected that shares these names, activity
 * and label, so a picked row sends its frequency to the camera.
 */
package com.lanrelix.dvt.module.more

import android.widget.TextView
import com.lanrelix.dvt.listener.SingleListenerBuilder

class LightFrequencyItemListener(
    private val names: List<String>,
    private val activity: JLRecordSetActivity,
    private val txtValues: TextView
) :
    (SingleListenerBuilder) -> Unit {
    override fun invoke(builder: SingleListenerBuilder) {
        builder.item(LightFrequencyItemSelected(names, activity, txtValues))
    }

}
