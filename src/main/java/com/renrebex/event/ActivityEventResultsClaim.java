/*
 * An Android screen for claiming an event result: the user fills in or reviews personal details
 * and a head picture, then submits them. onCreate reads event_group_score_id from the launching
 * intent, prepares a temporary photo file, binds the views and asks the server for any details
 * already on record. Every response path of that request attaches the text watchers last, so
 * prefilled values never trigger inline validation. The str* fields mirror the form: watchers,
 * clear buttons and checkImformation keep them current, and updateClainDetail sends them. A new
 * picture comes from the gallery (request 100) or the camera (request 101), is written into
 * tempFile, passes through ClipPictureActivity (request 103) and is then shown.
 */
package com.renrebex.event;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.AppSettings;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.EventScoreClaimDetailEntity;
import com.renrebex.entity.UserAccount;
import com.renrebex.locus.ClipPictureActivity;
import com.renrebex.login.ActivityLoginNews2;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.IHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.ConfirmDialog;
import com.renrebex.utils.GetImageUri;
import com.renrebex.utils.MyWatcher;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.wheelview.MyDateTimePickerDialog;
import com.renrebex.widge.SelectPicPopupWindow;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single activity that is also the click listener for every clickable view it creates, including
 * the confirmation dialog and the photo popup buttons; onClick tells them apart by view id.
 */
public class ActivityEventResultsClaim extends ModelActivity implements OnClickListener {
	// 头像
	private ImageView imgHeard;
	/**
	 * Each of these fields has a matching clear icon and a str* mirror field kept in step by its
	 * watcher.
	 */
	private EditText etPhone, etHomePhone, etEmail, etName, etUAddress, etHomeAddress, etDocumentNO;
	/**
	 * Set to this in initView and used where an inner listener needs the activity as a Context.
	 */
	private ActivityEventResultsClaim context;
	private TextView tvFemale, tvMale;// 性别
	private LinearLayout llHeard,llBirthday;
	private ImageView clearEmail, clearHomePhone, clearName, clearPhone, imgClearUAddress, imgClearHomeAddress, imgClearDocumentNO;
	private SelectPicPopupWindow menuWindow;
	private LinearLayout llHeardTip;
	private ImageView imgSelectFemale, imgSelectMale;
	/**
	 * Recreated on every birthday click and only read for the current year, which bounds the
	 * picker.
	 */
	private Calendar mCalendar;
	private EditText tvBirthday;
	private TextView tvDocumentType;
	private LinearLayout llDocumentType;

	private TextView copyEmail,changeAccount;
	private Button btnOK;
	/**
	 * One dialog reused for the logout confirmation; its content view is replaced each time
	 * changeAccount is tapped.
	 */
	Dialog dialog;

	/**
	 * Result of the last checkImformation run, reset to false at its start and set to true only
	 * when every check passes.
	 */
	private boolean isCheckGO = false;
	/**
	 * Mirrors of the form values that updateClainDetail sends; photo holds the server picture URL,
	 * and checkImformation accepts a value containing "http" in place of a new local file.
	 */
	private String strName = "",
			// 1 女 ；0 男 ；
			strSex = "1", strBirthday = "",
			// 1 身份证；2 军官证；3 护照；4 港澳通行证；5 台湾通行证
			strDocumentType = "1", strDocumentNO = "", strUAddress = "", strHomeAddress = "", strPhone = "", strEmail = "", strHomePhone = "",photo = "";

	/**
	 * Timestamp-based name fixed once in initTakePicData, so every picture chosen during one visit
	 * overwrites the same file.
	 */
	private String picName;
	private EventScoreClaimDetailEntity detailEntity ;
	private RelativeLayout loadingProgressBar;
	/**
	 * Taken from the launching intent and sent only with the submit request.
	 */
	private String event_group_score_id;

	ImageLoader imageLoader ;
	/**
	 * Permission request codes checked in onRequestPermissionsResult; the activity-result codes
	 * 100, 101 and 103 are written inline instead.
	 */
	public static final int REQUEST_PERMISSION_STORAGE=1021;
	public static final int REQUEST_PERMISSION_CAMERA=1022;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initTakePicData runs before initView so tempFile exists before any click can reach it,
		// and getDetail runs last because its callback writes into views that initView binds.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_results_claim);
		imageLoader= ImageLoader.getInstance();

		event_group_score_id = getIntent().getStringExtra("event_group_score_id");

		initTakePicData();
		initView();
		
		getDetail();
	}

	private void initView() {
		context = this;
		this.setFirstTitle(0, getResources().getString(R.string.back));
		this.setCenterTitle(0, getResources().getString(R.string.str_activity_ofmy_rsults_to_claim));

		// 加载进度
		loadingProgressBar = (RelativeLayout) this.findViewById(R.id.loadingProgressBar);
		// 头像
		imgHeard = (ImageView) this.findViewById(R.id.imgHeard);
		llHeardTip = (LinearLayout) this.findViewById(R.id.llHeardTip);
		llHeard = (LinearLayout) this.findViewById(R.id.llHeard);
		etName = (EditText) this.findViewById(R.id.etName);
		clearName = (ImageView) this.findViewById(R.id.clearName);
		imgSelectFemale = (ImageView) this.findViewById(R.id.imgSelectFemale);
		imgSelectMale = (ImageView) this.findViewById(R.id.imgSelectMale);
		llBirthday = (LinearLayout) this.findViewById(R.id.llBirthday);
		tvBirthday = (EditText) this.findViewById(R.id.tvBirthday);
		tvFemale = (TextView) this.findViewById(R.id.tvFemale);
		tvMale = (TextView) this.findViewById(R.id.tvMale);
		llDocumentType = (LinearLayout) this.findViewById(R.id.llDocumentType);
		tvDocumentType = (TextView) this.findViewById(R.id.tvDocumentType);
		etDocumentNO = (EditText) this.findViewById(R.id.etDocumentNO);
		imgClearDocumentNO = (ImageView) this.findViewById(R.id.imgClearDocumentNO);
		etUAddress = (EditText) this.findViewById(R.id.etUAddress);
		imgClearUAddress = (ImageView) this.findViewById(R.id.imgClearUAddress);
		etHomeAddress = (EditText) this.findViewById(R.id.etHomeAddress);
		imgClearHomeAddress = (ImageView) this.findViewById(R.id.imgClearHomeAddress);
		etPhone = (EditText) this.findViewById(R.id.etPhone);
		clearPhone = (ImageView) this.findViewById(R.id.clearPhone);
		etEmail = (EditText) this.findViewById(R.id.etEmail);
		clearEmail = (ImageView) this.findViewById(R.id.clearEmail);
		etHomePhone = (EditText) this.findViewById(R.id.etHomePhone);
		clearHomePhone = (ImageView) this.findViewById(R.id.clearHomePhone);
		btnOK = (Button) this.findViewById(R.id.btnOK);

		copyEmail = (TextView) this.findViewById(R.id.copyEmail);
		copyEmail.setOnClickListener(this);
		changeAccount = (TextView) this.findViewById(R.id.changeAccount);
		changeAccount.setOnClickListener(this);
		llHeard.setOnClickListener(this);
		imgSelectFemale.setOnClickListener(this);
		imgSelectMale.setOnClickListener(this);
		tvBirthday.setOnClickListener(this);
		llBirthday.setOnClickListener(this);
		btnOK.setOnClickListener(this);
		tvDocumentType.setOnClickListener(this);

		imgClearDocumentNO.setOnClickListener(this);
		imgClearHomeAddress.setOnClickListener(this);
		imgClearUAddress.setOnClickListener(this);
		clearEmail.setOnClickListener(this);
		clearName.setOnClickListener(this);
		clearPhone.setOnClickListener(this);
		clearHomePhone.setOnClickListener(this);
		
		addClearListener();
		
		// Built once here; onClick only swaps its content and shows or cancels it.
		dialog = new Dialog(this, R.style.loading_dialog);
	}

	/**
	 * Routes the seven clear icons to onClick, where each one empties its field and resets the
	 * matching str* value.
	 */
	private void addClearListener() {
		ArrayList<ImageView > list  = new ArrayList<>();
		list.add(clearEmail);
		list.add(clearHomePhone);
		list.add(clearName);
		list.add(clearPhone);
		list.add(imgClearDocumentNO);
		list.add(imgClearHomeAddress);
		list.add(imgClearUAddress);
		for(ImageView holer:list){
			holer.setOnClickListener(this);
		}
	}

	/**
	 * Each watcher copies the trimmed text into its mirror field, sets or clears an inline error,
	 * and shows the clear icon only while the field is non-empty. An invalid field also requests
	 * focus, so focus follows the field most recently made invalid.
	 */
	private void addTextListener() {
		etHomePhone.addTextChangedListener(new MyWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				strHomePhone = etHomePhone.getText().toString().trim();
				// Length is measured on the untrimmed text: 6 characters fails, 7 to 20 passes
				// unless it equals the mobile field exactly, and 21 fails.
				if (s.toString().length() == 0 || (s.length() < 7) || (s.length() > 20)) {
					etHomePhone.setError(getResources().getString(R.string.home_phone_require));
					etHomePhone.requestFocus();
				} else if (s.toString().length() != 0 && !s.toString().equals(etPhone.getText().toString())) {
					etHomePhone.setError(null, null);
				} else {
					etHomePhone.setError(getResources().getString(R.string.telephone_can_no_same_with_home_phone));
					etHomePhone.requestFocus();
				}
				if (s.toString().length() != 0) {
					clearHomePhone.setVisibility(View.VISIBLE);
				} else {
					clearHomePhone.setVisibility(View.GONE);
				}
			}
		});

		etEmail.addTextChangedListener(new MyWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				strEmail = etEmail.getText().toString().trim();
				// The check uses the trimmed text, and an empty string does not match the pattern,
				// so clearing the field shows the email error.
				if (!isEmail(strEmail)) {
					etEmail.setError(getResources().getString(R.string.use_the_correct_email));
					etEmail.requestFocus();
				} else {
					etEmail.setError(null, null);
				}
				if (s.toString().length() != 0) {
					clearEmail.setVisibility(View.VISIBLE);
				} else {
					clearEmail.setVisibility(View.GONE);
				}
			}

		});

		etPhone.addTextChangedListener(new MyWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				strPhone = etPhone.getText().toString().trim();
				// Mobile number must be 7 to 20 characters; an empty field fails through the first
				// condition.
				if (s.toString().length() == 0 || (s.length() < 7) || (s.length() > 20)) {
					etPhone.setError(getResources().getString(R.string.phone_require));
					etPhone.requestFocus();
				} else {
					etPhone.setError(null, null);
				}
				if (s.toString().length() != 0) {
					clearPhone.setVisibility(View.VISIBLE);
				} else {
					clearPhone.setVisibility(View.GONE);
				}
			}
		});

		etHomeAddress.addTextChangedListener(new MyWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				strHomeAddress = etHomeAddress.getText().toString().trim();
				// Both address fields accept 4 to 30 characters, so a 3-character entry is
				// flagged.
				if (s.toString().length() == 0 || (s.length() < 4) || (s.length() > 30)) {
					etHomeAddress.setError(getResources().getString(R.string.home_address_require));
					etHomeAddress.requestFocus();
				} else {
					etHomeAddress.setError(null, null);
				}
				if (s.toString().length() != 0) {
					imgClearHomeAddress.setVisibility(View.VISIBLE);
				} else {
					imgClearHomeAddress.setVisibility(View.GONE);
				}
			}
		});
		
		etUAddress.addTextChangedListener(new MyWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				strUAddress = etUAddress.getText().toString().trim();
				if (s.toString().length() == 0 || (s.length() < 4) || (s.length() > 30)) {
					etUAddress.setError(getResources().getString(R.string.always_live_address_require));
					etUAddress.requestFocus();
				} else {
					etUAddress.setError(null, null);
				}
				if (s.toString().length() != 0) {
					imgClearUAddress.setVisibility(View.VISIBLE);
				} else {
					imgClearUAddress.setVisibility(View.GONE);
				}
			}
		});

		etDocumentNO.addTextChangedListener(new MyWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				strDocumentNO = etDocumentNO.getText().toString().trim();
				// Document number must be 2 to 18 characters, for example an 18-character entry
				// passes and 19 is flagged.
				if (s.toString().length() == 0 || (s.length() < 2) || (s.length() > 18)) {
					etDocumentNO.setError(getResources().getString(R.string.papers_require));
					etDocumentNO.requestFocus();
				} else {
					etDocumentNO.setError(null, null);
				}
				if (s.toString().length() != 0) {
					imgClearDocumentNO.setVisibility(View.VISIBLE);
				} else {
					imgClearDocumentNO.setVisibility(View.GONE);
				}
			}
		});

		tvBirthday.addTextChangedListener(new MyWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				strBirthday = tvBirthday.getText().toString().trim();
				// Birthday has no clear icon; this watcher only refreshes strBirthday and shows
				// the R.string.name_require message when the length is outside 2 to 30.
				if ((s.length() < 2) || (s.length() > 30)) {
					tvBirthday.setError(getResources().getString(R.string.name_require));
					tvBirthday.requestFocus();
				} else {
					tvBirthday.setError(null, null);
				}
			}
		});

		etName.addTextChangedListener(new MyWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				strName = etName.getText().toString().trim();
				// Name must be 2 to 30 characters after this check, so a single character is
				// flagged.
				if ((s.length() < 2) || (s.length() > 30)) {
					etName.setError(getResources().getString(R.string.name_require));
					etName.requestFocus();
				} else {
					etName.setError(null, null);
				}
				if (s.toString().length() != 0) {
					clearName.setVisibility(View.VISIBLE);
				} else {
					clearName.setVisibility(View.GONE);
				}
			}
		});
	}
	
	/**
	 * 获取成绩认领详情
	 */
	void getDetail(){
		
		// On each of its three outcomes (missing data object, success, HTTP failure) this listener
		// attaches the watchers and hides the loading bar, so the form becomes live only after the
		// server answers.
		BasicHttpListener detailListener = new BasicHttpListener() {
			
			private JSONObject data;

			@Override
			public void onSuccess(JSONObject response) {
				
				try {
					// A response without a "data" object leaves the form blank and editable.
					data = response.getJSONObject("data");
				} catch (JSONException e) {
					e.printStackTrace();
					addTextListener();
					loadingProgressBar.setVisibility(View.GONE);
					return;
				}
				Gson gson = new Gson();
				// Gson maps the data object onto the entity through its field names.
				detailEntity = gson.fromJson(data.toString(), EventScoreClaimDetailEntity.class);
				//已填写过个人信息
				if(detailEntity.getHas_info_flag().equals("1")){
					//禁止修改姓名出生年月证件类型证件编号
					etName.setEnabled(false);
					etDocumentNO.setEnabled(false);
					// Both the birthday row and its text are disabled because either one opens the
					// date picker in onClick.
					llBirthday.setEnabled(false);
					tvBirthday.setEnabled(false);
					llDocumentType.setEnabled(false);
					tvDocumentType.setEnabled(false);

					// Keeping the server URL lets checkImformation accept the head picture without
					// a new local file.
					photo = detailEntity.getPhoto();
					//已上传头像
					llHeardTip.setVisibility(View.GONE);
					// ImageLoader loads the URL into the head view using the application's shared
					// display options.
					imageLoader.displayImage(photo, imgHeard, YetuApplication.optionsBoard);
					strName = detailEntity.getReal_name();
					etName.setText(strName);
					// Hiding both selector icons leaves only the matching label, so sex cannot be
					// changed for a stored record.
					imgSelectFemale.setVisibility(View.GONE);
					imgSelectMale.setVisibility(View.GONE);
					//男
					if(detailEntity.getReal_sex().endsWith("0")){
						tvFemale.setVisibility(View.GONE);
						strSex = "0";
					}
					//女
					if(detailEntity.getReal_sex().endsWith("1")){
						// If real_sex ends in neither 0 nor 1, both labels stay visible and strSex
						// keeps its default "1".
						tvMale.setVisibility(View.GONE);
						strSex = "1";
					}
					// The server sends birth as seconds; formatT2D appends three zeros to reach
					// milliseconds and formats it with the localized year, month and day units.
					strBirthday = detailEntity.getBirth();
					tvBirthday.setText(formatT2D(strBirthday));
					/**
					 * 1 身份证；2 军官证；3 护照；4 港澳通行证；5 台湾通行证
					 */
					strDocumentType = detailEntity.getCert_type();
					// Codes 1 to 5 select the matching label and any other number shows the ID
					// card label while strDocumentType keeps the server code; a non-numeric value
					// throws NumberFormatException.
					switch (Integer.valueOf(strDocumentType)) {
					case 1:
						tvDocumentType.setText(R.string.id_card);
						break;
					case 2:
						tvDocumentType.setText(R.string.offier_card);
						break;
					case 3:
						tvDocumentType.setText(R.string.passport);
						break;
					case 4:
						tvDocumentType.setText(R.string.hkmac_passport);
						break;
					case 5:
						tvDocumentType.setText(R.string.tw_passport);
						break;
					default:
						tvDocumentType.setText(R.string.id_card);
						break;
					}
					strDocumentNO = detailEntity.getCert_num();
					etDocumentNO.setText(strDocumentNO);
					strUAddress = detailEntity.getPermanent();
					strHomeAddress = detailEntity.getAddress();
					strPhone = detailEntity.getReal_tel();
					strEmail = detailEntity.getEmail();
					strHomePhone = detailEntity.getHome_tel();
					// These setText calls run before addTextListener, so no watcher sees them and
					// no error appears.
					etUAddress.setText(strUAddress);
					etHomeAddress.setText(strHomeAddress);
					etPhone.setText(strPhone);
					etEmail.setText(strEmail);
					etHomePhone.setText(strHomePhone);
					// The clear icons are shown by hand because no watcher is attached yet to do
					// it; the name icon is left alone since the name is locked.
					clearEmail.setVisibility(View.VISIBLE);
					clearHomePhone.setVisibility(View.VISIBLE);
					clearPhone.setVisibility(View.VISIBLE);
					imgClearHomeAddress.setVisibility(View.VISIBLE);
					imgClearUAddress.setVisibility(View.VISIBLE);
				}
				// Watchers are attached only now, after any prefill, so later edits are the first
				// text changes they see.
				addTextListener();
				loadingProgressBar.setVisibility(View.GONE);
			}
			
			@Override
			public void onFailure(int statusCode, String content) {
				super.onFailure(statusCode, content);
				addTextListener();
				loadingProgressBar.setVisibility(View.GONE);
			}

			@Override
			public void onHttpSuccess(String response) {

			}
			
		};
		// The detail request is sent with an empty parameter map.
		Map<Object, Object> params= new HashMap<Object, Object>();
		YetuClient yetuClient = new YetuClient();
		yetuClient.getEventScoreClaimDetail(detailListener, params);
	}

	private void showWindowSelectHead() {
		// The popup receives this activity as listener, so its gallery and camera buttons arrive
		// in onClick as btn_selectbyphoto and btn_selectbycamera.
		menuWindow = new SelectPicPopupWindow(this, this, getResources().getString(R.string.change_head_portrait));

		View parentView = getWindow().getDecorView().findViewById(android.R.id.content);
		// Anchored to the bottom centre of the content view.
		menuWindow.showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// An empty result array, as when the request is interrupted, is ignored.
		if (grantResults == null || grantResults.length<=0){
			return;
		}
		if (requestCode == REQUEST_PERMISSION_STORAGE){
			// A storage grant opens the picture popup; a denial does nothing.
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED){
				showWindowSelectHead();
			}
		}else if (requestCode == REQUEST_PERMISSION_CAMERA){
			// A camera grant goes straight to takePhoto, while a denial shows the no-permission
			// hint.
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED){
				takePhoto();
			}else{
				YetuUtils.tipNoPermission(this, R.string.hint_no_camera_permission);
			}
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.copyEmail:
			// Copies the text shown in copyEmail to the system clipboard and confirms with a tip.
			ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE); 
			cm.setText(copyEmail.getText());
			YetuUtils.showCustomTip(R.string.is_copy);
			break;
		case R.id.changeAccount:
			// The confirmation layout is inflated afresh on every tap; its OK and cancel views use
			// this listener, so they come back here as confirmOk and confirmCancle.
			final View viewLoading = getLayoutInflater().inflate(R.layout.dialog_of_confirm, null);
			
			TextView confirmMessage = (TextView) viewLoading.findViewById(R.id.confirmTxt);//提示
			confirmMessage.setText(R.string.sure_exit);
			
			ImageView confirmIcon = (ImageView) viewLoading.findViewById(R.id.confirmIcon);
			confirmIcon.setImageResource(R.drawable.icon_warn);
			
			TextView confirmOk = (TextView) viewLoading.findViewById(R.id.confirmOk);//确认
			confirmOk.setOnClickListener(this);
			confirmOk.setVisibility(View.VISIBLE);
			
			TextView confirmCancle  = (TextView) viewLoading.findViewById(R.id.confirmCancle);//取消
			confirmCancle.setOnClickListener(this);
			confirmCancle.setVisibility(View.VISIBLE);
			
			dialog.setContentView(viewLoading);
			dialog.show();
			break;
		//对话框-取消
		case R.id.confirmCancle:
			dialog.cancel();
			break;
		//对话框-确认
		case R.id.confirmOk:
			// The logout request is asynchronous, so the dialog closes at once whatever the server
			// later answers.
			logout();
			dialog.cancel();
			break;
		case R.id.llHeard:
			// When the check does not return granted, nothing opens here; the storage branch of
			// onRequestPermissionsResult opens the popup once a grant arrives.
			if (YetuUtils.checkStoragePermission(this, REQUEST_PERMISSION_STORAGE) == PackageManager.PERMISSION_GRANTED){
				showWindowSelectHead();
			}
			break;
		case R.id.imgSelectFemale:
			// Per the field comment, "1" stands for female and "0" for male; the two check icons
			// are swapped to match.
			imgSelectFemale.setImageResource(R.drawable.ic_addfriend_check);
			imgSelectMale.setImageResource(R.drawable.ic_addfriend_uncheck);
			strSex = "1";
			break;
		case R.id.imgSelectMale:
			imgSelectFemale.setImageResource(R.drawable.ic_addfriend_uncheck);
			imgSelectMale.setImageResource(R.drawable.ic_addfriend_check);
			strSex = "0";
			break;
		case R.id.llBirthday:
		case R.id.tvBirthday:
			mCalendar = Calendar.getInstance();
			int nowYear = mCalendar.get(Calendar.YEAR);
			// The picker spans the current year Y back to Y minus 100.
			MyDateTimePickerDialog dpd = new MyDateTimePickerDialog(this, nowYear - 100, nowYear, new MyDateTimePickerDialog.OnDateTimeSetListener() {
				@Override
				public void onDateTimeSet(int iYear, int iMonth, int iDay, int hourOfDay, int minute) {
					// The text uses the same year, month and day unit strings that formatD2T
					// parses on submit.
					tvBirthday.setText(iYear + getResources().getString(R.string.year) + iMonth + getResources().getString(R.string.month) + iDay + getResources().getString(R.string.day));
					// Clears any error the birthday watcher set while the text was shorter or
					// empty.
					tvBirthday.setError(null, null);
				}
			});
			dpd.show();//注册监听OnDateTimeSetListener来handle返回的结果
			break;
		case R.id.tvDocumentType:
			// The picked index plus one becomes strDocumentType, matching the 1 to 5 codes that
			// getDetail maps back to labels.
			final String[] items = { "\u8eab\u4efd\u8bc1", "\u519b\u5b98\u8bc1", "\u62a4\u7167", "\u6e2f\u6fb3\u901a\u884c\u8bc1", "\u53f0\u6e7e\u901a\u884c\u8bc1" };
			new AlertDialog.Builder(context).setItems(items, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					tvDocumentType.setText(items[which]);
					strDocumentType = (which + 1) + "";
				}
			}).show();
			
			break;
		case R.id.imgClearDocumentNO:
			// Setting empty text also fires the watcher, which flags the empty field and hides its
			// clear icon.
			etDocumentNO.setText("");
			strDocumentNO = "";
			break;
		case R.id.imgClearHomeAddress:
			etHomeAddress.setText("");
			strHomeAddress = "";
			break;
		case R.id.imgClearUAddress:
			etUAddress.setText("");
			strUAddress = "";
			break;
		case R.id.clearEmail:
			etEmail.setText("");
			strEmail = "";
			break;
		case R.id.clearName:
			etName.setText("");
			strName = "";
			break;
		case R.id.clearPhone:
			etPhone.setText("");
			strPhone = "";
			break;
		case R.id.clearHomePhone:
			etHomePhone.setText("");
			strHomePhone = "";
			break;
		case R.id.btnOK:
			// Nothing is sent unless every check in checkImformation passes.
			if (checkImformation()) {
				updateClainDetail();
			}
			break;
		// 跳转至手机系统相册
		case R.id.btn_selectbyphoto:
			menuWindow.dismiss();
			// The gallery result returns as request 100 and is handled in onActivityResult.
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, 100);
			break;
		case R.id.btn_selectbycamera:
			// When permission is not yet granted, the hint is shown here and
			// onRequestPermissionsResult calls takePhoto if the grant arrives later.
			if (YetuUtils.checkCameraPermission(this,REQUEST_PERMISSION_CAMERA) == PackageManager.PERMISSION_GRANTED){
				takePhoto();
			}else {
				YetuUtils.showTip(R.string.hint_no_camera_permission);
			}
			break;
		}
	}

	/**
	 * Shared target file for the gallery copy, the camera output and the cropper, and the path
	 * sent as photo on submit.
	 */
	private File tempFile;

	private void takePhoto() {
		// The camera writes straight into tempFile, rebuilt here from the same directory and name.
		menuWindow.dismiss();
		// 出来图片临时文件的目录结构
		tempFile = new File(PHOTO_DIR, picName);
		Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri uriForFile;
		// From API 21 on, the camera app gets a content URI from FileProvider under the app's
		// authority plus a write grant; older versions get a plain file URI.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			intentCamera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			uriForFile = FileProvider.getUriForFile(ActivityEventResultsClaim.this, "com.renrebex.appliction.fileProvider", tempFile);
		} else {
			uriForFile = Uri.fromFile(tempFile);
		}
		intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
		// The capture result returns as request 101.
		startActivityForResult(intentCamera, 101);

	}

	private boolean checkImformation() {
		// Every value is read fresh from the views, since the mirrors may be stale when a field
		// was never edited.
		isCheckGO = false;

		strName = etName.getText().toString().trim();
		strBirthday = tvBirthday.getText().toString().trim();
		strDocumentNO = etDocumentNO.getText().toString().trim();
		strUAddress = etUAddress.getText().toString().trim();
		strHomeAddress = etHomeAddress.getText().toString().trim();
		strPhone = etPhone.getText().toString().trim();
		strEmail = etEmail.getText().toString().trim();
		strHomePhone = etHomePhone.getText().toString().trim();

		// The head picture is required first: either a local tempFile exists or photo holds a URL
		// containing "http".
		if (!tempFile.exists() && !photo.contains("http")) {
			YetuUtils.showCustomTip(R.string.str_activity_ofmy_motify_event_detail_upload);
			llHeardTip.requestFocus();
			return isCheckGO;
		} else if (strName == "") {
			String nameCannotNull = getResources().getString(R.string.str_activity_ofmy_motify_event_name_can_no_miss);
			etName.requestFocus();
			etName.setError(nameCannotNull);
			return isCheckGO;
		} else if ((strName.length() < 2) || (strName.length() > 30)) {
			etName.setError(getResources().getString(R.string.name_require));
			etName.requestFocus();
			return isCheckGO;
		} else if (strBirthday.equals("")) {
			tvBirthday.setError(getResources().getString(R.string.choose_birthday));
			tvBirthday.requestFocus();
			return isCheckGO;
		} else if ((strDocumentNO == "") || (strDocumentNO.length() < 2) || (strDocumentNO.length() > 18)) {
			etDocumentNO.setError(getResources().getString(R.string.papers_require));
			etDocumentNO.requestFocus();
			return isCheckGO;
		} else if ((strUAddress == "") || (strUAddress.length() < 4) || (strUAddress.length() > 30)) {
			etUAddress.setError(getResources().getString(R.string.always_live_address_require));
			etUAddress.requestFocus();
			return isCheckGO;
		} else if ((strHomeAddress == "") || (strHomeAddress.length() < 4) || (strHomeAddress.length() > 30)) {
			etHomeAddress.setError(getResources().getString(R.string.home_address_require));
			etHomeAddress.requestFocus();
			return isCheckGO;
		} else if ((strPhone == "") || (strPhone.length() < 7) || (strPhone.length() > 20)) {
			etPhone.setError(getResources().getString(R.string.phone_require));
			etPhone.requestFocus();
			return isCheckGO;
		} else if (!isEmail(strEmail)) {
			etEmail.setError(getResources().getString(R.string.use_the_correct_email));
			etEmail.requestFocus();
			return isCheckGO;
		} else if ((strHomePhone == "") || (strHomePhone.length() < 7) || (strHomePhone.length() > 20)) {
			etHomePhone.setError(getResources().getString(R.string.home_phone_require));
			etHomePhone.requestFocus();
			return isCheckGO;
		} else if (strHomePhone.equals(strPhone)) {
			etHomePhone.setError(getResources().getString(R.string.telephone_can_no_same_with_home_phone));
			etHomePhone.requestFocus();
			return isCheckGO;
		} else {
			isCheckGO = true;
			return isCheckGO;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Becomes true only once the gallery image has been rewritten into tempFile.
		boolean isSave = false;

		if (requestCode == 100 && data != null) {
			// 相册选取照片
			Uri imageUri = data.getData();
			// GetImageUri turns the returned content URI into a file path that BitmapFactory can
			// read.
			String img_path = GetImageUri.getImageAbsolutePath(context, imageUri);
			System.out.println("Grallery img path:" + img_path);
			FileOutputStream fos;
			try {
				// An unreadable path makes decodeFile return null, so the compress call throws,
				// the catch shows a tip and no cropping starts.
				Bitmap newBitMap = BitmapFactory.decodeFile(img_path);
				ByteArrayOutputStream os = new ByteArrayOutputStream();
				newBitMap.compress(Bitmap.CompressFormat.JPEG, 100, os);
				fos = new FileOutputStream(tempFile);
				// The chosen image is re-encoded as JPEG at quality 100 into tempFile, so the
				// cropper always reads from that file.
				newBitMap.compress(CompressFormat.JPEG, 100, fos);
				fos.close();
				isSave = true;
			} catch (Exception io) {
				io.printStackTrace();
				YetuUtils.showCustomTip(R.string.event_can_not_use_choose_other);
				System.out.println("saveBmp is error");
			}
			if (isSave) {
				// 跳入剪辑页面
				Intent intent = new Intent(this, ClipPictureActivity.class);
				intent.putExtra("tempFile", tempFile.getAbsolutePath().toString());
				// 裁剪尺寸
				intent.putExtra("eventHeadW", 250);
				intent.putExtra("eventHeadH", 250);
				startActivityForResult(intent, 103);
			}
			
		} else if (requestCode == 101 & new File(tempFile.toString()).exists()) {
			Intent intent = null;
			// 拍照
			System.out.println("TAKE_PHOTO_CAMERA img path:" + tempFile.getAbsoluteFile());
			intent = new Intent(context, ClipPictureActivity.class);
			intent.putExtra("tempFile", tempFile.getAbsoluteFile().toString());
			intent.putExtra("picName", picName);
			// 裁剪尺寸
			intent.putExtra("eventHeadW", 250);
			intent.putExtra("eventHeadH", 250);
			startActivityForResult(intent, 103);

		}
		/* 剪辑头像 */
		if (requestCode == 103 & data != null) {
			// 显示裁剪后的头像
			Bitmap bitmap = BitmapFactory.decodeFile(tempFile.getAbsolutePath().toString());
			// The cropper was given tempFile's path, and the finished picture is read back from
			// that same path; the tip is then hidden.
			imgHeard.setImageBitmap(bitmap);
			llHeardTip.setVisibility(View.GONE);
		}

	}

	public boolean isEmail(String email) {
		String check = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern regex = Pattern.compile(check);
		Matcher matcher = regex.matcher(email);
		return matcher.matches();
	}

	/*************************************
	 * 头像采用内存卡存储,直接调用相机并剪辑的方法
	 ************************************/
	private static File PHOTO_DIR = new File(AppSettings.IMG_FILE_SD);

	/**
	 * If external storage is not mounted, the static PHOTO_DIR switches to the internal data
	 * directory and stays that way for later instances too; the directory is created when missing
	 * and tempFile is set inside it.
	 */
	private void initTakePicData() {
		picName = getPhotoFileName();

		if (!Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
			YetuUtils.showCustomTip(R.string.can_no_find_sd_card, false);
			PHOTO_DIR = new File(AppSettings.IMG_FILE_DATA);
		}
		if (!PHOTO_DIR.isDirectory()) {
			AppSettings.getInstance().mkdir(PHOTO_DIR.toString());
		}

		System.out.println("ph:" + PHOTO_DIR.toString());
		System.out.println("ph:" + AppSettings.IMG_FILE_DATA);
		tempFile = new File(PHOTO_DIR, picName);
	}

	@SuppressLint("SimpleDateFormat")
	public String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}


	/**
	 * 格式化时间戳
	 * 
	 * @param time
	 *            时间戳（秒）
	 * @return 格式化后的时间
	 */
	String formatT2D(String time) {
		// Appending "000" multiplies the seconds value by 1000 as text, for example "86400"
		// becomes 86400000 milliseconds.
		long uts = Long.parseLong(time + "000");// 秒级时间戳补三个零转为毫秒
		Date da = new Date(uts);
		// The pattern is built from the same unit strings as the picker text, so both render
		// alike.
		SimpleDateFormat sd = new SimpleDateFormat("yyyy" + getString(R.string.year ) + "MM" + getString(R.string.month ) + "dd" + getString(R.string.day ) );
		String ba = sd.format(da);

		return ba;
	}
	/**
	 * 将格式化的日期转为时间戳
	 * 
	 * @param time
	 *            格式化后的日期
	 * @return 时间戳（秒）
	 */
	String formatD2T(String time) {
		// Parses that shared pattern and divides by 1000 to return seconds, for example 86400000
		// milliseconds becomes "86400".
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy" + getString(R.string.year ) + "MM" + getString(R.string.month ) + "dd" + getString(R.string.day ) );
		Date date = null;
		try {
			date = sdf.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date.getTime()/1000 + "";
	}

	void updateClainDetail(){
		Map<Object, Object> params= new HashMap<Object, Object>();
		// photo carries tempFile's path and birth is converted back to seconds; the remaining keys
		// take the mirrors that checkImformation just refreshed.
		params.put("photo", tempFile.toString());
		params.put("real_name", strName);
		params.put("birth",formatD2T(strBirthday));
		params.put("cert_type", strDocumentType);// 证件类型
		params.put("cert_num", strDocumentNO);
		params.put("real_sex", strSex);
		params.put("permanent", strUAddress);
		params.put("address", strHomeAddress);
		params.put("real_tel", strPhone);
		params.put("email", strEmail);
		params.put("home_tel", strHomePhone);
		
		params.put("event_group_score_id", event_group_score_id);
		
		YetuClient yetuClient = new YetuClient();
		yetuClient.updateClainDetail(UpdateListen , params);
	}
	
	/**
	 * Success sets result code 8888 for the calling screen and shows a timed success dialog;
	 * failure shows a timed failure dialog and sets no result.
	 */
	IHttpListener UpdateListen = new BasicHttpListener() {

		@Override
		public void onHttpSuccess(String response) {

		}
		
		@Override
		public void onSuccess(JSONObject response) {
			setResult(8888);
			ConfirmDialog.mDialogTime(context, R.drawable.check, getResources().getString(R.string.event_claim_submit_success), true, 2000, true);
		}
		
		@Override
		public void onFailure(int statusCode, String content) {
			ConfirmDialog.mDialogTime(context, R.drawable.icon_warn,getResources().getString(R.string.event_claim_submit_faild), true, 2000, false);
		}
		
	};
	private void logout() {
		HashMap<Object, Object> params = new HashMap<Object, Object>();
		// The request sends the type value "3" with the current user's id.
		params.put("type", "3");
		params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
		YetuClient client = new YetuClient();
		client.logout(logoutListen, params);
	}

	/**
	 * Only success acts: the token is cleared, stored third-party logins are removed and the login
	 * screen opens; a failure is merely printed.
	 */
	BasicHttpListener logoutListen = new BasicHttpListener() {

		@Override
		public void onHttpSuccess(String response) {

		}

		@SuppressLint("InlinedApi")
		@Override
		public void onSuccess(JSONObject response) {
			UserAccount currentUserAccount = YetuApplication.getCurrentUserAccount();
			currentUserAccount.setToken("");
			YetuApplication.setCurrentUserAccount(currentUserAccount);

			// 清除保存的第三方登录信息
			for (Platform plat : ShareSDK.getPlatformList()) {
				// For each registered ShareSDK platform, single sign-on is enabled and its stored
				// account removed.
				plat.SSOSetting(true);
				plat.removeAccount(true);
				ShareSDK.removeCookieOnAuthorize(true);
			}
			Intent intent = new Intent(context, ActivityLoginNews2.class);
			// NEW_TASK together with CLEAR_TASK empties the existing task, so this screen is gone
			// when the login screen appears.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
		}
		
		@Override
		public void onFailure(int statusCode, String content) {
			System.out.println(content);
		}
	};

    @Override
    public void onResume() {
        super.onResume();
        // MobclickAgent page and session tracking starts here and is paired with the matching end
        // calls in onPause, so the two must stay balanced.
        MobclickAgent.onPageStart("\u6210\u7ee9\u8ba4\u9886\u754c\u9762\u9875\u9762");
        // 统计时长(普通统计时长统计方法)
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page and session opened in onResume, using the same page label.
        MobclickAgent.onPageEnd("\u6210\u7ee9\u8ba4\u9886\u754c\u9762\u9875\u9762");
        MobclickAgent.onPause(this);
    }

}
