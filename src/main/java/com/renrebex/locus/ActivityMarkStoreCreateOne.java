/*
 * Builds a new mark from a chosen address, a cropped photo and a remark, then stores it as a
 * MarkStoreList row in the local database. onCreate prepares a temporary photo file and the views.
 * onClick handles every tap: the submit button, the address row, the photo menu and its two
 * buttons. onActivityResult links the steps: a gallery or camera result is copied into tempFile
 * and sent to ClipPictureActivity, and the crop result shows the picture and sets hasPic. The
 * address chooser's result fills lat and lng. tempFile, picName, hasPic, lat and lng are shared
 * between the click handler, the result handler and the save step.
 */
package com.renrebex.locus;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.renrebex.applications.AppSettings;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.database.MyDatabase;
import com.renrebex.entity.MarkStoreList;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.dialog.CustomDialog;
import com.renrebex.utils.GetImageUri;
import com.renrebex.utils.YetuLog;
import com.renrebex.utils.YetuUtils;
import com.renrebex.widge.SelectPicPopupWindow;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/*
 * 新建路标第一步
 */
public class ActivityMarkStoreCreateOne extends ModelActivity implements View.OnClickListener{
	private Button btnInfoOne;
	private TextView tvAddress;
	private EditText etPs;
	private Context context;
	/**
	 * Request codes let onActivityResult tell the camera, gallery and crop results apart.
	 */
	private static final int TAKE_PHOTO_CAMERA = 101;
	private static final int TAKE_PHOTO_GRALLERY = 100;
	private static final int CROP_PHOTO = 103;
	/**
	 * The field is static, so the fallback to IMG_FILE_DATA in initTakePicData stays in effect for
	 * later instances in the same process.
	 */
	private static File PHOTO_DIR = new File(AppSettings.IMG_FILE_SD);// 得到存放图片的地址
	private ImageView imgPic, imgAddPic, imgDel;
	@SuppressWarnings("unused")
	private boolean saveMarkError = false;
	/**
	 * The gallery copy or the camera writes this file, the crop screen gets its path, and
	 * saveMarkStore stores that path as image_url.
	 */
	private File tempFile;
	private String picName;
	private SelectPicPopupWindow menuWindow;
	private String currentTime = "2014-12-15";
	/**
	 * This is set only after a crop result arrives, and the submit check requires it.
	 */
	private Boolean hasPic = false;
	private long appId;
	
	/**
	 * Coordinates arrive as strings from the address chooser and stay null until it returns data.
	 */
	private String lat,lng;
	private Dialog dialog;
	private RelativeLayout rlAddress;

	/**
	 * On success this dismisses the loading dialog and shows a tip; on failure it shows the
	 * server's error text in a dialog.
	 */
	private BasicHttpListener createMarkListener = new BasicHttpListener() {

		@Override
		public void onSuccess(JSONObject response) {
			dialog.dismiss();
			YetuUtils.showCustomTip(R.string.create_point_success, false);
		}
		@Override
		public void onFailure(int returnCode, String errorResponse) {
			dialog.dismiss();
			YetuUtils.dialogTip(context, getString(R.string.error), errorResponse, getString(R.string.ok));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mark_create_one);
		// This is -1 when the extra is absent, and saveMarkStore then leaves mark_appli_id unset.
		appId = getIntent().getLongExtra("appId", -1);
		initTakePicData();
		initView();
	}

	private void initView() {
		// The listener's failure dialog uses this context.
		context = this;
		setFirstTitle(0, this.getString(R.string.cancel));
		setCenterTitle(0, this.getString(R.string.create_sign_point));
		getFirstButton(0, this.getString(R.string.produce), 0);
		btnInfoOne = (Button) this.findViewById(R.id.btnInfoOne);
		btnInfoOne.setOnClickListener(this);
		tvAddress = (TextView) this.findViewById(R.id.tvAddress);
		rlAddress = (RelativeLayout) this.findViewById(R.id.rlAddress);
		rlAddress.setOnClickListener(this);
		etPs = (EditText) this.findViewById(R.id.etPs);
		imgPic = (ImageView) this.findViewById(R.id.imgPic);
		imgPic.setOnClickListener(this);
		imgAddPic = (ImageView) this.findViewById(R.id.imgAddPic);
		imgDel = (ImageView) this.findViewById(R.id.imgDel);
		imgAddPic.setOnClickListener(this);
		imgPic.setVisibility(View.GONE);
		imgDel.setVisibility(View.GONE);
	}
	

	/**
	 * 拍照图片文件路径 照片的命名，使用：yyyyMMdd_HHmmss 日期格式进行命名
	 */
	private void initTakePicData() {
		picName = getPhotoFileName();
		String storageState = Environment.getExternalStorageState();
		// If external storage is not mounted, this warns and switches photos to the app data
		// directory.
		if (!storageState.equals(Environment.MEDIA_MOUNTED)) {
			YetuUtils.showCustomTip(R.string.can_no_find_sd_card, false);
			PHOTO_DIR = new File(AppSettings.IMG_FILE_DATA);// 得到存放图片的地址
		}
		//目标目录不存在，则创建目录
		if (!PHOTO_DIR.isDirectory()){
			AppSettings.getInstance().mkdir(PHOTO_DIR.toString());
		}
		System.out.println("ph:" + PHOTO_DIR.toString());
		System.out.println("ph:" + AppSettings.IMG_FILE_DATA);
		// The camera branch later replaces this with a fresh file in the external storage root.
		tempFile = new File(PHOTO_DIR, picName);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btnInfoOne:
			// The checks run in order: empty address, the location-error text (set when the
			// chooser returned no data), no photo, empty remark. Only the first one that fails
			// shows a tip.
			if (tvAddress.getText().toString().trim().equals("")) {
				YetuUtils.showCustomTip(R.string.choose_signup_point);
			} else if (tvAddress.getText().toString().equals(this.getString(R.string.location_error))){
				YetuUtils.showCustomTip(R.string.choose_signup_point_faild);
			} else if (!hasPic) {
				YetuUtils.showCustomTip(R.string.icon_can_not_empty);
			} else if (etPs.getText().toString().trim().equals("")) {
				YetuUtils.showCustomTip(R.string.remark_can_not_empty_and_fill_in);
			}else {
				// The dialog must exist before saveMarkStore, because that method dismisses it in
				// its finally block.
				dialog = CustomDialog.createLoadingDialog(this,this.getString(R.string.the_road_books_create_ing), false);
				dialog.show();
				saveMarkStore();
				finish();
			}
			break;
		case R.id.rlAddress:
			// The chooser answers request 10 with the address and its coordinates.
			intent = new Intent(this, ActivityMarkStoreChoiceAddress.class);
			startActivityForResult(intent, 10);
			break;
		case R.id.imgAddPic:
		case R.id.imgPic:
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(etPs.getWindowToken(), 0); // 强制隐藏键盘
			// The popup is given this listener, so its gallery and camera buttons come back here
			// as btn_selectbyphoto and btn_selectbycamera.
			menuWindow = new SelectPicPopupWindow(ActivityMarkStoreCreateOne.this, this, null);
			menuWindow.showAtLocation((View) this.findViewById(R.id.llMarkCreate), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.btn_selectbyphoto:
			menuWindow.dismiss();
			intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, TAKE_PHOTO_GRALLERY);
			break;
		case R.id.btn_selectbycamera:
			menuWindow.dismiss();
			// Each capture gets a new timestamped name, so an earlier photo is kept unless the
			// name repeats within the same second.
			picName = getPhotoFileName();
			tempFile = new File(Environment.getExternalStorageDirectory(), picName);
			Intent intents = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			Uri uri;
			YetuLog.d(tempFile.toString());
			// 新版本通过FileProvider提供uri，并授予写入权限
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				intents.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				uri = FileProvider.getUriForFile(this, "com.renrebex.appliction.fileProvider", tempFile);
			} else {
				uri = Uri.fromFile(tempFile);
			}
			intents.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(intents, TAKE_PHOTO_CAMERA);
			break;
		case R.id.imgDel:
		default:
			break;
		}
	}

	/**
	 * 更新数据库
	 */
	private void saveMarkStore() {
		// The current time is taken in seconds since the epoch, e.g. 1700000000. It parses as an
		// int and serves as create_time, mark_id and route_id.
		currentTime = String.valueOf(System.currentTimeMillis() / 1000);
		MarkStoreList mr = new MarkStoreList();
		mr.setAddress(tvAddress.getText().toString());
		mr.setCreate_time(Integer.valueOf(currentTime));
		mr.setImage_url(tempFile.getAbsolutePath());
		mr.setMark_id(Integer.valueOf(currentTime));
		mr.setRemark(etPs.getText().toString());
		mr.setUploader_nickname(YetuApplication.getCurrentUserAccount().getUseId());
		mr.setCoor_type(1);
		mr.setLng(lng);//获取经纬度
		mr.setLat(lat);
		mr.setRoute_id(currentTime);
		if(appId!=-1){
			mr.setMark_appli_id(appId);
		}
		
		try {
			// If create throws, the catch shows a failure tip and sets saveMarkError.
			MyDatabase.getMarkStoreListDao().create(mr);
		} catch (SQLException e) {
			YetuUtils.showCustomTip(R.string.save_point_faild);
			saveMarkError = true;
		}finally{
			// The finally block always dismisses the dialog; the success tip and finish run only
			// when no error was flagged.
			dialog.dismiss();
			if(!saveMarkError){
				YetuUtils.showCustomTip(R.string.save_point_success);
				finish();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A gallery pick resolves the real path, decodes it and rewrites it as a quality-100 JPEG
		// into tempFile, so the crop screen always receives tempFile. A path that does not decode
		// yields a null bitmap, which throws on compress and lands in the catch.
		if (requestCode == TAKE_PHOTO_GRALLERY&&data!=null) {
			//这仅仅是从相册获取图片路径
			String path = GetImageUri.getImageAbsolutePath(this, data.getData());
			System.out.println("Grallery img path:"+path);
			Boolean saveBmp = true;
			// 由图片路径获得位图
			try {
				Bitmap bitmapFile =  BitmapFactory.decodeFile(path);//位图路径
				//把Bitmap写入tempFile里面
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bitmapFile.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				FileOutputStream fos = new FileOutputStream(tempFile);
				bitmapFile.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.close();
			} catch (Exception e) {
				saveBmp = false;
				e.printStackTrace();
				YetuUtils.showCustomTip(R.string.event_can_not_use_choose_other);
				System.out.println("saveBmp is error");
				
			}
			if(saveBmp){//如果上面没有异常，走这里
				Intent intent = new Intent(this, ClipPictureActivity.class);
				intent.putExtra("tempFile", tempFile.getAbsolutePath().toString());
				startActivityForResult(intent, CROP_PHOTO);
			}
		} else if (requestCode == TAKE_PHOTO_CAMERA && new File(tempFile.toString()).exists()) {
			// 开始裁剪 tempFile是相机拍照所获得的图片 改为裁剪之后的图片
			System.out.println("TAKE_PHOTO_CAMERA img path:"+tempFile.getAbsoluteFile());
			Intent intent = new Intent(this, ClipPictureActivity.class);
			intent.putExtra("tempFile", tempFile.getAbsoluteFile().toString());
			intent.putExtra("picName", this.picName);
			startActivityForResult(intent, CROP_PHOTO);
		} else if (data != null&requestCode ==CROP_PHOTO) {
			// 裁剪成功后
			// 取图片，加到imgPic上
			imgPic.setVisibility(View.VISIBLE);
			imgAddPic.setVisibility(View.GONE);
			Bitmap bt = BitmapFactory.decodeFile(tempFile.getAbsolutePath());
			imgPic.setImageBitmap(bt);
			// 判断是否有图片需要新建事件是否可以提交
			hasPic = true;
		}else if(requestCode == 10){
			if(data==null){
				tvAddress.setText(R.string.location_error);
			}else{
				String address = data.getStringExtra("address");
				lng = data.getStringExtra("lng");
				lat = data.getStringExtra("lat");
				tvAddress.setText(address);
			}
		}
	}
	
	/***
	 * 使用当前系统时间作为上传图片的名称
	 * 用时间戳作为名字
	 */
    @SuppressLint("SimpleDateFormat")
	public String getPhotoFileName() {
            Date date = new Date(System.currentTimeMillis());
            // The name is the quoted literal IMG, an underscore, an eight-digit date, an
            // underscore and a six-digit time, with ".jpg" appended.
            SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
            return dateFormat.format(date) +".jpg";
    }
}
