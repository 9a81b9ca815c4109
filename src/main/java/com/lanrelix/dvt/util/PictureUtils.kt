/*
 * createImageMax configures a PictureSelector image picker with the caller's limit, camera and GIF
 * options and preselected items, then forwards the chosen list to a Kotlin callback. The private
 * GlideEngine object loads every image the picker shows.
 */
package com.lanrelix.dvt.util

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener

/**
 * Picks pictures from the phone's gallery with PictureSelector; thumbnails load through Glide.
 */
object PictureUtils {

    /**
     * Opens the gallery for up to [maxCount] images, with [selected] already ticked, and hands
     * the chosen images to [onResult]. Nothing is reported when the user cancels.
     */
    fun createImageMax(
        context: Context,
        maxCount: Int,
        isDisplayCamera: Boolean,
        isGif: Boolean,
        selected: ArrayList<LocalMedia>,
        onResult: (ArrayList<LocalMedia>) -> Unit
    ) {
        // The method returns at once; the selection arrives later through the result listener.
        PictureSelector.create(context)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(GlideEngine)
            .setMaxSelectNum(maxCount)
            .isDisplayCamera(isDisplayCamera)
            .isGif(isGif)
            .setSelectedData(selected)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    onResult(result)
                }

                override fun onCancel() {
                }
            })
    }

    /**
     * Has no state, so one object serves every picker; each call looks up Glide's request manager
     * for the context it is given.
     */
    private object GlideEngine : ImageEngine {
        override fun loadImage(context: Context, url: String, imageView: ImageView) {
            Glide.with(context).load(url).into(imageView)
        }

        override fun loadImage(context: Context, imageView: ImageView, url: String, maxWidth: Int, maxHeight: Int) {
            // Passes the picker's size limits to override, so Glide decodes the picture at
            // maxWidth by maxHeight rather than at full size.
            Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView)
        }

        override fun loadAlbumCover(context: Context, url: String, imageView: ImageView) {
            // Album covers and grid cells are centre-cropped to fill the whole ImageView, cutting
            // off the overflow.
            Glide.with(context).load(url).centerCrop().into(imageView)
        }

        override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
            Glide.with(context).load(url).centerCrop().into(imageView)
        }

        override fun pauseRequests(context: Context) {
            // Pausing and resuming act on every Glide request of this context, not only the
            // picker's.
            Glide.with(context).pauseRequests()
        }

        override fun resumeRequests(context: Context) {
            Glide.with(context).resumeRequests()
        }
    }
}
