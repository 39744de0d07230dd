/*
 * Implements a search screen over the message home. Each edit of the search bar filters the loaded
 * chats by nickname, and shows the order-message, gallery-message and secretary entries whose
 * label contains the typed text. On creation it asks the server for gallery system messages;
 * msgListener caches the first one in preferences and in message2. Each onResume starts
 * InitDataAsyncTask, which reads contacts and their newest message from the local database off the
 * UI thread. The task then publishes message2, or a message rebuilt from preferences, to
 * addHeadView and refills passList in onPostExecute. A long press can delete a chat and its
 * contact, and a tap opens ChatActivity.
 */
package com.renrebex.message;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.adapter.ChatListViewAdapter;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.database.Message;
import com.renrebex.database.MyDatabase;
import com.renrebex.database.User;
import com.renrebex.entity.EntitySystems;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YeTuMsgClient;
import com.renrebex.network.YetuClient;
import com.renrebex.ofmy.ActivityGllaryInformations;
import com.renrebex.utils.YeTuTimeFormater;
import com.renrebex.views.BadgeView;
import com.renrebex.views.YetuDialog;
import com.renrebex.widge.Tools;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMessageHomeSearch extends ModelActivity implements View.OnClickListener, AdapterView.OnItemLongClickListener, Handler.Callback, AdapterView.OnItemClickListener
{
	/**
	 * Gallery system message built by msgListener from the server reply. When set,
	 * InitDataAsyncTask publishes it instead of a copy rebuilt from preferences; the network
	 * callback writes it and the background task reads it.
	 */
	private Message message2;
	/**
	 * Preferences file "gllayMsg" caching the latest gallery system message under sys_id,
	 * sys_name, msg_num, content, create_time and hasInfo.
	 */
	private SharedPreferences sharedPreferences;
	/**
	 * Declared as TextView but filled with the EditText from R.id.searchBar; only its length and
	 * its text-change events are used here.
	 */
	private TextView edtSearchBar;
	private LinearLayout llNewFriend, llAddFriend, llAddLeague, llSerct, llTeamMessage, llCancel;
	private ImageView imgNewGoFriend, imgGoTeamBusiness;
	private TextView tvNothingNotice;
	private TextView tvCencel;
	private ImageView chatIcon, yetu_fragment_ico;
	public TextView chatName;

	private ListView chatListView;// 聊天页面
	private ScrollView srcMsgHome; // 消息首页ScrollView


	public static Handler handler;
	private TextView messageTip;
	/**
	 * Contacts of the current account, replaced from loadedUsers after each background load;
	 * findUser searches this list and deleteChat removes from it.
	 */
	private List<User> users = new ArrayList<User>();//用户
	/**
	 * Overwritten for each contact in initData, so after the loop it holds the conversation of the
	 * last contact queried.
	 */
	private List<Message> msgList = new ArrayList<Message>();//消息列表
	/**
	 * Chats shown before any search, one newest message per contact. The first adapter is bound to
	 * this very list, so onPostExecute clears and refills it in place rather than replacing it.
	 */
	private List<Message> passList = new ArrayList<Message>();
	/**
	 * Subset of passList whose nickname contains the search text, rebuilt from scratch on every
	 * text change.
	 */
	private List<Message> searchList = new ArrayList<Message>();//搜索消息列表
	/**
	 * Newest message per contact, written by initData on the background thread and then copied by
	 * doInBackground.
	 */
	private List<Message> tempList = new ArrayList<Message>();
	/**
	 * Contact list from the latest initData, adopted into users on the UI thread in onPostExecute.
	 */
	private List<User> loadedUsers = new ArrayList<User>();
	private ChatListViewAdapter adapter;
	private View imgThree;
	private Context context;
	private RelativeLayout rlNothing;
	private RelativeLayout rlOrderMsg;
	private TextView tvOrderMsgCount;
	private RelativeLayout rlAll;
	private String new_ads_num;
	private String new_sina_ads_num;
	/**
	 * Cleared on the first tap of the gallery entry, so the unread tip is hidden only on that tap.
	 */
	private boolean isFirst = true;
	/**
	 * Unread total from the "message_num" extra; stays 0 when the extra is missing.
	 */
	private int message_num;
	private BadgeView badgeNewFriend;
	private BadgeView badgeTeamBusiness;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment_message_search);
		// Opened before initUI because initUI ends with getGllaryMessages, whose listener writes
		// to these preferences.
		sharedPreferences = getSharedPreferences("gllayMsg", Context.MODE_PRIVATE);
		initUI();
	}

	/**
	 * 初始化方法
	 */
	private void initUI() {
		hideHead();
		context = this;
		rlNothing = (RelativeLayout) findViewById(R.id.rlNothingContent);
		tvNothingNotice = (TextView) findViewById(R.id.tvNothingNotice);
		tvNothingNotice.setText(getString(R.string.str_no_result_for_code));
		rlNothing.findViewById(R.id.iv_logo).setVisibility(View.GONE);
		rlOrderMsg = (RelativeLayout) findViewById(R.id.rl_order_msg);
		rlOrderMsg.setVisibility(View.GONE);
		tvOrderMsgCount = (TextView) findViewById(R.id.tv_order_msg_count);
		srcMsgHome = (ScrollView)findViewById(R.id.srcMsgHome);
		// The empty-result view is given the full display height so it fills the scroll area when
		// shown.
		ViewGroup.LayoutParams layoutParams = rlNothing.getLayoutParams();
		int screen_height = getWindowManager().getDefaultDisplay().getHeight();

		tvCencel = (TextView) findViewById(R.id.tvCencel);
		llCancel = (LinearLayout) findViewById(R.id.llCancel);
		tvCencel.setOnClickListener(this);
		llCancel.setOnClickListener(this);
		layoutParams.height = screen_height;
		rlNothing.setLayoutParams(layoutParams);
		rlNothing.setVisibility(View.GONE);
		if (getIntent().hasExtra("message_num")) {
			message_num = getIntent().getIntExtra("message_num", 0);
		}

		imgNewGoFriend = (ImageView)findViewById(R.id.imgNewGoFriend);
		yetu_fragment_ico = (ImageView)findViewById(R.id.yetu_fragment_ico);
		edtSearchBar = (EditText)findViewById(R.id.searchBar);
		imgGoTeamBusiness = (ImageView)findViewById(R.id.imgGoTeamBusiness);
		Intent intent = getIntent();
		// A zero count becomes null so no badge is drawn; if reading the extra as an int throws,
		// it is read as a string instead.
		if(intent.hasExtra("new_ads_num")){
			try {
				int num = intent.getIntExtra("new_ads_num", 0);
				new_ads_num = num==0?null:String.valueOf(num);
			} catch (Exception e) {
				new_ads_num = intent.getStringExtra("new_ads_num");
			}
		}
		if(intent.hasExtra("new_sina_ads_num")){
			try {
				int num = intent.getIntExtra("new_sina_ads_num", 0);
				new_sina_ads_num = num==0?null:String.valueOf(num);
			} catch (Exception e) {
				new_sina_ads_num = intent.getStringExtra("new_sina_ads_num");
			}
		}
		// The badge is drawn only when both counts are present, and it shows their sum: counts 2
		// and 3 give "5".
		if(new_ads_num!=null && new_sina_ads_num!=null && !new_ads_num.equals("") && !new_ads_num.equals("")){
			int i = Integer.valueOf(new_ads_num)+Integer.valueOf(new_sina_ads_num);

			paintBadgeOfNewFriend(String.valueOf(i));
		}
		llAddFriend = (LinearLayout)findViewById(R.id.llAddFriend);
		llAddFriend.setOnClickListener(this);
		llAddLeague = (LinearLayout)findViewById(R.id.llAddLeague);
		llAddLeague.setOnClickListener(this);
		llNewFriend = (LinearLayout)findViewById(R.id.llNewFriend);
		/**(暂时隐藏秘书)*/
		llSerct = (LinearLayout)findViewById(R.id.llSerct);
		imgThree = findViewById(R.id.imgLineThree);
		llSerct.setOnClickListener(this);
		// The secretary row starts hidden; search text contained in its label shows it again.
		llSerct.setVisibility(View.GONE);
		llTeamMessage = (LinearLayout)findViewById(R.id.llTeamMessage);
		llTeamMessage.setOnClickListener(this);
		chatListView = (ListView) findViewById(R.id.chatList_listView);
		chatIcon = (ImageView) findViewById(R.id.fragment_ico);
		chatName = (TextView) findViewById(R.id.fragment_name);
		rlAll = (RelativeLayout)findViewById(R.id.rlAll);
		rlAll.setVisibility(View.GONE);
		messageTip = (TextView) findViewById(R.id.messageTip);
		chatListView.setOnItemClickListener(this);
		// This adapter is bound to passList, which InitDataAsyncTask refills later.
		adapter = new ChatListViewAdapter(passList, this, R.layout.item_activity_fragment_adapter);
		chatListView.setAdapter(adapter);
		chatListView.setOnItemLongClickListener(this);
		edtSearchBar.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				searchList.clear();
				String orderMsgText = getResources().getString(R.string.order_msg);
				// The gallery entry's current title, as set by addHeadView.
				String secret = chatName.getText().toString();
				String secret2 = getResources().getString(R.string.str_mishu);
				// With empty text every entry and the list are hidden; searchList was just
				// cleared, so the bound adapter shows nothing.
				if (s.length() == 0)
				{
					rlOrderMsg.setVisibility(View.GONE);
					rlAll.setVisibility(View.GONE);
					llSerct.setVisibility(View.GONE);
					rlNothing.setVisibility(View.GONE);
					adapter = new ChatListViewAdapter(searchList, ActivityMessageHomeSearch.this, R.layout.item_activity_fragment_adapter);
					chatListView.setAdapter(adapter);
					chatListView.setVisibility(View.GONE);
					srcMsgHome.setBackgroundResource(R.color.purge_gray_search);
				}
				else
				{
					chatListView.setVisibility(View.VISIBLE);
					//这块进行姓名查询规则
					if (orderMsgText.contains(s))
					{
						rlOrderMsg.setVisibility(View.VISIBLE);
					}
					else
					{
						rlOrderMsg.setVisibility(View.GONE);
					}

					if (secret.contains(s))
					{
						rlAll.setVisibility(View.VISIBLE);
					}
					else
					{
						rlAll.setVisibility(View.GONE);
					}

					if (secret2.contains(s))
					{
						llSerct.setVisibility(View.VISIBLE);
					}
					else
					{
						llSerct.setVisibility(View.GONE);
					}
					// Case-sensitive substring match on nickname; results keep the order of
					// passList.
					for (int i = 0; i < passList.size(); i++)
					{
						if (passList.get(i).getNickName().contains(s))
						{
							searchList.add(passList.get(i));
						}
					}
					adapter = new ChatListViewAdapter(searchList, ActivityMessageHomeSearch.this, R.layout.item_activity_fragment_adapter);
					chatListView.setAdapter(adapter);
					// The no-result view appears only when no chat matched and none of the three
					// entry labels contains the text.
					if (searchList.size() == 0 && (!orderMsgText.contains(s) && !secret.contains(s)) && !secret2.contains(s))
					{
						rlNothing.setVisibility(View.VISIBLE);
					}
					else
					{
						rlNothing.setVisibility(View.GONE);
						srcMsgHome.setBackgroundResource(R.color.gray_light);
					}
				}

			}
		});

		// Any touch on the scroll area finishes the activity, and returning true consumes the
		// event.
		srcMsgHome.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent)
			{
				finish();
				return true;
			}
		});
		getGllaryMessages();
	}

	/**
	 * 初始化消息中心
	 */
	private void initData() {
		String userId = YetuApplication.getCurrentUserAccount().getUseId();
		tempList.clear();
		// Local list shadowing the field; its result reaches the UI only through loadedUsers.
		List<User> users = new ArrayList<User>();
		try {
			QueryBuilder<User, Integer> queryUserBuilder = MyDatabase.getUserDao().queryBuilder();
			queryUserBuilder.orderBy("time", false);
			Where<User, Integer> where1 = queryUserBuilder.where();
			where1.eq("belongTo", YetuApplication.getCurrentUserAccount().getUseId());
			users = queryUserBuilder.query();
			//排序,野途秘书在首位,其他按时间顺序排列
			for (int i = 0; i < users.size(); i++) {
				if (users.get(i).getNickName()
						.equals("野途小秘书")) {
					User user = users.get(i);
					users.remove(i);
					users.add(0, user);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		int size = users.size();
		//通过对象查找消息集
		for (int i = 0; i < size; i++) {
			try {
				User user = users.get(i);
				String user_id = user.getUserId();// 消息来源
				String user_id_to = user.getUserId();
				QueryBuilder<Message, Integer> messageQueryBuilder = MyDatabase.getMessageDao().queryBuilder();
				messageQueryBuilder.orderBy("messageDate", true);
				Where<Message, Integer> where = messageQueryBuilder.where();
				//查出接收和发送的对象是同一个
				where.or(
						where.and(
								where.eq("messageFrom", user_id), // 消息来源
								where.eq("messageTo", userId) // 消息目标
						),
						where.and(
								where.eq("messageTo", user_id), // 消息目标
								where.eq("messageFrom", userId) // 消息来源
						)
				);
				//查到的消息放入消息列表，并且将这最后一个放到消息首页的对象中去
				msgList = messageQueryBuilder.query();
				// A contact with no messages produces no chat row.
				if (msgList.size() != 0) {
					Message message = msgList.get(msgList.size() - 1);
					String fromName = user.getNickName();
					String fromIcon = user.getUserHead();

					message.setNickName(fromName);
					message.setMessageIcon(fromIcon);
					// messageFrom is set to the contact's id whoever sent the newest message, so
					// findUser and ChatActivity can resolve the contact from any row.
					message.setMessageFrom(user_id);
					tempList.add(message);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		// Handed to the UI thread, which adopts it in onPostExecute.
		loadedUsers = users;
	}
	/**
	 * 设置图库消息入口和订单消息入口
	 * @param message
	 */
	public void addHeadView(final Message message)
	{
		if (message == null)
		{
			messageTip.setVisibility(View.GONE);
			chatName.setText("图库消息");
			sharedPreferences.getString("create_time", "0000").equals("0000");
		}
		else
		{
			long travelTime = message.getMessageDate();
			String travelTimeStr = YeTuTimeFormater.getTimeString(travelTime);
			chatName.setText(message.getNickName());
			// InitDataAsyncTask sets foward_id to "0" on both messages it publishes, so on that
			// path the tip stays hidden.
			if (message.getFoward_id().equals("0"))
			{
				messageTip.setVisibility(View.GONE);
			}
			else
			{
				messageTip.setVisibility(View.VISIBLE);
				messageTip.setText("" + message.getFoward_id());
			}
		}

		rlAll.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(context, ActivityGllaryInformations.class);
				// Only the first tap hides the tip; the tip text is read back as a number.
				if(isFirst){
					isFirst = false;
					messageTip.setVisibility(View.GONE);
					//未读消息数
					int tip_num = Integer.valueOf(messageTip.getText().toString());
					int i = message_num - tip_num;
				}
				startActivity(intent);
			}
		});
		// The gallery entry stays hidden until the search text matches its title.
		if (edtSearchBar.length() == 0)
		{
			rlAll.setVisibility(View.GONE);
		}
		rlOrderMsg.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Intent intent = new Intent(getApplicationContext(), ActivityOrderMessageList.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * 打标显示新朋友数量
	 * @param num
	 */
	private void paintBadgeOfNewFriend(String num){
		if(badgeNewFriend==null){
			badgeNewFriend = new BadgeView(context,imgNewGoFriend);
		}
		badgeNewFriend.setText(num+"");
		badgeNewFriend.setTextColor(Color.WHITE);
		badgeNewFriend.setBadgeMargin(0,0);
		badgeNewFriend.setBadgeBackgroundColor(Color.RED);
		badgeNewFriend.setBadgePosition(2);
		if(Integer.valueOf(num)>0){
			badgeNewFriend.show();
		}else{
			badgeNewFriend.hide();
		}
	}

	/**
	 * 获取企业应用信息--待办事务数量
	 */
	private void getTeamBusinessCount(){
		YetuClient yetuClient = new YetuClient();
		yetuClient.getTeamBusinessCount(new BasicHttpListener(){
			@Override
			public void onSuccess(JSONObject jsonObject) {
				try {
					JSONObject data = jsonObject.getJSONObject("data");
					String backlog_num = data.getString("backlog_num");
					paintBadgeOfTeam(backlog_num);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int code, String msg) {
				super.onFailure(code,msg);
			}
		});
	}
	/**
	 * 打标显示团队数量
	 * @param num
	 */
	private void paintBadgeOfTeam(String num){
		if(badgeTeamBusiness==null){
			badgeTeamBusiness = new BadgeView(context,imgGoTeamBusiness);
		}
		badgeTeamBusiness.setText(num+"");
		badgeTeamBusiness.setTextColor(Color.WHITE);
		badgeTeamBusiness.setBadgeMargin(0,0);
		badgeTeamBusiness.setBadgeBackgroundColor(Color.RED);
		badgeTeamBusiness.setBadgePosition(2);
		if(Integer.valueOf(num)>0){
			badgeTeamBusiness.show();
		}else{
			badgeTeamBusiness.hide();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Every resume reloads the chats in the background and refetches the team count, so returning
	 * from a chat shows current data. The analytics page start pairs with onPageEnd in onPause.
	 */
	@Override
	public void onResume() {
		super.onResume();
		//友盟统计
		MobclickAgent.onPageStart("消息主页面");
		new InitDataAsyncTask().execute(0);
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
		overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
	}

	@Override
	public void onClick(View v) {
		// The cancel text finishes with a fade. The secretary row opens ChatActivity with fixed
		// id, icon and nickname extras, and llCancel forwards to the cancel text.
		switch (v.getId()) {
			case R.id.tvCencel:
				finish();
				overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
				break;
			case R.id.llSerct:
				Intent intent = new Intent(context, ChatActivity.class);
				intent.putExtra("user_id","Sowmis");//野途小秘书的用户id
				intent.putExtra("fromWhere","message");
				intent.putExtra("icon", "http://www.app.example/image/icon_my_Secretary.png");//野途小秘书的头像
				intent.putExtra("nikeName","野途小秘书");//野途小秘书的昵称
				intent.putExtra("targettype", "1");
				startActivity(intent);
				break;
			case R.id.llCancel:
				tvCencel.performClick();
				break;
		}
	}

	/**
	 * 页面返回
	 */
	private void goBack() {
		overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
	}

	/**
	 * 更新消息
	 */
	public void notifyDataSetChanged(){
		new InitDataAsyncTask().execute();
	}

	@Override
	public boolean handleMessage(android.os.Message msg) {
		Message message = msgList.get(msgList.size() - 1);
		return false;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
								   final int position, long id) {
		String[] items = {getString(R.string.delete_this_chat)};
		YetuDialog.showListDialog(this, items, new MaterialDialog.ListCallback() {
			@Override
			public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
				switch (which) {
					case 0:
						deleteChat(position);
						break;

					default:
						break;
				}
			}
		});

		return true;
	}

	/**
	 * 删除一个聊天
	 * @param position 要删除的聊天在所显示列表中的位置
	 */
	private void deleteChat(int position) {
		// position indexes the list the adapter shows (passList before any search, searchList
		// after). The chat and its contact are removed from every list at the end.
		Message chat = (Message) adapter.getItem(position);
		// Resolves the contact through messageFrom, which initData set to the contact's id.
		User user = findUser(chat.getMessageFrom());
		// Contacts with the secretary nickname or that fixed id are refused with a toast and
		// nothing is deleted.
		if (user.getNickName().equals("野途小秘书") || user.getUserId().equals("Sowmis")) {
			Tools.toast(context, "系统消息不能删除");
			return;
		}
		//删除消息记录
		if (user.getUserId().equals("野途")) {
			try {
				String user_id_to = YetuApplication.getCurrentUserAccount().getUseId();
				QueryBuilder<Message, Integer> messageQueryBuilder = MyDatabase.getMessageDao().queryBuilder();
				messageQueryBuilder.orderBy("id", false);
				Where<Message, Integer> where = messageQueryBuilder.where();
				where.or(where.and(where.eq("messageFrom", "野途"), where.eq("messageTo", user_id_to)),
						where.and(where.eq("messageTo", "野途"), where.eq("messageFrom", user_id_to)));
				List<Message> messages = messageQueryBuilder.query();
				MyDatabase.getMessageDao().delete(messages);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		//删除联系人
		try {
			MyDatabase.getUserDao().delete(user);

		} catch (SQLException e) {
			e.printStackTrace();
		}

		//删除chatList
		passList.remove(chat);
		searchList.remove(chat);
		users.remove(user);
		adapter.notifyDataSetChanged();
			}

	/**
	 * Linear search of users by id; returns null when no contact matches.
	 */
	private User findUser(String userId) {
		for (User u : users) {
			if (u.getUserId().equals(userId)) {
				return u;
			}
		}
		return null;
	}

	/**
	 * The progress type is Message, so doInBackground can hand head entries to onProgressUpdate on
	 * the UI thread.
	 */
	public class InitDataAsyncTask extends AsyncTask<Integer, Message, String> {
		/**
		 * Result passed from the background thread to onPostExecute; it stays null if
		 * doInBackground throws before assigning it, and then the shown lists are left as they
		 * were.
		 */
		private List<Message> loadedChats;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(Integer... params) {

			try {
				initData();

				// Local list shadowing the outer passList, so the background thread never modifies
				// the list bound to the adapter.
				List<Message> passList = new ArrayList<Message>();

				//遍历集合，将里面的野途秘书移除
				for(int i=0;i<tempList.size();i++){
					if(tempList.get(i).getNickName().equals("野途小秘书")){
						Message tempMessage = tempList.get(i);
						tempList.remove(i);
					}
				}
				//将无关多余的消息移除集合后的放入到聊天集合中
				passList.addAll(tempList);
				//遍历循环集合(消息首页的集合，确定野途秘书的位置)
				for (int i = 0; i < passList.size(); i++) {
					if(passList.get(i).getNickName().equals("野途小秘书")){
						publishProgress();
					}
				}
				loadedChats = passList;
				// Prefers the message from the network reply; otherwise it rebuilds one from the
				// cached preference values.
				if (message2 != null)
				{
					// Reset to "0" before publishing, so addHeadView hides the unread tip.
					message2.setFoward_id("0");
					publishProgress(message2);
				}
				else
				{
					Message message1 = new Message();
					// Defaults apply when nothing is cached: id "102", the default gallery title
					// and count "0".
					String fromId = sharedPreferences.getString("sys_id", "102");
					String fromName = sharedPreferences.getString("sys_name", "图库消息");
					String floWardID = sharedPreferences.getString("msg_num", "0");
					String messageContent = sharedPreferences.getString("content", "102");
					String messageTime = sharedPreferences.getString("create_time", new Date() + "");
					message1.setUser_id(fromId);//来自那个用户的ID
					message1.setNickName(fromName);//来自那个用户的昵称
					message1.setMessageContent(messageContent);
					message1.setMessageDate(Long.valueOf(messageTime));
					message1.setFoward_id("0");
					message1.setFoward_type("");
					message1.setIcon("");
					// The message id is parsed from sys_id, so a non-numeric id throws and is
					// caught below.
					message1.setId(Integer.valueOf(fromId));
					message1.setIcon_title("");
					message1.setLeague_member_num(0);
					message1.setMessageFile("");
					message1.setMessageFileSize(0);
					message1.setMessageFrom("");
					message1.setMessageIcon("");
					message1.setMessageSource(0);
					message1.setMessageTitle("");
					message1.setMessageTo("");
					message1.setMessageType(0);
					publishProgress(message1);
				}
				return "";
			} catch (Exception e) {
				if (YetuApplication.DEBUG) {
					e.printStackTrace();
				}
			}
			return "";
		}

		@Override
		protected void onProgressUpdate(Message... progress) {
			super.onProgressUpdate(progress);
			// The empty publish hides the secretary row. A published message sets up the head entries.
			if (progress == null || progress.length == 0)
			{
				llSerct.setVisibility(View.GONE);
				imgThree.setVisibility(View.GONE);
			}
			else
			{
				addHeadView(progress[0]);
			}
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread, refills the lists from the background results, then returns
			// to the top of the list.
			if (loadedChats != null) {
				passList.clear();
				passList.addAll(loadedChats);
				users = loadedUsers;
			}
			adapter.notifyDataSetChanged();
			srcMsgHome.scrollTo(0,0);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		Intent intent = new Intent(context, ChatActivity.class);
		// position indexes the list the adapter shows: passList before any search, searchList
		// after.
		Message message = (Message) adapter.getItem(position);
		if(message.getMessageSource()==1||message.getMessageSource()==0){	//个人消息
			intent.putExtra("user_id",message.getMessageFrom());
			intent.putExtra("fromWhere","message");
			intent.putExtra("icon", message.getMessageIcon());//用户头像
			intent.putExtra("nikeName",message.getNickName());//用户昵称
			intent.putExtra("vip_flag", message.getVip_flag());//用户vip信息
			intent.putExtra("targettype", "1");
			intent.putExtra("zgsrc", "消息中心");
			startActivity(intent);
			User user = findUser(message.getMessageFrom());
			user.setBadge(0);
			try {
				MyDatabase.getUserDao().update(user);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}else if (message.getMessageSource() == 2 || message.getMessageSource() == 3 || message.getMessageSource() == 4){	//联盟
			intent.putExtra("user_id",message.getMessageFrom());
			intent.putExtra("fromWhere","车队");
			intent.putExtra("icon", message.getMessageIcon());//车队头像
			intent.putExtra("nikeName",message.getNickName());//车队名称
			intent.putExtra("memberNum",message.getLeague_member_num());//车队总人数
			intent.putExtra("targettype", "2");
			startActivity(intent);
			User user = findUser(message.getMessageFrom());
			user.setBadge(0);
			try {
				MyDatabase.getUserDao().update(user);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		HashMap<String,String> map=new HashMap<String,String>();
		map.put("item", message.getNickName());
		MobclickAgent.onEvent(context,"my_message_talk", map);
			adapter.notifyDataSetChanged();
			}

	/**
	 * 网上获取图库系统消息
	 */

	BasicHttpListener msgListener = new BasicHttpListener() {
		@Override
		public void onHttpSuccess(String s) {

		}

		@Override
		public void onSuccess(JSONObject object) {
			JSONArray system = null;
			JSONObject data = null;

			try {
				data = object.getJSONObject("data");
				 system = data.getJSONArray("system");

			} catch (JSONException e) {
				e.printStackTrace();
			}
			ArrayList<EntitySystems> list_sys = null;
			Gson g1 = new Gson();
			list_sys  = g1.fromJson(system.toString(), new TypeToken<ArrayList<EntitySystems>>() {
			}.getType());

	       if(list_sys!=null&&list_sys.size()>0){
			   EntitySystems sys = list_sys.get(0);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("sys_id",sys.getSys_id());
			editor.putString("sys_name", sys.getSys_name());
			editor.putString("msg_num",sys.getMsg_num());
			editor.putString("content", sys.getContent());
			editor.putString("create_time", sys.getCreate_time());
			// hasInfo records that the preferences now hold a server message.
			editor.putBoolean("hasInfo",true);
			editor.commit();

			message2 = new  Message();
			message2.setNickName(sys.getSys_name());
			message2.setUser_id(sys.getSys_id());
			message2.setMessageContent(sys.getContent());
			message2.setMessageDate(Long.valueOf(sys.getCreate_time()));
			// The unread count msg_num is carried in foward_id.
			message2.setFoward_id(sys.getMsg_num());
			message2.setFoward_type("");
			message2.setIcon("");
			message2.setId(Integer.valueOf(sys.getSys_id()));
			message2.setIcon_title("");
			message2.setLeague_member_num(0);
			message2.setMessageFile("");
			message2.setMessageFileSize(0);
			message2.setMessageFrom("");
			message2.setMessageIcon("");
			message2.setMessageSource(0);
			message2.setMessageTitle("");
			message2.setMessageTo("");
			message2.setMessageType(0);
			boolean hasInfo = sharedPreferences.getBoolean("hasInfo",false);
			if(passList.size()<=0&&!hasInfo){
				chatListView.setVisibility(View.VISIBLE);
				rlNothing.setVisibility(View.GONE);
			}else if(hasInfo){
				chatListView.setVisibility(View.VISIBLE);
				rlNothing.setVisibility(View.GONE);
			}else{
				chatListView.setVisibility(View.VISIBLE);
				rlNothing.setVisibility(View.GONE);
			}
		}else
	       {
			   String fromId = sharedPreferences.getString("sys_id", "102");
			   String fromName = sharedPreferences.getString("sys_name", "图库消息");
			   String floWardID = sharedPreferences.getString("msg_num", "0");
			   String messageContent = sharedPreferences.getString("content", "102");
			   String messageTime = sharedPreferences.getString("create_time", new Date() + "");
			   message2 = new Message();
			   message2.setNickName(fromName);
			   message2.setUser_id(fromId);
			   message2.setMessageContent(messageContent);
			   // On this path the cached create_time is converted by YeTuTimeFormater.parseTime.
			   message2.setMessageDate(YeTuTimeFormater.parseTime(messageTime));
			   message2.setFoward_id("0");
			   message2.setFoward_type("");
			   message2.setIcon("");
			   message2.setId(Integer.valueOf(fromId));
			   message2.setIcon_title("");
			   message2.setLeague_member_num(0);
			   message2.setMessageFile("");
			   message2.setMessageFileSize(0);
			   message2.setMessageFrom("");
			   message2.setMessageIcon("");
			   message2.setMessageSource(0);
			   message2.setMessageTitle("");
			   message2.setMessageTo("");
			   message2.setMessageType(0);
		   }
}

		// A failed request leaves message2 unchanged, so the task falls back to it or to the
		// preferences.
		@Override
		public void onFailure(int code, String msg) {

		}
	};

	/**
	 * Sends an empty parameter map; the reply goes to msgListener.
	 */
	private void getGllaryMessages() {
		HashMap<Object, Object> params = new HashMap<>();
		YeTuMsgClient yeTuMsgClient = new YeTuMsgClient();
		//获取消息列表
		yeTuMsgClient.getGllaryMessageList(msgListener, params);
	}



}
