/*
 * Extension helpers that each build one Glide request for an ImageView and end with into(this),
 * which starts the load and replaces any earlier request on that view. The helpers combine
 * placeholder and error drawables with cropping, rounding, blur, a fixed size or cache bypass.
 * downPic hands a downloaded File to a callback, and saveBitmapToFile writes a Bitmap as JPEG.
 */
package com.fenvoza.zbasemodule.ext

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.fenvoza.zbasemodule.utils.LogUtils
import com.fenvoza.zbasemodule.widget.RoundedCornerCenterCrop
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import jp.wasabeef.glide.transformations.BlurTransformation
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 *
 * 文件名：GlideExt
 *
 */
fun ImageView.loadCircle(url: Any) {
    Glide.with(context).load(url)
        .dontAnimate()
        .apply(RequestOptions().centerCrop().circleCrop())
        .into(this)
}

fun ImageView.loadCircleWithHolder(url: Any?, placeHolder: Int) {
    // A null url falls through to the error drawable, which here is the same placeholder.
    Glide.with(context).load(url)
        .dontAnimate()
        .placeholder(placeHolder)
        .error(placeHolder)
        .apply(RequestOptions().centerCrop().circleCrop())
        .into(this)
}

fun ImageView.load(url: Any) {
    Glide.with(context).load(url)
        .dontAnimate()
        .into(this)
}

//清除缓存，重新下载
fun ImageView.loadWithoutCache(url: Any, placeHolder: Int) {
    // Both the disk and memory caches are bypassed, so each call fetches from the source again. No
    // placeholder shows while loading; only the error image appears on failure.
    Glide.with(context).load(url)
        .diskCacheStrategy(DiskCacheStrategy.NONE)
        .skipMemoryCache(true)
        .dontAnimate()
        .error(placeHolder)
        .into(this)
}

fun ImageView.loadWithHolder(url: Any?, placeHolder: Int) {
    // The request fails after 5000 ms, and override decodes the image at 240 by 240 pixels
    // whatever the view's size.
    Glide.with(context).load(url)
        .timeout(5000) //设置超时时间
        .override(240, 240)
        .dontAnimate()
        .placeholder(placeHolder)
        .error(placeHolder)
        .into(this)
}

/**
 * 方法作用 显示指定时间的视频缩略图。用法：
 * fileImgGlide.loadFrameWithHolder("视频URL"，R.mipmap.background)
 */
fun ImageView.loadFrameWithHolder(url: Any?, placeHolder: Int) {
    // Frame time is given in microseconds, so 1000000 selects the frame one second into the video.
    val options = RequestOptions()
        .frame(1000000)
    // Passing the view rather than its context ties the request to the lifecycle of the fragment
    // or activity that hosts the view.
    Glide.with(this).load(url)
        .apply(options)
        .override(240, 240)
        .dontAnimate()
        .placeholder(placeHolder)
        .error(placeHolder)
        .into(this)
}

/**
 * 方法作用 需要显示bitmap的时候使用，加载图片并且对图片进行高斯模糊处理  用法：
 * fileImgGlide.loadBeBitmapWithBlur(url)
 */
fun ImageView.loadBeBitmapWithBlur(url: Any) {
    // optionalTransform skips resource types the blur cannot handle instead of failing. The blur
    // uses radius 10 with sampling 1, meaning no downscaling.
    Glide.with(context).asBitmap().load(url)
        .apply(RequestOptions().optionalTransform(BlurTransformation(10, 1)))
        .into(this)
}

/**
 * 方法作用 将图片转换为BitMap(可以显示图片特效）
 */
fun ImageView.loadBeBitmapWithHolder(url: Any, holder: Int) {
    // asBitmap decodes a single Bitmap, so an animated source shows only its first frame.
    Glide.with(context).asBitmap()
        .placeholder(holder)
        .error(holder)
        .load(url)
        .into(this)
}

fun ImageView.loadCenterCropWithHolder(url: Any, holder: Int) {
    Glide.with(context).load(url)
        .placeholder(holder)
        .error(holder)
        .dontAnimate()
        .apply(RequestOptions().centerCrop())
        .into(this)
}

fun ImageView.loadFitCenterWithHolder(url: Any, holder: Int) {
    Glide.with(context).load(url)
        .dontAnimate()
        .placeholder(holder)
        .error(holder)
        .apply(RequestOptions().fitCenter())
        .into(this)
}

/**
 * 加载圆角图片
 *
 * transformations = RoundedCornersTransformation(大小，0，CornerType.ALL) 第一个参数是圆角大小，第二个参数是边距，第三个参数是可以设置哪个边是圆角，全部
 */
fun ImageView.loadSetRoundWithHolder(url: Any, radius: Int, holder: Int) {
    Glide.with(context).load(url)
        .placeholder(holder)
        .error(holder)
        .dontAnimate()
        .apply(RequestOptions().optionalTransform(RoundedCornersTransformation(radius, 0, RoundedCornersTransformation.CornerType.ALL)))
        .into(this)
}

fun ImageView.loadSetRoundCenterCropWithHolder(url: Any, radius: Int, holder: Int) {
    Glide.with(context).load(url)
        .placeholder(holder)
        .error(holder)
        .dontAnimate()
        .apply(RequestOptions().optionalTransform(RoundedCornerCenterCrop(radius)))
        .into(this)
}


fun downPic(context: Context, url: Any, copy: (File) -> Unit) {
    // The File that Glide produces for the source is passed to copy only on success; a failed load
    // makes no call at all.
    Glide.with(context)
        .asFile()
        .load(url)
        .into(object : SimpleTarget<File>() {
            override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                copy(resource)
            }

        })
}

fun saveBitmapToFile(filePath: String?, bitmap: Bitmap?, successAction: (File) -> Unit) {
    // A null or empty path, or a null bitmap, returns without calling successAction.
    if (TextUtils.isEmpty(filePath) || bitmap == null)
        return
    try {
        val file = File(filePath)
        // createNewFile returns false for an existing file, which FileOutputStream then truncates
        // and overwrites.
        file.createNewFile()
        val bos = FileOutputStream(file)
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos)//最多80%质量
        bos.flush()
        bos.close()
        successAction(file)
    } catch (e: FileNotFoundException) {
        // FileNotFoundException is a subclass of IOException, so it is caught first and is the
        // only case logged through LogUtils. In either case successAction is not called.
        LogUtils.e("saveBitmapToFile 保存失败")
        e.printStackTrace()
    } catch (e: IOException) {
        e.printStackTrace()
    }
}
