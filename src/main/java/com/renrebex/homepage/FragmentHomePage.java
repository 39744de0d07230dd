/*
 * Shows a user's profile page in a fragment. When the view is created it requests the profile from
 * the server, parses the response's "data" field into an ActivityHomePageEntity and fills the
 * header, the league list and the route summary. friend_flag picks the route source: for "2"
 * routes may be read from the local database in a background task, and for any other value the
 * route list is fetched from the server and copied into the static ruteHistoryListTest. Either
 * path can end in InitDataAsyncTask.onPostExecute, which sums that shared list into a distance and
 * attaches the route adapter. The nested listeners and the task keep a reference to the fragment
 * and write its fields directly.
 */
package com.renrebex.homepage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.AppSettings;
import com.renrebex.applications.YetuApplication;
import com.renrebex.database.MyDatabase;
import com.renrebex.entity.ActivityHomePageEntity;
import com.renrebex.entity.RuteHistory;
import com.renrebex.entity.UserInfoEntity;
import com.renrebex.locus.ActivityHistoryTravelRiding;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.ofmy.ActivityMySuccess;
import com.renrebex.ofmy.ActivityUserAssociation;
import com.renrebex.ofmy.ActivityUserDetail;
import com.renrebex.ofmy.InnerListView;
import com.renrebex.utils.YetuLog;
import com.renrebex.widge.Tools;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint suppression is needed because the class declares a constructor with arguments besides
 * the no-argument one that the system uses to re-create fragments.
 */
@SuppressLint("ValidFragment")
public class FragmentHomePage extends Fragment implements View.OnClickListener{

	private ImageView friendIcon;
	private TextView countText;
	LinearLayout rootLayout;
	private TextView locationText;
	private TextView accountText;
	private LinearLayout avatarLayout;
	private TextView nicknameText;
	private TextView leagueCountText;
	private LinearLayout successLayout;
	private LinearLayout friendActionLayout;
	private LinearLayout historyLayout;
	private LinearLayout associationLayout;
	private LinearLayout friendLayout;
	private ImageView levelIcon;
	TextView distanceText;
	private TextView signatureText;
	private TextView friendStatusText;
	private LinearLayout leagueEmptyLayout;
	private LinearLayout socialLayout;
	private TextView titleText;
	private TextView relationText;
	private ImageView sourceIcon;
	private TextView actionText;
	private LinearLayout routeLayout;
	
	TextView socialNameText;
	private InnerListView contentList;
	private InnerListView leagueList;
	InnerListView routeList;
	LinearLayout emptyRouteLayout;
	/**
	 * Shared singleton from the image loader library; it is not called anywhere in this class.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();

	Activity activity;
	private View rootView;
	/**
	 * Stays null until HomePageDetailListener parses a response or setFriendInfo is called;
	 * onClick checks it for null, but the bind code assumes it is set.
	 */
	ActivityHomePageEntity entity;
	/**
	 * Filled from the entity during binding and read by the league adapter and click listeners,
	 * which are given this fragment.
	 */
	ArrayList<ActivityHomePageEntity.League> leagues;
	public int fullHeight = 0;
	/**
	 * Keeps the given height in the public field; a fragment re-created by the system goes through
	 * the no-argument constructor, so the value is then 0.
	 */
	public FragmentHomePage(int fullHeight){
		this.fullHeight = fullHeight;
	}
	
	public FragmentHomePage(){
		
	}
	UserInfoEntity userInfo;
	/**
	 * Set to the latest instance in initViews, so it refers to whichever page most recently
	 * created its view.
	 */
	public static FragmentHomePage fragmentHomePage;
	
	/**
	 * 请求个人主页的数据
	 */
	BasicHttpListener detailListener = new HomePageDetailListener(this);
	
	BasicHttpListener infoListener = new UserInfoListener(this);
	
	/**
	 * 请求该用户的主页数据
	 */
	private void requestUserInfo(){
		// Request body for the profile lookup: the signed-in user's id, type "20", and the target
		// read from the static ActivityHomePageOfMine.targetId, which must already be set when the
		// view is created.
		Map<Object, Object> data = new HashMap<Object, Object>();		
		data.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
		data.put("type", "20");
		data.put("target_id", ActivityHomePageOfMine.targetId);
		// The reply arrives later in HomePageDetailListener, which parses it and calls
		// bindProfile.
		new YetuClient().getOtherUserInfo(detailListener, data);
	}

	
	@SuppressLint("NewApi")
	private void initViews(View view) {
		// Publishes this instance through the static field before the views are looked up.
		fragmentHomePage = this;
		rootLayout = (LinearLayout) view.findViewById(R.id.ll_page_root);
		// The layout-change listener receives this fragment, so it can reach the views found
		// below.
		rootLayout.addOnLayoutChangeListener(new RootLayoutChangeListener(this));
		/**
		 * 个人资料
		 */
		contentList = (InnerListView) view.findViewById(R.id.lv_content_list);
		routeList = (InnerListView) view.findViewById(R.id.lv_route_list);
		leagueList = (InnerListView) view.findViewById(R.id.lv_leagues_list);
		avatarLayout = (LinearLayout) view.findViewById(R.id.ll_avatar);
		successLayout = (LinearLayout) view.findViewById(R.id.ll_achivements);
		historyLayout = (LinearLayout) view.findViewById(R.id.ll_history);
		friendLayout = (LinearLayout) view.findViewById(R.id.ll_friends);
		leagueEmptyLayout = (LinearLayout) view.findViewById(R.id.ll_league_empty);
		associationLayout = (LinearLayout) view.findViewById(R.id.ll_connected);
		// Only these four layouts get this fragment as click handler here; the avatar layout is
		// wired later in the bind code, and only when friend_flag is "2".
		associationLayout.setOnClickListener(this);
		socialLayout = (LinearLayout) view.findViewById(R.id.ll_layout_social);
		friendActionLayout = (LinearLayout) view.findViewById(R.id.ll_bt);
		routeLayout = (LinearLayout) view.findViewById(R.id.ll_route);
		emptyRouteLayout = (LinearLayout) view.findViewById(R.id.ll_route_empty);
		
		locationText = (TextView) view.findViewById(R.id.tv_location);
		accountText = (TextView) view.findViewById(R.id.tv_num);
		nicknameText = (TextView) view.findViewById(R.id.tv_name);
		socialNameText = (TextView) view.findViewById(R.id.tv_social_name);
		signatureText = (TextView) view.findViewById(R.id.tv_signature);
		distanceText = (TextView) view.findViewById(R.id.tv_statistics_distance);
		countText = (TextView) view.findViewById(R.id.tv_achive_count);
		titleText = (TextView) view.findViewById(R.id.tv_achive_title);
		relationText = (TextView) view.findViewById(R.id.tv_info_relationship);
		distanceText = (TextView) view.findViewById(R.id.tv_statistics_distance);
		levelIcon = (ImageView) view.findViewById(R.id.iv_statistics_level);
		sourceIcon = (ImageView) view.findViewById(R.id.iv_social_icon);
		friendIcon = (ImageView) view.findViewById(R.id.iv_friend_icon);
		successLayout.setOnClickListener(this);
		historyLayout.setOnClickListener(this);
		friendLayout.setOnClickListener(this);
		
		actionText = (TextView) view.findViewById(R.id.tv_friend_action);
		friendStatusText = (TextView) view.findViewById(R.id.tv_friend_status);
		leagueCountText = (TextView) view.findViewById(R.id.tv_league_count);
		
	}
	
	
	/**
	 * 绑定账户数据
	 */
	final void bindProfile() {
		/**
		 * 设置地址
		 */
		String province = entity.getUser_province();
		// Location text cases: both parts empty shows a string resource; an empty province with
		// city "C" shows "C"; province "P" with city "C" shows "P  C", with two spaces between.
		String city = entity.getUser_city();
		if(province.equals("")) {
			if(city.equals("")) {
				locationText.setText(2131100470);
			}
			else {
				locationText.setText(city);
			}
		}
		else {
			locationText.setText(province + "  ");
			if(!city.equals("")) {
				locationText.append(city);
			}
		}
		// The grey-out checks only the province text, so a filled-in province with an empty city
		// keeps the default color.
		if(province.contains("未填写")) {
			locationText.setTextColor(activity.getResources().getColor(2131230883));
		}
			
		/**
		 * 设置个性签名 
		 */
		String signature = entity.getSignature();
		// A signature containing the given phrase is shown in the same muted color used for the
		// location.
		if(signature.contains("这家伙很懒")) {
			signatureText.setTextColor(activity.getResources().getColor(2131230883));
		}
		signatureText.setText(signature);
		
		/**
		 * 设置用户账号
		 */
		accountText.setText(entity.getUser_account());
		nicknameText.setText(entity.getNickname());
		
		entity.getAchieve().size();
		
		/**
		 * 如果是自己的主页
		 */
		if(entity.getFriend_flag().equals("2")) {
			friendStatusText.setText(getResources().getString(2131101160));
		}
		/**
		 * 不是自己的主页
		 */
		else {
			friendStatusText.setText(getResources().getString(2131101159));
		}
		
		/**
		 * 设置同一联盟的人 
		 */
		leagues = entity.getLeague();
		// Null and an empty list are both treated as no leagues: the status text and the empty
		// placeholder show, and no adapter is set.
		if(leagues == null || leagues.size() < 1) {
			friendStatusText.setVisibility(View.VISIBLE);
			leagueEmptyLayout.setVisibility(View.VISIBLE);
		}
		else {
			friendStatusText.setVisibility(View.GONE);
			leagueEmptyLayout.setVisibility(View.GONE);
			// The count is prefixed to a string resource, so 3 leagues become "3" followed by that
			// text.
			leagueCountText.setText(leagues.size() + getResources().getString(2131101158));
			leagueList.setAdapter(new LeagueAdapter(this));
			leagueList.setOnItemClickListener(new LeagueItemClickListener(this));
		}
		
		
		// friend_flag "2" hides the friend action and social rows, enables the avatar click that
		// opens ActivityUserDetail, and reads routes locally; every other value shows social info
		// and asks the server for routes.
		if(entity.getFriend_flag().equals("2")) {
			friendActionLayout.setVisibility(View.GONE);
			socialLayout.setVisibility(View.GONE);
			titleText.setText(2131100497);
			relationText.setText(2131099782);
			friendIcon.setVisibility(View.VISIBLE);
			avatarLayout.setOnClickListener(this);
			
			actionText.setText(2131100788);
			
			/**
			 * 显示自己的炫步
			 */
			if(AppSettings.getInstance().getInt(activity, "HAS_LOCUS_BACKUP") % 2 == 0 || AppSettings.getInstance().getInt(activity, "HAS_LOCUS_BACKUP") == -1){
				// Argument 0 tells InitDataAsyncTask to replace the shared list with the database
				// query before summing.
				new InitDataAsyncTask(this).execute(0);
			}
		}
		
		/**
		 * 如果不是自己
		 */
		else {
			actionText.setText(2131101164);
			relationText.setText(2131100796);
			
			/**
			 * 魅族，只显示用户名
			 */
			if(!YetuApplication.getInstance().isMeizuOS()){
				/** 设置联系人信息 */
				ActivityHomePageEntity.Account account = entity.getSocial_account();
				socialNameText.setText(account.getName());
				// The source type string is parsed with Integer.valueOf, so a non-numeric value
				// throws NumberFormatException; numbers outside 1 to 4 leave the icon unchanged.
				switch (Integer.valueOf(account.getSource_type())) {
					case 1:
						sourceIcon.setImageResource(2130838440);
						break;
					case 2:
						sourceIcon.setImageResource(2130838439);
						break;
					case 3:
						sourceIcon.setImageResource(2130838438);
						break;
					case 4:
						sourceIcon.setImageResource(2130838437);
						break;
				}
			} else{
				sourceIcon.setImageResource(2130838436);
				socialNameText.setText("魅族用户");
			}
			 
			
			
			/**
			 * 显示他人的炫步
			 */
			requestRouteList();
		}		
	}
	
	/**
	 * 根据好友账号和类型获取该好友的路线列表 type = 4; user_account 用户Account
	 */
	private void requestRouteList() {
		// Asks for page 1 with a page size of 10000, so the whole list comes back in one response
		// handled by RouteListListener.
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		map.put("type", "4");
		// The user_id key is given the entity's account value, as the method comment describes.
		map.put("user_id", entity.getUser_account());
		map.put("page_num", "1");
		map.put("page_size", "10000");

		new YetuClient().getRuteStoreList(routeListener, map);
	}

	/**
	 * Field initializers run before the constructor body, so this listener exists before any
	 * request is made.
	 */
	BasicHttpListener routeListener = new RouteListListener(this);
	

	
	/**
	 * Static and shared by every instance: RouteListListener clears and refills it,
	 * InitDataAsyncTask with 0 replaces it with the database result, and onPostExecute sums it.
	 * Pages on screen at the same time overwrite each other's routes.
	 */
	public static List<RuteHistory> ruteHistoryListTest = new ArrayList<RuteHistory>();
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.ll_avatar : 	/** 头像点击 */
				// Reached only after friend_flag "2" binding, since that is where the avatar gets
				// this click listener.
				Intent intentEdit = new Intent(activity, ActivityUserDetail.class);
				startActivity(intentEdit);
				break;
			
			case R.id.ll_achivements : 	/** 成就点击 */
				// entity stays null until the detail response arrives. The cases that read it
				// check for null, so a tap before then does nothing.
				if(entity != null) {
					/** 点击进入用户成就列表，传递用户数据 */
					Intent intent = new Intent(activity, ActivityMySuccess.class);
					intent.putExtra("user_id", entity.getUser_id());
					// fromWhere is added only when the profile's user id equals the signed-in
					// user's id; for other users the extra is left out.
					if(entity.getUser_id().equals(YetuApplication.getCurrentUserAccount().getUseId())){
						intent.putExtra("fromWhere", "我的");
					}
					startActivity(intent);
				}
				break;
				
			case R.id.ll_history : /** 足迹历史点击 */
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("src", "个人主页");
				// The analytics event is sent before the null check, so a tap before the profile
				// loads is still counted but opens nothing.
				MobclickAgent.onEvent(activity, "track_trackList", map);
				if(entity == null) break;
				Intent historyIntent = new Intent(activity, ActivityHistoryTravelRiding.class);
				// Passes "me" for friend_flag "2" and "her" for any other value, together with the
				// profile's user id.
				if(entity.getFriend_flag().equals("2")) {
					historyIntent.putExtra("fromWhere", "me");
				}
				else {
					historyIntent.putExtra("fromWhere", "her");
				}
				historyIntent.putExtra("userId", entity.getUser_id());
				startActivity(historyIntent);
				break;
				
			case R.id.ll_connected:
				if(entity == null) break;
				Intent pIntent = new Intent(getActivity(), ActivityUserAssociation.class);
				pIntent.putExtra("userId", entity.getUser_id());
				startActivity(pIntent);
				break;	
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		activity = getActivity();
		// The view must be inflated and initViews run before requestUserInfo, because the response
		// callback binds into the views found there.
		rootView = inflater.inflate(2130903298, null);
		initViews(rootView);
		requestUserInfo();
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
			
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The page name must match the one passed to onPageStart in onResume so the analytics
		// library pairs the start and end.
		MobclickAgent.onPageEnd("个人主页的主页片段");
	}

	@Override
	public void onResume() {
		MobclickAgent.onPageStart("个人主页的主页片段");
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Binds a profile passed in directly, with the same steps as bindProfile except that leagues
	 * get FriendLeagueItemListener. It reads views and activity, so it must only be called after
	 * onCreateView.
	 */
	public void setFriendInfo(ActivityHomePageEntity entity) {
		this.entity = entity;
		/**
		 * 设置地址
		 */
		String province = this.entity.getUser_province();
		String city = this.entity.getUser_city();
		if(province.equals("")) {
			if(city.equals("")) {
				locationText.setText(2131100470);
			}
			else {
				locationText.setText(city);
			}
		}
		else {
			locationText.setText(province + "  ");
			if(!city.equals("")) {
				locationText.append(city);
			}
		}
		if(province.contains("未填写")) {
			locationText.setTextColor(activity.getResources().getColor(2131230883));
		}
			
		/**
		 * 设置个性签名 
		 */
		String signature = entity.getSignature();
		if(signature.contains("这家伙很懒")) {
			signatureText.setTextColor(activity.getResources().getColor(2131230883));
		}
		signatureText.setText(signature);
		
		/**
		 * 设置用户账号
		 */
		accountText.setText(this.entity.getUser_account());
		nicknameText.setText(this.entity.getNickname());
		
		this.entity.getAchieve().size();
		
		/**
		 * 如果是自己的主页
		 */
		if(this.entity.getFriend_flag().equals("2")) {
			friendStatusText.setText(getResources().getString(2131101160));

		}
		/**
		 * 不是自己的主页
		 */
		else {
			friendStatusText.setText(getResources().getString(2131101159));
		}
		
		/**
		 * 设置同一联盟的人 
		 */
		leagues = this.entity.getLeague();
		// As in bindProfile, null or empty leagues show the placeholder, and a non-empty list sets
		// the count and adapter.
		if(leagues == null || leagues.size() < 1) {
			friendStatusText.setVisibility(View.VISIBLE);
			leagueEmptyLayout.setVisibility(View.VISIBLE);
		}
		else {
			friendStatusText.setVisibility(View.GONE);
			leagueEmptyLayout.setVisibility(View.GONE);
			leagueCountText.setText(leagues.size() + getResources().getString(2131101158));
			leagueList.setAdapter(new LeagueAdapter(FragmentHomePage.this));
			leagueList.setOnItemClickListener(new FriendLeagueItemListener(this));
		}
		
		
		if(this.entity.getFriend_flag().equals("2")) {
			friendActionLayout.setVisibility(View.GONE);
			socialLayout.setVisibility(View.GONE);
			titleText.setText(2131100497);
			relationText.setText(2131099782);
			friendIcon.setVisibility(View.VISIBLE);
			avatarLayout.setOnClickListener(this);
			
			actionText.setText(2131100788);
			
			/**
			 * 显示自己的炫步
			 */
			if(AppSettings.getInstance().getInt(activity, "HAS_LOCUS_BACKUP") % 2 == 0 || AppSettings.getInstance().getInt(activity, "HAS_LOCUS_BACKUP") == -1){
				new InitDataAsyncTask(this).execute(0);
			}
		}
		
		/**
		 * 如果不是自己
		 */
		else {
			actionText.setText(2131101164);
			relationText.setText(2131100796);
			
			/**
			 * 魅族只显示用户名
			 */
			if(!YetuApplication.getInstance().isMeizuOS()){
			/** 设置联系人信息 */
			ActivityHomePageEntity.Account account = this.entity.getSocial_account();
			socialNameText.setText(account.getName());
			// Integer.valueOf throws on a non-numeric source type; values outside 1 to 4 keep
			// whatever icon the view already had.
			switch (Integer.valueOf(account.getSource_type())) {
				case 1:
					sourceIcon.setImageResource(2130838440);
					break;
				case 2:
					sourceIcon.setImageResource(2130838439);
					break;
				case 3:
					sourceIcon.setImageResource(2130838438);
					break;
				case 4:
					sourceIcon.setImageResource(2130838437);
					break;
			}
			} else{
				sourceIcon.setImageResource(2130838436);
				socialNameText.setText("魅族用户");
			}
			 
			/**
			 * 显示他人的炫步
			 */
			requestRouteList();
		}		
	}

	/**
	 * Handles the reply to the profile request: reads "data", builds the entity with Gson and
	 * binds the page.
	 */
	static class HomePageDetailListener extends BasicHttpListener {
		private String responseData;
		final FragmentHomePage fragment;

		HomePageDetailListener(final FragmentHomePage fragment) {
			super();
			this.fragment = fragment;
		}

		@Override
		public void onFailure(final int errorCode, final String errorMsg) {
			// A failure only shows a toast and writes a log; entity stays null, so the click
			// handlers that check it do nothing.
			Toast.makeText(this.fragment.activity, 2131100076, Toast.LENGTH_LONG).show();
			YetuLog.e("获取该用户详情失败~~~:" + errorMsg, "yetulog");
		}

		@Override
		public void onHttpSuccess(final String jsonObj) {
		}

		@Override
		public void onSuccess(final JSONObject response) {
			try {
				// If "data" is missing, getString throws and this response is not used.
				this.responseData = response.getString("data");
			}
			catch (JSONException e) {
				e.printStackTrace();
				return;
			}
			// Gson returns null for a JSON null "data"; bindProfile then reads a null entity.
			this.fragment.entity = new Gson().fromJson(this.responseData, ActivityHomePageEntity.class);
			this.fragment.entity.getUser_id().equals(YetuApplication.getCurrentUserAccount().getUseId());
			this.fragment.bindProfile();
		}
	}

	/**
	 * Unlike the detail listener, this one parses the whole response object, not its "data" field,
	 * into UserInfoEntity, then shows the nested nickname in the social name view.
	 */
	static class UserInfoListener extends BasicHttpListener {
		final FragmentHomePage fragment;

		UserInfoListener(final FragmentHomePage fragment) {
			super();
			this.fragment = fragment;
		}

		@Override
		public void onFailure(final int errorCode, final String errorMsg) {
		}

		@Override
		public void onHttpSuccess(final String jsonObj) {
		}

		@Override
		public void onSuccess(final JSONObject response) {
			this.fragment.userInfo = new Gson().fromJson(response.toString(), UserInfoEntity.class);
			this.fragment.socialNameText.setText(this.fragment.userInfo.getData().getNickname());
		}
	}

	static class RouteListListener extends BasicHttpListener {
		final FragmentHomePage fragment;

		RouteListListener(final FragmentHomePage fragment) {
			super();
			this.fragment = fragment;
		}

		@Override
		public void onFailure(final int errorCode, final String errorMsg) {
			YetuLog.e(errorMsg);
		}

		@Override
		public void onHttpSuccess(final String jsonObj) {
		}

		@Override
		public void onSuccess(final JSONObject response) {
			// If "data" is missing, result stays an empty string. Gson returns null for that, which is
			// treated as an empty list.
			String result = "";
			try {
				result = response.getString("data");
			}
			catch (JSONException e) {
				e.printStackTrace();
			}
			// fromJson replaces the new list; only a null result falls back to an empty list.
			List<RuteHistory> ruteHistoryList = new ArrayList<RuteHistory>();
			ruteHistoryList = new Gson().fromJson(result, new TypeToken<List<RuteHistory>>() {
			}.getType());
			if (ruteHistoryList == null) {
				ruteHistoryList = new ArrayList<RuteHistory>();
			}
			// The shared list is cleared and refilled instead of replaced, so any adapter holding
			// the same list object sees the new contents.
			FragmentHomePage.ruteHistoryListTest.clear();
			for (RuteHistory ruteHistory : ruteHistoryList) {
				FragmentHomePage.ruteHistoryListTest.add(ruteHistory);
			}
			if (FragmentHomePage.ruteHistoryListTest.size() == 0) {
				this.fragment.emptyRouteLayout.setVisibility(View.VISIBLE);
			}
			// Argument 1 skips the database read, so the task only sums and shows the list just
			// filled from the server.
			new InitDataAsyncTask(this.fragment).execute(new Integer[] { 1 });
		}
	}

	/**
	 * Argument 0 means read routes from the database in the background first; any other value uses
	 * ruteHistoryListTest as it is. onPostExecute then runs on the main thread and updates the
	 * fragment's views.
	 */
	public static class InitDataAsyncTask extends AsyncTask<Integer, Integer, String> {
		final FragmentHomePage fragment;

		public InitDataAsyncTask(final FragmentHomePage fragment) {
			super();
			this.fragment = fragment;
		}

		@Override
		protected String doInBackground(final Integer... params) {
			/** 0 表示从数据库读取足迹 */
			if (params[0] == 0) {
				try {
					// The ORMLite orderBy flag false sorts by route_start_time descending. On
					// SQLException the shared list keeps its previous contents.
					FragmentHomePage.ruteHistoryListTest = MyDatabase.getRuteHistoryDao().queryBuilder().orderBy("route_start_time", false).query();
				}
				catch (SQLException e) {
					e.printStackTrace();
				}
			}
			return "";
		}

		@Override
		protected void onPostExecute(final String result) {
			// An empty list shows the empty-route placeholder and leaves the distance text and
			// adapter as they were.
			if (FragmentHomePage.ruteHistoryListTest.size() != 0) {
				double totalDistance = 0.0;
				int totalTime = 0;
				for (int i = 0; i < FragmentHomePage.ruteHistoryListTest.size(); ++i) {
					totalDistance += FragmentHomePage.ruteHistoryListTest.get(i).getRoute_distance();
					totalTime += FragmentHomePage.ruteHistoryListTest.get(i).getRoute_time();
				}
				// Sums route distances, divides by 1000 and rounds to two places with a km suffix:
				// routes of 1500 and 2700 give 4200, which is shown as about 4.2km.
				this.fragment.distanceText.setText(""
						+ new StringBuilder(String.valueOf(String.valueOf(Tools.roundStringDecimal(totalDistance / 1000.0, 2)))).toString() + "km");
				this.fragment.routeList.setAdapter(new RouteAdapter(this.fragment));
				// The item click listener gets this task, so it reaches the fragment through the
				// task's fragment field.
				this.fragment.routeList.setOnItemClickListener(new RouteItemClickListener(this));
			}
			else {
				this.fragment.emptyRouteLayout.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected void onPreExecute() {
		}
	}
}
