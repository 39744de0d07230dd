/*
 * Lets a team or club leader view and edit the profile held in the AssociationDetailEntity passed
 * in as "team_info". Each row click opens an editor, picker or share popup, and each reply comes
 * back through onActivityResult or a PictureSelector callback. Those replies update both the
 * visible TextView and the shared detailEntities. Location and picture changes then call subInfo
 * at once, which posts every field plus tempFile through UploadPic. fromWhere, read in initView,
 * chooses the club or team wording, the editor class and which home screen gets the refreshed
 * entity on back.
 */
package com.renrebex.ofmy.team;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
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
import com.renrebex.locus.ClipPictureActivity;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.UploadPic;
import com.renrebex.network.YetuUrl;
import com.renrebex.ofmy.ActivityUserSelectProvince;
import com.renrebex.ofmy.tiesan.ActivityFillInfoTiesan;
import com.renrebex.ofmy.tiesan.ActivityTiesanHome;
import com.renrebex.utils.GetImageUri;
import com.renrebex.utils.ShowShare;
import com.renrebex.utils.StatisticsTrackUtil;
import com.renrebex.utils.YetuLog;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.YetuDialog;
import com.renrebex.widge.YetuProgressBar;
import com.renrebex.widge.SelectPicPopupWindow;
import com.renrebex.widge.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class ActivityTeamInfoLeader extends ModelActivity implements View.OnClickListener {

    /**
     * Each container is registered with this activity as its click listener in initView, and
     * onClick dispatches on their view ids.
     */
    private LinearLayout llTeamLocal, llTeamIntro, llName, llLinkTel, llUserRegistrationInformation, llTeamName, llPicture, llMemberManager, llLeaderChange, llInviteFriends;
    private TextView tvTeamLocal, tvTeamIntro, tvName, tvTel, tvSave, tvTeamName, tvOneName;
    /**
     * league_id is forwarded to every child screen and sent with each upload; fromWhere selects
     * club versus team behaviour throughout.
     */
    private String fromWhere, league_id;
    private Context context;
    /**
     * Shared state for the whole screen: result handling edits it in place, every child screen
     * receives it as "team_info", and a REFRESH_LEADER reply replaces it outright.
     */
    private AssociationDetailEntity detailEntities;
    /**
     * Created only when the invite row is clicked; the cancel and share cases dismiss it, so they
     * depend on that click having come first.
     */
    private SelectPicPopupWindow menuWindow;
    /**
     * Starts as PHOTO_DIR/picName; the picker callbacks repoint it at the chosen file, and subInfo
     * uploads whatever it points to at call time.
     */
    private File tempFile;//添加文件的临时文件地址
    private Bitmap tempBmp;
    private String icon_url = "";
    private ImageView imgTeamPic;//车队的图片
    private TextView tvIconTip;
    private TextView tvIntroTip;
    private YetuProgressBar progress_loading;
    private ShowShare showShare;
    /**
     * Static, so a fallback to the data directory made by initTakePicData stays in effect for
     * later instances of this activity.
     */
    private static File PHOTO_DIR = new File(AppSettings.IMG_FILE_SD);
    private String picName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run first because it reads the intent extras and fills the rows from
        // detailEntities.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_info_leader);
        initView();
        initTakePicData();
    }

    /**
     * Prepares tempFile, the target for camera and gallery images, so it has to run before any
     * picture result arrives.
     */
    private void initTakePicData() {
        picName = getPhotoFileName();
        // When external storage is not mounted, a tip is shown and the directory switches to the
        // app data path.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            YetuUtils.showCustomTip(R.string.can_not_find_sd_card, false);
            PHOTO_DIR = new File(AppSettings.IMG_FILE_DATA);
        }

        // Creates the directory only when it is missing, so an existing folder is reused.
        if (!PHOTO_DIR.isDirectory()) {
            AppSettings.getInstance().mkdir(PHOTO_DIR.toString());
        }
        // picName is fixed when the screen is created, so every picture taken on this screen
        // reuses the same file name.
        tempFile = new File(PHOTO_DIR, picName);
    }

    /* 生成不重复的文件名 */
    @SuppressLint("SimpleDateFormat")
    public String getPhotoFileName() {
        // Names the file from the current time, e.g. IMG_ followed by yyyyMMdd_HHmmss and .jpg.
        Date date = new Date(System.currentTimeMillis());
        // The quoted 'IMG' is literal text, and the pattern stops at seconds, so two calls within
        // one second give the same name.
        SimpleDateFormat adf = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return adf.format(date) + ".jpg";
    }

    private void initView() {
        // context is kept for intents, tips and tracking made from inner callbacks.
        context = this;
        showShare = new ShowShare();
        fromWhere = getIntent().getStringExtra("fromwhere");
        league_id = getIntent().getStringExtra("league_id");
        // The rows below are filled from this entity straight away, so the caller must always pass
        // "team_info".
        detailEntities = (AssociationDetailEntity) getIntent().getSerializableExtra("team_info");

        imgTeamPic = (ImageView) findViewById(R.id.imgTeamPic);

        llPicture = (LinearLayout) findViewById(R.id.llPicture);

        tvTeamName = (TextView) findViewById(R.id.tvTeamName);
        llTeamName = (LinearLayout) findViewById(R.id.llTeamName);
        tvTeamLocal = (TextView) findViewById(R.id.tvTeamLocal);
        llTeamLocal = (LinearLayout) findViewById(R.id.llTeamLocal);
        tvTeamIntro = (TextView) findViewById(R.id.tvTeamIntro);
        llTeamIntro = (LinearLayout) findViewById(R.id.llTeamIntro);
        tvName = (TextView) findViewById(R.id.tvName);
        llName = (LinearLayout) findViewById(R.id.llName);
        tvOneName = (TextView) findViewById(R.id.tvOneName);
        tvTel = (TextView) findViewById(R.id.tvTel);
        llLinkTel = (LinearLayout) findViewById(R.id.llLinkTel);
        llUserRegistrationInformation = (LinearLayout) findViewById(R.id.llUserRegistrationInformation);
        llMemberManager = (LinearLayout) findViewById(R.id.llMemberManager);
        llLeaderChange = (LinearLayout) findViewById(R.id.llLeaderChange);
        llInviteFriends = (LinearLayout) findViewById(R.id.llInviteFriends);


        tvSave = (TextView) findViewById(R.id.tvSave);
        tvSave.setOnClickListener(this);
        // Save has a listener but starts hidden, so checkInfo runs only if this view is shown.
        tvSave.setVisibility(View.GONE);

        tvIconTip = (TextView) findViewById(R.id.tvIconTip);
        tvIntroTip = (TextView) findViewById(R.id.tvIntroTip);

        progress_loading = (YetuProgressBar) findViewById(R.id.progressBar1);
        progress_loading.setOnClickListener(this);
        llLinkTel.setOnClickListener(this);
        llName.setOnClickListener(this);
        llTeamIntro.setOnClickListener(this);
        llTeamLocal.setOnClickListener(this);
        llTeamName.setOnClickListener(this);
        llPicture.setOnClickListener(this);
        llMemberManager.setOnClickListener(this);
        llLeaderChange.setOnClickListener(this);
        llInviteFriends.setOnClickListener(this);

        // Location shows as province, a space, then city; a null field would print as "null"
        // through string concatenation.
        tvTeamLocal.setText(detailEntities.getProvince() + " " + detailEntities.getCity());
        tvName.setText(detailEntities.getContact_name());
        tvTeamIntro.setText(detailEntities.getIntroduction());
        tvTel.setText(detailEntities.getContact_tel());
        tvTeamName.setText(detailEntities.getName());

        // The club literal switches the tip texts, the name label and the title; any other value
        // keeps the team wording.
        if (fromWhere.equals("铁三俱乐部")) {
            tvIconTip.setText(getString(R.string.str_tiesan_pic));
            tvIntroTip.setText(getString(R.string.str_tiesan_intro));
            tvOneName.setText("俱乐部名称");
            setCenterTitle(0, "俱乐部信息");
        } else {
            setCenterTitle(0, "车队信息");
            tvOneName.setText("车队名称");
        }
        // Loads the current picture from the entity's URL with the app's shared display options.
        ImageLoader.getInstance().displayImage(detailEntities.getImage_url(), imgTeamPic, YetuApplication.optionsBoard);


    }

    @Override
    public void onClick(View v) {
        // The default editor is ActivityFillInfo, swapped for the club version when fromWhere
        // matches; the text rows reuse this intent, while other cases build their own.
        Intent intent = new Intent(this, ActivityFillInfo.class);
        if ("铁三俱乐部".equals(fromWhere)) {
            intent = new Intent(this, ActivityFillInfoTiesan.class);
        }
        switch (v.getId()) {
            // Cancel button of the share popup, which routes its clicks back into this same
            // switch.
            case R.id.btn_cancel:
                menuWindow.dismiss();
                break;
            case R.id.llInviteFriends:
                menuWindow = new SelectPicPopupWindow();
                menuWindow.CreateSharePopupWindow(this, this);
                // Anchors the popup to the window's content view at the bottom, centred
                // horizontally.
                menuWindow.showAtLocation((View) ActivityTeamInfoLeader.this
                        .getWindow().findViewById(android.R.id.content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                StatisticsTrackUtil.simpleTrack(context, "俱乐部主页-俱乐部信息-邀请好友");
                StatisticsTrackUtil.simpleTrackMob(context,"team_teamInfo_inviteFriend");

                break;
            case R.id.llLeaderChange:

                // Transfer needs more than one member: a member list of size 1 holds only the
                // leader, so a tip is shown instead.
                if (detailEntities.getMember_list().size() > 1) {
                    intent = new Intent(context, ActivityTeamLeaderChange.class);
                    intent.putExtra("team_info", detailEntities);
                    intent.putExtra("league_id", league_id);
                    intent.putExtra("fromwhere", fromWhere);
                    // The child screen replies with resultCode REFRESH_LEADER, and
                    // onActivityResult handles it by that result code.
                    startActivityForResult(intent, Constans.REFRESH_LEADER);

                    StatisticsTrackUtil.simpleTrack(context, "俱乐部主页-俱乐部信息-领队转让");
                    StatisticsTrackUtil.simpleTrackMob(context,"team_teamInfo_leaderTransfer");
                } else {
                    if (fromWhere.equals("铁三俱乐部")) {
                        YetuUtils.showCustomTip(getString(R.string.str_noteamer_cannot_change_tiesan));
                    } else {
                        YetuUtils.showCustomTip(getString(R.string.str_noteamer_cannot_change));
                    }

                }

                break;
            // Member management uses the same more-than-one-member rule and the same
            // REFRESH_LEADER reply as leader transfer.
            case R.id.llMemberManager:
                if (detailEntities.getMember_list().size() > 1) {
                    intent = new Intent(context, ActivityTeamMemberManager.class);
                    intent.putExtra("team_info", detailEntities);
                    intent.putExtra("league_id", league_id);
                    intent.putExtra("fromwhere", fromWhere);
                    startActivityForResult(intent, Constans.REFRESH_LEADER);

                    StatisticsTrackUtil.simpleTrack(context, "车队主页-车队信息-成员管理");
                    StatisticsTrackUtil.simpleTrackMob(context,"team_teamInfo_memberMgr");
                } else {
                    if (fromWhere.equals("铁三俱乐部")) {
                        YetuUtils.showCustomTip(getString(R.string.str_noteamer_tiesan));
                    } else {
                        YetuUtils.showCustomTip(getString(R.string.str_noteamer));
                    }
                }
                break;
            case R.id.llLinkTel:
                // Each text row sends a type key, a title, the current text as content, "modify"
                // mode, league_id and the entity; onActivityResult later matches the reply by
                // result code, not by this request code.
                intent.putExtra("type", "REQUEST_TEL");
                intent.putExtra("title", "联系电话");
                intent.putExtra("content", tvTel.getText().toString());
                intent.putExtra("fromWhere", "modify");
                intent.putExtra("league_id", league_id);
                intent.putExtra("team_info", detailEntities);
                startActivityForResult(intent, Constans.REQUEST_TEL);

                StatisticsTrackUtil.simpleTrack(context, "车队主页-车队信息-联系电话");
                StatisticsTrackUtil.simpleTrackMob(context,"team_teamInfo_tel");
                break;

            case R.id.tvSave:

                // Validates the three required fields before uploading.
                checkInfo();
                break;
            case R.id.llName:
                // The name row also sends the current text and the entity, and its reply is read
                // back through RESULT_NAME.
                intent.putExtra("type", "REQUEST_NAME");
                intent.putExtra("title", "真实姓名");
                intent.putExtra("content", tvName.getText().toString());
                intent.putExtra("fromWhere", "modify");
                intent.putExtra("league_id", league_id);
                intent.putExtra("team_info", detailEntities);
                startActivityForResult(intent, Constans.REQUEST_NAME);

                StatisticsTrackUtil.simpleTrack(context, "车队主页-车队信息-领队姓名");
                StatisticsTrackUtil.simpleTrackMob(context,"team_teamInfo_leaderName");
                break;
            case R.id.llTeamIntro:
                intent.putExtra("type", "REQUEST_TEAM_INTRO");
                // The introduction title depends on fromWhere, while the rest of the extras match
                // the other text rows.
                if ("铁三俱乐部".equals(fromWhere)) {
                    intent.putExtra("title", getString(R.string.str_tiesan_intro));
                } else {
                    intent.putExtra("title", getString(R.string.teams_intro_simple));
                }
                intent.putExtra("content", tvTeamIntro.getText().toString());
                intent.putExtra("fromWhere", "modify");
                intent.putExtra("league_id", league_id);
                intent.putExtra("team_info", detailEntities);
                startActivityForResult(intent, Constans.REQUEST_TEAM_INTRO);

                StatisticsTrackUtil.simpleTrack(context, "车队主页-车队信息-车队简介");
                StatisticsTrackUtil.simpleTrackMob(context,"team_teamInfo_intro");

                break;
            case R.id.llTeamLocal:
                // The province picker replaces the editor intent; its reply is expected with
                // result code REQUEST_TEAM_ADDRESS.
                intent = new Intent(this, ActivityUserSelectProvince.class);
                intent.putExtra("fromWhere", "modify");
                intent.putExtra("league_id", league_id);
                intent.putExtra("team_info", detailEntities);
                startActivityForResult(intent, Constans.REQUEST_TEAM_ADDRESS);

                StatisticsTrackUtil.simpleTrack(context, "车队主页-车队信息-所在地区");
                StatisticsTrackUtil.simpleTrackMob(context,"team_teamInfo_area");
                break;
            case R.id.llTeamName:
                StatisticsTrackUtil.simpleTrackMob(this,"team_teamInfo_name");
                // The team-name row uses the same extras as the other text rows, and its reply
                // comes back as RESULT_TEAM_NAME.
                intent.putExtra("type", "REQUEST_TEAM_NAME");
                intent.putExtra("title", "车队名称");
                intent.putExtra("content", tvTeamName.getText().toString());
                intent.putExtra("fromWhere", "modify");
                intent.putExtra("league_id", league_id);
                intent.putExtra("team_info", detailEntities);
                startActivityForResult(intent, Constans.REQUEST_TEAM_NAME);

                break;
            case R.id.llPicture:

                // Opens the chooser only when the storage check with request code 1021 returns 0;
                // either way the tracking calls below still fire.
                if(YetuUtils.checkStoragePermission(this, 1021) == 0){
                    showWindowSelectHead();
                }

                StatisticsTrackUtil.simpleTrack(context, "车队主页-车队信息-车队图标");
                StatisticsTrackUtil.simpleTrackMob(context,"team_teamInfo_avatar");
                break;
            // Every share case dismisses the popup first, then passes the title formatted with the
            // team name, the share text, share_url and image_url.
            case R.id.share_sina:// 分享到新浪
                menuWindow.dismiss();
                // The Sina variant joins title and content into a single string rather than
                // passing them apart.
                showShare.showShareXinlangWeiboUrl(this, false,
                        getString(R.string.str_team_share_title,detailEntities.getName())+ getString(R.string.str_team_share_content),
                        detailEntities.getShare_url(), detailEntities.getImage_url(), false);
                break;
            case R.id.share_qq:// QQ分享
                menuWindow.dismiss();
                showShare.showShareQQ(context, true,
                        getString(R.string.str_team_share_title,detailEntities.getName()),
                        getString(R.string.str_team_share_content),
                        detailEntities.getShare_url(),
                        detailEntities.getImage_url(), false);

                break;
            case R.id.share_qzone:// QQ空间
                menuWindow.dismiss();
                showShare.showShareQQZone(context, true,
                        getString(R.string.str_team_share_title,detailEntities.getName()),
                        getString(R.string.str_team_share_content),
                        detailEntities.getShare_url(),
                        detailEntities.getImage_url(), false);
                break;
            case R.id.share_weixin_friend:// 微信好友
                menuWindow.dismiss();
                // Only the WeChat friend share is wrapped; any exception is logged and the screen
                // stays open.
                try {
                    showShare.showShareWeiXinFriend(context, true,
                            getString(R.string.str_team_share_title,detailEntities.getName()),
                            getString(R.string.str_team_share_content),
                            detailEntities.getShare_url(),
                            detailEntities.getImage_url(), false);
                } catch (Exception e) {
                    YetuLog.e(e.toString());
                }
                break;
            case R.id.share_weixin_friend_around:// 微信朋友圈
                menuWindow.dismiss();
                showShare.showShareWeiXinFriendAround(context, false,
                        getString(R.string.str_team_share_title,detailEntities.getName()),
                        getString(R.string.str_team_share_content),
                        detailEntities.getShare_url(),
                        detailEntities.getImage_url(), false);
                break;
            case R.id.share_twitter:// 推特
                menuWindow.dismiss();
                showShare.showShareTwitter(context, true,
                        getString(R.string.str_team_share_title,detailEntities.getName()),
                        getString(R.string.str_team_share_content),
                        detailEntities.getShare_url(),
                        detailEntities.getImage_url(), false);

                break;
            case R.id.share_facebook:// Facebook
                menuWindow.dismiss();
                showShare.showShareFacebook(context, true,
                        getString(R.string.str_team_share_title,detailEntities.getName()),
                        getString(R.string.str_team_share_content),
                        detailEntities.getShare_url(),
                        detailEntities.getImage_url(), false);

                break;

            default:
                break;
        }
    }

    /**
     * Needs a non-empty team name, leader name and phone, checked in that order; the first empty
     * one gets a toast and stops the upload, while the intro may be empty.
     */
    private void checkInfo() {
        String teamName = tvTeamName.getText().toString();
        String teamIntro = tvTeamIntro.getText().toString();
        String leaderName = tvName.getText().toString();
        String linkTel = tvTel.getText().toString();

        if (teamName.length() > 0) {
            if (leaderName.length() > 0) {
                if (linkTel.length() > 0) {

                    subInfo(teamName, teamIntro, leaderName, linkTel);

                } else {
                    Tools.toast(context, getString(R.string.str_input_tel_num));
                }
            } else {
                Tools.toast(context, getString(R.string.str_please_input_act_name));
            }
        } else {
            Tools.toast(context, getString(R.string.str_please_input_team_name));
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The first stage keys on resultCode and runs for any request that returned data; the
        // request-code picture stage below runs after it, independently.
        if (data != null) {
            String content = data.getStringExtra("content");
            if (resultCode == Constans.RESULT_TEAM_NAME) {
                tvTeamName.setText(content);
                detailEntities.setName(content);
            } else if (resultCode == 1003) {
                tvTeamIntro.setText(content);
                detailEntities.setIntroduction(content);
            } else if (resultCode == Constans.RESULT_NAME) {
                tvName.setText(content);
                detailEntities.setContact_name(content);
            } else if (resultCode == Constans.RESULT_TEL) {
                tvTel.setText(content);
                detailEntities.setContact_tel(content);
            } else if (resultCode == Constans.REQUEST_TEAM_ADDRESS) {
                tvTeamLocal.setText(data.getStringExtra("province") + " " + data.getStringExtra("city"));
                detailEntities.setCity(data.getStringExtra("city"));
                detailEntities.setProvince(data.getStringExtra("province"));
                subInfo(detailEntities.getName(),
                        detailEntities.getIntroduction(),
                        detailEntities.getContact_name(),
                        detailEntities.getContact_tel());
            } else if (resultCode == Constans.REFRESH_LEADER) {
                // The returned entity replaces the local one, and four text rows are refreshed;
                // location and picture are not redrawn here.
                detailEntities = (AssociationDetailEntity) data.getSerializableExtra("team_info");
                tvTeamName.setText(detailEntities.getName());
                tvTeamIntro.setText(detailEntities.getIntroduction());
                tvName.setText(detailEntities.getContact_name());
                tvTel.setText(detailEntities.getContact_tel());

                // Finds the current user in the member list; if their is_leader flag is "0" after
                // the change, the entity goes back to the caller with REFRESH_LEADER and the
                // screen closes.
                for (int i = 0; i < detailEntities.getMember_list().size(); i++) {
                    if (detailEntities.getMember_list().get(i).getUser_id().equals(YetuApplication.getCurrentUserAccount().getUseId())) {
                        if ("0".equals(detailEntities.getMember_list().get(i).getIs_leader())) {
                            Intent intent2 = new Intent(context, ActivityClubHome.class);
                            intent2.putExtra("team_info", detailEntities);
                            setResult(Constans.REFRESH_LEADER, intent2);
                            finish();
                        }

                    }
                }

            }
        }

        // Request 100 carries a gallery image by URI: it is decoded, written to tempFile, then
        // sent to the clip screen with request 0x67.
        if (requestCode == 100 && data != null) {
            Bitmap bmp = null;
            boolean isSavingBmp = false;//记录图片是否解码成功

            String imagePath = GetImageUri.getImageAbsolutePath(this, data.getData());
            try {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // 按一半尺寸采样解码
                opts.inSampleSize = 2;
                bmp = BitmapFactory.decodeFile(imagePath, opts);
                isSavingBmp = true;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                YetuUtils.showCustomTip(R.string.event_can_not_use_choose_other);
                Logger.e(e, "saveBmp is error");
            }

            try {
                // 将文件写到指定的路径文件中(这时候提供给用户的相机拍摄生成是file文件类型)
                FileOutputStream out = new FileOutputStream(tempFile);
                // 将图像进行压缩 JPEG格式 100质量的压缩，转换为文件保存到指定文件夹下
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Clipping starts only after a decode call that did not throw.
            if (isSavingBmp) {
                Intent it = new Intent(this, ClipPictureActivity.class);
                it.putExtra("tempFile", tempFile.getAbsolutePath());
                startActivityForResult(it, 0x67);
            }

        } else if (requestCode == 101 & new File(tempFile.toString()).exists()) {
            Tools.toast(this,"sada");
            Intent it = new Intent(this, ClipPictureActivity.class);
            it.putExtra("tempFile", tempFile.getAbsoluteFile().toString());
            it.putExtra("picName", picName);
            startActivityForResult(it, 0x67);
        } else if (0x67 == requestCode & data != null) {
            tempBmp = BitmapFactory.decodeFile(tempFile.getAbsolutePath());
            icon_url = "file://" + tempFile.getAbsolutePath();
            ImageLoader.getInstance().displayImage(icon_url, imgTeamPic, YetuApplication.optionsBoard);
            detailEntities.setImage_url(icon_url);

            subInfo(detailEntities.getName(),
                    detailEntities.getIntroduction(),
                    detailEntities.getContact_name(),
                    detailEntities.getContact_tel());
        }
    }

    /* 拍照弹出头像选择框 */
    private void showWindowSelectHead() {
        // Position 0 takes a photo after the camera permission check (request 1022) returns 0, -1
        // shows a no-permission tip, and any other value does nothing; position 1 opens the
        // gallery.
        YetuDialog.showListDialog(this,new String[]{
                getString(R.string.take_photos),
                getString(R.string.choose_photos_from_phone_album)
                },
                new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        if (position == 0){

                            // 检查摄像机权限
                            int checkResult = YetuUtils.checkCameraPermission(ActivityTeamInfoLeader.this,
                                    1022);
                            if(checkResult == 0){
                                avatarFromCamera();
                            }else if(checkResult == -1){
                                // 没有摄像机权限
                                YetuUtils.tipNoPermission(ActivityTeamInfoLeader.this, R.string.hint_no_camera_permission);
                            }

                        } else {
                            avatarFromGallery();
                        }
                    }
                });
    }

    /**
     * Results arrive through the PictureSelector callback, not onActivityResult; the first item's
     * available path becomes tempFile, which is then displayed and uploaded, while cancelling
     * changes nothing.
     */
    private void avatarFromCamera() {
        PictureSelector.create(this).openCamera(SelectMimeType.ofImage())
                .setSandboxFileEngine(new MeSandboxFileEngine())
                .forResultActivity(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        Log.e("yp>>>>>>>>>>>:", JSON.toJSONString(result));
                        if (null != result && result.size() > 0) {
                            // Only the first item is used, even if the list holds more than one.
                            tempFile= new File(result.get(0).getAvailablePath());
                            icon_url = "file://" + tempFile.getAbsolutePath();
                            ImageLoader.getInstance().displayImage(icon_url, imgTeamPic, YetuApplication.optionsBoard);
                            detailEntities.setImage_url(icon_url);

                            subInfo(detailEntities.getName(),
                                    detailEntities.getIntroduction(),
                                    detailEntities.getContact_name(),
                                    detailEntities.getContact_tel());
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Same flow as the camera path, but through the system gallery in selection mode 1; the first
     * result becomes tempFile and is uploaded.
     */
    private void avatarFromGallery() {
        PictureSelector.create(this).openSystemGallery(SelectMimeType.ofImage())
                .setSelectionMode(1)
                .setSandboxFileEngine(new MeSandboxFileEngine())
                .forSystemResultActivity(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        Log.e("yp>>>>>>>>>>>:", JSON.toJSONString(result));
                        if (null != result && result.size() > 0) {
                            tempFile= new File(result.get(0).getAvailablePath());
                            icon_url = "file://" + tempFile.getAbsolutePath();
                            ImageLoader.getInstance().displayImage(icon_url, imgTeamPic, YetuApplication.optionsBoard);
                            detailEntities.setImage_url(icon_url);

                            subInfo(detailEntities.getName(),
                                    detailEntities.getIntroduction(),
                                    detailEntities.getContact_name(),
                                    detailEntities.getContact_tel());
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * City and province always come from the entity, the other text fields from the arguments; the
     * map goes with tempFile as the "image" part to BASE_URL plus "league".
     */
    private void subInfo(String name ,String intro, String leaderName ,String linkTel) {

        HashMap<String, String> map = new HashMap<>();
        map.put("name", name);
        map.put("city", detailEntities.getCity());
        map.put("province", detailEntities.getProvince());
        map.put("introduction",intro);
        // type is fixed at "1" and user_id comes from the current account on every upload.
        map.put("type", "1");
        map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        map.put("contact_name", leaderName);
        map.put("contact_tel", linkTel);
        map.put("league_id", league_id);

        UploadPic uploadPic = new UploadPic();
        uploadPic.sendPic(YetuUrl.BASE_URL + "league", map, "image", tempFile, listen);
    }

    //构建一个请求回调的实例
    BasicHttpListener listen = new BasicHttpListener() {

        @Override
        public void onSuccess(JSONObject data) {
            Intent intentToActFM = new Intent(context, ActivityClubHome.class);
            intentToActFM.putExtra("team_info",detailEntities);
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            YetuUtils.showCustomTip(getString(R.string.str_rename_failure));
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
    	if (fromWhere.equals("车队")) {
            Intent intentToActFM = new Intent(context, ActivityClubHome.class);
            intentToActFM.putExtra("team_info",detailEntities);
            setResult(Constans.REFRESH_LEADER, intentToActFM);
		} else if (fromWhere.equals("铁三俱乐部")) {
            Intent intent2fm = new Intent(context, ActivityTiesanHome.class);
            intent2fm.putExtra("team_info",detailEntities);
            setResult(Constans.REFRESH_LEADER, intent2fm);
		}
    	// finish closes the screen in place of super.onBackPressed, so any result set above is
    	// delivered.
    	finish();
	};

}
