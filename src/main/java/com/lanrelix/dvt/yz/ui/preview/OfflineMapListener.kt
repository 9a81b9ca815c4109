/*
 * Offline map listener whose state callback ignores every event it receives.
 */
package com.lanrelix.dvt.yz.ui.preview

import com.baidu.mapapi.map.offline.MKOfflineMapListener

class OfflineMapListener : MKOfflineMapListener {
    override fun onGetOfflineMapState(type: Int, state: Int) {
    }
}
