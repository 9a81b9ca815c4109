/*
 * Shows a horizontal strip of file thumbnails in which one item, at choosePosition, is drawn
 * larger with a selected background. Clicking a thumbnail or calling updateChooseItem moves that
 * selection, reports it to the registered OnItemClickListener and redraws every row so the old and
 * new selections change size. Each row loads its thumbnail through ImageLoader from a URL built
 * from the file name and passed through NetClient.mapUrl. Rows whose downloadProgress is 100 also
 * show a download-status marker.
 */
package com.lanrelix.dvt.yz.ui.browser.adapter

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanrelix.dvt.api.NetClient
import com.lanrelix.dvt.yz.entity.YZFileInfoBean
import com.kailong.dvt.R
import com.fenvoza.zbasemodule.ext.click
import com.fenvoza.zbasemodule.ext.gone
import com.fenvoza.zbasemodule.ext.visible
import com.fenvoza.zbasemodule.utils.LogUtils
import com.fenvoza.zbasemodule.utils.UIUtils
import org.mom.imageloader.core.ImageLoader
import org.mom.imageloader.core.model.UriInfo

class FileImageItemAdapter(data: MutableList<YZFileInfoBean>) : BaseQuickAdapter<YZFileInfoBean, BaseViewHolder>(R.layout.item_dvt_file_image, data) {

    private var mOnItemClickListener: OnItemClickListener? = null

    /**
     * Index into data of the highlighted item; convert compares each row's header-adjusted
     * position against it.
     */
    var choosePosition = 0

    /**
     * Reports the item at position only when the list is non-empty, then redraws all rows so sizes
     * and backgrounds follow the new selection.
     */
    fun updateChooseItem(position: Int) {
        choosePosition = position
        if (data.size > 0) {
            mOnItemClickListener?.onItemClickListener(choosePosition, data[choosePosition])
            notifyDataSetChanged()
        }
    }

    override fun convert(viewHolder: BaseViewHolder, item: YZFileInfoBean) {
        // Subtracts header rows so position indexes data and can be compared with choosePosition.
        val position = viewHolder.adapterPosition - headerLayoutCount
        val layoutParams = viewHolder.getView<FrameLayout>(R.id.fRoot).layoutParams
        // The selected row is 80x60 dp and every other row 60x60 dp, so the selection is wider,
        // not taller.
        if (position == choosePosition) {
            layoutParams.width = UIUtils.dp2px(80)
            layoutParams.height = UIUtils.dp2px(60)
            viewHolder.getView<FrameLayout>(R.id.fRoot).setBackgroundResource(R.drawable.shape_cover_selected)
        } else {
            layoutParams.width = UIUtils.dp2px(60)
            layoutParams.height = UIUtils.dp2px(60)
            viewHolder.getView<FrameLayout>(R.id.fRoot).background = null
            viewHolder.getView<FrameLayout>(R.id.fRoot).setBackgroundResource(R.drawable.shape_cover_normal)
        }
        viewHolder.getView<FrameLayout>(R.id.fRoot).layoutParams = layoutParams
        val fileInfo = getItem(position)
        if (fileInfo.downloadProgress == 100) {
            viewHolder.getView<View>(R.id.item_media_down_status).visible()
        } else {
            viewHolder.getView<View>(R.id.item_media_down_status).gone()
        }

        val encodeUrl = NetClient.mapUrl("http://192.168.169.1/app/getthumbnail?file=" + fileInfo.name)
        // Sets the placeholder first so a recycled view does not show the previous file's
        // thumbnail while the new one loads.
        viewHolder.getView<ImageView>(R.id.cover_image).setImageResource(R.drawable.pic_placeholder)

        val uriInfo = UriInfo()
        uriInfo.key = fileInfo.generateKey()
        uriInfo.url = encodeUrl

        ImageLoader.getInstance().displayImage(viewHolder.getView(R.id.cover_image), uriInfo)

        viewHolder.getView<View>(R.id.cover_image).click {

            // Selection only changes when a listener is registered; without one, clicks do
            // nothing.
            if (mOnItemClickListener != null) {
                choosePosition = position
                mOnItemClickListener?.onItemClickListener(choosePosition, fileInfo)
                notifyDataSetChanged()
            }
        }
    }

    fun deleteByPos(position: Int) {
        if(position >=0 && position < data.size){
            // Removes only an in-range index and logs the removed file's name and time.
            data.removeAt(position)?.let {
                LogUtils.e("mDataList del file -> name= ${it.name}   time=${it.createtimestr}")
            }
        }
    }
    fun updateItemByName(name:String){
         // Finds the first item with this name; a missing name gives -1, so nothing is refreshed.
         val position  = data.map { it.name }.indexOf(name)
         if(position>=0 && position < data.size){
             notifyItemChanged(position)
         }
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mOnItemClickListener = listener
    }

    interface OnItemClickListener {
        fun onItemClickListener(pst: Int, fileInfo: YZFileInfoBean)
    }
}
