// Stand-in for AMap Map SDK's Circle (the SDK is not served by Maven Central): a circle kept by the map.
package com.amap.api.maps.model;

public final class Circle {

    private final MapObjects owner;
    private final LatLng center;
    private final double radius;
    private final int fillColor;
    private final float zIndex;
    private boolean visible = true;

    public Circle(MapObjects owner, CircleOptions options) {
        this.owner = owner;
        center = options.center;
        radius = options.radius;
        fillColor = options.fillColor;
        zIndex = options.zIndex;
    }

    public LatLng getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }

    public int getFillColor() {
        return fillColor;
    }

    public float getZIndex() {
        return zIndex;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void remove() {
        owner.remove(this);
    }
}
