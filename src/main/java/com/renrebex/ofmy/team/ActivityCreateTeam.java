/*
 * Lets a user fill in and submit a team application (name, location, introduction, contact name,
 * phone and a team picture), or view an application already under review. onCreate chooses the
 * mode: with a league_id other than "0" or empty it fetches the existing record and locks editing,
 * otherwise it restores a draft cached in AppSettings and asks the AMap client for a location when
 * none was cached. Each row opens an editor activity whose answer comes back through
 * onActivityResult, while the picture comes from PictureSelector callbacks. detailEntities holds
 * the image path shared by the picture callbacks, the preview and the upload in subInfo, and a
 * successful upload switches the screen to the locked state.
 */
package com.renrebex.ofmy.team;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.logger.Logger;
import com.renrebex.applications.AppSettings;
import com.renrebex.applications.Constans;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.AssociationDetailEntity;
import com.renrebex.entity.UserPhotoDataEntity;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.UploadPic;
import com.renrebex.network.YetuClient;
import com.renrebex.network.YetuUrl;
import com.renrebex.ofmy.ActivityUserSelectProvince;
import com.renrebex.photoshow.ImagePagerActivity;
import com.renrebex.utils.GetImageUri;
import com.renrebex.utils.StatisticsTrackUtil;
import com.renrebex.utils.YetuLog;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.YetuDialog;
import com.renrebex.widge.YetuProgressBar;
import com.renrebex.widge.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityCreateTeam extends ModelActivity implements View.OnClickListener {

    private LinearLayout llGrayTop, llRedTop, llPicture, llTeamName, llTeamLocal, llTeamIntro, llName, llLinkTel;
    private TextView tvRejectReason, tvTeamName, tvTeamLocal, tvTeamIntro, tvName, tvTel, tvSubmit;
    private ImageView imgTeamPic;
    private Context context;

    /**
     * Static, so switching it to the internal data directory when external storage is unmounted
     * also affects later instances of the screen.
     */
    private static File PHOTO_DIR = new File(AppSettings.IMG_FILE_SD);
    private File tempFile;
    private String picName;
    private String province, city;
    private String reject_reason, rebuild, league_id, fromWhere;
    private String icon_url = "";
    /**
     * True while the application is under review; every editable row then shows a toast instead of
     * opening its editor, and the submit button does nothing.
     */
    private boolean state = false;
    /**
     * Set only by a successful upload and cleared by a failed one; onBackPressed reports back to
     * the caller only when it is true.
     */
    private boolean hasCreate = false;

    private YetuProgressBar progress_loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_team);

        showProgressBar();
        initView();
        initTakePicData();     //准备拍照要用的数据
        // A league id of "0" or empty means no application exists yet, so the screen stays
        // editable and a saved draft is restored.
        if (!league_id.equals("0") && !league_id.equals("")) {
            state = true;
            getLeagueDetail();
        } else {
            rebuild = this.getIntent().getStringExtra("rebuild");
            getLocalCash();
            // getLocalCash writes province + " " + city, so two empty cached values leave a single
            // space; both that and a truly empty label trigger a fresh location lookup.
            if ("".equals(tvTeamLocal.getText().toString()) || " ".equals(tvTeamLocal.getText().toString())) {
                requestLocation();
            }
        }

    }

    /**
     * Requests the stored application with type "2"; the answer lands in listenGetLeague, which
     * fills the read-only form.
     */
    private void getLeagueDetail() {
        Map<Object, Object> map = new HashMap<>();
        map.put("type", "2");
        map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());

        map.put("league_id", league_id);
        new YetuClient().getAssociationDetail(listenGetLeague, map);
    }

    /**
     * Starts with the default picture URL set in initView and is replaced wholesale when server
     * detail arrives; its image_url is the one value that the preview, the full-screen viewer and
     * the upload all read.
     */
    private AssociationDetailEntity detailEntities = new AssociationDetailEntity();
    BasicHttpListener listenGetLeague = new BasicHttpListener() {
        private JSONObject data;

        @Override
        public void onSuccess(JSONObject jsonObject) {

            try {
                data = jsonObject.getJSONObject("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Gson gson = new Gson();
            Type type = new TypeToken<AssociationDetailEntity>() {
            }.getType();

            // Gson maps the data object's keys onto AssociationDetailEntity fields, replacing the
            // default entity and its image URL.
            detailEntities = gson.fromJson(data.toString(), type);
            tvTeamLocal.setText(detailEntities.getProvince() + " " + detailEntities.getCity());
            tvName.setText(detailEntities.getContact_name());
            tvTeamIntro.setText(detailEntities.getIntroduction());
            tvTel.setText(detailEntities.getContact_tel());
            tvTeamName.setText(detailEntities.getName());

            ImageLoader.getInstance().displayImage(detailEntities.getImage_url(), imgTeamPic, YetuApplication.optionsClub);
            // The submit button doubles as a status label here; because state is already true from
            // onCreate, clicks on it are ignored.
            tvSubmit.setVisibility(View.VISIBLE);
            tvSubmit.setText("审核中");
            hideProgressbar();
        }

        @Override
        public void onFailure(int code, String msg) {
            super.onFailure(code, msg);
            YetuLog.e(msg);
        }

        @Override
        public void onHttpSuccess(String content) {

        }
    };

    /**
     * Prepares the file that the request-code 100 and 101 branches of onActivityResult write into
     * and that the crop screen reads.
     */
    private void initTakePicData() {
        picName = getPhotoFileName();
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 判断是否存在
            YetuUtils.showCustomTip(R.string.can_not_find_sd_card, false);
            PHOTO_DIR = new File(AppSettings.IMG_FILE_DATA);
        }
        if (!PHOTO_DIR.isDirectory()) {
            AppSettings.getInstance().mkdir(PHOTO_DIR.toString());
        }
        // picName is fixed when the screen is created, so later writes in onActivityResult reuse
        // this one file until a picker callback points tempFile at its own path.
        tempFile = new File(PHOTO_DIR, picName);
    }


    @SuppressLint("SimpleDateFormat")
    public String getPhotoFileName() {
        java.util.Date date = new java.util.Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    private void initView() {
        context = this;
        // A reason passed in the intent is cached under reject_reason_team; when none is passed
        // the cached one is shown instead, so a reopened screen still shows the rejection reason.
        reject_reason = this.getIntent().getStringExtra("reject_reason");
        if ("".equals(reject_reason) || reject_reason == null) {
            reject_reason = AppSettings.getInstance().getString(context, "reject_reason_team");
        } else {
            AppSettings.getInstance().putString(context, "reject_reason_team", reject_reason);
        }
        league_id = this.getIntent().getStringExtra("league_id");
        fromWhere = this.getIntent().getStringExtra("fromwhere");
        setCenterTitle(0, R.string.menu_create_teams);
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
        Uri.parse("android.resource://" +
                getApplicationContext().getResources().getResourcePackageName(R.drawable.head_team) + "/" +
                getApplicationContext().getResources().getResourceTypeName(R.drawable.head_team) + "/" +
                getApplicationContext().getResources().getResourceEntryName(R.drawable.head_team));
        // Both the shown icon and the entity start with the remote default picture, so the submit
        // path always has a non-null image value even before the user picks one.
        icon_url = "http://static.teamapp.example/images/common/head_team.png";
        detailEntities.setImage_url("http://static.teamapp.example/images/common/head_team.png");
    }

    @Override
    public void onClick(View v) {
        // One editor intent is built up front; each text row adds a type tag, a title, the current
        // text and its own request code, and onActivityResult matches the editor's reply by result
        // code.
        Intent intent = new Intent(this, ActivityFillInfo.class);
        intent.putExtra("fromWhere", "create");
        switch (v.getId()) {
            case R.id.llLinkTel:
                if (state) {
                    Tools.toast(this, "审核中无法修改车队信息哦");
                } else {
                    intent.putExtra("type", "REQUEST_TEL");
                    intent.putExtra("title", "联系电话");
                    intent.putExtra("content", tvTel.getText().toString());
                    startActivityForResult(intent, Constans.REQUEST_TEL);
                }
                break;
            case R.id.llPicture:
                if (state) {
                    Tools.toast(this, "审核中无法修改车队信息哦");
                } else {
                    // The picture dialog opens only when the storage check returns 0; other return
                    // values leave the screen as it is.
                    if (YetuUtils.checkStoragePermission(this, 1021) == 0) {
                        showWindowSelectHead();
                    }
                }
                break;
            case R.id.tvSubmit:
                if (state) {
                } else {
                    StatisticsTrackUtil.simpleTrack(context, "创建车队-点击创建");
                    StatisticsTrackUtil.simpleTrackMob(context, "team_reate");
                    checkInfo();
                }
                break;
            case R.id.llName:
                if (state) {
                    Tools.toast(this, "审核中无法修改车队信息哦");
                } else {
                    intent.putExtra("type", "REQUEST_NAME");
                    intent.putExtra("title", "真实姓名");
                    intent.putExtra("content", tvName.getText().toString());
                    startActivityForResult(intent, Constans.REQUEST_NAME);
                }
                break;
            case R.id.llTeamIntro:
                if (state) {
                    Tools.toast(this, "审核中无法修改车队信息哦");
                } else {
                    intent.putExtra("type", "REQUEST_TEAM_INTRO");
                    intent.putExtra("title", "车队简介");
                    intent.putExtra("content", tvTeamIntro.getText().toString());
                    startActivityForResult(intent, Constans.REQUEST_TEAM_INTRO);
                }
                break;
            case R.id.llTeamName:
                if (state) {
                    Tools.toast(this, "审核中无法修改车队信息哦");
                } else {
                    intent.putExtra("type", "REQUEST_TEAM_NAME");
                    intent.putExtra("title", "车队名称");
                    intent.putExtra("content", tvTeamName.getText().toString());
                    startActivityForResult(intent, Constans.REQUEST_TEAM_NAME);
                }
                break;
            case R.id.llTeamLocal:
                if (state) {
                    Tools.toast(this, "审核中无法修改车队信息哦");
                } else {
                    Intent it3 = new Intent(this, ActivityUserSelectProvince.class);
                    // The province picker answers with result code REQUEST_TEAM_ADDRESS, which
                    // onActivityResult handles without looking at this request code 990.
                    startActivityForResult(it3, 990);
                }
                break;
            case R.id.imgTeamPic:
                // initView sets a default URL and every later setter passes a non-null string, so
                // the picker branch below runs only when server detail arrived without an image
                // URL; otherwise tapping the picture opens it full screen as a one-item list.
                if (detailEntities.getImage_url() != null) {
                    Intent intent2 = new Intent(context, ImagePagerActivity.class);
                    Bundle bundle = new Bundle();
                    intent2.putExtra("need_what_type", 1);
                    List<UserPhotoDataEntity.PhotoData> list = new ArrayList<>();
                    UserPhotoDataEntity.PhotoData data = new UserPhotoDataEntity.PhotoData();
                    data.setImage_url(detailEntities.getImage_url());
                    list.add(data);
                    bundle.putSerializable("photo_detail", (Serializable) list);
                    intent2.putExtras(bundle);
                    com.renrebex.utils.ShareActivityUilt.goShareActivity(ActivityCreateTeam.this, intent2, v, "image" + detailEntities.getImage_url());
                } else {
                    if (YetuUtils.checkStoragePermission(this, 1021) == 0) {
                        showWindowSelectHead();
                    }
                }

                break;
            default:
                break;
        }
    }


    /**
     * Checks in a fixed order and stops at the first problem: team name, contact name, punctuation
     * in the contact name, then phone. The introduction may be empty, and subInfo uploads only
     * when every check passes.
     */
    private void checkInfo() {
        String teamName = tvTeamName.getText().toString();
        String teamIntro = tvTeamIntro.getText().toString();
        String name = tvName.getText().toString();
        String tel = tvTel.getText().toString();

        if (teamName.length() <= 0) {
            Tools.toast(this, getString(R.string.str_please_input_team_name));
        } else if (name.length() <= 0) {
            Tools.toast(this, getString(R.string.str_please_input_act_name));
        } else {
            // The class lists both ASCII and full-width punctuation, so a contact name such as
            // "Li@" is rejected with the same message as an empty name.
            Pattern p = Pattern.compile("[`~!@#$%^&*()\u4E36+=|{}_':;',//[//].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
            Matcher m = p.matcher(name);
            if (m.find()) {
                Tools.toast(this, getString(R.string.str_please_input_act_name));
            } else if (tel.length() <= 0) {
                Tools.toast(this, getString(R.string.str_input_tel_num));
            } else {
                subInfo(teamName, teamIntro, name, tel);
            }
        }
    }

    private Bitmap tempBmp;

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Text results are dispatched on the result code the editor returns, not on the request
        // code; content is read for every result but used only when a code matches.
        if (data != null) {
            String content = data.getStringExtra("content");

            if (resultCode == Constans.RESULT_TEAM_NAME) {
                tvTeamName.setText(content);
            } else if (resultCode == Constans.RESULT_TEAM_INTRO) {
                tvTeamIntro.setText(content);
            } else if (resultCode == Constans.RESULT_NAME) {
                tvName.setText(content);
            } else if (resultCode == Constans.RESULT_TEL) {
                // A country prefix is stripped, so "+86 123" is stored as "123"; a number without
                // that exact prefix is kept as typed.
                if (content.startsWith("+86 ")) {
                    tvTel.setText(content.replace("+86 ", ""));
                } else {
                    tvTel.setText(content);
                }

            }

        }
        // Request 100 carries a content URI; the file is decoded at inSampleSize 2, which halves
        // width and height and so keeps a quarter of the pixels, lowering the chance of running
        // out of memory.
        if (requestCode == 100 && data != null) {
            String imagePath = GetImageUri.getImageAbsolutePath(this,data.getData());
            Bitmap datas = null;
            boolean isSuccess_saveBmp = false ;
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 2;

                datas = BitmapFactory.decodeFile(imagePath,options);
                isSuccess_saveBmp = true ;
            } catch (OutOfMemoryError e){
                e.printStackTrace();
                YetuUtils.showCustomTip(R.string.event_can_not_use_choose_other);
                Logger.e(e,"saveBmp is error");
            }

            try {
                // Writes the decoded bitmap into tempFile as JPEG at quality 100, so the crop
                // screen works on a local file with a known path.
                FileOutputStream out = new FileOutputStream(tempFile);
                datas.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
                detailEntities.setImage_url(tempFile.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(isSuccess_saveBmp){
                Intent intent = new Intent(this, com.renrebex.locus.ClipPictureActivity.class);
                intent.putExtra("tempFile", tempFile.getAbsolutePath());
                startActivityForResult(intent, 103);
            }
        } else if (requestCode == 101 & new File(tempFile.toString()).exists()) {
            Intent intent = new Intent(this, com.renrebex.locus.ClipPictureActivity.class);
            intent.putExtra("tempFile", tempFile.getAbsoluteFile().toString());
            intent.putExtra("picName", picName);
            startActivityForResult(intent, 103);
        } else if (requestCode == 103 & data != null) {
            tempBmp = BitmapFactory.decodeFile(tempFile.getAbsolutePath());
            icon_url = "file://" + tempFile.getAbsolutePath();
            ImageLoader.getInstance().displayImage(
                    icon_url,
                    imgTeamPic, YetuApplication.optionsClub
            );
            detailEntities.setImage_url(icon_url);
        }
        // Province and city are kept in fields rather than read back from the label, because
        // subInfo sends those fields; the label joins them with two spaces.
        if (data != null & resultCode == Constans.REQUEST_TEAM_ADDRESS) {
            city = data.getStringExtra("city");
            province = data.getStringExtra("province");
            tvTeamLocal.setText(province + "  " + city);
        }
    }

    /**
     * Item 0 takes a photo and any other item opens the gallery; the camera path runs only when
     * checkCameraPermission returns 0, shows a no-permission tip on -1 and does nothing for other
     * values.
     */
    private void showWindowSelectHead() {
        String[] items = {getString(R.string.take_photos), getString(R.string.choose_photos_from_phone_album)};
        YetuDialog.showListDialog(ActivityCreateTeam.this, items, new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                if (which == 0) {
                    int permis = YetuUtils.checkCameraPermission(ActivityCreateTeam.this, 1022);
                    if (permis == 0) {
                        avatarFromCamera();
                    } else if (permis == -1) {
                        YetuUtils.tipNoPermission(ActivityCreateTeam.this, R.string.hint_no_camera_permission);
                    }
                } else {
                    avatarFromGallery();
                }
            }
        });

    }

    private void avatarFromCamera() {
        PictureSelector.create(this)
            .openCamera(SelectMimeType.ofImage())
            .setSandboxFileEngine(new MeSandboxFileEngine())
            .forResultActivity(new OnResultCallbackListener<LocalMedia>() {
                @Override
                public void onResult(ArrayList<LocalMedia> result) {
                    Log.e("yp>>>>>>>>>>>:", JSON.toJSONString(result));
                    if(result!=null&&result.size()>0){
                        tempFile = new File(result.get(0).getAvailablePath());
                        icon_url = "file://" + tempFile.getAbsolutePath();
                        ImageLoader.getInstance().displayImage(
                                icon_url,
                                imgTeamPic, YetuApplication.optionsClub
                        );
                        detailEntities.setImage_url(icon_url);
                    }
                }

                @Override
                public void onCancel() {

                }
            });
    }

    private void avatarFromGallery() {
        PictureSelector.create(this)
            .openSystemGallery(SelectMimeType.ofImage())
            .setSelectionMode(SelectModeConfig.SINGLE)
            .setSandboxFileEngine(new MeSandboxFileEngine())
            .forSystemResultActivity(new OnResultCallbackListener<LocalMedia>() {
                @Override
                public void onResult(ArrayList<LocalMedia> result) {
                    Log.e("yp>>>>>>>>>>>:", JSON.toJSONString(result));
                    if(result!=null&&result.size()>0){
                        tempFile = new File(result.get(0).getAvailablePath());
                        icon_url = "file://" + tempFile.getAbsolutePath();
                        ImageLoader.getInstance().displayImage(
                                icon_url,
                                imgTeamPic, YetuApplication.optionsClub
                        );
                        detailEntities.setImage_url(icon_url);

                    }

                }

                @Override
                public void onCancel() {

                }
            });

    }

    /**
     * Runs one low-power lookup with address data; the listener stops the client after its first
     * fix, so each call fills the label at most once.
     */
    private void requestLocation() {
        AMapLocationClientOption clientOption = new AMapLocationClientOption();
        clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        clientOption.setNeedAddress(true);
        clientOption.setKillProcess(true);
        final AMapLocationClient locationClient = new AMapLocationClient(this);
        locationClient.setLocationOption(clientOption);
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                // String.valueOf turns a missing value into the text "null"; every 市 and 自治区 is
                // removed, so a city such as 广州市 becomes 广州.
                city = String.valueOf(amapLocation.getCity()).replace("市", "").replace("自治区", "");
                // Order matters: 回族自治区 and 维吾尔自治区 are removed before the bare 自治区, so a region
                // ending in 维吾尔自治区 loses the whole suffix instead of keeping 维吾尔; 省, 市 and 特别行政区
                // are dropped too.
                province = String.valueOf(amapLocation.getProvince()).replace("回族自治区", "").replace("省", "").replace("市", "").replace("维吾尔自治区", "").replace("特别行政区", "").replace("自治区", "");
                tvTeamLocal.setText(province + "  " + city);
                locationClient.stopLocation();
            }
        });
        locationClient.startLocation();
    }

    private void subInfo(String teamName, String teamIntro, String name, String tel) {
        detailEntities.setImage_url(detailEntities.getImage_url().replace("file://file:///", "file:///"));
        detailEntities.setImage_url(detailEntities.getImage_url().replace("file://", ""));
        Map<String, String> map = new HashMap<>();
        map.put("name", teamName);
        map.put("city", city);
        map.put("province", province);
        map.put("introduction", teamIntro);
        detailEntities.getImage_url();
        map.put("type", "1");
        map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        map.put("contact_name", name);
        map.put("contact_tel", tel);
        // The form is cached before the upload result is known, so getLocalCash restores this
        // draft next time even after a failed or abandoned submit.
        AppSettings.getInstance().putString(context, "team_ch", "no");
        AppSettings.getInstance().putString(context, "city_team", city);
        AppSettings.getInstance().putString(context, "province_team", province);
        AppSettings.getInstance().putString(context, "introduction_team", teamIntro);
        // Only a local path is cached; an http default is stored as empty, which getLocalCash
        // treats as a cue to keep the default icon.
        AppSettings.getInstance().putString(context, "image_team", detailEntities.getImage_url().startsWith("http") ? "" : detailEntities.getImage_url());
        AppSettings.getInstance().putString(context, "contact_name_team", name);
        // Spaces are removed from the cached phone number, while the map above sends it as
        // entered.
        AppSettings.getInstance().putString(context, "contact_tel_team", tel.replace(" ", ""));
        AppSettings.getInstance().putString(context, "name_team", teamName);
        // The uploaded file is the path held in detailEntities, so the picture that is sent is
        // the one currently shown, whether newly chosen or restored from the cache.
        new UploadPic().sendPic(YetuUrl.BASE_URL + "league", map, "image", new File(detailEntities.getImage_url()), listen);
    }

    /**
     * Handles the upload answer. Success locks the form, marks it created and keeps the new
     * league_id for onBackPressed; failure shows the server message and leaves the form editable.
     */
    BasicHttpListener listen = new BasicHttpListener() {
        @Override
        public void onSuccess(JSONObject jsonObject) {
            com.renrebex.widge.Tools.toast(context, getString(R.string.str_info_has_sub_and_check));
            state = true;
            hasCreate = true;
            tvSubmit.setText("审核中");
            if (detailEntities != null) {
                // onBackPressed passes this join_flag of "1" back to the calling screen.
                detailEntities.setJoin_flag("1");
                try {
                    JSONObject data = jsonObject.getJSONObject("data");
                    league_id = data.getString("league_id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailure(int code, String msg) {
            YetuUtils.showCustomTip(msg);
            hasCreate = false;
        }
    };


    /**
     * Restores the draft written by subInfo, including the province and city fields, so a resubmit
     * that does not change the location still sends them.
     */
    private void getLocalCash() {
        String province_cash = AppSettings.getInstance().getString(context, "province_team");
        String city_cash = AppSettings.getInstance().getString(context, "city_team");
        province = province_cash;
        city = city_cash;
        tvTeamLocal.setText(province_cash + " " + city_cash);
        tvTeamIntro.setText(AppSettings.getInstance().getString(context, "introduction_team"));
        String image_url_team_cash = AppSettings.getInstance().getString(context, "image_team");
        // An empty cached image means no local picture was saved, so the default icon from
        // initView stays; otherwise the cached path is shown and becomes the upload source.
        if ("".equals(image_url_team_cash)) {
            ImageLoader.getInstance().displayImage(
                    icon_url,
                    imgTeamPic, YetuApplication.optionsClub
            );
        } else {
            icon_url = "file://" + image_url_team_cash;
            ImageLoader.getInstance().displayImage(
                    "file://" + image_url_team_cash,
                    imgTeamPic, YetuApplication.optionsClub
            );
            detailEntities.setImage_url("file://" + AppSettings.getInstance().getString(context, "image_team"));
        }

        tvName.setText(AppSettings.getInstance().getString(context, "contact_name_team"));
        tvTel.setText(AppSettings.getInstance().getString(context, "contact_tel_team"));
        tvTeamName.setText(AppSettings.getInstance().getString(context, "name_team"));
        // The gray banner is always hidden for drafts; the red banner with the rejection reason
        // and the changed title appear only when the caller passes rebuild "yes".
        llGrayTop.setVisibility(View.GONE);
        if ("yes".equals(rebuild)) {
            llRedTop.setVisibility(View.VISIBLE);
            tvRejectReason.setText(reject_reason);
            this.setCenterTitle(0, "车队信息");
        } else {
            llRedTop.setVisibility(View.GONE);
        }

    }

    @Override
    public void onBackPressed() {

        // Only a caller that passed fromwhere "asso", after a submit that succeeded on this
        // screen, receives REFRESH_ASSO with the new ids; every other exit just finishes.
        if ("asso".equals(fromWhere) && hasCreate) {
            Intent intent = new Intent(ActivityCreateTeam.this, ActivityUserAssociation.class);
            intent.putExtra("join_flag", detailEntities.getJoin_flag());
            intent.putExtra("league_id", league_id);
            intent.putExtra("create_flag", detailEntities.getCreate_flag());
            setResult(Constans.REFRESH_ASSO, intent);
        }
        finish();
    }
}
