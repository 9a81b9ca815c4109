/*
 * Binds FileInfo items to album grid cells whose height is a quarter of the screen width after
 * 42dp is subtracted. Each cell shows a cover image and a front or rear camera label. Video items
 * also show their duration, size and name, and the video overlay is hidden for images.
 */
package com.lanrelix.dvt.module.album.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanrelix.dvt.jieli.bean.FileInfo
import com.lanrelix.dvt.jieli.util.TimeFormat
import com.lanrelix.dvt.util.FileUtils
import com.kailong.dvt.R
import com.fenvoza.zbasemodule.ext.loadWithHolder
import com.fenvoza.zbasemodule.utils.UIUtils

class LocalAlbumMainAdapter :
    BaseQuickAdapter<FileInfo, BaseViewHolder>(R.layout.local_ablum_item) {

    override fun convert(holder: BaseViewHolder, fileInfo: FileInfo) {
        val rlRoot: RelativeLayout = holder.getView(R.id.rlRoot)
        val videoLayout: RelativeLayout = holder.getView(R.id.item_media_video_layout)
        val duration: TextView = holder.getView(R.id.item_media_duration)
        val length: TextView = holder.getView(R.id.item_media_length)
        val cameraType: TextView = holder.getView(R.id.item_media_cameraType)
        val downStatus: TextView = holder.getView(R.id.item_media_down_status)
        val coverImage: ImageView = holder.getView(R.id.cover_image)

        // 高度为（屏幕宽度 - 42dp）/ 4
        val lp = rlRoot.layoutParams
        // Integer division; for example, a 1080px-wide screen at density 3 gives (1080 - 126) / 4
        // = 238px.
        lp.height =
            (UIUtils.getScreenWidth() - UIUtils.dp2px(42f)) / 4
        rlRoot.layoutParams = lp
        coverImageView(coverImage, fileInfo)
        if (fileInfo.isVideo) {
            videoLayout?.visibility = View.VISIBLE
            duration.text = TimeFormat.getTimeFormatValue(fileInfo.duration)
            // Only the value "0" means front; any other value, including null, shows rear.
            cameraType.text =
                if (fileInfo.cameraType == "0") UIUtils.getString(R.string.front) else UIUtils.getString(
                    R.string.rear
                )
            length.text = FileUtils().getReadableSize(fileInfo.size)
            // The download-status text view is reused to show the file name.
            downStatus.text = fileInfo.name
        } else {
            videoLayout?.visibility = View.GONE
            // Images still get a camera label, but their duration, size and name views are left
            // unset.
            cameraType.text =
                if (fileInfo.cameraType == "0") UIUtils.getString(R.string.front) else UIUtils.getString(
                    R.string.rear
                )
        }
    }

    private fun coverImageView(img: ImageView, fileInfo: FileInfo) {
        // A null path shows the type's placeholder and returns early, so no load is attempted.
        fileInfo.path ?: let {
            if (fileInfo.isVideo) {
                img.setImageResource(R.drawable.video_placeholder)
            } else {
                img.setImageResource(R.drawable.pic_placeholder)
            }
            return
        }
        // The placeholder matches the file type and shows while the image at the path loads.
        if (fileInfo.isVideo)
            img.loadWithHolder(
                fileInfo.path, R.drawable.video_placeholder
            )
        else
            img.loadWithHolder(
                fileInfo.path, R.drawable.pic_placeholder
            )
    }

}
