package com.lanrelix.dvt.yz.ui.set

import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jieli.stream.dv.databinding.PopBottomListSetBinding
import com.kailong.dvt.R
import com.lanrelix.dvt.widget.pop.BottomMenuItemAdapter
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.fenvoza.zbasemodule.ext.vertical

/**
 * Option list of one device setting of DvtRecordSetActivity. A pick is shown in the row's text
 * view, reported with the setting's command, its position and its text to the result listener,
 * and then the callback given to setData runs.
 */
class CommonListPopupWindow(
    context: Context,
    private val command: String?,
    private val txtValue: TextView
) : CenterPopupView(context) {
    private var resultListener: ((command: String, itemIndex: Int, newItem: String) -> Unit)? = null
    private var onChosen: (() -> Unit)? = null
    private var items: List<String> = emptyList()
    private var recycle: RecyclerView? = null
    private val menuItemAdapter = BottomMenuItemAdapter()

    override fun getImplLayoutId(): Int = R.layout.pop_bottom_list_set

    override fun getMaxHeight(): Int = (XPopupUtils.getScreenHeight(context) * .8f).toInt()

    fun setResultListener(listener: (command: String, itemIndex: Int, newItem: String) -> Unit) {
        resultListener = listener
    }

    /**
     * currentValue is the position of the current option, which the list is scrolled to.
     */
    fun setData(items: List<String>, currentValue: Int, onChosen: () -> Unit) {
        this.items = items
        this.onChosen = onChosen
        menuItemAdapter.setNewInstance(items.toMutableList())
        if (currentValue in items.indices) recycle?.scrollToPosition(currentValue)
    }

    override fun onCreate() {
        super.onCreate()
        menuItemAdapter.addChildClickViewIds(R.id.txtMenu)
        menuItemAdapter.setOnItemChildClickListener { _, _, position ->
            val item = items[position]
            txtValue.text = item
            command?.let { resultListener?.invoke(it, position, item) }
            onChosen?.invoke()
        }
        recycle = PopBottomListSetBinding.bind(popupImplView).recycle
        recycle?.vertical()?.adapter = menuItemAdapter
    }
}
