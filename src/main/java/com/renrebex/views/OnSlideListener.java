package com.renrebex.views;

/**
 * Hears a {@link SlideItem} row being slid: when the finger goes down, and whether the row ends
 * up open or closed.
 */
public interface OnSlideListener {

    enum SlideState {
        /** The finger went down on the row. */
        BEGIN,
        /** The row settled open. */
        ON,
        /** The row settled closed. */
        OFF
    }

    void onSlide(SlideState state);
}
