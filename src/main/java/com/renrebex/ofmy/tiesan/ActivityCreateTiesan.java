/*
 * Lets a user fill in and submit a club application, or view one already under review, as an
 * Android screen. onCreate picks a mode from the league_id extra: create mode restores a locally
 * saved draft and may fill the location from the AMap client, while review mode loads the club
 * from the server and locks editing. Text fields are edited in ActivityFillInfoTiesan and returned
 * through onActivityResult. The picture goes from camera or gallery into the shared tempFile,
 * through ClipPictureActivity, and into detailEntities. On submit, subInfo saves the draft to
 * AppSettings and uploads the fields plus the image file; the success listener then switches to
 * review mode.
 */
package com.renrebex.ofmy.tiesan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.logger.Logger;
import com.renrebex.applications.AppSettings;
import com.renrebex.applications.Constans;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.AssociationDetailEntity;
import com.renrebex.entity.UserPhotoDataEntity;
import com.renrebex.locus.ClipPictureActivity;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.UploadPic;
import com.renrebex.network.YetuClient;
import com.renrebex.network.YetuUrl;
import com.renrebex.ofmy.ActivityUserSelectProvince;
import com.renrebex.photoshow.ImagePagerActivity;
import com.renrebex.utils.GetImageUri;
import com.renrebex.utils.ShareActivityUilt;
import com.renrebex.utils.YetuLog;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.YetuDialog;
import com.renrebex.widge.YetuProgressBar;
import com.renrebex.widge.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityCreateTiesan extends ModelActivity implements
        View.OnClickListener {
    /**
     * Holds the "rebuild" extra; only read in create mode, where "yes" shows the red reject-reason
     * banner.
     */
    private String rebuild;
    private LinearLayout llGrayTop, llRedTop;

    private ImageView imgTeamPic;
    /**
     * Holds the club shown on screen; its image_url is the working reference to the current
     * picture, either a URL or a local path.
     */
    private AssociationDetailEntity detailEntities = new AssociationDetailEntity();

    private LinearLayout llPicture, llTeamName, llTeamLocal, llTeamIntro,
            llName, llLinkTel;
    private TextView tvTeamName, tvTeamLocal, tvTeamIntro, tvName, tvTel,
            tvSubmit, tvRejectReason;
    private Bitmap tempBmp;
    private String picName;
    private Context context;
    private String city, province, reject_reason;
    private String league_id;
    private String icon_url = "";
    /**
     * True once the club is under review, after a server load or a successful submit; while true,
     * every edit row shows a toast and the submit button does nothing.
     */
    private boolean state = false;
    private YetuProgressBar progress_loading;
    /**
     * Set only by a successful upload and cleared on failure; onBackPressed returns a refresh
     * result only when this is true.
     */
    private boolean hasCreate = false;
    private String fromWhere;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_tiesan);
        // Order matters: initView must run first because it reads league_id, and initTakePicData
        // must set tempFile before any picture result can arrive.
        showProgressBar();
        initView();
        initTakePicData();
        // "0" or an empty id means no club exists yet, so the draft flow runs; any other id is
        // treated as a club already under review.
        if (league_id.equals("0") || league_id.equals("")) {
            // Must be read before getLocalCash, which uses rebuild to decide whether the reject
            // banner shows.
            rebuild = getIntent().getStringExtra("rebuild");
            getLocalCash();
            // getLocalCash writes province + " " + city, so with both cached values empty the text
            // is a single space; only then is a fresh location requested.
            if ("".equals(tvTeamLocal.getText().toString()) || " ".equals(tvTeamLocal.getText().toString())) {
                requestLocation();
            }
        } else {
            this.state = true;
            getLeagueDetail();
        }

    }

    private void getLeagueDetail() {
        // Sends type "2" and club_type "2" with the user and league id; the reply is handled by
        // listenGetLeague.
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("type", "2");
        params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        params.put("league_id", league_id);
        params.put("club_type", "2");
        YetuClient yetuClient = new YetuClient();
        yetuClient.getAssociationDetail(listenGetLeague, params);

    }

    private BasicHttpListener listenGetLeague = new BasicHttpListener() {
        private JSONObject data;

        @Override
        public void onSuccess(JSONObject json) {
            try {
                // The reply's "data" object is mapped field for field by Gson onto
                // AssociationDetailEntity, replacing the default picture set in initView.
                data = json.getJSONObject("data");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            detailEntities = new Gson().fromJson(data.toString(),
                    new TypeToken<AssociationDetailEntity>() {
                    }.getType());
            tvTeamLocal.setText(detailEntities.getProvince() + " " + detailEntities.getCity());
            tvName.setText(detailEntities.getContact_name());
            tvTeamIntro.setText(detailEntities.getIntroduction());
            tvTel.setText(detailEntities.getContact_tel());
            tvTeamName.setText(detailEntities.getName());
            ImageLoader.getInstance().displayImage(detailEntities.getImage_url(), imgTeamPic, YetuApplication.optionsClub);
            // In review mode the submit button shows the under-review label; onClick ignores it
            // while state is true.
            tvSubmit.setVisibility(View.VISIBLE);
            tvSubmit.setText("审核中");
            hideProgressbar();
        }

        @Override
        public void onFailure(int errorCode, String errorMessage) {
            super.onFailure(errorCode, errorMessage);
            YetuLog.e(errorMessage);
        }

    };

    private void initTakePicData() {
        // The name is fixed once per screen, so each camera shot and gallery pick reuses, and
        // overwrites, the same file.
        picName = getPhotoFileName();
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            YetuUtils.showCustomTip(R.string.can_not_find_sd_card, false);
            // Without mounted external storage, the static PHOTO_DIR switches to the app data
            // folder; the static field keeps that choice for later instances too.
            PHOTO_DIR = new File(AppSettings.IMG_FILE_DATA);
        }
        if (!PHOTO_DIR.isDirectory()) {
            AppSettings.getInstance().mkdir(PHOTO_DIR.toString());
        }
        // tempFile is the one working file shared by camera capture, gallery re-encoding and
        // cropping.
        tempFile = new File(PHOTO_DIR, picName);

    }

    @SuppressLint("SimpleDateFormat")
    public String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted 'IMG' is literal text, giving names of the form IMG_yyyyMMdd_HHmmss.jpg with
        // seconds precision.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    private void initView() {
        context = this;
        league_id = getIntent().getStringExtra("league_id");
        reject_reason = getIntent().getStringExtra("reject_reason");
        // An empty or missing reject reason falls back to the last saved one; a non-empty one
        // replaces the saved value, so the banner can show it again on a later visit.
        if ("".equals(reject_reason) || reject_reason == null) {
            reject_reason = AppSettings.getInstance().getString(context, "reject_reason_tiesan");
        } else {
            AppSettings.getInstance().putString(context, "reject_reason_tiesan", reject_reason);
        }
        fromWhere = getIntent().getStringExtra("fromwhere");
        setCenterTitle(0, R.string.str_create_tiesan);
        llGrayTop = (LinearLayout) findViewById(R.id.llGrayTop);
        llRedTop = (LinearLayout) findViewById(R.id.llRedTop);
        tvRejectReason = (TextView) findViewById(R.id.tvRejectReason);
        imgTeamPic = (ImageView) findViewById(R.id.imgTeamPic);
        imgTeamPic.setOnClickListener(this);
        llPicture = (LinearLayout) findViewById(R.id.llPicture);
        tvTeamName = (TextView) findViewById(R.id.tvTeamName);
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);
        llTeamName = (LinearLayout) findViewById(R.id.llTeamName);
        tvTeamLocal = (TextView) findViewById(R.id.tvTeamLocal);
        llTeamLocal = (LinearLayout) findViewById(R.id.llTeamLocal);
        tvTeamIntro = (TextView) findViewById(R.id.tvTeamIntro);
        llTeamIntro = (LinearLayout) findViewById(R.id.llTeamIntro);
        tvName = (TextView) findViewById(R.id.tvName);
        llName = (LinearLayout) findViewById(R.id.llName);
        tvTel = (TextView) findViewById(R.id.tvTel);
        llLinkTel = (LinearLayout) findViewById(R.id.llLinkTel);
        progress_loading = (YetuProgressBar) findViewById(R.id.progressBar1);
        progress_loading.setOnClickListener(this);
        imgTeamPic.setOnClickListener(this);
        llLinkTel.setOnClickListener(this);
        llName.setOnClickListener(this);
        llTeamIntro.setOnClickListener(this);
        llTeamLocal.setOnClickListener(this);
        llTeamName.setOnClickListener(this);
        llPicture.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        hideProgressbar();
        // Builds an android.resource Uri from the resource's package, type and entry names.
        Uri imageUri = Uri.parse("android.resource://" + getApplicationContext().getResources().getResourcePackageName(R.drawable.head_team) + "/"
                + getApplicationContext().getResources().getResourceTypeName(R.drawable.head_team) + "/"
                + getApplicationContext().getResources().getResourceEntryName(R.drawable.head_team));
        // The default team picture is a network URL; with it stored in detailEntities, image_url
        // is set before any user choice.
        icon_url = "http://static.club-images.example/images/common/head_team.png";
        ImageLoader.getInstance().displayImage(icon_url, imgTeamPic, YetuApplication.optionsClub);
        detailEntities.setImage_url(icon_url);
    }

    @Override
    public void onClick(View v) {
        // One intent is shared by the four text rows; each case adds the type, title and current
        // text, and the request code selects the field.
        Intent intent = new Intent(ActivityCreateTiesan.this,
                ActivityFillInfoTiesan.class);
        intent.putExtra("fromWhere", "create");
        switch (v.getId()) {
            case R.id.imgTeamPic:
                // With an image set, a tap opens a one-item ImagePagerActivity preview and
                // returns; only a null image_url leads to the photo chooser.
                if (detailEntities.getImage_url() != null) {
                    Intent intent2 = new Intent(context, ImagePagerActivity.class);
                    Bundle bundle2 = new Bundle();
                    intent2.putExtra("need_what_type", 1);
                    ArrayList<UserPhotoDataEntity.PhotoData> mListData = new ArrayList<UserPhotoDataEntity.PhotoData>();
                    UserPhotoDataEntity.PhotoData data = new UserPhotoDataEntity.PhotoData();
                    String image_url = detailEntities.getImage_url();
                    fliterFile();
                    data.setImage_url(image_url);
                    mListData.add(data);
                    bundle2.putSerializable("photo_detail", mListData);
                    intent2.putExtras(bundle2);
                    ShareActivityUilt.goShareActivity(ActivityCreateTiesan.this, intent2, v, "image" + detailEntities.getImage_url());
                    return;
                } else {
                    // The dialog opens only when storage permission is already granted; any other
                    // status ends the tap here.
                    int permissionStatus = YetuUtils.checkStoragePermission(this, 1021);
                    if (permissionStatus == PackageManager.PERMISSION_GRANTED) {
                        showWindowSelectHead();
                    }
                }
                break;
            case R.id.llTeamIntro:
                if (state) {
                    Tools.toast(this, "审核中无法修改俱乐部信息哦");
                    return;
                } else {
                    intent.putExtra("type", "REQUEST_TEAM_INTRO");
                    intent.putExtra("title", "俱乐部简介");
                    intent.putExtra("content", tvTeamIntro.getText().toString());
                    startActivityForResult(intent, Constans.REQUEST_TEAM_INTRO);
                }

                break;
            case R.id.llTeamLocal:
                if (state) {
                    Tools.toast(this, "审核中无法修改俱乐部信息哦");
                    return;
                } else {
                    // Request code 990; the chosen city and province come back through the
                    // REQUEST_TEAM_ADDRESS result branch in onActivityResult.
                    startActivityForResult(new Intent(ActivityCreateTiesan.this, ActivityUserSelectProvince.class), 990);
                }

                break;
            case R.id.llTeamName:
                if (state) {
                    Tools.toast(this, "审核中无法修改俱乐部信息哦");
                    return;
                } else {
                    intent.putExtra("type", "REQUEST_TEAM_NAME");
                    intent.putExtra("title", "俱乐部名称");
                    intent.putExtra("content", tvTeamName.getText().toString());
                    startActivityForResult(intent, Constans.REQUEST_TEAM_NAME);
                }

                break;
            case R.id.llLinkTel:
                if (state) {
                    Tools.toast(this, "审核中无法修改俱乐部信息哦");
                    return;
                } else {
                    intent.putExtra("type", "REQUEST_TEL");
                    intent.putExtra("title", "联系电话");
                    intent.putExtra("content", tvTel.getText().toString());
                    startActivityForResult(intent, Constans.REQUEST_TEL);
                }

                break;
            case R.id.llName:
                if (state) {
                    Tools.toast(this, "审核中无法修改俱乐部信息哦");
                    return;
                } else {
                    intent.putExtra("type", "REQUEST_NAME");
                    intent.putExtra("title", "真实姓名");
                    intent.putExtra("content", tvName.getText().toString());
                    startActivityForResult(intent, Constans.REQUEST_NAME);
                }

                break;
            case R.id.llPicture:
                if (state) {
                    Tools.toast(this, "审核中无法修改俱乐部信息哦");
                    return;
                } else {
                    int permissionStatus = YetuUtils.checkStoragePermission(this, 1021);
                    if (permissionStatus == PackageManager.PERMISSION_GRANTED) {
                        showWindowSelectHead();
                    }
                }

                break;
            case R.id.tvSubmit:
                if (state) {
                    return;
                } else {
                    checkInfo();
                }

                break;
        }
    }

    /**
     * Checks in order, stopping at the first failure with a toast: team name, contact name,
     * forbidden characters in the contact name, and phone. The introduction may be empty.
     */
    private void checkInfo() {
        String nameTeam = tvTeamName.getText().toString();
        String introTeam = tvTeamIntro.getText().toString();
        String name = tvName.getText().toString();
        String tel = tvTel.getText().toString();
        if (nameTeam.length() < 1) {
            Tools.toast(this, getString(R.string.str_please_input_tiesan_name));
            return;
        }
        if (name.length() <= 0) {
            Tools.toast(this, getString(R.string.str_please_input_act_name));
            return;
        } else {
            // A character class: one listed punctuation mark, ASCII or full-width, anywhere in the
            // name fails the check, so a name containing "@" is rejected.
            String regex = "[`~!@#$%^&*()丶+=|{}_\':;\',//[//].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(name);
            if (m.find()) {
                Tools.toast(this, getString(R.string.str_please_input_act_name));
                return;
            }
        }
        if (tel.length() <= 0) {
            Tools.toast(this, getString(R.string.str_input_tel_num));
            return;
        }
        subInfo(nameTeam, introTeam, name, tel);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // The four text results are told apart by resultCode, not requestCode, and each carries
        // its new text in the "content" extra.
        if (data != null) {
            String newContent = data.getStringExtra("content");
            if (resultCode == Constans.RESULT_TEAM_NAME) {
                tvTeamName.setText(newContent);
            } else if (resultCode == Constans.RESULT_TEAM_INTRO) {
                tvTeamIntro.setText(newContent);
            } else if (resultCode == Constans.RESULT_NAME) {
                tvName.setText(newContent);
            } else if (resultCode == Constans.RESULT_TEL) {
                // A number returned as "+86 " followed by digits is shown as just the digits;
                // other values are shown as given.
                if (newContent.startsWith("+86 ")) {
                    tvTel.setText(newContent.replace("+86 ", ""));
                } else {
                    tvTel.setText(newContent);
                }
            }
        }
        // Picture flow: gallery (100) and camera (101) both lead to the cropper (103), which edits
        // tempFile in place; the crop result then shows that file.
        if (requestCode == 100 && data != null) {
            Uri uri = data.getData();
            String srcPath = GetImageUri.getImageAbsolutePath(this, uri);
            Bitmap saveBmp = null;
            boolean falg = false;
            try {
                //以一半尺寸解码图片
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A sample size of 2 halves each dimension, so a 4000x3000 photo decodes as
                // 2000x1500, a quarter of the pixels.
                options.inSampleSize = 2;
                saveBmp = BitmapFactory.decodeFile(srcPath, options);
                falg = true;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                YetuUtils.showCustomTip(R.string.event_can_not_use_choose_other);
                Logger.e(e, "saveBmp is error");
            }
            try {
                // Re-encodes the picked picture as JPEG at quality 100 into tempFile, so the
                // cropper works on a copy and the gallery file is left as it was.
                FileOutputStream fos = new FileOutputStream(tempFile);
                saveBmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.close();
                detailEntities.setImage_url(tempFile.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cropping starts only when decoding did not run out of memory.
            if (falg) {
                Intent intent = new Intent(this, ClipPictureActivity.class);
                intent.putExtra("tempFile", tempFile.getAbsolutePath());
                startActivityForResult(intent, 103);
            }
        } else if (requestCode == 101
                & new File(tempFile.toString()).exists()) {
            Intent intent = new Intent(this, ClipPictureActivity.class);
            intent.putExtra("tempFile", tempFile.getAbsoluteFile().toString());
            intent.putExtra("picName", picName);
            startActivityForResult(intent, 103);
        } else if (requestCode == 103
                & null != data) {
            tempBmp = BitmapFactory.decodeFile(tempFile.getAbsolutePath());
            icon_url = "file://" + tempFile.getAbsolutePath();
            ImageLoader.getInstance().displayImage(icon_url, imgTeamPic, YetuApplication.optionsClub);
            detailEntities.setImage_url(icon_url);
        }

        // The address result is recognised by resultCode matching REQUEST_TEAM_ADDRESS, and the
        // text uses two spaces between province and city.
        if (null != data & resultCode == Constans.REQUEST_TEAM_ADDRESS) {
            city = data.getStringExtra("city");
            province = data.getStringExtra("province");
            tvTeamLocal.setText(province + "  " + city);
        }

    }

    /**
     * 选择照相
     */
    private void showWindowSelectHead() {
        YetuDialog.showListDialog(this, new String[]{getString(R.string.take_photos), getString(R.string.choose_photos_from_phone_album)},
                new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        // Item 0 is the camera, which needs camera permission too; item 1 opens
                        // the gallery directly.
                        if (which == 0) {
                            int permissionStatus = YetuUtils.checkCameraPermission(ActivityCreateTiesan.this, 1022);
                            if (permissionStatus == PackageManager.PERMISSION_GRANTED) {
                                avatarFromCamera();
                            } else if (permissionStatus == PackageManager.PERMISSION_DENIED) {
                                YetuUtils.tipNoPermission(ActivityCreateTiesan.this, R.string.hint_no_camera_permission);
                            }
                        } else {
                            avatarFromGallery();
                        }
                    }
                });
    }

    private void avatarFromCamera() {
        // Rebuilt from PHOTO_DIR so the capture goes to the current folder, which may have changed
        // after storage was found unmounted.
        tempFile = new File(PHOTO_DIR, picName);
        Uri outputFileUri;
        Intent captureImage = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // From Lollipop on, the camera app gets a FileProvider content Uri with write permission;
        // older versions get a plain file Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            captureImage.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            outputFileUri = FileProvider.getUriForFile(this, "com.renrebex.appliction.fileProvider", tempFile);
        } else {
            outputFileUri = Uri.fromFile(tempFile);
        }

        captureImage.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
        startActivityForResult(captureImage,
                101);
    }

    private void avatarFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 100);
    }

    private void requestLocation() {
        final AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        // Battery-saving mode with address lookup, since only the city and province names are
        // needed.
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        mLocationOption.setNeedAddress(true);
        mLocationOption.setKillProcess(true);
        final AMapLocationClient locationClient = new AMapLocationClient(this);
        locationClient.setLocationOption(mLocationOption);
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Suffixes are removed to leave bare region names. For provinces the longer ones
                // come first, so "新疆维吾尔自治区" loses "维吾尔自治区" whole and becomes "新疆"; if bare "自治区"
                // ran first, "维吾尔" would be left behind.
                city = String.valueOf(aMapLocation.getCity()).replace("市", "").replace("自治区", "");
                province = String.valueOf(aMapLocation.getProvince()).replace("回族自治区", "").replace("省", "").replace("市", "").replace("维吾尔自治区", "").replace("特别行政区", "").replace("自治区", "");
                tvTeamLocal.setText(province + "  " + city);
                // Stops after the first fix, so the text is filled once and later moves do not
                // overwrite a user's choice.
                locationClient.stopLocation();
            }
        });
        locationClient.startLocation();
    }

    /**
     * Restores the draft that subInfo saved in AppSettings, so an unsent or rejected application
     * reopens with its earlier values.
     */
    private void getLocalCash() {
        city = AppSettings.getInstance().getString(context, "city_tiesan");
        province = AppSettings.getInstance().getString(context, "province_tiesan");
        tvTeamLocal.setText(province + " " + city);
        tvTeamIntro.setText(AppSettings.getInstance().getString(context, "introduction"));
        String saveUrl = AppSettings.getInstance().getString(context, "image_tiesan");
        if ("".equals(saveUrl)) {
            ImageLoader.getInstance().displayImage(icon_url, imgTeamPic, YetuApplication.optionsClub);
        } else {
            if (saveUrl.contains("file://")) {
                ImageLoader.getInstance().displayImage(AppSettings.getInstance().getString(context, "image_tiesan"), imgTeamPic, YetuApplication.optionsClub);
            } else {
                ImageLoader.getInstance().displayImage("file://" + saveUrl, imgTeamPic, YetuApplication.optionsClub);
                detailEntities.setImage_url("file://" + AppSettings.getInstance().getString(context, "image_tiesan"));

            }
        }
        fliterFile();
        tvName.setText(AppSettings.getInstance().getString(context, "contact_name"));
        tvTel.setText(AppSettings.getInstance().getString(context, "contact_tel"));
        tvTeamName.setText(AppSettings.getInstance().getString(context, "name"));
        // The gray header is hidden whenever the draft is restored.
        llGrayTop.setVisibility(View.GONE);
        if ("yes".equals(rebuild)) { //如果是重新创建的状态
            llRedTop.setVisibility(View.VISIBLE);
            tvRejectReason.setText(reject_reason);
            setCenterTitle(0, "俱乐部信息");

        } else {
            llRedTop.setVisibility(View.GONE);

        }

    }

    //去掉重复的 file:// 前缀
    private void fliterFile() {
        detailEntities.setImage_url(detailEntities.getImage_url().replace("file://file:///", "file:///"));
    }

    private void subInfo(String nameTeam, String introTeam, String name,
                         String tel) {
        fliterFile();
        detailEntities.setImage_url(detailEntities.getImage_url().replace("file://", ""));
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("name", nameTeam);
        params.put("city", city);
        params.put("province", province);
        params.put("introduction", introTeam);
        params.put("type", "1");
        params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        params.put("contact_name", name);
        params.put("contact_tel", tel);
        params.put("club_type", "2");
        // Saves the draft before the upload, whatever its outcome, so getLocalCash can restore it
        // next time.
        AppSettings.getInstance().putString(context, "city_tiesan", city);
        AppSettings.getInstance().putString(context, "province_tiesan", province);
        AppSettings.getInstance().putString(context, "introduction", introTeam);
        // A network URL is saved as an empty string, so only locally chosen pictures are restored
        // later.
        AppSettings.getInstance().putString(context, "image_tiesan", detailEntities.getImage_url().startsWith("http") ? "" : detailEntities.getImage_url());
        AppSettings.getInstance().putString(context, "contact_name", name);
        // Spaces are removed from the saved phone number, while the request sends it as typed.
        AppSettings.getInstance().putString(context, "contact_tel", tel.replace(" ", ""));
        AppSettings.getInstance().putString(context, "name", nameTeam);
        File file1 = new File(detailEntities.getImage_url());
        UploadPic us = new UploadPic();
        // Sends the fields with the image file in the "image" part to the league endpoint; listen
        // handles the reply.
        us.sendPic(YetuUrl.BASE_URL + "league", params, "image",
                file1, listen);

    }

    private BasicHttpListener listen = new BasicHttpListener() {
        @Override
        public void onSuccess(JSONObject json) {
            Tools.toast(context, getString(R.string.str_info_has_sub_and_check));
            // Puts the screen in review mode, locking all rows and the submit button.
            state = true;
            hasCreate = true;
            tvSubmit.setText("审核中");
            if (detailEntities != null) {
                detailEntities.setJoin_flag("1");
                JSONObject data;
                try {
                    data = json.getJSONObject("data");
                    // Keeps the new club id for the result sent back in onBackPressed.
                    league_id = data.getString("league_id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailure(int errorCode, String errorMessage) {
            YetuUtils.showCustomTip(errorMessage);
            hasCreate = false;
        }

    };

    @Override
    public void onBackPressed() {
        // Only when opened with fromwhere "asso" and after a successful submit does the caller
        // receive REFRESH_ASSO with the create flag, join flag and new league id.
        if ("asso".equals(fromWhere) && hasCreate) {
            Intent intent = new Intent(context, ActivityTriathlonNoCreate.class);
            intent.putExtra("create_flag", detailEntities.getCreate_flag());
            intent.putExtra("join_flag", detailEntities.getJoin_flag());
            intent.putExtra("league_id", league_id);
            setResult(Constans.REFRESH_ASSO, intent);
        }
        super.onBackPressed();
    }

    /**
     * Static default folder for captured pictures; initTakePicData may switch it to the app data
     * folder.
     */
    private static File PHOTO_DIR = new File(AppSettings.IMG_FILE_SD);
    /**
     * Shared working picture file, set in initTakePicData and reset before each camera capture.
     */
    private File tempFile;
}
