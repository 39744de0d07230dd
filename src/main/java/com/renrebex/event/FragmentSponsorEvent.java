/*
 * Shows a paged list of the events belonging to one sponsor, taken from the "SponsorEntity"
 * argument, and opens a detail screen or a web page when a row is tapped. onCreateView builds the
 * views, and initPullToRefresn then installs AdapterEvent and fires the first getEvents request.
 * Each later page is requested by the adapter's load-more callback. getListListener parses every
 * response, replaces or appends rows and advances mPage_index, the state shared by the request and
 * response sides. The fragment also listens on EventBus for collect changes and inserts or removes
 * a row at the position each event carries.
 */
package com.renrebex.event;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.renrebex.entity.SponsorEntity;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.DataUtils;
import com.renrebex.utils.UIHelper;
import com.renrebex.utils.YetuUtils;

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

public class FragmentSponsorEvent extends Fragment {
    private RecyclerView lv_events;
    private ImageLoader imageLoader;
    private TextView tvNothingNotice;
    private RelativeLayout rlNothing;
    /**
     * Next page number to request. It starts at 1, is reset to 1 on reload and is advanced only
     * after a successful response, so the "page 1" checks elsewhere mean "first load".
     */
    private int mPage_index = 1;
    /**
     * Sent as page_size and given to the adapter's load-more setup; the response handler
     * separately compares each page's length with the literal 10.
     */
    private int mPage_size = 10;
    /**
     * Row count of the most recently received page, used to decide whether load-more stays on.
     */
    private int last_size = 0;
    private Context context;

    Dialog mDialog;

    // adapter
    public AdapterEvent mAdapter;
    private ViewGroup rlNetErrorContent;
    private SponsorEntity sponsorEntity;
    /**
     * Scratch buffer for getLocationOnScreen shared by every row; each call overwrites both
     * entries, so the first x must be read before the second call.
     */
    private int [] location = new int[2];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // Requires an arguments bundle. A bundle without "SponsorEntity" leaves sponsorEntity
        // null, and getEvents then sends no request.
        sponsorEntity = (SponsorEntity)getArguments().getSerializable("SponsorEntity");
        final View root = inflater.inflate(R.layout.fragment_collect_events_new, container, false);
        // The guard avoids a second registration when the view is recreated while this fragment
        // instance lives on; the only unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initView runs first so the empty and error panels exist before initPullToRefresn starts
        // the first request, whose callbacks show them.
        initView(root);
        initData();
        initPullToRefresn(root);
        return root;
    }

    private void initView(View root) {
        rlNetErrorContent = (ViewGroup) root.findViewById(R.id.rlNetErrorContent);
        rlNetErrorContent.findViewById(R.id.tvReloading).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from scratch: hiding the panel and resetting to page 1 makes the next
                // success replace the list instead of appending to it.
                rlNetErrorContent.setVisibility(View.GONE);
                mPage_index = 1;
                getEvents();
            }
        });
        mDialog = new Dialog(getActivity(), R.style.loading_dialog);
        mDialog.setCancelable(true);
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {

            }
        });
         /*用户没有任何收藏活动时/无可供查看历史活动*/
        rlNothing = (RelativeLayout) root.findViewById(R.id.rlNothingContent);
        tvNothingNotice = (TextView) root.findViewById(R.id.tvNothingNotice);
        // The empty-state panel comes from a shared layout, so its text is set here to the
        // sponsor-specific message.
        tvNothingNotice.setText(getString(R.string.not_sponsor_events));
    }

    private void initData() {
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initPullToRefresn(View root) {
        lv_events = (RecyclerView) root.findViewById(R.id.lv_events);
        // The assignment replaces this fragment's adapter with a new one for the new view.
        mAdapter = new FragmentSponsorEvent.AdapterEvent(0, null);
        // Inflated with the hosting activity's inflater (context is getActivity()) and used as the
        // footer shown while a page loads.
        View view = ((Activity)context).getLayoutInflater().inflate(R.layout.item_pull_down,null,false);
        mAdapter.setLoadingView(view);
        // With load-more open, the adapter calls onLoadMoreRequested when the user scrolls to the
        // end of the list.
        mAdapter.openLoadMore(mPage_size, true);
        lv_events.setLayoutManager(new LinearLayoutManager(getActivity()));
        lv_events.setAdapter(mAdapter);

        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the adapter's current data list, which collectChange also
                // edits by position.
                EventListEntity.EventContent eventContent = mAdapter.getData().get(position);
                // && binds tighter than ||, so this reads "type 1, 2 or 3, and level not 10".
                // Example: type "2" with level "4" opens the detail screen; type "1" with level
                // "10" goes to the online branch; type "5" with level "4" matches neither branch,
                // and the tap does nothing.
                if ("1".equals(eventContent.getEvent_type()) && !"10".equals(eventContent.getEvent_level()) ||
                        "2".equals(eventContent.getEvent_type()) && !"10".equals(eventContent.getEvent_level()) ||
                        "3".equals(eventContent.getEvent_type()) && !"10".equals(eventContent.getEvent_level())) {//线下
                    Intent intent = new Intent(getActivity(), ActivityEventDetailMain.class);
                    intent.putExtra("event_id", eventContent.getEvent_id());
                    intent.putExtra("eventContent",eventContent);
                    intent.putExtra("zgsrc", "我的收藏");
                    intent.putExtra("src", "我的收藏");
                    intent.putExtra("items", position);
                    intent.putExtra("fromWhere", "collet");
                    intent.putExtra("alert",eventContent.getAlert());
                    intent.putExtra("alertflag",eventContent.getAlert_flag());
                    startActivity(intent);

                    // 友盟数据统计
                    HashMap<String, String> map = new HashMap<String, String>();
                    // Analytics payload: type "1" is tagged bicycle and any other type, including
                    // "2", is tagged triathlon; status "2" is counted as a past event, and every
                    // other status as not past.
                    map.put("src", "我的收藏");
                    if (eventContent.getEvent_type().equals("1")) {
                        map.put("type", "自行车");
                    } else {
                        map.put("type", "铁三");
                    }
                    //历史接口
                    if ("2".equals(eventContent.getStatus())) {
                        map.put("time", "历史");
                    } else {
                        map.put("time", "非历史");
                    }
                    MobclickAgent.onEvent(context, "event_eventDetail", map);
                } else if ("10".equals(eventContent.getEvent_level())) {//线上
                    // Online events open in a web screen, with the same online_url passed under
                    // both "url" and "eventDetailUrl".
                    Intent mIntent = new Intent(getActivity(), ActivityOnlineEventWeb.class);
                    mIntent.putExtra("url", eventContent.getOnline_url());
                    mIntent.putExtra("eventDetailUrl", eventContent.getOnline_url());
                    mIntent.putExtra("eventTitle", eventContent.getName());
                    mIntent.putExtra("imageUrl", eventContent.getImage_url());
                    startActivity(mIntent);
                }
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Uses mPage_index as left by the last success, so a page whose request failed is
                // asked for again on the next load-more.
                getEvents();
            }
        });

        // First request; mPage_index is still 1 here, so its response takes the first-page path.
        getEvents();
    }

    /**
     * One listener serves every request, and it reads mPage_index to tell a first page from a
     * following page.
     */
    BasicHttpListener getListListener = new BasicHttpListener() {
        @Override
        public void onHttpSuccess(String text) {

        }

        private JSONArray list;

        @Override
        public void onSuccess(JSONObject t) {
            try {
                list = t.getJSONArray("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The "data" array is turned back into text so that Gson can map each element onto an
            // EventContent.
            ArrayList<EventListEntity.EventContent> data = new Gson().fromJson(list.toString(), new TypeToken<List<EventListEntity.EventContent>>() {
            }.getType());
            // An empty first page swaps the list for the empty-state panel and stops here. An
            // empty later page falls through, appends nothing and turns load-more off below.
            if (data == null || data.size() == 0) {
                if (mPage_index == 1) {
                    lv_events.setVisibility(View.GONE);
                    rlNothing.setVisibility(View.VISIBLE);
                    return;
                }
            }
            // Page 1 replaces the adapter's data, which also clears rows loaded before a reload;
            // later pages append.
            if (mPage_index == 1) {
                mAdapter.setNewData(data);
            } else {
                mAdapter.addData(data);
            }
            // Advanced after every success that does not return early, including an empty later
            // page.
            mPage_index++;
            last_size = data.size();

            // Exactly 10 rows, a full page, keeps load-more on. A shorter page, for example 7
            // rows, means there is nothing further, so load-more is turned off.
            if (last_size == 10) {
                mAdapter.notifyDataChangedAfterLoadMore(true);
            } else {
                mAdapter.notifyDataChangedAfterLoadMore(false);
            }

        }

        @Override
        public void onFailure(int code, String text) {
            // A first-load failure shows the retry panel, whose button resets to page 1; a failure
            // on a later page only shows a tip and keeps the rows already loaded.
            if (mPage_index == 1) {
                rlNetErrorContent.setVisibility(View.VISIBLE);
            } else {
                YetuUtils.showCustomTip(R.string.load_faild_and_checkup_net);
            }
        }
    };

    private void getEvents() {
        // Without an organizer id no request is made, so neither callback runs and the list stays
        // blank, with no empty-state or error panel.
        if (sponsorEntity == null || sponsorEntity.getOrganizers_id() == null) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("organizers_id", sponsorEntity.getOrganizers_id());//赞助方编号
        // Page values are sent as decimal strings, for example page_index "3" and page_size "10".
        params.put("page_index", mPage_index + "");
        params.put("page_size", mPage_size + "");
        new YetuClient().getSponsorEvent(getListListener, params);
    }

    /**
     * 收藏活动改变
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void collectChange(CollectEventBus event) {
        // State 0 removes the row at the event's position. Any other state inserts the carried
        // EventContent at that position, which must be valid for this list.
        if (event.getCollectState() == 0) {//取消收藏
            mAdapter.remove(event.getItemPosition());
        } else {//收藏
            mAdapter.add(event.getItemPosition(), event.getEventContent());
        }
    }

    /**
     * Binds one EventContent per row. Rows are recycled, so a view property that a branch below
     * does not set keeps the value from the row's previous binding.
     */
    public class AdapterEvent extends BaseQuickAdapter<EventListEntity.EventContent> {

        /**
         * layoutResId is ignored and the layout is always item_event_main_collect; data may be
         * null for an empty start.
         */
        public AdapterEvent(int layoutResId, List<EventListEntity.EventContent> data) {
            super(R.layout.item_event_main_collect, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, EventListEntity.EventContent eventContent) {
            if (eventContent != null) {
                TextView eventHost = (TextView) holder.getView(R.id.eventHost);
                RelativeLayout eventDate = (RelativeLayout) holder.getView(R.id.eventDate);
                TextView dateTime = (TextView) holder.getView(R.id.dateTime);
                TextView eventName = (TextView) holder.getView(R.id.eventName);
                TextView eventSE = (TextView) holder.getView(R.id.eventSE);
                TextView startTime = (TextView) holder.getView(R.id.startTime);
                TextView viewNum = (TextView) holder.getView(R.id.viewNum);
                LinearLayout llComment = (LinearLayout) holder.getView(R.id.llComment);
                holder.getView(R.id.imageView1);
                TextView commentNum = (TextView) holder.getView(R.id.commentNum);
                TextView eventLocal = (TextView) holder.getView(R.id.eventLocal);
                ImageView imgDot = (ImageView) holder.getView(R.id.imgDot);
                ImageView imgEventPoster = (ImageView) holder.getView(R.id.imgEventPoster);
                TextView tvState = (TextView) holder.getView(R.id.tvState);

                TextView tvStateCancel = (TextView) holder.getView(R.id.tvStateCancel);
                TextView tvOnline = (TextView) holder.getView(R.id.tvOnline);
                //view是竖线状态之前的所有内容区域
                LinearLayout view = (LinearLayout) holder.getView(R.id.linearLayout2);

                LinearLayout llTags = (LinearLayout) holder.getView(R.id.llTags);

                // The date block is hidden for every row in this list.
                eventDate.setVisibility(View.GONE);
                eventName.setText(eventContent.getName());

                // Although named as a type, this is event_level; it selects the host label here
                // and the badge backgrounds further down.
                String eventType1 = eventContent.getEvent_level();

                // Type "3" uses its own short table of levels, and every other type uses the
                // longer table. A level in neither table leaves the label text from the row's
                // previous binding.
                if ("3".equals(eventContent.getEvent_type())) {//铁三
                    if ("0".equals(eventType1)) {
                        eventHost.setText("");
                    } else if ("1".equals(eventType1)) {
                        eventHost.setText(getString(R.string.just_run));
                    } else if ("2".equals(eventType1)) {
                        eventHost.setText(getString(R.string.marathon));
                    } else if ("3".equals(eventType1)) {
                        eventHost.setText(getString(R.string.cross_country));
                    } else if ("4".equals(eventType1)) {
                        eventHost.setText(getString(R.string.on_foot));
                    } else if ("10".equals(eventType1)) {  //线上活动
                        eventHost.setText(getString(R.string.item_online));
                    }
                } else {//自行车
                    if ("0".equals(eventType1)) {
                        eventHost.setText("");
                    } else if ("1".equals(eventType1)) {
                        eventHost.setText(getString(R.string.A_Level));
                    } else if ("2".equals(eventType1)) {
                        eventHost.setText(getString(R.string.B_Level));
                    } else if ("3".equals(eventType1)) {
                        eventHost.setText(getString(R.string.C_Level));
                    } else if ("4".equals(eventType1)) {
                        eventHost.setText(getString(R.string.D_Level));
                    } else if ("5".equals(eventType1)) {
                        eventHost.setText(getString(R.string.str_board_sj));
                    } else if ("6".equals(eventType1)) {
                        eventHost.setText(getString(R.string.str_board_xl));
                    } else if ("7".equals(eventType1)) {
                        eventHost.setText(getString(R.string.chuyou2));
                    } else if ("8".equals(eventType1)) {
                        eventHost.setText(getString(R.string.qipao));
                    } else if ("9".equals(eventType1)) {
                        eventHost.setText(getString(R.string.event_activity));
                    } else if ("10".equals(eventType1)) {  //线上活动
                        eventHost.setText(getString(R.string.item_online));
                    } else if ("11".equals(eventType1)) {
                        eventHost.setText(getString(R.string.challenge));
                    } else if ("19".equals(eventType1)) {
                        eventHost.setText(getString(R.string.balance_car));
                    } else if ("22".equals(eventType1)) {
                        eventHost.setText(getString(R.string.event_activity));
                    } else if ("23".equals(eventType1)) {
                        eventHost.setText(getString(R.string.type_other));
                    } else if ("24".equals(eventType1)) {
                        eventHost.setText(getString(R.string.type_round));
                    }
                }
                // Level "0" hides the label altogether; its text was also set to empty above.
                if (eventType1.equals("0")) {
                    eventHost.setVisibility(View.GONE);
                } else {
                    eventHost.setVisibility(View.VISIBLE);
                }
                // A pending flag of 1 replaces the computed begin-to-end range with a fixed "to be
                // decided" suffix.
                if (eventContent.getPending_flag() == 1) {//时间待定
                    eventSE.setText(getResources().getString(R.string.label_for_event_time) + "时间待定");
                } else {
                    eventSE.setText(getResources().getString(R.string.label_for_event_time) + DataUtils.getEventTime(eventContent.getEvent_begin_time(), eventContent.getEvent_end_time()));
                }
                viewNum.setText(eventContent.getWatch_num());
                // The start time is shown as hours and minutes by getMS, which expects a timestamp
                // in seconds.
                startTime.setText(getMS(eventContent.getEvent_begin_time()));

                // Puts a space between characters, so a three-character name "ABC" shows as "A B
                // C". An empty or null province leaves eventLocal with its previous text.
                if (!"".equals(eventContent.getProvince()) && eventContent.getProvince() != null) {
                    StringBuffer mStringBuffer1 = new StringBuffer(eventContent
                            .getProvince().substring(0, 1));
                    for (int i = 1; i < eventContent.getProvince().toString().length(); i++) {
                        mStringBuffer1.append(" ");
                        mStringBuffer1.append(eventContent.getProvince().substring(i, i + 1));
                    }
                    eventLocal.setText(mStringBuffer1);
                }
                // Only a completed load changes the view, setting crop-to-fill and the bitmap;
                // start and failure do nothing, so anything shown in those cases comes from the
                // display options.
                imageLoader.displayImage(eventContent.getImage_url(), imgEventPoster, YetuApplication.optionsEvent, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
                        try {
                            ((ImageView) view).setImageBitmap(loadedImage);
                        } catch (Exception e) {

                        }
                    }
                });
                // Status "3" hides the badge, but each phase branch below makes it visible again,
                // so it stays hidden only when the phase is outside "0" to "4".
                if ("3".equals(eventContent.getStatus())) {
                    tvState.setVisibility(View.GONE);
                } else {
                    tvState.setVisibility(View.VISIBLE);
                }


                // The phase picks the text and colour: not started, registration ended and
                // finished are gray; registering and in progress are green. Level "0" rows use the
                // fully rounded or online shapes, and all other rows use the half-radius shapes.
                // An unmatched phase keeps the previous text.
                if (eventContent.getEvent_phase().equals("0")) {//活动未开始
                    tvState.setVisibility(View.VISIBLE);
                    tvState.setText(getResources().getString(R.string.event_no_start));
                    tvState.setTextColor(getResources().getColor(R.color.gray_999999));
                    tvState.setBackgroundResource("0".equals(eventType1) ?
                            R.drawable.shape_icon_state_new_all_radius : R.drawable.shape_icon_state_new);
                } else if (eventContent.getEvent_phase().equals("1")) {//报名中
                    tvState.setVisibility(View.VISIBLE);
                    tvState.setText(getResources().getString(R.string.event_register_ing));
                    tvState.setTextColor(getResources().getColor(R.color.greenolder));
                    tvState.setBackgroundResource("0".equals(eventType1) ?
                            R.drawable.shape_icon_online : R.drawable.shape_icon_state_half_radius);
                } else if (eventContent.getEvent_phase().equals("2")) {//报名结束
                    tvState.setVisibility(View.VISIBLE);
                    tvState.setText(getResources().getString(R.string.event_register_end));
                    tvState.setTextColor(getResources().getColor(R.color.gray_999999));
                    tvState.setBackgroundResource("0".equals(eventType1) ?
                            R.drawable.shape_icon_state_new_all_radius : R.drawable.shape_icon_state_new);
                } else if (eventContent.getEvent_phase().equals("3")) {//活动中
                    tvState.setVisibility(View.VISIBLE);
                    tvState.setText(getResources().getString(R.string.event_doing));
                    tvState.setTextColor(getResources().getColor(R.color.greenolder));
                    tvState.setBackgroundResource("0".equals(eventType1) ?
                            R.drawable.shape_icon_online : R.drawable.shape_icon_state_half_radius);
                    ;
                } else if (eventContent.getEvent_phase().equals("4")) {//已结束
                    tvState.setVisibility(View.VISIBLE);
                    tvState.setText(getResources().getString(R.string.event_over));
                    tvState.setTextColor(getResources().getColor(R.color.gray_999999));
                    tvState.setBackgroundResource("0".equals(eventType1) ?
                            R.drawable.shape_icon_state_new_all_radius : R.drawable.shape_icon_state_new);
                }
                // Only "2" (cancelled) changes the badge, overriding the phase text with the
                // cancelled text and gray style; "0" and "1" keep what the phase set.
                if ("0".equals(eventContent.getAlert_flag())) {//正常
                } else if ("1".equals(eventContent.getAlert_flag())) {//延期
                } else if ("2".equals(eventContent.getAlert_flag())) {//取消
                    tvState.setText(getResources().getString(R.string.event_cancel));
                    tvState.setTextColor(getResources().getColor(R.color.gray_999999));
                    tvState.setBackgroundResource("0".equals(eventType1) ?
                            R.drawable.shape_icon_state_new_all_radius : R.drawable.shape_icon_state_new);
                }
                //线上活动
                if ("0".equals(eventContent.getOnline_flag())) {
                    tvOnline.setVisibility(View.GONE);
                } else if ("1".equals(eventContent.getOnline_flag())) {
                    tvOnline.setVisibility(View.VISIBLE);
                }

                //线上活动，类型标签
                if (eventContent.getEvent_label() != null && eventContent.getEvent_label().size() > 0) {//标签数据


                    // Reads the right edge of the state badge and then the left edge of the
                    // content row, in that order, through the shared location buffer.
                    tvState.getLocationOnScreen(location);
                    int statusRight = location[0] + tvState.getWidth();//状态右边的位置
                    view.getLocationOnScreen(location);
                    int tagLineLeft = location[0];

                    llTags.removeAllViews();

                    // A zero x, as a view not yet placed on screen reports, sends the row to the
                    // fixed-count fallback instead of width-based fitting.
                    if (statusRight != 0 && tagLineLeft != 0) {


                        // Available width between the two edges; for example, a badge right edge
                        // of 300 and a row left edge of 40 give 260.
                        int tagLineTotalWidth = Math.abs(tagLineLeft - statusRight);
                        for (int i = 0; i < eventContent.getEvent_label().size(); i++) {

                            TextView tag = UIHelper.creatTag(getActivity(), YetuUtils.numToLabelName(getActivity(), eventContent.getEvent_label().get(i)));
                            llTags.addView(tag);
                        }
                        ;
                        //测量一下控件大小
                        llTags.measure(0, 0);
                        // Measuring with 0, which is UNSPECIFIED, gives the natural width of all
                        // the added tags and of the online badge.
                        tvOnline.measure(0, 0);
                        //在线活动占位的宽度
                        int onlineWidth = "0".equals(eventContent.getOnline_flag()) ? 0 : tvOnline.getMeasuredWidth();
                        //需要减去的左边间距
                        float gap = ("0".equals(eventContent.getOnline_flag())) ? UIHelper.dip2px(getActivity(), 10) : UIHelper.dip2px(getActivity(), 30);

                        // The online badge's width counts only when the online flag is not "0",
                        // and the gap is 10dp without the badge and 30dp with it. If 30dp converts
                        // to 60px, the 260 above becomes a maxWidth of 200.
                        int maxWidth = tagLineTotalWidth - ((int) gap);

                        // Natural width of every tag together, compared against maxWidth.
                        int totalWidth = llTags.getMeasuredWidth();//实际的总宽度

                        // Hands the natural width, the available width, the tag container and the
                        // online badge width to UIHelper.filterTag.
                        UIHelper.filterTag(totalWidth, maxWidth, llTags, onlineWidth);
                    } else {//布局未显示出来时
                        // Fallback counts: a non-online event with more than two labels shows the
                        // first two, one with one or two labels shows only the first, and an
                        // online event shows only the first.
                        if ("0".equals(eventContent.getOnline_flag())) {//非线上活动,最多取两个
                            if (eventContent.getEvent_label().size() > 2) {//大于2个时候只取两个
                                //显示前两个
                                llTags.addView(UIHelper.creatTag(getActivity(), YetuUtils.numToLabelName(getActivity(), eventContent.getEvent_label().get(0))));
                                llTags.addView(UIHelper.creatTag(getActivity(), YetuUtils.numToLabelName(getActivity(), eventContent.getEvent_label().get(1))));
                            } else {
                                llTags.addView(UIHelper.creatTag(getActivity(), YetuUtils.numToLabelName(getActivity(), eventContent.getEvent_label().get(0))));
                            }

                        } else {//线上活动,只取一个
                            llTags.addView(UIHelper.creatTag(getActivity(), YetuUtils.numToLabelName(getActivity(), eventContent.getEvent_label().get(0))));
                        }

                    }
                    ;
                } else {//标签数据为空
                    llTags.removeAllViews();
                }
            }
        }
    }

    private String getMS(String time) {
        // Appending "000" multiplies the seconds by 1000, so "1500000000" becomes 1500000000000
        // ms. Text that is not all digits throws NumberFormatException, and the result is
        // formatted in the device's default time zone.
        Long total = Long.parseLong(time + "000");// *1000 是转换成毫秒
        Date date = new Date(total);
        // "HH" is the 24-hour clock, so 09:30 and 21:30 render differently.
        return new SimpleDateFormat("HH:mm").format(date);
    }

    public void setType(int type) {
    }
}
