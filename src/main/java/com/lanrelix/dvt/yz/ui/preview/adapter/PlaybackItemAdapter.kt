/*
 * Binds each file bean to a thumbnail cell whose size and background mark the one selected
 * position. Writing choosePosition reports the index to the registered listener and redraws every
 * row, and tapping a cell writes it. Covers are requested through ImageLoader from a thumbnail URL
 * built from the file name and passed through NetClient.mapUrl, with a placeholder set first.
 * Click handlers are attached in convert only when a listener is already registered, so it must be
 * set before rows are bound.
 */
package com.lanrelix.dvt.yz.ui.preview.adapter

import android.graphics.Bitmap
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanrelix.dvt.api.NetClient
import com.lanrelix.dvt.jieli.interfaces.OnItemClickListener
import com.lanrelix.dvt.jieli.util.Dbug
import com.lanrelix.dvt.jieli.util.FileUtil
import com.lanrelix.dvt.jieli.util.TimeFormat
import com.lanrelix.dvt.yz.entity.YZFileInfoBean
import com.kailong.dvt.R
import com.fenvoza.zbasemodule.ext.gone
import com.fenvoza.zbasemodule.ext.visible
import com.fenvoza.zbasemodule.utils.LogUtils
import com.fenvoza.zbasemodule.utils.UIUtils
import org.mom.imageloader.core.ImageLoader
import org.mom.imageloader.core.listener.OnLoadingListener
import org.mom.imageloader.core.model.UriInfo

class PlaybackItemAdapter(data: MutableList<YZFileInfoBean>) :
    BaseQuickAdapter<YZFileInfoBean, BaseViewHolder>(R.layout.item_dvt_playback_video, data) {

    private var mOnItemClickListener: com.lanrelix.dvt.jieli.interfaces.OnItemClickListener? = null

    /**
     * The setter stores the value even when the list is empty, but only fires the listener and
     * redraws when there is data; assigning the same index again still fires the callback.
     */
    var choosePosition = 0
        set(value) {
            field = value
            if (data.isNotEmpty()) {
                mOnItemClickListener?.onItemClick(field)
                notifyDataSetChanged()
            }
        }

    override fun convert(holder: BaseViewHolder, item: YZFileInfoBean) {
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener {
                // layoutPosition is read when the tap happens, not at bind time, so it matches the
                // row's current place after inserts or removals.
                choosePosition = holder.layoutPosition
            }
            holder.itemView.setOnLongClickListener {
                val pos = holder.layoutPosition
                mOnItemClickListener!!.onItemLongClick(pos)
                true
            }
        }
        val layoutParams = holder.getView<FrameLayout>(R.id.fRoot).layoutParams
        // The selected cell is 80x60 dp and every other cell is 60x60 dp; the size label is
        // invisible in both branches even though its text is filled in below.
        if (holder.layoutPosition == choosePosition) {
            layoutParams.width = UIUtils.dp2px(80)
            layoutParams.height = UIUtils.dp2px(60)
            holder.getView<TextView>(R.id.txtSize).visibility = View.INVISIBLE
            holder.getView<FrameLayout>(R.id.fRoot)
                .setBackgroundResource(R.drawable.shape_cover_selected)
        } else {
            layoutParams.width = UIUtils.dp2px(60)
            layoutParams.height = UIUtils.dp2px(60)
            holder.getView<TextView>(R.id.txtSize).visibility = View.INVISIBLE
            holder.getView<FrameLayout>(R.id.fRoot)
                .setBackgroundResource(R.drawable.shape_cover_normal)
        }
        holder.getView<FrameLayout>(R.id.fRoot).layoutParams = layoutParams
        // The bean's size is scaled by 1024 before formatting, e.g. 2048 becomes 2097152.0 bytes
        // for getFormatSize.
        holder.getView<TextView>(R.id.txtSize).text = FileUtil.getFormatSize(item.size * 1024.0)
        holder.getView<TextView>(R.id.txtTotalTime).text = TimeFormat.getTimeFormatHMS(item.createtimestr)
        // The download marker appears only at exactly 100, so any partial progress hides it.
        if (item.downloadProgress == 100) {
            holder.getView<View>(R.id.item_media_down_status).visible()
        } else {
            holder.getView<View>(R.id.item_media_down_status).gone()
        }
        val info = UriInfo()
        info.key = item.generateKey()
        val url: String = NetClient.mapUrl("http://192.168.169.1/app/getthumbnail?file=" + item.name)
        // A bean with an empty name gets the placeholder and returns before the view is tagged or
        // any load is started.
        if (item.name.isEmpty()) {
            holder.getView<ImageView>(R.id.cover_image).setImageResource(R.drawable.video_placeholder)
            return
        }
        // The view is tagged with the same key that is handed to the loader through info.key.
        holder.getView<ImageView>(R.id.cover_image).tag = item.generateKey()
        holder.getView<ImageView>(R.id.cover_image).setImageResource(R.drawable.video_placeholder)
        // Cached or not, the same display request is issued with the same URL and key; a failed
        // load is only logged with the file name and URL.
        if (ImageLoader.getInstance().isCached(item.generateKey())) {
            info.url = url
            ImageLoader.getInstance().displayImage(
                holder.getView<ImageView>(R.id.cover_image),
                info,
                null,
                object : OnLoadingListener {
                    override fun onLoadingStarted(imageUri: UriInfo?, view: View?) {

                    }

                    override fun onLoadingFailed(imageUri: UriInfo?, view: View?, failMessage: String?) {
                        Dbug.w("-------onLoadingFailed", item.name + " url =" + url)

                    }

                    override fun onLoadingComplete(imageUri: UriInfo?, view: View?, loadedImage: Bitmap?) {

                    }


                }
            )
        } else {
            info.url = url
            ImageLoader.getInstance().displayImage(
                holder.getView<ImageView>(R.id.cover_image),
                info,
                null,
                object : OnLoadingListener {
                    override fun onLoadingStarted(imageUri: UriInfo?, view: View?) {

                    }

                    override fun onLoadingFailed(imageUri: UriInfo?, view: View?, failMessage: String?) {
                        Dbug.w("-------onLoadingFailed", item.name + " url =" + url)

                    }

                    override fun onLoadingComplete(imageUri: UriInfo?, view: View?, loadedImage: Bitmap?) {

                    }


                }
            )
        }
    }

    /**
     * Positions outside 0..size-1 are ignored, so -1 or any index on an empty list does nothing;
     * the removed bean's name and time are logged.
     */
    fun deleteByPos(pos: Int) {
        if (pos in 0..(data.size - 1)) {
            val bean = data.removeAt(pos)
            if (bean != null) {
                LogUtils.e("mDataList del file -> name= " + bean.name + "   time=" + bean.createtimestr)
            }
        }
    }

    /**
     * indexOf gives the first bean with that name, or -1 when none matches, in which case no row
     * is refreshed.
     */
    fun updateItemByName(name: String) {
        val  index = data.map {
            it.name
        }.indexOf(name)
        if (index >= 0 && index < data.size) {
            notifyItemChanged(index)
        }
    }

    /**
     * The listener is read by convert and by the choosePosition setter, so rows bound before this
     * call keep whatever handlers they already had.
     */
    fun setOnItemClickListener(onItemClickListener: com.lanrelix.dvt.jieli.interfaces.OnItemClickListener?) {
        this.mOnItemClickListener = onItemClickListener
    }


}
