/*
 * Hosts the horizontal recommended-user strip inside the selection list. The constructor looks up
 * a view under the passed viewpager group and hands it to the nested HorizonlRecyclerView. The
 * strip's adapter is created on the first bind. Later binds only pass the new user list to
 * setData, which diffs it against the previous one.
 */
package com.renrebex.discover.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.renrebex.appliction.R;
import com.renrebex.discover.entity.EntitySelectionRecommendUser;
import com.renrebex.widge.CorrectLinearLayoutManager;
import com.renrebex.widge.HorizonlRecyclerView;

import java.util.List;

public class SelectionRecommendUserViewHolder extends DiscoverSelectionAdapter.BaseViewHolder {

    public final static SelectionRecommendUserViewHolder create(LayoutInflater inflater,
                                                                ViewGroup parent, ViewGroup viewpager) {
        return new SelectionRecommendUserViewHolder(
                inflater.inflate(R.layout.item_selection_recommond_user, parent, false), inflater, viewpager);
    }

    private HorizonlRecyclerView rvRecommendUser;
    private LayoutInflater mInflater;
    private RecommendUserCellAdapter mAdapter;
    private ViewGroup viewpager;

    public SelectionRecommendUserViewHolder(View itemView, LayoutInflater inflater, ViewGroup viewpager) {
        super(itemView);
        this.mInflater = inflater;
        // The child with id viewPage is looked up inside the passed group, and that child, not the
        // parameter, is stored and given to the strip.
        this.viewpager = (ViewGroup) viewpager.findViewById(R.id.viewPage);
        rvRecommendUser = (HorizonlRecyclerView) itemView.findViewById(R.id.rv_recommend_user);
        rvRecommendUser.setNestedScrollingEnabled(true);
        rvRecommendUser.setViewPager(this.viewpager);
        // The decoration is added once here, since each addItemDecoration call stacks another set
        // of item offsets.
        rvRecommendUser.addItemDecoration(new RecommendUserLayoutDecorator());
    }


    @Override
    public void onBind(int position, List<Object> list) {
        // The first bind sets the layout manager and adapter, and setData runs before setAdapter,
        // so that initial diff reaches no attached list. Later binds reuse the same adapter, so
        // only changed cells are redrawn.
        if (mAdapter == null) {
            rvRecommendUser.setLayoutManager(new CorrectLinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            mAdapter = new RecommendUserCellAdapter(mInflater);
            EntitySelectionRecommendUser entityUserList = (EntitySelectionRecommendUser) list.get(position);
            mAdapter.setData(entityUserList.userList);
            rvRecommendUser.setAdapter(mAdapter);
        } else {
            EntitySelectionRecommendUser entityUserList = (EntitySelectionRecommendUser) list.get(position);
            mAdapter.setData(entityUserList.userList);
        }
    }
}
