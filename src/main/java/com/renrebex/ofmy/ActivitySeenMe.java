/*
 * Shows a paged, pull-to-refresh list of the users who viewed the current user, loaded from the
 * server one page at a time. initUI wires up the list, the loading footer, and the error and empty
 * panels. UserWhoSeenMe sends a request for page_index, and downLoadFansList handles the reply,
 * either appending to fansList or replacing it when clear2refresh is set. FansListAdapter reads
 * fansList directly. While hasNext is true, binding the second-to-last row bumps page_index and
 * requests the next page. Tapping a row opens that user's home page, and tapping its follow button
 * goes through userAttention.
 */
package com.renrebex.ofmy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.EntityFollowUser;
import com.renrebex.homepage.ActivityHomePageOfMine;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.ofmy.util.FollowUserUtil;
import com.renrebex.utils.StatisticsTrackUtil;
import com.renrebex.utils.YetuLog;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.AvatarImageView;
import com.renrebex.views.pulltorefresh.PullToRefreshBase;
import com.renrebex.views.pulltorefresh.PullToRefreshBase.Mode;
import com.renrebex.views.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.renrebex.views.pulltorefresh.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的 ； 谁看过我
 */
public class ActivitySeenMe extends ModelActivity {
	private PullToRefreshListView lv_my_fans;
	private Context mContext;
	private ListView reallListView;
	private FansListAdapter adapter;
	private RelativeLayout preLoading;
	/**
	 * Backing list shared by the response listener and the adapter. Click positions are offset by
	 * one against it, so list position 1 maps to index 0.
	 */
	private ArrayList<EntityFollowUser> fansList = new ArrayList();
	private View footerView;
	private ImageLoader imageLoader;
	private ViewGroup rlNetErrorContent;
	private RelativeLayout rlNothingContent;
	private TextView tvNothingNotice;
	/**
	 * One-based page number sent with each request. Refresh and reload reset it to 1, and the
	 * adapter increments it.
	 */
	int page_index = 1;
	/**
	 * When true, the next successful reply clears fansList before adding its rows. Every reply,
	 * success or failure, resets it to false.
	 */
	protected boolean clear2refresh = false;
	/**
	 * Set from the size of the last reply. The adapter clears it before requesting the next page,
	 * so rebinding rows cannot fire the same request twice.
	 */
	private boolean hasNext = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_fans);
		initUI();
		UserWhoSeenMe();
	}

	private void initUI() {
		mContext = this;
		preLoading = (RelativeLayout) findViewById(R.id.loadingProgress);
		rlNetErrorContent = (ViewGroup) findViewById(R.id.rlNetErrorContent);
		View reloadView = rlNetErrorContent
				.findViewById(R.id.tvReloading);
		reloadView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Reload hides the error panel, shows the spinner and restarts from page 1 with
				// clearing on, so the reply replaces whatever rows were left.
				rlNetErrorContent.setVisibility(View.GONE);
				if (preLoading != null)
					preLoading.setVisibility(View.VISIBLE);
				page_index = 1;
				clear2refresh = true;
				UserWhoSeenMe();
			}
		});

		setFirstTitle(0, getString(R.string.back));
		setCenterTitle(0, getString(R.string.str_seenme));

		imageLoader = ImageLoader.getInstance();
		lv_my_fans = (PullToRefreshListView) findViewById(R.id.lv_my_fans);
		lv_my_fans.setMode(Mode.PULL_DOWN_TO_REFRESH);
		reallListView = lv_my_fans.getRefreshableView();
		rlNothingContent = (RelativeLayout) findViewById(R.id.rlNothingContent);
		tvNothingNotice = (TextView) findViewById(R.id.tvNothingNotice);
		tvNothingNotice.setText(getString(R.string.str_activity_ofmy_my_no_seen_me));
		reallListView.setDivider(null);
		reallListView.setDividerHeight(0);
		// The footer sits inside a FrameLayout container that stays attached to the list. Later
		// code only toggles the inner footerView's visibility.
		footerView = getLayoutInflater().inflate(R.layout.item_pull_down, reallListView, false);
		FrameLayout footContainer = new FrameLayout(this);
		footContainer.addView(footerView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		reallListView.addFooterView(footContainer);
		reallListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Only positions 1..fansList.size() map to users, via position - 1.
						// Position 0 and anything past the last user, such as the footer, are
						// ignored.
						if (position < 1 || position > fansList.size())
							return;
						Map<String, String> map = new HashMap<String, String>();
						map.put("src", "谁看过我");
						Intent intent = new Intent(ActivitySeenMe.this,
								ActivityHomePageOfMine.class);
						intent.putExtra("targetId", fansList.get(position - 1)
								.getUser_id());
						intent.putExtra("from", "her");
						intent.putExtra("zgsrc", "谁看过我");
						startActivity(intent);
					}
				});
		lv_my_fans.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(ActivitySeenMe.this,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
						getResources().getString(R.string.the_last_refresh_time)
								+ label);
				// Pull-down restarts at page 1 and sets clear2refresh, so the reply replaces the
				// list instead of appending to it.
				page_index = 1;
				clear2refresh = true;
				hasNext = true;
				YetuLog.d("cc=", clear2refresh);
				UserWhoSeenMe();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(ActivitySeenMe.this,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
						getResources().getString(R.string.the_last_load_time)
								+ label);
				YetuUtils.showCustomTip("ff");

				UserWhoSeenMe();
			}
		});
	}

	/**
	 * Builds the request for the current page_index. The reply arrives asynchronously in
	 * downLoadFansList.
	 */
	public void UserWhoSeenMe() {
		HashMap params = new HashMap();
		params.put("type", "44");
		params.put("user_id",
				YetuApplication.getCurrentUserAccount().getUseId());
		params.put("page_index", "" + page_index);
		new YetuClient().UserWhoSeenMe(downLoadFansList, params);
	}

	BasicHttpListener downLoadFansList = new BasicHttpListener() {
		private JSONObject jsonData;
		private JSONArray jsonArray;

		@Override
		public void onSuccess(JSONObject result) {
			YetuLog.d("result=", result.toString());
			lv_my_fans.onRefreshComplete();
			// 如果clear2refresh是true则清除列表
			if (ActivitySeenMe.this.clear2refresh) {
				fansList.clear();
				YetuLog.d("dd=",  clear2refresh);
			}
			clear2refresh = false;
			// If "data" or its "list" is missing, the reply is treated as an empty page, so count
			// becomes 0 below.
			try {
				jsonData = result.getJSONObject("data");
				jsonArray = jsonData.getJSONArray("list");
			} catch (JSONException e) {
				jsonArray = new JSONArray();
				e.printStackTrace();
			}
			Gson gson = new Gson();
			List<EntityFollowUser> userList = gson.fromJson(
					jsonArray.toString(),
					new TypeToken<List<EntityFollowUser>>() {
					}.getType());
			ArrayList<EntityFollowUser> users = (ArrayList<EntityFollowUser>) userList;
			int count = users.size();
			YetuLog.d("count", count + "=" + fansList.size());
			// Page size 20 decides whether another page is expected. For example, 20 users give
			// hasNext true with the footer shown, while 7 users give hasNext false with the footer
			// hidden.
			hasNext = count >= 20;
			// The empty panel appears only when the first page is empty. An empty later page
			// leaves the existing rows in place.
			if (page_index == 1 && count == 0) {
				rlNothingContent.setVisibility(View.VISIBLE);
				rlNothingContent.setEnabled(false);
			} else {
				rlNothingContent.setVisibility(View.GONE);
			}
			if (count != 20)
				footerView.setVisibility(View.GONE);
			else
				footerView.setVisibility(View.VISIBLE);
			fansList.addAll(users);
			YetuLog.d("fanslist.size", fansList.size() + "dd");
			// A new adapter is created only for page 1. Later pages reuse it through
			// notifyDataSetChanged, so page 1 must have succeeded first.
			if (page_index == 1) {
				adapter = new FansListAdapter();
				reallListView.setAdapter(adapter);
			}
			preLoading.setBackgroundDrawable(null);
			preLoading.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();

		}

		// Stops the refresh indicator and hides the footer and spinner. Then it shows the error
		// panel, whose reload button restarts from page 1.
		@Override
		public void onFailure(int errorCode, String errorMessage) {
			// 异常处理，一般为网络出现问题
			lv_my_fans.onRefreshComplete();
			footerView.setVisibility(View.GONE);
			if (preLoading != null) {
				preLoading.setBackgroundDrawable(null);
				preLoading.setVisibility(View.GONE);
			}
			rlNetErrorContent.setVisibility(View.VISIBLE);
			clear2refresh = false;
		}
	};


	/**
	 * Passes the follow action to FollowUserUtil together with the adapter. The tracking event is
	 * sent only when user.isFollow() returns false at this point.
	 */
	public void userAttention(EntityFollowUser user) {
		//统计关注事件
		FollowUserUtil.attentionUser(this,user,adapter);
		Map<String, String> userAttentionMap = new HashMap<String, String>();
		userAttentionMap.put("src", "谁看过我");
		if (!user.isFollow()){ //如果得关注是关注用户

			StatisticsTrackUtil.simpleTrack(ActivitySeenMe.this, "发现-骑行圈-关注", "来源", "谁看过我");

		}
		userAttentionMap.put("来源", "谁看过我");


	}


	/**
	 * Rows come straight from fansList, and item ids are just the positions.
	 */
	class FansListAdapter extends BaseAdapter implements View.OnClickListener {



		@Override
		public int getCount() {
			return fansList.size();
		}

		@Override
		public Object getItem(int position) {
			return fansList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;

			// Each row is inflated once and its subviews are cached in a ViewHolder. The follow
			// click listener is set once, and the row's user is supplied through a tag on every
			// bind.
			if (convertView == null) {
				final LayoutInflater mInflater = getLayoutInflater();
				convertView = mInflater.inflate(R.layout.item_who_seen_me, null);
				viewHolder = new ViewHolder();
				viewHolder.iv_icon = (AvatarImageView) convertView.findViewById(R.id.iv_icon);
				viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				viewHolder.tv_focus = (TextView) convertView.findViewById(R.id.tv_focus_yes);
				viewHolder.tv_from = (TextView) convertView.findViewById(R.id.tv_from);
				viewHolder.tv_name_from = (TextView) convertView.findViewById(R.id.tv_name_from);
				viewHolder.tv_name_from.setVisibility(View.GONE);
				viewHolder.tv_focus.setOnClickListener(this);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			EntityFollowUser user = fansList.get(position);

			viewHolder.tv_name.setText(user.getNickname());
			// last_see_time is in seconds. A gap of 45 s shows 1 minute, 600 s shows 10 minutes,
			// 7200 s shows 2 hours, and anything over 86400 s shows an MM-dd HH:mm date. A
			// negative gap falls into the first branch.
			long nowTimestapm = System.currentTimeMillis()/1000; //秒
			long now2last = (nowTimestapm - user.getLast_see_time());
			String tipText ;
			if (now2last <= 60){
				tipText  = getString(R.string.minute_ago_, 1);
			}else if (now2last <= 60*60){
				tipText  = getString(R.string.minute_ago_, (int) now2last/60);
			}else if (now2last<= 24*3600){

				tipText = getString(R.string.hour_age_, (int) now2last/3600);
			}else {
				 tipText = new SimpleDateFormat("MM-dd HH:mm").format(new Date(user.getLast_see_time() * 1000L));
			}
			viewHolder.tv_from.setText(tipText);

			// attent_flag 1 shows followed and 2 shows mutual follow, both green on white. Any
			// other value shows a follow button with white text.
			if (user.getAttent_flag() == 1) {
				viewHolder.tv_focus
						.setBackgroundResource(R.drawable.shape_corner_whiteboard_green);
				viewHolder.tv_focus.setText(mContext.getString(R.string.followd));
				viewHolder.tv_focus.setTextColor(mContext.getResources().getColor(
						R.color.greendeep));
			} else if (user.getAttent_flag() == 2) {
				viewHolder.tv_focus
						.setBackgroundResource(R.drawable.shape_corner_whiteboard_green);
				viewHolder.tv_focus.setText(mContext.getString(R.string.followd_each));
				viewHolder.tv_focus.setTextColor(mContext.getResources().getColor(
						R.color.greendeep));
			} else {
				viewHolder.tv_focus
						.setBackgroundResource(R.drawable.shape_corner_greenlight_green);
				viewHolder.tv_focus.setText(mContext.getString(R.string.follow));
				viewHolder.tv_focus.setTextColor(mContext.getResources().getColor(R.color.white));
			}
			// The tag is refreshed on every bind, so a recycled button always acts on the user
			// currently shown.
			viewHolder.tv_focus.setTag(user);
			imageLoader.displayImage(
					user.getIcon_url(), viewHolder.iv_icon, YetuApplication.optionsPerson);
			viewHolder.iv_icon.setShowBadge(user.isAuthentication());

			// Prefetch trigger: with 20 rows, binding index 18 requests page 2. hasNext is cleared
			// first and set again only by the reply.
			if (hasNext && position == fansList.size() - 2) {
				hasNext = false;
				footerView.setVisibility(View.VISIBLE);
				page_index++;
				UserWhoSeenMe();
			}
			return convertView;
		}

		@Override
		public void onClick(View view) {
			// Only the follow button registers this listener, so other ids do nothing.
			switch (view.getId()) {
			case R.id.tv_focus_yes:
				userAttention((EntityFollowUser) view.getTag());

				break;

			default:
				break;
			}
		}

	}

	/**
	 * Cached subviews for one row, stored as the row view's tag.
	 */
	class ViewHolder {
		AvatarImageView iv_icon;
		TextView tv_name, tv_focus, tv_from, tv_name_from;
	}

}
