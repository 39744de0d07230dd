/*
 * Binds a section title row in the selection list, with an optional "more" control. An entity of
 * type 4 renders as a bare separator, with the title and the more area hidden. Tapping more posts
 * the entity's type as an Integer on the default EventBus with code 9.
 */
package com.renrebex.discover.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrebex.appliction.R;
import com.renrebex.discover.entity.AdapterEvent;
import com.renrebex.discover.entity.EntitySelectionTag;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectionTagViewHolder extends DiscoverSelectionAdapter.BaseViewHolder implements View.OnClickListener {

    public final static SelectionTagViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        return new SelectionTagViewHolder(inflater.inflate(R.layout.item_selection_tag, parent, false));
    }

    private EntitySelectionTag entity;
    public TextView tvTitle;
    private View btnMore;
    private LinearLayout llMore;

    public SelectionTagViewHolder(View itemView) {
        super(itemView);
        tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        btnMore = itemView.findViewById(R.id.btn_more);
        llMore = (LinearLayout) itemView.findViewById(R.id.llMore);
        btnMore.setOnClickListener(this);
    }


    @Override
    public void onBind(int position, List<Object> mList) {
        entity = (EntitySelectionTag) mList.get(position);
        // Type 4 returns before the title is set, leaving only the row itself as a separator.
        if (entity.type == 4) {//分割线
            tvTitle.setVisibility(View.GONE);
            llMore.setVisibility(View.GONE);
            return;
        }
        // Both views are shown again first because a recycled holder may have been a separator;
        // llMore is then set once more from hasMore.
        tvTitle.setVisibility(View.VISIBLE);
        llMore.setVisibility(View.VISIBLE);
        // textResId goes to setText(int), which looks it up as a string resource.
        tvTitle.setText(entity.textResId);
        llMore.setVisibility(entity.hasMore ? View.VISIBLE : View.GONE);
    }


    @Override
    public void onClick(View v) {
        if (v == btnMore) {
            // The event carries only the section's type, not the entity, and uses the entity from
            // the latest bind.
            EventBus.getDefault().post(new AdapterEvent(9, Integer.valueOf(entity.type)));
        }
    }
}
