/*
 * Callbacks for changes in list scroll state and for the moment scrolling goes idle.
 */
package com.renrebex.video.videolist.visibility.calculator;

public interface ListItemsVisibilityCalculator {
    void onScrolled(int scrollState);
    void onScrollStateIdle();
}
