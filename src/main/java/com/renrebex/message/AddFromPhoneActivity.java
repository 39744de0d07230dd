/*
 * Lists the device's phone contacts and shows each one with a follow or invite control, based on
 * what the server reports about each number. On create, a worker thread reads contacts into mList
 * and space-stripped numbers into phoneList, then posts message 2. The handler then calls
 * checkRegist, and its response fills friendLists and registLists and posts message 1, which
 * builds the adapter and hides the progress bar. Typing in the search box rebuilds the adapter
 * over a name or pinyin match, and emptying the box posts message 1 again. The inner adapter
 * follows registered numbers through UserAttention and opens the SMS app for the rest.
 */
package com.renrebex.message;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.BaseLoadActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.MsgContact;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.YetuUtils;
import com.renrebex.widge.YetuProgressBar;
import com.renrebex.widge.PinyinIndex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddFromPhoneActivity extends BaseLoadActivity implements
		OnClickListener, OnItemClickListener {

	private TextView btnInfoTow;
	private TextView txtFirst;
	private TextView txtCenter;
	/**
	 * Numbers the server reports as friends. Each server reply replaces this list, and a
	 * successful follow appends to it.
	 */
	private ArrayList<String> friendLists = new ArrayList<String>();
	/**
	 * Numbers reported as registered. A row whose number is here but not in friendLists gets the
	 * add button.
	 */
	private ArrayList<String> registLists = new ArrayList<String>();
	private PinyinIndex pingyin;

	private EditText search_et;

	private ListView listView;
	private AddFromPhoneActivity activity;
	private YetuProgressBar progress;
	/**
	 * One entry per phone number, not per person. Filtering reads this list and never changes it.
	 */
	private ArrayList<MsgContact> mList = new ArrayList<MsgContact>();
	/**
	 * Holds the same numbers, in the same order, as mList, with spaces removed. It is sent to the
	 * server as a JSON array.
	 */
	private ArrayList<String> phoneList = new ArrayList<String>();
	private AddFromPhoneAdapter adapter;
	private TextView tvClear;
	private String smsMsg;

	/**
	 * Created while the activity is constructed, so messages from the worker thread and the
	 * network callback are handled on that thread, where views may be touched.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// Message 1 always rebuilds from the full mList, so it also undoes any search
				// filter.
				adapter = new AddFromPhoneAdapter(activity, mList, friendLists,
						registLists, smsMsg);
				listView.setAdapter(adapter);
				progress.setVisibility(View.GONE);
				if (mList.size() == 0) {
					YetuUtils.showCustomTip(R.string.u_phone_contact_no_friends,
							false);
				}
			}
			// Message 2 is posted only after the scan finishes, so phoneList is complete before it
			// is sent.
			if (msg.what == 2) {
				checkRegist();
			}

		};
	};
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Runs on the worker thread because of the contacts queries. mList is reassigned
			// before message 2 is posted.
			mList = getCellPhoneFriends();
			for (int i = 0; i < mList.size(); i++) {
				// Spaces are removed so that "123 456" in the address book matches "123456" in the
				// server lists and in the adapter's lookups.
				phoneList.add(mList.get(i).getTel().replaceAll(" ", ""));
			}
			Message msg = handler.obtainMessage();
			msg.what = 2;
			handler.sendMessage(msg);
		}
	};
	BasicHttpListener listen = new BasicHttpListener() {
		@Override
		public void onSuccess(JSONObject result) {
			try {
				JSONObject object = result.getJSONObject("data");
				JSONArray friend_list = object.getJSONArray("friend_list");
				Gson gson = new Gson();
				// The entries are later compared with String numbers by contains, so they match
				// only if the server sends the numbers as JSON strings.
				friendLists = gson.fromJson(friend_list.toString(),
						ArrayList.class);
				JSONArray regist_list = object.getJSONArray("regist_list");
				registLists = gson.fromJson(regist_list.toString(),
						ArrayList.class);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Message 1 is sent even if parsing failed. In that case friendLists or registLists
			// may stay empty.
			Message msg = handler.obtainMessage();
			msg.what = 1;
			handler.sendMessage(msg);
		}

		@Override
		public void onHttpSuccess(String result) {
		}
	};

	/**
	 * Sends account_type "0" and account_list, which is phoneList serialized as a JSON array
	 * string. The reply goes to listen.
	 */
	void checkRegist() {
		Map<Object, Object> map = new HashMap<Object, Object>();
		map.put("account_type", "0");
		Gson gson = new Gson();
		map.put("account_list", gson.toJson(phoneList));
		YetuClient client = new YetuClient();
		client.addFriendFromPhoneOrSina(listen, map);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity = this;
		// May be null, in which case sendMessage uses the share_app_text string as the SMS body.
		smsMsg = getIntent().getStringExtra("smsMsg");
		setContentView(R.layout.activity_add_from_phone);
		initUI();
		// Started after initUI, so the views the handler uses already exist when messages arrive.
		Thread thread = new Thread(runnable);
		thread.start();
	}

	private void initUI() {
		txtFirst = (TextView) findViewById(R.id.tvFirstTitle);
		txtCenter = (TextView) findViewById(R.id.txtCenterTitle);
		btnInfoTow = (TextView) findViewById(R.id.btnInfoTwo);

		btnInfoTow.setVisibility(View.GONE);
		txtCenter.setText(R.string.phone_cell);

		pingyin = new PinyinIndex();

		tvClear = (TextView) findViewById(R.id.tvClear);
		tvClear.setOnClickListener(this);
		search_et = (EditText) findViewById(R.id.etSearch);
		progress = (YetuProgressBar) findViewById(R.id.progressBar1);
		listView = (ListView) findViewById(R.id.msg_listview_phone);

		txtFirst.setOnClickListener(this);

		search_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Text is trimmed, so input made only of whitespace counts as empty and restores
				// the full list.
				String content = search_et.getText().toString().trim();
				if (!TextUtils.isEmpty(content)) {
					tvClear.setVisibility(View.VISIBLE);
					filterData(content);
				} else {
					tvClear.setVisibility(View.GONE);
					Message msg = handler.obtainMessage();
					msg.what = 1;
					handler.sendMessage(msg);

				}
			}
		});
	}

	/**
	 * A contact matches when its name contains the filter or its pinyin spelling starts with it.
	 * For example, "zh" keeps a name whose spelling begins "zh". The comparison is case-sensitive,
	 * and the adapter is rebuilt on every keystroke.
	 */
	private void filterData(String filterStr) {
		List<MsgContact> filterDateList = new ArrayList<MsgContact>();
		filterDateList.clear();
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = mList;
		} else {
			filterDateList.clear();
			for (MsgContact contact : mList) {
				String name = contact.getName();
				if (name.indexOf(filterStr.toString()) != -1
						|| pingyin.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(contact);
				}
			}

		}
		adapter = new AddFromPhoneAdapter(activity, filterDateList, friendLists,
				registLists, smsMsg);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	/**
	 * Walks every contact, checks it has a raw contact, then reads the contact's phone rows. It adds one
	 * MsgContact per phone number, so a person with two numbers appears twice.
	 */
	private ArrayList<MsgContact> getCellPhoneFriends() {
		ArrayList<MsgContact> friendList = new ArrayList<MsgContact>();
		ContentResolver resover = getContentResolver();
		Cursor cursor = null;
		try {
			// If the query throws, the exception is swallowed and the cursor stays null, so an
			// empty list is returned.
			cursor = resover.query(ContactsContract.Contacts.CONTENT_URI, null,
					null, null, null);
		} catch (Exception e) {

		}
		if (cursor == null) {
			return friendList;
		}
		if (cursor.getCount() == 0) {
			cursor.close();
			return friendList;
		}

		String id = "";
		String name;
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				id = cursor.getString(cursor
						.getColumnIndex(ContactsContract.Contacts._ID));
				// Looks up a raw contact whose CONTACT_ID equals the contact _ID. If none matches, id
				// becomes "" and the phone query below finds no rows.
				Cursor rawCursor = resover.query(
						ContactsContract.RawContacts.CONTENT_URI, null,
						ContactsContract.RawContacts.CONTACT_ID + "=?",
						new String[] { id }, null);
				String contactId = "";

				if (rawCursor.moveToFirst()) {
					contactId = rawCursor.getString(rawCursor
							.getColumnIndex(ContactsContract.RawContacts.CONTACT_ID));

				}
				rawCursor.close();
				id = contactId;
				// HAS_PHONE_NUMBER is parsed as an int. The phone table is queried only when it is
				// above zero.
				if (Integer
						.parseInt(cursor.getString(cursor
								.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
					// 根据联系人id 查询电话
					Cursor cur = resover
							.query(Phone.CONTENT_URI,
									null,
									ContactsContract.CommonDataKinds.Phone.CONTACT_ID
											+ "=?", new String[] { id }, null);
					while (cur.moveToNext()) {
						String phoneNumber = cur.getString(cur
								.getColumnIndex(Phone.NUMBER));
						// The name comes from the phone row, so each entry pairs a number with the
						// contact's display name.
						name = cur
								.getString(cur
										.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
						MsgContact friends = new MsgContact();
						friends.setName(name);
						friends.setTel(phoneNumber);
						friendList.add(friends);
					}
					cur.close();
				}
			}
			cursor.close();
		}
		return friendList;
	}

	/**
	 * No smsMsg extra is set, so invites from this entry point use the default text.
	 */
	public static void enterActivity(Activity activity) {
		activity.startActivity(new Intent(activity,
				AddFromPhoneActivity.class));
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.msg_search_clear:
			search_et.setText("");
			break;
		// setText("") also fires the watcher, which hides tvClear and posts message 1. The full
		// list is shown here at once, then rebuilt again when that message arrives.
		case R.id.tvClear:
			search_et.setText("");
			tvClear.setVisibility(View.GONE);
			adapter = new AddFromPhoneAdapter(activity, mList, friendLists,
					registLists, smsMsg);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
			break;
		case R.id.tvFirstTitle:
			onBackPressed();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	/**
	 * Keeps the lists it is given, not copies, so adding to friendLists here also changes the
	 * activity's list.
	 */
	public class AddFromPhoneAdapter extends BaseAdapter {

		private List<MsgContact> list = new ArrayList<MsgContact>();
		ArrayList<String> friendLists = new ArrayList<String>();
		ArrayList<String> registLists = new ArrayList<String>();
		protected int mPosition;
		String smsMsg;

		public AddFromPhoneAdapter(Activity context, List<MsgContact> list,
				ArrayList<String> friendLists, ArrayList<String> registLists,
				String smsMsg) {
			// Stores the context in the adapter's own activity field, which inflates rows and
			// starts the SMS intent.
			this.activity = context;
			this.list = list;
			this.friendLists = friendLists;
			this.registLists = registLists;
			this.smsMsg = smsMsg;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.item_add_from_phone, null);
				viewHolder.name = (TextView) convertView
						.findViewById(R.id.add_from_phone_name);
				viewHolder.number = (TextView) convertView
						.findViewById(R.id.add_from_phone_num);
				viewHolder.invite = (TextView) convertView
						.findViewById(R.id.add_from_phone_invite);
				viewHolder.btn_add = (ImageView) convertView
						.findViewById(R.id.btn_add);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final MsgContact item = list.get(position);
			viewHolder.name.setText(item.getName());
			// Stripped the same way as phoneList, so the contains checks below compare like with
			// like.
			final String phone = item.getTel().replaceAll(" ", "");// 去掉空格
			viewHolder.number.setText(phone);
			// Rows are recycled, so the invite and btn_add visibility are reset every time.
			viewHolder.invite.setVisibility(View.VISIBLE);
			viewHolder.btn_add.setVisibility(View.GONE);
			// Friends show no control. Registered non-friends show btn_add and hide invite. Every
			// other row shows invite, which opens an SMS.
			if (friendLists.contains(phone)) {
				viewHolder.invite.setVisibility(View.GONE);
			} else {
				if (registLists.contains(phone)) {
					viewHolder.invite.setVisibility(View.GONE);
					viewHolder.btn_add.setVisibility(View.VISIBLE);
					viewHolder.invite
							.setBackgroundResource(R.drawable.shape_corner_greenlight_green);
					viewHolder.invite.setText(getString(R.string.follow));
					viewHolder.invite.setTextColor(getResources().getColor(
							R.color.greendeep));
					viewHolder.invite.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Records the clicked row so addlisten can read that number when the
							// reply arrives. A second click before then overwrites it.
							mPosition = position;
							addFriend(phone);
						}
					});
				} else {
					viewHolder.invite
							.setBackgroundResource(R.drawable.shape_corner_whiteboard_green);
					viewHolder.invite.setText(getString(R.string.invite));
					viewHolder.invite.setTextColor(getResources().getColor(
							R.color.white));
					viewHolder.invite.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							sendMessage(phone);
						}
					});
				}
			}
			final ViewHolder view = viewHolder;
			// This listener is set on every row, but btn_add is visible only on registered,
			// non-friend rows.
			viewHolder.btn_add.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mPosition = position;
					// Hidden at once. After a failure, refreshing shows it again, because the
					// number is still in registLists and not in friendLists.
					view.btn_add.setVisibility(View.GONE);
					addFriend(phone);
				}
			});
			return convertView;
		}

		private class ViewHolder {
			ImageView btn_add;
			TextView invite;
			TextView name;
			TextView number;
		}

		private void sendMessage(final String phone) {
			// The smsto URI fills in the recipient, and ACTION_SENDTO opens a messaging app.
			Uri uri = Uri.parse("smsto:" + phone);
			Intent intent = new Intent(android.content.Intent.ACTION_SENDTO,
					uri);
			String recommend = getString(R.string.share_app_text);
			intent.putExtra("sms_body", smsMsg != null ? smsMsg : recommend);
			activity.startActivity(intent);
		}

		BasicHttpListener addlisten = new BasicHttpListener() {

			@Override
			public void onSuccess(JSONObject result) {
				// Reads the number from this adapter's list. When a filter is active, mPosition
				// refers to the filtered list.
				String phone = list.get(mPosition).getTel()
						.replaceAll(" ", "");// 去掉空格
				friendLists.add(phone);
				// Refreshes whichever adapter the activity currently holds, and that adapter
				// shares this friendLists.
				adapter.notifyDataSetChanged();
				if (dialog != null) {
					dialog.dismiss();
				}
			}

			@Override
			public void onFailure(int error, String msg) {
				adapter.notifyDataSetChanged();
				if (dialog != null) {
					dialog.dismiss();
				}
			}

			@Override
			public void onHttpSuccess(String result) {
			}
		};
		private Activity activity;
		private Dialog dialog;

		/**
		 * Sends the trimmed phone number as target_id, along with the fixed type and attent_flag
		 * values, then logs an analytics event for the follow.
		 */
		void addFriend(String phone) {
			Map<Object, Object> params = new HashMap<Object, Object>();
			params.put("type", "41");
			params.put("user_id",
					YetuApplication.getCurrentUserAccount().getUseId());
			ArrayList<String> target_ids = new ArrayList<String>();
			target_ids.add(phone);
			params.put("target_id",
					target_ids.get(0).toString().trim());
			params.put("attent_flag", "1");

			YetuClient client = new YetuClient();

			client.UserAttention(addlisten, params);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("src", "添加好友索索结果");
			MobclickAgent.onEvent(activity, "discovery_moment_followUser", map);

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start and resume are paired with the end and pause calls in onPause so the
		// analytics can time the page.
		MobclickAgent.onPageStart("通讯录邀请好友页面");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("通讯录邀请好友页面");
		MobclickAgent.onPause(this);
	}

}
