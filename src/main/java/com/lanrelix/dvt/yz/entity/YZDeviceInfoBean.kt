/*
 * Device identity, versions and network names; camnum defaults to 1, curcamid is settable only
 * internally.
 */
package com.lanrelix.dvt.yz.entity

class YZDeviceInfoBean{

    var curcamid: Int = 0
        private set

    val uuid: String? = ""
    val ssid: String? = ""
    val otaver: String? = ""
    val softver: String? = ""
    val hwver: String? = ""
    val bssid: String? = ""
    val camnum: Int = 1


}
