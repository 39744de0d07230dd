/*
 * Runs the event registration form. It gathers a photo, identity, contact, club and
 * emergency-contact details, checks them, and posts them to the server through YetuClient.
 * onCreate reads the launch extras, then creates the local photo file and binds the views, and
 * then picks a mode from "fromWhere": "eventDetail" prefills an existing entry for editing, while
 * the other cases load the registrant detail from the server. Plain String fields mirror the
 * EditTexts. validateForm and updateSubmitState refresh them, and submitRegistInfo sends whatever
 * values the last refresh captured. Picking a photo goes through the camera or gallery (request
 * 101 or 100), then the crop screen (103), and ends in photoFile.
 */
package com.renrebex.event;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.R;
import com.renrebex.applications.AppSettings;
import com.renrebex.applications.YetuApplication;
import com.renrebex.views.wheelview.MyDateTimePickerDialog;
import com.renrebex.entity.EventRegistorAlreadyEntity;
import com.renrebex.entity.MyEventDetail;
import com.renrebex.locus.ClipPictureActivity;
import com.renrebex.network.IHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.dialog.CustomDialog;
import com.renrebex.utils.GetImageUri;
import com.renrebex.applications.ModelActivity;
import com.renrebex.widge.SelectPicPopupWindow;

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

/**
 *赛事报名资料填写页面
 */
public class ActivityEventRegistion extends ModelActivity implements
		View.OnClickListener {

	/**
	 * Set to this in initViews and handed to the watchers, dialogs and toasts; it is null before
	 * initViews runs, so addTextWatchers must not be called earlier.
	 */
	ActivityEventRegistion self;
	/**
	 * The "fromWhere" extra. Null means a new registration; "eventDetail" prefills the form and
	 * sends event_regist_id; "minejoin" or "minejoin2" enables the button at once and loads the
	 * detail. Any non-null value relabels the submit button in initViews.
	 */
	String source;
	/**
	 * Group ids from the launching intent, sent as a JSON array string under event_group_id_arr.
	 */
	private ArrayList<String> eventGroupIds;
	/**
	 * Built anew on each tap of the photo area; the camera and gallery cases of onClick dismiss
	 * it, so they expect it to have been shown first.
	 */
	private SelectPicPopupWindow picPopup;
	RelativeLayout loadingLayout;
	private String eventId;
	/**
	 * When non-null, submitRegistInfo sends it as regist_team_id and overwrites event_id with an
	 * empty string.
	 */
	private String registTeamId;
	private Button submitButton;
	private ImageView syncToggleIcon;
	private TextView syncToggleLabel;
	Dialog loadingDialog;
	/**
	 * The one local file that holds the photo: the camera writes to it, the gallery branch
	 * re-encodes into it, the crop screen is pointed at it, and validation and submit test whether
	 * it exists.
	 */
	private File photoFile;
	/**
	 * A timestamp name made once in initPhotoFile; the camera case rebuilds photoFile from it, so
	 * repeated captures on one screen reuse the same file name.
	 */
	private String photoFileName;
	/**
	 * Static, so when initPhotoFile switches it to the internal data directory because external
	 * storage is missing, later instances in the same process keep that directory.
	 */
	private static File photoDir = new File(AppSettings.IMG_FILE_SD);// 照相目录
	public static final int CODE_NO = 8888;
	public static final int CODE_UADDRESS = 8889;
	public static final int CODE_HOME = 8890;
	public static final int CODE_CLUB = 8891;

	/**
	 * Static handle to the most recently initialized form, assigned in initViews.
	 */
	public static ActivityEventRegistion activityEventRegistion = null;
	EventRegistorAlreadyEntity registorEntity;
	/**
	 * Taken from the prefilled detail in edit mode and sent as event_regist_id only when source is
	 * "eventDetail".
	 */
	String eventRegistId;
	EditText clubNameEdit;
	ImageView clearClubNameView;
	EditText clubTelEdit;
	ImageView clearClubTelView;
	EditText emerContactEdit;
	ImageView clearEmerContactView;
	EditText emerTelEdit;
	ImageView clearEmerTelView;
	ImageView relationIconOne;
	ImageView relationIconTwo;
	ImageView relationIconThree;
	// =============================基本信息
	ImageView photoView;
	LinearLayout photoPlaceholder;
	private LinearLayout photoPickLayout;
	EditText realNameEdit;
	ImageView clearRealNameView;
	ImageView maleIcon;
	ImageView femaleIcon;
	TextView maleLabel;
	TextView femaleLabel;
	// 图片选取相关
	// 相机
	ImageView photoCameraIcon;
	// 图库
	ImageView photoGalleryIcon;
	private Calendar calendar;

	LinearLayout birthLayout;
	EditText birthEdit;
	LinearLayout certTypeLayout;
	TextView certTypeText;
	EditText certNumEdit;
	ImageView clearCertNumView;
	// ======================通讯信息
	EditText permanentEdit;
	ImageView clearPermanentView;
	EditText addressEdit;
	ImageView clearAddressView;
	EditText realTelEdit;
	ImageView clearRealTelView;
	EditText emailEdit;
	ImageView clearEmailView;
	EditText homeTelEdit;
	ImageView clearHomeTelView;
	// ======================紧急联系人信息
	private TextView relationLabelOne;
	private TextView relationLabelTwo;
	private TextView relationLabelThree;
	private MyEventDetail eventDetail;
	// Global form valid
	private boolean formValid = false;

	/**
	 * These strings are what submitRegistInfo sends. The field reads in validateForm overwrite
	 * them, so a submit carries the text as it stood when the validateForm call just before it
	 * ran. The club fields are refreshed only there.
	 */
	String realName = "";
	String realSex = "1"; // 1是男 0是女
	String birth = "";
	/**
	 * "1" matches index 0 plus one in certTypeSelectListener and case 1 when an edit is prefilled.
	 */
	String certType = "1";
	String certNum = "";
	String permanent = ""; // 户口所在地
	String address = "";
	String realTel = "";
	String email = "";
	String homeTel = "";
	String clubName = "";
	String clubTel = "";
	String emerContact = "";
	String emerTel = "";
	/**
	 * Values "1" to "3" correspond to the three relation icons, in order.
	 */
	String emerRelation = "1";
	/**
	 * Flipped by the sync icon or label and sent as syn_regist_info "1" or "0".
	 */
	Boolean syncRegistInfo = true;
	/**
	 * Holds the remote photo URL in edit mode; a value containing "http" lets both checks pass
	 * without a local photo file. It stays empty for a new registration, so a photo must then be
	 * taken or picked.
	 */
	String photoPath = "";

	/**
	 * Called from fillEditDetail after the fields are filled, so the setText calls made while
	 * prefilling do not fire these watchers. Each watcher toggles its clear icon and calls
	 * updateSubmitState after every change.
	 */
	final void addTextWatchers() {
		emerTelEdit.addTextChangedListener(new emerTelWatcher(self));
		emerContactEdit.addTextChangedListener(new emerContactWatcher(self));
		clubTelEdit.addTextChangedListener(new clubTelWatcher(self));
		clubNameEdit.addTextChangedListener(new clubNameWatcher(self));

		homeTelEdit.addTextChangedListener(new homeTelWatcher(self));
		emailEdit.addTextChangedListener(new emailWatcher(self));
		realTelEdit.addTextChangedListener(new realTelWatcher(self));
		addressEdit.addTextChangedListener(new addressWatcher(self));
		permanentEdit.addTextChangedListener(new permanentWatcher(self));

		certNumEdit.addTextChangedListener(new certNumWatcher(self));
		birthEdit.addTextChangedListener(new birthWatcher(self));

		realNameEdit.addTextChangedListener(new realNameWatcher(self));
	}

	/**
	 * Reads source, so onCreate must set it before this runs; the submit button starts disabled
	 * until updateSubmitState or the minejoin branch of onCreate turns it on.
	 */
	private void initViews() {
		self = this;
		setFirstTitle(0, getResources().getString(R.string.back));
		setCenterTitle(0, getResources().getString(R.string.joinelevent));
		activityEventRegistion = this;
		loadingLayout = (RelativeLayout) this.findViewById(R.id.loadingLayout);

		photoView = (ImageView) this.findViewById(R.id.photoImage);
		photoPlaceholder = (LinearLayout) this
				.findViewById(R.id.photoPlaceholderLayout);

		photoPickLayout = (LinearLayout) this.findViewById(R.id.photoPickLayout);
		/* ================================基本信息 */
		realNameEdit = (EditText) this.findViewById(R.id.realNameEdit);
		clearRealNameView = (ImageView) this.findViewById(R.id.clearRealName);

		maleIcon = (ImageView) this.findViewById(R.id.maleIcon);
		femaleIcon = (ImageView) this.findViewById(R.id.femaleIcon);
		maleLabel = (TextView) this.findViewById(R.id.maleLabel);
		femaleLabel = (TextView) this.findViewById(R.id.femaleLabel);

		photoCameraIcon = (ImageView) this.findViewById(R.id.registCameraIcon);
		photoGalleryIcon = (ImageView) this.findViewById(R.id.registGalleryIcon);

		// 出生日期
		birthLayout = (LinearLayout) this.findViewById(R.id.birthLayout);
		birthEdit = (EditText) this.findViewById(R.id.birthEdit);
		// 证件类型
		certTypeLayout = (LinearLayout) this.findViewById(R.id.certTypeLayout);
		certTypeText = (TextView) this.findViewById(R.id.certTypeSpinner);
		// 证件号码
		certNumEdit = (EditText) this.findViewById(R.id.certNumEdit);
		clearCertNumView = (ImageView) this.findViewById(R.id.clearCertNum);
		/* ================================end 基本信息 */
		/* ================================通讯信息 */
		permanentEdit = (EditText) this.findViewById(R.id.permanentEdit);
		clearPermanentView = (ImageView) this.findViewById(R.id.clearPermanent);
		// 通信地址
		addressEdit = (EditText) this.findViewById(R.id.addressEdit);
		clearAddressView = (ImageView) this.findViewById(R.id.clearAddress);
		// 手机
		realTelEdit = (EditText) this.findViewById(R.id.realTelEdit);
		clearRealTelView = (ImageView) this.findViewById(R.id.clearRealTel);
		// 邮箱
		emailEdit = (EditText) this.findViewById(R.id.emailEdit);
		clearEmailView = (ImageView) this.findViewById(R.id.clearEmail);
		// 固定电话
		homeTelEdit = (EditText) this.findViewById(R.id.homeTelEdit);
		clearHomeTelView = (ImageView) this.findViewById(R.id.clearHomeTel);
		/* ================================end 通讯信息 */
		/* ================================俱乐部 */
		// 俱乐部名称
		clubNameEdit = (EditText) this.findViewById(R.id.clubNameEdit);
		clearClubNameView = (ImageView) this.findViewById(R.id.clearClubName);
		// 俱乐部电话
		clubTelEdit = (EditText) this.findViewById(R.id.clubTelEdit);
		clearClubTelView = (ImageView) this.findViewById(R.id.clearClubTel);
		/* ================================end 俱乐部 */
		/* ================================紧急联系人 */
		// 联系人
		emerContactEdit = (EditText) this.findViewById(R.id.emerContactEdit);
		clearEmerContactView = (ImageView) this.findViewById(R.id.clearEmerContact);
		// 电话
		emerTelEdit = (EditText) this.findViewById(R.id.emerTelEdit);
		clearEmerTelView = (ImageView) this.findViewById(R.id.clearEmerTel);

		relationIconOne = (ImageView) this.findViewById(R.id.relationIconOne);
		relationIconTwo = (ImageView) this.findViewById(R.id.relationIconTwo);
		relationIconThree = (ImageView) this.findViewById(R.id.relationIconThree);

		relationLabelOne = (TextView) this.findViewById(R.id.relationLabelOne);
		relationLabelTwo = (TextView) this.findViewById(R.id.relationLabelTwo);
		relationLabelThree = (TextView) this.findViewById(R.id.relationLabelThree);
		relationLabelOne.setOnClickListener(this);
		relationLabelTwo.setOnClickListener(this);
		relationLabelThree.setOnClickListener(this);
		/* ================================end 紧急联系人 */
		/* ================================声明 */
		// 是否同步到我的信息
		submitButton = (Button) this.findViewById(R.id.registSubmitButton);
		syncToggleIcon = (ImageView) this.findViewById(R.id.syncToggleIcon);
		syncToggleIcon.setOnClickListener(this);
		syncToggleLabel = (TextView) this.findViewById(R.id.syncLabel);
		syncToggleLabel.setOnClickListener(this);
		photoPickLayout.setOnClickListener(this);

		maleIcon.setOnClickListener(this);
		femaleIcon.setOnClickListener(this);
		birthEdit.setOnClickListener(this);
		birthLayout.setOnClickListener(this);

		relationIconOne.setOnClickListener(this);
		relationIconTwo.setOnClickListener(this);
		relationIconThree.setOnClickListener(this);

		/* ============提交按钮 */
		submitButton.setOnClickListener(this);
		// Once enabled it stays enabled, because updateSubmitState only ever turns it on. The full
		// checks run in validateForm when the button is tapped.
		submitButton.setEnabled(false);
		/* ================================end声明 */
		certTypeText.setOnClickListener(this);

		bindImageClicks();
		if (source != null) {
			submitButton.setText(R.string.saveedit);
		}

	}

	/**
	 * Routes all eleven clear icons to onClick, where each one blanks its EditText and the
	 * matching string field.
	 */
	private void bindImageClicks() {
		ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
		imageViews.add(clearClubNameView);
		imageViews.add(clearClubTelView);
		imageViews.add(clearEmailView);
		imageViews.add(clearEmerContactView);
		imageViews.add(clearEmerTelView);
		imageViews.add(clearHomeTelView);
		imageViews.add(clearRealNameView);
		imageViews.add(clearRealTelView);
		imageViews.add(clearCertNumView);
		imageViews.add(clearAddressView);
		imageViews.add(clearPermanentView);

		for (ImageView img : imageViews) {
			img.setOnClickListener(this);
		}
	}

	/**
	 * 表单验证
	 * 
	 */
	private boolean validateForm() {
		// Reads every field trimmed, then checks them in a fixed order and stops at the first
		// failure, setting that field's error and focus. It returns true only when every check
		// passes. For example, a valid form with an empty email stops at the email check and
		// returns false.
		formValid = false;
		realName = realNameEdit.getText().toString().trim();
		birth = birthEdit.getText().toString().trim();
		certNum = certNumEdit.getText().toString().trim();
		permanent = permanentEdit.getText().toString().trim();
		address = addressEdit.getText().toString().trim();
		realTel = realTelEdit.getText().toString().trim();
		email = emailEdit.getText().toString().trim();
		homeTel = homeTelEdit.getText().toString().trim();

		clubName = clubNameEdit.getText().toString().trim();
		clubTel = clubTelEdit.getText().toString().trim();

		emerContact = emerContactEdit.getText().toString().trim();
		emerTel = emerTelEdit.getText().toString().trim();

		// A photo is required unless photoPath is a remote URL. photoFile must already exist as an
		// object, which initPhotoFile guarantees when it runs in onCreate.
		if (!photoFile.exists() && !photoPath.contains("http")) {
			// 验证图片文件
			Toast.makeText(self,
					getResources().getString(R.string.monkeyuploadpic),
					Toast.LENGTH_SHORT).show();

			return formValid;
		} else if (realName.length() == 0) {
			// 真实姓名
			String registTip = getResources().getString(
					R.string.monkeycheckregistrealname);
			ForegroundColorSpan colorSpan = new ForegroundColorSpan(
					R.color.settinghint);
			new SpannableStringBuilder(registTip).setSpan(colorSpan, 0,
					registTip.length(), 0);
			realNameEdit.requestFocus();
			// The empty-name error is built from HTML so that it shows in red.
			realNameEdit.setError(Html
					.fromHtml("<font color=#ff0000>姓名不能为空</font>"));

			return formValid;
		} else if (realName.length() < 2 || realName.length() > 30) {
			realNameEdit.setError(getResources().getString(R.string.registrealname2));
			realNameEdit.requestFocus();

			return formValid;
		}

		// The birth text must parse with the same localized year-month-day pattern that the date
		// picker writes; parseDateToTimestamp returns null when parsing fails.
		if (birth.length() == 0 || parseDateToTimestamp(birth) == null) {
			// 出生日期
			birthLayout.requestFocus();
			birthEdit.setError(getResources().getString(R.string.monkeyinputbirthdate));
			return formValid;
		}

		// The certificate number must be 2 to 18 characters; the zero-length test is already
		// covered by the less-than-two test.
		if (certNum.length() == 0 || certNum.length() < 2 || certNum.length() > 18) {
			// 证件号码
			certNumEdit.setError(getResources().getString(R.string.registcertnum));
			certNumEdit.requestFocus();

			return formValid;
		}

		// The place of household registration must be 4 to 30 characters.
		if (permanent.length() == 0 || permanent.length() < 4
				|| permanent.length() > 30) {
			// 户口所在地
			permanentEdit.setError(getResources().getString(R.string.permanentplaceh));
			permanentEdit.requestFocus();

			return formValid;
		}

		if (address.length() == 0 || address.length() < 4 || address.length() > 30) {
			// 通信地址
			addressEdit.setError(getResources().getString(R.string.addressplaceh));
			addressEdit.requestFocus();

			return formValid;
		}

		// The mobile number is checked only by length, 7 to 20 characters, with no digit check.
		if (realTel.length() == 0 || realTel.length() < 7 || realTel.length() > 20) {
			// 电话
			realTelEdit.setError(getResources().getString(R.string.realtelplaceh));
			realTelEdit.requestFocus();

			return formValid;
		}

		// An empty email fails too, because isEmail requires a full match.
		if (!isEmail(email)) {
			emailEdit.setError(getResources().getString(R.string.emailplaceh));
			emailEdit.requestFocus();

			return formValid;
		}

		// The home phone is required and must be 7 to 20 characters.
		if (homeTel.length() == 0 || homeTel.length() < 7 || homeTel.length() > 20) {
			homeTelEdit.setError(getResources().getString(R.string.addressplaceh));
			homeTelEdit.requestFocus();

			return formValid;
		}

		// The club fields are optional: empty passes, while a non-empty name must be 2 to 30
		// characters and a non-empty phone 7 to 20.
		if (clubName.length() != 0 && (clubName.length() < 2 || clubName.length() > 30)) {
			clubNameEdit.setError(getResources().getString(R.string.registclueb2));
			clubNameEdit.requestFocus();
			return formValid;
		}

		if (clubTel.length() != 0 && (clubTel.length() < 7 || clubTel.length() > 20)) {
			clubTelEdit.setError(getResources().getString(R.string.registclubphone2));
			clubTelEdit.requestFocus();
			return formValid;
		}

		// The emergency contact name must be 2 to 30 characters, and its phone, in the next check,
		// 4 to 30.
		if (emerContact.length() == 0 || emerContact.length() < 2
				|| emerContact.length() > 30) {
			// 紧急联系人
			emerContactEdit.setError(getResources().getString(
					R.string.emerconnamehint));
			emerContactEdit.requestFocus();

			return formValid;
		}

		if (emerTel.length() == 0 || emerTel.length() < 4 || emerTel.length() > 30) {
			// 紧急联系人电话
			emerTelEdit.setError(getResources().getString(R.string.monkeytelbehere));
			emerTelEdit.requestFocus();

			return formValid;
		}

		// The home and emergency phones must differ from the mobile by exact string comparison
		// after trim, so "138 0000" and "1380000" count as different.
		if (homeTel.equals(realTel)) {
			homeTelEdit.setError(getResources().getString(R.string.telduplicate));
			homeTelEdit.requestFocus();
			return formValid;
		} else if (emerTel.equals(realTel)) {
			emerTelEdit.setError(getResources().getString(R.string.emerduplicate));
			emerTelEdit.requestFocus();
			return formValid;
		}

		formValid = true;
		return formValid;
	}

	/**
	 * 验证到报名按钮是否可用
	 */
	final boolean updateSubmitState() {
		// A lighter check, run by every watcher and after a crop: it only asks that each required
		// field be non-empty, and it enables the submit button when they all are. It never
		// disables the button, and it does not read the club fields.
		formValid = false;
		realName = realNameEdit.getText().toString().trim();
		birth = birthEdit.getText().toString().trim();
		certNum = certNumEdit.getText().toString().trim();
		permanent = permanentEdit.getText().toString().trim();
		address = addressEdit.getText().toString().trim();
		realTel = realTelEdit.getText().toString().trim();
		email = emailEdit.getText().toString().trim();
		homeTel = homeTelEdit.getText().toString().trim();

		// 俱乐部为非必填

		emerContact = emerContactEdit.getText().toString().trim();
		emerTel = emerTelEdit.getText().toString().trim();

		// 验证图片文件
		if (!photoFile.exists() && !photoPath.contains("http")) {
			return formValid;
		}

		// 真实姓名
		else if (realName.length() == 0) {

			return formValid;
		}
		// 真实姓名
		else if (realName.length() == 0) {

			return formValid;
		}
		// 出生日期
		else if (birth.length() == 0) {

			return formValid;
		}
		// 证件号码
		else if (certNum.length() == 0) {

			return formValid;
		}
		// 户口所在地
		else if (permanent.length() == 0) {

			return formValid;
		}
		// 通信地址
		else if (address.length() == 0) {

			return formValid;
		}
		// 手机
		else if (realTel.length() == 0) {

			return formValid;
		}
		// 邮箱
		else if (email.length() == 0) {

			return formValid;
		}
		// 固定电话
		else if (homeTel.length() == 0) {

			return formValid;
		}
		// 紧急联系人
		else if (emerContact.length() == 0) {

			return formValid;
		}
		// 紧急联系人电话
		else if (emerTel.length() == 0) {

			return formValid;
		}

		formValid = true;
		if (formValid) {
			submitButton.setBackgroundResource(R.drawable.btn_single_confirm);
			submitButton.setEnabled(true);
		}
		return formValid;
	}

	/**
	 * 生成照片文件（本地）
	 */
	private void initPhotoFile() {
		// Builds a timestamp name and, when external storage is not mounted, shows a toast and
		// switches photoDir to the internal path. It creates the directory if it is missing, then
		// only builds the File object, so photoFile.exists() stays false until the camera or
		// gallery writes to it.
		photoFileName = getPhotoFileName();
		String storageState = Environment.getExternalStorageState();
		// When storage is mounted, the default external photoDir is kept.
		if (storageState.equals(Environment.MEDIA_MOUNTED)) {
		} else {
			Toast.makeText(this, R.string.cardnotfound, Toast.LENGTH_LONG)
					.show();

			photoDir = new File(AppSettings.IMG_FILE_DATA);
		}
		// 创建存储图片的文件夹
		if (!photoDir.isDirectory())
			AppSettings.getInstance().mkdir(photoDir.toString());

		// 创建存储将要存储的文件
		photoFile = new File(photoDir, photoFileName);
	}

	/**
	 * 编辑时预填表单
	 */
	private void fillEditDetail() {

		eventDetail = new MyEventDetail();
		// The serialized "eventDetail" extra replaces the freshly built object; if it is absent,
		// the method does nothing.
		eventDetail = (MyEventDetail) this.getIntent().getExtras()
				.getSerializable("eventDetail");

		if (eventDetail != null) {
			// 真名 证件号码 生日是不能修改的
			realNameEdit.setEnabled(false);
			certNumEdit.setEnabled(false);
			birthLayout.setEnabled(false);
			birthEdit.setEnabled(false);
			certTypeLayout.setEnabled(false);
			certTypeText.setEnabled(false);
			// Storing the remote URL here is what lets the photo checks pass without a local file.
			photoPath = eventDetail.getPhoto();
			photoPlaceholder.setVisibility(View.GONE);
			imageLoader.displayImage(photoPath, photoView,
					YetuApplication.optionsEvent);

			realName = eventDetail.getReal_name();
			realNameEdit.setText(realName);
			// Both sex icons are hidden so that only the saved sex's label stays. A value ending
			// in neither "0" nor "1" leaves both labels and the default realSex "1".
			maleIcon.setVisibility(View.GONE);
			femaleIcon.setVisibility(View.GONE);
			// 0女 1男
			String getSex = eventDetail.getReal_sex();
			if (getSex.endsWith("0")) {
				maleLabel.setVisibility(View.GONE);
				realSex = "0";
			}

			if (getSex.endsWith("1")) {
				femaleLabel.setVisibility(View.GONE);
				realSex = "1";
			}

			eventRegistId = eventDetail.getEvent_regist_id();

			// The stored birth is a seconds timestamp; the field shows it formatted, and
			// validateForm later replaces birth with that displayed text.
			birth = eventDetail.getBirth();
			birthEdit.setText(formatTimestamp(birth));

			// 回填证件类型
			certType = eventDetail.getCert_type();
			// Integer.valueOf throws on a non-numeric type. Types 1 to 5 get their labels; any
			// other number shows the type-1 label while certType keeps the raw value.
			switch (Integer.valueOf(certType)) {
			case 1:
				certTypeText.setText(R.string.certtypera);
				break;
			case 2:
				certTypeText.setText(R.string.certtyperb);
				break;
			case 3:
				certTypeText.setText(R.string.certtyperc);
				break;
			case 4:
				certTypeText.setText(R.string.certtyperd);
				break;
			case 5:
				certTypeText.setText(R.string.certtypere);
				break;
			default:
				certTypeText.setText(R.string.certtypera);
				break;
			}

			certNum = eventDetail.getCert_num();
			certNumEdit.setText(certNum);

			permanent = eventDetail.getPermanent();
			address = eventDetail.getAddress();
			realTel = eventDetail.getReal_tel();
			email = eventDetail.getEmail();
			homeTel = eventDetail.getHome_tel();
			clubName = eventDetail.getClub_name();
			clubTel = eventDetail.getClub_tel();
			emerContact = eventDetail.getEmer_contact();
			emerTel = eventDetail.getEmer_tel();
			emerRelation = eventDetail.getEmer_relation();

			permanentEdit.setText(permanent);
			addressEdit.setText(address);
			realTelEdit.setText(realTel);

			emailEdit.setText(email);
			homeTelEdit.setText(homeTel);
			clubNameEdit.setText(clubName);

			clubTelEdit.setText(clubTel);
			emerContactEdit.setText(emerContact);
			emerTelEdit.setText(emerTel);

			// 紧急联系人关系
			switch (Integer.valueOf(emerRelation)) {
			case 1:
				relationIconOne.setImageResource(R.drawable.checkbox_single_checked);
				relationIconTwo.setImageResource(R.drawable.checkbox_single_normal);
				relationIconThree
						.setImageResource(R.drawable.checkbox_single_normal);
				break;
			case 2:
				relationIconOne
						.setImageResource(R.drawable.checkbox_single_normal);
				relationIconTwo.setImageResource(R.drawable.checkbox_single_checked);
				relationIconThree
						.setImageResource(R.drawable.checkbox_single_normal);
				break;
			case 3:
				relationIconOne
						.setImageResource(R.drawable.checkbox_single_normal);
				relationIconTwo
						.setImageResource(R.drawable.checkbox_single_normal);
				relationIconThree
						.setImageResource(R.drawable.checkbox_single_checked);
			default:

				break;
			}

			// The clear icons for the editable prefilled fields are shown because they hold text;
			// the locked name and certificate fields keep theirs hidden.
			clearEmailView.setVisibility(View.VISIBLE);
			clearRealTelView.setVisibility(View.VISIBLE);
			clearAddressView.setVisibility(View.VISIBLE);
			clearPermanentView.setVisibility(View.VISIBLE);
			clearEmerContactView.setVisibility(View.VISIBLE);
			clearHomeTelView.setVisibility(View.VISIBLE);
			clearEmerTelView.setVisibility(View.VISIBLE);
			clearClubNameView.setVisibility(View.VISIBLE);
			clearClubTelView.setVisibility(View.VISIBLE);
			photoCameraIcon.setVisibility(View.GONE);
			photoGalleryIcon.setVisibility(View.GONE);
			// The order matters: the watchers are added only after the fields are filled,
			// updateSubmitState then enables the button, and validateForm marks the first invalid
			// prefilled field straight away.
			addTextWatchers();
			updateSubmitState();
			loadingLayout.setVisibility(View.GONE);

			validateForm();
		}
	}

	/**
	 * 将秒级时间戳转为年月日格式的日期文本
	 */
	String formatTimestamp(String birth) {
		// Appends "000" to turn seconds into milliseconds; for example "86400" becomes 86400000.
		// It is formatted in the device time zone with the localized year, month and day units.
		// Long.parseLong throws on non-numeric input.
		String birthSub = birth + "000";
		long lDate = Long.parseLong(birthSub);
		Date date = new Date(lDate);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy"
				+ getString(R.string.year) + "MM" + getString(R.string.month)
				+ "dd" + getString(R.string.date));
		String result = sdf.format(date);
		return result;
	}

	/**
	 * 获取赛事报名详情
	 */
	void loadRegistorDetail() {
		// Starts the request for the registrant's saved details; the response goes to
		// EventRegistorDetailListener, which holds this activity.
		EventRegistorDetailListener answerListener = new EventRegistorDetailListener(this);
		YetuClient httpClient = new YetuClient();
		httpClient.getRegistorDetail(answerListener);
	}

	/**
	 * 将年月日格式的日期文本转换为秒级时间戳
	 */
	String parseDateToTimestamp(String date) {
		// Parses with the same pattern as formatTimestamp in the device time zone and returns
		// whole seconds as a string, with the milliseconds truncated by the division. It returns
		// null when the text does not match.
		Date now = null;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy"
				+ getString(R.string.year) + "MM" + getString(R.string.month)
				+ "dd" + getString(R.string.date));
		try {
			now = formatter.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
		long timestamp = now.getTime() / 1000;
		return timestamp + "";
	}

	/**
	 * 提交或修改报名信息
	 */
	void submitRegistInfo() {
		// Shows the loading dialog and posts every mirrored field. The field values were captured
		// by the validateForm call in onClick, and birth is turned back into seconds.
		// updateListener handles the reply.
		loadingDialog = CustomDialog.createLoadingDialog(self,
				getResources().getString(R.string.submitting), false);
		loadingDialog.show();
		Map<Object, Object> params = new HashMap<Object, Object>();
		// The current account's id is sent as user_id.
		String authCode = YetuApplication.getCurrentUserAccount().getUseId();
		params.put("user_id", authCode);
		params.put("real_name", realName);
		params.put("birth", parseDateToTimestamp(birth));
		params.put("cert_type", certType);
		params.put("cert_num", certNum);
		params.put("real_sex", realSex);
		params.put("permanent", permanent);
		params.put("address", address);
		params.put("real_tel", realTel);
		params.put("email", email);
		params.put("home_tel", homeTel);
		params.put("club_name", clubName);
		params.put("club_tel", clubTel);
		params.put("emer_contact", emerContact);
		params.put("emer_tel", emerTel);
		params.put("emer_relation", emerRelation);
		params.put("event_id", eventId);

		// 组装项目id的数组
		Gson gson = new Gson();
		// Gson turns the list into a JSON array string such as ["a","b"].
		String eventGroupIdTJson = gson.toJson(eventGroupIds);
		params.put("event_group_id_arr", eventGroupIdTJson);

		// 团队
		if (registTeamId != null) {
			params.put("regist_team_id", registTeamId);
			params.put("event_id", "");

		}
		if (source != null) {
			// Only the edit mode sends event_regist_id; the "minejoin" branch adds nothing.
			if (source.equals("eventDetail")) {
				params.put("event_regist_id", eventRegistId);
			} else if (source.equals("minejoin")) {

			}
		}

		// A photo is sent only when the local file exists, as its path string; an edit that keeps
		// the remote photo sends no photo key.
		if (photoFile.exists()) {
			params.put("photo", photoFile.toString());
		}
		if (syncRegistInfo) {
			params.put("syn_regist_info", "1");
		} else {
			params.put("syn_regist_info", "0");
		}
		YetuClient httpClient = new YetuClient();
		httpClient.updateJoinDetail(updateListener, params);
	}

	/**
	 * 创建照片的名称
	 */
	@SuppressLint("SimpleDateFormat")
	public String getPhotoFileName() {
		// Produces "IMG_" followed by yyyyMMdd_HHmmss and ".jpg"; the name has one-second
		// resolution, so two calls within the same second give the same name.
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	public boolean isEmail(String email) {
		String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern p = Pattern.compile(str);
		Matcher m = p.matcher(email);
		return m.matches();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Gallery pick: resolves the image to a file path, decodes it at half size (inSampleSize 2
		// turns 4000x3000 into 2000x1500), re-encodes it as JPEG into photoFile, and then opens
		// the crop screen at 480x480.
		if (requestCode == 100 && data != null) { // 图库
			Uri imgUri = data.getData();
			String coveryImgPath = GetImageUri.getImageAbsolutePath(self, imgUri);
			System.out.println("Grallery img path:" + coveryImgPath);
			boolean saveBmp = true;
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 2; // 进行缩放
				// If the file cannot be decoded, bimap is null and compress throws; the catch then
				// shows a toast and skips the crop.
				Bitmap bimap = BitmapFactory.decodeFile(coveryImgPath, options);
				java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
				bimap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				// Overwrites photoFile with the decoded gallery image, so the crop screen works on
				// a copy rather than the user's original.
				FileOutputStream fos = new FileOutputStream(photoFile);
				bimap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.close();
				saveBmp = true;
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(self,
						getResources().getString(R.string.monkeycompressfail),
						Toast.LENGTH_SHORT).show();

				System.out.println("saveBmp is error");
				saveBmp = false;
			}
			if (saveBmp) {
				// 保存文件后，进行截取
				Intent cropIntent = new Intent(self, ClipPictureActivity.class);
				cropIntent.putExtra("tempFile", photoFile.getAbsolutePath()
						.toString());

				cropIntent.putExtra("eventHeadW", 480);
				cropIntent.putExtra("eventHeadH", 480);
				startActivityForResult(cropIntent, 103);

			}
		} else if (requestCode == 101 & new File(photoFile.toString()).exists()) {
			// 照相
			System.out
					.println("TAKE_PHOTO_CAMERA img path:" + photoFile.getAbsoluteFile());
			Intent cropIntent = new Intent(self, ClipPictureActivity.class);
			cropIntent.putExtra("tempFile", photoFile.getAbsoluteFile().toString());
			cropIntent.putExtra("picName", photoFileName);
			cropIntent.putExtra("eventHeadW", 250);
			cropIntent.putExtra("eventHeadH", 250);
			startActivityForResult(cropIntent, 103);
		}

		// A separate if, not an else, so any result under code 103 with data reloads the cropped
		// photoFile into the preview and rechecks the submit button.
		if (requestCode == 103 & data != null) {
			Bitmap newBitmap = BitmapFactory.decodeFile(photoFile.getAbsolutePath()
					.toString());
			photoView.setImageBitmap(newBitmap);
			photoPlaceholder.setVisibility(View.GONE);
			updateSubmitState();
		}
	}

	/**
	 * Fetched in onCreate before fillEditDetail uses it to show the remote photo.
	 */
	ImageLoader imageLoader;

	@Override
	public void onClick(View view) {
		Intent galleryIntent;
		Intent cameraIntent;
		switch (view.getId()) {
		case R.id.photoPickLayout:

			// The btn_selectbycamera and btn_selectbyphoto cases below dismiss this popup, so they
			// rely on it having been shown here first.
			picPopup = new SelectPicPopupWindow(this, this,
					getResources().getString(R.string.add_photo));
			// 显示窗口
			// 设置layout在PopupWindow中显示的位置
			View parent = getWindow().getDecorView().findViewById(android.R.id.content);
			picPopup.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.btn_selectbycamera:// 照相
			picPopup.dismiss();

			// Rebuilds photoFile from the current photoDir and passes its URI as EXTRA_OUTPUT, so
			// the camera writes the full image there; the result comes back as code 101.
			photoFile = new File(photoDir, photoFileName);
			cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
			startActivityForResult(cameraIntent, 101);
			break;

		case R.id.btn_selectbyphoto:
			picPopup.dismiss();

			// Picks from external image storage; the result comes back as code 100.
			galleryIntent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(galleryIntent, 100);
			break;

		case R.id.clearClubName:
			// Once the watchers are attached, setText("") also fires the field's watcher, which
			// hides the clear icon and rechecks the button.
			clubNameEdit.setText("");
			clubName = "";
			break;
		case R.id.clearClubTel:
			clubTelEdit.setText("");
			clubTel = "";
			break;
		case R.id.clearEmail:
			emailEdit.setText("");
			email = "";
			break;
		case R.id.clearEmerContact:
			emerContactEdit.setText("");
			emerContact = "";
			break;
		case R.id.clearEmerTel:
			emerTelEdit.setText("");
			emerTel = "";
			break;
		case R.id.clearHomeTel:
			homeTelEdit.setText("");
			homeTel = "";
			break;
		case R.id.relationLabelOne:
		// Each relation is single-choice: the label and the icon share a case, and all three
		// images are reset so that only one shows as checked.
		case R.id.relationIconOne:
			emerRelation = "1";

			relationIconOne.setImageResource(R.drawable.checkbox_single_checked);
			relationIconTwo.setImageResource(R.drawable.checkbox_single_normal);
			relationIconThree.setImageResource(R.drawable.checkbox_single_normal);

			break;
		case R.id.relationLabelTwo:
		case R.id.relationIconTwo:
			relationIconOne.setImageResource(R.drawable.checkbox_single_normal);
			relationIconTwo.setImageResource(R.drawable.checkbox_single_checked);
			relationIconThree.setImageResource(R.drawable.checkbox_single_normal);

			emerRelation = "2";

			break;
		case R.id.relationLabelThree:
		case R.id.relationIconThree:
			relationIconOne.setImageResource(R.drawable.checkbox_single_normal);
			relationIconTwo.setImageResource(R.drawable.checkbox_single_normal);
			relationIconThree.setImageResource(R.drawable.checkbox_single_checked);

			emerRelation = "3";

			break;
		case R.id.clearCertNum:

			certNumEdit.setText("");
			certNum = "";
			break;
		case R.id.clearAddress:
			addressEdit.setText("");
			address = "";
			break;
		case R.id.clearPermanent:
			permanentEdit.setText("");
			permanent = "";
			break;
		case R.id.clearRealTel:
			realTelEdit.setText("");
			realTel = "";
			break;
		case R.id.clearRealName:
			realNameEdit.setText("");
			realName = "";
			break;
		case R.id.registSubmitButton:

			// validateForm both gates the submit and refreshes the strings that submitRegistInfo
			// sends, so it must run first.
			if (validateForm()) {
				loadingLayout.setVisibility(View.VISIBLE);
				submitRegistInfo();}
			
			break;
		case R.id.maleIcon:
			maleIcon.setImageResource(R.drawable.checkbox_single_checked);
			femaleIcon.setImageResource(R.drawable.checkbox_single_normal);
			realSex = "1";
			break;
		case R.id.femaleIcon:
			maleIcon.setImageResource(R.drawable.checkbox_single_normal);
			femaleIcon.setImageResource(R.drawable.checkbox_single_checked);
			realSex = "0";
			break;
		case R.id.syncToggleIcon:
		case R.id.syncLabel:
			// syncRegistInfo is a boxed Boolean, so the negation unboxes it; the icon mirrors the
			// new state.
			syncRegistInfo = !syncRegistInfo;
			if (syncRegistInfo) {
				syncToggleIcon.setImageResource(R.drawable.icon_confirm_pressed);
			} else {
				syncToggleIcon.setImageResource(R.drawable.icon_confirm_normal);
			}
			break;
		case R.id.birthEdit:
		case R.id.birthLayout:
			// 出生日期选择
			calendar = Calendar.getInstance();
			int year = calendar.get(Calendar.YEAR);
			MyDateTimePickerDialog dateTimePicKDialog = new MyDateTimePickerDialog(
					this, year - 100, year, new birthPickListener(self));
			dateTimePicKDialog.show();
			break;
		case R.id.certTypeSpinner:

			// The list order matches certificate types 1 to 5, which certTypeSelectListener relies
			// on.
			final String[] mArray = {
					getString(R.string.id_card),
					getString(
							R.string.certtyperb),
					getString(R.string.certtyperc),
					getString(R.string.certtyperd),
					getString(R.string.certtypere) };
			new AlertDialog.Builder(self).setItems(mArray, new certTypeSelectListener(self,mArray))
					.show();

			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The order matters: the extras are read before initViews reads source, imageLoader is set
		// before fillEditDetail, and initPhotoFile runs before any check touches photoFile.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_join_event);

		eventDetail = new MyEventDetail();
		Intent intent = getIntent();
		// getExtras() is dereferenced directly, so the launching intent must carry extras.
		source = intent.getExtras().getString("fromWhere");
		eventGroupIds = intent.getStringArrayListExtra("event_group_id_arr");
		eventId = intent.getStringExtra("event_id");
		registTeamId = intent.getStringExtra("regist_team_id");
		// 无论怎样图片加载器要事先初始化
		imageLoader = ImageLoader.getInstance();
		initPhotoFile();
		initViews();
		// "eventDetail" prefills locally; every other case, including no source, loads the detail
		// from the server.
		if (source != null) {
			if (source.equals("eventDetail")) { // 编辑报名

				fillEditDetail();
			} else if (source.equals("minejoin") || source.equals("minejoin2")) {

				submitButton.setEnabled(true);
				submitButton.setBackgroundResource(R.drawable.btn_single_confirm);

				loadRegistorDetail();
			}
		} else {
			loadRegistorDetail();

		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Closes the analytics page that onResume opened, under the same page name.
		MobclickAgent.onPageEnd("赛事报名资料编辑页面");
		MobclickAgent.onPause(this);

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("赛事报名资料编辑页面");
		MobclickAgent.onResume(this);
	}

	/**
	 * Built with this when the instance is constructed, before onCreate; submitRegistInfo passes
	 * it to the update request.
	 */
	IHttpListener updateListener = new EventRegistionSubmitListener(this);

	/**
	 * Rechecks the submit button as a field is typed into, and shows the field's clear icon while
	 * it holds text.
	 */
	static class FieldWatcher implements TextWatcher {
		final ActivityEventRegistion activity;
		final ImageView clearView;

		FieldWatcher(ActivityEventRegistion activity, ImageView clearView) {
			this.activity = activity;
			this.clearView = clearView;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The birth watcher passes a null clearView, so this null check is what keeps it from
			// failing.
			if (clearView != null) {
				clearView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
			}
			// Every keystroke re-reads all the required fields, and a change can only ever enable
			// the button.
			activity.updateSubmitState();
		}
	}

	/**
	 * Each of these subclasses binds one field's clear icon; the icon fields must already be set
	 * by initViews when they are constructed.
	 */
	static class emerTelWatcher extends FieldWatcher {
		emerTelWatcher(ActivityEventRegistion a) { super(a, a.clearEmerTelView); }
	}

	static class emerContactWatcher extends FieldWatcher {
		emerContactWatcher(ActivityEventRegistion a) { super(a, a.clearEmerContactView); }
	}

	static class clubTelWatcher extends FieldWatcher {
		clubTelWatcher(ActivityEventRegistion a) { super(a, a.clearClubTelView); }
	}

	static class clubNameWatcher extends FieldWatcher {
		clubNameWatcher(ActivityEventRegistion a) { super(a, a.clearClubNameView); }
	}

	static class homeTelWatcher extends FieldWatcher {
		homeTelWatcher(ActivityEventRegistion a) { super(a, a.clearHomeTelView); }
	}

	static class emailWatcher extends FieldWatcher {
		emailWatcher(ActivityEventRegistion a) { super(a, a.clearEmailView); }
	}

	static class realTelWatcher extends FieldWatcher {
		realTelWatcher(ActivityEventRegistion a) { super(a, a.clearRealTelView); }
	}

	static class addressWatcher extends FieldWatcher {
		addressWatcher(ActivityEventRegistion a) { super(a, a.clearAddressView); }
	}

	static class permanentWatcher extends FieldWatcher {
		permanentWatcher(ActivityEventRegistion a) { super(a, a.clearPermanentView); }
	}

	static class certNumWatcher extends FieldWatcher {
		certNumWatcher(ActivityEventRegistion a) { super(a, a.clearCertNumView); }
	}

	/** The birth date has no clear icon: it is only set from the date picker. */
	static class birthWatcher extends FieldWatcher {
		birthWatcher(ActivityEventRegistion a) { super(a, null); }
	}

	static class realNameWatcher extends FieldWatcher {
		realNameWatcher(ActivityEventRegistion a) { super(a, a.clearRealNameView); }
	}

	/**
	 * Writes the picked day in the year-month-day form that parseDateToTimestamp reads back.
	 */
	static class birthPickListener implements MyDateTimePickerDialog.OnDateTimeSetListener {
		final ActivityEventRegistion activity;

		birthPickListener(ActivityEventRegistion activity) {
			this.activity = activity;
		}

		@Override
		public void onDateTimeSet(int year, int month, int day, int hour, int minute) {
			// The month and day are written without zero padding (5 rather than 05);
			// parseDateToTimestamp still reads them because the unit strings separate the numbers.
			activity.birthEdit.setText(year + activity.getString(R.string.year) + month
					+ activity.getString(R.string.month) + day + activity.getString(R.string.date));
			// Clears any error left by a failed check; setText has already fired the birth
			// watcher, if attached.
			activity.birthEdit.setError(null);
		}
	}

	/**
	 * The list holds certificate types 1 to 5 in order, so the picked index plus one is the type.
	 */
	static class certTypeSelectListener implements DialogInterface.OnClickListener {
		final ActivityEventRegistion activity;
		final String[] items;

		certTypeSelectListener(ActivityEventRegistion activity, String[] items) {
			this.activity = activity;
			this.items = items;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			activity.certTypeText.setText(items[which]);
			// Index 0 becomes type "1", index 4 becomes "5".
			activity.certType = (which + 1) + "";
		}
	}

}
