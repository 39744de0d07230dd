/*
 * Shows a riding club's home page: it reads the club id from the launching intent, asks the server
 * for the club detail, and fills the header, member avatars, totals, notice toggle and
 * introduction from the returned entity. A single onClick handler routes the taps registered to
 * this activity by view id, including buttons inside the share popup and confirm dialog it builds.
 * Those taps open the ranking, mileage, member, summary and notice screens, or run quit, apply,
 * share and chat-clearing actions. Results from those screens, the camera, the gallery and the
 * clip screen return through onActivityResult, which patches the cached club entity or reloads it.
 * The fields club and role are shared state set on each successful detail load and read by most
 * handlers, and initViews must run before initData because loading touches progressLayout.
 */
package com.renrebex.message;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.R;
import com.renrebex.applications.AppSettings;
import com.renrebex.applications.YetuApplication;
import com.renrebex.utils.YetuLog;
import com.renrebex.board.ActivityTeamBoardRank;
import com.renrebex.board.ActivityTeamBoardTotal;
import com.renrebex.board.ActivityTeamNotice;
import com.renrebex.database.Message;
import com.renrebex.database.MyDatabase;
import com.renrebex.database.User;
import com.renrebex.entity.AssociationDetailEntity;
import com.renrebex.entity.MsgUserEntity;
import com.renrebex.entity.UserPhotoDataEntity.PhotoData;
import com.renrebex.homepage.ActivityHomePageOfMine;
import com.renrebex.locus.ClipPictureActivity;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.ofmy.ActivityUserAssociationMemberEdit;
import com.renrebex.photoshow.ImagePagerActivity;
import com.renrebex.dialog.CustomDialog;
import com.renrebex.utils.DataUtils;
import com.renrebex.utils.GetImageUri;
import com.renrebex.utils.UIHelper;
import com.renrebex.utils.ScreenShot;
import com.renrebex.utils.ShowShare;
import com.renrebex.applications.ModelActivity;
import com.renrebex.views.SelectPicPopupWindow;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered as click listener both for its own views and for views inside the popups and dialogs
 * it inflates, which is why onClick handles ids from several layouts.
 */
public class ActivityClubHome extends ModelActivity implements View.OnClickListener {

	/**
	 * Club id from the league_id extra; sent with every server request and also used as the chat
	 * partner id when clearing messages or opening chat.
	 */
	String leagueId;
	Button topRightButton;
	Context context;
	/**
	 * Null until the first successful detail response; replaced on each reload and patched field
	 * by field when the summary editor returns.
	 */
	AssociationDetailEntity club;

	ViewGroup titleBar;
	RelativeLayout progressLayout;
	private ShowShare shareHelper;
	private SelectPicPopupWindow popupWindow;
	/**
	 * Reused for every quit confirmation; showConfirmDialog swaps in fresh content each time.
	 */
	private Dialog confirmDialog;
	/**
	 * Created here in initViews, replaced by a CustomDialog loading dialog in quitClub, and given
	 * a clearing-chat view when messages are cleared.
	 */
	Dialog loadingDialog;
	ScrollView scrollView;
	/**
	 * Copied from club on each refresh. 0 gets the apply button and no admin layout, and any other
	 * value gets the member layout; 2 also gets the dissolve wording on quit and the
	 * picture-source popup on the logo.
	 */
	private int role;
	private RelativeLayout clubInfoLayout;
	private ImageView clubLogo;
	private TextView clubNameText;

	private TextView accountText;
	private TextView locationText;
	private RelativeLayout leaderLayout;
	private TextView leaderNameText;
	private RelativeLayout mileageLayout;
	/**
	 * Static, so once preparePhotoFile switches it to the internal data directory because external
	 * storage is unmounted, later instances of this screen keep that directory.
	 */
	private static File imageDir = new File(AppSettings.IMG_FILE_SD);
	private TextView distanceText;
	private RelativeLayout scoreBoardLayout;
	private TextView integralText;
	private LinearLayout memberListLayout;
	private TextView memberCountText;
	private LinearLayout memberRowLayout;
	private TextView createTimeText;
	private TextView announcementText;
	private RelativeLayout noticeLayout;
	private RelativeLayout sectionLayout;
	private ImageView noticeToggleIcon;
	private TextView introductionText;
	private RelativeLayout rankLayout;
	private LinearLayout introductionContainer;
	private LinearLayout adminLayout;
	private ImageView memberArrowIcon;
	private ImageView noticeArrowIcon;
	private ImageView rankArrowIcon;
	private ImageView scoreArrowIcon;
	private ImageView mileageArrowIcon;

	private Button applyButton;
	private Button quitButton;
	/**
	 * Six fixed slots; refreshClubView never shows more than six member avatars, whatever the
	 * member count.
	 */
	private ImageView[] memberAvatars = new ImageView[6];
	private String photoFileName;
	/**
	 * Shared target for camera capture, the gallery copy and the crop input; built once in
	 * preparePhotoFile, so all three steps read and write the same file.
	 */
	private File photoFile;
	/**
	 * Value of the from extra; when a 7676 result arrives and this equals the chat screen label,
	 * the activity simply finishes instead of opening a new chat.
	 */
	private String from;
	private ImageLoader imageLoader;
	/**
	 * Request code for the summary editor; onActivityResult matches it as the literal case 556.
	 */
	private final int editRequestCode = 556;
	private final int quitResultCode = 666;

	// 初始化视图控件
	private void initViews() 
	{
		// 车队主页标题栏
		titleBar = (ViewGroup) findViewById(R.id.club_home_titlebar);

		// 车队主页标题栏后退按钮点击事件
		titleBar.findViewById(R.id.club_home_titlebar_btn_back).setOnClickListener(new BackClickListener(this));
		context = this;

		// 确认对话框和加载对话框
		confirmDialog = new Dialog(this, R.style.customDialog);
		loadingDialog = new Dialog(this, R.style.customDialog);
		// Must be assigned before any detail response arrives, because refreshClubView uses it for
		// the logo and avatars.
		imageLoader = ImageLoader.getInstance();

		// 初始化标题栏右侧按钮
		topRightButton = getFirstButton(R.drawable.title_right_icon, "", 0);
		
		// 设置标题栏右侧按钮的触摸事件
		topRightButton.setOnTouchListener(new TopRightTouchListener(this));
		
		// 标题栏右侧按钮点击事件
		topRightButton.setOnClickListener(this);
		
		// 主页滚动控制器
		scrollView = (ScrollView) findViewById(R.id.club_home_scrollview);
		
		// 车队信息栏
		clubInfoLayout = (RelativeLayout) findViewById(R.id.clubhome_summary);
		// Starts disabled so nobody can open the summary editor before the role is known;
		// refreshClubView enables it only in the member branch.
		clubInfoLayout.setOnClickListener(this);
		clubInfoLayout.setEnabled(false);
		
		// 管理操作栏
		adminLayout = (LinearLayout) findViewById(R.id.clubhome_admin_layout);
		
		// 人员箭头图标、排行箭头图标、积分箭头图标、里程箭头图标、公告箭头图标
		memberArrowIcon = (ImageView) findViewById(R.id.clubhome_member_arrow);
		rankArrowIcon = (ImageView) findViewById(R.id.clubhome_rank_arrow);
		scoreArrowIcon = (ImageView) findViewById(R.id.clubhome_score_arrow);
		mileageArrowIcon = (ImageView) findViewById(R.id.clubhome_mileage_arrow);
		noticeArrowIcon = (ImageView) findViewById(R.id.clubhome_notice_arrow);
		
		// 车队头像
		clubLogo = (ImageView) findViewById(R.id.clubhome_avatar);
		// What a logo tap does depends on role, so it relies on the detail having loaded.
		clubLogo.setOnClickListener(this);
		introductionContainer = (LinearLayout) findViewById(R.id.clubhome_introduction_layout);
		introductionText = (TextView) findViewById(R.id.clubhome_introduction);
		
		// 车队名称、车队编号、车队地区、车队领队
		clubNameText = (TextView) findViewById(R.id.clubhome_name);
		accountText = (TextView) findViewById(R.id.clubhome_account);
		locationText = (TextView) findViewById(R.id.clubhome_location);
		leaderLayout = (RelativeLayout) findViewById(R.id.clubhome_leader);
		leaderLayout.setOnClickListener(this);
		memberListLayout = (LinearLayout) findViewById(R.id.clubhome_member_layout); 
		memberListLayout.setOnClickListener(this);
		leaderNameText = (TextView) findViewById(R.id.clubhome_leader_nickname);
		memberCountText = (TextView) findViewById(R.id.clubhome_member_count);
		memberRowLayout = (LinearLayout) findViewById(R.id.clubhome_member_row);
		rankLayout = (RelativeLayout) findViewById(R.id.clubhome_rank_layout);
		createTimeText = (TextView) findViewById(R.id.clubhome_create_time);
		
		// 积分榜
		scoreBoardLayout = (RelativeLayout) findViewById(R.id.clubhome_score_board);
		scoreBoardLayout.setOnClickListener(this);
		integralText = (TextView) findViewById(R.id.clubhome_integral);
		mileageLayout = (RelativeLayout) findViewById(R.id.clubhome_mileage);
		mileageLayout.setOnClickListener(this);
		distanceText = (TextView) findViewById(R.id.clubhome_distance);
		// 公告
		noticeLayout = (RelativeLayout) findViewById(R.id.clubhome_notice_layout);
		announcementText = (TextView) findViewById(R.id.clubhome_notice);
		sectionLayout = (RelativeLayout) findViewById(R.id.clubhome_notice_section);
		noticeToggleIcon = (ImageView) findViewById(R.id.clubhome_notice_icon);
		noticeToggleIcon.setOnClickListener(this);
		// Kept visible until detailListener succeeds and hides it.
		progressLayout = (RelativeLayout) findViewById(R.id.progress_layout);
		progressLayout.setVisibility(View.VISIBLE);

		// Slot order matches member list order: slot i shows member i.
		memberAvatars[0] = (ImageView) findViewById(R.id.clubhome_member_avatar_1);
		memberAvatars[1] = (ImageView) findViewById(R.id.clubhome_member_avatar_2);
		memberAvatars[2] = (ImageView) findViewById(R.id.clubhome_member_avatar_3);
		memberAvatars[3] = (ImageView) findViewById(R.id.clubhome_member_avatar_4);
		memberAvatars[4] = (ImageView) findViewById(R.id.clubhome_member_avatar_5);
		memberAvatars[5] = (ImageView) findViewById(R.id.clubhome_member_avatar_6);
		applyButton = (Button) findViewById(R.id.clubhome_apply_button);
		quitButton = (Button) findViewById(R.id.clubhome_quit_button);
		applyButton.setOnClickListener(this);
		quitButton.setOnClickListener(this);
	}

	/**
	 * Reads the launching extras, shows any passed team name at once, then starts the detail
	 * request.
	 */
	private void initData() {
		leagueId = getIntent().getStringExtra("league_id");
		from = getIntent().getStringExtra("from");
		String passedTitle = getIntent().getStringExtra("team_name");
		// The passed name fills the title while the request is pending; refreshClubView later
		// overwrites it with the server's name.
		if (passedTitle != null) {
			setCenterTitle(0, passedTitle);
		}
		shareHelper = new ShowShare();
		loadClubDetail();
	}

	/**
	 * Every branch that reads club fields (leader, mileage, summary, notice, logo) relies on a
	 * detail response having been stored first.
	 */
	@Override
	@SuppressLint("CutPasteId")
	public void onClick(View v) {

		Intent intent;
		Bundle bundle;
		switch (v.getId()) {
		case R.id.sharepopup_btn_sharecancle:
			confirmDialog.cancel();
			break;
		// The confirm dialog's ok button: quitClub sends the request, and 666 is set as the result
		// for the caller; the activity only finishes once reloadListener succeeds.
		case R.id.sharepopup_btn_shareok:
			confirmDialog.cancel();
			quitClub();
			setResult(666);

			break;
		// Sends an empty reason; applyToJoin greys out the button before the request goes out.
		case R.id.clubhome_apply_button:
			applyToJoin("");
			break;
		case R.id.clubhome_quit_button:
			// Role 2 gets the wording that also mentions dissolving the club; the same choice is
			// repeated for the popup's quit button.
			if (role == 2)
				showConfirmDialog("您确定退出并解散车队? ");
			else
				showConfirmDialog("确定要退出该车队？");
			break;
		case R.id.clubhome_notice_icon:
			toggleNotice();
			break;
		case R.id.title_layout_right:
			// Logs two analytics events, the second tagged by whether role is nonzero, then builds
			// the share popup and centers it over the content view.
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("src", "车队");
			MobclickAgent.onEvent(context, "share", map);
			HashMap<String, String> map2 = new HashMap<String, String>();
			if (role != 0)
				map2.put("src", "我的车队");
			else
				map2.put("src", "附近专业车队");
			MobclickAgent.onEvent(context, "discovery_team_topRight", map2);
			popupWindow = new SelectPicPopupWindow();
			popupWindow.CreateSharePopupWindow(ActivityClubHome.this,
					ActivityClubHome.this);
			popupWindow.showAtLocation(getWindow().findViewById(
					android.R.id.content), Gravity.CENTER, 0, 0);
			break;
		case R.id.clubhome_leader:
			HashMap<String, String> mapUserHome = new HashMap<String, String>();
			mapUserHome.put("src", "车队主页领队");
			MobclickAgent.onEvent(context, "my_otherUserProfile", mapUserHome);
			MobclickAgent.onEvent(context, "discovery_team_leader");
			intent = new Intent(context,ActivityHomePageOfMine.class);			
			intent.putExtra("targetId", club.getUser_id());
			intent.putExtra("from", "club");
			startActivity(intent);
			break;
		case R.id.clubhome_member_layout:
			HashMap<String, String> userHashMap = new HashMap<String, String>();
			userHashMap.put("src", "车队队员列表");
			MobclickAgent.onEvent(context, "my_otherUserProfile", userHashMap);
			MobclickAgent.onEvent(context, "discovery_team_member");
			// Request 996; only a 997 result triggers a reload in onActivityResult.
			intent = new Intent(this, ActivityUserAssociationMemberEdit.class);
			bundle = new Bundle();
			bundle.putSerializable("data", club);
			intent.putExtras(bundle);
			intent.putExtra("league_id", leagueId);
			startActivityForResult(intent, 996);

			break;
		case R.id.clubhome_score_board:
			MobclickAgent.onEvent(context, "discovery_team_score");
			intent = new Intent(this, ActivityTeamBoardRank.class);
			intent.putExtra("league_id", leagueId);
			// is_member is true for any nonzero role.
			intent.putExtra("is_member", (role == 0 ? false : true));
			startActivity(intent);

			break;
		case R.id.clubhome_mileage:
			MobclickAgent.onEvent(context, "discovery_team_mileage");
			intent = new Intent(this, ActivityTeamBoardTotal.class);
			intent.putExtra("league_id", leagueId);
			intent.putExtra("is_member", (role == 0 ? false : true));
			intent.putExtra("leader_id", club.getUser_id());

			startActivity(intent);
			break;
		case R.id.clubhome_summary:
			// Request 556 with the current summary fields and the whole entity; a non-null result
			// is applied field by field in onActivityResult.
			intent = new Intent(this, ActivityClubSummary.class);
			intent.putExtra("introduction", club.getIntroduction());
			intent.putExtra("province", club.getProvince());
			intent.putExtra("city", club.getCity());
			intent.putExtra("leagueId", leagueId);
			intent.putExtra("img", club.getImage_url());
			intent.putExtra("name", club.getName());
			intent.putExtra("role", role);
			bundle = new Bundle();
			bundle.putSerializable("data", club);
			intent.putExtras(bundle);
			startActivityForResult(intent, editRequestCode);

			break;
		case R.id.clubhome_notice_layout:
			// Reachable only for members, since refreshClubView attaches this listener only in the
			// member branch; a 1000 result reloads the detail.
			Intent toNoticeIntent = new Intent(this, ActivityTeamNotice.class);
			toNoticeIntent.putExtra("league_id", leagueId);
			toNoticeIntent.putExtra("leader_id", club.getUser_id());
			startActivityForResult(toNoticeIntent, 999);

			break;
		case R.id.clubhome_avatar:
			// Role 2 gets the camera/gallery popup for changing the logo; everyone else gets the
			// image pager with a one-item list holding the logo url.
			if (role == 2){
				popupWindow = new SelectPicPopupWindow(this, ActivityClubHome.this, getString(R.string.club_profile));
				View parent = getWindow().getDecorView().findViewById(android.R.id.content);
				popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}else{
				intent = new Intent(context , ImagePagerActivity.class); 
				Bundle bundle1 =new Bundle();
				intent.putExtra("need_what_type", 1);
				ArrayList<PhotoData> alist = new ArrayList<PhotoData>();
				PhotoData photoDetail = new PhotoData();
				photoDetail.setImage_url(club.getImage_url());
				alist.add(photoDetail);
				bundle1.putSerializable("photo_detail", alist);
				intent.putExtras(bundle1);
				context.startActivity(intent);
			}
			break;
		case R.id.sharepopup_btn_quit:
			popupWindow.dismiss();
			if (role == 2)
				showConfirmDialog("您确定退出并解散车队? ");
			else
				showConfirmDialog("确定要退出该车队？");
			break;
		// The camera writes straight into photoFile; request 101 then checks that file exists.
		case R.id.sharepopup_take_photo://拍摄头像
			popupWindow.dismiss();
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			YetuLog.d(photoFile.toString());
			cameraIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,Uri.fromFile(photoFile));
			startActivityForResult(cameraIntent, 101);
			break;
		// Request 100; the returned uri is resolved to a path and copied into photoFile.
		case R.id.sharepopup_pick_photo:
			popupWindow.dismiss();
			Intent intentFromGallery = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intentFromGallery, 100);

			break;
		// Each share target dismisses the popup and passes a bitmap of the whole scroll content
		// captured by ScreenShot.getBitmapByScroll.
		case R.id.sharepopup_btn_wechat_wechatfriend:// 微信
			popupWindow.dismiss();
			try {

				shareHelper.showShareWeiXinFriend(context, true,
						"这是***车队，如果想加入车队，和大家一起交流，一起比赛，一起骑行，赶快下载[山径app],下载地址：www.下载地址.com",
						"这是***车队，如果想加入车队，和大家一起交流，一起比赛，一起骑行，赶快下载[山径app],下载地址：www.下载地址.com",
						"Platform.SHARE_IMAGE", ScreenShot.getBitmapByScroll(scrollView),false);
			} catch (Exception e) {
				YetuLog.e(e.toString());
			}
			break;
		case R.id.sharepopup_btn_wechat_friendscircle:// 微信朋友圈
			popupWindow.dismiss();
			shareHelper.showShareWeiXinFriendAround(context, false,
					"这是***车队，如果想加入车队，和大家一起交流，一起比赛，一起骑行，赶快下载[山径app],下载地址：www.下载地址.com",
					"这是***车队，如果想加入车队，和大家一起交流，一起比赛，一起骑行，赶快下载[山径app],下载地址：www.下载地址.com",
					"Platform.SHARE_IMAGE", ScreenShot.getBitmapByScroll(scrollView),
					false);
			break;
		case R.id.sharepopup_btn_sina:// 新浪微薄
			popupWindow.dismiss();
			shareHelper
			.showShareXinlangWeibo(
					this,
					false,
					"这是***车队，如果想加入车队，和大家一起交流，一起比赛，一起骑行，赶快下载[山径app],下载地址：www.下载地址.com",
					ScreenShot.getBitmapByScroll(scrollView),
					false);
			break;
		case R.id.sharepopup_btn_qzone:// qq空间
			popupWindow.dismiss();
			shareHelper.showShareQQZone(context, true,
					"这是***车队，如果想加入车队，和大家一起交流，一起比赛，一起骑行，赶快下载[山径app],下载地址：www.下载地址.com",
					"这是***车队，如果想加入车队，和大家一起交流，一起比赛，一起骑行，赶快下载[山径app],下载地址：www.下载地址.com","www.ridingclub.example",
					ScreenShot.getBitmapByScroll(scrollView),
					false);
			break;
		case R.id.sharepopup_btn_qq:// qq
			popupWindow.dismiss();
			shareHelper
			.showShareQQ(
					context,
					true,
					"这是***车队，如果想加入车队，和大家一起交流，一起比赛，一起骑行，赶快下载[山径app],下载地址：www.下载地址.com",
					"这是***车队，如果想加入车队，和大家一起交流，一起比赛，一起骑行，赶快下载[山径app],下载地址：www.下载地址.com",
					"www.ridingclub.example", ScreenShot.getBitmapByScroll(scrollView),
					false);
			break;
		case R.id.clubhome_share_button:
			HashMap<String, String> mapShare = new HashMap<String, String>();
			mapShare.put("src", "车队");
			MobclickAgent.onEvent(context, "share", mapShare);
			
			// Replaces whatever popup is open with the share popup, centered over the content
			// view.
			popupWindow.dismiss();
			popupWindow = new SelectPicPopupWindow();
			popupWindow.CreateSharePopupWindow(ActivityClubHome.this, ActivityClubHome.this);
			popupWindow.showAtLocation(getWindow().findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
			break;
		case R.id.sharepopup_btn_exit:
			// Shows a clearing-chat message in loadingDialog while local rows are deleted.
			View clearingView = getLayoutInflater().inflate(R.layout.activity_sharepopup_logout, null);
			((TextView) clearingView.findViewById(R.id.sharepopup_txt_content)).setText(R.string.clearing_chat);
			loadingDialog.setContentView(clearingView);
			loadingDialog.show();
			try {
				// 清空消息
				String targetid = leagueId;
				String userid = YetuApplication.getCurrentUserAccount().getUseId();
				Where<Message, Integer> where = null;
				// ORMLite query over stored messages, newest id first.
				QueryBuilder<Message, Integer> builder = MyDatabase.getMessageDao().queryBuilder().orderBy("id", false);
				where = builder.where();
				where.or(where.and(where.eq("messageFrom", targetid),where.eq("messageTo", userid)),where.and(where.eq("messageTo", targetid),where.eq("messageFrom", userid)));
				List<Message> dellist = builder.query();
				MyDatabase.getMessageDao().delete(dellist);
				
				//清空会话
				PreparedQuery<User> preparedQuery = MyDatabase.getUserDao().queryBuilder().where().eq("userId", targetid).prepare();
				List<User> delUserlists = MyDatabase.getUserDao().query(preparedQuery);
				MyDatabase.getUserDao().delete(delUserlists);
				
			
			} catch (SQLException e) {
				e.printStackTrace();
			}
			// Started even if the database step threw, because the SQLException is only printed.
			new Thread(new DeleteConversationRunnable(ActivityClubHome.this))
			.start();
			break;
		case R.id.sharepopup_btn_sharecancle_add:
			popupWindow.dismiss();
			break;
		}
	}
	/**
	 * Inflates the shared popup layout, hides its exit line image, and wires ok and cancel back to
	 * this activity, so the choice comes back to onClick under the sharepopup ids.
	 */
	private void showConfirmDialog(String message) {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.activity_sharepopup_logout,
				null);
		TextView content = (TextView) layout
				.findViewById(R.id.sharepopup_txt_content);
		TextView okButton = (TextView) layout
				.findViewById(R.id.sharepopup_btn_shareok);
		TextView cancleButton = (TextView) layout
				.findViewById(R.id.sharepopup_btn_sharecancle);
		ImageView functionImg = (ImageView) layout
				.findViewById(R.id.sharepopup_btn_exitline);

		functionImg.setVisibility(View.GONE);
		okButton.setOnClickListener(this);
		okButton.setVisibility(View.VISIBLE);
		cancleButton.setOnClickListener(this);
		cancleButton.setVisibility(View.VISIBLE);
		content.setText(message);
		confirmDialog.setContentView(layout);
		confirmDialog.show();

	}

	/* enter the club home page */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_club_home);
		// initViews first, because initData calls loadClubDetail, which uses progressLayout;
		// preparePhotoFile sets photoFile before any photo action can run.
		initViews();
		initData();
		preparePhotoFile();

	}

	/**
	 * Receives the club detail; success stores the entity, hides the progress layout and redraws
	 * the page, and failure only shows a toast.
	 */
	BasicHttpListener detailListener = new BasicHttpListener() 
	{
		protected void onSuccess(int statusCode, String content,AssociationDetailEntity association)
		{
			
			try 
			{
				progressLayout.setVisibility(View.GONE);
				club = association;
				refreshClubView();
			} 
			catch (Exception e) 
			{
				YetuLog.e(e.toString());
			}

		}

		protected void onFailed(int statusCode, String content,AssociationDetailEntity association)
		{
			Toast.makeText(context, R.string.request_failed, Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Sends type 2 with the current user and club id. Called at startup and again when the member
	 * or notice screens report changes, each time showing the progress layout until detailListener
	 * answers.
	 */
	final void loadClubDetail() 
	{
		progressLayout.setVisibility(View.VISIBLE);
		Map<Object, Object> params = new HashMap<Object, Object>();
		params.put("type", "2");
		params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
		params.put("league_id", leagueId);
		new YetuClient().getAssociationDetail(detailListener, params);
	}

	/**
	 * Success only shows a toast; the logo view is not updated here.
	 */
	BasicHttpListener backgroundListener = new BasicHttpListener() 
	{
		protected void onSuccess(int statusCode, String content,AssociationDetailEntity base) 
		{
			try 
			{
				Toast.makeText(context,"更改车队头像成功",1000).show();
			} 
			catch (Exception e) 
			{
				YetuLog.e(e.toString());
			}
		}
		
		protected void onFailed(int statusCode, String content,AssociationDetailEntity base) 
		{
		}
	};

	/**
	 * Sends the local photoFile path as the image parameter with type 17 for the current club.
	 */
	private void uploadClubBackground(String path)
	{
		Map<Object, Object> params = new HashMap<Object, Object>();
		params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
		params.put("image", path);
		params.put("type", "17");
		params.put("league_id", leagueId);
		new YetuClient().setAssociationBg(backgroundListener, params);
	}

	// 刷新车队主页界面
	final void refreshClubView()
	{
		setCenterTitle(0, club.getName());
		this.role = club.getRole();
		
		// 车队Logo
		imageLoader.displayImage(club.getImage_url(), clubLogo,YetuApplication.optionsGroup);
		
		// 车队名称
		clubNameText.setText(club.getName());
		
		// 车队的所在城市
		locationText.setText(club.getProvince() + " " + club.getCity());
		
		// 领队昵称
		leaderNameText.setText(club.getNickname());
		
		// 车队创建日期
		createTimeText.setText(DataUtils.getTimeByDay(club.getCreate_time()) + "");
		
		// 车队的总里程
		Double dis = Double.valueOf(club.getTotal_distance());
		distanceText.setText(dis + "km");
		
		// 车队公告
		announcementText.setText(club.getAnnouncement());

		locationText.setText(club.getProvince() + " " + club.getCity());

		memberCountText.setText(club.getMember_list().size() + getString(R.string.team_member));
		
		accountText.setText(club.getLeague_account() + "");
		integralText.setText(club.getTotal_integral() + getString(R.string.point));

		// Caps the shown avatars at six: a list of 9 gives limit 6, a list of 3 gives 3.
		int limit = (club.getMember_list().size() > 6 ? 6 : club.getMember_list().size());
		// Hides all six first, so slots filled by an earlier, longer list do not stay visible
		// after a reload with fewer members.
		for (int i = 0; i < 6; i++) 
		{
			memberAvatars[i].setVisibility(View.INVISIBLE);
		}
		for (int i = 0; i < limit; i++)
		{
			memberAvatars[i].setVisibility(View.VISIBLE);
			imageLoader.displayImage(club.getMember_list().get(i).getIcon_url(), memberAvatars[i],YetuApplication.optionsBoard);
		}
		//公共车队状态
		if (role == 0)
		{
			//顶部分享图标
			topRightButton.setBackgroundResource(R.drawable.share_icon);
			
			// 申请加入车队按钮
			applyButton.setVisibility(View.VISIBLE);
			
			// 车队信息栏点击事件不可用
			clubInfoLayout.setEnabled(false);
			
			// 箭头图标隐藏
			memberArrowIcon.setVisibility(View.GONE);
			mileageArrowIcon.setVisibility(View.GONE);
			
			// 隐藏管理操作栏，显示车队简介
			adminLayout.setVisibility(View.GONE);
			introductionContainer.setVisibility(View.VISIBLE);

			// Left alignment is applied only for a real introduction; an empty one or the
			// placeholder text compared here keeps the layout's default gravity.
			String intro = club.getIntroduction();
			if (intro != null && intro.length() > 0&& !intro.equals("暂无车队介绍"))
			{
				// 有简介时左对齐
				introductionText.setGravity(Gravity.LEFT);
			}
			introductionText.setText(intro);
		}
		//作为车队会员
		else
		{
			// Member branch: quit replaces apply, the summary becomes editable, the arrows and
			// admin layout show, and the notice row becomes clickable.
			applyButton.setVisibility(View.GONE);
			quitButton.setVisibility(View.VISIBLE);
			
			//顶部分享图标
			topRightButton.setBackgroundResource(R.drawable.share_icon);
			
			// 车队可编辑
			clubInfoLayout.setEnabled(true);
			adminLayout.setVisibility(View.VISIBLE);
			memberArrowIcon.setVisibility(View.VISIBLE);
			mileageArrowIcon.setVisibility(View.VISIBLE);
			
			noticeLayout.setOnClickListener(this);
		}
		updateNoticeIcon();
	}

	/**
	 * Flips the cached notice flag only after the server confirms, then redraws the icon from it.
	 */
	BasicHttpListener noticeListener = new BasicHttpListener() 
	{
		protected void onSuccess(int statusCode, String content,AssociationDetailEntity result) 
		{
			try 
			{
				// Toggles between 0 and 1: |0-1| = 1 and |1-1| = 0.
				club.setNotice_flag(Math.abs(club.getNotice_flag() - 1));
				updateNoticeIcon();
			} catch (Exception e) {
				YetuLog.e(e.toString());
			}
		}

		protected void onFailed(int statusCode, String content,AssociationDetailEntity result) 
		{
			Toast.makeText(context, R.string.set_notice_failed,
					Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Sends the opposite of the cached flag; the cached value stays unchanged until noticeListener
	 * succeeds.
	 */
	private void updateTeamNotice() 
	{
		
		Map<Object, Object> params = new HashMap<Object, Object>();
		params.put("league_id", leagueId);
		// 发送相反的命令
		params.put("notice_flag", Math.abs(club.getNotice_flag() - 1));
		new YetuClient().setTeamNotice(noticeListener, params);
	}

	/**
	 * Only a flag of exactly 1 shows the on icon; a null club or any other value shows off.
	 */
	final void updateNoticeIcon() {
		if (club != null && 1 == club.getNotice_flag()) {
			noticeToggleIcon.setImageResource(R.drawable.team_notice_on);
		} else {
			noticeToggleIcon.setImageResource(R.drawable.team_notice_off);
		}
	}

	/**
	 * Builds a timestamped file name, falls back to the internal image directory when external
	 * storage is not mounted, creates the directory if needed, and fixes photoFile there.
	 */
	private void preparePhotoFile(){
		photoFileName = getPhotoFileName();
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Toast.makeText(ActivityClubHome.this, R.string.otherSDcard,
					Toast.LENGTH_LONG).show();
			imageDir = new File(AppSettings.IMG_FILE_DATA);
		}
		if (!imageDir.isDirectory()) {
			AppSettings.getInstance().mkdir(imageDir.toString());
		}
		photoFile = new File(imageDir, photoFileName);
	}
	
	/**
	 * Sends type 15 through the detail endpoint; reloadListener dismisses the loading dialog and
	 * finishes on success.
	 */
	private void quitClub() {
		loadingDialog = CustomDialog.createLoadingDialog(context, getString(R.string.deleting_notice), false);
		loadingDialog.show();
		Map<Object, Object> params = new HashMap<Object, Object>();
		params.put("user_id", YetuApplication.getCurrentUserAccount()
				.getUseId());
		params.put("type", 15);
		params.put("league_id", leagueId);
		new YetuClient().getAssociationDetail(reloadListener, params);
	}

	/* toggle notification status */
	private void toggleNotice() {
		if (club == null) {
			return;
		}
		if (club != null && club.getNotice_flag() == 0) {
			noticeToggleIcon.setImageResource(R.drawable.team_notice_on);
		} else {
			noticeToggleIcon.setImageResource(R.drawable.team_notice_off);
		}
		updateTeamNotice();
	}

	/**
	 * Success closes the screen; failure keeps it open and shows the server's response text as a
	 * toast.
	 */
	BasicHttpListener reloadListener = new BasicHttpListener() {
		protected void onSuccess(int statusCode, String content, AssociationDetailEntity entity) {
			try {
				if (loadingDialog != null)
					loadingDialog.dismiss();
				finish();
			} catch (Exception e) {
				YetuLog.e(e.toString());
			}
		}

		protected void onFailed(int statusCode, String content, AssociationDetailEntity entity) {
			if (loadingDialog != null)
				loadingDialog.dismiss();
			Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Greys out the apply button and shows the applied text, so repeated taps cannot send more
	 * requests.
	 */
	private void disableApplyButton() {
		applyButton.setEnabled(false);
		applyButton.setBackgroundColor(getResources().getColor(R.color.grey_b2));
		applyButton.setTextColor(Color.WHITE);
		applyButton.setText(R.string.applied);
	}

	BasicHttpListener applyListener = new BasicHttpListener() {
		protected void onSuccess(int statusCode, String content, AssociationDetailEntity message) {
			try {
				Toast.makeText(context, R.string.apply_send,
						Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				YetuLog.e(e.toString());
			}
		}

		protected void onFailed(int statusCode, String content, AssociationDetailEntity message) {
			Toast.makeText(context, R.string.apply_fail, Toast.LENGTH_SHORT)
			.show();
		}
	};

	/**
	 * Sends type 16 with the club id and the applicant's reason, which is empty when the page
	 * button is used.
	 */
	void applyToJoin(String text) {
		disableApplyButton();
		Map<Object, Object> params = new HashMap<Object, Object>();
		params.put("user_id", YetuApplication.getCurrentUserAccount()
				.getUseId());
		params.put("type", "16");
		params.put("league_id", leagueId);
		params.put("reason", text);
		new YetuClient().getAssociationDetail(applyListener, params);
	}

	@SuppressLint("SimpleDateFormat")
	public String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == 7676) {
			if (from != null && from.equals("聊天界面")) {
				finish();
			}else{
				// Opens the club chat with the club id as user_id and targettype 1, then closes
				// this page.
				Intent intent = new Intent(this, ChatActivity.class);
				intent.putExtra("fromWhere", "资料");
				YetuApplication.getCurrentUserAccount();
				intent.putExtra("user_id", leagueId); 
				intent.putExtra("nikeName", club.getName());
				ArrayList<MsgUserEntity> list = club.getMember_list();
				// Defaults the icon extra to empty, then takes the current user's icon from the
				// first member entry with a matching user id.
				intent.putExtra("icon", "");
				for (int i = 0; i < list.size(); i++) {
					MsgUserEntity entity = list.get(i);
					if (entity.getUser_id().equals(YetuApplication.getCurrentUserAccount().getUseId())) {
						intent.putExtra("icon",entity.getIcon_url());
						break;
					}
				}
				intent.putExtra("targettype", "1");
				startActivity(intent);
				finish();
			}

		}
		
		// Gallery pick: decodes the chosen file and rewrites it as quality 100 JPEG into
		// photoFile, so the clip screen works on this activity's own file; on any exception it
		// shows a toast and skips cropping.
		if (requestCode == 100 && data != null) {// Gallery
			String picturePath = GetImageUri.getImageAbsolutePath(this, data.getData());
			System.out.println("Grallery img path:" + picturePath);
			Boolean ok = true;
			try {
				Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				FileOutputStream fos = new FileOutputStream(photoFile);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.close();
				System.out.println("saveBmp is here!");
				System.out.println("saveBmp is ok");
			} catch (Exception e) {
				ok = false;
				e.printStackTrace();
				System.out.println("saveBmp is error");
				Toast.makeText(ActivityClubHome.this,
						R.string.sdcard_isnot_exist, Toast.LENGTH_SHORT).show();
			}
			if (ok) {
				Intent intent = new Intent(ActivityClubHome.this,ClipPictureActivity.class);

				intent.putExtra("tempFile", photoFile.toString());
				intent.putExtra("bgHeight", UIHelper.dip2px(this, 200.0F));
				startActivityForResult(intent, 103);
			}
		}
		boolean ok = false;
		
		switch (requestCode) {
			case 101:
				// Camera result: resultCode is not checked; cropping starts only if the capture
				// left a file at photoFile.
				File f2 = new File(photoFile.toString());
				if (f2.exists()) {
					ok = true;
				} else 
				{
					ok = false;
				}
				if (ok) 
				{
					Intent intent = new Intent(ActivityClubHome.this, ClipPictureActivity.class);

					intent.putExtra("tempFile", photoFile.toString());
					intent.putExtra("bgHeight", UIHelper.dip2px(this, 200.0F));
					startActivityForResult(intent, 103);
				}
				break;
			// Any non-null crop result uploads the photoFile path as the new club image.
			case 103:
				if (data != null) {
					uploadClubBackground(photoFile.toString());
				}
				break;
			case 556:
	
				// A null result means the summary editor returned without changes, so nothing is
				// patched.
				boolean isChanged = (data == null ? false : true);
				if (isChanged) 
				{
					int leagueType = data.getIntExtra("type", 0);
					club.setLeague_type(leagueType);
					String announce = data.getStringExtra("announcement");
					club.setAnnouncement(announce);
					announcementText.setText(announce);
					String intro = data.getStringExtra("introduction");
					club.setIntroduction(intro);
					

					// The label prefix is five characters long, so the span from 0 to 5 colors
					// just the label and leaves the introduction in the default color.
					SpannableString string = new SpannableString("车队简介：" + intro);
					ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.bule_color));
					string.setSpan(colorSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					introductionText.setText(string);
					
					String province = data.getStringExtra("province");
					String city = data.getStringExtra("city");
					club.setProvince(province);
					club.setCity(city);
					locationText.setText(province + " " + city);
					
					// The logo is replaced only when an img extra is present, while the name is
					// always overwritten with the returned value.
					String newLogo = data.getStringExtra("img");
					if (newLogo != null){
						imageLoader.displayImage(newLogo, clubLogo,YetuApplication.optionsBoard);
						club.setImage_url(newLogo);
					}
					
					String newName = data.getStringExtra("name");
					club.setName(newName);
					clubNameText.setText(newName);
				}
				break;
		}

		// Request 8684 with result 8484 sends a join application carrying the applyTxt extra as
		// its reason.
		if (requestCode == 8684 && data != null && resultCode == 8484) {
			applyToJoin(data.getStringExtra("applyTxt"));
		}
		
		// 成员更新就发送请求，否则不发
		if (requestCode == 996 && resultCode == 997) 
		{
			loadClubDetail();
		}
		
		// 公告更新就发送请求，否则不发
		if (requestCode == 999 && resultCode == 1000) 
		{
			loadClubDetail();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the same analytics page name that onResume starts, keeping the page timing paired.
		MobclickAgent.onPageEnd("车队主页面");
		MobclickAgent.onPause(this);

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("车队主页面");
		MobclickAgent.onResume(this);
	}
}
