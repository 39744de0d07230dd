/*
 * Backs the horizontal strip of recommended-user cells. setData swaps in a new list and uses
 * DiffUtil to send only the needed insert, remove, move and change notifications. Items are
 * matched by user id and count as unchanged while their follow flag is equal, so a follow change
 * rebinds only that cell. Each bound holder gets a back reference to this adapter, which it
 * attaches to the events it posts.
 */
package com.renrebex.discover.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.renrebex.appliction.R;
import com.renrebex.entity.EntityMyNewFriends;

import java.util.List;

public class RecommendUserCellAdapter  extends RecyclerView.Adapter<SelectionRecommendUserCellViewHolder>{

    private LayoutInflater mInflater;
    private List<EntityMyNewFriends> data;

    public void setData(List<EntityMyNewFriends> userList) {
        // The old list is kept before the field is replaced because the diff needs both lists. On
        // the first call it is null, the callback reports size 0, and every new item is sent as an
        // insert.
        List<EntityMyNewFriends> temp = data;
        data = userList;
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new UserDiffCallback(temp, userList));
        diffResult.dispatchUpdatesTo(this);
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
            // Identity is the user id string, compared with equals, so the same user at a new
            // index is reported as a move.
            return oldList.get(oldItemPosition).getUser_id().equals(newList.get(newItemPosition).getUser_id());
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // Only the follow flag is compared, so a new nickname or avatar with the same flag is
            // not rebound by setData.
            return oldList.get(oldItemPosition).getAttent_flag() == newList.get(newItemPosition).getAttent_flag();
        }
    }

    public List<EntityMyNewFriends> getData() {
        // subList over the full range returns a view backed by data, not a copy, so structural
        // changes made through it change the adapter's list.
        return data.subList(0, data.size());
    }

    public RecommendUserCellAdapter(LayoutInflater inflater){
        this.mInflater = inflater;
    }

    @Override
    public SelectionRecommendUserCellViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new SelectionRecommendUserCellViewHolder(mInflater
                .inflate(R.layout.item_selection_recommend_user_cell, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(SelectionRecommendUserCellViewHolder selectionRecommendUserCellViewHolder, int position) {
        selectionRecommendUserCellViewHolder.onBind(position, data);
        // Set on every bind so the cell can include this adapter in its delete and follow events.
        selectionRecommendUserCellViewHolder.mAdapter = this;
    }


    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

}
