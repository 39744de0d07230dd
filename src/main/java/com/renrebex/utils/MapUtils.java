/*
 * Helpers around an AMap map: picking route points spaced roughly a kilometre apart, shading the
 * whole map, fitting the camera to a set of points, and adding or removing a batch of markers.
 * addMarkDistance and removeMarkDistance share the caller's marker list: the first fills it with
 * the markers it creates, and the second removes those markers from the map.
 */
package com.renrebex.utils;

import android.util.Log;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolygonOptions;

import java.util.ArrayList;

public class MapUtils {

    /**
     * Walks the route segment by segment, summing AMapUtils.calculateLineDistance (metres) from
     * node i; the first node reached with a running total strictly between 900 and 1100 is
     * collected. For example, nodes 500 m apart give 500 and then 1000, so node 2 is added. If a
     * long segment jumps past 1100, nothing is added for that start, and the next i is tried.
     */
    public static ArrayList<LatLng> getMarkNodes(ArrayList<LatLng> onNodes){
        ArrayList<LatLng> list=new ArrayList<LatLng>();

        if (onNodes!=null)
        for (int i = 0; i < onNodes.size(); i++) {
            double distance=0.0;
            for (int j = i+1; j < onNodes.size() ; j++) {
                distance+=AMapUtils.calculateLineDistance(onNodes.get(j-1),onNodes.get(j));
                Log.d("lee",""+distance);
                if (distance>900 && distance<1100){
                    list.add(onNodes.get(j));
                    // Setting i to j-1 makes the outer loop's i++ resume measuring from the node
                    // just collected.
                    i=j-1;break;
                }

            }

        }

        return list;
    }

    /**
     * 添加一块区域蒙层
     */
    public static  void addCover(AMap aMap) {
        if (aMap == null) {
            return;
        }
        // Corners at latitudes -84 and 85 and longitudes ±179, so the polygon covers almost the
        // whole map.
        LatLng latlng1 = new LatLng(-84,-179);
        LatLng latlng2 = new LatLng(-84,179);
        LatLng latlng3 = new LatLng(85,179);
        LatLng latlng4 = new LatLng(85,-179);
        PolygonOptions polygonOptions = new PolygonOptions();
        polygonOptions.add(latlng1);
        polygonOptions.add(latlng2);
        polygonOptions.add(latlng3);
        polygonOptions.add(latlng4);
        // The 0x76 alpha byte makes the black fill semi-transparent, and a zero stroke width draws
        // no outline.
        polygonOptions.fillColor(0x76000000);
        polygonOptions.strokeWidth(0);
        aMap.addPolygon(polygonOptions);

    }

    /**
     * 将路线视角匹配自适应
     */
    public static void newLatLngBounds(AMap aMap, ArrayList<LatLng> points,int typeSize) {
        LatLngBounds.Builder b = new LatLngBounds.Builder();
        for (LatLng point : points) {
            b.include(point);
        }
        LatLngBounds bounds = b.build();
        // typeSize is passed as the padding, in pixels, around the bounds when the camera
        // animates.
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, typeSize));
    }

    public static void addMarkDistance(AMap aMap, ArrayList<Marker> mMarkList, ArrayList<MarkerOptions> mOp ) {
        // Clearing first means the list holds only the markers created by this call, in the same
        // order as mOp.
        mMarkList.clear();
        for (int i = 0; i < mOp.size(); i++) {
            Marker marker = aMap.addMarker(mOp.get(i));
            mMarkList.add(marker);
        }
    }

    public static void removeMarkDistance(ArrayList<Marker> mMarkList) {
        if (mMarkList.size() <= 0) {
            return;
        }
        for (int i = 0; i < mMarkList.size(); i++) {
            // The markers leave the map, but the list still holds them until the next
            // addMarkDistance clears it.
            mMarkList.get(i).remove();
        }
    }

}
