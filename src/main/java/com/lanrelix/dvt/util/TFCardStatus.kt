/*
 * Holds whether the TF card is online, together with a status message.
 */
package com.lanrelix.dvt.util

data class TFCardStatus(
    val isTFOnline :Boolean,
    val tfStatusMessage :String
)
