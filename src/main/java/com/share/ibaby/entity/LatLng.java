package com.share.ibaby.entity;

/**
 * A point on the map (latitude, longitude), sent as JSON in a location message.
 */
public class LatLng {

    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
