/*
 * Shows picked image paths in a RecyclerView with a trailing add tile while fewer than selectMax
 * paths are held. getItemCount and isShowAddItem together make the position just past the last
 * path the add tile, which onBindViewHolder wires to the add-picture callback; other positions
 * load the image and offer a delete button. setList keeps the caller's list reference, so removals
 * here change that same list.
 */
package com.lanrelix.dvt.module.more.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.lanrelix.dvt.jieli.interfaces.OnItemClickListener
import com.kailong.dvt.R
import com.fenvoza.zbasemodule.ext.loadSetRoundCenterCropWithHolder
import com.fenvoza.zbasemodule.utils.UIUtils

/**
 * 选择图片的adapter. Select the pictureadapter
 */
class ProblemImageAdapter constructor(
    context: Context?,
    private val mOnAddPicClickListener: onAddPicClickListener
) :
    RecyclerView.Adapter<ProblemImageAdapter.ViewHolder>() {

    /**
     * View types returned by getItemViewType; onCreateViewHolder inflates the same layout for
     * both.
     */
    companion object {
        const val TYPE_CAMERA = 1
        const val TYPE_PICTURE = 2
    }

    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    private var list: MutableList<String>? = ArrayList()
    private var mItemClickListener: OnItemClickListener? = null
    /**
     * Cap on pictures; once the list reaches it, getItemCount drops the add tile.
     */
    private var selectMax = 5

    fun setSelectMax(selectMax: Int) {
        this.selectMax = selectMax
    }

    fun setList(list: MutableList<String>?) {
        this.list = list
    }

    fun getData(): MutableList<String> {
        return list ?: ArrayList<String>()
    }

    /**
     * Removes a path and animates the removal, then rebinds the following rows so their positions
     * refresh; out-of-range or NO_POSITION indices are ignored.
     */
    fun delete(position: Int) {
        try {
            val index = position
            if (index != RecyclerView.NO_POSITION && list!!.size > index) {
                list!!.removeAt(index)
                notifyItemRemoved(position)
                notifyItemRangeChanged(position, list!!.size)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Removes without notifying the adapter, so the caller must refresh the view afterwards.
     */
    fun remove(position: Int) {
        if (list != null && position < list!!.size) {
            list!!.removeAt(position)
        }
    }

    /**
     * For example, 3 paths with selectMax 5 give 4 items, the last being the add tile; 5 paths
     * give 5 items and no add tile.
     */
    override fun getItemCount(): Int {
        return if (list!!.size < selectMax) {
            list!!.size + 1
        } else {
            list!!.size
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (isShowAddItem(position)) {
            TYPE_CAMERA
        } else {
            TYPE_PICTURE
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        val view: View = mInflater.inflate(R.layout.item_dvt_add_image, viewGroup, false)
        return ViewHolder(view)
    }

    /**
     * True only at position list.size, the slot right after the last path.
     */
    private fun isShowAddItem(position: Int): Boolean {
        val size = if (list!!.size == 0) 0 else list!!.size
        return position == size
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        //少于最大数量时，显示继续添加的图标. Below the maximum, show the add icon
        if (getItemViewType(position) == TYPE_CAMERA) {
            viewHolder.mImg.setImageResource(R.mipmap.ico_dvt_add_pic)
            viewHolder.mImg.setOnClickListener { v: View? -> mOnAddPicClickListener.onAddPicClick() }
            viewHolder.mIvDel.visibility = View.INVISIBLE
        } else {
            viewHolder.mIvDel.visibility = View.VISIBLE
            // Reads adapterPosition at click time, since the bound position may be stale after
            // earlier removals.
            viewHolder.mIvDel.setOnClickListener {
                val index = viewHolder.adapterPosition
                if (index != RecyclerView.NO_POSITION && list!!.size > index) {
                    list!!.removeAt(index)
                    notifyItemRemoved(index)
                    notifyItemRangeChanged(index, list!!.size)
                }
            }
            viewHolder.mImg.loadSetRoundCenterCropWithHolder(
                list!![position], UIUtils.dp2px(6),
                R.color.color_F5F7F8
            )
            // Only attached when a listener was set before binding; setting one later affects only
            // rows bound afterwards.
            if (mItemClickListener != null) {
                viewHolder.itemView.setOnClickListener {
                    val adapterPosition: Int = viewHolder.adapterPosition
                    mItemClickListener!!.onItemClick(adapterPosition)
                }
            }
        }
    }

    fun setOnItemClickListener(l: OnItemClickListener?) {
        mItemClickListener = l
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var mImg: ImageView = view.findViewById(R.id.fiv)
        var mIvDel: ImageView = view.findViewById(R.id.iv_del)

    }

    // 添加图片按钮点击回调. Callback for the add-picture click
    interface onAddPicClickListener {
        fun onAddPicClick()
    }
}
