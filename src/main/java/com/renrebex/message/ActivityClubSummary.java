/*
 * Shows a club's summary (avatar, name, city, id, creation time, creator, introduction) from the
 * launch intent, and lets the club's creator edit the avatar, name, city and introduction. Each
 * edit opens another activity, and its result comes back through onActivityResult. The camera and
 * gallery paths both write the image to the one tempFile chosen in onCreate, send that file to the
 * cropper under request 103, then show it. Saving sets result code 556 with the edited values and
 * posts the same values through YetuClient; a successful post finishes the screen. The
 * send-message button returns BACK_TO_CHAT instead.
 */
package com.renrebex.message;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.AppSettings;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.AssociationDetailEntity;
import com.renrebex.locus.ClipPictureActivity;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.ofmy.ActivityUserChangeName;
import com.renrebex.ofmy.ActivityUserSelectProvince;
import com.renrebex.utils.DataUtils;
import com.renrebex.utils.GetImageUri;
import com.renrebex.utils.YetuUtils;
import com.renrebex.widge.SelectPicPopupWindow;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ActivityClubSummary extends ModelActivity implements View.OnClickListener {
	private TextView tvClubName;
	private TextView tvClubCity;
	private TextView tvClubId;
	private TextView tvClubCreateTime;
	private TextView tvClubCreater;
	private TextView tvTeamNotice;
	private RelativeLayout rlClubHeader;
	private RelativeLayout rlClubName;
	private RelativeLayout rlTeamNotice;
	private AssociationDetailEntity detailEntity;
	private ImageView imgClubHeader;
	private ImageView imgGoDetailClubHeader;
	private ImageView imgGoDetailClubName;
	private ImageView imgGoDetailTeamNotice;
	/** 基本信息 */
	private Button btnConfirm;
	/**
	 * Taken from the entity and passed back unchanged, both in the result intent and in the upload
	 * map.
	 */
	private int leagueType;
	private String name;
	private String city;
	private String province;
	private String introduction;
	private String announcement;
	private SelectPicPopupWindow menuWindow;
	private String imgUrl;
	/**
	 * Set in initUI; every edit branch in onClick checks it, so non-creators can tap the rows
	 * without effect.
	 */
	private boolean isLeader;
	private Button btnSendMessage;
	private String leagueId;
	/**
	 * Result code that tells the caller to go back to the chat rather than apply edits.
	 */
	public static final int BACK_TO_CHAT=7676;
	// 头像裁剪
	private File tempFile;
	/**
	 * Static, so when initTakePicData switches it to the internal data path because storage is not
	 * mounted, later instances in the same process keep that path.
	 */
	private static File PHOTO_DIR = new File(AppSettings.IMG_FILE_SD);
	/**
	 * Chosen once per instance from the current time, so camera, gallery copy, cropper and upload
	 * all use one file name.
	 */
	private String picName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_club_summary);
		// Order matters: tempFile must exist before any click, and initUI reads detailEntity and
		// the strings that initData fills.
		initTakePicData();
		initData();
		initUI();
	}
	
	private void initData(){
		Intent intent = getIntent();
		intent.getIntExtra("role", 0);
		introduction = intent.getStringExtra("introduction");
		province = intent.getStringExtra("province");
		city = intent.getStringExtra("city");
		leagueId = intent.getStringExtra("leagueId");
		imgUrl = intent.getStringExtra("img");
		name = intent.getStringExtra("name");
		// This reads the extras Bundle directly, so the launcher must pass a serializable
		// AssociationDetailEntity under "data"; this and initUI dereference it without a null
		// check.
		detailEntity = (AssociationDetailEntity) getIntent().getExtras().get(
				"data");
		leagueType = detailEntity.getLeague_type();
		announcement = detailEntity.getAnnouncement();
	}

	private void initUI() {
		// Creator check: the entity's user id must equal the signed-in account's id, and it must
		// be non-null or equals throws.
		isLeader = detailEntity.getUser_id().equals(
				YetuApplication.getCurrentUserAccount().getUseId());
		setFirstTitle(0, getString(R.string.cancel));
		setCenterTitle(0, getString(R.string.teams_intro_simple));
		btnConfirm = getFirstButton(R.color.green,
				getString(R.string.ok), 0);
		btnConfirm.setOnClickListener(this);
		btnSendMessage = (Button) findViewById(R.id.btnSendMessage);
		btnSendMessage.setOnClickListener(this);

		imgClubHeader = (ImageView) findViewById(R.id.imgClubHeader);
		rlClubHeader = (RelativeLayout) findViewById(R.id.rlClubHeader);
		rlClubHeader.setOnClickListener(this);
		ImageLoader.getInstance().displayImage(imgUrl, imgClubHeader,
				YetuApplication.optionsBoard);
		imgGoDetailClubHeader = (ImageView) findViewById(R.id.imgGoDetailClubHeader);

		rlClubName = (RelativeLayout) findViewById(R.id.rlClubName);
		tvClubName = (TextView) findViewById(R.id.tvClubName);
		findViewById(R.id.rlClubName).setOnClickListener(this);
		tvClubName.setText(name);
		imgGoDetailClubName = (ImageView) findViewById(R.id.imgGoDetailClubName);

		tvClubCity = (TextView) findViewById(R.id.tvClubCity);
		findViewById(R.id.rlClubCity).setOnClickListener(this);
		// For example, province "Guangdong" and city "Shenzhen" show as "Guangdong Shenzhen".
		tvClubCity.setText(province + " " + city);

		tvClubId = (TextView) findViewById(R.id.tvClubId);
		findViewById(R.id.rlClubId).setOnClickListener(this);
		// String concatenation turns the value into text; a null shows as "null".
		tvClubId.setText("" + detailEntity.getLeague_account());

		tvClubCreateTime = (TextView) findViewById(R.id.tvClubCreateTime);
		findViewById(R.id.rlClubCreateTime).setOnClickListener(this);
		tvClubCreateTime.setText(DataUtils.covertDataDay(detailEntity
				.getCreate_time()));

		tvClubCreater = (TextView) findViewById(R.id.tvClubCreater);
		findViewById(R.id.rlClubCreater).setOnClickListener(this);
		tvClubCreater.setText("" + detailEntity.getNickname());

		rlTeamNotice = (RelativeLayout) findViewById(R.id.rlTeamNotice);
		tvTeamNotice = (TextView) findViewById(R.id.tvTeamNotice);
		tvTeamNotice.setText(introduction);
		// The introduction extra must be non-null; an empty or blank one shows a hint worded for
		// creator or member.
		if (introduction.trim().equals("")) {
			if(isLeader){
				tvTeamNotice.setHint(getString(R.string.write_down_intro));
			}else{
				tvTeamNotice.setHint(getString(R.string.write_down_intro_no));
			}
		}
		imgGoDetailTeamNotice = (ImageView) findViewById(R.id.imgGoDetailTeamNotice);
		imgClubHeader.setOnClickListener(this);
		rlClubName.setOnClickListener(this);
		rlTeamNotice.setOnClickListener(this);
		// Only the visual cues are hidden; the click listeners stay attached and rely on the
		// isLeader checks.
		if (!isLeader) {
			imgGoDetailClubHeader.setVisibility(View.INVISIBLE);
			imgGoDetailClubName.setVisibility(View.INVISIBLE);
			imgGoDetailTeamNotice.setVisibility(View.INVISIBLE);
			btnConfirm.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The avatar image and its row both open the photo-source popup, which reports its buttons
		// back to this onClick.
		case R.id.imgClubHeader:
		case R.id.rlClubHeader:
			if (isLeader) {
				menuWindow = new SelectPicPopupWindow(this, this,
						getString(R.string.choose_teams_photo));
				View rootView = getWindow().getDecorView().findViewById(
						android.R.id.content);
				menuWindow.showAtLocation(rootView, Gravity.BOTTOM
						| Gravity.CENTER_HORIZONTAL, 0, 0);
			}
			break;

		case R.id.rlClubCity:
			if (isLeader) {
				// Request code 5 is never matched; the city result is recognised by result code
				// 996 in onActivityResult.
				startActivityForResult(new Intent(this, ActivityUserSelectProvince.class), 5);
			}
			break;
		case R.id.rlClubName:
			if (isLeader) {
				Intent intent_club = new Intent(this,
						ActivityUserChangeName.class);
				// The editor gets at most the first 10 characters, so a 12-character name arrives
				// cut to 10.
				if (name.length() > 10) {
					intent_club.putExtra("existName", name.substring(0, 10));
				} else {
					intent_club.putExtra("existName", name);
				}
				intent_club.putExtra("centerTxT",
						"修改车队名称");
				startActivityForResult(intent_club, 3);
			}
			break;

		case R.id.rlTeamNotice:
			if (isLeader) {
				Intent intent_club = new Intent(this,
						ActivityClubIntroduction.class);
				// Reads the displayed text so the latest edit is used, capped at 50 characters
				// before it is passed on.
				String introductionFilter = tvTeamNotice.getText().toString();
				if (introductionFilter.length() > 50) {
					introductionFilter = introductionFilter.substring(0, 50);
				}
				intent_club.putExtra("introduction", introductionFilter);
				intent_club.putExtra("centerTxT",
						"修改车队简介");
				startActivityForResult(intent_club, 1);
			}
			break;
		case R.id.btn_selectbycamera:// camera
			menuWindow.dismiss();
			// Rebuilds the same path as initTakePicData, since picName and PHOTO_DIR do not change
			// after onCreate.
			tempFile = new File(PHOTO_DIR, picName);
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			Uri uri;
			// From API 21 the camera gets a FileProvider content Uri with write permission; older
			// versions get a plain file Uri.
			if (Build.VERSION.SDK_INT >= 21) {
				intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				uri = FileProvider.getUriForFile(this, "com.renrebex.appliction.fileProvider", tempFile);
			}else{
				uri = Uri.fromFile(tempFile);
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT,uri);
			startActivityForResult(intent, 101);
			break;

		case R.id.btn_selectbyphoto:// photo
			menuWindow.dismiss();
			startActivityForResult(new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
					100);
			break;
		case R.id.btnInfoOne:
			Intent intent_test = new Intent();
			// These locals shadow the fields and take the values currently shown on screen.
			String name = tvClubName.getText().toString();
			String introduction = tvTeamNotice.getText().toString();
			if (name.equals("")) {
				YetuUtils.showCustomTip(R.string.teams_name_can_not_empty);
				return;
			}
			intent_test.putExtra("type", leagueType);
			intent_test.putExtra("announcement", announcement);
			intent_test.putExtra("introduction", introduction);
			intent_test.putExtra("province", province);
			intent_test.putExtra("city", city);
			if (tempFile.exists()) {
				intent_test.putExtra("img", "file://" + tempFile.toString());
			}
			intent_test.putExtra("name", name);
			// The result is set before the upload, so it is already in place if the screen later
			// closes for any reason.
			setResult(556, intent_test);
			Map<Object, Object> maps = new HashMap<Object, Object>();
			maps.put("name", name);
			maps.put("city", city);
			maps.put("province", province);
			maps.put("announcement", announcement);
			maps.put("introduction", introduction);
			maps.put("league_type", leagueType);
			if (tempFile.exists()) {
				maps.put("image", tempFile.toString());
			}
			maps.put("type", 1);
			maps.put("league_id", leagueId);
			maps.put("user_id", YetuApplication.getCurrentUserAccount()
					.getUseId());
			// The listener reports failure with the server message and closes the screen on
			// success.
			new YetuClient().bulidAssociation(upDateListen, maps);
			break;
		case R.id.btnSendMessage:
			// Falls through to default, which only breaks.
			this.setResult(BACK_TO_CHAT);
			this.finish();
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data); 
		// Matched by result code, not request code; an empty city is replaced by the province, so
		// province "Beijing" with city "" shows "Beijing Beijing".
		if (resultCode == 996) {
			city = data.getStringExtra("city");
			province = data.getStringExtra("province");
			if(city.equals("")) city = province;
			tvClubCity.setText(province + " " + city);
		}
		// For a gallery pick, the chosen image is re-encoded as JPEG quality 100 into tempFile,
		// and that copy is sent to the cropper under request 103. A pick that cannot be decoded
		// is ignored.
		if (requestCode == 100
				& data != null) {
			Bitmap bitmap = BitmapFactory.decodeFile(GetImageUri
					.getImageAbsolutePath(this, data.getData()));
			if (bitmap == null) return;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			try {
				FileOutputStream fos = new FileOutputStream(tempFile);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			Intent intent = new Intent(this, ClipPictureActivity.class);
			intent.putExtra("tempFile", tempFile.getAbsolutePath().toString());
			startActivityForResult(intent,103);
		} else if (requestCode == 101
				& new File(tempFile.toString()).exists()) {
			System.out.println("TAKE_PHOTO_CAMERA img path:" + tempFile.getAbsoluteFile());
			Intent intent = new Intent(this, ClipPictureActivity.class);
			intent.putExtra("tempFile", tempFile.getAbsoluteFile().toString());
			intent.putExtra("picName", picName);
			startActivityForResult(intent,103);
		}
		// Shows whatever is at tempFile after the cropper returns with data.
		if (requestCode == 103 & data != null) {
			ImageLoader.getInstance().displayImage(
					"file://" + tempFile.getAbsolutePath(), imgClubHeader,
					YetuApplication.optionsBoard);
		}

		// Request 1 brings a new introduction, 3 a new name under "userName"; 2 does nothing.
		switch (requestCode) {
		case 1:
			if (data != null) {
				introduction = data.getStringExtra("introduction");
				tvTeamNotice.setText(introduction);
				if (introduction.trim().equals("")) {
					if(isLeader){
						tvTeamNotice.setHint(getString(R.string.write_down_intro));
					}else{
						tvTeamNotice.setHint(getString(R.string.write_down_intro_no));
					}
				}
			}
			break;
		case 2:
			break;
		case 3:
			if (data != null) {
				name = data.getStringExtra("userName");
				tvClubName.setText(name);
			}
			break;
		default:
			break;
		}
	}

	@SuppressLint("SimpleDateFormat")
	public String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date)+ ".jpg" ;
	}

	/**
	 * Receives the outcome of the save posted from the confirm branch of onClick.
	 */
	BasicHttpListener upDateListen = new BasicHttpListener() {
		@Override
		public void onFailure(int code, String msg) {
			YetuUtils.showCustomTip("修改失败:" + msg);
		}

		@Override
		public void onSuccess(JSONObject success) {
			YetuUtils.showCustomTip(R.string.teams_modif_success);
			Handler handler = new Handler();
			// Shows the success tip, then finishes the screen 100 ms later.
			handler.postDelayed(new Runnable() {
				public void run() {
					ActivityClubSummary.this.finish();
				}
			}, 100);
		}

		@Override
		public void onHttpSuccess(String response) {
		}

	};

	/**
	 * 友盟统计:界面显示
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Pairs with onPageEnd under the same page label in onPause, and with the session timing
		// calls.
		MobclickAgent.onPageStart("车队简介"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	/**
	 * 友盟统计:界面隐藏
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("车队简介");
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Picks the photo file name and directory and creates tempFile's path; it does not create the
	 * file itself.
	 */
	private void initTakePicData(){
		picName = getPhotoFileName();
		// 设置拍照存储地址
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			YetuUtils.showCustomTip(R.string.can_not_find_sd_card, false);
			PHOTO_DIR = new File(AppSettings.IMG_FILE_DATA);
		}
		// Creates the directory if it is missing, so the camera and the gallery copy can write
		// into it.
		if (!PHOTO_DIR.isDirectory()) {
			AppSettings.getInstance().mkdir(PHOTO_DIR.toString());
		}
		tempFile = new File(PHOTO_DIR, picName);
	}

}
