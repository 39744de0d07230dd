/*
 * Loads the signed-in user's Sina Weibo friends one page at a time through ShareSDK, sends each
 * page's ids to the app server, and sorts the friends into three lists shown as the three groups
 * of an expandable list. Ids the server returns in friend_list go to mList3, ids in regist_list go
 * to mList1, and the rest go to mList2. The steps run as a loop: onComplete fills tempList and
 * posts to handler, handler calls checkSinaFriend, and the listen reply sorts tempList and, while
 * hasNext is true, asks Weibo for the next page. Selected mList1 entries are sent to the server by
 * addFriend. Selected mList2 names are invited by posting one Weibo status and then commenting on
 * it with @-mentions in chunks. tempList, index and hasNext are shared by all of these callbacks,
 * so one page must be fully sorted before the next is requested.
 */
package com.renrebex.message;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.BaseLoadActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.MsgWeiboEntity;
import com.renrebex.homepage.ActivityHomePageOfMine;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.YetuUtils;
import com.renrebex.widge.YetuProgressBar;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddFromWeiBoActivity extends BaseLoadActivity implements
		OnClickListener, PlatformActionListener {
	private TextView txtFirst;
	private TextView txtCenter;
	private TextView btnInfoTow;
	private ExpandableListView expandableListView;
	/**
	 * Every friend parsed from every page is appended here; the adapters below read only mList1,
	 * mList2 and mList3.
	 */
	ArrayList<MsgWeiboEntity> mList = new ArrayList<MsgWeiboEntity>();
	/**
	 * Group 0 of the list: entries whose id appeared in the server's regist_list, and not in
	 * friend_list. addFriend reads their selection flags.
	 */
	ArrayList<MsgWeiboEntity> mList1 = new ArrayList<MsgWeiboEntity>();
	/**
	 * Group 1 of the list: entries found in neither server array. CreateTzAsync reads their
	 * selection flags to build the invite mentions.
	 */
	ArrayList<MsgWeiboEntity> mList2 = new ArrayList<MsgWeiboEntity>();
	/**
	 * Group 2 of the list: entries whose id appeared in the server's friend_list.
	 */
	ArrayList<MsgWeiboEntity> mList3 = new ArrayList<MsgWeiboEntity>();
	/**
	 * Holds only the current page. onComplete clears and refills it, checkSinaFriend sends its
	 * ids, and listen empties it into the three group lists.
	 */
	ArrayList<MsgWeiboEntity> tempList = new ArrayList<MsgWeiboEntity>();
	/**
	 * Read once from ShareSDK's stored session in getSinaFriendList and sent as access_token by
	 * both background posts.
	 */
	private String token;
	/**
	 * Id of the status created by CreateTzAsync. CommentAysnc comments on this id, so it must be
	 * set before any comment task runs.
	 */
	private String idstr;
	/**
	 * Page cursor passed to listFriend. It starts at 0 and rises by one after each page has been
	 * sorted.
	 */
	private int index = 0;
	private boolean hasNext = true;
	ImageLoader imageLoader = ImageLoader.getInstance();
	private AddFromWeiBoActivity activity;
	private SimepleExpAdpt mAdapter;
	/**
	 * Header checkbox state for group 0. Toggling it sets every mList1 entry to the same
	 * selection.
	 */
	private boolean allAdd = false;
	private boolean allInvite = false;
	private YetuProgressBar progress;
	/**
	 * Moves the server check off the ShareSDK callback onto the thread that built this handler,
	 * which is the thread constructing the activity.
	 */
	@SuppressLint("HandlerLeak")
	private android.os.Handler handler = new android.os.Handler() {
		public void handleMessage(android.os.Message msg) {
			checkSinaFriend();
		};
	};
	private SinaWeibo weibo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity = this;
		setContentView(R.layout.activity_add_from_weibo);
		// initUI must run first, because the friend-list callbacks use mAdapter and progress.
		initUI();
		getSinaFriendList();

	}

	private void initUI() {
		txtFirst = (TextView) this.findViewById(R.id.tvFirstTitle);
		txtCenter = (TextView) this.findViewById(R.id.txtCenterTitle);
		btnInfoTow = (TextView) this.findViewById(R.id.btnInfoTwo);
		btnInfoTow.setVisibility(View.GONE);
		txtCenter.setText(R.string.sina_friends);
		progress = (YetuProgressBar)findViewById(R.id.progressBar1);
		
		txtFirst.setOnClickListener(this);
		expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
		mAdapter = new SimepleExpAdpt();
		expandableListView.setAdapter(mAdapter);
		// Expands all three groups up front, matching the fixed count returned by getGroupCount.
		for (int i = 0; i < 3; i++) {
			expandableListView.expandGroup(i);
		}
	}

	private void getSinaFriendList() {
		weibo = new SinaWeibo();
		weibo.setPlatformActionListener(this);
		// The token is captured before the list request so the later status and comment posts can
		// send it.
		token = weibo.getDb().getToken();
		Log.d("AddFromWeiBoActivity", "getToken");
		// Asks for up to 200 friends at cursor index. The result arrives through onComplete, or
		// through onError on failure.
		weibo.listFriend(200, index, null);
	}

	void checkSinaFriend() {
		Map<Object, Object> paramContent = new HashMap<Object, Object>();
		// Sends the same account_type value that addFriend sends.
		paramContent.put("account_type", "1");

		ArrayList<String> coachIdList = new ArrayList<String>();
		for (int i = 0; i < tempList.size(); i++) {
			coachIdList.add(tempList.get(i).getId());
		}
		
		// The ids go as one JSON array string, for example ids 11 and 22 become ["11","22"].
		paramContent.put("account_list", new Gson().toJson(coachIdList));
		// The reply is handled by listen, which sorts this page and drives the next request.
		new YetuClient().addFriendFromPhoneOrSina(listen, paramContent);

	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		// Only logs the error: no further page is requested, and the progress bar stays visible.
		throwable.printStackTrace();
	}

	@Override
	public void onComplete(Platform pf, int action,
			HashMap<String, Object> res) {
		// friend list page received
		if (action == 2) {
			// ShareSDK delivers the page as a list of per-user maps under the key users.
			List<HashMap<String, Object>> list = (List<HashMap<String, Object>>) res
					.get("users");
			tempList.clear();

			for (int j = 0; j < list.size(); j++) {
				MsgWeiboEntity msgEntity = new MsgWeiboEntity();
				HashMap<String, Object> hashMap = list.get(j);
				// Each field is read with toString, so a user map missing id, name or
				// profile_image_url throws here.
				msgEntity.setId(hashMap.get("id").toString());
				msgEntity.setName(hashMap.get("name").toString());
				msgEntity.setIcon_url(hashMap.get("profile_image_url")
						.toString());
				mList.add(msgEntity);
				tempList.add(msgEntity);

			}
			// A page of 0 or 1 users ends paging after it is sorted. For example, a page of 200
			// users leads to a request for page index+1, while a page of 1 user is treated as the
			// last.
			if (tempList.size() > 1) {
				hasNext = true;
			} else {
				hasNext = false;
			}
			// The message content is ignored; any message makes handler call checkSinaFriend.
			handler.sendEmptyMessage(1);

		}
	}

	public static void enterActivity(Activity activity) {
		// Builds an explicit intent for this activity from the calling activity and starts it.
		Intent intent = new Intent(new Intent(activity,
				AddFromWeiBoActivity.class));
		activity.startActivity(intent);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Opens a new instance of this screen.
		case R.id.add_from_weibo_ll:
			AddFromWeiBoActivity.enterActivity(this.activity);
			break;

		case R.id.tvFirstTitle:
			onBackPressed();
			break;
		}
	}

	void addFriend() {
		// Collects the ids of the selected mList1 entries. With nothing selected, an empty JSON
		// array is still sent.
		ArrayList<String> mAdd = new ArrayList<String>();
		for (int i = 0; i < mList1.size(); i++) {
			MsgWeiboEntity mwe = mList1.get(i);
			if (mwe.getSelected()) {
				mAdd.add(mwe.getId());
			}
		}
		Map<Object, Object> paramContent = new HashMap<Object, Object>();
		// type and account_type are fixed values sent with every add request.
		paramContent.put("type", "5");
		paramContent.put("account_type", "1");
		paramContent.put("member_list", new Gson().toJson(mAdd));
		// On success, listenAddFriend closes this screen.
		new YetuClient().editAssociationMember(listenAddFriend, paramContent);
	}

	/**
	 * Handles the server reply for one page of ids, split into friend_list and regist_list.
	 */
	BasicHttpListener listen = new BasicHttpListener() {

		private String[] friendLists;
		private String[] registLists;

		@Override
		public void onSuccess(JSONObject data) {
			friendLists = null;
			registLists = null;
			try {
				JSONObject object = data.getJSONObject("data");
				JSONArray friend_list = object.getJSONArray("friend_list");
				friendLists = new Gson().fromJson(friend_list.toString(),
						String[].class);

				JSONArray regist_list = object.getJSONArray("regist_list");
				registLists = new Gson().fromJson(regist_list.toString(),
						String[].class);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Both are reset for each page: if either array failed to parse, it is null and this
			// loop throws into onFailure, rather than reusing an earlier page's values.
			for (int i = 0; i < tempList.size(); i++) {
				MsgWeiboEntity mwe = tempList.get(i);
				for (int j = 0; j < friendLists.length; j++) {
					if (friendLists[j].equals(mwe.getId())) {
						// 已经添加
						mList3.add(mwe);
					}
				}
				for (int k = 0; k < registLists.length; k++) {
					if (registLists[k].equals(mwe.getId())) {
						// 未添加
						mList1.add(mwe);
					}
				}
				// Running removeAll after each entry keeps an id that appears in both arrays only
				// in mList3.
				mList1.removeAll(mList3);
			}
			// What remains of tempList after these removals is every entry matched by neither
			// array.
			tempList.removeAll(mList1);
			tempList.removeAll(mList3);
			// 未邀请
			mList2.addAll(tempList);

			mAdapter.notifyDataSetChanged();
			// Either fetches the next page, restarting the onComplete → handler → checkSinaFriend
			// loop, or hides the spinner once the last page is sorted.
			if (hasNext) {
				index++;
				weibo.listFriend(200, index, null);
			} else {
				progress.setVisibility(View.GONE);
			}
		}

		@Override
		public void onHttpSuccess(String json) {
		}

	};
	BasicHttpListener listenAddFriend = new BasicHttpListener() {

		@Override
		public void onSuccess(JSONObject data) {
			finish();
		}

		@Override
		public void onHttpSuccess(String json) {
		}

	};

	/** @return HttpClient */
	@SuppressWarnings("deprecation")
	public static HttpClient getNewHttpClient() {
		try {
			// Uses the default HTTPS socket factory on port 443 and the plain socket factory on
			// port 80, with UTF-8 as the content charset.
			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, 443));

			// The thread-safe connection manager lets the client be used from the AsyncTask
			// background threads.
			ClientConnectionManager ccm = new ThreadSafeClientConnManager(
					params, registry);

			return new DefaultHttpClient(ccm, params);
		} catch (Exception e) {
			// Any exception while building the client makes the method call itself again.
			return getNewHttpClient();
		}
	}

	/** 评论微博 */
	class CommentAysnc extends AsyncTask<String, Integer, String> {
		/**
		 * Stays null unless the response status is 200.
		 */
		private String result;

		@Override
		protected String doInBackground(String... params) {
			URI uri = null;
			try {
				uri = new URI("https://api.weibo.com/2/comments/create.json");
			} catch (URISyntaxException e) {

				e.printStackTrace();
			}
			HttpPost httpPost = new HttpPost(uri);
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			// The comment text comes from the first execute argument, and idstr must already hold
			// the target status id.
			list.add(new BasicNameValuePair("access_token", token));
			list.add(new BasicNameValuePair("source", "YOUR_WEIBO_APP_KEY"));
			list.add(new BasicNameValuePair("comment", params[0]));
			list.add(new BasicNameValuePair("id", idstr));
			try {
				// 实例化表单对象
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(list,
						HTTP.UTF_8);
				httpPost.setEntity(entity);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			HttpResponse response = null;
			try {
				// A new client is built for each request.
				response = getNewHttpClient().execute(httpPost);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (response == null) {
				// A null result means the request failed before any response arrived.
				return null;
			}
			if (response.getStatusLine().getStatusCode() == 200) {
				try {
					result = EntityUtils.toString(response.getEntity());
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}

	}

	/** 创建新微博 */
	class CreateTzAsync extends AsyncTask<String, Integer, String> {
		private String result;
		private ArrayList<String> namesInvent;

		@Override
		protected String doInBackground(String... params) {
			// Runs on the background thread and gathers the names of the selected mList2 entries.
			namesInvent = new ArrayList<String>();
			for (int i = 0; i < mList2.size(); i++) {
				MsgWeiboEntity mwe = mList2.get(i);
				if (mwe.getSelected()) {
					namesInvent.add(mwe.getName());
				}
			}
			if (namesInvent.size() == 0) {
				// A sentinel string that onPostExecute turns into a prompt to choose friends; no
				// status is posted.
				return "noInvite";
			} else {
				URI uri = null;
				try {
					uri = new URI(
							"https://api.weibo.com/2/statuses/update.json");
				} catch (URISyntaxException e) {

					e.printStackTrace();
				}
				HttpPost httpPost = new HttpPost(uri);
				List<NameValuePair> list = new ArrayList<NameValuePair>();

				// The status text is fixed. The comments posted later on this status carry the
				// @-mentions.
				list.add(new BasicNameValuePair(
						"status",
						"我绝对不会告诉你#乐骑#是一款绝对bigger的约骑神器，第一手网罗大小骑行赛事。速度加入，让我们一起装B！一起骑！下载地址：http://www.app.example"));
				list.add(new BasicNameValuePair("access_token", token));
				list.add(new BasicNameValuePair("source", "YOUR_WEIBO_APP_KEY"));

				try {
					// 实例化表单对象
					UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
							list, HTTP.UTF_8);
					httpPost.setEntity(entity);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				HttpResponse response = null;
				try {
					response = getNewHttpClient().execute(httpPost);
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (response == null) {
					return null;
				}
				if (response.getStatusLine().getStatusCode() == 200) {
					try {
						result = EntityUtils.toString(response.getEntity());
					} catch (ParseException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				return result;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			// There are three outcomes: the sentinel with no selection, null for a failed or
			// non-200 post, or a JSON body.
			if (result != null && result.equals("noInvite")) {
				YetuUtils.showCustomTip(R.string.invite_choose_friends);
				return;
			} else if (result == null) {
				YetuUtils.showCustomTip(R.string.invite_faild_wait_two_min);
				return;
			}
			super.onPostExecute(result);
			try {
				JSONObject jobj = new JSONObject(result);
				// If the body has no idstr, the parse error is only logged and idstr keeps its
				// earlier value, while invientSinaFriend still runs.
				idstr = jobj.getString("idstr");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			invientSinaFriend();
		}

		private void invientSinaFriend() {
			StringBuffer sb = new StringBuffer();
			// Example: with names of 10 characters, each mention adds 11. After 13 mentions the
			// buffer holds 143 characters, which is over 140, so the first 132 (12 mentions) are
			// sent and the 13th mention starts the next buffer.
			for (int i = 0; i < namesInvent.size(); i++) {
				String simpleName = namesInvent.get(i);
				sb.append("@" + simpleName);
				// Once the buffer passes 140 characters, it is sent without the name just
				// appended, and that name starts the next buffer. Each comment therefore stays
				// within the limit.
				if (sb.length() > 140) {
					new CommentAysnc().execute(sb.substring(0,
							sb.length() - simpleName.length() - 1));
					sb = new StringBuffer();
					sb.append("@" + simpleName);
				}
				// On the last name the remaining buffer is posted and the screen closes. The
				// comment tasks keep running after finish. namesInvent is never empty here,
				// because the empty case returned the sentinel.
				if (i == namesInvent.size() - 1) {
					new CommentAysnc().execute(new String(sb));
					activity.finish();
				}
			}
		}
	}

	/**
	 * Group positions 0, 1 and 2 map to mList1, mList2 and mList3. Items are drawn straight from
	 * those lists, which is why getGroup, getChild and the id methods return placeholders.
	 */
	class SimepleExpAdpt extends BaseExpandableListAdapter {
		/**
		 * One holder field is reused by every getChildView call; it is reassigned on each call
		 * before use.
		 */
		ViewHolder holder;

		@Override
		public int getGroupCount() {
			return 3;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			if (groupPosition == 0) {
				return mList1.size();
			} else if (1 == groupPosition) {
				return mList2.size();
			}
			return mList3.size();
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
		public long getGroupId(int groupPosition) {
			return 0;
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
			// A new header view is inflated on every call instead of reusing convertView, so its
			// listeners are rebuilt on each refresh.
			View groupView = getLayoutInflater().inflate(
					R.layout.ex_parent_title, null);
			TextView group = (TextView) groupView
					.findViewById(R.id.fatherTitle);
			LinearLayout llInvite = (LinearLayout) groupView
					.findViewById(R.id.llInvite);
			ImageView imgSelect = (ImageView) groupView
					.findViewById(R.id.imgSelect);
			TextView invietAll = (TextView) groupView
					.findViewById(R.id.invietAll);

			if (groupPosition == 0) {
				// Hides the select-all and action controls when the group has no entries.
				if(mList1.size() ==0){
					llInvite.setVisibility(View.GONE);
				}
				invietAll.setText(R.string.add2);
				// The group 0 and group 2 headers pass the count as an int; the group 1 header
				// passes it as a String.
				group.setText(String.format(getString(R.string.many_friends_can_add2),mList1.size()));
				if (allAdd) {
					imgSelect.setImageResource(R.drawable.ic_addfriend_check);
				} else {
					imgSelect.setImageResource(R.drawable.ic_addfriend_uncheck);
				}
				imgSelect.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Flips the header state and then copies it onto every mList1 entry, so
						// individual selections are overwritten.
						allAdd = !allAdd;
						for (int i = 0; i < mList1.size(); i++) {
							mList1.get(i).setSelected(allAdd);
						}
						notifyDataSetChanged();
					}
				});

				invietAll.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						expandableListView.expandGroup(0);
						// Sends the currently selected mList1 ids to the server.
						addFriend();
					}
				});

			} else if (1 == groupPosition) {
				if(mList2.size() == 0){
					llInvite.setVisibility(View.GONE);
				}
				invietAll.setText(R.string.invite);
				group.setText(String.format(getString(R.string.many_friends_can_invite),  mList2.size() + ""));
				if (allInvite) {
					imgSelect.setImageResource(R.drawable.ic_addfriend_check);
				} else {
					imgSelect.setImageResource(R.drawable.ic_addfriend_uncheck);
				}
				imgSelect.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						expandableListView.expandGroup(1);
						allInvite = !allInvite;
						for (int i = 0; i < mList2.size(); i++) {
							mList2.get(i).setSelected(allInvite);
						}
						notifyDataSetChanged();
					}
				});

				invietAll.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The empty argument is never read; CreateTzAsync takes its names from
						// mList2.
						new CreateTzAsync().execute("");
					}
				});

			} else {
				if(mList3.size() ==0){
					llInvite.setVisibility(View.GONE);
				}
				// Group 2 never shows the select or action controls, whatever its size.
				llInvite.setVisibility(View.GONE);

				group.setText(String.format(getString(R.string.many_friends_has_add),mList3.size()));
			}
			// Disables the header view itself; its child views carry their own click listeners.
			groupView.setEnabled(false);
			return groupView;
		}

		@Override
		public View getChildView(final int groupPosition,
				final int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			// Reuses the holder stored in the view's tag so the subviews are looked up only once
			// per inflated row.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.item_addfriend1, null);
				holder.headIcon = (ImageView) convertView
						.findViewById(R.id.headIcon);
				holder.ic_godetail = (ImageView) convertView
						.findViewById(R.id.ic_godetail);
				holder.imgSelect = (ImageView) convertView
						.findViewById(R.id.imgSelect);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.llItem = (LinearLayout) convertView
						.findViewById(R.id.llItem);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();

			}
			if (groupPosition == 0) {
				final MsgWeiboEntity msgWeiboEntity = mList1.get(childPosition);
				// The listener is cleared because a recycled row from group 2 may still carry its
				// profile-opening listener.
				holder.llItem.setOnClickListener(null);
				imageLoader.displayImage(msgWeiboEntity.getIcon_url(),
						holder.headIcon, YetuApplication.optionsBoard);
				holder.name.setText(msgWeiboEntity.getName());

				holder.ic_godetail.setVisibility(View.GONE);
				holder.imgSelect.setVisibility(View.VISIBLE);
				if (msgWeiboEntity.getSelected()) {
					holder.imgSelect
							.setImageResource(R.drawable.ic_addfriend_check);
				} else {
					holder.imgSelect
							.setImageResource(R.drawable.ic_addfriend_uncheck);
				}
				// Toggles only this entry. The header's allAdd flag is left unchanged, so the
				// header icon can disagree with the rows.
				holder.imgSelect.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						boolean selected = msgWeiboEntity.getSelected();
						msgWeiboEntity.setSelected(!selected);
						notifyDataSetChanged();
					}
				});
			} else if (1 == groupPosition) {
				final MsgWeiboEntity msgWeiboEntity = mList2.get(childPosition);
				holder.llItem.setOnClickListener(null);
				imageLoader.displayImage(msgWeiboEntity.getIcon_url(),
						holder.headIcon, YetuApplication.optionsBoard);
				holder.name.setText(msgWeiboEntity.getName());

				holder.ic_godetail.setVisibility(View.GONE);
				holder.imgSelect.setVisibility(View.VISIBLE);
				if (msgWeiboEntity.getSelected()) {
					holder.imgSelect
							.setImageResource(R.drawable.ic_addfriend_check);
				} else {
					holder.imgSelect
							.setImageResource(R.drawable.ic_addfriend_uncheck);
				}
				holder.imgSelect.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						boolean selected = msgWeiboEntity.getSelected();
						msgWeiboEntity.setSelected(!selected);
						notifyDataSetChanged();
					}
				});
			} else {
				MsgWeiboEntity msgWeiboEntity = mList3.get(childPosition);

				// Tapping an already-added friend logs an analytics event, opens that user's
				// profile with the id as targetId, and closes this screen.
				holder.llItem.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						HashMap<String, String> msMap = new HashMap<String, String>();
						msMap.put("src", "从微博添加好友");
						MobclickAgent.onEvent(
								AddFromWeiBoActivity.this, "my_otherUserProfile",
								msMap);
						Intent intent = new Intent(activity,
								ActivityHomePageOfMine.class);
						// The entry is looked up again at click time from mList3 at this position.
						intent.putExtra("targetId", mList3.get(childPosition)
								.getId());
						intent.putExtra("from", "添加好友界面");
						intent.putExtra("zgsrc", "从微博添加好友");

						activity.startActivity(intent);
						finish();
					}
				});
				holder.imgSelect.setVisibility(View.GONE);
				imageLoader.displayImage(msgWeiboEntity.getIcon_url(),
						holder.headIcon, YetuApplication.optionsBoard);
				holder.name.setText(msgWeiboEntity.getName());
				holder.ic_godetail.setVisibility(View.VISIBLE);

			}
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Rows are not selectable through the list; all taps go through the row and checkbox
			// listeners set above.
			return false;
		}
	}

	class ViewHolder {
		ImageView headIcon;
		ImageView imgSelect;
		ImageView ic_godetail;
		TextView name;
		LinearLayout llItem;
	}

	/**
	 * Flattens the two lists into one RecyclerView: a tag row, the unfollowed entries, a second
	 * tag row, then the uninvited entries. For example, with 3 unfollowed entries: position 0 is a
	 * tag, 1–3 are entries, 4 is a tag, and 5 onward are uninvited entries.
	 */
	public class WeiboFriendAdapter extends RecyclerView.Adapter {

		public List<MsgWeiboEntity> weiboUnFollowList = new ArrayList<>();
		public List<MsgWeiboEntity> weiboUnInviteList = new ArrayList<>();
		Context mContext;

		public WeiboFriendAdapter(Context mContext) {
			this.mContext = mContext;
		}

		/**
		 * Stores the given list references and redraws the whole list.
		 */
		public void setData(List<MsgWeiboEntity> unfollowList, List<MsgWeiboEntity> uninviteList) {
			this.weiboUnFollowList = unfollowList;
			this.weiboUnInviteList = uninviteList;
			notifyDataSetChanged();
		}

		@Override
		public int getItemViewType(int position) {
			// View type 0 is a tag row, 1 is an unfollowed entry, and 2 is an uninvited entry, all
			// decided by position relative to the first list's size.
			if (position == 0 || position == weiboUnFollowList.size() + 1)
				return 0;
			if (position > 0 && position < weiboUnFollowList.size() + 1)
				return 1;
			if (position > weiboUnFollowList.size() + 1)
				return 2;
			return super.getItemViewType(position);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			if (viewType == 1) {
				View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_my_follow, parent, false);
				return new WeiboUnFollow(itemView);
			} else if (viewType == 0) {
				View itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_friend_tag, parent, false);
				return new FriendTag(itemView);
			} else if (viewType == 2) {
				View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_my_invite, parent, false);
				return new WeiBoUnInvite(itemView);
			}
			// Returns null for any view type other than 0, 1 or 2.
			return null;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			int viewType = getItemViewType(position);
			switch (viewType) {
				case 0:
					FriendTag friendTag = (FriendTag) holder;
					if (position == 0) {
						// The tag counts come from the activity's mList1, mList2 and mList3, not
						// from the lists held by this adapter.
						friendTag.tvTag.setText(String.format(mContext.getString(R.string.un_follow), mList1.size() + mList3.size() + ""));
					} else {
						friendTag.tvTag.setText(String.format(mContext.getString(R.string.un_invite), mList2.size() + ""));
					}
					break;
				case 1:
					WeiboUnFollow weiboUnFollow = (WeiboUnFollow) holder;
					// skip the leading tag row
					MsgWeiboEntity followFriend = weiboUnFollowList.get(position - 1);
					weiboUnFollow.tvName.setText(followFriend.getName());
					break;
				case 2:
					// skip both tag rows and the unfollowed entries
					MsgWeiboEntity uninviteFriend = weiboUnInviteList.get(position - weiboUnFollowList.size() - 2);
					WeiBoUnInvite weiBoUnInvite = (WeiBoUnInvite) holder;
					ImageLoader.getInstance().displayImage(uninviteFriend.getIcon_url(), weiBoUnInvite.avatar, YetuApplication.optionsBoard);
					break;
				default:
					break;
			}
		}

		@Override
		public int getItemCount() {
			// The two added rows are the tag rows.
			return weiboUnFollowList.size() + weiboUnInviteList.size() + 2;
		}

		class WeiboUnFollow extends RecyclerView.ViewHolder {
			TextView tvFocus;
			TextView tvIntro;
			ImageView IvIcon;
			TextView tvName;

			public WeiboUnFollow(View itemView) {
				super(itemView);
				tvFocus = (TextView) itemView.findViewById(R.id.tv_focus);
				tvIntro = (TextView) itemView.findViewById(R.id.tv_intro);
				tvName = (TextView) itemView.findViewById(R.id.tvName);
				IvIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
			}
		}

		class FriendTag extends RecyclerView.ViewHolder {
			TextView tvTag;

			public FriendTag(View itemView) {
				super(itemView);
				tvTag = (TextView) itemView.findViewById(R.id.tv_tag);
			}
		}

		class WeiBoUnInvite extends RecyclerView.ViewHolder {
			public ImageView avatar;
			public TextView tvName;
			public TextView tvFocuse;

			public WeiBoUnInvite(View itemView) {
				super(itemView);
				avatar = (ImageView) itemView.findViewById(R.id.iv_icon);
				tvName = (TextView) itemView.findViewById(R.id.tvName);
				tvFocuse = (TextView) itemView.findViewById(R.id.tv_focus);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Marks the start of the named analytics page; onPause ends the same page name.
		MobclickAgent.onPageStart("微博邀请好友页面");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Closes the analytics page opened in onResume.
		MobclickAgent.onPageEnd("微博邀请好友页面");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onCancel(Platform platform, int action) {
	}
}
