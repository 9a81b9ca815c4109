/*
 * Picks the path to use for a selected media item, preferring the compressed copy, then the
 * cropped copy, then a non-blank real path, and finally the plain path.
 */
package com.lanrelix.dvt.util

import com.luck.picture.lib.entity.LocalMedia

object PicSelectorUtil {
    fun getValidPath(media: LocalMedia): String {
        return when {
            media.isCompressed -> {
                media.compressPath
            }
            media.isCut -> {
                media.cutPath
            }
            !media.realPath.isNullOrBlank() -> {
                media.realPath
            }
            else -> {
                media.path
            }
        }
    }
}
