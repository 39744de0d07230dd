/*
 * Shows a user's yearly points, event count, avatar and event list loaded from the server, and
 * lets the viewer share a screenshot of the page or send a friend request. onCreate runs initData,
 * initViews, initIntentData and requestRankDetail in that order. The rank-detail reply fills the
 * name, points and share-link fields that onClick later reads to build share text. The share
 * button opens a popup that is given this activity as its click listener, so the share-target
 * buttons report back to the same onClick. The add-friend action disables its button until either
 * reply from associationListener arrives.
 */
package com.renrebex.ofmy;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.R;
import com.renrebex.applications.YetuApplication;
import com.renrebex.board.ActivityRule;
import com.renrebex.entity.OfMySuccess;
import com.renrebex.entity.OfMySuccess.EventInfo;
import com.renrebex.message.ActivityMessageHome;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.ScreenShot;
import com.renrebex.utils.ShowShare;
import com.renrebex.applications.ModelActivity;
import com.renrebex.widge.SelectPicPopupWindow;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ActivityMySuccess extends ModelActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Taken from the reply's "name" field and used in the share text; it stays null until the
	 * rank-detail reply arrives.
	 */
	String userName;
	TextView nameText;
	TextView idText;
	TextView yearIntegralText;
	/**
	 * Yearly points exactly as the server sends them, read from "year_intergal" as a string.
	 */
	String yearIntegral;
	TextView eventNumText;
	ImageView avatarImage;
	ListView eventListView;
	RelativeLayout emptyView;
	TextView addFriendText;
	private ShowShare shareHelper;
	/**
	 * Tracks whether the add-friend text is enabled: it is cleared when a request is sent and set
	 * again on success or failure.
	 */
	boolean canAddFriend = true;
	/**
	 * Read from "share_url"; passed as the link to most share targets and appended to the text for
	 * the one that receives no separate link.
	 */
	String shareUrl;
	/**
	 * A new popup is created on each share-button click; the target cases dismiss the one created
	 * most recently.
	 */
	private SelectPicPopupWindow popupWindow;
	private RelativeLayout headerLayout;
	private ScrollView scrollView;
	/**
	 * Refilled in place on each successful reply (cleared, then all event_info entries added)
	 * before the adapter is notified.
	 */
	ArrayList<EventInfo> eventList;
	EventInfoAdapter eventAdapter;
	/**
	 * From the "user_id" extra; sent as target_id and used as the only member of a friend request.
	 */
	private String targetUserId;
	ViewGroup errorLayout;
	private TextView rankRuleText;
	private TextView titleText;
	private ImageView coverImage;
	/**
	 * From the "fromWhere" extra. The exact value "我的" selects the own-page title and wording;
	 * null or any other value selects the other-user variants.
	 */
	private String fromWhere;
	String userId;
	/**
	 * The same object as this, so anonymous listeners can pass the activity as a Context.
	 */
	ActivityMySuccess activity;
	Button shareButton;

	ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_success);
		activity = this;
		initData();
		initViews();
		// Must run after initViews because it writes to titleText and rankRuleText, and before
		// requestRankDetail because that request sends the targetUserId read here.
		initIntentData();
		requestRankDetail();
	}

	private void initViews() {

		errorLayout = (ViewGroup) findViewById(R.id.error_info_layout);
		errorLayout
				.findViewById(R.id.error_info_layout_retry_btn)
				.setOnClickListener(new RetryClickListener(activity));

		setFirstTitle(0, "          ");
		setCenterTitle(0, getString(R.string.success_screen_title));
		// The share button gets a touch listener plus this activity as its click listener, so its
		// clicks are handled in onClick.
		shareButton = getFirstButton(R.drawable.share_icon, "", 0);
		shareButton.setOnTouchListener(new ShareTouchListener(activity));
		shareButton.setOnClickListener(activity);

		eventListView = (ListView) findViewById(R.id.lv_rank_detail_list);
		eventListView.setOnItemClickListener(activity);
		avatarImage = (ImageView) findViewById(R.id.iv_user_avatar);
		avatarImage.setOnClickListener(activity);
		nameText = (TextView) findViewById(R.id.personal_info_tv_name);
		scrollView = (ScrollView) findViewById(R.id.sv_title_parent);
		idText = (TextView) findViewById(R.id.tv_user_id);
		eventNumText = (TextView) findViewById(R.id.tv_event_num);
		yearIntegralText = (TextView) findViewById(R.id.year_score);
		addFriendText = (TextView) findViewById(R.id.tv_add_friend);
		// The add-friend and rule texts start hidden. The reply shows add-friend only when
		// friend_flag is "0", and initIntentData always shows the rule link.
		addFriendText.setVisibility(View.GONE);
		addFriendText.setOnClickListener(activity);
		rankRuleText = (TextView) findViewById(R.id.rule_detail);
		rankRuleText.setVisibility(View.GONE);
		rankRuleText.setOnClickListener(activity);
		headerLayout = (RelativeLayout) findViewById(R.id.rl_rank_detail_user);
		eventAdapter = new EventInfoAdapter(activity);
		eventListView.setAdapter(eventAdapter);
		// The empty view is attached to the list only in the reply callbacks, so the empty state
		// cannot show before the first reply.
		emptyView = (RelativeLayout) findViewById(R.id.view_stub_list_empty);
		titleText = (TextView) findViewById(R.id.pulllistrefresh_header_text);
		coverImage = (ImageView)findViewById(R.id.user_cover_image);
		headerLayout.setBackgroundResource(R.drawable.handwriting);

	}

	private void initData() {
		eventList = new ArrayList<EventInfo>();
		shareHelper = new ShowShare();
	}

	private void initIntentData() {
		Intent intent = getIntent();
		targetUserId = intent.getStringExtra("user_id");
		fromWhere = intent.getStringExtra("fromWhere");
		// On the own page only the header text changes. For other users the centre title set in
		// initViews is also replaced with success_title.
		if (fromWhere != null && fromWhere.equals("我的")) {
			titleText.setText(R.string.my_success);
		} else {
			setCenterTitle(0, getString(R.string.success_title));
			titleText.setText(R.string.others_success);
		}
		rankRuleText.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {

		// Share text is built before the switch because every share-target case reuses it. It is
		// set for every fromWhere value; only "我的" gets the own-page text.
		String shareTxt = null;
		if(fromWhere==null || !fromWhere.equals("我的")){
			shareTxt = userName + "在今年的骑行赛事中获得了" + yearIntegral
					+ "骑迹积分。想查看TA的参赛历史,与TA一起讨论骑行技巧，马上下载[骑迹APP],下载地址： http://download.example/appdownload.php";
		}else{
			if(fromWhere.equals("我的")){
				shareTxt = "我在今年的骑行赛事中获得了" + yearIntegral
						+ "骑迹积分。想查看TA的参赛历史,与TA一起讨论骑行技巧，马上下载[骑迹APP],下载地址： http://download.example/appdownload.php";
			}
		}
		
		// Handles the share button, the popup's share targets, add-friend and the scoring-rule
		// link. Ids not listed here are ignored.
		switch (v.getId()) {
		// Logs a "share" analytics event tagged with this page, then creates the popup and shows
		// it centred over the window's content view.
		case R.id.first_button:
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("src","我的成就");
			MobclickAgent.onEvent(activity,"share",map);
			popupWindow = new SelectPicPopupWindow();
			popupWindow.CreateSharePopupWindow(activity, activity);
			popupWindow.showAtLocation((View) getWindow().findViewById(
					android.R.id.content), Gravity.CENTER, 0, 0);
			break;

		// Each share target first dismisses the popup, then passes a bitmap that ScreenShot builds
		// from the scroll view.
		case R.id.btn_share_wx:
			popupWindow.dismiss();
			shareHelper.showShareWeiXinFriend(activity, false, shareTxt,
					shareTxt, shareUrl, ScreenShot.getBitmapByScroll(scrollView),
					true);
			break;
		case R.id.btn_share_wx_moments:
			popupWindow.dismiss();
			shareHelper.showShareWeiXinFriendAround(activity, false, shareTxt,
					shareTxt, shareUrl, ScreenShot.getBitmapByScroll(scrollView),
					false);
			break;
		case R.id.btn_share_sina:
			popupWindow.dismiss();
			
			// This target gets no separate link argument, so a resource suffix and the share URL
			// are appended to the text.
			shareTxt = shareTxt + getString(R.string.share_txt_sina)+shareUrl;
			shareHelper.showShareXinlangWeibo(activity, false,
					shareTxt, ScreenShot
					.getBitmapByScroll(scrollView), false);
			break;
		case R.id.btn_share_qq_zone:
			popupWindow.dismiss();
			shareHelper.showShareQQZone(activity, true, shareTxt,
					shareTxt, shareUrl, ScreenShot.getBitmapByScroll(scrollView),
					false);
			break;
		case R.id.btn_share_qq_friend:
			popupWindow.dismiss();
			shareHelper.showShareQQ(activity, true, shareTxt,
					shareTxt, shareUrl, ScreenShot.getBitmapByScroll(scrollView),
					false);
			break;
		case R.id.ll_share_cancel:
			popupWindow.dismiss();
			break;

		case R.id.tv_add_friend:
			requestAddFriend();
			// Disabled right after sending so repeated taps cannot queue duplicate requests; both
			// associationListener callbacks re-enable it.
			canAddFriend = false;
			addFriendText.setEnabled(canAddFriend);

			break;

		case R.id.rule_detail:
			HashMap<String, String> map1 = new HashMap<String, String>();
			map1.put("src","我的成就");
			MobclickAgent.onEvent(activity,"rank_scoreRule",map1);
			startActivity(new Intent(ActivityMySuccess.this,
					ActivityRule.class));
			break;
		}

	}

	/**
	 * Gson serialises the target as a one-element JSON array; for example, targetUserId "123"
	 * gives ["123"]. A null targetUserId becomes the string "null". The request also carries the
	 * signed-in user's id, type 5 and account_type 2.
	 */
	private void requestAddFriend() {
		ArrayList<String> list = new ArrayList<String>();
		list.add(targetUserId + "");
		Gson gson = new Gson();
		String membersJson = gson.toJson(list);

		Map<Object, Object> map = new HashMap<Object, Object>();
		map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
		map.put("type", 5);
		map.put("account_type", 2);
		map.put("member_list", membersJson);
		new YetuClient().editAssociationMember(associationListener, map);
	}

	BasicHttpListener associationListener = new BasicHttpListener() {

		@Override
		public void onSuccess(JSONObject jo) {
			// On success the add-friend text is re-enabled but hidden, and the message home screen
			// opens with both new-count extras set to "0".
			canAddFriend = true;
			addFriendText.setEnabled(canAddFriend);
			addFriendText.setVisibility(View.GONE);
			Intent intent = new Intent(activity, ActivityMessageHome.class);
			intent.putExtra("new_ads_num","0");
			intent.putExtra("new_sina_ads_num","0");
			startActivity(intent);
		}

		@Override
		public void onFailure(int errorNo, String str) {
			super.onFailure(errorNo, str);
			// A failure shows the returned text as an error toast, and the button is re-enabled
			// for another try.
			canAddFriend = true;
			addFriendText.setEnabled(canAddFriend);
			Toast.makeText(activity, getString(R.string.error_info_title) + str,
					Toast.LENGTH_LONG).show();
		}

	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * Only target_id is sent, so the reply describes the user named by the intent extra.
	 */
	void requestRankDetail() {
		Map<Object, Object> map = new HashMap<Object, Object>();
		map.put("target_id", targetUserId);
		new YetuClient().getUserRankDetial(rankDetailListener, map);
	}

	BasicHttpListener rankDetailListener = new BasicHttpListener() {
		private String userIconUrl;

		@Override
		public void onHttpSuccess(String str) {

		}

		@Override
		public void onSuccess(JSONObject jo) {
			// Each field is read with getString, so a missing key throws and skips the remaining
			// assignments and the list refill. The empty view and the adapter notify after the
			// catch still run.
			try {
				JSONObject data = jo.getJSONObject("data");
				userId = data.getString("user_id");
				String friendFlag = data.getString("friend_flag");
				String eventNum = data.getString("event_num");
				userIconUrl = data.getString("icon_url");
				userName = data.getString("name");
				yearIntegral = data.getString("year_intergal");
				shareUrl = data.getString("share_url");
				idText.setText("ID " + userId);
				yearIntegralText.setText(yearIntegral);
				eventNumText.setText(eventNum);
				nameText.setText(userName);
				imageLoader.displayImage(userIconUrl, avatarImage,
						YetuApplication.optionsBoard);
				// The same data object is parsed a second time into OfMySuccess to obtain a typed
				// event list.
				Gson gson = new Gson();
				OfMySuccess mySuccess = gson.fromJson(data.toString(),
						OfMySuccess.class);
				if (friendFlag.equals("0")) {
					addFriendText.setVisibility(View.VISIBLE);
				} else {
					addFriendText.setVisibility(View.GONE);
				}

				eventList.clear();
				eventList.addAll(mySuccess.getEvent_info());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			eventListView.setEmptyView(emptyView);
			eventAdapter.notifyDataSetChanged();
		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			// On failure the error layout is shown and the event list keeps whatever it held
			// before.
			eventListView.setEmptyView(emptyView);
			errorLayout.setVisibility(View.VISIBLE);

		}

	};

}
