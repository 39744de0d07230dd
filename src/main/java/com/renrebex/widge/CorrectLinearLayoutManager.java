package com.renrebex.widge;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager that survives the "Inconsistency detected" crash RecyclerView throws
 * when its adapter's data changed without a matching notify: that layout pass is skipped and
 * the next one draws the current data.
 */
public class CorrectLinearLayoutManager extends LinearLayoutManager {

    public CorrectLinearLayoutManager(Context context) {
        super(context);
    }

    public CorrectLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("CorrectLinearLayout", "layout skipped", e);
        }
    }
}
