/*
 * Shows a paged list of pending team requests, each either a club entry or a user entry, fetched
 * from the server, and lets the user approve or reject each one. onResume resets to page 1 and
 * sets refresh, then getBusiness asks for 20 rows. The success callback clears the list only when
 * refresh is set, appends the parsed rows, advances pageIndex and ends the pull animation, so
 * pulling at the bottom loads the next page. Approve and reject taps store the row position and
 * flag in shared fields before sending, and the answer callback writes that flag into the row's
 * reply status and redraws.
 */
package com.renrebex.board;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.TeamBusinessItemEntity;
import com.renrebex.homepage.ActivityHomePageOfMine;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.ofmy.team.ActivityClubHome;
import com.renrebex.views.pulltorefresh.PullToRefreshBase;
import com.renrebex.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityTeamBusiness extends ModelActivity implements
		View.OnClickListener {

	/**
	 * Rows backing the adapter; replaced when a refreshed first page arrives, otherwise each new
	 * page is appended.
	 */
	private ArrayList<TeamBusinessItemEntity> arrData = new ArrayList<TeamBusinessItemEntity>();
	/**
	 * Set by onResume so the next successful response replaces the old rows instead of appending;
	 * cleared again once the list has been emptied.
	 */
	private boolean refresh = false;
	private PullToRefreshListView pullRefresh;
	private ListView refreshableView;
	/**
	 * Next page to request, starting at 1; the success callback increments it after every page it
	 * adds.
	 */
	private int pageIndex = 1;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private PendingAdapter mAdapter;
	private TextView tvNothingNotice;
	private RelativeLayout rlNothingContent;
	private ActivityTeamBusiness context;
	/**
	 * Row index and answer flag of the last tapped button, read by answerListen when the reply
	 * comes back; -1 until a button is tapped, and each tap overwrites both values.
	 */
	private int mPosition = -1;
	private int mAgreeFlag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_team_pending);
		initUI();

	}

	@Override
	protected void onResume() {
		// The list is reloaded from page 1 every time the screen returns, so results of actions
		// taken elsewhere show up; pageIndex must be reset before getBusiness because getBusiness
		// reads it.
		super.onResume();
		refresh = true;
		pageIndex = 1;
		getBusiness();
		MobclickAgent.onPageStart("车队待处理页面");
    	MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("车队待处理页面");
		MobclickAgent.onPause(this);
	}
	
	/**
	 * 初始化UI
	 */
	private void initUI() {
		setFirstTitle(0, " ");
		setCenterTitle(0, getString(R.string.message_team_dispose));
		Button btnSet = getFirstButton(R.color.green,
				getString(R.string.has_dealwith), 0);
		btnSet.setOnClickListener(this);
		initPull();
	}

	/**
	 * 初始化下拉刷新控件
	 */
	private void initPull() {
		rlNothingContent = (RelativeLayout) findViewById(R.id.rlNothingContent);
		tvNothingNotice = (TextView) findViewById(R.id.tvNothingNotice);
		tvNothingNotice.setText(getString(R.string.no_message_team_dispose));
		pullRefresh = (PullToRefreshListView) findViewById(R.id.pullRefresh);
		// Only pulling at the bottom triggers a load, so the pull works as load-more while the
		// first page comes from onResume.
		pullRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		pullRefresh
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(context,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						// 显示最后刷新的时间
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(
										getString(R.string.the_last_load_time)
												+ label);
						// refresh stays false here, so the page fetched with the already advanced
						// pageIndex is appended below the existing rows.
						getBusiness();
					}
				});
		refreshableView = pullRefresh.getRefreshableView();
		// setDivider(null) also resets the divider height to zero, so the 8-pixel height has to be
		// set after it to keep a gap between rows.
		refreshableView.setDivider(null);
		refreshableView.setDividerHeight(8);
		mAdapter = new PendingAdapter();
		refreshableView.setAdapter(mAdapter);
	}

	private class PendingAdapter extends BaseAdapter {
		/**
		 * Reassigned at the start of every getView call and only used within that call.
		 */
		private ViewHolder holder;

		private class ViewHolder {
			TextView tvMessageContent;
			TextView tvTime;

			TextView tvTeamName;
			TextView tvTeamScore;
			TextView tvTeamTotal;

			TextView confirmCancle;
			TextView confirmOk;

			ImageView imgTeamIcon;

			LinearLayout llOperation;
			TextView tvRequest;
			TextView tvIgnore;
			RelativeLayout rlTeamDetail;
		}

		@Override
		public int getCount() {
			return arrData.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Rows are recycled through the holder stored as the view's tag, so every visibility,
			// text and listener below is set again for each position rather than trusted from the
			// old row.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.item_team_pending, null);
				holder.tvMessageContent = (TextView) convertView
						.findViewById(R.id.tvMessageContent);
				holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
				holder.tvTeamName = (TextView) convertView
						.findViewById(R.id.tvTeamName);
				holder.tvTeamScore = (TextView) convertView
						.findViewById(R.id.tvTeamScore);
				holder.tvTeamTotal = (TextView) convertView
						.findViewById(R.id.tvTeamTotal);
				holder.confirmCancle = (TextView) convertView
						.findViewById(R.id.confirmCancle);
				holder.confirmOk = (TextView) convertView
						.findViewById(R.id.confirmOk);
				holder.imgTeamIcon = (ImageView) convertView
						.findViewById(R.id.imgTeamIcon);
				holder.tvRequest = (TextView) convertView
				.findViewById(R.id.tvRequest);
				holder.tvIgnore = (TextView) convertView
				.findViewById(R.id.tvIgnore);
				holder.llOperation = (LinearLayout) convertView
						.findViewById(R.id.llOperation);
				holder.rlTeamDetail = (RelativeLayout) convertView
						.findViewById(R.id.rlTeamDetail);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			final TeamBusinessItemEntity itemEntity = arrData.get(position);
			// Everything is made visible first because a recycled row may still have parts hidden
			// for a different entry; the type and status checks below then hide what does not
			// apply.
			holder.llOperation.setVisibility(View.VISIBLE);
			holder.tvRequest.setVisibility(View.VISIBLE);
			holder.tvIgnore.setVisibility(View.VISIBLE);
					
			
			imageLoader.displayImage(itemEntity.getIcon_url(),
					holder.imgTeamIcon, YetuApplication.optionsBoard);
			holder.tvTeamName.setText(itemEntity.getName());

			holder.tvMessageContent.setText(itemEntity.getContent());
			//1:俱乐部（车队） 2：用户（人）
			String type = itemEntity.getType();
			// Type "1" is a club: the applicant line is hidden, team integral and distance are
			// shown, and tapping the detail area opens the club home. Any other type is treated as
			// a user, whose detail tap opens that user's homepage and whose sub_content fills the
			// applicant line.
			if ("1".equals(type)) {
				holder.tvRequest.setVisibility(View.GONE);
				holder.tvTeamScore.setText(
						getResources().getString(R.string.the_teams_integral)+ itemEntity.getIntegral());
				holder.tvTeamTotal.setText(
						getResources().getString(R.string.the_teams_distance)+ itemEntity.getDistance() + "km");
				holder.rlTeamDetail.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent club = new Intent(context, ActivityClubHome.class);
						club.putExtra("league_id", itemEntity.getLeague_id());
						club.putExtra("team_name", itemEntity.getName());
						club.putExtra("from", "车队待处理页");
						club.putExtra("zgsrc", "车队待处理事项");
						startActivity(club);
					}
				});
			}else {
				holder.tvTeamScore.setText(
						getResources().getString(R.string.the_person_integral)+ itemEntity.getIntegral());
				holder.tvTeamTotal.setText(
						getResources().getString(R.string.the_person_distance)+ itemEntity.getDistance() + "km");
				holder.rlTeamDetail.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent user = new Intent(context, ActivityHomePageOfMine.class);
						user.putExtra("targetId", itemEntity.getUser_id());
						user.putExtra("from", "车队待处理页");
						startActivity(user);
					}
				});
				//申请人
				String sub_content = itemEntity.getSub_content();
				holder.tvRequest.setText(sub_content);
			}
			//0:未处理 1:同意|通过 2:拒绝|忽略
			String reply_status = itemEntity.getReply_status()+"";
			if ("0".equals(reply_status)) {
				holder.llOperation.setVisibility(View.VISIBLE);
				holder.tvIgnore.setVisibility(View.GONE);
			}else if ("1".equals(reply_status)) {
				holder.llOperation.setVisibility(View.GONE);
				holder.tvIgnore.setVisibility(View.VISIBLE);
				if ("1".equals(type)) {
				holder.tvIgnore.setText(getResources().getString(R.string.str_activity_team_business_intent_pass));
				}else {
				holder.tvIgnore.setText(getResources().getString(R.string.str_activity_team_business_pass));
				}
			}else if ("2".equals(reply_status)) {
				holder.llOperation.setVisibility(View.GONE);
				holder.tvIgnore.setVisibility(View.VISIBLE);
				if ("1".equals(type)) {
				holder.tvIgnore.setText(getResources().getString(R.string.str_activity_team_business_intent_ignore));
				}else {
				holder.tvIgnore.setText(getResources().getString(R.string.str_activity_team_business_ignore));
				}
			}
			holder.tvTime.setText(com.renrebex.utils.DataUtils.getFormatTime(itemEntity.getTime()));
			// Flags 2 and 1 match the reply status codes 2 and 1, so on success the row can switch
			// straight to its result text without reloading the list.
			holder.confirmCancle.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							mPosition = position;
							mAgreeFlag = 2;
							answerBussiness(itemEntity.getMessage_id(), 2);
						}
					});
			holder.confirmOk.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							mPosition = position;
							mAgreeFlag = 1;
							answerBussiness(itemEntity.getMessage_id(), 1);
						}
					});
			return convertView;
		}

	}

	/*
	 * 车队待处理好友请求准许或拒绝
	 */
	BasicHttpListener answerListen = new BasicHttpListener() {

		@Override
		public void onHttpSuccess(String result) {
		}

		@Override
		public void onSuccess(JSONObject jobj) {
			// mPosition and mAgreeFlag come from the tap that sent the request; once the status is
			// changed, the redraw hides that row's buttons and shows the result text.
			arrData.get(mPosition).setReply_status(mAgreeFlag);
			mAdapter.notifyDataSetChanged();
		}
	};

	/*
	 * 车队待处理好友请求准许或拒绝
	 */
	private void answerBussiness(String message_id, int agree_flag) {
		// Nothing changes locally here; the row is updated only when answerListen reports success.
		Map<Object, Object> params = new HashMap<Object, Object>();
		params.put("message_id", message_id);
		params.put("agree_flag", agree_flag);
		new YetuClient().answerFriendOrShetuan(answerListen, params);
	}

	/*
	 * 车队待处理事项
	 */
	private BasicHttpListener getBusinessListen = new BasicHttpListener() {

		@Override
		public void onHttpSuccess(String result) {
		}

		@Override
		public void onFailure(int statusCode, String result) {
			// Only the pull animation is stopped; the rows and pageIndex stay the same, so the
			// next pull asks for the same page again.
			pullRefresh.onRefreshComplete();			
		}

		@Override
		public void onSuccess(JSONObject jobj) {
			JSONArray data = null;
			try {
				// If "data" is missing or not an array, the JSONException goes to the catch below,
				// which skips adding rows, changing the page and ending the refresh.
				data = jobj.getJSONArray("data");
				ArrayList<TeamBusinessItemEntity> parserList = new Gson()
						.fromJson(data.toString(),
								new TypeToken<ArrayList<TeamBusinessItemEntity>>() {
								}.getType());

				// Example: onResume sets refresh, page 1 returns 20 rows, the list is cleared and
				// refilled, and pageIndex becomes 2. A pull then fetches page 2, which is
				// appended, and pageIndex becomes 3.
				if (refresh) {
					arrData.clear();
					refresh = false;
				}
				arrData.addAll(parserList);
				// The empty notice is attached only after the first successful response, so it
				// does not appear while the first page is still loading.
				refreshableView.setEmptyView(rlNothingContent);
				mAdapter.notifyDataSetChanged();
				pageIndex++;
				pullRefresh.onRefreshComplete();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 车队待处理事项
	 */
	private void getBusiness() {
		Map<Object, Object> params = new HashMap<Object, Object>();
		// backlog_type "1" selects the team backlog; page_size 20 sets how many rows each pull
		// adds.
		params.put("backlog_type", "1");
		params.put("page_index", pageIndex);
		params.put("page_size", 20);
		new YetuClient().getTeamBusiness(getBusinessListen, params);
	}

	/**
	 * 按钮点击监听
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// This compares against btnInfoOne, so the title button set up in initUI opens
		// ActivityTeamBusinessChecked only if that is its id.
		case R.id.btnInfoOne:
			Intent myMessage = new Intent(ActivityTeamBusiness.this,
					ActivityTeamBusinessChecked.class);
			startActivity(myMessage);
			break;
		}
	}

}
