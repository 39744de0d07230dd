// Stand-in for Baidu Map SDK's MapView (the SDK is not served by Maven Central). A renderer without an engine:
// the view draws nothing, and its BaiduMap keeps whatever the code adds and sets. Like the SDK's view it holds
// its zoom buttons as a ZoomControls child, which callers look up among the children to hide.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ZoomControls;

public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap(this);
    private ZoomControls zoomControls;

    public MapView(Context context) {
        super(context);
        addZoomControls(context);
    }

    public MapView(Context context, BaiduMapOptions options) {
        super(context);
        addZoomControls(context);
        if (options != null && options.mapStatus != null) {
            map.setMapStatus(MapStatusUpdateFactory.newMapStatus(options.mapStatus));
        }
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addZoomControls(context);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addZoomControls(context);
    }

    private void addZoomControls(Context context) {
        zoomControls = new ZoomControls(context);
        addView(zoomControls);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
        zoomControls.setVisibility(show ? VISIBLE : GONE);
    }

    public void showScaleControl(boolean show) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
