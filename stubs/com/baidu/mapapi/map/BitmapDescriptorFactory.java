package com.baidu.mapapi.map;

/** Stand-in for the Baidu map icon factory. */
public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    /**
     * Baidu's factory also builds icons from bitmaps, views and files; this stub offers assets and
     * resources only.
     */
    public static BitmapDescriptor fromAsset(String assetName) {
        return new BitmapDescriptor(assetName, 0);
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(null, resourceId);
    }
}
