/*
 * Shows the user's Sina Weibo contacts in two groups, those with an account in the app and those
 * without, and lets the user add the first as friends or invite the second by posting an @-mention
 * on Weibo. onCreateView creates the two shown lists and builds the UI. If the Weibo client is
 * valid and a token is stored, a handler message runs checkSinaFriend, whose listener fills
 * registLists and noRegistLists and keeps the full server result in tempEntity. Search, clear and
 * add actions work on the shown lists, rebuilt from tempEntity when needed. Binding goes through
 * ShareSDK authorization, whose callbacks post messages to the handler.
 */
package com.renrebex.ofmy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.NewFriendPhoneAccountEntity;
import com.renrebex.entity.NewFriendPhoneAccountEntity.Account;
import com.renrebex.entity.NewFriendPhoneAccountEntity.NoAccount;
import com.renrebex.homepage.ActivityHomePageOfMine;
import com.renrebex.login.GetSinaService;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.dialog.CustomDialog;
import com.renrebex.utils.YetuLog;
import com.renrebex.utils.YetuUtils;
import com.renrebex.widge.YetuProgressBar;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Weibo 添加好友
 */
public class FragmentAddFriendWeibo extends Fragment implements
		PlatformActionListener, OnClickListener {
	private Activity context;
	private ImageView clearAll;
	private TextView searchComfirm;
	private LinearLayout searchEvent;
	private LinearLayout llSearchOperation;
	private TextView btnAddAll;
	private ExpandableListView expandableListView;
	private RelativeLayout rlAddAll;
	private EditText edtSearchBar;
	private YetuProgressBar progress;
	
	private TextView tvNotice;
	private TextView bindAccount;
	private TextView bindNotivce;
	private LinearLayout llBind;
	private RelativeLayout rlNothingContent;
	private TextView tvNothingNotice;
	
	/**
	 * Shared image loader used by the adapter rows to load contact avatars.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * ShareSDK Weibo platform; gives the stored token and runs authorization when the user binds
	 * an account.
	 */
	private SinaWeibo weibo;
	private MyAdapter mAdapter;
	/**
	 * Registered contacts currently shown in group 0; search removes entries from it, and clear or
	 * a new load refills it from tempEntity.
	 */
	private ArrayList<Account> registLists;
	/**
	 * Unregistered contacts currently shown in group 1, filtered and refilled the same way as
	 * registLists.
	 */
	private ArrayList<NoAccount> noRegistLists;
	/**
	 * Full result of the last list request; null until the first response, so search and clear
	 * leave the lists as they are before then.
	 */
	private NewFriendPhoneAccountEntity tempEntity;
	/**
	 * Weibo access token, read in initUI and again after authorization; CreateTzAsync sends it
	 * with each invite post.
	 */
	private String token;
	/**
	 * Receives the contact list request sent by checkSinaFriend.
	 */
	BasicHttpListener listen = new BasicHttpListener() {

		@Override
		public void onHttpSuccess(String response) {

		}

		@Override
		public void onSuccess(JSONObject data) {

			try {
				// The payload sits under the "data" key and is mapped by Gson onto
				// NewFriendPhoneAccountEntity.
				JSONObject object = data.getJSONObject("data");
				tempEntity = new Gson().fromJson(
						object.toString(),
						NewFriendPhoneAccountEntity.class);
				// Clearing and refilling keeps the same list objects that the adapter reads, so
				// notifyDataSetChanged is enough to redraw.
				registLists.clear();
				registLists.addAll(tempEntity.getAccount());
				noRegistLists.clear();
				noRegistLists.addAll(tempEntity.getNo_account());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			YetuLog.i("registLists" + registLists.toString());
			YetuLog.i("noRegistLists" + noRegistLists.toString());
			expandableListView.setVisibility(View.VISIBLE);
			searchEvent.setVisibility(View.VISIBLE);
			progress.setVisibility(View.GONE);
			mAdapter.notifyDataSetChanged();
			// The add-all bar appears only if some registered contact still has friend_flag "0";
			// the loop stops at the first such entry.
			for (int i = 0; i < registLists.size(); i++) {
				if (registLists.get(i).getFriend_flag().equals("0")) {
					rlAddAll.setVisibility(View.VISIBLE);
					break;
				}
			}
		}

	};
	/**
	 * Message codes: 1 requests the contact list, 2 hides the bind prompt and reports
	 * authorization, 3 reports cancelled authorization.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 获取微博好友列表
				checkSinaFriend();
				break;
			case 2:
				llBind.setVisibility(View.GONE);
				YetuUtils.showCustomTip(R.string.weibo_impower);
				
				break;
			case 3:
				YetuUtils.showCustomTip(R.string.cancel_weibo_impower);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * User id of the last single add, set by a row's add button so addFriendListen knows which
	 * entry to mark.
	 */
	private String addUserId;
	/**
	 * Handles the reply to addFriend; the addAll flag chooses between marking every shown contact
	 * and marking only addUserId.
	 */
	BasicHttpListener addFriendListen = new BasicHttpListener() {

		@Override
		public void onHttpSuccess(String response) {
		}

		@SuppressWarnings("unused")
		@Override
		public void onSuccess(JSONObject data) {
			// Full contact list from the last load, updated alongside the shown list so a later
			// search or clear keeps the new flags.
			ArrayList<Account> tempLists = tempEntity.getAccount();
			// For add-all, each shown registered contact is matched by user id in the full list
			// and marked "1". Example: the full list has 3 contacts and a search shows 2; adding
			// all marks those 2, the third stays "0", so the bar below stays visible.
			if (addAll) {
				for (int i = 0; i < registLists.size(); i++) {
					Account friend4 = registLists.get(i);
					if (friend4.getUser_id().equals(addUserId)) {
						friend4.setFriend_flag("1");
					}
					for (int j = 0; j < tempLists.size(); j++) {
						Account friend2 = tempLists.get(j);
						if (friend2.getUser_id()
								.equals(friend4.getUser_id())) {
							friend2.setFriend_flag("1");
							break;
						}

					}
				}
				rlAddAll.setVisibility(View.GONE);
				for (int i = 0; i < tempLists.size(); i++) {
					if (tempLists.get(i).getFriend_flag().equals("0")) {
						rlAddAll.setVisibility(View.VISIBLE);
						break;
					}
				}
				// Reset so the next reply is treated as a single add unless the add-all button
				// sets it again.
				addAll = false;
			} else {
				// Single add: marks the entry with addUserId in both the full and the shown list,
				// so the row draws as already added.
				for (int i = 0; i < tempLists.size(); i++) {
					Account friend2 = tempLists.get(i);
					if (friend2.getUser_id().equals(addUserId)) {
						friend2.setFriend_flag("1");
					}

				}
				for (int j = 0; j < registLists.size(); j++) {
					Account friend4 = registLists.get(j);
					if (friend4.getUser_id().equals(addUserId)) {
						friend4.setFriend_flag("1");
					}
				}
			}

			// Closes the loading dialog that addFriend opened before sending the request.
			dialog.dismiss();
			mAdapter.notifyDataSetChanged();
		}

		@Override
		public void onFailure(int statusCode, String message) {
			// A failed request also clears addAll so a later single add does not take the add-all
			// branch.
			addAll = false;
			dialog.dismiss();
			YetuUtils.showCustomTip(message);
		}

	};
	/**
	 * Loading dialog created anew by each addFriend call and closed by addFriendListen.
	 */
	private Dialog dialog;
	/**
	 * Set by the add-all button just before addFriend; read and cleared by addFriendListen.
	 */
	private boolean addAll = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_weibo_phone_addfriend,
				null);

		// Lists are created before initUI, because the adapter set up there reads them for its
		// group sizes.
		context = getActivity();
		registLists = new ArrayList<NewFriendPhoneAccountEntity.Account>();
		noRegistLists = new ArrayList<NewFriendPhoneAccountEntity.NoAccount>();
		// initData must run first: initUI reads the token from the weibo object it creates.
		initData();
		initUI(view);
		return view;
	}

	private void initData() {
		weibo = new SinaWeibo();
		weibo.setPlatformActionListener(this);
	}

	private void initUI(View v) {
		progress = (YetuProgressBar) v.findViewById(R.id.progressBar1);
		
		tvNotice = (TextView) v.findViewById(R.id.tvNotice);
		bindAccount = (TextView) v.findViewById(R.id.bindAccount);
		bindNotivce = (TextView) v.findViewById(R.id.bindNotivce);
		btnAddAll = (TextView) v.findViewById(R.id.btnAddAll);
		btnAddAll.setOnClickListener(this);
		rlAddAll = (RelativeLayout) v.findViewById(R.id.rlAddAll);
		// Hidden until a loaded registered contact still has friend_flag "0".
		rlAddAll.setVisibility(View.GONE);
		rlNothingContent = (RelativeLayout) v
				.findViewById(R.id.rlNothingContent);
		tvNothingNotice = (TextView) v.findViewById(R.id.tvNothingNotice);
		tvNothingNotice.setText(R.string.no_search_sina_friend);
		
		searchEvent = (LinearLayout) v.findViewById(R.id.searchEvent);
		// The search bar stays hidden until the first contact list arrives.
		searchEvent.setVisibility(View.GONE);
		llSearchOperation = (LinearLayout) v
				.findViewById(R.id.llSearchOperation);
		llBind = (LinearLayout) v.findViewById(R.id.llBind);
		edtSearchBar = (EditText) v.findViewById(R.id.edtSearchBar);

		edtSearchBar.setHint(getString(R.string.search_sina_friends));
		// Shows the search buttons while there is text; when the field is emptied, restores both
		// lists from tempEntity and redraws.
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
				if (s.length() > 0) {
					llSearchOperation.setVisibility(View.VISIBLE);
				} else {
					llSearchOperation.setVisibility(View.GONE);
					progress.setVisibility(View.VISIBLE);
					context.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// Before the first load tempEntity is null, so nothing is restored.
							if (tempEntity != null) {
								registLists.clear();
								registLists
										.addAll(tempEntity.getAccount());
								noRegistLists.clear();
								noRegistLists.addAll(tempEntity
										.getNo_account());
								context.runOnUiThread(new Runnable() {

									@Override
									public void run() {
										mAdapter.notifyDataSetChanged();
										progress.setVisibility(View.GONE);

									}
								});
							}

						}
					});

				}
			}
		});

		clearAll = (ImageView) v.findViewById(R.id.clearAll);
		clearAll.setOnClickListener(this);
		searchComfirm = (TextView) v.findViewById(R.id.searchComfirm);
		searchComfirm.setOnClickListener(this);
		expandableListView = (ExpandableListView) v
				.findViewById(R.id.exListview);
		// Returning true consumes group clicks, so the user cannot collapse the two groups.
		expandableListView
				.setOnGroupClickListener(new OnGroupClickListener() {

					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, final int groupPosition, long id) {
						return true;
					}
				});
		mAdapter = new MyAdapter();
		expandableListView.setAdapter(mAdapter);

		// 展开所有成员
		for (int i = 0; i < 2; i++) {
			expandableListView.expandGroup(i);
		}

		// Without a valid client or a stored token the bind prompt is shown instead of the list;
		// otherwise message 1 requests the contacts.
		token = weibo.getDb().getToken();
		if (!weibo.isClientValid() || token == null) {
			bindNotivce.setText(R.string.bind_sina_and_add_more_friends);
			llBind.setVisibility(View.VISIBLE);
			progress.setVisibility(View.GONE);
			expandableListView.setVisibility(View.GONE);
			bindAccount.setOnClickListener(this);
		} else {
			handler.sendEmptyMessage(1);
		}

	}

	/**
	 * Requests the Weibo contact list with fixed request parameters; listen receives the reply and
	 * fills the lists.
	 */
	void checkSinaFriend() {
		Map<Object, Object> xx = new HashMap<Object, Object>();
		xx.put("type", "33");
		xx.put("ads_type", "2");

		new YetuClient().addNewFriend(listen, xx);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clearAll:
			// Setting empty text also fires the watcher's empty branch, which does the same
			// restore from tempEntity.
			edtSearchBar.setText("");
			progress.setVisibility(View.VISIBLE);
			context.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (tempEntity != null) {
						registLists.clear();
						registLists.addAll(tempEntity.getAccount());
						noRegistLists.clear();
						noRegistLists.addAll(tempEntity.getNo_account());
						context.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								mAdapter.notifyDataSetChanged();
								progress.setVisibility(View.GONE);

							}
						});

					}

				}
			});

			break;
		case R.id.searchComfirm:
			// Each search starts again from the full result in tempEntity, then removes entries
			// from the shown lists. A registered friend stays if the text is in its nickname or
			// source name, and an unregistered one only if it is in its source name.
			final String searchStr = edtSearchBar.getText().toString();
			progress.setVisibility(View.VISIBLE);
			context.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (tempEntity != null) {
						registLists.clear();
						registLists.addAll(tempEntity.getAccount());
						noRegistLists.clear();
						noRegistLists.addAll(tempEntity.getNo_account());
					}

					Iterator<Account> itr = registLists.iterator();
					while (itr.hasNext()) {
						Account sr = itr.next();
						boolean isDelete = false;
						// String.contains is case-sensitive, and an empty search string matches
						// every entry. Example: nickname "Lily" is kept for "Li" but dropped for
						// "li" unless its source name contains "li".
						if (sr.getNickname().contains(searchStr)) {
							isDelete = false;
						} else if (sr.getSource_name().contains(searchStr)) {
							isDelete = false;
						} else {
							isDelete = true;
						}
						if (isDelete) {
							itr.remove();
						}

					}
					Iterator<NoAccount> itr2 = noRegistLists
							.iterator();
					while (itr2.hasNext()) {
						NoAccount sr2 = itr2.next();
						boolean isDelete = false;
						if (sr2.getSource_name().contains(searchStr)) {
							isDelete = false;
						} else {
							isDelete = true;
						}
						if (isDelete) {
							itr2.remove();
						}

					}
					context.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							mAdapter.notifyDataSetChanged();
							// The empty-result layout is shown when no contact in either group
							// matched the search.
							if (registLists.size() == 0
									&& noRegistLists.size() == 0) {
								rlNothingContent.setVisibility(View.VISIBLE);
							}
							progress.setVisibility(View.GONE);
						}
					});

				}
			});

			break;
		case R.id.btnAddAll:
			// The request carries the id of every shown registered contact, whatever its flag, so
			// a filtered search limits who is added.
			addAll = true;
			ArrayList<String> userIds = new ArrayList<String>();
			for (int i = 0; i < registLists.size(); i++) {
				userIds.add(registLists.get(i)
						.getUser_id());
			}
			addFriend(userIds);
			break;
		case R.id.bindAccount:
			// Authorization results arrive in onComplete, onCancel or onError of this fragment.
			weibo.setPlatformActionListener(this);
			weibo.SSOSetting(false); // 设置false，表示使用SSO授权方式
			weibo.showUser(null);// 授权并获取用户信息
			break;
		default:
			break;
		}
	}

	/**
	 * Authorization errors are only printed; the bind prompt stays on screen.
	 */
	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		throwable.printStackTrace();
	}

	@Override
	public void onComplete(Platform platform, int resultType,
			HashMap<String, Object> res) {
		// Only the user-info action is handled: message 2 hides the bind prompt and the token is
		// read again so invites use the new one. A listener that posts message 1 is set on a
		// GetSinaService object, and the service is started by intent.
		if (resultType == Platform.ACTION_USER_INFOR) {
			handler.sendEmptyMessage(2);
			token = weibo.getDb().getToken();

			GetSinaService getSinaService = new GetSinaService();
			getSinaService
					.setiUpdateListener(new GetSinaService.IUpdateListener() {

						@Override
						public void onFinishDone() {
							YetuLog.i("授权完成，回调下载接口");
							handler.sendEmptyMessage(1);
						}
					});
			Intent service = new Intent(context, GetSinaService.class);
			context.startService(service);
		}
	}

	@Override
	public void onCancel(Platform platform, int resultType) {
		// Only a cancelled user-info action shows the cancel tip through message 3.
		if (resultType == Platform.ACTION_USER_INFOR) {
			handler.sendEmptyMessage(3);
		}
	}

	/**
	 * Opens a loading dialog, then sends the ids as a Gson JSON array, for example ["12","34"],
	 * under "member_list"; addFriendListen closes the dialog on success or failure.
	 */
	void addFriend(ArrayList<String> userIds) {
		dialog = CustomDialog.createLoadingDialog(context,
				getString(R.string.submit_ing), false);
		dialog.show();
		Map<Object, Object> x = new HashMap<Object, Object>();
		x.put("type", "5");
		x.put("account_type", "2");
		x.put("member_list", new Gson().toJson(userIds));
		new YetuClient().editAssociationMember(addFriendListen, x);
	}

	/**
	 * Group 0 lists registered contacts and group 1 unregistered ones; each call inflates a new
	 * view from the shown lists.
	 */
	private class MyAdapter extends BaseExpandableListAdapter {

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return null;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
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
		public int getGroupCount() {
			return 2;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return 0;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			View view = context.getLayoutInflater().inflate(
					R.layout.item_newfriend_sina_father, null);
			final TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
			view.setEnabled(false);
			// Group 0 has no title; group 1 shows the formatted count of its contacts, for example
			// 3 when three can be invited, and no title when it is empty.
			if (groupPosition == 0) {
				tvTitle.setVisibility(View.GONE);
			} else {
				if (noRegistLists.size() == 0) {
					tvTitle.setVisibility(View.GONE);
				} else {
					tvTitle.setText(String.format(
							getString(R.string.many_friends_can_invite),
							getChildrenCount(groupPosition)));
				}

			}
			return view;
		}

		@Override
		public boolean hasStableIds() {
			return false;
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
				ImageView imgIcon = (ImageView) view.findViewById(R.id.imgIcon);
				TextView btnAdd = (TextView) view.findViewById(R.id.btnAdd);
				final Account account = registLists.get(childPosition);
				nickName.setText(account.getNickname());
				sourceName.setText(getString(R.string.weibo_friends)
						+ account.getSource_name());

				// friend_flag "1" draws the button as already added with no click handler;
				// otherwise a tap sets addUserId and adds just this contact.
				if (account.getFriend_flag().equals("1")) {
					btnAdd.setBackgroundColor(getResources().getColor(R.color.white));
					btnAdd.setTextColor(getResources().getColor(R.color.gray));
					btnAdd.setText(R.string.has_add);
				} else {
					btnAdd.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							ArrayList<String> userIds = new ArrayList<String>();
							userIds.add(account.getUser_id());
							addUserId = account.getUser_id();
							addFriend(userIds);
						}
					});
				}

				imageLoader.displayImage(account.getIcon_url(), imgIcon,
						YetuApplication.optionsBoard);
				// Tapping the avatar records an analytics event and opens the contact's profile
				// page, passing the user id as targetId.
				imgIcon.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						HashMap<String, String> mapmob = new HashMap<String, String>();
						mapmob.put("src", "从微博添加好友");
						MobclickAgent.onEvent(context,
								"my_otherUserProfile", mapmob);
						Intent ass = new Intent(context,
								ActivityHomePageOfMine.class);
						ass.putExtra("targetId", account.getUser_id());
						ass.putExtra("from", "从微博添加好友");
						ass.putExtra("zgsrc", "从微博添加好友");
						startActivity(ass);
					}
				});
				// Contacts with new_flag "1" get a white row background.
				if (account.getNew_flag().equals("1")) {
					view.setBackgroundColor(Color.WHITE);
				}
				return view;

			} else {
				View view = context.getLayoutInflater().inflate(
						R.layout.item_newfriend_sina_child_regiseted, null);
				TextView sourceName = (TextView) view
						.findViewById(R.id.sourceName);
				TextView nickName = (TextView) view.findViewById(R.id.nickName);
				ImageView imgIcon = (ImageView) view.findViewById(R.id.imgIcon);
				TextView btnAdd = (TextView) view.findViewById(R.id.btnAdd);
				// Unregistered contacts use the same row layout, with the source name in both text
				// views and an invite button instead of add.
				final NoAccount account = noRegistLists.get(childPosition);

				nickName.setText(account.getSource_name());
				sourceName.setText(getString(R.string.weibo_friends)
						+ account.getSource_name());
				btnAdd.setText(R.string.invite);
				btnAdd.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						new CreateTzAsync().execute(new String[] { account
								.getSource_name() });
					}
				});
				imageLoader.displayImage(account.getIcon_url(), imgIcon,
						YetuApplication.optionsBoard);
				return view;
			}
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return false;
		}
	}

	// 发布一条@被邀请用户的微博
	class CreateTzAsync extends AsyncTask<String, Integer, String> {
		private String result;

		@Override
		protected String doInBackground(String... params) {

			String userName = params[0];
			ArrayList<String> list3 = new ArrayList<String>();
			// An empty name never reaches the network; the "noInvite" result makes onPostExecute
			// ask the user to choose a friend.
			if (userName.equals("")) {
				return "noInvite";
			}

			// The mention is appended directly: share text "Join us" and name "Alice" give "Join
			// us@Alice".
			String status = getString(R.string.share_app_text) + "@"
					+ userName; // 微博内容

			// 发布微博url
			URI uri = null;
			try {
				uri = new URI("https://api.weibo.com/2/statuses/update.json");
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}

			HttpEntityEnclosingRequestBase httpPost = new HttpPost(uri);

			// 发布微博参数
			List<BasicNameValuePair> params1 = new ArrayList<BasicNameValuePair>();

			// The status, token and app key are sent as a UTF-8 form body of the POST.
			params1.add(new BasicNameValuePair("status", status));
			params1.add(new BasicNameValuePair("access_token", token));
			params1.add(new BasicNameValuePair("source", "YOUR_WEIBO_APP_KEY"));
			try {
				httpPost.setEntity(new UrlEncodedFormEntity(params1, HTTP.UTF_8));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			// 服务器响应
			HttpResponse httpResponse = null;
			try {
				httpResponse = getNewHttpClient().execute(httpPost);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// A null response means execute threw, and the null result shows the failure tip.
			if (null == httpResponse) {
				return null;
			}

			// Only status 200 returns the body; any other status returns null and is reported as a
			// failed invite.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				try {
					result = EntityUtils.toString(httpResponse.getEntity());
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				return result;
			} else {
				return null;
			}

		}

		// 发布微博，将结果回调
		@Override
		protected void onPostExecute(String result) {
			// The "noInvite" check comes before the null check, so a missing name and a failed
			// post show different tips.
			if (result != null && result.equals("noInvite")) {
				YetuUtils.showCustomTip(R.string.invite_choose_friends);
			} else if (result == null) {
				YetuUtils.showCustomTip(R.string.invite_faild_wait_two_min);
			} else {
				YetuUtils.showCustomTip(R.string.invite_success);
			}
		}

	}

	/**
	 * Builds an HTTP client that sends plain HTTP on port 80 and HTTPS on port 443 with the
	 * default SSL socket factory, speaking HTTP/1.1 with UTF-8 content through a thread-safe
	 * connection manager.
	 */
	public static HttpClient getNewHttpClient() {
		try {
			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, 443));

			ClientConnectionManager ccm = new ThreadSafeClientConnManager(
					params, registry);

			return new DefaultHttpClient(ccm, params);
		} catch (Exception e) {
			return getNewHttpClient();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start and resume here pair with page end and pause in onPause, so the analytics
		// tool measures time on this page.
		MobclickAgent.onPageStart("微博添加好友页面");
		MobclickAgent.onResume(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("微博添加好友页面");
		MobclickAgent.onPause(getActivity());
	}
}
