/*
 * Binder subclass carrying a FileInfo list with a position into it and an isLocal flag that
 * defaults to false.
 */
package com.lanrelix.dvt.entity

import android.os.Binder
import com.lanrelix.dvt.jieli.bean.FileInfo

class BigFileInfoArrayBinder(val pos: Int, val data: List<FileInfo>, var isLocal: Boolean = false) :
    Binder()
