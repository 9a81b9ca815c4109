/*
 * Holds a YZ file list, a position and a local flag inside an Android Binder.
 */
package com.lanrelix.dvt.entity

import android.os.Binder
import com.lanrelix.dvt.yz.entity.YZFileInfoBean

class YZFileInfoArrayBinder(
    val pos: Int,
    val data: MutableList<YZFileInfoBean>,
    var isLocal: Boolean = false
) : Binder()
