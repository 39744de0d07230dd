// Stand-in for AMap Map SDK's Polygon (the SDK is not served by Maven Central): an area kept by the map.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polygon {

    private final MapObjects owner;
    private final List<LatLng> points;
    private final int fillColor;

    public Polygon(MapObjects owner, PolygonOptions options) {
        this.owner = owner;
        points = new ArrayList<LatLng>(options.points);
        fillColor = options.fillColor;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void remove() {
        owner.remove(this);
    }
}
