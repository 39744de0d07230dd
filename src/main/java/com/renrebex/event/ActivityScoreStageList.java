/*
 * Shows the stages of one event for score lookup, loading them from the server with the group id
 * the caller passed in. onCreate binds the views, then reads the intent extras and attaches the
 * adapter, then starts the request; the listener fills the shared list arrPartList, which
 * PartListAdapter and onItemClick both read by position. An empty result shows a notice panel. A
 * single stage skips the list and opens ActivityScoreSearchDetail directly. Several stages are
 * listed, and tapping one opens the detail screen with the same extras.
 */
package com.renrebex.event;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.renrebex.widge.YetuProgressBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 赛事成绩查询 赛段列表
 */
@SuppressWarnings("deprecation")
public class ActivityScoreStageList extends ModelActivity implements AdapterView.OnItemClickListener {

    private ViewGroup rlNetErrorContent;
    private YetuProgressBar progress;
    private ListView partList;
    private ArrayList<EventPartListEntitiy> arrPartList;
    /**
     * Scratch holder reused by getView for the row being bound; it carries no state between calls.
     */
    private EventPartListEntitiy entitiyListEntitiy;
    private PartListAdapter mAdapter;
    /**
     * Taken from the launching intent and forwarded unchanged to ActivityScoreSearchDetail, except
     * eventID, which is sent in the request.
     */
    private String eventID, event_type, event_level,scoreType;
    private RelativeLayout rlNothingContent;
    private TextView tvNothingNotice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_part_list);
        // initUI must run first: initData attaches the listener and adapter to partList, which
        // initUI looks up, and the request needs eventID from initData.
        initUI();
        initData();
        getEventPartList();
    }

    private void initData() {
        arrPartList = new ArrayList<EventPartListEntitiy>();
        entitiyListEntitiy = new EventPartListEntitiy();
        partList.setOnItemClickListener(this);
        mAdapter = new PartListAdapter();
        partList.setAdapter(mAdapter);
        eventID = getIntent().getStringExtra("event_group_id");
        event_type = getIntent().getStringExtra("event_type");
        event_level = getIntent().getStringExtra("event_level");
        scoreType = getIntent().getStringExtra("score_type");
    }

    private void initUI() {
        rlNetErrorContent = (ViewGroup) findViewById(R.id.rlNetErrorContent);
        // Retry hides the error panel, shows the spinner again and repeats the same request with
        // the stored eventID.
        rlNetErrorContent.findViewById(R.id.tvReloading).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlNetErrorContent.setVisibility(View.GONE);
                progress.setVisibility(View.VISIBLE);
                getEventPartList();
            }
        });
        setFirstTitle(0, getResources().getString(R.string.back));
        setCenterTitle(0, getResources().getString(R.string.str_activity_event_detial_score_list));
        progress = (YetuProgressBar) findViewById(R.id.progressBar1);
        partList = (ListView) findViewById(R.id.partList);
        rlNothingContent = (RelativeLayout) findViewById(R.id.rlNothingContent);
        tvNothingNotice = (TextView) findViewById(R.id.tvNothingNotice);
        tvNothingNotice.setText(R.string.no_data_save);
    }

    /**
     * 获取赛事赛段信息列表
     */
    void getEventPartList() {
        Map<Object, Object> map = new HashMap<Object, Object>();
        // The server's request type code, sent as given together with the group id read in
        // initData.
        map.put("type", "40");
        map.put("event_group_id", eventID);
        YetuClient client = new YetuClient();
        client.getEventPartListNew(getPartListlisten, map);
    }

    BasicHttpListener getPartListlisten = new BasicHttpListener() {

        private JSONArray data;

        @Override
        public void onFailure(int statusCode, String content) {
            super.onFailure(statusCode, content);
            // Only the error panel is shown here; the retry button on it restarts the request.
            rlNetErrorContent.setVisibility(View.VISIBLE);
        }

        @Override
        public void onHttpSuccess(String returnStr) {
        }

        @Override
        public void onSuccess(JSONObject response) {
            try {
                // 获取json数组
                data = response.getJSONArray("data");
            } catch (JSONException e) {
                e.printStackTrace();
                progress.setVisibility(View.GONE);
                rlNetErrorContent.setVisibility(View.VISIBLE);
                return;
            }
            // The list is cleared before refilling, so a retry does not append the same stages
            // twice.
            arrPartList.clear();
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // EventPartListEntitiy objects rather than untyped maps.
            java.lang.reflect.Type type = new TypeToken<ArrayList<EventPartListEntitiy>>() {
            }.getType();
            ArrayList<EventPartListEntitiy> partList = gson.fromJson(data.toString(), type);
            arrPartList.addAll(partList);
            progress.setVisibility(View.GONE);
            if (arrPartList.size() == 0) {
                // Zero stages: the notice panel with the no-data text set in initUI is shown and
                // disabled.
                rlNothingContent.setEnabled(false);
                rlNothingContent.setVisibility(View.VISIBLE);
            } else if (1 == arrPartList.size()) {
                // Exactly one stage: the list is skipped and this screen finishes, so Back from
                // the detail screen returns past it.
                Intent intent = new Intent(ActivityScoreStageList.this, ActivityScoreSearchDetail.class);
                intent.putExtra("group_id", arrPartList.get(0).getEvent_group_id());
                intent.putExtra("score_type", scoreType);
                intent.putExtra("event_type", event_type);
                intent.putExtra("event_level", event_level);
                startActivity(intent);
                ActivityScoreStageList.this.finish();
            } else {
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Caches the row's text views in the row's tag so recycled rows avoid repeated findViewById
     * calls.
     */
    class ViewHolder {
        TextView name;
        TextView time;
        TextView distance;
        TextView yearLimit;
    }

    class PartListAdapter extends BaseAdapter {

        ViewHolder holder;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A null convertView means no recycled row exists yet, so one is inflated and its
            // holder stored as its tag; otherwise the stored holder is reused.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_event_part_listitem, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.partName);
                holder.time = (TextView) convertView.findViewById(R.id.partTime);
                holder.distance = (TextView) convertView.findViewById(R.id.partDistance);
                holder.yearLimit = (TextView) convertView.findViewById(R.id.yearLimit);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            entitiyListEntitiy = arrPartList.get(position);
            holder.name.setText(entitiyListEntitiy.getName());
            holder.time.setText(formatTime(entitiyListEntitiy.getBegin_time()));
            holder.distance.setText(formatDistance(entitiyListEntitiy.getDistance()));
            // 其它备注不予显示
            String other = entitiyListEntitiy.getOther_note();
            // The note text is filled in when present, but the yearLimit view is hidden in both
            // branches, so it never shows.
            if (other.length() > 0) {
                holder.yearLimit.setText(getString(R.string.other) + ":" + other);
                holder.yearLimit.setVisibility(View.GONE);
            } else {
                holder.yearLimit.setVisibility(View.GONE);
            }
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            // getItem and getItemId return placeholders; onItemClick reads arrPartList by position
            // instead of asking the adapter.
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public int getCount() {
            return arrPartList.size();
        }
    }

    /**
     * 将秒数格式化为时间，例如：2015-06-05 13:30
     *
     * @param time 秒数
     */
    String formatTime(String time) {
        // Appending three zeros turns the seconds string into milliseconds, e.g. "90" becomes
        // 90000; a non-numeric value throws NumberFormatException. The date is then formatted in
        // the device's default time zone.
        long millai = Long.parseLong(time + "000");
        Date date = new Date(millai);
        SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return getString(R.string.the_event_time) + spf.format(date);
    }

    /**
     * 将距离数值转换成字符串显示。
     *
     * @param distance 距离数值
     */
    String formatDistance(String distance) {
        // Example: "42.195" becomes the localized distance label followed by "42.195km"; the value
        // is not parsed or rounded.
        return getResources().getString(R.string.the_event_distance) + distance + "km";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Unlike the single-stage shortcut, this screen is not finished, so Back returns to the
        // list.
        Intent intent = new Intent(ActivityScoreStageList.this, ActivityScoreSearchDetail.class);
        intent.putExtra("group_id", arrPartList.get(position).getEvent_group_id());
        intent.putExtra("event_type", event_type);
        intent.putExtra("event_level", event_level);
        intent.putExtra("score_type", scoreType);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end events use the same page name so the analytics library can pair them;
        // onPageEnd in onPause must keep that name.
        MobclickAgent.onPageStart("成绩查询赛段列表页");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("成绩查询赛段列表页");
        MobclickAgent.onPause(this);
    }
}
