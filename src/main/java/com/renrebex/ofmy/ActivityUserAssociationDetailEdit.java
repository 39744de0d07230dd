/*
 * Lets the user edit a team's icon, name, introduction, announcement, type and location. Editing
 * starts from values passed in the launching intent and ends by returning them to the caller and
 * posting them to the server. Each row click starts a sub-activity under its own request code, and
 * onActivityResult copies what comes back into the fields and their labels. The icon goes from the
 * camera or the gallery through ClipPictureActivity, and every step reads or writes the one
 * tempFile. Saving sets result 556 and finishes at once, so the server reply can only show a
 * toast.
 */
package com.renrebex.ofmy;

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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.AppSettings;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.AssociationDetailEntity;
import com.renrebex.locus.ClipPictureActivity;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.GetImageUri;
import com.renrebex.utils.YetuUtils;
import com.renrebex.widge.SelectPicPopupWindow;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 编辑车队详情
 */
public class ActivityUserAssociationDetailEdit extends ModelActivity  implements View.OnClickListener{
    private SelectPicPopupWindow menuWindow;
    private File tempFile;
    private String picName;
    private Button btnConfirm;
    /**
     * Static, so when no SD card is found the switch to the data directory stays in effect for
     * later instances in the same process.
     */
    private static File PHOTO_DIR = new File(AppSettings.IMG_FILE_SD);
    private ImageView leagueIcon;
    private TextView tvName,tvIntroduction,tvAnnouncement,tvLeagueType,tvLocation;
    /**
     * Current edit values: filled from the intent in initData, replaced by sub-activity results,
     * and sent out on save.
     */
    private String announcement,introduction,province,city,leagueId,imgUrl,name;
    /**
     * Values 0 to 3 have labels in selectType; any other value is shown as the "not selected"
     * label.
     */
    private int leagueType;
    /**
     * Save reads the member list from this entity, so the launching intent must carry a "data"
     * extra.
     */
    private AssociationDetailEntity detailEntity;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_association_detail_edit);
        // Order matters: tempFile must exist before any click handler runs, and initUI reads the
        // fields that initData fills.
        initTakePicData();
        initData();
        initUI();
    }

    private void initData(){
        Intent intent = getIntent();
        // Falls back to 0 when the extra is missing, which selectType shows as the first type.
        leagueType = intent.getIntExtra("type",0);
        announcement  = intent.getStringExtra("announcement");
        introduction = intent.getStringExtra("introduction");
        province = intent.getStringExtra("province");
        city = intent.getStringExtra("city");
        leagueId = intent.getStringExtra("leagueId");
        imgUrl = intent.getStringExtra("img");
        name = intent.getStringExtra("name");
        detailEntity = (AssociationDetailEntity) getIntent().getExtras().get("data");
    }

    private void initTakePicData() {
        // One timestamped name per activity instance, so every camera or gallery pick overwrites
        // the same file.
        picName = getPhotoFileName();

        // Without mounted external storage, shows a tip and moves photos to the app data
        // directory.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            YetuUtils.showCustomTip(
                    R.string.can_not_find_sd_card, false);
            PHOTO_DIR = new File(AppSettings.IMG_FILE_DATA);
        }

        if(!PHOTO_DIR.isDirectory()){
            AppSettings.getInstance().mkdir(PHOTO_DIR.toString());
        }

        System.out.println("ph:"+PHOTO_DIR.toString());
        System.out.println("ph:"+AppSettings.IMG_FILE_DATA);

        // The file is not created here; its later existence is what tells save and the camera
        // result that a new picture was taken.
        tempFile = new File(PHOTO_DIR, picName);
    }

    private void initUI()
    {
        setFirstTitle(0, getString(R.string.cancel));
        setCenterTitle(0, getString(R.string.teamdata_modif));
        btnConfirm = getFirstButton(R.color.green, getString(R.string.ok), 0);
        btnConfirm.setOnClickListener(this);

        leagueIcon= (ImageView) findViewById(R.id.LeagueIcon);
        // Shows the current icon from its URL until a new picture replaces it.
        ImageLoader.getInstance().displayImage(imgUrl, leagueIcon, YetuApplication.optionsBoard);
        findViewById(R.id.llLeagueIcon).setOnClickListener(this);

        tvName= (TextView) findViewById(R.id.name);
        tvName.setText(name);
        findViewById(R.id.llName).setOnClickListener(this);

        tvIntroduction= (TextView) findViewById(R.id.introduction);
        tvIntroduction.setText(introduction);
        findViewById(R.id.llIntroduction).setOnClickListener(this);

        tvAnnouncement= (TextView) findViewById(R.id.announcement);
        tvAnnouncement.setText(announcement);
        findViewById(R.id.llAnnouncement).setOnClickListener(this);

        tvLeagueType= (TextView) findViewById(R.id.LeagueType);
        tvLeagueType.setText(selectType(leagueType));
        findViewById(R.id.llLeagueType).setOnClickListener(this);

        tvLocation= (TextView) findViewById(R.id.location);
        tvLocation.setText(province+" "+city);
        findViewById(R.id.llLocation).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Save: returns the edits to the caller and sends the same values to the server.
            case R.id.btnInfoOne:
                //保存
                Intent intent = new Intent();
                intent.putExtra("type",this.leagueType);
                intent.putExtra("announcement",this.announcement);
                intent.putExtra("introduction",this.introduction);
                intent.putExtra("province",this.province);
                intent.putExtra("city",this.city);
                // The image extra is added only when a new picture was written, so the caller
                // keeps its old image otherwise.
                if (tempFile.exists()){
                    intent.putExtra("img","file://"+ tempFile.toString());
                }
                intent.putExtra("name",this.name);
                // The result is set before the request is sent, so the caller gets the edits
                // whatever the server answers.
                setResult(556,intent);
                Map<Object, Object> params = new HashMap<>();
                params.put("name", this.name);
                params.put("city", this.city);
                params.put("province", this.province);
                params.put("announcement", this.announcement);
                params.put("introduction", this.introduction);
                params.put("league_type", this.leagueType);
                params.put("image", tempFile.toString());
                params.put("type", 1);
                params.put("league_id", this.leagueId);
                params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
                ArrayList<AssociationDetailEntity.TeamMember> members = detailEntity.getMember_list();
                // Sized to the member count and turned into a JSON array string by Gson.
                String[] teamMembers = new String[members.size()];
                for (int i=0;i<members.size();i++){

                }
                params.put("member_list", new Gson().toJson(teamMembers));
                YetuClient client= new YetuClient();
                client.bulidAssociation(listen,params);
                // Finishes right after starting the request; the listener can only show a tip.
                finish();
                break;
            case R.id.llLeagueIcon:
                // The popup gets this activity as its click listener, so its camera and gallery
                // buttons come back into this onClick.
                menuWindow = new SelectPicPopupWindow(this,this,getString(R.string.choose_teams_photo));
                View parentView = getWindow().getDecorView().findViewById(android.R.id.content);
                menuWindow.showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.btn_selectbycamera:
                menuWindow.dismiss();
                // Rebuilt with the same picName, so a new photo overwrites any earlier one.
                tempFile = new File(PHOTO_DIR, picName);
                //调用系统相机
                Intent intents = new Intent(MediaStore.ACTION_IMAGE_CAPTURE );
                Uri imageUri = null;
                // From API 21 the camera gets a FileProvider content URI with a temporary write
                // grant; the authority must match a provider declared for the app. Older versions
                // get a plain file URI.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                    intents.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION); //添加这一句表示对目标应用临时授权该Uri所代表的文件
                    imageUri = FileProvider.getUriForFile(this, "com.renrebex.appliction.fileProvider", tempFile);
                }else {
                    imageUri = Uri.fromFile(tempFile);
                }
                intents.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                // Request 101 is handled in onActivityResult by checking whether the camera wrote
                // tempFile.
                startActivityForResult(intents, 101);
                break;
            case R.id.btn_selectbyphoto:
                menuWindow.dismiss();
                Intent intentFromGallery = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Request 100: onActivityResult copies the picked image into tempFile before
                // cropping.
                startActivityForResult(intentFromGallery, 100);
                break;
            case R.id.llName:
                Intent nameIntent = new Intent(this,ActivityUserChangeName.class);
                nameIntent.putExtra("existName",this.name);
                nameIntent.putExtra("centerTxT", "修改车队名称");
                // Request codes 1 to 4 are matched in onActivityResult's switch. Location is
                // matched there by its result code instead.
                startActivityForResult(nameIntent,3);
                break;
            case R.id.llIntroduction:
                Intent introIntent = new Intent(this,ActivityUserDesigMotto.class);
                // Only the first 50 characters are passed for editing; a 60-character introduction
                // starts the editor with characters 0 to 49.
                if (this.introduction.length()>50){
                    introIntent.putExtra("existMotto",this.introduction.substring(0, 50));
                }else{
                    introIntent.putExtra("existMotto",this.introduction);
                }
                introIntent.putExtra("centerTxT", "修改车队简介");
                startActivityForResult(introIntent, 1);
                break;
            case R.id.llAnnouncement:
                Intent announceIntent = new Intent(this,ActivityUserDesigMotto.class);
                if (this.announcement.length()>50){
                    announceIntent.putExtra("existMotto", this.announcement.substring(0, 50));
                }else{
                    announceIntent.putExtra("existMotto",this.announcement);
                }
                announceIntent.putExtra("centerTxT", "修改车队公告");
                startActivityForResult(announceIntent,2);
                break;
            case R.id.llLeagueType:
                Intent typeIntent = new Intent(this,ActivitySelectLeagueType.class);
                typeIntent.putExtra("existName",this.name);
                typeIntent.putExtra("centerTxT", "修改车队名称");
                startActivityForResult(typeIntent,4);
                break;
            case R.id.llLocation:
                Intent locationIntent = new Intent(this,ActivityUserSelectProvince.class);
                // The province picker's answer is recognised by result code 996, not by this
                // request code 5.
                startActivityForResult(locationIntent, 5);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matched on the result code alone, whatever the request was; the reply must carry data.
        if(resultCode ==996){
            this.city = data.getStringExtra("city");
            this.province = data.getStringExtra("province");
            tvLocation.setText(this.province + " " + this.city) ;
        }
        if(requestCode == 100 && data != null){
            // Resolves the gallery URI to a file path. If decoding fails, it returns before any
            // cropping.
            String path = GetImageUri.getImageAbsolutePath(this, data.getData());
            System.out.println("Grallery img path:"+ path);
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null) {
                return;
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG,100,baos);

            try {
                // Re-encodes the picked image as JPEG at quality 100 into tempFile, so the cropper
                // works on the same file as the camera path. A write error is only printed, and
                // cropping still starts.
                FileOutputStream fos = new FileOutputStream(tempFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG,100, fos);
                fos.close();

            }catch (Exception e){
                e.printStackTrace();
            }

            Intent intents = new Intent(this, ClipPictureActivity.class);
            intents.putExtra("tempFile", tempFile.getAbsolutePath().toString());
            startActivityForResult(intents, 103);
        }else if(requestCode == 101 & new File(tempFile.toString()).exists() ){

            System.out.println("TAKE_PHOTO_CAMERA img path:"+ tempFile.getAbsoluteFile());
            Intent intent = new Intent(this, ClipPictureActivity.class);
            intent.putExtra("tempFile", tempFile.getAbsoluteFile().toString());
            intent.putExtra("picName", picName);
            startActivityForResult(intent, 103);
        }

        // After cropping, reloads tempFile and shows it as the icon.
        if(requestCode == 103 & data !=null){
            Bitmap bitmap = BitmapFactory.decodeFile(tempFile.getAbsolutePath().toString());
            leagueIcon.setImageBitmap(bitmap);

        }
        // Each editor reply updates one field and its label. A reply without data leaves the value
        // unchanged.
        switch (requestCode){
            case 1:
                if (null != data) {
                    introduction = data.getStringExtra("userMotto");
                    tvIntroduction.setText(introduction);
                }
                break;
            case 2:
                if (null != data) {
                    announcement = data.getStringExtra("userMotto");
                    tvAnnouncement.setText(announcement);
                }
                break;
            case 3:
                if (null != data) {
                    // The rename screen returns its text under "userName".
                    name = data.getStringExtra("userName");
                    tvName.setText(name);
                }
                break;
            case 4:
                if (null != data) {
                    leagueType = data.getIntExtra("type",0);
                    tvLeagueType.setText(selectType(leagueType));
                }
                break;
        }

    }

    /**
     * Produces names of the form IMG_yyyyMMdd_HHmmss.jpg; the quotes make IMG literal. Names only
     * change once per second.
     */
    public String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }


    @Override
    public void onResume() {
        super.onResume();
        // Analytics page timing; the start here is paired with the end in onPause.
        MobclickAgent.onPageStart("编辑车队信息");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("编辑车队信息");
        MobclickAgent.onPause(this);
    }

    /*EditTeamInfo*/
    BasicHttpListener listen =new BasicHttpListener(){
        @Override
        public void onHttpSuccess(String response) {

        }
        @Override
        public void onSuccess(JSONObject data) {
            YetuUtils.showCustomTip(R.string.teams_modif_success);
        }
    };



    /**
     * Maps the type code to its label, e.g. 2 gives "健身活动"; codes outside 0 to 3 give "未选择".
     */
    String selectType(int type){
        String temp ;
        switch (type){
            case 0:
                temp = "越野骑行";
                break;
            case 1:
                temp = "室外运动";
                break;
            case 2:
                temp = "健身活动";
                break;
            case 3:
                temp = "徒步旅行";
                break;
            default:
                temp = "未选择";
                break;
        }
        return temp;
    }
}
