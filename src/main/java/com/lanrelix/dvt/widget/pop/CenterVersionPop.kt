/*
 * Shows a centered dialog with an optional title, an optional body and confirm and cancel buttons
 * whose texts come from the constructor. onCreate reads these values once. It hides the title or
 * body when empty, and hides the cancel button when hasCancel is false. Both buttons dismiss
 * first; confirm then reports -1 to itemClick and cancel reports -1 to otherClick.
 */
package com.lanrelix.dvt.widget.pop

import android.content.Context
import com.lanrelix.dvt.listener.MultiListenerBuilder
import com.jieli.stream.dv.databinding.PopCenterUpdateVersionBinding
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.fenvoza.zbasemodule.ext.click
import com.fenvoza.zbasemodule.ext.gone
import com.fenvoza.zbasemodule.ext.visible
import com.fenvoza.zbasemodule.utils.UIUtils

/**
 * These values are read only in onCreate, so changing the vars after the popup is shown does not
 * update it.
 */
class CenterVersionPop(
    context: Context,
    var title: String = UIUtils.getString(com.kailong.dvt.R.string.dialog_default_title),
    var content: String = "",
    var hasCancel: Boolean = true,
    var enterText: String = UIUtils.getString(com.kailong.dvt.R.string.dialog_confirm),
    var cancelText: String = UIUtils.getString(com.kailong.dvt.R.string.dialog_cancel)
) : CenterPopupView(context) {
    private var mListener: MultiListenerBuilder? = null

    override fun onCreate() {
        super.onCreate()
        PopCenterUpdateVersionBinding.bind(popupImplView).apply {
            if (title.isNotEmpty()) {
                txtTitle.visible()
                txtTitle.text = title
            } else {
                txtTitle.gone()
            }
            if (content.isNotEmpty()) {
                txtContent.visible()
                // Turns each literal backslash-and-n pair into a real line break, so a body
                // holding those two characters between words shows on separate lines.
                txtContent.text = content.replace("\\n", "\n")
            } else {
                txtContent.gone()
            }
            txtEnter.text = enterText
            txtCancel.text = cancelText
            if (hasCancel) {
                txtCancel.visible()
            } else {
                txtCancel.gone()
            }
            txtCancel.click {
                smartDismiss()
                mListener?.otherClick?.invoke(-1)
            }
            txtEnter.click {
                smartDismiss()
                mListener?.itemClick?.invoke(-1)
            }
        }
    }

    override fun getImplLayoutId(): Int {
        return com.kailong.dvt.R.layout.pop_center_update_version
    }

    override fun getMaxWidth(): Int {
        return (XPopupUtils.getAppWidth(context) * 0.8f).toInt()
    }

    /**
     * Unlike the privacy popup, this returns Unit, so it cannot be chained. Each call replaces the
     * earlier listener.
     */
    fun listener(listenerBuilder: MultiListenerBuilder.() -> Unit) {
        val builder = MultiListenerBuilder()
        listenerBuilder.invoke(builder)
        mListener = builder
    }
}
