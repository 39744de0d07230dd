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
 * 赛事成绩查询 组别列表：组别没有赛段时直接进成绩页，有赛段时进赛段列表
 */
public class ActivityScorePartList extends ModelActivity implements AdapterView.OnItemClickListener {

    private ViewGroup rlNetErrorContent;
    private YetuProgressBar progress;
    private ListView partList;
    private ArrayList<EventPartListEntitiy> arrPartList = new ArrayList<EventPartListEntitiy>();
    private PartListAdapter mAdapter;
    private String eventID, eventName, event_type, event_level;
    private RelativeLayout rlNothingContent;
    private TextView tvNothingNotice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_part_list);
        eventID = getIntent().getStringExtra("event_id");
        eventName = getIntent().getStringExtra("event_name");
        event_type = getIntent().getStringExtra("event_type");
        event_level = getIntent().getStringExtra("event_level");
        initUI();
        getEventPartList();
    }

    private void initUI() {
        setFirstTitle(0, getResources().getString(R.string.back));
        setCenterTitle(0, getResources().getString(R.string.str_activity_event_detial_score_list));
        rlNetErrorContent = (ViewGroup) findViewById(R.id.rlNetErrorContent);
        rlNetErrorContent.findViewById(R.id.tvReloading).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlNetErrorContent.setVisibility(View.GONE);
                progress.setVisibility(View.VISIBLE);
                getEventPartList();
            }
        });
        findViewById(R.id.llBottom).setVisibility(View.GONE);
        progress = (YetuProgressBar) findViewById(R.id.progressBar1);
        partList = (ListView) findViewById(R.id.partList);
        rlNothingContent = (RelativeLayout) findViewById(R.id.rlNothingContent);
        tvNothingNotice = (TextView) findViewById(R.id.tvNothingNotice);
        tvNothingNotice.setText(R.string.no_data_save);
        mAdapter = new PartListAdapter();
        partList.setAdapter(mAdapter);
        partList.setOnItemClickListener(this);
    }

    /**
     * 获取赛事组别列表
     */
    void getEventPartList() {
        Map<Object, Object> map = new HashMap<Object, Object>();
        map.put("type", "40");
        map.put("event_id", eventID);
        new YetuClient().getEventPartListNew(getPartListlisten, map);
    }

    BasicHttpListener getPartListlisten = new BasicHttpListener() {

        @Override
        public void onFailure(int statusCode, String content) {
            super.onFailure(statusCode, content);
            progress.setVisibility(View.GONE);
            rlNetErrorContent.setVisibility(View.VISIBLE);
        }

        @Override
        public void onSuccess(JSONObject response) {
            JSONArray data = new JSONArray();
            try {
                data = response.getJSONArray("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            arrPartList.clear();
            java.lang.reflect.Type type = new TypeToken<ArrayList<EventPartListEntitiy>>() {
            }.getType();
            ArrayList<EventPartListEntitiy> list = new Gson().fromJson(data.toString(), type);
            arrPartList.addAll(list);
            progress.setVisibility(View.GONE);
            if (arrPartList.size() == 0) {
                rlNothingContent.setVisibility(View.VISIBLE);
            } else if (arrPartList.size() == 1) {
                // 只有一个组别时直接进入
                openPart(0);
                finish();
            } else {
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    private void openPart(int position) {
        EventPartListEntitiy part = arrPartList.get(position);
        Intent intent;
        if ("0".equals(part.getChild_num())) {
            intent = new Intent(this, ActivityScoreSearchDetail.class);
            intent.putExtra("group_id", part.getEvent_group_id());
            intent.putExtra("event_name", eventName);
        } else {
            intent = new Intent(this, ActivityScoreStageList.class);
            intent.putExtra("event_group_id", part.getEvent_group_id());
        }
        intent.putExtra("score_type", part.getScore_type());
        intent.putExtra("event_type", event_type);
        intent.putExtra("event_level", event_level);
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        openPart(position);
    }

    class ViewHolder {
        TextView name;
        TextView time;
        TextView distance;
    }

    class PartListAdapter extends BaseAdapter {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_event_part_listitem, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.partName);
                holder.time = (TextView) convertView.findViewById(R.id.partTime);
                holder.distance = (TextView) convertView.findViewById(R.id.partDistance);
                convertView.findViewById(R.id.yearLimit).setVisibility(View.GONE);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            EventPartListEntitiy part = arrPartList.get(position);
            holder.name.setText(part.getName());
            if ("0".equals(part.getTime_flag())) {
                long millis = Long.parseLong(part.getBegin_time() + "000");
                holder.time.setText(getString(R.string.the_event_time)
                        + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis)));
            } else {
                holder.time.setText(getString(R.string.start_time_undetermined2));
            }
            holder.distance.setText(getString(R.string.the_event_distance) + part.getDistance() + "km");
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return arrPartList.get(position);
        }

        @Override
        public int getCount() {
            return arrPartList.size();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("成绩查询组别列表页");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("成绩查询组别列表页");
        MobclickAgent.onPause(this);
    }
}
