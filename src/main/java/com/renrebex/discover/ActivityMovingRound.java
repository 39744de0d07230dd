/*
 * Hosts a two-page pager with a recommended feed and a followed feed, keeping tab colours and
 * underlines in step, plus a top-right action that opens a popup to take a photo or pick one from
 * the album. Taking a photo records the output path in picturePath and starts the camera with
 * request 1001. onActivityResult then re-saves that image, saves it again when its decoded bitmap
 * is large, adds it to Bimp.drr and opens ActivityReportEventNewsNew. picturePath is kept in the
 * saved instance state so the path survives the activity being recreated while the camera is open.
 */
package com.renrebex.discover;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.AppSettings;
import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;
import com.renrebex.event.ActivityReportEventNewsNew;
import com.renrebex.event.ActivitySelectPicTwo;
import com.renrebex.event.Bimp;
import com.renrebex.locus.MyPageAdapter;
import com.renrebex.utils.AlbumHelper;
import com.renrebex.event.ImageBucket;
import com.renrebex.utils.ImageUtil;
import com.renrebex.utils.YetuLog;
import com.renrebex.utils.YetuUtils;
import com.renrebex.widge.SelectPicPopupWindow;

import java.io.File;
import java.io.Serializable;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 骑行圈主页面
 * */
@SuppressLint("NewApi")
public class ActivityMovingRound extends ModelActivity implements OnClickListener{

	private SelectPicPopupWindow menuWindow; // 自定义弹出框类 拍照或相册选择
	private LinearLayout llTuijian, llGuanzhu;
	public ArrayList<Fragment> fragmentLists;
	private ViewPager vpMoving;
	/**
	 * Directory the camera writes new photos into; it is created on demand before a capture
	 * starts.
	 */
	private static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/yetu");
	/**
	 * Holds the camera output path at index 0 before capture, and the processed image path after
	 * it.
	 */
	private ArrayList<String> picturePath; // 拍照或者选择相册后图片的path
	private ArrayList<TextView> tabTitle, tabDeliver;
	public static ActivityMovingRound activityMovingRound;
	private TextView tvTuijian, tvGuanzhu, tvGuanzhuDeliver, tvTuijianDeliver, tvFirstTitle, tvRightFirst; // tabTitle
	/**
	 * Creation time in milliseconds; onPause reports the seconds elapsed since this moment.
	 */
	private static Long startDutantion = 0L;
	private Long EndDutantion = 0L;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_moving_round);
		initView();
		// initView has already created an empty list, so a list saved by an earlier instance
		// replaces it here; initTab must come before initViewPager because tabSelected(0) reads
		// the tab lists.
		if (savedInstanceState != null && savedInstanceState.getStringArrayList("picturePath") != null) {
			picturePath = savedInstanceState.getStringArrayList("picturePath");
		}
		initTab();
		initViewPager();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The system may destroy this activity while the camera app is in front, and
		// onActivityResult needs index 0 afterwards.
		outState.putStringArrayList("picturePath", picturePath);
	}

	/*
	 * 初始化界面逻辑操作
	 */
	private void initView() {
		hideHead();
		context = this;
		activityMovingRound = this;
		tvFirstTitle = (TextView) findViewById(R.id.tvFirstTitles);
		tvRightFirst = (TextView) findViewById(R.id.tvRightFirst);
		tvRightFirst.setOnClickListener(this);
		tvFirstTitle.setOnClickListener(this);
		tvTuijian = (TextView) findViewById(R.id.tvTuijian);
		tvGuanzhu = (TextView) findViewById(R.id.tvGuanzhu);
		tvTuijianDeliver = (TextView) findViewById(R.id.tvTuijianDeliver);
		tvGuanzhuDeliver = (TextView) findViewById(R.id.tvGuanzhuDeliver);
		llTuijian = (LinearLayout) findViewById(R.id.llTuijian);
		llGuanzhu = (LinearLayout) findViewById(R.id.llGuanzhu);
		vpMoving = (ViewPager) findViewById(R.id.vpMoving);
		fragmentLists = new ArrayList<Fragment>();
		picturePath = new ArrayList<String>();
		startDutantion = System.currentTimeMillis();
	}

	/**
	 * 对title进行设置
	 */
	private void initTab() {
		tabTitle = new ArrayList<TextView>();
		tabTitle.add(tvTuijian);
		tabTitle.add(tvGuanzhu);
		for (int i = 0; i < tabTitle.size(); i++) {
			tabTitle.get(i).setOnClickListener(this);
		}
		tabDeliver = new ArrayList<TextView>();
		tabDeliver.add(tvTuijianDeliver);
		tabDeliver.add(tvGuanzhuDeliver);
	}

	/**
	 * ViewPager 逻辑操作
	 */
	private void initViewPager() {
		// 发现-推荐页面
		FragmentMovingTuijian fraStatistics = new FragmentMovingTuijian();
		// The fragments are new, so both are added; their order makes page 0 the recommended feed
		// and page 1 the followed feed, matching the indices of tabTitle and tabDeliver.
		if (!fraStatistics.isAdded()) {
			fragmentLists.add(fraStatistics);
		}
		// 发现-关注页面
		FragmentMovingGuanzhu fmtMomentTrack = new FragmentMovingGuanzhu();
		if (!fmtMomentTrack.isAdded()) {
			fragmentLists.add(fmtMomentTrack);
		}
		vpMoving.setAdapter(new MyPageAdapter(getSupportFragmentManager(), fragmentLists));
		vpMoving.setCurrentItem(0);// 设置默认界面
		tabSelected(0);// 默认选中推荐
		// A limit of 3 exceeds the two pages, so both stay alive while swiping.
		vpMoving.setOffscreenPageLimit(3);
		vpMoving.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Swipes reuse tabSelected, so colours and underlines follow the visible page just
				// as they do for taps.
				tabSelected(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	public void tabSelected(int arg) {
		// tab颜色改变
		for (int i = 0; i < tabTitle.size(); i++) {
			// The tab at index arg turns green and every other tab grey; the same index then picks
			// the one visible underline.
			if (i == arg) {
				tabTitle.get(i).setTextColor(getResources().getColor(R.color.greenolder));
			} else {
				tabTitle.get(i).setTextColor(getResources().getColor(R.color.c999999));
			}
		}
		// 下划线显示改变
		for (int i = 0; i < tabDeliver.size(); i++) {
			if (i == arg) {
				tabDeliver.get(i).setVisibility(View.VISIBLE);
			} else {
				tabDeliver.get(i).setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1001 is the camera capture started below. Index 0 is the path recorded just
		// before the camera started.
		if (requestCode == 1001 && resultCode == RESULT_OK) {
			YetuLog.d("ccj=", picturePath.size());
			// The captured file is copied into AppSettings.IMG_FILE_SD under a fresh timestamp
			// name, and the copy's path replaces the camera path at index 0.
			String imgPath = ImageUtil.savePicToSdcard(picturePath.get(0), AppSettings.IMG_FILE_SD, getPhotoFileName(), 40).trim();
			picturePath.set(0, imgPath);
			Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
			// getByteCount measures decoded pixels, not file size: a 640 × 480 image at 4 bytes
			// per pixel is 1,228,800 bytes, above the 204,800-byte limit, so it is saved once more
			// and that path replaces index 0.
			if (bitmap.getByteCount() > 1024 * 200) { // 图片是否大于200K
				String newsUrl_parsent = ImageUtil.savePicToSdcardParsent(bitmap, AppSettings.IMG_FILE_SD, getPhotoFileName(), 99).trim();
					picturePath.set(0, newsUrl_parsent);
			}
			// Every path in picturePath is appended to the shared Bimp list; picturePath holds
			// only the latest capture.
			Bimp.drr.addAll(picturePath); // 图片处理后的Ｐath添加到图片集合
			// The report screen is told its caller through from set to MovingRound and receives
			// eventId "0".
			Intent intent_refresh = new Intent(this, ActivityReportEventNewsNew.class);
			intent_refresh.putExtra("from", "MovingRound");
			intent_refresh.putExtra("eventId", "0");
			startActivity(intent_refresh);

		}
	}

	/** * 按钮点击事件 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvFirstTitles:
			finish();
			break;
		case R.id.tvGuanzhu:
			// Tapping a tab moves the pager and updates the tabs at once, without waiting for the
			// page change callback.
			vpMoving.setCurrentItem(1);
			tabSelected(1);
			break;
		case R.id.tvTuijian:
			vpMoving.setCurrentItem(0);
			tabSelected(0);
			break;
		case R.id.tvRightFirst:
			MobclickAgent.onEvent(context, "discovery_moment_topRight");
			// 实例化SelectPicPopupWindow
			menuWindow = new SelectPicPopupWindow();
			menuWindow.setFocusable(true);
			// The popup's listener handles both choices, and each logs a discovery_moment_photo
			// event whose type separates camera from album.
			menuWindow.selectPhotoWayPopupWindows(this, new OnClickListener() {

				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.take_picture: // 拍照逻辑操作
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("type","takePhoto");
						MobclickAgent.onEvent(context, "discovery_moment_photo",map);
						if (menuWindow != null) {
							menuWindow.dismiss();
						}
						// 拍照
						if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
							if (!PHOTO_DIR.exists()) {
								PHOTO_DIR.mkdirs();// 创建照片的存储目录
							}
							String picName = getPhotoFileName();
							File out = new File(PHOTO_DIR, picName);
							Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							YetuLog.d(out.toString());
							intent1.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
							// The list is cleared and given the output path before the camera
							// starts, so onActivityResult finds this capture at index 0.
							picturePath.clear();
							picturePath.add(out.toString());
							startActivityForResult(intent1, 1001);
						} else {
							YetuUtils.showCustomTip("No SDcard!", false);
						}
						menuWindow.dismiss();
						break;
					case R.id.select_from_album:// 从相册中选择
						HashMap<String, String> map_refrence = new HashMap<String, String>();
						map_refrence.put("type","album");
						MobclickAgent.onEvent(context, "discovery_moment_photo",map_refrence);
						menuWindow.dismiss();
						AlbumHelper helper = AlbumHelper.getHelper();
						helper.init(getApplicationContext());
						// Only the first album bucket is passed on, with its image list and name;
						// a device with no images gets a tip instead.
						List<ImageBucket> albumList = helper.getImagesBucketList(true);
						if (albumList.size() == 0) {
							YetuUtils.showTip("您的手机没有图片");
						} else {
							Intent intent = new Intent(ActivityMovingRound.this, ActivitySelectPicTwo.class);
							intent.putExtra("key", (Serializable) albumList.get(0).imageList);
							intent.putExtra("state", 0);
							intent.putExtra("from", "MovingRound");
							intent.putExtra("bucketName", albumList.get(0).bucketName);
							startActivity(intent);
						}
						break;
					default:
						break;
					}
				}
			});
			menuWindow.showAtLocation((View) this.findViewById(android.R.id.content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		default:
			break;
		}
	}

	/** 使用系统当前日期加以调整作为照片的名称 */
	@SuppressLint("SimpleDateFormat")
	public String getPhotoFileName() {
		// Names have one-second resolution: IMG_ followed by an eight-digit date, an underscore, a
		// six-digit time and .jpg, so two calls within the same second give the same name.
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("骑行圈页面");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// startDutantion is set only in initView, so each pause reports whole seconds since
		// creation, not since the last resume: 95,400 ms gives a duration of 95.
		EndDutantion = System.currentTimeMillis();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("duration", ((int)((EndDutantion - startDutantion)/1000))+"");
		MobclickAgent.onEvent(context, "discovery_moment_return",map);
		MobclickAgent.onPageEnd("骑行圈页面");
		MobclickAgent.onPause(this);
	}
}
