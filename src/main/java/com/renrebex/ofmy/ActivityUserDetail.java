/*
 * Lets the signed-in user edit their profile. onCreate prepares a photo file, wires every row to
 * onClick and fetches the profile with userInfoGetSet, whose listener either fills the rows or
 * shows a retry panel. Each row does one of two things: it opens a list, number or date picker
 * that updates its own text and posts one field through saveData, or it starts another activity
 * whose answer is shown or posted in onActivityResult. Changing the avatar runs from a
 * storage-permission check, to a camera or gallery chooser, to a sandbox copy placed in tempFile,
 * then to the shown icon and uploadAvatar. The pick, crop and upload steps share tempFile,
 * picName, PHOTO_DIR and icon_url, so each step must read them only after the step before has set
 * them.
 */
package com.renrebex.ofmy;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.engine.UriToFileTransformEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.utils.SandboxTransformUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.logger.Logger;
import com.renrebex.applications.AppSettings;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.UserAccount;
import com.renrebex.entity.UserInfoEntity;
import com.renrebex.entity.UserPhotoDataEntity;
import com.renrebex.locus.ClipPictureActivity;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.ParseHttpRetrunHandler;
import com.renrebex.network.UploadPic;
import com.renrebex.network.YetuClient;
import com.renrebex.network.YetuUrl;
import com.renrebex.photoshow.ImagePagerActivity;
import com.renrebex.utils.BitmapHelper;
import com.renrebex.dialog.CustomDialog;
import com.renrebex.utils.GetImageUri;
import com.renrebex.utils.PreferencesUtils;
import com.renrebex.utils.ShareActivityUilt;
import com.renrebex.utils.YetuPreferenceManager;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.YetuDialog;
import com.renrebex.widge.YetuProgressBar;
import com.renrebex.views.wheelview.NumberPickerDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles every clickable row itself through onClick, which dispatches on the view id.
 */
public class ActivityUserDetail extends ModelActivity implements View.OnClickListener {

    /**
     * Starts at the external image folder from AppSettings. It is static, so once initTakePicData
     * switches it to the internal data folder, it stays switched for later instances of this
     * screen in the same process.
     */
    private static File PHOTO_DIR = new File(AppSettings.IMG_FILE_SD);
    /**
     * Last chosen province and city. They are filled only from a location result (result code 996)
     * and sent by saveLocation.
     */
    public String city;
    public String province;
    /**
     * Current signature and nickname. They are loaded from the server, then updated from the input
     * screens, and they seed those screens when onClick opens them again.
     */
    public String userMotto;
    public String userName;
    private LinearLayout llPicture;
    private ImageView imageUserIcon;
    private TextView tvUserName;
    private TextView tvUserMotto;
    private TextView tvUserSex;
    private TextView tvUserLocation;
    private TextView tvUserAge;
    private TextView tvHeight, tvWeight, tvLoginID, tvYetuID;
    private LinearLayout llUserRegistrationInformation;
    /**
     * Profile parsed from the last successful load. It is null until then, and while it is null
     * the sex and birthday rows stay editable.
     */
    private UserInfoEntity infoEntity;
    /**
     * Defaults used as picker start values until the profile loads: sex 1, 170 cm, 60 kg. Sex
     * codes are 0 for not chosen and 1 or 2 for the two list choices.
     */
    private int userSex = 1;
    private int height = 170;
    private int weight = 60;
    private TextView tvEducation, tvIncome, tvCareer;

    /**
     * tempFile is the image handed from pick to crop to upload, tempBmp is its decoded bitmap, and
     * picName is its timestamped name from getPhotoFileName.
     */
    private Bitmap tempBmp;
    private String picName;
    private File tempFile;
    private String icon_url = "";
    private boolean isInitFinish;
    /**
     * Retry panel shown when the profile request fails. It and progressLoading are hidden once a
     * successful answer arrives.
     */
    private View rlNetErrorContent;
    private YetuProgressBar progressLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_detail);

        // Runs before the UI is built, so PHOTO_DIR and tempFile are set before any photo result
        // can use them.
        initTakePicData();

        initUI();
        // Starts the profile request. The rows keep their layout text until downLoadUserInfoListen
        // fills them.
        userInfoGetSet();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Prepares the file a new photo will be written to: a timestamped name inside PHOTO_DIR,
     * creating the folder when it is not already a directory.
     */
    private void initTakePicData() {
        picName = getPhotoFileName();
        // When external storage is not mounted, the user sees a tip and photos go to the internal
        // data folder instead.
        if (!Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {//android 设置 权限 有的时候 如果拒绝 了就没有 Environment.getExternalStorageState() 权限 在。。只能使用 内部存储
            YetuUtils.showCustomTip(R.string.can_not_find_sd_card, false);
            PHOTO_DIR = new File(AppSettings.IMG_FILE_DATA);
        }
        if (!PHOTO_DIR.isDirectory()) {
            AppSettings.getInstance().mkdir(PHOTO_DIR.toString());
        }
        tempFile = new File(PHOTO_DIR, picName);
    }

    private void initUI() {
        @SuppressWarnings("unused")
        Dialog loadingDialog = new Dialog(this, R.style.loading_dialog);

        setFirstTitle(0, this.getString(R.string.cancel));
        setCenterTitle(0, this.getString(R.string.str_activity_ofmy_edit_data));

        imageUserIcon = (ImageView) findViewById(R.id.image_user_icon);
        imageUserIcon.setOnClickListener(this);

        llUserRegistrationInformation = (LinearLayout) findViewById(R.id.llUserRegistrationInformation);
        llUserRegistrationInformation.setOnClickListener(this);

        rlNetErrorContent = findViewById(R.id.rlNetErrorContent);

        progressLoading = findViewById(R.id.progressBar1);

        findViewById(R.id.lluser_name).setOnClickListener(this);
        findViewById(R.id.lluser_motto).setOnClickListener(this);
        findViewById(R.id.lluser_height).setOnClickListener(this);
        findViewById(R.id.lluser_weight).setOnClickListener(this);
        findViewById(R.id.lluser_sex).setOnClickListener(this);
        findViewById(R.id.lluser_location).setOnClickListener(this);
        findViewById(R.id.tvReloading).setOnClickListener(this);
        findViewById(R.id.lluser_age).setOnClickListener(this);
        findViewById(R.id.llEducation).setOnClickListener(this);
        findViewById(R.id.llIncome).setOnClickListener(this);
        findViewById(R.id.llCareer).setOnClickListener(this);

        tvYetuID = (TextView) findViewById(R.id.user_yetu_id);
        tvLoginID = (TextView) findViewById(R.id.user_login_id);
        LinearLayout llLoginAccount = (LinearLayout) findViewById(R.id.llLoginAcc);
        // The login-account row and its divider are hidden for any login type other than 0.
        if (YetuApplication.getCurrentUserAccount().getLoginType() != 0){
            llLoginAccount.setVisibility(View.GONE);
            findViewById(R.id.divider_login_accout).setVisibility(View.GONE);
        }

        // 触摸输入法关闭输入法
        findViewById(R.id.scroll_view).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the scroll view still handle the touch, so the list scrolls
                // while the keyboard is being closed.
                if (YetuUtils.isKeyboardShow(ActivityUserDetail.this)) {
                    YetuUtils.hideKeyboard(ActivityUserDetail.this);
                }
                return false;
            }
        });

        tvUserName = (TextView) findViewById(R.id.user_name_txt);
        tvUserMotto = (TextView) findViewById(R.id.user_motto_txt);
        tvUserSex = (TextView) findViewById(R.id.user_sex_txt);
        tvUserLocation = (TextView) findViewById(R.id.user_location_txt);
        tvUserAge = (TextView) findViewById(R.id.user_age_txt);
        tvHeight = (TextView) findViewById(R.id.user_height_txt);
        tvWeight = (TextView) findViewById(R.id.user_weight_txt);
        tvEducation = (TextView) findViewById(R.id.tvEducation);
        tvIncome = (TextView) findViewById(R.id.tvIncome);
        tvCareer = (TextView) findViewById(R.id.tvCareer);

        // 修改图片
        llPicture = (LinearLayout) findViewById(R.id.llPicture);
        llPicture.setOnClickListener(this);

        new BitmapHelper();
    }

    /**
     * Lets the user choose the avatar source. Item 0 checks camera permission with request code
     * 1022; item 1 goes straight to the gallery with no check.
     */
    private void showWindowSelectHead(){

        YetuDialog.showListDialog(this, new String[]{
                        getString(R.string.take_photos),
                        getString(R.string.choose_photos_from_phone_album),
                }, new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        if (position == 0){
                            int permissionRecord = YetuUtils.checkCameraPermission(ActivityUserDetail.this, 1022);
                            if (permissionRecord == PackageManager.PERMISSION_GRANTED){//允许
                                avatarFromCamera();
                            }else if (permissionRecord == PackageManager.PERMISSION_DENIED){//拒绝
                                YetuUtils.tipNoPermission(ActivityUserDetail.this, R.string.hint_no_camera_permission);
                            }
                        }else{
                            avatarFromGallery();
                        }
                    }
                });

    }

    /**
     * Opens the camera through PictureSelector. MeSandboxFileEngine copies the shot, and the first
     * result becomes tempFile, the shown avatar and the upload.
     */
    private void avatarFromCamera() {
        PictureSelector.create(ActivityUserDetail.this)
            .openCamera(SelectMimeType.ofImage())
            .setSandboxFileEngine(new MeSandboxFileEngine())
            .forResultActivity(new OnResultCallbackListener<LocalMedia>() {
                @Override
                public void onResult(ArrayList<LocalMedia> result) {

                    Log.e("yp>>>>>>>>>>>:",JSON.toJSONString(result));
                    // Only the first item is used. A null or empty list leaves the current avatar
                    // and tempFile unchanged.
                    if (result != null && result.size() > 0) {
                        // tempFile is replaced by the picked file here, so uploadAvatar sends this
                        // image rather than the empty file prepared by initTakePicData.
                        tempFile = new File(result.get(0).getAvailablePath());
                        tempBmp = BitmapFactory.decodeFile(tempFile.getAbsolutePath());
                        // icon_url changes too, so tapping the avatar afterwards opens the new
                        // local image instead of the server one.
                        icon_url = "file://" + tempFile.getAbsolutePath();

                        ImageLoader.getInstance().displayImage(icon_url, imageUserIcon, YetuApplication.optionsBoard);

                        uploadAvatar();
                    }
                }

                // Cancelling changes nothing and uploads nothing.
                @Override
                public void onCancel() {

                }
            });
    }

    /**
     * Same flow as avatarFromCamera, but through the system gallery and limited to a single image.
     */
    private void avatarFromGallery() {
        PictureSelector.create(ActivityUserDetail.this)
            .openSystemGallery(SelectMimeType.ofImage())
            .setSelectionMode(SelectModeConfig.SINGLE)
            .setSandboxFileEngine(new MeSandboxFileEngine())
            .forSystemResultActivity(new OnResultCallbackListener<LocalMedia>() {
                @Override
                public void onResult(ArrayList<LocalMedia> result) {
                    Log.e("yp>>>>>>>>>>>:",JSON.toJSONString(result));

                    if (result != null && result.size() > 0) {
                        tempFile = new File(result.get(0).getAvailablePath());
                        tempBmp = BitmapFactory.decodeFile(tempFile.getAbsolutePath());
                        icon_url = "file://" + tempFile.getAbsolutePath();

                        ImageLoader.getInstance().displayImage(icon_url, imageUserIcon, YetuApplication.optionsBoard);

                        uploadAvatar();
                    }
                }

                @Override
                public void onCancel() {
                }
            });
    }

    /**
     * Copies each selected source into the app sandbox with SandboxTransformUtils and reports the
     * original path paired with the copy's path through the callback. With a null callback nothing
     * is copied.
     */
    private static class MeSandboxFileEngine implements UriToFileTransformEngine {
        @Override
        public void onUriToFileAsyncTransform(Context context, String srcPath, String mineType, OnKeyValueResultCallbackListener call) {
            if (call != null) {
                call.onCallback(srcPath, SandboxTransformUtils.copyPathToSandbox(context,srcPath, mineType));
            }
        }
    }

    /**
     * Shows a non-cancelable loading dialog, then sends tempFile as the "icon" part to BASE_URL +
     * "user" with type 1 and the current user id. Each of the three callbacks dismisses the
     * dialog.
     */
    private void uploadAvatar() {
        final Dialog progressLoadingDialog = CustomDialog.createLoadingDialog(this, null, false);
        progressLoadingDialog.show();

        HashMap<String, String> mapParameter = new HashMap<>();
        mapParameter.put("type", "1");
        mapParameter.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        UploadPic upload = new UploadPic();
        upload.sendPic(YetuUrl.BASE_URL + "user", mapParameter, "icon", tempFile, new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // After success a fresh timestamped tempFile in PHOTO_DIR is prepared, so a later
                // pick or crop starts from a new name.
                picName = getPhotoFileName();
                tempFile = new File(PHOTO_DIR, picName);
                try {
                    // Reads data.icon_url from the reply, stores it on the current account and
                    // persists the account. A malformed reply only prints the error; the dialog is
                    // still dismissed and the success tip still shown.
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    String iconUrl = dataObject.getString("icon_url");

                    YetuApplication.getCurrentUserAccount().setIconUrl(iconUrl);
                    YetuPreferenceManager.saveUserAccount();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                progressLoadingDialog.dismiss();
                YetuUtils.showTip("头像更改成功");
            }

            @Override
            public void onHttpSuccess(String value) {
                super.onHttpSuccess(value);
                progressLoadingDialog.dismiss();
            }

            @Override
            public void onFailure(int errorCode, String value) {
                super.onFailure(errorCode, value);

                // Failure also resets tempFile to a fresh name, so the next attempt does not start
                // from the image that failed.
                picName = getPhotoFileName();
                tempFile = new File(PHOTO_DIR, picName);
                progressLoadingDialog.dismiss();
                // The failure tip is skipped only for error code -8; the dialog is dismissed in
                // every case.
                if(errorCode != -8) {
                    YetuUtils.showTip("头像更改失败");
                }
            }
        });


        // Runs right after sendPic is called, not in a callback. It sets result code 668 with the
        // path held in tempFile at that moment, under the extra "newIcon".
        final Intent stopTrackerIntent = new Intent();
        stopTrackerIntent.putExtra("newIcon", tempFile.getAbsolutePath());
        setResult(668, stopTrackerIntent);
    }

    /**
     * Posts one profile field; the dialog is dismissed through onSuccess, onHttpSuccess or
     * onFailure.
     */
    private void saveData(String key, String value) {
        final Dialog progressLoadingDialog = CustomDialog.createLoadingDialog(this, null, false);
        progressLoadingDialog.show();
        // Headers stay empty, and the body always carries type 1 and the user id beside the one
        // field. For example, saveData("height", "175") posts type=1, user_id and height=175 to
        // the "user" path.
        HashMap<Object, Object> headers = new HashMap<Object, Object>();
        HashMap<Object, Object> parameters = new HashMap<Object, Object>();
        parameters.put("type", "1");
        parameters.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        parameters.put(key, value);
        // Each callback only dismisses the dialog. The row text changed by the caller is not
        // rolled back when the request fails.
        ParseHttpRetrunHandler handler = new ParseHttpRetrunHandler("user", true, headers, parameters, new BasicHttpListener() {
            @Override
            public void onFailure(int errorCode, String value) {
                super.onFailure(errorCode, value);
                progressLoadingDialog.dismiss();
            }
            @Override
            public void onSuccess(JSONObject jsonObject) {
                progressLoadingDialog.dismiss();
            }

            @Override
            public void onHttpSuccess(String value) {
                super.onHttpSuccess(value);
                progressLoadingDialog.dismiss();
            }
        }, ParseHttpRetrunHandler.RequestType.POST);

    }

    /**
     * Works like saveData, but sends province and city together in one POST under
     * location_province and location_city.
     */
    private void saveLocation(String province, String city) {
        final Dialog progressLoadingDialog = CustomDialog.createLoadingDialog(this, null, false);
        progressLoadingDialog.show();
        HashMap<Object, Object> headers = new HashMap<Object, Object>();
        HashMap<Object, Object> parameters = new HashMap<Object, Object>();
        parameters.put("type", "1");
        parameters.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        parameters.put("location_province", province);
        parameters.put("location_city", city);
        ParseHttpRetrunHandler handler = new ParseHttpRetrunHandler("user", true, headers, parameters, new BasicHttpListener() {
            @Override
            public void onFailure(int errorCode, String value) {
                super.onFailure(errorCode, value);
                progressLoadingDialog.dismiss();
            }
            @Override
            public void onSuccess(JSONObject jsonObject) {
                progressLoadingDialog.dismiss();
            }

            @Override
            public void onHttpSuccess(String value) {
                super.onHttpSuccess(value);
                progressLoadingDialog.dismiss();
            }
        }, ParseHttpRetrunHandler.RequestType.POST);

    }

    /**
     * Item 0 stores sex 1 and item 1 stores sex 2. Each updates the row text before the code is
     * posted as "sex".
     */
    private void selectGender() {
        YetuDialog.showListDialog(this, new String[]{
                        getString(R.string.the_man),
                        getString(R.string.the_woman)
                }, new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        if (position == 0) {
                            userSex = 1;
                            tvUserSex.setText(R.string.str_activity_ofmy_sex_man);
                        } else if (position == 1) {
                            userSex = 2;
                            tvUserSex.setText(R.string.str_activity_ofmy_sex_woman);
                        }
                        saveData("sex", String.valueOf(userSex));
                    }
                });
    }

    /**
     * Saves the displayed text of the chosen item, not its index, under "educational". The stored
     * value is therefore the string from the app's current language resources.
     */
    private void selectEducation() {
        YetuDialog.showListDialog(this, new String[]{
                        getString(R.string.str_primary_school),
                        getString(R.string.str_junior_high_school),
                        getString(R.string.str_high_school),
                        getString(R.string.str_specialist),
                        getString(R.string.str_undergraduate),
                        getString(R.string.str_masters_degree),
                        getString(R.string.str_dr),
                        getString(R.string.str_dr_above)
                }, new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        tvEducation.setText(text.toString());
                        saveData("educational", text.toString());

                    }
                });
    }

    /**
     * Same pattern as selectEducation: the chosen item's text goes to the row and is posted as
     * "income".
     */
    private void selectIncome() {
        YetuDialog.showListDialog(this, new String[]{
                        getString(R.string.str_one),
                        getString(R.string.str_ten),
                        getString(R.string.str_two),
                        getString(R.string.str_three),
                        getString(R.string.str_four),
                        getString(R.string.str_five),
                        getString(R.string.str_six),
                        getString(R.string.str_seven),
                        getString(R.string.str_eight),
                        getString(R.string.str_nine)
                }, new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        tvIncome.setText(text.toString());
                        saveData("income", text.toString());

                    }
                });
    }

    /**
     * Number picker from 90 to 220 cm, starting at the current height. Picking 175, for example,
     * shows "175 cm" and posts height=175.
     */
    private void pickHeight() {
        NumberPickerDialog pickHeightDialog = new NumberPickerDialog(ActivityUserDetail.this, 90, 220, new NumberPickerDialog.OnNumberPickerListener() {
            @Override
            public void onNumberPick(int data) {
                height = data;
                tvHeight.setText(String.format("%d cm", height));
                saveData("height", String.valueOf(height));
            }
        });
        pickHeightDialog.setInitItem(height);
        pickHeightDialog.setLabel("cm");
        pickHeightDialog.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Weight picker from 40 to 159 kg, starting at the current weight. Unlike the height picker,
     * it also closes on an outside touch.
     */
    private void pickWeight() {
        NumberPickerDialog pickWeigthDialog = new NumberPickerDialog(ActivityUserDetail.this, 40, 159, new NumberPickerDialog.OnNumberPickerListener() {
            @Override
            public void onNumberPick(int data) {
                weight = data;
                tvWeight.setText(String.format("%d kg", weight));
                saveData("weight", String.valueOf(weight));
            }
        });
        pickWeigthDialog.setInitItem(weight);
        pickWeigthDialog.setLabel("kg");
        pickWeigthDialog.setOutsideTouchable(true);
        pickWeigthDialog.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * The date dialog opens on today's month and day, 25 years back. Above API 21 it uses
     * MyDatePickerDialogTheme; otherwise it passes theme 0.
     */
    private void pickBirthday() {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog dateDialog = new DatePickerDialog(this, Build.VERSION.SDK_INT > 21 ? R.style.MyDatePickerDialogTheme : 0, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker months are 0-based, hence the +1. Year 1990, month index 2 and day 7
                // show as "1990-3-7", with no zero padding.
                String dateValue = String.format("%1$s-%2$d-%3$d", year, (monthOfYear + 1), dayOfMonth);
                tvUserAge.setText(dateValue);

                // The birthday is sent as Unix seconds at local midnight of the chosen day. The
                // fresh Calendar keeps its current milliseconds, which the integer division by
                // 1000 drops.
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
                saveData("birth", String.valueOf(calendar.getTimeInMillis() / 1000));
            }
        }, calendar.get(Calendar.YEAR) - 25, calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        dateDialog.show();
    }

    /**
     * Code 1021 follows the storage check from the picture row and opens the source chooser only
     * when granted, with no tip on denial. Code 1022 follows the camera check and either opens the
     * camera or shows the no-permission tip.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1021){
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){//允许
                showWindowSelectHead();
            }//拒绝时不提示

        }else if (requestCode == 1022){//拍摄权限回调
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){//允许
                avatarFromCamera();
            }else{
                YetuUtils.tipNoPermission(this, R.string.hint_no_camera_permission);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Hides the keyboard before every click, whatever row was tapped.
        YetuUtils.hideKeyboard(ActivityUserDetail.this);
        switch (v.getId()) {
            // The error panel and the reload text both repeat the same profile request.
            case R.id.rlNetErrorContent: //继续请求
            {
                userInfoGetSet();
            }
            break;

            case R.id.tvReloading: //继续请求
            {
                userInfoGetSet();
            }
            break;

            case R.id.lluser_name: {
                // Opens the single-line editor with the current nickname and a limit of 20. The
                // strings "nickname", "1" and "user" match the key, type and path that saveData
                // posts with. The answer returns under request code 1031.
                Intent startIntent = ActivitySingleLineInput.getStartIntent(userName,
                        getString(R.string.please_input_nick),
                        getString(R.string.nickname),
                        "nickname",
                        "1",
                        "user",
                        20);
                startActivityForResult(startIntent, 1031);
            }
            break;

            case R.id.lluser_motto: {
                // Opens the multiline editor for the signature, seeded with userMotto and limited
                // to 200. It answers under request code 1032.
                Intent intentUserMotto = ActivityMultilineInput.getStartIntent(
                        userMotto,
                        getString(R.string.please_input_resume),
                        null,
                        null,
                        getString(R.string.str_activity_ofmy_signature),
                        "signature", "1", "user", 200);
                startActivityForResult(intentUserMotto, 1032);
            }
            break;

            case R.id.lluser_height: {
                pickHeight();
            }
            break;

            case R.id.lluser_weight: {
                pickWeight();
            }
            break;

            case R.id.lluser_sex: {
                // Sex and birthday are locked once the loaded profile reports authentication.
                // Before the profile loads, infoEntity is null and both stay editable.
                if (infoEntity != null && infoEntity.isAuthentication()) {//已认证
                    YetuUtils.showTip(R.string.already_authentication_can_not_change_sex);
                } else {
                    selectGender();
                }
            }
            break;

            case R.id.lluser_location: {
                // Province selection starts with request code 990, but onActivityResult matches
                // its answer by result code 996.
                Intent toProvinceIntent = new Intent(this, ActivityUserSelectProvince.class);
                startActivityForResult(toProvinceIntent, 990);
            }
            break;

            case R.id.lluser_age: {
                if (infoEntity != null && infoEntity.isAuthentication()) {//已认证
                    YetuUtils.showTip(R.string.already_authentication_can_not_change_birth);
                } else {
                    pickBirthday();
                }
            }
            break;

            case R.id.llEducation: {
                selectEducation();
            }
            break;

            case R.id.llIncome: {
                selectIncome();
            }
            break;

            case R.id.llCareer: {
                // Career selection uses request code 1001. onActivityResult matches the same
                // number as a result code, not a request code.
                Intent intent = new Intent(this, ActivityUserSelectCareer.class);
                startActivityForResult(intent, 1001);
            }
            break;

            case R.id.llPicture: {//选择图片

                // Changing the avatar first needs storage permission. When checkStoragePermission
                // does not report granted, nothing opens here; a grant later arriving under code
                // 1021 opens the chooser from onRequestPermissionsResult.
                int permissionRecord = YetuUtils.checkStoragePermission(ActivityUserDetail.this, 1021);

                if (permissionRecord == PackageManager.PERMISSION_GRANTED){//允许
                    showWindowSelectHead();
                }

            }
            break;

            case R.id.llUserRegistrationInformation: {
                Intent intent = new Intent(this, ActivityMotifyRegistion.class);
                startActivity(intent);
            }
            break;

            case R.id.image_user_icon:

                // Opens the image viewer with type 1 and a one-item list holding icon_url. It
                // passes the tapped view and the string "image" + icon_url to
                // ShareActivityUilt.goShareActivity.
                Intent detailIntent = new Intent(this, ImagePagerActivity.class);
                Bundle bundle = new Bundle();
                detailIntent.putExtra("need_what_type", 1);
                ArrayList<UserPhotoDataEntity.PhotoData> photoDatas = new ArrayList<>();
                UserPhotoDataEntity.PhotoData photoData = new UserPhotoDataEntity.PhotoData();
                photoData.setImage_url(icon_url);
                photoDatas.add(photoData);

                bundle.putSerializable("photo_detail", photoDatas);

                detailIntent.putExtras(bundle);

                ShareActivityUilt.goShareActivity(this, detailIntent, v, "image" + icon_url);

                break;
        }
    }

    /**
     * Handles results in three stages: text-input results when the result is RESULT_OK, then a
     * switch on resultCode that runs regardless of RESULT_OK, then the photo request codes 100,
     * 101 and 103.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {

            if (requestCode == 1031) {

                // A null nickname returns with no change. Otherwise the row and the shared
                // account's nickname are updated, and the method returns before any later check.
                userName = data.getStringExtra("data");

                if (userName == null) {
                    return;
                }

                tvUserName.setText(userName);
                UserAccount account = YetuApplication.getCurrentUserAccount();
                account.setNickname(userName);
                YetuApplication.setCurrentUserAccount(account);
                return;

            } else if (requestCode == 1032) {
                // Unlike 1031, there is no return here. With RESULT_OK as the result code and 1032
                // as the request code, none of the later branches match.
                userMotto = data.getStringExtra("data");
                tvUserMotto.setText(userMotto);
            }

        }
        // Matches on result codes set by the started screens, so these cases run whatever the
        // request code was.
        switch (resultCode) {
            case 991: {
                userName = data.getStringExtra("userName");
                tvUserName.setText(userName);
            }
            break;

            case 992: {
                userMotto = data.getStringExtra("userMotto");
                tvUserMotto.setText(userMotto);
            }
            break;

            case 996: {
                city = data.getStringExtra("city");
                province = data.getStringExtra("province");
                // A null or empty city is replaced by the province. Province "P" with no city
                // shows "P P" and posts P as both province and city.
                if (city == null || city.equals("")) {
                    city = province;
                }
                tvUserLocation.setText(String.format("%1$s %2$s", province, city));
                saveLocation(province, city);
            }
            break;

            case 1001: {
                // The chosen career is shown as returned and posted as "profession".
                String career = data.getStringExtra("career");
                tvCareer.setText(career);
                saveData("profession", career);
            }
            break;
        }

        // Request 100 carries an image URI. The image is decoded at half width and height, written
        // into tempFile as JPEG at quality 100, then sent to ClipPictureActivity under request
        // 103.
        if (requestCode == 100 && data != null) {
            if (tempFile == null) {
                YetuUtils.showTip("读取图片错误，请重试。");
                return;
            }

            String picPath = GetImageUri.getImageAbsolutePath(this, data.getData());

            Bitmap saveBmp = null;
            boolean isSuccess = false;
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 2;         //图片高宽度都为本来的二分之一，即图片大小为本来的大小的四分之一

                saveBmp = BitmapFactory.decodeFile(picPath, options);
                isSuccess = true;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                YetuUtils.showCustomTip(R.string.event_can_not_use_choose_other);
                Logger.e(e, "saveBmp is error");
            }

            // Any exception while writing the file is only printed; the crop step below depends on
            // isSuccess, not on the write.
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(tempFile);
                saveBmp.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Cropping starts only when decoding did not throw OutOfMemoryError and tempFile has a
            // path.
            if (isSuccess) {
                Intent intent = new Intent(this, ClipPictureActivity.class);
                if (tempFile != null && tempFile.getAbsolutePath() != null) {
                    intent.putExtra("tempFile", tempFile.getAbsolutePath());
                    startActivityForResult(intent, 103);
                }
            }
        } else if (requestCode == 101 & new File(tempFile.toString()).exists()) {
            Intent intent = new Intent(this, ClipPictureActivity.class);
            intent.putExtra("tempFile", tempFile.getAbsoluteFile().toString());
            intent.putExtra("picName", picName);
            startActivityForResult(intent, 103);
        }

        if (requestCode == 103 & data != null) {
            tempBmp = BitmapFactory.decodeFile(tempFile.getAbsolutePath());
            icon_url = "file://" + tempFile.getAbsolutePath();
            ImageLoader.getInstance().displayImage(icon_url, imageUserIcon, YetuApplication.optionsBoard);
            uploadAvatar();
        }

    }

    /**
     * Builds a name of the form IMG_ then yyyyMMdd_HHmmss then .jpg, from the current time in the
     * device's default locale and time zone. Two calls within the same second return the same
     * name.
     */
    @SuppressLint("SimpleDateFormat")
    public String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Requests the profile with type 9 and the current user id, and the reply goes to
     * downLoadUserInfoListen. It is called from onCreate and from the retry controls.
     */
    private void userInfoGetSet() {

        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("type", "9");
        parameters.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());

        YetuClient yc = new YetuClient();
        yc.getUserInfo(downLoadUserInfoListen, parameters);
    }

    /**
     * One shared listener for every profile load. It fills the rows and the cached fields that the
     * pickers and editors start from.
     */
    BasicHttpListener downLoadUserInfoListen = new BasicHttpListener() {
        // On failure the spinner is hidden and the retry panel is shown; the rows keep whatever
        // they showed before.
        public void onFailure(int errorCode, String data) {
            super.onFailure(errorCode, data);
            progressLoading.setVisibility(View.GONE);
            rlNetErrorContent.setVisibility(View.VISIBLE);
        }

        public void onSuccess(JSONObject jsonObject) {
            progressLoading.setVisibility(View.GONE);
            rlNetErrorContent.setVisibility(View.GONE);
            // The whole reply is parsed with Gson into UserInfoEntity, and getData holds the
            // profile fields.
            Gson gson = new Gson();
            infoEntity = gson.fromJson(
                    jsonObject.toString(),
                    UserInfoEntity.class);

            UserInfoEntity.UserInfoData userInfoData = infoEntity
                    .getData();

            icon_url = userInfoData.getIcon_url();
            tvYetuID.setText(userInfoData.getUser_id());
            tvUserName.setText(userInfoData.getNickname());
            userName = userInfoData.getNickname();
            // Sex "0" shows the not-chosen text and "1" the man label. Any other value, including
            // null, shows the woman label and sets sex 2.
            if ("0".equals(userInfoData.getSex())) {
                tvUserSex.setText(R.string.str_activity_login_no_choose);
                userSex = 0;
            } else if ("1".equals(userInfoData.getSex())) {
                tvUserSex.setText(R.string.the_man);
                userSex = 1;
            } else {
                tvUserSex.setText(R.string.str_activity_ofmy_sex_woman);
                userSex = 2;
            }
            // Location falls back in two steps. It uses the server province and city when both are
            // non-empty; otherwise the saved "province" and "city" preferences when both are
            // non-empty; otherwise fixed default text.
            if (TextUtils.isEmpty(userInfoData.getLocation_province()) || TextUtils.isEmpty(userInfoData.getLocation_city())) {
                if (TextUtils.isEmpty(PreferencesUtils.getString(ActivityUserDetail.this, "province")) || TextUtils.isEmpty(PreferencesUtils.getString(ActivityUserDetail.this, "city"))) {
                    tvUserLocation.setText("北京 北京");
                } else {
                    tvUserLocation.setText(PreferencesUtils.getString(ActivityUserDetail.this, "province") + " " + PreferencesUtils.getString(ActivityUserDetail.this, "city"));
                }
            } else {
                tvUserLocation.setText(userInfoData.getLocation_province() + " "
                        + userInfoData.getLocation_city());
            }

            tvLoginID.setText(userInfoData.getTel_account());
            String birth = userInfoData.getBirthday();
            // The birthday is stored as Unix seconds. A value such as 946684800 is turned into
            // milliseconds and shown as yyyy-MM-dd in the device time zone (2000-01-01 in UTC). A
            // value that does not parse as a number is shown as it is.
            if (birth == null || birth.length() == 0) {
                tvUserAge.setText(R.string.str_activity_login_no_choose);
            } else {
                // 转换为指定格式 的代码如下所示：
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Long temp = Long.parseLong(birth) * 1000;
                    tvUserAge.setText(formatter.format(temp));
                } catch (Exception e) {
                    tvUserAge.setText(birth);
                }
            }
            // A zero height falls back to 170, so the row and the picker never start at 0. Weight
            // below does the same with 60.
            height = userInfoData.getHeight();
            if (height == 0) {
                height = 170;
            }
            tvHeight.setText(String.format("%d cm", height));
            if ("".equals(userInfoData.getWeight())) {
                userInfoData.setWeight("0");
            }
            weight = userInfoData.getWeight();
            if (weight == 0) {
                weight = 60;
            }
            tvWeight.setText(String.format("%d kg", weight));
            // Education, income, career and signature are shown exactly as stored. For the
            // list-based fields, that is the text saved by the selection dialogs.
            tvEducation.setText(userInfoData.getEducation());
            tvIncome.setText(userInfoData.getIncome());
            tvCareer.setText(userInfoData.getProfession());
            tvUserMotto.setText(userInfoData.getSignature());
            userMotto = userInfoData.getSignature();
            // Loads the server icon into the avatar view. icon_url was set above, so the viewer
            // opens the same image.
            ImageLoader.getInstance().displayImage(userInfoData.getIcon_url(),imageUserIcon, YetuApplication.optionsBoard);

            isInitFinish = true;
        }

        // Hides only the spinner and leaves the retry panel in its current state.
        public void onHttpSuccess(String data) {
            super.onHttpSuccess(data);
            progressLoading.setVisibility(View.GONE);

        }
    };
}
