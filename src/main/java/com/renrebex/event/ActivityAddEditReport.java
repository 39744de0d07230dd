/*
 * Collects a supporting image for each certificate a registration form asks for, uploads it, and
 * adds the uploaded keys to the form's submit parameters. The required and optional certificates
 * arrive as intent extras and become rows in a shared static list that the RecyclerView adapter
 * displays directly. Tapping a row opens a camera or gallery pick, and the result is size-checked
 * and uploaded, with the returned key stored on the row. Tapping the thumbnail opens a detail
 * screen that can replace or clear the image. The field currentSelectedPictureCert carries the
 * chosen row across the dialog, the activity results and the upload callback, so only one pick
 * flow can be in progress at a time.
 */
package com.renrebex.event;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.renrebex.applications.AppSettings;
import com.renrebex.applications.Constans;
import com.renrebex.appliction.R;
import com.renrebex.entity.EntityReportPerson;
import com.renrebex.entity.EventBonusEntity;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.IHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.ofmy.ActivityCertificateImageDetail;
import com.renrebex.dialog.CustomDialog;
import com.renrebex.utils.GetImageUri;
import com.renrebex.utils.PermissionsUtil;
import com.renrebex.utils.UIHelper;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.YetuDialog;
import com.renrebex.widge.CorrectLinearLayoutManager;
import com.renrebex.widge.Tools;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：报名中添加修改个人信息
 */
public class ActivityAddEditReport extends ActivityModelAddEditRegister {
    /**
     * Static list of certificate rows, required ones first, then optional ones. The adapter holds
     * this same list, so any change here shows up in the RecyclerView once it is notified.
     */
    private static ArrayList<EntityReportPerson.CertFiles> certList = new ArrayList<EntityReportPerson.CertFiles>();
    /**
     * Set in onCreate and read by the static adapter when binding, to resolve the "optional" and
     * "required" label strings.
     */
    private static Context context;
    private String title = "";
    private Dialog mProgressDialog;
    /**
     * Output file for the camera capture that is in progress; onActivityResult reads it for
     * request 101 and then resets it to null.
     */
    private File tempFile;
    /**
     * Forwards taps on the thumbnail and on the whole row to the listener, together with the
     * holder, so the handler can reach the bound certificate through holder.info.
     */
    private static class CertificateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        EntityReportPerson.CertFiles info;
        TextView tvCerName,tvCerNameTip;
        ImageView imgCer;
        CertificateOnClickListener listener;
        public CertificateViewHolder(View itemView) {
            super(itemView);
            tvCerName = (TextView) itemView.findViewById(R.id.tvCerName);
            imgCer = (ImageView) itemView.findViewById(R.id.imgCer);
            tvCerNameTip = (TextView)itemView.findViewById(R.id.tvCerNameTip);
            imgCer.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(listener != null){
                listener.onClick(v, this);
            }
        }
    }

    /**
     * Tapping the thumbnail opens the image viewer. Any other tap, including one on the row
     * itself, whose view id matches neither case, starts a new picture selection.
     */
    private CertificateOnClickListener mOnCertClickListener = new CertificateOnClickListener() {
        @Override
        public void onClick(View v, CertificateViewHolder holder) {
            switch(v.getId()){
                case R.id.tvCerName:
                    selectPicture(holder);//选择图片
                    break;
                case R.id.imgCer:
                    showCertImage(holder);//显示图片
                    break;
                default:
                    selectPicture(holder);//选择图片
                    break;
            }

        }
    };

    private interface CertificateOnClickListener {
        void onClick(View v, CertificateViewHolder holder);
    }

    /**
     * Filled from the "needcert" and "choicecert" extras in initAdditionView. needCertList also
     * drives validation in hasNeedInput.
     */
    ArrayList<EventBonusEntity.Need_cert> needCertList = new ArrayList<>();
    ArrayList<EventBonusEntity.Choice_cert> choiseCertList = new ArrayList<>();

    private static class CertificateAdapter extends RecyclerView.Adapter<CertificateViewHolder> {
        public ArrayList<EntityReportPerson.CertFiles> infos = new ArrayList<EntityReportPerson.CertFiles>();
        private Activity activity;
        private CertificateOnClickListener onClickListener;
        private ImageSize certImageSize;
        public CertificateAdapter(Activity act, CertificateOnClickListener onClickListener) {
            this.activity = act;
            this.onClickListener = onClickListener;
            // The adapter keeps a reference to the static certList, not a separate list, so rows
            // added or edited by the activity are the ones it binds.
            this.infos = certList;
            // Thumbnail decode size is 45×30 dp, converted to pixels for the image loader.
            int width = UIHelper.dip2px(act, 45);
            int height = UIHelper.dip2px(act, 30);
            this.certImageSize = new ImageSize(width, height);
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }
        @Override
        public CertificateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            CertificateViewHolder holder = new CertificateViewHolder(activity.getLayoutInflater().inflate(R.layout.item_event_register_person, parent, false));
            holder.listener = onClickListener;
            return holder;
        }

        @Override
        public void onBindViewHolder(CertificateViewHolder holder, int position) {
            // Guards a bind at one past the last index, which would otherwise make get(position)
            // throw.
            if(position == this.infos.size())
                return;
            EntityReportPerson.CertFiles info = this.infos.get(position);
            holder.info = info;
            holder.tvCerName.setText(info.getName());
            // Optional certificates get the "choice" label and required ones get the "must" label.
            // The label is hidden again below once an image exists.
            if (holder.info.isChoice()){
                holder.tvCerNameTip.setText(context.getResources().getString(R.string.str_choice));
            }else {
                holder.tvCerNameTip.setText(context.getResources().getString(R.string.str_must));
            }

            // The row counts as having an image when any of local path, thumbnail URL or file URL
            // is set. Only then is the label swapped for the thumbnail.
            if(info.getLocalPath() != null || info.getThumb_file_url() != null || info.getFile_url() != null){
                holder.tvCerNameTip.setVisibility(View.GONE);
                holder.imgCer.setVisibility(View.VISIBLE);
                // The tag holds the path last loaded into this recycled ImageView, which is used
                // to skip reloading the same image.
                String preFilePath = (String) holder.imgCer.getTag(R.id.tag_path);
                if(preFilePath != null){
                    //同样的图片不重复加载
                    if(!preFilePath.equals(info.getLocalPath())){
                        // Reloads when a local file exists that differs from the tag, or when the
                        // tag matches neither remote URL. For example, with the tag equal to the
                        // thumbnail URL and no local path, nothing is reloaded.
                        if( (info.getLocalPath() != null) ||
                                (preFilePath.equals(info.getThumb_file_url()) == false &&
                                        preFilePath.equals(info.getFile_url()) == false) ){
                            loadCertImage(holder, info);
                        }
                    }
                }else
                    loadCertImage(holder, info);
            }else{
                holder.tvCerNameTip.setVisibility(View.VISIBLE);
                holder.imgCer.setVisibility(View.GONE);
            }

        }

        private void loadCertImage(CertificateViewHolder holder, EntityReportPerson.CertFiles info) {
            if (info.getLocalPath() != null){
                holder.imgCer.setTag(R.id.tag_path, info.getLocalPath());
                ImageLoader.getInstance().displayImage("file://" + info.getLocalPath(),
                        holder.imgCer, certImageSize);
            }else{
                holder.imgCer.setTag(R.id.tag_path, info.getThumb_file_url());
                ImageLoader.getInstance().displayImage(info.getThumb_file_url(),
                        holder.imgCer,certImageSize);
            }

        }

        @Override
        public int getItemCount() {
            return this.infos.size();
        }
    }

    private CertificateAdapter mAdapter;
    private RecyclerView rvCertificate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before initAdditionView because the adapter created there reads this static
        // context while binding rows.
        context = this;
        initAdditionView();
        // Remote certificate images are fetched only when the parent class supplied an entity.
        // Otherwise all rows start empty.
        if(entity != null)
            getRegisterDetail();
    }

    /**
     * The certificate row that the current pick or view flow applies to. It is set by
     * selectPicture or showCertImage, and cleared on cancel, upload result, size rejection or
     * viewer return.
     */
    private EntityReportPerson.CertFiles currentSelectedPictureCert;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Request 100 is the gallery pick. The content Uri is resolved to a file path that
            // both file_url and the upload use.
            if (requestCode == 100) {
                if(currentSelectedPictureCert == null){
                    return;
                }
                if (data != null) {
                    String f = GetImageUri.getImageAbsolutePath(ActivityAddEditReport.this, data.getData());
                    currentSelectedPictureCert.setFile_url(f);
                    handleCertPicture(f);
                }
            } else if (requestCode == 101) {
                // Request 101 is the camera. The photo was written to tempFile through
                // EXTRA_OUTPUT, so the result intent itself is not read.
                if (tempFile != null) {
                    if (currentSelectedPictureCert != null) {
                        currentSelectedPictureCert.setFile_url(tempFile.getAbsolutePath());
                    }
                    handleCertPicture(tempFile.getAbsolutePath());
                    tempFile = null;
                }
            }else if(requestCode == 102){
                // Request 102 is the image detail screen, which reports a replace or delete
                // action.
                handleShowCertImage(data);
                currentSelectedPictureCert = null;
            }
        } else if(resultCode == RESULT_CANCELED){
            // A cancelled camera capture drops the pending file. A cancelled gallery pick leaves
            // the selection in place.
            if(requestCode == 101){
                tempFile = null;
            }else if(requestCode == 102){
                currentSelectedPictureCert = null;
            }
        }

    }

    /**
     * 处理查看证书图片界面返回的数据
     *
     * @param data
     */
    private void handleShowCertImage(Intent data) {
        if(currentSelectedPictureCert == null)
            return;
        // Action 0, the default when the extra is missing, means nothing changed. Action 1
        // replaces the image with a local file and its key. Action 2 clears every image field, so
        // the row shows its label again.
        int action = data.getIntExtra("extraAction", 0);
        if(action == 0)
            return;
        if(action == 1){
            currentSelectedPictureCert.setLocalPath(data.getStringExtra("extraLocalPath"));
            // Pointing file_url at the new local file and clearing the thumbnail makes the row and
            // the submit step use the new local file and key instead of the old remote image.
            currentSelectedPictureCert.setFile_url(data.getStringExtra("extraLocalPath"));
            currentSelectedPictureCert.setThumb_file_url(null);
            currentSelectedPictureCert.setKey(data.getStringExtra("extraKey"));
        }else if(action == 2){
            currentSelectedPictureCert.setLocalPath(null);
            currentSelectedPictureCert.setThumb_file_url(null);
            currentSelectedPictureCert.setFile_url(null);
            currentSelectedPictureCert.setKey(null);
        }
        notifyItemChange(currentSelectedPictureCert);
        currentSelectedPictureCert = null;
    }

    /**
     * Finds the row by equals. When the value is not in the list, including null, indexOf returns
     * -1 and the whole list is rebound.
     */
    private void notifyItemChange(EntityReportPerson.CertFiles info) {
        int idx = mAdapter.infos.indexOf(info);
        if(idx == -1)
            mAdapter.notifyDataSetChanged();
        else
            mAdapter.notifyItemChanged(idx);
    }

    private void handleCertPicture(String f) {
        File file = new File(f);
        // Limit is 6 × 1024 × 1024 = 6,291,456 bytes. A larger file is rejected before any upload
        // and the selection is cleared.
        if(file.length() > 1024 * 1024 * 6){
            YetuDialog.showAlert(this, R.string.file_size_limite_6m, null);
            currentSelectedPictureCert = null;
            return;
        }
        mProgressDialog = CustomDialog.createLoadingDialog(this, getString(R.string.upload_cert_photo_now), false);
        mProgressDialog.show();
        if (currentSelectedPictureCert != null) {
            currentSelectedPictureCert.setLocalPath(f);
        }
        // Setting the local path before notifying makes the row show the picked file straight
        // away, while the upload runs.
        notifyItemChange(currentSelectedPictureCert);
        YetuClient client = new YetuClient();
        // The upload reports through uploadFileToQiNiuListener, which stores the returned key on
        // the same selected certificate.
        client.uploadCertToQiNiu(uploadFileToQiNiuListener,f,307200);
        // Because of this flag, checkChange returns false once a new picture has been handled,
        // instead of asking the parent.
        isChangePic = false;
    }

    private void showCertImage(CertificateViewHolder holder) {
        currentSelectedPictureCert = holder.info;
        String pathToLoad;
        if(currentSelectedPictureCert.getLocalPath() != null){
            pathToLoad = "file://" + holder.info.getLocalPath();
        }else{
            pathToLoad = holder.info.getFile_url();
            if (pathToLoad != null && !pathToLoad.equals("") && pathToLoad.contains("http") == false){
                pathToLoad = "file://" + pathToLoad;
            }
        }
        Intent intent = ActivityCertificateImageDetail.createIntent(pathToLoad,holder.info);
        startActivityForResult(intent, 102);
    }

    private void initAdditionView() {
        progressbar.setVisibility(View.GONE);
        // certList is static, so rows left from an earlier instance of this screen are removed
        // before rebuilding.
        certList.clear();
        needCertList = (ArrayList<EventBonusEntity.Need_cert>) getIntent().getExtras().getSerializable("needcert");
        choiseCertList = (ArrayList<EventBonusEntity.Choice_cert>) getIntent().getExtras().getSerializable("choicecert");
        title = getIntent().getStringExtra("title");
        setCenterTitle(0,title);
        // Required certificates are added first with choice false, and optional ones follow with
        // choice true. This order is the display order.
        for (int i = 0;i<needCertList.size();i++){
            EntityReportPerson.CertFiles certFiles = new EntityReportPerson.CertFiles();
            String cert_id = needCertList.get(i).getCert_id();
            String name = needCertList.get(i).getName();
            certFiles.setCert_id(cert_id);
            certFiles.setName(name);
            certList.add(certFiles);
            certList.get(certList.size() - 1).setChoice(false);
        }
        for (int j = 0;j<choiseCertList.size();j++){
            EntityReportPerson.CertFiles certFiles = new EntityReportPerson.CertFiles();
            certFiles.setCert_id(choiseCertList.get(j).getCert_id());
            certFiles.setName(choiseCertList.get(j).getName());
            certList.add(certFiles);
            certList.get(certList.size() - 1).setChoice(true);
        }

        mAdapter = new CertificateAdapter(this,mOnCertClickListener);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = UIHelper.dip2px(this, 10);
        rvCertificate = new RecyclerView(this);
        rvCertificate.setLayoutParams(params);
        rvCertificate.setLayoutManager(new CorrectLinearLayoutManager(this));
        rvCertificate.setAdapter(mAdapter);
        // The certificate list is attached to the form only when at least one required certificate
        // exists.
        if (needCertList.size()>0){
            setAdditionView(rvCertificate);
        }


    }
    /**
     * Loads the saved registration and copies each returned certificate's thumbnail and file URL
     * onto the local row with the same cert_id. Returned certificates that match no row are
     * ignored.
     */
    private void getRegisterDetail() {
        mProgressDialog = CustomDialog.createLoadingDialog(this,null, false);
        mProgressDialog.show();
        YetuClient yetuClient = new YetuClient();
        yetuClient.getRegisterDetail(entity.getUser_entrant_id(),new BasicHttpListener(){
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    JSONObject responseData = response.getJSONObject("data");
                    EntityReportPerson personData = new Gson().fromJson(responseData.toString(), EntityReportPerson.class);

                    ArrayList<EntityReportPerson.CertFiles> list = new ArrayList<>();
                    for (EntityReportPerson.CertFiles p : personData.getCert_list()){
                        for (int i = 0;i<certList.size();i++){
                            if (certList.get(i).getCert_id().equals(p.getCert_id())){
                                certList.get(i).setThumb_file_url(p.getThumb_file_url());
                                certList.get(i).setFile_url(p.getFile_url());
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even after a JSON error, so the dialog is always dismissed and the list
                // reflects whatever was merged.
                mAdapter.notifyDataSetChanged();
                mProgressDialog.dismiss();
                mProgressDialog = null;
                progressbar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                super.onFailure(errorCode,message);
                mProgressDialog.dismiss();
                mProgressDialog = null;
                progressbar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 从相机选择
     */
    private void takePhoto() {
        // Creates the destination file first so the same path can be read back in onActivityResult
        // for request 101.
        tempFile = new File(AppSettings.IMG_FILE_SD, YetuUtils.generatePhotoFileName());
        Intent innerIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // "android.media.action.IMAGE_CAPTURE"
        Uri startAvatar;
        // From Lollipop on, a FileProvider content Uri with a write grant is passed to the camera
        // app instead of a raw file Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            innerIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            //通过FileProvider创建一个content类型的Uri
            startAvatar = FileProvider.getUriForFile(this,"com.renrebex.appliction.fileProvider",tempFile);
        } else {
            startAvatar = Uri.fromFile(tempFile);
        }
        innerIntent.putExtra(MediaStore.EXTRA_OUTPUT, startAvatar);
        startActivityForResult(innerIntent, 101);

    }

    /**
     * 从图库或google相册选择
     */
    private void goPhoto() {
        // Result arrives as request 100, with the picked image's Uri in data.getData().
        Intent innerIntent1 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(innerIntent1, 100);
    }

    /**
     * 点击选择从系统还是google选择照片
     */
    private void selectPicture(CertificateViewHolder holder) {
        // Remembered before the dialog opens so the later activity result knows which row to
        // update.
        currentSelectedPictureCert = holder.info;
        YetuDialog.showListDialog(this,
                new String[]{this.getString(R.string.take_photos), this.getString(R.string.choose_photos_from_phone_album)},
                new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        if (which == 0) {
                            // photoType records the choice so that onRequestPermissionsResult can
                            // resume the same action once permission is granted.
                            Constans.photoType = "takeCamera";
                            if (PermissionsUtil.isPermissions(ActivityAddEditReport.this)) {
                                takePhoto();
                            } else {
                                PermissionsUtil.checkAndRequestPermissions(ActivityAddEditReport.this);
                            }
                        } else if (which == 1) {
                            Constans.photoType = "goPhoto";
                            if (PermissionsUtil.isPermissions(ActivityAddEditReport.this)) {
                                goPhoto();
                            } else {
                                PermissionsUtil.checkAndRequestPermissions(ActivityAddEditReport.this);
                            }
                        } else
                            currentSelectedPictureCert = null;
                    }
                }
        );

    }


    /**
     * Resumes the camera or gallery action stored in Constans.photoType only if every result is
     * GRANTED. An empty result array leaves the flag true and also resumes.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean isGrantAllPermissions = true;
        if (grantResults.length > 0) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    isGrantAllPermissions =false;
                }
            }
        }
        if(isGrantAllPermissions){
            if (Constans.photoType.equals("takeCamera")){
                takePhoto();
            }else if (Constans.photoType.equals("goPhoto")){
                goPhoto();
            }
        } else {
            //如果有权限没有被允许
            YetuUtils.tipNoPermission(this, R.string.photo_permission);
        }
    }

    /**
     * Builds a name from the literal "IMG", an underscore and the current date and time fields,
     * with ".jpg" appended.
     */
    @SuppressLint("SimpleDateFormat")
    public String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    IHttpListener uploadFileToQiNiuListener = new IHttpListener() {

        @Override
        public void onProgress(long bytesWritten, long totalSize) {

        }

        // A non-null response must carry "key", which becomes the certificate's uploaded key. A
        // null response goes to the failure path.
        @Override
        public void onHttpSuccess(JSONObject obj) {
            mProgressDialog.dismiss();

            if (obj != null) {
                String imgKey;
                try {
                    imgKey = obj.get("key").toString();
                    currentSelectedPictureCert.setKey(imgKey);
                    currentSelectedPictureCert = null;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                onHttpFailure(-1, "上传失败");
            }
        }

        @Override
        public void onHttpSuccess(String content) {

        }

        // Delegates to the string variant using the throwable's message.
        @Override
        public void onHttpFailure(int errorCode, Throwable error) {
            onHttpFailure(errorCode, error.getMessage());
        }

        // Shows the server message if the network is up, or a network error otherwise. It then
        // blanks file_url so hasNeedInput treats a required certificate as not uploaded.
        @Override
        public void onHttpFailure(int errorCode, String message) {
            mProgressDialog.dismiss();
            if(YetuUtils.networkAvailable() == true){
                YetuUtils.showCustomTip(getString(R.string.publish_notice_faild)+message);
            }else{
                YetuUtils.showCustomTip(R.string.network_invalid);
            }
            currentSelectedPictureCert.setFile_url("");
            mAdapter.notifyDataSetChanged();
            currentSelectedPictureCert = null;
        }
    };

    /**
     * The parent check runs first. Because of short-circuiting, the certificate check and its
     * toast only happen when the parent's fields pass.
     */
    @Override
    public boolean checkInfo() {
        boolean ok = super.checkInfo();
        ok = ok && (hasNeedInput() == true);
        return ok;
    }
    /**
     * Returns true when no certificates are required. Otherwise each required cert_id must match a
     * non-optional row with a non-empty file_url.
     */
    private boolean hasNeedInput() {


            if (needCertList.size()> 0){
                boolean haveInput = true;
                for (int i = 0;i<needCertList.size();i++) {
                    // After the first missing certificate, the remaining required ids are skipped,
                    // so only one toast is shown.
                    if (haveInput == true){
                        String id = needCertList.get(i).getCert_id();
                        for (int j = 0; j < certList.size(); j++) {
                            EntityReportPerson.CertFiles cert = certList.get(j);
                            if (cert.isChoice() == false){
                                if (cert.getCert_id().equals(id)) {
                                    // A null or empty file_url fails, including the "" set by a
                                    // failed upload. The toast names the missing certificate.
                                    if (cert.getFile_url() == null || cert.getFile_url().length() <= 0) {
                                        Tools.showToast(this, (getResources().getString(R.string.str_plz_update) + cert.getName()));
                                        haveInput = false;
                                        break;
                                    }else haveInput = true;
                                }
                            }

                        }
                    }

                }
                return haveInput;
            }else return true;




    }


    @Override
    protected Map<Object, Object> prepareSubmitParam() {
        Map<Object, Object> params = super.prepareSubmitParam();

        // Builds the cert_files JSON array by hand. For example, id 3 with key "k1" and id 5 with
        // no key or URL give [{"cert_id": 3,"file_url": "k1"},{"cert_id": 5,"file_url": ""}].
        if (mAdapter.infos.size() > 0 && fromTabFive == false) {
            StringBuilder sb = new StringBuilder();
            sb.append('[');
            for (int i = 0; i < this.mAdapter.infos.size(); i++) {
                EntityReportPerson.CertFiles info = mAdapter.infos.get(i);
                if (info != null) {
                    String key = info.getKey();

                    // The uploaded key wins. Without one, the existing file_url, such as a remote
                    // URL from the detail load, is sent. Otherwise an empty string is sent.
                    if (key == null && info.getFile_url() != null)
                        key = info.getFile_url();
                    else if (key == null)
                        key = "";
                    // cert_id is written without quotes, so it appears in the JSON as a raw value.
                    sb.append(String.format("{\"cert_id\": %1$s,\"file_url\": \"%2$s\"},", info.getCert_id() , key));
                }
            }
            // Removes the comma after the last object before the array is closed.
            sb.deleteCharAt(sb.length() - 1);
            sb.append(']');
            params.put("cert_files", sb.toString());
        }

        return params;
    }

    @Override
    public boolean checkChange() {

        // When isChangePic is false the result is false. When it is true the parent's checkChange
        // decides.
        boolean ok = !isChangePic ? isChangePic : super.checkChange();
        return ok;

    }
}
