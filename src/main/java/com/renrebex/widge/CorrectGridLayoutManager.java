package com.renrebex.widge;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A GridLayoutManager that survives the "Inconsistency detected" crash RecyclerView throws when
 * its adapter's data changed without a matching notify (see CorrectLinearLayoutManager).
 */
public class CorrectGridLayoutManager extends GridLayoutManager {

    public CorrectGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public CorrectGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("CorrectGridLayout", "layout skipped", e);
        }
    }
}
