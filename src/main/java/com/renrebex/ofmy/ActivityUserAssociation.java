/*
 * Lists the teams of the user whose id arrives in the "userId" intent extra, under a header that
 * gives the number of nearby teams, with links to find, create or browse teams. onCreate builds
 * the views and an empty list, then requests discover data keyed on the signed-in user. The team
 * list itself is requested in onResume, so it reloads each time the screen returns to the
 * foreground. A successful reply replaces teamList, which onItemClick indexes to open a team chat.
 * Analytics page start and end calls are paired across onResume and onPause.
 */
package com.renrebex.ofmy;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.R;
import com.renrebex.applications.YetuApplication;
import com.renrebex.board.ActivityFindTeam;
import com.renrebex.board.ActivityLocalTeam;
import com.renrebex.entity.EntityDiscover;
import com.renrebex.entity.UserAssociationEntity;
import com.renrebex.message.ActivityClubCreate;
import com.renrebex.message.ChatActivity;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ActivityUserAssociation extends FragmentActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	TeamListAdapter teamAdapter;
	EntityDiscover discover;
	/**
	 * Nearby team count as a string from the discover reply, shown in nearLeagueText.
	 */
	String nearLeague;
	private String userId;
	RelativeLayout errorLayout;
	RelativeLayout loadingLayout;
	RelativeLayout emptyLayout;

	/**
	 * Each successful reply assigns a new list object to this field instead of refilling the
	 * existing one.
	 */
	ArrayList<UserAssociationEntity> teamList;
	private TextView titleText;
	TextView nearLeagueText;
	TextView backText;
	private TextView findTeamText;
	private TextView createTeamText;
	private RelativeLayout headerLayout;
	private PopupWindow popupWindow;
	private TextView nearTeamText;
	
	private TextView rightText;
	
	/**
	 * Static reference set in onCreate; used as the Context for analytics events and intents in
	 * onClick.
	 */
	public static ActivityUserAssociation context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_association);
		context = this;
		initViews();
		initAdapter();
		requestDiscover();
	}

	private void initAdapter() {
		teamList = new ArrayList<UserAssociationEntity>();
	}

	private void initViews() {
		Intent intent = getIntent();
		userId = intent.getStringExtra("userId");
		// The "userId" extra must be present, because it is dereferenced here.
		final boolean notMe = !userId.equals(YetuApplication
				.getCurrentUserAccount().getUseId());
		loadingLayout = (RelativeLayout) findViewById(R.id.pb_loading);
		// Loading is visible from the start; either reply of associationListListener hides it.
		loadingLayout.setVisibility(View.VISIBLE);
		headerLayout = (RelativeLayout) findViewById(R.id.rl_discover_header);
		backText = (TextView) findViewById(R.id.tv_back);
		findTeamText = (TextView) findViewById(R.id.tv_find_team);
		createTeamText = (TextView) findViewById(R.id.tv_create_team);
		rightText = (TextView) findViewById(R.id.error_info_layout_retry_btn);
		rightText.setOnClickListener(this);
		backText.setOnClickListener(this);
		findTeamText.setOnClickListener(this);
		createTeamText.setOnClickListener(this);
		headerLayout.setOnClickListener(this);

		titleText = (Button) findViewById(R.id.second_button);
		emptyLayout = (RelativeLayout) findViewById(R.id.view_stub_list_empty);
		errorLayout = (RelativeLayout) findViewById(R.id.error_info_layout);

		nearLeagueText = (TextView) findViewById(R.id.tv_near_league);
		nearTeamText = (TextView) findViewById(R.id.pulllistrefresh_header_text);
		nearTeamText.setText(R.string.recommend_team);

		ListView teamListView = (ListView) findViewById(R.id.lv_team_list);
		teamListView.setOnItemClickListener(this);
		teamAdapter = new TeamListAdapter(this);
		teamListView.setAdapter(teamAdapter);
		backText.setOnTouchListener(new ButtonTouchListener(this));
		
	}

	/**
	 * Sends the intent's user id along with type "21", passed as a string.
	 */
	final void requestAssociations() {
		HashMap<Object, Object> params = new HashMap<Object, Object>();
		params.put("user_id", userId);
		params.put("type", "21");
		new YetuClient().getUserAssociation(associationListListener, params);
	}

	BasicHttpListener associationListListener = new BasicHttpListener() {
		private JSONArray associationArray;

		@Override
		public void onSuccess(JSONObject jo) {
			// Hidden before parsing so the spinner clears even when parsing fails.
			loadingLayout.setVisibility(View.GONE);
			try {
				JSONObject data = jo.getJSONObject("data");
				// If parsing fails, the error layout is shown and the list is not updated.
				associationArray = data.getJSONArray("league_list");
			} catch (JSONException e) {
				e.printStackTrace();
				errorLayout.setVisibility(View.VISIBLE);
				return;
			}
			Gson gson = new Gson();
			// Gson turns league_list into a new ArrayList. An empty array gives size 0, which
			// shows the empty layout below.
			teamList = gson
					.fromJson(associationArray.toString(),
							new TypeToken<ArrayList<UserAssociationEntity>>() {
							}.getType());
			teamAdapter.notifyDataSetChanged();
			if (teamList.size() == 0){
				emptyLayout.setVisibility(View.VISIBLE);
			} else {
				emptyLayout.setVisibility(View.GONE);
			}
		}

		@Override
		public void onHttpSuccess(String str) {

		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			errorLayout.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.GONE);
		}

	};

	/**
	 * The position indexes teamList directly. The chat opens with fromWhere "车队", the league id as
	 * user_id, the team name, image, member count and targettype "2".
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(ActivityUserAssociation.this,
				ChatActivity.class);
		intent.putExtra("fromWhere", "车队");
		intent.putExtra("user_id", teamList.get(position).getLeague_id() + "");
		intent.putExtra("nikeName", teamList.get(position).getName());
		intent.putExtra("icon", teamList.get(position).getImage());
		intent.putExtra("memberNum", teamList.get(position).getMember_num());
		intent.putExtra("targettype", "2");
		startActivity(intent);
	}

	/**
	 * Keyed on the signed-in user, not on the intent's userId.
	 */
	final void requestDiscover() {
		Map<Object, Object> map = new HashMap<Object, Object>();
		map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
		new YetuClient().getDiscover(discoverListener, map);
	}

	BasicHttpListener discoverListener = new BasicHttpListener() {
		private JSONObject discoverJson;

		@Override
		public void onSuccess(JSONObject jo) {
			try {
				// If "data" is missing, the method returns and the nearby-team text is left
				// unchanged.
				discoverJson = jo.getJSONObject("data");
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}
			Gson gson = new Gson();
			discover = gson.fromJson(discoverJson.toString(),
					EntityDiscover.class);
			nearLeague = discover.getNear_league();
			// For example, near_league "3" gives the text "附近有3个车队".
			nearLeagueText.setText("附近有" + nearLeague + "个车队");
		}

		@Override
		public void onHttpSuccess(String str) {

		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回键
		case R.id.tv_back:
			finish();
			break;
		case R.id.btn_popupwindow_create_newteam:
			startActivity(new Intent(ActivityUserAssociation.this,
					ActivityClubCreate.class));
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
			// falls through to the nearby-team case
		case R.id.rl_discover_header:
			// Logs the nearby-team analytics event and opens ActivityLocalTeam; the
			// create-new-team case also reaches this code.
			MobclickAgent.onEvent(context, "userAssociation_nearByTeam");
			Intent intent = new Intent(context,
					ActivityLocalTeam.class);
			startActivity(intent);
			break;
		case R.id.tv_find_team:
			MobclickAgent.onEvent(context, "user_assiciation_find_team");
			startActivity(new Intent(ActivityUserAssociation.this,
					ActivityFindTeam.class));
			break;
		case R.id.tv_create_team:
			MobclickAgent.onEvent(context, "user_assiciation_create_team");
			startActivity(new Intent(ActivityUserAssociation.this,
					ActivityClubCreate.class));
			break;
		
		// Retry hides the error, shows loading and, after 100 ms, runs a ShowLoadingRunnable built
		// from this activity.
		case R.id.error_info_layout_retry_btn:
			errorLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
			new Handler().postDelayed(new ShowLoadingRunnable(this), 100);
			break;

		case R.id.btn_popupwindow_create_existteam:
			startActivity(new Intent(ActivityUserAssociation.this,
					ActivityFindTeam.class));
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, including the first one after onCreate, so the list refreshes on
		// each return to this screen.
		requestAssociations();
		MobclickAgent.onPageStart("我的车队模块"); // 统计页面
		MobclickAgent.onResume(this);

	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the same page name that onResume started, so the analytics start and end calls stay
		// paired.
		MobclickAgent.onPageEnd("我的车队模块");
		MobclickAgent.onPause(this);
	}
}
