/*
 * Orders numbers largest first after converting each to Long, so fractional parts are dropped.
 */
package com.lanrelix.dvt.yz.vmodel

import kotlin.comparisons.compareValues

class NumberDescendingComparator<T> : Comparator<Any?> {
    override fun compare(o1: Any?, o2: Any?): Int {
        return compareValues((o2 as Number).toLong(), (o1 as Number).toLong())
    }
}
