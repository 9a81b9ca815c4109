/*
 * Event carrying a Wi-Fi on/off flag, with event code 10008 by default.
 */
package com.lanrelix.dvt.entity

data class WifiStateEvent(
    var state: Boolean,
    var code: Int = 10008
) : BaseEvent(code)
