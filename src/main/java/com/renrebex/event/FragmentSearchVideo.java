/*
 * Shows paged video search results for a keyword set through setKey. Each page request from the
 * base list fragment goes through onLoadData, which sends the keyword with search_basis 6 through
 * YetuClient. parseData converts the response's "data" array into Video.Info items. Each row shows
 * a thumbnail, title and duration through a tagged ViewHolder. A tap notifies the optional
 * SearchItemClick listener and opens ActivityEventDetailVideo with the video's fields as extras.
 */
package com.renrebex.event;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.EntitySearchAll;
import com.renrebex.network.IHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.YetuUtils;
import com.renrebex.widge.YetuListFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentSearchVideo extends YetuListFragment<EntitySearchAll.Video.Info> {
    /**
     * Search keyword. When it is null or empty, onLoadData skips the request.
     */
    private String key;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Must follow super.onCreateView, since the notice widgets live in the view it returns.
        initNothingNotice(view);
        return view;
    }

    private void initNothingNotice(View view) {
        ImageView iv_logo = (ImageView) view.findViewById(R.id.iv_logo);
        TextView tvNothingNotice = (TextView) view.findViewById(R.id.tvNothingNotice);
        iv_logo.setVisibility(View.GONE);
        // The logo is hidden and the fixed no-video message is shown in the empty state.
        tvNothingNotice.setText(getString(R.string.no_search_about_video));
    }

    @Override
    protected YetuListFragmentCallback<EntitySearchAll.Video.Info> createCallback() {
        return new BaseCallback<EntitySearchAll.Video.Info>() {
            @Override
            public List<EntitySearchAll.Video.Info> parseData(boolean isFirstLoad, String data) throws Exception {
                // The response must parse as a JSON object, with the results under "data".
                JSONObject data1 = new JSONObject(data);
                JSONArray jsonArray = null;
                try {
                    jsonArray = data1.getJSONArray("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Gson turns the array into a list of Video.Info, using the list type from
                // YetuUtils.getListTypeFromType.
                return new Gson().fromJson(jsonArray.toString(),YetuUtils.getListTypeFromType(EntitySearchAll.Video.Info.class));
            }

            @Override
            public void onLoadData(boolean isFirstLoad, int pageNumber, EntitySearchAll.Video.Info info, IHttpListener httpListener) {
                // No request is made and httpListener is not called until a keyword has been set.
                if (TextUtils.isEmpty(key)){
                    return;
                }
                Map<Object, Object> params = new HashMap<>();
                params.put("page_index", pageNumber);
                params.put("page_size", 20);
                params.put("keyword",key);
                // search_basis 6 selects video results, with 20 entries per page and the base
                // list's page number as page_index.
                params.put("search_basis",6);
                new YetuClient().getSearchResult(httpListener, params);
            }

            @Override
            public View onCreateItemView(YetuListFragmentController<EntitySearchAll.Video.Info> controller, ViewGroup parent, EntitySearchAll.Video.Info info, int position) {
                // The holder is stored in the row's tag so onBindItemView can reuse the found
                // views.
                ViewHolder holder = new ViewHolder();
                View view = View.inflate(controller.getFragment().getActivity(), R.layout.item_info_video, null);
                holder.ivImage = (ImageView) view.findViewById(R.id.ivImage);
                holder.tvTitile = (TextView) view.findViewById(R.id.tvTitile);
                holder.tvTimeLong = (TextView) view.findViewById(R.id.tvTimeLong);
                view.setTag(holder);
                return view;
            }

            @Override
            public void onBindItemView(YetuListFragmentController<EntitySearchAll.Video.Info> controller, View convertView, EntitySearchAll.Video.Info info, int position) {
                ViewHolder holder = (ViewHolder) convertView.getTag();
                // The thumbnail comes from the video's src field and uses the shared optionsVideo
                // display settings.
                ImageLoader.getInstance().displayImage(info.getSrc(), holder.ivImage, YetuApplication.optionsVideo);
                holder.tvTitile.setText(info.getTitle());
                // The duration is shown exactly as the server sent it, with no formatting here.
                holder.tvTimeLong.setText(info.getDuration());
            }

            @Override
            public void onItemClick(YetuListFragmentController<EntitySearchAll.Video.Info> controller, View convertView, int position, long id) throws JSONException {
                // The host listener, if one is set, is told about the tap before the detail screen
                // opens.
                if (searchItemClick != null) {
                    searchItemClick.onItemClick();
                }
                EntitySearchAll.Video.Info info = controller.getData().get(position);
                // The detail screen receives url, image (the thumbnail src), shareUrl, title,
                // content and newId (the video_id).
                Intent intent = new Intent(getContext(), ActivityEventDetailVideo.class);
                intent.putExtra("url", info.getUrl());
                intent.putExtra("image", info.getSrc());
                intent.putExtra("shareUrl", info.getShare_url());
                intent.putExtra("title", info.getTitle());
                intent.putExtra("content", info.getContent());
                intent.putExtra("newId", info.getVideo_id());
                startActivity(intent);
            }

            @Override
            public String getCacheName() {
                // Returns null, so this callback supplies no cache name to the base list.
                return null;
            }

            // Holds the three row views found once in onCreateItemView.
            class ViewHolder {
                ImageView ivImage;
                TextView tvTitile;
                TextView tvTimeLong;
            }
        };
    }

    public void setKey(String key) {
        // Only stores the keyword. The next onLoadData call reads it.
        this.key = key;
    }

    /**
     * Optional tap listener. It may stay null, because onItemClick checks it first.
     */
    private SearchItemClick searchItemClick;

    public void setSearchItemClickListener(SearchItemClick searchItemClick) {
        this.searchItemClick = searchItemClick;
    }
}
