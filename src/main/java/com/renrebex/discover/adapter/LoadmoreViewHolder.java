/*
 * Footer row for DiscoverSelectionAdapter whose root view is a ViewSwitcher. Each bind while the
 * switcher shows its first child posts AdapterEvent(0) on the default EventBus for a subscriber to
 * handle.
 */
package com.renrebex.discover.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewSwitcher;

import com.renrebex.appliction.R;
import com.renrebex.discover.entity.AdapterEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 加载更多的ViewHolder
 */
public class LoadmoreViewHolder extends DiscoverSelectionAdapter.BaseViewHolder {

    private ViewSwitcher vsLoading;
    private View btnLoadmore;

    public static LoadmoreViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        return new LoadmoreViewHolder(inflater.inflate(R.layout.layout_list_fragment_footer, parent, false));
    }

    public LoadmoreViewHolder(View itemView) {
        super(itemView);
        // The inflated root is cast directly, so layout_list_fragment_footer must have a
        // ViewSwitcher as its root.
        this.vsLoading = (ViewSwitcher) itemView;
        this.btnLoadmore = itemView.findViewById(R.id.tv_load_more);
    }

    @Override
    public void onBind(int position, List<Object> list) {
        if (vsLoading.getDisplayedChild() == 0) {
            EventBus.getDefault().post(new AdapterEvent(0));
        }
    }
}
