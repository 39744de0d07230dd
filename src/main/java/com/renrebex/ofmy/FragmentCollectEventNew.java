/*
 * Shows the signed-in user's collected events as a paged list, fetched ten at a time from the
 * server and bound row by row through the inner adapter. getEvents sends the current page number,
 * and getListListener reads that same mPage_index to choose between replacing and appending rows,
 * showing the empty or network-error panel, and moving on to the next page. Tapping a row opens
 * either the native detail screen or a web page. A long press confirms and removes the collection.
 * Sticky EventBus messages from other screens insert or remove rows at given positions through the
 * static mAdapter.
 */
package com.renrebex.ofmy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.CollectEventBus;
import com.renrebex.entity.EventListEntity;
import com.renrebex.entity.EventListEntity.EventContent;
import com.renrebex.event.ActivityEventDetailMain;
import com.renrebex.event.ActivityOnlineEventWeb;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.DataUtils;
import com.renrebex.utils.UIHelper;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.YetuDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment whose view is built in onCreateView and whose list state lives in the fields below,
 * shared between the request code, the response listener and the adapter.
 */
public class FragmentCollectEventNew extends Fragment {

    /**
     * Static, and reassigned each time the view is built in initPullToRefresn; the click
     * listeners, getListListener and collectChange all go through this one instance.
     */
    public static AdapterEvent mAdapter;
    private RecyclerView lv_events;
    private Context context;
    /**
     * Next page to request, 1-based; it rises by one after each page that is shown and goes back
     * to 1 only through the reload button. Example: after a first page of 10 rows it becomes 2, so
     * the next load-more asks for page_index "2".
     */
    private int mPage_index = 1;
    /**
     * Sent as page_size and given to openLoadMore; a reply of exactly this many rows is taken to
     * mean more pages may follow.
     */
    private int mPage_size = 10;
    /**
     * Row count of the last page shown, read only by the full-page check straight after it is set.
     */
    private int last_size = 0;
    private ImageLoader imageLoader;
    private ViewGroup rlNetErrorContent;
    private RelativeLayout rlNothing;
    private TextView tvNothingNotice;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        View v = inflater.inflate(R.layout.fragment_collect_events_new, container, false);
        // Registered here and unregistered only in onDestroy, so re-creating the view without
        // destroying the fragment keeps the existing registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The order matters: initView and initData set the views and imageLoader that the adapter
        // and listener use, and initPullToRefresn ends by sending the first request.
        initView(v);
        initData();
        initPullToRefresn(v);
        return v;
    }

    /**
     * Scratch buffer for getLocationOnScreen in convert; each call overwrites it, so x is read
     * into a local right after each call.
     */
    private int[] location = new int[2];

    private void initView(View v) {
        rlNetErrorContent = (ViewGroup) v.findViewById(R.id.rlNetErrorContent);
        // Reload from the error panel hides it and resets to page 1, so the reply replaces the
        // rows instead of being appended.
        rlNetErrorContent.findViewById(R.id.tvReloading).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                rlNetErrorContent.setVisibility(View.GONE);
                mPage_index = 1;
                getEvents();
            }
        });

        mDialog = new Dialog(getActivity(), R.style.loading_dialog);
        mDialog.setCancelable(true);
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        // Empty-state panel shown by getListListener when the first page comes back with no rows,
        // with its notice set to the no-collected-events text.
        rlNothing = (RelativeLayout) v.findViewById(R.id.rlNothingContent);
        tvNothingNotice = (TextView) v.findViewById(R.id.tvNothingNotice);
        tvNothingNotice.setText(getString(R.string.not_collect_events));
    }

    private void initData() {
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreateView, which is guarded by isRegistered so that it
        // happens only once per fragment.
        EventBus.getDefault().unregister(this);
    }

    private void initPullToRefresn(View v) {
        lv_events = (RecyclerView) v.findViewById(R.id.lv_events);
        // The layoutResId argument is ignored by AdapterEvent, which always passes its own row
        // layout, and the null data starts the list empty until the first reply.
        mAdapter = new AdapterEvent(0, null);

        // The footer shown while the next page loads; context is cast to Activity to use its
        // inflater, which needs onCreateView to have set context first.
        View loadingView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_pull_down, null, false);
        mAdapter.setLoadingView(loadingView);
        // Enables load-more with the same page size used in the request parameters.
        mAdapter.openLoadMore(mPage_size, true);
        lv_events.setLayoutManager(new LinearLayoutManager(getActivity()));
        lv_events.setAdapter(mAdapter);

        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position indexes the adapter's own data list, so it stays in step with rows
                // removed or added by the long press and collectChange.
                final EventListEntity.EventContent content = mAdapter.getData().get(position);
                // Picks the screen: types "1", "2" or "3" with a level other than "10" go to the
                // native detail; level "10" with a non-empty online_url opens the web page.
                // Everything else, such as type "4" or level "10" with an empty url, falls to the
                // last branch, which is again the native detail.
                if ("1".equals(content.getEvent_type()) && !"10".equals(content.getEvent_level())
                        || "2".equals(content.getEvent_type()) && !"10".equals(content.getEvent_level())
                        || "3".equals(content.getEvent_type()) && !"10".equals(content.getEvent_level())) {
                    // The extras carry the id, the whole entity, the list position and the alert
                    // fields, with "我的收藏" as the source for the detail screen.
                    Intent intent = new Intent(getActivity(), ActivityEventDetailMain.class);
                    intent.putExtra("event_id", content.getEvent_id());
                    intent.putExtra("eventContent", content);
                    intent.putExtra("zgsrc", "我的收藏");
                    intent.putExtra("src", "我的收藏");
                    intent.putExtra("items", position);
                    intent.putExtra("fromWhere", "collet");
                    intent.putExtra("alert", content.getAlert());
                    intent.putExtra("alertflag", content.getAlert_flag());
                    startActivity(intent);

                    // Analytics attributes for the detail visit: type "1" is reported as "自行车" and
                    // any other type as "铁三", and status "2" is reported as history.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("src", "我的收藏");
                    if (content.getEvent_type().equals("1")) {
                        map.put("type", "自行车");
                    } else {
                        map.put("type", "铁三");
                    }
                    if ("2".equals(content.getStatus())) {
                        map.put("time", "历史");
                    } else {
                        map.put("time", "非历史");
                    }
                    MobclickAgent.onEvent(context, "event_eventDetail", map);
                } else if ("10".equals(content.getEvent_level()) && !TextUtils.isEmpty(content.getOnline_url())) {
                    // The online url is passed under both "url" and "eventDetailUrl", together
                    // with the title and image for the web screen.
                    Intent intent = new Intent(getActivity(), ActivityOnlineEventWeb.class);
                    intent.putExtra("url", content.getOnline_url());
                    intent.putExtra("eventDetailUrl", content.getOnline_url());
                    intent.putExtra("eventTitle", content.getName());
                    intent.putExtra("imageUrl", content.getImage_url());
                    startActivity(intent);
                } else {
                    // Same extras and analytics as the first branch, so non-web rows always open
                    // the native detail whatever their type.
                    Intent intent = new Intent(getActivity(), ActivityEventDetailMain.class);
                    intent.putExtra("event_id", content.getEvent_id());
                    intent.putExtra("eventContent", content);
                    intent.putExtra("zgsrc", "我的收藏");
                    intent.putExtra("src", "我的收藏");
                    intent.putExtra("items", position);
                    intent.putExtra("fromWhere", "collet");
                    intent.putExtra("alert", content.getAlert());
                    intent.putExtra("alertflag", content.getAlert_flag());
                    startActivity(intent);

                    HashMap<String, String> map = new HashMap<>();
                    map.put("src", "我的收藏");
                    if (content.getEvent_type().equals("1")) {
                        map.put("type", "自行车");
                    } else {
                        map.put("type", "铁三");
                    }
                    if ("2".equals(content.getStatus())) {
                        map.put("time", "历史");
                    } else {
                        map.put("time", "非历史");
                    }
                    MobclickAgent.onEvent(context, "event_eventDetail", map);
                }
            }
        });

        mAdapter.setOnRecyclerViewItemLongClickListener(new BaseQuickAdapter.OnRecyclerViewItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View view, final int position) {
                final EventListEntity.EventContent content = mAdapter.getData().get(position);
                // Asks for confirmation first; the second callback does nothing, so dismissing the
                // dialog leaves the row and the collection as they were.
                YetuDialog.showWarmDialog(getActivity(), "", getString(R.string.str_sure_delete_collection_event), new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The cancel request is sent and the row is removed from the list at once,
                        // without waiting for the server, since cancelListener ignores every
                        // outcome.
                        CancelCollect(content.getEvent_id());
                        mAdapter.remove(position);
                    }
                }, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    }
                });
                // Returning true consumes the long press, so the item click does not also fire.
                return true;
            }
        });
        // Each load-more request uses the current mPage_index, which the listener has already
        // advanced past the last page shown.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getEvents();
            }
        });

        // First request for page mPage_index, which is 1 on a fresh fragment.
        getEvents();
    }

    private void getEvents() {
        // Fixed "type" and "list_type" values select the collected-events list, and the page
        // numbers are sent as strings.
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "81");
        params.put("list_type", "1");
        params.put("page_index", "" + mPage_index);
        params.put("page_size", "" + mPage_size);

        // A new client per request, while getListListener is a single shared instance, so every
        // reply is handled against the fragment's current page state.
        YetuClient httpClient = new YetuClient();
        httpClient.getCollctionsEvent(getListListener, params);
    }

    BasicHttpListener getListListener = new BasicHttpListener() {
        // Hold the most recent parsed "data" object and its "list" array; both are overwritten on
        // each reply.
        private JSONObject jsonData;
        private JSONArray list;

        @Override
        public void onSuccess(JSONObject jo) {
            try {
                // Expects a reply shaped like {"data":{"list":[...]}}, with each element converted
                // to EventContent by Gson below.
                jsonData = jo.getJSONObject("data");
                list = jsonData.getJSONArray("list");
            } catch (JSONException e) {
                e.printStackTrace();
                list = null;
            }
            Gson gson = new Gson();
            // A reply without "data" or "list" leaves list null, so toString throws and the
            // listener's failure path runs instead of reusing the previous response.
            ArrayList<EventContent> tmpList = gson.fromJson(list.toString(), new TypeToken<List<EventContent>>() {
            }.getType());
            // An empty first page hides the list and shows the empty panel, and returns without
            // advancing the page. An empty later page falls through: nothing is appended, the page
            // still rises, and a size of 0 turns load-more off.
            if ((tmpList == null || tmpList.size() == 0) && mPage_index == 1) {
                lv_events.setVisibility(View.GONE);
                rlNothing.setVisibility(View.VISIBLE);
                return;
            }
            // Page 1 replaces the rows, which covers the reload button; later pages are appended
            // to the end.
            if (mPage_index == 1) {
                mAdapter.setNewData(tmpList);
            } else {
                mAdapter.addData(tmpList);
            }
            mPage_index++;
            last_size = tmpList.size();
            // A full page keeps load-more on, since another page may exist; a short one turns it
            // off. Example: 10 rows gives true, and 7 rows gives false, so no further request is
            // made.
            if (last_size == mPage_size) {
                mAdapter.notifyDataChangedAfterLoadMore(true);
            } else {
                mAdapter.notifyDataChangedAfterLoadMore(false);
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            // A failure on page 1 shows the error panel with its reload button, and a later page
            // only shows a tip. mPage_index is left as it was, so the next attempt asks for the
            // same page.
            if (mPage_index == 1) {
                rlNetErrorContent.setVisibility(View.VISIBLE);
            } else {
                YetuUtils.showCustomTip(R.string.load_faild_and_checkup_net);
            }
        }

        @Override
        public void onHttpSuccess(String content) {
        }
    };

    /**
     * Sticky and on the main thread, so the latest posted CollectEventBus also reaches this method
     * when it registers. A collect state of 0 removes the row at the given position, and any other
     * state inserts the given entity there; the position must be a valid index in the adapter's
     * current data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void collectChange(CollectEventBus collectEventBus) {
        if (collectEventBus.getCollectState() == 0) {
            mAdapter.remove(collectEventBus.getItemPosition());
        } else {
            int position = collectEventBus.getItemPosition();
            EventContent entity = collectEventBus.getEventContent();
            mAdapter.add(position, entity);
        }
    }

    /**
     * Turns a timestamp string in seconds into milliseconds by appending "000", then formats it as
     * hour:minute in the device's default time zone. Example: "1500000000" becomes 1500000000000
     * ms. A string that is not a number makes Long.parseLong throw NumberFormatException.
     */
    private String getMS(String time) {
        Long timestamp = Long.parseLong(time + "000");
        Date date = new Date(timestamp);
        // "HH" is the 24-hour clock, so 13:05 renders as "13:05".
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(date);
    }

    Dialog mDialog;

    /**
     * Sends action "0" for the event id; the outcome goes to cancelListener, whose handlers are
     * empty, so the list changes only through the local remove in the long-press callback.
     */
    protected void CancelCollect(String eventId) {
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        map.put("event_id", eventId);
        map.put("action", "0");
        YetuClient client = new YetuClient();
        client.collectEvent(cancelListener, map);
    }

    BasicHttpListener cancelListener = new BasicHttpListener() {

        @Override
        public void onHttpSuccess(String content) {

        }

        @Override
        public void onSuccess(JSONObject jo) {


        }

        @Override
        public void onFailure(int errorNo, String strMsg) {

        }
    };

    public void setType(int index) {

    }

    /**
     * Non-static inner class, so convert uses the fragment's getString, getResources, getActivity,
     * imageLoader and the shared location buffer.
     */
    public class AdapterEvent extends BaseQuickAdapter<EventContent> {

        public AdapterEvent(int layoutResId, List<EventContent> data) {
            // 收藏
            super(R.layout.item_event_main_collect, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, EventContent entity) {

            // A null entity returns early and leaves the recycled row's views as they were.
            if (entity == null) {
                return;
            }
            // 类型
            TextView tvType = (TextView) holder.getView(R.id.eventHost);
            RelativeLayout eventDate = (RelativeLayout) holder.getView(R.id.eventDate);
            // 月、日
            TextView month = (TextView) holder.getView(R.id.dateTime);
            // 赛事名
            TextView tvTitle = (TextView) holder.getView(R.id.eventName);
            // 持续时间
            TextView contiune = (TextView) holder.getView(R.id.eventSE);
            // 赛事开始时间
            TextView time = (TextView) holder.getView(R.id.startTime);
            // 浏览数量
            TextView viewNum = (TextView) holder.getView(R.id.viewNum);
            // 浏览数量布局
            LinearLayout watch = (LinearLayout) holder.getView(R.id.llComment);
            ImageView watchIcon = (ImageView) holder.getView(R.id.imageView1);
            // 评论数量
            TextView commentTxt = (TextView) holder.getView(R.id.commentNum);
            // 地区
            TextView tvRegion = (TextView) holder.getView(R.id.eventLocal);
            // 左侧时间点
            ImageView dot = (ImageView) holder.getView(R.id.imgDot);
            // 赛事图片
            ImageView img = (ImageView) holder.getView(R.id.imgEventPoster);

            // 赛事状态
            TextView tvState = (TextView) holder.getView(R.id.tvState);
            TextView tvState2 = (TextView) holder.getView(R.id.tvStateCancel);

            //在线赛事
            TextView tvOnline = holder.getView(R.id.tvOnline);
            LinearLayout linearLayout2 = holder.getView(R.id.linearLayout2);
            // 标签集
            LinearLayout llTags = holder.getView(R.id.llTags);

            //整个赛事左侧时间停放位置
            eventDate.setVisibility(View.GONE);

            // 赛事名称
            tvTitle.setText(entity.getName());

            // Type "3" maps levels to the running-style labels and every other type maps them to
            // grade and category labels. A level outside the listed values does not call setText,
            // so the label keeps the recycled row's text.
            String level = entity.getEvent_level();
            // 机构·等级
            if ("3".equals(entity.getEvent_type())) {
                if ("0".equals(level)) {
                    tvType.setText("");
                } else if ("1".equals(level)) {
                    tvType.setText(getString(R.string.just_run));
                } else if ("2".equals(level)) {
                    tvType.setText(getString(R.string.marathon));
                } else if ("3".equals(level)) {
                    tvType.setText(getString(R.string.cross_country));
                } else if ("4".equals(level)) {
                    tvType.setText(getString(R.string.on_foot));
                } else if ("10".equals(level)) {
                    tvType.setText(getString(R.string.item_online));
                }
            } else {
                if ("0".equals(level)) {
                    tvType.setText("");
                } else if ("1".equals(level)) {
                    tvType.setText(getString(R.string.A_Level));
                } else if ("2".equals(level)) {
                    tvType.setText(getString(R.string.B_Level));
                } else if ("3".equals(level)) {
                    tvType.setText(getString(R.string.C_Level));
                } else if ("4".equals(level)) {
                    tvType.setText(getString(R.string.D_Level));
                } else if ("5".equals(level)) {
                    tvType.setText(getString(R.string.str_board_sj));
                } else if ("6".equals(level)) {
                    tvType.setText(getString(R.string.str_board_xl));
                } else if ("7".equals(level)) {
                    tvType.setText(getString(R.string.chuyou2));
                } else if ("8".equals(level)) {
                    tvType.setText(getString(R.string.qipao));
                } else if ("9".equals(level)) {
                    tvType.setText(getString(R.string.event_activity));
                } else if ("10".equals(level)) {//网络赛事
                    tvType.setText(getString(R.string.item_online));
                } else if ("11".equals(level)) {//挑战赛
                    tvType.setText(getString(R.string.challenge));
                } else if ("19".equals(level)) {//平衡车
                    tvType.setText(getString(R.string.balance_car));
                } else if ("22".equals(level)) {//活动
                    tvType.setText(getString(R.string.event_activity));
                } else if ("23".equals(level)) {//其他类型
                    tvType.setText(getString(R.string.type_other));
                } else if ("24".equals(level)) {//转盘赛
                    tvType.setText(getString(R.string.type_round));
                }
            }
            // Level "0" hides the label entirely, so its empty text is never shown as a blank gap.
            if (level.equals("0")) {
                tvType.setVisibility(View.GONE);
            } else {
                tvType.setVisibility(View.VISIBLE);
            }
            // 持续时间
            if (entity.getPending_flag() == 1) {
                contiune.setText(getResources().getString(R.string.label_for_event_time) + "时间待定");
            } else {
                contiune.setText(getResources().getString(R.string.label_for_event_time) + DataUtils.getEventTime(entity.getEvent_begin_time(), entity.getEvent_end_time()));
            }

            //浏览数量
            viewNum.setText(entity.getWatch_num());
            // 赛事开始时间
            time.setText(getMS(entity.getEvent_begin_time()));
            // 所在地区，每个字之间加空格
            if (!TextUtils.isEmpty(entity.getProvince())) {
                // Puts a space between characters, so a three-character province "ABC" becomes "A
                // B C". An empty province skips this and leaves the previous text in place.
                StringBuffer sb = new StringBuffer(entity.getProvince().substring(0, 1));
                for (int i = 1; i < entity.getProvince().toString().length(); i++) {
                    sb.append(" ").append(entity.getProvince().substring(i, i + 1));
                }
                tvRegion.setText(sb);
            }
            // 图片
            imageLoader.displayImage(entity.getImage_url(), img, YetuApplication.optionsEvent, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    ImageView imageView = (ImageView) view;
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    try {
                        imageView.setImageBitmap(loadedImage);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }
            });

            //赛事状态
            if ("3".equals(entity.getStatus())) {
                tvState.setVisibility(View.GONE);
            } else {
                tvState.setVisibility(View.VISIBLE);
            }
            // Phase sets the badge text and color; level "0" selects a different background shape
            // for each phase because the level label is hidden on those rows.
            if (entity.getEvent_phase().equals("0")) {
                tvState.setVisibility(View.VISIBLE);
                tvState.setText(getResources().getString(R.string.event_no_start));
                tvState.setTextColor(getResources().getColor(R.color.gray_999999));
                tvState.setBackgroundResource("0".equals(level) ? R.drawable.shape_icon_state_new_all_radius : R.drawable.shape_icon_state_new);
            } else {
                if (entity.getEvent_phase().equals("1")) {
                    tvState.setVisibility(View.VISIBLE);
                    tvState.setText(getResources().getString(R.string.event_register_ing));
                    tvState.setTextColor(getResources().getColor(R.color.greenolder));
                    tvState.setBackgroundResource("0".equals(level) ? R.drawable.shape_icon_online :  R.drawable.shape_icon_state_half_radius);
                } else if (entity.getEvent_phase().equals("2")) {
                    tvState.setVisibility(View.VISIBLE);
                    tvState.setText(getResources().getString(R.string.event_register_end));
                    tvState.setTextColor(getResources().getColor(R.color.gray_999999));
                    tvState.setBackgroundResource("0".equals(level) ? R.drawable.shape_icon_state_new_all_radius : R.drawable.shape_icon_state_new);
                } else if (entity.getEvent_phase().equals("3")) {
                    tvState.setVisibility(View.VISIBLE);
                    tvState.setText(getResources().getString(R.string.event_doing));
                    tvState.setTextColor(getResources().getColor(R.color.greenolder));
                    tvState.setBackgroundResource("0".equals(level) ? R.drawable.shape_icon_online : R.drawable.shape_icon_state_half_radius);
                } else if (entity.getEvent_phase().equals("4")) {
                    tvState.setVisibility(View.VISIBLE);
                    tvState.setText(getResources().getString(R.string.event_over));
                    tvState.setTextColor(getResources().getColor(R.color.gray_999999));
                    tvState.setBackgroundResource("0".equals(level) ? R.drawable.shape_icon_state_new_all_radius : R.drawable.shape_icon_state_new);
                }
            }
            // alert_flag 0,1 未取消报名，2 取消报名
            if ("0".equals(entity.getAlert_flag())) {

            } else if ("1".equals(entity.getAlert_flag())) {

            } else if ("2".equals(entity.getAlert_flag())) {
                tvState.setText(getResources().getString(R.string.event_cancel));
                tvState.setTextColor(getResources().getColor(R.color.gray_999999));
                tvState.setBackgroundResource("0".equals(level) ? R.drawable.shape_icon_state_new_all_radius :R.drawable.shape_icon_state_new);

            }
            //在线状态
            if ("0".equals(entity.getOnline_flag())) {//没有在线标签
                tvOnline.setVisibility(View.GONE);
            } else if ("1".equals(entity.getOnline_flag())) {//有在线标签
                tvOnline.setVisibility(View.VISIBLE);
            }
            //设定赛事自定义标签数据
            if (entity.getEvent_label() != null && entity.getEvent_label().size() > 0) {
                //赛事状态控件的左、右
                tvState.getLocationOnScreen(location);
                // Right edge of the state badge is its x position plus its width; location is read
                // before the next call overwrites it.
                int stateDisplayRight = location[0] + tvState.getWidth();
                //在线控件的左、
                linearLayout2.getLocationOnScreen(location);
                int onlineDisplayLeft = location[0];
                //绑定控件与数据
                llTags.removeAllViews();
                // Both positions are non-zero only once the views are laid out on screen; a row
                // bound before layout reads 0 and uses the fixed-count fallback below.
                if (stateDisplayRight != 0 && onlineDisplayLeft != 0) {
                    // Distance between the badge's right edge and the online block's left edge;
                    // abs keeps it positive if the two are in the other order.
                    int displayWidth = Math.abs(onlineDisplayLeft - stateDisplayRight);
                    for (int i = 0; i < entity.getEvent_label().size(); i++) {
                        llTags.addView(UIHelper.creatTag(getActivity(), YetuUtils.numToLabelName(getActivity(), entity.getEvent_label().get(i))));
                    }
                    // measure(0, 0) uses unspecified specs, so the measured widths are the natural
                    // widths of all tags and of the online tag.
                    llTags.measure(0, 0);
                    tvOnline.measure(0, 0);
                    int onlineLabelTvWidth = "0".equals(entity.getOnline_flag()) ? 0 : tvOnline.getMeasuredWidth();
                    // The reserved margin is 10dp with no online flag and 30dp otherwise; the
                    // online tag's width counts only when the flag is not "0".
                    int widthDelta = UIHelper.dip2px(getActivity(), "0".equals(entity.getOnline_flag()) ? 10 : 30);
                    //存在线赛事标签的情况下（就算是不显示，但是还是要占个位置）
                    int totalW = llTags.getMeasuredWidth();
                    // Hands the tags' total width, the space left after the margin, the container
                    // and the online tag's width to UIHelper.filterTag, which fits the tags into
                    // that space.
                    UIHelper.filterTag(totalW, displayWidth - widthDelta, llTags, onlineLabelTvWidth);
                } else {//等于0，证明没有在线标签，所以宽度的获取还是不以在线赛事标签为参考标准来计算
                    // Without the online flag, more than two labels show the first two, while one
                    // or two labels show only the first; for example, a list of 2 labels goes to
                    // the else branch and shows one tag.
                    if ("0".equals(entity.getOnline_flag())) {//如果在线状态为false，则最多显示2个自定义标签
                        if (entity.getEvent_label().size() > 2) {
                            llTags.addView(UIHelper.creatTag(getActivity(), YetuUtils.numToLabelName(getActivity(), entity.getEvent_label().get(0))));
                            llTags.addView(UIHelper.creatTag(getActivity(), YetuUtils.numToLabelName(getActivity(), entity.getEvent_label().get(1))));
                        } else {
                            llTags.addView(UIHelper.creatTag(getActivity(), YetuUtils.numToLabelName(getActivity(), entity.getEvent_label().get(0))));
                        }
                    } else {//只要是在线赛事，就只显示1个自定义标签
                        // With the online flag, only the first label is shown, whatever the list's
                        // length.
                        llTags.addView(UIHelper.creatTag(getActivity(), YetuUtils.numToLabelName(getActivity(), entity.getEvent_label().get(0))));
                    }
                }
            } else {
                // Cleared so that a recycled row does not keep tags from an earlier entity when
                // this one has none.
                llTags.removeAllViews();
            }
        }
    }
}
