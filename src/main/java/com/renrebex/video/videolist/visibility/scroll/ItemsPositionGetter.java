/*
 * Lets callers read a list's child views and its first and last visible positions.
 */
package com.renrebex.video.videolist.visibility.scroll;

import android.view.View;

public interface ItemsPositionGetter {
    int indexOfChild(View view);
    int getChildCount();
    int getLastVisiblePosition();
    View getChildAt(int position);
    int getFirstVisiblePosition();
}
