package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Baidu polyline options; builds a Polyline. Width, texture and dashes only style the drawing, which the stand-in does not do. */
public final class PolylineOptions extends OverlayOptions {
    private List<LatLng> points = new ArrayList<>();

    public PolylineOptions points(List<LatLng> points) {
        this.points = new ArrayList<>(points);
        return this;
    }

    public PolylineOptions width(int width) {
        return this;
    }

    public PolylineOptions customTexture(BitmapDescriptor texture) {
        return this;
    }

    public PolylineOptions dottedLine(boolean dottedLine) {
        return this;
    }

    @Override
    Overlay createOverlay() {
        return new Polyline(points);
    }
}
