/*
 * Shows a bottom sheet after a failed device connection, offering three actions and a close
 * button. Each action dismisses the sheet and reports its index to itemClick: 0 for txtNew, 1 for
 * txtWifiList and 2 for txtReason.
 */
package com.lanrelix.dvt.widget.pop

import android.content.Context
import com.lanrelix.dvt.listener.MultiListenerBuilder
import com.jieli.stream.dv.databinding.PopBottomDeviceConnectFailBinding
import com.lxj.xpopup.core.BottomPopupView
import com.fenvoza.zbasemodule.ext.click

//设备连接失败底部弹窗
class ConnectFailBottomPop(context: Context) : BottomPopupView(context) {
    private var mListener: MultiListenerBuilder? = null

    override fun onCreate() {
        super.onCreate()
        PopBottomDeviceConnectFailBinding.bind(popupImplView).apply {
            txtNew.click {
                smartDismiss()
                mListener?.itemClick?.invoke(0)
            }
            txtWifiList.click {
                smartDismiss()
                mListener?.itemClick?.invoke(1)
            }
            txtReason.click {
                smartDismiss()
                mListener?.itemClick?.invoke(2)
            }
            // Only closes the sheet; no callback is reported for this button.
            txtKnow.click {
                smartDismiss()
            }
        }
    }

    /**
     * Each call replaces the earlier listener. Without one, taps just dismiss.
     */
    fun listener(listenerBuilder: MultiListenerBuilder.() -> Unit) {
        val builder = MultiListenerBuilder()
        listenerBuilder.invoke(builder)
        mListener = builder
    }

    override fun getImplLayoutId(): Int {
        return com.kailong.dvt.R.layout.pop_bottom_device_connect_fail
    }
}
