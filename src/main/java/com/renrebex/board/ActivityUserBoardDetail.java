/*
 * Shows one user's leaderboard result. Rank, score, name and avatar come from the launching
 * Intent, while the per-event list and friend status are fetched using the user id, group type,
 * group sex and address range. onCreate must call initData, initUI and getUserRank in that order,
 * because the adapter reads mDetail's list and the request reads fields that initUI fills through
 * initDetail. The response appends events to mDetail and refreshes BoardAdapter, and tapping a row
 * opens that event. The title button opens a share popup, and a separate button sends a friend
 * request.
 */
package com.renrebex.board;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.UserRankDetail;
import com.renrebex.event.ActivityEventDetailMain;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.ScreenShot;
import com.renrebex.utils.ShowShare;
import com.renrebex.utils.YetuUtils;
import com.renrebex.widge.SelectPicPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** 榜单结果个人的信息 */
public class ActivityUserBoardDetail extends ModelActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/** 查看榜单的用户ID */
	private String targetId;

	/** 榜单信息的数据类型 */
	private UserRankDetail mDetail;
	/* UI控件 */
	private ImageView imgUserHead;
	private TextView tvName;
	private ScrollView scrollContain;
	private TextView tvUserID;
	private TextView yetuScore;
	private TextView tvEventStyle;
	private TextView tvRank;
	private TextView btnAddFriend;
	private ListView boardListView;
	private BoardAdapter mAdapter;
	private Button btnShare;
	private RelativeLayout rlNothingContent;
	private TextView tvNothingNotice;
	/** 显示图片控件 */
	ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * These three are set only from Intent extras and are used both for the header views and for
	 * the share text.
	 */
	private String rank;// 排名
	private String integral;// 积分
	private String user_name;// 用户昵称

	/** 设置分享信息界面 */
	private SelectPicPopupWindow menuWindow;
	private ShowShare showShare;
	/* 传递过来的数据 begin */
	private String address_range;
	/**
	 * When the extras are missing these default to 1. When fromWhere is set they stay 0, which
	 * matches no case in getTitleName's switches and so adds no suffix.
	 */
	private int group_type;
	private int group_sex;
	private String icon_url;
	/* 传递过来的数据 end */

	ActivityUserBoardDetail context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_board_detail);
		context = this;
		initData();
		initUI();
		getUserRank();
	}

	private void initData() {
		mDetail = new UserRankDetail();
		// An empty list is set so that BoardAdapter.getCount returns 0 before the server answers,
		// instead of reading a null list.
		mDetail.setEvent_info(new ArrayList<UserRankDetail.EventInfo>());
		showShare = new ShowShare();
	}

	/** 用来获得传递过来的数据 */
	private void initDetail() {
		Intent intent = getIntent();
		// Extras are read only when there is no "fromWhere" extra. Otherwise every field keeps its
		// default (null strings, zero ints), and getUserRank sends those values.
		if (intent.getStringExtra("fromWhere") == null) {
			intent.getStringExtra("typeName");
			integral = intent.getStringExtra("integral");
			rank = intent.getStringExtra("rank");
			user_name = intent.getStringExtra("user_name");
			icon_url = intent.getStringExtra("icon_url");
			targetId = intent.getStringExtra("user_id");
			// 用来请求狩友信息
			group_type = intent.getIntExtra("group_type", 1);
			group_sex = intent.getIntExtra("group_sex", 1);
			intent.getIntExtra("time_range", 1);
			address_range = intent.getStringExtra("address_range");
		}
	}

	private void initUI() {
		setFirstTitle(0, "          ");
		setCenterTitle(0, getString(R.string.sub_the_integral));
		btnShare = getFirstButton(R.drawable.selector_title_share, "", 0);
		btnShare.setOnClickListener(this);
		boardListView = (ListView) findViewById(R.id.boardListView);
		boardListView.setOnItemClickListener(this);
		imgUserHead = (ImageView) findViewById(R.id.imgUserHead);
		tvName = (TextView) findViewById(R.id.tvName);
		scrollContain = (ScrollView) findViewById(R.id.scrollContain);
		tvUserID = (TextView) findViewById(R.id.userID);
		yetuScore = (TextView) findViewById(R.id.yetuScore);
		tvEventStyle = (TextView) findViewById(R.id.tvEventStyle);
		tvRank = (TextView) findViewById(R.id.tvRank);
		btnAddFriend = (TextView) findViewById(R.id.tvAddFriend);
		btnAddFriend.setOnClickListener(this);
		mAdapter = new BoardAdapter();
		boardListView.setAdapter(mAdapter);
		rlNothingContent = (RelativeLayout) findViewById(R.id.rlNothingContent);
		tvNothingNotice = (TextView) findViewById(R.id.tvNothingNotice);
		tvNothingNotice.setText(R.string.no_integral_and_no_rank);
		// initDetail must run before setDetail, which copies the extras into the header views.
		initDetail();
		setDetail();
	}

	/** 获取狩友的信息 */
	void getUserRank() {
		// group_type and group_sex are put in as ints. The string fields may be null if initDetail
		// skipped the extras.
		Map<Object, Object> map = new HashMap<Object, Object>();
		map.put("target_id", targetId);
		map.put("group_type", group_type);
		map.put("group_sex", group_sex);
		map.put("address_range", address_range);
		YetuClient client = new YetuClient();
		client.getUserRankDetial(getRankListen, map);
	}

	/** 请求服务器 */
	BasicHttpListener getRankListen = new BasicHttpListener() {

		@Override
		public void onSuccess(JSONObject data) {
			try {

				JSONObject jo = data.getJSONObject("data");
				// getString throws JSONException if user_id or friend_flag is missing. That skips
				// the list merge but not the refresh after the catch.
				String user_id = jo.getString("user_id");
				String friend_flag = jo.getString("friend_flag");
				tvUserID.setText("ID " + user_id);
				UserRankDetail rank = new Gson().fromJson(jo.toString(),
						UserRankDetail.class);
				// addAll appends to the list the adapter already reads, so the new rows appear
				// after notifyDataSetChanged without setting a new adapter.
				mDetail.getEvent_info().addAll(rank.getEvent_info());
				// Only the flag "0" shows the add button; any other value hides it.
				if (friend_flag.equals("0")) {
					btnAddFriend.setVisibility(View.VISIBLE);
				} else {
					btnAddFriend.setVisibility(View.GONE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The empty placeholder is attached only after a response, so it does not appear while
			// the request is pending. After that it shows whenever the event list is empty.
			boardListView.setEmptyView(rlNothingContent);
			mAdapter.notifyDataSetChanged();
		}

		@Override
		public void onFailure(int errorNo, String message) {
			boardListView.setEmptyView(rlNothingContent);
			YetuUtils.showCustomTip(message);
		}

		@Override
		public void onHttpSuccess(String result) {

		}

	};

	/**
	 * Tracks btnAddFriend's enabled state while a friend request is in flight.
	 */
	boolean addEnable = true;

	@Override
	public void onClick(View v) {
		/** 分享的内容 */
		String shareString = getString(R.string.share_app_text_, user_name,
				integral, rank);
		switch (v.getId()) {
		case R.id.btnInfoOne://分享
			menuWindow = new SelectPicPopupWindow();
			// The popup gets this activity as its listener. The share_* and btn_cancel cases below
			// handle the popup's buttons and dismiss menuWindow, which is assigned only here, so
			// those cases expect the popup to have been opened first.
			menuWindow.CreateSharePopupWindow(this, this);
			menuWindow
					.showAtLocation((View) this.getWindow().findViewById(
							android.R.id.content), Gravity.CENTER, 0, 0);
			break;
		case R.id.tvAddFriend://添加狩友
			addFriend();
			// The button stays disabled until addListen answers, so repeated taps cannot send
			// duplicate requests.
			addEnable = false;
			btnAddFriend.setEnabled(addEnable);
			break;
		case R.id.share_qq:
			menuWindow.dismiss();
			// Each share target gets a bitmap built from scrollContain at the moment of the tap.
			showShare.showShareQQ(context, true, shareString, shareString,
					"www.sharelink.example", ScreenShot.getBitmapByScroll(scrollContain), false);
			break;
		case R.id.share_qzone:
			menuWindow.dismiss();
			showShare.showShareQQZone(context, true, shareString, shareString,
					"www.sharelink.example", ScreenShot.getBitmapByScroll(scrollContain), false);
			break;
		case R.id.share_sina:
			menuWindow.dismiss();
			showShare.showShareXinlangWeibo(context, false, shareString,
					ScreenShot.getBitmapByScroll(scrollContain), false);
			break;
		case R.id.share_weixin_friend:
			menuWindow.dismiss();
			showShare.showShareWeiXinFriend(context, false, shareString,
					shareString, "Platform.SHARE_IMAGE",
					ScreenShot.getBitmapByScroll(scrollContain), false);
			break;
		case R.id.share_weixin_friend_around:
			menuWindow.dismiss();
			showShare.showShareWeiXinFriendAround(context, false, shareString,
					shareString, "Platform.SHARE_IMAGE",
					ScreenShot.getBitmapByScroll(scrollContain), false);
			break;
		case R.id.share_facebook:
			menuWindow.dismiss();
			showShare.showShareFacebook(context, true, shareString,
					shareString,
					"www.sharelink.example", ScreenShot.getBitmapByScroll(scrollContain),
					false);
			break;
		case R.id.share_twitter:
			menuWindow.dismiss();
			showShare.showShareTwitter(context, true, shareString,shareString,
					"www.sharelink.example", ScreenShot.getBitmapByScroll(scrollContain),
					false);
			break;
		case R.id.btn_cancel:
			menuWindow.dismiss();
			break;
		}
	}

	/** 添加好友 */
	private void addFriend() {
		ArrayList<String> ids = new ArrayList<String>();
		ids.add(targetId + "");
		// The member list is a JSON array holding the single target id, so a targetId of "42"
		// gives ["42"]. A null id becomes the string "null" because of the + "".
		String member_list = new Gson().toJson(ids);
		Map<Object, Object> data = new HashMap<Object, Object>();
		data.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
		data.put("type", 5);
		data.put("account_type", 2);
		data.put("member_list", member_list);
		YetuClient yetuClient = new YetuClient();
		yetuClient.editAssociationMember(addListen, data);
	}

	BasicHttpListener addListen = new BasicHttpListener() {

		@Override
		public void onFailure(int errorNo, String result) {
			super.onFailure(errorNo, result);
			// A failure re-enables the button and shows the returned text after the failure message.
			addEnable = true;
			btnAddFriend.setEnabled(addEnable);
			YetuUtils.showCustomTip(getString(R.string.str_activity_board_add_friends_faild)
					+ result);
		}

		@Override
		public void onSuccess(JSONObject data) {
			addEnable = true;
			btnAddFriend.setEnabled(addEnable);
			// Success re-enables the button and also hides it, so the same friend cannot be added
			// again from this screen.
			btnAddFriend.setVisibility(View.GONE);
		}
	};

	private void setDetail() {
		tvRank.setText(rank);
		tvName.setText(user_name);
		yetuScore.setText(integral);
		tvEventStyle.setText(getTitleName());
		imageLoader.displayImage(icon_url, imgUserHead,
				YetuApplication.optionsBoard);
	}

	/** 给ListView添加适配器 */
	class BoardAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mDetail.getEvent_info().size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			View itemView = getLayoutInflater().inflate(
					R.layout.item_user_score_detail, null);

			TextView eventNameView = (TextView) itemView
					.findViewById(R.id.eventName);
			TextView rankView = (TextView) itemView.findViewById(R.id.rank);
			TextView scoreView = (TextView) itemView.findViewById(R.id.score);
			// Row backgrounds alternate by position: positions 0, 2 and 4 use the white selector,
			// and 1, 3 and 5 use the gray one.
			if (position % 2 == 0) {
				itemView.setBackgroundResource(R.drawable.selector_board_white);
			} else {
				itemView.setBackgroundResource(R.drawable.selector_board_gray);
			}
			// This reads the same list whose size getCount returns, so every position the ListView
			// asks for is in range.
			UserRankDetail.EventInfo info = mDetail.getEvent_info().get(position);
			rankView.setText("" + info.getEvent_rank());
			scoreView.setText("" + info.getEvent_integral());
			eventNameView.setText("" + info.getEvent_name());
			return itemView;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		Intent intent = new Intent(this, ActivityEventDetailMain.class);
		// The row position indexes mDetail's event list, which has the same order the adapter
		// displays.
		intent.putExtra("event_id", mDetail.getEvent_info().get(position)
				.getEvent_id());
		intent.putExtra("src", "个人成绩");
		startActivity(intent);
	}

	/**
	 * 获得查询国文页面的标题
	 */
	private String getTitleName() {
		String type = "";
		// Worked example: address_range "ABCDEFG" becomes "ABCD", "ABC" is kept whole, and null or
		// "" becomes the nation text. A sex suffix (codes 1 or 2), a type suffix (codes 1 to 4),
		// the year-list text and ":" are then appended. A code that matches no case adds nothing.
		if (address_range != null && address_range.length() > 4) {
			type = address_range.substring(0, 4);
		} else {
			if (address_range == null || address_range.equals("")) {
				type = getString(R.string.the_nation);
			} else {
				type = address_range;
			}
		}
		switch (group_sex) {
		case 1:
			type += getString(R.string.the_man_son);
			break;
		case 2:
			type += getString(R.string.the_woman_son);
			break;
		}
		switch (group_type) {
		case 1:
			type += getString(R.string.the_highway);
			break;
		case 2:
			type += getString(R.string.the_mountainous_region);
			break;
		case 3:
			type += getString(R.string.the_prompt_drop);
			break;
		case 4:
			type += getString(R.string.the_bmx);
			break;
		}
		type += getString(R.string.the_year_list) + ":";
		return type;
	}

}
