/*
 * Applies a picked resolution row by showing its name, then recording the position on the activity
 * and calling switchResolution.
 */
package com.lanrelix.dvt.module.more

import android.widget.TextView

class ResolutionItemSelected(
        private val names: List<String>,
        private val txtValues: TextView,
        private val activity: JLRecordSetActivity
) : (Int) -> Unit {
    override fun invoke(position: Int) {
        if (names.isNotEmpty()) {
            txtValues.text = names[position]
            // This runs only while isModified is false. After that, later picks change only the
            // label.
            if (!activity.isModified) {
                activity.isModified = true
                activity.mSelectedLevel = position
                activity.switchResolution()
            }
            // The rear selection is recorded only when a rear camera exists, and it is also set at
            // most once.
            if (!activity.isRearModified && activity.isExistRearCamera) {
                activity.isRearModified = true
                activity.mRearSelectedLevel = position
                activity.switchResolution()
            }
        }

    }

}
