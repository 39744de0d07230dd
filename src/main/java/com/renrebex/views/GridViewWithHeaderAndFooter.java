package com.renrebex.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView that can show footer views below its cells, each one as wide as the grid on a row
 * of its own.
 */
public class GridViewWithHeaderAndFooter extends GridView {

    private final List<View> mFooterViews = new ArrayList<View>();
    private ListAdapter mOriginalAdapter;
    private FooterAdapter mFooterAdapter;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addFooterView(View v) {
        mFooterViews.add(v);
        if (mFooterAdapter != null) {
            mFooterAdapter.notifyDataSetChanged();
        }
    }

    public boolean removeFooterView(View v) {
        boolean removed = mFooterViews.remove(v);
        if (removed && mFooterAdapter != null) {
            mFooterAdapter.notifyDataSetChanged();
        }
        return removed;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mOriginalAdapter != null && mFooterAdapter != null) {
            mOriginalAdapter.unregisterDataSetObserver(mFooterAdapter.observer);
        }
        mOriginalAdapter = adapter;
        mFooterAdapter = adapter == null ? null : new FooterAdapter();
        if (adapter != null) {
            adapter.registerDataSetObserver(mFooterAdapter.observer);
        }
        super.setAdapter(mFooterAdapter);
    }

    private int columns() {
        return Math.max(1, getNumColumns());
    }

    /** The cells, then empty cells up to the end of the row, then a full row for each footer. */
    private class FooterAdapter extends BaseAdapter {
        final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };

        private int paddedCount() {
            int n = mOriginalAdapter.getCount();
            int cols = columns();
            return (n + cols - 1) / cols * cols;
        }

        @Override
        public int getCount() {
            return paddedCount() + mFooterViews.size() * columns();
        }

        @Override
        public Object getItem(int position) {
            return position < mOriginalAdapter.getCount() ? mOriginalAdapter.getItem(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position < mOriginalAdapter.getCount() ? mOriginalAdapter.getItemId(position) : -1;
        }

        @Override
        public boolean isEnabled(int position) {
            return position < mOriginalAdapter.getCount() && mOriginalAdapter.isEnabled(position);
        }

        @Override
        public int getViewTypeCount() {
            return mOriginalAdapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < mOriginalAdapter.getCount()) {
                return mOriginalAdapter.getItemViewType(position);
            }
            // Blank cells and footer rows are made fresh and never recycled.
            return IGNORE_ITEM_VIEW_TYPE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < mOriginalAdapter.getCount()) {
                return mOriginalAdapter.getView(position, convertView, parent);
            }
            int footerPos = position - paddedCount();
            if (footerPos < 0) {
                View empty = new View(parent.getContext());
                empty.setVisibility(INVISIBLE);
                return empty;
            }
            View footer = mFooterViews.get(footerPos / columns());
            if (footerPos % columns() == 0) {
                if (footer.getParent() instanceof FullWidthLayout) {
                    return (View) footer.getParent();
                }
                FullWidthLayout row = new FullWidthLayout(parent.getContext());
                row.addView(footer);
                return row;
            }
            // The other cells of a footer's row are blank and as tall as the footer.
            View spacer = new View(parent.getContext());
            spacer.setVisibility(INVISIBLE);
            spacer.setMinimumHeight(footer.getHeight());
            return spacer;
        }
    }

    /** Holds a footer and measures it to the grid's whole inner width. */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth()
                    - GridViewWithHeaderAndFooter.this.getPaddingLeft()
                    - GridViewWithHeaderAndFooter.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }
}
