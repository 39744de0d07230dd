/*
 * Shows phone-contact friend suggestions in a two-group expandable list: group 0 holds contacts
 * that have accounts, each with an add button, and group 1 holds contacts without accounts, each
 * with an SMS invite button. On creation it requests the list from the server, and listen parses
 * the reply into tempEntity, the full result, then copies it into registLists and noRegistLists,
 * which are what the adapter reads. Searching filters copies of the full result on a background
 * thread and swaps the displayed lists on the UI thread, while clearing the search restores them
 * from tempEntity. Adding friends, one or all at once, posts user ids, and addFriendListen then
 * marks matching entries with friend flag "1".
 */
package com.renrebex.ofmy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.NewFriendPhoneAccountEntity;
import com.renrebex.entity.NewFriendPhoneAccountEntity.Account;
import com.renrebex.entity.NewFriendPhoneAccountEntity.NoAccount;
import com.renrebex.homepage.ActivityHomePageOfMine;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.dialog.CustomDialog;
import com.renrebex.utils.YetuUtils;
import com.renrebex.widge.YetuProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentAddFriendPhone extends Fragment implements View.OnClickListener {
	private MyAdapter mAdapter;
	private Activity context;
	private Dialog dialog;

	private ExpandableListView expandableListView;
	private LinearLayout llSearchOperation, llBind;
	private EditText edtSearchBar;
	private TextView searchComfirm;
	private ImageView clearAll;

	/**
	 * Displayed rows: registLists feeds group 0 and noRegistLists feeds group 1, read by position
	 * in MyAdapter.
	 */
	private ArrayList<Account> registLists;
	private ArrayList<NoAccount> noRegistLists;

	private TextView bindAccount, tvNotice;
	/**
	 * Unfiltered server result, null until the first successful response; search copies from it
	 * and clear restores from it.
	 */
	private NewFriendPhoneAccountEntity tempEntity; // 转存
	private YetuProgressBar progress;

	private RelativeLayout rlAddAll;
	private TextView btnAddAll;
	ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_weibo_phone_addfriend,
				null);
		context = getActivity();

		// Both lists must exist before initUI, because setting the adapter lets the list view ask
		// for child counts straight away.
		registLists = new ArrayList<>();
		noRegistLists = new ArrayList<>();
		initUI(view);
		getFriendList();
		return view;
	}

	private void initUI(View view) {
		bindAccount = (TextView) view.findViewById(R.id.bindAccount);
		btnAddAll = (TextView) view.findViewById(R.id.btnAddAll);
		btnAddAll.setOnClickListener(this);
		rlAddAll = (RelativeLayout) view.findViewById(R.id.rlAddAll);
		llSearchOperation = (LinearLayout) view
				.findViewById(R.id.llSearchOperation);
		llBind = (LinearLayout) view.findViewById(R.id.llBind);
		edtSearchBar = (EditText) view.findViewById(R.id.edtSearchBar);
		edtSearchBar.setHint(getString(R.string.search_address_book_friends));

		edtSearchBar.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any text shows the search controls; an empty field, whether the user deleted the
				// text or clearAll set "", restores the full lists.
				if (s.length() > 0) {
					llSearchOperation.setVisibility(View.VISIBLE);
				} else {
					llSearchOperation.setVisibility(View.GONE);
					// progress is assigned further down in initUI, and the watcher only fires on
					// later edits, by which time it is set.
					progress.setVisibility(View.VISIBLE);
					new Thread(new Runnable() {
						@Override
						public void run() {
							// Before the first response there is nothing to restore, so the lists
							// are left as they are.
							if (tempEntity != null) {
								// The adapter must be notified on the UI thread. The lists are
								// also rewritten there, so the adapter never reads them while
								// they change.
								context.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										registLists.clear();
										registLists.addAll(tempEntity.getAccount());
										noRegistLists.clear();
										noRegistLists.addAll(tempEntity.getNo_account());
										mAdapter.notifyDataSetChanged();
										progress.setVisibility(View.GONE);
									}
								});
							}
						}
					}).start();
				}
			}
		});
		progress = (YetuProgressBar) view.findViewById(R.id.progressBar1);
		clearAll = (ImageView) view.findViewById(R.id.clearAll);
		clearAll.setOnClickListener(this);
		searchComfirm = (TextView) view.findViewById(R.id.searchComfirm);
		searchComfirm.setOnClickListener(this);
		tvNotice = (TextView) view.findViewById(R.id.tvNotice);
		expandableListView = (ExpandableListView) view
				.findViewById(R.id.exListview);
		mAdapter = new MyAdapter();
		expandableListView.setAdapter(mAdapter);

		/* 消费分组点击，分组不会被折叠 */
		expandableListView
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
					@Override
					public boolean onGroupClick(ExpandableListView parent,
												View v, int groupPosition, long id) {
						return true;
					}
				});

		mAdapter = new MyAdapter();
		expandableListView.setAdapter(mAdapter);
		// Expands both of the adapter's two groups; since group clicks are consumed, they stay
		// expanded.
		for (int i = 0; i < 2; i++) {
			expandableListView.expandGroup(i);
		}
	}

	/**
	 * Fires the contact-friends request; the reply is handled by listen.
	 */
	private void getFriendList() {
		Map<Object, Object> map = new HashMap<>();
		map.put("type", "33");
		map.put("ads_type", "1");
		new YetuClient().addNewFriend(listen, map);
	}
	BasicHttpListener listen = new BasicHttpListener() {
		@Override
		public void onHttpSuccess(String result) {
		}

		// Parses the "data" object with Gson into tempEntity and refills both displayed lists; if
		// "data" is missing, the JSONException is caught and the old rows stay, but the spinner is
		// still hidden and the list redrawn.
		@Override
		public void onSuccess(JSONObject jsonObject) {
			JSONObject data = null;
			try {
				data = jsonObject.getJSONObject("data");
				Gson gs = new Gson();
				tempEntity = gs.fromJson(data.toString(),
						NewFriendPhoneAccountEntity.class);
				registLists.clear();
				registLists.addAll(tempEntity.getAccount());
				noRegistLists.clear();
				noRegistLists.addAll(tempEntity.getNo_account());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			progress.setVisibility(View.GONE);
			mAdapter.notifyDataSetChanged();

			// "Add all" appears as soon as one registered contact has friend flag "0", e.g. flags
			// "1","0","1" show it at the second entry.
			for (int i = 0; i < registLists.size(); i++) {
				if (registLists.get(i).getFriend_flag().equals("0")) {
					rlAddAll.setVisibility(View.VISIBLE);
					break;
				}
			}
			// The empty notice appears only when both groups have no rows.
			if (registLists.size() == 0 && noRegistLists.size() == 0) {
				tvNotice.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onFailure(int errorNumber, String errorMsg) {
			// The server's message is appended to the failure tip.
			progress.setVisibility(View.GONE);
			YetuUtils.showCustomTip(getString(R.string.gain_contact_friend_faild) + errorMsg);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.searchComfirm:
			final String searchStr = edtSearchBar.getText().toString();
			progress.setVisibility(View.VISIBLE);
			// Copies the full result when it exists, or else the current rows, so the thread
			// removes from the copies and tempEntity itself is never filtered.
			final ArrayList<Account> regSource = new ArrayList<Account>(
					tempEntity != null ? tempEntity.getAccount() : registLists);
			final ArrayList<NoAccount> noRegSource = new ArrayList<NoAccount>(
					tempEntity != null ? tempEntity.getNo_account() : noRegistLists);
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Filtering works on copies of the full result, so each search starts from
					// all contacts. The displayed lists are replaced on the UI thread.
					Iterator<NewFriendPhoneAccountEntity.Account> reg = regSource
							.iterator();
					while (reg.hasNext()) {
						Account account = reg.next();
						// Registered contacts are kept when the nickname or contact name contains
						// the text, and unregistered ones only on contact name; String.contains is
						// case-sensitive, so "Li" keeps "Lisa" but not "lisa", and an empty string
						// keeps everything.
						if (account.getNickname().contains(searchStr)
								|| account.getSource_name()
										.contains(searchStr)) {
						} else {
							reg.remove();
						}
					}
					Iterator<NewFriendPhoneAccountEntity.NoAccount> noReg = noRegSource
							.iterator();
					while (noReg.hasNext()) {
						NoAccount account = noReg.next();
						if (account.getSource_name().contains(searchStr)) {
						} else {
							noReg.remove();
						}
					}
					context.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							registLists.clear();
							registLists.addAll(regSource);
							noRegistLists.clear();
							noRegistLists.addAll(noRegSource);
							mAdapter.notifyDataSetChanged();
							progress.setVisibility(View.GONE);
						}
					});
				}
			}).start();

			break;
		case R.id.clearAll:
			// Setting "" also fires the watcher, which hides the search controls and schedules the
			// same restore.
			edtSearchBar.setText("");
			progress.setVisibility(View.VISIBLE);
			new Thread(new Runnable() {
				@Override
				public void run() {
					if (tempEntity != null) {
						context.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								registLists.clear();
								registLists.addAll(tempEntity.getAccount());
								noRegistLists.clear();
								noRegistLists.addAll(tempEntity.getNo_account());
								mAdapter.notifyDataSetChanged();
								progress.setVisibility(View.GONE);
							}
						});
					}
				}
			}).start();
			break;

		case R.id.btnAddAll:
			ArrayList<String> userIds = new ArrayList<>();
			// Collects the id of every row now shown, including rows already flagged "1" and only
			// the rows left by an active search.
			for (int i = 0; i < registLists.size(); i++) {
				userIds.add(registLists.get(i).getUser_id());
			}
			// This flag tells addFriendListen that the request was a bulk add. It is reset once
			// the response arrives.
			addAll = true;
			addFriend(userIds);
			break;
		}
	}

	/**
	 * Id of the contact whose single add button was pressed last; addFriendListen looks it up to
	 * mark that contact.
	 */
	private String addUserId;
	/**
	 * Chooses the bulk or the single branch in addFriendListen.
	 */
	private boolean addAll = false;

	/**
	 * Shows a loading dialog, which addFriendListen dismisses on success or failure.
	 */
	void addFriend(ArrayList<String> addFriendIds) {
		dialog = CustomDialog.createLoadingDialog(context,
				getString(R.string.submit_ing), false);
		dialog.show();
		Map<Object, Object> map = new HashMap<>();
		map.put("type", "5");
		map.put("account_type", "2");
		// member_list is sent as a JSON array string, e.g. ids 12 and 34 become ["12","34"].
		map.put("member_list", new Gson().toJson(addFriendIds));
		new YetuClient().editAssociationMember(addFriendListen, map);
	}

	BasicHttpListener addFriendListen = new BasicHttpListener() {
		@Override
		public void onHttpSuccess(String result) {

		}

		@Override
		public void onSuccess(JSONObject jsonObject) {
			ArrayList<Account> accounts = tempEntity.getAccount();
			// Bulk branch: for each displayed row, the entry with the same id in the full account
			// list is set to "1".
			if (addAll) {
				for (int j = 0; j < registLists.size(); j++) {
					Account temp = registLists.get(j);
					if (temp.getUser_id().equals(addUserId))
						temp.setFriend_flag("1");

					for (int k = 0; k < accounts.size(); k++) {
						Account aa = accounts.get(k);
						if (aa.getUser_id().equals(temp.getUser_id())) {
							aa.setFriend_flag("1");
							break;
						}
					}
				}
				rlAddAll.setVisibility(View.GONE);
				for (int j = 0; j < accounts.size(); j++) {// 如果所有好友全部添加后，按钮消失。有一个没添加则显示按钮
					if (accounts.get(j).getFriend_flag().equals("0")) {
						rlAddAll.setVisibility(View.VISIBLE);// 显示全部添加按钮
						break;
					}
				}
				// Reset so that the next single add takes the single branch.
				addAll = false;
			} else {
				// Single branch: the first entry matching addUserId is set to "1", in the full
				// list and then in the displayed list.
				for (int j = 0; j < accounts.size(); j++) {// 找到数据源中，对应的这个，把这个设为已添加
					Account temp = accounts.get(j);
					if (temp.getUser_id().equals(addUserId)) {
						temp.setFriend_flag("1");
						break;
					}
				}
				for (int i = 0; i < registLists.size(); i++) {
					Account temp = registLists.get(i);
					if (temp.getUser_id().equals(addUserId)) {
						temp.setFriend_flag("1");
						break;
					}
				}
			}
			dialog.dismiss();
			// Redrawing turns the pressed button into the added state.
			mAdapter.notifyDataSetChanged();
		}

		@Override
		public void onFailure(int errorNumber, String errorMsg) {
			// Cleared on failure too, or a later single add would be handled as a bulk add.
			addAll = false;
			dialog.dismiss();
			YetuUtils.showCustomTip(getString(R.string.add_friends_failure_,errorMsg));
		}
	};

	/**
	 * Adapter with two fixed groups whose children come straight from the displayed lists;
	 * getGroup and getChild return null and all ids are 0, and every row is inflated anew without
	 * reusing convertView.
	 */
	private class MyAdapter extends BaseExpandableListAdapter {

		@Override
		public int getGroupCount() {
			return 2;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return 0;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			if (groupPosition == 0) {
				return registLists.size();
			} else {
				return noRegistLists.size();
			}
		}

		@Override
		public Object getGroup(int groupPosition) {
			return null;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return null;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			View view = context.getLayoutInflater().inflate(
					R.layout.item_newfriend_sina_father, null);
			TextView title = (TextView) view.findViewById(R.id.tvTitle);
			view.setEnabled(false);
			// Group 0 never shows a title; group 1 shows the invitable count, e.g. 3 unregistered
			// contacts format the string with 3, and hides the title when that list is empty.
			if (groupPosition == 0) {
				title.setVisibility(View.GONE);
			} else {
				if (noRegistLists.size() != 0) {
					title.setText(String.format(getString(R.string.many_friends_can_invite), getChildrenCount(groupPosition)));
				} else {
					title.setVisibility(View.GONE);
				}
			}
			return view;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {

			if (groupPosition == 0) {
				View view = context.getLayoutInflater().inflate(
						R.layout.item_newfriend_sina_child_regiseted, null);
				TextView sourceName = (TextView) view
						.findViewById(R.id.sourceName);
				TextView nickName = (TextView) view.findViewById(R.id.nickName);

				ImageView icon = (ImageView) view.findViewById(R.id.imgIcon);
				final TextView btnAdd = (TextView) view
						.findViewById(R.id.btnAdd);

				final Account account = registLists.get(childPosition);
				nickName.setText(account.getNickname());
				sourceName
						.setText(getString(R.string.phone_linkman) + account.getSource_name());
				// Flag "1" shows the added style and attaches no click listener; any other flag
				// makes the button add this one contact.
				if (account.getFriend_flag().equals("1")) {
					btnAdd.setBackgroundResource(R.color.white);
					btnAdd.setTextColor(getResources()
							.getColor(R.color.gray));
					btnAdd.setText(R.string.has_add);
				} else {
					btnAdd.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ArrayList<String> ids = new ArrayList<>();
							// addUserId must be set before addFriend, because the success listener
							// reads it to find the row.
							addUserId = account.getUser_id();
							ids.add(addUserId);
							addFriend(ids);
						}
					});
				}
				imageLoader.displayImage(account.getIcon_url(), icon,
						YetuApplication.optionsBoard);
				// Tapping the avatar logs an analytics event, then opens that user's home page
				// with targetId set to the user id.
				icon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("src", "从手机添加好友");
						MobclickAgent.onEvent(context, "my_otherUserProfile", map);
						Intent intent = new Intent(context,
								ActivityHomePageOfMine.class);
						intent.putExtra("targetId", account.getUser_id());
						intent.putExtra("from", "新的好友");
						intent.putExtra("zgsrc", "从手机添加好友");
						startActivity(intent);
					}
				});
				// Rows whose new flag is "1" get a white background.
				if (account.getNew_flag().equals("1")) {
					view.setBackgroundColor(Color.WHITE);
				}
				return view;
			} else {
				View view = context
						.getLayoutInflater()
						.inflate(
								R.layout.item_newfriend_phone_child_noregiseted,
								null);

				TextView btnInvent = (TextView) view
						.findViewById(R.id.btnInvent);
				TextView phoneName = (TextView) view
						.findViewById(R.id.phoneName);
				TextView phoneNum = (TextView) view.findViewById(R.id.phoneNum);

				final NoAccount noAccount = noRegistLists.get(childPosition);

				String sourceNameTemp = noAccount.getSource_name();
				// Names longer than 6 characters are cut, e.g. an 8-character name shows its first
				// 6 plus "..."; a null name goes to setText unchanged.
				if (sourceNameTemp!=null&&sourceNameTemp.length() > 6) {
					phoneName.setText(sourceNameTemp.substring(0, 6) + "...");
				} else {
					phoneName.setText(sourceNameTemp);
				}
				phoneNum.setText(noAccount.getTel());

				btnInvent.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						sendMessage(noAccount.getTel());
					}
				});
				return view;
			}
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return false;
		}

	}

	private void sendMessage(String phoneNumber) {
		// The smsto: scheme with ACTION_SENDTO opens a messaging app addressed to the number, with
		// the share text as the message body.
		Uri smsToUri = Uri.parse("smsto:" + phoneNumber);
		Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO,
				smsToUri);
		mIntent.putExtra("sms_body", getString(R.string.share_app_text));
		context.startActivity(mIntent);
	}


	@Override
	public void onResume() {
		super.onResume();
		// Page tracking starts here and is ended in onPause.
		MobclickAgent.onPageStart("手机添加好友页面");
		MobclickAgent.onResume(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("手机添加好友页面");
		MobclickAgent.onPause(getActivity());
	}
}
