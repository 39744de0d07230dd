/*
 * Lists the user's stored routes so that one can be picked as a start and end pair. initList binds
 * an adapter to a static list, each onResume requests the first page of up to 20 routes, and
 * RouteListListener replaces the list's content with the reply and refreshes the adapter. Tapping
 * an entry returns its start address, end address and title to the caller with result code 101 and
 * closes the screen.
 */
package com.renrebex.locus;

import com.renrebex.appliction.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renrebex.applications.YetuApplication;
import com.renrebex.entity.RuteHistory;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.applications.ModelActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.google.gson.Gson;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 线路--选择起点终点(历史记录)
 *
 */
public class ActivitySelectorTypeFromRouteStore extends ModelActivity implements AdapterView.OnItemClickListener {
    private ListView listView;
    AdapterTravelHistory adapter;// 定义一个适配器
    /**
     * Static, so the listener reaches it through the class; initList replaces it with a new empty
     * list each time the activity is created, and the adapter holds that same instance.
     */
    public static List<RuteHistory> RuteHistoryList;// 线路列表
    ActivitySelectorTypeFromRouteStore activity;
    BasicHttpListener httpListener = new RouteListListener(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_fm);
        initList();
    }


    private void initList() {
        // 初始化TopBar
        setFirstTitle(0, getString(R.string.title_back));
        setCenterTitle(0, getString(R.string.lp_rute_pre_store_title));
        listView = (ListView) findViewById(R.id.set_list);
        // 设置ItemClick事件
        listView.setOnItemClickListener(this);
        RuteHistoryList = new ArrayList<RuteHistory>();
        // 使用适配器绑定数据和视图
        adapter = new AdapterTravelHistory(activity, RuteHistoryList);
        adapter.commentEnable = false;
        listView.setAdapter(adapter);

    }

    /**
     * Always asks for page 1 with 20 entries, so routes beyond the first 20 do not appear here.
     */
    private void loadRouteList() {
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        map.put("type", "4");
        map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        map.put("page_num", "1");
        map.put("page_size", "20");
        // 查询路线
        new YetuClient().getRuteStoreList(httpListener, map);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // position indexes the shared list, which matches the adapter's rows because both use the
        // same list instance.
        RuteHistory item = RuteHistoryList.get(position);
        intent.putExtra("startAdd", item.getRoute_start_address());
        intent.putExtra("endAdd", item.getRoute_end_address());
        intent.putExtra("id", item.getTitle());
        setResult(101, intent);
        finish();
    }

    @Override
    protected void onResume() {
        // Reloads on every resume, including the first one after onCreate, so the list reflects
        // routes stored from other screens.
        super.onResume();
        loadRouteList();
    }

    static class RouteListListener extends BasicHttpListener {
        final ActivitySelectorTypeFromRouteStore activity;

        RouteListListener(ActivitySelectorTypeFromRouteStore activitySelectorTypeFromRouteStore) {
            super();
            this.activity = activitySelectorTypeFromRouteStore;
        }

        /**
         * Replaces the whole shared list with the server's data array. A missing "data" key leaves an
         * empty string, which Gson turns into null, and the shared list is then left empty.
         */
        @Override
        public void onSuccess(JSONObject json) {
            String data = "";
            try {
                data = json.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            List historyList = new ArrayList();
            // Gson parses the data array text into a list, using the element type given by
            // RuteHistoryListType.
            historyList = new Gson().fromJson(data, new RuteHistoryListType(this).getType());
            ActivitySelectorTypeFromRouteStore.RuteHistoryList.clear();
            if (historyList != null) {
                ActivitySelectorTypeFromRouteStore.RuteHistoryList.addAll(historyList);
            }
            // The adapter already holds the shared list, so notifying it is enough to redraw the
            // rows.
            this.activity.adapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
        }

        @Override
        public void onHttpSuccess(String data) {
        }
    }
}
