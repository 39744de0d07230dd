/*
 * Shows a paged, pull-to-refresh list of shared posts for one event and lets the user like,
 * comment on, share, report or open each post. getShareList sends a request for page mPage_index,
 * and downLoadShareList appends the parsed rows to newsList, clearing it first when a refresh is
 * pending; the adapter then draws newsList. Child screens are started with a request code and
 * remember the row in mPosition, so onActivityResult can patch that entry and redraw, or reload
 * page 1 after a report. The forward button stores the post in mShareOne and opens a popup whose
 * buttons call back into this activity's onClick.
 */
package com.renrebex.event;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.EventShareListEntity;
import com.renrebex.homepage.ActivityHomePageOfMine;
import com.renrebex.message.FaceConversionUtil;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.ofmy.AdapterUserShareImageGridItem;
import com.renrebex.ofmy.InnerGridView;
import com.renrebex.utils.ShareItemTimeUitls;
import com.renrebex.utils.ShowShare;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.pulltorefresh.PullToRefreshBase;
import com.renrebex.views.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.renrebex.views.pulltorefresh.PullToRefreshListView;
import com.renrebex.widge.SelectPicPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for both the list rows (onItemClick) and the share popup's buttons
 * (onClick), because it passes itself to the popup.
 */
public class ActivityEventSharePreview extends ModelActivity implements
		OnItemClickListener, OnClickListener {

	/**
	 * Read from the intent extra "eventId", sent as event_id with every list request, and passed
	 * on to the report screen.
	 */
	private String eventId;
	/**
	 * Backing list for the adapter. It grows by one page per successful response and is cleared
	 * only when a response arrives while refresh is true.
	 */
	private ArrayList<EventShareListEntity> newsList;
	private AdapterEventSharePreview mAdapter;
	private PullToRefreshListView mPullToRefreshListView;
	/**
	 * Next page to request. It starts at 1, goes up after each parsed response, and is reset to 1
	 * by pull-to-refresh and by the report result.
	 */
	private int mPage_index = 1;
	private ImageLoader imageLoader;
	private ListView actualListView;
	/**
	 * The "get more" footer. Tapping it gives a list position past the last row, and onItemClick
	 * turns that into a request for the next page.
	 */
	private View footerView;

	private Dialog dialog;
	private int forwardPosition;

	/**
	 * Row remembered before a child screen starts, so that onActivityResult can write the result
	 * back to that entry.
	 */
	private int mPosition;

	/**
	 * Always this activity, set in onCreate, so anonymous listeners can use it as a Context.
	 */
	private ActivityEventSharePreview context;
	private Button btnReport;

	public ActivityEventSharePreview() {
		// Forward result listener; the instance is not kept
		new BasicHttpListener() {
			@Override
			public void onFailure(int statusCode, String errorMsg) {
				dialog.dismiss();
				YetuUtils.showCustomTip(R.string.transmit_error);
			}

			@Override
			public void onSuccess(JSONObject response) {
				dialog.dismiss();
				newsList.get(forwardPosition).setForward_flag(1);
				mAdapter.notifyDataSetChanged();
				YetuUtils.showCustomTip(R.string.transmit_success);
			}

			@Override
			public void onHttpSuccess(String response) {
			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_share_main);
		this.context = this;
		// initData must run first: the adapter's getCount reads newsList, and getShareList needs
		// eventId and the current user.
		initData();
		initUI();
		initPullToRefresn();
		getShareList();
	}

	private void initData() {
		newsList = new ArrayList<EventShareListEntity>();
		// getStringExtra returns null when the extra is absent, and that null is then sent as
		// event_id.
		eventId = getIntent().getStringExtra("eventId");
		imageLoader = ImageLoader.getInstance();
		showShare = new ShowShare();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void initUI() {
		setFirstTitle(0, getResources().getString(R.string.back));
		setCenterTitle(0, this.getResources().getString(R.string.event_information));
		// Title-bar report button. Its request code 999 makes onActivityResult reload from page 1,
		// whatever result the report screen returns.
		btnReport = getFirstButton(R.drawable.selector_share_2_report_bg, "",
				0);

		btnReport.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ActivityReportEventNewsNew.class);
				intent.putExtra("eventId", eventId);
				startActivityForResult(intent, 999);

			}
		});
	}

	private void initPullToRefresn() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview_share_pre);
		actualListView = mPullToRefreshListView.getRefreshableView();
		footerView = getLayoutInflater().inflate(
				R.layout.footer_of_usershare_getmore2, null);
		// The footer is attached before setAdapter, an order that older ListView versions require.
		actualListView.addFooterView(footerView);

		actualListView.setOnItemClickListener(this);

		// The adapter reads newsList directly, so every change to the list must be followed by
		// notifyDataSetChanged.
		mAdapter = new AdapterEventSharePreview();

		actualListView.setAdapter(mAdapter);

		mPullToRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
						ActivityEventSharePreview.this.getResources().getString(R.string.the_last_refresh_time) + label);

				// Do work to refresh the list here.
				mPage_index = 1;
				refresh = true;
				getShareList();
			}
		});
	}

	// 获取分享列表
	public void getShareList() {
		// page_size 10 must match the 10 that downLoadShareList checks the page length against. If
		// one changes, the other must too.
		Map<Object, Object> params = new HashMap<Object, Object>();
		params.put("type", "4");
		params.put("user_id", YetuApplication.getCurrentUserAccount()
				.getUseId());
		params.put("page_index", "" + mPage_index);
		params.put("page_size", "10");
		params.put("event_id", eventId);
		new YetuClient().getEventShareList(downLoadShareList, params);
	}

	/**
	 * Cleared only in onSuccess. After a failed request it stays true, so the next successful
	 * response still clears the old rows.
	 */
	protected boolean refresh = false;

	/**
	 * On failure, only the refresh spinner stops. mPage_index is unchanged, so the next attempt
	 * asks for the same page.
	 */
	BasicHttpListener downLoadShareList = new BasicHttpListener() {

		@Override
		public void onFailure(int statusCode, String errorMsg) {
			mPullToRefreshListView.onRefreshComplete();
		}

		private JSONArray jsonArray;

		public void onSuccess(JSONObject response) {
			if (refresh)
				newsList.clear();
			refresh = false;
			Gson gson = new Gson();
			try {
				// If the response has no "data" array, the handler stops the spinner and returns
				// without adding rows or advancing the page.
				jsonArray = response.getJSONArray("data");
			} catch (JSONException e) {
				e.printStackTrace();
				mPullToRefreshListView.onRefreshComplete();
				mAdapter.notifyDataSetChanged();
				return;
			}

			ArrayList<EventShareListEntity> list = gson.fromJson(
					jsonArray.toString(),
					new TypeToken<ArrayList<EventShareListEntity>>() {
					}.getType());
			// The footer is added back when only one footer is present. Then any page whose length
			// is not exactly 10 removes it, so short pages end further loading; for example, 7
			// rows remove it and 10 rows keep it.
			if (actualListView.getFooterViewsCount() == 1) {
				actualListView.addFooterView(footerView);
			}
			int listSize = list.size();
			if (listSize != 10) {
				actualListView.removeFooterView(footerView);
			}
			// An empty page shows the no-trends tip on any page. A page of 1 to 9 rows shows the
			// last-page tip only after page 1, so a short first page shows nothing.
			if (listSize < 10) {
				if (listSize == 0) {
					YetuUtils.showCustomTip(R.string.no_event_trends);
				} else {
					if (mPage_index > 1) {
						YetuUtils.showCustomTip(R.string.is_lastest_page);
					}
				}
			}
			newsList.addAll(list);
			mPullToRefreshListView.onRefreshComplete();
			mAdapter.notifyDataSetChanged();
			// The page advances even when the returned list is empty.
			mPage_index++;
		}

		@Override
		public void onHttpSuccess(String response) {
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// List positions here are one higher than newsList indexes. With 10 rows, positions 1 to
		// 10 open the detail for entries 0 to 9, and position 11 (the footer) loads the next page.
		// mPosition keeps the one-based value.
		this.mPosition = position;
		if (position < newsList.size() + 1) {
			Intent intent = new Intent(ActivityEventSharePreview.this,
					ActivityEventShareItemDetailNew.class);
			intent.putExtra("dynamic_id", ""
					+ newsList.get(position - 1).getDynamic_id());
			startActivityForResult(intent, 55);// 分享详情
		} else {
			getShareList();
		}

	}

	/**
	 * Draws one row per newsList entry. getItem and getItemId return fixed values, so all handling
	 * goes through positions and not items.
	 */
	class AdapterEventSharePreview extends BaseAdapter {

		/**
		 * Shared holder field reassigned on every getView call. The listeners capture the final
		 * locals tempOne, position and comment_num, not the holder.
		 */
		ViewHolder holder;

		@Override
		public int getCount() {
			return newsList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Recycled rows keep their holder in the view tag, so the findViewById lookups run
			// only when a row is first inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.activity_event_share_preview, null);
				holder.imgForward = (ImageView) convertView
						.findViewById(R.id.imgForward);// 转发按钮
				holder.imgUserIcon = (ImageView) convertView
						.findViewById(R.id.imgUserIcon);// 用户头像
				holder.imgZan = (ImageView) convertView.findViewById(R.id.imgZan);// 点赞按钮
				holder.tvUserName = (TextView) convertView.findViewById(R.id.tvUserName);// 用户名称
				holder.txtTime = (TextView) convertView.findViewById(R.id.txtTime);// 分享时间
				holder.txtForwardNum = (TextView) convertView.findViewById(R.id.txtForwardNum);// 转发数
				holder.txtZanNum = (TextView) convertView.findViewById(R.id.txtZanNum);// 赞数
				holder.txtShareDetail = (TextView) convertView.findViewById(R.id.txtShareDetail);// 分享动态内容
				holder.txtCommentNum = (TextView) convertView.findViewById(R.id.txtCommentNum);// 评论数
				holder.llForward = (LinearLayout) convertView.findViewById(R.id.llForward);// 转发button
				holder.llLike = (LinearLayout) convertView.findViewById(R.id.llLike);// 赞button
				holder.llComment = (LinearLayout) convertView.findViewById(R.id.llComment);// 评论button
				holder.gridviewPhoto = (InnerGridView) convertView.findViewById(R.id.gridview_photo);// 图片gridview

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final EventShareListEntity tempOne = newsList.get(position);
			imageLoader.displayImage(tempOne.getIcon_url(), holder.imgUserIcon,
					YetuApplication.optionsBoard);

			// Tapping the avatar or the name opens the author's home page through listener().
			holder.imgUserIcon.setOnClickListener(listener(tempOne));
			holder.tvUserName.setOnClickListener(listener(tempOne));
			holder.tvUserName.setText(tempOne.getNickname());

			// create_time is turned into a string and formatted relative to now by
			// ShareItemTimeUitls.
			holder.txtTime.setText(ShareItemTimeUitls.format("" + tempOne.getCreate_time(), context));

			// The post text passes through FaceConversionUtil, which returns a SpannableString in
			// place of the raw text.
			SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(context, tempOne.getContent());

			holder.txtShareDetail.setText(spannableString);

			final int comment_num = tempOne.getComment_num();

			// A count above zero is shown as a number. Zero or less shows the label string
			// instead, and the same rule applies to likes below.
			if (comment_num > 0)
				holder.txtCommentNum.setText("" + comment_num);
			else
				holder.txtCommentNum.setText(R.string.str_activity_route_store_comment_comment);
			final int like_num = tempOne.getLike_num();
			if (like_num > 0)
				holder.txtZanNum.setText("" + like_num);
			else
				holder.txtZanNum.setText(R.string.str_activity_event_share_preview_praise);

			// Likes are applied locally first. The flag and count flip and the row redraws at
			// once, then the request goes out with the new flag as status; for example, flag 1
			// with 5 likes becomes flag 0 with 4 likes and sends status 0. likeListen does not
			// undo the change on failure.
			holder.llLike.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					Log.d("zanflag" + tempOne.getLike_flag(), "onclick");
					// The zero-based adapter index, unlike the one-based value that onItemClick
					// stores.
					mPosition = position;
					if (1 == tempOne.getLike_flag()) {
						newsList.get(position).setLike_flag(0);
						newsList.get(position).setLike_num(newsList.get(position).getLike_num() - 1);
						likeEventShare(tempOne.getDynamic_id(), 0);
						mAdapter.notifyDataSetChanged();

					} else {

						newsList.get(position).setLike_flag(1);
						newsList.get(position).setLike_num(newsList.get(position).getLike_num() + 1);
						likeEventShare(tempOne.getDynamic_id(), 1);
						mAdapter.notifyDataSetChanged();
					}

				}
			});

			holder.llComment.setOnClickListener(new OnClickListener() {

				private Intent intent;

				@Override
				public void onClick(View v) {
					mPosition = position;
					// With comments, the detail screen opens (request 55) and mPosition is stored
					// as position + 1 to match onItemClick. Without comments, the comment editor
					// opens (request 100) and keeps the zero-based index, which the request 100
					// branch uses directly.
					if (comment_num > 0) {
						mPosition = position + 1;
						intent = new Intent(context,
								ActivityEventShareItemDetailNew.class);
						intent.putExtra("dynamic_id", "" + tempOne.getDynamic_id());
						startActivityForResult(intent, 55);// 分享详情
					} else {
						intent = new Intent(context,
								ActivityEventComment.class);
						intent.putExtra("userNewsId", "" + tempOne.getDynamic_id());
						intent.putExtra("forward", "" + tempOne.getForward_flag());
						startActivityForResult(intent, 100);// 评论
					}
				}
			});

			// The icon changes only for flag values 1 and 0. Any other value leaves whatever icon
			// the recycled view last showed.
			if (1 == tempOne.getLike_flag()) {
				holder.imgZan.setImageResource(R.drawable.icon_fabulous_p);
			} else if (tempOne.getLike_flag() == 0) {
				holder.imgZan.setImageResource(R.drawable.icon_fabulous);
			}
			// A new popup is built on each tap, with this activity as its button listener, and
			// shown at the bottom of the content view. mShareOne records which post the later
			// onClick will share.
			holder.llForward.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					menuWindow = new SelectPicPopupWindow();
					menuWindow.CreateSharePopupWindow(context, 
							context);

					menuWindow.showAtLocation((View) ActivityEventSharePreview.this
							.getWindow().findViewById(android.R.id.content),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					mShareOne = tempOne;
				}
			});

			// A new grid adapter is built on each bind from the post's full-size and thumbnail URL
			// lists.
			AdapterUserShareImageGridItem AdapterShareGridItem = new AdapterUserShareImageGridItem(
					ActivityEventSharePreview.this, tempOne.getFile_url());
			AdapterShareGridItem.setImageUrlThumb(tempOne.getFile_url_thumb());
			holder.gridviewPhoto.setAdapter(AdapterShareGridItem);
			// Touching empty grid space opens the post detail with the one-based mPosition.
			// Returning false leaves the touch unconsumed.
			holder.gridviewPhoto.setOnTouchBlankPositionListener(new InnerGridView.OnTouchBlankPositionListener() {
				@Override
				public boolean onTouchBlankPosition() {
					mPosition = position + 1;

					Intent intent = new Intent(context,
							ActivityEventShareItemDetailNew.class);
					intent.putExtra("dynamic_id", ""
							+ newsList.get(position).getDynamic_id());
					startActivityForResult(intent, 55);// 分享详情
					return false;
				}
			});
			return convertView;
		}
	}

	class ViewHolder {
		ImageView imgForward;// 转发按钮
		ImageView imgUserIcon;// 用户头像
		ImageView imgZan;// 点赞按钮
		TextView tvUserName;// 用户名称
		TextView txtTime;// 分享时间
		TextView txtForwardNum;// 转发数
		TextView txtZanNum;// 赞数
		TextView txtShareDetail;// 分享动态内容
		TextView txtCommentNum;// 评论数
		LinearLayout llForward;// 转发button
		LinearLayout llLike;// 赞button
		LinearLayout llComment;// 评论button
		InnerGridView gridviewPhoto;// 图片gridview
	}

	/**
	 * The three checks below are independent, so one result can match more than one of them.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (666 == resultCode && data != null) {
			// A flag of -1 means the detail screen reported no like change. Otherwise the count
			// follows the flag: flag 0 with 3 likes gives 2, flag 0 with 1 like is floored to 0,
			// and flag 1 with 3 likes gives 4.
			int flag = data.getIntExtra("flag", -1);
			EventShareListEntity eventShareListEntity = null;
			// mPosition comes in two numberings. onItemClick, the photo grid and the comment
			// button's detail path store list positions, which are one-based, while the like
			// button and the comment editor path store adapter indexes, which are zero-based.
			// Here 0 is used as is and anything else is shifted down by one.
			if (this.mPosition == 0) {
				eventShareListEntity = newsList.get(mPosition);
			} else {
				eventShareListEntity = newsList.get(mPosition - 1);
			}
			if (flag != -1) {
				eventShareListEntity.setLike_flag(flag);

				int likeNum = eventShareListEntity.getLike_num();
				if (flag == 0) {
					if (likeNum > 1) {
						eventShareListEntity.setLike_num(likeNum - 1);
					} else {
						eventShareListEntity.setLike_num(0);
					}
				} else {
					eventShareListEntity.setLike_num(likeNum + 1);
				}
			}
			// The result must carry commentNum as a decimal string. Integer.valueOf throws
			// NumberFormatException for null or non-numeric text.
			eventShareListEntity.setComment_num(Integer.valueOf(data.getStringExtra("commentNum")));
			mAdapter.notifyDataSetChanged();
		}
		// Comment editor result: code 1 adds one comment, and code 3 also adds one and marks the
		// post as forwarded. newsList is indexed with mPosition as stored, meaning the zero-based
		// value.
		if (requestCode == 100) {
			if (1 == resultCode) {
				EventShareListEntity eventShareListEntity = newsList.get(mPosition);
				eventShareListEntity.setComment_num(eventShareListEntity.getComment_num() + 1);
			} else if (3 == resultCode) {
				EventShareListEntity eventShareListEntity = newsList.get(mPosition);
				eventShareListEntity.setComment_num(eventShareListEntity.getComment_num() + 1);
				eventShareListEntity.setForward_flag(1);
			}
			mAdapter.notifyDataSetChanged();
		}

		// After a report, the list reloads from page 1 with the refresh flag set, so the old rows
		// are replaced.
		if (requestCode == 999) {
			mPage_index = 1;
			refresh = true;
			getShareList();
		}
	}

	/**
	 * Builds a fresh listener bound to one post. It opens that author's home page with the post's
	 * user_id as targetId and fixed from/zgsrc labels.
	 */
	private OnClickListener listener(final EventShareListEntity tempOne) {

		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						ActivityHomePageOfMine.class);
				intent.putExtra("targetId", tempOne.getUser_id());
				intent.putExtra("from", "赛事主动态");
				intent.putExtra("zgsrc", "动态详情");
				startActivity(intent);
			}
		};
	}

	/**
	 * On failure, server error codes show the server's message and other codes show a generic tip.
	 * On success, the handler only logs.
	 */
	BasicHttpListener likeListen = new BasicHttpListener() {
		public void onFailure(int statusCode, String errorMsg) {

			if (YetuUtils.isServerErrorCode(statusCode)) {
				YetuUtils.showTip(errorMsg);
			} else {
				YetuUtils.showTip(R.string.praise_error);
			}

		}

		@Override
		public void onSuccess(JSONObject response) {
			Log.d("点赞成功", "success");
		}

		@Override
		public void onHttpSuccess(String response) {
		}
	};

	/**
	 * status 1 likes the post and 0 unlikes it. Callers pass the flag they have just set locally.
	 */
	void likeEventShare(String dynamic_id, int status) {
		Map<Object, Object> params = new HashMap<Object, Object>();
		params.put("type", "15");
		params.put("status", status);
		params.put("user_id", YetuApplication.getCurrentUserAccount()
				.getUseId());
		params.put("dynamic_id", dynamic_id);

		new YetuClient().likeEventShare(likeListen, params);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start and end are recorded in onResume and onPause, so analytics time covers only
		// the period the screen is in the foreground.
		MobclickAgent.onPageStart("赛事动态列表页面"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("赛事动态列表页面");
		MobclickAgent.onPause(this);
	}

	/**
	 * 分享弹窗
	 */
	SelectPicPopupWindow menuWindow;

	private ShowShare showShare;// 分享类

	/**
	 * Set by the forward button before the popup's buttons can reach onClick, which reads it
	 * unconditionally.
	 */
	EventShareListEntity mShareOne;

	@Override
	public void onClick(View v) {
		String file_url = null;
		// file_url stays null when the post has no files. Otherwise it is the first file URL, and
		// it is passed to every share target as is.
		if(mShareOne.getFile_url().size() != 0){
			file_url = mShareOne.getFile_url().get(0);
		}
		String share_url = mShareOne.getShare_url();
		// Each share case dismisses the popup, then hands the post's content and share_url to
		// ShowShare. The Weibo case first merges both into one formatted string. Cancel only
		// dismisses.
		switch (v.getId()) { 
		case R.id.share_weixin_friend:// 微信好友
			menuWindow.dismiss();
			showShare.showShareWeiXinFriend(
					context,
					false,
					mShareOne.getContent(),
					mShareOne.getContent(),
					share_url,
					file_url, false);
			break;
		case R.id.share_weixin_friend_around:// 朋友圈
			menuWindow.dismiss();
			showShare.showShareWeiXinFriendAround(
					context,
					false,
					mShareOne.getContent(),
					mShareOne.getContent(),
					share_url,
					file_url, false);
			break;
		case R.id.share_sina:// 新浪微博
			menuWindow.dismiss();
			String weibocontent = ActivityEventSharePreview.this.getString(
					R.string.weibo_share_text_, mShareOne.getContent(), share_url);
			showShare.showShareXinlangWeibo(
					context, false, weibocontent,
					file_url, false);
			break;
		case R.id.share_qq:// qq
			menuWindow.dismiss();
			showShare.showShareQQ(
					context,
					true,
					mShareOne.getContent(),
					mShareOne.getContent(),
					share_url,
					file_url, false);
			break;
		case R.id.share_qzone:// qzone
			menuWindow.dismiss();
			showShare.showShareQQZone(
					context,
					true,
					mShareOne.getContent(),
					mShareOne.getContent(),
					share_url,
					file_url, false);
			break;
		case R.id.share_facebook:// facebook
			menuWindow.dismiss();
			showShare.showShareFacebook(
					context,
					true,
					mShareOne.getContent(),
					mShareOne.getContent(),
					share_url,
					file_url, false);
			break;
		case R.id.share_twitter:// twitter
			menuWindow.dismiss();
			showShare.showShareTwitter(
					context,
					true,
					mShareOne.getContent(),
					mShareOne.getContent(),
					share_url,
					file_url, false);
			break;
		case R.id.btn_cancel:// cancel
			menuWindow.dismiss();
			break;
		default:
			break;
		}
	}
}
