/*
 * Shows a bottom sheet that lists strings and reports which row was tapped. onCreate binds the
 * layout, fills the adapter from menuArray and wires clicks on each row's text. listener must be
 * called before a tap for anything to happen, because a tap only invokes itemClick and closes the
 * popup when a builder is stored.
 */
package com.lanrelix.dvt.widget.pop

import android.content.Context

import com.lanrelix.dvt.listener.SingleListenerBuilder
import com.jieli.stream.dv.databinding.PopBottomListSetBinding
import com.kailong.dvt.R
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.fenvoza.zbasemodule.ext.vertical

class BottomMenuListPop(context: Context,
                        var menuArray: List<String>)  : BottomPopupView(context) {
    /**
     * Null until listener is called; while null, taps neither report nor dismiss.
     */
    private var mListener: SingleListenerBuilder? = null
    private lateinit var menuItemAdapter: BottomMenuItemAdapter
    override fun getImplLayoutId(): Int = R.layout.pop_bottom_list_set
    /**
     * Caps the sheet at 80% of screen height, so a 2000-pixel screen allows 1600 pixels.
     */
    override fun getMaxHeight(): Int = (XPopupUtils.getScreenHeight(context) * .8f).toInt()

    override fun onCreate() {
        super.onCreate()
        bindingView()
    }

    private fun bindingView() {
        val binding = PopBottomListSetBinding.bind(popupImplView)
        menuItemAdapter = BottomMenuItemAdapter().also {
            it.addChildClickViewIds(R.id.txtMenu)
            it.setOnItemChildClickListener { _, _, position ->
                mListener?.let { listener->
                    listener.itemClick?.invoke(position)
                    smartDismiss()
                }
            }
        }
        // Copies menuArray at creation, so later changes to that list do not reach the adapter.
        menuItemAdapter.setNewInstance(menuArray.toMutableList())
        binding.recycle.vertical().adapter = menuItemAdapter
    }

    /**
     * Runs the caller's block on a new builder and keeps it, replacing any earlier one.
     */
    fun listener(listenerBuilder: SingleListenerBuilder.() -> Unit) {
        with(SingleListenerBuilder()) {
            listenerBuilder()
            mListener = this
        }
    }
}
