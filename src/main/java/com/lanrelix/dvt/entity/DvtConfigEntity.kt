/*
 * Serializable record pairing a device's name, model and id with its configuration held as raw
 * JSON text.
 */
package com.lanrelix.dvt.entity

import java.io.Serializable

data class DvtConfigEntity(
    val jsonData: String,
    val deviceName: String,
    val deviceModel: String,
    val id: String
) : Serializable
