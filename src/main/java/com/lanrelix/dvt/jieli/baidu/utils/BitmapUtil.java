/*
 * Loads the three track icons into static fields that MapUtil reads directly. init must therefore
 * run before a track is drawn, and again after clear.
 */
package com.lanrelix.dvt.jieli.baidu.utils;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.kailong.dvt.R;

/**
 * The icons of a drawn track: its start, its end and the texture of its line.
 */
public final class BitmapUtil {
    public static BitmapDescriptor bmStart;
    public static BitmapDescriptor bmEnd;
    public static BitmapDescriptor bmTexture;

    private BitmapUtil() {
    }

    public static void init() {
        bmStart = BitmapDescriptorFactory.fromResource(R.drawable.shape_circle_green_dot);
        bmEnd = BitmapDescriptorFactory.fromResource(R.drawable.shape_circle_gray_dot);
        bmTexture = BitmapDescriptorFactory.fromAsset("Icon_road_green_arrow.png");
    }

    /**
     * Recycles the native bitmaps and nulls the fields, so a recycled descriptor is not handed to
     * the map.
     */
    public static void clear() {
        if (bmStart != null) bmStart.recycle();
        if (bmEnd != null) bmEnd.recycle();
        if (bmTexture != null) bmTexture.recycle();
        bmStart = null;
        bmEnd = null;
        bmTexture = null;
    }
}
