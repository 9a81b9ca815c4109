/*
 * Handles a click on an on/off setting row. It reads the current flag from the activity's device
 * entity and sends the opposite value with the matching command through SetVModel.configItem. It
 * also passes a ToggleDone callback that redraws the switch and stores the sent value. Keys
 * without a branch do nothing.
 */
package com.lanrelix.dvt.yz.ui.set

import android.view.View
import android.widget.ImageView
import com.lanrelix.dvt.entity.DvtConfigItemEntity
import com.lanrelix.dvt.yz.base.YZConstant
import com.lanrelix.dvt.yz.vmodel.SetVModel

internal class SwitchItemClick(
    private val item: DvtConfigItemEntity,
    private val activity: DvtRecordSetActivity,
    private val switchImage: ImageView
) : Function1<View, Unit> {
    override fun invoke(it: View) {
        when (item.key) {
            "recordings_sound" -> {//录音开关
                // Only an exact 1 counts as on, so a null entity or any other value sends "1";
                // e.g. micToggle 0 sends "1", and MicToggleDone then shows the switch on and sets
                // micToggle to 1.
                val setValue =
                    if (activity.nowDeviceEntity?.micToggle == 1) "0"
                    else "1"//1: On  0: Off
                (activity.mViewModel as SetVModel).configItem(
                    YZConstant.YZ_COMMAND_MIC,
                    setValue,
                    MicToggleDone(activity, switchImage, setValue)
                )
            }

            "parking_monitoring" -> {//停车监控
                // RadioGroupItemClick handles the same key as a list; which path runs depends on
                // which of the two click classes the row was given.
                val setValue =
                    if (activity.nowDeviceEntity?.parkingMonitorToggle == 1) "0"
                    else "1"//1: On  0: Off
                (activity.mViewModel as SetVModel).configItem(
                    YZConstant.YZ_COMMAND_PARKING_MONITOR,
                    setValue,
                    ParkingMonitorToggleDone(activity, switchImage, setValue)
                )
            }

            "power_on_sound" -> {//开机音乐
                val setValue =
                    if (activity.nowDeviceEntity?.bootSoundToggle == 1) "0"
                    else "1"//1: On  0: Off
                (activity.mViewModel as SetVModel).configItem(
                    YZConstant.YZ_COMMAND_BOOT_SOUND,
                    setValue,
                    BootSoundToggleDone(activity, switchImage, setValue)
                )
            }

            "time_watermark" -> {//时间水印
                val setValue =
                    if (activity.nowDeviceEntity?.timeMarkToggle == 1) "0"
                    else "1"//1: On  0: Off
                (activity.mViewModel as SetVModel).configItem(
                    YZConstant.YZ_COMMAND_OSD,
                    setValue,
                    TimeMarkToggleDone(activity, switchImage, setValue)
                )
            }

            "key_sound" -> {//按键音
                val setValue =
                    if (activity.nowDeviceEntity?.keyToneToggle == 1) "0"
                    else "1"//1: On  0: Off
                (activity.mViewModel as SetVModel).configItem(
                    YZConstant.YZ_COMMAND_KEY_TONE,
                    setValue,
                    KeyToneToggleDone(activity, switchImage, setValue)
                )
            }
        }
    }
}
