// Stand-in for Baidu Location SDK's BDGeofence (the SDK is not served by Maven Central): a circular fence.
package com.baidu.location;

public class BDGeofence {

    private final String geofenceId;
    private final double longitude;
    private final double latitude;
    private final int radiusType;
    private final long expiration;
    private final String coordType;

    private BDGeofence(Builder builder) {
        geofenceId = builder.geofenceId;
        longitude = builder.longitude;
        latitude = builder.latitude;
        radiusType = builder.radiusType;
        expiration = builder.expiration;
        coordType = builder.coordType;
    }

    public String getGeofenceId() {
        return geofenceId;
    }

    public static class Builder {
        private String geofenceId;
        private double longitude;
        private double latitude;
        private int radiusType;
        private long expiration;
        private String coordType;

        public Builder setGeofenceId(String geofenceId) {
            this.geofenceId = geofenceId;
            return this;
        }

        public Builder setCircularRegion(double longitude, double latitude, int radiusType) {
            this.longitude = longitude;
            this.latitude = latitude;
            this.radiusType = radiusType;
            return this;
        }

        public Builder setExpirationDruation(long expiration) {
            this.expiration = expiration;
            return this;
        }

        public Builder setCoordType(String coordType) {
            this.coordType = coordType;
            return this;
        }

        public BDGeofence build() {
            return new BDGeofence(this);
        }
    }
}
