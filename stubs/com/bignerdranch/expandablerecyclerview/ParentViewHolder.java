// Stand-in for bignerdranch expandablerecyclerview 3's ParentViewHolder, on androidx RecyclerView.
package com.bignerdranch.expandablerecyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bignerdranch.expandablerecyclerview.model.Parent;

public class ParentViewHolder<P extends Parent<C>, C> extends RecyclerView.ViewHolder {

    P mParent;

    public ParentViewHolder(View itemView) {
        super(itemView);
    }

    public P getParent() {
        return mParent;
    }
}
