/*
 * Row model for the multi-item list adapter, which picks each row's layout from itemType.
 */
package com.lanrelix.dvt.jieli.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * A row of the date-grouped media lists: a header (type 0) whose data is the yyyy-MM-dd date, or
 * a file (type 1) whose data is the file. A header given only a title takes the title as its data.
 */
class MediaGroup(type: Int, data: Any? = null, title: String? = null) : MultiItemEntity {
    override val itemType: Int = type
    /**
     * When both data and title are given, data wins and title is dropped; with neither, data is
     * null.
     */
    val data: Any? = data ?: title
    val isHeader: Boolean get() = itemType == 0
}
