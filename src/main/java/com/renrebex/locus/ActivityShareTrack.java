/*
 * Share screen for a recorded track: one of two fragments, "data" or "card", is shown in fl_map,
 * and the chosen style is kept in preferences for the next visit. Tapping go draws fl_map into a
 * bitmap, scales and saves it on a worker thread, then posts message 0 to the handler, which opens
 * the share popup whose buttons call back into onClick with the saved path. The label on
 * mLongPicTv also selects what a tap on it does: request a long picture over EventBus, answered by
 * saveSuccess; pick a card background from camera or gallery, loaded on a thread and delivered as
 * message 1; or remove that background. EventBus registration in onCreate is paired with
 * unregistering in onDestroy.
 */
package com.renrebex.locus;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.afollestad.materialdialogs.MaterialDialog;
import com.renrebex.applications.AppSettings;
import com.renrebex.appliction.R;
import com.renrebex.entity.LongPicSuccessEntity;
import com.renrebex.entity.SaveTrackPicEntity;
import com.renrebex.entity.ShareTrackDataEntity;
import com.renrebex.utils.BitmapHelper;
import com.renrebex.utils.GetImageUri;
import com.renrebex.utils.ImageUtil;
import com.renrebex.utils.PreferencesUtils;
import com.renrebex.utils.ShowShare;
import com.renrebex.utils.StatisticsTrackUtil;
import com.renrebex.utils.StatusBarCompat;
import com.renrebex.utils.UIHelper;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.YetuDialog;
import com.renrebex.widge.SelectPicPopupWindow;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ActivityShareTrack extends AppCompatActivity implements
		View.OnClickListener {
	private FrameLayout fl_map;

	private TextView mLongPicTv, mGoTv;
	private ImageView mCloseIm, mCardIv, mDataIv;
	private LinearLayout mLsharedata, mLsharecard;
	private ShareTrackDataEntity shareTrackDataEntity;
	private FragmentManager fm;
	private FragmentTransaction trans;
	private FragmentShareTrackData dataFragment;
	private FragmentShareTrackCard cardFragment;
	private String sharePicUrl, shareType;

	private RelativeLayout mLayTop;
	private SelectPicPopupWindow sharePop;
	private ShowShare showShare;
	private File tempFile;
	private String picName;
	/**
	 * Static, so a switch to the internal data folder when external storage is missing lasts for
	 * the rest of the process.
	 */
	private static File PHOTO_DIR = new File(AppSettings.IMG_FILE_SD);
	private String url_pic = null;
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Applied before super.onCreate so the window is set up before any content is laid out.
		StatusBarCompat.translucentStatusBar(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_track);
		showShare = new ShowShare();
		initTakePicData();
		shareTrackDataEntity = (ShareTrackDataEntity) getIntent()
				.getSerializableExtra("ShareTrackDataEntity");
		EventBus.getDefault().register(this);
		// Falls back to "data" when no style has been saved yet.
		shareType = PreferencesUtils.getString(this, "shareStyle",
				"data");
		initView();
		// 设置上边距
		if (Build.VERSION.SDK_INT >= 19
				&& UIHelper.getStatusBarHeight(this) != 0) {
			// The top bar is pushed below the status bar: its real height on API 19 and up when
			// known, otherwise a fixed 30dp.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLayTop
					.getLayoutParams();
			params.setMargins(0, UIHelper.getStatusBarHeight(this), 0, 0);
		} else {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLayTop
					.getLayoutParams();
			params.setMargins(0, UIHelper.dip2px(this, 30), 0, 0);
		}
		// After a recreation the fragment manager has put the old fragments back; they are taken up
		// again so setFragment adds no second copy on top of them.
		dataFragment = (FragmentShareTrackData) getSupportFragmentManager().findFragmentByTag("data");
		cardFragment = (FragmentShareTrackCard) getSupportFragmentManager().findFragmentByTag("card");
		setFragment(shareType);
	}

	@SuppressLint("SimpleDateFormat")
	public String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// The quoted IMG is literal text, so names take the form IMG_, the date digits, an
		// underscore and the time digits, with ".jpg" added below.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");

		return dateFormat.format(date) + ".jpg";
	}

	private void initTakePicData() {
		// Computed once per screen; avatarFromCamera reuses picName, so a second capture
		// overwrites the first file.
		picName = getPhotoFileName();
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			YetuUtils.showCustomTip(R.string.can_not_find_sd_card, false);
			PHOTO_DIR = new File(AppSettings.IMG_FILE_DATA);
		}
		if (!PHOTO_DIR.isDirectory()) {
			AppSettings.getInstance().mkdir(PHOTO_DIR.toString());
		}
		tempFile = new File(PHOTO_DIR, picName);
	}

	/**
	 * Hides whatever fragments exist and then shows or lazily adds the chosen one in a single
	 * transaction. The label set on mLongPicTv here decides what the next tap on it does in
	 * onClick, so each branch must leave the matching label.
	 */
	private void setFragment(String type) {
		fm = getSupportFragmentManager();
		trans = fm.beginTransaction();
		hideFragment(trans);
		switch (type) {
		case "data":
			if (dataFragment == null) {
				dataFragment = FragmentShareTrackData.newInstance(shareTrackDataEntity);
				// The tag must match the one looked up in onCreate so a recreated screen finds
				// this fragment again.
				trans.add(R.id.fl_map, dataFragment, "data");
			} else {
				trans.show(dataFragment);
			}
			mLongPicTv.setText(getString(R.string.track_long));
			break;
		case "card":
			if (cardFragment == null) {
				cardFragment = FragmentShareTrackCard.newInstance(shareTrackDataEntity);
				trans.add(R.id.fl_map, cardFragment, "card");
			} else {
				trans.show(cardFragment);
			}

			// A null url_pic means no background picture is set, so the button offers to add one;
			// otherwise it offers to delete it.
			if (url_pic == null) {
				mLongPicTv.setText(getString(R.string.add_track_pic));
			} else {
				mLongPicTv.setText(getString(R.string.detele_track_pic));
			}
			break;
		}
		trans.commit();
	}

	private void hideFragment(FragmentTransaction trans) {
		if (dataFragment != null) {
			trans.hide(dataFragment);
		}
		if (cardFragment != null) {
			trans.hide(cardFragment);
		}
	}

	private void initView() {

		mLongPicTv = (TextView) findViewById(R.id.tv_long_pic);
		mLsharedata = (LinearLayout) findViewById(R.id.lsharedata);
		mLsharecard = (LinearLayout) findViewById(R.id.lsharecard);
		mCloseIm = (ImageView) findViewById(R.id.im_close);
		mGoTv = (TextView) findViewById(R.id.tv_go);
		mDataIv = (ImageView) findViewById(R.id.iv_data);
		mCardIv = (ImageView) findViewById(R.id.iv_card);
		mLayTop = (RelativeLayout) findViewById(R.id.layTop);
		fl_map = (FrameLayout) findViewById(R.id.fl_map);
		mLsharecard.setOnClickListener(this);
		mLsharedata.setOnClickListener(this);
		mGoTv.setOnClickListener(this);
		mCloseIm.setOnClickListener(this);
		mLongPicTv.setOnClickListener(this);

		// The icons are set from the saved style so they agree with the fragment that setFragment
		// will show.
		if (!shareType.equals("data")) {
			mCardIv.setImageResource(R.drawable.icon_clockin_selected);
			mDataIv.setImageResource(R.drawable.icon_datatrack_normat);
		} else {
			mCardIv.setImageResource(R.drawable.icon_clockin_normat);
			mDataIv.setImageResource(R.drawable.icon_datatrack_selected);
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Called after super.finish so the closing slide-down animation replaces the default one.
		overridePendingTransition(0, R.anim.push_bottom_out);
	}

	/**
	 * EventBus subscriber for the long picture result; it closes the loading dialog opened in
	 * onClick, then opens the long picture screen with the returned middle part and the track's
	 * map, owner and date. Any exception is printed, leaving this screen as it is.
	 */
	@Subscribe
	public void saveSuccess(LongPicSuccessEntity longPicSuccessEntity) {
		YetuUtils.getInstance().cancelLoadingDialog();
		try {
			StatisticsTrackUtil.simpleTrackMob(ActivityShareTrack.this,"trackDetail_share_growthPic");
			Intent intent = new Intent(this, ActivityLongpicShow.class);
			intent.putExtra("middleUrl", longPicSuccessEntity.getSuccess());
			intent.putExtra("topUrl", shareTrackDataEntity.getMapUrl());
			intent.putExtra("strShareURL", getIntent().getStringExtra("strShareURL"));
			intent.putExtra("headUrl", shareTrackDataEntity.getHeadUrl());
			intent.putExtra("nickName", shareTrackDataEntity.getNickName());
			intent.putExtra("day", shareTrackDataEntity.getTrackDate());
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Built on the thread that creates the activity, so worker threads use it to get results back
	 * onto that thread. Message 0 follows saveSharePic; any other value follows a background
	 * picture load and needs cardFragment, which exists because the add option only appears in
	 * card mode.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				YetuUtils.getInstance().cancelLoadingDialog();
				// A screen closed while the picture was saved has no window left for the popup.
				if (isFinishing() || isDestroyed()) {
					return;
				}
				sharePop = new SelectPicPopupWindow();
				sharePop.CreateSharePopupWindow(ActivityShareTrack.this,
						ActivityShareTrack.this);
				sharePop.showAtLocation((View) getWindow().findViewById(
						android.R.id.content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				// Counted once when the popup opens and again for each share button tapped.
				shareGZEvent();
			} else {
				YetuUtils.getInstance().cancelLoadingDialog();
				cardFragment.mCardBackIv.setImageBitmap(bitmap);
				mLongPicTv.setText(getString(R.string.detele_track_pic));
			}

		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the loaded background picture; the card fragment's image view must not draw it
		// after this.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		EventBus.getDefault().unregister(this);
	}

	private void showWindowSelectHead() {
		// Index 0 is the camera; any other choice opens the gallery.
		YetuDialog.showListDialog(this,new String[] {getString(R.string.take_photos),getString(R.string.choose_photos_from_phone_album)},new MaterialDialog.ListCallback() {
			@Override
			public void onSelection(MaterialDialog dialog, View itemView,
					int which, CharSequence text) {

				if (which == 0) {
					// 0 means permission is held; -1 shows a hint; any other result does nothing
					// here.
					int checkCamera = YetuUtils
							.checkCameraPermission(
									ActivityShareTrack.this,
									1022);
					if (checkCamera == 0) {
						avatarFromCamera();
					} else if (checkCamera == -1) {
						YetuUtils
								.tipNoPermission(
										ActivityShareTrack.this,
										R.string.hint_no_camera_permission);
					}
				} else {
					avatarFromGallery();
				}
			}
		});
	}

	private void avatarFromCamera() {
		tempFile = new File(PHOTO_DIR, picName);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri photoUri = null;
		// From Lollipop on the camera gets a content Uri from FileProvider plus write permission;
		// the authority string must match the provider the app declares. Older versions get a
		// plain file Uri.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			photoUri = FileProvider.getUriForFile(this,
					"com.renrebex.appliction.fileProvider", tempFile);
		} else {
			photoUri = Uri.fromFile(tempFile);
		}
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		// Request codes: 101 for the camera and 100 for the gallery, matched in onActivityResult.
		startActivityForResult(intent, 101);
	}

	private void avatarFromGallery() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, 100);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 100 is the gallery request and 101 is the camera request; for the camera, success is
		// judged by the result code and by whether the output file exists.
		if (requestCode == 100
				&& data != null) {
			if (tempFile == null) {
				YetuUtils.showTip("读取图片错误，请重试。");
				return;
			}
			// The gallery result is turned into a file path; the picture itself is decoded off the
			// main thread below.
			url_pic = GetImageUri.getImageAbsolutePath(
					ActivityShareTrack.this, data.getData());
			YetuUtils.getInstance().showLoadingDialog(
					ActivityShareTrack.this,
					ActivityShareTrack.this
							.getString(R.string.waiting), true);
			new Thread(new Runnable() {
				public void run() {
					try {
						// bitmap is written on the worker thread and only read on the main thread
						// after message 1 arrives.
						bitmap = new ImageUtil(ActivityShareTrack.this)
								.getBitmapByFile(url_pic);
						handler.sendEmptyMessage(1);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}).start();

		} else if (requestCode == 101 && resultCode == RESULT_OK
				&& new File(tempFile.toString()).exists()) {
			url_pic = tempFile.getAbsoluteFile().toString();
			YetuUtils.getInstance().showLoadingDialog(
					ActivityShareTrack.this, getString(R.string.waiting),
					true);
			new Thread(new Runnable() {
				public void run() {
					try {
						bitmap = new ImageUtil(ActivityShareTrack.this)
								.getBitmapByFile(url_pic);
						handler.sendEmptyMessage(1);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}).start();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_go:
			StatisticsTrackUtil.simpleTrackMob(this,"trackDetail_share_continue");
			saveSharePic();
			break;
		case R.id.lsharedata:
			if (!shareType.equals("data")) {
				shareType = "data";
				mCardIv.setImageResource(R.drawable.icon_clockin_normat);
				mDataIv.setImageResource(R.drawable.icon_datatrack_selected);
			}
			setFragment(shareType);
			PreferencesUtils.putString(this, "shareStyle", shareType);
			break;
		case R.id.lsharecard:
			if (shareType.equals("data")) {
				shareType = "card";
				mCardIv.setImageResource(R.drawable.icon_clockin_selected);
				mDataIv.setImageResource(R.drawable.icon_datatrack_normat);
			}
			setFragment(shareType);
			PreferencesUtils.putString(this, "shareStyle", shareType);
			break;
		case R.id.im_close:
			finish();
			break;
		case R.id.tv_long_pic:
			// The current label picks the action: long picture, add a background, or, for any
			// other label, remove the background.
			if (mLongPicTv.getText().toString()
					.equals(getString(R.string.track_long))) {
				YetuUtils.getInstance().showLoadingDialog(this,"图片生成中...",true);
				// The event name is "image_chart" followed by a 14-digit timestamp, so each
				// request gets a distinct name.
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
				String time = dateFormat.format(new Date());
				EventBus.getDefault().post(new SaveTrackPicEntity("image_chart" + time));
			} else if (mLongPicTv.getText().toString()
					.equals(getString(R.string.add_track_pic))) {
				int checkStorage = YetuUtils
						.checkStoragePermission(this,
								1021);
				// The picker opens only when storage permission is already held; otherwise nothing
				// else happens on this tap.
				if (checkStorage == 0) {
					showWindowSelectHead();
				}
			} else {
				// Clearing url_pic makes setFragment offer "add" again after a switch away and
				// back; resource 0 clears the image view.
				url_pic = null;
				cardFragment.mCardBackIv.setImageResource(0);
				mLongPicTv.setText(getString(R.string.add_track_pic));
			}
			break;
		case R.id.share_weixin_friend:
			// Each share button closes the popup and hands the same saved picture path to one
			// share target.
			sharePop.dismiss();
			showShare.showShare(this, sharePicUrl, Wechat.NAME);
			shareGZEvent();
			break;
		case R.id.share_weixin_friend_around:// 朋友圈
			sharePop.dismiss();
			showShare.showShare(this, sharePicUrl, WechatMoments.NAME);
			shareGZEvent();
			break;
		case R.id.share_sina:
			sharePop.dismiss();
			showShare.showShare(this, sharePicUrl, SinaWeibo.NAME);
			shareGZEvent();
			break;
		case R.id.share_qq:
			sharePop.dismiss();
			showShare.showShare(this, sharePicUrl, QQ.NAME);
			shareGZEvent();
			break;
		case R.id.share_qzone:// QQ空间
			sharePop.dismiss();
			showShare.showShare(this, sharePicUrl, QZone.NAME);
			shareGZEvent();
			break;
		case R.id.share_facebook:
			sharePop.dismiss();
			showShare.showShare(this, sharePicUrl, Facebook.NAME);
			shareGZEvent();
			break;
		case R.id.btn_cancel:
			sharePop.dismiss();
			break;
		}
	}
	public void saveSharePic() {

		YetuUtils.getInstance().showLoadingDialog(this,this.getString(R.string.waiting),true);
		// The view is drawn here, on the main thread; the thread only scales and saves the picture.
		final Bitmap shareBitmap = ImageUtil.getViewDrawingCacheBitmap(fl_map);
		new Thread(new Runnable() {

			@Override
			public void run() {
				int screenWidth = UIHelper.getScreenWidth(ActivityShareTrack.this);
				// Scales to the screen width while keeping the aspect ratio, e.g. a 540×900
				// capture on a 1080-wide screen gives scale 2.0 and 1080×1800.
				double scaleParam = (double) screenWidth/ (double) shareBitmap.getWidth();
				int destWidth = (int) (shareBitmap.getWidth() * scaleParam);
				int destHeight = (int) (shareBitmap.getHeight() * scaleParam);
				Bitmap bitmap = BitmapHelper.zoomBitmap(shareBitmap, destWidth,destHeight);
				// sharePicUrl is set before message 0 is sent, so the popup's buttons read the
				// saved path.
				sharePicUrl = YetuUtils.savePic(bitmap,"shareLongPic" + System.currentTimeMillis());
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	/**
	 * Sends a share event whose single entry marks the track screen as its source.
	 */
	private void shareGZEvent() {
		HashMap<String, String> map = new HashMap<>();
		map.put("来源", "轨迹");
		StatisticsTrackUtil.trackMob(ActivityShareTrack.this,"share",map);
	}
}
