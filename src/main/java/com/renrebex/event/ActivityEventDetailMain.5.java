package com.renrebex.event;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.adapter.DynamicAdapter;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.EventItemDetailEntity;
import com.renrebex.event.adapter.EventDetailPictureAdapter;
import com.renrebex.event.adapter.EventDetailReportAdapter;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.AlbumHelper;
import com.renrebex.event.ImageBucket;
import com.renrebex.utils.UIHelper;
import com.renrebex.utils.YetuUtils;
import com.renrebex.video.VideoHistoryActivity;
import com.renrebex.video.VideoUtil;
import com.renrebex.video.videolist.visibility.calculator.SingleListViewItemActiveCalculator;
import com.renrebex.video.videolist.visibility.scroll.ListViewItemPositionGetter;
import com.renrebex.views.pulltozoom.PullToZoomListView;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 赛事详情
 */
@SuppressLint("NewApi")
public class ActivityEventDetailMain extends ModelActivity implements View.OnClickListener, View.OnTouchListener,
		AbsListView.OnScrollListener {
	RelativeLayout rlNothingToshow;
	TextView tvNothingNotice;


	private int collectState;// 收藏状态

	LinearLayout llTitleTab;


	LinearLayout llTitleTab2;



	private String eventId;

	private FrameLayout footViewHodler;

	private PullToZoomListView zoomAll;
	private DynamicAdapter mDynamicAdapter;// 转发适配器
	private EventDetailReportAdapter mReportAdapter;
	private EventDetailPictureAdapter mPictureAdapter;

	private LinearLayout llDeclare;// 申报须知layout
	private View declareDivider;// 申报须知上面的分割线
	private LinearLayout llStateHint;// 最新动态时申报的提示
	private TextView tvStateHintInfo;// 申报提示文字

	private ActivityEventDetailMain context;

	// listview header view
	private WebView webView;
	private LinearLayout progressBar1;

	private SharedPreferences sp;
	private SingleListViewItemActiveCalculator mItemCalculator;

	private ArrayList<String> picturePath;

	// 标签及其下方的高亮条
	private ArrayList<TextView> tabTitle;
	private ArrayList<TextView> tabDeliver;
	private ArrayList<TextView> tabTitle2;
	private ArrayList<TextView> tabDeliver2;
	private TextView tvActivity;
	private TextView tvActivity2;
	private TextView tvActivityDeliver;
	private TextView tvActivityDeliver2;
	private TextView tvReport;
	private TextView tvReport2;
	private TextView tvReportDeliver;
	private TextView tvReportDeliver2;
	private TextView tvVideo;
	private TextView tvVideo2;
	private TextView tvVideoDeliver;
	private TextView tvVideoDeliver2;
	private TextView tv_Details;
	private TextView tv_Details2;
	private TextView tv_lineDetails;
	private TextView tv_lineDetails2;

	// 分页状态
	boolean hasNextShare = false;
	int page_index_share = 1;
	int page_index_report = 1;
	boolean hasNextPicture = false;
	int page_index_picture = 1;
	boolean hasShare = true;
	boolean hasReport = true;
	boolean hasPicture = true;

	public boolean clickMoving = false;
	public boolean clickReport = false;
	public boolean clickVideo = false;



	private void initCalculator() {
		// The calculator wraps mDynamicAdapter and zoomAll, so it must be created after
		// initAdapter and after the list exists.
		mItemCalculator = new SingleListViewItemActiveCalculator(
				mDynamicAdapter, new ListViewItemPositionGetter(zoomAll));
	}


	private void initAdapter() {
		// 转发Adapter
		mDynamicAdapter = new DynamicAdapter(this);
		mDynamicAdapter.src = "赛事详情";
		//关闭翻页
		mDynamicAdapter.setShowFooterView(false);
		// 赛事讨论Adapter
		mReportAdapter = new EventDetailReportAdapter(this);

		// 赛事相册Adapter
		mPictureAdapter = new EventDetailPictureAdapter(this);

		// 转发adapter回调
		mDynamicAdapter.setDynamicListener(createDynamicListener());

		// 赛事讨论adapter回调
		mReportAdapter.setReportListener(createReportListener());

		// 赛事相册adapter回调
		mPictureAdapter.setPictureListener(createPictureAdapterListner());

		// 首页不用显示赛事信息
		mDynamicAdapter.setShowEventName(false);
		zoomAll.setAdapter(mDynamicAdapter);
	}

	private void initData() {
		// picturePath is created before the requests start so their listeners have a list to fill.
		picturePath = new ArrayList<String>();
		getEventDetail();// 赛事信息
		getShareList();// 赛事转发列表
		getEventReportList();// 赛事数据
		getEventPictureList();// 赛事相册

	}

	private EventItemDetailEntity tempDetailEntity;

	public String tvEventName;

	/**添加点击*/
	private void initTab() {
		// 初始化列表
		// 赛动 赛事 情报 声明
		tabTitle = new ArrayList<TextView>();
		tabTitle.add(tvActivity);
		tabTitle.add(tvReport);
		tabTitle.add(tvVideo);
		tabTitle.add(tv_Details);
		for (int counter = 0; counter < tabTitle.size(); counter++) {
			tabTitle.get(counter).setOnClickListener(this);

		}

		tabDeliver = new ArrayList<TextView>();
		tabDeliver.add(tvActivityDeliver);
		tabDeliver.add(tvReportDeliver);
		tabDeliver.add(tvVideoDeliver);
		tabDeliver.add(tv_lineDetails);
		// 第二组标签
		tabTitle2 = new ArrayList<TextView>();
		tabTitle2.add(tvActivity2);
		tabTitle2.add(tvReport2);
		tabTitle2.add(tvVideo2);
		tabTitle2.add(tv_Details2);
		for (int counter = 0; counter < tabTitle.size(); counter++) {
			tabTitle.get(counter).setOnClickListener(this);

		}

		tabDeliver2 = new ArrayList<TextView>();
		tabDeliver2.add(tvActivityDeliver2);
		tabDeliver2.add(tvReportDeliver2);
		tabDeliver2.add(tvVideoDeliver2);
		tabDeliver2.add(tv_lineDetails2);
	}

	/*** 更新标签高亮和列表底部的加载视图**/
	public void tabSelected(int number) {
		// 第一组标签
		for (int counter = 0; counter < tabTitle.size(); counter++) {
			// Index number matches list order: 0 activity, 1 report, 2 video, 3 details. The same
			// index drives both tab groups.
			if (counter == number) {
				tabTitle.get(counter).setTextColor(
						getResources().getColor(R.color.greenolder));
			} else {
				tabTitle.get(counter).setTextColor(
						getResources().getColor(R.color.gray_a0a0a0));

			}
		}
		// 第一组标签底下的高亮
		for (int counter = 0; counter < tabDeliver.size(); counter++) {
			if (counter == number) {
				tabDeliver.get(counter).setVisibility(View.VISIBLE);

			} else {
				tabDeliver.get(counter).setVisibility(View.INVISIBLE);
			}
		}
		// 第二组标签
		for (int counter = 0; counter < tabTitle2.size(); counter++) {
			if (counter == number) {
				tabTitle2.get(counter).setTextColor(
						getResources().getColor(R.color.greenolder));
			} else {
				tabTitle2.get(counter).setTextColor(
						getResources().getColor(R.color.gray_a0a0a0));

			}
		}
		// 底下的高亮
		for (int counter = 0; counter < tabDeliver2.size(); counter++) {
			if (counter == number) {
				tabDeliver2.get(counter).setVisibility(View.VISIBLE);

			} else {
				tabDeliver2.get(counter).setVisibility(View.INVISIBLE);
			}
		}

		// A footer is added only while that tab still has another page to load. Tab 3 always
		// removes it, and tab 1 leaves it untouched.
		if (2 == number) {
			if (hasNextPicture) {
				zoomAll.addFooterView(footViewHodler);
			} else {
				zoomAll.removeFooterView(footViewHodler);
			}



		}


		// 列表函数体
		if (number == 0) {// 赛动
			if (hasNextShare) {
				zoomAll.addFooterView(footViewHodler);
			} else {
				zoomAll.removeFooterView(footViewHodler);
			}
		}

		if (number == 3) {
			zoomAll.removeFooterView(footViewHodler);
		}

	}

	private int indexTab = 0;
	/**
	 * There is one saved (first visible position, offset) pair per tab index 0–3. A slot stays
	 * null until that tab has been left once while the second tab bar was shown.
	 */
	private Point[] locationRecorder = new Point[4];

	public int number = 0;

	public boolean isfirst = true;

	/*** 切换标签页内容，并恢复各标签页记录的滚动位置 */
	private void showView(int number) {
		this.number = number;
		// The first visible child's top minus the list's top padding is the scroll offset inside
		// that row. It is negative when the row is partly scrolled off, and 0 when the list has no
		// children.
		View v = zoomAll.getChildAt(0);
		int itemPositionFromTopPadding = 0;// list 上方
		if (v == null) {
			itemPositionFromTopPadding = 0;
		} else {
			itemPositionFromTopPadding = (v.getTop() - zoomAll.getPaddingTop());
		}

		boolean isRecord = false;
		// A position is saved only while the second tab bar is on screen. The slot used is
		// indexTab, the tab being left, because indexTab is only updated afterwards.
		if (llTitleTab2.isShown()) {
			/**
			 * 记录当前显示的位置
			 */
			if (locationRecorder[indexTab] == null) {
				locationRecorder[indexTab] = new Point();
			}
			locationRecorder[indexTab].set(
					zoomAll.getFirstVisiblePosition(),
					itemPositionFromTopPadding);
			isRecord = true;

		}

		// This must stay after the recording block, or the old position would be saved under the
		// new tab.
		indexTab = number;
		// 首页
		if (number == 0) {// 赛动
			if (webView != null) {
				webView.setVisibility(View.GONE);// 把webview给隐藏掉
			}
			if (zoomAll != null) {
				// 0.5 dp converted to px and truncated, so at density 2 the divider is 1 px.
				zoomAll.setDividerHeight((int) (UIHelper.dip2px(this, 0.5f)));// 0.5dp 换算成px
				tvNothingNotice.setText(getString(R.string.no_event_share));
				zoomAll.setAdapter(mDynamicAdapter);
				if (hasShare) {
					clickMoving = true;
					rlNothingToshow.setVisibility(View.GONE);
				} else {
					rlNothingToshow.setVisibility(View.GONE);
				}
			}
		}

		if (number == 1) {// 赛事
			if (webView != null) {
				webView.setVisibility(View.GONE);// 把webview给隐藏掉
			}
			if (zoomAll != null) {
				zoomAll.setDividerHeight(0);
				tvNothingNotice.setText(getString(R.string.no_event_report));
				zoomAll.setAdapter(mReportAdapter);
				if (hasReport) {
					clickReport = true;
					rlNothingToshow.setVisibility(View.GONE);
				} else {
					rlNothingToshow.setVisibility(View.GONE);
				}
			}
		}

		if (number == 2) {// 情报
			if (webView != null) {
				webView.setVisibility(View.GONE);// 把webview给隐藏掉
			}
			if (zoomAll != null) {
				zoomAll.setDividerHeight(0);
				zoomAll.setAdapter(mPictureAdapter);
			}
            if(tvNothingNotice!=null){
                tvNothingNotice.setText(getString(R.string.no_event_photo));
                if (hasPicture) {
                    clickVideo = true;
                    rlNothingToshow.setVisibility(View.GONE);
                } else {
                    rlNothingToshow.setVisibility(View.GONE);
                }
            }
		}

		if (number == 3) {// 声明
			if (webView != null) {
				zoomAll.setDividerHeight(0);
				// The declare tab clears the list adapter and shows the web view instead. None of
				// this happens when webView is null.
				zoomAll.setAdapter(null);
				webView.setVisibility(View.VISIBLE);
				rlNothingToshow.setVisibility(View.GONE);
			}
		}

		// On the first call the list stays at item 0 with the current offset, and no saved
		// position is restored.
		if (isfirst) {
			zoomAll.setSelectionFromTop(0, itemPositionFromTopPadding);
			isfirst = false;
		} else {
			if (isRecord) {
				// 记忆不同的位置和偏移量
				if (locationRecorder[number] == null) {
					// A tab with no saved position scrolls to item 0 with its top one list height
					// above the view.
					zoomAll.setSelectionFromTop(0, -zoomAll.getHeight());
				} else {
					zoomAll.setSelectionFromTop(locationRecorder[number].x,
							locationRecorder[number].y);
					setHeadOpacity();

				}
			} else {
				zoomAll.setSelectionFromTop(0, itemPositionFromTopPadding);
			}
		}

		// Every switch ends with the first tab bar shown and the second one hidden.
		llTitleTab.setVisibility(View.VISIBLE);
		llTitleTab2.setVisibility(View.INVISIBLE);
		hideTitleTab();

	}

	/**
	 * 收藏赛事
	 */
	private void collectEvent() {
		Map<Object, Object> map = new HashMap<Object, Object>();
		// This toggles the collect state: when collectState is 1 the request sends action 0, and
		// any other value sends action 1.
		int state = collectState == 1 ? 0 : 1;
		map.put("action", state);
		map.put("event_id", eventId);
		new YetuClient().collectEvent(this.collectListener, map);
	}

	/**
	 * 获取赛事详细
	 */
	private void getEventDetail() {
		progressBar1.setVisibility(View.VISIBLE);
		Map<Object, Object> map = new HashMap<Object, Object>();
		// Detail and share requests carry the current user id, while the report and picture
		// requests do not.
		map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
		map.put("type", "2");
		map.put("event_id", eventId);
		new YetuClient().getEventDetail(getDetailListen, map);
	}

	/**
	 * 是否设置了提示
	 */
	private void setTipLayout() {
		// Without a remind id the method returns early, leaving the declare views, divider and
		// hint in whatever visibility they already had.
		if(TextUtils.isEmpty(tempDetailEntity.getRemind_id())){
			return;
		}
		llDeclare.setVisibility(View.VISIBLE);// 显示申报
		declareDivider.setVisibility(View.VISIBLE);// 显示分割线
		llStateHint.setVisibility(View.VISIBLE);
		tvStateHintInfo.setText(tempDetailEntity.getRemind_alert());
		String id = sp.getString("remind_id", "");
		// remind_id holds every reminder already shown, each wrapped in commas (e.g. ",7," then
		// ",7,,9,"). The dialog appears only for an id not yet in that list, so each reminder pops
		// up once per install.
		if ((!id.contains(tempDetailEntity.getRemind_id()+",")) && (!id.contains(","+tempDetailEntity.getRemind_id()))) {
			new MaterialDialog.Builder(context)
					.title("赛事提醒").content(tempDetailEntity.getRemind_alert())
					.positiveText(R.string.str_ino).positiveColor(Color.parseColor("#31c06c"))
					.onPositive(null).show();
			SharedPreferences.Editor editor = sp.edit();// 获取编辑器
			// The id is appended with a comma on both sides so the contains checks above can find
			// it again. The write happens only after the dialog has been shown.
			editor.putString("remind_id", id + "," + tempDetailEntity.getRemind_id() + ",");
			editor.commit();
		}
	}

	/**
	 * 获取赛事转发列表
	 */
	public void getShareList() {
		Map<Object, Object> map = new HashMap<Object, Object>();
		map.put("type", "4");
		// This request sends page_index as a String, while the report and picture requests put it
		// in as an Integer.
		map.put("page_index",""+ page_index_share);
		// Every list is requested in pages of 10.
		map.put("page_size", "10");
		map.put("event_id", eventId);
		map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
		new YetuClient().getEventShareList(downLoadShareList, map);
	}



	/**
	 * 获取赛事数据
	 */
	private void getEventReportList() {
		Map<Object, Object> map = new HashMap<Object, Object>();
		map.put("event_id", eventId);
		map.put("page_index", page_index_report);
		map.put("page_size", "10");
		new YetuClient().getEventReportList(getReportListener, map);
	}

	/**
	 * 获取赛事相册
	 */
	private void getEventPictureList() {
		Map<Object, Object> map = new HashMap<Object, Object>();
		map.put("event_id", eventId);
		map.put("page_index", page_index_picture);
		map.put("page_size", "10");
		new YetuClient().getEventPictureList(getPictureListener, map);
	}

	// 录制视频的保存路径
	private String pathUrl = null;


	// 选视频/拍照/选照片
	private void showPublishDialog() {
		HashMap<String, String> mMap = new HashMap<String, String>();
		mMap.put("event", tempDetailEntity.getName());
		MobclickAgent.onEvent(context, "event_eventDetail_postFeed", mMap);
		new MaterialDialog.Builder(context)
				.items(com.amap.api.navi.R.layout.amap_navi_lbs_activity_search).itemsCallback(
				new MaterialDialog.ListCallback() {
					@Override
					public void onSelection(MaterialDialog dialog, View v,
											int which, CharSequence ss) {
						switch (which) {
							case 0:
								// When saved videos already exist, the history screen opens
								// instead of the recorder.
								boolean showCamera = VideoUtil.getFileCount() > 0;
								if (showCamera) {
									Intent intent = new Intent(
											ActivityEventDetailMain.this,
											VideoHistoryActivity.class);
									intent.putExtra("from", "event");
									intent.putExtra("eventId", eventId);
									intent.putExtra("eventName", tvEventName);
									intent.putExtra("src", "赛事详情");
									startActivity(intent);
								} else {
									if (ContextCompat.checkSelfPermission(getApplicationContext(),
											Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
										SimpleDateFormat dateFormat = new SimpleDateFormat(
												"yyyyMMddHHmmss");
										// The file name carries a timestamp to the second, so two
										// recordings within the same second would share a path.
										// 1031 is the request code for the recording result.
										pathUrl = Environment.getExternalStorageDirectory() + "/yetu_" + dateFormat.format(new Date()) + ".mp4";
										VideoUtil.showRecordPage(pathUrl,
												ActivityEventDetailMain.this,
												1031);
									} else {
										if (ActivityCompat.shouldShowRequestPermissionRationale(ActivityEventDetailMain.this,
												Manifest.permission.CAMERA)) {
											YetuUtils.tipNoPermission(ActivityEventDetailMain.this,
													R.string.hint_no_video_permission);
										} else {
											ActivityCompat.requestPermissions(ActivityEventDetailMain.this,
													new String[]{Manifest.permission.CAMERA}, 1052);//最后一个参数是requestcode
										}
									}
								}
								break;
							case 1:
								if (ContextCompat.checkSelfPermission(getApplicationContext(),
										Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
									takePhoto();
								} else {
									if (ActivityCompat.shouldShowRequestPermissionRationale(ActivityEventDetailMain.this,
											Manifest.permission.CAMERA)) {
										YetuUtils.tipNoPermission(ActivityEventDetailMain.this,
												R.string.hint_no_camera_permission);
									} else {
										ActivityCompat.requestPermissions(ActivityEventDetailMain.this,
												new String[]{Manifest.permission.CAMERA}, 1051);//最后一个参数是requestcode
									}

								}

								break;
							case 2:
								AlbumHelper helper = AlbumHelper.getHelper();
								helper.init(context.getApplicationContext());
								List<ImageBucket> imageBucketList = helper
										.getImagesBucketList(true);
								// Only the first image bucket is passed to the picker.
								if (imageBucketList.size() == 0) {
									YetuUtils.showTip("您的手机没有图片");
								} else {
									Intent intent = new Intent(context, ActivitySelectPicTwo.class);
									intent.putExtra("key", (Serializable) imageBucketList.get(0).imageList);
									intent.putExtra("state", 0);
									intent.putExtra("from", "MovingRound");
									intent.putExtra("eventId", eventId);
									intent.putExtra("bucketName", imageBucketList.get(0).bucketName);
									intent.putExtra("src", "赛事详情");
									startActivity(intent);

								}
								break;
						}
					}
				}).show();
	}

	/**
	 * 功能描述：根据路径获取图片
	 */
	Bitmap bitmap;
	public  void returnBitMap(final  String url){
		// The download runs off the main thread. The bitmap and baos fields are written from this
		// worker thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				URL myFileUrl = null;
				try {
					myFileUrl = new URL(url);
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
				try {
					HttpURLConnection conn = (HttpURLConnection) myFileUrl
							.openConnection();
					conn.setDoInput(true);
					conn.connect();
					InputStream is = conn.getInputStream();
					bitmap = BitmapFactory.decodeStream(is);
					compressImage(bitmap);

					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}



	ByteArrayOutputStream baos;
	private void compressImage(Bitmap image) {
		baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
		int options = 90;
		// Sizes are whole kilobytes from integer division, so 5000 KB means over 5,120,000 bytes.
		// The largest images get the lowest preset quality before the fine loop below runs.
		if (baos.toByteArray().length / 1024 > 5000) {  //图片大于5000KB时先大幅压缩
			baos.reset();//重置baos即清空baos
			image.compress(Bitmap.CompressFormat.JPEG, 10, baos);//质量设为10,把压缩后的数据存放到baos中
		} else if (baos.toByteArray().length / 1024 > 4000) {
			baos.reset();
			image.compress(Bitmap.CompressFormat.JPEG, 20, baos);
		} else if (baos.toByteArray().length / 1024 > 3000) {
			baos.reset();
			image.compress(Bitmap.CompressFormat.JPEG, 50, baos);
		} else if (baos.toByteArray().length / 1024 > 2000) {
			baos.reset();
			image.compress(Bitmap.CompressFormat.JPEG, 70, baos);
		}
		
		// Each pass re-encodes from the bitmap at quality options, which starts at 90 and drops by
		// 10 (90, 80, 70 …). It stops once the result is 128 KB or less.
		while (baos.toByteArray().length / 1024 > 128) {  //循环判断如果压缩后图片是否大于128kb,大于继续压缩
			baos.reset();//重置baos即清空baos
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);//质量设为options，把压缩后的数据存放到baos中
			options -= 10;//每次都减少10
		}
		Log.e("yp>>>>>>>>>>>>>>size:", baos.toByteArray().length / 1024 + "");
	}


}
