/*
 * Shows each saved device as a card with its name, version and last connect time. The card gets a
 * green border when DeviceManager reports it as the current device, and a gray border otherwise.
 */
package com.lanrelix.dvt.module.device.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanrelix.dvt.entity.DvtDeviceEntity
import com.lanrelix.dvt.util.DeviceManager
import com.lanrelix.dvt.util.TimeUtils
import com.kailong.dvt.R
import com.fenvoza.zbasemodule.utils.UIUtils

class DeviceListAdapter :
    BaseQuickAdapter<DvtDeviceEntity, BaseViewHolder>(R.layout.item_dvt_device_info) {
    override fun convert(holder: BaseViewHolder, item: DvtDeviceEntity) {
        // The device name is used only when ssid is null or empty, so any non-empty ssid takes
        // priority as the displayed title.
        holder.setText(R.id.txtDeviceName, if (item.ssid.isNullOrEmpty()) item.deviceName else item.ssid)
        holder.setText(R.id.txtMacVersion, UIUtils.getString(R.string.pop_device_info_version)+item.deviceVersion)
        holder.setText(R.id.txtLastConnectTime, UIUtils.getString(R.string.pop_device_info_connecttime)+"："+TimeUtils.getTime(item.lastConnectTime))
        // Both branches set a background, so a recycled holder never keeps the border from the row
        // it showed before.
        if (DeviceManager.isCurrentDevice(item)){
            holder.setBackgroundResource(R.id.rlRoot,R.drawable.shape_corner_4_green_border)
        }else {
            holder.setBackgroundResource(R.id.rlRoot,R.drawable.shape_corner_4_gray_border)
        }
    }
}
