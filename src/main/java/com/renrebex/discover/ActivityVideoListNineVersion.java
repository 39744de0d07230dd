/*
 * Shows a paged list of event videos: onCreate builds the views and the list with its footer, then
 * asks the server for page 1 through YetuClient, and getVideoListener merges each response into
 * listVideo and refreshes AdapterVideo. The adapter drives paging itself: when the last row is
 * drawn and the previous page came back full, it shows the footer, advances mPage_index and
 * requests the next page, with hasNextVideo acting as a one-shot gate shared between adapter and
 * listener. Tapping a row opens ActivityEventDetailVideo with that video's url, content and title.
 */
package com.renrebex.discover;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.EntityEventDetailVideo;
import com.renrebex.event.ActivityEventDetailVideo;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.pulltorefresh.PullToRefreshBase;
import com.renrebex.views.pulltorefresh.PullToRefreshListView;
import com.renrebex.widge.ImageLoaderCenterListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*********
 * 活动视频列表
 */
public class ActivityVideoListNineVersion extends ModelActivity implements View.OnClickListener {
    private Context context;
    private TextView tvModelBack;
    private Button shareButton;
    /**
     * Gate for loading more: set true only when the last response held exactly 10 items, and
     * cleared by the adapter as soon as it asks for the next page, so redrawing the last row does
     * not send duplicate requests.
     */
    private boolean hasNextVideo = false;
    private PullToRefreshListView mPullToRefreshListView;
    private ListView reallListView;
    private Button btnShare;
    /**
     * One-based page sent as page_index; page 1 replaces the list, higher pages append to it.
     */
    private int mPage_index = 1;
    private int page_size = 10;
    protected boolean refresh = false;
    private ArrayList<EntityEventDetailVideo> listVideo;
    private ViewGroup llVideo;
    private RelativeLayout rlNotingToShow;
    private TextView tvNothingNotice;
    private ImageLoader imageLoader;
    private AdapterVideo mAdapter;
    private View footerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_nine_version);
        initUI();
        // Must run after initUI, because the footer wrapper is built with context, which initUI
        // assigns.
        initPullToRefresn();
        getEventVideoList();
    }

    private void initUI() {
        context = this;
        imageLoader = ImageLoader.getInstance();
        setCenterTitle(0, getString(R.string.the_video));
        setFirstTitle(0, getString(R.string.back));
        shareButton = getFirstButton(R.color.green, getResources().getString(R.string.str_activity_event_share_preview_share), 0);
        shareButton.setOnClickListener(this);
        shareButton.setVisibility(View.GONE);
        btnShare = (Button) findViewById(R.id.btnInfoOne);
        btnShare.setOnClickListener(this);
        tvModelBack = (TextView) findViewById(R.id.tvModelBack);
        tvModelBack.setOnClickListener(this);
        llVideo = (ViewGroup) findViewById(R.id.llVideo);
        rlNotingToShow = (RelativeLayout) findViewById(R.id.rlNotingToShow);
        tvNothingNotice = (TextView) findViewById(R.id.tvNothingNotice);

        listVideo = new ArrayList<EntityEventDetailVideo>();
    }

    private void initPullToRefresn() {
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview_share_pre);
        reallListView = mPullToRefreshListView.getRefreshableView();
        // Pull gestures are turned off; the only paging trigger is the adapter reaching its last
        // row.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        reallListView = mPullToRefreshListView.getRefreshableView();
        reallListView.setDivider(null);
        reallListView.setDividerHeight(0);
        footerView = getLayoutInflater().inflate(R.layout.item_pull_down, reallListView, false);
        // The inflated footer sits inside a FrameLayout that is added once as the list footer, so
        // later code only toggles footerView's visibility and never adds or removes footers.
        FrameLayout _footerView = new FrameLayout(context);
        _footerView.addView(footerView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        reallListView.addFooterView(_footerView);
        mAdapter = new AdapterVideo();
        reallListView.setAdapter(mAdapter);
    }

    //获取活动视频
    private void getEventVideoList() {
        // Sends the current paging state, so callers must set mPage_index before calling, as the
        // adapter does when it advances the page.
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        params.put("cid", "0");
        params.put("page_index", mPage_index);
        params.put("page_size", page_size);
        YetuClient etc = new YetuClient();
        etc.getEventVideoListDiscover(getVideoListener, params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvModelBack:
                finish();
                break;
        }
    }


    BasicHttpListener getVideoListener = new BasicHttpListener() {

        @Override
        public void onSuccess(JSONObject response) {
            // Hides the loading footer first; it is shown again only if the adapter triggers
            // another page.
            footerView.setVisibility(View.GONE);
            mPullToRefreshListView.onRefreshComplete();
            JSONArray pictures;
            JSONObject data = new JSONObject();
            pictures = new JSONArray();

            // A first-page response replaces existing rows instead of appending to them.
            if (mPage_index == 1) {
                listVideo.clear();
            }
            // If data or list is missing, the exception is logged and pictures stays an empty
            // array, so Gson yields an empty list and the response is handled as an empty page.
            try {
                data = response.getJSONObject("data");
                pictures = data.getJSONArray("list");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            List<EntityEventDetailVideo> entities = new Gson().fromJson(pictures.toString(), new TypeToken<List<EntityEventDetailVideo>>() {
            }.getType());

            // Only an empty first load (nothing returned and nothing already listed) shows the
            // no-content notice; an empty later page leaves existing rows visible.
            if (entities.size() == 0 && listVideo.size() == 0) {
                rlNotingToShow.setVisibility(View.VISIBLE);
                tvNothingNotice.setText(getString(R.string.no_event_photo));
            }

            // With 10 requested per page, a full page of 10 means more may follow, while 7 ends
            // paging; the check just below also clears the flag for any count other than exactly
            // 10.
            hasNextVideo = (entities.size() < 10) ? false : true;
            listVideo.addAll(entities);
            int size = entities.size();
            if (size != 10) {
                hasNextVideo = false;
                footerView.setVisibility(View.GONE);
            }
            if (size < 10) {
                if (size == 0)
                    footerView.setVisibility(View.GONE);
                else {
                    int pageIndex = mPage_index;
                }
            }
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onHttpSuccess(String result) {
        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {
            footerView.setVisibility(View.GONE);
            // Rolls back the page number the adapter advanced and reopens the gate, so drawing the
            // last row again retries the same page; a failure on page 1 leaves the index at 1.
            if (mPage_index > 1) {
                mPage_index--;
                hasNextVideo = true;
            }
            rlNotingToShow.setVisibility(View.VISIBLE);
            tvNothingNotice.setText(getString(R.string.net_error_photo));
            YetuUtils.showCustomTip(errorMsg);
        }
    };

    class VideoViewHolder {
        public ImageView iv_image;
        public RelativeLayout videoLoading;
        public RelativeLayout itemVideo;
        public TextView tv_titile;
        public TextView tv_watch_num;
        public TextView footer;
    }


    class AdapterVideo extends BaseAdapter {
        /**
         * One holder field reused across getView calls; each call reassigns it from a new holder
         * or from the row's tag, so it refers to the row currently being bound.
         */
        VideoViewHolder holder;

        @Override
        public int getCount() {
            return listVideo.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                holder = new VideoViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_event_detail_video, null);
                holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
                holder.tv_titile = (TextView) convertView.findViewById(R.id.tv_titile);
                holder.tv_watch_num = (TextView) convertView.findViewById(R.id.tv_watch_num);
                holder.footer = (TextView) convertView.findViewById(R.id.footer);
                holder.footer.setVisibility(View.GONE);
                holder.videoLoading = (RelativeLayout) convertView.findViewById(R.id.videoLoading);
                holder.itemVideo = (RelativeLayout) convertView.findViewById(R.id.itemVideo);
                convertView.setTag(holder);
            } else {
                holder = (VideoViewHolder) convertView.getTag();
            }

            EntityEventDetailVideo event = listVideo.get(position);
            imageLoader.displayImage(event.getSrc(), holder.iv_image, YetuApplication.optionsVideo, new ImageLoaderCenterListener());
            holder.tv_titile.setText(event.getTitle());
            String watchNum = event.getWatch_num() + "";
            // The listener captures the final position and reads listVideo at tap time, so it
            // sends whatever entry sits at that index when tapped.
            holder.itemVideo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intentEventDetailVideo = new Intent(context, ActivityEventDetailVideo.class);
                    intentEventDetailVideo.putExtra("url", listVideo.get(position).getUrl());
                    intentEventDetailVideo.putExtra("content", listVideo.get(position).getContent());
                    intentEventDetailVideo.putExtra("title", listVideo.get(position).getTitle());
                    startActivity(intentEventDetailVideo);
                }
            });

            // Counts from 10000 to 999999999 become whole ten-thousands, a dot, then the unit_wan_
            // string formatted with the thousands digit, bumped by one when the hundreds digit is
            // 5 or more. For 12600: 12600/10000 = 1, hundreds digit 600/100 = 6, thousands digit
            // 2600/1000 = 2 becomes 3, giving "1." plus unit_wan_ formatted with 3; 12300 gives 1
            // and 2. Smaller counts keep the plain number built above.
            if ((listVideo.get(position).getWatch_num() >= 10000) && (listVideo.get(position).getWatch_num() <= 999999999)) {
                if ((((listVideo.get(position).getWatch_num() % 1000) / 100)) >= 5) {
                    watchNum = listVideo.get(position).getWatch_num() / 10000 + "." + getString(R.string.unit_wan_, (listVideo.get(position).getWatch_num() % 10000) / 1000 + 1);
                } else {
                    watchNum = listVideo.get(position).getWatch_num() / 10000 + "." + getString(R.string.unit_wan_, (listVideo.get(position).getWatch_num() % 10000) / 1000);
                }
            }

            holder.tv_watch_num.setText(watchNum);
            // The loading overlay is hidden as soon as the row is bound; the thumbnail loads
            // separately through ImageLoader.
            holder.videoLoading.setVisibility(View.GONE);

            // load the next page once the last row is shown
            if (true == hasNextVideo) {
                // Fires on the last data row, since getCount covers listVideo only and excludes
                // the footer. Clearing hasNextVideo before the request keeps the gate shut until
                // the listener reopens it on a full page or on failure.
                if (position == listVideo.size() - 1) {
                    footerView.setVisibility(View.VISIBLE);
                    hasNextVideo = false;
                    mPage_index++;
                    getEventVideoList();
                }
            }
            return convertView;
        }

    }
}
