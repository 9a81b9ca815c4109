/*
 * Orders file infos by ascending createtime; null arguments throw because of the non-null
 * assertions.
 */
package com.lanrelix.dvt.yz.ui.browser

import com.lanrelix.dvt.yz.entity.YZFileInfoBean

class FileCreateTimeComparator : Comparator<YZFileInfoBean> {
    override fun compare(o1: YZFileInfoBean?, o2: YZFileInfoBean?): Int {
        return compareValues(o1!!.createtime, o2!!.createtime)
    }
}
