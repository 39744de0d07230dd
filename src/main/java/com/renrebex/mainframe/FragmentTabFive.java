/*
 * Shows the signed-in user's profile tab. When the view is created it first binds a profile JSON
 * cached in AppSettings. About 500 ms later, and again on every resume, it requests the profile,
 * home counters and system message counts and binds each response into the views. Message badges
 * add the server counts to per-user badge sums read from the local User table, and paint both the
 * in-page counter and the bottom tab dot in MainActivity. A single onClick switch routes taps to
 * follow-up screens, sharing, photo capture and logout, while EventBus events and a
 * "HasNewMessage" broadcast patch the static homeEntity and the counters between refreshes.
 */
package com.renrebex.mainframe;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.stmt.QueryBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.AppSettings;
import com.renrebex.applications.Constans;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.database.MyDatabase;
import com.renrebex.database.User;
import com.renrebex.discover.ActivitySafe;
import com.renrebex.entity.ClubChoiceEventBus;
import com.renrebex.entity.DynamicDelOrPublish;
import com.renrebex.entity.EntitySystems;
import com.renrebex.entity.MessageListEntity;
import com.renrebex.entity.UserAccount;
import com.renrebex.entity.UserHomeEntityNew;
import com.renrebex.entity.UserInfoEntity;
import com.renrebex.homepage.ActivityHomePageOfMine;
import com.renrebex.homepage.ActivityMedal;
import com.renrebex.locus.ActivityTrackList;
import com.renrebex.login.ActivityLoginNews2;
import com.renrebex.message.ActivityMessageHome;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.ofmy.ActivityAuthentication;
import com.renrebex.ofmy.ActivityFAQNew;
import com.renrebex.ofmy.ActivityMineCollctions;
import com.renrebex.ofmy.ActivityMyAchievement;
import com.renrebex.ofmy.ActivityMyApplyNew;
import com.renrebex.ofmy.ActivityMyFans;
import com.renrebex.ofmy.ActivityMyFollow;
import com.renrebex.ofmy.ActivityMyNewFriends;
import com.renrebex.ofmy.ActivityOpinion;
import com.renrebex.ofmy.ActivitySeenMe;
import com.renrebex.ofmy.ActivitySetting;
import com.renrebex.ofmy.equipment.ActivityMyEquipment;
import com.renrebex.ofmy.team.ActivityClubHome;
import com.renrebex.ofmy.team.ActivityClubList;
import com.renrebex.ofmy.team.ActivityUserAssociation;
import com.renrebex.ofmy.tiesan.ActivityTiesanHome;
import com.renrebex.ofmy.tiesan.ActivityTriathlonNoCreate;
import com.renrebex.utils.PreferencesUtils;
import com.renrebex.utils.ShowShare;
import com.renrebex.utils.StatisticsTrackUtil;
import com.renrebex.utils.UIHelper;
import com.renrebex.utils.YetuLog;
import com.renrebex.utils.YetuPreferenceManager;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.AvatarImageView;
import com.renrebex.views.BounceScrollView;
import com.renrebex.widge.SelectPicPopupWindow;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.io.File;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的界面
 */
public class FragmentTabFive extends Fragment implements View.OnClickListener,
		RadioBtnRefresh {
	/**
	 * Static handle to the most recently created instance, assigned in initOtherUI.
	 */
	public static FragmentTabFive tabFive;
	/*** 返回数据 */
	private UserInfoEntity infoEntity;
	/**
	 * Static, so once initTakePicData falls back to the internal data directory, every later
	 * instance in the process uses that directory too.
	 */
	private static File PHOTO_DIR = new File(AppSettings.IMG_FILE_SD);
	/**
	 * Popup that the cancel case and every share case in onClick dismiss before acting.
	 */
	private SelectPicPopupWindow sharePop;
	/** 图片名字 */
	private String picName;
	/** 图片文件File */
	private File tempFile;
	/** 顶部的消息、设置按钮 */
	private View btnInfoOne, btnInfoTwo;
	private RelativeLayout rlPersonDetail;
	/** 头像 */
	private AvatarImageView imgMine;
	/** 用户名字，ID */
	private TextView tvUserName, tvUserId, tvDongtai, tvFollow, tvFans,
			tvMessage, tvDongtaiTip, tvFollowTip, tvFansTip;
	// 车队俱乐部，铁三俱乐部
	private RelativeLayout llClub, rlTiesan;
	private RelativeLayout rlNewFriends, rlSeenMe, rlSuccess, rlRegister;
	private View imgAchieve;

	// 新的朋友、谁看过我
	private TextView tvNewFriends, tvSeenMe;

	private LinearLayout llCollect;

	// 各类消息数量
	private int msg_num = 0, msg_order = 0, msg_gallery = 0, msg_score = 0,
			msg_team_apply = 0;

	private RelativeLayout rlTrack, rlEquipment, rlMedal, rlOpinion;

	/** 新的报名信息，参赛荣誉 */
	private TextView tvSuccessTipRed, tvRegisterTipRed;

	/**
	 * 俱乐部申请消息
	 */
	private EntitySystems teamApplyMsgEntity;

	private RelativeLayout progressBarMy;

	private static final String ImageView = null;

	/**
	 * Static, so every instance, onClick and every EventBus handler read and write the same
	 * object. AsyncTaskInitDir replaces it with an empty instance, and each home-info response
	 * replaces it again.
	 */
	private static UserHomeEntityNew homeEntity;

	/**
	 * imageUrl is the fixed picture attached to every share action (set in initUI).
	 * lastTimeIconUrl is the avatar URL last drawn, which bindUserInfo and downLoadUserInfoListen
	 * compare and update.
	 */
	private String imageUrl, lastTimeIconUrl;

	private RelativeLayout rlMessage, rlAll;

	private ShowShare showShare;

	/**
	 * Host activity captured in onCreateView and used for preferences, analytics and intents; it
	 * is null until the view is first created.
	 */
	private Context context;

	private View view;

	/**
	 * Static flag that turns false after the first onCreateView in the process, which enables the
	 * detach-and-reinflate branch there for later creations.
	 */
	private static boolean isFirstLoad = true;

	/**
	 * 初始化拍照文件
	 */
	private void initTakePicData() {

		// Picks a timestamped name, points PHOTO_DIR at the internal data directory when external
		// storage is not mounted, creates the directory when it is missing, and sets tempFile
		// inside it. setBg uploads this path, so this method or the camera case must run before
		// it.
		picName = getPhotoFileName();
		// 创建File对象，用于存储拍照后的图片
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			PHOTO_DIR = new File(AppSettings.IMG_FILE_DATA);
		}
		if (!PHOTO_DIR.isDirectory())
			AppSettings.getInstance().mkdir(PHOTO_DIR.toString());
		tempFile = new File(PHOTO_DIR, picName);

	}

	/**
	 * Run from the delayed runnable in onCreateView; doInBackground works on a background thread.
	 * It swaps infoEntity and homeEntity for freshly built instances and prepares the photo file,
	 * so until a server response arrives homeEntity is non-null but carries no server data.
	 */
	public class AsyncTaskInitDir extends AsyncTask<Integer, Integer, String> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(Integer... params) {
			infoEntity = new UserInfoEntity();
			homeEntity = new UserHomeEntityNew();
			initTakePicData();
			return "";
		}

		@Override
		protected void onPostExecute(String result) {

		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	private void initAcount() {
		// Initializes the sharing SDK against the host activity and builds local instances of
		// three sharing platforms; called once from the runnable that onCreateView posts.
		ShareSDK.initSDK(getActivity());
		ArrayList<Platform> platforms = new ArrayList<Platform>();
		platforms.add(new Wechat(getActivity()));
		platforms.add(new QZone(getActivity()));
		platforms.add(new SinaWeibo(getActivity()));
	}

	@Override
	public void onResume() {
		// Each resume refires the message count, home counter and profile requests. On first
		// display the runnable posted by onCreateView sends the two profile requests again 500 ms
		// after creation, so responses can arrive twice and later ones overwrite earlier bindings.
		MobclickAgent.onPageStart("我的页面");
		getOrderAndGllaryMsg();
		userHomeInfoGet();
		userInfoGetSet();
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的页面");
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// getActivity is still non-null here because onDetach follows onDestroy. The receiver
		// removed is the one stored by the latest onCreateView.
		EventBus.getDefault().unregister(this);
		getActivity().unregisterReceiver(mReceiver);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	private void initUI(View view) {
		// This registration is paired with unregister in onDestroy, not onDestroyView. initUI may
		// run again when the view is recreated, so the subscriber is registered only once.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// Fixed logo picture passed as the image for every share action in onClick.
		imageUrl = "http://www.sportsapp.example/images/logo2.png";
		// btnInfoOne shares the message case with rlMessage in onClick; btnInfoTwo opens settings.
		btnInfoOne = view.findViewById(R.id.btnInfoOne);
		btnInfoOne.setOnClickListener(this);
		btnInfoTwo = view.findViewById(R.id.btnInfoTwo);
		btnInfoTwo.setOnClickListener(this);

	}

	/** 设置消息数量 */
	private int message_num;
	/**
	 * Request code for the storage permission check in the track case; onRequestPermissionsResult
	 * matches the same value to show the denial tip.
	 */
	private final int SD_STORTY = 90;
	private boolean isFirst = true;
	/** 消息数量 */
	private int msgCount = 0;
	private BounceScrollView bounce_scrollview;
	private TextView tvTittle;
	private ImageView mCloseIm;
	private TextView mTipTv;
	private LinearLayout mTopLay;

	/**
	 * Adds the badge values of every local User row whose belongTo equals the current user id to
	 * msgCounts, and shows the total in tvMessage, hiding it at 0. For example, msgCounts 3 plus
	 * rows with badges 2 and 1 gives 6, which is also kept in message_num for the message intent.
	 * The field msgCount is overwritten with the database sum; on SQLException the sum gathered so
	 * far is used. Nothing is painted before initOtherUI sets tvMessage.
	 */
	public synchronized void paintCountOfMessage(int msgCounts) {
		msgCount = 0;
		QueryBuilder<User, Integer> userQueryBuilder;
		try {
			userQueryBuilder = MyDatabase.getUserDao().queryBuilder();
			userQueryBuilder.where().eq(
					"belongTo",
					YetuApplication.getCurrentUserAccount().getUseId());
			List<User> allQuery = userQueryBuilder.query();
			for (int i = 0; i < allQuery.size(); i++) {
				msgCount += allQuery.get(i).getBadge();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (tvMessage != null) {
			msgCounts = msgCounts + msgCount;
			message_num = msgCounts;
			if (msgCounts == 0) {
				tvMessage.setVisibility(View.GONE);
			} else {
				tvMessage.setVisibility(View.VISIBLE);
				tvMessage.setText(String.valueOf(msgCounts));
			}
		}
	}

	/**
	 * 底部我的图标红点设置
	 * 
	 */
	private synchronized void paintBadgeOfWodeNew(int woCount) {
		// The local msgCount shadows the field, so this query leaves the field alone. The tab dot
		// shows when the server count plus the badge sum is above 0: 0 + 0 hides it, 0 + 1 shows
		// it. MainActivity.mainActivity must be set and must contain tvWode.
		int msgCount = 0;
		QueryBuilder<User, Integer> userQueryBuilder;
		try {
			userQueryBuilder = MyDatabase.getUserDao().queryBuilder();
			userQueryBuilder.where().eq(
					"belongTo",
					YetuApplication.getCurrentUserAccount().getUseId());
			List<User> allQuery = userQueryBuilder.query();
			for (int i = 0; i < allQuery.size(); i++) {
				msgCount += allQuery.get(i).getBadge();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		woCount = Integer.valueOf(woCount) + Integer.valueOf(msgCount);

		if (woCount > 0) {
			MainActivity.mainActivity.findViewById(R.id.tvWode).setVisibility(
					View.VISIBLE);
		} else {
			MainActivity.mainActivity.findViewById(R.id.tvWode).setVisibility(
					View.GONE);
		}
	}

	/**
	 * Requests user info with type "20" for the current user, and downLoadUserInfoListen parses
	 * the whole response as UserInfoEntity. userHomeInfoGet sends the same two parameters but
	 * keeps only the "data" object, as UserHomeEntityNew.
	 */
	final void userInfoGetSet() {
		HashMap<Object, Object> uInfoMap = new HashMap<Object, Object>();
		uInfoMap.put("type", "20");
		uInfoMap.put("user_id", YetuApplication.getCurrentUserAccount()
				.getUseId());
		new YetuClient().getUserInfo(downLoadUserInfoListen, uInfoMap);
	}

	/**
	 * Each response sets its own flag, and the progress overlay is hidden only once both are true,
	 * by whichever response arrives second. Nothing resets them, so after the first pair every
	 * later response hides the overlay at once.
	 */
	private boolean userDataOk = false;
	private boolean backDataOk = false;

	/**
	 * Takes the first entry of data.system and shows its msg_num as the message count. It replaces
	 * the local badge sum rather than adding to it. An empty list leaves tvMessage as it was.
	 */
	BasicHttpListener msgListener = new BasicHttpListener() {

		private JSONObject data;
		private JSONArray system;

		@Override
		public void onSuccess(JSONObject result) {
			try {
				data = result.getJSONObject("data");
				system = data.getJSONArray("system");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			ArrayList<EntitySystems> tempList = new Gson()
					.fromJson(system.toString(),
							new TypeToken<ArrayList<EntitySystems>>() {
							}.getType());
			if (tempList != null && tempList.size() > 0) {
				EntitySystems entitySystems = tempList.get(0);
				msgCount = 0;
				msgCount = msgCount + Integer.valueOf(entitySystems.getMsg_num());
				tvMessage.setVisibility(View.VISIBLE);
				tvMessage.setText("" + msgCount);
			}
		}

		@Override
		public void onFailure(int errCode, String errMsg) {
		}

		@Override
		public void onHttpSuccess(String jsonString) {
		}

	};

	BasicHttpListener downLoadUserInfoListen = new BasicHttpListener() {

		@Override
		public void onSuccess(JSONObject result) {
			// Marks the info half of the progress pair, then stores the server user id in
			// AppSettings under "wildto_id".
			userDataOk = true;
			infoEntity = new Gson().fromJson(result.toString(),UserInfoEntity.class);
			tvUserName.setText(infoEntity.getData().getNickname());
			AppSettings.getInstance().putString(context, "wildto_id",infoEntity.getData().getUser_id());

			String iconUrl = infoEntity.getData().getIcon_url();
			YetuApplication.heardIconFile = iconUrl;
			// While hasNewHead is positive, each response uses up one count and leaves the avatar
			// already shown. Otherwise the URL becomes lastTimeIconUrl and is drawn.
			if (hasNewHead > 0) {
				hasNewHead--;
			} else {
				lastTimeIconUrl = iconUrl;
				ImageLoader.getInstance().displayImage(lastTimeIconUrl,imgMine, YetuApplication.optionsBoard);
			}
			imgMine.setShowBadge(infoEntity.isAuthentication());

			if (backDataOk && userDataOk) {
				progressBarMy.setVisibility(View.GONE);
			}
			//判断是否加V认证,true表示加V,false表示未认证
			if(!infoEntity.isAuthentication()){
				// The verification tip shows only when three things hold: the user is unverified,
				// no Vip_flag preference is stored, and entry_flag is "1". The close button in
				// initOtherUI stores Vip_flag, which keeps the tip hidden from then on.
				if(TextUtils.isEmpty(PreferencesUtils.getString(context,"Vip_flag")) && infoEntity.getData().getEntry_flag().equals("1")){
					mTopLay.setVisibility(View.VISIBLE);
				}else{
					mTopLay.setVisibility(View.GONE);
				}
			}else{
				mTopLay.setVisibility(View.GONE);
			}
		}

		@Override
		public void onFailure(int errCode, String errMsg) {
			// Hides the overlay even if the home request is still pending.
			progressBarMy.setVisibility(View.GONE);
		}

	};

	/**
	 * On server success the stored token is cleared, every platform from the sharing SDK has SSO
	 * set and its account removed, and the login screen replaces the host activity. btn_exit_login
	 * in onClick performs the same steps locally, without a request.
	 */
	BasicHttpListener loginOutListen = new BasicHttpListener() {

		@Override
		public void onSuccess(JSONObject result) {
			UserAccount user = YetuApplication.getCurrentUserAccount();
			user.setToken("");
			YetuApplication.setCurrentUserAccount(user);
			ShareSDK.initSDK(getActivity());
			Platform[] platforms = ShareSDK.getPlatformList(getActivity());
			
			for (Platform platform : platforms) {
				platform.SSOSetting(true);
				platform.removeAccount();
				ShareSDK.removeCookieOnAuthorize(true);
			}
			Intent intent = new Intent(getActivity(), ActivityLoginNews2.class);
			startActivity(intent);
			getActivity().finish();
		}

		@Override
		public void onFailure(int errCode, String errMsg) {
		}

		@Override
		public void onHttpSuccess(String jsonString) {
		}

	};

	/**
	 * 我的接口信息获取
	 */
	private void userHomeInfoGet() {
		// Same request as userInfoGetSet; this callback reads only the "data" object and feeds the
		// home counters.
		HashMap<Object, Object> uInfoMap = new HashMap<Object, Object>();
		uInfoMap.put("type", "20");
		uInfoMap.put("user_id", YetuApplication.getCurrentUserAccount()
				.getUseId());
		new YetuClient().getUserInfo(new BasicHttpListener() {

			private JSONObject data;

			@Override
			public void onSuccess(JSONObject result) {
				// Marks the home half of the progress pair, which bindUserInfo checks together
				// with userDataOk.
				backDataOk = true;
				try {
					data = result.getJSONObject("data");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				homeEntity = new Gson().fromJson(data.toString(),UserHomeEntityNew.class);
				AppSettings appSettings = AppSettings.getInstance();
			
				// Stores auth_state and the raw data JSON. onCreateView binds the stored
				// "UserHomeInfo" on the next creation, before any request returns.
				appSettings.putString(getContext().getApplicationContext(),"auth_state", homeEntity.getAuth_state());
				String userCenterJsonStr = data.toString();
				appSettings.putString(getContext().getApplicationContext(),"UserHomeInfo", userCenterJsonStr);
				YetuPreferenceManager.saveUserId(homeEntity.getUser_id());
				YetuLog.d("FragmentTabFive", String.format(Locale.CHINESE, "downloadUserHome result == regist_num == %1$d, fans_num == %2$d, friend_num == %3$d, new_achi == $4%s, nickname == %5$s, new_regist == %6$s", homeEntity.getEvent_regist_num(), homeEntity.getFans_num(), homeEntity.getFriend_num(), homeEntity.getNew_achi(), homeEntity.getNickname(), homeEntity.getNew_regist()));
				// Binds the static homeEntity just assigned, so onClick and the EventBus handlers
				// see the same object that was drawn.
				bindUserInfo(homeEntity);
			}

			@Override
			public void onFailure(int errCode, String errMsg) {
				// On failure the overlay is removed and rlAll is made visible.
				progressBarMy.setVisibility(View.GONE);
				rlAll.setVisibility(View.VISIBLE);
			}

		}, uInfoMap);
	}

	private void bindUserInfo(UserHomeEntityNew homeEntity) {
		// A null entity binds nothing. Called with the cached JSON in onCreateView and with each
		// network result from userHomeInfoGet.
		if (homeEntity != null) {
			ImageLoader.getInstance().displayImage(homeEntity.getIcon_url(),imgMine, YetuApplication.optionsBoard);
			tvUserId.setText("ID: " + homeEntity.getUser_account());
			tvUserName.setText(homeEntity.getNickname());

			tvDongtai.setText(homeEntity.getUser_news_num() + "");
			tvFollow.setText(homeEntity.getFriend_num() + "");
			if (homeEntity.getNew_friends_num() == 0) {
				tvNewFriends.setVisibility(View.GONE);
			} else {
				tvNewFriends.setVisibility(View.VISIBLE);
				// Counts above 99 display as 99: 150 becomes "99" and 7 stays "7". A count of 0
				// hides the label above.
				tvNewFriends.setText(""
						+ (homeEntity.getNew_friends_num() > 99 ? 99
								: homeEntity.getNew_friends_num()));
			}
			tvFans.setText(homeEntity.getFans_num() + "");
			// 如果看过我的人数为0则隐藏
			if (homeEntity.getSeen_me_num() == 0) {
				tvSeenMe.setVisibility(View.GONE);
			} else {
				tvSeenMe.setVisibility(View.VISIBLE);
			}
			// The cached bind in onCreateView runs before either response, so it leaves the
			// overlay up.
			if (backDataOk && userDataOk) {
				progressBarMy.setVisibility(View.GONE);
			}

			// Only an exact empty string hides the red dot; a null new_achi shows it, because
			// "".equals(null) is false. new_regist below follows the same rule.
			if ("".equals(homeEntity.getNew_achi())) {
				tvSuccessTipRed.setVisibility(View.GONE);
			} else {
				tvSuccessTipRed.setVisibility(View.VISIBLE);
			}
			if ("".equals(homeEntity.getNew_regist())) {
				tvRegisterTipRed.setVisibility(View.GONE);
			} else {
				tvRegisterTipRed.setVisibility(View.VISIBLE);
			}
			// A null or "0" achieve_flag hides both the achievement row and its icon; any other
			// value shows them.
			if ("0".equals(homeEntity.getAchieve_flag())
					|| homeEntity.getAchieve_flag() == null) {
				rlSuccess.setVisibility(View.GONE);
				imgAchieve.setVisibility(View.GONE);
			} else {
				rlSuccess.setVisibility(View.VISIBLE);
				imgAchieve.setVisibility(View.VISIBLE);
			}
			if ("1".equals(homeEntity.getOpinion_flag())) {
				rlOpinion.setVisibility(View.VISIBLE);
			} else {
				rlOpinion.setVisibility(View.GONE);
			}
			// Redraws only when an earlier avatar URL exists and differs from the server's, then
			// records the new one. An empty lastTimeIconUrl is left for downLoadUserInfoListen to
			// fill.
			if (!TextUtils.isEmpty(lastTimeIconUrl)
					&& !lastTimeIconUrl.equals(homeEntity.getIcon_url())) {
				lastTimeIconUrl = homeEntity.getIcon_url();
				ImageLoader.getInstance().displayImage(homeEntity.getIcon_url(),imgMine, YetuApplication.optionsBoard);
			}
		}
	}

	private void getOrderAndGllaryMsg() {
		// Requests the system message list with type "5" and passes data.system to setMsgCount as
		// a JSON string; a JSONException skips the repaint.
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		map.put("user_id",
				YetuApplication.getCurrentUserAccount().getUseId());
		map.put("type", "5");
		new YetuClient().getOrderGallery(new BasicHttpListener() {

			@Override
			public void onSuccess(JSONObject result) {
				try {
					JSONArray system = result.getJSONObject("data").getJSONArray("system");
					setMsgCount(system.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int errCode, String errMsg) {
				super.onFailure(errCode, errMsg);
			}
		}, map);
	}

	private void setMsgCount(String systemMsg) {
		// Shared by the network response and the "HasNewMessage" broadcast. Sums msg_num across
		// entries, so "2" and "5" give 7; a null or non-numeric msg_num makes parseInt throw. The
		// other counters are only ever set to 0 in this class, so the sum below stays 7. Both
		// painters then add the local badge sum: with a sum of 1 the tab dot shows and tvMessage
		// reads 8.
		msg_order = 0;
		msg_num = 0;
		msg_gallery = 0;
		msg_team_apply = 0;
		ArrayList<EntitySystems> entitySystemsTempList = new Gson()
				.fromJson(systemMsg,
						new TypeToken<ArrayList<EntitySystems>>() {
						}.getType());
		// A null or empty list still repaints with 0, leaving only the local badges.
		if (entitySystemsTempList != null && entitySystemsTempList.size() > 0) {
			for (EntitySystems ets : entitySystemsTempList) {
				msg_num += Integer.parseInt(ets.getMsg_num());
			}
			msg_num = msg_num + msg_order + msg_gallery + msg_score
					+ msg_team_apply;

			paintBadgeOfWodeNew(msg_num);
			paintCountOfMessage(msg_num);
		} else {
			paintBadgeOfWodeNew(0);
			paintCountOfMessage(0);
		}
	}

	@Override
	public void onClick(View v) {
		// Clears the pressed state before dispatching, so the tapped row does not stay highlighted
		// while the next screen opens.
		v.setPressed(false);
		switch (v.getId()) {
		case R.id.rlMessage:
		case R.id.btnInfoOne:
			ZhugeSDK.getInstance().track(getContext(), "我的-消息");
			StatisticsTrackUtil.simpleTrackMob(getContext(), "my_msg");
			// Passes the per-kind counters, the team application content and time when that entity
			// is set, the total from paintCountOfMessage and the shared homeEntity.
			Intent intentMessage = new Intent(getActivity(),
					ActivityMessageHome.class);
			intentMessage.putExtra("order_msg", "" + msg_order);
			intentMessage.putExtra("gallery_msg", "" + msg_gallery);
			intentMessage.putExtra("team_apply_msg", msg_team_apply);
			if (teamApplyMsgEntity != null) {
				intentMessage.putExtra("team_apply_msg_content",
						teamApplyMsgEntity.getContent());
				intentMessage.putExtra("team_apply_msg_time",
						teamApplyMsgEntity.getCreate_time());
			}
			intentMessage.putExtra("total_msg", "" + message_num);
			// The text is parsed as an int, so it must hold only digits; every setText in this
			// class writes digits. Empty text sends 0.
			if(tvMessage.getText().toString().length() > 0) {
			intentMessage.putExtra("message_num", 
					Integer.valueOf(tvMessage.getText().toString()));
			tvMessage.setVisibility(View.GONE);
			} else {
			intentMessage.putExtra("message_num", 
					0);
			}
			intentMessage.putExtra("homeEntity", homeEntity);
			YetuLog.d("message_num=", message_num);
			// 添加消息点击事件
			MobclickAgent.onEvent(context, "my_message");
			// Request code 16 is read back in onActivityResult, which repaints both badges from
			// the returned msgCount. Setting the text to "0" afterwards makes a second tap pass 0.
			startActivityForResult(intentMessage, 16);
			tvMessage.setText("0");
			break;
		case R.id.btnInfoTwo:
			StatisticsTrackUtil.simpleTrack(getContext(), "我的-设置");
			StatisticsTrackUtil.simpleTrackMob(getContext(), "my_setting");
			Intent intentSetting = new Intent(getActivity(),
					ActivitySetting.class);
			intentSetting.putExtra("homeentity", homeEntity);
			startActivity(intentSetting);
			break;
		case R.id.btnLogin: {

			// Shows the logout confirmation popup at the bottom of the fragment's view, with this
			// fragment passed as its click listener.
			SelectPicPopupWindow menuWindow = new SelectPicPopupWindow();
			menuWindow.exitLoginPopupWindow(getActivity(), this, null,
					getString(R.string.quit_login));
			menuWindow.showAtLocation(getView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}

			break;
		case R.id.btn_cancel:
			sharePop.dismiss();
			break;
		case R.id.btn_exit_login:// 退出登录
			// Logs out without a server call: the token is cleared, each sharing platform account
			// is removed, the login screen opens and the host activity finishes.
			UserAccount user = YetuApplication.getCurrentUserAccount();
			user.setToken("");
			YetuApplication.setCurrentUserAccount(user);
			ShareSDK.initSDK(getActivity());
			Platform[] platforms = ShareSDK.getPlatformList(getActivity());
			for (Platform platform : platforms) {
				platform.SSOSetting(true);
				platform.removeAccount();
				ShareSDK.removeCookieOnAuthorize(true);
			}
			Intent intent = new Intent(getActivity(), ActivityLoginNews2.class);
			startActivity(intent);
			getActivity().finish();
			break;
		case R.id.btn_selectbycamera:
			// 调用系统相机
			// 获取相机图片名称
			picName = getPhotoFileName();

			// 创建File对象，用于存储拍照后的图片
			tempFile = new File(PHOTO_DIR.toString(), picName);
			// The camera app writes the full image to tempFile, a timestamped file under
			// PHOTO_DIR. The result returns under request code 101.
			Intent cameraintent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);

			YetuLog.d(tempFile.toString());
			cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(tempFile));
			startActivityForResult(cameraintent, 101);

			break;
		case R.id.btn_selectbyphoto:
			// 从相册取图片
			Intent i = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			// Gallery picks return under request code 100, distinct from the camera's 101.
			startActivityForResult(i, 100);
			break;
		case R.id.llClub: // 车队俱乐部

			// 为了小红点的设置车队和铁三用
			String isClicked = AppSettings.getInstance().getString(context,
					"club_click");
			// Stores "1" under club_click on the first tap of the club row; later taps find it set
			// and skip the write.
			if (!"1".equals(isClicked)) {
				AppSettings.getInstance().putString(context, "club_click", "1");
			}

			ZhugeSDK.getInstance().track(getActivity(), "我的-车队俱乐部");

			// 添加车队俱乐部点击事件
			MobclickAgent.onEvent(context, "my_myTeam");

			// 加入了多个俱乐部时进入俱乐部列表
			if (1 < homeEntity.getLeague_num()) {

				// 跳转到选择团队的界面，从里面选择自己是属于哪个俱乐部
				Intent intentTeam = new Intent(getActivity(),
						ActivityClubList.class);
				startActivity(intentTeam);
			} else {

				// With zero or one club, three outcomes are possible. A league_id other than "0"
				// opens that club's home under request code 1009, and "0" opens the association
				// screen. A null id fails both tests, because the first needs non-null and the
				// second needs "0", so the retry tip shows.
				if (!"0".equals(homeEntity.getLeague_id())
						&& homeEntity.getLeague_id() != null) {

					// 跳转到俱乐部主页界面
					Intent intentTeam = new Intent(getActivity(),
							ActivityClubHome.class);
					intentTeam.putExtra("league_id", homeEntity.getLeague_id());
					intentTeam.putExtra("zgsrc", "车队俱乐部");
					startActivityForResult(intentTeam, 1009);

				} else if ("0".equals(homeEntity.getLeague_id())
						&& homeEntity.getLeague_id() != null) {
					// 跳转到俱乐部关联界面，其实说就是添加俱乐部站的界面
					Intent intentTeam = new Intent(getActivity(),
							ActivityUserAssociation.class);
					intentTeam.putExtra("userId", YetuApplication
							.getCurrentUserAccount().getUseId());
					intentTeam
							.putExtra("province", homeEntity.getUser_province());
					intentTeam.putExtra("city", homeEntity.getUser_city());

					startActivity(intentTeam);
				} else {
					// 处理异常情况
					YetuUtils.showCustomTip(getString(R.string.str_retry));
				}
			}

			break;
		case R.id.rlOpinion:
			StatisticsTrackUtil.simpleTrack(getContext(), "我的-我的点评");
			StatisticsTrackUtil.simpleTrackMob(getContext(), "my_reviews");
			Intent intent2 = new Intent(getActivity(), ActivityOpinion.class);
			intent2.putExtra("id", YetuApplication.getCurrentUserAccount()
					.getUseId());
			startActivity(intent2);
			break;
		case R.id.rlEquipment:
			HashMap<String, Object> map = new HashMap<>();
			map.put("来源", "我的");
			StatisticsTrackUtil.track(getContext(), "我的-我的装备", map);
			StatisticsTrackUtil.trackMob(getContext(), "my_gear", map);
			Constans.isMe = "ME";
			Intent myEquipmentIntent = new Intent(getActivity(),
					ActivityMyEquipment.class);
			myEquipmentIntent.putExtra("fromWhere", "me");
			myEquipmentIntent.putExtra("src", "我的");
			myEquipmentIntent.putExtra("targetId", YetuApplication
					.getCurrentUserAccount().getUseId());
			startActivity(myEquipmentIntent);
			break;
		case R.id.rlMedal:
			Intent myMedalIntent = new Intent(getActivity(), ActivityMedal.class);
			myMedalIntent.putExtra("fromWhere", "me");
			myMedalIntent.putExtra("targetId", YetuApplication
					.getCurrentUserAccount().getUseId());
			startActivity(myMedalIntent);
			break;
			case R.id.llService:
				// Needs a loaded service_url in homeEntity; before one arrives the retry tip
				// shows.
				if (homeEntity != null && homeEntity.getService_url() != null) {
					StatisticsTrackUtil.simpleTrack(context, "我的-客服");
					StatisticsTrackUtil.simpleTrackMob(context, "my_setting_faq");
					Intent intents = new Intent(context, ActivityFAQNew.class);
					intents.putExtra("url", homeEntity.getService_url());
					startActivity(intents);

				} else {
					// 数据未获取到的情况下
					YetuUtils.showCustomTip(getString(R.string.str_retry));
				}
				break;
		case R.id.rlInsurance:
			// The insurance URL comes from the user info response, not from homeEntity; without
			// its data object the retry tip shows.
			if (infoEntity != null && infoEntity.getData() != null) {
				StatisticsTrackUtil.simpleTrack(getContext(), "我的-保险");
				StatisticsTrackUtil.simpleTrack(getContext(), "dis_insure");
				Intent intentSafe = new Intent(context, ActivitySafe.class);
				intentSafe.putExtra("url", infoEntity.getData().getInsurance_url());
				startActivity(intentSafe);
			}else {
				// 数据未获取到的情况下
				YetuUtils.showCustomTip(getString(R.string.str_retry));
			}
			break;
		case R.id.rlTrack:
			StatisticsTrackUtil.simpleTrack(context, "我的-我的轨迹");
			StatisticsTrackUtil.simpleTrackMob(context, "my_myTrack");
			// Without granted storage permission the tap ends here, after checkStoragePermission
			// has received code 90. A later grant does not open the list on its own, so the row
			// must be tapped again.
			if (YetuUtils.checkStoragePermission(getActivity(), SD_STORTY) != PackageManager.PERMISSION_GRANTED) {
				break;
			}
			Intent intentMyTrack = new Intent(getActivity(),
					ActivityTrackList.class);

			intentMyTrack.putExtra("userId", YetuApplication
					.getCurrentUserAccount().getUseId());
			startActivity(intentMyTrack);
			break;

		case R.id.rlSeenMe:

			ZhugeSDK.getInstance().track(getContext(), "我的-谁看过我");

			MobclickAgent.onEvent(context, "my_whoSeeMe");
			Intent intentToSeenMe = new Intent(getActivity(),
					ActivitySeenMe.class);
			startActivity(intentToSeenMe);
			break;
		case R.id.rlSuccess:// 参赛历史

			ZhugeSDK.getInstance().track(getContext(), "我的-参赛历史");

			MobclickAgent.onEvent(context, "my_eventHis");
			Intent intentToSuccess = new Intent(getActivity(),
					ActivityMyAchievement.class);
			intentToSuccess.putExtra("user_id", YetuApplication
					.getCurrentUserAccount().getUseId());
			intentToSuccess.putExtra("fromWhere", "我的");
			startActivity(intentToSuccess);
			break;
		case R.id.rlNewFriends:
			ZhugeSDK.getInstance().track(getActivity(), "我的-新的朋友");

			MobclickAgent.onEvent(context, "my_newFriend");
			Intent newFriends = new Intent(getActivity(),
					ActivityMyNewFriends.class);
			startActivity(newFriends);
			break;
		case R.id.rlTiesan:

			// 为了小红点的设置车队和铁三用
			String isTIesanClicked = AppSettings.getInstance().getString(
					context, "tiesan_click");
			// Same first-tap marker as the club row, stored under tiesan_click.
			if (!"1".equals(isTIesanClicked)) {
				AppSettings.getInstance().putString(context, "tiesan_click",
						"1");
			}
			// An empty or null id is no club: like "0" it opens the create screen, not the club
			// home.
			if (!"0".equals(homeEntity.getTriathlon_id())
					&& homeEntity.getTriathlon_id() != null
					&& !TextUtils.isEmpty(homeEntity.getTriathlon_id())) {

				// 跳转到铁三俱乐部界面。有俱乐部的情况
				Intent intentTeam = new Intent(getActivity(),
						ActivityTiesanHome.class);
				intentTeam
						.putExtra("league_id", homeEntity.getTriathlon_id());
				intentTeam.putExtra("zgsrc", "铁三俱乐部");
				startActivityForResult(intentTeam, 1009);
			} else if (("0".equals(homeEntity.getTriathlon_id()) && homeEntity
					.getTriathlon_id() != null)
					|| TextUtils.isEmpty(homeEntity.getTriathlon_id())) {
				// 跳转到铁三俱乐部创建界面，其实说就是没有铁三俱乐部的情况下一律默认跳转到铁三俱乐部的创建界面
				Intent intentTeam = new Intent(getActivity(),
						ActivityTriathlonNoCreate.class);
				intentTeam.putExtra("userId", YetuApplication
						.getCurrentUserAccount().getUseId());
				intentTeam
						.putExtra("province", homeEntity.getUser_province());
				intentTeam.putExtra("city", homeEntity.getUser_city());
				startActivity(intentTeam);
			} else {
				// 处理异常情况
				YetuUtils.showCustomTip(getString(R.string.str_retry));
			}
			break;
		case R.id.rlRegister:// 我的报名
			ZhugeSDK.getInstance().track(getActivity(), "我的-我的报名");

			MobclickAgent.onEvent(context, "my_myOrder");
			Intent intentMyEvent = new Intent(getActivity(),
					ActivityMyApplyNew.class);
			intentMyEvent.putExtra("src", "我的");
			startActivity(intentMyEvent);
			break;
		case R.id.llCollect:
			// 跳转到收藏的界面
			StatisticsTrackUtil.simpleTrack(context, "我的-我的收藏");
			StatisticsTrackUtil.simpleTrackMob(context, "my_myFavorite");
			Intent mCollect = new Intent(getActivity(),
					ActivityMineCollctions.class);
			startActivity(mCollect);
			break;

		case R.id.rlPersonDetail:
			Intent myDetailIntent = new Intent(getActivity(),
					ActivityHomePageOfMine.class);
			myDetailIntent.putExtra("targetId", YetuApplication
					.getCurrentUserAccount().getUseId());
			myDetailIntent.putExtra("from", "me");
			myDetailIntent.putExtra("zgsrc", "我的");
			MobclickAgent.onEvent(context, "my_profile");
			StatisticsTrackUtil.simpleTrack(getContext(), "我的-个人主页");
			startActivity(myDetailIntent);
			break;
		case R.id.share_weixin_friend:
			// Every share case dismisses the popup and shares homeEntity's download URL with the
			// fixed logo. The first two calls pass the recommend title before the text; the other
			// platforms get the text first.
			sharePop.dismiss();
			showShare.showShareWeiXinFriend(getActivity(), false, getString(R.string.str_recommend_wildto_to_you),getString(R.string.str_recommend_text), homeEntity.getShare_download_url(), imageUrl, false);
			break;
		case R.id.share_weixin_friend_around:
			sharePop.dismiss();
			  showShare.showShareWeiXinFriendAround(getActivity(),false, getString(R.string.str_recommend_wildto_to_you),getString(R.string.str_recommend_text), homeEntity.getShare_download_url(),imageUrl, false);
		break;
		case R.id.share_qq:
			sharePop.dismiss();
			showShare.showShareQQ(getActivity(), false, getString(R.string.str_recommend_text),getString(R.string.str_recommend_wildto_to_you), homeEntity.getShare_download_url(),imageUrl, false);
			break;
		case R.id.share_qzone:
			sharePop.dismiss();
			showShare.showShareQQZone(getActivity(), false,getString(R.string.str_recommend_text),getString(R.string.str_recommend_wildto_to_you), homeEntity.getShare_download_url(), imageUrl, false);
			break;
		case R.id.share_facebook:
			sharePop.dismiss();
			showShare.showShareFacebook(getActivity(), false,getString(R.string.str_recommend_text),getString(R.string.str_recommend_wildto_to_you), homeEntity.getShare_download_url(), imageUrl, false);
			break;
		 case R.id.share_twitter:
		 sharePop.dismiss();
		 showShare.showShareTwitter(getActivity(), false, getString(R.string.str_recommend_text),
		 getString(R.string.str_recommend_wildto_to_you),
		 homeEntity.getShare_download_url(), imageUrl, false);
		 break;
		case R.id.share_sina:
			sharePop.dismiss();
			// Builds a single string from the recommend title, a go-to-detail label and the
			// download URL, because this call takes one text plus the image.
			String text = getString(R.string.str_recommend_wildto_to_you)
					+ getString(R.string.goto_detail)
					+ homeEntity.getShare_download_url();
			showShare.showShareXinlangWeibo(getActivity(), false, text,	imageUrl, false);
			break;
		case R.id.tvDongtai:
		case R.id.tvDongtaiTip:
			// 跳转到个人主页
			ZhugeSDK.getInstance().track(getActivity(), "我的-个人主页");

			// Same target and extras as rlPersonDetail, plus scrollDynamic.
			Intent intentToUserShare = new Intent(getActivity(),ActivityHomePageOfMine.class);
			intentToUserShare.putExtra("targetId", YetuApplication.getCurrentUserAccount().getUseId());
			intentToUserShare.putExtra("from", "me");
			intentToUserShare.putExtra("zgsrc", "我的");
			intentToUserShare.putExtra("scrollDynamic", true);// 滚动到动态
			MobclickAgent.onEvent(context, "my_profile");
			startActivity(intentToUserShare);
			break;
		case R.id.tvFollow:
		case R.id.tvFollowTip:
			// 跳转到好友列表的界面（你关注的人）
			ZhugeSDK.getInstance().track(getActivity(), "我的-关注");

			Intent intentToMyFollow = new Intent(getActivity(),ActivityMyFollow.class);
			intentToMyFollow.putExtra("fromWhere", "me");
			intentToMyFollow.putExtra("user_id", YetuApplication.getCurrentUserAccount().getUseId());
			MobclickAgent.onEvent(context, "my_fellow");
			startActivity(intentToMyFollow);
			break;
		case R.id.tvFans:
		case R.id.tvFansTip:// 关注你的人（你的粉丝列表）

			// 跳转到粉丝的列表界面
			ZhugeSDK.getInstance().track(getActivity(), "我的-粉丝");
			Intent friendContact = new Intent(getActivity(),ActivityMyFans.class);
			friendContact.putExtra("fromWhere", "me");
			friendContact.putExtra("user_id", YetuApplication.getCurrentUserAccount().getUseId());
			MobclickAgent.onEvent(context, "my_fans");
			startActivity(friendContact);
			break;

		default:
			break;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
		case SD_STORTY: {
			// A null or empty result array, which the platform delivers when the request is
			// interrupted, counts as denied and shows the tip.
			if (grantResults == null || grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				YetuUtils.showTip(R.string.no_storage_permission_track);
			}
		}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 消息点击后传递过来的消息值进行paintMessageTip赋值
		if (requestCode == 16 && data != null) {
		   // The message screen must return msgCount as a numeric string; a missing or non-numeric
		   // value makes Integer.valueOf throw NumberFormatException. A count of 4 shows the tab
		   // dot and "4", and 0 hides both.
		   int msgCount = Integer.valueOf(data.getStringExtra("msgCount"));
			if (msgCount >= 1) {
				 MainActivity.mainActivity.findViewById(R.id.tvWode).setVisibility(View.VISIBLE);
				tvMessage.setVisibility(View.VISIBLE);
				tvMessage.setText("" + msgCount);
			} else {
				MainActivity.mainActivity.findViewById(R.id.tvWode).setVisibility(View.GONE);
				tvMessage.setVisibility(View.GONE);
			}
		} else if (requestCode == Constans.REQUEST_DELETE_TEAM) {// 添加俱乐部界面
			// Clears the club locally so the next club tap takes the "0" branch, then opens the
			// association screen at once.
			homeEntity.setLeague_id("0");
			// 跳转到俱乐部关联界面，其实说就是添加俱乐部站的界面
			Intent intentTeam = new Intent(getActivity(),ActivityUserAssociation.class);
			intentTeam.putExtra("userId", YetuApplication.getCurrentUserAccount().getUseId());
			intentTeam.putExtra("province", homeEntity.getUser_province());
			intentTeam.putExtra("city", homeEntity.getUser_city());

			startActivity(intentTeam);
		} else if (requestCode == Constans.REQUEST_DELETE_TIESAN) {// 跳转到铁三俱乐部创建的界面
			// Clears the triathlon id locally so the next tap opens the create screen, then opens
			// it now.
			homeEntity.setTriathlon_id("0");
			// 跳转到铁三俱乐部创建界面，其实说就是没有铁三俱乐部的情况下一律默认跳转到铁三俱乐部的创建界面
			Intent intentTeam = new Intent(getActivity(),ActivityTriathlonNoCreate.class);
			intentTeam.putExtra("userId", YetuApplication.getCurrentUserAccount().getUseId());
			intentTeam.putExtra("province", homeEntity.getUser_province());
			intentTeam.putExtra("city", homeEntity.getUser_city());
			startActivity(intentTeam);
		}
	}

	@SuppressLint("SimpleDateFormat")
	public String getPhotoFileName() {
		// Names look like IMG_, eight date digits, an underscore, six time digits and .jpg.
		// Seconds are the finest unit, so two photos taken in the same second get the same name.
		Date date = new Date(System.currentTimeMillis());

		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	public void setBg() {
		// Sends the local path of tempFile as bgImg with type "24". tempFile must already be set
		// by initTakePicData or the camera case, or the toString call throws.
		Map<Object, Object> map = new HashMap<Object, Object>();
		map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
		map.put("type", "24");
		map.put("bgImg", tempFile.toString());
		new YetuClient().setBgImg(bgListen, map);
	}

	BasicHttpListener bgListen = new BasicHttpListener() {

		@Override
		public void onHttpSuccess(String jsonString) {
		}

		@Override
		public void onSuccess(JSONObject result) {
			// After a successful upload, refetches the home data and then shows the success tip.
			userHomeInfoGet();
			YetuUtils.showCustomTip(R.string.replace_picture_success);
		}
	};

	/**
	 * When positive, each user info response uses up one count and keeps the current avatar; this
	 * class only ever decrements it.
	 */
	private int hasNewHead = 0;

	@Subscribe
	public void onEventMainThread(MessageListEntity messageListEntity) {
		if (homeEntity != null) {
			// Forward types "14" and "16" set the club id to the forwarded id; "15", "17" and "19"
			// reset it to "0"; "18", "20" and any other type change nothing. Events are dropped
			// while homeEntity is null.
			String fowardType = messageListEntity.getFoward_type();
			if ("14".equals(fowardType)) {
				homeEntity.setLeague_id(messageListEntity.getFoward_id());
			} else if ("15".equals(fowardType)) {
				homeEntity.setLeague_id("0");
			} else if ("16".equals(fowardType)) {
				homeEntity.setLeague_id(messageListEntity.getFoward_id());
			} else if ("17".equals(fowardType)) {
				homeEntity.setLeague_id("0");
			} else if ("18".equals(fowardType)) {
			} else if ("19".equals(fowardType)) {
				homeEntity.setLeague_id("0");
			} else if ("20".equals(fowardType)) {
			}
		}
	}

	@Subscribe
	public void onEventMainThread(ClubChoiceEventBus clubChoiceEventBus) {
		// Adopts the chosen club and sets league_num to 0, so the next club tap skips the list (1
		// < 0 is false) and opens this club's home. homeEntity must be non-null.
		homeEntity.setLeague_id(String.valueOf(clubChoiceEventBus.getLeague_id()));
		homeEntity.setLeague_num(0);
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDynamicDelOrPub(DynamicDelOrPublish dop) {
		// Adjusts the post count in place, without a refetch: action 1 adds one, action 2
		// subtracts one, and other actions are ignored. Text that is not all digits, such as "" or
		// "-1", counts as 0, so "5" becomes 6 or 4 while "" becomes 1 or -1.
		String currentDynamicCount = tvDongtai.getText().toString();
		int dynamicCount = 0;
		if(currentDynamicCount.matches("\\d+")) {
			dynamicCount = Integer.parseInt(currentDynamicCount);
		}
		if(dop.action == 1) {
			dynamicCount++;
			tvDongtai.setText(String.valueOf(dynamicCount));
		} else if(dop.action == 2) {
			dynamicCount--;
			tvDongtai.setText(String.valueOf(dynamicCount));
		}
	}

	/**
	 * Built and registered on the host activity in each onCreateView, and unregistered in
	 * onDestroy.
	 */
	private BroadcastReceiver mReceiver;

	private RelativeLayout mRlInsurance;

	/**
	 * Created with the no-argument constructor, so it uses the looper of the thread constructing
	 * the fragment; onRefresh sends message 0 here.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				break;
			}
		}
	};

	private LinearLayout mLlService;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates without attaching; the container adds the returned view.
		view = inflater.inflate(R.layout.tab_five_news, container, false);

		// Because isFirstLoad is static, this branch can only run for creations after the first in
		// the process. A view that has a parent is detached and a fresh one inflated; an
		// InflateException keeps the detached view.
		if (view != null && view.getParent() != null && !isFirstLoad) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
			try {
				view = inflater.inflate(R.layout.tab_five_news, container, false);
			} catch (InflateException e) {

			}
		}
		showShare = new ShowShare();
		isFirstLoad = false;
		// context must be set before initUI and initOtherUI, whose listeners and preference reads
		// use it.
		context = getActivity();
		initUI(view);

		// Forwards a non-null systemMsg extra to setMsgCount, the same path the network message
		// count takes, so broadcast and response paint the badges identically.
		mReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String systemMsgCount = intent.getStringExtra("systemMsg");
				if (systemMsgCount != null) {
					setMsgCount(systemMsgCount);
				}
			}

		};
		IntentFilter iFilter = new IntentFilter("HasNewMessage");
		getActivity().registerReceiver(mReceiver, iFilter);

		initOtherUI(view);

		AppSettings appSettings = AppSettings.getInstance();

		// Binds the last stored profile JSON before any request returns. The local homeEntity
		// shadows the static field, which is left untouched. Exceptions from binding are
		// swallowed, and the name and ID are then set directly.
		String userHomeInfo = appSettings.getString(getContext()
				.getApplicationContext(), "UserHomeInfo");

		if (userHomeInfo != null && userHomeInfo.length() > 0) {
			UserHomeEntityNew homeEntity = new Gson().fromJson(userHomeInfo,
					UserHomeEntityNew.class);
			try {
				bindUserInfo(homeEntity);
			} catch (Exception e) {
			}
			tvUserName.setText(homeEntity.getNickname());
			tvUserId.setText("ID: " + homeEntity.getUser_account());
		}

		// After 500 ms on the creating thread's looper, starts AsyncTaskInitDir, sets up the
		// sharing SDK and sends the two profile requests.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				new AsyncTaskInitDir().execute(0);
				initAcount();
				userHomeInfoGet();
				userInfoGetSet();
			}
		},500);

		return view;

	}

	private void initOtherUI(View view) {
		// Publishes this instance through the static tabFive before the views are looked up.
		tabFive = this;
		rlAll = (RelativeLayout) view.findViewById(R.id.rlAll);
		bounce_scrollview = (BounceScrollView)view.findViewById(R.id.bounce_scrollview);

		rlPersonDetail = (RelativeLayout) view.findViewById(R.id.rlPersonDetail);
		rlPersonDetail.setOnClickListener(this);

		imgMine = (AvatarImageView) view.findViewById(R.id.imgMine);
		imgMine.setShowBadge(false);

		tvUserName = (TextView) view.findViewById(R.id.tvUserName);
		tvUserId = (TextView) view.findViewById(R.id.tvUserId);
		tvDongtai = (TextView) view.findViewById(R.id.tvDongtai);
		tvFollow = (TextView) view.findViewById(R.id.tvFollow);

		tvFans = (TextView) view.findViewById(R.id.tvFans);
		tvDongtaiTip = (TextView) view.findViewById(R.id.tvDongtaiTip);
		tvFollowTip = (TextView) view.findViewById(R.id.tvFollowTip);
		tvFansTip = (TextView) view.findViewById(R.id.tvFansTip);

		mCloseIm = (ImageView)view.findViewById(R.id.im_close);
		mTipTv = (TextView)view.findViewById(R.id.tv_tip);
		mTopLay = (LinearLayout)view.findViewById(R.id.lay_top);
		tvTittle = (TextView)view.findViewById(R.id.tvTittle);
		tvTittle.setVisibility(View.GONE);
		// 送保险
		mRlInsurance = (RelativeLayout)view.findViewById(R.id.rlInsurance);
		mRlInsurance.setOnClickListener(this);
		mLlService = (LinearLayout)view.findViewById(R.id.llService);
		mLlService.setOnClickListener(this);
		tvDongtai.setOnClickListener(this);
		tvFollow.setOnClickListener(this);
		tvFans.setOnClickListener(this);
		tvDongtaiTip.setOnClickListener(this);
		tvFansTip.setOnClickListener(this);
		tvFollowTip.setOnClickListener(this);

		rlMessage = (RelativeLayout) view.findViewById(R.id.rlMessage);
		rlMessage.setOnClickListener(this);
		
		rlNewFriends = (RelativeLayout) view.findViewById(R.id.rlNewFriends);
		rlNewFriends.setOnClickListener(this);
		rlSeenMe = (RelativeLayout) view.findViewById(R.id.rlSeenMe);
		rlSeenMe.setOnClickListener(this);
		rlSuccess = (RelativeLayout) view.findViewById(R.id.rlSuccess);
		imgAchieve = view.findViewById(R.id.imgAchieve);
		rlSuccess.setOnClickListener(this);

		rlRegister = (RelativeLayout) view.findViewById(R.id.rlRegister);
		rlRegister.setOnClickListener(this);

		// 轨迹入口
		rlTrack = (RelativeLayout) view.findViewById(R.id.rlTrack);
		rlTrack.setOnClickListener(this);

		llClub = (RelativeLayout) view.findViewById(R.id.llClub);
		rlTiesan = (RelativeLayout) view.findViewById(R.id.rlTiesan);

		llClub.setOnClickListener(this);
		rlTiesan.setOnClickListener(this);

		llCollect = (LinearLayout) view.findViewById(R.id.llCollect);
		llCollect.setOnClickListener(this);

		rlEquipment = (RelativeLayout) view.findViewById(R.id.rlEquipment);
		rlEquipment.setOnClickListener(this);

		rlMedal = (RelativeLayout)view.findViewById(R.id.rlMedal);
		rlMedal.setOnClickListener(this);

		rlOpinion = (RelativeLayout) view.findViewById(R.id.rlOpinion);
		rlOpinion.setOnClickListener(this);

		progressBarMy = (RelativeLayout) view.findViewById(R.id.rlProgressBarMy);
		tvNewFriends = (TextView) view.findViewById(R.id.tvNewFriends);
		tvFans = (TextView) view.findViewById(R.id.tvFans);
		tvSeenMe = (TextView) view.findViewById(R.id.tvSeenMe);
		tvSeenMe.setOnClickListener(this);

		tvMessage = (TextView) view.findViewById(R.id.tvMessage);

		tvRegisterTipRed = (TextView) view.findViewById(R.id.tvRegisterTipRed);
		tvSuccessTipRed = (TextView) view.findViewById(R.id.tvSuccessTipRed);

		// 读取车队和铁三的点击标记
		AppSettings.getInstance().getString(context, "club_click");
		AppSettings.getInstance().getString(context, "tiesan_click");

        //点击关闭
		mCloseIm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the tip and stores Vip_flag, which downLoadUserInfoListen checks before
				// showing it again.
				mTopLay.setVisibility(View.GONE);
				PreferencesUtils.putString(context,"Vip_flag","click");
			}
		});
		//点击认证V
		mTipTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,ActivityAuthentication.class);
				intent.putExtra("zgsrc", "bjzl");
				startActivity(intent);
			}
		});

		bounce_scrollview.setonScrollListener(new BounceScrollView.ScrollListener() {
			@Override
			public void onScroll(int l, int t, int oldl, int oldt) {
				// Past 44 dp of scroll the top title shows the user name as it reads at that
				// moment; at a density factor of 2 that is past 88 px.
				if(t>UIHelper.dip2px(getActivity(),44)){
					tvTittle.setVisibility(View.VISIBLE);
					tvTittle.setText(tvUserName.getText());
				}else{
					tvTittle.setVisibility(View.GONE);
				}
			}
		});

	}

	
	@Override
	public void onRefresh(String which) {
		// Only the key "4" sends message 0 to handler; which must be non-null because equals is
		// called on it.
		if(which.equals("4")) {
			handler.sendEmptyMessage(0);
		}
	}

}
