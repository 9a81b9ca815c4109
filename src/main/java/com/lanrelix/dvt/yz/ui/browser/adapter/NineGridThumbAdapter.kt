/*
 * Turns a flat list of MediaGroup entries into a grid in which header rows show a date and item
 * rows show a YZFileInfoBean for a video or a picture. The base multi-item adapter picks one of
 * two layouts for each row from the entry's itemType, and convert sends binding to convertHeader
 * or convertItem. Item rows size themselves from the screen width, show type, size and download
 * state, and load a thumbnail keyed by the bean. isEditMode decides whether a thumbnail tap flips
 * the bean's isSelected flag or goes to the item click listener. The selection helpers all read or
 * write that flag on the shared beans and report changes through the selection listener.
 */
package com.lanrelix.dvt.yz.ui.browser.adapter

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanrelix.dvt.api.NetClient
import com.lanrelix.dvt.jieli.bean.MediaGroup
import com.lanrelix.dvt.jieli.util.Dbug
import com.lanrelix.dvt.jieli.util.FileUtil
import com.lanrelix.dvt.jieli.util.TimeFormat
import com.lanrelix.dvt.yz.base.YZConstant
import com.lanrelix.dvt.yz.entity.YZFileInfoBean
import com.kailong.dvt.R
import com.fenvoza.zbasemodule.ext.gone
import com.fenvoza.zbasemodule.ext.visible
import com.fenvoza.zbasemodule.utils.UIUtils

import java.io.File

import org.mom.imageloader.core.ImageLoader
import org.mom.imageloader.core.listener.OnLoadingListener
import org.mom.imageloader.core.model.UriInfo

/**
 *  设备的view
 */
class NineGridThumbAdapter :
    BaseMultiItemQuickAdapter<MediaGroup, BaseViewHolder>(null) {
    /**
     * These values must match the itemType set on each MediaGroup, because getItemViewType returns
     * that field as it is.
     */
    companion object {
        const val HEADER_TYPE = 0
        const val ITEM_TYPE = 1
    }

    init {
        // Registers one layout per view type, so a header entry and a file entry inflate different
        // views.
        addItemType(HEADER_TYPE, R.layout.nine_grid_group_item)
        addItemType(ITEM_TYPE, R.layout.nine_album_item)
    }

    // 是否处于编辑模式
    var isEditMode: Boolean = false
    /**
     * Used only when a thumbnail is tapped outside edit mode.
     */
    private var mOnItemClickListener: OnItemClickListener? = null
    // 回调监听器
    private var selectionListener: OnSelectionChangeListener? = null

    /**
     * Reads the backing list directly, so an index outside the list throws from the list get.
     */
    override fun getItem(position: Int): MediaGroup {
        return data[position]
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * The view type comes straight from the entry, so header and file rows can sit in any order in
     * the same list.
     */
    override fun getItemViewType(position: Int): Int = this.data[position].itemType

    /**
     * An entry whose itemType is neither constant is left unbound.
     */
    override fun convert(holder: BaseViewHolder, item: MediaGroup) {
        when (item.itemType) {
            HEADER_TYPE -> {
                convertHeader(holder, item)
            }

            ITEM_TYPE -> {
                convertItem(holder, item)
            }
        }
    }

    private fun convertItem(helper: BaseViewHolder, item: MediaGroup) {
        //设置缩略图
        val coverImage = helper.getView<ImageView>(R.id.cover_image)

        val rlRoot = helper.getView<RelativeLayout>(R.id.rlRoot)
        val videoLayout = helper.getView<RelativeLayout>(R.id.item_media_video_layout)
        val tvDurationText = helper.getView<TextView>(R.id.item_media_duration)
        val tvLengthText = helper.getView<TextView>(R.id.item_media_length)
        val cameratype = helper.getView<TextView>(R.id.item_media_cameraType)
        val flSelectState = helper.getView<ImageView>(R.id.item_media_select_state)
        val downStatusText = helper.getView<TextView>(R.id.item_media_down_status)

        // 调整高度
        val layoutParams = rlRoot.layoutParams
        // Integer division of the width left after the 36dp margin, for example a 1080px screen at
        // density 3 gives (1080 - 108) / 4 = 243px.
        layoutParams.height = (UIUtils.getScreenWidth() - UIUtils.dp2px(36f)) / 4
        rlRoot.layoutParams = layoutParams
        // The height is set before this check, so an entry without data still takes up a full grid
        // cell.
        if (item.data == null) {
            return
        }
        // The as cast throws ClassCastException if an item row holds anything other than a
        // YZFileInfoBean.
        val fileInfoBean = item.data as YZFileInfoBean
        //视频
        if (fileInfoBean.type == YZConstant.YZ_FILE_TYPE_VIDEO) {
            videoLayout.visible()
            tvDurationText.setText(TimeFormat.getTimeFormatHMS(fileInfoBean.createtimestr))
            cameratype.visible()
            cameratype.text = YZConstant.getFileCameraText(fileInfoBean.name)
            // The size is multiplied by 1024 before formatting, so a size of 2048 is passed on as
            // 2097152.0.
            tvLengthText.text = FileUtil.getFormatSize(fileInfoBean.size.toDouble()*1024)
            // The status text shows only when the progress is exactly 100; any other value hides
            // it.
            if (fileInfoBean.downloadProgress==100){
                downStatusText.visible()
            }else{
                downStatusText.gone()
            }
        } else { //图片
            if (fileInfoBean.downloadProgress==100){
                downStatusText.visible()
            }else{
                downStatusText.gone()
            }
            videoLayout.visibility = View.GONE

            cameratype.visibility = View.VISIBLE
            cameratype.text = YZConstant.getFileCameraText(fileInfoBean.name)
            tvLengthText.text = FileUtil.getFormatSize(fileInfoBean.size.toDouble()*1024)
        }
        // Thumbnail loading runs for both videos and pictures once the text fields are filled.
        covertImage(coverImage, item.data as YZFileInfoBean)
        // The checkbox reflects isEditMode at bind time, so rows bound before a mode change keep
        // their old state until they are bound again.
        if (isEditMode) {
            flSelectState.visibility= View.VISIBLE
            if (fileInfoBean.isSelected) {
                flSelectState.setImageResource(R.mipmap.ic_dvt_checkbox_check)
            } else {
                flSelectState.setImageResource(R.mipmap.ic_dvt_checkbox_uncheck)
            }
        } else {
            flSelectState.visibility= View.GONE
        }
        // Only the thumbnail view takes the tap; in edit mode the tap selects instead of opening
        // the file.
        coverImage.setOnClickListener {
            if (isEditMode) {
                toggleSelected(fileInfoBean)
                selectionListener?.onSelectionChanged()
            } else {
                mOnItemClickListener?.onItemClickListener(item.data as YZFileInfoBean)
            }
        }
    }

    /**
     * 切换选中状态
     * @param info 要切换的文件
     */
    private fun toggleSelected(info: YZFileInfoBean) {
        // Flips the flag, reports the change, then finds the bean's row by scanning the list so
        // only that row is redrawn.
        info.isSelected = !info.isSelected
        selectionListener?.onSelectionChanged()
        val globalPos = getGlobalPosition(info)
        notifyItemChanged(globalPos)
    }

    /**
     * 全选或全不选所有Item
     */
    fun selectAllItems(isAllSelect: Boolean) {
        // Header entries are skipped because only file entries carry a YZFileInfoBean.
        val allItems = data
        for (item in allItems) {
            if (item.data is YZFileInfoBean) {
                //重置所有媒体的状态
                val fileInfoBean = item.data as YZFileInfoBean
                fileInfoBean.isSelected = isAllSelect
            }
        }
        //执行一次回调
        selectionListener?.onSelectionChanged()
        // After the one callback, the whole list is redrawn so every checkbox shows the new flag.
        notifyDataSetChanged()
    }

    /**
     * 取消选中所有Item
     */
    fun resetAllItems(){
        // Only the flags change here; no listener call or redraw is made.
        val allItems = data
        for (item in allItems) {
            if (item.data is YZFileInfoBean) {
                //重置所有媒体的状态
                val fileInfoBean = item.data as YZFileInfoBean
                fileInfoBean.isSelected=false
            }
        }
    }

    /**
     * 获得所有的文件
     * @return MutableList<YZFileInfoBean>
     */
    fun getAllFileItems():MutableList<YZFileInfoBean>{
        // Collects the file beans in list order and leaves out headers.
        val allItems = data
        val fileItems=ArrayList<YZFileInfoBean>()
        for (item in allItems) {
            if (item.data is YZFileInfoBean) {
                val fileInfoBean = item.data as YZFileInfoBean
                fileItems.add(fileInfoBean)
            }
        }
       return fileItems
    }

    /**
     * 根据head的位置来获取对应的项
     * @param currentHeaderPos Int
     * @return MediaGroup
     */
    fun getCustomItem(currentHeaderPos: Int): MediaGroup {
        // Returns whatever entry sits at that position, header or file.
        return getItem(currentHeaderPos)
    }

    /**
     * 获取所有选中的选项
     * @return MutableList<YZFileInfoBean>
     */
    fun getSelectItems(): MutableList<YZFileInfoBean> {
        // Keeps list order, so the selected beans come back in the same order as they appear in
        // the grid.
        val allItems = data
        val selectItems = ArrayList<YZFileInfoBean>()
        for (item in allItems) {
            if (item.data is YZFileInfoBean) {
                if ((item.data as YZFileInfoBean).isSelected) {
                    selectItems.add(item.data as YZFileInfoBean)
                }
            }
        }
        return selectItems
    }

    fun getAllItems():MutableList<YZFileInfoBean>{
        return arrayListOf<YZFileInfoBean>().apply {
            data.forEach {
                if (it.data is YZFileInfoBean) {
                    this.add(it.data as YZFileInfoBean)
                }
            }
        }
    }

    fun isAllSelect():Boolean {
        // Compares the number of selected beans with the number of file entries; with no file
        // entries both counts are 0 and the result is true.
        return getSelectItems().size == data.filter { it.data is YZFileInfoBean }.size
    }

    /**
     * 删除所有选中的Item
     */
    fun delSelectedItems() {
        // 倒序遍历，删除时不影响未遍历的下标
        for (next in data.size - 1 downTo 0) {
            if (data[next].data is YZFileInfoBean) {
                val fileInfoBean = data[next].data as YZFileInfoBean
                // The bean's name is used as a local path; if no such file exists, only the list
                // entry is removed.
                val file = File(fileInfoBean.name)
                if (fileInfoBean.isSelected) {
                    // The entry is removed before the file is checked, so the row goes away even
                    // when no local file is found.
                    data.removeAt(next)
                    if (file.exists()) {
                        file.delete()
                    }
                }
            }
        }
        selectionListener?.onSelectionChanged()
        notifyDataSetChanged()
    }

    /**
     * 根据文件名删除指定的文件
     */
    fun delItems(fileNames: List<String>) {
        // Walks backwards for the same reason as delSelectedItems: each removal shifts only the
        // indices already visited.
        for (next in data.size - 1 downTo 0) {
            if (data[next].data is YZFileInfoBean) {
                val fileInfoBean = data[next].data as YZFileInfoBean
                // Names must match exactly; the selection listener is not called here, unlike
                // delSelectedItems.
                if (fileNames.contains(fileInfoBean.name)) {
                    data.removeAt(next)
                }
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Matches by name rather than by instance, so a fresh bean with the same name still redraws
     * the row; the stored bean is not replaced.
     */
    fun updateItem(file: YZFileInfoBean) {
        data.forEachIndexed { index, fileInfoBean ->
            if (fileInfoBean.data is YZFileInfoBean) {
                val fileItem = (fileInfoBean.data as YZFileInfoBean)
                if (fileItem.name.equals(file.name)) {
                    notifyItemChanged(index)
                }
            }
        }
    }

    private fun getGlobalPosition(fileInfo: YZFileInfoBean): Int {
        //获取文件的全局位置
        for ((pos, item) in data.withIndex()) {
            // Headers are skipped. Returns -1 when the bean is not in the list.
            if (item.itemType == ITEM_TYPE) {
                // Kotlin == calls equals(), so the match follows YZFileInfoBean's own equality.
                if (item.data == fileInfo) {
                    return pos
                }
            }
        }
        return -1
    }

    private fun covertImage(img: ImageView, fileInfo: YZFileInfoBean) {
        val uriInfo = UriInfo()
        // The loader key comes from the bean, so cache lookups and the view tag use the same
        // value.
        uriInfo.key = fileInfo.generateKey()
        val url = NetClient.mapUrl("http://192.168.169.1/app/getthumbnail?file=${fileInfo.name}")
        // With an empty name the view gets the video placeholder and no load is started; the tag
        // is left unchanged.
        if (fileInfo.name.isEmpty()) {
            img.setImageResource(R.drawable.video_placeholder)
            return
        }
        // Tags the view with the bean's key, so a recycled view carries the key of the file it was
        // last bound to.
        img.tag = fileInfo.generateKey()
        // 视频
        if (fileInfo.type == YZConstant.YZ_FILE_TYPE_VIDEO) {
            // The placeholder is set first, so a recycled view never shows the previous row's
            // thumbnail while loading.
            img.setImageResource(R.drawable.video_placeholder)
            // Both branches give the same URL and listener; the cache check only decides which
            // branch runs.
            if (ImageLoader.getInstance().isCached(fileInfo.generateKey())) {
                uriInfo.url = url
                ImageLoader.getInstance().displayImage(img, uriInfo,
                    null, object : OnLoadingListener {
                        override fun onLoadingFailed(
                            info: UriInfo?,
                            view: View?,
                            failReason: String?
                        ) {
                            // Failures are only logged, so the placeholder stays on screen.
                            Dbug.w("-------onLoadingFailed","${fileInfo.name} url =${url}")
                        }

                        override fun onLoadingComplete(info: UriInfo, view: View, bitmap: Bitmap) {
                        }

                        override fun onLoadingStarted(info: UriInfo?, view: View?) {
                        }
                    })
            } else {
                uriInfo.url = url

                ImageLoader.getInstance().displayImage(img, uriInfo,
                    null, object : OnLoadingListener {
                        override fun onLoadingFailed(
                            info: UriInfo?,
                            view: View?,
                            failReason: String?
                        ) {
                            Dbug.w("-------onLoadingFailed","${fileInfo.name} url =${url}")
                        }

                        override fun onLoadingComplete(info: UriInfo, view: View, bitmap: Bitmap) {
                        }

                        override fun onLoadingStarted(info: UriInfo?, view: View?) {
                        }
                    })
            }
        } else {
            // Pictures use their own placeholder and load without a listener, so their failures
            // are not logged.
            img.setImageResource(R.drawable.pic_placeholder)
            val picUri = UriInfo()
            picUri.key = fileInfo.generateKey()
            picUri.url = url
            ImageLoader.getInstance().displayImage(img, picUri)
        }
    }

    private fun convertHeader(helper: BaseViewHolder, item: MediaGroup) {
        //时间分组
        val tvDate = helper.getView<TextView>(R.id.tv_date)
        // Passes the group's data as a string, with a yyyy-MM-dd pattern and the localized today
        // text, to TimeFormat for the header label.
        val dateText = TimeFormat.getTimeFormatToString(
            "yyyy-MM-dd", item.data.toString(),
            context.getString(R.string.today)
        )
        Dbug.w("DAT",dateText)
        tvDate.text = dateText
    }

    /**
     * Called after a toggle, select-all or delete of selected items, so the owner can recount with
     * getSelectItems or isAllSelect.
     */
    interface OnSelectionChangeListener {
        fun onSelectionChanged()
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    fun setOnSelectionChangeListener(listener: OnSelectionChangeListener) {
        selectionListener = listener
    }

    interface OnItemClickListener {
        fun onItemClickListener(fileInfo: YZFileInfoBean)
    }

    /**
     * Also a single slot; the listener gets the tapped bean only when edit mode is off.
     */
    fun setOnItemClickListener(listener: OnItemClickListener) {
        mOnItemClickListener = listener
    }
}
