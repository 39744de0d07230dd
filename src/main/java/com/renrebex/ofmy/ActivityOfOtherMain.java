/*
 * Shows another user's profile page: the target id arrives as an intent extra, and each onResume
 * fetches that user's details from the server and fills the views. The server's friend_flag and a
 * check against the current account decide which of the add-friend, delete-friend and chat
 * controls appear. One shared Dialog serves both as a one-second notice after clearing chat
 * history and as the delete-friend confirmation. Three BasicHttpListener fields handle the profile
 * fetch, friend removal and friend request; the latter two update the local ORMLite tables or
 * refetch the profile.
 */
package com.renrebex.ofmy;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.database.Message;
import com.renrebex.database.MyDatabase;
import com.renrebex.database.User;
import com.renrebex.entity.FriendInfoMainEntity;
import com.renrebex.entity.UserPhotoDataEntity;
import com.renrebex.message.ActivityAddFriends;
import com.renrebex.message.ChatActivity;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.photoshow.ImagePagerActivity;
import com.renrebex.widge.ImageLoaderCenterListener;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the click listener for every button here, including the confirm and cancel
 * views inflated into the dialog, so onClick dispatches on the view id.
 */
public class ActivityOfOtherMain extends ModelActivity implements View.OnClickListener {
	private TextView location;
	private ImageView userIcon;
	private TextView userName, yetuID;
	private ImageView imgSex, bgImageUrl;
	private TextView distance;
	private Button applyAddFriend;
	private TextView introduction, clearChatHistory, sendMsg;
	private FriendInfoMainEntity mFriendInfo;
	private LinearLayout llFriendAction;
	private Button firstButton;
	/**
	 * Kept as the Context for Toasts and intents inside the anonymous listener classes.
	 */
	private ActivityOfOtherMain context;
	private String fromWhere;
	private LinearLayout llOperation;
	/**
	 * Background image options: the star stub shows while loading, for an empty URI and on
	 * failure, and RGB_565 with power-of-two sampling keeps the bitmap small.
	 */
	private DisplayImageOptions optionsBG = new DisplayImageOptions.Builder()
	.showStubImage(R.drawable.temp_star_bg)
			.showImageForEmptyUri(R.drawable.temp_star_bg)
			.showImageOnFail(R.drawable.temp_star_bg)
			.displayer(new RoundedBitmapDisplayer(0))
			.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
			.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
			.cacheOnDisc(true).build();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_of_other_main);
		context = this;
		initUI();
		initData();
	}

	@Override
	public void setCenterTitle(int ishide, int stringId) {
		super.setCenterTitle(ishide, stringId);
	}

	private void initUI() {
		setFirstTitle(0,getString(R.string.back));
		setCenterTitle(0, getString(R.string.homepage));
		firstButton =getFirstButton(R.color.green,getString(R.string.delete),4);
		firstButton.setOnClickListener(this);
		
		bgImageUrl = (ImageView) findViewById(R.id.bgImageUrl);
		
		userIcon = (ImageView) findViewById(R.id.user_icon);
		userIcon.setOnClickListener(this);
		imgSex = (ImageView) findViewById(R.id.imgSex);
		userName = (TextView) findViewById(R.id.user_name);
		location = (TextView) findViewById(R.id.location);
		yetuID = (TextView) findViewById(R.id.yetuID);
		distance = (TextView) findViewById(R.id.distance);
		introduction = (TextView) findViewById(R.id.introduction);
		applyAddFriend = (Button) findViewById(R.id.applyAddFriend);
		applyAddFriend.setOnClickListener(this);
		// Hidden until setDetail reads friend_flag from the server response.
		applyAddFriend.setVisibility(View.GONE);

		llFriendAction = (LinearLayout) findViewById(R.id.llFriendAction);
		llFriendAction.setVisibility(View.GONE);

		clearChatHistory = (TextView) findViewById(R.id.clearChatHistory);
		clearChatHistory.setOnClickListener(this);
		sendMsg = (TextView) findViewById(R.id.sendMsg);

		sendMsg.setOnClickListener(this);
		llOperation = (LinearLayout) findViewById(R.id.llOperation);

		// Created once and reused, with its content view replaced each time it is shown.
		dialog = new Dialog(this, R.style.loading_dialog);
	}

	private void initData() {
		targetId = getIntent().getStringExtra("targetId");
		fromWhere = getIntent().getStringExtra("from");
		// Empty placeholder so the field is not null before the first response arrives.
		mFriendInfo = new FriendInfoMainEntity();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so returning to this page always reloads the profile and the
		// friend state.
		getOtherInfo();
		MobclickAgent.onPageStart("个人资料主页");
	    MobclickAgent.onResume(this);
	}
		
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("个人资料主页");
		MobclickAgent.onPause(this);
	}

	/**
	 * 获取用户详情
	 */
	void getOtherInfo() {
		// The keys and the type value "14" form the request body for the other-user lookup;
		// target_id is the intent extra read in initData.
		Map<Object, Object> map = new HashMap<Object, Object>();
		map.put("user_id", YetuApplication.getCurrentUserAccount()
				.getUseId());
		map.put("type", "14");
		map.put("target_id", targetId);
		YetuClient client = new YetuClient();
		client.getOtherUserInfo(getDataListen, map);
	}

	BasicHttpListener getDataListen = new BasicHttpListener() {
		private String data;

		@Override
		public void onSuccess(JSONObject result) {
			try {
				data = result.getString("data");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The JSON under "data" replaces the placeholder entity as a whole.
			mFriendInfo = new Gson().fromJson(data, FriendInfoMainEntity.class);

			// When the profile is the current user's own, the operation bar and the delete button
			// stay hidden, whatever friend_flag says.
			if (mFriendInfo.getUser_id().equals(
					YetuApplication.getCurrentUserAccount().getUseId())) {
				llOperation.setVisibility(View.GONE);
				firstButton.setVisibility(View.GONE);
			}
			setDetail();
		}

		public void onHttpSuccess(String jsonString) {
		}

		public void onFailure(int errCode, String errMsg) {
			Toast.makeText(context, R.string.gain_user_detail_faild, Toast.LENGTH_SHORT).show();
			Log.e("获取该用户详情失败~:" + errMsg, "yetulog");
		}
	};

	@SuppressLint("NewApi")
	private void setDetail() {
		//background_img
		ImageLoader imageLoader = ImageLoader.getInstance();
		// With an empty background URL nothing is loaded and the view keeps what the layout gives
		// it.
		if(!mFriendInfo.getBg_image_url().equals(""))
			  imageLoader.displayImage(mFriendInfo.getBg_image_url(),
							bgImageUrl, optionsBG,
							new ImageLoaderCenterListener());
		ImageLoader.getInstance().displayImage(mFriendInfo.getIcon_url(),
				userIcon, YetuApplication.optionsBoard);
		int sex = mFriendInfo.getSex();
		if (sex == 0) {
			// 0为男 1为女
			imgSex.setBackgroundResource(R.drawable.icon_friend_boy);
		}
		if (1 == sex) {
			// 0为男 1为女
			imgSex.setBackgroundResource(R.drawable.icon_friend_girl);
		}
		// 0 shows the add-friend button; 1 shows the delete button and the friend actions; other
		// values leave the visibility set so far.
		int friendFlag = mFriendInfo.getFriend_flag();
		if (friendFlag == 0) {
			// 0表示没有成为好友
			applyAddFriend.setVisibility(View.VISIBLE);
		}
		if (1 == friendFlag) {
			// 1表示已是好友
			applyAddFriend.setVisibility(View.GONE);
			firstButton.setVisibility(View.VISIBLE);
			llFriendAction.setVisibility(View.VISIBLE);
		}

		userName.setText(mFriendInfo.getNickname() + "");
		// Same id comparison as in onSuccess, here choosing the "mine" title instead of the
		// "homepage" title.
		if (mFriendInfo.getUser_id().equals(YetuApplication.getCurrentUserAccount().getUseId()))
			setCenterTitle(0, getString(R.string.minepage));
		else
		setCenterTitle(0, getString(R.string.homepage));
		location.setText(mFriendInfo.getProvince() + mFriendInfo.getCity());
		yetuID.setText(mFriendInfo.getUser_id());
		String totalDistance = mFriendInfo.getTotal_distance();
		// An empty distance string becomes "0", so formatKm receives a parseable number and shows
		// "0.00".
		if (totalDistance.equals(""))
			totalDistance = "0";
		distance.setText(formatKm(totalDistance) + "km");

		String strIntroduction = "个性签名：" + mFriendInfo.getSignature();
		SpannableString ss = new SpannableString(strIntroduction);
		// The prefix "个性签名：" is five characters, so the span 0 to 5 grays only that label and
		// leaves the signature in the default color.
		ss.setSpan(new ForegroundColorSpan(getResources()
				.getColor(R.color.gray)), 0, 5,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		introduction.setText(ss);

	}

	/**
	 * 总里程以km为单位，传入参数需转化成km为单位
	 * 
	 * @return 保留两位小数
	 */
	String formatKm(String s) {
		// Treats the input as metres: "1500" becomes 1.5 and is printed as "1.50"; the pattern
		// keeps at least one integer digit and exactly two decimals.
		Double d = Double.valueOf(s);
		DecimalFormat df = new DecimalFormat("#########0.00");
		String format = df.format(d / 1000);
		return format;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_icon:
			Intent intent = new Intent(context, ImagePagerActivity.class);
			Bundle bundle = new Bundle();
			intent.putExtra("need_what_type", 1);
			ArrayList<UserPhotoDataEntity.PhotoData> arrPhotoList = new ArrayList<UserPhotoDataEntity.PhotoData>();
			UserPhotoDataEntity.PhotoData photoData = new UserPhotoDataEntity.PhotoData();
			if (mFriendInfo.getIcon_url().contains("http://")
					|| mFriendInfo.getIcon_url().contains("https://")) {
				photoData.setImage_url(mFriendInfo.getIcon_url());
			} else {
				photoData.setImage_url(
						"file://" + mFriendInfo.getIcon_url());
			}
			arrPhotoList.add(photoData);
			bundle.putSerializable("photo_detail", arrPhotoList);
			intent.putExtras(bundle);
			context.startActivity(intent);
			break;
		case R.id.applyAddFriend:// 申请加好友
			addMember();
			break;
		case R.id.clearChatHistory:// 清空聊天记录

			View viewDialog = getLayoutInflater().inflate(
					R.layout.dialog_of_confirm, null);
			TextView confirmTxt = (TextView) viewDialog
					.findViewById(R.id.confirmTxt);
			confirmTxt.setText(R.string.str_activity_of_other_main_has_clear_chat);
			dialog.setContentView(viewDialog);

			try {
				String userID = mFriendInfo.getUser_id();
				String myUserId = YetuApplication.getCurrentUserAccount()
						.getUseId();
				// Selects the messages between the two users in both directions: from them to me,
				// or from me to them.
				QueryBuilder<Message, Integer> queryBuilder = MyDatabase
						.getMessageDao().queryBuilder().orderBy("id", false);
				Where<Message, Integer> where = queryBuilder.where();
				where.or(where.and(where.eq("messageFrom", userID),
						where.eq("messageTo", myUserId)), where.and(
						where.eq("messageTo", userID),
						where.eq("messageFrom", myUserId)));
				List<Message> messageList = queryBuilder.query();
				MyDatabase.getMessageDao().delete(messageList);

				// The user row for this id is removed along with the messages.
				PreparedQuery<User> prepare = MyDatabase.getUserDao()
						.queryBuilder().where().eq("userId", userID).prepare();
				List<User> query = MyDatabase.getUserDao().query(prepare);
				MyDatabase.getUserDao().delete(query);

			} catch (SQLException e) {
				e.printStackTrace();
			}

			// The notice closes itself: a background thread waits one second, then cancels the
			// dialog on the UI thread, since views may only be touched there.
			dialog.show();
			// 一秒后关闭提示框
			new Thread(new Runnable() {
				public void run() {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					runOnUiThread(new Runnable() {
						public void run() {
							dialog.cancel();
						}
					});
				}
			}).start();
			break;

		case R.id.sendMsg:// 发消息
			// When opened from the chat screen, finishing returns to that chat instead of opening
			// a second one.
			if (fromWhere.equals("聊天界面")) {
				finish();
				break;
			}
			intent = new Intent(this, ChatActivity.class);
			intent.putExtra("fromWhere", "资料");// 告知ChatActivity我从"资料" 跳转到聊天界面
			intent.putExtra("user_id", mFriendInfo.getUser_id());
			intent.putExtra("nikeName", mFriendInfo.getNickname());
			intent.putExtra("vip_flag", mFriendInfo.getVip_flag());
			intent.putExtra("icon", mFriendInfo.getIcon_url());
			intent.putExtra("targettype", "1");
			startActivity(intent);
			finish();
			break;

		case R.id.confirmCancle:// 取消
			dialog.cancel();
			break;
		// Reached from the confirm view in the delete-friend dialog, which this activity
		// registered as its click listener.
		case R.id.confirmOk:// 确定
			dialog.cancel();
			removeMember();
			// Set right after the removal request is sent; the caller receives it when
			// removeListen finishes the activity on success.
			setResult(666);
			break;

		// Builds the confirmation dialog and wires its OK and cancel views back to this onClick,
		// where confirmOk and confirmCancle are handled.
		case R.id.btnInfoOne:// 删除好友
			viewDialog = getLayoutInflater().inflate(
					R.layout.dialog_of_confirm, null);

			confirmTxt = (TextView) viewDialog
					.findViewById(R.id.confirmTxt);
			confirmTxt.setText(R.string.delete_friend_warm);

			ImageView confirmIcon = (ImageView) viewDialog
					.findViewById(R.id.confirmIcon);
			confirmIcon.setImageResource(R.drawable.icon_warn);

			TextView confirmOk = (TextView) viewDialog
					.findViewById(R.id.confirmOk);
			confirmOk.setOnClickListener(this);
			confirmOk.setVisibility(View.VISIBLE);

			TextView confirmCancle = (TextView) viewDialog
					.findViewById(R.id.confirmCancle);
			confirmCancle.setOnClickListener(this);
			confirmCancle.setVisibility(View.VISIBLE);

			dialog.setContentView(viewDialog);

			dialog.show();

			break;
		}
	}

	/**
	 * Target user id from the intent; used by the profile fetch, the removal request, the friend
	 * request and the local contact deletion.
	 */
	String targetId;
	/**
	 * Shared between the clear-history notice and the delete confirmation.
	 */
	Dialog dialog;
	
	BasicHttpListener removeListen = new BasicHttpListener() {

		@Override
		public void onSuccess(JSONObject result) {
			Toast.makeText(context, "该好友已删除！",
					Toast.LENGTH_SHORT).show();
			dialog.cancel();
			// After the server confirms removal, the local contact row for targetId is deleted,
			// then the activity finishes.
			try {
				// 删除该联系人的信息
				PreparedQuery<User> prepare = MyDatabase.getUserDao()
						.queryBuilder().where().eq("userId", targetId)
						.prepare();
				List<User> userList = MyDatabase.getUserDao().query(prepare);
				MyDatabase.getUserDao().delete(userList);
			} catch (SQLException e) {
				e.printStackTrace();
			}
			finish();

			dialog.dismiss();
		}

		@Override
		public void onFailure(int errCode, String errMsg) {
			Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpSuccess(String jsonString) {
		}
	};

	/** 删除成员 */
	void removeMember() {
		Map<Object, Object> map = new HashMap<Object, Object>();
		map.put("user_id", YetuApplication.getCurrentUserAccount()
				.getUseId());
		// An empty league_id goes with type 6, the friend-unlink action.
		map.put("type", 6);// 6:解除好友关联
		map.put("league_id", "");
		map.put("target_id", targetId);
		YetuClient client = new YetuClient();
		client.removeAssociationMember(removeListen, map);
	}

	/*** 申请添加好友 */
	void addMember() {
		ArrayList<String> targetFriend = new ArrayList<String>();
		targetFriend.add(targetId + "");
		// Sent as a JSON array holding one id; for a targetId of "42" the member_list is ["42"].
		String memberList = new Gson().toJson(targetFriend);
		Map<Object, Object> map = new HashMap<Object, Object>();
		map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
		map.put("type", 5);// 5加入好友
		map.put("account_type", 2);
		map.put("member_list", memberList);// 对方id
		YetuClient client = new YetuClient();
		client.editAssociationMember(editListen, map);
	}

	BasicHttpListener editListen = new BasicHttpListener() {

		@Override
		public void onSuccess(JSONObject result) {
			Toast.makeText(context, "添加好友申请已发出！",
					Toast.LENGTH_SHORT).show();
			// Refetches the profile so friend_flag and the button visibility show the new state.
			getOtherInfo();
		}

		@Override
		public void onFailure(int errCode, String errMsg) {
			// Clears the static selection list of ActivityAddFriends, if one exists, when the
			// request fails.
			if (ActivityAddFriends.frendsListSelect != null)
				ActivityAddFriends.frendsListSelect.clear();
			Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpSuccess(String jsonString) {
		}
	};

}
