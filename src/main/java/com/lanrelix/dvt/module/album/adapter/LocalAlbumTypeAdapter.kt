/*
 * Shows a local album as a grid that mixes date header rows with media tiles, all held in one flat
 * list of MediaGroup entries whose itemType picks the layout. Binding a tile sizes the cell, fills
 * in video details and the camera label, loads a cover and shows a checkbox in edit mode. Tapping
 * a tile either toggles its selection or hands its FileInfo to the click listener. Selection lives
 * on each FileInfo's isSelected flag, so the bulk operations walk the whole list and then notify
 * the selection listener and the adapter. Covers come from ImageLoader with key tags when
 * DeviceManager.isJL() holds, and from loadWithHolder otherwise.
 */
package com.lanrelix.dvt.module.album.adapter

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanrelix.dvt.jieli.bean.FileInfo
import com.lanrelix.dvt.jieli.bean.MediaGroup
import com.lanrelix.dvt.jieli.util.Dbug
import com.lanrelix.dvt.jieli.util.TimeFormat
import com.lanrelix.dvt.util.DeviceManager
import com.lanrelix.dvt.util.FileUtils
import com.kailong.dvt.R
import com.fenvoza.zbasemodule.ext.loadWithHolder
import com.fenvoza.zbasemodule.utils.UIUtils
import java.io.File
import org.mom.imageloader.core.ImageLoader
import org.mom.imageloader.core.listener.OnLoadingListener
import org.mom.imageloader.core.model.UriInfo

//多类型本地相册适配器
class LocalAlbumTypeAdapter : BaseMultiItemQuickAdapter<MediaGroup, BaseViewHolder>() {

    /**
     * Told after every selection change made through toggling, select-all or bulk delete, so a
     * host screen can refresh counters.
     */
    private var selectionListener: OnSelectionChangeListener? = null
    private var mOnItemClickListener: OnItemClickListener? = null
    var isEditMode = false



    /**
     * The view type constants must match each entry's itemType, or convert binds no layout for
     * that entry.
     */
    init {
        addItemType(HEADER_TYPE, R.layout.nine_grid_group_item)
        addItemType(ITEM_TYPE, R.layout.local_album_item)
    }

    companion object {
        const val HEADER_TYPE = 0
        const val ITEM_TYPE = 1
    }


    override fun getItem(position: Int): MediaGroup {
        return data[position] as MediaGroup
    }

    override fun getItemCount(): Int {
        return data.size
    }

    //获取加载的类型
    override fun getItemViewType(position: Int): Int {
        // Returns HEADER_TYPE or ITEM_TYPE straight from the entry, so the order of headers and
        // tiles comes entirely from how data was built.
        return data[position].itemType
    }

    override fun convert(helper: BaseViewHolder, item: MediaGroup) {
        when (item.itemType) {
            HEADER_TYPE ->
                convertHeader(helper, item)

            ITEM_TYPE ->
                convertItem(helper, item)
        }
    }

    private fun convertItem(helper: BaseViewHolder, item: MediaGroup) {
        val coverImg = helper.getView<ImageView>(R.id.cover_image)
        val itemMediaLlayout = helper.getView<RelativeLayout>(R.id.item_media_video_layout)
        val itemMediaDuration = helper.getView<TextView>(R.id.item_media_duration)
        val itemMediaLength = helper.getView<TextView>(R.id.item_media_length)
        val cameraType = helper.getView<TextView>(R.id.item_media_cameraType)
        val itemMediaDownState = helper.getView<ImageView>(R.id.item_media_select_state)
        val itemMediaName = helper.getView<TextView>(R.id.item_media_down_status)
        val rlRoot = helper.getView<RelativeLayout>(R.id.rlRoot)
        val rootLP = rlRoot.layoutParams
        // Splits the width left after 42dp of margins into four square-ish rows; for example,
        // 1080px wide at 3x density gives (1080 - 126) / 4 = 238px.
        rootLP.height = (UIUtils.getScreenWidth() - UIUtils.dp2px(42f)) / 4
        rlRoot.layoutParams = rootLP
        //初始化数据
        if (item.data==null)return
        // Tile entries are expected to carry a FileInfo; header entries carry a date value
        // instead.
        val fileInfo = item.data as FileInfo
        // With no path the placeholder is set, the click is cleared and the check mark is hidden.
        if (fileInfo.path == null) {
            coverImg.setImageResource(R.drawable.pic_placeholder)
            coverImg.setOnClickListener(null)
            itemMediaDownState.visibility = View.GONE
            return
        }

        if (fileInfo.isVideo) {
            itemMediaLlayout.visibility = View.VISIBLE
            itemMediaDuration.text = TimeFormat.getTimeFormatValue(fileInfo.duration)
            // A cameraType of "0" shows the front label, and any other value, null included, shows
            // the rear label.
            cameraType.text =
                if (fileInfo.cameraType == "0") UIUtils.getString(R.string.front) else UIUtils.getString(
                    R.string.rear
                )
            itemMediaLength.text = FileUtils().getReadableSize(fileInfo.size)
            itemMediaName.text = fileInfo.name
        } else {
            itemMediaLlayout.visibility = View.GONE
            cameraType.text =
                if (fileInfo.cameraType == "0") UIUtils.getString(R.string.front) else UIUtils.getString(
                    R.string.rear
                )
        }





        //图片封面
        covertImage(coverImg, item.data as FileInfo)

        // 选择状态控制
        if (isEditMode) {
            itemMediaDownState.visibility = View.VISIBLE
            if (fileInfo.isSelected) {
                itemMediaDownState.setImageResource(R.mipmap.ic_dvt_checkbox_check)
            } else {
                itemMediaDownState.setImageResource(R.mipmap.ic_dvt_checkbox_uncheck)
            }
        } else {
            itemMediaDownState.visibility = View.GONE
        }

        // 点击事件处理
        coverImg.setOnClickListener {
            if (isEditMode) {
                toggleSelected(fileInfo) // 切换选择状态
            } else {
                mOnItemClickListener?.onItemClickListener(item.data as FileInfo) // 正常点击事件
            }
        }



    }

    /**
     * Flips the flag in place, informs the listener first and then rebinds only that tile, found
     * by its index in data.
     */
    private fun toggleSelected(fileInfo: FileInfo) {
        fileInfo.isSelected = !fileInfo.isSelected
        selectionListener?.onSelectionChanged()
        notifyItemChanged(getGlobalPosition(fileInfo)) // 通知适配器数据变化
    }


    // 全选所有条目
    fun selectAllItems(isAllSelect: Boolean) {
        // Header entries are skipped by the FileInfo type check, so only media tiles change.
        data.forEachIndexed { index, it ->
            if (it.data is FileInfo) {
                (it.data as FileInfo).isSelected = isAllSelect
            }
        }
        // 通知数据变化
        selectionListener?.onSelectionChanged()
        notifyDataSetChanged()
    }

    // 重置所有条目
    fun resetAllItems() {
        // Clears flags only and notifies neither the listener nor the adapter, so the caller
        // refreshes the view.
        data.forEachIndexed { index, it ->
            if (it.data is FileInfo) {
                (it.data as FileInfo).isSelected = false
            }
        }
    }

    // 获取所有选中项
    fun getSelectItems(): List<FileInfo> {
        val list: ArrayList<FileInfo> = arrayListOf()
        data.forEachIndexed { index, it ->
            if (it.data is FileInfo) {
                if ((it.data as FileInfo).isSelected)
                    list.add(it.data as FileInfo)
            }
        }
        return list
    }

    //判断是否是全选
    fun isAllSelect(): Boolean {
        // Compares selected tiles against all tiles; with no FileInfo entries both counts are 0
        // and the result is true.
        return getSelectItems().size == data.filter { it.data is FileInfo }.size
    }

    //给出所有文件的数量
    fun allFileSize(): Int {
        return data.filter { it.data is FileInfo }.size
    }


    // 批量删除
    fun delSelectedItems() {
        // Walks from the end so removeAt does not shift indices that have not been visited yet.
        for (index in data.size - 1 downTo 0) {
            if (data[index].data is FileInfo){
                val fileInfo = data[index].data as FileInfo
                val file = fileInfo.path?.let { File(it) }
                if (fileInfo.isSelected){
                    data.removeAt(index)
                    // The entry is removed from the list even when the file is missing on disk or
                    // its path is null.
                    if (file?.exists() == true){
                        file.delete()
                    }
                }
            }
        }
        selectionListener?.onSelectionChanged()
        notifyDataSetChanged()
    }
    /**
     * Matches by equality of the tile's data to the given FileInfo and returns -1 when nothing
     * matches.
     */
    private fun getGlobalPosition(fileInfo: FileInfo):Int{
        data.forEachIndexed { index, it ->
            if ((it.itemType==ITEM_TYPE )&& (it.data==fileInfo))
                return index
        }
        return -1
    }



    interface OnSelectionChangeListener {
        fun onSelectionChanged()
    }

    fun setOnSelectionChangeListener(listener: OnSelectionChangeListener) {
        this.selectionListener = listener
    }

    //图片加载
    private fun covertImage(img: ImageView, fileInfo: FileInfo) {
        // On this branch the placeholder is shown first, so a recycled view does not keep the
        // previous cover while loading.
        if (DeviceManager.isJL()) {
            if (fileInfo.isVideo) {
                img.setImageResource(R.drawable.video_placeholder)
            } else {
                img.setImageResource(R.drawable.pic_placeholder)
            }
            val currentKey = img.getTag(R.id.cover_image)
            if ((currentKey as? String) == fileInfo.generateKey()) {
                return
            }
            // The UriInfo is stored as the view's tag, so later callbacks can tell whether the
            // view still belongs to this request.
            val uriInfo = UriInfo()
            uriInfo.setKey(fileInfo.generateKey())
            uriInfo.setUrl(fileInfo.path)
            img.setTag(uriInfo)
            ImageLoader.getInstance().displayImage(img, uriInfo, null, object : OnLoadingListener {
                override fun onLoadingFailed(uriInfo: UriInfo, view: View, msg: String) {
                    Dbug.i(view.tag.toString(), "s$msg")
                }

                override fun onLoadingComplete(
                    uriInfo: UriInfo,
                    view: View,
                    loadedImage: Bitmap
                ) {
                    // Sets the bitmap only if the view's tag is still this request, which keeps a
                    // recycled view from showing another file's cover.
                    if (view.tag == uriInfo) {
                        (view as ImageView).setImageBitmap(loadedImage)
                    }
                }

                override fun onLoadingStarted(uriInfo: UriInfo, view: View) {
                }
            })
        } else {
            // Without a path there is nothing to load, so only the type-specific placeholder is
            // shown.
            if (fileInfo.path == null) {
                if (fileInfo.isVideo) {
                    img.setImageResource(R.drawable.video_placeholder)
                } else {
                    img.setImageResource(R.drawable.pic_placeholder)
                }
                return
            }
            img.loadWithHolder(
                fileInfo.path,
                if (fileInfo.isVideo) R.drawable.video_placeholder else R.drawable.pic_placeholder
            )
        }
    }

    //绑定Header
    private fun convertHeader(helper: BaseViewHolder, item: MediaGroup) {
        // The header's data is turned into a string and formatted as yyyy-MM-dd, with the today
        // string passed along to TimeFormat.
        val date = helper.getView<TextView>(R.id.tv_date)
        date.text = TimeFormat.getTimeFormatToString(
            "yyyy-MM-dd",
            item.data.toString(),
            context.getString(R.string.today)
        ) // 时间戳

    }

    interface OnItemClickListener{
        fun onItemClickListener(fileInfo: FileInfo)
    }
    /**
     * Only one click listener is kept, and each call replaces the previous one.
     */
    fun setOnItemClickListener (listener:OnItemClickListener){
        this.mOnItemClickListener = listener
    }
}
