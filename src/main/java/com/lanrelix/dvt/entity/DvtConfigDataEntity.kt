/*
 * Serializable grouping of config items into video, advanced and parking lists; only the parking
 * list is mutable.
 */
package com.lanrelix.dvt.entity

import java.io.Serializable

data class DvtConfigDataEntity(
    val video: List<DvtConfigItemEntity>,
    val advanced: List<DvtConfigItemEntity>,
    val parking: MutableList<DvtConfigItemEntity>
) : Serializable
