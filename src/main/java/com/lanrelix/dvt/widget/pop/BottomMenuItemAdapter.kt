/*
 * Binds menu strings into rows and hides the divider under the last row.
 */
package com.lanrelix.dvt.widget.pop

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kailong.dvt.R

class BottomMenuItemAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_dvt_text_menu) {
    override fun convert(holder: BaseViewHolder, item: String) {
        // Subtracting the header count turns the adapter position into an index in data.
        val position = holder.adapterPosition - headerLayoutCount
        holder.setText(R.id.txtMenu, item)
        // For example, with three items and no header, only index 2 equals size minus one, so its
        // divider is hidden.
        holder.setGone(R.id.line, position == data.size - 1)
    }
}
