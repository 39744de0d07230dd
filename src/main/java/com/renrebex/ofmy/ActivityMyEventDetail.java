package com.renrebex.ofmy;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;
import com.renrebex.entity.MyEventListEntity.MyEventEntity;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.widge.YetuProgressBar;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * One of the user's event registrations ("eventRegistId"): event, group, event state, check
 * state and pay state, read from the user's registration list. The latest instance is kept in
 * activityMyEventDetail so a new registration can close the previous detail screen.
 */
public class ActivityMyEventDetail extends ModelActivity {
	public static ActivityMyEventDetail activityMyEventDetail;

	private YetuProgressBar progressBar;
	private TextView tvEventName;
	private TextView tvGroupName;
	private TextView tvEventState;
	private TextView tvCheckState;
	private TextView tvPayState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityMyEventDetail = this;
		setContentView(R.layout.activity_my_event_detail);
		setFirstTitle(0, getString(R.string.back));
		setCenterTitle(0, getString(R.string.str_activity_ofmy_apply_detail));
		progressBar = (YetuProgressBar) findViewById(R.id.progressBar1);
		tvEventName = (TextView) findViewById(R.id.tvEventName);
		tvGroupName = (TextView) findViewById(R.id.tvSaiDuanName);
		tvEventState = (TextView) findViewById(R.id.tvEventState);
		tvCheckState = (TextView) findViewById(R.id.tvCheckState);
		tvPayState = (TextView) findViewById(R.id.tvPayState);

		final String eventRegistId = getIntent().getStringExtra("eventRegistId");
		Map<Object, Object> map = new HashMap<Object, Object>();
		map.put("event_regist_id", eventRegistId);
		new YetuClient().getMyEventList(new BasicHttpListener() {
			@Override
			public void onSuccess(JSONObject result) {
				progressBar.setVisibility(View.GONE);
				ArrayList<MyEventEntity> list = new Gson().fromJson(String.valueOf(result.optJSONArray("data")),
						new TypeToken<ArrayList<MyEventEntity>>() {
						}.getType());
				if (list == null) {
					return;
				}
				for (MyEventEntity entity : list) {
					if (entity.getEvent_regist_id() != null && entity.getEvent_regist_id().equals(eventRegistId)) {
						show(entity);
					}
				}
			}

			@Override
			public void onFailure(int errorCode, String errorMsg) {
				super.onFailure(errorCode, errorMsg);
				progressBar.setVisibility(View.GONE);
			}
		}, map);
	}

	/**
	 * Same labels as the rows of the registration list (ActivityEventList).
	 */
	private void show(MyEventEntity entity) {
		tvEventName.setText(entity.getEvent_name());
		tvGroupName.setText(entity.getEvent_group_name());
		tvEventState.setText(entity.getEvent_status());
		switch (entity.getEvent_regist_status().trim()) {
			case "0":
				tvCheckState.setText(R.string.pay_no);
				break;
			case "1":
				tvCheckState.setText(R.string.auditing2);
				break;
			case "2":
				tvCheckState.setText(R.string.auditing_pass);
				break;
			case "3":
				tvCheckState.setText(R.string.auditing_no_pass);
				break;
		}
		switch (entity.getPay_flag().trim()) {
			case "0":
				tvPayState.setText(R.string.str_activity_ofmy_motify_event_detail_pay_free);
				break;
			case "1":
				tvPayState.setText(R.string.str_activity_ofmy_motify_event_detail_wait_pay);
				break;
			case "2":
				tvPayState.setText(R.string.str_activity_ofmy_motify_event_detail_pay_btl);
				break;
			case "3":
				tvPayState.setText(R.string.pay_status_has_pay);
				break;
			case "4":
				tvPayState.setText(R.string.pay_status_has_refund);
				break;
			case "5":
				tvPayState.setText(R.string.pay_status_has_deal_with);
				break;
			default:
				tvPayState.setText(R.string.no_gain_pay_state);
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (activityMyEventDetail == this) {
			activityMyEventDetail = null;
		}
	}
}
