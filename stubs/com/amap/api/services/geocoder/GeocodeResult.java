// Stand-in for AMap Search SDK's GeocodeResult (the SDK is not served by Maven Central).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
