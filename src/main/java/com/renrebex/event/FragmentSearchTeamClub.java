/*
 * Shows paged search results for leagues as either team or Tiesan-club matches, depending on the
 * "position" argument. The host calls setKey with the keyword. The base list fragment then calls
 * onLoadData with a page number, which sends the keyword and a search_basis of 3 or 4 through
 * YetuClient. parseData turns the response's "data" array into Info objects, which
 * onCreateItemView and onBindItemView render through a tagged ViewHolder. A tap first notifies the
 * optional SearchItemClick listener, then opens ActivityClubHome or ActivityTiesanHome.
 * setArguments has to run before the view is created, because the empty notice and every request
 * read itemPostion.
 */
package com.renrebex.event;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.EntitySearchAll;
import com.renrebex.network.IHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.ofmy.team.ActivityClubHome;
import com.renrebex.ofmy.tiesan.ActivityTiesanHome;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.AvatarImageView;
import com.renrebex.widge.YetuListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentSearchTeamClub extends YetuListFragment<EntitySearchAll.League.Info> {
    /**
     * Search keyword set by setKey. While it is null or empty, onLoadData sends no request.
     */
    private String key;
    /**
     * 1 selects team search. Any other value gets search_basis 4 and Tiesan navigation, but only 2
     * also sets the empty-result text.
     */
    private int itemPostion;

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Bundle.getInt returns 0 when "position" is absent, so such a fragment searches with
        // basis 4 and keeps the layout's default notice text.
        this.itemPostion = args.getInt("position");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Runs after the base view exists because the notice widgets are looked up inside it.
        initNothingNotice(view);
        return view;
    }

    private void initNothingNotice(View view) {
        ImageView iv_logo = (ImageView) view.findViewById(R.id.iv_logo);
        TextView tvNothingNotice = (TextView) view.findViewById(R.id.tvNothingNotice);
        iv_logo.setVisibility(View.GONE);
        // Chooses the no-result message by search type. For values other than 1 and 2 the text is
        // left unchanged.
        if (itemPostion == 1) {
            tvNothingNotice.setText(getString(R.string.no_search_about_team));
        } else if (itemPostion == 2) {
            tvNothingNotice.setText(getString(R.string.no_search_about_tiesan));
        }
    }

    @Override
    protected YetuListFragmentCallback<EntitySearchAll.League.Info> createCallback() {
        return new BaseCallback<EntitySearchAll.League.Info>() {
            @Override
            public List<EntitySearchAll.League.Info> parseData(boolean isFirstLoad, String data) throws Exception {
                JSONObject data1 = null;
                JSONArray jsonArray = null;
                try {
                    data1 = new JSONObject(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsonArray = data1.getJSONArray("data");
                ArrayList<EntitySearchAll.League.Info> list = null;
                if (jsonArray != null) {
                    // Gson maps the "data" array into a list of Info, using the list type built by
                    // YetuUtils.getListTypeFromType.
                    list = new Gson().fromJson(jsonArray.toString(), YetuUtils.getListTypeFromType(EntitySearchAll.League.Info.class));
                }
                return list;
            }

            @Override
            public void onLoadData(boolean isFirstLoad, int pageNumber, EntitySearchAll.League.Info info, IHttpListener httpListener) {
                // Without a keyword the method returns before any request is made, so httpListener
                // is never called for this page.
                if (TextUtils.isEmpty(key)) {
                    return;
                }
                HashMap<Object, Object> params = new HashMap<Object, Object>();
                params.put("keyword", key);
                params.put("page_index", pageNumber);
                // The page size is sent as the string "20" here, and pageNumber is passed through
                // unchanged as page_index.
                params.put("page_size", "20");
                // Maps the search type to the server's search_basis. For example, position 1 sends
                // 3, while position 2 (or 0 from a missing argument) sends 4.
                if (itemPostion == 1){
                    params.put("search_basis",3);
                }else {
                    params.put("search_basis",4);
                }
                new YetuClient().getSearchResult(httpListener, params);
            }

            @Override
            public View onCreateItemView(YetuListFragmentController<EntitySearchAll.League.Info> controller, ViewGroup parent, EntitySearchAll.League.Info info, int position) {
                // A new holder is built for each created row and stored with setTag, so
                // onBindItemView can fetch the views by getTag instead of searching again.
                ViewHolder holder = new ViewHolder();
                // The item_board_contain_list row also has rank, score, like and dissolve widgets,
                // which onBindItemView hides for search results.
                View itemView = View.inflate(controller.getFragment().getActivity(), R.layout.item_board_contain_list, null);
                holder.imgMine = (AvatarImageView) itemView.findViewById(R.id.imgMine);
                holder.llZan = (RelativeLayout) itemView.findViewById(R.id.llZan);
                holder.tvDissolveFlag = (TextView) itemView.findViewById(R.id.tvDissolveFlag);
                holder.tvName = (TextView) itemView.findViewById(R.id.tvName);
                holder.tvNotice = (TextView) itemView.findViewById(R.id.tvNotice);
                holder.tvScore = (TextView) itemView.findViewById(R.id.tvScore);
                holder.tvRank = (TextView) itemView.findViewById(R.id.tvRank);
                holder.tvAddressLocation = (TextView) itemView.findViewById(R.id.tvAddressLocation);
                itemView.setTag(holder);
                return itemView;
            }

            @Override
            public void onBindItemView(YetuListFragmentController<EntitySearchAll.League.Info> controller, View convertView, EntitySearchAll.League.Info info, int position) {
                ViewHolder holder = (ViewHolder) convertView.getTag();
                // These widgets are hidden on every bind, so a row never shows them whatever its
                // earlier state.
                holder.tvRank.setVisibility(View.GONE);
                holder.tvScore.setVisibility(View.GONE);
                holder.llZan.setVisibility(View.GONE);
                holder.tvDissolveFlag.setVisibility(View.GONE);
                holder.imgMine.setShowBadge(false);
                ImageLoader.getInstance().displayImage(info.getIcon(), holder.imgMine, YetuApplication.optionsBoard);
                holder.tvName.setText(info.getName());
                holder.tvAddressLocation.setVisibility(View.VISIBLE);
                // The city is shown in the address field, which is made visible just before this.
                holder.tvAddressLocation.setText(info.getCity());
                // Shows the member count followed by the unit string, so a club with 12 members
                // shows "12" plus that unit text.
                holder.tvNotice.setText(info.getMember_num() + controller.getFragment().getActivity().getString(R.string.man_of_unit));
            }

            @Override
            public void onItemClick(YetuListFragmentController<EntitySearchAll.League.Info> controller, View convertView, int position, long id) throws JSONException {
                // The host listener, if one is set, is told about the tap before the new screen
                // starts.
                if (searchItemClick != null) {
                    searchItemClick.onItemClick();
                }
                // The tapped entry is looked up by position in the controller's current data list.
                EntitySearchAll.League.Info info = controller.getData().get(position);
                // Team results open ActivityClubHome. All other types open ActivityTiesanHome.
                // Both pass league_id and a fixed zgsrc source label that differs per type.
                if (itemPostion == 1) {
                    Intent intent = new Intent(getContext(), ActivityClubHome.class);
                    intent.putExtra("league_id", info.getLeague_id());
                    intent.putExtra("zgsrc", "车队搜索");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), ActivityTiesanHome.class);
                    intent.putExtra("league_id", info.getLeague_id());
                    intent.putExtra("zgsrc", "查找铁三俱乐部");
                    startActivity(intent);
                }

            }

            @Override
            public String getCacheName() {
                // Returns null, so this callback supplies no cache name to the base list.
                return null;
            }

            // Holds the row views found once in onCreateItemView for reuse in onBindItemView.
            class ViewHolder {
                public AvatarImageView imgMine;
                public RelativeLayout llZan;
                public TextView tvName;
                public TextView tvDissolveFlag;
                public TextView tvNotice;
                public TextView tvScore;
                public TextView tvRank;
                public TextView tvAddressLocation;
            }
        };
    }

    /**
     * 设置搜索的关键字
     *
     * @param key 搜索关键字
     */
    public void setKey(String key) {
        // Only stores the keyword. It does not start a load, so the next onLoadData call picks it
        // up.
        this.key = key;
    }

    /**
     * Optional tap listener. It may stay null, because onItemClick checks for null before calling
     * it.
     */
    private SearchItemClick searchItemClick;

    public void setSearchItemClickListener(SearchItemClick searchItemClick) {
        this.searchItemClick = searchItemClick;
    }
}
