package com.renrebex.discover.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrebex.utils.UIHelper;

/**
 * Gaps of the discover selection grid: the dynamics (view type 0, two a row) get a gap around
 * them, split between the two columns; full-width rows get none.
 */
public class DiscoverSelectionItemDecorator extends RecyclerView.ItemDecoration {

    /**
     * Whether the page is laid out as on the first load (recommended users held back to page 2).
     * The column of a cell is read from its span index, so either order gets the right gaps.
     */
    private boolean firstTime;

    public void setFirstTime(boolean firstTime) {
        this.firstTime = firstTime;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || parent.getAdapter().getItemViewType(position) != 0) {
            return;
        }
        int gap = UIHelper.dip2px(view.getContext(), 8);
        boolean leftColumn = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex() == 0;
        outRect.left = leftColumn ? gap : gap / 2;
        outRect.right = leftColumn ? gap / 2 : gap;
        outRect.bottom = gap;
    }
}
