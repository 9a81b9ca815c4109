/*
 * A bottom sheet that shows one stored device's details and offers delete and cancel actions. The
 * caller registers a MultiListenerBuilder through listener() before the sheet is shown. onCreate
 * fills the layout once from bean, so later changes to bean are not displayed.
 */
package com.lanrelix.dvt.widget.pop

import android.content.Context
import com.lanrelix.dvt.entity.DvtDeviceEntity
import com.lanrelix.dvt.listener.MultiListenerBuilder
import com.lanrelix.dvt.util.TimeUtils
import com.jieli.stream.dv.databinding.PopBottomDeviceInfoBinding
import com.kailong.dvt.R
import com.lxj.xpopup.core.BottomPopupView
import com.fenvoza.zbasemodule.ext.click

class DeviceInfoBottomPop(context: Context,
                                   var bean: DvtDeviceEntity)
    : BottomPopupView(context) {
    private var mListener: MultiListenerBuilder? = null

    override fun getImplLayoutId(): Int {
        return R.layout.pop_bottom_device_info
    }

    override fun onCreate() {
        super.onCreate()
        val binding = PopBottomDeviceInfoBinding.bind(popupImplView)
        // Null entity fields are shown as blank text rather than the string "null".
        binding.txtDeviceName.text = bean.ssid ?: ""
        binding.txtDeviceId.text = bean.deviceId ?: ""
        binding.txtDeviceTime.text = TimeUtils.getTime(bean.lastConnectTime)
        binding.txtDeviceNumber.text = bean.deviceNumber ?: ""
        binding.txtDeviceVersion.text = bean.deviceVersion ?: ""
        // Delete dismisses first, then reports index 0 through itemClick; with no listener set,
        // the tap only closes the sheet.
        binding.txtDel.click {
            smartDismiss()
            mListener?.itemClick?.invoke(0)
        }
        binding.txtCancel.click { smartDismiss() }
    }

    fun listener(listenerBuilder: MultiListenerBuilder.() -> Unit) {
        mListener = MultiListenerBuilder().apply(listenerBuilder)
    }

}
