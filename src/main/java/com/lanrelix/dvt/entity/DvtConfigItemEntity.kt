/*
 * Serializable config item keyed by key, with display label and tip, an isJson flag and its
 * CustomJson entries.
 */
package com.lanrelix.dvt.entity

import java.io.Serializable

data class DvtConfigItemEntity(
    val customJson: List<CustomJson>,
    val isJson: Boolean,
    val key: String,
    val tip: String,
    val label: String
) : Serializable
