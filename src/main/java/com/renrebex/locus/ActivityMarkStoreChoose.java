/*
 * Lists mark points from the local database, appends those returned by the server, and sends the
 * tapped point's coordinates and address back to the caller. initUI runs once at creation. Each
 * onResume clears the list, reloads the database rows into a new adapter, then requests the server
 * list. The response callback appends to that same list and refreshes the adapter. The result code
 * sent back is the caller's fromWhere extra.
 */
package com.renrebex.locus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.database.MyDatabase;
import com.renrebex.entity.MarkStoreList;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.YetuUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMarkStoreChoose extends ModelActivity implements AdapterView.OnItemClickListener {
    private List<MarkStoreList> markStoreList;
    private ListView listView;
    private AdapterMarkStoreCreate adapter;
    private Activity context;
    /**
     * Used as the result code in onItemClick; the default 0 equals Activity.RESULT_CANCELED.
     */
    private int fromWhere = 0;

    private RelativeLayout rlNothingContent; //若无内容，显示此
    private TextView tvNothingNotice;//无内容提示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mark_store_choose);
        context = this;
        initUI();
    }

    private void initUI() {
        fromWhere = getIntent().getIntExtra("fromWhere", 0);
        listView = (ListView) findViewById(R.id.lvMark);
        setFirstTitle(0, getString(R.string.back));
        setCenterTitle(0, getString(R.string.choose_from_sign_point));

        rlNothingContent = (RelativeLayout) findViewById(R.id.rlNothingContent);
        tvNothingNotice = (TextView)findViewById(R.id.tvNothingNotice);

        // Starts non-null so the clear in the first onResume has a list to act on.
        markStoreList = new ArrayList<>();
    }

    /**
     * Replaces markStoreList with the database rows and binds a fresh adapter to that list. If the
     * query throws, the cleared list is kept and shown empty until the server reply arrives.
     */
    private void findView() {
        try {
            markStoreList = MyDatabase.getMarkStoreListDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (markStoreList != null) {
            adapter = new AdapterMarkStoreCreate(context, markStoreList);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing first keeps rows from earlier resumes from piling up, since both the database
        // load and the server reply add to the list.
        markStoreList.clear();
        findView();
        getMarkStore();
    }

    /**
     * 获取标记点
     */
    private void getMarkStore() {
        // The server is asked for type 4 with an empty keyword, plus the current user id and the
        // mark id string held by the application.
        HashMap<Object, Object> params = new HashMap<>();
        params.put("type", "4");
        params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        params.put("keyword", "");
        params.put("mark_id_arr", YetuApplication.getInstance().getMarkUpRouteId().getStrArr());
        new YetuClient().getMarkStoreList(downLoadMarkStoreListen, params);
    }

    //下载数据监听
    BasicHttpListener downLoadMarkStoreListen = new BasicHttpListener() {
        @Override
        public void onHttpSuccess(String bodyString) {

        }

        @Override
        public void onSuccess(JSONObject response) {
            String data = "";
            try {
                data = response.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            List<MarkStoreList> markStores = new ArrayList<>();
            Gson gson = new Gson();
            // The TypeToken keeps the element type, so Gson builds MarkStoreList objects rather
            // than generic maps.
            markStores = gson.fromJson(data, new TypeToken<List<MarkStoreList>>() {
            }.getType());

            // Server rows follow the database rows in the same list the adapter holds, so one
            // notify refreshes the view.
            markStoreList.addAll(markStores);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(int statusCode, String errorMsg) {
            // On failure only the database rows stay listed, and the server's message is shown in
            // a dialog.
            YetuUtils.dialogTip(context, getString(R.string.error), errorMsg, getString(R.string.ok));
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // Position indexes markStoreList directly, which matches the adapter because both share
        // that list; the stored address is sent as city, address and shortAddress alike.
        MarkStoreList markStoreList1 = markStoreList.get(position);
        intent.putExtra("lng", markStoreList1.getLng());
        intent.putExtra("lat", markStoreList1.getLat());
        intent.putExtra("city", markStoreList1.getAddress());
        intent.putExtra("address", markStoreList1.getAddress());
        intent.putExtra("shortAddress", markStoreList1.getAddress());
        setResult(fromWhere, intent);
        finish();
    }

}
