/*
 * Lists files queued for download, showing for each its short name, formatted time and size, a
 * thumbnail and a state taken from downloadProgress. A progress of 0 shows the waiting text, 100
 * shows the complete label, and any other value shows a circular bar at that value. completeCount
 * counts rows at 100. Thumbnails come from ImageLoader using a URL built from the file name, with
 * a video or picture placeholder chosen by the file type.
 */
package com.lanrelix.dvt.yz.ui.download.adapter

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanrelix.dvt.api.NetClient
import com.lanrelix.dvt.jieli.util.Dbug
import com.lanrelix.dvt.jieli.util.FileUtil
import com.lanrelix.dvt.jieli.util.TimeFormat
import com.lanrelix.dvt.module.download.CircleProgressBar
import com.lanrelix.dvt.yz.base.YZConstant
import com.lanrelix.dvt.yz.entity.YZFileInfoBean
import com.kailong.dvt.R
import org.mom.imageloader.core.ImageLoader
import org.mom.imageloader.core.listener.OnLoadingListener
import org.mom.imageloader.core.model.UriInfo

class YZDownloadAdapter(files: MutableList<YZFileInfoBean>) : BaseQuickAdapter<YZFileInfoBean, BaseViewHolder>(R.layout.item_downloading) {

    /**
     * Progress value that counts as waiting; convert and completeCount compare downloadProgress
     * against these two values.
     */
    private var WAITING = 0
    private val COMPLETE = 100

    init {
        // The list is handed over here because the superclass constructor is given only the
        // layout.
        setList(files)
    }

    override fun convert(holder: BaseViewHolder, item: YZFileInfoBean) {
        // Keeps only the text after the last slash, so "a/b/c.mp4" shows as "c.mp4", and a name
        // with no slash shows unchanged.
        holder.setText(R.id.fileName, item.name.substringAfterLast("/"))
        coverImageView(holder.getView(R.id.item_download_img), item)

        holder.setText(
            R.id.download_file_time,
            TimeFormat.getTimeFormatToString(
                "yyyyMMddHHmmss",
                item.createtimestr,
                context.getString(R.string.today)
            )
        )
        // Scales size by 1024 before formatting, so a size of 2048 is passed as 2097152.0.
        holder.setText(R.id.download_file_size, FileUtil.getFormatSize(item.size * 1024.0))
        val progressBar = holder.getView<CircleProgressBar>(R.id.progressBar)
        val tvComplete = holder.getView<TextView>(R.id.download_status_complete)
        val tvStatus = holder.getView<TextView>(R.id.download_status_tv)

        val downloadProgress = item.downloadProgress
        // Exactly one of the status text, progress bar and complete label stays visible. For
        // example, 45 shows the bar at 45.
        if (downloadProgress == WAITING) {
            tvStatus.visibility = View.VISIBLE
            progressBar.visibility = View.GONE
            tvComplete.visibility = View.GONE
        } else if (downloadProgress == COMPLETE) {
            tvStatus.visibility = View.GONE
            progressBar.visibility = View.GONE
            tvComplete.visibility = View.VISIBLE
        } else {
            progressBar.visibility = View.VISIBLE
            tvComplete.visibility = View.GONE
            tvStatus.visibility = View.GONE
            progressBar.progress = item.downloadProgress
        }
    }

    /**
     * Counts only items whose progress is exactly COMPLETE.
     */
    val completeCount: Int
        get() = data.filter { it.downloadProgress == COMPLETE }.size


    /**
     * 加载首帧图或网络图显示
     */
    private fun coverImageView(img: ImageView, fileInfo: YZFileInfoBean) {
        val uriInfo = UriInfo()
        uriInfo.key = (fileInfo.generateKey())
        val url = NetClient.mapUrl("http://192.168.169.1/app/getthumbnail?file=" + fileInfo.name)
        // An empty name gets the video placeholder and returns before the tag is set or any load
        // starts.
        if (fileInfo.name.isEmpty()) {
            img.setImageResource(R.drawable.video_placeholder)
            return
        }

        // Tags the view with the file's key so the view can be linked to the file it currently
        // shows.
        img.tag = fileInfo.generateKey()

        // Videos get the video placeholder and pictures get the picture placeholder. Both video
        // branches, cached or not, load the same URL with a listener that only logs failures.
        if (fileInfo.type == YZConstant.YZ_FILE_TYPE_VIDEO) {
            img.setImageResource(R.drawable.video_placeholder)
            if (ImageLoader.getInstance().isCached(fileInfo.generateKey())) {
                uriInfo.url = url
                ImageLoader.getInstance().displayImage(img, uriInfo, null, object : OnLoadingListener {
                    override fun onLoadingComplete(uriInfo: UriInfo?, view: View?, bitmap: Bitmap?) {
                    }

                    override fun onLoadingStarted(uriInfo: UriInfo?, view: View?) {

                    }

                    override fun onLoadingFailed(uriInfo: UriInfo?, view: View?, reason: String?) {
                        Dbug.w("-------onLoadingFailed", fileInfo.name + " url =" + url)
                    }
                })
            } else {
                uriInfo.url = (url)
                ImageLoader.getInstance().displayImage(img, uriInfo, null, object : OnLoadingListener {
                    override fun onLoadingStarted(uriInfo: UriInfo?, view: View?) {

                    }

                    override fun onLoadingFailed(uriInfo: UriInfo?, view: View?, reason: String?) {
                        Dbug.w("-------onLoadingFailed", fileInfo.name + " url =" + url)
                    }

                    override fun onLoadingComplete(uriInfo: UriInfo?, view: View?, bitmap: Bitmap?) {
                    }

                })
            }
        } else {
            // Pictures load with no listener, so a failed load leaves the placeholder in place
            // without a log entry.
            img.setImageResource(R.drawable.pic_placeholder)
            ImageLoader.getInstance().displayImage(img, UriInfo().apply {
                key = (fileInfo.generateKey())
                this.url = url
            })
        }
    }

}
