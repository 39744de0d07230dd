/*
 * Searches users by keyword as the user types. Each edit restarts a 500 ms delay, after which
 * searchTask sends a paged request through the shared client. msgListener then fills the adapter
 * or shows the empty-result panel, and a LoadMore event on the main thread requests the next page
 * using the saved keyword and the page counter that each successful response advances. The fields
 * keyword, sentKeyword and isLoading allow only one search request at a time, and a response for a
 * keyword the user has since changed restarts the search at page one with the newest keyword. The
 * new-friend badge comes from intent extras, and the team backlog badge is fetched again on each
 * resume.
 */
package com.renrebex.discover;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;
import com.renrebex.database.Message;
import com.renrebex.discover.adapter.UserSearchAdapter;
import com.renrebex.discover.entity.LoadMore;
import com.renrebex.entity.MsgAddUserEntity;
import com.renrebex.homepage.ActivityHomePageOfMine;
import com.renrebex.message.ActivityOrderMessageList;
import com.renrebex.message.ChatActivity;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.ofmy.ActivityGllaryInformations;
import com.renrebex.utils.YeTuTimeFormater;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.BadgeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityUserSearch extends ModelActivity implements View.OnClickListener, AdapterView.OnItemClickListener, Handler.Callback {
	private ListView chatListView;// 列表信息
	private LinearLayout llAddFriend, llAddLeague, llNewFriend, llTeamMessage, llSerct;
	private RelativeLayout rlAll, rlNothing,rlOrderMsg;
	private UserSearchAdapter adapter;
	private Context context;
	private ImageView imgNewGoFriend, yetu_fragment_ico, imgGoTeamBusiness, chatIcon ;
	private View imgThree;
	private BadgeView badgeNewFriend,  badgeTeamBusiness ;
	private LinearLayout srcMsgHome;
	private TextView tvCencel,tvNothingNotice,tvOrderMsgCount;
	private LinearLayout llCancel;
	private EditText edtSearchBar;
	private SharedPreferences sharedPreferences;
	/**
	 * Null when the extra is absent or its integer value is 0; otherwise the count as text.
	 */
	private String new_ads_num;// 好友数量
	private String new_sina_ads_num;
	/**
	 * Read from the launching intent, staying 0 when the extra is absent.
	 */
	private int  message_num;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_search);
		// Must be assigned before initUI, because addHeadView, called from initUI, reads
		// create_time from these preferences.
		sharedPreferences = getSharedPreferences("gllayMsg", Context.MODE_PRIVATE);
		initUI();
		// Registered after initUI so a LoadMore event finds the adapter and client ready;
		// onDestroy unregisters it.
		EventBus.getDefault().register(this);
	}

	private void initUI() {
		this.hideHead();
		context = this;
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		rlNothing = (RelativeLayout) findViewById(R.id.rlNothingContent);
		tvNothingNotice = (TextView) findViewById(R.id.tvNothingNotice);
		tvNothingNotice.setText(getString(R.string.str_no_result_for_code));
		rlNothing.findViewById(R.id.iv_logo).setVisibility(View.GONE);
		rlOrderMsg = (RelativeLayout)findViewById(R.id.rl_order_msg);
		rlOrderMsg.setVisibility(View.GONE);
		tvOrderMsgCount = (TextView)findViewById(R.id.tv_order_msg_count);
		srcMsgHome = (LinearLayout) findViewById(R.id.srcMsgHome);
		ViewGroup.LayoutParams lp = rlNothing.getLayoutParams();
		int mHeight = this.getWindowManager().getDefaultDisplay().getHeight();
		tvCencel = (TextView) findViewById(R.id.tvCencel);
		llCancel = (LinearLayout) findViewById(R.id.llCancel);
		llCancel.setOnClickListener(this);
		tvCencel.setOnClickListener(this);
		// Stretches the empty-result panel to the full display height.
		lp.height = mHeight;
		rlNothing.setLayoutParams(lp);
		rlNothing.setVisibility(View.GONE);
		if (getIntent().hasExtra("message_num")) {
			message_num = getIntent().getIntExtra("message_num", 0);
		}
		imgNewGoFriend = (ImageView) findViewById(R.id.imgNewGoFriend);
		yetu_fragment_ico = (ImageView) findViewById(R.id.yetu_fragment_ico);
		edtSearchBar = (EditText) findViewById(R.id.searchBar);
		edtSearchBar.setHint(getString(R.string.hint_search_friend));
		edtSearchBar.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// The search key only closes the keyboard, since searching already happens on each
				// text change.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					YetuUtils.hideKeyboard(ActivityUserSearch.this);
					return true;
				}
				return false;
			};
		});
		imgGoTeamBusiness = (ImageView) findViewById(R.id.imgGoTeamBusiness);
		Intent intent = getIntent();
		if (intent.hasExtra("new_ads_num")) {
			try {
				int new_new_ads_num = intent.getIntExtra("new_ads_num", 0);
				// A zero count becomes null, which later keeps the new-friend badge from being
				// painted.
				this.new_ads_num = (new_new_ads_num == 0) ? null : String.valueOf(new_new_ads_num);
			} catch (Exception e) {
				this.new_ads_num = intent.getStringExtra("new_ads_num");
			}
		}
		if (intent.hasExtra("new_sina_ads_num")) {
			try {
				int sina_new_ads_num = intent.getIntExtra("new_sina_ads_num", 0);
				this.new_sina_ads_num = (sina_new_ads_num == 0) ? null : String.valueOf(sina_new_ads_num);
			} catch (Exception e) {
				this.new_sina_ads_num = intent.getStringExtra("new_sina_ads_num");
			}
		}
		// The badge shows the sum only when both extras gave non-zero counts; for example 3 and 2
		// paint "5", while 3 and 0 paint nothing.
		if (new_ads_num != null && new_sina_ads_num != null) {
			if (new_ads_num != null && !new_ads_num.equals("") && new_sina_ads_num != null && !new_ads_num.equals("")) {
				int counts = Integer.valueOf(new_ads_num) + Integer.valueOf(new_sina_ads_num);
				paintBadgeOfNewFriend(String.valueOf(counts));
			}
		}
		llAddFriend = (LinearLayout) findViewById(R.id.llAddFriend);
		llAddFriend.setOnClickListener(this);
		llAddLeague = (LinearLayout) findViewById(R.id.llAddLeague);
		llAddLeague.setOnClickListener(this);
		llNewFriend = (LinearLayout) findViewById(R.id.llNewFriend);
		llSerct = (LinearLayout) findViewById(R.id.llSerct);
		imgThree = findViewById(R.id.imgLineThree);
		llSerct.setOnClickListener(this);
		// The secretary row starts hidden even though its click listener is set.
		llSerct.setVisibility(View.GONE);
		llTeamMessage = (LinearLayout) findViewById(R.id.llTeamMessage);
		llTeamMessage.setOnClickListener(this);

		chatListView = (ListView) this.findViewById(R.id.chatList_listView);
		chatIcon = (ImageView) this.findViewById(R.id.fragment_ico);
		chatName = (TextView) this.findViewById(R.id.fragment_name);
		rlAll = (RelativeLayout)findViewById(R.id.rlAll);
		messageTip = (TextView)findViewById(R.id.messageTip);// 未读的消息数

		chatListView.setOnItemClickListener(this);
		// Needs chatName, messageTip, rlAll and rlOrderMsg, so it must run after they are looked
		// up above.
		addHeadView(null);

		adapter = new UserSearchAdapter(this);
		chatListView.setAdapter(adapter);
		// Touching the list hides the keyboard; returning false lets the list still scroll and
		// take item clicks.
		chatListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				YetuUtils.hideKeyboard(ActivityUserSearch.this);
				return false;
			}
		});
		rlAll.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				YetuUtils.hideKeyboard(ActivityUserSearch.this);
				return false;
			}
		});

		edtSearchBar.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each change stores the text, cancels any pending searchTask and posts it again.
				// Only text left unchanged for 500 ms is searched, so typing "ab" quickly runs one
				// search, for "ab".
				str = s.toString();
				handler.removeCallbacks(searchTask);
				handler.postDelayed(searchTask, 500);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Clearing the box empties the list and resets beforeStr, so typing the same word
				// again searches anew.
				if (s.length() == 0) {
					adapter.setData(new ArrayList<MsgAddUserEntity>());
					edtSearchBar.setHint(getString(R.string.hint_search_friend));
					beforeStr = "";
				}
			}
		});
	}

	/**
	 * 添加头部布局
	 */
	public void addHeadView(final Message message) {
		// Without a message the header shows a fixed title and no unread tip; with one it shows
		// the sender name, plus the tip unless foward_id is "0".
		if (message == null) {
			messageTip.setVisibility(View.GONE);
			chatName.setText("图库消息");
			String create_time = sharedPreferences.getString("create_time", "0000");
			create_time.equals("0000");
		} else {
			String time = YeTuTimeFormater.getTimeString(message.getMessageDate());
			chatName.setText(message.getNickName());
			if (message.getFoward_id().equals("0")) {
				messageTip.setVisibility(View.GONE);
			} else {
				messageTip.setVisibility(View.VISIBLE);
				messageTip.setText("" + message.getFoward_id());
			}
		}
		// Opens the gallery information screen; only the first click also hides the unread tip.
		rlAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context, ActivityGllaryInformations.class);
				if (isFirst) {
					isFirst = false;
					messageTip.setVisibility(View.GONE);
					int countA = Integer.valueOf(messageTip.getText().toString());
					int countB = message_num - countA;
				}
				startActivity(intent);
			}
		});
		// The header row is hidden right after setup, like rlOrderMsg in initUI, so these
		// listeners act only while the rows are visible.
		rlAll.setVisibility(View.GONE);

		rlOrderMsg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), ActivityOrderMessageList.class));
			}
		});
	}

	/**
	 * Creates the badge on the first call and reuses it after that. The count must parse as an
	 * integer, or Integer.valueOf throws NumberFormatException; a value above 0 shows the badge
	 * and any other value hides it.
	 */
	private void paintBadgeOfNewFriend(String count) {
		if (badgeNewFriend == null) {
			badgeNewFriend = new BadgeView(context, imgNewGoFriend);
		}
		badgeNewFriend.setText("" + count);
		badgeNewFriend.setTextColor(Color.WHITE);
		badgeNewFriend.setBadgeMargin(0, 0);
		badgeNewFriend.setBadgeBackgroundColor(Color.RED);
		badgeNewFriend.setBadgePosition(2);
		if (Integer.valueOf(count) > 0) {
			badgeNewFriend.show();
		} else {
			badgeNewFriend.hide();
		}
	}

	/**
	 * Reads data.backlog_num from the response; on a JSON error the stack trace is printed and the
	 * badge keeps its previous state.
	 */
	private void getTeamBusinessCount() {
		YetuClient client = new YetuClient();
		client.getTeamBusinessCount(new BasicHttpListener() {

			@Override
			public void onSuccess(JSONObject object) {
				JSONObject data = null;
				String backlog_num;
				try {
					data = object.getJSONObject("data");
					backlog_num = data.getString("backlog_num");
					paintBadgeOfTeam(backlog_num);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int code, String message) {
				super.onFailure(code, message);
			}
		});
	}

	/**
	 * Works like paintBadgeOfNewFriend but anchors the badge on the team-business icon.
	 */
	private void paintBadgeOfTeam(String count) {
		if (badgeTeamBusiness == null) {
			badgeTeamBusiness = new BadgeView(context, imgGoTeamBusiness);
		}
		badgeTeamBusiness.setText("" + count);
		badgeTeamBusiness.setTextColor(Color.WHITE);
		badgeTeamBusiness.setBadgeMargin(0, 0);
		badgeTeamBusiness.setBadgeBackgroundColor(Color.RED);
		badgeTeamBusiness.setBadgePosition(2);
		if (Integer.valueOf(count) > 0) {
			badgeTeamBusiness.show();
		} else {
			badgeTeamBusiness.hide();
		}
	}

	@Override
	public void onStart() {
		super.onStart();

	}


	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause so analytics time only the visible period of this page.
		MobclickAgent.onPageStart("消息主页面");
		// Called on every resume, so the backlog badge refreshes whenever the user returns to this
		// screen.
		getTeamBusinessCount();

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("消息主页面");
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		goBack();
		this.overridePendingTransition(R.anim.zoom_enter, R.anim.push_right_out);
		// Unregisters this screen so EventBus stops delivering LoadMore to it.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tvCencel :
				finish();
				this.overridePendingTransition(R.anim.zoom_enter, R.anim.push_right_out);
				break;
			case R.id.llCancel :
				// Delegates to the cancel text, so both finish the screen with the same
				// transition.
				tvCencel.performClick();
				break;
			case R.id.llSerct :
				// Opens a chat with a fixed secretary target and display name.
				Intent intent = new Intent(context, ChatActivity.class);
				intent.putExtra("user_id", "Sowmis");
				intent.putExtra("fromWhere", "message");
				intent.putExtra("icon", "http://www.app.example/image/icon_my_Secretary.png");
				intent.putExtra("nikeName", "应用小秘书");
				intent.putExtra("targettype", "1");
				startActivity(intent);
				break;
		}
	}

	private void goBack() {

		this.overridePendingTransition(R.anim.zoom_enter, R.anim.push_right_out);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the adapter directly; the chosen user's id opens that user's home
		// page.
		MsgAddUserEntity msgAddUserEntity = (MsgAddUserEntity)adapter.getItem(position);
		Intent intent=new Intent(this,ActivityHomePageOfMine.class);
		intent.putExtra("targetId",msgAddUserEntity.getUser_id());
		intent.putExtra("from","添加好友");
		startActivity(intent);
	}

	@Override
	public boolean handleMessage(android.os.Message msg) {
		return false;
	}


	public Handler handler = new Handler();
	/**
	 * str holds the latest raw text; beforeStr holds the last trimmed keyword searched and starts
	 * null.
	 */
	String str, beforeStr = null;
	public TextView chatName;
	/**
	 * Next page to request; page 1 replaces the list, and later pages append to it.
	 */
	int pageIndex=1;
	private boolean isFirst=true;
	private TextView messageTip;
	YetuClient client=new YetuClient();
	// searches only when the trimmed text differs from the last search
	Runnable searchTask = new Runnable() {

		@Override
		public void run() {
			// Skips empty text and text whose trimmed form equals the last search, so adding a
			// trailing space to "tom" sends nothing new.
			if (!TextUtils.isEmpty(str) && !TextUtils.equals(beforeStr, str.trim())) {
				pageIndex=1;
				getGllaryMessages(str.trim());
				beforeStr = str.trim();
			}
		}
	};

	/**
	 * A request is sent only when none is pending. isLoading is cleared in onSuccess and onFailure.
	 * The keyword is saved first so a later load-more reuses it.
	 */
	private void getGllaryMessages(String keyword) {
		// The keyword is stored even when the call returns early, so the pending response can
		// compare it with sentKeyword.
		this.keyword = keyword;
		if (isLoading) return;
		isLoading = true;
		// Records the keyword actually sent, which the listener checks against the latest keyword.
		sentKeyword = keyword;
		Map<Object, Object> params = new HashMap<Object, Object>();
		params.put("page_index", pageIndex);
		// Requests 20 users per page.
		params.put("page_size", 20);
		params.put("keyword", keyword);
		client.searchUser(msgListener, params);
	}
	String keyword;
	String sentKeyword;
	boolean isLoading;
	private BasicHttpListener msgListener = new BasicHttpListener() {

		@Override
		public void onSuccess(JSONObject jo) {
			isLoading = false;
			// The keyword changed while this request was pending, so the result is dropped. For
			// example, if "to" was sent and the user then typed "tom", the "to" response is
			// ignored and page 1 of "tom" is requested.
			if (!TextUtils.equals(sentKeyword, keyword)) {
				pageIndex = 1;
				getGllaryMessages(keyword);
				return;
			}
			JSONArray datas = null;
			try {
				// Without a data array the response is ignored, leaving the list and pageIndex
				// unchanged.
				datas = jo.getJSONArray("data");
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}
			Gson gson = new Gson();
			List<MsgAddUserEntity> list = gson.fromJson(datas.toString(),
					YetuUtils.getListTypeFromType(MsgAddUserEntity.class));
			if (pageIndex == 1) {
				// An empty first page shows the no-result panel and returns without touching the
				// adapter or advancing pageIndex.
				if(list==null||list.size()==0){
					rlNothing.setVisibility(View.VISIBLE);
					return;
				}else{
					rlNothing.setVisibility(View.GONE);
					adapter.setData(list);
				}
			} else {
				// Later pages are appended to the current list.
				adapter.addData(list);
			}
			// Moves to the next page only after a page is applied; after page 1 of "tom" it is 2,
			// so the next LoadMore asks for page 2.
			pageIndex++;
		}

		@Override
		public void onFailure(int code, String message) {
			super.onFailure(code, message);
			// Clears the flag without advancing pageIndex, so the next LoadMore asks for the same
			// page again.
			isLoading = false;
			if (!TextUtils.equals(sentKeyword, keyword)) {
				pageIndex = 1;
				getGllaryMessages(keyword);
			}
		}
	};
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onLoadMore(LoadMore loadMore){
		// Uses the last stored keyword and current pageIndex; it has no effect while a request is
		// pending.
		getGllaryMessages(keyword);
	}

	public void notifyDataSetChanged() {}
}
