package com.baidu.mapapi.map.offline;

/** Stand-in for the Baidu offline-map listener; for TYPE_DOWNLOAD_UPDATE, state is the city id. */
public interface MKOfflineMapListener {
    void onGetOfflineMapState(int type, int state);
}
