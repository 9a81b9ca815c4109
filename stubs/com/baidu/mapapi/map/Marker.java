package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** Stand-in for a Baidu map marker: position, rotation and icon. */
public final class Marker extends Overlay {
    private LatLng position;
    private float rotate;
    private final BitmapDescriptor icon;

    Marker(LatLng position, float rotate, BitmapDescriptor icon) {
        this.position = position;
        this.rotate = rotate;
        this.icon = icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    /** Moves the marker (there is no info window to move with it). */
    public void setPositionWithInfoWindow(LatLng position) {
        this.position = position;
    }

    public float getRotate() {
        return rotate;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
