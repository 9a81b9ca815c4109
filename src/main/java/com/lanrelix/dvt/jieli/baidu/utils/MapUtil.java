/*
 * A shared instance keeps the map view given to init and draws on its BaiduMap, and every drawing
 * call does nothing until init has run. drawHistoryTrack wipes the map before drawing, so
 * addEndPointOverlay must come after it. Both methods read BitmapUtil's icons.
 */
package com.lanrelix.dvt.jieli.baidu.utils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.trace.model.SortType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Draws the GPS track of a recording on a Baidu map view: the line with its start marker, the end
 * marker when the recording ends, and the map centred on the track.
 */
public final class MapUtil {
    private static MapUtil instance;
    private MapView mMapView;
    private BaiduMap mBaiduMap;

    public static synchronized MapUtil getInstance() {
        if (instance == null) instance = new MapUtil();
        return instance;
    }

    public void init(MapView mapView) {
        mMapView = mapView;
        mBaiduMap = mapView.getMap();
    }

    /**
     * A track point (Baidu coordinates) as a map point.
     */
    public static LatLng convertTrace2Map(com.baidu.trace.model.LatLng latLng) {
        return new LatLng(latLng.latitude, latLng.longitude);
    }

    /**
     * Draws the points in time order (asc) or reversed (desc); one point is only a marker.
     */
    public void drawHistoryTrack(List<LatLng> points, SortType sortType) {
        if (mBaiduMap == null || points == null || points.isEmpty()) return;
        // The list is copied so that reversing for desc leaves the caller's list unchanged.
        List<LatLng> track = new ArrayList<>(points);
        if (sortType == SortType.desc) Collections.reverse(track);
        mBaiduMap.clear();
        // The view centres on the first point of the ordered track at zoom 17, not on the whole
        // track.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().target(track.get(0)).zoom(17f).build()));
        mBaiduMap.addOverlay(new MarkerOptions().position(track.get(0)).icon(BitmapUtil.bmStart));
        if (track.size() > 1) {
            mBaiduMap.addOverlay(new PolylineOptions().points(track).width(10).customTexture(BitmapUtil.bmTexture));
        }
    }

    public void addEndPointOverlay(List<LatLng> points) {
        if (mBaiduMap == null || points == null || points.isEmpty()) return;
        // Uses the last element of the list as passed, without the reversal that drawHistoryTrack
        // applies for desc.
        mBaiduMap.addOverlay(new MarkerOptions().position(points.get(points.size() - 1)).icon(BitmapUtil.bmEnd));
    }

    /**
     * Forwards the page's lifecycle to the MapView, and does nothing before init.
     */
    public void onResume() {
        if (mMapView != null) mMapView.onResume();
    }

    public void onPause() {
        if (mMapView != null) mMapView.onPause();
    }

    public void clear() {
        if (mBaiduMap != null) mBaiduMap.clear();
    }
}
