// Stand-in for Baidu Map SDK's OverlayOptions (the SDK is not served by Maven Central): what addOverlay builds from.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    abstract Overlay createOverlay();
}
