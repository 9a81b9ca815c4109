/*
 * Click handler that sets the seek bar to the IntRef's value as read at click time, so later
 * changes to the ref take effect.
 */
package com.lanrelix.dvt.yz.ui.set

import android.view.View
import android.widget.SeekBar
import kotlin.jvm.internal.Ref

class SeekBarRestoreClick(private val seekBar: SeekBar, private val totalVolume: Ref.IntRef) :
    (View) -> Unit {
    override fun invoke(p1: View) {
        seekBar.progress = totalVolume.element
    }
}
