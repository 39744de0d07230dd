/*
 * Shows the current user's friends, fetched from the server, as one expandable group with pinyin
 * initial headers, a search filter and multi-select checkmarks. It then sends the chosen user ids
 * to the server either to create a team or to invite members into an existing one. Selection is
 * stored as a flag on the MsgUserEntity objects themselves, so the list rows, the avatar strip
 * rebuilt by initIconLine and the id collection in commpleteClub all read the same state. The
 * contacts arrive through msgUserContactListener after initData, and the submit result through
 * updateListen, which closes the screen.
 */
package com.renrebex.message;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.adapter.UserContactListAdapter;
import com.renrebex.applications.BaseActivity;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.MsgUserContactWrapper;
import com.renrebex.entity.MsgUserEntity;
import com.renrebex.interfaces.AnimateFirstDisplayListener2;
import com.renrebex.interfaces.DefaultFriends;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YeTuMsgClient;
import com.renrebex.network.YetuClient;
import com.renrebex.ofmy.team.ActivityUserAssociation;
import com.renrebex.dialog.CustomDialog;
import com.renrebex.utils.UIHelper;
import com.renrebex.utils.PinyinComparator1;
import com.renrebex.utils.YetuLog;
import com.renrebex.utils.YetuUtils;
import com.renrebex.widge.YetuProgressBar;
import com.renrebex.widge.PinyinIndex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import org.json.JSONObject;

/**
 * 添加好友Activity
 */
public class ActivityAddFriends extends ModelActivity implements Handler.Callback,
		View.OnClickListener {
	private EditText tvSearch;
	private Button btnOk;
	/**
	 * Used only for the initial contact request in initData; submissions use a new YetuClient each
	 * time.
	 */
	private YeTuMsgClient yeTuMsgClient = new YeTuMsgClient();

	private YetuProgressBar pregressbar;
	/** 好友列表 */
	private ExpandableListView expListView;
	/** 服务器返回的列表 */
	private List<MsgUserEntity> mFrendsList = new ArrayList<MsgUserEntity>();
	/** 字母索引 */
	private PinyinIndex pinyinIndex;
	/**
	 * Stays null until msgUserContactListener.onSuccess builds it, so any code that touches it
	 * earlier must check for null.
	 */
	private AddFriendsAdapter mAdapter;
	/** 提示加载布局 */
	private RelativeLayout rlProgress;
	private String mProvince;
	private String mCity;
	private TextView btnComplete;
	private Context context;
	private String strClubName;
	/** 弹出提示框圈 */
	private Dialog buildDialog;
	private LinearLayout llAddUserHead;
	public static List<MsgUserEntity> frendsListSelect = new ArrayList<MsgUserEntity>();
	private ImageLoader imageLoader;
	private TextView search_clear;
	/**
	 * Users already in the team, read from the "friendsList" extra; it is null when the extra is
	 * absent, and onSuccess checks for that before filtering.
	 */
	public List<MsgUserEntity> friendsListFrom = new ArrayList<MsgUserEntity>();
	private String leagueId;
	/**
	 * Compared with "添加成员" both here and in updateListen; a null value takes the invite branch in
	 * commpleteClub but the create branch in updateListen.
	 */
	private String operation;
	private DefaultFriends defaultFriends = new DefaultFriends(this, 2);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_friends);
		initView();
		initData();
	}

	private void initView() {
		context = this;
		imageLoader = ImageLoader.getInstance();
		setFirstTitle(0, getString(R.string.cancel));
		setCenterTitle(0, getString(R.string.choose_u_friend));
		getFirstButton(R.color.green, getString(R.string.ok), View.GONE);
		btnOk = (Button) findViewById(R.id.btnInfoOne);
		btnOk.setOnClickListener(this);
		rlProgress = (RelativeLayout) findViewById(R.id.rlProgress);
		friendsListFrom = (List<MsgUserEntity>) getIntent()
				.getSerializableExtra("friendsList");
		leagueId = getIntent().getStringExtra("league_id");
		tvSearch = (EditText) findViewById(R.id.msg_search_et);
		search_clear = (TextView) findViewById(R.id.msg_search_clear);
		search_clear.setOnClickListener(this);
		// 屏蔽车队选择功能
		LinearLayout ll = (LinearLayout) findViewById(R.id.llChooseShetuan);
		ll.setVisibility(View.GONE);
		llAddUserHead = (LinearLayout) findViewById(R.id.llAddUserHead);
		// Placeholder shown before anything is selected; initIconLine clears it on each rebuild
		// and adds it back when the selection is empty.
		addVoidIcon();
		btnComplete = (TextView) findViewById(R.id.btnComplete);
		btnComplete.setOnClickListener(this);
		pregressbar = (YetuProgressBar) findViewById(R.id.progressBar1);
		expListView = (ExpandableListView) findViewById(R.id.user_contact_explistview);
		expListView.setGroupIndicator(null); // 去掉展开图标
		getIntent().getStringExtra("clubAddress");
		mProvince = getIntent().getStringExtra("province");
		mCity = getIntent().getStringExtra("city");
		strClubName = getIntent().getStringExtra("clubName");
		operation = getIntent().getStringExtra("operation");
		if ("添加成员".equals(operation)) {
			setCenterTitle(0, getString(R.string.choose_u_member));
		}
		// Tapping a row flips the selection flag on the entity and repaints only that row's
		// checkmark, not the whole adapter, then rebuilds the avatar strip and Complete button.
		// Returning true marks the click as handled.
		expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			public boolean onChildClick(ExpandableListView parent, View view,
					int groupPosition, int childPosition, long id) {
				MsgUserEntity selectedUser = (MsgUserEntity) mAdapter.getChild(
						groupPosition, childPosition);
				selectedUser.setSelected(!selectedUser.isSelected());
				ViewHolder holder = (ViewHolder) view.getTag();

				// Reads from the list the filter currently shows, the same list getChild reads
				// from, so itemUser is the entity whose flag was just toggled.
				MsgUserEntity itemUser = mAdapter.tempListFriends.get(childPosition);
				holder.imgSelect.setSelected(itemUser.isSelected());
				if (holder.imgSelect.isSelected()) {
					holder.imgSelect
							.setImageResource(R.drawable.ic_addfriend_check);
				} else {
					holder.imgSelect
							.setImageResource(R.drawable.ic_addfriend_uncheck);
				}

				initIconLine();
				return true;
			}
		});
		tvSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable editable) {
				if (tvSearch.getText().toString() != null
						&& !tvSearch.getText().toString().equals("")) {
					search_clear.setVisibility(View.VISIBLE);
				} else {
					search_clear.setVisibility(View.INVISIBLE);
				}
				// Before the contacts load there is no adapter, so typing only toggles the clear
				// button; the filter result arrives later in publishResults.
				if (mAdapter != null) {
					mAdapter.getFilter().filter(editable);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});
	}

	/**
	 * Rebuilds the horizontal avatar strip from scratch. It scans mFrendsList rather than the
	 * filtered list, so people selected before a search still count while hidden. Each selected
	 * user gets a 40dp image with 6px padding.
	 */
	private void initIconLine() {
		llAddUserHead.removeAllViews();
		int count = 0;
		for (int i = 0; i < mFrendsList.size(); i++) {
			MsgUserEntity msgUerEntity = mFrendsList.get(i);
			if (msgUerEntity.isSelected()) {
				count++;
				ImageView imageView = new ImageView(context);
				ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
						UIHelper.dip2px(context, 40),
						UIHelper.dip2px(context, 40));
				imageView.setLayoutParams(lp);
				imageView.setPadding(6, 6, 6, 6);
				imageLoader.displayImage(msgUerEntity.getIcon_url(), imageView,
						YetuApplication.optionsMessage);
				llAddUserHead.addView(imageView);
			}
		}
		// With three users selected the button reads the finish text followed by "(3)" and is
		// enabled; with none it is disabled, gets the inactive background and the placeholder
		// comes back.
		if (count != 0) {
			btnComplete.setText(getString(R.string.finish) + "(" + count + ")");
			btnComplete.setBackgroundResource(R.drawable.selector_bg_green);
			btnComplete.setEnabled(true);
		} else {
			btnComplete.setText(getString(R.string.finish));
			btnComplete.setBackgroundResource(R.drawable.icon_round_pre);
			btnComplete.setEnabled(false);
			addVoidIcon();
		}
	}

	/**
	 * 当没有成员选择时，默认添加一个人头像占位，保持图片列表不至于太窄（水平滚动条显示优化）
	 */
	private void addVoidIcon() {

		ImageView imageView = new ImageView(context);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				UIHelper.dip2px(context, 40),
				UIHelper.dip2px(context, 40));
		imageView.setLayoutParams(lp);
		imageView.setPadding(6, 6, 6, 6);
		imageView.setImageResource(R.drawable.icon_default_invient_nomember);
		llAddUserHead.addView(imageView);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// The loading layout stays visible until either callback of msgUserContactListener hides
		// it; empty keyword and league_type are sent as blank strings.
		rlProgress.setVisibility(View.VISIBLE);
		Map<Object, Object> params = new HashMap<Object, Object>();
		params.put("keyword", "");
		params.put("league_type", "");
		yeTuMsgClient.getUserContact(msgUserContactListener, params);
	}

	/**
	 * 创建车队或邀请成员
	 */
	private void commpleteClub() {
		// A non-null operation other than "添加成员" creates a new team with name, city and province
		// from the intent. Otherwise selected users are added to the team given by leagueId. Both
		// branches send the selected ids as a JSON array and show a loading dialog that
		// updateListen dismisses.
		if (null != operation && !operation.equals("添加成员")) {
			HashMap<Object, Object> params = new HashMap<Object, Object>();
			params.put("name", strClubName);
			params.put("city", mCity);
			params.put("province", mProvince);
			params.put("type", 1);
			params.put("user_id", YetuApplication.getCurrentUserAccount()
					.getUseId());
			// league_id is sent only when the intent supplied one; the invite branch below always
			// puts it, even when it is null.
			if (null != leagueId) {
				params.put("league_id", leagueId);
			}
			ArrayList<String> ids = new ArrayList<String>();
			for (int i = 0; i < mFrendsList.size(); i++) {
				MsgUserEntity item = mFrendsList.get(i);
				if (item.isSelected()) {
					ids.add(item.getUser_id());
				}
			}
			buildDialog = CustomDialog.createLoadingDialog(
					ActivityAddFriends.this,
					getString(R.string.create_teams_ing), false);
			buildDialog.show();
			// Gson serialises the id list as a JSON array string, e.g. ids "12" and "34" become
			// ["12","34"].
			String member_list = new Gson().toJson(ids);
			params.put("member_list", member_list);
			new YetuClient().bulidAssociation(updateListen, params);
		} else {
			Map<Object, Object> params = new HashMap<Object, Object>();
			params.put("user_id", YetuApplication.getCurrentUserAccount()
					.getUseId());
			params.put("type", 5);
			params.put("league_id", leagueId);
			params.put("account_type", 2);
			ArrayList<String> ids = new ArrayList<String>();
			int memberSum = 0;
			for (int i = 0; i < mFrendsList.size(); i++) {
				MsgUserEntity item = mFrendsList.get(i);
				if (item.isSelected()) {
					memberSum++;
					ids.add(item.getUser_id());
				}
			}
			String member_list = new Gson().toJson(ids);
			params.put("member_list", member_list);
			Map<String, String> mapawa = new HashMap<String, String>();
			mapawa.put("memberSum", "" + memberSum);
			// Reports the number of invited members as a string attribute of the analytics event.
			MobclickAgent.onEvent(context, "discovery_team_create_finish",
					mapawa);
			buildDialog = CustomDialog.createLoadingDialog(
					ActivityAddFriends.this,
					getString(R.string.invite_send_ing), false);
			buildDialog.show();
			new YetuClient().editAssociationMember(updateListen, params);
		}
	}

	/**
	 * Parses the contact response, drops people already in the team, sorts the rest, then builds
	 * the adapter, the expanded group and the letter index from that same list.
	 */
	BasicHttpListener msgUserContactListener = new BasicHttpListener() {

		@Override
		public void onSuccess(JSONObject response) {
			MsgUserContactWrapper contactEntity = new Gson().fromJson(
					response.toString(), MsgUserContactWrapper.class);
			List<MsgUserEntity> friendList = contactEntity.getData()
					.getFriend_list();
			Iterator<MsgUserEntity> iterator = friendList.iterator();
			int count = 0;
			int to = friendList.size();
			// 去掉已在列表中的好友
			while (iterator.hasNext()) {
				MsgUserEntity to_friend = iterator.next();
				if (null != friendsListFrom) {
					for (int i = 0, length = friendsListFrom.size(); i < length; i++) {
						MsgUserEntity from_friend = friendsListFrom.get(i);
						if (to_friend.getUser_id().trim()
								.equals(from_friend.getUser_id().trim())) {
							iterator.remove();
							++count;
							break;
						}
					}
				}
				// count tracks how many entries were removed; once it equals the original size,
				// every friend was already a member and the list is empty, so the scan stops
				// early. For example, 3 friends all present in friendsListFrom give count 3 and an
				// empty list.
				if (count == to) {
					break;
				}
			}
			// From here mFrendsList and the adapter's initial list are the same object, so the
			// selection flags set through the adapter are visible to initIconLine and
			// commpleteClub.
			mFrendsList = friendList;
			Collections.sort(mFrendsList, new PinyinComparator1());
			mAdapter = new AddFriendsAdapter(mFrendsList);
			expListView.setAdapter(mAdapter);
			final int childCount = mFrendsList.size();
			if (childCount == 0) {
				YetuUtils.showCustomTip(R.string.u_have_no_friend, false);
			}
			// 要展开才能看得见
			for (int i = 0; i < mAdapter.getGroupCount(); i++) {
				expListView.expandGroup(i);
			}
			// Each remaining friend is handed to defaultFriends before PinyinIndex is built on it,
			// so the index sees the complete sorted list.
			for (int i = 0; i < childCount; i++) {
				MsgUserEntity item = mFrendsList.get(i);
				defaultFriends.addFriend(item);
			}
			pinyinIndex = new PinyinIndex(ActivityAddFriends.this,
					expListView, defaultFriends);
			pregressbar.setVisibility(View.GONE);
			rlProgress.setVisibility(View.GONE);
		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			// On failure the list stays empty and mAdapter remains null, so the search box only
			// toggles its clear button.
			YetuUtils.showCustomTip(strMsg, false);
			pregressbar.setVisibility(View.GONE);
			rlProgress.setVisibility(View.GONE);
		}

		@Override
		public void onHttpSuccess(String response) {
		}
	};

	/**
	 * Starts the screen with no extras, so friendsListFrom, leagueId and operation are all null
	 * here.
	 */
	public static void enterActivity(Activity act) {
		Intent intent = new Intent(act, ActivityAddFriends.class);
		act.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnComplete:
			commpleteClub();
			break;
		case R.id.msg_search_clear:
			// Clearing the text fires afterTextChanged, which runs the filter with an empty
			// constraint and restores the full list.
			tvSearch.setText("");
			break;
		default:
			break;
		}
	}

	/**
	 * 逐字符拼接字符串
	 * @param str
	 * @return
	 */
	public String getSelling(String str) {
		// Appends each one-character substring in order, so the result reads the same as the
		// input, e.g. "ab" gives "ab".
		StringBuilder pybf = new StringBuilder();
		for (int i = 0; i < str.length(); i++) {
			String tmps = str.substring(i, i + 1);
			if (tmps.getBytes().length >= 2 && tmps == null) {
				tmps = "unknown";
			}
			pybf.append(tmps);
		}
		return pybf.toString();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page name passed here must match the one in onPause so the analytics page start and
		// end pair up.
		MobclickAgent.onPageStart("添加好友到车队页面");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("添加好友到车队页面");
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Returning false reports the message as unhandled.
		return false;
	}

	/**
	 * 选择好友列表Adapter
	 */
	public class AddFriendsAdapter extends BaseExpandableListAdapter
			implements Filterable {
		/**
		 * Starts as the full list and is replaced by the filter's result list on every search.
		 */
		List<MsgUserEntity> tempListFriends;
		List<String> groupList = new ArrayList<String>(); // 组列表
		private DefaultFriends defaultFriends;
		private FriendFilter friendFilter;

		public AddFriendsAdapter(List<MsgUserEntity> list) {
			new AnimateFirstDisplayListener2();
			this.tempListFriends = list;
			// The adapter only ever has this single group, so getGroupCount is 1 and child
			// positions index straight into tempListFriends.
			groupList.add("好友");
		}

		@Override
		public boolean isChildSelectable(int groupPosition,
				int childPosition) {
			return true;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// The group position is ignored because there is only one group.
			return tempListFriends.get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(final int groupPosition,
				final int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {

			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.item_add_friend, null);
				holder.pinyinGroup = (TextView) convertView.findViewById(R.id.pinyin_group);
				holder.userIco = (ImageView) convertView.findViewById(R.id.fragment_ico);
				holder.nickName = (TextView) convertView.findViewById(R.id.fragment_name);
				holder.imgSelect = (ImageView) convertView.findViewById(R.id.imgSelect);
				holder.imgSelect.setSelected(false);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final MsgUserEntity friendsEntity = tempListFriends
					.get(childPosition);
			// A failure while loading the avatar is only logged; the finally block still binds the
			// checkmark, name and header, and always returns the row view.
			try {
				imageLoader.displayImage(
						friendsEntity.getIcon_url(), holder.userIco,
						YetuApplication.optionsMessage);
			} catch (Exception e) {
				YetuLog.e(e);
			} finally {
				// Reused row views keep the previous user's state, so the checkmark is reset from
				// the entity's own flag on every bind.
				holder.imgSelect.setSelected(friendsEntity.isSelected());
				if (holder.imgSelect.isSelected()) {
					holder.imgSelect
							.setImageResource(R.drawable.ic_addfriend_check);
				} else {
					holder.imgSelect
							.setImageResource(R.drawable.ic_addfriend_uncheck);
				}
				holder.nickName.setText(friendsEntity.getNickname());
				String currentPY = null;
				String nickname = friendsEntity.getNickname();
				if (nickname != null && nickname.trim() != "") {
					try {
						currentPY = UserContactListAdapter
								.converterToFirstSpell(friendsEntity.getNickname())
								.substring(0, 1);
					} catch (Exception e) {
						currentPY = "";
						YetuLog.e(e);
					}
				} else {
					currentPY = "";
				}
				// A header is shown only where the initial differs from the previous row's. For
				// sorted names starting A, A, B, rows 0 and 2 show headers and row 1 hides its
				// header, so the sort in onSuccess decides how headers group.
				if (childPosition == 0) {
					holder.pinyinGroup.setVisibility(View.VISIBLE);
					holder.pinyinGroup.setText(currentPY);
				} else {
					MsgUserEntity friend = tempListFriends
							.get(childPosition - 1);
					String prevPY = "";
					String nickname2 = friend.getNickname();
					if (nickname2 != null && nickname2.trim() != "") {
						try {
							prevPY = UserContactListAdapter
									.converterToFirstSpell(friend.getNickname())
									.substring(0, 1);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (currentPY.equals(prevPY)) {
						holder.pinyinGroup.setVisibility(View.GONE);
					} else {
						holder.pinyinGroup.setVisibility(View.VISIBLE);
						holder.pinyinGroup.setText(currentPY);
					}
				}
				return convertView;
			}
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return tempListFriends.size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groupList.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return groupList.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(final int groupPosition,
				boolean isExpanded, View convertView, ViewGroup parent) {
			GroupViewHolder holder = null;
			if (convertView == null) {
				holder = new GroupViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.item_user_contact_group, null);
				holder.groupName = (TextView) convertView
						.findViewById(R.id.user_contact_group);
				convertView.setTag(holder);
			} else {
				holder = (GroupViewHolder) convertView.getTag();
			}
			// groupList holds only "好友", so only the else branch runs; it sets the friends icon
			// and leaves the label text as inflated.
			if ("车队".equals(groupList.get(groupPosition))) {
				Drawable drawable = getResources().getDrawable(
						R.drawable.user_contact_league);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				holder.groupName.setCompoundDrawables(drawable, null, null,
						null);
				holder.groupName.setText(groupList.get(groupPosition));
			} else {
				Drawable drawable = getResources().getDrawable(
						R.drawable.user_contact_friends);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				holder.groupName.setCompoundDrawables(drawable, null, null,
						null);
			}
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		/**
		 * 返回在所有中第一次出现
		 */
		public int getPositionForSection(int section) {
			return defaultFriends.getPositionForSection(section);
		}

		@Override
		public Filter getFilter() {
			// Created lazily and kept, so the filter keeps the list it was given on the first
			// call; searches run before any filtering, so that is the full list.
			if (null == friendFilter) {
				friendFilter = new FriendFilter(tempListFriends);
			}
			return friendFilter;
		}

		private class FriendFilter extends Filter {
			List<MsgUserEntity> oringList;

			public FriendFilter(List<MsgUserEntity> origin) {
				this.oringList = origin;
			}

			@SuppressLint("DefaultLocale")
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				// A null or empty query returns the original list, which is how clearing the
				// search box restores every friend.
				if (null == constraint || constraint.length() == 0) {
					results.values = oringList;
					results.count = oringList.size();
				} else {
					String mCharSequence = constraint.toString();
					List<MsgUserEntity> lista = new ArrayList<MsgUserEntity>();
					// Matching is a case-sensitive substring test against the query as typed, in
					// all lowercase and in all uppercase. "Ab" therefore matches "xab" and "ABC"
					// but not "aBc".
					for (MsgUserEntity item : oringList) {
						if (item.getNickname().contains(mCharSequence)
								|| item.getNickname().contains(
										mCharSequence.toLowerCase())
								|| item.getNickname().contains(
										mCharSequence.toUpperCase())) {
							lista.add(item);
						}
					}
					results.values = lista;
					results.count = lista.size();
				}
				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				// The adapter then shows the filtered list; the entities are the same objects as
				// in mFrendsList, so selections made while filtering carry over.
				tempListFriends = (List<MsgUserEntity>) results.values;
				notifyDataSetChanged();
			}
		}
	}

    BasicHttpListener updateListen =new BasicHttpListener() {
        @Override
        public void onSuccess(JSONObject object) {
            // Here a null operation takes the team-created branch.
            if (null != operation&& operation.equals("添加成员")) {
                YetuUtils.showCustomTip(R.string.team_invite_has_send);
                buildDialog.dismiss();
                ActivityAddFriends.this.finish();
            } else {
                YetuUtils.showCustomTip(
                        R.string.create_teams_successful);
                buildDialog.dismiss();
                // 关闭已打开的车队页面，再重新打开
                BaseActivity associationContext = ActivityUserAssociation.context;
                if (associationContext != null) {
                    associationContext.finish();
                }
                Intent intent = new Intent(context,
                        ActivityUserAssociation.class);

                intent.putExtra("userId", YetuApplication
                        .getCurrentUserAccount().getUseId()
                        + "");
                ActivityAddFriends.this.startActivity(intent);
                ActivityAddFriends.this.finish();
            }
        }

        @Override
        public void onFailure(int code, String msg) {
            // On failure the message is shown and the screen still closes, so the selection is not
            // kept for a retry.
            YetuUtils.showCustomTip(msg);
            buildDialog.dismiss();
            ActivityAddFriends.this.finish();
        }

        @Override
        public void onHttpSuccess(String response) {
        }
    };
	/**
	 * Row views cached through setTag, so getChildView and onChildClick can reach the checkmark
	 * without looking it up again.
	 */
	private static class ViewHolder {
		TextView pinyinGroup;
		ImageView userIco;
		TextView nickName;
		ImageView imgSelect;
	}

	private static class GroupViewHolder {
		TextView groupName;
	}

}
