/*
 * Holds a fixed position given at construction and a speed that can be set later.
 */
package com.lanrelix.dvt.entity;

/**
 * One GPS point of a recording: position in degrees and the speed recorded with it.
 */
public class SimpleGpsEntity {
    private final double latitude;
    private final double longitude;
    /**
     * Stays 0.0 until setSpeed is called.
     */
    private double speed;

    public SimpleGpsEntity(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }
}
