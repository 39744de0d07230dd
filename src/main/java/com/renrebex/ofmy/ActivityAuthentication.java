/*
 * Collects real-name verification details (Chinese or English name, phone with area code, email,
 * document type and number, a front photo of the document, gender and birthday) and submits them
 * to the server. On create it binds views, restores the saved login phone, then asks the server
 * for an earlier failed submission to prefill the form. While certType is 1 the document number
 * field uses the on-screen VirtualKeyboardView instead of the system keyboard, and switchKeyboard
 * moves between the two. A chosen photo is shrunk to at most 300 KB and uploaded, and the returned
 * key is kept in certPhotoKey. On submit, checkInfo validates the form and the fields are sent as
 * one parameter map; areaCode, certType, gender, birthday and certPhotoKey are shared by every
 * callback.
 */
package com.renrebex.ofmy;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.engine.UriToFileTransformEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.utils.SandboxTransformUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.renrebex.applications.AppSettings;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.UserAccount;
import com.renrebex.login.ActivityChooseAreaCode;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.IHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.dialog.CustomDialog;
import com.renrebex.utils.DataUtils;
import com.renrebex.utils.GetImageUri;
import com.renrebex.utils.StatisticsTrackUtil;
import com.renrebex.utils.UIHelper;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.AvatarImageView;
import com.renrebex.views.ClearEditText;
import com.renrebex.views.YetuDialog;
import com.renrebex.widge.IDCardFormat;
import com.renrebex.widge.PhoneNumberFormat;
import com.renrebex.widge.VirtualKeyboardView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the click listener for the form rows, the confirm button and the sample tip;
 * onClick tells them apart by view identity.
 */
public class ActivityAuthentication extends ModelActivity implements
		View.OnClickListener {

	/**
	 * Source tag read from the "zgsrc" intent extra and sent with both tracking calls on each
	 * submit tap.
	 */
	private String zhugeSrc;
	/**
	 * Slide-in and slide-out animations for virtualKeyboardView, assigned at the end of onCreate;
	 * the keypad listeners registered earlier in findViews read them when they fire.
	 */
	private Animation enterAnim;
	private Animation exitAnim;
	/**
	 * "1" for man, "0" for woman; null until picked, prefilled from the server or derived from an
	 * ID number, and checkInfo rejects null.
	 */
	private String gender;
	/**
	 * Sent as "birth". It may hold epoch seconds from the date picker, the server's raw "birth"
	 * string, or "yyyy-MM-dd" from setSexByIdcardNo.
	 */
	private String birthday;
	private AvatarImageView ivAvatar;
	private ClearEditText etChineseName;

	private ClearEditText etLastName;

	private ClearEditText etFirstName;

	private View containerCertPhoto;

	/**
	 * Loading dialog for the photo upload, created anew on each upload in handleCertPicture and
	 * dismissed by the upload callbacks.
	 */
	private Dialog mProgressDialog;

	/**
	 * Local path of the photo being shown; cleared when an upload fails or the detail page deletes
	 * the photo.
	 */
	private String certPhotoPathLocal;

	/**
	 * Server key of the uploaded document photo; null means no photo, which checkInfo refuses.
	 */
	private String certPhotoKey;

	/**
	 * File taken from the latest picker result; the request-2 branch of onActivityResult reads it
	 * and then clears it.
	 */
	private File tempPhotoFile;

	private ImageView ivCertPhoto;

	private TextView tvHintCredentialFrontPhoto;

	private TextView tvBirthday, tvGender;

	private View containerGender, containerBirth;

	private Button btnConfirm;
	private LinearLayout containerLabelMobile;

	// 空格
	PhoneNumberFormat mWatcher;
	/**
	 * Attached to etIdard only while certType is 1; the branches for other document types remove
	 * it.
	 */
	IDCardFormat mCardWatcher;

	private View dividerEmail;

	private View containerEmail;

	private TextView tvPhonePrefix;

	private ClearEditText etPhone;

	private ClearEditText etEmail, etIdard;

	/**
	 * Document type labels where index i matches certType i + 1, so items[certType - 1] maps a
	 * type back to its label.
	 */
	protected String[] items = null;

	private TextView labelIdcard;

	private View dividerBirth;

	private View tvHintGenderBirth;
	// cert_type 证件类型，1身份证 2护照 3港澳通行证 4台湾通行证
	private int certType = 1;

	/**
	 * Area code digits without "+". It sets the phone length limit (13 for "86", else 50), whether
	 * an email is required, and which phone rules checkInfo applies.
	 */
	private String areaCode = "86";

	private VirtualKeyboardView virtualKeyboardView;

	private ImageView tipAuth;

	private ScrollView svContent;
    /**
     * Sample-photo popup, built on first use and reused after that; isDimiss records whether it is
     * showing.
     */
    PopupWindow pop;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_authencation);
		setCenterTitle(0, R.string.authentication_real_name);
		// findViews must run first because init and initData write into the views it binds.
		findViews();
		init();
		initData();

		zhugeSrc = getIntent().getStringExtra("zgsrc");

		enterAnim = AnimationUtils.loadAnimation(this,
				R.anim.push_keyboard_bottom_in);
		exitAnim = AnimationUtils.loadAnimation(this,
				R.anim.push_keyboard_bottom_out);

	}

	private void init() {
		// Defaults assume area "86" and an ID card, so email is optional and the gender and
		// birthday rows start hidden.
		setEmailViewHint(true);
		setGenderBirthViewShow(true);
		// The order must match certType 1 to 4, since selectCer and initData index this array by
		// type.
		items = new String[] {
				getString(R.string.str_activity_ofmy_choose_idcard),
				getString(R.string.passport),
				getString(R.string.hkmac_passport),
				getString(R.string.tw_passport) };
		UserAccount userAccount = YetuApplication.getCurrentUserAccount();
		// The saved login phone is restored only inside this branch, so it needs a current account
		// with an icon URL.
		if (userAccount != null && userAccount.getIconUrl() != null) {
			ImageLoader.getInstance().displayImage(userAccount.getIconUrl(),
					ivAvatar, YetuApplication.optionsBoard);

			AppSettings settings = AppSettings.getInstance();
			String loginPhone = settings.getString(this, "loginPhone");
			String loginPhoneArea = settings.getString(this, "loginPhoneArea");
			// If either saved value is missing, the method returns early and areaCode stays "86".
			if (loginPhone == null || loginPhone.length() <= 0
					|| loginPhoneArea == null || loginPhoneArea.length() <= 0)
				return;
			etPhone.setText(loginPhone);
			// areaCode takes the stored area as it is, and the prefix label shows it without a
			// "+".
			areaCode = loginPhoneArea;
			tvPhonePrefix.setText(loginPhoneArea);

			setEmailViewHint("86".equals(loginPhoneArea));
		}
	}

	private void findViews() {
		tipAuth=(ImageView) findViewById(R.id.tipAuth);
		svContent=(ScrollView) findViewById(R.id.sv_content);
		ivAvatar = (AvatarImageView) findViewById(R.id.iv_avatar);
		etChineseName = (ClearEditText) findViewById(R.id.et_chinese_name);
		etLastName = (ClearEditText) findViewById(R.id.et_last_name);
		etFirstName = (ClearEditText) findViewById(R.id.et_first_name);

		containerLabelMobile = (LinearLayout) findViewById(R.id.container_label_mobile);
		etPhone = (ClearEditText) findViewById(R.id.et_phone);
		mWatcher = new PhoneNumberFormat(etPhone);
		// areaCode still holds its initial "86" here, so the limit starts at 13. That count
		// includes any spaces the formatter inserts, and the submit code strips them.
		etPhone.addTextChangedListener(mWatcher);
		// 设置手机号码输入长度
		etPhone.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				areaCode.equals("86") ? 13 : 50) });
		tvPhonePrefix = (TextView) findViewById(R.id.tv_phone_prefix);

		etEmail = (ClearEditText) findViewById(R.id.et_email);

		labelIdcard = (TextView) findViewById(R.id.label_idcard);
		etIdard = (ClearEditText) findViewById(R.id.et_idard);
		mCardWatcher = new IDCardFormat(etIdard);
		// ID-card numbers are capped at 20 characters; other document types later switch to a
		// limit of 100.
		etIdard.addTextChangedListener(mCardWatcher);
		// 设置身份证输入长度
		etIdard.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });

		containerCertPhoto = findViewById(R.id.container_cert_photo);
		tvHintCredentialFrontPhoto = (TextView) containerCertPhoto
				.findViewById(R.id.tv_hint_credential_front_photo);
		ivCertPhoto = (ImageView) containerCertPhoto
				.findViewById(R.id.iv_cert_photo);

		containerGender = findViewById(R.id.container_gender);
		tvGender = (TextView) containerGender.findViewById(R.id.tv_gender);
		containerBirth = findViewById(R.id.container_birth);
		tvBirthday = (TextView) containerBirth.findViewById(R.id.tv_birthday);
		btnConfirm = (Button) findViewById(R.id.btn_confirm);

		dividerEmail = findViewById(R.id.divider_email);
		containerEmail = findViewById(R.id.container_email);

		dividerBirth = findViewById(R.id.divider_birth);
		tvHintGenderBirth = findViewById(R.id.label_hint_gender_birth);

	
		virtualKeyboardView = (VirtualKeyboardView) findViewById(R.id.virtualKeyboardView);

		containerLabelMobile.setOnClickListener(this);
		labelIdcard.setOnClickListener(this);
		tvBirthday.setOnClickListener(this);
		tvGender.setOnClickListener(this);
		containerCertPhoto.setOnClickListener(this);
		ivCertPhoto.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
        tipAuth.setOnClickListener(this);
		// 防止键盘弹出
		preventSystemKeyboard();
		// 自定义键盘响应
		// 自定义键盘退出
		virtualKeyboardView.getLayoutBack().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The keypad's close key hides the keypad and brings back the confirm
						// button that switchKeyboard hid while the keypad was open.
						btnConfirm.setVisibility(View.VISIBLE);
						virtualKeyboardView.startAnimation(exitAnim);
						virtualKeyboardView.setVisibility(View.GONE);

					}
				});
		virtualKeyboardView.getGridView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// 9,11拥有特殊功能，特殊处理
						if (position < 11 && position != 9) { // 点击数字按钮
							// Positions 0 to 8 and 10 are character keys whose text is the "name"
							// entry of the keypad's value map; position 9 is X and position 11 is
							// backspace. The key's text goes in at the caret.
							int selectionStart = etIdard.getSelectionStart();
							Editable editable = etIdard
									.getEditableText();
							editable.insert(
									selectionStart,
									(CharSequence) ((Map<?, ?>) virtualKeyboardView
											.getValueList().get(position))
											.get("name"));
							// Resetting the whole text lets mCardWatcher reformat it, and the
							// caret is then moved to the end, so an edit in the middle still
							// leaves the caret at the end.
							etIdard.setText(editable
									.toString());
							etIdard.setSelection(etIdard
									.getText().toString().length());
						} else {
							if (position == 9) {// 点击X键
								int selectionStart = etIdard.getSelectionStart();
								Editable editable = etIdard
										.getEditableText();

								// X goes in lowercase and the whole text is then upper-cased, so
								// the field only ever shows "X".
								editable.insert(selectionStart, "x");

								etIdard.setText(editable
										.toString().toUpperCase());
								etIdard.setSelection(etIdard
										.getText().toString().length());
							}

							if (position == 11) {// 点击退格键
								// Backspace does nothing at the start of the text; otherwise it
								// removes the one character before the caret.
								if (etIdard.getSelectionStart() > 0) {
									int selectionStart = etIdard
											.getSelectionStart();
									Editable editable = etIdard
											.getText();
									editable.delete(selectionStart - 1,
											selectionStart);
									etIdard.setText(editable
											.toString());
									etIdard.setSelection(etIdard
											.getText().toString().length());
								}
							}

						}
					}
				});

		etIdard.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Focus and click both go to switchKeyboard: the first tap gives focus, and later
				// taps on the already-focused field still reopen the keyboard.
				switchKeyboard();
			}
		});

		etIdard.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switchKeyboard();
			}
		});

		svContent.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the scroll area hides both keyboards and restores the confirm button;
				// returning false lets the scroll view still handle the touch.
				btnConfirm.setVisibility(View.VISIBLE);
				YetuUtils.hideKeyboard(ActivityAuthentication.this);
				virtualKeyboardView.setVisibility(View.GONE);
				return false;
			}
		});
	}

	private void initData() {
		// The request carries no parameters; the server answers with the user's last submitted
		// data, if any.
		HashMap<Object, Object> paramMap = new HashMap<Object, Object>();
		YetuClient client = new YetuClient();
		client.getAuthenticationFailureInfo(paramMap, new BasicHttpListener() {
			@Override
			public void onSuccess(JSONObject remoteApiReturnData) {
				try {
					JSONObject dataItem = remoteApiReturnData
							.getJSONObject("data");
					// getString throws JSONException for a missing key, and the catch below then
					// stops filling, so fields after the missing one stay as they were.
					etChineseName.setText(dataItem.getString("cn_name"));
					etFirstName.setText(dataItem.getString("en_first_name"));
					etLastName.setText(dataItem.getString("en_last_name"));
					String tel = dataItem.getString("tel");
					if (tel != null) {
						if (tel.contains(" ")) {
							// "tel" is stored as "<area> <number>"; this relies on exactly one
							// space. For a non-86 area the email is filled too. The areaCode field
							// and the phone format follow the stored area.
							String[] phone = tel.split(" ");
							areaCode = phone[0];
							mWatcher.isChinaArea = "86".equals(areaCode);
							etPhone.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
									areaCode.equals("86") ? 13 : 50) });
							tvPhonePrefix.setText("+" + phone[0]);
							etPhone.setText(phone[1]);
							if (!"86".equals(phone[0])) {
								setEmailViewHint(false);
								etEmail.setText(dataItem.getString("email"));
							}
						} else {
							// With no space in tel, only the label is set to "+86"; areaCode and
							// the phone filter keep their current values.
							tvPhonePrefix.setText("+86");
							etPhone.setText(dataItem.getString("tel"));
						}
						// An empty cert_type keeps the current certType. A value that is not a
						// number leaves certType unchanged even though the row visibility has
						// already switched.
						String cert_type = dataItem.getString("cert_type");
						if (!"".equals(cert_type)) {
							setGenderBirthViewShow("1".equals(cert_type));
							try {
								certType = Integer.valueOf(cert_type);
							} catch (Exception e) {

							}

						}
						// 判断证件类型
						if (1 == certType) {
							// Removing the watcher before adding it keeps exactly one instance
							// attached.
							etIdard.removeTextChangedListener(mCardWatcher);
							etIdard.addTextChangedListener(mCardWatcher);
							etIdard.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
									20) });
						} else {
							etIdard.removeTextChangedListener(mCardWatcher);
							etIdard.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
									100) });
						}
						// A certType outside 1 to 4 throws here, and the outer catch then skips
						// the remaining fields.
						labelIdcard.setText(items[certType - 1]);
						etIdard.setText(dataItem.getString("cert_num"));
						// The stored cert_file is shown as a URL or a local path, and its key is
						// restored, so a resubmission needs no new upload.
						showCertFrontImage(dataItem.getString("cert_file"));
						certPhotoKey = dataItem.getString("cert_file_key");
						// Any sex value other than "1" is treated as woman, "0".
						if ("1".equals(dataItem.getString("sex"))) {
							gender = "1";
							tvGender.setText(R.string.str_activity_ofmy_sex_man);
						} else {
							gender = "0";
							tvGender.setText(R.string.str_activity_ofmy_sex_woman);
						}
						// The raw "birth" string is what gets resubmitted; only the label goes
						// through DataUtils.getTimeByDay.
						birthday = dataItem.getString("birth");
						tvBirthday.setText(DataUtils.getTimeByDay(dataItem
								.getString("birth")));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int type, String message) {
				// Failure is left to the base listener, and the form keeps whatever init filled
				// in.
				super.onFailure(type, message);
			}
		});
	}

	/**
	 * 防止弹出系统键盘
	 */
	@SuppressWarnings("rawtypes")
	private void preventSystemKeyboard() {
		// On API 10 and below the field takes no input type at all. Above that, the window keeps
		// the soft keyboard hidden and setShowSoftInputOnFocus(false) is called on etIdard through
		// reflection, so focus alone no longer raises the system keyboard; any exception is only
		// printed.
		if (android.os.Build.VERSION.SDK_INT <= 10) {
			etIdard.setInputType(InputType.TYPE_NULL);
		} else {
			this.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			try {
				Class<EditText> cls = EditText.class;
				Method setShowSoftInputOnFocus;
				setShowSoftInputOnFocus = cls.getMethod(
						"setShowSoftInputOnFocus", boolean.class);

				setShowSoftInputOnFocus.setAccessible(true);
				setShowSoftInputOnFocus.invoke(etIdard, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 切换键盘
	 */
	private void switchKeyboard() {
		// There are three cases: an ID card with focus shows the keypad; another document type
		// with focus opens the system keyboard; no focus hides the keypad and opens the system
		// keyboard on the field.
		if (etIdard.hasFocus()) {
			// 如果证件编码输入框处于焦点状态
			if (certType == 1) {
				// The system keyboard is hidden first. The keypad appears 100 ms later on the main
				// thread, and only if it is not already visible, so repeated taps do not replay
				// the animation.
				YetuUtils
						.hideKeyboard(etIdard
								.getWindowToken());
				if (virtualKeyboardView
						.getVisibility() != View.VISIBLE) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							// The confirm button is hidden while the keypad covers the bottom, and
							// every path that closes the keypad makes it visible again.
							btnConfirm.setVisibility(View.GONE);
							virtualKeyboardView
									.setFocusable(true);
							virtualKeyboardView
									.setFocusableInTouchMode(true);
							virtualKeyboardView
									.startAnimation(enterAnim);
							virtualKeyboardView
									.setVisibility(View.VISIBLE);
						}
					}, 100);
				}
			} else {
				// requestFocus is called only when the field is not focusable; the system keyboard
				// is opened explicitly because preventSystemKeyboard has turned off show-on-focus.
				if (!etIdard.isFocusable()) {
					etIdard.requestFocus();
				}
				// 输入法弹出
				
				YetuUtils.showKeyboard(ActivityAuthentication.this, etIdard);
			}
		} else {
			virtualKeyboardView.setVisibility(View.GONE);
			btnConfirm.setVisibility(View.VISIBLE);
			if (!etIdard.isFocusable()) {
				etIdard.requestFocus();
			}
			// 输入法弹出
			YetuUtils.showKeyboard(ActivityAuthentication.this, etIdard);

		}
	}

	@Override
	public void onBackPressed() {
		// Back closes the keypad first, then a showing sample popup (tracked by isDimiss), and
		// only after that leaves the screen.
		if (virtualKeyboardView.getVisibility() == View.VISIBLE) {
			btnConfirm.setVisibility(View.VISIBLE);
			virtualKeyboardView.startAnimation(exitAnim);
			virtualKeyboardView.setVisibility(View.GONE);
		} else {
			if(!isDimiss&&pop!=null){
                pop.dismiss();
				isDimiss=true;
				return;
			}
			super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request 3 returns a gallery URI that is resolved to a file path; request 2 uses
		// tempPhotoFile from the camera; request 4 comes from the photo detail page.
		if (resultCode == RESULT_OK && requestCode == 3) {
			// 选择系统相册照片返回的图片
			String path = GetImageUri.getImageAbsolutePath(this,
					data.getData());
			handleCertPicture(path);
		}else if (resultCode == RESULT_OK) {
			// 拍照返回的大图
			if (requestCode == 2) {
				if (tempPhotoFile != null) {
					// 图片地址
					String filePath = tempPhotoFile.getAbsolutePath();
					handleCertPicture(filePath);
				}
				tempPhotoFile = null;
			} else if (requestCode == 4) {
				// 查看证件照，图片详情页返回图片选择控制命令
				handleShowCertImage(data);
			}
		} else if (resultCode == RESULT_CANCELED) {
			// Any cancelled result clears tempPhotoFile, whatever the request code.
			tempPhotoFile = null;
		}

		// 选择区号页面返回
		if (resultCode == 1002 && requestCode == 1) {

			// Result 1002 for request 1 comes from the area-code page started by
			// selectPhonePrefix.
			areaCode = data.getStringExtra("areaCode");
			// Any "+" is stripped and one is added back, so "852" and "+852" both show as "+852".
			// areaCode keeps the returned text unchanged, so the "86" checks match only a value
			// without "+".
			tvPhonePrefix.setText("+" + areaCode.replace("+", ""));
			if ("86".equals(areaCode)) {
				setEmailViewHint(true);
			} else {
				setEmailViewHint(false);
			}

			mWatcher.isChinaArea = "86".equals(areaCode);

			// 设置手机号码输入长度
			etPhone.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					areaCode.equals("86") ? 13 : 50) });
			// Setting the field to its own text runs the new length filter and the watcher with
			// the updated isChinaArea; switching to "86" therefore cuts a longer number down to 13
			// characters.
			etPhone.setText(etPhone.getText());
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// An empty result array, as when the request is interrupted, is ignored; only the first
		// permission's result is checked.
		if (grantResults == null || grantResults.length <= 0) {
			return;
		}
		// Codes 1001 (camera) and 1002 (storage) are the same codes selectPicture passes to the
		// permission checks, so a grant resumes the action the user picked.
		if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			switch (requestCode) {
			case 1001:
				takePhoto();
				break;
			case 1002:
				selectFromGallery();
				break;
			}
		} else {
			if (requestCode == 1001) {
				YetuUtils.tipNoPermission(getApplicationContext(),
						R.string.hint_no_camera_permission);
			} else if (requestCode == 1002) {
				YetuUtils.tipNoPermission(getApplicationContext(),
						R.string.no_storage_permission);
			}

		}
	}

	@Override
	public void onClick(View v) {
		if (v == btnConfirm) {
			trySubmitAuthentication();
		} else if (v == containerLabelMobile) {
			// 点击选择区号栏
			selectPhonePrefix();
		} else if (v == labelIdcard) {
			// 选择证件 点击身份证项目栏
			selectCer();
			// 如果自定义键盘显示，则隐藏
			if (virtualKeyboardView != null
					&& virtualKeyboardView.getVisibility() == View.VISIBLE) {
				btnConfirm.setVisibility(View.VISIBLE);
				virtualKeyboardView.startAnimation(exitAnim);
				virtualKeyboardView.setVisibility(View.GONE);
			}

		} else if (v == tvBirthday) {
			pickBirthday();
		} else if (v == tvGender) {
			selectSex();
		} else if (v == containerCertPhoto) {
			// 选择图片 点击证件照片布局
			selectPicture();
		} else if (v == ivCertPhoto) {
			// 查看图片 如果点击证件照片布局或者点击图标布局
			showCertFrontImageDetail();
		}
		// tipAuth matches none of the branches above, so this separate check is the only one that
		// can apply to it.
		if (v==tipAuth) {
            showPhotoSample();
		}
	}

	public void showPhotoSample(){
		// An existing popup is shown again as it is, and isDimiss is reset so back-press can close
		// it.
		if (pop != null) {
			isDimiss=false;
			pop.showAtLocation(((ViewGroup)getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0), Gravity.NO_GRAVITY, 0, 0);
			return;
		}
		pop = new PopupWindow(ActivityAuthentication.this);
		View view = LayoutInflater.from(ActivityAuthentication.this).inflate(R.layout.layout_pop_photo_sample, null);
		ImageView ivCer=(ImageView) view.findViewById(R.id.ivCer);
		LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) ivCer.getLayoutParams();
		// Image height is (screen width − 158 dp) × 0.655, rounded. For example, at 1080 px wide
		// and density 3, 158 dp is 474 px, 606 × 0.655 = 396.93, plus 0.5 truncates to 397.
		int height=(int) ((UIHelper.getDisplayWidth(this)-UIHelper.dip2px(this, 158))*0.655+0.5);
		params.height=height;
		ivCer.setLayoutParams(params);
		TextView tvIdCard=(TextView) view.findViewById(R.id.tv_id_card);
		SpannableString mSpannableString=new SpannableString("请上传证件人像面");
		// The span covers characters 5 to 8, the last three of the eight-character text, and
		// colours them green.
		mSpannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_31c06c)), 5, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvIdCard.setText(mSpannableString);
		view.findViewById(R.id.rlpop).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				isDimiss=true;
			}
		});
		view.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				isDimiss=true;
			}
		});
		pop.setContentView(view);
		pop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		pop.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		pop.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
		// The popup fills the window at the top-left of the content root, over a transparent
		// background, and closes when its root or close icon is tapped.
		pop.showAtLocation(((ViewGroup)getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0), Gravity.NO_GRAVITY, 0, 0);
		// false means the popup is showing; onBackPressed reads this.
		isDimiss=false;
	}

	boolean isDimiss=false;

	/**
	 * 点击提交认证按钮
	 */
	private void trySubmitAuthentication() {
		// Both tracking calls run on every tap, even when validation fails below.
		StatisticsTrackUtil.simpleTrack(this, "实名认证", "来源", zhugeSrc);
		Map<String,String> map = new HashMap();
		map.put("来源", zhugeSrc);
		StatisticsTrackUtil.trackMob(this, "实名认证", map);

		// The loading dialog is created up front but shown only after checkInfo passes.
		final Dialog progressDialog = CustomDialog.createLoadingDialog(this,
				null, false);
		if (checkInfo()) {
			progressDialog.show();
			HashMap<Object, Object> paramMap = new HashMap<Object, Object>();
			String cn_name = etChineseName.getText().toString().trim();
			// The Chinese name is sent only when present, and the English names only as a pair.
			if (cn_name.length() > 0) {
				paramMap.put("cn_name", cn_name);
			}

			String first_name = etFirstName.getText().toString().trim();
			String last_name = etLastName.getText().toString().trim();
			if (first_name.length() > 0 && last_name.length() > 0) {
				paramMap.put("en_first_name", first_name);
				paramMap.put("en_last_name", last_name);
			}
			String tel = etPhone.getText().toString().trim();
			// tel is sent as "<area> <digits>", the same form initData splits on its single space.
			// For example, the prefix "+852" and the field "9123 4567" become "852 91234567".
			paramMap.put("tel", tvPhonePrefix.getText().toString()
					.replace("+", "")
					+ " " + tel.replace(" ", ""));
			// Email is sent only outside area "86", where checkInfo has required it.
			if (!areaCode.equals("86")) {
				String email = etEmail.getText().toString();
				if (email.length() > 0) {
					paramMap.put("email", email);
				}
			}
			paramMap.put("cert_type", String.valueOf(certType));
			paramMap.put("cert_num", etIdard.getText().toString().trim().replace(" ", ""));
			// checkInfo has already made sure certPhotoKey is not null.
			paramMap.put("cert_file", certPhotoKey);

			paramMap.put("sex", gender);
			paramMap.put("birth", birthday);
			YetuClient client = new YetuClient();
			client.submitAuthentication(paramMap, new BasicHttpListener() {
				@Override
				public void onSuccess(JSONObject remoteApiReturnData) {
					// On success the state "1" is stored under "auth_state", the result page
					// opens, and this screen finishes.
					AppSettings.getInstance().putString(
							getApplicationContext(), "auth_state", "1");
					startActivity(new Intent(ActivityAuthentication.this,
							ActivityAuthenticationNoSuccess.class));
					finish();
					progressDialog.dismiss();
				}

				@Override
				public void onFailure(int type, String error) {
					super.onFailure(type, error);
					// Server error codes show the server's message; any other failure shows the
					// generic failure text.
					if (YetuUtils.isServerErrorCode(type)) {
						YetuUtils.showTip(error);
					} else {
						YetuUtils.showTip(R.string.authentication_failure);
					}
					progressDialog.dismiss();
				}
			});
		}
	}

	private void selectSex() {
		YetuDialog.showListDialog(this, new String[] {
				getString(R.string.the_man),
				getString(R.string.the_woman) }, new MaterialDialog.ListCallback() {

			@Override
			public void onSelection(MaterialDialog materialDialog, View view,
					int selectIndex, CharSequence text) {

				// Index 0 maps to "1" (man) and index 1 to "0" (woman), the same codes initData
				// reads and the submit sends.
				if (selectIndex == 0) {// 男
					gender = "1";
					tvGender.setText(R.string.str_activity_ofmy_sex_man);
				} else if (selectIndex == 1) {// 女
					gender = "0";
					tvGender.setText(R.string.str_activity_ofmy_sex_woman);
				}
			}
		});

	}

	/**
	 * 显示选择出生日期对话框
	 */
	private void pickBirthday() {
		// These starting values are always replaced by one of the two branches below.
		int y = 1970, m = 0, d = 1;
		Calendar calendar = Calendar.getInstance();
		if ("".equals(tvBirthday.getText())
				|| "1970-01-01".equals(tvBirthday.getText())) {
			// An empty label or "1970-01-01" opens the picker 25 years before today. Otherwise the
			// label is read as "yyyy-MM-dd", with the month reduced by one because Calendar months
			// start at 0.
			y = calendar.get(Calendar.YEAR) - 25;
			m = calendar.get(Calendar.MONTH);
			d = calendar.get(Calendar.DATE);
		} else {
			y = Integer.parseInt(tvBirthday.getText().toString().split("\\-")[0]);
			m = Integer.parseInt(tvBirthday.getText().toString().split("\\-")[1]) - 1;
			d = Integer.parseInt(tvBirthday.getText().toString().split("\\-")[2]);
		}
		DatePickerDialog datePickerDialog = new DatePickerDialog(this,
				Build.VERSION.SDK_INT > 21 ? R.style.MyDatePickerDialogTheme
						: 0, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// The label is zero-padded, so month index 4 and day 7 show as "-05-07".
						DecimalFormat df = new DecimalFormat("00");
						tvBirthday
								.setText(String.format("%1$d-%2$s-%3$s", year,
										df.format(monthOfYear + 1),
										df.format(dayOfMonth)));
						Calendar c = Calendar.getInstance();
						c.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
						// birthday becomes epoch seconds at local midnight of the chosen day.
						// Calendar.set leaves the millisecond field as it was, but the division by
						// 1000 drops it.
						birthday = String.valueOf(c.getTimeInMillis() / 1000);
					}
				}, y, m, d);
		datePickerDialog.show();
	}

	/**
	 * 跳转选择区号页面
	 */
	private void selectPhonePrefix() {
		Intent intent = new Intent();
		intent.setClass(this, ActivityChooseAreaCode.class);
		// Request code 1 pairs with result code 1002 in onActivityResult.
		startActivityForResult(intent, 1);
	}

	/**
	 * 点击证件编码栏，选择证件类型
	 */
	private void selectCer() {
		YetuDialog.showListDialog(ActivityAuthentication.this, items,
				new MaterialDialog.ListCallback() {

					@Override
					public void onSelection(MaterialDialog materialDialog,
							View view, int selectIndex, CharSequence itemText) {
						// certType follows the list index, so index 0 is 1 (ID card) and index 3
						// is 4.
						labelIdcard.setText(items[selectIndex]);
						certType = selectIndex + 1;
						// 身份证时隐藏性别和出生日期栏
						if (0 == selectIndex) {
							// Passing true hides the gender and birthday rows for an ID card,
							// because checkInfo derives both from the ID number.
							setGenderBirthViewShow(true);
						} else {
							setGenderBirthViewShow(false);
						}
						// 如果是身份证则切换身份证格式输入
						if (0 == selectIndex) {
							// 弹出自定义键盘，配置键盘
							preventSystemKeyboard();

							// The text is cleared before a new watcher is attached, so the old
							// number is not reformatted with the new rules.
							etIdard.setText("");
							etIdard.removeTextChangedListener(mCardWatcher);
							mCardWatcher = new IDCardFormat(etIdard);
							etIdard.addTextChangedListener(mCardWatcher);
							// 设置字符输入长度
							etIdard
									.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
											20) });

						} else if (2 == selectIndex) {// 港澳通行证，用正常键盘输入
							// 弹出输入键盘
							etIdard.setText("");
							etIdard.setRawInputType(47);
							if (mCardWatcher != null) {
								etIdard.removeTextChangedListener(mCardWatcher);
							}
							// 设置字符输入长度
							etIdard
									.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
											100) });
						} else {// 其他证件类型
							// 弹出输入键盘
							etIdard.setText("");
							// Indexes 1 and 3 take numeric input, with the ID watcher removed and
							// a 100-character limit.
							etIdard.setRawInputType(InputType.TYPE_CLASS_NUMBER);
							if (mCardWatcher != null) {
								etIdard.removeTextChangedListener(mCardWatcher);
							}
							// 设置字符输入长度
							etIdard
									.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
											100) });

						}

					}
				});

	}

	private void selectPicture() {
		YetuDialog.showListDialog(this, new String[] {
				getString(R.string.take_photos),
				getString(R.string.choose_photos_from_phone_album) },
				new MaterialDialog.ListCallback() {

					@Override
					public void onSelection(MaterialDialog materialDialog,
							View view, int selectIndex, CharSequence text) {
						if (selectIndex == 0) {
							// Only a granted result opens the camera and -1 shows a tip; any other
							// value does nothing here, and the flow continues in
							// onRequestPermissionsResult under code 1001.
							int flag = YetuUtils
									.checkCameraPermission(
											ActivityAuthentication.this,
											1001);
							if (flag == PackageManager.PERMISSION_GRANTED) {
								takePhoto();
							} else if (flag == -1) {
								YetuUtils.tipNoPermission(
										getApplicationContext(),
										R.string.hint_no_camera_permission);
							}
						} else if (selectIndex == 1) {
							// Same pattern for the gallery: granted opens it, -1 shows a tip, and
							// request code 1002 resumes it after a later grant.
							int storageFlag = YetuUtils
									.checkStoragePermission(
											ActivityAuthentication.this,
											1002);
							if (storageFlag == PackageManager.PERMISSION_GRANTED) {
								selectFromGallery();
							} else if (storageFlag == -1) {
								YetuUtils.tipNoPermission(
										getApplicationContext(),
										R.string.no_storage_permission);
							}

						}
					}
				});
	}

	private void takePhoto() {
		// The camera result is copied into the app sandbox by MeSandboxFileEngine, and only the
		// first item is handled.
		PictureSelector.create(this)
				.openCamera(SelectMimeType.ofImage())
				.setSandboxFileEngine(new MeSandboxFileEngine())
				.forResultActivity(new OnResultCallbackListener<LocalMedia>() {
					@Override
					public void onResult(ArrayList<LocalMedia> result) {
						Log.e("yp>>>>>>>>>>>:",JSON.toJSONString(result));
						if (result != null && result.size() > 0) {
							// tempPhotoFile is set here and passed straight on for compression and
							// upload.
							tempPhotoFile = new File(result.get(0).getAvailablePath());
							handleCertPicture(tempPhotoFile.getAbsolutePath());
						}
					}

					@Override
					public void onCancel() {

					}
				});
	}

	private void selectFromGallery() {
		PictureSelector.create(this)
				.openSystemGallery(SelectMimeType.ofImage())
				.setSelectionMode(SelectModeConfig.SINGLE)
				.setSandboxFileEngine(new MeSandboxFileEngine())
				.forSystemResultActivity(new OnResultCallbackListener<LocalMedia>() {
					@Override
					public void onResult(ArrayList<LocalMedia> result) {
						Log.e("yp>>>>>>>>>>>:",JSON.toJSONString(result));
						if (result != null && result.size() > 0) {
							// The gallery opens in single-selection mode, so only one item is
							// expected, and only the first is used.
							tempPhotoFile = new File(result.get(0).getAvailablePath());
							handleCertPicture(tempPhotoFile.getAbsolutePath());
						}
					}

					@Override
					public void onCancel() {

					}
				});
	}

	private void handleCertPicture(String filePath) {
		// The limit is 300 KB, so files up to 307200 bytes pass without change; the same byte
		// limit goes to the upload call.
		int certFrontPhotoMaxSize = 300;

		boolean isSizeOk = new File(filePath).length() <= certFrontPhotoMaxSize
				* 1024;
		// 图片超过大小上限时循环压缩
		while (!isSizeOk) {
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 2;
				// 直接采样2倍
				Bitmap bit = BitmapFactory.decodeFile(filePath, options);
				if (bit == null) {
					YetuUtils.showCustomTip(R.string.event_can_not_use_choose_other);
					return;
				}
				FileOutputStream fos = new FileOutputStream(filePath);
				bit.compress(Bitmap.CompressFormat.JPEG, 50, fos);// 压缩图片
				fos.close();
			} catch (Exception e1) {
				e1.printStackTrace();
				YetuUtils.showCustomTip(R.string.event_can_not_use_choose_other);
				return;
			}

			isSizeOk = new File(filePath).length() <= certFrontPhotoMaxSize
					* 1024;
		}

		// The thumbnail is shown before the upload finishes, so the preview can appear while
		// certPhotoKey still holds an older key or null.
		mProgressDialog = CustomDialog.createLoadingDialog(this,
				getString(R.string.upload_cert_photo_now), false);
		mProgressDialog.show();
		certPhotoPathLocal = filePath;
		showCertFrontImage(filePath);
		Log.e("yp>>>>>>>>>>>filePath:",filePath);
		YetuClient yetuClient = new YetuClient();
		yetuClient.uploadCertToQiNiu(new IHttpListener() {

			@Override
			public void onProgress(long bytesWritten, long totalSize) {
			}

			@Override
			public void onHttpSuccess(String text) {
			}

			@Override
			public void onHttpSuccess(JSONObject remoteApiReturnData) {
				mProgressDialog.dismiss();
				// A null response is routed into the failure path so the user gets the same tip.
				if (remoteApiReturnData == null) {
					// 上传失败
					onHttpFailure(-1, "上传失败");
				} else {
					try {
						// On success the returned "key" replaces certPhotoKey; if the key is
						// missing, the earlier value stays.
						String key = remoteApiReturnData.get("key")
								.toString();
						certPhotoKey = key;

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}

			@Override
			public void onHttpFailure(int statusCode, Throwable error) {

				// The Throwable overload passes its message on to the String overload, so both
				// failure paths show the same tips.
				onHttpFailure(statusCode, error.getMessage());
			}

			@Override
			public void onHttpFailure(int statusCode, String content) {
				mProgressDialog.dismiss();
				// The network state decides the tip: a failure message with the error text, or a
				// network-invalid notice.
				if (YetuUtils.networkAvailable()) {
					YetuUtils.showCustomTip(getString(R.string.publish_notice_faild)
							+ content);
				} else {
					YetuUtils.showCustomTip(R.string.network_invalid);
				}
				// 上传失败，图片路径设置为null
				certPhotoPathLocal = null;
			}
		}, filePath, certFrontPhotoMaxSize * 1024);

	}

	/**
	 * 点击显示证件照片详情
	 */
	private void showCertFrontImageDetail() {
		// The path tag is set by showCertFrontImage. The thumbnail is visible and clickable only
		// after a non-empty path, so the tag is set whenever this runs from a click.
		String localIdcardFrontPhotoPath = (String) ivCertPhoto
				.getTag(R.id.tag_path);

		if (!localIdcardFrontPhotoPath.startsWith("http://")) {
			localIdcardFrontPhotoPath = "file://"
					+ localIdcardFrontPhotoPath;
		}
		Intent intent = ActivityCertificateImageDetail.createIntent(
				localIdcardFrontPhotoPath, null);
		// Request 4 brings the detail page's action back through handleShowCertImage.
		startActivityForResult(intent, 4);
	}

	private void showCertFrontImage(String photoPath) {
		if (photoPath != null && photoPath.length() != 0) {

			// Images are decoded at a 30 dp square target size, enough for the small thumbnail.
			int idcardImageSize = UIHelper.dip2px(getApplicationContext(), 30);
			ivCertPhoto.setTag(R.id.tag_path, photoPath);

			if (photoPath.startsWith("http://")) {
				ImageLoader.getInstance().displayImage(photoPath,
						ivCertPhoto, new ImageSize(idcardImageSize, idcardImageSize));
			} else {
				ImageLoader.getInstance().displayImage("file://" + photoPath,
						ivCertPhoto, new ImageSize(idcardImageSize, idcardImageSize));
			}
			ivCertPhoto.setVisibility(View.VISIBLE);
			tvHintCredentialFrontPhoto.setVisibility(View.GONE);
		} else {
			// A null or empty path hides the thumbnail and shows the hint again.
			ivCertPhoto.setVisibility(View.GONE);
			tvHintCredentialFrontPhoto.setVisibility(View.VISIBLE);
		}
	}

	/*
	 * 从证件照图片详情页面返回 按照返回码处理动作 1： 修改了图像，使用修改后的图像 2: 删除图像, 不使用图像
	 */
	private void handleShowCertImage(Intent data) {
		// A missing extra defaults to 0, which changes nothing; 1 takes the edited photo's path
		// and key, and 2 removes the photo so submit is blocked until a new one is uploaded.
		int extraAction = data.getIntExtra("extraAction", 0);
		if (extraAction == 0) {
			return;
		} else if (extraAction == 1) {
			certPhotoPathLocal = data
					.getStringExtra("extraLocalPath");
			certPhotoKey = data
					.getStringExtra("extraKey");
			// 使用修改后的文件信息
			showCertFrontImage(certPhotoPathLocal);
		} else if (extraAction == 2) {
			// 删除图片，不使用图像
			certPhotoKey = null;
			certPhotoPathLocal = null;
			showCertFrontImage(null);
		}

	}

	/**
	 * Checks run in a fixed order, and the first failure shows its tip and returns false.
	 */
	private boolean checkInfo() {
		String real_name = etChineseName.getText().toString().trim();
		String first_name = etFirstName.getText().toString().trim();
		String last_name = etLastName.getText().toString().trim();
		// 中文名和英文名必填一样

		if(real_name.length()==0&&(first_name.length()==0||last_name.length()==0)){
			// Either a Chinese name or both English names are required; a Chinese name alone, or a
			// full English pair alone, is enough.
			YetuUtils.showTip(getString(R.string.str_no_name));
			return false;
		}

		// A Chinese name, if given, must be 2 to 30 characters after trimming.
		if (real_name.length() > 0
				&& (real_name.length() < 2 || real_name.length() > 30)) {
			YetuUtils.showTip(R.string.real_name_length_error);
			return false;
		}
		// If either English part is given, both must be 2 to 30 characters; for example, "Li" with
		// an empty first name fails here.
		if (first_name.length() > 0 || last_name.length() > 0) {
			if (first_name.length() < 2 || first_name.length() > 30
					|| last_name.length() < 2 || last_name.length() > 30) {
				YetuUtils.showTip(R.string.real_name_length_error);
				return false;
			}
		}

		String phone = etPhone.getText().toString().trim();
		if (phone.length() == 0) {
			YetuUtils.showTip(R.string.phone_number_error2);
			return false;
		}

		String email = etEmail.getText().toString();
		if ("86".equals(areaCode)) {
			// For "86" the trimmed text must be exactly 13 characters, including any spaces the
			// formatter adds, and email is optional but must be valid if typed.
			if (phone.length() != 13) {
				YetuUtils.showTip(R.string.phone_format_error);
				return false;
			}
			if (email.length() > 0 && !YetuUtils.checkEmail(email)) {
				YetuUtils.showTip(R.string.str_email_format_error);
				return false;
			}
		} else {
			// Outside "86" the number needs at least 6 characters, all digits, so any space in the
			// text fails, and a valid email is required.
			if (phone.length() < 6 || !phone.matches("\\d+")) {
				YetuUtils.showTip(R.string.phone_format_error);
				return false;
			}
			if (email.length() == 0) {
				YetuUtils.showTip(R.string.str_email_null);
				return false;
			}
			if (!YetuUtils.checkEmail(email)) {
				YetuUtils.showTip(R.string.str_email_format_error);
				return false;
			}
		}

		// Spaces are removed before any check, matching what submit sends as cert_num.
		String idcard = etIdard.getText().toString().trim().replace(" ", "");
		if (idcard.length() == 0) {
			YetuUtils.showTip(R.string.str_error_card2);
			return false;
		}
		if (certType == 1) {
			try {
				// For an ID card, parsing also overwrites gender and birthday with values from the
				// number; any exception from it becomes the card-error tip.
				setSexByIdcardNo(idcard);
			} catch (Exception e) {
				YetuUtils.showTip(R.string.str_error_card);
				return false;
			}
		} else {
			// 比较证件号
			if (!idcard.matches("[\\da-zA-Z]+")) {
				YetuUtils.showTip(R.string.cert_no_format_error);
				return false;
			}
		}
		if (certPhotoKey == null) {
			YetuUtils.showTip(R.string.require_cert_front);
			return false;
		}
		// For ID cards the parse above has just set gender and birthday, so these two checks only
		// stop other document types.
		if (gender == null) {
			YetuUtils.showTip(R.string.error_sex);
			return false;
		}
		if (birthday == null) {
			YetuUtils.showTip(R.string.error_birthday);
			return false;
		}
		return true;
	}

	/**
	 * Fills birthday as "yyyy-MM-dd" and gender from a mainland ID number, and throws on any
	 * length other than 15 or 18 so checkInfo can report a bad number. For 18 digits the year is
	 * digits 7 to 10, the date digits 11 to 14, and the sex digit is the second to last; for 15
	 * digits the year is "19" plus digits 7 and 8, and the sex digit is the last. An odd sex
	 * digit (a man) gives gender "1", an even one "0". A non-numeric sex digit makes Integer.valueOf throw
	 * NumberFormatException, which checkInfo also catches.
	 */
	private void setSexByIdcardNo(String no) {
		String sex;
		String y;
		String m;
		String d;
		if (no.length() == 15) {
			sex = no.substring(no.length() - 1, no.length());
			y = "19" + no.substring(6, 8);
			m = no.substring(8, 10);
			d = no.substring(10, 12);
		} else if (no.length() == 18) {
			sex = no.substring(no.length() - 2, no.length() - 1);
			y = no.substring(6, 10);
			m = no.substring(10, 12);
			d = no.substring(12, 14);
		} else {
			throw new IllegalArgumentException("id format error");
		}
		// birthday is written before the sex digit is parsed, so it changes even when
		// Integer.valueOf then throws.
		birthday = String.format("%1$s-%2$s-%3$s", y, m, d);
		int intSex = Integer.valueOf(sex.trim());
		if (intSex % 2 == 0) {
			gender = "0";
		} else {
			gender = "1";
		}
	}

	private void setGenderBirthViewShow(boolean isShow) {
		// The flag is inverted: true hides the gender, birthday, divider and hint views, and false
		// shows them.
		int flag = isShow ? View.GONE : View.VISIBLE;
		containerBirth.setVisibility(flag);
		containerGender.setVisibility(flag);
		dividerBirth.setVisibility(flag);
		tvHintGenderBirth.setVisibility(flag);
	}

	private void setEmailViewHint(boolean isChinaArea) {
		// Only the hint changes here; whether an email is required is enforced in checkInfo.
		etEmail.setHint(isChinaArea ? R.string.str_email_hint_text
				: R.string.str_email_hint_text_must);
	}

	/**
	 * Sandbox engine used by both pickers. It copies the source file into the app's sandbox and
	 * reports the source path paired with the copy's path; with a null callback it does nothing.
	 */
	private static class MeSandboxFileEngine implements UriToFileTransformEngine {
		@Override
		public void onUriToFileAsyncTransform(Context context, String srcPath, String mineType,
											  OnKeyValueResultCallbackListener call) {
			if (call != null) {
				call.onCallback(srcPath, SandboxTransformUtils.copyPathToSandbox(context, srcPath, mineType));
			}
		}
	}
}
