package com.renrebex.swipeMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons a row shows when swiped left, filled by a {@link SwipeMenuCreator}.
 */
public class SwipeMenu {
    private final List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
