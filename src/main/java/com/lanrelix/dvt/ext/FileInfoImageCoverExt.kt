/*
 * Loads cover thumbnails for file entries into ImageViews, showing a video or picture placeholder
 * first or instead of the image. coverImageView loads fileInfo.path through loadWithHolder.
 * covertImage branches on DeviceManager.isYZ(). On YZ devices it loads local paths directly, or
 * fetches remote files through a thumbnail URL mapped by NetClient. On other devices it goes
 * through the ImageLoader singleton with a UriInfo keyed by fileInfo.generateKey(), and tags the
 * view with that key so a late result is dropped once the view shows another file.
 */
package com.lanrelix.dvt.ext

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import com.lanrelix.dvt.api.NetClient
import com.lanrelix.dvt.jieli.bean.FileInfo
import com.lanrelix.dvt.jieli.tool.ClientManager
import com.lanrelix.dvt.jieli.util.AppUtils
import com.lanrelix.dvt.jieli.util.Dbug
import com.lanrelix.dvt.util.DeviceManager
import com.kailong.dvt.R
import com.fenvoza.zbasemodule.ext.loadWithHolder
import com.fenvoza.zbasemodule.utils.LogUtils
import com.fenvoza.zbasemodule.utils.UIUtils
import org.mom.imageloader.core.ImageLoader
import org.mom.imageloader.core.listener.OnLoadingListener
import org.mom.imageloader.core.model.UriInfo

object FileInfoImageCoverExt {

    fun coverImageView(
        img: ImageView,
        fileInfo: FileInfo
    ) {
        // With no path there is nothing to load, so only the placeholder for the media type is
        // shown.
        if (fileInfo.path == null) {
            if (fileInfo.isVideo) {
                img.setImageResource(R.drawable.video_placeholder)
            } else {
                img.setImageResource(R.drawable.pic_placeholder)
            }
            return
        }
        // The placeholder passed here stays visible until the path loads.
        if (fileInfo.isVideo) {
            img.loadWithHolder(fileInfo.path!!, R.drawable.video_placeholder)
        } else {
            img.loadWithHolder(fileInfo.path!!, R.drawable.pic_placeholder)
        }
    }
    /**
     * 封面图片
     */
    fun covertImage(img: ImageView, fileInfo: FileInfo ) {
        // Any Throwable from either branch is caught and logged, so a bad entry leaves the view as
        // it was instead of propagating.
        try{
        if (DeviceManager.isYZ()){
            // Source 1 is read from fileInfo.path directly, and source 0 is fetched from the
            // device. Any other source value leaves the image untouched.
            if (fileInfo.source == 1) {
                if (fileInfo.path == null) {
                    if (fileInfo.isVideo) {
                        img.setImageResource(R.drawable.video_placeholder)
                    } else {
                        img.setImageResource(R.drawable.pic_placeholder)
                    }
                    return
                }
                img.loadWithHolder(fileInfo.path!!, if (fileInfo.isVideo) R.drawable.video_placeholder else R.drawable.pic_placeholder)
            } else {
            if (fileInfo.source == 0) {
                if (fileInfo.path == null) {
                    if (fileInfo.isVideo) {
                        img.setImageResource(R.drawable.video_placeholder)
                    } else {
                        img.setImageResource(R.drawable.pic_placeholder)
                    }
                    return
                }
                // The remote thumbnail is requested by file name, not by path, and the URL goes
                // through NetClient.mapUrl first.
                img.loadWithHolder(NetClient.mapUrl("http://192.168.169.1/app/getthumbnail?file="+fileInfo.name), if (fileInfo.isVideo) R.drawable.video_placeholder else R.drawable.pic_placeholder)
                }
            }
        }else{
            // The client address is used only for source 0 URLs, which point at port 8080 of that
            // address.
            val address = ClientManager.getClient().getAddress()
            val uriInfo = UriInfo()

            uriInfo.key = fileInfo.generateKey()

            // url stays null for any source other than 0 or 1.
            var url: String? = null
            if (fileInfo.source == 1) {
                url = "file://" + fileInfo.path
            } else if (fileInfo.source == 0) {
                url = AppUtils.formatUrl(address, 8080, fileInfo.path)
            }
            // This check runs after the URL is built, and it shows the video placeholder for
            // pictures too.
            if (fileInfo.path == null) {
                img.setImageResource(R.drawable.video_placeholder)
                return
            }
            // onLoadingComplete compares this tag with uriInfo.key, so a view that has since been
            // given another file ignores this result.
            img.tag = fileInfo.generateKey()
            //显示视频封面
            val imageLoader = ImageLoader.getInstance()
            val listener = object : OnLoadingListener {
                override fun onLoadingStarted(info: UriInfo?, view: View?) {}
                // The retry reuses the same uriInfo but passes no listener, so this handler is not
                // attached to the second attempt.
                override fun onLoadingFailed(info: UriInfo?, view: View?, reason: String?) {
                    Dbug.w("onLoadingFailed  ==url", info?.url)
                    //加载图片失败,延时0.2s后再次重试
                    view?.postDelayed(
                            { imageLoader!!.displayImage(img, uriInfo) },
                            200
                    )
                }
                override fun onLoadingComplete(info: UriInfo?, view: View?, bitmap: Bitmap?) {
                    // The bitmap is applied only while the view still carries this file's key.
                    if (view?.tag == uriInfo.key) {
                        (view as ImageView).setImageBitmap(bitmap)
                    }
                }
            }
            if (fileInfo.isVideo) {
                img.setImageDrawable(UIUtils.getDrawable(R.drawable.video_placeholder))
                //加载视频封面图
                if (imageLoader!!.isCached(fileInfo.generateKey())) {
                    Dbug.w("-------cache", fileInfo.path)
                    uriInfo.url = url
                    imageLoader.displayImage(img, uriInfo, null, listener)
                } else {
                    if (fileInfo.thumbnail != null) {
                        Dbug.w("-------thum", fileInfo.path)
                        uriInfo.jpeg = fileInfo.thumbnail
                    } else {
                        uriInfo.url = url
                    }
                    imageLoader.displayImage(img, uriInfo, null, listener)
                }
            } else {
                img.setImageDrawable(UIUtils.getDrawable(R.drawable.pic_placeholder))
                //显示图片
                val  uriInfo2 = UriInfo()
                uriInfo2.key = fileInfo.generateKey()
                uriInfo2.url = url
                ImageLoader.getInstance().displayImage(img, uriInfo2)
            }
        }
        }catch (ex:Throwable){
          LogUtils.e(ex.toString())
        }
    }

}
