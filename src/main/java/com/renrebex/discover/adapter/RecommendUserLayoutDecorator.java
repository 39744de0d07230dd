package com.renrebex.discover.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.renrebex.utils.UIHelper;

/**
 * Gaps of the horizontal list of recommended users: one before the first cell and after each.
 */
public class RecommendUserLayoutDecorator extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int gap = UIHelper.dip2px(view.getContext(), 10);
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = gap;
        }
        outRect.right = gap;
    }
}
