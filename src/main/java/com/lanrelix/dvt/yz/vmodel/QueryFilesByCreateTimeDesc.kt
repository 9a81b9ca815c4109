/*
 * Comparator that orders FileInfo items by createTime descending, so the newest come first.
 */
package com.lanrelix.dvt.yz.vmodel

import com.lanrelix.dvt.jieli.bean.FileInfo

import kotlin.comparisons.compareValues

class QueryFilesByCreateTimeDesc<T> : Comparator<FileInfo> {
    override fun compare(o1: FileInfo, o2: FileInfo): Int {
        return  compareValues(o2.createTime, o1.createTime)
    }
}
