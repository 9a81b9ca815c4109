/*
 * A centered confirm dialog with an optional title, optional body text, a confirm button and an
 * optional cancel button. The constructor arguments are read once in onCreate to set texts and
 * visibility. Taps are reported through a MultiListenerBuilder that listener() installs and then
 * returns the dialog, so the call can be chained.
 */
package com.lanrelix.dvt.widget.pop

import android.content.Context
import com.lanrelix.dvt.listener.MultiListenerBuilder
import com.jieli.stream.dv.databinding.PopCenterDialogTipsBinding
import com.kailong.dvt.R
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.fenvoza.zbasemodule.ext.click
import com.fenvoza.zbasemodule.ext.gone
import com.fenvoza.zbasemodule.ext.visible
import com.fenvoza.zbasemodule.utils.UIUtils

/**
 * Title and button texts default to string resources and content to empty; a null title is none.
 */
class NoticeCenterPop(context: Context,
                                   var title: String? = UIUtils.getString(R.string.dialog_default_title),
                                   var content: String = "",
                                   var hasCancel: kotlin.Boolean = true,
                                   var enterText: String = UIUtils.getString(R.string.dialog_confirm),
                                   var cancelText: String = UIUtils.getString(R.string.dialog_cancel))
    : CenterPopupView(context) {

    private var mListener: MultiListenerBuilder? = null

    override fun getImplLayoutId(): Int {
        return R.layout.pop_center_dialog_tips
    }

    override fun onCreate() {
        super.onCreate()
        val binding = PopCenterDialogTipsBinding.bind(popupImplView)

        // Both a null title and an empty title hide the title view.
        if(!title.isNullOrEmpty()) {
            binding.txtTitle.visible()
            binding.txtTitle.text = title
        }else{
            binding.txtTitle.gone()
        }

        // An empty content string hides the body view rather than showing an empty area.
        if(content.isNotEmpty()) {
            binding.txtContent.visible()
            binding.txtContent.text = content
        }else{
            binding.txtContent.gone()
        }

        binding.txtEnter.text = enterText
        binding.txtCancel.text = cancelText
        // With hasCancel false, the cancel button and the divider beside it are both hidden, which
        // leaves only the confirm button.
        if(hasCancel) {
            binding.txtCancel.visible()
            binding.line.visible()
        }else{
            binding.txtCancel.gone()
            binding.line.gone()
        }

        // Each button dismisses before its callback runs. Cancel reports through otherClick and
        // confirm through itemClick, and both pass -1, so the two can only be told apart by which
        // callback fires.
        binding.txtCancel.click {
            smartDismiss()
            mListener?.otherClick?.invoke(-1)
        }
        binding.txtEnter.click {
            smartDismiss()
            mListener?.itemClick?.invoke(-1)
        }
    }

    override fun getMaxWidth(): Int {
        return (XPopupUtils.getAppWidth(context) * .8f).toInt()
    }

    /**
     * apply returns the dialog itself, so a call such as NoticeCenterPop(ctx).listener { ... } can
     * feed straight into the popup builder.
     */
    fun listener(listenerBuilder: MultiListenerBuilder.() -> Unit) = apply {
        mListener = MultiListenerBuilder().apply(listenerBuilder)
    }

}
