package com.lanrelix.dvt.entity

import java.io.Serializable

/**
 * One option of a setting row in the record config JSON (DvtConfigItemEntity.customJson); its key
 * is the text the row shows.
 */
data class CustomJson(val key: String) : Serializable
