// Stand-in for AMap Map SDK's MapView (the SDK is not served by Maven Central). A renderer without an engine:
// the view draws nothing, and its AMap keeps whatever the code adds and sets.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final AMap map = new AMap(this);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AMap getMap() {
        return map;
    }

    /** Creates the map; it is loaded at once (there is nothing to fetch). */
    public void onCreate(Bundle savedInstanceState) {
        map.loaded();
    }

    /** A touch on the map goes to its touch listener (the map itself does not move). */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        map.touched(event);
        return true;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
    }
}
