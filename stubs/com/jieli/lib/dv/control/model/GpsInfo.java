// Stand-in for the JL control library's GPS point.
package com.jieli.lib.dv.control.model;

public class GpsInfo {
    private final double latitude;
    private final double longitude;

    public GpsInfo(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public String toString() {
        return "GpsInfo{" + latitude + ", " + longitude + "}";
    }
}
