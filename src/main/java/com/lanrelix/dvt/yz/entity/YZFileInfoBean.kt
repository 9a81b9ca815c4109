package com.lanrelix.dvt.yz.entity

import android.os.SystemClock
import android.text.TextUtils
import java.io.Serializable

class YZFileInfoBean : Serializable {

    var name: String = ""
    var duration: Long = 0
    var size: Long = 0
    var createtime: Long = 0
    var createtimestr: String = ""
    var type: String = ""
    var downloadProgress: Int = 0
    var isSelected: Boolean = false
    var isThumbCached: Boolean = false
    var downloadedPath: String = ""

    // folder is set from the listing the file came in; downloadPath is the address probed for the
    // duration, and thumbnail the file name taken from it.
    var folder: String = ""
    var downloadPath: String = ""
    var thumbnail: String = ""

    /**
     * downloadedPath is left out of this text.
     */
    override fun toString(): String {
        return "YZFileInfoBean(name='$name', duration=$duration, size=$size, createtime=$createtime, createtimestr='$createtimestr', type='$type', downloadProgress=$downloadProgress, isSelected=$isSelected, isThumbCached=$isThumbCached)"
    }

    /**
     * Joins name and createtime with an underscore, e.g. name "clip_F.mp4" and createtime 1234
     * give "clip_F.mp4_1234"; equal name and time give equal keys.
     */
    fun generateKey(): String {
        var timrStr = createtime.toString()
        if (TextUtils.isEmpty(timrStr)) {
            timrStr = "" + SystemClock.currentThreadTimeMillis()
        }

        return "${name}_$timrStr"

    }


}
