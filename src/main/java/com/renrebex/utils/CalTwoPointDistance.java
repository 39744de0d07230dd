package com.renrebex.utils;

/**
 * The distance on the earth's surface between two points given in degrees.
 */
public class CalTwoPointDistance {

    /** The earth's radius in metres. */
    private static final double EARTH_RADIUS = 6370693.5;

    /**
     * The great-circle distance in metres between (lon1, lat1) and (lon2, lat2), right for long
     * distances as well as short ones.
     */
    public double GetLongDistance(double lon1, double lat1, double lon2, double lat2) {
        double ew1 = Math.toRadians(lon1);
        double ns1 = Math.toRadians(lat1);
        double ew2 = Math.toRadians(lon2);
        double ns2 = Math.toRadians(lat2);
        double cos = Math.sin(ns1) * Math.sin(ns2) + Math.cos(ns1) * Math.cos(ns2) * Math.cos(ew1 - ew2);
        // rounding can push the cosine a little past [-1, 1]
        cos = Math.max(-1.0, Math.min(1.0, cos));
        return EARTH_RADIUS * Math.acos(cos);
    }
}
