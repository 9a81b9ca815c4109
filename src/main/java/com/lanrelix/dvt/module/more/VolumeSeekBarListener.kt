/*
 * Keeps a text view and the music volume in step with a seek bar; touch start and stop events are
 * ignored.
 */
package com.lanrelix.dvt.module.more

import android.widget.SeekBar
import android.widget.TextView
import com.lanrelix.dvt.util.VolumeUtil

/**
 * 音量changer. Volume changer
 */
class VolumeSeekBarListener(
    private val textValue: TextView,
    private val activity: JLRecordSetActivity
) : SeekBar.OnSeekBarChangeListener {
    /**
     * Runs for user and programmatic changes alike, so setting progress in code also changes the
     * volume.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        textValue.text = progress.toString()
        VolumeUtil.setMusicVolume(activity,progress)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
    }
}
