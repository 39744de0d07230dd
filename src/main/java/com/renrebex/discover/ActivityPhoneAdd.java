/*
 * Finds which phone contacts are on the service and lets the user follow or invite them. onCreate
 * starts a worker thread that reads every contact phone number, stores the list as JSON in
 * contactJson and posts message 2 to the handler. Because the handler is created on the main
 * thread, the upload runs there. When the upload succeeds, getFriend fetches the server's split of
 * those numbers into registered and unregistered people and gives both lists to the adapter. Row
 * taps come back as AttentEvent through EventBus, so the activity registers in onCreate and
 * unregisters in onDestroy.
 */
package com.renrebex.discover;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;
import com.renrebex.discover.adapter.ContactAddAdapter;
import com.renrebex.discover.entity.AttentEvent;
import com.renrebex.discover.entity.EntityContactUnInvite;
import com.renrebex.discover.entity.EntityWeiboUnFollow;
import com.renrebex.entity.MsgContact;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.ofmy.util.FollowUserUtil;
import com.renrebex.dialog.CustomDialog;
import com.renrebex.utils.YetuUtils;
import com.renrebex.widge.CorrectLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityPhoneAdd extends ModelActivity{
	RecyclerView contactRv;
	ContactAddAdapter adapter;
	/**
	 * Runs on the worker thread started in onCreate. A null result means the contact query failed
	 * or found no contacts, and both cases are reported as missing permission before the activity
	 * closes on the UI thread.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			ArrayList<MsgContact> lists = getCellPhoneFriends();
			if (lists == null) {
				//提示权限不足
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						YetuUtils.showCustomTip("你没有权限");
						finish();
					}
				});
			}else {
				// contactJson is written before the message is posted, so the handler always reads
				// the finished JSON.
				contactJson = new Gson().toJson(lists);
				handler.sendEmptyMessage(2);
			}
		}
	};
	String contactJson;
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Message 2 is the only one handled, and it is sent only after contacts were read
			// successfully.
			if (2 == msg.what) {
				UploadContact(contactJson);
			}
		}
	};
	YetuClient client = new YetuClient();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_add);
		setCenterTitle(0, getString(R.string.msg_add_from_cell));
		showProgressBar();
		contactRv = (RecyclerView) findViewById(R.id.recyclerview);
		contactRv.setLayoutManager(new CorrectLinearLayoutManager(this));
		adapter = new ContactAddAdapter(this);
		contactRv.setAdapter(adapter);
		new Thread(runnable).start();
		EventBus.getDefault().register(this);
	}
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	/**
	 * Returns null when the query throws, returns no cursor or finds zero contacts. It returns an
	 * empty list when contacts exist but none has a phone number. Each phone row becomes its own
	 * MsgContact, so a contact with two numbers yields two entries with the same name.
	 */
	private ArrayList<MsgContact> getCellPhoneFriends() {
		ArrayList<MsgContact> msgContacts = new ArrayList<MsgContact>();
		ContentResolver resolver = this.getContentResolver();
		Cursor cursor = null;
		try {
			cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);// 获取本地联系人
		} catch (Exception e) {

		}
		if (cursor == null) {
			return null;
		}
		if (cursor.getCount() == 0) {
			return null;
		} else if (cursor.getCount() > 0) {
			String contactId, displayName, phoneNumber;
			while (cursor.moveToNext()) {
				contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
				Cursor rawContactscursor = resolver.query(ContactsContract.RawContacts.CONTENT_URI, null, ContactsContract.RawContacts.CONTACT_ID + "=?", new String[] { contactId },
						null);
				String raw_id = "";
				// Only the first raw contact is used. If there is none, raw_id stays empty and the
				// phone query below matches no rows.
				if (rawContactscursor.moveToFirst()) {
					raw_id = rawContactscursor.getString(rawContactscursor.getColumnIndex(ContactsContract.RawContacts._ID));
				}
				rawContactscursor.close();
				// HAS_PHONE_NUMBER is read as a string and parsed, so "1" allows the phone lookup
				// and "0" skips it.
				int has_phone = Integer.parseInt(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)));
				if (has_phone > 0) {
					Cursor phones = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID
							+ "=?", new String[] { raw_id }, null);// 手机号
					while (phones.moveToNext()) {
						phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						displayName = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
						MsgContact msgContact = new MsgContact();
						msgContact.setName(displayName);
						msgContact.setTel(phoneNumber);
						msgContacts.add(msgContact);
					}
					phones.close();
				}
			}
			cursor.close();
		}
		return msgContacts;
	}
	public void UploadContact(String	json) {
		// The upload must succeed before the match list is requested; on failure the progress bar
		// keeps showing.
		client.UploadFreind(new BasicHttpListener() {
			@Override
			public void onSuccess(JSONObject response) {
				getFriend();
			}
		}, json, 1);
	}
	public void getFriend() {
		client.getFreind(new BasicHttpListener() {
			@Override
			public void onSuccess(JSONObject response) {
				try {
					// The response carries data.account, registered users who can be followed, and
					// data.no_account, contacts who can be invited by SMS.
					JSONObject dataJObject = response.getJSONObject("data");
					JSONArray followUsersJsonStrings = dataJObject.getJSONArray("account");
					JSONArray flowContactJsonStrings = dataJObject.getJSONArray("no_account");
					List<EntityWeiboUnFollow> entityWeiboUnfollows = new Gson().fromJson(followUsersJsonStrings.toString(), YetuUtils
							.getListTypeFromType(EntityWeiboUnFollow.class));
					List<EntityContactUnInvite> entityContactUnInvites = new Gson().fromJson(flowContactJsonStrings.toString(), YetuUtils
							.getListTypeFromType(EntityContactUnInvite.class));
					adapter.setData(entityWeiboUnfollows, entityContactUnInvites);
					// The progress bar is hidden only after both lists parse; a JSONException
					// leaves it showing.
					hideProgressbar();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, "1");
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void AdapterEvent(AttentEvent event) {
		// Type 0 means follow and type 1 means invite; any other type is ignored.
		switch (event.type) {
		case 0:
			addAttention((EntityWeiboUnFollow) event.entity, event.position);
			break;
		case 1:
			EntityContactUnInvite contactUnInvite = (EntityContactUnInvite) event.entity;
			sendMessage(contactUnInvite.getTel());
			break;
		}
	}
	private void sendMessage(String telNum) {
		// The smsto URI opens an SMS composer addressed to the number, with the sms_body extra
		// prefilled with the share text.
		Uri uri = Uri.parse("smsto:" + telNum);
		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
		intent.putExtra("sms_body", getString(R.string.share_app_text));
		startActivity(intent);
	}
	protected 	void	addAttention(final EntityWeiboUnFollow u,final int position) {
		final	Dialog progressDialog = CustomDialog.createLoadingDialog(this, null, false);
		progressDialog.show();
		// The current friend_flag is passed so the helper can decide the action. Its reply is then
		// mapped back onto the row at position.
		FollowUserUtil.attentionUser(this, u.getUser_id(), u.getFriend_flag(), new BasicHttpListener() {
			@Override
			public void onSuccess(JSONObject response) {
				progressDialog.dismiss();
				int state = FollowUserUtil.getAttentFlag(response);
				// Only states 0, 1 and 2 update the row's flag; any other state leaves it
				// unchanged, though the list is still redrawn.
				if (state == 1) {
					adapter.getUnFollowData().get(position).setFriend_flag("1");	
				}
				if (state == 2) {
					adapter.getUnFollowData().get(position).setFriend_flag("2");
				}
				if (state == 0) {
					adapter.getUnFollowData().get(position).setFriend_flag("0");
				}
				adapter.notifyDataSetChanged();
				HashMap<String, String> hashMap  =	new HashMap<String, String>();
				hashMap.put("来源", "通讯录");
			}
			@Override
			public void onFailure(int errorCode, String msg) {
				progressDialog.dismiss();
				YetuUtils.showCustomTip(msg);
			}
		});
	}
	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// An empty result array is ignored. For request code 1, denying the first permission
		// closes the screen, since contacts cannot be read without it.
		if (grantResults.length==0) {
			return ;
		}
		if (requestCode==1) {
			if (grantResults[0] !=PackageManager.PERMISSION_GRANTED) {
				finish();
			}
		}
	}
}
