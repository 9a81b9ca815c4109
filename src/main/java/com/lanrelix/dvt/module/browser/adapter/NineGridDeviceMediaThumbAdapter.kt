/*
 * Shows a paged list of media groups as a grid of file cells, with date header rows in between.
 * Each MediaGroup's itemType picks the view holder: headers show a formatted date, and file cells
 * show a FileInfo's cover, video details, download mark and, in edit mode, a check box. Cover
 * images go through ImageLoader from one of three sources: a local file URL, a URL built from the
 * connected client's address on port 8080, or the FileInfo's stored thumbnail array. Taps go to
 * the selection listener in edit mode and to the item listener otherwise. Selection lives on the
 * FileInfo objects, which are read and cleared through snapshot().
 */
package com.lanrelix.dvt.module.browser.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.lanrelix.dvt.jieli.bean.FileInfo
import com.lanrelix.dvt.jieli.bean.MediaGroup
import com.lanrelix.dvt.jieli.tool.ClientManager
import com.lanrelix.dvt.jieli.util.AppUtils
import com.lanrelix.dvt.jieli.util.Dbug
import com.lanrelix.dvt.jieli.util.TimeFormat
import com.lanrelix.dvt.util.FileUtils
import com.jieli.stream.dv.databinding.NineAlbumItemBinding
import com.jieli.stream.dv.databinding.NineGridGroupItemBinding
import com.kailong.dvt.R
import com.fenvoza.zbasemodule.utils.UIUtils
import org.mom.imageloader.core.ImageLoader
import org.mom.imageloader.core.listener.OnLoadingListener
import org.mom.imageloader.core.model.UriInfo

/**
 * The constructor list only seeds mediaGroupItems. The rows on screen come from the paging data
 * that PagingDataAdapter receives, and MediaGroupDiffCallback matches old and new rows.
 */
class NineGridDeviceMediaThumbAdapter(items: List<MediaGroup>, context: Context) :
    PagingDataAdapter<MediaGroup, RecyclerView.ViewHolder>(MediaGroupDiffCallback) {
    private val mContext: Context
    /**
     * Read once when the adapter is built, so every remote URL uses the address the client had at
     * that moment.
     */
    private val ipAddress: String? = ClientManager.getClient().address
    /**
     * Cells read this during binding, so already bound cells keep their check box state until they
     * are rebound. Tap handlers read it when the tap happens.
     */
    var isEditMode: Boolean = false

    private var mOnItemClickListener: OnItemClickListener? = null

    private var selectionListener: OnSelectionChangeListener? = null
    /**
     * getSelectItems and resetAllItems replace this with the current snapshot. getGlobalPosition
     * searches whatever list was stored last.
     */
    private var mediaGroupItems = items.toMutableList()

    interface OnSelectionChangeListener {
        fun onSelectionChanged(info: FileInfo)
    }

    interface OnItemClickListener {
        fun onItemClickListener(fileInfo: FileInfo)
    }

    companion object {
        /**
         * These values must match MediaGroup.itemType, because getItemViewType returns itemType as
         * is and onCreateViewHolder throws for any other value.
         */
        const val HEADER_TYPE: Int = 0
        const val ITEM_TYPE: Int = 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // PagingDataAdapter gives null for placeholder positions. Such rows are skipped here and
        // keep whatever the recycled holder showed.
        val item = getItem(position) ?: return
        if (holder is HeaderViewHolder) {
            convertHeader(holder, item)
        } else if (holder is MediaItemViewHolder) {
            convertItem(holder, item)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // A null item throws here, so the paging data must not contain placeholders.
        val item = getItem(position) ?: throw IllegalArgumentException("Item at position $position is null")
        return item.itemType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder

        when (viewType) {
            HEADER_TYPE -> {
                val headerView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.nine_grid_group_item, parent, false)
                holder = HeaderViewHolder(headerView)
            }

            ITEM_TYPE -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.nine_album_item, parent, false)
                holder = MediaItemViewHolder(itemView)
            }

            else -> throw IllegalArgumentException("Invalid view type")
        }
        return holder

    }

    /**
     * Public access to getItem. Like any getItem call on a PagingDataAdapter, it can trigger
     * loading of pages near the index.
     */
    fun getCustomItem(index: Int): MediaGroup? {
        return getItem(index)
    }

    init {
        this.mContext = context
    }

    class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val binding: NineGridGroupItemBinding = NineGridGroupItemBinding.bind(view)

    }

    class MediaItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val binding: NineAlbumItemBinding = NineAlbumItemBinding.bind(view)

    }

    @SuppressLint("SetTextI18n")
    private fun convertItem(holder: MediaItemViewHolder, item: MediaGroup?) {
        val img = holder.binding.coverImage
        val rlRoot = holder.binding.rlRoot
        val itemMediaVideoLayout = holder.binding.itemMediaVideoLayout
        val itemMediaDuration = holder.binding.itemMediaDuration
        val itemMediaLength = holder.binding.itemMediaLength
        val itemMediaCameraType = holder.binding.itemMediaCameraType

        val itemMediaSelectState = holder.binding.itemMediaSelectState
        val itemMediaDownStatus = holder.binding.itemMediaDownStatus
        //重新设置itemView的高度
        var layoutParams = rlRoot.getLayoutParams()
        val screenWidth = UIUtils.getScreenWidth()
        // Height is a quarter of the screen width after 36dp is taken off. For example, a 1080px
        // screen where 36dp is 108px gives (1080 - 108) / 4 = 243px.
        layoutParams.height = (screenWidth - UIUtils.dp2px(36f)) / 4
        rlRoot.setLayoutParams(layoutParams)
        // Cells whose group has no data only get their height set, and nothing else is updated.
        if (item!!.data == null) {
            return
        }
        val fileInfo = item.data as FileInfo
        if (fileInfo.isVideo) {  //视频
            itemMediaVideoLayout.visibility = View.VISIBLE
            itemMediaDuration.text = TimeFormat.getTimeFormatHMS(fileInfo.createTime)
            itemMediaCameraType.visibility = View.VISIBLE
            itemMediaCameraType.text =
                if (fileInfo.cameraType == "0") "前" else "后"  // 0是前置，1是后置

            itemMediaLength.text = FileUtils().getReadableSize(fileInfo.size)
            // A video shows the download mark only when its progress is 100. A picture also shows
            // it when its source is 1.
            if (fileInfo.downloadProgress == 100) {
                itemMediaDownStatus.visibility = View.VISIBLE
            } else {
                itemMediaDownStatus.visibility = View.GONE
            }

        } else {  //图片
            if (fileInfo.source == 1 || fileInfo.downloadProgress == 100) {
                itemMediaDownStatus.visibility = View.VISIBLE
            } else {
                itemMediaDownStatus.visibility = View.GONE
            }
            itemMediaVideoLayout.visibility = View.GONE
            itemMediaCameraType.visibility = View.GONE
        }

        //建立图片和数据关联
        covertImage(img, fileInfo)

        // The check box icon comes from the FileInfo's own isSelected flag, so any flag change
        // made elsewhere appears on the next bind.
        if (this.isEditMode) {
            itemMediaSelectState.visibility = View.VISIBLE
            if (fileInfo.isSelected) {
                itemMediaSelectState.setImageResource(R.mipmap.ic_dvt_checkbox_check)
            } else {
                itemMediaSelectState.setImageResource(R.mipmap.ic_dvt_checkbox_uncheck)
            }
        } else {
            itemMediaSelectState.visibility = View.GONE
        }

        // Each bind replaces the listener and captures this cell's fileInfo. Edit mode is checked
        // at tap time.
        img.setOnClickListener(View.OnClickListener { v: View? ->
            if (this.isEditMode) {
                selectionListener?.onSelectionChanged(fileInfo)
            } else {
                mOnItemClickListener?.onItemClickListener(item.data as FileInfo)
            }
        })

    }

    /**
     * Only items loaded into the snapshot are scanned, so selected files in pages that are not
     * loaded are left out. Header groups fail the FileInfo check and are skipped.
     */
    fun getSelectItems(): List<FileInfo> {
        val infos = ArrayList<FileInfo>()
        val items = snapshot().items
        mediaGroupItems = items.toMutableList()
        for (group in mediaGroupItems) {
            if (group.data is FileInfo) {
                val info = group.data as FileInfo
                if (info.isSelected) {
                    infos.add(info)
                }
            }
        }
        return infos
    }

    /**
     * Clears the flags in place without notifying the adapter, so visible check boxes change only
     * when their cells are rebound.
     */
    fun resetAllItems() {
        val items = snapshot().items
        mediaGroupItems = items.toMutableList()
        for (group in mediaGroupItems) {
            if (group.data is FileInfo) {
                val info = group.data as FileInfo?
                info!!.isSelected = false
            }
        }
    }

    /**
     * Counts only file entries among the loaded items, so headers are excluded.
     */
    fun allFileSize(): Int {
        val items = snapshot().items
        return items.count { it.data is FileInfo }
    }


    /**
     * Returns the index of the first file group whose data equals fileInfo, or -1 if there is
     * none. The index counts header rows too, so it lines up with adapter positions of the list
     * last stored.
     */
    private fun getGlobalPosition(fileInfo: FileInfo): Int {
        var index = 0
        for (group in mediaGroupItems) {
            if (group.itemType == ITEM_TYPE && group.data == fileInfo) {
                return index
            }
            index++
        }
        return -1
    }

    private fun covertImage(img: ImageView, fileInfo: FileInfo) {
        // The url stays null when source is neither 0 nor 1.
        var url: String? = null

        val uriInfo = UriInfo()
        uriInfo.key = fileInfo.generateKey()
        if (fileInfo.source == 1) {//本地
            url = "file://" + fileInfo.path
        } else if (fileInfo.source == 0) {//远端
            url =
                AppUtils.formatUrl(this.ipAddress, 8080, fileInfo.path)
        }
        if (fileInfo.path == null) {  //path 空的情况
            img.setImageResource(R.drawable.video_placeholder)
            return
        }

        // The tag is set only for cells that get an image load, and it holds the same key the
        // request uses.
        img.tag = fileInfo.generateKey()
        if (fileInfo.isVideo) { //视频
            img.setImageDrawable(mContext.getDrawable(R.drawable.video_placeholder))
            // A cached video loads by url under its key. An uncached video prefers the thumbnail
            // array and falls back to the url only when there is no thumbnail.
            if (ImageLoader.getInstance().isCached(fileInfo.generateKey())) {
                Dbug.w("-------cache", fileInfo.path + " url =" + url)
                //有缓存
                uriInfo.url = (url)
                ImageLoader.getInstance().displayImage(
                    img,
                    uriInfo,
                    null,
                    object : OnLoadingListener {
                        // Both load listeners only log failures, so a failed load leaves the
                        // placeholder showing.
                        override fun onLoadingStarted(uri: UriInfo?, view: View?) {

                        }

                        override fun onLoadingComplete(
                            uri: UriInfo?,
                            view: View?,
                            loadedImage: Bitmap?
                        ) {

                        }

                        override fun onLoadingFailed(
                            uri: UriInfo?, view: View?,
                            failReason: String?
                        ) {
                            Dbug.w("-------onLoadingFailed", fileInfo.path + " url =" + url)
                        }
                    })
            } else {
                //获取缩略图
                if (fileInfo.thumbnail != null) {
                    Dbug.w("-------thum", fileInfo.path)
                    uriInfo.jpeg = (fileInfo.thumbnail)
                } else {
                    uriInfo.url = (url)
                }
                ImageLoader.getInstance().displayImage(
                    img,
                    uriInfo,
                    null,
                    object : OnLoadingListener {
                        override fun onLoadingStarted(uri: UriInfo?, view: View?) {

                        }

                        override fun onLoadingComplete(
                            uri: UriInfo?,
                            view: View?,
                            loadedImage: Bitmap?
                        ) {

                        }

                        override fun onLoadingFailed(
                            uri: UriInfo?, view: View?,
                            failReason: String?
                        ) {
                            Dbug.w("-------onLoadingFailed", fileInfo.path + " url =" + url)
                        }
                    })
            }
        } else { //图片
            // Pictures show their placeholder first, then load by url alone under the same key.
            img.setImageDrawable(
                mContext.getDrawable(
                    R.drawable.pic_placeholder
                )
            )
            // This UriInfo shadows the outer one, so it carries only the key and url, never a
            // thumbnail.
            val uriInfo = UriInfo()
            uriInfo.key = fileInfo.generateKey()
            uriInfo.url = (url)
            ImageLoader.getInstance().displayImage(img, uriInfo)
        }
    }

    private fun convertHeader(holder: HeaderViewHolder, item: MediaGroup) {
        val tvTime = holder.binding.tvDate
        // The header's data is turned into a string and formatted with the date pattern, with the
        // localized "today" label passed along.
        tvTime.text = TimeFormat.getTimeFormatToString(
            "yyyy-MM-dd",
            item.data.toString(), mContext.getString(R.string.today)
        )
    }


    fun setOnSelectionChangeListener(listener: OnSelectionChangeListener) {
        this.selectionListener = listener
    }


    fun setOnItemClickListener(listener: OnItemClickListener) {
        mOnItemClickListener = listener
    }

    /**
     * Rows are matched by kind first: a header never matches a file row.
     */
    object MediaGroupDiffCallback : DiffUtil.ItemCallback<MediaGroup>() {
        override fun areItemsTheSame(oldItem: MediaGroup, newItem: MediaGroup): Boolean {
            // 判断两个项目是否是同一个项目
            return if (oldItem.isHeader && newItem.isHeader) {
                // Both rows are headers, so any two headers count as the same item, and their date
                // is checked only in areContentsTheSame.
                oldItem.itemType == newItem.itemType
            } else if (!oldItem.isHeader && !newItem.isHeader) {
                val info1 = oldItem.data as? FileInfo
                val info2 = newItem.data as? FileInfo
                // File rows match by path. Two rows whose data is not a FileInfo both compare as
                // null and count as the same.
                info1?.path == info2?.path
            } else {
                false
            }
        }

        override fun areContentsTheSame(oldItem: MediaGroup, newItem: MediaGroup): Boolean {
            // 判断两个项目的内容是否相同
            return if (oldItem.isHeader && newItem.isHeader) {
                // Header contents are equal only when their data objects are equal, so a changed
                // date rebinds the header.
                oldItem.itemType == newItem.itemType && oldItem.data == newItem.data
            } else if (!oldItem.isHeader && !newItem.isHeader) {
                val info1 = oldItem.data as? FileInfo
                val info2 = newItem.data as? FileInfo
                // Every field that affects the cell must match for its contents to count as
                // unchanged. contentEquals treats two null thumbnails as equal. A difference in
                // progress, selection or key rebinds the cell so the download mark, check box or
                // image updates.
                info1?.path == info2?.path &&
                        info1?.thumbnail.contentEquals(info2?.thumbnail)&&
                        info1?.downloadProgress == info2?.downloadProgress&&
                        info1==info2&&
                        info1?.isSelected == info2?.isSelected&&
                        info1?.generateKey() == info2?.generateKey()
            } else {
                false
            }
        }
    }
}
