/*
 * A list entry that can be activated or deactivated, given its view and position.
 */
package com.renrebex.video.videolist.visibility.items;

import android.view.View;

public interface ListItem {
    void setActive(View newActiveView, int newActiveViewPosition);
    void deactivate(View currentView, int position);
}
