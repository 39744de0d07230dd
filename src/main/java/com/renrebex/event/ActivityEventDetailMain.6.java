package com.renrebex.event;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.adapter.DynamicAdapter;
import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;
import com.renrebex.board.ActivityBoardRule;
import com.renrebex.entity.EventItemDetailEntity;
import com.renrebex.utils.ShowShare;
import com.renrebex.utils.StatisticsTrackUtil;
import com.renrebex.utils.YetuUtils;
import com.renrebex.widge.SelectPicPopupWindow;
import java.util.HashMap;

@SuppressLint("NewApi")
public class ActivityEventDetailMain extends ModelActivity implements
		View.OnClickListener, View.OnTouchListener, AbsListView.OnScrollListener {

	private String type = "";
	private String eventId;
	private String eventLevel = "";
	private String src;
	private ActivityEventDetailMain context;
	private TextView eventName;
	private String flag = "";
	private TextView eventAdd;
	private TextView eventTime;
	private DynamicAdapter mDynamicAdapter;
	private String alert = "";
	private String alertFlag;
	private Dialog mDialog;
	private EventItemDetailEntity tempDetailEntity;
	/**
	 * Each flag lets its screen open once. The click clears it so a quick second tap cannot start
	 * a second copy. The flag only opens the screen again once other code sets it back to true.
	 */
	private boolean jumpApply = true,// 报名
			jumpKnow = true,// 须知
			jumpCash = true,// 奖金
			jumpGroup = true,// 参赛组别
			jumpResult = true,// 成绩
			jumpAddress = true;// 地址

	public int number = 0;

	private int collectState;// 0:收藏，1：取消收藏

	private String shareUrl;

	public String tvEventName;

	private String pinglunDynamicId;

	private String personDynamicId;

	private EditText etReply;

	private RelativeLayout rlMask;
	private LinearLayout llMaskBottom;

	private ShowShare showShare;

	private RelativeLayout ll_facechoose;// 表情父布局

	SelectPicPopupWindow menuWindow;

	@Override
	public void onClick(View v) {
		// Every branch below reads the loaded event detail, so clicks that arrive before it is set
		// do nothing at all.
		if (tempDetailEntity == null) {
			return;
		}

		Intent intent;
		HashMap<String, String> map;
		switch (v.getId()) {
		case R.id.tv_apply:
			if (jumpApply) {
				jumpApply = false;
				map = new HashMap<String, String>();
				map.put("portal", "详情页");
				startActivitytoChoosePartTopay();
			}
			break;

		case R.id.tvIno:
			// mDialog is used here without a null check, so this id must only be clickable while
			// the dialog has been built.
			mDialog.dismiss();
			break;

		case R.id.llEventIntroduction:
			if (jumpKnow) {

				// Type "1" with level "19" is logged under the pushbike key, and any other or
				// empty level under the bike key. Types "2" and "3" map to triathlon and running,
				// and any other type falls back to pushbike. The same table repeats in the other
				// cases.
				if ("1".equals(type)) {
					if (TextUtils.isEmpty(eventLevel)) {
						MobclickAgent.onEvent(context, "bike_detail_info");
					} else if (eventLevel.equals("19")) {
						MobclickAgent.onEvent(context, "pushbike_detail_info");
					} else {
						MobclickAgent.onEvent(context, "bike_detail_info");
					}
				} else if ("2".equals(type)) {
					MobclickAgent.onEvent(context, "triathlon_detail_info");
				} else if ("3".equals(type)) {
					MobclickAgent.onEvent(context, "running_detail_info");
				} else {
					MobclickAgent.onEvent(context, "pushbike_detail_info");
				}
				jumpKnow = false;

				map = new HashMap<String, String>();
				map.put("event", eventName.getText().toString());
				// Every type that is not "1", running and pushbike included, is reported as the
				// second label.
				map.put("type", "1".equals(type) ? "自行车" : "铁三");

				MobclickAgent.onEvent(ActivityEventDetailMain.this,
						"event_information", map);

				intent = new Intent(ActivityEventDetailMain.this,
						ActivityEventJustInfo.class);
				intent.putExtra("title",
						getString(R.string.str_activity_event_detial_event_notice));
				intent.putExtra("event_id", eventId);
				intent.putExtra("fromWhere", "eventlist");

				intent.putExtra("url", tempDetailEntity.getNote_url());
				intent.putExtra("eventName", tempDetailEntity.getName());
				intent.putExtra("flag", flag);
				intent.putExtra("type", type);
				intent.putExtra("eventLevel", eventLevel);
				startActivity(intent);
			}
			break;

		case R.id.llEventPart:
			if (jumpGroup) {
				jumpGroup = false;

				if ("1".equals(type)) {
					if (TextUtils.isEmpty(eventLevel)) {
						MobclickAgent.onEvent(context, "bike_detail_group");
					} else if (eventLevel.equals("19")) {
						MobclickAgent.onEvent(context, "pushbike_detail_group");
					} else {
						MobclickAgent.onEvent(context, "bike_detail_group");
					}
				} else if ("2".equals(type)) {
					MobclickAgent.onEvent(context, "triathlon_detail_group");
				} else if ("3".equals(type)) {
					MobclickAgent.onEvent(context, "running_detail_group");
				} else {
					MobclickAgent.onEvent(context, "pushbike_detail_group");
				}

				map = new HashMap<String, String>();
				map.put("event", eventName.getText().toString());
				// A ternary with equals on a string literal does not throw, so this catch has
				// nothing to catch.
				try {
					map.put("type", "1".equals(type) ? "自行车" : "铁三");
				} catch (Exception e) {

				}

				MobclickAgent.onEvent(ActivityEventDetailMain.this,
						"event_groupList", map);
				intent = new Intent(ActivityEventDetailMain.this,
						ActivityEventPartList.class);
				intent.putExtra("event_id", eventId);
				intent.putExtra("event_name", tempDetailEntity.getName());
				intent.putExtra("flag", flag);
				intent.putExtra("type", type);
				startActivity(intent);
			}
			break;

		case R.id.llEventResults:// 成绩
			if (jumpResult) {
				// In this case the keys do not follow the common table. Level "19" logs the
				// running key and type "3" logs the pushbike key. Changing one will shift the
				// reported figures.
				if ("1".equals(type)) {
					if (TextUtils.isEmpty(eventLevel)) {
						MobclickAgent.onEvent(context, "bike_detail_result");
					} else if (eventLevel.equals("19")) {
						MobclickAgent.onEvent(context, "running_detail_result");
					} else {
						MobclickAgent.onEvent(context, "bike_detail_result");
					}
				} else if ("2".equals(type)) {
					MobclickAgent.onEvent(context, "triathlon_detail_result");
				} else if ("3".equals(type)) {
					MobclickAgent.onEvent(context, "pushbike_detail_result");
				} else {
					MobclickAgent.onEvent(context, "running_detail_result");
				}

				jumpResult = false;
				map = new HashMap<String, String>();
				map.put("event", eventName.getText().toString());
				try {
					map.put("type", "1".equals(type) ? "自行车" : "铁三");
				} catch (Exception e) {
				}

				MobclickAgent.onEvent(ActivityEventDetailMain.this,
						"event_scoreList", map);

				intent = new Intent(ActivityEventDetailMain.this,
						ActivityScorePartList.class);
				intent.putExtra("event_type", type);
				intent.putExtra("event_id", eventId);
				intent.putExtra("event_level", eventLevel);
				intent.putExtra("event_name", tempDetailEntity.getName());
				intent.putExtra("flag", flag);
				startActivity(intent);
			}
			break;

		case R.id.llEventCash:// 奖金
			if (jumpCash) {

				if ("1".equals(type)) {
					if (TextUtils.isEmpty(eventLevel)) {
						MobclickAgent.onEvent(context, "bike_detail_bonus");
					} else if (eventLevel.equals("19")) {
						MobclickAgent.onEvent(context, "pushbike_detail_bonus");
					} else {
						MobclickAgent.onEvent(context, "bike_detail_bonus");
					}
				} else if ("2".equals(type)) {
					MobclickAgent.onEvent(context, "triathlon_detail_bonus");
				} else if ("3".equals(type)) {
					MobclickAgent.onEvent(context, "running_detail_bonus");
				} else {
					MobclickAgent.onEvent(context, "pushbike_detail_bonus");
				}

				jumpCash = false;
				map = new HashMap<String, String>();
				map.put("event", eventName.getText().toString());
				map.put("type", "1".equals(type) ? "自行车" : "铁三");

				MobclickAgent.onEvent(ActivityEventDetailMain.this,
						"event_award", map);

				intent = new Intent(ActivityEventDetailMain.this,
						ActivityEventCash.class);
				intent.putExtra("event_id", eventId);
				intent.putExtra("eventName", tempDetailEntity.getName());
				intent.putExtra("flag", flag);
				intent.putExtra("type", type);
				intent.putExtra("eventLevel", eventLevel);
				startActivity(intent);
			}
			break;

		case R.id.llEventHistory:
			if (tempDetailEntity != null
					&& tempDetailEntity.getPrevious_event_flag() != null
					&& tempDetailEntity.getPrevious_event_flag().equals("1")) {
				intent = new Intent(context, ActivityHistoryEvent.class);
				intent.putExtra("event_id", eventId);
				intent.putExtra("type", type);
				intent.putExtra("eventLevel", eventLevel);
				startActivity(intent);
			}

			break;

		case R.id.llEventHost:
		case R.id.tvEventHost:
			// an empty level carries no board rule
			if (("1".equals(type) || "2".equals(type)) && !TextUtils.isEmpty(eventLevel)) {
				// parseInt throws NumberFormatException for a level that is not a plain integer,
				// such as "A1". The empty check above only keeps "" out. Only levels 1 to 4 open
				// the board rule, so "19" and "0" do nothing.
				int level = Integer.parseInt(eventLevel);
				if (level > 0 && level <= 4) {
					Intent intentWebView = new Intent(this,
							ActivityBoardRule.class);
					intentWebView.putExtra("eventType", type);
					intentWebView.putExtra("fromWhere", "eventDetail");
					startActivity(intentWebView);
				}
			}
			break;

		case R.id.tvActivity:
		case R.id.rlActivity:
		case R.id.tvActivity2:
		case R.id.rlActivity2:

			HashMap<String, String> mapactivity = new HashMap<>();
			mapactivity.put("操作", "点击");
			// The type is read with type.equals, so type must be non-null. It starts as "" but
			// will throw if it is ever set to null. The branches record nothing, and mapactivity
			// is never sent.
			if (type.equals("1")) {
				if (!TextUtils.isEmpty(eventLevel)) {
					if (eventLevel.equals("19")) {

					} else {

					}
				}
			} else if (type.equals("2")) {

			} else if (type.equals("3")) {

			}

			// Tab indices: 0 is activity, 1 is report, 2 is album and 3 is details. tabSelected
			// and showView take the same index. The other tab cases also clear showFollowYes.
			tabSelected(0);
			showView(0);
			mDynamicAdapter.showFollowYes = false;
			break;

		case R.id.tvVideo:
		case R.id.rlVideo:
		case R.id.tvVideo2:
		case R.id.rlVideo2:

			HashMap<String, String> map3 = new HashMap<String, String>();
			map3.put("操作", "点击");
			// The source is only passed on as it stands when it equals the album-list label. Every
			// other value, null included, is reported as the event detail.
			map3.put("来源", "图集列表".equals(src) ? src : "赛事详情");

			if (type.equals("1")) {
				if (TextUtils.isEmpty(eventLevel)) {
					MobclickAgent.onEvent(context, "bike_detail_album", map3);
				} else if (eventLevel.equals("19")) {
					MobclickAgent
							.onEvent(context, "pushbike_detail_album", map3);
				} else {
					MobclickAgent.onEvent(context, "bike_detail_album", map3);
				}
			} else if (type.equals("2")) {
				MobclickAgent.onEvent(context, "triathlon_detail_album", map3);
			} else if (type.equals("3")) {
				MobclickAgent.onEvent(context, "running_detail_album", map3);
			} else {
				MobclickAgent.onEvent(context, "pushbike_detail_album", map3);
			}

			tabSelected(2);
			showView(2);
			mDynamicAdapter.showFollowYes = false;
			break;

		case R.id.tvSendReply:

			// Only an empty string is refused; input made only of spaces is still sent.
			if (etReply.getText().toString().equals("")) {
				YetuUtils.showCustomTip(getResources().getString(R.string.input_content), false);
			} else {
				hideKeyBoard();
				reply(personDynamicId, pinglunDynamicId);
			}
			break;

		case R.id.imgFace:
			// The face panel and the soft keyboard take turns: showing one hides the other.
			if (ll_facechoose.getVisibility() == View.GONE) {
				hideKeyBoard();
				ll_facechoose.setVisibility(View.VISIBLE);

			} else {
				ll_facechoose.setVisibility(View.GONE);
				showKeyBoard();
			}

			break;

		case R.id.btn_cancel:

			// menuWindow stays null until the poster or share button creates it, so cancel is only
			// reachable from a window that is already shown.
			menuWindow.dismiss();

			break;

		case R.id.rlPoster:
			if (tempDetailEntity != null) {
				menuWindow = new SelectPicPopupWindow();
				menuWindow.createContactPopupWindow(this, tempDetailEntity.getContact());
				menuWindow.showAtLocation(this.getWindow().findViewById(android.R.id.content),
						Gravity.BOTTOM
								| Gravity.CENTER_HORIZONTAL, 0, 0);
			}
			break;

		case R.id.tv_Details:
		case R.id.tv_lineDetails:
		case R.id.rl_Details:
		case R.id.rl_Details2:
		case R.id.tv_Details2:
		case R.id.tv_lineDetails2:
			// number holds the current tab, so tapping details again while it is already open does
			// not reload it.
			if (number != 3) {
				tabSelected(3);
				showView(3);
			}
			break;

		case R.id.tvReport:
		case R.id.rlReport:
		case R.id.tvReport2:
		case R.id.rlReport2:

			HashMap<String, String> mapReport = new HashMap<>();
			mapReport.put("操作", "点击");
			if (type.equals("1")) {
				if (TextUtils.isEmpty(eventLevel)) {
					MobclickAgent.onEvent(context, "bike_detail_news", mapReport);
				} else if (eventLevel.equals("19")) {
					MobclickAgent.onEvent(context, "pushbike_detail_news", mapReport);
				} else {
					MobclickAgent.onEvent(context, "bike_detail_news", mapReport);
				}
			} else if (type.equals("2")) {
				MobclickAgent.onEvent(context, "triathlon_detail_news", mapReport);
			} else if (type.equals("3")) {
				MobclickAgent.onEvent(context, "running_detail_news", mapReport);
			} else {
				MobclickAgent.onEvent(context, "pushbike_detail_news", mapReport);
			}
			tabSelected(1);
			showView(1);
			mDynamicAdapter.showFollowYes = false;
			break;

		case R.id.tvRightFirst:
			HashMap<String, String> mapShare = new HashMap<>();
			mapShare.put("src", "赛事详情");
			MobclickAgent.onEvent(context, "share", mapShare);
			menuWindow = new SelectPicPopupWindow();
			menuWindow.CreateSharePopupWindowTwo(this, this);
			menuWindow.showAtLocation(this.getWindow().findViewById(android.R.id.content),
					Gravity.BOTTOM
							| Gravity.CENTER_HORIZONTAL, 0, 0);

			break;

		// Each share button below takes the first image with get(0), which throws if the image
		// list is empty. The popup is dismissed first so it does not stay over the share screen.
		case R.id.share_weixin_friend_two:
			menuWindow.dismiss();
			showShare.showShareWeiXinFriend(context, false,
					tempDetailEntity.getName(), "",
					tempDetailEntity.getShare_url(),
					tempDetailEntity.getImage_url_arr().get(0), false);// 微信好友
			shareZGEvent();
			break;

		case R.id.share_weixin_friend_around_two:
			menuWindow.dismiss();
			showShare.showShareWeiXinFriendAround(context, false,
					tempDetailEntity.getName(), "",
					tempDetailEntity.getShare_url(),
					tempDetailEntity.getImage_url_arr().get(0), false);// 微信朋友圈

			shareZGEvent();
			break;

		case R.id.share_sina_two:
			menuWindow.dismiss();
			String sinaShareContent = tempDetailEntity.getName() + getString(R.string.goto_detail)
					+ tempDetailEntity.getShare_url();
			showShare.showShareXinlangWeibo(context, false, sinaShareContent,
					tempDetailEntity.getImage_url_arr().get(0), false);// 新浪微博

			shareZGEvent();
			break;

		case R.id.share_qq_two:
			menuWindow.dismiss();
			showShare.showShareQQ(context, true, "",
					tempDetailEntity.getName(), tempDetailEntity.getShare_url(),
					tempDetailEntity.getImage_url_arr().get(0), false);// qq分享

			shareZGEvent();
			break;

		case R.id.share_qzone_two:
			menuWindow.dismiss();
			showShare.showShareQQZone(context, false, "",
					tempDetailEntity.getName(), tempDetailEntity.getShare_url(),
					tempDetailEntity.getImage_url_arr().get(0), false);// qq朋友圈分享

			shareZGEvent();
			break;

		// The poster reuses the same menuWindow: it is dismissed, filled with poster content, then
		// shown again centered. The poster takes shareUrl, not the entity's share URL, and the
		// time as it is shown on screen.
		case R.id.share_qrcode_two:
			if ("1".equals(type)) {
				if (TextUtils.isEmpty(eventLevel)) {
					StatisticsTrackUtil.simpleTrackMob(
							ActivityEventDetailMain.this, "bike_detail_poster");
				} else if (eventLevel.equals("19")) {
					StatisticsTrackUtil.simpleTrackMob(
							ActivityEventDetailMain.this, "pushbike_detail_poster");
				} else {
					StatisticsTrackUtil.simpleTrackMob(
							ActivityEventDetailMain.this, "bike_detail_poster");
				}
			} else if ("3".equals(type)) {
				StatisticsTrackUtil.simpleTrackMob(
						ActivityEventDetailMain.this, "running_detail_poster");
			} else if ("2".equals(type)) {
				StatisticsTrackUtil.simpleTrackMob(
						ActivityEventDetailMain.this, "triathlon_detail_poster");
			} else {
				StatisticsTrackUtil.simpleTrackMob(
						ActivityEventDetailMain.this, "pushbike_detail_poster");
			}

			menuWindow.dismiss();

			menuWindow.showPosterPopupWindow(type, getApplication(), this,
					tempDetailEntity.getImage_url_arr().get(0), tempDetailEntity.getName(),
					shareUrl, eventTime.getText().toString(), tempDetailEntity.getAddress());
			menuWindow.showAtLocation(this.getWindow().findViewById(android.R.id.content),
					Gravity.CENTER_HORIZONTAL, 0, 0);

			break;

		case R.id.share_twitter_two:
			menuWindow.dismiss();
			showShare.showShareTwitter(context, true, "",
					tempDetailEntity.getName(), tempDetailEntity.getShare_url(),
					tempDetailEntity.getImage_url_arr().get(0), false);// twitter分享

			shareZGEvent();
			break;

		case R.id.share_facebook_two:
			menuWindow.dismiss();
			showShare.showShareFacebook(context, false, "",
					tempDetailEntity.getName(),
					tempDetailEntity.getShare_url(),
					tempDetailEntity.getImage_url_arr().get(0), false);// facebook分享

			shareZGEvent();
			break;

		case R.id.rlTip:
		case R.id.tvTipTitle:
		case R.id.tvTipContent:// 状态

			// Only alert flags "1" and "2" open the dialog, and each picks its own title. Other
			// flags ignore the tap.
			if ("1".equals(alertFlag) || "2".equals(alertFlag)) {
				String title = "";
				if ("1".equals(alertFlag)) {
					title = getString(R.string.str_change_event_tips);
				} else if ("2".equals(alertFlag)) {
					title = getString(R.string.str_stop_event_tips);
				}

				// With a null positive callback, the button only closes the dialog.
				new MaterialDialog.Builder(context).title(title).content(alert)
						.positiveText(R.string.str_ino)
						.positiveColor(Color.parseColor("#31c06c"))
						.onPositive(null).show();
			}
			break;

		case R.id.ivOnlineGo:
		case R.id.tv_online_apply:
			if (tempDetailEntity != null) {
				intent = new Intent(ActivityEventDetailMain.this,
						ActivityOnlineEventWeb.class);
				intent.putExtra("url", tempDetailEntity.getOnline_url());
				intent.putExtra("eventDetailUrl", tempDetailEntity.getOnline_url());
				intent.putExtra("eventTitle", tempDetailEntity.getName());
				intent.putExtra("imageUrl", tempDetailEntity.getImage_url_arr()
						.get(0));
				startActivity(intent);
			}
			break;

		case R.id.tvFirstTitles:
			ActivityEventDetailMain.this.finish();
			break;

		case R.id.llMaskBottom:
		case R.id.rlMask:
			rlMask.setVisibility(View.GONE);
			llMaskBottom.setVisibility(View.GONE);
			break;

		case R.id.rlAddress:

			if (jumpAddress) {
				jumpAddress = false;

				MobclickAgent.onEvent(context,
						"event_eventDetail_location");

				Intent intent1 = new Intent(this,
						ActivityEventLocationMap.class);
				intent1.putExtra("address", eventAdd.getText().toString().trim());
				// getLoaction is used as it stands. A detail without a location throws here, after
				// jumpAddress has already been cleared.
				intent1.putExtra("lng", tempDetailEntity.getLoaction().getLng());
				intent1.putExtra("lat", tempDetailEntity.getLoaction().getLat());

				// zgsrc follows the analytics table: "1" is bike, "4" is pushbike (level "19" or
				// an unknown type), "2" is triathlon and "3" is running.
				if ("1".equals(type)) {
					if (TextUtils.isEmpty(eventLevel)) {
						StatisticsTrackUtil.simpleTrackMob(context, "bike_detail_spot");
						intent1.putExtra("zgsrc", "1");
					} else if (eventLevel.equals("19")) {
						StatisticsTrackUtil.simpleTrackMob(context, "pushbike_detail_spot");
						intent1.putExtra("zgsrc", "4");
					} else {
						StatisticsTrackUtil.simpleTrackMob(context, "bike_detail_spot");
						intent1.putExtra("zgsrc", "1");
					}
				} else if ("2".equals(type)) {
					StatisticsTrackUtil.simpleTrackMob(context, "triathlon_detail_spot");
					intent1.putExtra("zgsrc", "2");
				} else if ("3".equals(type)) {
					StatisticsTrackUtil.simpleTrackMob(context, "running_detail_spot");
					intent1.putExtra("zgsrc", "3");
				} else {
					StatisticsTrackUtil.simpleTrackMob(context, "pushbike_detail_spot");
					intent1.putExtra("zgsrc", "4");
				}

				startActivity(intent1);
			}

			break;

		case R.id.rlCollect:
			HashMap<String, String> mapCollect1 = new HashMap<>();
			// A collectState of 1 means the event is already collected, so this tap is logged as
			// an uncollect. The log is written before collectEvent runs, so it records the state
			// before the toggle.
			mapCollect1.put("type", collectState == 1 ? "取消收藏" : "收藏");
			try {
				mapCollect1.put("class", "1".equals(type) ? "自行车" : "铁三");
			} catch (Exception e) {

			}

			HashMap<String, String> mappCollect1 = new HashMap<>();
			mappCollect1.put("操作", collectState == 1 ? "取消收藏" : "收藏");
			mappCollect1.put("类型", "1".equals(type) ? "自行车" : "铁三");
			StatisticsTrackUtil.trackMob(context, "event_collect",mappCollect1);

			MobclickAgent.onEvent(context, "event_collection", mapCollect1);


			collectEvent();

			break;

		case R.id.rlDynamic:// 发布动态

			if (type.equals("1")) {
				if (TextUtils.isEmpty(eventLevel)) {
					MobclickAgent.onEvent(context, "bike_detail_postFeed");
				} else if (eventLevel.equals("19")) {
					MobclickAgent
							.onEvent(context, "pushbike_detail_postFeed");
				} else {
					MobclickAgent.onEvent(context, "bike_detail_postFeed");
				}
			} else if (type.equals("2")) {
				MobclickAgent.onEvent(context, "triathlon_detail_postFeed");
			} else if (type.equals("3")) {
				MobclickAgent.onEvent(context, "running_detail_postFeed");
			} else {
				MobclickAgent.onEvent(context, "pushbike_detail_postFeed");
			}

			// The compose screen only opens when the storage check returns 0. Any other result
			// leaves it closed. Request code 1053 ties the permission reply back to this action.
			if (YetuUtils.checkStoragePermission(this, 1053) == 0) {
				intent = new Intent(context,
						ActivityReportEventNewsNew.class);
				intent.putExtra("from", "MovingRound");
				intent.putExtra("eventId", eventId);
				// This passes tvEventName, the field, not the text of the eventName view. It may
				// be null if the field was never set.
				intent.putExtra("eventName", tvEventName);
				intent.putExtra("src", "赛事详情");
				startActivity(intent);
			}

			break;
		}
	}

}
