package com.renrebex.video.videolist.visibility.calculator;

import android.graphics.Rect;
import android.view.View;

import com.renrebex.video.videolist.visibility.items.ListItem;
import com.renrebex.video.videolist.visibility.scroll.ItemsPositionGetter;
import com.renrebex.video.videolist.visibility.scroll.ItemsProvider;

/**
 * Keeps one list item active at a time (e.g. the video that plays): when scrolling stops, the
 * most visible item becomes active; while scrolling, the active item is deactivated once less
 * than half of it is on screen.
 */
public class SingleListViewItemActiveCalculator implements ListItemsVisibilityCalculator {
    /** An item needs this share (percent) of its height on screen to stay or become active. */
    private static final int VISIBILITY_THRESHOLD = 50;

    private final ItemsProvider mItemsProvider;
    private final ItemsPositionGetter mPositionGetter;
    private final Rect mRect = new Rect();

    private ListItem mActiveItem;
    private int mActivePosition = -1;

    public SingleListViewItemActiveCalculator(ItemsProvider itemsProvider, ItemsPositionGetter positionGetter) {
        mItemsProvider = itemsProvider;
        mPositionGetter = positionGetter;
    }

    @Override
    public void onScrolled(int scrollState) {
        if (mActiveItem == null) {
            return;
        }
        View view = viewAt(mActivePosition);
        if (view == null || visibilityPercents(view) < VISIBILITY_THRESHOLD) {
            mActiveItem.deactivate(view, mActivePosition);
            mActiveItem = null;
            mActivePosition = -1;
        }
    }

    @Override
    public void onScrollStateIdle() {
        int first = mPositionGetter.getFirstVisiblePosition();
        int last = mPositionGetter.getLastVisiblePosition();
        int bestPosition = -1;
        int bestPercents = 0;
        View bestView = null;
        ListItem bestItem = null;
        for (int position = first; position <= last && position >= 0; position++) {
            ListItem item = mItemsProvider.getListItem(position);
            View view = viewAt(position);
            if (item == null || view == null) {
                continue;
            }
            int percents = visibilityPercents(view);
            if (percents > bestPercents) {
                bestPercents = percents;
                bestPosition = position;
                bestView = view;
                bestItem = item;
            }
        }
        if (bestItem == null || bestPercents < VISIBILITY_THRESHOLD) {
            return;
        }
        if (bestItem != mActiveItem || bestPosition != mActivePosition) {
            if (mActiveItem != null) {
                mActiveItem.deactivate(viewAt(mActivePosition), mActivePosition);
            }
            mActiveItem = bestItem;
            mActivePosition = bestPosition;
            bestItem.setActive(bestView, bestPosition);
        }
    }

    private View viewAt(int position) {
        int index = position - mPositionGetter.getFirstVisiblePosition();
        if (index < 0 || index >= mPositionGetter.getChildCount()) {
            return null;
        }
        return mPositionGetter.getChildAt(index);
    }

    /** The share (percent) of the view's height that is on screen. */
    private int visibilityPercents(View view) {
        int height = view.getHeight();
        if (height == 0 || !view.getLocalVisibleRect(mRect)) {
            return 0;
        }
        return mRect.height() * 100 / height;
    }
}
