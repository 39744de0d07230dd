/*
 * Shows one club, chosen by the "league_id" extra, as a pull-to-zoom list whose header holds the
 * image, name, totals and a tab bar; each tab swaps in its own adapter. initView wires views and
 * listeners, then initData starts two requests. The detail request fills detailEntities, which
 * setDetial renders; the rank request fills arrData and arrEventInfo for the score tab. onScroll
 * fades the title bar and trades the header tab bar for a pinned copy, and tabSelected keeps the
 * two bars on the same tab. Menus, dialogs, activity results and EventBus messages change
 * detailEntities and re-render through setDetial or a fresh request.
 */
package com.renrebex.ofmy.tiesan;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.Constans;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.board.ActivityTeamNotice;
import com.renrebex.database.Message;
import com.renrebex.database.MyDatabase;
import com.renrebex.database.User;
import com.renrebex.entity.AssociationDetailEntity;
import com.renrebex.entity.MessageListEntity;
import com.renrebex.entity.OfMySuccess310;
import com.renrebex.entity.UserPhotoDataEntity;
import com.renrebex.event.ActivityAppeal;
import com.renrebex.event.ActivityEventDetailMain;
import com.renrebex.event.ActivityScoreSearchDetail;
import com.renrebex.homepage.ActivityHomePageOfMine;
import com.renrebex.locus.ClipPictureActivity;
import com.renrebex.message.ActivityClubSummary;
import com.renrebex.message.ChatActivity;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.ofmy.InnerListView;
import com.renrebex.ofmy.team.ActivityTeamInfoLeader;
import com.renrebex.ofmy.team.ActivityTeamInfoMenber;
import com.renrebex.photoshow.ImagePagerActivity;
import com.renrebex.utils.GetImageUri;
import com.renrebex.utils.ImageUtil;
import com.renrebex.utils.ShareActivityUilt;
import com.renrebex.utils.ShowShare;
import com.renrebex.utils.StatisticsTrackUtil;
import com.renrebex.utils.UIHelper;
import com.renrebex.utils.YetuLog;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.AvatarImageView;
import com.renrebex.views.YetuDialog;
import com.renrebex.views.pulltozoom.PullToZoomListViewWrapHead;
import com.renrebex.widge.SelectPicPopupWindow;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the click listener for every wired view, including the share popup it creates
 * with itself as listener, and the scroll listener for zoomAll. onClick therefore dispatches every
 * id through one switch.
 */
@SuppressLint("NewApi")
public class ActivityTiesanHome extends ModelActivity implements View.OnClickListener, AbsListView.OnScrollListener {

	private ImageView imgGoaway;
	private TextView tvDriver, tvIntro, tvRankDis;
	private TextView tvDriverDeliver, tvIntroDeliver, tvRankDisDeliver;
	private RelativeLayout rlDriver, rlIntro, rlRankDis;
	private RelativeLayout rlScore;
	private TextView tvScoreTip, tvScoreDeliver;
	private TextView tvAddress, tvClubName, tvScore, tvTeamNotice, tvTeamNoticeTip, tvDistance, tvTeamNumber, tvFirstTitle;
	private TextView tvCenterTitle;
	private TextView tvRightFirst;
	private Context context;
	private RelativeLayout rlBg, rlHead;
	/**
	 * Pixel height of the year row in the first score row, measured when ScoreAdapter binds
	 * position 0. onScroll adds it to scrollY before it shows the pinned year row.
	 */
	int yearHeight;
	private ImageView imgBg, imgClub;
	private ImageLoader imageLoader;
	private PullToZoomListViewWrapHead zoomAll;
	private String leagueId;
	private TeamWrapAdapter mTeamAdapter;
	private TeamInteroAdapter mTeamInteroAdapter;
	private TeamScoreInteroAdapter mTeamScoreInteroAdapter;
	private SelectPicPopupWindow menuWindow;
	private Dialog dialog;
	private ArrayList<OfMySuccess310.EventInfo> arrEventInfo;
	/**
	 * Set from the detail in setDetial. onClick picks the operation menu from it, and any value
	 * other than 0 or 1 gets the leader menu.
	 */
	private int role;// 0 还未入队---一般 1普通----队员 2 队长
	private LinearLayout llTab1, llBottom;
	private RelativeLayout rlprbClub;
	/**
	 * Distance from the list content top to the point where the header tab bar meets the title
	 * bar, measured once after the first layout. onScroll compares getScrollY against it.
	 */
	private int scrollY;
	private ArrayList<TextView> tabTitle;
	private ArrayList<TextView> tabTitle2;
	private ArrayList<TextView> tabDeliver;
	private ArrayList<TextView> tabDeliver2;
	/**
	 * Index of the selected tab in the current tab lists. setDetial passes it to tabSelected, so a
	 * re-render keeps the highlight on the same index.
	 */
	private int itemcount = 0;
	// 第二个Tab栏，滑动时显示
	private LinearLayout llTitleTab2;
	private RelativeLayout rlDriver2, rlScore2, rlIntro2, rlRankDis2;
	private TextView tvDriver2, tvScore2, tvIntro2, tvRankDis2;
	private TextView tvDriverDeliver2, tvScoreDeliver2, tvIntroDeliver2, tvRankDisDeliver2;
	private AssociationDetailEntity detailEntities;
	/**
	 * True while the score tab is selected. onScroll shows the pinned score summary and updates
	 * the year figures only while this is set and events are loaded.
	 */
	private boolean isScore;
	private ScoreAdapter mSocreAdapter;

	// 第二滑动Tab下，对应的成绩
	private RelativeLayout rlYear2, rlScoreTip2;
	private TextView tv_year2, tvSort2, tvTotalScore2;
	private LinearLayout llScoreSummary2;
	/**
	 * First visible list position from the last score-tab onScroll call. getScrollY sums recorded
	 * rows up to this position.
	 */
	private int mCurrentfirstVisibleItem;

	/**
	 * Maps a list position to an ItemRecod holding the last seen height and top of that row.
	 * getScrollY adds these up to estimate the list's scroll distance from row sizes.
	 */
	private SparseArray recordSp = new SparseArray(0);

	/**
	 * Holder around the inflated footer, added as the list's last row. showView switches its
	 * height between 1dp and 600dp depending on the tab.
	 */
	FrameLayout footerLayoutHolder;
	private ViewGroup rlNetErrorContent;
	private Button btnEnterClub, btnEnterChat, btnExitClub;
	private TextView tvIntegral;
	private String fromWhere;
	private ShowShare showShare;

	/**
	 * 3 when the detail reports no scores, 4 otherwise. It decides which index each tab has in the
	 * tab lists and which adapter showView picks for an index.
	 */
	private int tabCount = 3;// 显示的tab栏数
	/**
	 * Copied from the detail in setDetial; 0 removes the score tab.
	 */
	private int score_flag; // 是否有成绩flag

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before initData, because initData shows rlprbClub and sets an adapter
		// on zoomAll, and initView is where those views are looked up.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tiesan_home);
		initView();
		initData();
	}

	/**
	 * Looks up every view, attaches listeners, and sets the transparent title bar and the initial
	 * tab state. Nothing here reads the detail data, which arrives later through teamDetaiListen.
	 */
	private void initView() {
		hideHead();
		// Registered here and unregistered in onDestroy, so onEventMainThread receives
		// MessageListEntity posts for as long as the activity exists.
		EventBus.getDefault().register(this);
		showShare = new ShowShare();
		rlNetErrorContent = (ViewGroup) findViewById(R.id.rlNetErrorContent);
		// Retry button on the network error panel: it hides the panel, shows the progress view
		// again and repeats the detail request. The failure listener brings the panel back if that
		// request also fails.
		rlNetErrorContent.findViewById(R.id.tvReloading).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				rlNetErrorContent.setVisibility(View.GONE);
				rlprbClub.setVisibility(View.VISIBLE);
				getClubDetail();
			}
		});

		llBottom = (LinearLayout) findViewById(R.id.llBottom);
		rlprbClub = (RelativeLayout) findViewById(R.id.rlprbClub);
		btnEnterClub = (Button) findViewById(R.id.btnEnterClub);
		btnEnterChat = (Button) findViewById(R.id.btnEnterChat);
		btnExitClub = (Button) findViewById(R.id.btnExitClub);
		tvIntegral = (TextView) findViewById(R.id.tvIntegral);
		tvIntegral.setVisibility(View.GONE);
		btnEnterClub.setOnClickListener(this);
		btnEnterChat.setOnClickListener(this);
		btnExitClub.setOnClickListener(this);
		context = this;
		rlHead = (RelativeLayout) findViewById(R.id.rlHead);
		tvFirstTitle = (TextView) findViewById(R.id.tvFirstTitles);
		tvCenterTitle = (TextView) findViewById(R.id.tvCenterTitle);
		tvRightFirst = (TextView) findViewById(R.id.tvRightFirst);
		dialog = new Dialog(this, R.style.loading_dialog);
		dialog = new Dialog(this, R.style.loading_dialog);
		imageLoader = ImageLoader.getInstance();
		// mutate gives this view its own drawable state, so the alpha changes made here and in
		// onScroll do not reach other views that use the same background resource. Alpha 0 makes
		// the bar transparent over the header image at start.
		rlHead.getBackground().mutate().setAlpha(0);
		tvCenterTitle.setVisibility(View.GONE);
		tvRightFirst.setBackgroundResource(R.drawable.select_club_opreater);
		tvFirstTitle.setOnClickListener(this);
		tvRightFirst.setOnClickListener(this);
		rlHead = (RelativeLayout) findViewById(R.id.rlHead);
		rlHead.setOnClickListener(this);
		// While the bar is disabled, taps on it do not reach the rlHead case in onClick, which
		// opens the summary screen.
		rlHead.setEnabled(false);

		rlBg = (RelativeLayout) findViewById(R.id.rlBg);
		imgGoaway = (ImageView) findViewById(R.id.imgGoaway);
		imgClub = (ImageView) findViewById(R.id.imgClub);
		imgClub.setOnClickListener(this);
		imgBg = (ImageView) findViewById(R.id.imgBg);
		tvClubName = (TextView) findViewById(R.id.tvClubName);
		tvScore = (TextView) findViewById(R.id.tvScore);
		tvAddress = (TextView) findViewById(R.id.tvAddress);
		tvDistance = (TextView) findViewById(R.id.tvDistance);
		tvTeamNumber = (TextView) findViewById(R.id.tvTeamNumber);
		tvTeamNotice = (TextView) findViewById(R.id.tvTeamNotice);
		tvTeamNoticeTip = (TextView) findViewById(R.id.tvTeamNoticeTip);
		zoomAll = (PullToZoomListViewWrapHead) findViewById(R.id.zoomAll);
		// The footer is wrapped in a FrameLayout so that showView can replace the holder's list
		// layout params, and with them the footer height, without touching the inflated view. It
		// starts 1dp high.
		View view = getLayoutInflater().inflate(R.layout.layout_club_footer, zoomAll, false);
		footerLayoutHolder = new FrameLayout(context);
		footerLayoutHolder.addView(view, 0, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, UIHelper.dip2px(context, 1)));
		zoomAll.addFooterView(footerLayoutHolder);
		zoomAll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

				if (position == zoomAll.getCount() - 1) {
					// 最后一个Item 为footerLayoutHolder
					return;
				}

				// Position 0 is taken by the header, so the row at position p reads member_list
				// index p - 1; for example, position 3 opens the member at index 2. Only rows
				// whose adapter item is a TeamMember open a profile.
				if (position != 0 && parent.getItemAtPosition(position) instanceof AssociationDetailEntity.TeamMember) {// 因为第一个是空的
					Intent intent = new Intent(context, ActivityHomePageOfMine.class);
					ArrayList<AssociationDetailEntity.TeamMember> member_list = detailEntities.getMember_list();
					intent.putExtra("targetId", member_list.get(position - 1).getUser_id());

					// The extra tells the profile screen whether it shows the current user ("me")
					// or someone else ("her").
					if (detailEntities.getMember_list().get(position - 1).getUser_id().equals(YetuApplication.getCurrentUserAccount().getUseId())) {// 信息是自己
						intent.putExtra("fromWhere", "me");
					} else {// 信息不是自己
						intent.putExtra("fromWhere", "her");
					}
					startActivity(intent);
				}
			}
		});

		// zgsrc records where the screen was opened from. The back arrow and onBackPressed return
		// the refresh result only for the sources they list.
		zgsrc = getIntent().getStringExtra("zgsrc");
		Map<String, String> map = new HashMap<String, String>();
		map.put("来源", zgsrc);
		StatisticsTrackUtil.simpleTrackMob(context, "my_triathlonClub");
		llTab1 = (LinearLayout) findViewById(R.id.llTab1);
		llTitleTab2 = (LinearLayout) findViewById(R.id.llTitleTab2);
		// Hidden until onScroll finds that the header tab bar has scrolled under the title bar.
		llTitleTab2.setVisibility(View.GONE);
		rlDriver = (RelativeLayout) findViewById(R.id.rlDriver);
		rlDriver2 = (RelativeLayout) findViewById(R.id.rlDriver2);

		tvDriver = (TextView) findViewById(R.id.tvDriver);
		tvDriver.setText(getString(R.string.str_team_number));
		tvDriverDeliver = (TextView) findViewById(R.id.tvDriverDeliver);
		tvDriver2 = (TextView) findViewById(R.id.tvDriver2);
		tvDriver2.setText(getString(R.string.str_team_number));
		tvDriverDeliver2 = (TextView) findViewById(R.id.tvDriverDeliver2);
		rlDriver.setOnClickListener(this);
		tvDriver.setOnClickListener(this);
		rlDriver2.setOnClickListener(this);
		tvDriver2.setOnClickListener(this);
		tvDriverDeliver.setVisibility(View.VISIBLE);
		tvDriverDeliver2.setVisibility(View.VISIBLE);
		// The member tab starts highlighted. tabSelected takes over once setDetial has built the
		// tab lists.
		tvDriver.setTextColor(getResources().getColor(R.color.green_7ec84a));

		rlScore = (RelativeLayout) findViewById(R.id.rlScore);
		rlScore2 = (RelativeLayout) findViewById(R.id.rlScore2);
		tvScoreTip = (TextView) findViewById(R.id.tvScoreTip);
		tvScoreDeliver = (TextView) findViewById(R.id.tvScoreDeliver);
		tvScore2 = (TextView) findViewById(R.id.tvScore2);
		tvScoreDeliver2 = (TextView) findViewById(R.id.tvScoreDeliver2);
		rlScore.setOnClickListener(this);
		rlScore2.setOnClickListener(this);
		tvScoreTip.setOnClickListener(this);
		tvScore2.setOnClickListener(this);

		rlIntro = (RelativeLayout) findViewById(R.id.rlIntro);
		rlIntro2 = (RelativeLayout) findViewById(R.id.rlIntro2);
		tvIntro = (TextView) findViewById(R.id.tvIntro);
		tvIntroDeliver = (TextView) findViewById(R.id.tvIntroDeliver);
		tvIntro2 = (TextView) findViewById(R.id.tvIntro2);
		tvIntroDeliver2 = (TextView) findViewById(R.id.tvIntroDeliver2);
		rlIntro.setOnClickListener(this);
		rlIntro2.setOnClickListener(this);
		tvIntro.setOnClickListener(this);
		tvIntro2.setOnClickListener(this);
		rlRankDis = (RelativeLayout) findViewById(R.id.rlRankDis);
		rlRankDis2 = (RelativeLayout) findViewById(R.id.rlRankDis2);
		tvRankDis = (TextView) findViewById(R.id.tvRankDis);
		tvRankDisDeliver = (TextView) findViewById(R.id.tvRankDisDeliver);
		tvRankDis2 = (TextView) findViewById(R.id.tvRankDis2);
		tvRankDisDeliver2 = (TextView) findViewById(R.id.tvRankDisDeliver2);
		rlRankDis.setOnClickListener(this);
		rlRankDis2.setOnClickListener(this);
		tvRankDis.setOnClickListener(this);
		tvRankDis2.setOnClickListener(this);

		// 第二Tab栏活动历史成绩样式
		tv_year2 = (TextView) findViewById(R.id.tv_year2);
		tvTotalScore2 = (TextView) findViewById(R.id.tvTotalScore2);
		tvSort2 = (TextView) findViewById(R.id.tvSort2);
		rlYear2 = (RelativeLayout) findViewById(R.id.rlYear2);
		rlScoreTip2 = (RelativeLayout) findViewById(R.id.rlScoreTip2);
		llScoreSummary2 = (LinearLayout) findViewById(R.id.llScoreSummary2);
		// Set once every view onScroll reads is looked up: the list calls onScroll as soon as the
		// listener is set.
		zoomAll.setOnScrollListener(this);

		// Runs after the first layout, when screen positions are valid, then removes itself, so
		// scrollY is measured only once. For example, with llTab1 at screen y 800, a 150px title
		// bar and a toolbar height of 75, scrollY is 575.
		llTab1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// 获取Tab1距离屏幕顶部的高度
				int[] location = new int[2];
				llTab1.getLocationOnScreen(location);
				scrollY = location[1] - rlHead.getMeasuredHeight() - YetuApplication.toolbarHeight;
				llTab1.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
		});

	}

	/**
	 * Replaced in initView by the intent extra, which is null when the extra is missing. The
	 * equals checks against it put the literal first, so a null value simply matches nothing.
	 */
	private String zgsrc = "";
	/**
	 * Tab indices used by onClick for the second, third and fourth positions. Which tab each one
	 * means depends on tabCount.
	 */
	private final int STEAM_FIRST = 1;
	private final int STEAM_SECOND = 2;
	private final int STEAM_THREE = 3;

	/**
	 * Builds four lists in the same tab order: header titles, header underlines, pinned titles and
	 * pinned underlines, so index i names the same tab in every list. With 3 tabs the order is
	 * members, intro, rank text; with any other count the score tab is inserted at index 1 and the
	 * others move up by one. tabSelected reads these lists, so it must not run before setDetial
	 * has called this.
	 */
	private void initTab(int tab) {
		if (tab == 3) {
			tabTitle = new ArrayList<TextView>();
			tabTitle.add(tvDriver);
			tabTitle.add(tvIntro);
			tabTitle.add(tvRankDis);
			for (int i = 0; i < tabTitle.size(); i++) {
				tabTitle.get(i).setOnClickListener(this);
			}

			tabDeliver = new ArrayList<TextView>();
			tabDeliver.add(tvDriverDeliver);
			tabDeliver.add(tvIntroDeliver);
			tabDeliver.add(tvRankDisDeliver);

			tabTitle2 = new ArrayList<TextView>();
			tabTitle2.add(tvDriver2);
			tabTitle2.add(tvIntro2);
			tabTitle2.add(tvRankDis2);
			for (int i = 0; i < tabTitle.size(); i++) {
				tabTitle2.get(i).setOnClickListener(this);
			}

			tabDeliver2 = new ArrayList<TextView>();
			tabDeliver2.add(tvDriverDeliver2);
			tabDeliver2.add(tvIntroDeliver2);
			tabDeliver2.add(tvRankDisDeliver2);
		} else {
			tabTitle = new ArrayList<TextView>();
			tabTitle.add(tvDriver);
			tabTitle.add(tvScoreTip);
			tabTitle.add(tvIntro);
			tabTitle.add(tvRankDis);
			for (int i = 0; i < tabTitle.size(); i++) {
				tabTitle.get(i).setOnClickListener(this);
			}

			tabDeliver = new ArrayList<TextView>();
			tabDeliver.add(tvDriverDeliver);
			tabDeliver.add(tvScoreDeliver);
			tabDeliver.add(tvIntroDeliver);
			tabDeliver.add(tvRankDisDeliver);

			tabTitle2 = new ArrayList<TextView>();
			tabTitle2.add(tvDriver2);
			tabTitle2.add(tvScore2);
			tabTitle2.add(tvIntro2);
			tabTitle2.add(tvRankDis2);
			for (int i = 0; i < tabTitle.size(); i++) {
				tabTitle2.get(i).setOnClickListener(this);
			}

			tabDeliver2 = new ArrayList<TextView>();
			tabDeliver2.add(tvDriverDeliver2);
			tabDeliver2.add(tvScoreDeliver2);
			tabDeliver2.add(tvIntroDeliver2);
			tabDeliver2.add(tvRankDisDeliver2);
		}
	}

	/**
	 * 切换到第几个tab grade 第几层楼 位置position tab栏切换 tabTitle tabTitle2 tabDeliver tabDeliver2
	 **/
	public void tabSelected(int grade, int tab) {

		// Applies index grade to all four lists: the title at that index turns green and its
		// underline becomes visible, while every other title turns gray and its underline
		// invisible. Both tab bars therefore show the same selection; an index beyond the list
		// size leaves every tab gray.
		for (int i = 0; i < tabTitle.size(); i++) {
			if (i == grade) {
				tabTitle.get(i).setTextColor(getResources().getColor(R.color.greenolder));
			} else {
				tabTitle.get(i).setTextColor(getResources().getColor(R.color.gray_a0a0a0));
			}
		}
		for (int i = 0; i < tabDeliver.size(); i++) {
			if (i == grade) {
				tabDeliver.get(i).setVisibility(View.VISIBLE);
			} else {
				tabDeliver.get(i).setVisibility(View.INVISIBLE);
			}
		}
		for (int i = 0; i < tabTitle2.size(); i++) {
			if (i == grade) {
				tabTitle2.get(i).setTextColor(getResources().getColor(R.color.greenolder));
			} else {
				tabTitle2.get(i).setTextColor(getResources().getColor(R.color.gray_a0a0a0));
			}
		}
		for (int i = 0; i < tabDeliver2.size(); i++) {
			if (i == grade) {
				tabDeliver2.get(i).setVisibility(View.VISIBLE);
			} else {
				tabDeliver2.get(i).setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * One saved list position per tab index, with x as the first visible position and y as its top
	 * offset, used by showView. Four slots cover the largest tab count.
	 */
	private Point[] locationRecorder = new Point[4];

	/** 因为相同的位置，每个item对应的一样 grade 第几层楼 位置 tab类型 **/
	public void showView(int grade, int tab) {
		// Swaps the list adapter to the one for tab index grade, then repositions the list. If the
		// pinned tab bar is showing, the header has been scrolled away, so the list is placed to
		// keep it away after the swap. Otherwise row 0 keeps its current top offset.
		View c = zoomAll.getChildAt(0);
		// Top offset of the first visible child inside the list padding, or 0 when the list has no
		// child. It is measured before the adapter changes so the position can be reapplied
		// afterwards.
		int top = c == null ? 0 : c.getTop() - zoomAll.getPaddingTop();

		boolean recordLocation = false;
		if (llTitleTab2.isShown()) {
			recordLocation = true;
			// 获取当前位置
			if (locationRecorder[grade] == null) {
				locationRecorder[grade] = new Point();
			}
			
			// For list tabs (members, and scores when there are 4 tabs), the current first visible
			// position and offset are saved under the target index and reapplied after the swap,
			// and the footer stays 1dp. For the one-row text tabs, the footer grows to 600dp so
			// the list has extra height below the short content.
			if (tab == 3) {
				if (grade == 0) {
					// footer反正最后也要显示，所以这里不要占位置
					footerLayoutHolder//
							.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, UIHelper
									.dip2px(context, 1)));
					locationRecorder[grade].set(zoomAll.getFirstVisiblePosition(), top);
				} else {
					footerLayoutHolder//
							.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, UIHelper
									.dip2px(context, 600)));
					zoomAll.setSelectionFromTop(0, imgBg.getHeight());
				}
			} else if (tab == 4) {
				if (grade == 0 || grade == 1) {
					// footer反正最后也要显示，所以这里不要占位置
					footerLayoutHolder//
							.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, UIHelper
									.dip2px(context, 1)));
					locationRecorder[grade].set(zoomAll.getFirstVisiblePosition(), top);
				} else {
					footerLayoutHolder//
							.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, UIHelper
									.dip2px(context, 600)));
				}
			}
		}
		// Adapter by index. With 3 tabs: 0 members, 1 intro, 2 rank text. With 4 tabs: 0 members,
		// 1 scores, 2 intro, 3 rank text. Any other index falls back to the member adapter. The
		// member and score cases also reset the footer to 1dp when the pinned bar is not showing.
		if (tab == 3) {
			if (grade == 0) {
				footerLayoutHolder//
						.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, UIHelper
								.dip2px(context, 1)));
				zoomAll.setAdapter(mTeamAdapter);
			} else if (grade == 1) {
				zoomAll.setAdapter(mTeamInteroAdapter);
			} else if (grade == 2) {
				zoomAll.setAdapter(mTeamScoreInteroAdapter);
			} else {
				zoomAll.setAdapter(mTeamAdapter);
			}
		} else {// 4个tab栏时
			if (grade == 0) {
				footerLayoutHolder//
						.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, UIHelper
								.dip2px(context, 1)));
				zoomAll.setAdapter(mTeamAdapter);
			} else if (grade == 1) { // 成绩
				footerLayoutHolder//
						.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, UIHelper
								.dip2px(context, 1)));
				zoomAll.setAdapter(mSocreAdapter);
			} else if (grade == 2) {
				zoomAll.setAdapter(mTeamInteroAdapter);
			} else if (grade == 3) {
				zoomAll.setAdapter(mTeamScoreInteroAdapter);
			} else {
				zoomAll.setAdapter(mTeamAdapter);
			}
		}

		// When restoring, list tabs return to the saved position and switch the title bar to fully
		// opaque, since the header is out of view. Text tabs place row 0 so its top sits the image
		// height minus 48dp above the list; a 600px image at density 3 gives
		// setSelectionFromTop(0, -456).
		if (recordLocation) {
			if (locationRecorder[grade] == null) {
				zoomAll.setSelectionFromTop(0, -zoomAll.getHeight());
			} else {
				if (tab == 3) {
					if (grade == 0) {
						zoomAll.setSelectionFromTop(locationRecorder[grade].x, locationRecorder[grade].y);
						setHeadOpacity();
					} else {
						zoomAll.setSelectionFromTop(0, -imgBg.getHeight() + UIHelper.dip2px(context, 48));
					}
				} else if (tab == 4) {
					if (grade == 0 || grade == 1) {
						zoomAll.setSelectionFromTop(locationRecorder[grade].x, locationRecorder[grade].y);
						setHeadOpacity();
					} else {
						zoomAll.setSelectionFromTop(0, -imgBg.getHeight() + UIHelper.dip2px(context, 48));
					}
				}
			}
		} else {
			// Pinned bar not showing: row 0 keeps the offset measured before the swap, so the
			// header does not jump.
			zoomAll.setSelectionFromTop(0, top);
		}
	}

	/**
	 * Per-year score summaries from the rank request. Code that reads it treats index i as the
	 * entry i years before the year in entry 0's getDate.
	 */
	private ArrayList<OfMySuccess310> arrData;

	/**
	 * Creates the event list before the rank request can append to it, reads the league id that
	 * both requests send, and builds the four tab adapters, showing the member adapter first.
	 * onEventMainThread also calls this, which replaces the event list and every adapter and
	 * starts both requests again.
	 */
	private void initData() {
		arrEventInfo = new ArrayList<OfMySuccess310.EventInfo>();
		leagueId = getIntent().getStringExtra("league_id");
		rlprbClub.setVisibility(View.VISIBLE);
		getClubDetail();
		mTeamAdapter = new TeamWrapAdapter();
		zoomAll.setAdapter(mTeamAdapter);
		mSocreAdapter = new ScoreAdapter();

		mTeamInteroAdapter = new TeamInteroAdapter();
		mTeamScoreInteroAdapter = new TeamScoreInteroAdapter();

		getClubRank();
	}

	/**
	 * Detail response handler: the "data" object becomes detailEntities, and setDetial renders it
	 * after the progress view is hidden.
	 */
	BasicHttpListener teamDetaiListen = new BasicHttpListener() {
		private JSONObject data;

		@Override
		public void onSuccess(JSONObject obj) {

			try {
				data = obj.getJSONObject("data");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			rlprbClub.setVisibility(View.GONE);

			// Gson maps the JSON fields onto AssociationDetailEntity by field name, so the
			// entity's getters return whatever the server sent under matching keys.
			detailEntities = new Gson().fromJson(data.toString(), new TypeToken<AssociationDetailEntity>() {
			}.getType());

			setDetial();
		}

		@Override
		public void onHttpSuccess(String result) {
		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			YetuUtils.showTip(strMsg);
			// Error number 2 closes the screen. Any other failure replaces the progress view with
			// the retry panel.
			if (errorNo==2){
                finish();
            }else {
                rlprbClub.setVisibility(View.GONE);
                rlNetErrorContent.setVisibility(View.VISIBLE);
            }
		}
	};

	/**
	 * Requests the detail for leagueId as seen by the current user. Type 37 selects the detail
	 * operation on the same client call that applyJoinIn uses with type 16. onResume also calls
	 * this, so the detail is fetched again each time the screen returns to the foreground.
	 */
	private void getClubDetail() {
		Map<Object, Object> params = new HashMap<Object, Object>();
		params.put("type", "37");
		params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
		params.put("league_id", leagueId);
		YetuClient mYetuClient = new YetuClient();
		mYetuClient.setTiesanDetail(teamDetaiListen, params);
	}

	/**
	 * Parses the "data" array into arrData and appends each entry's event list to arrEventInfo in
	 * order, so the events of one entry stay together and the entries keep the server's order. If
	 * the array is missing, both lists stay as they were. Only the score adapter is refreshed.
	 */
	BasicHttpListener teamRankListen = new BasicHttpListener() {

		@Override
		public void onSuccess(JSONObject obj) {
			JSONArray jsonArr = null;
			try {
				jsonArr = obj.getJSONArray("data");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jsonArr != null) {
				// Each OfMySuccess310 entry carries one ranking summary plus its events.
				// ScoreAdapter and onScroll pick the summary by the year offset from entry 0.
				arrData = new Gson().fromJson(jsonArr.toString(), new TypeToken<ArrayList<OfMySuccess310>>() {
				}.getType());
				for (int i = 0; i < arrData.size(); i++) {
					arrEventInfo.addAll(arrData.get(i).getInfo());
				}

				mSocreAdapter.notifyDataSetChanged();
			}

		}

		@Override
		public void onHttpSuccess(String result) {
		}

		public void onFailure(int errorNo, String strMsg) {
			// Only server error codes are shown to the user; other failures produce no message.
			if (YetuUtils.isServerErrorCode(errorNo)) {
				YetuUtils.showCustomTip(strMsg);
			}
		}
	};

	/**
	 * Requests the ranking data for this league with club_type 2. The result feeds only the score
	 * tab.
	 */
	private void getClubRank() {
		Map<Object, Object> params = new HashMap<Object, Object>();
		params.put("league_id", leagueId);
		params.put("club_type", "2");
		YetuClient mYetuClient = new YetuClient();
		mYetuClient.getTeamRank(teamRankListen, params);
	}

	/**
	 * Renders detailEntities into the header, tabs and bottom buttons, so it must only run once
	 * detailEntities is set. It rebuilds the tab lists from score_flag, reapplies the saved
	 * highlight, loads the club image plainly for the avatar and blurred for the background, fills
	 * name, place and totals, and picks buttons from role and the join and dissolve flags. It runs
	 * after each detail response and after local edits to detailEntities.
	 */
	private void setDetial() {

		tvIntegral.setVisibility(View.VISIBLE);

		role = detailEntities.getRole();
		score_flag = detailEntities.getScore_flag();

		// The score tab is removed from both bars when score_flag is 0 and shown for any other
		// value. tabCount follows, so the tab indices stay in line with the lists initTab builds.
		if (score_flag == 0) {// 没有成绩
			tabCount = 3;
			rlScore.setVisibility(View.GONE);
			rlScore2.setVisibility(View.GONE);
			initTab(tabCount);
		} else {// 有成绩flag
			tabCount = 4;
			rlScore.setVisibility(View.VISIBLE);
			rlScore2.setVisibility(View.VISIBLE);
			initTab(tabCount);
		}
		tabSelected(itemcount, tabCount);

		// 第一个页面的头布局设置
		tvCenterTitle.setText(detailEntities.getName());
		imageLoader.displayImage(detailEntities.getImage_url(), imgClub, YetuApplication.optionsClub);
		// Background image options: the gray placeholder for the empty, failed and loading states,
		// and a post-processor that blurs the decoded bitmap through ImageUtil.doBlur before
		// display.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.bg_dadada)
				.showImageOnFail(R.drawable.bg_dadada).showImageOnLoading(R.drawable.bg_dadada)
				.postProcessor(new BitmapProcessor() {

					@Override
					public Bitmap process(Bitmap bitmap) {
						return ImageUtil.doBlur(bitmap, 10, false);
					}
				}).build();
		imageLoader.displayImage(detailEntities.getImage_url(), imgBg, options);
		tvClubName.setText(detailEntities.getName());
		tvAddress.setText(detailEntities.getProvince() + " " + detailEntities.getCity());
		tvScore.setText(detailEntities.getTotal_integral() + getString(R.string.str_unit));
		tvDistance.setText(detailEntities.getTotal_distance() + getString(R.string.str_km));

		// Role 0 shows only the join button. It becomes a red revoke button when join_flag is "1"
		// and join_status is "2", the same pair applyListen sets after a successful application.
		// Roles 1 and 2 show only the chat button, and other roles leave the buttons as they were.
		if (role == 0) {// 1.不是队员
			btnEnterClub.setVisibility(View.VISIBLE);
			btnExitClub.setVisibility(View.GONE);
			btnEnterChat.setVisibility(View.GONE);
			if ("1".equals(detailEntities.getJoin_flag()) && "2".equals(detailEntities.getJoin_status())) {
				btnEnterClub.setText(getString(R.string.str_revoked_apply));
				btnEnterClub.setBackgroundResource(R.drawable.selector_bg_red);
			}
		} else if (1 == role || 2 == role) {// 2.队员
			btnEnterClub.setVisibility(View.GONE);
			btnExitClub.setVisibility(View.GONE);
			btnEnterChat.setVisibility(View.VISIBLE);
		}

		mTeamAdapter.notifyDataSetChanged();
		// Dissolve flag "1" hides the menu button, every action button and the bottom bar, and
		// shows imgGoaway. Any other value hides imgGoaway and gives the list a 49dp bottom
		// margin.
		if ("1".equals(detailEntities.getDissolve_flag())) {// 0正常//
			tvRightFirst.setVisibility(View.GONE); // 1解散
			btnEnterClub.setVisibility(View.GONE);
			btnEnterChat.setVisibility(View.GONE);
			btnExitClub.setVisibility(View.GONE);
			llBottom.setVisibility(View.GONE);
			imgGoaway.setVisibility(View.VISIBLE);
		} else {
			imgGoaway.setVisibility(View.GONE);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 0, 0, UIHelper.dip2px(context, 49));
			zoomAll.setLayoutParams(params);
		}

	}

	/**
	 * One dispatcher, keyed by view id, for header, tab, bottom button, popup and share clicks.
	 * The cases that read detailEntities expect the detail to have loaded; among them only the
	 * back arrow checks it for null.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			menuWindow.dismiss();
			break;
		// Opens the team notice screen with request 999. A result code of 1000 makes
		// onActivityResult request the detail again.
		case R.id.rlTeamNotice:
			Intent intentNoplice = new Intent(this, ActivityTeamNotice.class);
			intentNoplice.putExtra("league_id", leagueId);
			intentNoplice.putExtra("leader_id", detailEntities.getUser_id());
			startActivityForResult(intentNoplice, 999);
			break;
		// Opens the pager with a one-item photo list holding the club image. The shared transition
		// name combines "image" with the image URL.
		case R.id.imgClub:
			Intent intent = new Intent(context, ImagePagerActivity.class);
			Bundle dataExtra = new Bundle();
			intent.putExtra("need_what_type", 1);
			ArrayList<UserPhotoDataEntity.PhotoData> photo_detailarrayList = new ArrayList<UserPhotoDataEntity.PhotoData>();
			UserPhotoDataEntity.PhotoData data = new UserPhotoDataEntity.PhotoData();
			data.setImage_url(detailEntities.getImage_url());
			photo_detailarrayList.add(data);
			dataExtra.putSerializable("photo_detail", photo_detailarrayList);

			intent.putExtras(dataExtra);
			ShareActivityUilt.goShareActivity(this, intent, v, "image" + detailEntities.getImage_url());
			break;
		// Back arrow: for the listed sources, the caller receives REFRESH_ASSO with the current
		// join and create flags before the screen closes. onBackPressed repeats the same logic for
		// the system back key.
		case R.id.tvFirstTitles:
			if (detailEntities != null) {
				if ("asso".equals(zgsrc) || "附近车队".equals(zgsrc) || "查找车队".equals(zgsrc) || "附近铁三俱乐部".equals(zgsrc)
						|| "查找铁三俱乐部".equals(zgsrc)) {
					Intent intentBack = new Intent(context, ActivityTriathlonNoCreate.class);

					intentBack.putExtra("join_flag", detailEntities.getJoin_flag());
					intentBack.putExtra("create_flag", detailEntities.getCreate_flag());
					intentBack.putExtra("league_id", leagueId);
					setResult(Constans.REFRESH_ASSO, intentBack);
				}
			}
			finish();
			break;

		// Operation menu by role: roles 0 and 1 get their own item arrays, and any other role gets
		// the leader array. opretor maps the picked index to an action for that bucket.
		case R.id.tvRightFirst:

			if (role == 0) {
				opretor(R.array.tiesan_choose_roles_zero, 0);
			} else if (role == 1) {
				opretor(R.array.tiesan_choose_roles_one, 1);
			} else {
				opretor(R.array.tiesan_choose, 2);
			}
			break;
		// Each tab's title, container and pinned copies share one case. A case updates isScore and
		// the pinned summary, stores the index in itemcount, then highlights the tab and swaps the
		// list. Members are index 0 in both layouts, and scores are index 1, reachable only with 4
		// tabs because the score views are hidden otherwise.
		case R.id.rlDriver:
		case R.id.tvDriver:
		case R.id.rlDriver2:
		case R.id.tvDriver2:
		    isScore = false;
			llScoreSummary2.setVisibility(View.GONE);
			itemcount = 0;
			tabSelected(0, tabCount);
			showView(0, tabCount);
			break;
		case R.id.rlScore:
		case R.id.tvScoreTip:
		case R.id.rlScore2:
		case R.id.tvScore2:
			isScore = true;
			llScoreSummary2.setVisibility(View.VISIBLE);
			itemcount = 1;
			tabSelected(STEAM_FIRST, tabCount);
			showView(STEAM_FIRST, tabCount);
			break;
		// Intro is index 1 with 3 tabs and index 2 with 4. With 4 tabs, a tap here reaches
		// TeamInteroAdapter through index 2.
		case R.id.rlIntro:
		case R.id.tvIntro:
		case R.id.rlIntro2:
		case R.id.tvIntro2:
			isScore = false;
			llScoreSummary2.setVisibility(View.GONE);
			if (tabCount == 3) {
				tabSelected(STEAM_FIRST, tabCount);
				showView(STEAM_FIRST, tabCount);
				itemcount = 1;
			} else {
				tabSelected(STEAM_SECOND, tabCount);
				showView(STEAM_SECOND, tabCount);
				itemcount = 2;
			}
			break;
		// The rank text tab is always the last index: 2 with 3 tabs, 3 with 4.
		case R.id.rlRankDis2:
		case R.id.rlRankDis:
		case R.id.tvRankDis:
		case R.id.tvRankDis2:
			isScore = false;
			llScoreSummary2.setVisibility(View.GONE);
			if (tabCount == 3) { // 三个tab
				tabSelected(STEAM_SECOND, tabCount);
				showView(STEAM_SECOND, tabCount);
				itemcount = 2;
			} else {
				tabSelected(STEAM_THREE, tabCount);
				showView(STEAM_THREE, tabCount);
				itemcount = 3;
            }
			break;
		// Shows a short notice dialog and deletes from the local database every message between
		// leagueId and the current user, in either direction, plus the User rows stored under
		// leagueId. The dialog then closes after about one second. A database error is logged, and
		// the dialog still closes.
		case R.id.clearHistory:

			View viewClear = getLayoutInflater().inflate(R.layout.dialog_of_confirm, null);
			((TextView) viewClear.findViewById(R.id.confirmTxt)).setText(R.string.str_activity_of_other_main_has_clear_chat);
			dialog.setContentView(viewClear);
			dialog.show();
			try {
				String userId = leagueId;
				String userIdFromCookie = YetuApplication.getCurrentUserAccount().getUseId();
				QueryBuilder<Message, Integer> qb = MyDatabase.getMessageDao().queryBuilder();
				qb.orderBy("id", false);
				Where<Message, Integer> where = qb.where();
				where.or(where.and(where.eq("messageFrom", userId), where.eq("messageTo", userIdFromCookie)),
						where.and(where.eq("messageTo", userId), where.eq("messageFrom", userIdFromCookie)));

				List<Message> listOfMessage = qb.query();
				MyDatabase.getMessageDao().delete(listOfMessage);

				PreparedQuery<User> prepare = MyDatabase.getUserDao().queryBuilder().where().eq("userId", userId).prepare();
				List<User> listOfUser = MyDatabase.getUserDao().query(prepare);
				MyDatabase.getUserDao().delete(listOfUser);
			} catch (SQLException e) {
				YetuLog.e(e);
			}
			// The one-second wait runs on a separate thread so the UI thread is not blocked;
			// cancel is posted back through runOnUiThread because dialogs must be changed on the
			// UI thread.
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							dialog.cancel();
						}
					});
				}
			}).start();
			break;
		// Join button by join_status: "4" and "1" only show a notice; "0" asks for confirmation
		// and then sends an application with an empty reason; any other value, such as the "2" set
		// after applying, asks whether to revoke.
		case R.id.btnEnterClub:
			if ("4".equals(detailEntities.getJoin_status())) {
                YetuDialog.showCustomOKTextAlert(context, getString(R.string.str_onetiesan_hascreate),
                        getString(R.string.str_i_know),
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                            }
                        });
            } else if ("0".equals(detailEntities.getJoin_status())) {// 可以申请加入
                YetuDialog.showBasicCancelSureNoTitleDialog(context, getString(R.string.str_jiontiesan_with_leader),
                        getString(R.string.str_send_apply), getString(R.string.cancel),
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                applyJoinIn("");
                            }
                        }, new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                            }
                        });
            } else if ("1".equals(detailEntities.getJoin_status())) {
				YetuDialog.showCustomOKTextAlert(context, getString(R.string.str_onetiesan_onemenberi),
                        getString(R.string.str_i_know),
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                            }
                        });

			} else {

				YetuDialog.showBasicCancelSureNoTitleDialog(context, getString(R.string.str_sure_revoked_apply_tiesan),
						getString(R.string.app_ok), getString(R.string.cancel),
						new MaterialDialog.SingleButtonCallback() {
							// Revoke confirmed: on success the button returns to the green join
							// style and join_status and join_flag go back to "0". The next tap
							// then takes the apply branch, and a re-render shows the plain join
							// button.
							@Override
							public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
								HashMap<Object, Object> params = new HashMap<Object, Object>();
								params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
								params.put("league_id", leagueId);
								new YetuClient().revokedJionTeam(new BasicHttpListener() {

									@Override
									public void onSuccess(JSONObject obj) {
										YetuUtils.showCustomTip(getResources().getString(R.string.str_revoked_success));
										btnEnterClub.setText(getString(R.string.str_activity_club_home_enter));
										btnEnterClub.setBackgroundResource(R.drawable.selector_bg_green);
										detailEntities.setJoin_status("0");
										detailEntities.setJoin_flag("0");
									}

									@Override
									public void onFailure(int errorNo, String strMsg) {
										super.onFailure(errorNo, strMsg);
										YetuUtils.showCustomTip(getResources().getString(R.string.str_revoked));
									}
								}, params);
							}
						}, new MaterialDialog.SingleButtonCallback() {
							@Override
							public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

							}
						});

			}

			break;

		// Replaces the open popup with the share popup. Its share buttons come back to this
		// onClick under the share ids below.
		case R.id.llClubShare:
			menuWindow.dismiss();
			menuWindow = new SelectPicPopupWindow();
			menuWindow.CreateSharePopupWindow(this, this);
			menuWindow.showAtLocation((View) getWindow().findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
			break;

		// Opens the group chat for this club: leagueId goes in as the chat user id with target
		// type 2, along with the whole detail object.
		case R.id.btnEnterChat:
			Intent intentChat = new Intent(this, ChatActivity.class);
			intentChat.putExtra("fromWhere", "铁三俱乐部");
			intentChat.putExtra("user_id", leagueId);
			intentChat.putExtra("nikeName", detailEntities.getName());
			intentChat.putExtra("icon", detailEntities.getImage_url());
			intentChat.putExtra("memberNum", detailEntities.getMember_num());
			intentChat.putExtra("targettype", "2");
			intentChat.putExtra("teamDetail", detailEntities);
			startActivity(intentChat);
			break;

		// Opens the summary editor with request 556. onActivityResult copies the edited fields
		// back into detailEntities and the header views.
		case R.id.rlHead:
			Intent summaryIntent = new Intent(this, ActivityClubSummary.class);
			summaryIntent.putExtra("introduction", detailEntities.getIntroduction());
			summaryIntent.putExtra("province", detailEntities.getProvince());
			summaryIntent.putExtra("city", detailEntities.getCity());
			summaryIntent.putExtra("leagueId", leagueId);
			summaryIntent.putExtra("img", detailEntities.getImage_url());
			summaryIntent.putExtra("name", detailEntities.getName());
			summaryIntent.putExtra("role", role);
			Bundle data2 = new Bundle();
			data2.putSerializable("data", detailEntities);
			summaryIntent.putExtras(data2);

			startActivityForResult(summaryIntent, 556);
			break;
		// Each share case closes the popup, shares the name, a member-count text where the target
		// uses one, the share URL and the image, then counts the share with shareGZEvent.
		case R.id.share_qzone:
			menuWindow.dismiss();
			showShare.showShareQQZone(context, true, detailEntities.getName(), getString(R.string.str_team_number_ren, detailEntities.getMember_num()),
					detailEntities.getShare_url(), detailEntities.getImage_url(), false);
			shareGZEvent();
			break;
		case R.id.share_sina:
			menuWindow.dismiss();
			showShare.showShareXinlangWeiboUrl(this, false, detailEntities.getName(), detailEntities.getShare_url(), detailEntities.getImage_url(), false);
			shareGZEvent();
			break;
		case R.id.share_qq:
			menuWindow.dismiss();
			showShare.showShareQQ(context, true, detailEntities.getName(), getString(R.string.str_tiesan_number_ren, detailEntities.getMember_num()), detailEntities.getShare_url(),
					detailEntities.getImage_url(), false);
			shareGZEvent();
			break;
		case R.id.share_weixin_friend:
			menuWindow.dismiss();
			// Only the WeChat friend share is wrapped. An exception there is logged, and the share
			// is still counted.
			try {
				showShare.showShareWeiXinFriend(context, true, detailEntities.getName(), getString(R.string.str_tiesan_number_ren, detailEntities.getMember_num()),
						detailEntities.getShare_url(), detailEntities.getImage_url(), false);
			} catch (Exception e) {
				YetuLog.e(e.toString());
			}
			shareGZEvent();
			break;
		case R.id.share_weixin_friend_around:
			menuWindow.dismiss();
			showShare.showShareWeiXinFriendAround(context, false, detailEntities.getName(), " ", detailEntities.getShare_url(), detailEntities.getImage_url(), false);
			shareGZEvent();
			break;
		case R.id.share_facebook:
			menuWindow.dismiss();
			showShare.showShareFacebook(context, true, detailEntities.getName(), " ", detailEntities.getShare_url(), detailEntities.getImage_url(), false);
			shareGZEvent();
			break;
		case R.id.share_twitter:
			menuWindow.dismiss();
			showShare.showShareTwitter(context, true, detailEntities.getName(), " ", detailEntities.getShare_url(), detailEntities.getImage_url(), false);
			shareGZEvent();
			break;
		default:
			break;
		}
	}

	/**
	 * Reports one share event to the statistics helper, with the source key set to the club value.
	 */
	private void shareGZEvent() {// 用来统计分享的数量
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put("来源", "俱乐部");
		StatisticsTrackUtil.trackMob(context, "share", hashmap);
	}

	/**
	 * Shows a list dialog built from the array resource popup and acts on the picked index for
	 * role bucket type. The indexes must match each array's item order. Bucket 0 shares on item 0.
	 * Bucket 1 opens member team info on 0 and shares on 1. Bucket 2 opens leader team info on 0,
	 * the appeal screen on 1 and shares on 2. Other indexes do nothing.
	 */
	private void opretor(int popup, final int type) {
		new MaterialDialog.Builder(context).//
		items(popup).//
		itemsCallback(new MaterialDialog.ListCallback() {
			@SuppressWarnings("deprecation")
			@Override
			public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
				if (type == 0) {
					if (which == 0) {
						menuWindow = new SelectPicPopupWindow();
						menuWindow.CreateSharePopupWindow(ActivityTiesanHome.this, ActivityTiesanHome.this);
						menuWindow.showAtLocation((View) findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
					}
				} else if (type == 1) {
					if (which == 0) {// 车队信息
						Intent teamInfoIntent = new Intent(context, ActivityTeamInfoMenber.class);
						teamInfoIntent.putExtra("fromwhere", "铁三俱乐部");
						teamInfoIntent.putExtra("league_id", leagueId);
						teamInfoIntent.putExtra("team_info", detailEntities);
						// Result code 101 for this request makes onActivityResult close this
						// screen with REQUEST_DELETE_TIESAN.
						startActivityForResult(teamInfoIntent, Constans.REQUEST_DELETE_TIESAN);
					} else if (which == 1) {
						HashMap<String, String> hashmap = new HashMap<String, String>();
						hashmap.put("src", "车队");
						MobclickAgent.onEvent(context, "share", hashmap);

						menuWindow = new SelectPicPopupWindow();
						menuWindow.CreateSharePopupWindow(ActivityTiesanHome.this, ActivityTiesanHome.this);
						menuWindow.showAtLocation((View) getWindow().findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
					}
				} else {
					if (which == 0) {// 车队信息
						Intent teamInfoIntentLeader = new Intent(context, ActivityTeamInfoLeader.class);
						teamInfoIntentLeader.putExtra("league_id", leagueId);
						teamInfoIntentLeader.putExtra("team_info", detailEntities);
						teamInfoIntentLeader.putExtra("fromwhere", "铁三俱乐部");
						// The leader screen returns an updated detail object under "team_info",
						// which replaces detailEntities and is rendered again.
						startActivityForResult(teamInfoIntentLeader, Constans.REFRESH_LEADER);

					} else if (which == 1) {// 车队成绩申诉
                        StatisticsTrackUtil.simpleTrackMob(ActivityTiesanHome.this,"team_integralStatement");
						Intent intentAppeal = new Intent(ActivityTiesanHome.this, ActivityAppeal.class);
						intentAppeal.putExtra("leagueId", leagueId);
						intentAppeal.putExtra("tel", detailEntities.getContact_tel());
						intentAppeal.putExtra("where", "tiesan");
						startActivity(intentAppeal);
					} else if (which == 2) {
						menuWindow = new SelectPicPopupWindow();
						menuWindow.CreateSharePopupWindow(ActivityTiesanHome.this, ActivityTiesanHome.this);
						menuWindow.showAtLocation((View) findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
					}
				}
			}
		}).show();
	}

	/**
	 * Image file shared by the pick, camera and crop steps in onActivityResult. The same path is
	 * uploaded after cropping.
	 */
	private File tempFile;

	/**
	 * Result code 7676 is checked first and ignores the request code: it opens the club chat and
	 * closes this screen, or only closes it when fromWhere equals the chat screen marker. Other
	 * results are routed by request code: 100 and 101 lead to cropping, 103 uploads, 556 copies
	 * summary edits, and the rest re-request the detail, re-render a returned object or close the
	 * screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 7676) {
            if (fromWhere == null || !fromWhere.equals("聊天界面")) {
                Intent intent = new Intent(ActivityTiesanHome.this, ChatActivity.class);
                intent.putExtra("fromWhere", "铁三俱乐部");
                intent.putExtra("user_id", leagueId);
                intent.putExtra("nikeName", detailEntities.getName());
                intent.putExtra("icon", detailEntities.getImage_url());
                intent.putExtra("memberNum", "" + detailEntities.getMember_list().size());
                intent.putExtra("targettype", "2");
                startActivity(intent);
                finish();
            } else {
                finish();
            }

		} else {

			// Picked image: the path is resolved, the bitmap decoded and written to tempFile as
			// JPEG at quality 100. The crop screen then opens with a 200dp target height and
			// request 103. Any failure shows a tip instead of cropping.
			if (requestCode == 100 && data != null) {
				String imagePath = GetImageUri.getImageAbsolutePath(this, data.getData());
				boolean isOK = true;
				try {
					Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
					ByteArrayOutputStream byte_ = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byte_);
					FileOutputStream fos = new FileOutputStream(tempFile);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					fos.close();
					System.out.println("saveBmp is here!");
					System.out.println("saveBmp is ok");
					isOK = true;
				} catch (Exception e) {
					e.printStackTrace();
					isOK = false;
					System.out.println("saveBmp is error");
					YetuUtils.showCustomTip(R.string.event_can_not_use_choose_other);
				}
				if (isOK) {
					Intent intent = new Intent(this, ClipPictureActivity.class);
					intent.putExtra("tempFile", tempFile.toString());
					intent.putExtra("bgHeight", UIHelper.dip2px(this, 200));
					startActivityForResult(intent, 103);
				}
			} else if (requestCode == 101 && tempFile != null) {
				File file = new File(tempFile.toString());
				if (file.exists()) {
					Intent intent = new Intent(this, ClipPictureActivity.class);
					intent.putExtra("tempFile", tempFile.toString());
					intent.putExtra("bgHeight", UIHelper.dip2px(this, 200));
					startActivityForResult(intent, 103);
				}

			} else {
				// Cropping finished: the cropped file's path is uploaded as the new background.
				if (requestCode == 103 && data != null) {
					setAssociationBg(tempFile.toString());
				} else if (requestCode == 556 & data != null) {
					int type = data.getIntExtra("type", 0);
					detailEntities.setLeague_type(type);
					String introduction = data.getStringExtra("introduction");
					detailEntities.setIntroduction(introduction);
					String str = "车队简介：" + introduction;
					SpannableString spannableString = new SpannableString(str);
					spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					if (!spannableString.equals("") && !spannableString.equals("")) {
						tvTeamNotice.setText(spannableString);
					} else {
						tvTeamNotice.setText(getString(R.string.str_noteam_inroduct));
					}
					String province = data.getStringExtra("province");
					String city = data.getStringExtra("city");
					detailEntities.setProvince(province);
					detailEntities.setCity(city);
					// Province and city go into both the entity and the address line, joined by a
					// space as setDetial does.
					tvAddress.setText(province + " " + city);
					String image_url = data.getStringExtra("img");
					// A null image extra keeps the current image.
					if (image_url != null) {
						imageLoader.displayImage(image_url, imgClub, YetuApplication.optionsClub);
						detailEntities.setImage_url(image_url);
					}
					String name = data.getStringExtra("name");
					detailEntities.setName(name);
					tvClubName.setText(name);
				} else if (requestCode == 8684 && data != null & resultCode == 8484) {
					applyJoinIn(data.getStringExtra("applyTxt"));

				} else if (requestCode == 996) {
					if (resultCode == 997) {
						getClubDetail();
					}

				} else if (requestCode == 999) {
					if (resultCode == 1000) {
						getClubDetail();
					}
				} else if (requestCode == Constans.REFRESH_LEADER && data != null) {
					detailEntities = (AssociationDetailEntity) data.getSerializableExtra("team_info");
					setDetial();
				} else if (requestCode == Constans.REQUEST_DELETE_TIESAN && resultCode == 101) {
					setResult(Constans.REQUEST_DELETE_TIESAN);
					finish();
				}
			}
		}
	}

	/**
	 * Upload success shows a tip and fetches the detail again so the new image loads.
	 */
	BasicHttpListener setBglisten = new BasicHttpListener() {
		@Override
		public void onSuccess(JSONObject obj) {
			YetuUtils.showCustomTip(R.string.background_upload_success);
			getClubDetail();
		}

		@Override
		public void onHttpSuccess(String result) {
		}
	};

	/**
	 * Uploads the image at path as the background, with type 17, for this league and the current
	 * user.
	 */
	private void setAssociationBg(String path) {
		Map<Object, Object> params = new HashMap<Object, Object>();
		params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
		params.put("image", path);
		params.put("type", "17");
		params.put("league_id", leagueId);
		new YetuClient().setAssociationBg(setBglisten, params);
	}

	/**
	 * Application sent: marks the detail as pending (join_status "2", join_flag "1") and turns the
	 * join button into the red revoke button, the same state setDetial derives from those values.
	 * On failure the server message is shown.
	 */
	BasicHttpListener applyListen = new BasicHttpListener() {

		@Override
		public void onSuccess(JSONObject obj) {
			detailEntities.setJoin_status("2");
			detailEntities.setJoin_flag("1");
			btnEnterClub.setText(getString(R.string.str_revoked_apply));
			btnEnterClub.setBackgroundResource(R.drawable.selector_bg_red);

		}

		public void onFailure(int errorNo, String strMsg) {
			super.onFailure(errorNo, strMsg);
			YetuUtils.showCustomTip(strMsg);
		}
	};

	/**
	 * Sends a join application with type 16 through the same client call as the detail request.
	 * edtvMsg is the reason and may be empty, since the join dialog passes "".
	 */
	void applyJoinIn(String edtvMsg) {
		Map<Object, Object> params = new HashMap<Object, Object>();
		params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
		params.put("type", "16");
		params.put("league_id", leagueId);
		params.put("reason", edtvMsg);
		new YetuClient().setTiesanDetail(applyListen, params);
	}

	/**
	 * Builds a file name from the current time: the quoted IMG text stays literal, the date and
	 * time fields follow, and ".jpg" is appended.
	 */
	@SuppressLint("SimpleDateFormat")
	public String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	/**
	 * Drives the header effects from screen positions on every scroll step: which tab bar is
	 * visible, how opaque the title bar is and, on the score tab, the pinned year row and that
	 * year's summary.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int[] location = new int[2];
        imgBg.getLocationOnScreen(location);
        // Screen y of the image and of the list. Their difference, imgBgMinus, is how far the
        // image top has moved above the list top: 0 at rest, positive once scrolled up.
        int imgBgXLocation = location[1];// zoomall最顶部第一项item的位置
        zoomAll.getLocationOnScreen(location);
        int zoomAllTop = location[1];
        //如果背景图展示的位置是负数，说明出现了头布局滑动
        int imgBgMinus = -(imgBgXLocation - zoomAllTop);
        llTab1.getLocationOnScreen(location);
        // xBetween is the header tab bar's y relative to the list top. parentLocation is the club
        // name's y minus the toolbar height.
        int xBetween = (location[1] - zoomAllTop);
        tvClubName.getLocationOnScreen(location);
        int parentLocation = location[1] - YetuApplication.toolbarHeight;
        int firstItem = zoomAll.getFirstVisiblePosition();
        // 当滑到第一个item刚好到顶端就会产生不一样的效果，必须知道这里不同的影响
        int imgHeigh = imgBg.getHeight() - UIHelper.dip2px(context, 48);

        // The header tab bar stays visible while its distance from the list top is at least the
        // title bar height and the first row is in view; otherwise the pinned copy takes its
        // place. With a 150px title bar, xBetween 400 keeps the header bar and xBetween 100
        // switches to the pinned one.
        int rlHeadHeight = rlHead.getHeight();
        if (-xBetween + rlHeadHeight <= 0 && firstItem <= 0) {
            llTab1.setVisibility(View.VISIBLE);
            llTitleTab2.setVisibility(View.INVISIBLE);
        } else {
            llTab1.setVisibility(View.INVISIBLE);
            llTitleTab2.setVisibility(View.VISIBLE);
            // The pinned score summary appears only on the score tab and only once events are
            // loaded.
            if (isScore && arrEventInfo.size() > 0) {
                llScoreSummary2.setVisibility(View.VISIBLE);
            } else {
                llScoreSummary2.setVisibility(View.GONE);
            }
        }

        // At rest on the first row, the title bar is transparent and the icons are white.
        if (imgBgMinus <= 0 && firstItem == 0) {
            rlHead.getBackground().setAlpha(0);
            tvCenterTitle.setVisibility(View.GONE);
            tvFirstTitle.setBackgroundResource(R.drawable.btn_back_white);
            tvRightFirst.setBackgroundResource(R.drawable.icon_more_team_home_u);
            tvFirstTitle.getBackground().setAlpha(255);
            tvRightFirst.getBackground().setAlpha(255);

        } else if (imgBgMinus <= imgHeigh && imgBgXLocation != 0) {

            // Between rest and the image height minus 48dp, opacity grows linearly: with imgHeigh
            // 510 and imgBgMinus 255, alpha is 127.5 and the bar uses 127. The centered title
            // shows only once the club name has moved up to the bar.
            double alpha = 255.0 / imgHeigh * imgBgMinus;
            rlHead.getBackground().setAlpha((int) alpha);
            if (parentLocation <= rlHead.getHeight()) {
                tvCenterTitle.setAlpha((int) (alpha * 4));
                tvCenterTitle.setVisibility(View.VISIBLE);
            } else {
                tvCenterTitle.setVisibility(View.GONE);
            }
            tvFirstTitle.getBackground().setAlpha((int) alpha);
            tvFirstTitle.setBackgroundResource(R.drawable.btn_back_white);
            tvRightFirst.getBackground().setAlpha((int) alpha);
            tvRightFirst.setBackgroundResource(R.drawable.icon_more_team_home_u);
        } else {
            // Scrolled further: fully opaque bar with dark icons.
            setHeadOpacity();
        }

        // Score tab only: records the first visible row's height and top for getScrollY. The
        // pinned year row shows once the estimated scroll passes scrollY plus the year row height.
        if (isScore && arrEventInfo.size() > 0) {
            mCurrentfirstVisibleItem = firstVisibleItem;

            ItemRecod recod;
            View ccView = view.getChildAt(0);
            if (ccView != null) {
                recod = (ItemRecod) recordSp.get(firstVisibleItem);
                if (recod == null) {
                    recod = new ItemRecod();
                }
                recod.height = ccView.getHeight();
                recod.top = ccView.getTop();
                recordSp.append(firstVisibleItem, recod);
                if (getScrollY() > scrollY + yearHeight) {
                    rlYear2.setVisibility(View.VISIBLE);
                } else {
                    rlYear2.setVisibility(View.GONE);
                }
            }

            // The score list row at firstVisibleItem, less the header rows, is read from
            // arrEventInfo. The year comes from the part of the begin time before the first "-".
            int eventIndex = Math.min(Math.max(firstVisibleItem - zoomAll.getHeaderViewsCount(), 0), arrEventInfo.size() - 1);
            String[] cateHead = arrEventInfo.get(eventIndex).getEvent_begin_time().split("-");
            // The first event's own year selects arrData index 0. Later events compute the index
            // as entry 0's year minus the event's year: with entry 0 for year N and an event in
            // year N - 1, the summary comes from arrData.get(1). The same-year branch reads the
            // previous event's year, which equals the current one.
            if (eventIndex == 0) {
                tv_year2.setText(cateHead[0] + getString(R.string.year));
                tvSort2.setText(arrData.get(eventIndex).getRanking_num());
                tvTotalScore2.setText(arrData.get(eventIndex).getSum_integral());
            } else {
                String[] preCateHead = arrEventInfo.get(eventIndex - 1).getEvent_begin_time().split("-");
                String head = arrData.get(0).getDate();
                if (cateHead[0].equals(preCateHead[0])) {// 2015=2015
                    int index = Integer.valueOf(head) - Integer.valueOf(preCateHead[0]);
                    tv_year2.setText(preCateHead[0] + getString(R.string.year));
                    tvSort2.setText(arrData.get(index).getRanking_num());
                    tvTotalScore2.setText(arrData.get(index).getSum_integral());
                } else {
                    int index2 = Integer.valueOf(head) - Integer.valueOf(cateHead[0]);
                    tv_year2.setText(cateHead[0] + getString(R.string.year));
                    tvSort2.setText(arrData.get(index2).getRanking_num());
                    tvTotalScore2.setText(arrData.get(index2).getSum_integral());
                }

            }

        }

	}

	/**
	 * Estimates the list's scroll distance as the recorded heights of all rows above the current
	 * first visible row, minus that row's top. Rows 0 and 1 recorded at 300 and 200px, with row 2
	 * at top -50, give 550. Rows never recorded add 0, and an unrecorded current row counts as top
	 * 0.
	 */
	private int getScrollY() {// 注意这里是listView的滚动距离，不是全局变量

		int height = 0;
		ItemRecod itemRecod;
		for (int i = 0; i < mCurrentfirstVisibleItem; i++) {
			itemRecod = (ItemRecod) recordSp.get(i);
			if (itemRecod != null) {
				height += itemRecod.height;
			}
		}

		ItemRecod itemRecodT = (ItemRecod) recordSp.get(mCurrentfirstVisibleItem);
		if (itemRecodT == null) {
			itemRecodT = new ItemRecod();
		}
		return height - itemRecodT.top;
	}

	/**
	 * Height and top of one list row as last seen by onScroll.
	 */
	class ItemRecod {
		int height = 0;
		int top = 0;
	}

	/**
	 * Required by the scroll listener interface; all scroll handling is in onScroll.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * One row per current member from detailEntities, shown in the member tab's inner list.
	 * getCount returns 0 while the detail or its list is missing, because any exception there is
	 * caught.
	 */
	private class TeamNoewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			try {
				return detailEntities.getMember_list().size();
			} catch (Exception e) {
				return 0;
			}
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
			ViewHolder viewHolder;
			if (convertView == null) {

				viewHolder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.item_user_association, null);

				viewHolder.imgAssociationIcon = (AvatarImageView) convertView.findViewById(R.id.imgAssociationIcon);
				viewHolder.tvAssociationName = (TextView) convertView.findViewById(R.id.tvAssociationName);
				viewHolder.tvTeamLeader = (TextView) convertView.findViewById(R.id.tvTeamLeader);
				viewHolder.tvClubCount = (TextView) convertView.findViewById(R.id.tvClubCount);
				viewHolder.tvScore = (TextView) convertView.findViewById(R.id.tvScore);
				viewHolder.tvDistance = (TextView) convertView.findViewById(R.id.tvDistance);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// A row shows avatar, name, integral with unit and event count, and distance in km.
			// The leader tag shows when is_leader is "1", and the avatar badge when vip_flag is
			// "1".
			imageLoader.displayImage(detailEntities.getMember_list().get(position).getImage_url(), viewHolder.imgAssociationIcon, YetuApplication.optionsGroup);
			viewHolder.tvAssociationName.setText(detailEntities.getMember_list().get(position).getName());
			viewHolder.tvScore.setText(detailEntities.getMember_list().get(position).getTotal_integral() + getString(R.string.str_unit) + "/" + getString(R.string.str_op_event_time, detailEntities.getMember_list().get(position).getEvent_num()));
			viewHolder.tvDistance.setText(detailEntities.getMember_list().get(position).getTotal_distance() + getString(R.string.str_km));

			if ("1".equals(detailEntities.getMember_list().get(position).getIs_leader())) {
				viewHolder.tvTeamLeader.setVisibility(View.VISIBLE);
			} else {
				viewHolder.tvTeamLeader.setVisibility(View.GONE);
			}

			if ("1".equals(detailEntities.getMember_list().get(position).getVip_flag())) {// 0 不是 1 是
				viewHolder.imgAssociationIcon.setShowBadge(true);
			} else {
				viewHolder.imgAssociationIcon.setShowBadge(false);
			}

			return convertView;
		}
	}

	/**
	 * Same row layout and rules as TeamNoewAdapter, but it reads the past member list.
	 */
	private class TeamHistoryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			try {
				return detailEntities.getMember_list_history().size();
			} catch (Exception e) {
				return 0;
			}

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
			ViewHolder viewHolder;
			if (convertView == null) {

				viewHolder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.item_user_association, null);

				viewHolder.imgAssociationIcon = (AvatarImageView) convertView.findViewById(R.id.imgAssociationIcon);
				viewHolder.tvAssociationName = (TextView) convertView.findViewById(R.id.tvAssociationName);
				viewHolder.tvTeamLeader = (TextView) convertView.findViewById(R.id.tvTeamLeader);
				viewHolder.tvClubCount = (TextView) convertView.findViewById(R.id.tvClubCount);
				viewHolder.tvScore = (TextView) convertView.findViewById(R.id.tvScore);
				viewHolder.tvDistance = (TextView) convertView.findViewById(R.id.tvDistance);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			imageLoader.displayImage(detailEntities.getMember_list_history().get(position).getImage_url(), viewHolder.imgAssociationIcon, YetuApplication.optionsGroup);
			viewHolder.tvAssociationName.setText(detailEntities.getMember_list_history().get(position).getName());
			viewHolder.tvScore.setText(detailEntities.getMember_list_history().get(position).getTotal_integral() + getString(R.string.str_unit) + "/" + getString(R.string.str_op_event_time, detailEntities.getMember_list_history().get(position).getEvent_num()));
			viewHolder.tvDistance.setText(detailEntities.getMember_list_history().get(position).getTotal_distance() + getString(R.string.str_km));

			if ("1".equals(detailEntities.getMember_list_history().get(position).getIs_leader())) {
				viewHolder.tvTeamLeader.setVisibility(View.VISIBLE);
			} else {
				viewHolder.tvTeamLeader.setVisibility(View.GONE);
			}

			if ("1".equals(detailEntities.getMember_list_history().get(position).getVip_flag())) {// 0 不是 1 是
				viewHolder.imgAssociationIcon.setShowBadge(true);
			} else {
				viewHolder.imgAssociationIcon.setShowBadge(false);
			}

			return convertView;
		}
	}

	/**
	 * Shows the member tab as a single list row holding two inner lists, current and past members.
	 * Each bind creates fresh inner adapters from detailEntities, so notifyDataSetChanged after a
	 * new detail fills both lists again. The history header is hidden when there are no past
	 * members or no detail.
	 */
	private class TeamWrapAdapter extends BaseAdapter {
		public int getCount() {
			return 1;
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
			WrapViewHolder viewHolder;
			if (convertView == null) {

				viewHolder = new WrapViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.item_team_driver_wrap, null);

				viewHolder.tvTeamNowNumber = (TextView) convertView.findViewById(R.id.tvTeamNowNumber);
				viewHolder.tvTeamHistoryNumber = (TextView) convertView.findViewById(R.id.tvTeamHistoryNumber);
				viewHolder.lvNowPeoper = (InnerListView) convertView.findViewById(R.id.lvNowPeoper);
				viewHolder.lvHistoryPeoper = (InnerListView) convertView.findViewById(R.id.lvHistoryPeoper);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (WrapViewHolder) convertView.getTag();
			}

			if (detailEntities != null) {
				viewHolder.tvTeamNowNumber.setVisibility(View.VISIBLE);
				viewHolder.tvTeamNowNumber.setText(getResources().getString(R.string.str_tiesan_number_now_ren, detailEntities.getMember_list().size() + ""));
				viewHolder.lvNowPeoper.setAdapter(new TeamNoewAdapter());

				if (detailEntities.getMember_list_history() != null) {
					if (detailEntities.getMember_list_history().size() > 0) {
						viewHolder.lvHistoryPeoper.setAdapter(new TeamHistoryAdapter());
						viewHolder.tvTeamHistoryNumber.setVisibility(View.VISIBLE);
						viewHolder.tvTeamHistoryNumber.setText(getResources().getString(R.string.str_tiesan_number_history_ren, detailEntities.getMember_list_history().size() + ""));
					} else {
						viewHolder.tvTeamHistoryNumber.setVisibility(View.GONE);
					}
				} else {
					viewHolder.tvTeamHistoryNumber.setVisibility(View.GONE);
				}
			} else {
				viewHolder.tvTeamHistoryNumber.setVisibility(View.GONE);
			}
			// itemPosition here is a direct index into the inner list, with no offset.
			viewHolder.lvNowPeoper.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int itemPosition, long id) {
					Intent intent = new Intent(context, ActivityHomePageOfMine.class);
					intent.putExtra("targetId", detailEntities.getMember_list().get(itemPosition).getUser_id());

					if (detailEntities.getMember_list().get(itemPosition).getUser_id().equals(YetuApplication.getCurrentUserAccount().getUseId())) {// 信息是自己
						intent.putExtra("fromWhere", "me");
					} else {// 信息不是自己
						intent.putExtra("fromWhere", "her");
					}
					startActivity(intent);
				}
			});
			// A tap on a past member opens the same profile screen, indexing directly into the
			// history list.
			viewHolder.lvHistoryPeoper.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int itemPosition, long id) {
					Intent intent = new Intent(context, ActivityHomePageOfMine.class);
					intent.putExtra("targetId", detailEntities.getMember_list_history().get(itemPosition).getUser_id());

					if (detailEntities.getMember_list_history().get(itemPosition).getUser_id().equals(YetuApplication.getCurrentUserAccount().getUseId())) {// 信息是自己
						intent.putExtra("fromWhere", "me");
					} else {// 信息不是自己
						intent.putExtra("fromWhere", "her");
					}
					startActivity(intent);
				}
			});

			return convertView;
		}
	}

	/**
	 * Intro tab as one row. Text that is null, or empty after trimming and removing spaces, shows
	 * the placeholder string. Otherwise each backslash followed by n in the data becomes a real
	 * line break, so "a", backslash, "n", "b" shows on two lines.
	 */
	private class TeamInteroAdapter extends BaseAdapter {
		public int getCount() {
			return 1;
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
			InteroViewHolder viewHolder;
			if (convertView == null) {

				viewHolder = new InteroViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.item_club_intero, null);
				viewHolder.tvInteroTip = (TextView) convertView.findViewById(R.id.tvInteroTip);
				viewHolder.tvIntero = (TextView) convertView.findViewById(R.id.tvIntero);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (InteroViewHolder) convertView.getTag();
			}
			if (detailEntities.getIntroduction() != null) {
				if (!"".equals(detailEntities.getIntroduction().toString().trim().replace(" ", ""))) {
					viewHolder.tvIntero.setText(detailEntities.getIntroduction().replace("\\n", "\n"));
				} else {
					viewHolder.tvIntero.setText(getString(R.string.str_notiesan_inroduct));
				}
			} else {
				viewHolder.tvIntero.setText(getString(R.string.str_notiesan_inroduct));
			}
			return convertView;
		}
	}

	/**
	 * Rank text tab as one row showing integral_help, with the same backslash-n to line break
	 * conversion as the intro tab. It expects integral_help to be present in the detail.
	 */
	private class TeamScoreInteroAdapter extends BaseAdapter {
		public int getCount() {
			return 1;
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
			ScoreInteroViewHolder viewHolder;
			if (convertView == null) {

				viewHolder = new ScoreInteroViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.item_club_score_intero, null);
				viewHolder.tvScoreInteroTip = (TextView) convertView.findViewById(R.id.tvScoreInteroTip); // 成绩简介说明
				viewHolder.tvScoreIntero = (TextView) convertView.findViewById(R.id.tvScoreIntero); // 说明
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ScoreInteroViewHolder) convertView.getTag();
			}
			viewHolder.tvScoreIntero.setText(detailEntities.getIntegral_help().replace("\\n", "\n"));
			return convertView;
		}
	}

	private class WrapViewHolder {
		TextView tvTeamNowNumber;// 当前成员
		TextView tvTeamHistoryNumber;
		InnerListView lvNowPeoper, lvHistoryPeoper;
	}

	/**
	 * Row views for both member adapters, cached as the row tag so recycled rows skip
	 * findViewById.
	 */
	private class ViewHolder {
		AvatarImageView imgAssociationIcon;
		TextView tvAssociationName;
		TextView tvTeamLeader;
		TextView tvClubCount;
		TextView tvScore;
		TextView tvDistance;
	}

	private class InteroViewHolder {
		TextView tvInteroTip, tvIntero;
	}

	private class ScoreInteroViewHolder {
		TextView tvScoreInteroTip, tvScoreIntero;
	}

	/**
	 * Score tab with one row per event in arrEventInfo, in the order the rank response produced
	 * them. A row shows month, day, name and level, plus an inner list of group results. The first
	 * row of each year also shows the year header with that year's rank and total from arrData.
	 */
	private class ScoreAdapter extends BaseAdapter {
		String monthArray[];

		ScoreAdapter() {
			String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
			// Month names indexed from 0, so month m uses index m - 1.
			monthArray = getResources().getStringArray(R.array.months_array);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HistoryViewHolder holder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_my_success_event, parent, false);
				holder = new HistoryViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (HistoryViewHolder) convertView.getTag();
			}

			final OfMySuccess310.EventInfo eventInfo = arrEventInfo.get(position);
			holder.eventName.setText(eventInfo.getName());

			// Level code to label: "0" clears the label, and "1" to "10" map to fixed strings.
			String tagString = eventInfo.getEvent_level();
			if ("0".equals(tagString)) {
				holder.tvLevel.setText("");
			} else if ("1".equals(tagString)) {
				holder.tvLevel.setText(getString(R.string.A_Level));
			} else if ("2".equals(tagString)) {
				holder.tvLevel.setText(getString(R.string.B_Level));
			} else if ("3".equals(tagString)) {
				holder.tvLevel.setText(getString(R.string.C_Level));
			} else if ("4".equals(tagString)) {
				holder.tvLevel.setText(getString(R.string.D_Level));
			} else if ("5".equals(tagString)) {
				holder.tvLevel.setText(getString(R.string.str_board_sj));
			} else if ("6".equals(tagString)) {
				holder.tvLevel.setText(getString(R.string.str_board_xl));
			} else if ("7".equals(tagString)) {
				holder.tvLevel.setText(getString(R.string.chuyou2));
			} else if ("8".equals(tagString)) {
				holder.tvLevel.setText(getString(R.string.qipao));
			} else if ("9".equals(tagString)) {
				holder.tvLevel.setText(getString(R.string.chuyou));
			} else if ("10".equals(tagString)) {
				holder.tvLevel.setText(getString(R.string.item_online));
			}
			// Group results for this event. Type "2" and the event's name and level are passed to
			// the detail screen opened from a group row.
			EventDetailAdapter adapter = new EventDetailAdapter(eventInfo.groups, arrEventInfo.get(position).getName(), "2", arrEventInfo.get(position).getEvent_level());
			holder.listEventDetail.setAdapter(adapter);

			holder.eventName.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ActivityEventDetailMain.class);
					intent.putExtra("src", "个人成就");
					intent.putExtra("event_id", eventInfo.getEvent_id());
					startActivity(intent);
				}
			});

			// Row 0 measures its year row with unspecified size specs, and the result becomes
			// yearHeight for onScroll. Row 0 never draws the top connector line.
			if (position == 0) {
				holder.lineTop.setVisibility(View.GONE);
				holder.rlYear.measure(0, 0);
				yearHeight = holder.rlYear.getMeasuredHeight();
			} else {// 若没到达年度的最后一项上面都是-----这条线
				holder.lineTop.setVisibility(View.VISIBLE);
			}
			if (position == this.getCount() - 1) {
				holder.lineBottom.setVisibility(View.GONE);
			} else {// 若没到达年度的最后一项上面都是-----这条线
				holder.lineBottom.setVisibility(View.VISIBLE);
			}

			// setDateShow returns the event's year, and the summary index is entry 0's year minus
			// it. A year with no arrData entry leaves the texts unchanged, because the index error
			// is caught.
			String date = setDateShow(position, eventInfo, holder);
			/** 如果有数据再显示 */
			int size = Integer.valueOf(arrData.get(0).getDate()) - Integer.valueOf(date);
			try {
				holder.tvSort.setText(arrData.get(size).getRanking_num());
				holder.tvTotalScore.setText(arrData.get(size).getSum_integral());

			} catch (IndexOutOfBoundsException e) {

			}
			// The divider shows when the next event begins with the same year text, and always on
			// the last two rows.
			if (position + 1 < this.getCount() - 1) {
				OfMySuccess310.EventInfo data2 = arrEventInfo.get(position + 1);
				if (data2.getEvent_begin_time().startsWith(date)) {
					holder.divider.setVisibility(View.VISIBLE);
				} else {
					holder.divider.setVisibility(View.INVISIBLE);
				}
			} else {
				holder.divider.setVisibility(View.VISIBLE);
			}

			return convertView;
		}

		/**
		 * Splits the begin time at "-" into year and month; a month part of "07" shows
		 * monthArray[6]. It sets month and day, and shows the year header and summary block,
		 * without the top line, only when the previous event does not start with the same year.
		 * The score tip shows only on row 0, and the bottom line shows when the next event is in
		 * the same year. It returns the trimmed year, or null after logging any parse or index
		 * error.
		 */
		private String setDateShow(int position, OfMySuccess310.EventInfo eventInfo, HistoryViewHolder holder) {
			try {
				String[] cateHead = eventInfo.getEvent_begin_time().split("-");
				cateHead[0] = cateHead[0].trim();

				holder.tvMonth.setText(monthArray[Integer.parseInt(cateHead[1]) - 1]);
				holder.tvDate.setText(eventInfo.getDate());

				if (position != 0 && arrEventInfo.get(position - 1).getEvent_begin_time().startsWith(cateHead[0])) {// 2015=2015
					holder.lineTop.setVisibility(View.VISIBLE);
					holder.tvYear.setVisibility(View.GONE);
					holder.llScoreSummary.setVisibility(View.GONE);
				} else {
					holder.tvYear.setVisibility(View.VISIBLE);
					holder.tvYear.setText(cateHead[0] + getString(R.string.year));
					holder.lineTop.setVisibility(View.GONE);
					holder.llScoreSummary.setVisibility(View.VISIBLE);
					if (position != 0) {
						holder.rlScoreTip.setVisibility(View.GONE);
					} else {
						holder.rlScoreTip.setVisibility(View.VISIBLE);
					}
				}

				if (position <= arrEventInfo.size() - 2) {
					if (arrEventInfo.get(position + 1).getEvent_begin_time().startsWith(cateHead[0])) {
						holder.lineBottom.setVisibility(View.VISIBLE);
					} else {
						holder.lineBottom.setVisibility(View.GONE);
					}
				}
				return cateHead[0];
			} catch (Exception e) {
				YetuLog.e(e);
				return null;
			}
		}

		/**
		 * Number of events, or 0 before the list exists.
		 */
		@Override
		public int getCount() {
			if (arrEventInfo == null) {
				return 0;
			} else {
				return arrEventInfo.size();
			}
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * One row per group result of a single event, with group name, rank, integral and user
		 * name.
		 */
		private class EventDetailAdapter extends BaseAdapter {
			List<OfMySuccess310.groups> mGroups = new ArrayList<OfMySuccess310.groups>();
			String eventName, eventType, eventLevel;

			public EventDetailAdapter(List<OfMySuccess310.groups> groups, String eventName, String eventType, String eventLevel) {
				mGroups = groups;
				this.eventName = eventName;
				this.eventType = eventType;
				this.eventLevel = eventLevel;
			}

			@Override
			public int getCount() {
				return mGroups.size();
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {

				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.item_my_success_event_detail, parent, false);
				}
				TextView tvGroupName, tvRank, tvScore, tvUserName;
				tvGroupName = (TextView) convertView.findViewById(R.id.tvGroupName);
				tvRank = (TextView) convertView.findViewById(R.id.tvRank);
				tvScore = (TextView) convertView.findViewById(R.id.tvScore);
				tvUserName = (TextView) convertView.findViewById(R.id.tvUserName);

				OfMySuccess310.groups groups = mGroups.get(position);
				tvGroupName.setText(groups.getEvent_group_name());
				tvRank.setText(groups.getRank());
				tvScore.setText(groups.getIntergal());
				tvUserName.setText(groups.getUser_name());

				// A tap on a group opens the score search for that group, passing the event's
				// type, name and level. The group's user name is stored in a static field of
				// Constans before the screen starts.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mGroups.get(position).getEvent_group_name();
						Intent intent = new Intent(context, ActivityScoreSearchDetail.class);
						intent.putExtra("group_id", mGroups.get(position).getEvent_group_id());
						intent.putExtra("event_type", eventType);
						intent.putExtra("event_name", eventName);
						intent.putExtra("event_level", eventLevel);
						intent.putExtra("score_type", mGroups.get(position).getScore_type());
						intent.putExtra("src", "俱乐部成绩");
						Constans.shouldSelectAchievementUserName = mGroups.get(position).getUser_name();
						startActivity(intent);
					}
				});

				return convertView;
			}

			@Override
			public Object getItem(int i) {
				return null;
			}

			@Override
			public long getItemId(int i) {
				return 0;
			}
		}

	}

	/**
	 * Looks up every view of a score row once; ScoreAdapter keeps the holder as the row's tag.
	 */
	private static class HistoryViewHolder {

		public TextView tvTotalScore, tvSort, tvMonth, tvYear, tvDate, eventName, tvLevel;
		public View lineTop, lineBottom;
		public ListView listEventDetail;
		public View divider;

		private LinearLayout llScoreSummary;// 成绩简介
		private RelativeLayout rlScoreTip, rlYear;

		/** 上面的成绩简介 */
		public HistoryViewHolder(View v) {
			llScoreSummary = (LinearLayout) v.findViewById(R.id.llScoreSummary);

			rlScoreTip = (RelativeLayout) v.findViewById(R.id.rlScoreTip);
			rlYear = (RelativeLayout) v.findViewById(R.id.rlYear);
			// 中间的两项--总分和排名
			tvTotalScore = (TextView) v.findViewById(R.id.tvTotalScore);
			tvSort = (TextView) v.findViewById(R.id.tvSort);
			eventName = (TextView) v.findViewById(R.id.eventName);
			listEventDetail = (ListView) v.findViewById(R.id.listEventDetail);
			lineTop = v.findViewById(R.id.line_top);
			lineBottom = v.findViewById(R.id.line_bottom);
			tvDate = (TextView) v.findViewById(R.id.tv_date);
			tvLevel = (TextView) v.findViewById(R.id.tvLevel);
			tvMonth = (TextView) v.findViewById(R.id.tv_month);
			tvYear = (TextView) v.findViewById(R.id.tv_year);
			divider = v.findViewById(R.id.divider);
		}
	}

	/** 设置标题图标颜色 */
	private void setHeadOpacity() {
		// Fully opaque title bar with a visible title and dark icons. Used when the header is
		// scrolled away and after showView restores a saved list position.
		rlHead.getBackground().setAlpha(255);
		tvCenterTitle.setVisibility(View.VISIBLE);
		tvCenterTitle.setAlpha(1);
		tvFirstTitle.setBackgroundResource(R.drawable.btn_back_unpress_black);
		tvFirstTitle.getBackground().setAlpha(255);
		tvRightFirst.setBackgroundResource(R.drawable.icon_more_team_home_p);
		tvRightFirst.getBackground().setAlpha(255);
	}

	/**
	 * Handles pushed messages by foward_type, but only once the detail has loaded. "14" sets role
	 * 2 and create_flag "2". "16" and "18" reload everything through initData. "17" and "19" set
	 * role 0 and clear join_flag. "20" makes the current user the only leader in the member list.
	 * The non-reload cases re-render through setDetial; "15" and unknown types do nothing.
	 */
	@Subscribe
	public void onEventMainThread(MessageListEntity event) {
		if (detailEntities == null) {
			return;
		}
		String foward_type = event.getFoward_type();
        if ("14".equals(foward_type)) {//成功创建
            role = 2;
            detailEntities.setCreate_flag("2");
            setDetial();
        } else if ("15".equals(foward_type)) {
            //失败
        } else if ("16".equals(foward_type)) {//申请入队
            rlprbClub.setVisibility(View.GONE);
            initData();
        } else if ("17".equals(foward_type)) {//申请入队被拒绝
            role = 0;
            detailEntities.setJoin_flag("0");
            setDetial();
        } else if ("18".equals(foward_type)) {// 队长同意用户入队，或踢出车队进队时需要
            rlprbClub.setVisibility(View.GONE);
            initData();
        } else if ("19".equals(foward_type)) {//解散车队
            role = 0;
            detailEntities.setJoin_flag("0");
            setDetial();
        } else if ("20".equals(foward_type)) {//转让车队职位
            role = 2;
            for (int i = 0; i < detailEntities.getMember_list().size(); i++) {
                detailEntities.getMember_list().get(i).setIs_leader("0");
                if (YetuApplication.getCurrentUserAccount().getUseId().equals(detailEntities.getMember_list().get(i).getUser_id())) {
                    detailEntities.getMember_list().get(i).setIs_leader("1");
                }
            }
            setDetial();
        }
	}

	/**
	 * Resumes analytics and refreshes the detail. This also runs right after onCreate, so the
	 * first launch requests the detail twice.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		getClubDetail();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super so no more events reach this activity once destruction begins.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

    /**
     * System back mirrors the back arrow: for the listed sources, and only once the detail has
     * loaded, REFRESH_ASSO with the join and create flags is set before the normal back handling
     * closes the screen.
     */
    @Override
    public void onBackPressed() {
        if (detailEntities != null) {
            if ("asso".equals(zgsrc) || "附近车队".equals(zgsrc) || "查找车队".equals(zgsrc) || "附近铁三俱乐部".equals(zgsrc)
                    || "查找铁三俱乐部".equals(zgsrc)) {
                Intent intentBack = new Intent(context, ActivityTriathlonNoCreate.class);
                intentBack.putExtra("join_flag", detailEntities.getJoin_flag());
                intentBack.putExtra("create_flag", detailEntities.getCreate_flag());
                intentBack.putExtra("league_id", leagueId);
                setResult(Constans.REFRESH_ASSO, intentBack);
            }
        }
        super.onBackPressed();
    }
}
