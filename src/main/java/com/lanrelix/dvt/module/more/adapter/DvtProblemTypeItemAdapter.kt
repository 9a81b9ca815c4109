/*
 * Binds each DvtProblemTypeEntity to an item_dvt_problem_type row through BaseQuickAdapter, which
 * holds the data list; only dictLabel is shown, in txtName.
 */
package com.lanrelix.dvt.module.more.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanrelix.dvt.entity.DvtProblemTypeEntity
import com.kailong.dvt.R

/**
 *     desc   : Problem type
 */
class DvtProblemTypeItemAdapter(
    data: MutableList<DvtProblemTypeEntity>
) :
    BaseQuickAdapter<DvtProblemTypeEntity, BaseViewHolder>(R.layout.item_dvt_problem_type, data) {
    override fun convert(viewHolder: BaseViewHolder, bean: DvtProblemTypeEntity) {
        viewHolder.setText(R.id.txtName, bean.dictLabel)
    }
}
