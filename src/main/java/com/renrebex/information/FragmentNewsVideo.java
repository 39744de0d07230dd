/*
 * Shows a paged list of event videos, each row showing a thumbnail, title and duration, and opens
 * a video screen when a row is tapped. One anonymous callback does all the work: it requests pages
 * with the controller's page size, parses the "list" array from the reply's "data" object,
 * inflates and binds the single row layout, and records a tracking event before starting the
 * player. Results are cached under a fixed name, so every instance of this fragment shares one
 * cache.
 */
package com.renrebex.information;

import android.content.Intent;
import android.os.Bundle;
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
import com.renrebex.entity.EntityEventDetailVideo;
import com.renrebex.event.ActivityEventDetailVideo;
import com.renrebex.mainframe.RadioBtnRefresh;
import com.renrebex.network.IHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.StatisticsTrackUtil;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.pulltorefresh.PullToRefreshListView;
import com.renrebex.widge.YetuListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：赛事视频
 */
public class FragmentNewsVideo extends YetuListFragment<EntityEventDetailVideo> implements RadioBtnRefresh {

    @Override
    protected YetuListFragmentCallback<EntityEventDetailVideo> createCallback() {
        return new BaseCallback<EntityEventDetailVideo>() {
            @Override
            public void onLoadData(boolean isRefresh, int pageIndex, EntityEventDetailVideo lastData, IHttpListener callback) {
                HashMap<Object, Object> params = new HashMap<Object, Object>();
                params.put("since_source_time", "");
                // The page size comes from the controller, so it follows whatever size the
                // controller is set to; since_source_time is always sent empty.
                params.put("page_size", getController().getPageSize());
                params.put("page_index", pageIndex);
                YetuClient client = new YetuClient();
                client.getEventVideoListDiscover(callback, params);
            }


            @Override
            public View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
                // Adds a 1-pixel top padding to the list inside the base layout, found by its
                // pullRefreshContent id.
                View view = super.createView(inflater, container, savedInstanceState);
                PullToRefreshListView svListView = (PullToRefreshListView) view.findViewById(R.id.pullRefreshContent);
                svListView.getRefreshableView().setPadding(0, 1, 0, 0);

                return view;
            }

            @Override
            public View onCreateItemView(YetuListFragmentController<EntityEventDetailVideo> controller, ViewGroup parent, EntityEventDetailVideo data, int viewType) {
                // Every row uses the video layout, so viewType is not used.
                View view = LayoutInflater.from(getActivity())
                        .inflate(R.layout.item_info_video, null);
                ViewHolder holder = new ViewHolder();
                holder.ivImage = (ImageView) view.findViewById(R.id.ivImage);
                holder.tvTitile = (TextView) view.findViewById(R.id.tvTitile);
                holder.tvTimeLong = (TextView) view.findViewById(R.id.tvTimeLong);
                holder.space = view.findViewById(R.id.space);
                view.setTag(holder);
                return view;
            }

            @Override
            public void onBindItemView(YetuListFragmentController<EntityEventDetailVideo> controller, View view, EntityEventDetailVideo data, int position) {
                ViewHolder holder = (ViewHolder) view.getTag();
                // Reads the item from controller.getData() at this position rather than using the
                // data argument.
                List<EntityEventDetailVideo> listNormal = controller.getData();
                EntityEventDetailVideo theVideo = listNormal.get(position);
                //显示视频截图
                ImageLoader.getInstance().displayImage(theVideo.getSrc(), holder.ivImage, YetuApplication.optionsVideo);
                holder.tvTitile.setText(theVideo.getTitle());
                // The spacer is made visible on every bind, so each row shows it.
                holder.space.setVisibility(View.VISIBLE);
                holder.tvTimeLong.setText(theVideo.getDuration());
            }

            @Override
            public void onItemClick(YetuListFragmentController<EntityEventDetailVideo> controller, View view, int position, long id) {
                // Records a video view with a single source attribute before opening the player.
                HashMap mapAttrs = new HashMap<String, String>(2);
                mapAttrs.put("来源", "赛事详情");
                StatisticsTrackUtil.trackMob(getContext(), "news_vedio_view", mapAttrs);

                List<EntityEventDetailVideo> listNormal = controller.getData();
                EntityEventDetailVideo item = listNormal.get(position);
                {
                    Intent intent = new Intent(view.getContext(), ActivityEventDetailVideo.class);
                    intent.putExtra("url", item.getUrl());
                    intent.putExtra("image", item.getSrc());
                    intent.putExtra("shareUrl", item.getShare_url());
                    intent.putExtra("title", item.getTitle());
                    intent.putExtra("content", item.getContent());
                    // Passes only the video id, with no fallback to a news id.
                    intent.putExtra("newId", item.getVideo_id());
                    startActivity(intent);
                }
            }

            @Override
            public List<EntityEventDetailVideo> parseData(boolean isRefresh, String response) throws Exception {
                JSONObject obj = null;
                try {
                    obj = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Throws if the reply has no "data" object.
                JSONObject data = obj.getJSONObject("data");
                ArrayList<EntityEventDetailVideo> listEntityEventDetailVideos = null;
                // When data has no "list" key the method returns null instead of an empty list.
                if (data != null && data.has("list")) {
                    String list = data.getString("list").toString();
                    // The list is read back as a JSON string and turned into typed entities
                    // through a list type built by YetuUtils.
                    listEntityEventDetailVideos = new Gson().fromJson(list,
                            YetuUtils.getListTypeFromType(EntityEventDetailVideo.class));
                }
                return listEntityEventDetailVideos;
            }

            @Override
            public String getCacheName() {
                // A fixed name, so all instances read and write the same cache.
                return "FragmentInfoVideo";
            }
        };
    }


    @Override
    public void onRefresh(String param) {
        getController().refreshData();
    }

    /**
     * Child views of one video row, looked up once in onCreateItemView and kept as the row's tag.
     */
    private static class ViewHolder {
        ImageView ivImage;
        TextView tvTitile;
        TextView tvTimeLong;
        View space;
    }

}
