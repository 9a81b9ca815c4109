/*
 * Receives Baidu offline map state callbacks and ignores each one.
 */
package com.lanrelix.dvt.module.album

import com.baidu.mapapi.map.offline.MKOfflineMapListener

class OfflineMapStateListener : MKOfflineMapListener {
    override fun onGetOfflineMapState(type: Int, state: Int) {
        // 离线地图下载状态
    }
}
