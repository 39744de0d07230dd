package com.renrebex.spinnerwheel;

/**
 * Wheel clicked listener interface.
 * <p>The onItemClicked() method is called whenever a wheel item is clicked
 */
public interface OnWheelClickedListener {
    /**
     * Callback method to be invoked when current item clicked
     *
     * @param wheel the wheel view
     * @param itemIndex the index of clicked item
     */
    void onItemClicked(AbstractWheel wheel, int itemIndex);

    /**
     * Second callback beside onItemClicked, also given the wheel and an item index.
     */
    void onItemScroll(AbstractWheel wheel, int itemIndex);
}
