/*
 * Shows the signed-in user's list of new friends, fetched from the server one page at a time,
 * along with a count of new fans, a button to add friends and an option to upload phone contacts.
 * getUserNewFriends requests page page_index, and downLoadNewFriendsList parses the reply,
 * replaces or extends newFriendsList and refreshes MyNewFriendsAdapter. Pull-down and the reload
 * button reset page_index to 1, while the adapter itself asks for the next page when the
 * second-to-last row is drawn. The flags clear2refresh, hasNext and loadingMore are shared by
 * these paths: they are set before a request and cleared again in the reply handlers.
 */
package com.renrebex.ofmy;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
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
import com.renrebex.entity.EntityFollowUser;
import com.renrebex.entity.EntityMyNewFriends;
import com.renrebex.entity.PersonContacts;
import com.renrebex.homepage.ActivityHomePageOfMine;
import com.renrebex.message.UserAddActivity;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.ofmy.util.FollowUserUtil;
import com.renrebex.utils.GetContacts;
import com.renrebex.utils.StatisticsTrackUtil;
import com.renrebex.utils.YetuLog;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.AvatarImageView;
import com.renrebex.widge.YetuProgressBar;
import com.renrebex.views.pulltorefresh.PullToRefreshBase;
import com.renrebex.views.pulltorefresh.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMyNewFriends extends ModelActivity {

	private YetuProgressBar preLoading;

	private TextView tv_num;

	private RelativeLayout rl_my_friends;

	private LinearLayout llBind;

	private PullToRefreshListView lv_my_new_friends;

	private ListView reallListView;

	private MyNewFriendsAdapter adapter;

	private TextView tvNewFans;

	private TextView bindAccount; // 绑定手机联系人

	// 获取手机联系人
	private GetContacts getContacts;

	private ArrayList<PersonContacts> contactsList;

	/**
	 * Backing list for the adapter. Each page is appended in the order it arrives, unless
	 * clear2refresh empties the list first.
	 */
	public List<EntityMyNewFriends> newFriendsList = new ArrayList<EntityMyNewFriends>();

	private ImageLoader imageLoader;

	/**
	 * Page number sent with the next request. It starts at 1, pull-down and reload set it back to
	 * 1, and getView raises it by one just before asking for the following page.
	 */
	private int page_index = 1;

	/**
	 * When true, the next successful reply empties newFriendsList before adding its rows, so a
	 * reload replaces the list instead of extending it. Both reply handlers set it back to false.
	 */
	protected boolean clear2refresh = false;

	/**
	 * Becomes false once a page arrives with fewer than 20 rows, which stops getView from asking
	 * for more pages. Only pull-down sets it back to true.
	 */
	private boolean hasNext = true;

	/**
	 * Prevents requesting the same next page twice. getView sets it when a load starts, and either
	 * reply handler clears it.
	 */
	private boolean loadingMore = false;

	/**
	 * Loading indicator shown at the bottom of the list while a further page is being fetched. It
	 * is hidden again when a short page or a failure arrives.
	 */
	private View footerView;

	private ViewGroup rlNetErrorContent;

	private View rlNothingContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_new_friends);
		initView();
		getUserNewFriends();
	}

	/**
	 * Assigned at the start of initView; the adapter reads it for strings and colours.
	 */
	private Context mContext;

	private void initView() {

		mContext = this;

		rlNothingContent = findViewById(R.id.rlNothingContent);
		rlNetErrorContent = (ViewGroup) findViewById(R.id.rlNetErrorContent);
		View v = rlNetErrorContent.findViewById(R.id.tvReloading);
		// Reloads from page 1, clearing the old rows. preLoading is assigned further down in
		// initView, but this listener only reads it when clicked, after initView has finished.
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rlNetErrorContent.setVisibility(View.GONE);
				preLoading.setVisibility(View.VISIBLE);
				page_index = 1;
				clear2refresh = true;
				getUserNewFriends();
			}
		});

		this.setFirstTitle(0, getString(R.string.cancel));
		this.setCenterTitle(0,
				getString(R.string.str_activity_ofmy_my_new_friends));

		final Button btn = this.getFirstButton(R.color.green, getResources()
				.getString(R.string.str_activity_ofmy_add_friend), 0);
		btn.setTextColor(getResources().getColor(R.color.gray_999999));
		// Darkens the text while pressed and restores it on release. Returning false lets the
		// click listener below still receive the tap.
		btn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					btn.setTextColor(getResources().getColor(
							R.color.greenolder));
					break;
				// 当松开时恢复原文字颜色
				case MotionEvent.ACTION_UP:
					btn.setTextColor(getResources().getColor(
							R.color.gray_999999));
					break;
				}
				return false;
			}
		});
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActivityMyNewFriends.this,
						UserAddActivity.class);
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("src", "消息");
				MobclickAgent.onEvent(ActivityMyNewFriends.this,
						"my_message_addFriend", map);
				startActivity(intent);

			}
		});

		tvNewFans = (TextView) this.findViewById(R.id.tvNewFans);
		getContacts = new GetContacts(this);
		contactsList = new ArrayList<PersonContacts>();

		bindAccount = (TextView) findViewById(R.id.bindAccount);
		// Shows a tip and the spinner, then reads and uploads the phone contacts in the
		// background. The friend list is reloaded only after the upload succeeds.
		bindAccount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 获取手机通讯录
				YetuUtils.showCustomTip("绑定手机联系人");
				preLoading.setVisibility(View.VISIBLE);
				ASncyUpdateContacts();
			}
		});

		imageLoader = ImageLoader.getInstance();

		preLoading = (YetuProgressBar) findViewById(R.id.progressBar1);
		rl_my_friends = (RelativeLayout) findViewById(R.id.rl_my_fans);
		llBind = (LinearLayout) findViewById(R.id.llBind);

		rl_my_friends.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActivityMyNewFriends.this,
						ActivityMyNewFans.class);
				startActivityForResult(intent, 99);
			}
		});
		tv_num = (TextView) findViewById(R.id.tv_num);

		lv_my_new_friends = (PullToRefreshListView) findViewById(R.id.lv_my_new_friends);
		lv_my_new_friends.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		reallListView = lv_my_new_friends.getRefreshableView();
		reallListView.setDivider(null);
		reallListView.setDividerHeight(0);

		footerView = getLayoutInflater().inflate(R.layout.item_pull_down,
				reallListView, false);
		// The footer is wrapped in a FrameLayout so that hiding footerView collapses its content
		// while the wrapper stays registered as the list footer.
		FrameLayout f = new FrameLayout(this);
		f.addView(footerView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		reallListView.addFooterView(f);

		lv_my_new_friends.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				String label = DateUtils.formatDateTime(
						ActivityMyNewFriends.this, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView
						.getLoadingLayoutProxy()
						.setLastUpdatedLabel(
								getResources().getString(
										R.string.the_last_refresh_time)
										+ label);
				// Resets paging so the reply replaces the whole list, and allows further pages to
				// load again.
				page_index = 1;
				clear2refresh = true;
				hasNext = true;
				getUserNewFriends();

				// Checked right after the request is sent, so it reflects the list as it stood
				// before this pull. The bind prompt shows only when that list was empty.
				if (page_index == 1 && newFriendsList.size() == 0) {
					llBind.setVisibility(View.VISIBLE);
				} else {
					llBind.setVisibility(View.GONE);
				}

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				String label = DateUtils.formatDateTime(
						ActivityMyNewFriends.this, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
						getResources().getString(R.string.the_last_load_time)
								+ label);
				// Requests page_index as it stands, without resetting it or setting clear2refresh.
				getUserNewFriends();
			}

		});

		reallListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions are offset by one from newFriendsList: element n sits at position
				// n+1. With 20 rows, the footer at position 21 gives 20 >= 20 and is ignored.
				if (position - 1 >= newFriendsList.size()) {
					return;
				}
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("src", "新的朋友");
				MobclickAgent.onEvent(ActivityMyNewFriends.this,
						"my_otherUserProfile", map);

				Intent intent = new Intent(ActivityMyNewFriends.this,
						ActivityHomePageOfMine.class);
				intent.putExtra("targetId",
						newFriendsList.get(position - 1).getUser_id());
				intent.putExtra("from", "her");
				intent.putExtra("agsrc", "新的朋友");
				startActivity(intent);
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result of 98 from the new-fans screen (request 99) zeroes the new-fans count and hides
		// its badge without refetching.
		if (requestCode == 99 && resultCode == 98) {
			tvNewFans.setVisibility(View.GONE);
			tv_num.setText("" + 0);
		}
	}


	/**
	 * 上传手机联系人
	 */
	private void ASncyUpdateContacts() {
		new ASncyUpdateContacts().execute();
	}

	private class ASncyUpdateContacts extends AsyncTask<String, String, Object> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(String... params) {
			// Reads contacts off the main thread. onPostExecute then runs on the main thread and
			// can touch the views and start the upload.
			contactsList = getContacts.getPerson();
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// An empty or null contact list sends nothing.
			if (contactsList != null && contactsList.size() > 0) {
				String userID = YetuApplication.getCurrentUserAccount()
						.getUseId();
				HashMap<Object, Object> map = new HashMap<Object, Object>();
				map.put("user_id", userID);
				map.put("type", 19);
				map.put("ads_type", "1");
				// The whole contact list is serialized by Gson into one JSON string field of the
				// request.
				map.put("member_list", new Gson().toJson(contactsList));
				YetuClient client = new YetuClient();
				client.updateFrindFromPhone(updateContactsListen, map);
			}
		}
	}

	/**
	 * 上传手机联系人接口回调
	 */

	BasicHttpListener updateContactsListen = new BasicHttpListener() {

		@Override
		public void onSuccess(JSONObject result) {
			YetuLog.d("上传通讯录成功");
			preLoading.setVisibility(View.GONE);
			// After a successful upload, the friend list is requested again with the current
			// page_index and clear2refresh left as they are.
			getUserNewFriends();
		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			YetuLog.d("上传通讯录失败");
		}

		@Override
		public void onHttpSuccess(String strRequest) {
		}
	};

	/**
	 * 获取新的朋友
	 */
	public void getUserNewFriends() {
		// Builds the request for one page of new friends; the reply goes to
		// downLoadNewFriendsList. Callers set page_index and clear2refresh before calling.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "42");
		map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
		map.put("list_type", "1");
		map.put("page_index", page_index + "");
		YetuClient client = new YetuClient();
		client.getUserNewFriends(downLoadNewFriendsList, map);
	}

	BasicHttpListener downLoadNewFriendsList = new BasicHttpListener() {
		private String new_fans_num;
		private JSONObject jObject;
		private JSONArray jsonArray;

		@Override
		public void onSuccess(JSONObject result) {
			YetuLog.d("result=", result.toString());
			// Ends the pull-to-refresh animation first, so it stops even when parsing fails below.
			lv_my_new_friends.onRefreshComplete();

			// These three fields keep their previous values if parsing throws, so a reply that
			// cannot be read is handled as a failure instead of reusing whatever was read last.
			try {
				jObject = (JSONObject) result.get("data");
				new_fans_num = jObject.getString("new_fans_num");
				jsonArray = jObject.getJSONArray("list");
			} catch (JSONException e) {
				e.printStackTrace();
				onFailure(0, e.toString());
				return;
			}
			tv_num.setText("" + new_fans_num);

			// A count of 0 hides the badge; any other value shows it with the same number as
			// tv_num.
			if (Integer.parseInt(new_fans_num) == 0) {
				tvNewFans.setVisibility(View.GONE);
			} else {
				tvNewFans.setVisibility(View.VISIBLE);
				tvNewFans.setText(new_fans_num + "");
			}
			tv_num.postInvalidate();

			if (clear2refresh) {
				newFriendsList.clear();
			}
			clear2refresh = false;
			loadingMore = false;
			Gson gs = new Gson();
			Type listType = new TypeToken<List<EntityMyNewFriends>>() {
			}.getType();
			ArrayList<EntityMyNewFriends> onceList = (ArrayList<EntityMyNewFriends>) gs
					.fromJson(jsonArray.toString(), listType);
			int count = onceList.size();
			YetuLog.d("count", count + "dd");
			// Twenty rows count as a full page. For example, a reply with 20 rows keeps hasNext
			// true, while one with 7 hides the footer and stops further paging.
			if (count < 20) {
				footerView.setVisibility(View.GONE);
				hasNext = false;
			}

			newFriendsList.addAll(onceList);
			YetuLog.d("fanslist.size", newFriendsList.size() + "dd");
			// On the first page a fresh adapter is attached. Later pages only notify the existing
			// adapter after addAll.
			if (page_index == 1) {
				adapter = new MyNewFriendsAdapter();
				reallListView.setAdapter(adapter);
			}
			preLoading.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();

			// An empty list shows the nothing-here view. Any rows hide both the empty and the
			// network-error views.
			if (adapter.getCount() == 0) {
				rlNothingContent.setVisibility(View.VISIBLE);
			} else {
				rlNothingContent.setVisibility(View.GONE);
				rlNetErrorContent.setVisibility(View.GONE);
			}
		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			// Stops every loading indicator and shows the error view with its reload button. The
			// flags are cleared so the next request starts cleanly.
			lv_my_new_friends.onRefreshComplete();
			footerView.setVisibility(View.GONE);
			preLoading.setVisibility(View.GONE);
			rlNetErrorContent.setVisibility(View.VISIBLE);
			clear2refresh = false;
			loadingMore = false;
		}
	};

	/**
	 * 用户相关-------关注用户
	 */
	public void userAttention(final EntityFollowUser entityFollowUser) {

		// The follow request goes through FollowUserUtil, which is given the adapter. Two
		// analytics events record the action, and the tracked one is sent only when the user was
		// not already followed.
		FollowUserUtil.attentionUser(this, entityFollowUser, adapter);
		HashMap<String, String> map1 = new HashMap<String, String>();
		map1.put("src", "新的朋友");
		MobclickAgent.onEvent(ActivityMyNewFriends.this,
				"discovery_moment_followUser", map1);
		if (!entityFollowUser.isFollow()) {
			StatisticsTrackUtil.simpleTrack(ActivityMyNewFriends.this, "发现-骑行圈-关注",
					"来源", "新的朋友");
		}

	}

	class MyNewFriendsAdapter extends BaseAdapter implements View.OnClickListener {

		@Override
		public int getCount() {
			// Reads newFriendsList directly, so any change to that list takes effect after
			// notifyDataSetChanged.
			return newFriendsList.size();
		}

		@Override
		public Object getItem(int position) {
			return newFriendsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.my_new_friends, parent, false);
				holder = new ViewHolder();
				holder.iv_icon = (AvatarImageView) convertView.findViewById(R.id.iv_icon);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.tv_focus = (TextView) convertView
						.findViewById(R.id.tv_focus_yes);
				holder.tv_from = (TextView) convertView
						.findViewById(R.id.tv_from);
				holder.tv_name_from = (TextView) convertView
						.findViewById(R.id.tv_name_from);
				// The click listener is set once, when the row is inflated. Recycled rows keep it
				// and only get a new tag below.
				holder.tv_focus.setOnClickListener(this);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			EntityMyNewFriends item = newFriendsList.get(position);
			holder.tv_name.setText(item.getNickname());
			holder.tv_name_from.setText(item.getNickname());
			// ads_type 2 labels the row as a phone contact; every other value uses the from_sina
			// string.
			if (item.getAds_type() == 2) {
				holder.tv_from.setText(getResources().getString(
						R.string.phone_linkman));
			} else {
				holder.tv_from.setText(getResources().getString(
						R.string.from_sina));
			}

			// attent_flag 1 shows the followed label, 2 shows the mutual label, both on the white
			// background. Any other value shows the green follow button with white text.
			if (item.getAttent_flag() == 1) {
				holder.tv_focus.setBackgroundResource((R.drawable.shape_corner_whiteboard_green));
				holder.tv_focus.setText(mContext.getString(R.string.followd));
				holder.tv_focus.setTextColor(mContext.getResources().getColor(
						R.color.greendeep));
			} else if (item.getAttent_flag() == 2) {
				holder.tv_focus.setBackgroundResource((R.drawable.shape_corner_whiteboard_green));
				holder.tv_focus
						.setText(mContext.getString(R.string.followd_each));
				holder.tv_focus.setTextColor(mContext.getResources().getColor(
						R.color.greendeep));
			} else {
				holder.tv_focus
						.setBackgroundResource(R.drawable.shape_corner_greenlight_green);
				holder.tv_focus.setText(mContext.getString(R.string.follow));
				holder.tv_focus.setTextColor(mContext.getResources().getColor(
						R.color.white));
			}
			// The item is stored on the button so onClick can hand the current row's entity to
			// userAttention, even after the row view has been recycled.
			holder.tv_focus.setTag(item);

			imageLoader.displayImage(item.getIcon_url(), holder.iv_icon,
					YetuApplication.optionsPerson);
			holder.iv_icon.setShowBadge(item.isAuthentication());

			// 滑到倒数第二项时加载下一页
			if (hasNext && !loadingMore && position == newFriendsList.size() - 2) {
				loadingMore = true;
				footerView.setVisibility(View.VISIBLE);
				page_index++;
				getUserNewFriends();
			}
			return convertView;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.tv_focus_yes:
				userAttention((EntityFollowUser) v.getTag());
				break;

			}
		}
	}

	/**
	 * Caches one row's child views in the row tag, so getView looks them up only when it inflates
	 * a new row.
	 */
	private static class ViewHolder {
		AvatarImageView iv_icon;
		TextView tv_name, tv_from, tv_name_from, tv_focus;
	}
}
