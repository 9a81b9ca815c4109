/*
 * Binds each FileInfo to an item_downloading row, showing its name, its creation time, a thumbnail
 * and a status area chosen from its download progress. The list is passed to setList at
 * construction. The client address is also read once at that point, and every thumbnail URL is
 * built from it on port 8080. Thumbnails go through the shared ImageLoader, keyed by
 * generateKey(). The same key is written to the view's tag, so a callback that arrives after the
 * row has been rebound drops its bitmap.
 */
package com.lanrelix.dvt.module.download.adapter

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanrelix.dvt.jieli.bean.FileInfo
import com.lanrelix.dvt.jieli.tool.ClientManager
import com.lanrelix.dvt.jieli.util.AppUtils
import com.lanrelix.dvt.jieli.util.Dbug
import com.lanrelix.dvt.jieli.util.TimeFormat
import com.lanrelix.dvt.module.download.CircleProgressBar
import com.kailong.dvt.R
import org.mom.imageloader.core.ImageLoader
import org.mom.imageloader.core.listener.OnLoadingListener
import org.mom.imageloader.core.model.UriInfo

class DownloadAdapter(files: List<FileInfo>) : BaseQuickAdapter<FileInfo, BaseViewHolder>(R.layout.item_downloading) {

    /**
     * Progress values for the two end states; any value between them is drawn as a running
     * percentage.
     */
    private var WAITING = 0
    private val COMPLETE = 100

    /**
     * Read once in init, so rows bound later keep using this address even if the client's address
     * changes.
     */
    private var ip: String

    init {
        ip = ClientManager.getClient().address
        setList(files)
    }

    override fun convert(holder: BaseViewHolder, item: FileInfo) {
        holder.setText(R.id.fileName, item.name)
        coverImageView(holder.getView(R.id.item_download_img), item)
        holder.setText(
            R.id.download_file_time, TimeFormat.getTimeFormatToString(
                "yyyyMMddHHmmss",
                item.createTime,
                context.getString(R.string.today)
            )
        )
        val circle: CircleProgressBar = holder.getView(R.id.progressBar)
        val complete: TextView = holder.getView(R.id.download_status_complete)
        val tvStatus: TextView = holder.getView(R.id.download_status_tv)
        // Exactly one status view ends up visible: 0 shows the waiting text, 100 shows the
        // complete label, and any other value, such as 37, shows the circle set to 37.
        val downloadProgress: Int = item.getDownloadProgress()
        if (downloadProgress == WAITING) {
            tvStatus.visibility = View.VISIBLE
            circle.setVisibility(View.GONE)
            complete.visibility = View.GONE
        } else if (downloadProgress == COMPLETE) {
            tvStatus.visibility = View.GONE
            circle.setVisibility(View.GONE)
            complete.visibility = View.VISIBLE
        } else {
            circle.setVisibility(View.VISIBLE)
            complete.visibility = View.GONE
            tvStatus.visibility = View.GONE
            circle.setProgress(item.getDownloadProgress())
        }

    }

    private fun coverImageView(img: ImageView, fileInfo: FileInfo) {

        // Files without a path get the gallery placeholder and no load request.
        if (fileInfo.path == null) {
            img.setImageResource(R.mipmap.ic_gallery_gary)
            return
        }
        val tag = img.getTag(R.id.cover_image)
        // Skip reloading when the view already shows this file
        if ((tag as? String) == fileInfo.generateKey()) {
            return
        }
        // Tagging the view with this key lets the completion callbacks check that the row still
        // shows this file.
        img.setTag(fileInfo.generateKey())
        // Videos are requested only when the loader already has a cached entry for the key;
        // otherwise the row keeps a static placeholder and nothing is fetched.
        if (fileInfo.isVideo()) {
            if (ImageLoader.getInstance().isCached(fileInfo.generateKey())) {
                val uriInfo = UriInfo()
                uriInfo.key = fileInfo.generateKey()

                uriInfo.url = AppUtils.formatUrl(ip, 8080, fileInfo.path)

                ImageLoader.getInstance().displayImage(
                    img,
                    uriInfo,
                    null,
                    object : OnLoadingListener {
                        override fun onLoadingStarted(uriInfo: UriInfo, view: View) {}
                        // Failures are only logged; the view keeps whatever image it already had.
                        override fun onLoadingFailed(uriInfo: UriInfo, view: View, s: String) {
                            Dbug.i(view.tag.toString(), "s" + s)
                        }

                        override fun onLoadingComplete(
                            uriInfo: UriInfo,
                            view: View,
                            bitmap: Bitmap
                        ) {
                            // The bitmap is applied only while the view's tag equals the finished
                            // request's key; otherwise the result is dropped.
                            if (view.tag == uriInfo.key) {
                                (view as ImageView).setImageBitmap(bitmap)
                            }
                        }
                    })
            } else {
                img.setImageResource(R.drawable.video_placeholder)
            }
        } else {
            //图片
            img.setImageResource(R.drawable.pic_placeholder)
            // Pictures show a placeholder first and are then always requested from ip, port 8080
            // and the file path, with no cache check.
            val urlString =
                AppUtils.formatUrl(ip, 8080, fileInfo.path)
            val uriInfo = UriInfo()
            uriInfo.key = fileInfo.generateKey()
            uriInfo.url = urlString

            ImageLoader.getInstance().displayImage(
                img, uriInfo, null,
                object : OnLoadingListener {
                    override fun onLoadingStarted(uriInfo: UriInfo, view: View) {}
                    override fun onLoadingFailed(uriInfo: UriInfo, view: View, s: String) {
                        Dbug.i(view.tag.toString(), "s" + s)
                    }

                    override fun onLoadingComplete(
                        uriInfo: UriInfo, view: View, bitmap: Bitmap
                    ) {
                        // Rows are reused while scrolling, so a late bitmap for a file no longer
                        // bound here is discarded.
                        if (view.tag == uriInfo.key) {
                            (view as ImageView).setImageBitmap(bitmap)
                        }
                    }
                })
        }
    }
}
