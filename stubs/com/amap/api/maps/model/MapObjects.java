// Part of the AMap Map SDK stand-in (no such class in the SDK): what a map keeps, so that its markers, lines and
// circles can take themselves off it.
package com.amap.api.maps.model;

public interface MapObjects {
    void remove(Object mapObject);
}
