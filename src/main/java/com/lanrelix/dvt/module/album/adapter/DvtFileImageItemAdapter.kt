/*
 * Binds FileInfo items to thumbnail cells and tracks one selected index, which is drawn larger (80
 * by 60dp) with a selected background, while the rest are 60 by 60dp. Selection changes either
 * from a cover tap or from updateChooseItem; both update choosePosition, notify the single
 * registered listener and redraw every cell. The thumbnail source depends on DeviceManager.isJL():
 * a file path otherwise, or only an image already in ImageLoader's cache. When isLocal is false, a
 * download marker appears for items whose downloadProgress is 100, which updateItemProgressByName
 * sets.
 */
package com.lanrelix.dvt.module.album.adapter

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanrelix.dvt.jieli.bean.FileInfo
import com.lanrelix.dvt.util.DeviceManager
import com.kailong.dvt.R
import com.fenvoza.zbasemodule.ext.click
import com.fenvoza.zbasemodule.ext.gone
import com.fenvoza.zbasemodule.ext.loadWithHolder
import com.fenvoza.zbasemodule.ext.visible
import com.fenvoza.zbasemodule.utils.LogUtils
import com.fenvoza.zbasemodule.utils.UIUtils
import org.mom.imageloader.core.ImageLoader
import org.mom.imageloader.core.model.UriInfo

class DvtFileImageItemAdapter(data: MutableList<FileInfo>) :
    BaseQuickAdapter<FileInfo, BaseViewHolder>(R.layout.item_dvt_file_image, data) {
    /**
     * Index into data, not into adapter rows, because header rows are excluded in convert.
     */
    var choosePosition = 0
    var isLocal = true
    fun changeLocal(flag: Boolean) {
        isLocal = flag
    }

    /**
     * chooseP must be a valid index into data, because it is read before any bounds check; the
     * listener is called before the full redraw.
     */
    fun updateChooseItem(chooseP: Int) {
        choosePosition = chooseP
        if (mOnItemClickListener != null) {
            mOnItemClickListener!!.onItemClickListener(chooseP, data[choosePosition])
        }
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: FileInfo) {
        // Subtracting headers turns the row position into a data index, so it can be compared with
        // choosePosition.
        val position = helper.adapterPosition - headerLayoutCount
        val lp = helper.getView<FrameLayout>(R.id.fRoot).layoutParams
        if (position == choosePosition) {
            lp.width = UIUtils.dp2px(80)
            lp.height = UIUtils.dp2px(60)
            helper.setBackgroundResource(R.id.fRoot, R.drawable.shape_cover_selected)
        } else {
            lp.width = UIUtils.dp2px(60)
            lp.height = UIUtils.dp2px(60)
            helper.setBackgroundResource(R.id.fRoot, R.drawable.shape_cover_normal)
        }
        // Reassigning the params applies the size change, because a recycled view may still carry
        // the other size.
        helper.getView<FrameLayout>(R.id.fRoot).layoutParams = lp
        val fileInfo = getItem(position)
        if (!DeviceManager.isJL()) {
            helper.getView<ImageView>(
                R.id.cover_image
            ).loadWithHolder(
                fileInfo.path, if (fileInfo.isVideo) R.drawable.video_placeholder else R.drawable.pic_placeholder
            )
        } else {
            // Only cached images are shown here; an uncached item gets the default picture and
            // nothing is fetched.
            if ((ImageLoader.getInstance().isCached(fileInfo.generateKey()))) {
                var key = UriInfo()
                key!!.key = fileInfo.generateKey()
                ImageLoader.getInstance()
                    .displayImage(helper.getView<ImageView>(R.id.cover_image), key)
            } else {
                helper.getView<ImageView>(R.id.cover_image)
                    .setImageResource(R.mipmap.ic_default_picture)
            }
        }
        if (!isLocal) {
            if (fileInfo.downloadProgress == 100) {
                helper.getView<View>(R.id.item_media_down_status)?.visible()
            } else {
                helper.getView<View>(R.id.item_media_down_status)?.gone()
            }
        } else {
            helper.getView<View>(R.id.item_media_down_status)?.gone()
        }
        // A tap changes the selection only while a listener is set; without one it does nothing.
        helper.getView<View>(R.id.cover_image).click {
            if (mOnItemClickListener != null) {
                choosePosition = position
                mOnItemClickListener?.onItemClickListener(choosePosition, fileInfo)
                notifyDataSetChanged()
            }
        }
    }

    fun updateItemProgressByName(name: String) {
        // Finds the first item with that name, or -1 when no name matches.
        val index =
            data.mapIndexed { _, fileInfo -> fileInfo.name }.indexOf(name)
        if (index >= 0 && index < data.size) {
            data[index].downloadProgress = 100
        }
        notifyItemChanged(index)
    }

    /**
     * Removes an item without notifying the adapter, so the caller must refresh the view;
     * out-of-range positions are ignored.
     */
    fun deleteByPos(position: Int) {
        if (position in this.data.indices) {
            val file = this.data.removeAt(position)
            if (file != null) {
                LogUtils.e("mDataList del file -> name= " + file.name + "   time=" + file.createTime);
            }
        }
    }


    interface OnItemClickListener {
        fun onItemClickListener(pst: Int, fileInfo: FileInfo)
    }

    /**
     * Holds one listener; each call to setOnItemClickListener replaces the previous one.
     */
    private var mOnItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(mOnItemClickListener: OnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener
    }
}
