/*
 * Shows the signed-in user's own feed of shared posts in a pull-to-refresh list, loaded from the
 * server ten at a time, with locally pending posts placed first whenever the list is refreshed.
 * getShareList sends the request and downLoadShareList fills the adapter. The fields mPage_index,
 * refresh, hasNext and isLoadingNext carry paging state between the request, its callbacks and the
 * adapter listener, which asks for the next page when the last row is bound. Sticky EventBus
 * publish events insert, update or remove pending posts. Results from the detail and compose
 * screens update the like, comment and forward counts of the item at mPosition, and a bottom bar
 * sends replies through reply.
 */
package com.renrebex.ofmy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renrebex.adapter.BaseDynamicAdapterListener;
import com.renrebex.adapter.DynamicAdapter;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.board.ActivityPraiseUser;
import com.renrebex.discover.ActivityDiscoverMessage;
import com.renrebex.discover.FragmentMovingGuanzhu;
import com.renrebex.entity.EntityDiscover;
import com.renrebex.entity.EventShareListEntity;
import com.renrebex.entity.UserInfoEntity;
import com.renrebex.event.ActivityEventShareItemDetailNew;
import com.renrebex.event.ActivityReportEventNewsNew;
import com.renrebex.event.publish.EntityPublishInfo;
import com.renrebex.event.publish.PublishLocalEntityUtil;
import com.renrebex.message.ChatEmoji;
import com.renrebex.message.FaceRelativeLayout;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.ShowShare;
import com.renrebex.utils.YetuUtils;
import com.renrebex.video.videolist.visibility.calculator.SingleListViewItemActiveCalculator;
import com.renrebex.video.videolist.visibility.scroll.ListViewItemPositionGetter;
import com.renrebex.views.pulltorefresh.PullToRefreshBase;
import com.renrebex.views.pulltorefresh.PullToRefreshListView;
import com.renrebex.widge.SelectPicPopupWindow;
import com.renrebex.widge.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own row-click handler, as the click handler for the reply bar, emoji button,
 * delete confirmation and share popup buttons, and as the list's scroll listener, which forwards
 * scroll events to the video visibility calculator.
 */
public class ActivityUserShareMainNew extends ModelActivity implements AdapterView.OnItemClickListener, View.OnClickListener, AbsListView.OnScrollListener {
	private Context context;

	private PullToRefreshListView mPullToRefreshListView;
	/**
	 * One-based page number sent as page_index. Refresh and reload set it back to 1, the adapter
	 * listener increments it before each next-page request, and onFailure decrements it again.
	 */
	private int mPage_index = 1;

	private ImageLoader imageLoader;

	private View footerView;
	private View hearView;
	/**
	 * When true, the next successful response clears the adapter and reloads pending local posts
	 * before appending the page. Every success sets it back to false.
	 */
	protected boolean refresh = true;

	private RelativeLayout loadingProgress;

	private ListView actualListView;

	private DynamicAdapter mAdapter;
	/**
	 * Static, so all instances share it and it holds the header banner of the most recently
	 * created one.
	 */
	public static RelativeLayout rlInfo;

	/**
	 * Post whose content, first thumbnail and share URL are used by the share cases in onClick.
	 */
	EventShareListEntity mShareOne;
	private RelativeLayout rlNothingContent;

	private ImageView img_head;
	// 对话总条数
	private TextView tv_count;
	/**
	 * Pending local posts. The same objects are also in the adapter, so setting a dynamic id or
	 * share URL here changes the rows as well.
	 */
	private List<EventShareListEntity> publishingEntity;

	private TextView tvNothingNotice;
	private ViewGroup rlNetErrorContent;
	private EntityDiscover.New_dynamic_v2 new_dynamic_v2;
	// 取个人信息用的
	String myIconUrl;
	String myNickname;

	// 点赞时候控制使用
	public static boolean firstTime = true;
	int thisPosition = 999;
	int picPosition = 999;

	private Button btnReport;
	/**
	 * Set to false once a page returns fewer than 10 items, which stops the adapter listener from
	 * requesting more pages.
	 */
	private boolean hasNext = true;
	/**
	 * Set before a next-page request and cleared in both callbacks, so binding the last row again
	 * while a request is in flight does not start a second request.
	 */
	private boolean isLoadingNext = false;

	private ShowShare showShare;
	SelectPicPopupWindow menuWindow;
	private Dialog mDialog;
	// 用于判断列表是否处于滚动状态
	private int mScrollState;
	/**
	 * Adapter index of the post that the delete confirmation (confirmOk) removes.
	 */
	private int delePostion;
	private SingleListViewItemActiveCalculator mItemCalculator;
	/**
	 * personDynamicId is the post being replied to; the reply success handler finds the row by it.
	 * pinglunDynamicId is sent as dynamic_comment_id.
	 */
	private String personDynamicId;
	private String pinglunDynamicId;

	private RelativeLayout loadingProgessTwo;
	private LinearLayout llSend;
	private TextView tvSendReply;
	private FaceRelativeLayout FaceRelativeLayout;
	private EditText etReply;
	private ImageView imgFace;
	private RelativeLayout rl_input;
	private View llPic;
	private RelativeLayout ll_facechoose;
	private InputMethodManager imm;
	/**
	 * Request code for the compose screen. A 6757 result scrolls to the top and triggers a
	 * pull-down refresh.
	 */
	public static final int INTENT_REPORT = 8585;

	/**
	 * Adapter index (header rows excluded) of the post whose detail screen was opened last. It is
	 * set by onItemClick and onCommentNewClickListener and read in onActivityResult.
	 */
	private int mPosition;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = ActivityUserShareMainNew.this;
		setContentView(R.layout.fragment_ofmy_share);
		// initView must run first because the list's touch listener set up later uses llSend and
		// ll_facechoose. initPullToRefresn creates mAdapter, which initCalculator needs.
		initView();
		initData();
		initPullToRefresn();
		initCalculator();
		// 获取活动动态列表
		getShareList();
		// EventBus delivers stored sticky events as soon as this object registers.
		// onPublishStateChanged writes to mAdapter, so registering must come after the adapter is
		// created.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}


	private void initView() {
		rlNetErrorContent = (ViewGroup) findViewById(R.id.rlNetErrorContent);
		// Reload button: shows the spinner, hides the error view and fetches page 1 again.
		View reloadingPressBtn = rlNetErrorContent.findViewById(R.id.tvReloading);
		reloadingPressBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadingProgress.setVisibility(View.VISIBLE);
				rlNetErrorContent.setVisibility(View.GONE);
				mPage_index = 1;
				getShareList();
			}
		});
		setFirstTitle(0, getString(R.string.back));
		setCenterTitle(0, getString(R.string.str_activity_homepage_ofmine_trends));
		btnReport = getFirstButton(R.drawable.ic_riding_ring_share_unpress_new, "", 0);
		btnReport.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ActivityReportEventNewsNew.class);
				intent.putExtra("from", "dongtai");
				intent.putExtra("eventId", "0");
				startActivityForResult(intent, INTENT_REPORT);
			}
		});
		btnReport.setVisibility(View.GONE);
		// Swaps the pressed and unpressed drawables. Returning false lets the click listener above
		// still receive the tap.
		btnReport.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					btnReport.setBackgroundResource(R.drawable.ic_riding_ring_share_new);
					break;
				case MotionEvent.ACTION_UP:
					btnReport.setBackgroundResource(R.drawable.ic_riding_ring_share_unpress_new);
					break;
				}
				return false;
			}
		});

		rlNothingContent = (RelativeLayout) findViewById(R.id.rlNothingContent);
		tvNothingNotice = (TextView) findViewById(R.id.tvNothingNotice);

		tvNothingNotice.setText(getString(R.string.the_share_empty));

		loadingProgress = (RelativeLayout) findViewById(R.id.loadingProgress);
		loadingProgessTwo = (RelativeLayout) findViewById(R.id.loadingProgessTwo);
		llSend = (LinearLayout) findViewById(R.id.llSend);
		tvSendReply = (TextView) findViewById(R.id.tvSendReply);
		tvSendReply.setOnClickListener(this);
		imgFace = (ImageView) findViewById(R.id.imgFace);
		etReply = (EditText) findViewById(R.id.etReply);
		imgFace.setOnClickListener(this);
		FaceRelativeLayout = (FaceRelativeLayout) findViewById(R.id.faceBottom);
		FaceRelativeLayout.setEditText(etReply);
		FaceRelativeLayout.setOnCorpusSelectedListener(new FaceRelativeLayout.OnCorpusSelectedListener() {
			@Override
			public void onCorpusSelected(ChatEmoji emoji) {

			}

			@Override
			public void onCorpusDeleted() {

			}
		});
		rl_input = (RelativeLayout) findViewById(R.id.rl_input);
		// The input bar, picture row and emoji panel all start hidden.
		rl_input.setVisibility(View.GONE);

		llPic = (LinearLayout) findViewById(R.id.llPic);
		llPic.setVisibility(View.GONE);
		ll_facechoose = (RelativeLayout) findViewById(R.id.ll_facechoose);
		ll_facechoose.setVisibility(View.GONE);
		imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

		// Tapping the text field closes the emoji panel so only the keyboard is shown.
		etReply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ll_facechoose.setVisibility(View.GONE);
			}
		});
	}

	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	public void onPublishStateChanged(EntityPublishInfo info) {
		// Matches pending posts by getLocalId against info.id and copies the server dynamic id and
		// share URL into the matching post.
		if (info.state == 2) {
			if (publishingEntity != null && publishingEntity.size() > 0) {
				for (EventShareListEntity entity : publishingEntity) {
					if (entity.getLocalId() == info.id) {
						entity.setDynamic_id(info.getDynamicId());
						entity.setShare_url(info.getShareUrl());
					}
				}
			}
		} else if (info.state == 0) {
			// State 0 adds a new pending post. It goes to index 0 of the adapter so it appears
			// above every loaded post, and it is also tracked in publishingEntity for later state
			// changes.
			if(publishingEntity==null) {
				publishingEntity = new LinkedList<>();
			}
			EventShareListEntity publishInfo = info.publishContent.convertToEventShareListEntity();
			publishingEntity.add(publishInfo);
			mAdapter.add(0,publishInfo);
			mAdapter.notifyDataSetChanged();
		} else if (info.state == 3) {
			// State 3 looks up the first pending post with the same local id and removes it from
			// both the adapter and publishingEntity. Nothing happens if no post matches.
			EventShareListEntity f = null;
			if (publishingEntity != null) {
				for (EventShareListEntity entity : publishingEntity) {
					if (entity.getLocalId() == info.id) {
						f = entity;
						break;
					}
				}
			}
			if (f != null) {
				mAdapter.remove(f);
				publishingEntity.remove(f);
			}

		}
	}

	private void initData() {
		imageLoader = ImageLoader.getInstance();
		new ArrayList<EventShareListEntity>();
		// Optional extra. When it is absent, initPullToRefresn adds no header banner.
		new_dynamic_v2 = (com.renrebex.entity.EntityDiscover.New_dynamic_v2) ((Activity) context).getIntent().getSerializableExtra("new_dynamic_v2");
		showShare = new ShowShare();

	}

	private void initPullToRefresn() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview_share_pre);
		actualListView = mPullToRefreshListView.getRefreshableView();
		// 顶部信息栏
		hearView = ((Activity) context).getLayoutInflater().inflate(R.layout.layout_discover_info, actualListView, false);
		img_head = (ImageView) hearView.findViewById(R.id.img_head);
		tv_count = (TextView) hearView.findViewById(R.id.tv_count);
		rlInfo = (RelativeLayout) hearView.findViewById(R.id.rlInfo);
		// 上拉加载的view
		footerView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_pull_down, actualListView, false);
		// footview放到FrameLayout里面再加到列表底部
		FrameLayout wrapperView = new FrameLayout(context);
		// Because of the wrapper, setting footerView to GONE collapses it while the wrapper stays
		// registered as the list footer.
		wrapperView.addView(footerView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		actualListView.addFooterView(wrapperView);

		actualListView.setOnItemClickListener(this);
		if (null != new_dynamic_v2) {
			// The banner is added only when an icon URL is present. Its text is the message count
			// followed by a string, so msg_num 3 gives "3" plus that string.
			if (new_dynamic_v2.getUser_icon().length() > 0) {
				actualListView.addHeaderView(hearView);
				rlInfo.setVisibility(View.VISIBLE);
				tv_count.setText(new_dynamic_v2.getMsg_num() + getString(R.string.discover_new_info));
				imageLoader.displayImage(new_dynamic_v2.getUser_icon(), img_head, YetuApplication.optionsPerson);
			} else {
				rlInfo.setVisibility(View.GONE);
			}
		}
		// Stays hidden until the first successful response makes it visible.
		actualListView.setVisibility(View.GONE);
		rlInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActivityUserShareMainNew.this, ActivityDiscoverMessage.class);
				startActivity(intent);
				// Hides both this screen's banner and the static banner in FragmentMovingGuanzhu
				// after opening the message list.
				rlInfo.setVisibility(View.GONE);
				FragmentMovingGuanzhu.rlInfo.setVisibility(View.GONE);
			}
		});

        // Any touch on the list closes the reply bar, emoji panel and keyboard. Returning false
        // keeps scrolling and row clicks working.
        actualListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                llSend.setVisibility(View.GONE);
                ll_facechoose.setVisibility(View.GONE);
                hideKeyBoard();
                return false;
            }
        });

		mAdapter = new DynamicAdapter(this);
		mAdapter.setShowComment(false);
		mAdapter.setIsMe(true);
		// createDynamicListener hands mAdapter to BaseDynamicAdapterListener, so it must run after
		// mAdapter is assigned above.
		mAdapter.setDynamicListener(createDynamicListener());
		mAdapter.setHasMore(false);
		actualListView.setAdapter(mAdapter);
		actualListView.setOnScrollListener(this);
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Shows the refresh time as the last-updated label. Paging state is then reset so
				// the response replaces the list instead of appending to it.
				String label = DateUtils.formatDateTime(context, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				String lastResfresh = getResources().getString(R.string.the_last_refresh_time);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(lastResfresh + label);
				// 当不是上拉加载时，才改变page
				mPage_index = 1;
				refresh = true;
				hasNext = true;
				getShareList();
			}
		});
	}

	private void initCalculator() {
		// Needs both mAdapter and actualListView, so it runs after initPullToRefresn.
		mItemCalculator = new SingleListViewItemActiveCalculator(mAdapter, new ListViewItemPositionGetter(actualListView));
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Stored for onScroll, which passes it to the calculator on every scroll callback.
		mScrollState = scrollState;
		if (mAdapter.getCount() > 0) {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				mItemCalculator.onScrollStateIdle();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// ListView reports a first scroll while setOnScrollListener is being called in
		// initPullToRefresn, before initCalculator has run, so the calculator can still be null
		// here.
		if (mItemCalculator != null)
			mItemCalculator.onScrolled(mScrollState);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget
	 * .AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int index = position - actualListView.getHeaderViewsCount();
		// Row positions from the ListView include any header rows, so subtracting the header count
		// maps a row to its adapter index. Any row past the last data row, the footer wrapper,
		// fetches the next page instead of opening a detail screen.
		if (index < 0) {
			// With one header, position 0 gives index -1 and is ignored, and position 1 opens
			// adapter item 0.
			return;
		}
		this.mPosition = index;
		if (index < mAdapter.getCount()) {
			Intent intent = new Intent(context, ActivityEventShareItemDetailNew.class);
			intent.putExtra("dynamic_id", "" + mAdapter.getItem(index).getDynamic_id());
			// The detail screen's result comes back to the resultCode 666 branch of
			// onActivityResult, which uses mPosition.
			startActivityForResult(intent, 55);
		} else {
			getShareList();
		}
	}

	/**
	 * 获取Feed列表
	 */
	BasicHttpListener downLoadShareList = new BasicHttpListener() {
		private JSONArray mData;

		@Override
		public void onSuccess(JSONObject jsonObject) {
			// Clearing isLoadingNext lets the adapter listener request the next page again.
			loadingProgress.setVisibility(View.GONE);
			actualListView.setVisibility(View.VISIBLE);
			isLoadingNext = false;

			// On refresh, pending local posts are placed first and the server page is appended
			// after them.
			if (refresh) {
				mAdapter.clear();
				publishingEntity = PublishLocalEntityUtil.loadAll();
				mAdapter.addAll(publishingEntity);
			}

			refresh = false;
			try {
				mData = jsonObject.getJSONArray("data");
			} catch (JSONException e) {
				e.printStackTrace();
				mAdapter.notifyDataSetChanged();
				// A reply without a "data" array is handled like a network error: the error view
				// is shown and the page increment is undone.
				onFailure(0, e.toString());
				return;
			}
			// 将获取到列表添到adapter中
			Gson gson = new Gson();
			TypeToken<ArrayList<EventShareListEntity>> tt = new TypeToken<ArrayList<EventShareListEntity>>() {
			};
			// A reply without "data" is handled as a failure above, so mData here is from this
			// response.
			ArrayList<EventShareListEntity> entitis = gson.fromJson(mData.toString(), tt.getType());

			final int size = entitis.size();
			// An empty first page shows the empty notice and hides the list.
			if (mPage_index == 1 && size == 0) {
				rlNothingContent.setVisibility(View.VISIBLE);
				actualListView.setVisibility(View.GONE);
			}
			// Page size is 10. A page of 7 items sets hasNext to false and hides the footer. A
			// full page of 10 keeps paging, so if the last real page has exactly 10 items, one
			// more request is sent and it comes back empty.
			if (size != 10) {
				hasNext = false;
				footerView.setVisibility(View.GONE);
			} else {
				hasNext = true;
			}
			mAdapter.addAll(entitis);
			mPullToRefreshListView.onRefreshComplete();
			mAdapter.notifyDataSetChanged();
		}

		@Override
		public void onFailure(int errorType, String errorMsg) {
			loadingProgress.setVisibility(View.GONE);
			rlNetErrorContent.setVisibility(View.VISIBLE);
			mPullToRefreshListView.onRefreshComplete();
			isLoadingNext = false;
			// Undoes the increment made before the request. A failed page 3 sets the index back to
			// 2, so the next attempt asks for page 3 again. The index never goes below 1.
			if (mPage_index > 1) {
				mPage_index--;
			}
		}

		@Override
		public void onHttpSuccess(String context) {
		}

	};

	/**
	 * 获取Feed列表
	 */
	public void getShareList() {
		Map<Object, Object> map = new HashMap<Object, Object>();
		map.put("type","15");
		map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
		map.put("page_index", mPage_index + "");
		// The page size must stay equal to the 10 that downLoadShareList compares against to
		// decide hasNext.
		map.put("page_size", "10");
		YetuClient client = new YetuClient();
		client.getNewsList(downLoadShareList, map);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A flag of -1 means the extra is absent. Flag 0 lowers the like count and any other value
		// raises it, so a count of 5 with flag 1 becomes 6.
		if (666 == resultCode && data != null) {
			int flag = data.getIntExtra("flag", -1);
			// mPosition holds the adapter index of the item whose details were last opened.
			EventShareListEntity share_one = mAdapter.getItem(mPosition);
			if (flag != -1) {
				share_one.setLike_flag(flag);
				int likeNumber = share_one.getLike_num();
				if (flag == 0) {
					share_one.setLike_num(likeNumber - 1);

				} else {
					share_one.setLike_num(likeNumber + 1);
				}
			}
			int forwrad_flag = data.getIntExtra("forWard", -1);
			if (forwrad_flag != -1) {
				share_one.setForward_flag(1);
			}
			// Requires a numeric "commentNum" string extra; a missing or non-numeric value makes
			// Integer.valueOf throw.
			int commentNum = Integer.valueOf(data.getStringExtra("commentNum"));
			share_one.setComment_num(commentNum);
			mAdapter.notifyDataSetChanged();
		}

		// Result 1 adds one to the comment count of the item at mPosition. Result 3 also adds one
		// and sets the forward flag.
		if (requestCode == 100) {// 点赞 评论 或转发
			if (1 == resultCode) {
				// Here mPosition is used as an adapter index, as in the 666 branch above.
				EventShareListEntity share_one = mAdapter.getItem(mPosition);
				share_one.setComment_num(share_one.getComment_num() + 1);
			} else if (3 == resultCode) {
				EventShareListEntity share_one = mAdapter.getItem(mPosition);
				share_one.setComment_num(share_one.getComment_num() + 1);
				share_one.setForward_flag(1);
			}
			mAdapter.notifyDataSetChanged();
		}

		if (INTENT_REPORT == requestCode && 6757 == resultCode) {
			if (mAdapter.getCount() != 0) {
				actualListView.setSelection(0);
			}
			// The pull-down is posted on this thread's looper 50 ms later, after the scroll to the
			// top has been applied.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					Tools.doPullDown(mPullToRefreshListView);
				}
			}, 50);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 删除动态或者评论
	 */
	BasicHttpListener delDongtaiOrPinglunListen = new BasicHttpListener() {

		@Override
		public void onHttpSuccess(String content) {

		}

		@Override
		public void onSuccess(JSONObject jsonObject) {
			// Hides the spinner and shows a success or failure toast; the list is left unchanged.
			loadingProgessTwo.setVisibility(View.GONE);
			YetuUtils.showCustomTip("删除成功！", false);
		}

		@Override
		public void onFailure(int errorType, String errorMsg) {
			loadingProgessTwo.setVisibility(View.GONE);
			YetuUtils.showCustomTip("删除失败！", false);
		}

	};

	/**
	 * 删除动态或者评论
	 */
	private void delDongtaiOrPinglun(String type, String target_id) {
		// Target type comes from the caller; the delete confirmation passes "1" with the post's
		// dynamic id.
		loadingProgessTwo.setVisibility(View.VISIBLE);
		Map<Object, Object> map = new HashMap<Object, Object>();
		map.put("type", "47");
		map.put("target_type", type);
		map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
		map.put("target_id", target_id);
		YetuClient client = new YetuClient();
		client.delMovingOrPinglun(delDongtaiOrPinglunListen, map);
	}

	public void reply(String dynamic_id, String dynamic_comment_id) {
		loadingProgessTwo.setVisibility(View.VISIBLE);
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		map.put("type", "0");
		map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
		map.put("dynamic_comment_id", dynamic_comment_id);
		map.put("dynamic_id", dynamic_id);
		map.put("forwards_flag", "0");
		// Sends whatever is in the reply field. The result is handled by upDataUserInfoListen,
		// which updates the row whose id equals personDynamicId.
		map.put("content", etReply.getText().toString());
		YetuClient client = new YetuClient();
		client.eventNewsComment(upDataUserInfoListen, map);
	}

	BasicHttpListener upDataUserInfoListen = new BasicHttpListener() {
		private JSONObject data;

		@Override
		public void onHttpSuccess(String content) {

		}

		@Override
		public void onSuccess(JSONObject jsonObject) {
			loadingProgessTwo.setVisibility(View.GONE);
			YetuUtils.showCustomTip(getResources().getString(R.string.str_activity_event_comment_success));
			try {
				data = jsonObject.getJSONObject("data");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Gson gson = new Gson();
			// Parses the returned comment, puts it first in the comment list of the first row with
			// a matching dynamic id, adds one to that row's count, then clears the input.
			EventShareListEntity.Comments dataComment = gson.fromJson(data.toString(), EventShareListEntity.Comments.class);

			for (int i = 0; i < mAdapter.getCount(); i++) {
				if (mAdapter.getItem(i).getDynamic_id().equals(personDynamicId)) {
					mAdapter.getItem(i).getNews_comment_arr().add(0, dataComment);
					int comment_num = mAdapter.getItem(i).getComment_num() + 1;
					mAdapter.getItem(i).setComment_num(comment_num);
					break;
				}
			}
			mAdapter.notifyDataSetChanged();
			etReply.setText("");
		}

		@Override
		public void onFailure(int errorType, String errorMsg) {
			// Closes the reply bar, emoji panel and keyboard, and shows the error text after the
			// failure message.
			loadingProgessTwo.setVisibility(View.GONE);
			YetuUtils.showCustomTip(getResources().getString(R.string.str_activity_event_comment_faild) + errorMsg);
			llSend.setVisibility(View.GONE);
			ll_facechoose.setVisibility(View.GONE);
			hideKeyBoard();
		}

	};

	@Override
	public void onClick(View v) {
		String thumbImage = "";
		String url = "";
		if (null != mShareOne) {
			List<String> thumbImages = mShareOne.getFile_url_thumb();
			// The first thumbnail is used as the share image, or null when the post has no
			// thumbnails.
			thumbImage = 0 == thumbImages.size() ? null : thumbImages.get(0);
			url = mShareOne.getShare_url();
		}
		switch (v.getId()) {
		case R.id.confirmOk:
			mDialog.cancel();
			// Deletes the post at delePostion as target type "1".
			delDongtaiOrPinglun("1", mAdapter.getItem(delePostion).getDynamic_id());
			break;
		case R.id.tvSendReply:
			// Empty text only shows a prompt. Otherwise the bar and keyboard are closed before the
			// reply is sent.
			if (etReply.getText().toString().equals("")) {
				YetuUtils.showCustomTip(getResources().getString(R.string.input_content), false);
			} else {
				llSend.setVisibility(View.GONE);
				ll_facechoose.setVisibility(View.GONE);
				hideKeyBoard();
				reply(personDynamicId, pinglunDynamicId);
			}
			break;
		case R.id.imgFace:// 发送框中的表情
			// Switches between the emoji panel and the soft keyboard so only one of them is open
			// at a time.
			if (ll_facechoose.getVisibility() == View.GONE) {
				hideKeyBoard();
				ll_facechoose.setVisibility(View.VISIBLE);
			} else {
				ll_facechoose.setVisibility(View.GONE);
				showKeyBoard();
			}
			break;

		case R.id.share_sina:// 微博分享
			// Every share case dismisses the popup, passes the post content, URL and thumbnail to
			// ShowShare, and then calls shareGZEvent. These cases need both menuWindow and
			// mShareOne to be set. Weibo gets the content and URL joined into one text.
			menuWindow.dismiss();
			String pdfUrl = mShareOne.getContent() + ",详情见" + url;
			showShare.showShareXinlangWeibo(ActivityUserShareMainNew.this, false, pdfUrl, thumbImage, false);
			shareGZEvent();
			break;
		case R.id.share_qzone:// 空间分享
			menuWindow.dismiss();
			showShare.showShareQQZone(context, true, mShareOne.getContent(), mShareOne.getContent(), url, thumbImage, false);
			shareGZEvent();
			break;
		case R.id.share_weixin_friend_around:// 微信朋友圈
			menuWindow.dismiss();
			showShare.showShareWeiXinFriendAround(context, false, mShareOne.getContent(), mShareOne.getContent(), url, thumbImage, false);
			shareGZEvent();
			break;
		case R.id.share_weixin_friend:// 微信好友
			menuWindow.dismiss();
			showShare.showShareWeiXinFriend(context, false, mShareOne.getContent(), mShareOne.getContent(), url, thumbImage, false);
			shareGZEvent();
			break;
		case R.id.share_qq:// qq好友
			menuWindow.dismiss();
			showShare.showShareQQ(context, true, mShareOne.getContent(), mShareOne.getContent(), mShareOne.getShare_url(), thumbImage, false);
			shareGZEvent();
			break;
		case R.id.share_facebook:// FB
			menuWindow.dismiss();
			showShare.showShareFacebook(context, true, mShareOne.getContent(), mShareOne.getContent(), mShareOne.getShare_url(), thumbImage, false);
			shareGZEvent();
			break;
		case R.id.share_twitter:// TW
			menuWindow.dismiss();
			showShare.showShareTwitter(context, true, mShareOne.getContent(), mShareOne.getContent(), mShareOne.getShare_url(), thumbImage, false);
			shareGZEvent();
			break;
		case R.id.btn_cancel:// 取消键
			// 隐藏底部的分享
			menuWindow.dismiss();
			break;
		default:
			break;
		}
	}

	private void shareGZEvent() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("来源", "动态");
	}

	/**
	 * 隐藏软件盘
	 */
	public void hideKeyBoard() {
		try {
			// getCurrentFocus() returns null when no view has focus. The resulting exception is
			// caught and printed, so nothing is hidden in that case.
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 开启软键盘
	 */
	public void showKeyBoard() {
		// toggleSoftInput flips the keyboard's state rather than forcing it open.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void onResume() {
		// firstTime is static, so only the first resume of any instance skips this check.
		// Afterwards, a praise-screen state of 1 undoes the like on item thisPosition: the count
		// drops by one, the flag is cleared, like member picPosition is removed, and the shared
		// state is reset to 0.
		if (!firstTime) {
			if (ActivityPraiseUser.state == 1) {
				mAdapter.getItem(thisPosition).setLike_num(mAdapter.getItem(thisPosition).getLike_num() - 1);
				mAdapter.getItem(thisPosition).setLike_flag(0);
				mAdapter.getItem(thisPosition).getLike_member().remove(picPosition);
				mAdapter.notifyDataSetChanged();
				ActivityPraiseUser.state = 0;
			}
		}
		firstTime = false;
		super.onResume();
		// After resuming, the adapter's current active row, if any, is made active again with its
		// stored content and position.
		if (mAdapter != null && mAdapter.getCurrentActive() != null) {
			mAdapter.getCurrentActive().setActive(mAdapter.getCurrentActive().content, mAdapter.getCurrentActive().position);
		}

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private DynamicAdapter.DynamicListener createDynamicListener() {
		BaseDynamicAdapterListener eventNewsListener = new BaseDynamicAdapterListener(mAdapter, this) {
			@Override
			protected void onNothingToShow() {
				super.onNothingToShow();
				rlNothingContent.setVisibility(View.VISIBLE);
			}

			@Override
			public void afterBindView(DynamicAdapter.DynamicViewHolder holder, int index) {
				onCallBackViewHodler(holder);
				// Binding the last adapter row starts the next page when more pages exist and none
				// is loading. With 10 items, binding index 9 requests page 2.
				if (true == hasNext && !isLoadingNext && (index == mAdapter.getCount() - 1)) {
					isLoadingNext = true;
					mPage_index++;
					footerView.setVisibility(View.VISIBLE);
					getShareList();
				}
			}

			@Override
			public void onCommentNewClickListener(DynamicAdapter.DynamicViewHolder holder) {
				onCallBackViewHodler(holder);
				// Finds the row by object identity so the detail screen's result updates the right
				// item through mPosition.
				for (int i = 0; i < mAdapter.getCount(); i++) {
					if (mAdapter.getItem(i) == holder.entity) {
						mPosition = i;
						break;
					}
				}
				Intent intent = new Intent(ActivityUserShareMainNew.this.context, ActivityEventShareItemDetailNew.class);
				intent.putExtra("dynamic_id", "" + holder.entity.getDynamic_id());
				startActivityForResult(intent, 55);
			}

			@Override
			public void onFooterClickListener(DynamicAdapter.DynamicViewHolder holder) {
				onCallBackViewHodler(holder);
				holder.footer.setVisibility(View.GONE);
				holder.shareLoading.setVisibility(View.VISIBLE);
				// Manual load more: hides the row footer, shows its spinner and fetches the next
				// page without checking isLoadingNext.
				mPage_index++;
				getShareList();
			}

			@Override
			public void onCallBackViewHodler(DynamicAdapter.DynamicViewHolder holder) {}
		};
		return eventNewsListener;
	}

	/**
	 * Copies the icon URL and nickname from the parsed response into the outer activity. outer
	 * must be assigned before the response arrives.
	 */
	static class MyUserInfoListener extends BasicHttpListener {
		ActivityUserShareMainNew outer;

		@Override
		public void onSuccess(JSONObject response) {
			UserInfoEntity entity = new Gson().fromJson(response.toString(), UserInfoEntity.class);

			outer.myIconUrl = entity.getData().getIcon_url();
			outer.myNickname = entity.getData().getNickname();
		}

	}
}
