/*
 * Glide bitmap transformation that first center-crops the image to the requested output size and
 * then rounds its corners by radius pixels. Both steps draw bitmaps from the pool.
 */
package com.fenvoza.zbasemodule.widget

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

class RoundedCornerCenterCrop(val radius: Int = 0) : BitmapTransformation() {
    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        val bitmap =
            TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)
        // Corners are rounded after the crop, so the rounding applies to the final output bounds.
        return TransformationUtils.roundedCorners(pool, bitmap, radius)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
    }
}
