/*
 * Compares YZFileInfoBean items so the larger createtime comes first; non-beans throw on cast.
 */
package com.lanrelix.dvt.yz.vmodel

import com.lanrelix.dvt.yz.entity.YZFileInfoBean
import kotlin.comparisons.compareValues

class CreateTimeDescendingComparator3<T> : Comparator<Any?> {
    override fun compare(o1: Any?, o2: Any?): Int {
        // Reversed arguments give descending order; null createtime sorts after values.
        return compareValues((o2 as YZFileInfoBean).createtime, (o1 as YZFileInfoBean).createtime)
    }
}
