/*
 * Handles a click on a list-style setting row. It picks the device command that matches the row's
 * key, fetches that command's option labels from the activity and opens a BottomMenuListPop. Each
 * branch gives the popup its own listener class together with the same label list, so a selected
 * index maps back to the label that was shown. Rows with other keys fall back to labels taken from
 * the item's customJson, and picking one of those only changes the displayed text.
 */
package com.lanrelix.dvt.yz.ui.set

import android.view.View
import android.widget.TextView
import com.lanrelix.dvt.entity.DvtConfigItemEntity
import com.lanrelix.dvt.widget.pop.BottomMenuListPop
import com.lanrelix.dvt.yz.base.YZConstant
import com.kailong.dvt.R
import com.lxj.xpopup.XPopup
import com.fenvoza.zbasemodule.utils.UIUtils
import kotlin.jvm.internal.Ref

internal class RadioGroupItemClick(
    private val item: DvtConfigItemEntity,
    private val activity: DvtRecordSetActivity,
    private val txtValues: TextView
) : Function1<View, Unit> {
    override fun invoke(it: View) {
        // Keys are matched as plain strings, but the time-lapse branch uses the command constant
        // itself as the row key; any unlisted key goes to the customJson fallback.
        when (item.key) {
            "recording_rate" -> {//摄像头录像帧率 录像帧率
            }

            "video_quality" -> {//视频质量 视频清晰度
                val data = activity.getConfigItemsByCommand(YZConstant.YZ_COMMAND_REC_RESOLUTION)
                // When the option list is empty, no popup opens.
                if (data.isNotEmpty()) {
                    XPopup.Builder(activity).isViewMode(true)
                        .asCustom(
                            BottomMenuListPop(
                                activity, data
                            ).apply { listener(ResolutionItemListener(data, activity, txtValues)) }
                        )
                        .show()
                }
            }

            "record_file_duration" -> {//录像文件时长
                // The popup and SplitDurationItemListener hold this same list, so a picked index
                // maps to the label shown.
                val data = activity.getConfigItemsByCommand(YZConstant.YZ_COMMAND_REC_SPLIT_DURATION)
                XPopup.Builder(activity).isViewMode(true)
                    .asCustom(
                        BottomMenuListPop(
                            activity, data
                        ).apply { listener(SplitDurationItemListener(data, activity, txtValues)) }
                    )
                    .show()
            }

            "collision_induction" -> {//碰撞感应
                // Collision sensitivity takes its options from the park sensitivity command.
                val items =
                    activity.getConfigItemsByCommand(YZConstant.YZ_COMMAND_PARK_GSR_SENSITIVITY)
                XPopup.Builder(activity).isViewMode(true)
                    .asCustom(
                        BottomMenuListPop(
                            activity, items
                        ).apply { listener(ParkSensitivityItemListener(items, activity, txtValues)) }
                    )
                    .show()
            }

            YZConstant.YZ_COMMAND_TIMEPLATE_RATE -> {
                val data = activity.getConfigItemsByCommand(YZConstant.YZ_COMMAND_TIMEPLATE_RATE)
                if (data.isNotEmpty()) {
                    // The first option's label is replaced in place, so the popup and
                    // TimeLapseRateListener both see the shutdown text at index 0. This needs
                    // a mutable list from getConfigItemsByCommand.
                    data[0] = UIUtils.getString(R.string.shutdown)
                    XPopup.Builder(activity).isViewMode(true)
                        .asCustom(
                            BottomMenuListPop(
                                activity, data
                            ).apply {
                                listener(TimeLapseRateListener(activity, txtValues, data))
                            }
                        )
                        .show()
                }
            }
            //通用
            "light_source_frequency" -> {//光源频率
                // The list sits in a Ref.ObjectRef holder, so LightFreqItemListener reads the same
                // list object the popup was built from.
                val itemsArray = Ref.ObjectRef<List<String>>()
                itemsArray.element =
                    activity.getConfigItemsByCommand(YZConstant.YZ_COMMAND_LIGHT_FRE)
                if (itemsArray.element.isNotEmpty()) {
                    XPopup.Builder(activity).isViewMode(true)
                        .asCustom(
                            BottomMenuListPop(
                                activity, itemsArray.element
                            ).apply { listener(LightFreqItemListener(itemsArray, activity, txtValues)) }
                        )
                        .show()
                }
            }

            "parking_monitoring" -> {//停车监控
                // This uses the same holder pattern; the pick then goes through
                // ParkingMonitorListListener to ParkingMonitorValueSelected, which maps the label
                // to a number before sending.
                val itemsArray = Ref.ObjectRef<List<String>>()
                itemsArray.element =
                    activity.getConfigItemsByCommand(YZConstant.YZ_COMMAND_PARKING_MONITOR)
                if (itemsArray.element.isNotEmpty()) {
                    XPopup.Builder(activity).isViewMode(true)
                        .asCustom(
                            BottomMenuListPop(
                                activity, itemsArray.element
                            ).apply { listener(ParkingMonitorListListener(itemsArray, activity, txtValues)) }
                        )
                        .show()
                }
            }

            else -> {
                // Labels are the keys of customJson in iteration order; picking one sends no
                // command and only writes that label into txtValues.
                val data = item.customJson.map { dict -> dict.key }
                XPopup.Builder(activity).isViewMode(true)
                    .asCustom(
                        BottomMenuListPop(
                            activity, data.toMutableList()
                        ).apply { listener(ValueNamesListListener(txtValues, data)) }
                    )
                    .show()
            }
        }
    }
}
