/*
 * Loads the share details of one order and shows them. onCreate reads order_id from the intent,
 * initView binds three text views, and shareDetail sends order_id and user_id through YetuClient,
 * then fills the views with the name, created_time and scan_time fields of the response's data
 * object.
 */
package com.renrebex.ofmy;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.TextView;

import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityOrderSharedDetail extends ModelActivity {
    private TextView mNameFriend;
    private TextView mShareTimeTv;
    private TextView mShareTime2Tv;
    private String order_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_share_detail);
        order_id = getIntent().getStringExtra("order_id");
        initView();
    }

    private void initView() {
        setCenterTitle(0,getString(R.string.share_order_detail));
        mNameFriend = findViewById(R.id.friend_name);
        mShareTimeTv = findViewById(R.id.tv_share_time);
        mShareTime2Tv = findViewById(R.id.tv_share_time2);
        shareDetail();
    }

    /**
     * 共享详情
     */
    @SuppressLint("SetTextI18n")
    public void shareDetail() {
        Map<Object, Object> map = new HashMap<>();
        map.put("order_id", order_id);
        map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        new YetuClient().wildtoShareDetail(new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // A JSONException, such as a missing field, is only printed; views set before it
                // keep their new text and the rest keep their layout text.
                try {
                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                    mNameFriend.setText(jsonObject1.getString("name"));
                    mShareTimeTv.setText(jsonObject1.getString("created_time"));
                    mShareTime2Tv.setText(jsonObject1.getString("scan_time"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int errorCode, String errMsg) {
                // Failures go only to the base listener; this screen shows no tip of its own.
                super.onFailure(errorCode, errMsg);
            }
        },map);
    }

}
