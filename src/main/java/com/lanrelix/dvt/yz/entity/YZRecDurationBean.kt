/*
 * Wraps a single duration, which is -1 when none is supplied.
 */
package com.lanrelix.dvt.yz.entity

data class YZRecDurationBean(
    val duration: Int = -1
)
