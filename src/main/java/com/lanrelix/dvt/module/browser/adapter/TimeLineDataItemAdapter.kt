/*
 * Binds timeline date entries and keeps one selection in each entry's check flag. convert paints a
 * checked entry green with white text and others grey with dark text. It shows the date as
 * yyyy-MM-dd, passing the "today" string to TimeFormat. Both choose methods rewrite every check
 * flag and then redraw the whole list.
 */
package com.lanrelix.dvt.module.browser.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanrelix.dvt.entity.DvtTimeVideoEntity
import com.lanrelix.dvt.entity.TimeLineVideoBean
import com.lanrelix.dvt.jieli.util.TimeFormat
import com.kailong.dvt.R
import com.fenvoza.zbasemodule.utils.UIUtils

class TimeLineDataItemAdapter : BaseQuickAdapter<DvtTimeVideoEntity, BaseViewHolder>(R.layout.item_timeline_date) {
    override fun convert(holder: BaseViewHolder, item: DvtTimeVideoEntity) {
        if (item.check) {
            holder.setBackgroundResource(R.id.tv_date, R.drawable.shape_corner_green_bg)
            holder.setTextColor(R.id.tv_date, UIUtils.getColor(R.color.color_white))
        } else {
            holder.setBackgroundResource(R.id.tv_date, R.drawable.shape_corner_grey_bg)
            holder.setTextColor(R.id.tv_date, UIUtils.getColor(R.color.color_3D3D3D))
        }
        holder.setText(
            R.id.tv_date, TimeFormat.getTimeFormatToString(
                "yyyy-MM-dd",
                item.date,
                context.getString(R.string.today)
            )
        )
    }

    /**
     * Checks only the entry at pst. A pst outside the data range leaves every entry unchecked.
     */
    fun chooseItemByPosition(pst: Int) {
        data.forEachIndexed { index, dvtTimeVideoEntity ->
            dvtTimeVideoEntity.check = pst == index
        }
        notifyDataSetChanged()
    }

    /**
     * Checks each entry whose videos contain info and returns the last such index. When none
     * match, all entries end unchecked and 0 is returned.
     */
    fun chooseItemByFile(info: TimeLineVideoBean): Int {
        var index = 0
        data.forEachIndexed { i, dvtTimeVideoEntity ->
            when (dvtTimeVideoEntity.videos.contains(info)) {
                true -> {
                    dvtTimeVideoEntity.check = true
                    index = i;
                }
                else -> {
                    dvtTimeVideoEntity.check = false;
                }
            }
        }
        notifyDataSetChanged()
        return index
    }
}
