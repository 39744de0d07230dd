// Stand-in for Baidu Map SDK's MapStatusUpdate (the SDK is not served by Maven Central): a camera change.
package com.baidu.mapapi.map;

public abstract class MapStatusUpdate {

    abstract MapStatus apply(MapStatus current);
}
