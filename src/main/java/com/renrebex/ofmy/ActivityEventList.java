/*
 * Shows the user's event registrations as a list and lets them ask for a refund. Each onResume
 * calls initData, which asks YetuClient for the list. eventListListener parses the reply's "data"
 * field with Gson into MyEventEntity objects, then either shows the empty-state panel or binds a
 * new EventListAdapter. The adapter turns each row's registration and payment codes into labels
 * and wires taps to two detail screens and a refund request. A successful refund reply calls
 * initData again, so the list reloads with the new state.
 */
package com.renrebex.ofmy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;
import com.renrebex.entity.MyEventListEntity.MyEventEntity;
import com.renrebex.event.ActivityEventDetailMain;
import com.renrebex.interfaces.AnimateFirstDisplayListener2;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.widge.YetuProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityEventList extends ModelActivity implements OnClickListener {
	/**
	 * Set to this activity in initView during onCreate, before onResume can start a request; the
	 * reply callbacks and adapter click handlers use it for Intents and Toasts.
	 */
	private Context context;

	private Button btnRegister;
	private YetuProgressBar progressBar;
	private RelativeLayout rlNothingContent;
	private TextView tvNothingNotice;
	private ListView lvEvent;
	/**
	 * Replaced by a fresh adapter on every non-empty reply rather than updated in place.
	 */
	private EventListAdapter eventListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ofmy_event_list);

		// Only views are built here; data loads from onResume, so coming back from registration or
		// a detail screen refreshes the list.
		initView();

	}

	private void initView() {
		context = this;

		setFirstTitle(0, getString(R.string.back));
		setCenterTitle(0, getString(R.string.str_activity_ofmy_my_report));
		// The title-bar button opens ActivityRegister; the list itself is not touched.
		btnRegister = getFirstButton(0, getString(R.string.report), 0);
		btnRegister.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intentRegister = new Intent(context,
						ActivityRegister.class);
				startActivity(intentRegister);
			}
		});

		progressBar = (YetuProgressBar) findViewById(R.id.progressBar1);
		rlNothingContent = (RelativeLayout) findViewById(R.id.rlNothingContent);
		tvNothingNotice = (TextView) findViewById(R.id.tvNothingNotice);
		tvNothingNotice.setText(R.string.no_match_and_go_report);
		lvEvent = (ListView) findViewById(R.id.lvEvent);

		rlNothingContent.setOnClickListener(this);
	}

	/**
	 * Sends an empty parameter map, so there is no paging or filtering; each call makes a new
	 * YetuClient and the reply goes to eventListListener.
	 */
	private void initData() {
		// 赛事列表
		Map<Object, Object> map = new HashMap<Object, Object>();
		new YetuClient().getMyEventList(eventListListener, map);
	}

	BasicHttpListener eventListListener = new BasicHttpListener() {
		@Override
		public void onSuccess(JSONObject result) {
			progressBar.setVisibility(View.GONE);
			String data = "";
			try {
				// If "data" is missing, data stays "" and Gson returns null for empty input; the
				// size() call below then throws and the catch shows the empty panel.
				data = result.getString("data");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			ArrayList<MyEventEntity> eventList = new Gson().fromJson(
					data.toString(),
					new TypeToken<ArrayList<MyEventEntity>>() {
					}.getType());

			try {

				// The adapter is cleared so rows from an earlier load don't linger behind the
				// empty panel.
				if (eventList.size() == 0) {

					lvEvent.setAdapter(null);
					rlNothingContent.setVisibility(View.VISIBLE);
				} else {
					rlNothingContent.setVisibility(View.GONE);
					eventListAdapter = new EventListAdapter(context, eventList);
					lvEvent.setAdapter(eventListAdapter);

				}
			} catch (Exception e) {
				// Any exception while binding, including a null list from the parse above, falls
				// back to the empty-state panel.
				rlNothingContent.setVisibility(View.VISIBLE);
			}

		}

		@Override
		public void onFailure(int errCode, String errMsg) {
			// The list keeps whatever adapter it already had; only the progress bar and a toast
			// change.
			progressBar.setVisibility(View.GONE);
			Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Binds the list passed in by the caller, recycling row views through ViewHolder; its click
	 * handlers launch screens and send refund requests through the outer activity.
	 */
	public class EventListAdapter extends BaseAdapter {
		private Context ctt;
		private List<MyEventEntity> list = new ArrayList<MyEventEntity>();
		private boolean[] checks;
		private ImageLoader imageLoader;
		private AnimateFirstDisplayListener2 listener = new AnimateFirstDisplayListener2();

		public EventListAdapter(Context context, List<MyEventEntity> list2) {
			super();
			ctt = context;
			list = list2;
			checks = new boolean[list.size()];
			imageLoader = ImageLoader.getInstance();
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder viewHolder;
			// Views are inflated and looked up only for a new row; the ViewHolder stored in the
			// tag lets recycled rows skip findViewById.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(ctt).inflate(
						R.layout.item_ofmy_event, null);
				viewHolder.llEventDetail = (LinearLayout) convertView
						.findViewById(R.id.llEventDetail);
				viewHolder.rlPayFunctioon = (RelativeLayout) convertView
						.findViewById(R.id.llPayFunctioon);
				viewHolder.rlEvent = (RelativeLayout) convertView
						.findViewById(R.id.rlEvent);
				viewHolder.tvEventName = (TextView) convertView
						.findViewById(R.id.tvEventName);
				viewHolder.tvSaiDuanName = (TextView) convertView
						.findViewById(R.id.tvSaiDuanName);
				viewHolder.tvCheckState = (TextView) convertView
						.findViewById(R.id.tvCheckState);
				viewHolder.tvEventState = (TextView) convertView
						.findViewById(R.id.tvEventState);
				viewHolder.tvPayState = (TextView) convertView
						.findViewById(R.id.tvPayState);
				viewHolder.btnPayFunction = (Button) convertView
						.findViewById(R.id.btnPayFunction);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// Every field and listener is set again on each call because a recycled row still
			// carries the previous item's text, visibility and handlers.
			final MyEventEntity myEventEntity = list.get(position);
			viewHolder.tvEventName.setText(myEventEntity.getEvent_name());
			viewHolder.tvSaiDuanName.setText(myEventEntity
					.getEvent_group_name());
			viewHolder.tvCheckState.setText(myEventEntity
					.getEvent_regist_status());
			viewHolder.tvEventState.setText(myEventEntity.getEvent_status());

			// 报名审核状态
			switch (Integer.valueOf(myEventEntity.getEvent_regist_status()
					.toString().trim())) {
			case 0:// 未支付
				viewHolder.tvCheckState.setText(R.string.pay_no);
				viewHolder.tvCheckState.setTextColor(getResources().getColor(
						R.color.red));
				break;
			case 1:// 待审核
				viewHolder.tvCheckState.setText(R.string.auditing2);
				viewHolder.tvCheckState.setTextColor(getResources().getColor(
						R.color.gray));
				break;
			case 2:// 审核通过
				viewHolder.tvCheckState.setText(R.string.auditing_pass);
				viewHolder.tvCheckState.setTextColor(getResources().getColor(
						R.color.gray));
				break;
			case 3:// 审核不通过
				viewHolder.tvCheckState
						.setText(R.string.auditing_no_pass);
				viewHolder.tvCheckState.setTextColor(getResources().getColor(
						R.color.red));
				break;
			}

			// 支付状态
			switch (Integer.valueOf(myEventEntity.getPay_flag().toString()
					.trim())) {
			case 0:
				viewHolder.tvPayState
						.setText(R.string.str_activity_ofmy_motify_event_detail_pay_free);
				break;
			case 1:
				viewHolder.tvPayState
						.setText(R.string.str_activity_ofmy_motify_event_detail_wait_pay);
				break;
			case 2:
				viewHolder.tvPayState
						.setText(R.string.str_activity_ofmy_motify_event_detail_pay_btl);
				break;
			case 3:
				viewHolder.tvPayState.setText(R.string.pay_status_has_pay);
				break;
			case 4:
				viewHolder.tvPayState.setText(R.string.pay_status_has_refund);
				break;
			case 5:
				viewHolder.tvPayState
						.setText(R.string.pay_status_has_deal_with);
				break;

			default:
				viewHolder.tvPayState.setText(R.string.no_gain_pay_state);
				break;
			}

			// 判断”退款申请“功能键的显示与隐藏
			if (myEventEntity.getEvent_regist_status().toString().trim()
					.equals("3")
					&& myEventEntity.getPay_flag().toString().trim()
							.equals("3")
					&& !myEventEntity.getPay_flag().toString().trim()
							.equals("0")
					&& !myEventEntity.getPay_type_flag().toString().trim()
							.equals("0")) {

				viewHolder.rlPayFunctioon.setVisibility(View.VISIBLE);
				viewHolder.btnPayFunction
						.setText(R.string.apply_to_refund);

			} else {

				viewHolder.rlPayFunctioon.setVisibility(View.GONE);
			}

			viewHolder.rlEvent.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							ActivityEventDetailMain.class);
					// The status extra is "1" when the event status text contains the phrase
					// checked here and "0" otherwise; the detail screen receives it as a string.
					intent.putExtra("event_id", myEventEntity.getEvent_id());
					String status = "0";
					if (myEventEntity.getEvent_status().contains("离比赛开始还有")) {
						status = "1";
					}
					intent.putExtra("status", status);
					startActivity(intent);
				}
			});

			viewHolder.btnPayFunction.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// The progress bar is shown until refundRequestListenter hides it in either
					// callback; the request carries only this row's event_group_id.
					progressBar.setVisibility(View.VISIBLE);
					HashMap<Object, Object> maps = new HashMap<Object, Object>();
					maps.put("event_group_id",
							myEventEntity.getEvent_group_id());
					new YetuClient().refundRequest(refundRequestListenter, maps);
				}
			});

			viewHolder.llEventDetail.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// This target differs from the rlEvent tap: it opens the user's registration
					// detail with the registration id, the raw pay flag and a fixed "eventList"
					// origin tag.
					Intent eventDetailIntent = new Intent(context,
							ActivityMyEventDetail.class);
					eventDetailIntent.putExtra("eventRegistId",
							myEventEntity.getEvent_regist_id());
					eventDetailIntent.putExtra("payState",
							myEventEntity.getPay_flag());
					eventDetailIntent.putExtra("fromWhere",
							"eventList");
					startActivity(eventDetailIntent);
				}
			});
			return convertView;
		}

		private class ViewHolder {
			LinearLayout llEventDetail;
			RelativeLayout rlPayFunctioon;
			RelativeLayout rlEvent;
			TextView tvEventName;
			TextView tvSaiDuanName;
			TextView tvCheckState;
			TextView tvEventState;
			TextView tvPayState;
			Button btnPayFunction;
		}

		/**
		 * 申请退款回调
		 */
		BasicHttpListener refundRequestListenter = new BasicHttpListener() {
			@Override
			public void onHttpSuccess(String jsonString) {

			}

			@Override
			public void onSuccess(JSONObject result) {

				progressBar.setVisibility(View.GONE);
				Toast.makeText(context, R.string.refund_apply_send_success,
						Toast.LENGTH_SHORT).show();

				// Reloading replaces this adapter with a new one, so the row picks up the server's
				// updated pay state.
				initData();
			}

			@Override
			public void onFailure(int errCode, String errMsg) {
				progressBar.setVisibility(View.GONE);
				Toast.makeText(context,
						R.string.refund_apply_send_faild,
						Toast.LENGTH_SHORT).show();
			}
		};

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// The list is fetched on every resume, not just on first creation.
		initData();
		MobclickAgent.onPageStart("我的赛事列表页面");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();

		// The page name must match the one passed to onPageStart in onResume so the analytics
		// session pairs up.
		MobclickAgent.onPageEnd("我的赛事列表页面");
		MobclickAgent.onPause(this);
	}

}
