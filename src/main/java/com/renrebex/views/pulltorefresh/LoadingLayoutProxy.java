package com.renrebex.views.pulltorefresh;

/**
 * Sets a text on the header and footer loading layouts of a {@link PullToRefreshBase} at once.
 */
public class LoadingLayoutProxy {
    private final RotateLoadingLayout[] mLayouts;

    LoadingLayoutProxy(RotateLoadingLayout... layouts) {
        mLayouts = layouts;
    }

    /** The smaller line under the state text, e.g. the time of the last refresh. */
    public void setLastUpdatedLabel(CharSequence label) {
        for (RotateLoadingLayout layout : mLayouts) {
            layout.setLastUpdatedLabel(label);
        }
    }
}
