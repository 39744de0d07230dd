/*
 * Shows the groups of one event, loaded from the server, and sends a tap on a group either to a
 * group detail screen or to a stage list. onCreate binds the views, reads the event_id,
 * event_name, flag and type extras, then requests the list. The response listener parses the
 * "data" array into arrPartList, which PartListAdapter renders; otherwise it shows the empty view
 * or the retry view. arrPartList is shared by the listener, the adapter and the row click
 * handlers. canTouch keeps the apply button inert until a response has been parsed, and flag
 * decides whether the bottom bar is shown.
 */
package com.renrebex.event;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;
import com.renrebex.entity.EventPartListEntitiy;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.ofmy.NoDispatchListView;
import com.renrebex.utils.StatisticsTrackUtil;
import com.renrebex.widge.YetuProgressBar;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 赛事分组选择界面
 */
public class ActivityEventPartList extends ModelActivity {

    /**
     * Stays false until onSuccess has parsed a response, so taps on tvApply do nothing before
     * then; it is set true even when the parsed list is empty.
     */
    private boolean canTouch = false;
    private PartListAdapter mAdapter;
    private YetuProgressBar progress;
    private TextView tvApply;
    private String eventID;
    private String eventName;
    private Activity context;
    private ViewGroup rlNetErrorContent;

    private ListView partList;
    /**
     * Rows shown by PartListAdapter; it is filled only by onSuccess, and each row click handler
     * reads it again by position.
     */
    ArrayList<EventPartListEntitiy> arrPartList;
    /**
     * Rebound by PartListAdapter.getView to the row being drawn, so it holds whichever row was
     * bound last rather than any selected group.
     */
    EventPartListEntitiy entitiyListEntitiy;
    private RelativeLayout rlNothingContent;
    private TextView tvNothingNotice;
    /**
     * Intent extra: "0" and "4" hide llBottom, and any other value shows it; it is also passed on
     * to both screens opened from a row.
     */
    private String flag;
    private LinearLayout llBottom;
    /**
     * Intent extra picking the analytics event name: "1", "2" and "3" have their own names, and
     * any other non-empty value falls into the last branch.
     */
    private String type;
    /**
     * One false is appended per parsed row on each successful load.
     */
    private ArrayList<Boolean> mBooleans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initUI must run before initData, because initData sets the adapter on partList and
        // changes llBottom, both of which initUI looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_part_list);
        initUI();
        initData();
        getEventPartList();
    }

    private void initData() {
        arrPartList = new ArrayList<EventPartListEntitiy>();
        entitiyListEntitiy = new EventPartListEntitiy();

        mAdapter = new PartListAdapter();
        partList.setAdapter(mAdapter);

        eventID =getIntent().getStringExtra("event_id");
        eventName=getIntent().getStringExtra("event_name");
        flag = getIntent().getStringExtra("flag");
        type = getIntent().getStringExtra("type");

        // flag is dereferenced directly here, so the starting intent is expected to carry the
        // "flag" extra.
        if(flag.equals("0")){
            llBottom.setVisibility(View.GONE);
        }else if(flag.equals("4")){
            llBottom.setVisibility(View.GONE);
        }else{
            llBottom.setVisibility(View.VISIBLE);
        }
    }

    private void initUI() {
        mBooleans = new ArrayList<>();
        rlNetErrorContent = (ViewGroup) findViewById(R.id.rlNetErrorContent);
        // This listener refers to progress and llBottom, which are assigned later in initUI; that
        // works because onClick can only run after initUI has returned.
        View reloadingView = rlNetErrorContent.findViewById(R.id.tvReloading);
        reloadingView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                rlNetErrorContent.setVisibility(View.GONE);
                progress.setVisibility(View.VISIBLE);
                // Retry shows the bottom bar again unless flag "0" or "4" hid it in initData.
                llBottom.setVisibility(("0".equals(flag) || "4".equals(flag)) ? View.GONE : View.VISIBLE);
                // The request is simply sent again with the same listener, so its result goes
                // through the same onSuccess or onFailure handling as the first load.
                getEventPartList();
            }
        });
        tvApply = (TextView) findViewById(R.id.tvApply);

        tvApply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (canTouch) {
                    HashMap hashMap = new HashMap();
                    hashMap.put("来源", "组别列表");
                    // A null or empty type skips analytics entirely; a type other than "1", "2" or
                    // "3" is tracked under the pushbike event.
                    if (!TextUtils.isEmpty(type)) {
                        if(type.equals("1")){
                            StatisticsTrackUtil.trackMob(ActivityEventPartList.this, "bike_detail_register", hashMap);
                        }else if(type.equals("2")){
                            StatisticsTrackUtil.trackMob(ActivityEventPartList.this, "triathlon_detail_register", hashMap);
                        }else if(type.equals("3")){
                            StatisticsTrackUtil.trackMob(ActivityEventPartList.this, "running_detail_register", hashMap);
                        }else{
                            StatisticsTrackUtil.trackMob(ActivityEventPartList.this, "pushbike_detail_register", hashMap);
                        }
                    }
                    // Registration is handed to a static reference to the event detail screen; if
                    // that reference is null, the tap only records the tracking above and nothing
                    // opens.
                    ActivityEventDetailMain activityEventDetailMain = ActivityEventDetailMain.activityEventDetailMain;
                    if (activityEventDetailMain != null) {
                        activityEventDetailMain.startActivitytoChoosePartTopayNoZhuge();

                        HashMap<String, String> event = new HashMap<String, String>();
                        event.put("portal", "组别详情");
                        MobclickAgent.onEvent(ActivityEventPartList.this, "event_register",event);
                    }

                }
            }
        });

        llBottom = (LinearLayout) findViewById(R.id.llBottom);

        setCenterTitle(0, this.getResources().getString(R.string.events_group_list));
        context = ActivityEventPartList.this;
        progress = (YetuProgressBar) findViewById(R.id.progressBar1);
        partList = (ListView) findViewById(R.id.partList);
        rlNothingContent = (RelativeLayout) findViewById(R.id.rlNothingContent);
        tvNothingNotice = (TextView) findViewById(R.id.tvNothingNotice);
        tvNothingNotice.setText(R.string.no_data_save);
    }

    /**
     * Handles the reply to getEventPartList; onHttpSuccess is left empty, so this screen acts on
     * the reply only through onSuccess and onFailure.
     */
    BasicHttpListener getPartListlisten = new BasicHttpListener() {
        @Override
        public void onHttpSuccess(String result) {
        }

        private JSONArray data;

        @Override
        public void onSuccess(JSONObject response) {
            try {
                // getJSONArray throws when "data" is missing or is not an array, and that path
                // shows the retry view and hides the bottom bar.
                data = response.getJSONArray("data");
            } catch (JSONException e) {
                e.printStackTrace();
                rlNetErrorContent.setVisibility(View.VISIBLE);
                llBottom.setVisibility(View.GONE);
                progress.setVisibility(View.GONE);
                return;
            }
            // The list is cleared before refilling, so a reload after an error replaces rows
            // instead of appending. A response without "data" shows the retry view instead.
            arrPartList.clear();
            Gson gson = new Gson();
            //json数组转换为java bean 的方法
            Type type = new TypeToken<ArrayList<EventPartListEntitiy>>() {
            }.getType();
            // Gson maps each element of the JSON array to an EventPartListEntitiy through the
            // TypeToken, because a plain class literal cannot carry the generic ArrayList element
            // type.
            ArrayList<EventPartListEntitiy> ret = gson.fromJson(data.toString(), type);
            arrPartList.addAll(ret);

            progress.setVisibility(View.GONE);
            // With no rows, the empty view is shown and the adapter is not notified; otherwise
            // notifyDataSetChanged makes the ListView ask getCount and getView again.
            if (arrPartList.size() == 0) {
                rlNothingContent.setEnabled(false);
                rlNothingContent.setVisibility(View.VISIBLE);
            } else {
                mAdapter.notifyDataSetChanged();
            }
            canTouch = true;

            for (int i = 0; i < arrPartList.size(); i++) {
                mBooleans.add(false);
            }
        }


        @Override
        public void onFailure(int errorNo, String error) {
            // A failed request shows the retry view and hides the progress bar and the bottom bar,
            // so the apply button cannot be reached until a reload succeeds.
            super.onFailure(errorNo, error);
            rlNetErrorContent.setVisibility(View.VISIBLE);
            llBottom.setVisibility(View.GONE);
            progress.setVisibility(View.GONE);
        }
    };


    void getEventPartList() {
        // The request carries a fixed "type" of "40" and the event_id read from the intent; the
        // reply arrives in getPartListlisten.
        Map<Object, Object> paramsMap = new HashMap<Object, Object>();
        paramsMap.put("type", "40");
        paramsMap.put("event_id", eventID);

        YetuClient client = new YetuClient();
        client.getEventPartListNew(getPartListlisten, paramsMap);
    }



    private class GroupTagHolder {
        TextView tvTagName;
        TextView tvTagContent;
    }

    /**
     * Adapter for the tag and note pairs of one group; each row shows a Tags entry taken from
     * addinfos by position.
     */
    class addInfoAapter extends BaseAdapter {


        @Override
        public int getCount() {
            return addinfos.size();
        }

        @Override
        public Object getItem(int position) {
            return addinfos.get(position);
        }

        private ArrayList<EventPartListEntitiy.Tags> addinfos;

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GroupTagHolder holder = null;
            if (convertView == null) {
                holder = new GroupTagHolder();
                // A new row layout is inflated only when the ListView has no recycled view; the
                // holder stored as the tag saves the findViewById calls when a view is reused.
                convertView = getLayoutInflater().inflate(R.layout.items_group_tag, null);
                holder.tvTagName = (TextView) convertView.findViewById(R.id.tvTagName);
                holder.tvTagContent = (TextView) convertView.findViewById(R.id.tvTagContent);
                convertView.setTag(holder);
            } else {
                holder = (GroupTagHolder) convertView.getTag();
            }
            EventPartListEntitiy.Tags mEntitiyListEntitiy = addinfos.get(position);

            // Concatenating with "" turns the tag and note into text; a null value would show as
            // "null".
            holder.tvTagName.setText(mEntitiyListEntitiy.getTag() + "");
            holder.tvTagContent.setText(mEntitiyListEntitiy.getNote() + "");
            return convertView;
        }
    }

    class ViewHolder {
        TextView name;
        TextView time;
        TextView distance;
        TextView yearLimit;
        NoDispatchListView lvAddInfos;
        ImageView tvFlod;
        LinearLayout llall;
        RelativeLayout rlTag;
        View space;
    }

    class PartListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return arrPartList.size();
        }

        @Override
        public Object getItem(int position) {
            return arrPartList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Rows are recycled: the holder stored in the view's tag keeps its child views, and every
         * field below is set again on each bind, so a reused view shows nothing from its earlier
         * row.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_event_part_listitem_score, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.partName);
                holder.time = (TextView) convertView.findViewById(R.id.partTime);
                holder.distance = (TextView) convertView.findViewById(R.id.partDistance);
                holder.yearLimit = (TextView) convertView.findViewById(R.id.yearLimit);
                holder.lvAddInfos = (NoDispatchListView) convertView.findViewById(R.id.lvAddInfos);
                holder.tvFlod = (ImageView) convertView.findViewById(R.id.tvFlod);
                holder.llall = (LinearLayout) convertView.findViewById(R.id.llall);
                holder.space = convertView.findViewById(R.id.space);
                holder.rlTag = (RelativeLayout) convertView.findViewById(R.id.rlTag);
                addInfoAapter adapter = new addInfoAapter();
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            entitiyListEntitiy = arrPartList.get(position);
            holder.name.setText(entitiyListEntitiy.getName());
            // time_flag "0" means begin_time is known and is formatted; any other value shows the
            // start-time-undetermined text.
            if ("0".equals(entitiyListEntitiy.getTime_flag())) {
                holder.time.setText(formatTime(entitiyListEntitiy.getBegin_time()));
            } else {
                holder.time.setText(getResources().getString(R.string.start_time_undetermined2));
            }

            if (entitiyListEntitiy.getOther_note().length() != 0) {
                holder.yearLimit.setText(getString(R.string.the_event_other) + entitiyListEntitiy.getOther_note());
                holder.yearLimit.setVisibility(View.GONE);
            } else {
                holder.yearLimit.setVisibility(View.GONE);
            }

            String distance = entitiyListEntitiy.getDistance();
            holder.distance.setText(formatDistance(distance));

            // The tag list, spacer, fold icon and tag area are hidden on every bind, so a recycled
            // view never keeps them visible.
            holder.lvAddInfos.setVisibility(View.GONE);
            holder.space.setVisibility(View.GONE);
            holder.tvFlod.setVisibility(View.GONE);
            holder.rlTag.setVisibility(View.GONE);
            // A new listener is attached on every bind and captures the final position, so a
            // recycled view always opens the row it currently shows.
            holder.llall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // child_num "0" opens the group detail with the key "groupId"; any other value
                    // opens the stage list, which receives the same id under "event_group_id".
                    if (arrPartList.get(position).getChild_num().equals("0")) {
                        HashMap<String,String> s = new HashMap<String, String>();
                        s.put("src","组别列表");
                        s.put("eventGroup",eventName+"_"+arrPartList.get(position).getName());
                        MobclickAgent.onEvent(context, "event_groupClick",s);

                        Intent mIntent = new Intent(ActivityEventPartList.this, ActivityEventPartDetail.class);
                        mIntent.putExtra("groupId", arrPartList.get(position).getEvent_group_id());
                        mIntent.putExtra("event_id", eventID);
                        mIntent.putExtra("eventName", eventName);
                        mIntent.putExtra("flag", flag);
                        mIntent.putExtra("partMsg",arrPartList.get(position).getName());
                        // The detail screen gets "title" set to "2" and the group name as
                        // "partMsg"; the stage list intent carries neither.
                        mIntent.putExtra("title","2");
                        mIntent.putExtra("type",type);
                        if (!TextUtils.isEmpty(type)) {
                            if("1".equals(type)){
                                MobclickAgent.onEvent(context, "bike_detail_group_click");
                            }else if("2".equals(type)){
                                MobclickAgent.onEvent(context, "triathlon_detail_group_click");
                            }else if("3".equals(type)){
                                MobclickAgent.onEvent(context, "running_detail_group_click");
                            }else{
                                MobclickAgent.onEvent(context, "pushbike_detail_group_click");
                            }
                        }
                        startActivity(mIntent);
                    }else{
                        HashMap<String,String> s = new HashMap<String, String>();
                        s.put("eventSegment",eventName+"_"+arrPartList.get(position).getName());
                        MobclickAgent.onEvent(context, "event_segmentClick",s);

                        Intent mIntent = new Intent(ActivityEventPartList.this, ActivityEventStageList.class);
                        mIntent.putExtra("event_group_id", arrPartList.get(position).getEvent_group_id());
                        mIntent.putExtra("event_id", eventID);
                        mIntent.putExtra("eventName", eventName);
                        mIntent.putExtra("flag", flag);
                        mIntent.putExtra("type",type);
                        startActivity(mIntent);
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * begin_time is taken as seconds: "000" is appended to make milliseconds, so "1500000000"
     * becomes 1500000000000 before Date is built. A value that is not all digits makes
     * Long.valueOf throw.
     */
    String formatTime(String time1) {
        time1 += "000";

        long lcc_time = Long.valueOf(time1);
        Date date = new Date(lcc_time);
        String re_StrTime = null;
        // The date is formatted with the device's default time zone and locale, for example
        // "2017-07-14 02:40", and the event-time label is put in front.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        re_StrTime = sdf.format(date);

        return getString(R.string.the_event_time) + re_StrTime;
    }

    String formatDistance(String distance) {
        // Puts the distance label in front and "km" after, so "42.195" reads as the label followed
        // by "42.195km"; the value itself is not checked or converted.
        return getString(R.string.the_event_distance) + distance + "km";
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one in onPause so the analytics start and end calls pair up
        // for this screen.
        MobclickAgent.onPageStart("组别列表页面");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("组别列表页面");
        MobclickAgent.onPause(this);
    }
}
