/*
 * Shows the users who newly followed the current user as a paged list loaded from the server, and
 * lets the user delete an entry by long-pressing it. onCreate builds the views and requests page
 * 1. downLoadNewFansList parses each reply into fansList, and FansListAdapter draws that list.
 * page_index, clear2refresh, hasNext and isLoading are shared by the refresh listener, the
 * download listener and the adapter. Together they decide whether a reply replaces or extends the
 * list, and when getView asks for the next page.
 */
package com.renrebex.ofmy;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.EntityFollowUser;
import com.renrebex.homepage.ActivityHomePageOfMine;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.ofmy.util.FollowUserUtil;
import com.renrebex.dialog.CustomDialog;
import com.renrebex.utils.StatisticsTrackUtil;
import com.renrebex.utils.YetuLog;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.YetuDialog;
import com.renrebex.views.pulltorefresh.PullToRefreshBase;
import com.renrebex.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增粉丝
 */
public class ActivityMyNewFans extends ModelActivity{
	private ArrayList<EntityFollowUser> fansList = new ArrayList<EntityFollowUser>();
	private PullToRefreshListView lv_my_fans;
	private RelativeLayout loadingProgress;
	private ImageLoader imageLoader;
	private ListView reallListView;
	private View footerView;
	private Context mContext;
	/**
	 * Page requested by the next load; starts at 1, is reset to 1 on pull-down and is incremented
	 * by getView before each next-page request.
	 */
	int page_index = 1;
	/** 一页多少条*/
	private int page_size = 10;
	/**
	 * Set by pull-down so that the next successful reply clears fansList before adding rows;
	 * cleared after any reply, success or failure.
	 */
	protected boolean clear2refresh = false;
	/**
	 * Cleared once a later page comes back short; while false, getView stops requesting pages
	 * until a pull-down sets it again.
	 */
	private boolean hasNext = true;
	private String target_id;
	private int attent_flag;
	private TextView  tvNothingNotice;
	private RelativeLayout rlNothingContent;
	private FansListAdapter adapter;
	/**
	 * Row index read by the follow-failure handler to find which entity to revert.
	 */
	private int mPosition;
	private Dialog dialog;
	/**
	 * Set after a successful deletion so that onBackPressed reports result 101.
	 */
	private boolean isRead = false;
	/**
	 * fansList index captured on long-press; the delete success handler removes this row.
	 */
	private int mDelPosition;
	/**
	 * Stops getView from sending a second next-page request while one is pending; cleared by both
	 * download callbacks.
	 */
	private boolean isLoading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: initUI must create the list, footer and empty views before
		// getUserNewFriends, because its reply touches all of them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_fans);
		initUI();
		getUserNewFriends();
	}

	private void initUI() {
		mContext = this;
		setFirstTitle(0, getString(R.string.back));
		setCenterTitle(0, getString(R.string.str_follow_new));
		imageLoader = ImageLoader.getInstance();
		loadingProgress = (RelativeLayout) findViewById(R.id.loadingProgress);
		lv_my_fans = (PullToRefreshListView) findViewById(R.id.lv_my_fans);
		lv_my_fans.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		lv_my_fans.getRefreshableView();
		rlNothingContent = (RelativeLayout) findViewById(R.id.rlNothingContent);
		tvNothingNotice = (TextView) findViewById(R.id.tvNothingNotice);
		tvNothingNotice.setText(getString(R.string.str_activity_ofmy_my_none_new_fans));
		reallListView = lv_my_fans.getRefreshableView();
		reallListView.setDivider(null);
		reallListView.setDividerHeight(0);
		// The footer row sits inside a FrameLayout that stays attached as the list footer, so
		// later code only toggles footerView's visibility to show or hide the loading row.
		footerView = getLayoutInflater().inflate(R.layout.item_pull_down, reallListView, false);
		FrameLayout f = new FrameLayout(this);
		f.addView(footerView, 0 , new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		reallListView.addFooterView(f);
		reallListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				// Position 0 is the refresh header and the last position is the footer frame, so
				// only positions 1 to fansList.size() map to data. For example, position 3 maps to
				// index 2. Returning false leaves other long-presses unhandled.
				if (position - 1 < 0 || position - 1 >= fansList.size()) {
					return false;
				}
				mDelPosition = position - 1;
				YetuDialog.showListDialog(ActivityMyNewFans.this, new String[]{getString(R.string.delete_this_chat)}, new MaterialDialog.ListCallback() {
					@Override
					public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
						switch (which) {
						case 0:
							//删除这条聊天
							deleteChat(position - 1);
							// Passes the same index that was stored in mDelPosition, so the
							// request and the later removal refer to one row.
							break;
						}
					}
				});
				return true;
			}
		});
		reallListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				if (position - 1 < 0 || position - 1 >= fansList.size()) {
					return;
				}
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("src", "关注提醒");
				MobclickAgent.onEvent(ActivityMyNewFans.this, "my_otherUserProfile", map);
				Intent intent = new Intent(ActivityMyNewFans.this,ActivityHomePageOfMine.class);
				// Position minus one skips the refresh header; taps on the header or the footer
				// frame are ignored above.
				intent.putExtra("targetId", fansList.get(position - 1).getUser_id());
				intent.putExtra("from", "her");
				intent.putExtra("gzsrc", "新增粉丝");
				startActivity(intent);
			}
		});
		lv_my_fans.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(ActivityMyNewFans.this, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(getResources().getString(R.string.the_last_refresh_time)+label);
				// Pull-down restarts paging from page 1 and marks the reply to replace the current
				// list instead of extending it.
				page_index = 1;
				clear2refresh = true;
				hasNext = true;
				getUserNewFriends();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(ActivityMyNewFans.this, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(getResources().getString(R.string.the_last_load_time)+label);
				// Reloads the current page_index without incrementing it; page advancing happens
				// only in the adapter.
				getUserNewFriends();
			}
		});

		setBackLinearLayoutListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The title-bar back action and the hardware back key both finish with result 98.
				setResult(98);
				finish();
			}
		});


	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			setResult(98);
			finish();
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 删除这条聊天
	 *
	 * @param position
	 */
	private void deleteChat(int position) {
		// Shows a loading dialog that either delete callback dismisses, then sends a type "68"
		// request with the current user's id and the row's friend_id.
		dialog = CustomDialog.createLoadingDialog(mContext, "", false);
		dialog.show();
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		map.put("type", "68");
		map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
		map.put("friend_id", fansList.get(position).getFriend_id());
		new YetuClient().delFollowFriendsMsg(delNewFansList, map);
	}

	public void getUserNewFriends() {
		// Sends a type "67" request for page page_index of page_size rows; the reply always goes
		// to downLoadNewFansList.
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		map.put("type", "67");
		map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
		map.put("page_index", page_index);
		map.put("page_size", page_size);
		new YetuClient().getFollowFriendsMsg(downLoadNewFansList, map);
	}

	/**删除这条聊天记录的监听*/
	BasicHttpListener delNewFansList = new BasicHttpListener() {

		@Override
		public void onSuccess(JSONObject result) {
			// Removes the row by mDelPosition rather than by a friend id, so it depends on
			// fansList not changing between the long-press and this reply.
			dialog.dismiss();
			YetuUtils.showCustomTip(ActivityMyNewFans.this.getString(R.string.delete_success));
			fansList.remove(mDelPosition);
			adapter.notifyDataSetChanged();
			isRead = true;
		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			super.onFailure(errorNo, strMsg);
			dialog.dismiss();
			YetuUtils.showCustomTip(ActivityMyNewFans.this.getString(R.string.delete_no_success)+strMsg);
		}

	};

	/**下载新增粉丝数据的监听*/
	BasicHttpListener  downLoadNewFansList = new BasicHttpListener() {

		private JSONArray jsonArray;

		@Override
		public void onSuccess(JSONObject result) {
			YetuLog.d("result=",result.toString());
			// Ends the pull-to-refresh indicator as soon as any reply arrives.
			lv_my_fans.onRefreshComplete();
			isLoading = false;
			// A missing or non-array "data" field is logged and treated as an empty page.
			try {
				// If "data" is missing or not an array, it is treated as an empty page.
				jsonArray = result.getJSONArray("data");
			} catch (JSONException e) {
				YetuLog.e(e);
				jsonArray = new JSONArray();
			}
			// The old rows are dropped only here, after the new page has arrived, so a failed
			// refresh keeps the list on screen.
			if(clear2refresh){
				fansList.clear();
			}
			clear2refresh = false;
			Gson gson = new Gson();
			// Gson needs the generic list type captured through TypeToken to build
			// EntityFollowUser objects rather than plain maps.
			java.lang.reflect.Type typeToken = new TypeToken<List<EntityFollowUser>>(){}.getType();
			ArrayList<EntityFollowUser>  list = gson.fromJson(jsonArray.toString(), typeToken);
			int size = list.size();
			// A later page with fewer than page_size rows stops further paging.
			if(page_index > 1 && size < page_size ){
				// Example: with page_size 10, page 3 returning 4 rows hides the footer and clears
				// hasNext. A short page 1 does not clear hasNext.
				footerView.setVisibility(View.GONE);
				hasNext = false;
			}
			// An empty first page shows the empty-content notice; a later refresh that returns rows
			// hides it again.
			if(page_index == 1 && size == 0){
				// The notice hides only through the else branch, so a later reply that has rows,
				// or any page after the first, makes it invisible again.
				rlNothingContent.setVisibility(View.VISIBLE);
				rlNothingContent.setEnabled(false);
			}else{
				rlNothingContent.setVisibility(View.GONE);
			}
			// The footer is hidden unless a full page arrived, including on the first page.
			if(size != page_size){
				// Example: page 1 with 7 rows hides the footer but leaves hasNext true; exactly 10
				// rows leaves the footer as it was.
				footerView.setVisibility(View.GONE);
			}
			fansList.addAll(list);
			if(page_index == 1){
				// Every page-1 reply, including each pull-down refresh, installs a fresh adapter;
				// later pages only notify the existing one.
				adapter = new FansListAdapter();
				reallListView.setAdapter(adapter);
			}
			loadingProgress.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			// Clearing the flag lets the next scroll to the second-to-last row send another
			// request.
			isLoading = false;
			footerView.setVisibility(View.GONE);
			loadingProgress.setVisibility(View.GONE);
			// The refresh indicator is closed after a delay here instead of at once, as the
			// success path does.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					lv_my_fans.onRefreshComplete();
				}
			}, 9999);
			clear2refresh = false;
			YetuUtils.showCustomTip(R.string.load_faild_and_checkup_net);
		}
	};

	/**
	 * Reads fansList directly, so any change to that list must be followed by
	 * notifyDataSetChanged.
	 */
	class FansListAdapter extends BaseAdapter{
		/**
		 * Shared field holding the holder of whichever row getView bound most recently.
		 */
		ViewHolder holder;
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

		@SuppressLint("SetTextI18n")
		@Override
		public View getView(final int position, View convertView, ViewGroup viewgroup) {
			// New rows are inflated once and their child views cached in a ViewHolder tag;
			// recycled rows reuse that holder.
			if(convertView == null){
				convertView = getLayoutInflater().inflate(R.layout.item_my_follow, null);
				holder = new ViewHolder();
				holder.rlNewFans = (RelativeLayout) convertView .findViewById(R.id.rlNewFans);
				holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
				holder.tv_name = (TextView)convertView.findViewById(R.id.tv_name);
				holder.tv_intro = (TextView) convertView.findViewById(R.id.tv_intro);
				holder.tv_focus = (TextView)convertView.findViewById(R.id.tv_focus);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			EntityFollowUser entity = fansList.get(position);
			holder.tv_name.setText(entity.getNickname());
			try {
				// atten_time is parsed as a long; on any exception the intro text keeps whatever
				// it showed before.
				holder.tv_intro.setText(com.renrebex.utils.DataUtils.parseTimeToChatShow(Long.valueOf(entity.getAtten_time()))+mContext.getString(R.string.follow_you));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// attent_flag 2 shows the mutual-follow label, 1 shows the followed label, and any
			// other value shows the green follow button.
			if(2 == entity.getAttent_flag()){
				holder.tv_focus.setBackgroundResource(R.drawable.shape_corner_whiteboard_green);
				holder.tv_focus.setText(mContext.getString(R.string.followd_each));
				holder.tv_focus.setTextColor(mContext.getResources().getColor(R.color.greendeep));
			}else if(entity.getAttent_flag() == 1){
				holder.tv_focus.setBackgroundResource(R.drawable.shape_corner_whiteboard_green);
				holder.tv_focus.setText(mContext.getString(R.string.followd));
				holder.tv_focus.setTextColor(mContext.getResources().getColor(R.color.greendeep));
			}else{
				holder.tv_focus.setBackgroundResource(R.drawable.shape_corner_greenlight_green);
				holder.tv_focus.setText(mContext.getString(R.string.follow));
				holder.tv_focus.setTextColor(mContext.getResources().getColor(R.color.white));
			}
			imageLoader.displayImage(entity.getIcon_url(), holder.iv_icon,YetuApplication.optionsPerson);
			// 加关注
			holder.tv_focus.setOnClickListener(new View.OnClickListener() {
				// The click handler reads fansList at click time using the position this row was
				// last bound with.
				@Override
				public void onClick(View v) {
					FollowUserUtil.attentionUser(ActivityMyNewFans.this, fansList.get(position), adapter);
				}
			});
			// Reaching the second-to-last row while hasNext is set fetches the next page;
			// page_index is bumped here, once per request while no load is in flight.
			if(true == hasNext && !isLoading && position == fansList.size()-2){
				// Example: with 10 rows loaded, binding row 8 sets the flag, shows the footer and
				// requests page 2.
				isLoading = true;
				footerView.setVisibility(View.VISIBLE);
				page_index ++;
				getUserNewFriends();
			}
			return convertView;
		}

	}

	/**
	 * Sends a type "41" follow request using the target_id and attent_flag fields, logs an
	 * analytics event, and adds a tracking event only when attent_flag is 1. The result goes to
	 * userAttentionListener.
	 */
	public void UserAttention(){
		HashMap map = new HashMap();
		map.put("type","41");
		map.put("user_id",YetuApplication.getCurrentUserAccount().getUseId());
		map.put("target_id",target_id);
		map.put("attent_flag",attent_flag+"");
		HashMap<String, String> eventMap = new HashMap<String, String>();
		eventMap.put("src", "新增粉丝");
		MobclickAgent.onEvent(this, "discovery_moment_followUser", eventMap);
		new YetuClient().UserAttention(userAttentionListener, map);
		if (attent_flag == 1) {
			StatisticsTrackUtil.simpleTrack(ActivityMyNewFans.this, "发现-骑行圈-关注", "来源", "新增粉丝");
		}
	}

	/**
	 * Success needs no work, since the row already shows the new state; failure reports the error
	 * and reverts the row.
	 */
	BasicHttpListener userAttentionListener = new BasicHttpListener() {
		@Override
		public void onSuccess(JSONObject result) {

		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			EntityFollowUser mEntityFollowUser = fansList.get(mPosition);
			// Server-recognised error codes show the server's message; all other codes show a
			// generic error.
			if (YetuUtils.isServerErrorCode(errorNo)) {
				YetuUtils.showTip(strMsg);
			} else {
				YetuUtils.showTip(R.string.code_unkown_exception);
			}
			// Toggles the flag back between 1 and 0 to undo the change; a flag of 2 is left
			// unchanged.
			if (1 == mEntityFollowUser.getAttent_flag()) {
				mEntityFollowUser.setAttent_flag(0);
				adapter.notifyDataSetChanged();
			} else if (mEntityFollowUser.getAttent_flag() == 0) {
				mEntityFollowUser.setAttent_flag(1);
				adapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	public void onBackPressed() {
		// Reports 101 only when at least one deletion succeeded; otherwise the screen finishes
		// without setting a result here.
		if (isRead) {
			setResult(101);
		}
		finish();
	}

	/**
	 * Cached child views of one row, stored as the row's tag so recycled rows skip findViewById.
	 */
	class ViewHolder{
		ImageView iv_icon;
		TextView tv_name;
		TextView tv_intro;
		TextView tv_focus;
		RelativeLayout rlNewFans;
	}
}
