/*
 * Adapter for a list of recommended-user cells. setData replaces the list and lets DiffUtil
 * compare the old and new lists, so only changed rows are notified. Users are matched by user id
 * and count as unchanged when their attention flags are equal. Each bind also gives the holder a
 * reference to this adapter, which its click events pass on to subscribers.
 */
package com.renrebex.discover.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.renrebex.appliction.R;
import com.renrebex.entity.EntityMyNewFriends;

import java.util.List;

/**
 * 广场用户适配器
 */

public class PlazaUserCellAdapter extends RecyclerView.Adapter<PlazaUserCellViewHolder> {


    private List<EntityMyNewFriends> data;
    private Context mContext;

    public void setData(List<EntityMyNewFriends> data) {
        // The old reference has to be captured before reassignment so the diff compares the
        // previous list with the new one. A null list on either side is treated as empty, so the
        // first call inserts every row.
        List<EntityMyNewFriends> oldData = this.data;
        this.data = data;
        // The diff result is dispatched so the adapter is notified of the
        // new data.
        DiffUtil.calculateDiff(new UserDiffCallback(oldData, data)).dispatchUpdatesTo(this);
    }

    public List<EntityMyNewFriends> getData() {
        // Returns a subList view over the same list, not a copy, and needs setData to have run
        // first.
        return data.subList(0, data.size());
    }

    public PlazaUserCellAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public PlazaUserCellViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlazaUserCellViewHolder(
                LayoutInflater.from(mContext).inflate(R.layout.item_selection_recommend_user_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(PlazaUserCellViewHolder holder, int position) {
        holder.onBind(position, data);
        // Set on every bind, so a recycled holder refers to this adapter.
        holder.mAdapter = this;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    private static class UserDiffCallback extends DiffUtil.Callback {

        private List<EntityMyNewFriends> oldList;
        private List<EntityMyNewFriends> newList;

        public UserDiffCallback(List<EntityMyNewFriends> oldList, List<EntityMyNewFriends> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public int getOldListSize() {
            return oldList == null ? 0 : oldList.size();
        }

        @Override
        public int getNewListSize() {
            return newList == null ? 0 : newList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            EntityMyNewFriends oldUser = oldList.get(oldItemPosition);
            EntityMyNewFriends newUser = newList.get(newItemPosition);
            // Rows are identified by user id. The old item's getUser_id must not be null.
            return oldUser.getUser_id().equals(newUser.getUser_id());
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            EntityMyNewFriends oldUser = oldList.get(oldItemPosition);
            EntityMyNewFriends newUser = newList.get(newItemPosition);
            // Only the attention flag is compared, so a changed name or avatar alone does not
            // rebind the row.
            return oldUser.getAttent_flag() == newUser.getAttent_flag();
        }
    }
}
