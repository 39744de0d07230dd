/*
 * Collects the details a newly signed-in user still lacks (nickname, sex, province and city, and
 * an optional avatar), posts them to the server's user endpoint, and then opens the main screen.
 * onCreate prepares a timestamped picture file, binds views and listeners, and starts a location
 * request whose first good fix fills in province and city. An avatar goes from the chooser dialog,
 * through the camera or gallery, into tempFile and then a crop screen, and only the crop result
 * points path at that file. The start button's look follows CheckInfo after each field change, and
 * a tap validates the nickname before uploading.
 */
package com.renrebex.login;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.AppSettings;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.interfaces.TextChangeListener;
import com.renrebex.locus.ClipPictureActivity;
import com.renrebex.mainframe.MainActivity;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.UploadPic;
import com.renrebex.network.YetuUrl;
import com.renrebex.ofmy.ActivityUserSelectProvince;
import com.renrebex.utils.ActivityManagerMine;
import com.renrebex.dialog.CustomDialog;
import com.renrebex.utils.GetImageUri;
import com.renrebex.utils.InputFilterUilt;
import com.renrebex.utils.PreferencesUtils;
import com.renrebex.utils.StatisticsTrackUtil;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.Login_Edit_Defult;
import com.renrebex.widge.Tools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 补充信息
 */
@SuppressLint("NewApi")
public class ActivityAddInfo extends ModelActivity implements View.OnClickListener {

	private Bitmap tempBmp;

	/**
	 * Created in getLocation, stopped after the first good fix, and stopped and destroyed in
	 * onDestroy.
	 */
	public AMapLocationClient mlocationClient;
	public AMapLocationClientOption mLocationOption = null;
	/**
	 * Result code that the province picker (started with request 990) returns with city and
	 * province extras; onActivityResult compares it to resultCode, not requestCode.
	 */
	private final int CHANGE_ADDRESS = 996;
	private final int CHANGE_INTRODUCTION = 1;
	/**
	 * 1 for the male button, 2 for the female one; CheckInfo treats 0 as unset, and the value is
	 * sent to the server as a string.
	 */
	private int sex = 1;// 性别
	/**
	 * Empty until a crop finishes, then the cropped file's path; updateRegister attaches the
	 * picture only when this is non-empty.
	 */
	private String path = "";
	/**
	 * Set by a location fix or by the province picker; if neither arrives, city and province stay
	 * null and updateRegister sends them as null.
	 */
	private String city;
	private String province;
	/**
	 * Avatar URL from the intent; shown in initView when non-empty, and set to null once a cropped
	 * picture replaces it.
	 */
	String heardPic = "";
	private RadioGroup mFindSexRg;
	private AppCompatRadioButton mManRb;
	private AppCompatRadioButton mWemanRb;
	private ImageView imgHead;
	private TextView tvBack;
	private TextView btnStart;
	private boolean IsFistLogin = false;
	private String ManPortraitUrl = "http://avatars.example/image/img_loading_avatar_male.png";
	private String WomanPortraitUrl = "http://avatars.example/image/img_loading_avatar_female.png";
	private String url = "";
	private boolean hasIcon = false;
	private TextView tv_skip;
	String username;
	String nickname;
	private Login_Edit_Defult mNameLay, mLocatonLay;
	private final int REQUEST_RECORD = 1002;

	private ImageLoader imageLoader;
	private File tempFile;
	/**
	 * Static, so switching to the internal data folder in initTakePicData also holds for later
	 * instances of this screen.
	 */
	private static File PHOTO_DIR = new File(
			AppSettings.IMG_FILE_SD);
	/**
	 * Renewed after each crop, so the next camera or gallery picture writes to a fresh file.
	 */
	private String picName;
	private ActivityAddInfo context;// 可用于Toast显示
	/**
	 * Permission request codes matched in onRequestPermissionsResult; the storage code is passed
	 * to YetuUtils.checkStoragePermission.
	 */
	private final int REQUEST_PERMISSION_CAMERA = 1001 + 50;
	private final int REQUEST_PERMISSION_VIDEO = 1002 + 50;
	private final int REQUEST_PERMISSION_STORAGE = 1003 + 50;
	private Dialog mProgressDialog;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_info);
		context = this;
		// Runs before initView so that tempFile exists before any click can start the camera or
		// gallery.
		initTakePicData();
		initView();
		setListener();
		// Starts last because the location listener writes into mLocatonLay, which initView has
		// just bound.
		getLocation();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back only shows a reminder to finish the form; returning false reports the key as
		// unhandled, and super.onKeyDown is not called.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			YetuUtils.showTip(getString(R.string.finish_info));
		}
		return false;

	}

	/**
	 * Asks for high-accuracy fixes with address details every 2000 ms; updates continue until the
	 * listener stops them after a good fix, or onDestroy does.
	 */
	private void getLocation() {
		mlocationClient = new AMapLocationClient(this);
		mLocationOption = new AMapLocationClientOption();
		mLocationOption.setWifiActiveScan(true);
		mLocationOption.setNeedAddress(true);
		mLocationOption
				.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		mLocationOption.setInterval(2000);
		mlocationClient.setLocationOption(mLocationOption);
		mlocationClient.setLocationListener(locationListener);
		mlocationClient.startLocation();
	}

	public AMapLocationListener locationListener = new AMapLocationListener() {
		@Override
		public void onLocationChanged(AMapLocation location) {
			// Error code 0 marks a usable fix; null or failed results are ignored, and the client
			// keeps polling.
			if (null != location && location.getErrorCode() == 0) {
				city = String.valueOf(location.getCity()).replace("市", "")
						.replace("自治区", "");
				// Suffixes are stripped longest first, so "新疆维吾尔自治区" loses "维吾尔自治区" and becomes
				// "新疆"; if "自治区" went first, "新疆维吾尔" would remain. Likewise "广东省" becomes "广东" and
				// the city "广州市" becomes "广州".
				province = String.valueOf(location.getProvince())
						.replace("回族自治区", "").replace("省", "").replace("市", "")
						.replace("维吾尔自治区", "").replace("特别行政区", "")
						.replace("自治区", "");
				mLocatonLay.setDefultText(province +"  "+ city);
				// Stores the cleaned names under the keys "province" and "city" for other screens
				// to read.
				PreferencesUtils.putString(ActivityAddInfo.this, "province", province);
				PreferencesUtils.putString(ActivityAddInfo.this, "city", city);
				// One good fix is enough, so polling stops here.
				mlocationClient.stopLocation();
			}
		}
	};

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("完善信息页面");
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("完善信息页面");
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		hideHead();
		// Reads the login data from the intent extras; if nickname is null the name field stays
		// empty.
		username = this.getIntent().getStringExtra("username");
		nickname = this.getIntent().getStringExtra("nickname");
		heardPic = this.getIntent().getStringExtra("heardPic");
		imageLoader = ImageLoader.getInstance();
		mManRb = (AppCompatRadioButton) findViewById(R.id.rb_man);
		tv_skip = (TextView) findViewById(R.id.tv_skip);
		mWemanRb = (AppCompatRadioButton) findViewById(R.id.rb_weman);
		mFindSexRg = (RadioGroup) findViewById(R.id.rg_find_sex);
		mNameLay = (Login_Edit_Defult) findViewById(R.id.lay_Name);
		mLocatonLay = (Login_Edit_Defult) findViewById(R.id.lay_locaton);
		mNameLay.setHintText(getString(R.string.nickname));
		mLocatonLay.setHintText(getString(R.string.register_location_place));
		mLocatonLay.setFocus(false);
		mLocatonLay.setUnlineStyle(false);
		imgHead = (ImageView) this.findViewById(R.id.imgHead);
		btnStart = (TextView) this.findViewById(R.id.btnStart);
		tvBack = (TextView) this.findViewById(R.id.tvBack);
		imgHead.setOnClickListener(this);
		btnStart.setOnClickListener(this);
		mLocatonLay.getmEtDefult().setOnClickListener(this);
		tvBack.setOnClickListener(this);
		// Sets the button's first look from the fields before the nickname is filled in.
		SubmitButtonChange();
		if (null != nickname) {
			mNameLay.setDefultText(nickname);
		}
		// A passed-in avatar sets hasIcon but leaves path empty, so submitting sends only the form
		// fields and no picture file.
		if (!TextUtils.isEmpty(heardPic)) {
			url = "";
			hasIcon = true;
			imageLoader.displayImage(heardPic, imgHead,
					YetuApplication.optionsBoard);
			// Both branches pre-select the male button, which matches the default sex value of 1.
			mFindSexRg.check(R.id.rb_man);
			sex = 1;
		} else {
			mFindSexRg.check(R.id.rb_man);
			SubmitButtonChange();
			imgHead.setImageResource(R.drawable.img_loading_avatar_stroke);
			sex = 1;

		}
		// The nickname box takes input only through the shared filter set up with the value 20.
		mNameLay.getmEtDefult().setFilters(new InputFilter[]{InputFilterUilt.getInstance().setDiyInputFilter(20)});
		rlAll= (RelativeLayout) findViewById(R.id.rlAll);
		setKeyBroadHide(rlAll, mNameLay.getmEtDefult());
	}

	private RelativeLayout rlAll;
	/***
	 * 设置监听
	 */
	private void setListener() {
		// Each text change in either field re-runs CheckInfo through SubmitButtonChange.
		mNameLay.setTextChangeListener(new TextChangeListener() {

			@Override
			public void setTextChangeListener(int flag, String character,
					int length) {
				SubmitButtonChange();
			}
		});
		mLocatonLay.setTextChangeListener(new TextChangeListener() {

			@Override
			public void setTextChangeListener(int flag, String character,
					int length) {
				SubmitButtonChange();
			}
		});
		mFindSexRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Keeps sex in step with the radio buttons, with 1 for male and 2 for female, and
				// refreshes the button look.
				switch (checkedId) {
				case R.id.rb_man:
					sex = 1;
					SubmitButtonChange();
					break;
				case R.id.rb_weman:
					sex = 2;
					SubmitButtonChange();
					break;
				}
			}
		});
		// Skip goes to the main screen without uploading anything.
		tv_skip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				goMainActivity();
			}
		});
	}

	/**
	 * 打开摄像头，拍照
	 */
	private void takePhoto() {
		// Rebuilds tempFile from the current picName so the camera writes to the file that
		// onActivityResult checks for request 101.
		tempFile = new File(PHOTO_DIR, picName);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 调用android的相机
		Uri uri;
		// From API 21 on, the file is shared through the FileProvider authority, and write access
		// is granted to the camera app; older versions get a plain file URI.
		if (Build.VERSION.SDK_INT >= 21) {
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			uri = FileProvider.getUriForFile(this,
					"com.renrebex.appliction.fileProvider", tempFile);
		} else {
			uri = Uri.fromFile(tempFile);
		}
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);// 指定调用相机拍照后照片的储存路径
		// Request 101 sends the photo on to the crop step in onActivityResult.
		startActivityForResult(intent, 101);

	}

	/**
	 * 打开相册，选择照片
	 */
	private void openPhoto() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// Request 100 is handled in onActivityResult, which copies the chosen image into tempFile.
		startActivityForResult(intent, 100);
	}

	/**
	 * 底部选择菜单显示
	 */
	private void publishNewsDialog() {

		MaterialDialog dialog = new MaterialDialog.Builder(this)
				.items(R.array.choose_head_icon_items)
				.itemsCallback(new MaterialDialog.ListCallback() {
					@Override
					public void onSelection(MaterialDialog dialog, View view,
											int which, CharSequence text) {

						// which is the item's index in R.array.choose_head_icon_items, with 0 for
						// the camera and 1 for the gallery.
						switch (which) {
						case 0:// 拍照
							// With camera permission the camera opens at once. Otherwise a prompt
							// is shown, preceded by a hint when the system reports a rationale
							// should be shown, and the answer arrives in
							// onRequestPermissionsResult.
							if (ContextCompat.checkSelfPermission(ActivityAddInfo.this,
									Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
								takePhoto();
								break;
							} else {

								if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
									YetuUtils.tipNoPermission(ActivityAddInfo.this,R.string.hint_no_camera_permission);

									requestPermissions(
											new String[] { Manifest.permission.CAMERA },
											REQUEST_PERMISSION_CAMERA);
								} else {

									requestPermissions(
											new String[] { Manifest.permission.CAMERA },
											REQUEST_PERMISSION_CAMERA);
								}
								// This break keeps a permission request from falling through into
								// the gallery case.
								break;
							}
						case 1:// 从手机相册选择
							openPhoto();
							break;
						}

					}
				}).show();

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The storage result is checked for empty arrays. The camera branch below also checks
		// for at least one result before reading grantResults[0].
		if(requestCode == REQUEST_PERMISSION_STORAGE){
			// A storage grant reopens the chooser dialog, which is what tapping the avatar would
			// have done with permission already held.
			if(grantResults != null && grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
				publishNewsDialog();
			}

			// Returns early so that a storage result never reaches the camera handling below.
			return;
		}
		// A camera grant opens the camera; a denial shows the no-permission hint.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			// Permission Granted
			switch (requestCode) {
				default:
					break;
				case REQUEST_PERMISSION_CAMERA:
					takePhoto();
					break;

			}
		} else {
			// Permission Denied

			switch (requestCode) {
				default:

					break;
				case REQUEST_PERMISSION_CAMERA:
					YetuUtils.tipNoPermission(this,R.string.hint_no_camera_permission);
					break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the location field's inner edit box has this listener, so this id opens the
		// province picker with request 990.
		case R.id.etDefult:
			Intent intent = new Intent(ActivityAddInfo.this,
					ActivityUserSelectProvince.class);

			startActivityForResult(intent, 990);
			break;
		case R.id.imgHead:
			if(YetuUtils.checkStoragePermission(this,REQUEST_PERMISSION_STORAGE) == PackageManager.PERMISSION_GRANTED) {
				publishNewsDialog();
			}
			break;
		case R.id.btnStart:
			StatisticsTrackUtil.simpleTrack(context, "注册-开启野途之旅");
			StatisticsTrackUtil.simpleTrackMob(context,"register_begin");

			// Checks run in order: empty, a character count under 4, then
			// YetuUtils.checkTheRegular. The first failure shows a tip and returns without sending
			// anything.
			String nickname = mNameLay.getDefultText();
			if (nickname.length() == 0) {
				YetuUtils.showTip(R.string.nickname_cant_be_empty);
				return ;
			}
			if (InputFilterUilt.getInstance().getCharCount(nickname) < 4) {
				YetuUtils.showTip(R.string.nickname_mininum_two);
				return ;
			}
			if(!YetuUtils.checkTheRegular(nickname)){
				YetuUtils.showTip(R.string.nick_format_error);
				return ;
			}
			updateRegister();
			break;
		case R.id.tvBack:
			finish();
			break;
		default:
			break;
		}
	}
	private void updateRegister(){
		// The loading dialog stays up until upDataUserInfoListen's success or failure callback
		// cancels it.
		this.mProgressDialog = CustomDialog.createLoadingDialog(this, "请稍后...", false);
		mProgressDialog.show();
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", "1");
		params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
		params.put("sex", sex+"");
		params.put("location_province", province);
		params.put("location_city", city );
		params.put("signature","");
		params.put("nickname",mNameLay.getDefultText().trim());
		try {
			// With a cropped picture, tempFile is uploaded under the "icon" field. Without one,
			// only the form fields go out and path becomes null.
			if(!TextUtils.isEmpty(path)){
				new UploadPic().sendPic(YetuUrl.BASE_URL+"user" , params,
						"icon", tempFile, upDataUserInfoListen);
				// Stores the local file path as the account icon URL before the server replies.
				YetuApplication.getCurrentUserAccount().setIconUrl(path);
			}else{
				new UploadPic().sendPic(YetuUrl.BASE_URL+"user" , params,
						"", null, upDataUserInfoListen);
				path = null;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * On success the dialog closes and the main screen opens; on failure the server's error text
	 * is shown as a toast, and the base listener then handles it too.
	 */
	BasicHttpListener upDataUserInfoListen = new BasicHttpListener() {
		@Override
		public void onHttpSuccess(String result) {
		}

		@Override
		public void onSuccess(JSONObject response){
			if(mProgressDialog != null)
				mProgressDialog.cancel();
			goMainActivity();
		}

		@Override
		public void onFailure(int errorCode,String errorContent){
			if(mProgressDialog != null)
				mProgressDialog.cancel();
			Tools.toast(context,errorContent);
			super.onFailure(errorCode, errorContent);
		}
	};
	private void goMainActivity() {
		// Closes the login and register screens by simple class name, then refreshes the nickname
		// and starts MainActivity.
		ActivityManagerMine.getInstance().finishClass(ActivityRegisterOrLogin.class.getSimpleName());
		ActivityManagerMine.getInstance().finishClass(ActivityLoginNews2.class.getSimpleName());
		ActivityManagerMine.getInstance().finishClass(ActivityLoginMeizu.class.getSimpleName());
		ActivityManagerMine.getInstance().finishClass(ActivityRegisterNew.class.getSimpleName());
		ActivityLoginNews2.fetchNickname();
		startActivity(new Intent(this, MainActivity.class));
	}

	/***
	 * 上传用户描述信息
	 */
	private void saveUserDetail() {

		// Sends the same fields as updateRegister but fills blanks: fixed default province and
		// city strings, and the user id as the nickname. A non-empty heardPic sends no file;
		// otherwise tempFile is sent whenever path is non-null.
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", "1");
		params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
		params.put("sex", sex+"");
		params.put("location_province", TextUtils.isEmpty(province)  ? "北京":province);
		params.put("location_city", TextUtils.isEmpty(city)  ? "朝阳区":city);
		params.put("signature","");
		params.put("nickname",TextUtils.isEmpty(mNameLay.getDefultText().trim())  ?
				YetuApplication.getCurrentUserAccount().getUseId():mNameLay.getDefultText().trim());
		try {
			if (null != heardPic){
				if(!heardPic.isEmpty()){
					new UploadPic().sendPic(YetuUrl.BASE_URL+"user", params,
							"", null, upDataUserInfoListen);
					path = null;
				}else if(null != path){
					new UploadPic().sendPic(YetuUrl.BASE_URL+"user", params,
							"icon", tempFile, upDataUserInfoListen);
					YetuApplication.getCurrentUserAccount().setIconUrl(path);
				}
			}else {
				if(null != path) {
					new UploadPic().sendPic(YetuUrl.BASE_URL+"user", params,
							"icon", tempFile, upDataUserInfoListen);
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A picker result is recognised by resultCode 996 with data present, and it overrides the
		// located province and city.
		if (resultCode == CHANGE_ADDRESS & data!=null) {
			city = data.getStringExtra("city");
			province = data.getStringExtra("province");
			mLocatonLay.setDefultText(province +"  "+ city);
		}
		// 100: 相册, 101: 拍照, 103: 裁剪
		if (requestCode == 100 && data != null) {
			// Resolves the chosen image to a file path and decodes it; if decoding yields null, no
			// crop starts.
			Uri photoUri = data.getData();
			String path = GetImageUri.getImageAbsolutePath(this, photoUri);
			Bitmap mBitmap = BitmapFactory.decodeFile(path);
			if (mBitmap == null) {
				return;
			}
			ByteArrayOutputStream bos = new ByteArrayOutputStream();// 创建一个位图数组流
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);// 将位图信息压缩到位图数组流中输出
			try {
				// Writes the image as a full-quality JPEG into tempFile, so the crop screen works
				// on the app's own file, just as it does for camera shots.
				FileOutputStream fos = new FileOutputStream(tempFile);
				mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);// 压缩到文件中
				fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			Intent intent = new Intent(this, ClipPictureActivity.class);
			intent.putExtra("tempFile", tempFile.getAbsolutePath().toString());
			startActivityForResult(intent, 103);
		} else if (requestCode == 101 & new File(tempFile.toString()).exists()) {
			// The camera result is taken whenever the file at tempFile exists, and then it goes to
			// the crop screen with request 103.
			System.out.println("TAKE_PHOTO_CAMERA img path:" + tempFile.getAbsoluteFile());
			Intent intent2 = new Intent(this, ClipPictureActivity.class);
			intent2.putExtra("tempFile", tempFile.getAbsoluteFile().toString());
			intent2.putExtra("picName", picName);// 图片名称
			startActivityForResult(intent2, 103);
		}
		// Any crop result with data counts as done: the cropped tempFile is shown and stored in
		// path, and the button look is refreshed.
		if(requestCode == 103&data!=null){
			ImageLoader.getInstance().displayImage("file://" + tempFile.getAbsolutePath(), imgHead, YetuApplication.optionsBoard);
			this.path = tempFile.toString();
			hasIcon = true;
			heardPic = null;
			SubmitButtonChange();//按钮变蓝
			// Picks a new name and file, so the next photo does not overwrite the one just
			// cropped.
			initTakePicData();
		}
	}

	@Override
	public void onBackPressed() {
		// Starts MainActivity before super.onBackPressed finishes this screen.
		startActivity(new Intent(this,MainActivity.class));
		super.onBackPressed();
	}

	/**
	 * Uses the internal data folder when external storage is not mounted, and creates the folder
	 * if it is missing.
	 */
	private void initTakePicData(){
		//拍照后的图片名称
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
	@SuppressLint("SimpleDateFormat")
	public String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// 定义一个时间格式
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	/***
	 * 检查信息
	 *
	 * @return
	 */
	private boolean CheckInfo() {
		// True only when both the location and the nickname are non-blank after trimming and a sex
		// is set.
		if (mLocatonLay.getDefultText().trim().length() > 0
				&& mNameLay.getDefultText().trim().length() > 0
				&& sex != 0) {
			return true;
		} else {
			return false;
		}
	}

	@SuppressLint("ResourceType")
	private void SubmitButtonChange() {
		// Passes the CheckInfo result to setLoginStyle, which restyles btnStart.
		setLoginStyle(CheckInfo(), btnStart);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops updates before destroying the client, then drops the reference.
		if (mlocationClient != null) {
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
		}
		mlocationClient = null;
	}

}
