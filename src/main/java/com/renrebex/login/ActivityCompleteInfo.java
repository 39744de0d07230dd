/*
 * Collects optional profile details after sign-up (an avatar photo, sex, home province and city,
 * and a short motto), then sends them to the server and moves to the main screen. Taps arrive at
 * onClick, which opens pop-up pickers or starts the gallery, camera or province picker for a
 * result. onActivityResult writes or checks the image in tempFile, passes it through the clipping
 * screen and finally shows it. userSex, province, city and tempFile are filled in along the way
 * and read by updateInfo when the start button is tapped, while the other exit taps leave without
 * uploading.
 */
package com.renrebex.login;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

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
import com.renrebex.locus.ClipPictureActivity;
import com.renrebex.mainframe.MainActivity;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.ofmy.ActivityUserSelectProvince;
import com.renrebex.utils.GetImageUri;
import com.renrebex.utils.PersistentUtil;
import com.renrebex.utils.YetuLog;
import com.renrebex.utils.YetuUtils;
import com.renrebex.widge.SelectPicPopupWindow;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class ActivityCompleteInfo extends ModelActivity implements View.OnClickListener {
    private final int REQUEST_PERMISSION_LOCATION = 2;
    /**
     * Target file for the avatar. Gallery picks are re-encoded into it, the camera writes into it,
     * the clipping screen receives its path, and updateInfo uploads that path.
     */
    private File tempFile;
    /**
     * Both windows are created anew on each tap, and their buttons report back to onClick because
     * this activity is passed as the listener.
     */
    private SelectPicPopupWindow menuWindow, selectSexWindow;
    private ImageView imageUserIcon;
    private TextView tvSex, tvLocation, tvMottoLimit;
    private EditText edtMotto;
    ImageLoader loader = ImageLoader.getInstance();
    private int userSex;
    /**
     * Defaults that are sent unless the province picker or a location fix replaces them.
     */
    private String city = "朝阳", province = "北京";

    /**
     * Static, so every instance shares it. Once it is switched to the data folder because no SD
     * card was mounted, later instances keep that folder even if the card returns.
     */
    private static File PHOTO_DIR = new File(AppSettings.IMG_FILE_SD);
    private String picName;
    private Bitmap tempBmp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_complete_info);
        initTakePicData();
        initUI();
    }

    /**
     * Picks a timestamped name, falls back to the data folder when external storage is not
     * mounted, creates the folder if needed and points tempFile into it. It runs before initUI, so
     * tempFile is set before any click handler reads it.
     */
    private void initTakePicData() {
        picName = getPhotoFileName();
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            YetuUtils.showCustomTip(R.string.can_no_find_sd_card, false);
            PHOTO_DIR = new File(AppSettings.IMG_FILE_DATA);
        }
        if (!PHOTO_DIR.isDirectory()) {
            AppSettings.getInstance().mkdir(PHOTO_DIR.toString());
        }
        tempFile = new File(PHOTO_DIR, picName);
    }

    private void initUI() {
        setFirstTitle(0, getString(R.string.back));
        setBackLinearLayoutListener(this);
        setCenterTitle(0, getString(R.string.fill_in_your_data));
        getFirstButton(R.color.green, getString(R.string.jump), 0).setOnClickListener(this);
        findViewById(R.id.llCompleteIcon).setOnClickListener(this);
        findViewById(R.id.llSex).setOnClickListener(this);
        findViewById(R.id.llLocation).setOnClickListener(this);
        findViewById(R.id.start).setOnClickListener(this);

        imageUserIcon = (ImageView) findViewById(R.id.userIcon);
        tvSex = (TextView) findViewById(R.id.sex);
        tvLocation = (TextView) findViewById(R.id.location);
        tvMottoLimit = (TextView) findViewById(R.id.motttoNum);
        edtMotto = (EditText) findViewById(R.id.motto);
        edtMotto.addTextChangedListener(new TextWatcher() {
            CharSequence temp = "";

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Remaining count for a 50-character motto, taken from the text captured in
                // onTextChanged. For example, 12 typed characters show 38.
                int num = 50 - temp.length();
                tvMottoLimit.setText("" + num);
            }
        });
        setKeyBroadHide((LinearLayout) findViewById(R.id.rlAll), edtMotto);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnInfoOne:
                goToMainActivity();
                break;
            case R.id.llHeadBack:
            case R.id.tvModelBack:
                goToMainActivity();
                break;
            // Pop-up asking for a gallery or camera source. Its two buttons come back here as
            // btn_selectbyphoto and btn_selectbycamera.
            case R.id.llCompleteIcon:
                menuWindow = new SelectPicPopupWindow(this, this, getString(R.string.choose_your_head_icon));
                View parent = getWindow().getDecorView().findViewById(android.R.id.content);
                menuWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.llSex:
                selectSexWindow = new SelectPicPopupWindow(this, this, null);
                selectSexWindow.selectSexPopupWindow(this, this);
                View sexParent = getWindow().getDecorView().findViewById(android.R.id.content);
                selectSexWindow.showAtLocation(sexParent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.llLocation:
                // The province picker's answer is matched in onActivityResult by result code 996,
                // not by this request code 990.
                Intent intent = new Intent(this, ActivityUserSelectProvince.class);
                startActivityForResult(intent, 990);
                break;
            case R.id.btn_selectbyphoto:
                menuWindow.dismiss();

                // The result comes back under request code 100 with the picked image's URI in the
                // intent data.
                Intent it = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(it, 100);
                break;
            case R.id.btn_selectbycamera:
                menuWindow.dismiss();
                // A fresh timestamped name per shot gives the camera a new file to write. Two
                // shots within the same second would share a name.
                picName = getPhotoFileName();
                tempFile = new File(PHOTO_DIR, picName);
                Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                YetuLog.d(tempFile.toString());
                Uri contentUri;
                // From Lollipop on, the camera gets a FileProvider content URI with write
                // permission granted. The authority must match a provider declared for the app, or
                // getUriForFile throws. Earlier versions get a plain file URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    imageCaptureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    contentUri = FileProvider.getUriForFile(this, "com.renrebex.appliction.fileProvider", tempFile);
                } else {
                    contentUri = Uri.fromFile(tempFile);
                }
                // With EXTRA_OUTPUT set, the camera writes the full image to tempFile, so
                // onActivityResult checks that file rather than the intent data.
                imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
                startActivityForResult(imageCaptureIntent, 101);
                break;
            // finish only ends the activity later, so updateInfo still runs in this same call and
            // its request is still sent.
            case R.id.start:
                goToMainActivity();
                updateInfo();
                break;
            // The female and male ids set the text and value as shown here. userSex is 2 for
            // female and 1 for male, and it stays 0 (not given) if nothing is picked.
            case R.id.select_female:
                tvSex.setText(R.string.str_activity_ofmy_sex_woman);
                selectSexWindow.dismiss();
                userSex = 2;
                break;
            case R.id.select_male:
                selectSexWindow.dismiss();
                tvSex.setText(R.string.the_man);
                userSex = 1;
                break;
            default:
                break;
        }
    }


    /**
     * Builds the form as a map and hands it, with the avatar path, to YetuClient. type is always
     * "1" and nickname is sent empty. The success tip appears from the onSuccess callback.
     */
    private void updateInfo() {
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        params.put("type", "1");
        params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        params.put("sex", userSex);
        params.put("location_province", province);
        params.put("location_city", city);
        params.put("signature", edtMotto.getText().toString());
        params.put("nickname", "");
        BasicHttpListener httpListener = new BasicHttpListener() {
            @Override
            public void onHttpSuccess(String json) {
            }

            @Override
            public void onSuccess(JSONObject json) {
                YetuUtils.showCustomTip(R.string.data_complete_success);
            }
        };
        YetuClient client = new YetuClient();
        // tempFile always holds a path by now, set either in initTakePicData or by a camera tap.
        client.upDataUserInfo(httpListener, params, tempFile.toString());
    }

    private void goToMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP drops any activities above an existing main screen in the task, and finish
        // removes this one, so back does not return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This test uses the result code alone, so any result of 996 with data updates the place,
        // whatever request started it.
        if (resultCode == 996 & data != null) {
            city = data.getStringExtra("city");
            province = data.getStringExtra("province");
            tvLocation.setText(province + "  " + city);
        }
        // Gallery pick: the chosen file is decoded and re-encoded as JPEG at quality 100 into
        // tempFile, then the clipping screen opens under request 103. If the file cannot be
        // decoded, decodeFile returns null and compress throws, so the catch shows a tip and
        // clipping is skipped.
        if (requestCode == 100 && data != null) {
            Boolean saveBmp = true;
            String url = GetImageUri.getImageAbsolutePath(this, data.getData());
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(url);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                FileOutputStream os = new FileOutputStream(tempFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                os.close();
            } catch (Exception e) {
                saveBmp = false;
                e.printStackTrace();
                YetuUtils.showCustomTip(R.string.event_can_not_use_choose_other);
                System.out.println("saveBmp is error");
            }
            if (saveBmp) {
                Intent intent = new Intent(this, ClipPictureActivity.class);
                intent.putExtra("tempFile", tempFile.getAbsolutePath().toString());
                startActivityForResult(intent, 103);
            }

        } else if (requestCode == 101 & new File(tempFile.toString()).exists()) {
            System.out.println("TAKE_PHOTO_CAMERA img path:" + tempFile.getAbsoluteFile());
            Intent intent = new Intent(this, ClipPictureActivity.class);
            intent.putExtra("tempFile", tempFile.getAbsoluteFile().toString());
            intent.putExtra("picName", picName);
            startActivityForResult(intent, 103);
        }
        // After clipping, the image shown is whatever sits at tempFile's path, loaded through a
        // file URI.
        if (requestCode == 103 & data != null) {
            loader.displayImage("file://" + tempFile.getAbsolutePath().toString(), imageUserIcon, YetuApplication.optionsBoard);
        }
    }


    /**
     * Builds IMG_ followed by the local yyyyMMdd_HHmmss time and .jpg, so the name changes only
     * once per second.
     */
    @SuppressLint("SimpleDateFormat")
    public String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * Starts a fix directly below Android M, where the permission is granted at install, or once
     * coarse location is granted. Otherwise the system prompt is requested only when
     * shouldShowRequestPermissionRationale returns false, and nothing happens when it returns
     * true.
     */
    private void testRequestLocation() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            requestLocation();
            return;
        }
        int checkPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (checkPermission == PackageManager.PERMISSION_GRANTED) {
            requestLocation();
        } else {
            boolean showRequest = ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION);
            if (!showRequest) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_PERMISSION_LOCATION);
            }
        }
    }

    /**
     * One-shot fix in battery-saving mode, with address lookup so province and city are filled.
     * The listener saves the fix, updates the fields and label, then stops the client after this
     * first callback.
     */
    private void requestLocation() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        option.setNeedAddress(true);
        option.setKillProcess(true);
        final AMapLocationClient locationClient = new AMapLocationClient(this);
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                PersistentUtil.saveLastLocation(amapLocation);
                province = amapLocation.getProvince();
                city = amapLocation.getCity();
                tvLocation.setText(province + " " + city);
                locationClient.stopLocation();
            }
        });
        locationClient.startLocation();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This page start pairs with the page end in onPause under the same page name, around the
        // session resume and pause calls.
        MobclickAgent.onPageStart("用户注册完善资料页面");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("用户注册完善资料页面");
        MobclickAgent.onPause(this);
    }
}
