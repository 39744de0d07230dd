package com.renrebex.event;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.FileProvider;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.adapter.BaseDynamicAdapterListener;
import com.renrebex.adapter.DynamicAdapter;
import com.renrebex.applications.AppSettings;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.EntityEventDetailReport;
import com.renrebex.entity.EventShareListEntity;
import com.renrebex.event.adapter.EventDetailReportAdapter;
import com.renrebex.event.publish.EntityPublishInfo;
import com.renrebex.information.ActivityNewsInfoDetail;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.Constant;
import com.renrebex.utils.DisplayUtil;
import com.renrebex.utils.ImageUtil;
import com.renrebex.utils.MySharedPreferences;
import com.renrebex.utils.StatisticsTrackUtil;
import com.renrebex.utils.YetuLog;
import com.renrebex.utils.YetuUtils;
import com.renrebex.video.VideoUtil;
import com.renrebex.video.videolist.visibility.calculator.SingleListViewItemActiveCalculator;
import com.renrebex.views.pulltozoom.PullToZoomListView;
import com.renrebex.widge.SelectPicPopupWindow;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("NewApi")
public class ActivityEventDetailMain extends ModelActivity implements
		View.OnClickListener, View.OnTouchListener, AbsListView.OnScrollListener {

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Visibility tracking for video items only runs on tab 0, and only when the list has more
		// than one row.
		if (indexTab == 0 && mDynamicAdapter.getCount()>1) {
			mScrollState = scrollState;
			int itemCount = mDynamicAdapter.getCount();
			if (itemCount > 0 && scrollState == SCROLL_STATE_IDLE) {
				mItemCalculator.onScrollStateIdle();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		if (indexTab == 0 && mDynamicAdapter.getCount()>1) {
			// Errors from the visibility calculator are printed and swallowed so that they cannot
			// break scrolling.
			try {
				mItemCalculator.onScrolled(mScrollState);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		final int[] imgLoc = new int[2];
		imgEvent.getLocationOnScreen(imgLoc);
		int imageTop = imgLoc[1];

		llTitleTab.getLocationOnScreen(imgLoc);
		int tabTop = imgLoc[1];

		zoomAll.getLocationOnScreen(imgLoc);
		int listViewTop = imgLoc[1];

		llevent_detail.getLocationOnScreen(imgLoc);
		int tvDetailTop = imgLoc[1] - YetuApplication.toolbarHeight;

		int first = zoomAll.getFirstVisiblePosition();

		// Distance the header image has scrolled past the list's top edge: 0 while the image sits
		// at the top, positive once it moves up under it.
		int currentY = -(imageTop - listViewTop); // 图片滚动到顶部之后超出的距离

		int currentTitleY = -(tabTop - listViewTop)
				+ rlHead.getHeight();

		// The floating tab row shows only while the in-list tab is still below the header bar and
		// the first row is visible. Otherwise the pinned copy, llTitleTab2, takes its place.
		if (currentTitleY <= 0 && first <= 0) {
			llTitleTab.setVisibility(View.VISIBLE);
			llTitleTab2.setVisibility(View.INVISIBLE);
		} else {
			llTitleTab.setVisibility(View.INVISIBLE);
			llTitleTab2.setVisibility(View.VISIBLE);
		}

		// Any scroll that moves the tab row away from the position recorded in commentScrollY
		// closes an open comment input and brings back the bottom bar.
		if (mScrollState != SCROLL_STATE_IDLE) {
			if (tabTop != commentScrollY) {
				if (llSend.getVisibility() == View.VISIBLE) {
					hideKeyBoard();
					llSend.setVisibility(View.GONE);
					ll_facechoose.setVisibility(View.GONE);
					llbottom_1.setVisibility(View.VISIBLE);
				}
			}
		}

		final int height = imgEvent.getHeight(); // 图片的总高度

		// With the image at rest at the top, the header is fully transparent and uses the white
		// back and share icons.
		if (currentY <= 0 && first == 0) {

			rlHead.getBackground().setAlpha(0);
			tvCenterTitle.setVisibility(View.GONE);

			tvFirstTitle.setBackgroundResource(R.drawable.btn_back_white);
			tvRightFirst.setBackgroundResource(R.drawable.nav_share);

			tvFirstTitle.getBackground().setAlpha(255);
			tvRightFirst.getBackground().setAlpha(255);

		} else {
			if (currentY <= height && first == 0) {
				if (currentY <= height) {
					// Header fade runs from 0 to 255 over the image height. With height 400 and
					// currentY 100, alpha is 255 / 400 * 100 = 63.
					rlHead.getBackground().setAlpha(
							(int) ((double) 255 / height * currentY));

					if (tvDetailTop <= rlHead.getHeight()) {
						tvCenterTitle
								.setAlpha((int) (((double) 255 / height * currentY) * 4));
						tvCenterTitle.setVisibility(View.VISIBLE);
						// getLineCount reports 0 until the TextView has been laid out, so this
						// branch only runs on scrolls after the title has first been measured.
						if(tvCenterTitle.getLineCount() == 2) {
							tvCenterTitle.setGravity(Gravity.LEFT);
							tvCenterTitle.setText(tvEventName);
						}
					} else {
						tvCenterTitle.setVisibility(View.GONE);
					}

					// The alpha is set on the current drawable before setBackgroundResource
					// replaces it. Whether the new drawable keeps that alpha depends on the
					// resources sharing drawable state.
					tvFirstTitle.getBackground().setAlpha((int) ((double) 255 / height * currentY));
					tvFirstTitle.setBackgroundResource(R.drawable.btn_back_white);

					tvRightFirst.getBackground().setAlpha((int) ((double) 255  / height * currentY));
					tvRightFirst.setBackgroundResource(R.drawable.nav_share);

				}

			} else {
				// Scrolled past the image, or past row 0, the header becomes fully opaque with
				// dark icons.
				setHeadOpacity();
			}

		}
		
		// The weather strip slides left in step with the image. With width 300, height 400 and
		// currentY 200, left is -150. It is laid out directly, so the next layout pass will put it
		// back at its layout position.
		int left = -(int)(((double)lin_weather.getMeasuredWidth()/height)*currentY);
		lin_weather.layout(left,(int)DisplayUtil.dip2px(this, 40), left+lin_weather.getMeasuredWidth(),lin_weather.getMeasuredHeight()+(int)DisplayUtil.dip2px(this, 40));
		// Once the strip has moved a full width off screen it is hidden. It only comes back if
		// isShowWeather was set.
		if(Math.abs(left) >= lin_weather.getMeasuredWidth()){
			lin_weather.setVisibility(View.GONE);			
		}else if (lin_weather.getVisibility() == View.GONE && isShowWeather){
			lin_weather.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * This is a sticky subscription, so the latest publish state is delivered again when the
	 * activity registers.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
	public void onPublishStateChanged(EntityPublishInfo data){
		// State 2 fills in the server id and share url on the matching local placeholder. Entries
		// are matched by local id.
		if(data.state == 2) {
			if (publishingEntity != null && publishingEntity.size() > 0) {
				for(EventShareListEntity entityListItem : publishingEntity){
					if (entityListItem.getLocalId() == data.id){
						entityListItem.setDynamic_id(data.getDynamicId());
						entityListItem.setShare_url(data.getShareUrl());
					}
				}
				mDynamicAdapter.notifyDataSetChanged();
			}
		} else if(data.state == 0) {
			if(publishingEntity == null){
				publishingEntity = new LinkedList<>();
			}
			EventShareListEntity entity = data.publishContent.convertToEventShareListEntity();
			publishingEntity.add(entity);
			mDynamicAdapter.add(0,entity);
			mDynamicAdapter.notifyDataSetChanged();
			if(rlNothingToshow.getVisibility() == View.VISIBLE){
				rlNothingToshow.setVisibility(View.GONE);
			}
		} else if(data.state == 3){
			EventShareListEntity entityShouldDelete = null;
			for(EventShareListEntity entityListItem : publishingEntity){
				if (entityListItem.getLocalId() == data.id){
					entityShouldDelete = entityListItem;
					break;
				}
			}
			if (entityShouldDelete != null) {
				mDynamicAdapter.remove(entityShouldDelete);
				publishingEntity.remove(entityShouldDelete);
			}
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int vId = v.getId();
		if (vId == R.id.llMaskBottom || vId == R.id.rlMask) {
			rlMask.setVisibility(View.GONE);
			llMaskBottom.setVisibility(View.GONE);
		}
		// Returning false lets the touch continue to the view after the mask is dismissed.
		return false;
	}

	private void setHeadOpacity() {
		rlHead.getBackground().setAlpha(255);

		tvCenterTitle.setVisibility(View.VISIBLE);
		tvCenterTitle.setAlpha(1f);

		tvFirstTitle.setBackgroundResource(R.drawable.btn_back_unpress_black);
		tvFirstTitle.getBackground().setAlpha(255);

		tvRightFirst.setBackgroundResource(R.drawable.nav_share_t);
		tvRightFirst.getBackground().setAlpha(255);

	}

	private LinearLayout lin_weather;
	boolean isShowWeather = false;

	private PullToZoomListView zoomAll;
	private LinearLayout progressBar1;
	LinearLayout llTitleTab, llTitleTab2, llevent_detail;
	private LinearLayout llSend;

	int commentScrollY;

	private ImageView imgEvent;

	private List<EventShareListEntity> publishingEntity;

	private FrameLayout footViewHodler;
	private RelativeLayout rlMask, rlHead, llbottom_1;
	private LinearLayout llMaskBottom;

	private InputMethodManager imm;

	private TextView tvFirstTitle, tvRightFirst, tvCenterTitle;
	/** 底部表情 */
	private RelativeLayout ll_facechoose;

	private ActivityEventDetailMain context;
	private int clickPosition;
	private String eventId;
	public String tvEventName;
	private int mPosition;

	DynamicAdapter.DynamicViewHolder selectHodler;

	RelativeLayout rlNothingToshow;


	private String personDynamicId;
	private String pinglunDynamicId;

	private String replyNickname;

	private String replyUserId;

	private EditText etReply;

	private DynamicAdapter mDynamicAdapter;

	private SingleListViewItemActiveCalculator mItemCalculator;
	private int mScrollState;

	public static boolean forResult = false;

	private String type = "";

	boolean hasNextShare = false;
	/** 动态分页处理 */
	int page_index_share = 1;
	// 滚动事件报道分页
	int page_index_report = 1;

	boolean hasShare = true;

	boolean isloading;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// A result of 6757 reloads the share list from page 1. forResult is set before the reload
		// is requested.
		case 998:
			if (resultCode == 6757) {
				progressBar1.setVisibility(View.VISIBLE);
				forResult = true;
				mDynamicAdapter.clear();
				mDynamicAdapter.notifyDataSetInvalidated();
				page_index_share = 1;
				getShareList();
			}
			break;
		case 55:
		case 56:
			if ((resultCode == 900 || resultCode == 901) && data != null) {
				if (mDynamicAdapter != null && mDynamicAdapter.getData() != null) {
					// The list must still have a row at the saved holder position before that row
					// is updated with the follow flag returned by the detail screen.
					if (selectHodler != null && mDynamicAdapter.getData().size() > selectHodler.position) {
						EventShareListEntity entity = mDynamicAdapter.getItem(selectHodler.position);
						String isAttent = data.getStringExtra("isAttent");
						if (!isAttent.equals(entity.getAttent_flag())) {
							entity.setAttent_flag(isAttent);
							mDynamicAdapter.showFollowYes = false;
							mDynamicAdapter.notifyDataSetChanged();
						}
					}
				}
			}
			break;
		case 1001:
			if (resultCode == RESULT_OK) {
				// picturePath.get(0) holds the file path that was registered in takePhoto before
				// the camera was launched.
				YetuLog.d("ccj=", picturePath.size());
				String path = ImageUtil.savePicToSdcard(picturePath.get(0),
						AppSettings.IMG_FILE_SD, getPhotoFileName(), 40).trim();
				picturePath.set(0, path);
				Bitmap cameraBitmap = BitmapFactory.decodeFile(path);
				int bytes = cameraBitmap.getByteCount();
				// If the decoded bitmap takes more than 200 KB (204800 bytes) in memory, it is
				// compressed again and the new path replaces the first one.
				if(bytes>1024*200){
					String path2 = ImageUtil.savePicToSdcardParsent(cameraBitmap,
							AppSettings.IMG_FILE_SD, getPhotoFileName(), 99).trim();
					picturePath.set(0, path2);
				}
				Bimp.drr.addAll(picturePath);

				Intent itent = new Intent(context,
						ActivityReportEventNewsNew.class);
				itent.putExtra("from", "MovingRound");
				itent.putExtra("eventId", eventId);
				itent.putExtra("eventName", tvEventName);
				itent.putExtra("src", "赛事详情");
				startActivity(itent);
			}
			break;
		case 1031:
			if (resultCode == RESULT_OK) {
				startActivity(VideoUtil.handlerEditorResult(pathUrl,"event",eventId,tvEventName,"赛事详情"));
			}
			break;
		case 1111:
			if (resultCode == RESULT_OK) {
				progressBar1.setVisibility(View.VISIBLE);
				getEventDetail();
			}
			break;
		default:
			break;
		}
		// ISPULL is a one-shot flag. After any activity result it triggers a share list refresh
		// and is then cleared.
		if(MySharedPreferences.ReadBoolean(this, "ISPULL", "ISPULL")){
			getShareList();
			MySharedPreferences.WritBoolean(this, "ISPULL", "ISPULL", false);
		}
	}

	public void reply(String dynamic_id,String dynamic_comment_id) {
		progressBar1.setVisibility(View.VISIBLE);
		HashMap<Object, Object> map = new HashMap<>();
		map.put("type", "0");
		map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
		map.put("dynamic_comment_id", dynamic_comment_id);
		map.put("dynamic_id", dynamic_id);
		map.put("forwards_flag", "0");
		map.put("content", etReply.getText().toString());
		YetuClient yetuClient = new YetuClient();
		yetuClient.eventNewsComment(upDataUserInfoListen, map);
	}

	/**
	 * getCurrentFocus can be null, and the catch block absorbs that case.
	 */
	public void hideKeyBoard() {
		try {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 显示软键盘
	public void showKeyBoard() {
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		llbottom_1.setVisibility(View.GONE);
	}

	private void shareZGEvent() {
		HashMap props = new HashMap<>();
		if ("0".equals(type)) {
			props.put("来源", "自行车赛事详情");
		} else {
			props.put("来源", "铁三赛事详情");
		}

		StatisticsTrackUtil.trackMob(context, "share", props);
	}

	private String pathUrl = null;
	private void takePhoto() {
		HashMap<String, String> map = new HashMap<>();
		map.put("type", "takePhoto");
		MobclickAgent.onEvent(context, "discovery_moment_photo", map);

		if (menuWindow != null)
			menuWindow.dismiss();
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			if (!Constant.PHOTO_DIR.exists()) {
				Constant.PHOTO_DIR.mkdirs();// 创建照片的存储目录
			}
			String fileName = getPhotoFileName();
			File out = new File(Constant.PHOTO_DIR, fileName);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			YetuLog.d(out.toString());
			Uri uri;
			// From Lollipop on, the camera gets a FileProvider content URI with write permission
			// instead of a file URI. The authority has to match the provider declared in the
			// manifest.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				uri = FileProvider.getUriForFile(ActivityEventDetailMain.this,
						"com.renrebex.appliction.fileProvider", out);
			} else {
				uri = Uri.fromFile(out);
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			// The path is recorded before the camera starts so that the 1001 result handler can
			// find the file.
			picturePath.add(out.toString());
			startActivityForResult(intent, 1001);
		} else {
			YetuUtils.showCustomTip("No SDcard!", false);
		}
	}

	private int indexTab = 0;
	Bitmap bitmap;
	@SuppressLint("SimpleDateFormat")
	public String getPhotoFileName() {
		return YetuUtils.genPhotoFileName();
	}
	SelectPicPopupWindow menuWindow;
	private ArrayList<String> picturePath;
	private DynamicAdapter.DynamicListener createDynamicListener(){
		return new BaseDynamicAdapterListener(mDynamicAdapter, this) {

			@Override
			public void onCommentClickListener(DynamicAdapter.DynamicViewHolder holder) {
				onCallBackViewHodler(holder);
				// A dynamic that is still publishing has no server id, so commenting is blocked
				// until it has one.
				if (!isPublishSuccess(holder.entity)) {
					YetuUtils.showTip(R.string.dynamic_publishing_wait);
					return;
				}
				mPosition = holder.position;
				etReply.setHint(R.string.pinglun);
				// A dynamic that already has comments opens its detail screen. A dynamic with none
				// opens the inline input instead. An empty pinglunDynamicId marks the input as a
				// top-level comment.
				if (holder.entity.getComment_num() > 0) {

					Intent intent = new Intent(context,
							ActivityEventShareItemDetailNew.class);
					intent.putExtra("dynamic_id",
							holder.entity.getDynamic_id() + "");
					intent.putExtra("zgsrc", "赛事详情页");
					clickPosition = holder.position;
					startActivityForResult(intent, 55);

				} else {
					llSend.setVisibility(View.VISIBLE);
					etReply.requestFocus();
					showKeyBoard();
					personDynamicId = holder.entity.getDynamic_id();
					pinglunDynamicId = "";
				}
			}

			@Override
			public void onCommentNewClickListener(DynamicAdapter.DynamicViewHolder holder) {
				onCallBackViewHodler(holder);
				Intent intent = new Intent(context,
						ActivityEventShareItemDetailNew.class);
				intent.putExtra("dynamic_id",
						holder.entity.getDynamic_id() + "");
				clickPosition = holder.position;
				startActivityForResult(intent, 55);

			}

			@Override
			public void onCallBackViewHodler(DynamicAdapter.DynamicViewHolder holder) {
				selectHodler = holder;
			}

			@Override
			public void otherUserComment(EventShareListEntity.Comments Comments) {
				etReply.requestFocus();
				llSend.setVisibility(View.VISIBLE);
				personDynamicId = Comments.getDynamic_id();
				// A non-empty comment id here makes the next send a reply to that comment.
				pinglunDynamicId = Comments.getDynamic_comment_id();
				replyNickname = Comments.getNickname();
				replyUserId = Comments.getUser_id();
				etReply.setHint(getString(R.string.reply_, replyNickname));
				showKeyBoard();
			}

			@Override
			public void onFooterClickListener(DynamicAdapter.DynamicViewHolder holder) {
				onCallBackViewHodler(holder);
				holder.footer.setVisibility(View.GONE);
				holder.shareLoading.setVisibility(View.VISIBLE);
				// The page number is increased before the fetch, so getShareList reads the next
				// page.
				page_index_share++;
				getShareList();
			}

			@Override
			protected void onNothingToShow() {
				rlNothingToshow.setVisibility(View.GONE);
				hasShare = false;

			}

			@Override
			public void afterBindView(DynamicAdapter.DynamicViewHolder viewHolder, int pos) {
				onCallBackViewHodler(viewHolder);
				// Infinite scroll: binding the last row fetches the next page, but only while
				// there are more pages, the footer exists and no load is running.
				if (true == hasNextShare && pos == mDynamicAdapter.getCount() - 1
						&& footViewHodler != null && !isloading) {
					page_index_share++;
					getShareList();
				}
			}
		};
	}
	private EventDetailReportAdapter.ReportListener createReportListener(){
		return new EventDetailReportAdapter.ReportListener() {
			@Override
			public void onFooterClickListener(EventDetailReportAdapter.ReportViewHolder holder) {
				holder.footer.setVisibility(View.GONE);
				holder.reportLoading.setVisibility(View.VISIBLE);
				page_index_report++;
				getEventReportList();
			}

			@Override
			public void onContainerClickListener(EventDetailReportAdapter.ReportViewHolder holder) {
				EntityEventDetailReport.Data data = holder.entity.getData();
				if (holder.entity.getType() == 2) {
					HashMap map1 = new HashMap<>(2);
					map1.put("来源", "赛事详情");
					StatisticsTrackUtil.trackMob(context, "news_vedio_view", map1);
					Intent intentext = new Intent(context,
							ActivityEventDetailVideo.class);
					intentext.putExtra("url", data.getUrl());
					intentext.putExtra("shareUrl", data.getShare_url());
					intentext.putExtra("title", data.getTitle());
					intentext.putExtra("content", data.getContent());
					// If the item has no video id, its news id is used instead.
					intentext.putExtra("newId", data.getVideo_id() == null ? data.getNews_id() : data.getVideo_id());
					intentext.putExtra("image", data.getImage_url());
					startActivity(intentext);

				} else {
					Intent intent = new Intent(context,
							ActivityNewsInfoDetail.class);
					intent.putExtra("newsType", getString(R.string.event));
					intent.putExtra("news_id", data.getNews_id() + "");
					intent.putExtra("src", "赛事详情");
					intent.putExtra("category",data.getCategory());
					startActivity(intent);
				}
			}
		};
	}
}
