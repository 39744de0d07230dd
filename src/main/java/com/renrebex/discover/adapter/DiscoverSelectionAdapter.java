/*
 * Backs the discovery selection feed, a RecyclerView over a mixed list of objects whose view type
 * is chosen by each item's class. When hasMore is set, one extra footer position is added and
 * given type 5, the load-more holder. Every holder extends BaseViewHolder and binds itself from
 * its position and the whole item list, so the adapter itself only picks and creates holders. The
 * header holder is kept so the owner can forward onResume and onPause to it.
 */
package com.renrebex.discover.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.renrebex.discover.entity.EntityDynamic;
import com.renrebex.discover.entity.EntitySelectionHeader;
import com.renrebex.discover.entity.EntitySelectionRecommendUser;
import com.renrebex.discover.entity.EntitySelectionTag;
import com.renrebex.entity.NewsInfoListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现页面精选Adapter
 */
public class DiscoverSelectionAdapter extends RecyclerView.Adapter<DiscoverSelectionAdapter.BaseViewHolder> {

    private LayoutInflater mInflater;
    private List<Object> items;
    /**
     * The most recently created header holder, and the only one that receives the lifecycle calls.
     * It stays null until a header row has been created.
     */
    private SelectionHeaderViewHolder headerViewHolder;
    private boolean hasMore = false;
    /**
     * Passed only to the recommended-user holder.
     */
    private ViewGroup viewpager;

    public DiscoverSelectionAdapter(Context context, ViewGroup viewpager) {
        mInflater = LayoutInflater.from(context);
        this.viewpager = viewpager;
        this.items = new ArrayList<>();
    }

    public void onResume() {
        if (headerViewHolder != null) {
            headerViewHolder.onResume();
        }
    }

    public void onPause() {
        if (headerViewHolder != null) {
            headerViewHolder.onPause();
        }
    }

    /**
     * Does not notify the RecyclerView, so the footer appears or disappears only once the caller
     * refreshes the adapter.
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * Returns the backing list itself, so changes made through it change what the adapter shows
     * once it is notified.
     */
    public List<Object> getItems() {
        return items;
    }

    @Override
    public int getItemViewType(int position) {
        // With hasMore, the last position is the footer, one past the end of items, so it is
        // checked before items.get. Otherwise the types are 0 dynamic, 1 news, 2 tag, 3 header and
        // 4 recommended users, and any other class falls back to 0.
        if (hasMore) {
            if (position == getItemCount() - 1) {
                return 5;
            } else {
                Object item = items.get(position);
                if (item instanceof EntityDynamic) {
                    return 0;
                } else if (item instanceof NewsInfoListEntity.NewsList) {
                    return 1;
                } else if (item instanceof EntitySelectionTag) {
                    return 2;
                } else if (item instanceof EntitySelectionHeader) {
                    return 3;
                } else if (item instanceof EntitySelectionRecommendUser) {
                    return 4;
                }
            }
        } else {
            Object item = items.get(position);
            if (item instanceof EntityDynamic) {
                return 0;
            } else if (item instanceof NewsInfoListEntity.NewsList) {
                return 1;
            } else if (item instanceof EntitySelectionTag) {
                return 2;
            } else if (item instanceof EntitySelectionHeader) {
                return 3;
            } else if (item instanceof EntitySelectionRecommendUser) {
                return 4;
            }
        }
        return 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return SelectionNewsViewHolder.create(mInflater, parent);
            case 2:
                return SelectionTagViewHolder.create(mInflater, parent);
            case 3:
                // Stored so onResume and onPause can reach it. If more than one header holder is
                // created, only the newest is kept.
                headerViewHolder = SelectionHeaderViewHolder.create(mInflater, parent);
                return headerViewHolder;
            case 4:
                return SelectionRecommendUserViewHolder.create(mInflater, parent, viewpager);
            case 0:
                return SelectionDynamicViewHolder.create(mInflater, parent);
            case 5:
                return LoadmoreViewHolder.create(mInflater, parent);
            default:
                return SelectionDynamicViewHolder.create(mInflater, parent);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Binding is delegated to the holder. The footer holder gets the same list, with a
        // position one past its last index.
        holder.onBind(position, items);
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        if (hasMore) {
            return items.size() + 1;
        }
        return items.size();
    }

    public static abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void onBind(int position, List<Object> list);
    }
}
