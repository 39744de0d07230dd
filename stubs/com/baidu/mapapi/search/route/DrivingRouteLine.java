// Stand-in for Baidu Map SDK's DrivingRouteLine (the SDK is not served by Maven Central).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

public class DrivingRouteLine extends RouteLine<RouteStep> {
}
