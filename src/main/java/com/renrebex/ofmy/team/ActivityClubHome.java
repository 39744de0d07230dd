/*
 * Shows one team's home page, loading its detail and its yearly score history over HTTP and
 * rendering both in a pull-to-zoom list whose single adapter is swapped as the user changes tab.
 * initView must run before initData, because the HTTP callbacks and setDetial write into the views
 * it looks up. setDetial runs after every detail load or local change; it rebuilds the tab lists
 * and picks three or four tabs from the score flag, and tabSelected, showView and onClick all map
 * tab positions through that count. onScroll fades the title bar, switches between the in-list and
 * the floating tab bar, and on the score tab keeps a floating year summary in step with the first
 * visible event. Clicks, child-screen results and EventBus pushes all change the shared
 * detailEntities and role, then re-render.
 */
package com.renrebex.ofmy.team;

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
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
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
 * Acts as the click listener for its own views, for the share popup rows and for the dialog
 * buttons, routing all of them through one switch on view id. It is also the scroll listener of
 * the zoom list, which drives the title-bar fade and the floating tab bar.
 */
@SuppressLint("NewApi") public class ActivityClubHome extends ModelActivity implements View.OnClickListener, AbsListView.OnScrollListener {

	private SelectPicPopupWindow menuWindow;
	private RelativeLayout rlDriver, rlScore, rlIntro, rlRankDis;
	/**
	 * Copies of the tab bar inside llTitleTab2, the bar that floats at the top once the in-list
	 * bar llTab1 has scrolled away. tabSelected colours both sets by the same index, so the two
	 * bars always show the same tab.
	 */
	private RelativeLayout rlDriver2, rlScore2, rlIntro2, rlRankDis2, rlScoreTip2, rlYear2;
	private LinearLayout llTab1, llTitleTab2, llScoreSummary2, llBottom;
	private TextView tvDriver, tvScore, tvScoreTip, tvIntro, tvRankDis;
	private TextView tvDriver2, tvScore2, tvIntro2, tvRankDis2, tv_year2, tvTotalScore2, tvSort2;
	private TextView tvDriverDeliver, tvScoreDeliver, tvIntroDeliver, tvRankDisDeliver;
	private TextView tvDriverDeliver2, tvScoreDeliver2, tvIntroDeliver2, tvRankDisDeliver2;
	private RelativeLayout rlHead;
	private ImageView imgBg;
	private TextView tvFirstTitle, tvCenterTitle, tvRightFirst;
	/**
	 * Either 3 or 4, set in setDetial from score_flag. With 4 the score tab sits at index 1 and
	 * the intro and rules tabs move to 2 and 3, so every position mapping in onClick, tabSelected
	 * and showView branches on this value.
	 */
	private int tabCount = 3;

	// head
	private ImageView imgClub;
	private ImageView imgGoaway;
	private TextView tvClubName;
	private TextView tvIntegral;
	private TextView tvAddress;
	private TextView tvDistance;
	private TextView tvTeamNumber;
	private TextView tvTeamNotice;
	private TextView tvTeamNoticeTip;
	private Context context;

	private TeamWrapAdapter mTeamAdapter;
	private ScoreAdapter mSocreAdapter;
	private TeamInteroAdapter mTeamInteroAdapter;
	private TeamScoreInteroAdapter mTeamScoreInteroAdapter;
	private ImageLoader imageLoader;
	private PullToZoomListViewWrapHead zoomAll;
	private File tempFile;
	private Dialog mDialog;
	private Button btnEnterClub, btnEnterChat, btnExitClub;
	private TextView tvMileage;
	/**
	 * Copied from the detail entity and overwritten by push events. Role 0 gets the join button
	 * and the short menu, 1 and 2 get the chat button, and 2 also gets the dissolve wording when
	 * leaving the team.
	 */
	private int role;
	/**
	 * Stays null until the first detail response arrives. Most click handlers and the adapters
	 * read it without a null check, so those paths assume the detail has loaded.
	 */
	private AssociationDetailEntity detailEntities;
	private RelativeLayout rlBg;
	private Dialog dialog;
	/**
	 * Read in onActivityResult: when it equals the chat-screen marker, the page just finishes
	 * instead of opening a new chat screen.
	 */
	private String fromWhere;
	private RelativeLayout rlprbClub;
	private ShowShare showShare ;
	private ViewGroup rlNetErrorContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_club_home);
		initView();
		initData();
	}

	/**
	 * Looks up and wires every view and sets the title bar's starting state. It also registers
	 * this activity on the EventBus; onDestroy unregisters it.
	 */
	private void initView() {
		hideHead();
		EventBus.getDefault().register(this);
		showShare = new ShowShare();
		rlNetErrorContent = (ViewGroup) findViewById(R.id.rlNetErrorContent);
		// The retry link on the network-error overlay hides the overlay, shows the progress view
		// again and repeats only the detail request; the rank data is not refetched.
		rlNetErrorContent.findViewById(R.id.tvReloading).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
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
		tvMileage = (TextView) findViewById(R.id.tvMileage);
		tvIntegral = (TextView) findViewById(R.id.tvIntegral);
		tvIntegral.setVisibility(View.GONE);
		tvMileage.setVisibility(View.GONE);
		btnEnterClub.setOnClickListener(this);
		btnEnterChat.setOnClickListener(this);
		btnExitClub.setOnClickListener(this);
		context = this;

		rlHead = (RelativeLayout) findViewById(R.id.rlHead);
		tvFirstTitle = (TextView) findViewById(R.id.tvFirstTitles);
		tvCenterTitle = (TextView) findViewById(R.id.tvCenterTitle);
		tvRightFirst = (TextView) findViewById(R.id.tvRightFirst);
		mDialog = new Dialog(this, R.style.loading_dialog);
		dialog = new Dialog(this, R.style.loading_dialog);
		imageLoader = ImageLoader.getInstance();

		// mutate() gives this view its own drawable state, so setting alpha 0 here and in onScroll
		// does not change other views that share the same background resource.
		rlHead.getBackground().mutate().setAlpha(0);
		tvCenterTitle.setVisibility(View.GONE);
		tvRightFirst.setBackgroundResource(R.drawable.select_club_opreater);
		tvFirstTitle.setOnClickListener(this);
		tvRightFirst.setOnClickListener(this);

		rlHead = (RelativeLayout) findViewById(R.id.rlHead);
		rlHead.setOnClickListener(this);
		// The header starts disabled, so it delivers no clicks through onClick until something
		// enables it.
		rlHead.setEnabled(false);

		llTab1 = (LinearLayout) findViewById(R.id.llTab1);
		llTitleTab2 = (LinearLayout) findViewById(R.id.llTitleTab2);
		// The floating tab bar starts hidden; onScroll shows it once the in-list bar passes under
		// the title bar.
		llTitleTab2.setVisibility(View.GONE);

		rlDriver = (RelativeLayout) findViewById(R.id.rlDriver);
		rlDriver2 = (RelativeLayout) findViewById(R.id.rlDriver2);
		tvDriver = (TextView) findViewById(R.id.tvDriver);
		tvDriverDeliver = (TextView) findViewById(R.id.tvDriverDeliver);
		tvDriver2 = (TextView) findViewById(R.id.tvDriver2);
		tvDriverDeliver2 = (TextView) findViewById(R.id.tvDriverDeliver2);
		rlDriver.setOnClickListener(this);
		tvDriver.setOnClickListener(this);
		rlDriver2.setOnClickListener(this);
		tvDriver2.setOnClickListener(this);
		tvDriverDeliver.setVisibility(View.VISIBLE);
		tvDriverDeliver2.setVisibility(View.VISIBLE);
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

		tv_year2 = (TextView) findViewById(R.id.tv_year2);
		tvTotalScore2 = (TextView) findViewById(R.id.tvTotalScore2);
		tvSort2 = (TextView) findViewById(R.id.tvSort2);
		rlYear2 = (RelativeLayout) findViewById(R.id.rlYear2);

		rlScoreTip2 = (RelativeLayout) findViewById(R.id.rlScoreTip2);
		llScoreSummary2 = (LinearLayout) findViewById(R.id.llScoreSummary2);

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
		zoomAll.setOnScrollListener(this);
		zoomAll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final View view, int position, long _id) {

				// Position 0 is the list header and the last position is the footer holder.
				// Neither opens a profile, and rows of tabs other than the driver tab do not either.
				if (position == zoomAll.getCount() - 1) {// 最后一个item counts第一个为0
				} else {//非最后一个和非第一个的
					if (position == 0 || unwrapAdapter(zoomAll.getAdapter()) != mTeamAdapter) {

					} else {
						// The member index is position minus one because the list header occupies
						// position 0.
						Intent it = new Intent(context, ActivityHomePageOfMine.class);
						it.putExtra("targetId",
								detailEntities.getMember_list().get(position-1).getUser_id());
						if (detailEntities.getMember_list().get(position-1).getUser_id().equals(YetuApplication.getCurrentUserAccount().getUseId())){
							it.putExtra("fromWhere", "me");
						}else {
							it.putExtra("fromWhere", "her");
						}
						startActivity(it);
					}

				}
			}
		});

		// The footer is a FrameLayout whose height showView switches between a thin 1dp strip and
		// 600dp. The tall setting gives the single-row intro and rules tabs enough length to keep
		// the header scrolled away.
		footerLayoutHolder = new FrameLayout(context);
		View view = getLayoutInflater().inflate(R.layout.layout_club_footer, zoomAll, false);

		footerLayoutHolder.addView(view, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				 UIHelper.dip2px(context, 1)));
		zoomAll.addFooterView(footerLayoutHolder);
		// The entry source is sent with both analytics calls and later decides in onBackPressed
		// whether a result goes back to the caller.
		zgsrc = getIntent().getStringExtra("zgsrc");
		HashMap<String, Object> map = new HashMap<>();
		map.put("来源", zgsrc);
		StatisticsTrackUtil.track(context,"车队主页",map);
		StatisticsTrackUtil.trackMob(context,"team_profile",map);

		// Runs once after the first layout and then removes itself. It stores how far the in-list
		// tab bar sits below the title bar and toolbar: a bar at screen y 900, with a 150px head
		// and a 60px toolbar, gives scrollY 690. onScroll compares this value with the estimated
		// scroll offset to decide when to show the year strip.
		llTab1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				int[] location = new int[2];
				llTab1.getLocationOnScreen(location);
				scrollY = location[1] - rlHead.getMeasuredHeight() - YetuApplication.toolbarHeight;
				llTab1.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
		});
	}

	/**
	 * Builds four parallel lists: titles and underline views for the in-list bar, and the same for
	 * the floating bar. A view's index in these lists is the tab position that tabSelected and
	 * showView take. The four-tab layout puts the score tab at index 1.
	 */
	private void initTab(int tabCount) {
		if(tabCount == 3){

			tabTitle = new ArrayList<>();
			tabTitle.add(tvDriver);
			tabTitle.add(tvIntro);
			tabTitle.add(tvRankDis);
			for (int i = 0; i < tabTitle.size(); i++) {
				tabTitle.get(i).setOnClickListener(this);
			}
			tabDeliver = new ArrayList<>();
			tabDeliver.add(tvDriverDeliver);
			tabDeliver.add(tvIntroDeliver);
			tabDeliver.add(tvRankDisDeliver);

			tabTitle2 = new ArrayList<>();
			tabTitle2.add(tvDriver2);
			tabTitle2.add(tvIntro2);
			tabTitle2.add(tvRankDis2);
			for (int i = 0; i < tabTitle.size(); i++) {
				tabTitle2.get(i).setOnClickListener(this);
			}
			tabDeliver2 = new ArrayList<>();
			tabDeliver2.add(tvDriverDeliver2);
			tabDeliver2.add(tvIntroDeliver2);
			tabDeliver2.add(tvRankDisDeliver2);
		}else{

			tabTitle = new ArrayList<>();
			tabTitle.add(tvDriver);
			tabTitle.add(tvScoreTip);
			tabTitle.add(tvIntro);
			tabTitle.add(tvRankDis);
			for (int i = 0; i < tabTitle.size(); i++) {
				tabTitle.get(i).setOnClickListener(this);
			}
			tabDeliver = new ArrayList<>();
			tabDeliver.add(tvDriverDeliver);
			tabDeliver.add(tvScoreDeliver);
			tabDeliver.add(tvIntroDeliver);
			tabDeliver.add(tvRankDisDeliver);

			tabTitle2 = new ArrayList<>();
			tabTitle2.add(tvDriver2);
			tabTitle2.add(tvScore2);
			tabTitle2.add(tvIntro2);
			tabTitle2.add(tvRankDis2);
			for (int i = 0; i < tabTitle.size(); i++) {
				tabTitle2.get(i).setOnClickListener(this);
			}
			tabDeliver2 = new ArrayList<>();
			tabDeliver2.add(tvDriverDeliver2);
			tabDeliver2.add(tvScoreDeliver2);
			tabDeliver2.add(tvIntroDeliver2);
			tabDeliver2.add(tvRankDisDeliver2);

		}
	}

	/**
	 * ListView wraps its adapter in a HeaderViewListAdapter once headers or footers exist, so
	 * getAdapter returns the wrapper. Unwrapping is what lets the item-click handler compare the
	 * result against mTeamAdapter.
	 */
	private ListAdapter unwrapAdapter(ListAdapter adapter) {
		return adapter instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	private ArrayList<TextView> tabTitle2;
	private ArrayList<TextView> tabDeliver2;
	/**
	 * tabTitle and tabDeliver start as empty lists, so tabSelected does nothing with them before
	 * initTab runs. tabTitle2 and tabDeliver2 stay null until then, which is why tabSelected
	 * checks each list for null.
	 */
	private ArrayList<TextView> tabTitle = new ArrayList<>();
	private ArrayList<TextView> tabDeliver = new ArrayList<>();

	/**
	 * Colours the title at position green and the others grey, and shows only the underline at
	 * position, on both bars. It then logs an analytics event chosen by tab count and position; a
	 * position with no matching case logs nothing.
	 */
	public void tabSelected(int position, int count) {
		// 选择颜色及下划线
		if (tabTitle != null) {
			for (int i = 0; i < tabTitle.size(); i++) {
				if (i == position) {
					tabTitle.get(i).setTextColor(getResources().getColor(R.color.greenolder));
				} else {
					tabTitle.get(i).setTextColor(getResources().getColor(R.color.gray_a0a0a0));
				}
			}
		}
		if (tabDeliver != null) {
			for (int i = 0; i < tabDeliver.size(); i++) {
				if (i == position) {
					tabDeliver.get(i).setVisibility(View.VISIBLE);
				} else {
					tabDeliver.get(i).setVisibility(View.INVISIBLE);
				}
			}
		}
		if (tabTitle2 != null) {
			for (int i = 0; i < tabTitle2.size(); i++) {
				if (i == position) {
					tabTitle2.get(i).setTextColor(getResources().getColor(R.color.greenolder));
				} else {
					tabTitle2.get(i).setTextColor(getResources().getColor(R.color.gray_a0a0a0));
				}
			}
		}
		if (tabDeliver2 != null) {
			for (int i = 0; i < tabDeliver2.size(); i++) {
				if (i == position) {
					tabDeliver2.get(i).setVisibility(View.VISIBLE);
				} else {
					tabDeliver2.get(i).setVisibility(View.INVISIBLE);
				}
			}
		}

		if (count == 3) {
			switch (position) {
				case 0:
					StatisticsTrackUtil.simpleTrack(context, "车队主页-车手");
					StatisticsTrackUtil.simpleTrackMob(context, "team_member");
					break;
				case 1:
					StatisticsTrackUtil.simpleTrack(context, "车车队主页-简介");
					StatisticsTrackUtil.simpleTrackMob(context, "team_intro");
					break;
				case 2:
					StatisticsTrackUtil.simpleTrack(context, "车队主页-积分说明");
					StatisticsTrackUtil.simpleTrackMob(context, "team_rule");
					break;
			}
		}else if(count == 4){
			switch (position) {
				case 0:
					StatisticsTrackUtil.simpleTrack(context, "车队主页-车手");
					StatisticsTrackUtil.simpleTrackMob(context, "team_member");
					break;
				case 1:
					StatisticsTrackUtil.simpleTrack(context, "车队主页-成绩");
					StatisticsTrackUtil.simpleTrackMob(context, "team_member");
					break;
				case 2:
					StatisticsTrackUtil.simpleTrack(context, "车车队主页-简介");
					StatisticsTrackUtil.simpleTrackMob(context, "team_intro");
					break;
				case 3:
					StatisticsTrackUtil.simpleTrack(context, "车队主页-积分说明");
					StatisticsTrackUtil.simpleTrackMob(context, "team_rule");
					break;
			}
		}

	}

	/**
	 * Switches the visible tab. It first measures the current scroll offset. If the floating bar
	 * is showing, it saves the scroll state of the member and score tabs, or lengthens the footer
	 * for the single-row tabs. Then it sets the new adapter, which resets the list's scroll, and
	 * finally restores a position.
	 */
	public void showView(int position, int count) {

		View c = zoomAll.getChildAt(0);
		// The top offset of the first visible child, measured inside the list padding. It is 0
		// when the list has no children yet.
		int top = c == null ? 0 : (c.getTop() - zoomAll.getPaddingTop());
		boolean isShowTopLayout = llTitleTab2.isShown();
		if (isShowTopLayout) {
			// Each tab position gets its own saved Point, created on first use. Its x holds the
			// first visible position and its y the top offset; both are passed back to
			// setSelectionFromTop later.
			if (locationRecorder[position] == null) {
				locationRecorder[position] = new Point();
			}
			if (count == 3) {
				switch (position) {
					case 0:
						locationRecorder[position].set(zoomAll.getFirstVisiblePosition(), top);
						footerLayoutHolder.setLayoutParams(new AbsListView.LayoutParams(
								FrameLayout.LayoutParams.MATCH_PARENT, UIHelper.dip2px(context, 1)));
						break;
					case 1:
						footerLayoutHolder.setLayoutParams(new AbsListView.LayoutParams(
								FrameLayout.LayoutParams.MATCH_PARENT, UIHelper.dip2px(context, 600)));
						zoomAll.setSelectionFromTop(0, imgBg.getHeight() + 5);
						break;
					case 2:
						footerLayoutHolder.setLayoutParams(new AbsListView.LayoutParams(
								FrameLayout.LayoutParams.MATCH_PARENT, UIHelper.dip2px(context, 600)));
						zoomAll.setSelectionFromTop(0, imgBg.getHeight() + 5);

						break;
				}
			} else if (count == 4) {
				switch (position) {
					case 0:
						footerLayoutHolder.setLayoutParams(new AbsListView.LayoutParams(
								FrameLayout.LayoutParams.MATCH_PARENT, 1));
						locationRecorder[position].set(zoomAll.getFirstVisiblePosition(), top);
						break;
					case 1:
						footerLayoutHolder.setLayoutParams(new AbsListView.LayoutParams(
								FrameLayout.LayoutParams.MATCH_PARENT, 1));
						locationRecorder[position].set(zoomAll.getFirstVisiblePosition(), top);
						break;
					case 2:
						footerLayoutHolder.setLayoutParams(new AbsListView.LayoutParams(
								FrameLayout.LayoutParams.MATCH_PARENT, UIHelper.dip2px(context, 600)));
						zoomAll.setSelectionFromTop(0, imgBg.getHeight() + 5);
						break;
					case 3:
						footerLayoutHolder.setLayoutParams(new AbsListView.LayoutParams(
								FrameLayout.LayoutParams.MATCH_PARENT, UIHelper.dip2px(context, 600)));
						zoomAll.setSelectionFromTop(0, imgBg.getHeight() + 5);
						break;
				}
			}

		}
		// setAdapter resets the list to its start, which is why the saved or computed position is
		// applied only after this switch.
		if (count == 3) {
			switch (position) {
				case 0:
					footerLayoutHolder.setLayoutParams(new AbsListView.LayoutParams(
							FrameLayout.LayoutParams.MATCH_PARENT, UIHelper.dip2px(context, 1)));
					zoomAll.setAdapter(mTeamAdapter);
					break;
				case 1:
					zoomAll.setAdapter(mTeamInteroAdapter);
					break;
				case 2:
					zoomAll.setAdapter(mTeamScoreInteroAdapter);
					break;
				default:
					zoomAll.setAdapter(mTeamAdapter);
					break;
			}
		} else if (count == 4) {
			switch (position) {
				case 0:
					footerLayoutHolder.setLayoutParams(new AbsListView.LayoutParams(
							FrameLayout.LayoutParams.MATCH_PARENT, UIHelper.dip2px(context, 1)));
					zoomAll.setAdapter(mTeamAdapter);
					break;
				case 1:
					footerLayoutHolder.setLayoutParams(new AbsListView.LayoutParams(
							FrameLayout.LayoutParams.MATCH_PARENT, UIHelper.dip2px(context, 1)));
					zoomAll.setAdapter(mSocreAdapter);
					break;
				case 2:
					zoomAll.setAdapter(mTeamInteroAdapter);
					break;
				case 3:
					zoomAll.setAdapter(mTeamScoreInteroAdapter);
					break;
				default:
					zoomAll.setAdapter(mTeamAdapter);
					break;
			}
		}

		if (isShowTopLayout) {
			if (locationRecorder[position] == null) {//没有记过录
				// Scrolls the first row up by the list's full height, which pushes the header off
				// screen when there is no saved position.
				zoomAll.setSelectionFromTop(0, -zoomAll.getHeight());
			} else {

				if (count == 3) {
					switch (position) {
						case 0:
							zoomAll.setSelectionFromTop(locationRecorder[position].x,
									locationRecorder[position].y);//已经记住，滚到记录位置
							setHeadOpacity();
							break;
						case 1:
						case 2:
							// The single-row tabs are placed with row 0 lifted by the background
							// height less 48dp. For example, a 600px image with 48dp at 144px
							// gives an offset of -456, so 144px of the image stays visible below
							// the title bar.
							zoomAll.setSelectionFromTop(0, -imgBg.getHeight()+UIHelper.dip2px(context, 48));
							break;
					}
				} else if (count == 4) {
					switch (position) {
						case 0:
						case 1:
							zoomAll.setSelectionFromTop(locationRecorder[position].x,
									locationRecorder[position].y);//已经记住，滚到记录位置
							setHeadOpacity();
							break;
						case 2:
						case 3:
							zoomAll.setSelectionFromTop(0, -imgBg.getHeight()+UIHelper.dip2px(context, 48));
							break;
					}
				}

			}
		} else {
			// When the header is still in view, the new tab keeps the same top offset, so the
			// header does not jump while switching tabs.
			zoomAll.setSelectionFromTop(0, top);
		}

	}

	/**
	 * Four slots, one for each tab position in the larger layout. Only the positions that showView
	 * records ever become non-null.
	 */
	private Point[] locationRecorder = new Point[4];
	private String leagueId, zgsrc = "";

	/**
	 * Also runs again from push events 16 and 18. Replacing arrEventInfo before getClubRank stops
	 * a reload from appending every event a second time. Recreating the adapters puts the member
	 * tab back in the list.
	 */
	private void initData() {

		arrEventInfo = new ArrayList<>();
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
	 * Parses the response's data object with Gson into the detail entity, hides the progress view
	 * and re-renders. On failure, server error codes show their message as a tip; any other
	 * failure shows the network-error overlay with its retry link.
	 */
	BasicHttpListener teamDetaiListen = new BasicHttpListener() {

		private JSONObject data;

		@Override
		public void onSuccess(JSONObject response) {
			try {
				data = response.getJSONObject("data");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			rlprbClub.setVisibility(View.GONE);
			detailEntities = new Gson()
					.fromJson(data.toString(), new TypeToken<AssociationDetailEntity>() {
					}.getType());
			setDetial();
		}

		@Override
		public void onFailure(int failCode, String errStr) {
			rlprbClub.setVisibility(View.GONE);
			if (YetuUtils.isServerErrorCode(failCode)) {
				YetuUtils.showCustomTip(errStr);
			}else {
				rlNetErrorContent.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onHttpSuccess(String result) {
		}
	};
	private int score_flag;

	/**
	 * Renders everything that comes from detailEntities: the tab layout and its selection, the
	 * header texts and images, and the bottom buttons. It runs after each detail load, after the
	 * leader-info result and after push events, so it must leave the screen consistent with
	 * whatever the entity now holds.
	 */
	private void setDetial() {
		tvIntegral.setVisibility(View.VISIBLE);
		tvMileage.setVisibility(View.VISIBLE);
		role = detailEntities.getRole();
		// 判断成绩flag
		score_flag = detailEntities.getScore_flag();
		// A score_flag of 0 hides the score tab and uses three tabs; any other value shows it and
		// uses four.
		if (score_flag == 0) {
			tabCount = 3;
			rlScore.setVisibility(View.GONE);
			rlScore2.setVisibility(View.GONE);
			initTab(tabCount);
		} else {
			tabCount = 4;
			rlScore.setVisibility(View.VISIBLE);
			rlScore2.setVisibility(View.VISIBLE);
			initTab(tabCount);
		}
		// tab选中车手标签
		tabSelected(0, tabCount);
		tvCenterTitle.setText(detailEntities.getName());
		DisplayImageOptions optionsCustomCircleBg;
		// The background image is blurred with radius 10 after loading, and a flat placeholder
		// shows while it loads, when the URL is empty and when loading fails.
		optionsCustomCircleBg = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.bg_dadada)
				.showImageOnFail(R.drawable.bg_dadada).showImageOnLoading(R.drawable.bg_dadada)
				.postProcessor(new BitmapProcessor() {
					@Override
					public Bitmap process(Bitmap bitmap
					) {
						return ImageUtil.doBlur(bitmap, 10, false);
					}
				}).build();
		imageLoader.displayImage(detailEntities.getImage_url(), imgClub, YetuApplication.optionsClub);
		imageLoader.displayImage(detailEntities.getImage_url(), imgBg, optionsCustomCircleBg);
		tvClubName.setText(detailEntities.getName());
		tvAddress.setText(detailEntities.getProvince() + " " + detailEntities.getCity());
		tvScore.setText(detailEntities.getTotal_integral() + getString(R.string.str_unit));
		tvDistance.setText(detailEntities.getTotal_distance() + getString(R.string.str_km));
		tvTeamNotice.setText(detailEntities.getIntroduction());
		// An introduction that is null, a single space or empty is replaced by the no-introduction
		// text.
		if(detailEntities.getIntroduction() == null||detailEntities.getIntroduction().equals(" ")||detailEntities.getIntroduction().equals("")){
			tvTeamNotice.setText(getString(R.string.str_noteam_inroduct));
		}
		tvTeamNumber.setBackgroundColor(getResources().getColor(R.color.gray_f3f3f3));
		tvTeamNoticeTip.setBackgroundColor(getResources().getColor(R.color.gray_f3f3f3));
		tvTeamNumber.setText(getResources().getString(R.string.str_team_number_ren, detailEntities.getMember_num()));
		// For a non-member, a join_flag of "1" together with a join_status of "2" marks a pending
		// application, so the join button becomes a red revoke button. applyListen writes exactly
		// these two values after a successful application.
		if (role == 0) {
			btnEnterClub.setVisibility(View.VISIBLE);
			btnExitClub.setVisibility(View.GONE);
			btnEnterChat.setVisibility(View.GONE);
			if ("1".equals(detailEntities.getJoin_flag()) && "2".equals(detailEntities.getJoin_status())) {
				btnEnterClub.setText(getString(R.string.str_revoked_apply));
				btnEnterClub.setBackgroundResource(R.drawable.selector_bg_red);
			}
		} else if (1 == role || 2 == role){
				btnEnterClub.setVisibility(View.GONE);
				btnExitClub.setVisibility(View.GONE);
				btnEnterChat.setVisibility(View.VISIBLE);
		}
		// Refreshes the member tab so its row rebuilds the current and past member lists from the
		// new entity.
		mTeamAdapter.notifyDataSetChanged();

		// A dissolved team loses every button and the bottom bar and shows the imgGoaway marker.
		// Otherwise the list is kept 49dp above the bottom of the screen while the bottom bar
		// stays shown.
		if ("1".equals(detailEntities.getDissolve_flag())) {
			btnEnterClub.setVisibility(View.GONE);
			btnEnterChat.setVisibility(View.GONE);
			btnExitClub.setVisibility(View.GONE);
			llBottom.setVisibility(View.GONE);
			imgGoaway.setVisibility(View.VISIBLE);
		} else {
			imgGoaway.setVisibility(View.GONE);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(0, 0, 0, UIHelper.dip2px(context, 49));
			zoomAll.setLayoutParams(lp);
		}

	}

	/**
	 * Parses data as a list of per-year entries and appends each entry's events to arrEventInfo,
	 * in the order given. Later code finds the entry for a year by subtracting that year from
	 * arrData[0]'s date, so the list is read as one entry per year counting back from the first.
	 */
	BasicHttpListener teamRankListen = new BasicHttpListener() {

		@Override
		public void onSuccess(JSONObject response) {
			JSONArray jsonArray = null;
			try {
				jsonArray = response.getJSONArray("data");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jsonArray != null) {
				arrData = new Gson().fromJson(jsonArray.toString(), new TypeToken<ArrayList<OfMySuccess310>>() {
				}.getType());

				// 汇总各年份的活动
				for (int i = 0; i < arrData.size(); i++) {
					arrEventInfo.addAll(arrData.get(i).getInfo());
				}
				mSocreAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onFailure(int failCode, String errStr) {
			if (YetuUtils.isServerErrorCode(failCode)) {
				YetuUtils.showCustomTip(errStr);
			}
		}

		@Override
		public void onHttpSuccess(String result) {
		}
	};

	/**
	 * Requests the team detail for leagueId as seen by the current user. The type value is fixed
	 * by this request.
	 */
	private void getClubDetail() {
		Map<Object, Object> params = new HashMap<>();
		params.put("type", "37");
		params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
		params.put("league_id", leagueId);
		YetuClient client = new YetuClient();
		client.getTeamDetail(teamDetaiListen, params);
	}

	/**
	 * Requests the yearly score data for leagueId. The result lands in teamRankListen.
	 */
	private void getClubRank() {
		Map<Object, Object> params = new HashMap<>();
		params.put("league_id",leagueId);
		params.put("club_type", "1");
		YetuClient client = new YetuClient();
		client.getTeamRank(teamRankListen, params);
	}

	/**
	 * Handles every click: the page's own views, the share popup rows and the clear-history row.
	 * Most branches read detailEntities directly, so they rely on the detail having loaded.
	 */
	@Override public void onClick(View v){
		switch (v.getId()) {
			case R.id.imgClub:
				// Opens the image pager with a one-photo list holding the team image. The
				// shared-element name is "image" followed by the URL.
				Intent intents = new Intent(context, ImagePagerActivity.class);
				Bundle bundle = new Bundle();
				intents.putExtra("need_what_type", 1);
				ArrayList<UserPhotoDataEntity.PhotoData> listPhoto = new ArrayList<>();
				UserPhotoDataEntity.PhotoData photoData = new UserPhotoDataEntity.PhotoData();
				photoData.setImage_url(detailEntities.getImage_url());
				listPhoto.add(photoData);
				bundle.putSerializable("photo_detail", listPhoto);
				intents.putExtras(bundle);
				ShareActivityUilt.goShareActivity(this, intents, v, "image"+detailEntities.getImage_url());
				break;
			case R.id.tvFirstTitles:
				ActivityClubHome.this.finish();
				break;
			case R.id.tvRightFirst:
				// The menu array follows the role: 0 and 1 have their own arrays, and any other
				// value gets the full leader menu. opretor maps each item's index to an action for
				// the same role.
				if(role == 0) {
					opretor(R.array.team_choose_roles_zero, 0);
				}else if(role == 1){
					opretor(R.array.team_choose_roles_one, 1);
				}else {
					opretor(R.array.team_choose, 2);
				}
				break;
			case R.id.tvIntro:
			case R.id.rlIntro:
			case R.id.tvIntro2:
			case R.id.rlIntro2:
				// Leaving the score tab clears isScore, so onScroll stops updating the floating
				// year summary and hides it.
				isScore = false;
				llScoreSummary2.setVisibility(View.GONE);
				// The intro tab is position 1 with three tabs and position 2 with four, because
				// the score tab takes index 1.
				if(tabCount == 3){
					tabSelected(1,tabCount);
					showView(1,tabCount);
				}else{
					tabSelected(2,tabCount);
					showView(2,tabCount);
				}
				break;
			case R.id.tvDriver:
			case R.id.rlDriver:
			case R.id.tvDriver2:
			case R.id.rlDriver2:
				isScore = false;
				llScoreSummary2.setVisibility(View.GONE);
				tabSelected(0,tabCount);
				showView(0,tabCount);
				break;
			case R.id.tvRankDis:
			case R.id.rlRankDis:
			case R.id.tvRankDis2:
			case R.id.rlRankDis2:
				isScore = false;
				llScoreSummary2.setVisibility(View.GONE);
				if(tabCount == 3){
					tabSelected(2,tabCount);
					showView(2,tabCount);
				}else {
					tabSelected(3,tabCount);
					showView(3,tabCount);
				}
				break;

			case R.id.tvScoreTip:
			case R.id.rlScore:
			case R.id.tvScore2:
			case R.id.rlScore2:
				// The score tab exists only in the four-tab layout, always at position 1.
				isScore = true;
				llScoreSummary2.setVisibility(View.VISIBLE);
				tabSelected(1,tabCount);
				showView(1,tabCount);
				break;
			case R.id.rlHead:
				// Opens the team summary with request code 556; onActivityResult copies back the
				// edited introduction, area, image and name.
				Intent intentMsg = new Intent(this, ActivityClubSummary.class);
				intentMsg.putExtra("introduction", detailEntities.getIntroduction());
				intentMsg.putExtra("province", detailEntities.getProvince());
				intentMsg.putExtra("city", detailEntities.getCity());
				intentMsg.putExtra("leagueId", leagueId);
				intentMsg.putExtra("img", detailEntities.getImage_url());
				intentMsg.putExtra("name", detailEntities.getName());
				intentMsg.putExtra("role", role);
				Bundle bundleMSG = new Bundle();
				bundleMSG.putSerializable("data",detailEntities);
				intentMsg.putExtras(bundleMSG);
				startActivityForResult(intentMsg, 556);
				break;
			case R.id.btnExitClub:
				// Role 2 gets the exit-and-dissolve confirmation text, every other role the plain
				// exit text.
				if (2 == role) {
					tipDelTeamer(getString(R.string.confirm_exit_and_dissolve_team));
				} else {
					tipDelTeamer(getString(R.string.confirm_exit_team));
				}
				break;
			case R.id.btnEnterChat:
				Intent intent = new Intent(this, ChatActivity.class);
				intent.putExtra("fromWhere", "车队");
				intent.putExtra("user_id", leagueId);
				intent.putExtra("nikeName", detailEntities.getName());
				intent.putExtra("icon", detailEntities.getImage_url());
				intent.putExtra("memberNum", detailEntities.getMember_num());
				intent.putExtra("targettype", "2");
				intent.putExtra("teamDetail",detailEntities);
				startActivity(intent);
				StatisticsTrackUtil.simpleTrack(context, "车队主页-进入群聊");
				StatisticsTrackUtil.simpleTrack(context,"team_chat");
				break;
				case R.id.btnEnterClub:
				// Branches on join_status: "4" and "1" only show an information alert, and "0"
				// offers to send an application with an empty reason. Any other value, such as the
				// "2" set after applying, offers to revoke. A successful revoke resets both flags
				// to "0", so the next tap takes the apply branch again.
				if ("4".equals(detailEntities.getJoin_status())) {
					YetuDialog.showCustomOKTextAlert(context,getString(R.string.str_oneteam_hascreate),getString(R.string.str_i_know),new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {


						}
					});
				} else if ("0".equals(detailEntities.getJoin_status())) {
					YetuDialog.showBasicCancelSureNoTitleDialog(this,getString(R.string.str_jion_with_leader),getString(R.string.str_send_apply),getString(R.string.cancel), new MaterialDialog.SingleButtonCallback() {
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
					YetuDialog.showCustomOKTextAlert(context,getString(R.string.str_oneteam_onemenberi),getString(R.string.str_i_know),new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

						}
					});
				} else {

					YetuDialog.showBasicCancelSureNoTitleDialog(this, getString(R.string.str_sure_revoked_apply), getString(R.string.app_ok), getString(R.string.cancel), new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
							Map<Object, Object> params = new HashMap<>();
							params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
							params.put("league_id", leagueId);
							YetuClient client = new YetuClient();
							client.revokedJionTeam(new BasicHttpListener(){

								@Override
								public void onSuccess(JSONObject response) {
									YetuUtils.showCustomTip(getResources().getString(R.string.str_revoked_success));
									btnEnterClub.setText(getString(R.string.str_activity_club_home_enter));
									btnEnterClub.setBackgroundResource(R.drawable.selector_bg_green);
									detailEntities.setJoin_status("0");
									detailEntities.setJoin_flag("0");
								}

								@Override public void onFailure(int failCode, String errStr) {
									super.onFailure(failCode, errStr);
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
			// Opens the notice board with request code 999; a result code of 1000 refetches the
			// detail.
			case R.id.rlTeamNotice:
				Intent intentNotice = new Intent(this, ActivityTeamNotice.class);
				intentNotice.putExtra("league_id", leagueId);
				intentNotice.putExtra("leader_id", detailEntities.getUser_id());
				startActivityForResult(intentNotice,999);
				break;
			case R.id.llClubExit:
				// The exit row inside the popup closes the popup first, then asks for the same
				// confirmation as the exit button.
				menuWindow.dismiss();
				if (2 == role) {
					tipDelTeamer(getString(R.string.confirm_exit_and_dissolve_team));
				} else {
					tipDelTeamer(getString(R.string.confirm_exit_team));
				}
				break;
			case R.id.llClubShare:
				// Closes the current popup and replaces menuWindow with a new share popup, centred
				// on the content view. Its rows call back into this switch.
				HashMap<String, String> map = new HashMap<>();
				map.put("src", "车队");
				MobclickAgent.onEvent(context, "share", map);
				menuWindow.dismiss();
				menuWindow = new SelectPicPopupWindow();
				// 实例化SelectPicPopupWindow
				menuWindow.CreateSharePopupWindow(this, this);
				// 显示窗口
				menuWindow.showAtLocation(
						(View) getWindow().findViewById(android.R.id.content),
						Gravity.CENTER, 0, 0); // 设置layout在PopupWindow中显示的位置
				break;
			case R.id.clearHistory:
				// Shows a confirmation for one second, then deletes every stored message sent
				// either way between leagueId and the current user, plus any User rows whose
				// userId is leagueId. A database error is only logged.
				View view = getLayoutInflater().inflate(R.layout.dialog_of_confirm, null);
				TextView textX = (TextView) view.findViewById(R.id.confirmTxt);
				textX.setText(R.string.str_activity_of_other_main_has_clear_chat);
				dialog.setContentView(view);
				dialog.show();
				try {
					String toChatUsername = leagueId;
					String userId = YetuApplication.getCurrentUserAccount().getUseId();
					QueryBuilder<Message, Integer> queryBuilder = MyDatabase.getMessageDao().queryBuilder().orderBy("id", false);
					Where<Message, Integer> where = queryBuilder.where();
					where.or(where.and(where.eq("messageFrom", toChatUsername), where.eq("messageTo", userId)), where.and(where.eq("messageTo", toChatUsername), where.eq("messageFrom", userId)));
					List<Message> listDelete = queryBuilder.query();
					MyDatabase.getMessageDao().delete(listDelete);
					PreparedQuery<User> preparedQuery = MyDatabase.getUserDao().queryBuilder()
							.where()
							.eq("userId", toChatUsername)
							.prepare();
					List<User> informeds = MyDatabase.getUserDao().query(preparedQuery);
					MyDatabase.getUserDao().delete(informeds);
				} catch (SQLException e) {
					YetuLog.e(e);
				}
				// The worker thread sleeps one second, then cancels the dialog on the UI thread,
				// because dialogs must be touched on the UI thread.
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
			case R.id.btn_cancel:
				// 取消按钮处理逻辑
				menuWindow.dismiss();
				break;
			case R.id.share_weixin_friend:
				// 微信朋友
				menuWindow.dismiss();
				try {
					showShare.showShareWeiXinFriend(context, true, detailEntities.getName(),
							getString(R.string.str_team_number_ren,detailEntities.getMember_num()), detailEntities.getShare_url(),detailEntities.getImage_url(),false
					);
				}catch(Exception e) {
					YetuLog.e(e.toString());
				}
				shareGZEvent();
				break;
			case R.id.share_weixin_friend_around:
				// 微信朋友圈
				menuWindow.dismiss();
				showShare.showShareWeiXinFriendAround(context, false,detailEntities.getName(), " ",detailEntities.getShare_url(),detailEntities.getImage_url(),false
				);
				shareGZEvent();
				break;
			case R.id.share_facebook:
				// 脸书
				menuWindow.dismiss();
				showShare.showShareFacebook(context, true,detailEntities.getName(), " ", detailEntities.getShare_url(), detailEntities.getImage_url(),false);
				shareGZEvent();
				break;
			case R.id.share_twitter://推特
				menuWindow.dismiss();
				showShare.showShareTwitter(context, true,detailEntities.getName(), " ", detailEntities.getShare_url(), detailEntities.getImage_url(),false);
				shareGZEvent();
				break;
			case R.id.share_qq:
				menuWindow.dismiss();
				showShare.showShareQQ(context, true,detailEntities.getName(),
						getString(R.string.str_team_number_ren,detailEntities.getMember_num()), detailEntities.getShare_url(), detailEntities.getImage_url(),false
				);
				shareGZEvent();
				break;
			case R.id.share_qzone:
				menuWindow.dismiss();
				showShare.showShareQQZone(context, true,detailEntities.getName(),
						getString(R.string.str_team_number_ren,detailEntities.getMember_num()),detailEntities.getShare_url(),detailEntities.getImage_url(),false
				);
				shareGZEvent();
				break;
			case R.id.share_sina:
				menuWindow.dismiss();
				showShare.showShareXinlangWeiboUrl(ActivityClubHome.this,false,detailEntities.getName(),detailEntities.getShare_url(),detailEntities.getImage_url(),false);
				shareGZEvent();
				break;
			default:
				break;
		}
	}

	/**
	 * The role parameter hides the field of the same name, so the menu acts on the role passed in
	 * by onClick. Item indexes must match the order of the arrays: role 0 has only share; role 1
	 * has info then share; other roles have info, feedback, then share.
	 */
	private void opretor(int tabCount2, int role) {
		new MaterialDialog.Builder(context)
				.items(tabCount2)
				.itemsCallback(new MaterialDialog.ListCallback() {
					@Override
					public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
						if (role == 0) {
							switch (which) {
								case 0://分享车队
									HashMap<String, String> map = new HashMap<>();
									map.put("src", "车队");
									MobclickAgent.onEvent(context, "share", map);
									menuWindow = new SelectPicPopupWindow();
									menuWindow.CreateSharePopupWindow(ActivityClubHome.this, ActivityClubHome.this);
									menuWindow.showAtLocation((View) getWindow().findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
									break;
							}
						} else if (role == 1) {
							switch (which) {
								case 0://车队信息
									StatisticsTrackUtil.simpleTrack(context, "车队主页-车队信息");
									StatisticsTrackUtil.simpleTrackMob(context,"team_teamInfo");
									Intent intent24 = new Intent(context, ActivityTeamInfoMenber.class);
									intent24.putExtra("fromwhere","车队");
									intent24.putExtra("league_id", leagueId);
									intent24.putExtra("team_info", detailEntities);
									// The member info screen is started with REQUEST_DELETE_TEAM;
									// onActivityResult finishes this page for any result code
									// other than 101.
									startActivityForResult(intent24, Constans.REQUEST_DELETE_TEAM);
									break;
								case 1://分享车队
									HashMap<String, String> map = new HashMap<>();
									map.put("src", "车队");
									MobclickAgent.onEvent(context, "share", map);
									menuWindow = new SelectPicPopupWindow();
									menuWindow.CreateSharePopupWindow(ActivityClubHome.this, ActivityClubHome.this);
									menuWindow.showAtLocation((View) getWindow().findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
									break;
								}
						} else {
							switch (which) {
								case 0://车队信息
									StatisticsTrackUtil.simpleTrack(context, "车队主页-车队信息");
									StatisticsTrackUtil.simpleTrackMob(context,"team_teamInfo");
									Intent intent24 = new Intent(context, ActivityTeamInfoLeader.class);
									intent24.putExtra("league_id", leagueId);
									intent24.putExtra("team_info", detailEntities);
									intent24.putExtra("fromwhere","车队");
									// The leader info screen returns an edited entity under
									// team_info; onActivityResult replaces detailEntities with it
									// and re-renders.
									startActivityForResult(intent24, Constans.REFRESH_LEADER);
									break;
								case 1://反馈
									Intent intent = new Intent(ActivityClubHome.this, ActivityAppeal.class);
									intent.putExtra("leagueId", leagueId);
									intent.putExtra("tel", detailEntities.getContact_tel());
									intent.putExtra("where", "bike");
									startActivity(intent);
									break;
								case 2://分享车队
									HashMap<String, String> map = new HashMap<>();
									map.put("src", "车队");
									MobclickAgent.onEvent(context, "share", map);
									menuWindow = new SelectPicPopupWindow();
									menuWindow.CreateSharePopupWindow(ActivityClubHome.this, ActivityClubHome.this);
									menuWindow.showAtLocation((View) getWindow().findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
									break;
							}
						}
					}
				})
				.show();
	}

	/**
	 * Logs a share event with the team as its source, after every share row in onClick.
	 */
	private void shareGZEvent() {
		HashMap<String, Object> map = new HashMap<>();
		map.put("来源", "车队");
		StatisticsTrackUtil.trackMob(context, "share", map);
	}

	/**
	 * Fills mDialog with the shared confirm layout and hides its icon. The confirm and cancel
	 * buttons send their clicks to this activity's onClick.
	 */
	private void tipDelTeamer(String tip) {
		View view = getLayoutInflater().inflate(R.layout.dialog_of_confirm, null);
		TextView textX = (TextView) view.findViewById(R.id.confirmTxt);
		TextView confirmOk = (TextView) view.findViewById(R.id.confirmOk);
		TextView confirmCancel = (TextView) view.findViewById(R.id.confirmCancle);
		ImageView imageView = (ImageView) view.findViewById(R.id.confirmIcon);
		imageView.setVisibility(View.GONE);
		confirmOk.setOnClickListener(this);
		confirmOk.setVisibility(View.VISIBLE);
		confirmCancel.setOnClickListener(this);
		confirmCancel.setVisibility(View.VISIBLE);
		textX.setText(tip);
		mDialog.setContentView(view);
		mDialog.show();
	}

	/**
	 * The footer added in initView, whose height showView changes per tab.
	 */
	FrameLayout footerLayoutHolder;

	/**
	 * A result code of 7676 is checked first, whatever the request code. Otherwise the request
	 * code picks the branch: 100 and 101 return from the album and the camera, 103 from the clip
	 * screen, and 556 from the summary. The remaining codes refresh or close the page.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == 7676) {
			if (fromWhere!=null&&fromWhere.equals("聊天界面")){
				finish();
			}else {
				Intent intentMessage = new Intent(this, ChatActivity.class);
				intentMessage.putExtra("fromWhere", "车队");
				intentMessage.putExtra("user_id", leagueId);
				intentMessage.putExtra("nikeName", detailEntities.getName());
				intentMessage.putExtra("icon", detailEntities.getImage_url());
				// memberNum is sent as the size of the current member list, turned into a string.
				intentMessage.putExtra("memberNum", "" + detailEntities.getMember_list().size());
				intentMessage.putExtra("targettype", "2");
				startActivity(intentMessage);
				ActivityClubHome.this.finish();
			}
		} else if (requestCode == 100 && intent != null) {
			// 点击相册图片后返回
			Boolean validImg = true;
			// Decodes the chosen image and rewrites it into tempFile as a quality-100 JPEG for the
			// clip screen. If the file cannot be decoded, decodeFile returns null and compress
			// throws, and the catch shows the can't-use tip. In that case the clip screen is not
			// opened.
			String path = GetImageUri.getImageAbsolutePath(this, intent.getData());
			try {
				Bitmap bitmap = BitmapFactory.decodeFile(path);
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				//输出图片到临时文件
				FileOutputStream fos = new FileOutputStream(tempFile);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.close();

			} catch (Exception e) {
				validImg = false;
				e.printStackTrace();
				YetuUtils.showCustomTip(R.string.event_can_not_use_choose_other);
			}
			if (validImg) {
				// 转到剪辑页面
				Intent intentClip = new Intent(this, ClipPictureActivity.class);
				intentClip.putExtra("tempFile", tempFile.toString());
				// The clip screen gets the temp file path and a 200dp background height.
				intentClip.putExtra("bgHeight", UIHelper.dip2px(this, 200));
				startActivityForResult(intentClip, 103);

			}
		} else if (requestCode == 101 && tempFile != null) {
			//拍照后返回
			File found = new File(tempFile.toString());
			// After the camera returns, the clip screen opens only if the photo file was actually
			// written.
			if (found.exists()) {
				// 转到剪辑页面
				Intent intentClip = new Intent(this, ClipPictureActivity.class);
				intentClip.putExtra("tempFile", tempFile.toString());
				intentClip.putExtra("bgHeight", UIHelper.dip2px(this, 200));
				startActivityForResult(intentClip, 103);

			}
			//剪裁后返回
		} else if (requestCode == 103 && intent != null) {
			// The clipped image at tempFile's path is sent as the team background.
			setAssociationBg(tempFile.toString());
		} else if (requestCode == 556 & intent != null) {
			//简介返回
			int leagueType = intent.getIntExtra("type", 0);
			detailEntities.setLeague_type(leagueType);
			String introduction = intent.getStringExtra("introduction");
			detailEntities.setIntroduction(introduction);
			String intentTxt = "车队简介：" + introduction;
			SpannableString styledText =
					new SpannableString(intentTxt);
			// Colours the first five characters grey, which is the length of the fixed label
			// placed before the introduction.
			styledText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			if (styledText.equals("")|| styledText.equals("")) {
				tvTeamNotice.setText(getString(R.string.str_noteam_inroduct));
			} else {
				tvTeamNotice.setText(styledText);
			}

			String province = intent.getStringExtra("province");
			String city = intent.getStringExtra("city");
			detailEntities.setProvince(province);
			detailEntities.setCity(city);
			tvAddress.setText(province + " " + city);

			String url = intent.getStringExtra("img");
			// The club image changes only when the summary returned a URL.
			if(url!=null){
				imageLoader.displayImage(url, imgClub, YetuApplication.optionsClub);
				detailEntities.setImage_url(url);
			}

			String name = intent.getStringExtra("name");
			detailEntities.setName(name);
			tvClubName.setText(name);
		}else if (requestCode == 8684&&intent != null&&resultCode == 8484) {
			// Request 8684 with result 8484 sends an application carrying the reason text the
			// other screen returned.
			applyJoinIn(intent.getStringExtra("applyTxt"));
		} else if (requestCode == 996) {
			if (resultCode == 997) {
				getClubDetail();
			}
		} else if (requestCode == 999) {
			if (resultCode == 1000) {
				getClubDetail();
			}
		}else if (requestCode == Constans.REFRESH_LEADER && intent != null) {
			detailEntities = (AssociationDetailEntity) intent.getSerializableExtra("team_info");
			setDetial();
		} else if (requestCode == Constans.REQUEST_DELETE_TEAM ) {
			// Any result code except 101 passes REQUEST_DELETE_TEAM back to the caller and closes
			// this page.
			if(resultCode != 101){
				setResult(Constans.REQUEST_DELETE_TEAM);
				finish();
			}
		}
	}

	/**
	 * Sends the local path of the clipped file as the image parameter for this league. On success
	 * setBglisten shows a tip and reloads the detail.
	 */
	private void setAssociationBg(String url) {
		Map<Object, Object> params = new HashMap<>();
		params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
		params.put("image", url);
		params.put("type", "17");
		params.put("league_id", leagueId);
		YetuClient client = new YetuClient();
		client.setAssociationBg(setBglisten, params);
	}

	BasicHttpListener setBglisten = new BasicHttpListener() {

		@Override
		public void onSuccess(JSONObject response) {
			YetuUtils.showCustomTip(R.string.background_upload_success);
			getClubDetail();
		}

		@Override
		public void onHttpSuccess(String result) {
		}
	};

	/**
	 * Sends a join application whose reason is empty from the join dialog, or the text returned
	 * for request 8684. On success the pending state "2"/"1" is stored, which is the same pair
	 * setDetial checks to show the revoke button.
	 */
	void applyJoinIn(String tvString){
		Map<Object, Object> params = new HashMap<>();
		params.put("user_id",YetuApplication.getCurrentUserAccount().getUseId());
		params.put("type", "16");
		params.put("league_id",leagueId);
		params.put("reason", tvString);
		YetuClient client = new YetuClient();
		client.getAssociationDetail(applyListen, params);
	}

	BasicHttpListener applyListen = new BasicHttpListener() {
		@Override public void onSuccess(JSONObject response) {
			detailEntities.setJoin_status("2");
			detailEntities.setJoin_flag("1");
			btnEnterClub.setText(getString(R.string.str_revoked_apply));
			btnEnterClub.setBackgroundResource(R.drawable.selector_bg_red);
		}

		@Override public void onFailure(int failCode, String errStr) {
			super.onFailure(failCode, errStr);
		}
	};

	/**
	 * Builds a file name from the literal IMG, an underscore, the date and time digits of the
	 * current moment, and the .jpg extension.
	 */
	@SuppressLint("SimpleDateFormat")
	public String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Measures where the background image, the list and the club name sit on screen.
	 * imgEventDistance is the list top minus the image top, so it grows as the image scrolls up: a
	 * list top of 200 and an image top of 50 give 150. Those distances then drive the tab bars,
	 * the title-bar fade and the year summary.
	 */
	@Override
	public void onScroll(
			AbsListView view, final int first, int count, int total) {
		//imgBg
		int[] location = new int[2];
		imgBg.getLocationOnScreen(location);
		int imgEventTop = location[1];
		zoomAll.getLocationOnScreen(location);
		int zoomAllTop = location[1];

		tvClubName.getLocationOnScreen(location);
		int tvTitle = location[1]- YetuApplication.toolbarHeight;

		int imgEventDistance = -(imgEventTop - zoomAllTop);

		llTab1.getLocationOnScreen(location);
		int	llTab1Top = location[1];
		int	llTab1Distance = -(llTab1Top - zoomAllTop);

		YetuLog.e("imgEventTop"+imgEventTop);
		YetuLog.e("zoomAllTop"+zoomAllTop);
		YetuLog.e("imgEventDistance"+imgEventDistance);

		int scorllDis = zoomAll.getFirstVisiblePosition();
		// The fade finishes once the image has scrolled to within 48dp of its bottom. For example,
		// a 600px image and 144px of margin give 456.
		int resultDis = imgBg.getHeight()-UIHelper.dip2px(context, 48);
		// The in-list tab bar stays in use while it sits lower than the head's height below the
		// list top, and only while row 0 is first. For example, a bar 400px below the list with a
		// 150px head gives -250, which keeps llTab1. Otherwise the floating bar takes over and
		// shows the score summary when on the score tab with events.
		if (llTab1Distance+rlHead.getHeight()<0 && scorllDis<=0) {
			llTab1.setVisibility(View.VISIBLE);
			llTitleTab2.setVisibility(View.INVISIBLE);
		}else {
			llTab1.setVisibility(View.INVISIBLE);
			llTitleTab2.setVisibility(View.VISIBLE);
			if (isScore&&arrEventInfo.size()>0){
				llScoreSummary2.setVisibility(View.VISIBLE);
			}else {
				llScoreSummary2.setVisibility(View.GONE);
			}
		}

		// The title bar has three states. At rest, it is transparent with white icons. While the
		// image scrolls through resultDis, it fades in proportionally: 228px of 456 gives about
		// 127 of 255. Beyond that, setHeadOpacity makes it fully opaque.
		if (imgEventDistance<=0&&scorllDis==0) {
			rlHead.getBackground().setAlpha(0);
			tvCenterTitle.setVisibility(View.GONE);

			tvFirstTitle.setBackgroundResource(R.drawable.btn_back_white);
			tvRightFirst.setBackgroundResource(R.drawable.icon_more_team_home_u);
			tvFirstTitle.getBackground().setAlpha(255);
			tvRightFirst.getBackground().setAlpha(255);

		}else if (imgEventDistance<=resultDis&&imgEventTop!=0){

			double alphaRatio = 255.0 / resultDis;
			rlHead.getBackground().setAlpha((int)(Math.abs(imgEventDistance) * alphaRatio));
			// The centred title appears only once the club name has scrolled up to the head's
			// height.
			if (tvTitle<=rlHead.getHeight()) {
				tvCenterTitle.setAlpha((int)(Math.abs(imgEventDistance) * alphaRatio * 4));
				tvCenterTitle.setVisibility(View.VISIBLE);
			}else {
				tvCenterTitle.setVisibility(View.GONE);
			}

			tvFirstTitle.getBackground().setAlpha((int)(Math.abs(imgEventDistance) * alphaRatio));
			tvFirstTitle.setBackgroundResource(R.drawable.btn_back_white);
			tvRightFirst.getBackground().setAlpha((int)(alphaRatio * Math.abs(imgEventDistance)));
			tvRightFirst.setBackgroundResource(R.drawable.icon_more_team_home_u);
		}else {
			setHeadOpacity();
		}

		// Row heights are recorded and the floating year summary is updated only on the score tab,
		// and only when there are events, because arrEventInfo.get(eventIndex) below would fail on an
		// empty list.
		if(isScore&&arrEventInfo.size()>0) {
			// Stores the height and top of the first visible child under its position. getScrollY
			// adds these records up to estimate how far the list has scrolled, since ListView does
			// not report that total.
			mCurrentfirstVisibleItem = first;
			final View firstView = view.getChildAt(0);
			if (firstView != null) {
				ItemRecod itemRecord = (ItemRecod) recordSp.get(first);
				if (itemRecord == null)
					itemRecord = new ItemRecod();

				itemRecord.height = firstView.getHeight();
				itemRecord.top = firstView.getTop();
				recordSp.append(first, itemRecord);

				//  拿到offsetY，接着设置更新UI
				int s = getScrollY();
				// The floating year strip appears once the estimated scroll passes the tab bar's
				// offset plus one year-header height.
				if (s > (scrollY + yearHeight)) {
					rlYear2.setVisibility(View.VISIBLE);
				} else {
					rlYear2.setVisibility(View.GONE);
				}
			}

			// The event of the row at first, less the header rows. Event dates are split on '-'
			// and element 0 is taken as the year. The same split is assumed everywhere this list
			// is used.
			int eventIndex = Math.min(Math.max(first - zoomAll.getHeaderViewsCount(), 0), arrEventInfo.size() - 1);
			String[] dates = arrEventInfo.get(eventIndex).getEvent_begin_time().split("-");

			// The first event always belongs to the first year, so arrData[0] supplies its rank
			// and total directly.
			if (eventIndex == 0) {
				tv_year2.setText(dates[0] + getString(R.string.year));
				tvSort2.setText(arrData.get(eventIndex).getRanking_num());
				tvTotalScore2.setText(arrData.get(eventIndex).getSum_integral());

			} else {
				// The year index is arrData[0]'s year minus the event's year, which counts back
				// one entry per year. For example, the first year minus one gives entry 1. An
				// index outside arrData is caught and leaves the summary unchanged.
				String[] dateLast = arrEventInfo.get(eventIndex - 1).getEvent_begin_time().split("-");
				String date = arrData.get(0).getDate();
				int sy = 0;
				try {
					if (dates[0].equals(dateLast[0])) {
						// 与上一项同一年
						sy = Integer.valueOf(date) - Integer.valueOf(dateLast[0]);

						tv_year2.setText(dateLast[0] + getString(R.string.year));
						tvSort2.setText(arrData.get(sy).getRanking_num());
						tvTotalScore2.setText(arrData.get(sy).getSum_integral());
					} else {
						sy = Integer.valueOf(date) - Integer.valueOf(dates[0]);

						tv_year2.setText(dates[0] + getString(R.string.year));
						tvSort2.setText(arrData.get(sy).getRanking_num());
						tvTotalScore2.setText(arrData.get(sy).getSum_integral());
					}

				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				}

			}
		}
	}
	private int mCurrentfirstVisibleItem;
	/**
	 * Keyed by list position; filled by onScroll and read by getScrollY.
	 */
	private SparseArray recordSp = new SparseArray(0);

	class ItemRecod {
		int height = 0;
		int top = 0;
	}

	/**
	 * Adds the recorded heights of every row above the first visible one, then subtracts that
	 * row's top, which is zero or negative. For example, heights 300, 200 and 200 with row 3 at
	 * top -50 give 750. Positions never recorded add nothing.
	 */
	private int getScrollY() {
		int c = 0;
		for (int i = 0; i < mCurrentfirstVisibleItem; i++) {
			ItemRecod itemRecod = (ItemRecod) recordSp.get(i);
			if (itemRecod != null) {
				c += itemRecod.height;
			}
		}
		ItemRecod itemRecod = (ItemRecod) recordSp.get(mCurrentfirstVisibleItem);
		if (itemRecod == null) {
			itemRecod = new ItemRecod();
		}
		return c - itemRecod.top;

	}
	/**
	 * Measured from the year header of the first score row in ScoreAdapter, with unspecified size
	 * limits.
	 */
	int yearHeight;
	private int scrollY;
	private boolean isScore;
	/**
	 * The fully scrolled state: opaque head, visible centred title, and the dark back and menu
	 * icons.
	 */
	private void setHeadOpacity() {
		rlHead.getBackground().setAlpha(255);
		tvCenterTitle.setVisibility(View.VISIBLE);
		tvCenterTitle.setAlpha(1);
		tvFirstTitle.setBackgroundResource(R.drawable.btn_back_unpress_black);
		tvFirstTitle.getBackground().setAlpha(255);
		tvRightFirst.setBackgroundResource(R.drawable.icon_more_team_home_p);
		tvRightFirst.getBackground().setAlpha(255);
	}

	/**
	 * 根据推送类型刷新车队状态
	 */
	@Subscribe
	public void onEventMainThread(MessageListEntity messageListEntity) {
		if (detailEntities == null){
			return;
		}
		String type = messageListEntity.getFoward_type();
		if ("14".equals(type)){
			role = 2;
			detailEntities.setCreate_flag("2");
			setDetial();
		}else if ("15".equals(type)){
		}else if ("16".equals(type)){
			rlprbClub.setVisibility(View.GONE);
			initData();
		}else if ("17".equals(type)){
			role = 0;
			detailEntities.setJoin_flag("0");
			setDetial();
		}else if ("18".equals(type)){
			rlprbClub.setVisibility(View.GONE);
			initData();
		}else if ("19".equals(type)){
			role = 0;
			detailEntities.setJoin_flag("0");
			setDetial();
		}else if ("20".equals(type)){
			role = 2;
			for (int i = 0; i < detailEntities.getMember_list().size(); i++) {
				detailEntities.getMember_list().get(i).setIs_leader("0");
				if (YetuApplication.getCurrentUserAccount().getUseId()
						.equals(detailEntities.getMember_list().get(i).getUser_id())) {
					detailEntities.getMember_list().get(i).setIs_leader("1");
				}
			}
			setDetial();
		}
	}

	@Override
	public void onResume() {
		// Page analytics start here and end in onPause, so the two calls stay paired.
		super.onResume();
		MobclickAgent.onPageStart("车队主页页面"); // 统计页面
		MobclickAgent.onResume(this);          // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		Point p;
		try {
			p = new Point(zoomAll.getFirstVisiblePosition(), zoomAll.getChildAt(0).getTop() + zoomAll.getPaddingTop());
		}catch(Exception e){
		}
		MobclickAgent.onPageEnd("车队主页页面");
		MobclickAgent.onPause(this);
	}

	/**
	 * When the page was opened from one of the three team-list sources, it hands back the join and
	 * create flags and the league id with REFRESH_ASSO. The caller can then update its row. The
	 * page always finishes.
	 */
	@Override
	public void onBackPressed() {
		if (detailEntities!=null) {
			if ("asso".equals(zgsrc) || "附近车队".equals(zgsrc) || "查找车队".equals(zgsrc)) {
				Intent intent = new Intent(context, ActivityUserAssociation.class);
				intent.putExtra("join_flag", detailEntities.getJoin_flag());
				intent.putExtra("create_flag", detailEntities.getCreate_flag());
				intent.putExtra("league_id", leagueId);
				setResult(Constans.REFRESH_ASSO, intent);
			}
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		imgClub = null;
		// Pairs with the registration in initView, so pushes stop reaching a destroyed activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * One entry per year from the rank response. arrEventInfo holds all of those entries' events
	 * flattened in the same order, which the year arithmetic relies on.
	 */
	private ArrayList<OfMySuccess310> arrData;
	private ArrayList<OfMySuccess310.EventInfo> arrEventInfo;

	/**
	 * 车队成绩adapter
	 */
	private class ScoreAdapter extends BaseAdapter {
		String[] monthArray;
		ScoreAdapter() {
			Calendar calendar = Calendar.getInstance();
			String.valueOf(calendar.get(Calendar.YEAR));
			// Month names are indexed by the event's month number minus one.
			monthArray = getResources().getStringArray(R.array.months_array);
		}

		@Override
		public int getCount() {
			return arrEventInfo.size();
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
			String event_level = eventInfo.getEvent_level();
			// Level codes "0" to "10" map to display labels, and "0" clears the label.
			if ("0".equals(event_level)) {
				holder.tvLevel.setText("");
			}else if ("1".equals(event_level)) {
				holder.tvLevel.setText(getString(R.string.A_Level));
			}else if ("2".equals(event_level)) {
				holder.tvLevel.setText(getString(R.string.B_Level));
			}else if ("3".equals(event_level)) {
				holder.tvLevel.setText(getString(R.string.C_Level));
			}else if ("4".equals(event_level)) {
				holder.tvLevel.setText(getString(R.string.D_Level));
			}else if ("5".equals(event_level)) {
				holder.tvLevel.setText(getString(R.string.str_board_sj));
			}else if ("6".equals(event_level)) {
				holder.tvLevel.setText(getString(R.string.str_board_xl));
			}else if ("7".equals(event_level)) {
				holder.tvLevel.setText(getString(R.string.chuyou2));
			}else if ("8".equals(event_level)) {
				holder.tvLevel.setText(getString(R.string.qipao));
			}else if ("9".equals(event_level)) {
				holder.tvLevel.setText(getString(R.string.chuyou));
			}else if ("10".equals(event_level)) {
				holder.tvLevel.setText(getString(R.string.item_online));
			}

			// A new group adapter is built for every row bind, passing event type "1" and the
			// event's name and level through to the detail screen.
			EventDetailAdapter groupEventAdapter = new EventDetailAdapter(eventInfo.groups,arrEventInfo.get(position).getName(), "1", arrEventInfo.get(position).getEvent_level());
			holder.listEventDetail.setAdapter(groupEventAdapter);

			holder.eventName.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ActivityEventDetailMain.class);
					intent.putExtra("src", "个人成就");
					intent.putExtra("event_id", eventInfo.getEvent_id());
					startActivity(intent);
				}
			});

			// Binding row 0 also measures its year header height, which onScroll uses for the
			// year-strip threshold.
			if (position == 0) {
				holder.lineTop.setVisibility(View.GONE);
				holder.rlYear.measure(0,0);
				yearHeight = holder.rlYear.getMeasuredHeight();
			}else {
				holder.lineTop.setVisibility(View.VISIBLE);
			}
			if (position == getCount()-1) {
				holder.lineBottom.setVisibility(View.GONE);
			}else {
				holder.lineBottom.setVisibility(View.VISIBLE);
			}

			String date = setDateShow(position, eventInfo, holder);
			// setDateShow returns the event's year. Subtracting it from arrData[0]'s year gives
			// the index of that year's summary, and an index out of range leaves the summary
			// unchanged.
			int sy = Integer.valueOf(arrData.get(0).getDate()) - Integer.valueOf(date);
			try {
				holder.tvSort.setText(arrData.get(sy).getRanking_num());
				holder.tvTotalScore.setText(arrData.get(sy).getSum_integral());
			}catch (IndexOutOfBoundsException e){
			}

			// The divider shows when the next event starts in the same year, and always on the
			// last two rows.
			if (position+1<getCount()-1) {
				if (arrEventInfo.get(position+1).getEvent_begin_time().startsWith(date)) {
					holder.divider.setVisibility(View.VISIBLE);
				}else {
					holder.divider.setVisibility(View.INVISIBLE);
				}
			}else {
				holder.divider.setVisibility(View.VISIBLE);
			}

			return convertView;
		}

		/**
		 * Splits the begin time on '-' and reads element 0 as the year and element 1 as the month;
		 * for example a month part of "03" shows monthArray[2]. It hides the year header when the
		 * previous event shares the year, and shows the score tip only on row 0. Any exception is
		 * logged and the method returns null.
		 */
		private String setDateShow(int position, OfMySuccess310.EventInfo eventInfo, HistoryViewHolder holder) {
			try {
				String[] s = eventInfo.getEvent_begin_time().split("-");

				s[0] = s[0].trim();
				holder.tvMonth.setText(monthArray[Integer.parseInt(s[1])-1]);
				holder.tvDate.setText(eventInfo.getDate());

				if (position != 0 && arrEventInfo.get(position - 1).getEvent_begin_time().startsWith(s[0])) {// 与上一项同一年
					holder.tvYear.setVisibility(View.GONE);
					holder.llScoreSummary.setVisibility(View.GONE);
					holder.lineTop.setVisibility(View.VISIBLE);

				} else {
					holder.tvYear.setVisibility(View.VISIBLE);
					holder.tvYear.setText(s[0] + getString(R.string.year));
					holder.lineTop.setVisibility(View.GONE);
					holder.llScoreSummary.setVisibility(View.VISIBLE);
					if (position != 0) {
						holder.rlScoreTip.setVisibility(View.GONE);
					} else {
						holder.rlScoreTip.setVisibility(View.VISIBLE);
					}
				}
				// The bottom line is hidden when the next event falls in a different year, closing
				// that year's group.
				if (position <= arrEventInfo.size() - 2) {
					if (!arrEventInfo.get(position + 1).getEvent_begin_time().startsWith(s[0])) {
						holder.lineBottom.setVisibility(View.GONE);
					} else {
						holder.lineBottom.setVisibility(View.VISIBLE);
					}
				}
				return s[0];
			} catch (Exception e) {
				YetuLog.e(e);
			}
			return null;
		}

		/**
		 * Lists the groups of one event, each showing group name, rank, score and user name.
		 * Clicking a group opens its score detail, with the event's name, type and level passed
		 * through.
		 */
		private class EventDetailAdapter extends BaseAdapter {
			List<OfMySuccess310.groups> mGroups = new ArrayList<>();
			String eventName;
			String eventType;
			String eventLevel;

			public EventDetailAdapter(List<OfMySuccess310.groups> groups, String eventName, String eventType, String eventLevel) {
				this.mGroups = groups;
				this.eventName = eventName;
				this.eventType = eventType;
				this.eventLevel = eventLevel;

			}

			@Override
			public int getCount() {
				return mGroups.size();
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
			public View getView(final int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.item_my_success_event_detail, parent, false);
				}

				TextView tvGroupName = (TextView) convertView.findViewById(R.id.tvGroupName);
				TextView tvRank = (TextView) convertView.findViewById(R.id.tvRank);
				TextView tvScore = (TextView) convertView.findViewById(R.id.tvScore);
				TextView tvUserName = (TextView) convertView.findViewById(R.id.tvUserName);
				final OfMySuccess310.groups group=mGroups.get(position);

				tvGroupName.setText(group.getEvent_group_name());
				tvRank.setText(group.getRank());
				tvScore.setText(group.getIntergal());
				tvUserName.setText(group.getUser_name());

				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String name = mGroups.get(position).getEvent_group_name();
						Intent intent = new Intent(context, ActivityScoreSearchDetail.class);
						intent.putExtra("group_id", mGroups.get(position).getEvent_group_id());
						intent.putExtra("event_type", eventType);
						intent.putExtra("event_name", eventName);
						intent.putExtra("event_level", eventLevel);
						intent.putExtra("score_type", mGroups.get(position).getScore_type());
						intent.putExtra("src", "车队成绩");
						// The user name is stored in a shared static field before the score screen
						// starts, so that screen can pick the user to select.
						Constans.shouldSelectAchievementUserName = mGroups.get(position).getUser_name();
						startActivity(intent);
					}
				});
				return convertView;
			}
		}

	}

	/**
	 * Caches the views of one score row; ScoreAdapter stores it as the row's tag.
	 */
	private static class HistoryViewHolder{
		public TextView eventName;
		public TextView tvLevel;
		public ListView listEventDetail;
		public TextView tvYear;
		public TextView tvMonth;
		public TextView tvDate;
		public TextView tvSort;
		public TextView tvTotalScore;
		private LinearLayout llScoreSummary;
		public View lineTop,lineBottom;
		public View divider;
		private RelativeLayout rlYear;
		private RelativeLayout rlScoreTip;

		public HistoryViewHolder(View v) {
			this.lineTop = v.findViewById(R.id.line_top);
			this.lineBottom = v.findViewById(R.id.line_bottom);
			this.divider = v.findViewById(R.id.divider);
			this.eventName = (TextView) v.findViewById(R.id.eventName);
			this.tvLevel = (TextView) v.findViewById(R.id.tvLevel);
			this.tvTotalScore = (TextView) v.findViewById(R.id.tvTotalScore);
			this.tvSort = (TextView) v.findViewById(R.id.tvSort);
			this.listEventDetail = (ListView) v.findViewById(R.id.listEventDetail);
			this.tvMonth = (TextView) v.findViewById(R.id.tv_month);
			this.tvDate = (TextView) v.findViewById(R.id.tv_date);
			this.tvYear = (TextView) v.findViewById(R.id.tv_year);
			this.llScoreSummary = (LinearLayout) v.findViewById(R.id.llScoreSummary);
			this.rlYear = (RelativeLayout) v.findViewById(R.id.rlYear);
			this.rlScoreTip = (RelativeLayout) v.findViewById(R.id.rlScoreTip);
		}
	}

	/**
	 * A single row showing the rule title and the integral help text. A literal backslash-n in the
	 * server text becomes a real line break.
	 */
	private class TeamScoreInteroAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(int i, View convertView, ViewGroup viewGroup) {
			ScoreInteroViewHolder myViewHolder;
			if (convertView == null) {
				myViewHolder = new ScoreInteroViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.item_club_score_intero, null);
				myViewHolder.tvScoreInteroTip = (TextView) convertView.findViewById(R.id.tvScoreInteroTip);
				myViewHolder.tvScoreIntero = (TextView) convertView.findViewById(R.id.tvScoreIntero);
				convertView.setTag(myViewHolder);
			} else {
				myViewHolder = (ScoreInteroViewHolder) convertView.getTag();
			}
			myViewHolder.tvScoreInteroTip.setText(getString(R.string.str_rank__distance_dis));
			String replace = detailEntities.getIntegral_help().replace("\\n", "\n");
			myViewHolder.tvScoreIntero.setText(replace);
			return convertView;
		}

	}

	private class ScoreInteroViewHolder {
		TextView tvScoreInteroTip, tvScoreIntero;
	}

	/**
	 * A single row showing the introduction with literal backslash-n turned into line breaks. When
	 * the detail is absent, or the text is null or empty once spaces are removed, it shows the
	 * no-introduction text.
	 */
	private class TeamInteroAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(int i, View convertView, ViewGroup viewGroup) {
			InteroViewHolder myViewHolder;
			if (convertView == null) {
				myViewHolder = new InteroViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.item_club_intero, null);
				myViewHolder.tvInteroTip = (TextView) convertView.findViewById(R.id.tvInteroTip);
				myViewHolder.tvIntero = (TextView) convertView.findViewById(R.id.tvIntero);
				convertView.setTag(myViewHolder);
			} else {
				myViewHolder = (InteroViewHolder) convertView.getTag();
			}
			if (detailEntities != null) {
				if (detailEntities.getIntroduction() == null) {
					myViewHolder.tvIntero.setText(getString(R.string.str_noteam_inroduct));
				} else if ("".equals(detailEntities.getIntroduction().replace(" ", ""))) {
					myViewHolder.tvIntero.setText(getString(R.string.str_noteam_inroduct));
				} else {
					myViewHolder.tvIntero.setText(detailEntities.getIntroduction().replace("\\n","\n"));
				}
			} else {
				myViewHolder.tvIntero.setText(getString(R.string.str_noteam_inroduct));
			}
			return convertView;
		}

	}

	private class InteroViewHolder {

		TextView tvInteroTip,tvIntero;

	}

	/**
	 * The member tab is a single row that holds two inner lists, current members and past members.
	 * Each bind builds fresh inner adapters from detailEntities, so the members shown are always
	 * the latest ones.
	 */
	private class TeamWrapAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(int i, View convertView, ViewGroup viewGroup) {
			WrapViewHolder myViewHolder;
			if (convertView == null) {
				myViewHolder = new WrapViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.item_team_driver_wrap, null);
				myViewHolder.tvTeamNowNumber = (TextView) convertView.findViewById(R.id.tvTeamNowNumber);
				myViewHolder.tvTeamHistoryNumber = (TextView) convertView.findViewById(R.id.tvTeamHistoryNumber);
				myViewHolder.lvNowPeoper = (InnerListView) convertView.findViewById(R.id.lvNowPeoper);
				myViewHolder.lvHistoryPeoper = (InnerListView) convertView.findViewById(R.id.lvHistoryPeoper);
				convertView.setTag(myViewHolder);
			} else {
				myViewHolder = (WrapViewHolder) convertView.getTag();
			}

			if (detailEntities != null) {
				myViewHolder.tvTeamNowNumber.setVisibility(View.VISIBLE);
				myViewHolder.tvTeamNowNumber.setText(getResources().getString(R.string.str_team_number_now_ren,detailEntities.getMember_list().size()+""));
				myViewHolder.lvNowPeoper.setAdapter(new TeamNoewAdapter());
				// The past-members header stays hidden when that list is null or empty.
				if (detailEntities.getMember_list_history() != null) {
					if (detailEntities.getMember_list_history().size() > 0) {
						myViewHolder.lvHistoryPeoper.setAdapter(new TeamHistoryAdapter());
						myViewHolder.tvTeamHistoryNumber.setVisibility(View.VISIBLE);
						myViewHolder.tvTeamHistoryNumber.setText(getResources().getString(R.string.str_team_number_history_ren,detailEntities.getMember_list_history().size()+""));
					} else {
						myViewHolder.tvTeamHistoryNumber.setVisibility(View.GONE);
					}
				}else{
					myViewHolder.tvTeamHistoryNumber.setVisibility(View.GONE);
				}
			}
			myViewHolder.lvNowPeoper.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(
						AdapterView<?> parent, View view, int position, long id) {
					// The inner lists have no header, so their click position indexes the member
					// lists directly. The profile opens in the "me" mode when the member is the
					// current user.
					Intent intent = new Intent(context, ActivityHomePageOfMine.class);
					intent.putExtra("targetId",
							detailEntities.getMember_list().get(position).getUser_id());
					if (detailEntities.getMember_list().get(position).getUser_id().equals(YetuApplication.getCurrentUserAccount().getUseId())){
						intent.putExtra("fromWhere", "me");
					}else {
						intent.putExtra("fromWhere", "her");
					}
					startActivity(intent);
				}
			});
			myViewHolder.lvHistoryPeoper.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(
						AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(context, ActivityHomePageOfMine.class);
					intent.putExtra("targetId",
							detailEntities.getMember_list_history().get(position).getUser_id());
					if (detailEntities.getMember_list_history().get(position).getUser_id().equals(YetuApplication.getCurrentUserAccount().getUseId())){
						intent.putExtra("fromWhere", "me");
					}else {
						intent.putExtra("fromWhere", "her");
					}
					startActivity(intent);
				}
			});
			return convertView;
		}

	}

	/**
	 * One row per current member. The count falls back to 0 when the detail or its member list is
	 * not available.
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
			ViewHolder myViewHolder;
			if (convertView == null) {
				myViewHolder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.item_user_association, null);
				myViewHolder.imgAssociationIcon = (AvatarImageView) convertView.findViewById(R.id.imgAssociationIcon);
				myViewHolder.tvAssociationName = (TextView) convertView.findViewById(R.id.tvAssociationName);
				myViewHolder.tvTeamLeader = (TextView) convertView.findViewById(R.id.tvTeamLeader);
				myViewHolder.tvClubCount = (TextView) convertView.findViewById(R.id.tvClubCount);
				myViewHolder.tvScore = (TextView) convertView.findViewById(R.id.tvScore);
				myViewHolder.tvDistance = (TextView) convertView.findViewById(R.id.tvDistance);
				convertView.setTag(myViewHolder);
			} else {
				myViewHolder = (ViewHolder) convertView.getTag();
			}
			imageLoader.displayImage(detailEntities.getMember_list().get(position).getImage_url(), myViewHolder.imgAssociationIcon, YetuApplication.optionsGroup);
			myViewHolder.tvAssociationName.setText(detailEntities.getMember_list().get(position).getName());
			// Shows the total integral with its unit, then a slash and the event count.
			myViewHolder.tvScore.setText(detailEntities.getMember_list().get(position).getTotal_integral()+getString(R.string.str_unit) +
					"/" + getString(R.string.str_op_event_time, detailEntities.getMember_list().get(position).getEvent_num()));
			myViewHolder.tvDistance.setText(detailEntities.getMember_list().get(position).getTotal_distance()+getString(R.string.str_km));
			// The leader label shows only for is_leader "1", and the avatar badge only for
			// vip_flag "1".
			if ("1".equals(detailEntities.getMember_list().get(position).getIs_leader())){
				myViewHolder.tvTeamLeader.setVisibility(View.VISIBLE);
			}else {
				myViewHolder.tvTeamLeader.setVisibility(View.GONE);
			}
			if ("1".equals(detailEntities.getMember_list().get(position).getVip_flag())){
				myViewHolder.imgAssociationIcon.setShowBadge(true);
			}else {
				myViewHolder.imgAssociationIcon.setShowBadge(false);
			}
			return convertView;
		}

	}

	/**
	 * Same rows as the current-member adapter but read from the past-member list, with the same
	 * fallback count of 0.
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
			ViewHolder myViewHolder;
			if (convertView == null) {
				myViewHolder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.item_user_association, null);
				myViewHolder.imgAssociationIcon = (AvatarImageView) convertView.findViewById(R.id.imgAssociationIcon);
				myViewHolder.tvAssociationName = (TextView) convertView.findViewById(R.id.tvAssociationName);
				myViewHolder.tvTeamLeader = (TextView) convertView.findViewById(R.id.tvTeamLeader);
				myViewHolder.tvClubCount = (TextView) convertView.findViewById(R.id.tvClubCount);
				myViewHolder.tvScore = (TextView) convertView.findViewById(R.id.tvScore);
				myViewHolder.tvDistance = (TextView) convertView.findViewById(R.id.tvDistance);
				convertView.setTag(myViewHolder);
			} else {
				myViewHolder = (ViewHolder) convertView.getTag();
			}
			imageLoader.displayImage(detailEntities.getMember_list_history().get(position).getImage_url(), myViewHolder.imgAssociationIcon, YetuApplication.optionsGroup);
			myViewHolder.tvAssociationName.setText(detailEntities.getMember_list_history().get(position).getName());
			myViewHolder.tvScore.setText(detailEntities.getMember_list_history().get(position).getTotal_integral()+getString(R.string.str_unit) +
					"/" + getString(R.string.str_op_event_time, detailEntities.getMember_list_history().get(position).getEvent_num()));
			myViewHolder.tvDistance.setText(detailEntities.getMember_list_history().get(position).getTotal_distance()+getString(R.string.str_km));
			if ("1".equals(detailEntities.getMember_list_history().get(position).getIs_leader())){
				myViewHolder.tvTeamLeader.setVisibility(View.VISIBLE);
			}else {
				myViewHolder.tvTeamLeader.setVisibility(View.GONE);
			}
			if ("1".equals(detailEntities.getMember_list_history().get(position).getVip_flag())){
				myViewHolder.imgAssociationIcon.setShowBadge(true);
			}else {
				myViewHolder.imgAssociationIcon.setShowBadge(false);
			}
			return convertView;
		}

	}

	/**
	 * Caches the two count headers and the two inner member lists of the member-tab row.
	 */
	private class WrapViewHolder {
		TextView tvTeamNowNumber, tvTeamHistoryNumber;
		InnerListView lvNowPeoper,lvHistoryPeoper;
	}

	/**
	 * Shared by both member adapters. The club count view is looked up but never filled in this
	 * file.
	 */
	private class ViewHolder {
		AvatarImageView imgAssociationIcon;
		TextView tvAssociationName, tvTeamLeader, tvClubCount, tvScore, tvDistance;
	}
}
