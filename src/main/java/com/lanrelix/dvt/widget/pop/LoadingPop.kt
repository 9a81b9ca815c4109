/*
 * A centered loading popup with an optional caption line beneath the indicator. The caption is
 * read once in onCreate, so text must be assigned before the popup is created. The popup's width
 * is capped to a share of the app width.
 */
package com.lanrelix.dvt.widget.pop

import android.content.Context
import android.text.TextUtils
import com.lanrelix.dvt.listener.MultiListenerBuilder
import com.jieli.stream.dv.databinding.PopCenterImplLoadingBinding
import com.kailong.dvt.R
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.fenvoza.zbasemodule.ext.gone
import com.fenvoza.zbasemodule.ext.visible

class LoadingPop(context: Context,
                               var text: String = "")
    : CenterPopupView(context) {

    private var mListener: MultiListenerBuilder? = null

    override fun getImplLayoutId(): Int {
        return R.layout.pop_center_impl_loading
    }

    override fun onCreate() {
        super.onCreate()
        val binding = PopCenterImplLoadingBinding.bind(popupImplView)
        // Both null-free empty strings and the default "" hide the caption view entirely instead
        // of leaving a blank gap.
        if(TextUtils.isEmpty(text)) {
            binding.tvTitle.gone()
        } else {
            binding.tvTitle.text = text
            binding.tvTitle.visible()
        }
    }

    override fun getMaxWidth(): Int {
        // The cap is 80 percent of the app width, truncated, for example 1080 px gives 864.
        return (XPopupUtils.getAppWidth(context) * .8f).toInt()
    }

    fun listener(listenerBuilder: MultiListenerBuilder.() -> Unit) {
        mListener = MultiListenerBuilder().apply(listenerBuilder)
    }

}
