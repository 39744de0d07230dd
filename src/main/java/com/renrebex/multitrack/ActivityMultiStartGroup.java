/*
 * Shows the current user's multi-person location groups in a list and sends taps on the list,
 * popup and search bar to other screens. Each onResume sends a type "0" group-list request through
 * YetuClient. GroupListHttpListener receives the reply, replaces groupList and sets a fresh
 * AdapterGroupList on groupListView. GroupItemClickListener later reads that same groupList by row
 * position, so taps and rows stay in step. The title-bar button opens a drop-down popup; its two
 * entries and the search bar are all handled by this activity's onClick.
 */
package com.renrebex.multitrack;

import com.renrebex.appliction.R;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.YetuApplication;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.applications.ModelActivity;
import com.renrebex.widge.YetuProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import android.widget.AdapterView;

public class ActivityMultiStartGroup extends ModelActivity implements View.OnClickListener {
	
	private LinearLayout searchRootLayout;
	private RelativeLayout searchLayout;
	
	/**
	 * Nothing here shows it; GroupListHttpListener hides it after each successful reply.
	 */
	YetuProgressBar progressBar;
	
	private View contentView;
	
	ListView groupListView;
	AdapterGroupList groupAdapter;
	Handler handler = new Handler();
	
	/**
	 * Replaced, not filled, by GroupListHttpListener on each reply. Until the first reply the list
	 * view has no adapter, so no row can be tapped.
	 */
	List<MyGroupListEntity> groupList = new ArrayList<MyGroupListEntity>();
	
	/**
	 * Read by GroupListHttpListener when it stores the HAS_POSITION setting. It is set in
	 * initViews during onCreate, before onResume sends any request, so it is not null by the time
	 * a reply arrives.
	 */
	Context context;
	
	/**
	 * One listener instance serves every request, so every reply writes into this activity's
	 * fields.
	 */
	BasicHttpListener groupListener = new GroupListHttpListener(this);
	
	private Button popupButton;
	
	private void initViews(){
		
		context=this;
		// Must be found here because initPopup runs after initViews in onCreate and attaches its
		// click listener to this button.
		popupButton = (Button)this.findViewById(R.id.add_friends);
		
		setFirstTitle(0, R.string.str_back);
		getFirstButton(R.drawable.backpicture, "", 0);

		setCenterTitle(0, this.getString(R.string.str_group_position));
		
		searchRootLayout = (LinearLayout) findViewById(R.id.search_root_layout);
		
		searchLayout = (RelativeLayout) findViewById(R.id.search_layout);
		
		progressBar = (YetuProgressBar) findViewById(R.id.progress_bar);
		contentView = this.findViewById(android.R.id.content);

		groupListView = (ListView) this.findViewById(R.id.group_position_listview);
		
		groupListView.setOnItemClickListener(new GroupItemClickListener(this));
		
		searchLayout.setOnClickListener(this);
		
	}
	
	private void loadGroups() {
		
		Map<Object, Object> params = new HashMap<Object, Object>();
		
		params.put("type", "0"); //0 for 所有组，1 for 通过组名查找
		// The request goes out on every onResume, so returning from any screen opened here reloads
		// the groups.
		params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
		
		new YetuClient().GetGroupList(groupListener, params);
		
	}
	
	
	private void initPopup() {

		View contentView = LayoutInflater.from(this).inflate(
				R.layout.popup_position, null);

		final PopupWindow popupWindow = new PopupWindow(contentView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);

		// A background drawable together with setOutsideTouchable is the usual PopupWindow setup
		// under which a touch outside the popup dismisses it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);

		popupButton.setOnClickListener(new GroupPopupClickListener(this,popupWindow));
		
		final TextView doubleOrganPosition = (TextView) contentView.findViewById(R.id.double_organ_position);
		final TextView doubleOrganTracking = (TextView) contentView.findViewById(R.id.double_organ_tracking);
		
		
		// Both popup entries go through the onClick switch below, the same one that handles the
		// search bar.
		doubleOrganPosition.setOnClickListener(this);
		doubleOrganTracking.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		
		// The tracking entry and the search bar both open ActitvityMultiGroupSearch. The position
		// entry opens ActivityAddFriendsToPosition with fromWhere set to "position".
		switch(v.getId()){
		case R.id.double_organ_position:

			Intent in = new Intent(this, ActivityAddFriendsToPosition.class);
			in.putExtra("fromWhere", "position");
			startActivity(in);
			
			break;
		case R.id.double_organ_tracking:
			
			Intent intent = new Intent(this, ActitvityMultiGroupSearch.class);
			
			startActivity(intent);
			
			break;
		case R.id.search_layout:
			
			Intent intent2 = new Intent(this, ActitvityMultiGroupSearch.class);
			
			startActivity(intent2);

			break;
		
		
		}

	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_start_double_group);
		
		// initViews must run first: initPopup uses popupButton, which initViews looks up.
		initViews();
		
		initPopup();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Pairs with onPageStart in onResume under the same page name, so each visit is counted as
		// one page view.
		MobclickAgent.onPageEnd("多人定位组页面");
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onResume(){
		super.onResume();
		
		loadGroups();
		MobclickAgent.onPageStart("多人定位组页面");
		MobclickAgent.onResume(this);
		
	}
	

	/** Opens the popup of choices under the button. */
	static class GroupPopupClickListener implements View.OnClickListener {
		final ActivityMultiStartGroup activity;
		final PopupWindow popupWindow;

		GroupPopupClickListener(ActivityMultiStartGroup activity, PopupWindow popupWindow) {
			this.activity = activity;
			this.popupWindow = popupWindow;
		}

		@Override
		public void onClick(View v) {
			popupWindow.showAsDropDown(v);
		}
	}

	/** A group opens its members. */
	static class GroupItemClickListener implements AdapterView.OnItemClickListener {
		final ActivityMultiStartGroup activity;

		GroupItemClickListener(ActivityMultiStartGroup activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The position indexes activity.groupList, which is the list the current adapter was
			// built from. Member count and id are sent as strings, so a member_num of 3 arrives as
			// "3".
			MyGroupListEntity group = activity.groupList.get(position);
			Intent intent = new Intent(activity, ActitvityMultiGroupMember.class);
			intent.putExtra("groupNamber", String.valueOf(group.getMember_num()));
			intent.putExtra("groupId", String.valueOf(group.getGroup_id()));
			intent.putExtra("groupName", group.getName());
			activity.startActivity(intent);
		}
	}
}
