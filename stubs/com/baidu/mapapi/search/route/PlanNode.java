// Stand-in for Baidu Map SDK's PlanNode (the SDK is not served by Maven Central): a route's end, by place name or point.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

public class PlanNode {

    private final String city;
    private final String name;
    private final LatLng location;

    private PlanNode(String city, String name, LatLng location) {
        this.city = city;
        this.name = name;
        this.location = location;
    }

    public static PlanNode withCityNameAndPlaceName(String city, String name) {
        return new PlanNode(city, name, null);
    }

    public static PlanNode withLocation(LatLng location) {
        return new PlanNode(null, null, location);
    }

    public String getCity() {
        return city;
    }

    public String getName() {
        return name;
    }

    public LatLng getLocation() {
        return location;
    }
}
