package com.baidu.mapapi.map;

/** Stand-in for a Baidu map status change. */
public final class MapStatusUpdate {
    final MapStatus mapStatus;

    MapStatusUpdate(MapStatus mapStatus) {
        this.mapStatus = mapStatus;
    }
}
