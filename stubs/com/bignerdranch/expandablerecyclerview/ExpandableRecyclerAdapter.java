// Stand-in for bignerdranch expandablerecyclerview 3's ExpandableRecyclerAdapter (the served AAR extends the
// support-v7 RecyclerView; the code hands this adapter to an androidx one). Rows are the parents, each followed by
// its children when it is expanded (as Parent.isInitiallyExpanded says); the subclass makes and binds both kinds.
// The notify methods take out rows whose items the caller has already removed from the lists.
package com.bignerdranch.expandablerecyclerview;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bignerdranch.expandablerecyclerview.model.Parent;

import java.util.ArrayList;
import java.util.List;

public abstract class ExpandableRecyclerAdapter<P extends Parent<C>, C, PVH extends ParentViewHolder<P, C>,
        CVH extends ChildViewHolder<C>> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_PARENT = 0;
    public static final int TYPE_CHILD = 1;
    private static final String EXPANDED_STATE_KEY = "ExpandableRecyclerAdapter.ExpandedState";

    /** One row: a parent (childIndex -1) or one of its children. */
    private static final class Row {
        final int parentIndex;
        final int childIndex;

        Row(int parentIndex, int childIndex) {
            this.parentIndex = parentIndex;
            this.childIndex = childIndex;
        }
    }

    protected List<P> mParentList;
    private final List<Row> rows = new ArrayList<Row>();
    private final List<Boolean> expanded = new ArrayList<Boolean>();

    public ExpandableRecyclerAdapter(List<P> parentList) {
        mParentList = parentList;
        buildRows(false);
    }

    public abstract PVH onCreateParentViewHolder(ViewGroup parentViewGroup, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup childViewGroup, int viewType);

    public abstract void onBindParentViewHolder(PVH parentViewHolder, int parentPosition, P parent);

    public abstract void onBindChildViewHolder(CVH childViewHolder, int parentPosition, int childPosition, C child);

    public List<P> getParentList() {
        return mParentList;
    }

    public void setParentList(List<P> parentList, boolean preserveExpansionState) {
        mParentList = parentList;
        buildRows(preserveExpansionState);
    }

    private void buildRows(boolean preserveExpansionState) {
        List<Boolean> before = new ArrayList<Boolean>(expanded);
        expanded.clear();
        for (int p = 0; p < mParentList.size(); p++) {
            expanded.add(preserveExpansionState && p < before.size() ? before.get(p)
                    : mParentList.get(p).isInitiallyExpanded());
        }
        rows.clear();
        for (int p = 0; p < mParentList.size(); p++) {
            rows.add(new Row(p, -1));
            List<C> children = mParentList.get(p).getChildList();
            if (expanded.get(p) && children != null) {
                for (int c = 0; c < children.size(); c++) {
                    rows.add(new Row(p, c));
                }
            }
        }
    }

    private int flatParentPosition(int parentPosition) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).childIndex < 0 && rows.get(i).parentIndex == parentPosition) {
                return i;
            }
        }
        return -1;
    }

    /** The caller has removed child childPosition of parent parentPosition from its list. */
    public void notifyChildRemoved(int parentPosition, int childPosition) {
        int flat = flatParentPosition(parentPosition);
        if (flat < 0 || !expanded.get(parentPosition)) {
            return;
        }
        int at = flat + 1 + childPosition;
        rows.remove(at);
        for (int i = at; i < rows.size() && rows.get(i).parentIndex == parentPosition; i++) {
            rows.set(i, new Row(parentPosition, rows.get(i).childIndex - 1));
        }
        notifyItemRemoved(at);
    }

    /** The caller has removed parent parentPosition from the parent list: its row and its children's go. */
    public void notifyParentRemoved(int parentPosition) {
        int flat = flatParentPosition(parentPosition);
        if (flat < 0) {
            return;
        }
        int count = 1;
        while (flat + count < rows.size() && rows.get(flat + count).childIndex >= 0) {
            count++;
        }
        for (int i = 0; i < count; i++) {
            rows.remove(flat);
        }
        expanded.remove(parentPosition);
        for (int i = flat; i < rows.size(); i++) {
            Row row = rows.get(i);
            rows.set(i, new Row(row.parentIndex - 1, row.childIndex));
        }
        notifyItemRangeRemoved(flat, count);
    }

    public void onSaveInstanceState(Bundle savedInstanceState) {
        boolean[] state = new boolean[expanded.size()];
        for (int i = 0; i < state.length; i++) {
            state[i] = expanded.get(i);
        }
        savedInstanceState.putBooleanArray(EXPANDED_STATE_KEY, state);
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position).childIndex < 0 ? TYPE_PARENT : TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return viewType == TYPE_PARENT ? onCreateParentViewHolder(viewGroup, viewType)
                : onCreateChildViewHolder(viewGroup, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Row row = rows.get(position);
        P parent = mParentList.get(row.parentIndex);
        if (row.childIndex < 0) {
            PVH parentHolder = (PVH) holder;
            parentHolder.mParent = parent;
            onBindParentViewHolder(parentHolder, row.parentIndex, parent);
        } else {
            CVH childHolder = (CVH) holder;
            C child = parent.getChildList().get(row.childIndex);
            childHolder.mChild = child;
            onBindChildViewHolder(childHolder, row.parentIndex, row.childIndex, child);
        }
    }
}
