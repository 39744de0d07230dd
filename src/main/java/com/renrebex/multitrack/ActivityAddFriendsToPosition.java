/*
 * Lets the user pick friends from a pinyin-sorted, searchable contact list, then either create a
 * new position group or invite them to an existing one. onCreate builds the views from the intent
 * extras and requests the contact list. contactListener fills friends and shetuanList and builds
 * the expandable adapter, and SearchTextWatcher rebuilds that adapter through filterFriends on
 * each edit. Row taps toggle entries in frendsListSelect and keep selectedCount and the confirm
 * label in step. The confirm button acts on the fromWhere extra: it shows a naming dialog that
 * leads to createPosition, or it calls inviteFriends with groupId; each sends the selected user
 * IDs as a JSON array.
 */
package com.renrebex.multitrack;

import com.renrebex.appliction.R;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.renrebex.applications.AppSettings;
import com.renrebex.applications.YetuApplication;
import com.renrebex.entity.MsgUserContactWrapper;
import com.renrebex.entity.MsgUserEntity;
import com.renrebex.entity.UserAssociationEntity;
import com.renrebex.interfaces.DefaultFriends;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YeTuMsgClient;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.PinyinComparator1;
import com.renrebex.applications.ModelActivity;
import com.renrebex.widge.PinyinIndex;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import org.json.JSONObject;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * 选择好友新建定位组或邀请好友加入定位组
 */
public class ActivityAddFriendsToPosition extends ModelActivity implements
		Handler.Callback, View.OnClickListener, AdapterView.OnItemClickListener {

	Context context;
	EditText searchInput;
	TextView clearSearchButton;
	ProgressBar progressBar;
	ExpandableListView friendsListView;
	FriendsExpandableAdapter adapter;
	PinyinIndex pinyinIndex;
	Button confirmButton;
	MsgUserEntity currentUser;
	// 新建定位组的窗口
	Dialog createDialog;
	EditText positionNameInput;
	private TextView dialogConfirmButton, dialogCancelButton;
	/**
	 * Value of the fromWhere extra, defaulting to ""; onClick and createPositionListener branch on
	 * "position", "groupNember" and "empty", and any other value makes the confirm button do
	 * nothing.
	 */
	String source;
	/**
	 * Existing group that inviteFriends targets; it is an empty string when the extra is absent.
	 */
	private String groupId;
	private LinearLayout groupSelectLayout;

	/**
	 * Mode index handed to each title-bar helper call in initViews.
	 */
	private final int mode = 0;

	private YeTuMsgClient msgClient = new YeTuMsgClient();
	/**
	 * Full contact list from the last successful load; filterFriends matches against it and, for
	 * an empty keyword, displays this same list object.
	 */
	List<MsgUserEntity> friends = new ArrayList<MsgUserEntity>();
	public List<UserAssociationEntity> shetuanList = new ArrayList<UserAssociationEntity>();
	/**
	 * Friends ticked by the user. It is kept apart from the displayed list, so it survives
	 * filtering, and both submit methods read only this list.
	 */
	public List<MsgUserEntity> frendsListSelect = new ArrayList<MsgUserEntity>();
	public List<UserAssociationEntity> shetuanListSelect = new ArrayList<UserAssociationEntity>();
	DefaultFriends defaultFriends = new DefaultFriends(this, 2);
	/**
	 * Mirrors frendsListSelect.size() after each row tap; the submit label and the restore paths
	 * print it, e.g. three ticked friends give "(3)".
	 */
	int selectedCount = 0;
	private int counter = 0;
	// 是否需要显示选择社团的控件
	private boolean needGroup = true;

	@SuppressLint("NewApi")
	private void initViews() {
		// getExtras() must be non-null here, so every caller has to put at least one extra;
		// fromWhere and groupId fall back to "".
		source = this.getIntent().getExtras().getString("fromWhere", "");
		groupId = this.getIntent().getExtras().getString("groupId", "");
		// getBoolean returns false when the extra is absent, so a caller that passes only
		// fromWhere, such as ActivityMultiStartEmpty, gets the league selector hidden.
		needGroup = this.getIntent().getExtras().getBoolean("needGroup");

		context = this;

		setFirstTitle(mode, getString(R.string.cancel));
		setCenterTitle(mode, getString(R.string.title_act_choice_friend));
		// The confirm label starts at "(0)" and is rewritten with selectedCount after each
		// selection change or failed request.
		getFirstButton(R.color.title_button_green, getString(R.string.submit) + "(0)", mode);
		confirmButton = (Button) findViewById(R.id.btn_ok);
		confirmButton.setOnClickListener(this);

		searchInput = (EditText) findViewById(R.id.search_content);
		clearSearchButton = (TextView) findViewById(R.id.clear_imageView);
		clearSearchButton.setOnClickListener(this);
		groupSelectLayout = (LinearLayout) findViewById(R.id.multi_select_tv);
		groupSelectLayout.setOnClickListener(this);
		if (needGroup == false) {
			groupSelectLayout.setVisibility(View.GONE);
		}

		progressBar = (ProgressBar) findViewById(R.id.lv_contacts_progressbar);
		friendsListView = (ExpandableListView) findViewById(R.id.lv_friends);
		friendsListView.setGroupIndicator(null);
		// Selection goes through the child-click listener; the item-click listener set in
		// filterFriends has an empty body.
		friendsListView.setOnChildClickListener(new ChildClickListener(this));

		// Each edit runs filterFriends, which needs friendsListView, so the watcher is registered
		// after that view is found.
		searchInput.addTextChangedListener(new SearchTextWatcher(this));

	}

	/**
	 * @add 根据输入关键字筛选好友
	 * @param keyword
	 */
	final void filterFriends(String keyword) {

		// A friend passes if the keyword occurs anywhere in the nickname or is a prefix of the
		// nickname's pinyin from getSelling; e.g. keyword "zh" keeps nickname "张三" because
		// getSelling yields "zhangsan".
		List<MsgUserEntity> frendsList = new ArrayList<MsgUserEntity>();
		if (!TextUtils.isEmpty(keyword)) {
			frendsList.clear();
			for (MsgUserEntity friend : friends) {
				String userName = friend.getNickname();
				if (userName.indexOf(keyword.toString()) != -1
						|| getSelling(userName).startsWith(keyword.toString())) {
					frendsList.add(friend);
				}
			}
		} else {
			// With no keyword the list is the friends field itself, so the sort below reorders the
			// shared list in place.
			frendsList = friends;
		}

		Collections.sort(frendsList, new PinyinComparator1());
		// The adapter is built from frendsList, so only the friends matching the keyword are shown.
		adapter = new FriendsExpandableAdapter(this, this, frendsList, shetuanList);
		friendsListView.setAdapter(adapter);
		friendsListView.setOnItemClickListener(this);

		// A fresh adapter starts collapsed, so every group is expanded again after each rebuild.
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			friendsListView.expandGroup(i);
		}
	}

	/**
	 * @add 加载用户的好友列表
	 */
	final void loadContacts() {
		// The keyword comes from the search box, which is still empty when onCreate calls this,
		// and league_type is sent empty; the reply arrives in contactListener.
		Map<Object, Object> map = new HashMap<Object, Object>();
		map.put("keyword", searchInput.getText().toString().trim());
		map.put("league_type", "");
		msgClient.getUserContact(contactListener, map);
	}

	/**
	 * @add邀请联系人加入定位组
	 */
	final void inviteFriends() {
		// Disabling the button blocks a second submit while the request is pending; inviteListener
		// re-enables it only on failure, since success closes the screen.
		confirmButton.setText(R.string.sending);
		confirmButton.setEnabled(false);

		// Only user IDs are sent, serialized by Gson into a JSON array string, e.g. friends with
		// IDs "12" and "34" give ["12","34"].
		List<String> userArray = new ArrayList<String>();
		int userCount = frendsListSelect.size();
		for (int i = 0; i < userCount; i++) {
			userArray.add(frendsListSelect.get(i).getUser_id());
		}
		Gson gson = new Gson();
		// The button is already disabled and set to "sending" before this check, so it is restored
		// when no friend is selected.
		if (frendsListSelect.size() == 0) {
			Toast.makeText(context, R.string.null_user, Toast.LENGTH_LONG).show();
			confirmButton.setText(getString(R.string.submit) + "(" + selectedCount + ")");
			confirmButton.setEnabled(true);
		} else if (frendsListSelect.size() > 0) {
			Map<Object, Object> map = new HashMap<Object, Object>();
			map.put("target_list", gson.toJson(userArray));
			// With the "groupNember" source this names the existing group the friends are invited
			// to.
			map.put("groupId", groupId);
			new YetuClient().inviteFriendsToExistPosition(inviteListener, map);
		}

	}

	// @add将中文转成汉语拼音
	public static String converterToSpell(String chines) {
		// Characters above code 128 are replaced by their first lowercase, toneless pinyin reading
		// and the rest are kept, e.g. "李a" becomes "lia"; a format error is only printed, and that
		// character is dropped.
		String pinyinName = "";
		char[] nameChar = chines.toCharArray();
		HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
		defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		for (int i = 0; i < nameChar.length; i++) {
			if (nameChar[i] > 128) {
				try {
					pinyinName += PinyinHelper.toHanyuPinyinStringArray(
							nameChar[i], defaultFormat)[0];
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
			} else {
				pinyinName += nameChar[i];
			}
		}
		return pinyinName;
	}

	/**
	 * Called from DialogConfirmListener, so positionNameInput already exists from
	 * showCreatePositionDialog; its trimmed text is sent as the group name.
	 */
	final void createPosition() {
		confirmButton.setText(R.string.create_sending);
		confirmButton.setEnabled(false);

		List<String> userArray = new ArrayList<String>();
		int userCount = frendsListSelect.size();
		for (int i = 0; i < userCount; i++) {
			userArray.add(frendsListSelect.get(i).getUser_id());
		}
		Gson gson = new Gson();
		// The same empty-selection guard as in inviteFriends: the label and the enabled state are
		// put back instead of sending anything.
		if (frendsListSelect.size() == 0) {
			Toast.makeText(context, R.string.null_user, Toast.LENGTH_LONG).show();
			confirmButton.setText(getString(R.string.submit) + "(" + selectedCount + ")");
			confirmButton.setEnabled(true);
		} else if (frendsListSelect.size() > 0) {
			Map<Object, Object> map = new HashMap<Object, Object>();
			map.put("target_list", gson.toJson(userArray));
			map.put("name", positionNameInput.getText().toString().trim());
			// createPositionListener handles the reply and uses source to decide where to go next.
			new YetuClient().createPositionByFriends(createPositionListener, map);
		}
	}

	/**
	 * Builds a new dialog on each confirm tap, replacing createDialog and positionNameInput;
	 * setCancelable(false) means only the two dialog buttons close it.
	 */
	private void showCreatePositionDialog() {
		createDialog = new Dialog(this, R.style.dialog);
		createDialog.setContentView(R.layout.custom_create_group_dialog);
		positionNameInput = (EditText) createDialog.findViewById(R.id.group_name);
		dialogConfirmButton = (TextView) createDialog
				.findViewById(R.id.createNewGroup);
		dialogCancelButton = (TextView) createDialog
				.findViewById(R.id.cancelCreateNewGroup);
		dialogConfirmButton.setOnClickListener(new DialogConfirmListener(this));
		dialogCancelButton.setOnClickListener(new DialogCancelListener(this));
		createDialog.setCancelable(false);
		createDialog.show();
	}

	/**
	 * 逐字符拼接字符串后返回，多字节字符取其拼音（无声调）
	 * 
	 * @param str
	 * @return
	 */
	public String getSelling(String str) {

		String tempStr;
		StringBuilder memberItemShow = new StringBuilder();
		for (int i = 0; i < str.length(); i++) {
			tempStr = str.substring(i, i + 1);
			// 判断是否是多字节字符
			if ((tempStr.getBytes()).length >= 2) {
				String[] py = PinyinHelper.toHanyuPinyinStringArray(tempStr.charAt(0));
				memberItemShow.append(py != null && py.length > 0 ? py[0].replaceAll("\\d", "") : tempStr);
			} else {
				memberItemShow.append(tempStr);
			}
		}

		return memberItemShow.toString();
	}

	// 获取通讯录的网络请求监听器
	BasicHttpListener contactListener = new BasicHttpListener() {
		@Override
		public void onHttpSuccess(String result) {
		}

		@Override
		public void onSuccess(JSONObject obj) {
			// The reply is mapped onto MsgUserContactWrapper and both friends and shetuanList are
			// replaced, so any earlier filtered adapter or league list is discarded.
			Gson gson = new Gson();
			MsgUserContactWrapper contactWrapper = gson.fromJson(
					obj.toString(), MsgUserContactWrapper.class);
			friends = contactWrapper.getData().getFriend_list();
			shetuanList = contactWrapper.getData().getLeague_list();

			Collections.sort(friends, new PinyinComparator1());
			adapter = new FriendsExpandableAdapter(
					ActivityAddFriendsToPosition.this,
					ActivityAddFriendsToPosition.this, friends, shetuanList);
			friendsListView.setAdapter(adapter);

			// An empty contact list still builds the adapter and the index; the only extra step is
			// a toast.
			int len = friends.size();
			if (len == 0) {
				Toast.makeText(ActivityAddFriendsToPosition.this,
						R.string.no_friends, Toast.LENGTH_LONG).show();
			}

			// Loop All Group
			for (int i = 0; i < adapter.getGroupCount(); i++) {
				friendsListView.expandGroup(i);
			}

			// Each friend is also fed to defaultFriends, which is handed to PinyinIndex together
			// with the list view below.
			for (int i = 0; i < len; i++) {
				defaultFriends.addFriend(friends.get(i));
			}
			pinyinIndex = new PinyinIndex(ActivityAddFriendsToPosition.this,
					friendsListView, defaultFriends);
			// Only a successful load hides the progress bar; onFailure shows the error text and
			// leaves the bar visible.
			progressBar.setVisibility(View.GONE);
		}

		@Override
		public void onFailure(int httpCode, String error) {
			Toast.makeText(ActivityAddFriendsToPosition.this, error,
					Toast.LENGTH_LONG).show();
		}
	}; // 邀请好友加入现有定位组的网络请求监听器

	BasicHttpListener inviteListener = new BasicHttpListener() {
		@Override
		public void onHttpSuccess(String result) {
		}

		@SuppressLint("ShowToast")
		@Override
		public void onSuccess(JSONObject obj) {
			// On success the selection is cleared and the screen closes, so the button is left
			// disabled.
			Toast.makeText(context, R.string.friends_invite_success,
					Toast.LENGTH_LONG).show();

			confirmButton.setText(ActivityAddFriendsToPosition.this.getString(R.string.submit)
					+ "(" + selectedCount + ")");

			frendsListSelect.clear();
			finish();
		}

		@Override
		public void onFailure(int httpCode, String error) {
			// Failure puts the button back to its enabled submit state with the current count, so
			// the user can retry.
			Toast.makeText(context, R.string.member_invite_failed,
					Toast.LENGTH_LONG).show();
			confirmButton.setEnabled(true);
			if (YetuApplication.DEBUG) {
				Toast.makeText(ActivityAddFriendsToPosition.this, error,
						Toast.LENGTH_LONG).show();
			}
			confirmButton.setText(ActivityAddFriendsToPosition.this.getString(R.string.submit)
					+ "(" + selectedCount + ")");

		}
	}; // 联系人新建定位组的网络请求监听器
	BasicHttpListener createPositionListener = new BasicHttpListener() {

		@Override
		public void onHttpSuccess(String result) {
		}

		@SuppressLint("ShowToast")
		@Override
		public void onSuccess(JSONObject obj) {
			Toast.makeText(context, R.string.position_created_success,
					Toast.LENGTH_LONG);

			// HAS_POSITION is stored as 1 in AppSettings whatever the source is.
			AppSettings.getInstance().putInt(context,
					"HAS_POSITION", 1);
			// For "position" the screen just closes. For "empty" the empty-state screen is also
			// closed through its static reference, if that reference is set, and
			// ActivityMultiStartGroup is opened in its place.
			if (source.equals("position")) {
				confirmButton.setText(ActivityAddFriendsToPosition.this.getString(R.string.submit)
						+ "(" + selectedCount + ")");

				finish();
			} else if (source.equals("empty")) {
				Intent i = new Intent(ActivityAddFriendsToPosition.this,
						ActivityMultiStartGroup.class);
				if (ActivityMultiStartEmpty.activityMultiStartEmpty != null) {
					ActivityMultiStartEmpty.activityMultiStartEmpty.finish();
				}
				startActivity(i);
				frendsListSelect.clear();

				finish();
			}

		}

		@Override
		public void onFailure(int httpCode, String error) {
			Toast.makeText(context, R.string.position_created_failed,
					Toast.LENGTH_LONG).show();
			confirmButton.setEnabled(true);
			if (YetuApplication.DEBUG) {
				Toast.makeText(ActivityAddFriendsToPosition.this, error,
						Toast.LENGTH_LONG).show();
			}
			confirmButton.setText(ActivityAddFriendsToPosition.this.getString(R.string.submit)
					+ "(" + selectedCount + ")");
		}
	};

	@Override
	public boolean handleMessage(Message msg) {
		// Returning false leaves every message unhandled.
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1001 is the request code used for the league picker in onClick; a 9999 result from that
		// picker closes this screen as well.
		if (requestCode == 1001 && resultCode == 9999) {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 确认按钮
		case R.id.btn_ok:
			// The confirm action depends on source: "position" and "empty" first ask for a group
			// name, "groupNember" invites at once, and any other value does nothing.
			if (source.equals("position")) {
				showCreatePositionDialog();
			} else if (source.equals("groupNember")) { // 邀请好友加入现有定位组
				inviteFriends();
			} else if (source.equals("empty")) {
				showCreatePositionDialog();
			}

			break;
		case R.id.clear_imageView:
			// Clearing the text fires SearchTextWatcher, which hides this button and restores the
			// full list.
			searchInput.setText("");
			break;
		case R.id.multi_select_tv:
			Intent intent = new Intent(ActivityAddFriendsToPosition.this,
					ActivitySelectLeagueToGroup.class);
			Bundle bundle = new Bundle();
			// The cast requires the league list from the contact reply to be Serializable; the
			// picker is started with request code 1001, which onActivityResult checks.
			bundle.putSerializable("shetuanList", (Serializable) shetuanList);
			intent.putExtras(bundle);
			startActivityForResult(intent, 1001);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews looks up views, and loadContacts needs
		// searchInput and the list view that initViews prepares.
		setContentView(R.layout.select_friend);
		initViews();
		loadContacts();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	/** A friend row selects or unselects the friend; the confirm button counts the selection. */
	static class ChildClickListener implements ExpandableListView.OnChildClickListener {
		final ActivityAddFriendsToPosition activity;

		ChildClickListener(ActivityAddFriendsToPosition activity) {
			this.activity = activity;
		}

		@Override
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
			// The clicked entry is read from the current adapter, so it follows whatever filter is
			// active; contains and remove compare entries with MsgUserEntity.equals.
			MsgUserEntity friend = (MsgUserEntity) activity.adapter.getChild(groupPosition, childPosition);
			if (activity.frendsListSelect.contains(friend)) {
				activity.frendsListSelect.remove(friend);
			} else {
				activity.frendsListSelect.add(friend);
			}
			// The count is reset from the list size rather than incremented, so it cannot drift;
			// e.g. tick, tick, untick gives 1.
			activity.selectedCount = activity.frendsListSelect.size();
			activity.confirmButton.setText(activity.getString(R.string.submit) + "(" + activity.selectedCount + ")");
			// Rows are redrawn after the change; returning true marks the click as handled.
			activity.adapter.notifyDataSetChanged();
			return true;
		}
	}

	/** Narrows the friends to the typed name; the clear button shows while there is text. */
	static class SearchTextWatcher implements TextWatcher {
		final ActivityAddFriendsToPosition activity;

		SearchTextWatcher(ActivityAddFriendsToPosition activity) {
			this.activity = activity;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			activity.clearSearchButton.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
			// Each edit rebuilds and re-sorts the adapter from scratch.
			activity.filterFriends(s.toString());
		}
	}

	/** Creates the group with the typed name. */
	static class DialogConfirmListener implements View.OnClickListener {
		final ActivityAddFriendsToPosition activity;

		DialogConfirmListener(ActivityAddFriendsToPosition activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// The dialog is dismissed before createPosition reads positionNameInput; the EditText
			// still holds its text after dismissal.
			activity.createDialog.dismiss();
			activity.createPosition();
		}
	}

	/**
	 * Closes the naming dialog without sending anything; the selection and the submit label stay
	 * as they were.
	 */
	static class DialogCancelListener implements View.OnClickListener {
		final ActivityAddFriendsToPosition activity;

		DialogCancelListener(ActivityAddFriendsToPosition activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.createDialog.dismiss();
		}
	}
}
