/*
 * Click handler that sets the given seek bar back to progress zero.
 */
package com.lanrelix.dvt.yz.ui.set

import android.view.View
import android.widget.SeekBar

class SeekBarResetClick(private val seekBar: SeekBar) : (View) -> Unit {
    override fun invoke(p1: View) {
        seekBar.progress = 0
    }
}
