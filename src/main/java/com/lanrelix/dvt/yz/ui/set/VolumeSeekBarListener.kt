/*
 * Turns seek bar progress into a speaker setting. The progress picks a label, the activity maps it
 * to a config value, and configItem sends it; the callback then shows the label and stores
 * speakerValue.
 */
package com.lanrelix.dvt.yz.ui.set

import android.widget.SeekBar
import android.widget.TextView
import com.lanrelix.dvt.yz.base.YZConstant
import com.lanrelix.dvt.yz.vmodel.SetVModel

class VolumeSeekBarListener(
    private val itemsArray: List<String>,
    private val activity: DvtRecordSetActivity,
    private val textValue: TextView
) : SeekBar.OnSeekBarChangeListener {
    /**
     * fromUser is ignored, so setting progress in code also sends a command.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Progress indexes itemsArray directly, so the bar's max must stay below itemsArray.size.
        val speaker = itemsArray[progress]
        val value = activity.getConfigValueByCommandAndItem(
            YZConstant.YZ_COMMAND_SPEAKER, speaker
        )
        (activity.mViewModel as SetVModel).configItem(
            YZConstant.YZ_COMMAND_SPEAKER,
            value.toString(),
            {
                textValue.text = speaker
                activity.nowDeviceEntity?.apply {
                    speakerValue = value
                }
            }
        )
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}
    override fun onStopTrackingTouch(seekBar: SeekBar?) {}
}
