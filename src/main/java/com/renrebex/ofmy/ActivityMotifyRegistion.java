/*
 * Loads, shows and edits the current user's event registration profile, then sends the edited
 * profile back to the server. onCreate binds the form, installs click and text-change listeners
 * and starts an asynchronous fetch, whose callback fills the fields and, from real_name and
 * has_info_flag, unlocks or locks the identity fields and sets isModify, which gates the birthday
 * and document-type pickers. Watchers mirror each field's trimmed text into a str* field and show
 * inline errors. checkImformation re-reads and re-validates all of them before btnOK builds the
 * request map. A chosen photo goes from the camera or gallery through a crop screen into tempFile,
 * and submit sends tempFile if it exists.
 */
package com.renrebex.ofmy;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.AppSettings;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.MyRegistionDocumentEntity;
import com.renrebex.locus.ClipPictureActivity;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.GetImageUri;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.wheelview.MyDateTimePickerDialog;
import com.renrebex.widge.ImageLoaderCenterListener;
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
 * The activity is the single OnClickListener for its widgets and for the photo popup's buttons,
 * and onClick dispatches on the view id. Form state lives in the str* fields, in isModify and in
 * myRegistionDocumentEntity, and all of it is read and written on the UI thread through these
 * callbacks.
 */
public class ActivityMotifyRegistion extends ModelActivity implements View.OnClickListener {
    /*
     * 照片路径
     */
    private static File PHOTO_DIR = new File(AppSettings.IMG_FILE_SD);
    /*头像修改浮动窗*/
    private SelectPicPopupWindow menuWindow;
    /**
     * The application-wide loader, taken in initView and used to show the stored photo URL in
     * imgHeard.
     */
    private ImageLoader imageLoader;
    /**
     * Timestamped file name chosen once in initTakePicData. The camera branch reuses it to rebuild
     * tempFile, and it is also handed to the crop screen, so every photo taken while this activity
     * is open goes to the same file.
     */
    private String picName;
    private Context context;
    //头像地址
    private File tempFile;

    /**
     * Holds the result of the last checkImformation run. It is reset to false at the start of each
     * run and set true only when every check passes.
     */
    private boolean isCheckGO = false;
    //加指示器来判断本用户是否可以编辑此表
    private boolean isModify = false;
    /**
     * Trimmed name, written by the name watcher and again by checkImformation.
     */
    private String strName = "";
    private EditText etName;
    private ImageView clearName;
    private ImageView imgSelectFemale;
    private ImageView imgSelectMale;
    private TextView tvFemale;
    private TextView tvMale;
    /**
     * Sex code sent as real_sex: tapping the female image sets "1" and tapping the male image sets
     * "0". "1" is the default before anything is loaded or tapped.
     */
    private String strSex = "1";
    private String strBirthday = "";
    private LinearLayout llBirthday;
    private LinearLayout llDocumentType;
    private EditText tvBirthday;
    private TextView tvDocumentType;
    private EditText etDocumentNO;
    private ImageView imgClearDocumentNO;
    /**
     * One-based index into the document-type picker list. The picker stores which + 1, and loading
     * maps the stored value 1 to 5 back to a label. A loaded number outside 1 to 5 is reset to
     * "1".
     */
    private String strDocumentType = "1";
    /**
     * Trimmed document number, written by the document-number watchers and refreshed by
     * checkImformation just before it is sent as cert_num.
     */
    private String strDocumentNO = "";
    private EditText etUAddress;
    private ImageView imgClearUAddress;
    private EditText etHomeAddress;
    private ImageView imgClearHomeAddress;
    private String strUAddress = "";
    private String strHomeAddress = "";
    private String strPhone = "";
    private EditText etPhone;
    private ImageView clearPhone;
    private String strEmail = "";
    private EditText etEmail;
    private ImageView clearEmail;
    private String strHomePhone = "";
    private EditText etHomePhone;
    private ImageView clearHomePhone;
    // 俱乐部名称、会员号
    private EditText etClub;
    private ImageView clearClub;
    private EditText etClubNO;
    private ImageView clearClubNO;
    private String strEmergencyContact = "";
    private EditText etEmergencyContact;
    private ImageView clearEmergencyContact;
    private String strEmergencyContactPhone = "";
    private EditText etEmergencyContactPhone;
    private ImageView clearEmergencyContactPhone;
    private ImageView imgSelectFamily;
    private ImageView imgSelectFriend;
    private ImageView imgSelectOther;
    private TextView tvSelectFamily;
    private TextView tvSelectFriend;
    private TextView tvSelectOther;
    /**
     * Relation code sent as emer_relation: "1" for the family choice, "2" for friend and "3" for
     * other, set by the matching image or label tap in onClick.
     */
    private String strRelationType = "1";
    private Button btnOK;
    private ImageView imgHeard;
    private LinearLayout llHeard;
    private LinearLayout llHeardTip;
    private RelativeLayout rlProgressBar;
    private RelativeLayout rlNothingContent;
    private TextView tvNothingNotice;

    //网络请求参数
    private ArrayList<String> eventGroupIDList;
    private String strEventId;
    /**
     * Starts as an empty entity in initData and is replaced by the parsed server response. Submit
     * reads event_id and, when no new photo file exists, the photo value from it. A finished crop
     * writes the local file path into its photo.
     */
    private MyRegistionDocumentEntity myRegistionDocumentEntity;
    /*声明Calender对象*/
    private Calendar mCalendar;
    /**
     * Public request-code constants. The photo flow in this class uses the literal codes 100 for
     * gallery, 101 for camera and 103 for crop.
     */
    public static final int CODE_NO = 8888;
    public static final int CODE_UADDRESS = 8889;
    public static final int CODE_HOME = 8890;
    public static final int CODE_CLUB = 8891;

    /**
     * The layout is bound and listeners installed before the fetch starts, because the fetch
     * callback writes straight into the views that initView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ofmy_motify_registion_imformation);
        initView();
        initData();
    }

    /**
     * Looks up every form view, registers this activity as click listener and attaches the text
     * watchers. initTakePicData runs first so that picName and tempFile exist before any photo
     * button can be tapped.
     */
    @SuppressLint("InflateParams")
    @SuppressWarnings("deprecation")
    private void initView() {
        context = this;
        setFirstTitle(0, getString(R.string.back));
        setCenterTitle(0, getString(R.string.str_activity_ofmy_report_data));

        imageLoader = YetuApplication.imageLoader;
        initTakePicData();
        rlProgressBar = (RelativeLayout) findViewById(R.id.rlProgressBar);
        imgHeard = (ImageView) findViewById(R.id.imgHeard);
        llHeard = (LinearLayout) findViewById(R.id.llHeard);
        llHeardTip = (LinearLayout) findViewById(R.id.llHeardTip);
        etName = (EditText) findViewById(R.id.etName);
        clearName = (ImageView) findViewById(R.id.clearName);
        imgSelectFemale = (ImageView) findViewById(R.id.imgSelectFemale);
        imgSelectMale = (ImageView) findViewById(R.id.imgSelectMale);
        tvFemale = (TextView) findViewById(R.id.tvFemale);
        tvMale = (TextView) findViewById(R.id.tvMale);
        llBirthday = (LinearLayout) findViewById(R.id.llBirthday);
        tvBirthday = (EditText) findViewById(R.id.tvBirthday);
        llDocumentType = (LinearLayout) findViewById(R.id.llDocumentType);
        tvDocumentType = (TextView) findViewById(R.id.tvDocumentType);
        etDocumentNO = (EditText) findViewById(R.id.etDocumentNO);
        imgClearDocumentNO = (ImageView) findViewById(R.id.imgClearDocumentNO);
        etUAddress = (EditText) findViewById(R.id.etUAddress);
        imgClearUAddress = (ImageView) findViewById(R.id.imgClearUAddress);
        etHomeAddress = (EditText) findViewById(R.id.etHomeAddress);
        imgClearHomeAddress = (ImageView) findViewById(R.id.imgClearHomeAddress);
        etPhone = (EditText) findViewById(R.id.etPhone);
        clearPhone = (ImageView) findViewById(R.id.clearPhone);
        etEmail = (EditText) findViewById(R.id.etEmail);
        clearEmail = (ImageView) findViewById(R.id.clearEmail);
        etHomePhone = (EditText) findViewById(R.id.etHomePhone);
        clearHomePhone = (ImageView) findViewById(R.id.clearHomePhone);
        etClub = (EditText) findViewById(R.id.etClub);
        clearClub = (ImageView) findViewById(R.id.clearClub);
        etClubNO = (EditText) findViewById(R.id.etClubNO);
        clearClubNO = (ImageView) findViewById(R.id.clearClubNO);
        etEmergencyContact = (EditText) findViewById(R.id.etEmergencyContact);
        clearEmergencyContact = (ImageView) findViewById(R.id.clearEmergencyContact);
        etEmergencyContactPhone = (EditText) findViewById(R.id.etEmergencyContactPhone);
        clearEmergencyContactPhone = (ImageView) findViewById(R.id.clearEmergencyContactPhone);
        imgSelectFamily = (ImageView) findViewById(R.id.imgSelectFamily);
        imgSelectFriend = (ImageView) findViewById(R.id.imgSelectFriend);
        imgSelectOther = (ImageView) findViewById(R.id.imgSelectOther);
        tvSelectFamily = (TextView) findViewById(R.id.tvSelectFamily);
        tvSelectFriend = (TextView) findViewById(R.id.tvSelectFriend);
        tvSelectOther = (TextView) findViewById(R.id.tvSelectOther);
        tvSelectFamily.setOnClickListener(this);
        tvSelectFriend.setOnClickListener(this);
        tvSelectOther.setOnClickListener(this);
        btnOK = (Button) findViewById(R.id.btnOK);
        rlNothingContent = (RelativeLayout) findViewById(R.id.rlNothingContent);
        tvNothingNotice = (TextView) findViewById(R.id.tvNothingNotice);
        // This message shows in rlNothingContent, which becomes visible only when the profile
        // fetch fails.
        tvNothingNotice.setText(R.string.no_report_data_and_apply);

        imgHeard.setOnClickListener(this);
        llHeard.setOnClickListener(this);
        llHeardTip.setOnClickListener(this);
        rlNothingContent.setOnClickListener(this);
        imgSelectFemale.setOnClickListener(this);
        imgSelectMale.setOnClickListener(this);
        tvBirthday.setOnClickListener(this);
        llBirthday.setOnClickListener(this);
        imgSelectFamily.setOnClickListener(this);
        imgSelectFriend.setOnClickListener(this);
        imgSelectOther.setOnClickListener(this);
        btnOK.setOnClickListener(this);

        etDocumentNO.setOnClickListener(this);
        etClub.setOnClickListener(this);
        etUAddress.setOnClickListener(this);
        etHomeAddress.setOnClickListener(this);
        tvDocumentType.setOnClickListener(this);

        // The watchers are attached before any data arrives, so the setText calls in the fetch
        // callback also run them. Loaded values therefore get validated, and their str* fields and
        // clear icons are updated at the same time.
        addTextListener();
        addClearListener();
    }

    /**
     * The progress overlay stays visible until one of the fetch callbacks hides it.
     * eventGroupIDList and the entity get empty defaults so that a submit on a blank profile still
     * has objects to read.
     */
    private void initData() {
        new ImageLoaderCenterListener();
        rlProgressBar.setVisibility(View.VISIBLE);
        eventGroupIDList = new ArrayList<>();
        myRegistionDocumentEntity = new MyRegistionDocumentEntity();
        // Asynchronous. The response arrives in getEventRegistionDocument, which replaces the
        // entity and, for an existing profile, the group id list.
        new YetuClient().getEventRegistionDocument(getEventRegistionDocument);
    }


    public boolean isEmail(String email) {
        String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        // The pattern is compiled on every call, and the email watcher calls this on every
        // keystroke.
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(email);
        return m.matches();
    }

    /**
     * Gives all eleven clear icons the shared onClick handler, where each id empties its own
     * field. For a watched field, emptying the text runs that field's watcher, which updates the
     * str* value, shows the error and hides the icon.
     */
    private void addClearListener() {

        ArrayList<ImageView> mList = new ArrayList<>();
        mList.add(clearClub);
        mList.add(clearClubNO);
        mList.add(clearEmail);
        mList.add(clearEmergencyContact);
        mList.add(clearEmergencyContactPhone);
        mList.add(clearHomePhone);
        mList.add(clearName);
        mList.add(clearPhone);
        mList.add(imgClearDocumentNO);
        mList.add(imgClearHomeAddress);
        mList.add(imgClearUAddress);
        for (ImageView mView : mList) {
            mView.setOnClickListener(this);
        }
    }

    /**
     * A single dispatcher for every registered view, including the popup's camera and gallery
     * buttons, which reach here because the popup gets this activity as its listener.
     */
    @SuppressLint("SimpleDateFormat")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llHeard:
            case R.id.llHeardTip:
            case R.id.imgHeard:
                //修改头像
                menuWindow = new SelectPicPopupWindow(ActivityMotifyRegistion.this, ActivityMotifyRegistion.this, getString(R.string.change_head_portrait));
                // The popup is anchored to the content root and slides in at the bottom centre.
                View parent = ActivityMotifyRegistion.this.getWindow().getDecorView().findViewById(android.R.id.content);
                menuWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.llDocumentType:
            case R.id.tvDocumentType:
                //证件类型选择
                if (isModify) {
                    // The order of this list defines the stored code. Index 0 becomes "1", so
                    // picking the third entry (index 2) stores "3". This matches the switch in the
                    // fetch callback, so adding or reordering entries must change both places.
                    final String items[] = {
                            getString(R.string.str_activity_ofmy_choose_idcard),
                            getString(R.string.offier_card),
                            getString(R.string.passport),
                            getString(R.string.hkmac_passport),
                            getString(R.string.tw_passport),
                    };
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            tvDocumentType.setText(items[which]);
                            strDocumentType = "" + (which + 1);
                        }
                    });
                    builder.show();
                }
                break;
            case R.id.llBirthday:
            case R.id.tvBirthday:
                //生日
                if (isModify) {
                    // The picker is limited to the hundred years before the current year, up to
                    // and including this year.
                    mCalendar = Calendar.getInstance();
                    int mYear = mCalendar.get(Calendar.YEAR);
                    MyDateTimePickerDialog dialog = new MyDateTimePickerDialog(context, mYear - 100,
                            mYear, new MyDateTimePickerDialog.OnDateTimeSetListener() {
                        @Override
                        public void onDateTimeSet(int year, int month,
                                                  int day, int hours, int min) {
                            // The values are written with the localized year, month and day
                            // suffixes as the dialog passes them. setText runs the birthday
                            // watcher, which copies this text into strBirthday, and formatD2T
                            // later parses the same pattern. SimpleDateFormat ignores field width
                            // when parsing, so single-digit months and days still parse.
                            tvBirthday.setText(year + getString(R.string.year) + month + getString(R.string.month) + day + getString(R.string.day));
                            // Clears any error that checkImformation left on the field before a
                            // date was picked.
                            tvBirthday.setError(null, null);
                        }
                    });
                    dialog.show();
                }
                break;
            case R.id.clearClub:
                etClub.setText("");
                break;
            case R.id.clearClubNO:
                etClubNO.setText("");
                break;
            case R.id.clearEmail:
                etEmail.setText("");
                break;
            case R.id.clearEmergencyContact:
                etEmergencyContact.setText("");
                break;
            case R.id.clearEmergencyContactPhone:
                etEmergencyContactPhone.setText("");
                break;
            case R.id.clearHomePhone:
                etHomePhone.setText("");
                break;
            case R.id.clearName:
                etName.setText("");
                break;
            case R.id.clearPhone:
                etPhone.setText("");
                break;
            case R.id.imgClearDocumentNO:
                etDocumentNO.setText("");
                break;
            case R.id.imgClearHomeAddress:
                etHomeAddress.setText("");
                break;
            case R.id.imgClearUAddress:
                etUAddress.setText("");
                break;
            case R.id.btnOK:
                //提交
                if (checkImformation()) {
                    Map<Object, Object> map = new HashMap<>();
                    // The keys are the server's parameter names, and the values are the trimmed
                    // current text of each field or the codes kept in the str* fields.
                    map.put("type", "28");
                    map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
                    map.put("event_id", myRegistionDocumentEntity.getEvent_id());
                    // This is the list from the loaded profile, or the empty list from initData
                    // when the profile had no name.
                    map.put("event_group_id_arr", eventGroupIDList);
                    // tempFile exists only after a gallery pick or camera shot has written it.
                    // Otherwise the photo value already in the entity is sent, which is the stored
                    // URL or a path set by a finished crop.
                    if (tempFile.exists())
                        map.put("photo", tempFile.toString());
                    else
                        map.put("photo", myRegistionDocumentEntity.getPhoto());
                    map.put("real_name", etName.getText().toString().trim());
                    // Already checked non-null by checkImformation. For example the text for 1
                    // January of a year becomes that midnight's epoch seconds in the device time
                    // zone.
                    map.put("birth", formatD2T(strBirthday));
                    map.put("cert_type", strDocumentType);
                    map.put("cert_num", strDocumentNO);
                    map.put("real_sex", strSex);
                    map.put("permanent", etUAddress.getText().toString().trim());
                    map.put("address", etHomeAddress.getText().toString().trim());
                    map.put("real_tel", etPhone.getText().toString().trim());
                    map.put("email", etEmail.getText().toString().trim());
                    map.put("home_tel", etHomePhone.getText().toString().trim());
                    map.put("club_name", etClub.getText().toString().trim());
                    map.put("club_tel", etClubNO.getText().toString().trim());
                    map.put("emer_contact", etEmergencyContact.getText().toString().trim());
                    map.put("emer_tel", etEmergencyContactPhone.getText().toString().trim());
                    map.put("emer_relation", strRelationType);
                    // The outcome arrives in updateRegistionDocumentListener, which closes the
                    // screen on success.
                    new YetuClient().UpdateEventRegistionDocument(updateRegistionDocumentListener, map);
                }
                break;
            // The images swap check and uncheck states by hand to act as a two-way radio group.
            // Only the images are registered here, not the tvFemale or tvMale labels.
            case R.id.imgSelectMale:
                imgSelectFemale.setImageResource(R.drawable.ic_addfriend_uncheck);
                imgSelectMale.setImageResource(R.drawable.ic_addfriend_check);
                strSex = "0";
                break;
            // The three relation images are kept mutually exclusive by setting all three every
            // time, and both the image and its label lead here.
            case R.id.imgSelectFriend:
            case R.id.tvSelectFriend:
                imgSelectFamily.setImageResource(R.drawable.ic_addfriend_uncheck);
                imgSelectFriend.setImageResource(R.drawable.ic_addfriend_check);
                imgSelectOther.setImageResource(R.drawable.ic_addfriend_uncheck);
                strRelationType = "2";
                break;
            case R.id.tvSelectOther:
            case R.id.imgSelectOther:
                imgSelectFamily.setImageResource(R.drawable.ic_addfriend_uncheck);
                imgSelectFriend.setImageResource(R.drawable.ic_addfriend_uncheck);
                imgSelectOther.setImageResource(R.drawable.ic_addfriend_check);
                strRelationType = "3";
                break;
            case R.id.imgSelectFamily:
            case R.id.tvSelectFamily:
                strRelationType = "1";
                imgSelectFamily.setImageResource(R.drawable.ic_addfriend_check);
                imgSelectFriend.setImageResource(R.drawable.ic_addfriend_uncheck);
                imgSelectOther.setImageResource(R.drawable.ic_addfriend_uncheck);
                break;
            case R.id.imgSelectFemale:
                imgSelectFemale.setImageResource(R.drawable.ic_addfriend_check);
                imgSelectMale.setImageResource(R.drawable.ic_addfriend_uncheck);
                strSex = "1";
                break;
            // The target file is rebuilt from PHOTO_DIR and picName, so the camera writes to the
            // same path that onActivityResult checks under request 101.
            case R.id.btn_selectbycamera:
                menuWindow.dismiss();
                tempFile = new File(PHOTO_DIR, picName);
                //照相
                Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Uri imgUri;
                // From Lollipop on, the camera app gets a content URI from FileProvider plus a
                // write grant. The authority string must match the provider declared in the
                // manifest, or getUriForFile throws. Older versions get a plain file URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    intentFromCapture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    imgUri = FileProvider.getUriForFile(this, "com.renrebex.appliction.fileProvider", tempFile);
                } else {
                    imgUri = Uri.fromFile(tempFile);
                }
                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
                startActivityForResult(intentFromCapture, 101);
                break;
            // Opens the system image picker, and the chosen image's URI returns under request 100.
            case R.id.btn_selectbyphoto:
                menuWindow.dismiss();
                //本地图库选择
                Intent intentFromGallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intentFromGallery, 100);
                break;
        }
    }

    /**
     * Handles the profile fetch by showing the photo tip and clearing the relation selection
     * first, then parsing "data" with Gson. A non-empty real_name means an existing profile, whose
     * fields are filled and whose identity fields are locked or unlocked by has_info_flag. An
     * empty name means a blank, fully editable form.
     */
    BasicHttpListener getEventRegistionDocument = new BasicHttpListener() {

        @Override
        public void onSuccess(JSONObject jsonObject) {
            llHeardTip.setVisibility(View.VISIBLE);
            rlProgressBar.setVisibility(View.GONE);
            imgSelectFamily.setSelected(false);
            imgSelectFriend.setSelected(false);
            imgSelectOther.setSelected(false);
            String myRegistionDocument = "";
            try {
                // If "data" is missing, the exception is logged and the text stays empty.
                myRegistionDocument = jsonObject.getString("data");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            Gson gson = new Gson();
            myRegistionDocumentEntity = gson.fromJson(myRegistionDocument, MyRegistionDocumentEntity.class);
            // A non-empty stored name is the test for an existing profile. Everything else falls
            // to the blank-form branch below.
            if (!myRegistionDocumentEntity.getReal_name().equals("")) {
                llHeardTip.setVisibility(View.GONE);
                // Locked by default here, and unlocked again below only when has_info_flag is "0".
                isModify = false;
                eventGroupIDList = myRegistionDocumentEntity.getEvent_group_id_arr();
                strEventId = myRegistionDocumentEntity.getEvent_id();

                // Loaded asynchronously with the application's person image options.
                imageLoader.displayImage(myRegistionDocumentEntity.getPhoto(), imgHeard, YetuApplication.optionsPerson);

                etName.setText(myRegistionDocumentEntity.getReal_name());
                strDocumentNO = myRegistionDocumentEntity.getCert_num();
                etDocumentNO.setText(strDocumentNO);
                // The server sends birth as epoch seconds. formatT2D turns "1000000000" into a
                // localized year-month-day text, and setText then runs the birthday watcher, which
                // overwrites strBirthday with that text, the form that formatD2T reads at submit.
                strBirthday = myRegistionDocumentEntity.getBirth();
                tvBirthday.setText(formatT2D(strBirthday));
                etUAddress.setText(myRegistionDocumentEntity.getPermanent());
                etHomeAddress.setText(myRegistionDocumentEntity.getAddress());
                etPhone.setText(myRegistionDocumentEntity.getReal_tel());
                etEmail.setText(myRegistionDocumentEntity.getEmail());
                etHomePhone.setText(myRegistionDocumentEntity.getHome_tel());
                etClub.setText(myRegistionDocumentEntity.getClub_name());
                etClubNO.setText(myRegistionDocumentEntity.getClub_tel());
                etEmergencyContact.setText(myRegistionDocumentEntity.getEmer_contact());
                etEmergencyContactPhone.setText(myRegistionDocumentEntity.getEmer_tel());
                String emer_relation = myRegistionDocumentEntity.getEmer_relation().toString();
                strSex = myRegistionDocumentEntity.getReal_sex();

                // A missing or empty cert_type leaves strDocumentType at its default "1" and the
                // label as laid out.
                if ((myRegistionDocumentEntity.getCert_type() != null) && (!myRegistionDocumentEntity.getCert_type().isEmpty())) {
                    int type = Integer.valueOf(myRegistionDocumentEntity.getCert_type());
                    strDocumentType = "" + type;
                    // For example a stored "3" shows the passport label and keeps "3". A stored
                    // "9" shows the ID card label and is reset to "1".
                    switch (type) {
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
                            strDocumentType = "1";
                            break;
                    }
                }

                // A stored value ending in "0" hides the female label and both images, leaving
                // only the male label as fixed text. One ending in "1" hides the male label
                // instead. With any other value both choices stay on screen and strSex keeps the
                // server value.
                String real_sex = myRegistionDocumentEntity.getReal_sex();
                if (real_sex.endsWith("0")) {
                    tvFemale.setVisibility(View.GONE);
                    imgSelectFemale.setVisibility(View.GONE);
                    imgSelectMale.setVisibility(View.GONE);
                    strSex = "0";
                }
                if (real_sex.endsWith("1")) {
                    imgSelectFemale.setVisibility(View.GONE);
                    imgSelectMale.setVisibility(View.GONE);
                    tvMale.setVisibility(View.GONE);
                    strSex = "1";
                }

                // This only sets the checked images and selected states. An unrecognised value
                // shows the family choice, the same as "1".
                if (emer_relation.equals("1")) {
                    imgSelectFamily.setImageResource(R.drawable.ic_addfriend_check);
                    imgSelectFriend.setImageResource(R.drawable.ic_addfriend_uncheck);
                    imgSelectOther.setImageResource(R.drawable.ic_addfriend_uncheck);
                    imgSelectFamily.setSelected(true);
                    imgSelectFriend.setSelected(false);
                    imgSelectOther.setSelected(false);
                } else if (emer_relation.equals("2")) {
                    imgSelectFamily.setImageResource(R.drawable.ic_addfriend_uncheck);
                    imgSelectFriend.setImageResource(R.drawable.ic_addfriend_check);
                    imgSelectOther.setImageResource(R.drawable.ic_addfriend_uncheck);
                    imgSelectFamily.setSelected(false);
                    imgSelectFriend.setSelected(true);
                    imgSelectOther.setSelected(false);
                } else if (emer_relation.equals("3")) {
                    imgSelectFamily.setImageResource(R.drawable.ic_addfriend_uncheck);
                    imgSelectFriend.setImageResource(R.drawable.ic_addfriend_uncheck);
                    imgSelectOther.setImageResource(R.drawable.ic_addfriend_check);
                    imgSelectFamily.setSelected(false);
                    imgSelectFriend.setSelected(false);
                    imgSelectOther.setSelected(true);
                } else {
                    imgSelectFamily.setImageResource(R.drawable.ic_addfriend_check);
                    imgSelectFriend.setImageResource(R.drawable.ic_addfriend_uncheck);
                    imgSelectOther.setImageResource(R.drawable.ic_addfriend_uncheck);
                    imgSelectFamily.setSelected(true);
                    imgSelectFriend.setSelected(false);
                    imgSelectOther.setSelected(false);
                }

                // A flag of "0" makes name, sex, birthday, document type and document number
                // editable, sets isModify and attaches another document-number watcher. Any other
                // flag makes those fields read-only, and since isModify stays false, onClick will
                // not open the pickers either.
                if (myRegistionDocumentEntity.getHas_info_flag().equals("0")) {
                    imgClearDocumentNO.setVisibility(View.VISIBLE);
                    etName.setFocusable(true);
                    clearName.setVisibility(View.VISIBLE);
                    imgSelectFemale.setClickable(true);
                    imgSelectMale.setClickable(true);
                    tvBirthday.setClickable(true);
                    tvDocumentType.setClickable(true);
                    etDocumentNO.setClickable(true);
                    etDocumentNO.setFocusable(true);
                    imgClearDocumentNO.setVisibility(View.VISIBLE);
                    llBirthday.setClickable(true);
                    llDocumentType.setClickable(true);
                    isModify = true;
                    addTextDocumentListener();
                } else {
                    etName.setFocusable(false);
                    clearName.setVisibility(View.GONE);
                    imgSelectFemale.setClickable(false);
                    imgSelectMale.setClickable(false);
                    tvBirthday.setClickable(false);
                    tvDocumentType.setClickable(false);
                    etDocumentNO.setFocusable(false);
                    imgClearDocumentNO.setVisibility(View.GONE);
                    llBirthday.setClickable(false);
                    llDocumentType.setClickable(false);
                }
            } else {
                imgClearDocumentNO.setVisibility(View.VISIBLE);
                etName.setFocusable(true);
                clearName.setVisibility(View.VISIBLE);
                imgSelectFemale.setClickable(true);
                imgSelectMale.setClickable(true);
                tvBirthday.setClickable(true);
                tvDocumentType.setClickable(true);
                etDocumentNO.setClickable(true);
                etDocumentNO.setFocusable(true);
                imgClearDocumentNO.setVisibility(View.VISIBLE);
                llBirthday.setClickable(true);
                llDocumentType.setClickable(true);
                isModify = true;
                rlProgressBar.setVisibility(View.GONE);
            }
        }

        // The error code and message are not used. The empty-content panel replaces the form, and
        // isModify stays false, so the pickers stay closed.
        @Override
        public void onFailure(int errCode, String errMsg) {
            llHeardTip.setVisibility(View.VISIBLE);
            imgSelectFamily.setSelected(false);
            imgSelectFriend.setSelected(false);
            imgSelectOther.setSelected(false);
            rlProgressBar.setVisibility(View.GONE);
            rlNothingContent.setVisibility(View.VISIBLE);
        }

    };


    /**
     * Success shows a tip and closes the activity. Failure shows a tip and leaves the form as it
     * is, so the user can submit again.
     */
    BasicHttpListener updateRegistionDocumentListener = new BasicHttpListener() {
        @Override
        public void onSuccess(JSONObject jsonObject) {
            YetuUtils.showCustomTip(R.string.report_modif_success);
            finish();
        }

        @Override
        public void onFailure(int errCode, String errMsg) {
            YetuUtils.showCustomTip(R.string.report_modif_faild);
        }
    };


    /**
     * An adapter with empty beforeTextChanged and onTextChanged, so each field's watcher only has
     * to implement afterTextChanged.
     */
    abstract class MyWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

    }

    /**
     * Attached only when a loaded profile has has_info_flag "0". It repeats the document-number
     * check from addTextListener, so the field has two watchers with the same effect.
     */
    private void addTextDocumentListener() {
        etDocumentNO.addTextChangedListener(new MyWatcher() {

            @Override
            public void afterTextChanged(Editable edit) {
                strDocumentNO = etDocumentNO.getText().toString().trim();
                // The bounds apply to the untrimmed text: 2 to 18 characters pass. For example "A"
                // fails with 1 character and "AB" passes with 2.
                if (edit.toString() == "" || edit.length() < 2 || edit.length() > 18) {
                    etDocumentNO.setError(getString(R.string.papers_require));
                    // Focus is pulled back into the field while its text is out of range, so the
                    // error stays where the user is typing.
                    etDocumentNO.requestFocus();
                } else {
                    etDocumentNO.setError(null, null);
                }
                if (edit.toString().length() != 0) {
                    imgClearDocumentNO.setVisibility(View.VISIBLE);
                } else {
                    imgClearDocumentNO.setVisibility(View.GONE);
                }
            }

        });
    }

    /**
     * Attaches one watcher per field. Each stores the trimmed text, shows or clears an error and
     * toggles the field's clear icon. The length ranges are emergency contact 2 to 30, home phone
     * 7 to 20, phone 7 to 20, both addresses 4 to 30, birthday text 2 to 30, name 2 to 30,
     * emergency phone 4 to 30 and document number 2 to 18. Email uses isEmail. Club fields have no
     * watcher.
     */
    private void addTextListener() {
        etEmergencyContact.addTextChangedListener(new MyWatcher() {

            @Override
            public void afterTextChanged(Editable edit) {
                strEmergencyContact = etEmergencyContact.getText().toString().trim();
                // For example a single character fails the lower bound and shows the contact name
                // message, and two characters clear the error.
                if (edit.toString() == "" || edit.length() < 2 || edit.length() > 30) {
                    etEmergencyContact.setError(getString(R.string.linkman_name_require));
                    etEmergencyContact.requestFocus();
                } else {
                    etEmergencyContact.setError(null, null);
                }
                if (edit.toString().length() != 0) {
                    clearEmergencyContact.setVisibility(View.VISIBLE);
                } else {
                    clearEmergencyContact.setVisibility(View.GONE);
                }
            }

        });
        etHomePhone.addTextChangedListener(new MyWatcher() {

            @Override
            public void afterTextChanged(Editable edit) {
                strHomePhone = etHomePhone.getText().toString().trim();
                // Seven characters is the minimum, so "1234567" passes and "123456" fails. More
                // than 20 also fails.
                if (edit.toString() == "" || edit.length() < 7 || edit.length() > 20) {
                    etHomePhone.setError(getString(R.string.home_phone_require));
                    etHomePhone.requestFocus();
                } else {
                    etHomePhone.setError(null, null);
                }
                if (edit.toString().length() != 0) {
                    clearHomePhone.setVisibility(View.VISIBLE);
                } else {
                    clearHomePhone.setVisibility(View.GONE);
                }
            }

        });
        etEmail.addTextChangedListener(new MyWatcher() {

            @Override
            public void afterTextChanged(Editable edit) {
                strEmail = etEmail.getText().toString().trim();
                // The check runs on the trimmed text, so surrounding spaces do not cause an error.
                // Emptying the field fails the pattern and shows the error.
                if (!isEmail(strEmail)) {
                    etEmail.setError(getString(R.string.use_the_correct_email));
                    etEmail.requestFocus();
                } else {
                    etEmail.setError(null, null);
                }
                if (edit.toString().length() != 0) {
                    clearEmail.setVisibility(View.VISIBLE);
                } else {
                    clearEmail.setVisibility(View.GONE);
                }
            }

        });
        etPhone.addTextChangedListener(new MyWatcher() {

            @Override
            public void afterTextChanged(Editable edit) {
                strPhone = etPhone.getText().toString().trim();
                if (edit.toString() == "" || edit.length() < 7 || edit.length() > 20) {
                    etPhone.setError(getString(R.string.phone_require));
                    etPhone.requestFocus();
                } else {
                    etPhone.setError(null, null);
                }
                if (edit.toString().length() != 0) {
                    clearPhone.setVisibility(View.VISIBLE);
                } else {
                    clearPhone.setVisibility(View.GONE);
                }
            }

        });
        etHomeAddress.addTextChangedListener(new MyWatcher() {

            @Override
            public void afterTextChanged(Editable edit) {
                strHomeAddress = etHomeAddress.getText().toString().trim();
                if (edit.toString() == "" || edit.length() < 4 || edit.length() > 30) {
                    etHomeAddress.setError(getString(R.string.home_address_require));
                    etHomeAddress.requestFocus();
                } else {
                    etHomeAddress.setError(null, null);
                }
                if (edit.toString().length() != 0) {
                    imgClearHomeAddress.setVisibility(View.VISIBLE);
                } else {
                    imgClearHomeAddress.setVisibility(View.GONE);
                }
            }

        });
        etUAddress.addTextChangedListener(new MyWatcher() {

            @Override
            public void afterTextChanged(Editable edit) {
                strUAddress = etUAddress.getText().toString().trim();
                if (edit.toString() == "" || edit.length() < 4 || edit.length() > 30) {
                    etUAddress.setError(getString(R.string.always_live_address_require));
                    etUAddress.requestFocus();
                } else {
                    etUAddress.setError(null, null);
                }
                if (edit.toString().length() != 0) {
                    imgClearUAddress.setVisibility(View.VISIBLE);
                } else {
                    imgClearUAddress.setVisibility(View.GONE);
                }
            }

        });
        tvBirthday.addTextChangedListener(new MyWatcher() {

            @Override
            public void afterTextChanged(Editable edit) {
                strBirthday = tvBirthday.getText().toString().trim();
                // Only the text length is checked here and there is no clear icon. Whether the
                // text is a real date is decided later by formatD2T in checkImformation.
                if (edit.length() < 2 || edit.length() > 30) {
                    tvBirthday.setError(getString(R.string.name_require));
                    tvBirthday.requestFocus();
                } else {
                    tvBirthday.setError(null, null);
                }
            }

        });
        etName.addTextChangedListener(new MyWatcher() {

            @Override
            public void afterTextChanged(Editable edit) {
                strName = etName.getText().toString().trim();
                // The check uses the raw length, so leading or trailing spaces count toward the 2
                // to 30 range even though strName is stored trimmed.
                if (edit.length() < 2 || edit.length() > 30) {
                    etName.setError(getString(R.string.name_require));
                    etName.requestFocus();
                } else {
                    etName.setError(null, null);
                }
                if (edit.toString().length() != 0) {
                    clearName.setVisibility(View.VISIBLE);
                } else {
                    clearName.setVisibility(View.GONE);
                }
            }

        });
        etEmergencyContactPhone.addTextChangedListener(new MyWatcher() {

            @Override
            public void afterTextChanged(Editable edit) {
                strEmergencyContactPhone = etEmergencyContactPhone.getText().toString().trim();
                // The lower bound is checked on the raw text and the upper bound on the trimmed
                // text. For example "123" fails and "1234" passes.
                if (edit.toString() == "" || edit.length() < 4 || strEmergencyContactPhone.length() > 30) {
                    etEmergencyContactPhone.setError(getString(R.string.linkman_phone_require));
                    etEmergencyContactPhone.requestFocus();
                } else {
                    etEmergencyContactPhone.setError(null, null);
                }
                if (edit.toString().length() != 0) {
                    clearEmergencyContactPhone.setVisibility(View.VISIBLE);
                } else {
                    clearEmergencyContactPhone.setVisibility(View.GONE);
                }
            }

        });
        // The same 2 to 18 rule as in addTextDocumentListener. Because this one is attached in
        // initView, it also runs when a profile is loaded with locked fields.
        etDocumentNO.addTextChangedListener(new MyWatcher() {

            @Override
            public void afterTextChanged(Editable edit) {
                strDocumentNO = etDocumentNO.getText().toString().trim();
                if (edit.toString() == "" || edit.length() < 2 || edit.length() > 18) {
                    etDocumentNO.setError(getString(R.string.papers_require));
                    etDocumentNO.requestFocus();
                } else {
                    etDocumentNO.setError(null, null);
                }
                if (edit.toString().length() != 0) {
                    imgClearDocumentNO.setVisibility(View.VISIBLE);
                } else {
                    imgClearDocumentNO.setVisibility(View.GONE);
                }
            }

        });
    }

    /**
     * Re-reads every field instead of trusting the watcher copies, then checks the fields in a
     * fixed order: name, birthday, permanent address, home address, phone, email, home phone,
     * emergency contact, emergency phone and document number. The first failure sets that field's
     * error, focuses it and returns false, so one tap reports one problem.
     */
    @SuppressLint("NewApi")
    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean checkImformation() {
        isCheckGO = false;
        strName = etName.getText().toString().trim();
        strBirthday = tvBirthday.getText().toString().trim();
        strDocumentNO = etDocumentNO.getText().toString().trim();
        strUAddress = etUAddress.getText().toString().trim();
        strHomeAddress = etHomeAddress.getText().toString().trim();
        strPhone = etPhone.getText().toString().trim();
        strEmail = etEmail.getText().toString().trim();
        strHomePhone = etHomePhone.getText().toString().trim();
        // The club name and number are read but not kept or validated, and submit reads them
        // directly from their fields.
        etClub.getText().toString().trim();
        etClubNO.getText().toString().trim();
        strEmergencyContact = etEmergencyContact.getText().toString().trim();
        strEmergencyContactPhone = etEmergencyContactPhone.getText().toString().trim();

        if (strName.isEmpty()) {
            // 取得Spannable
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.black));
            SpannableStringBuilder spannableBuilder = new SpannableStringBuilder("\u59d3\u540d\u4e0d\u80fd\u4e3a\u7a7a");
            // 设置ForegroundColorSpan
            spannableBuilder.setSpan(colorSpan, 0, 6, 0);
            etName.requestFocus();
            // An empty name gets its own message, separate from the 2 to 30 length message below.
            etName.setError(getString(R.string.str_activity_ofmy_motify_event_name_can_no_miss));
        } else if (strName.length() < 2 || strName.length() > 30) {
            etName.setError(getString(R.string.name_require));
            etName.requestFocus();
        } else if (strBirthday.isEmpty() || formatD2T(strBirthday) == null) {
            tvBirthday.requestFocus();
            tvBirthday.setError(getString(R.string.choose_birthday));
        } else if (strUAddress == "" || strUAddress.length() < 4 || strUAddress.length() > 30) {
            etUAddress.setError(getString(R.string.always_live_address_require));
            etUAddress.requestFocus();
        } else if (strHomeAddress == "" || strHomeAddress.length() < 4 || strHomeAddress.length() > 30) {
            etHomeAddress.setError(getString(R.string.home_address_require));
            etHomeAddress.requestFocus();
        } else if (strPhone == "" || strPhone.length() < 7 || strPhone.length() > 20) {
            etPhone.setError(getString(R.string.phone_require));
            etPhone.requestFocus();
        } else if (!isEmail(strEmail)) {
            etEmail.setError(getString(R.string.use_the_correct_email));
            etEmail.requestFocus();
        } else if (strHomePhone == "" || strHomePhone.length() < 7 || strHomePhone.length() > 20) {
            etHomePhone.setError(getString(R.string.home_phone_require));
            etHomePhone.requestFocus();
        } else if (strEmergencyContact == "" || strEmergencyContact.length() < 2 || strEmergencyContact.length() > 30) {
            etEmergencyContact.setError(getString(R.string.linkman_name_require));
            etEmergencyContact.requestFocus();
        } else if (strEmergencyContactPhone == "" || strEmergencyContactPhone.length() < 4 || strEmergencyContactPhone.length() > 30) {
            etEmergencyContactPhone.setError(getString(R.string.linkman_phone_require));
            etEmergencyContactPhone.requestFocus();
        } else if (strDocumentNO == "" || strDocumentNO.length() < 2 || strDocumentNO.length() > 18) {
            etDocumentNO.setError(getString(R.string.papers_require));
            etDocumentNO.requestFocus();
        } else {
            isCheckGO = true;
            return isCheckGO;
        }
        return isCheckGO;
    }


    /**
     * Handles three request codes: 100 for a gallery pick, 101 for a camera shot and 103 for the
     * crop screen. Both pick paths write or expect the image at tempFile and then start the crop
     * screen. When the crop returns, tempFile is shown in the header. resultCode is not checked,
     * so each branch relies on data or the file being present.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean isResultOK = false;
        // Resolves the picked URI to a file path and decodes it at half width and height because
        // inSampleSize is 2, so a 4000 by 3000 image decodes as 2000 by 1500. It is then written
        // into tempFile as JPEG at quality 80.
        if (requestCode == 100 && data != null) {
            final String path = GetImageUri.getImageAbsolutePath(this, data.getData());
            try {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inSampleSize = 2;
                Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                FileOutputStream fileOutputStream = new FileOutputStream(tempFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
                fileOutputStream.close();
                isResultOK = true;
            } catch (Exception e) {
                e.printStackTrace();
                YetuUtils.showCustomTip(R.string.event_can_not_use_choose_other);
            }
            if (isResultOK) {
                Intent intent = new Intent(this, ClipPictureActivity.class);
                intent.putExtra("tempFile", tempFile.getAbsolutePath().toString());
                // The gallery path requests a 480 by 480 crop and the camera path a 250 by 250
                // crop.
                intent.putExtra("eventHeadW", 480);
                intent.putExtra("eventHeadH", 480);
                startActivityForResult(intent, 103);
            }
        } else if (requestCode == 101 & new File(tempFile.toString()).exists()) {
            Intent intent = new Intent(this, ClipPictureActivity.class);
            intent.putExtra("tempFile", tempFile.getAbsoluteFile().toString());
            intent.putExtra("picName", picName);
            intent.putExtra("eventHeadW", 250);
            intent.putExtra("eventHeadH", 250);
            startActivityForResult(intent, 103);
        }
        // After the crop returns with data, the image at tempFile is decoded and shown, and its
        // path goes into the entity. Submit then sends tempFile itself, because the file exists.
        if (requestCode == 103 & data != null) {
            Bitmap bitmap = BitmapFactory.decodeFile(tempFile.getAbsolutePath().toString());
            imgHeard.setImageBitmap(bitmap);
            llHeardTip.setVisibility(View.GONE);
            myRegistionDocumentEntity.setPhoto(tempFile.getAbsolutePath().toString());
        }

    }


    /*
     * 以当前时间为头像文件命名，并准备保存目录
     */
    private void initTakePicData() {
        // The name is fixed once per activity instance, so repeated photos overwrite the same
        // file.
        picName = getPhotoFileName();
        // 保存 到文件
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // 没有SD卡
            YetuUtils.showCustomTip(R.string.can_not_find_sd_card, false);
            // Without mounted external storage, the directory switches to the app's data path.
            // PHOTO_DIR is static, so the switch stays for later instances in the same process.
            PHOTO_DIR = new File(AppSettings.getInstance().IMG_FILE_DATA);
        }
        // Creates the directory when it is missing, so that the camera and gallery code can write
        // tempFile into it.
        if (!PHOTO_DIR.isDirectory()) {
            AppSettings.getInstance().mkdir(PHOTO_DIR.toString());
        }
        tempFile = new File(PHOTO_DIR, picName);
    }

    /**
     * Builds the name from the quoted literal IMG, an underscore, the date, an underscore and the
     * time to the second, followed by ".jpg". Two calls within the same second give the same name.
     */
    @SuppressLint("SimpleDateFormat")
    public String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }


    /**
     * @Title: formatT2D
     * @Description: 将时间戳（秒）变为 yyyy年MM月dd日 格式
     */
    String formatT2D(String date) {
        // Appending "000" multiplies the seconds by 1000 without arithmetic, so "1000000000"
        // becomes 1000000000000 milliseconds. Text that is not a whole number makes parseLong
        // throw NumberFormatException.
        long time = Long.parseLong(date + "000");
        Date date2 = new Date(time);
        // The localized year, month and day suffixes are placed between the fields, matching the
        // pattern in formatD2T so the two convert back and forth. Formatting uses the device's
        // default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy" + getString(R.string.year) + "MM" + getString(R.string.month) + "dd" + getString(R.string.day));
        return format.format(date2);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts analytics page tracking and session timing. The same page name string must be
        // passed to onPageEnd in onPause so the start and end pair up.
        MobclickAgent.onPageStart("\u6211\u7684\u62a5\u540d\u8d44\u6599\u9875\u9762"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }


    @Override
    public void onPause() {
        // Ends the page and session timing started in onResume, using the same page name.
        super.onPause();
        MobclickAgent.onPageEnd("\u6211\u7684\u62a5\u540d\u8d44\u6599\u9875\u9762");
        MobclickAgent.onPause(this);
    }

    /**
     * @Description: 将 yyyy年MM月dd日 格式的日期变为时间戳（秒）
     */
    String formatD2T(String date) {
        // Uses the same pattern as formatT2D and the picker's text. Parsing ignores field width,
        // so a month written as one digit still parses.
        SimpleDateFormat format = new SimpleDateFormat("yyyy" + getString(R.string.year) + "MM" + getString(R.string.month) + "dd" + getString(R.string.day));
        Date date2 = null;
        try {
            // A parse failure is only logged, and date2 stays null.
            date2 = format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The result is converted back to whole seconds to match what formatT2D reads:
        // 946684800000 ms becomes "946684800". Text that does not parse gives null, which
        // checkImformation reports on the birthday field before anything is sent.
        return date2 == null ? null : date2.getTime() / 1000 + "";
    }

}
