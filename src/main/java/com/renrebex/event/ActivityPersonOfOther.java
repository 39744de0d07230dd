/*
 * Edits a participant's extra details: blood type, clothing size, shoe size, region and street
 * address, and a list of certificate rows that can each carry an uploaded picture. Start values
 * come from intent extras, and bindData fills any that are empty from the passed
 * EntityReportPerson. The certificate types load from the server into sourceEntityList. Each type
 * sits either in a row (mAdapter.infos) or in selectableEntityList, and the add, delete and retype
 * actions move it between the two. Change tracking compares a snapshot string from saveData
 * (initStr) with a later one (backStr) to decide when the submit button is enabled and whether
 * leaving needs a confirmation. Submitting and going back both return the edited values with
 * result code 1111.
 */
package com.renrebex.event;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.renrebex.applications.Constans;
import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;
import com.renrebex.entity.EntityReportPerson;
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
import com.renrebex.widge.YetuProgressBar;
import com.renrebex.views.wheelview.CityPickerDialog;
import com.renrebex.views.wheelview.SimplePickerDialog;
import com.renrebex.widge.CorrectLinearLayoutManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 其他个人信息界面
 *
 */

public class ActivityPersonOfOther extends ModelActivity implements View.OnClickListener{
    /**
     * Profile passed by the caller; bindData uses it only to fill fields whose intent extras were
     * empty, and getCertificateList may copy its cert_list into the rows.
     */
    private EntityReportPerson entity;
    private Button btnSubmit;
    protected String strShoseSize;
    private String province,city,area,address;


    /**
     * Clothing labels as stored in the result; they are built in initUi from string resources.
     */
    private String[] itemsCloth = null;

    /**
     * Same clothing labels, index for index, rewritten by xXLToNumXL for display in the picker and
     * the size field.
     */
    private String[] itemsClothNumXL = null;

    protected String strCloth = "";
    protected String[] itemsBlood = null;

    protected String strBlood = "";
    private LinearLayout liother;
    /**
     * Shoe sizes offered by the picker; the chosen entry plus the picker's suffix becomes
     * strShoseSize.
     */
    protected String[] shoseItems = new String[]{"25", "26", "27",
            "28", "29", "30", "31", "32", "33", "34", "35", "36", "37", "38",
            "39", "40", "41", "42", "43", "44", "45", "46"};

    private Dialog mProgressDialog;
    private YetuProgressBar progressbar;
    /**
     * initStr is the saveData snapshot taken once the screen is loaded, and backStr is the latest
     * snapshot; isChange compares them.
     */
    private String initStr="",backStr="";
    /**
     * Stays true until a certificate picture is picked, when handleCertPicture sets it to false;
     * while the snapshots are equal, isChange returns this value.
     */
    private boolean ispicChange=true;

    private TextView mTvSpace,mTvBloodTip,mTvBlood,mTvLineBlood,mTvCloseSizeTip,mTvCloseSize,mTvLineSize,mTvShoesSizeTip,
            mTvShoesSize,mTvSpace2,mTvLocTip,mTvLocChoose,mTvLocLine;
    private EditText mEtLocDetail;
    private RelativeLayout mRlBlood,mRlSize,mRlSizeShoes,mRlSizeBoold,mRlLoc,mLlEmail;
    /**
     * Holds the file chosen by the camera or gallery; onActivityResult reads it for request code
     * 101 and then clears it.
     */
    private File tempFile;

    /**
     * Every certificate type from the server; it stays null until the response arrives, and while
     * it is null the adapter shows no rows at all.
     */
    private List<EntityReportPerson.CertFiles> sourceEntityList;
    /**
     * Certificate types not yet used by any row; the add button takes from the front, and delete
     * and retype put types back at the front.
     */
    private List<EntityReportPerson.CertFiles> selectableEntityList;
    private CertificateAdapter mAdapter;
    private RecyclerView rvCertificate;
    /**
     * Row whose picture is being picked, viewed or uploaded; the picture, result and upload
     * callbacks all read it and then clear it.
     */
    private EntityReportPerson.CertFiles currentSelectedPictureCert;
    /**
     * Rows handed in through the pic_info extra; bindData makes this list the adapter's row list,
     * or a new empty list when the extra is missing.
     */
    private ArrayList<EntityReportPerson.CertFiles> infos = new ArrayList<>();


    /**
     * Order matters here: initView must find the views before initUi attaches listeners to them,
     * and initAdditionView needs liother. bindData fills the fields while initStr is still empty,
     * so the text watcher ignores those edits. The final saveData call takes the first snapshot,
     * and getCertificateList takes it again when the certificate list arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_event_other_person_info);

        getIntent().getStringExtra("fromWhere");
        entity = (EntityReportPerson) getIntent().getSerializableExtra("entity");
        strBlood=getIntent().getStringExtra("blood");
        strCloth=getIntent().getStringExtra("clothing_size");
        strShoseSize=getIntent().getStringExtra("shoes");

        province=getIntent().getStringExtra("province");
        city=getIntent().getStringExtra("city");
        area=getIntent().getStringExtra("area");
        address=getIntent().getStringExtra("address");

        // May be null when the caller passed no pic_info; bindData and getCertificateList both
        // check for that.
        infos=getIntent().getParcelableArrayListExtra("pic_info");

        initView();
        initUi();
        initAdditionView();
        getCertificateList();
        bindData();

        initStr=saveData();
    }

    private void initAdditionView() {
        // The adapter reports zero items until getCertificateList sets sourceEntityList.
        mAdapter = new CertificateAdapter(mOnCertClickListener);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = UIHelper.dip2px(this, 10);

        rvCertificate = new RecyclerView(this);
        rvCertificate.setLayoutParams(lp);
        rvCertificate.setLayoutManager(new CorrectLinearLayoutManager(this));
        rvCertificate.setAdapter(mAdapter);
        // Nested scrolling is off so the list scrolls together with the rest of the form inside
        // liother.
        rvCertificate.setNestedScrollingEnabled(false);
        liother.addView(rvCertificate);
    }


    private void selectPicture(CertificateViewHolder holder){
        // Remembered so that takePhoto, goPhoto or onActivityResult know which row the chosen file
        // belongs to.
        currentSelectedPictureCert = holder.info;

        YetuDialog.showListDialog(this,
                new String[]{getString(R.string.take_photos), getString(R.string.choose_photos_from_phone_album)},
                new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        // Item 0 opens the camera and item 1 the gallery. Without permissions,
                        // only the permission request is made and no picker opens, so the user has
                        // to choose again. Any other position forgets the row.
                        if(position == 0){
                            // Records which picker was asked for in the shared Constans.photoType.
                            Constans.photoType="takeCamera";
                            if (PermissionsUtil.isPermissions(ActivityPersonOfOther.this)) {
                                takePhoto();
                            } else {
                                PermissionsUtil.checkAndRequestPermissions(ActivityPersonOfOther.this);
                            }
                        }else if(position == 1){
                            Constans.photoType="goPhoto";
                            if (PermissionsUtil.isPermissions(ActivityPersonOfOther.this)) {
                                goPhoto();
                            } else {
                                PermissionsUtil.checkAndRequestPermissions(ActivityPersonOfOther.this);
                            }

                        }else{
                            currentSelectedPictureCert = null;
                        }
                    }
                });
    }

    private void takePhoto() {

        // Opens the camera through PictureSelector; only the first result is used, and its
        // available path goes to handleCertPicture. Cancelling changes nothing.
        PictureSelector.create(this)
                .openCamera(SelectMimeType.ofImage())
                .setSandboxFileEngine(new MeSandboxFileEngine())
                .forResultActivity(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        Log.e("yp>>>>>>>>>>>:", JSON.toJSONString(result));
                        if(result !=null && result.size()>0){
                            tempFile = new File(result.get(0).getAvailablePath());
                            handleCertPicture(tempFile.getAbsolutePath());
                        }
                    }
                    @Override
                    public void onCancel() {

                    }
                });
    }

    private void goPhoto() {
        // Opens the system gallery in single-selection mode; like takePhoto, it passes the first
        // result's path to handleCertPicture.
        PictureSelector.create(this)
                .openSystemGallery(SelectMimeType.ofImage())
                .setSelectionMode(SelectModeConfig.SINGLE)
                .setSandboxFileEngine(new MeSandboxFileEngine())
                .forSystemResultActivity(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        Log.e("yp>>>>>>>>>>>:", JSON.toJSONString(result));
                        if(result !=null && result.size()>0){
                            tempFile = new File(result.get(0).getAvailablePath());
                            handleCertPicture(tempFile.getAbsolutePath());

                        }
                    }
                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Changes the type of an existing row to one picked from selectableEntityList; nothing happens
     * when no type is free.
     */
    private void selectCertificate(final CertificateViewHolder holder){
        if(selectableEntityList == null || selectableEntityList.size() == 0){
            return;
        }

        YetuDialog.showListDialog(ActivityPersonOfOther.this, selectableEntityList, new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {

                // Swaps types at the same row index: the old CertFiles goes to the front of the
                // free list, and the chosen one takes its row. For example, with rows [A] and free
                // types [B, C], picking C gives rows [C] and free types [A, B].
                EntityReportPerson.CertFiles selectedSet = holder.info;
                int index = mAdapter.infos.indexOf(holder.info);

                mAdapter.infos.remove(index);

                holder.info = selectableEntityList.get(position);
                selectableEntityList.remove(position);

                selectableEntityList.add(0, selectedSet);
                mAdapter.infos.add(index, holder.info);

                // The row keeps its picture: key, URLs and local path move from the old type
                // object to the new one. The old object is then cleared so it returns to the free
                // list with no picture.
                holder.info.setKey(selectedSet.getKey());
                holder.info.setFile_url(selectedSet.getFile_url());
                holder.info.setThumb_file_url(selectedSet.getThumb_file_url());
                holder.info.setLocalPath(selectedSet.getLocalPath());

                selectedSet.setKey(null);
                selectedSet.setFile_url(null);
                selectedSet.setThumb_file_url(null);
                selectedSet.setLocalPath(null);

                // Only the name text is updated directly; the adapter is not notified of this
                // change.
                holder.tvCerName.setText(holder.info.getName());

            }
        });

    }

    private void deleteCertificate(final CertificateViewHolder holder){
        doDeleteCertificate(holder);
    }

    /**
     * The position is read before the row is removed from the list, because notifyItemRemoved
     * needs the row's old place.
     */
    private void doDeleteCertificate(final CertificateViewHolder holder){
        int adapterPosition = holder.getAdapterPosition();

        mAdapter.infos.remove(holder.info);
        // The deleted type goes back to the front of the free list, so the add button offers it
        // first.
        selectableEntityList.add(0, holder.info);


        mAdapter.notifyItemRemoved(adapterPosition);
        // A size of one means every type was in use before, so the adapter showed no add row;
        // getItemCount now counts it again, at the end of the list.
        if(selectableEntityList.size() == 1){

            mAdapter.notifyItemInserted(mAdapter.infos.size());
        }
    }

    private void showCertImage(CertificateViewHolder holder){
        currentSelectedPictureCert = holder.info;
        String pathArg = null;
        if(currentSelectedPictureCert.getLocalPath() != null){

            pathArg = "file://" + holder.info.getLocalPath();
        }else{
            pathArg = holder.info.getFile_url();
        }

        Intent intent = ActivityCertificateImageDetail.createIntent(pathArg, holder.info);
        startActivityForResult(intent, 102);
    }

    private void initUi() {

        setCenterTitle(0, getString(R.string.other_info));
        setFirstTitle(0, getResources().getString(R.string.back));

        // The submit button starts disabled; the change handlers enable it once isChange reports a
        // difference from the loaded state.
        btnSubmit=(Button)findViewById(R.id.btnInfoOne);
        btnSubmit.setTextColor(getResources().getColorStateList(R.color.btn_gray_666));
        btnSubmit.setBackgroundResource(R.color.green);
        btnSubmit.setEnabled(false);

        // The button's layout params are forced to full width; it gets new full-size LinearLayout
        // params when it has none yet.
        ViewGroup.LayoutParams params = btnSubmit.getLayoutParams();
        if (params == null) {
            params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        btnSubmit.setLayoutParams(params);

        btnSubmit.setText(R.string.ok);
        btnSubmit.setVisibility(View.VISIBLE);
        btnSubmit.setOnClickListener(this);

        tvBack.setOnClickListener(this);
        llBack.setOnClickListener(this);

        mRlBlood.setOnClickListener(this);
        mRlSize.setOnClickListener(this);
        mRlSizeShoes.setOnClickListener(this);
        mRlLoc.setOnClickListener(this);

        itemsCloth = new String[]{getString(R.string.str_xxs),
                getString(R.string.str_xs), getString(R.string.str_s),
                getString(R.string.str_m), getString(R.string.str_l),
                getString(R.string.str_xl), getString(R.string.str_2xl),
                getString(R.string.str_3xl), getString(R.string.str_4xl),
                getString(R.string.str_5xl)};
        // Builds the display labels index for index, so a picker index chosen from itemsClothNumXL
        // also picks the stored label in itemsCloth.
        itemsClothNumXL = new String[itemsCloth.length];
        for (int i = 0; i < itemsCloth.length; i++) {
            itemsClothNumXL[i] = xXLToNumXL(itemsCloth[i]);
        }
        itemsBlood = new String[]{getString(R.string.str_boolean_type_a),
                getString(R.string.str_boolean_type_b),
                getString(R.string.str_boolean_type_o),
                getString(R.string.str_boolean_type_ab)};
    }

    private void initView() {
        mTvSpace= (TextView) findViewById(R.id.tvSpace);
        mTvBloodTip= (TextView) findViewById(R.id.tvBloodTip);
        mTvBlood= (TextView) findViewById(R.id.tvBlood);
        mRlBlood= (RelativeLayout) findViewById(R.id.rlBlood);
        mTvLineBlood= (TextView) findViewById(R.id.tvLineBlood);
        mTvCloseSizeTip= (TextView) findViewById(R.id.tvCloseSizeTip);
        mTvCloseSize= (TextView) findViewById(R.id.tvCloseSize);
        mRlSize= (RelativeLayout) findViewById(R.id.rlSize);
        mTvLineSize= (TextView) findViewById(R.id.tvLineSize);
        mTvShoesSizeTip= (TextView) findViewById(R.id.tvShoesSizeTip);
        mTvShoesSize= (TextView) findViewById(R.id.tvShoesSize);
        mRlSizeShoes= (RelativeLayout) findViewById(R.id.rlSizeShoes);
        mRlSizeBoold= (RelativeLayout) findViewById(R.id.rlSizeBoold);
        mTvSpace2= (TextView) findViewById(R.id.tvSpace2);
        mTvLocTip= (TextView) findViewById(R.id.tvLocTip);
        mTvLocChoose= (TextView) findViewById(R.id.tvLocChoose);
        mRlLoc= (RelativeLayout) findViewById(R.id.rlLoc);
        mTvLocLine= (TextView) findViewById(R.id.tvLocLine);
        mEtLocDetail= (EditText) findViewById(R.id.etLocDetail);
        mLlEmail= (RelativeLayout) findViewById(R.id.llEmail);
        tvBack= (TextView) findViewById(R.id.tvModelBack);
        llBack= (LinearLayout) findViewById(R.id.llHeadBack);
        liother=(LinearLayout)findViewById(R.id.liother);
        progressbar=(YetuProgressBar)findViewById(R.id.progressBar1);

        // Typing in the street address field counts as a change, like the pickers do.
        mEtLocDetail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // initStr is still empty while onCreate runs, so the text set by bindData does not
                // enable the submit button.
                if (!TextUtils.isEmpty(initStr)) {
                    backStr = saveData();
                    if (!isChange()) btnSubmit.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Submit returns every edited value, the JSON string built by prepareSubmitParam and
            // the rows themselves as pic_info, with result code 1111.
            case R.id.btnInfoOne:
                Intent intent = new Intent();
                intent.putExtra("blood", strBlood);
                intent.putExtra("clothing_size", strCloth);
                intent.putExtra("cert_files", prepareSubmitParam());
                intent.putExtra("shoes", strShoseSize);
                intent.putExtra("province",province);
                intent.putExtra("city",city);
                intent.putExtra("area",area);
                address=mEtLocDetail.getText().toString();
                intent.putExtra("address",address);
                intent.putParcelableArrayListExtra("pic_info",mAdapter.infos);
                setResult(1111, intent);

                finish();
                break;
            // Back sets the same result as submit before deciding whether to finish, so the edits
            // reach the caller on either path. With no change it closes at once; otherwise it asks
            // for confirmation first.
            case R.id.llHeadBack:
            case R.id.tvModelBack:
                Intent intent1 = new Intent();
                intent1.putExtra("blood", strBlood);
                intent1.putExtra("clothing_size", strCloth);
                intent1.putExtra("cert_files", prepareSubmitParam());
                intent1.putExtra("shoes", strShoseSize);
                intent1.putExtra("province",province);
                intent1.putExtra("city",city);
                intent1.putExtra("area",area);
                address=mEtLocDetail.getText().toString();
                intent1.putExtra("address",address);
                intent1.putParcelableArrayListExtra("pic_info",mAdapter.infos);
                setResult(1111, intent1);

                backStr=saveData();
                if (isChange()) {
                    finish();
                }else{
                    YetuDialog.showBasicDialog(ActivityPersonOfOther.this, null, getString(R.string.is_finish_write), new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            finish();
                        }
                    }, null);
                }
                break;
            case R.id.rlBlood:
                hideKeyBoard();
                new SimplePickerDialog().showSimpleDialog(this, itemsBlood, getString(R.string.type_boold), new SimplePickerDialog.SetSimpleListener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void citySelect(String provinceName, int index, String cityName) {
                        // The picker's two strings are joined to form the stored and displayed
                        // blood type.
                        strBlood = provinceName + cityName;
                        mTvBlood.setText(provinceName + cityName);
                        backStr=saveData();
                        if (!isChange()) btnSubmit.setEnabled(true);
                    }
                });
                break;
            case R.id.rlLoc:
                // Stores province, city and area separately, and shows them joined with spaces.
                new CityPickerDialog().showCityDialog(this, new CityPickerDialog.SetCityListener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void citySelect(String provinceName, String city, String area) {
                        mTvLocChoose.setText(provinceName + " " + city + " " + area);
                        province=provinceName;
                        ActivityPersonOfOther.this.city=city;
                        ActivityPersonOfOther.this.area=area;
                        backStr=saveData();
                        if (!isChange()) btnSubmit.setEnabled(true);
                    }
                });
                break;
            case R.id.rlSize:
                hideKeyBoard();
                new SimplePickerDialog().showSimpleDialog(this, itemsClothNumXL, getString(R.string.type_size),new SimplePickerDialog.SetSimpleListener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void citySelect(String provinceName, int index, String cityNmae) {
                        // The stored value uses the original label at the chosen index, and the
                        // display uses its rewritten form; both get the picker's suffix appended.
                        strCloth = itemsCloth[index]+cityNmae;
                        mTvCloseSize.setText(itemsClothNumXL[index]+cityNmae);
                        backStr=saveData();
                        if (!isChange()) btnSubmit.setEnabled(true);
                    }
                });
                break;
            case R.id.rlSizeShoes:
                hideKeyBoard();
                new SimplePickerDialog().showSimpleDialog(this, shoseItems, getString(R.string.type_size),new SimplePickerDialog.SetSimpleListener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void citySelect(String provinceName, int index, String cityNmae) {
                        // Shoe size is the chosen entry followed by the picker's suffix.
                        strShoseSize = shoseItems[index]+cityNmae;
                        mTvShoesSize.setText(shoseItems[index]+cityNmae);
                        backStr=saveData();
                        if (!isChange()) btnSubmit.setEnabled(true);
                    }
                });
                break;
        }
    }

    public void hideKeyBoard() {
        YetuUtils.hideKeyboard(this);
    }

    /**
     * Counts the ASCII 'X' bytes in the label. With two or more, it returns the count, one X, and
     * the label with every X removed. For example, "XXL" has countX = 2 and becomes "2XL", while
     * "XL" (one X) is returned unchanged.
     */
    private String xXLToNumXL(String xxl) {
        byte[] bytes = xxl.getBytes();
        int countX = 0;
        for (int i = 0; i < bytes.length; i++) {
            if (bytes[i] == 'X')
                countX++;
        }
        if (countX >= 2) { // 多于1个“X”
            return countX + "X"
                    + xxl.replaceAll("X", "");
        } else {
            return xxl;
        }
    }

    /**
     * Loads every certificate type. Without an entity, every type not already in a row can be
     * chosen. With an entity, its cert_list is added to the rows when no pic_info rows were passed,
     * and every type not already in a row can be chosen.
     * selectableEntityList is filled only once. The loading views are closed on both success and
     * failure.
     */
    private void getCertificateList(){

        // The loading dialog is kept in mProgressDialog so that the success and failure callbacks
        // can dismiss it and reset the field.
        mProgressDialog = CustomDialog.createLoadingDialog(ActivityPersonOfOther.this, null, false);

        YetuClient client = new YetuClient();
        client.getCertificate(null, new BasicHttpListener(){
            @Override
            public void onSuccess(JSONObject response) {
                try{
                    JSONObject data = response.getJSONObject("data");
                    sourceEntityList = new Gson().fromJson(data.getJSONArray("list").toString(), new TypeToken<List<EntityReportPerson.CertFiles>>(){}.getType());
                    // Rows come from the entity only when the caller passed no pic_info rows, so
                    // rows edited before are not duplicated. A type counts as free when
                    // mAdapter.infos does not contain it, which depends on CertFiles equality.
                    if (entity != null) {
                        ArrayList<EntityReportPerson.CertFiles> certFilesList = entity.getCert_list();
                        if (selectableEntityList == null) {
                            selectableEntityList = new ArrayList<>(sourceEntityList.size());

                            if(certFilesList == null || certFilesList.size()  <= 0){
                                selectableEntityList.clear();
                            }

                            // Adds to whatever list the adapter holds when the response arrives;
                            // bindData has set that list to infos or to a new empty list.
                            if (certFilesList != null && (infos == null || infos.isEmpty())) {
                                mAdapter.infos.addAll(certFilesList);
                            }
                            for (EntityReportPerson.CertFiles f : sourceEntityList) {
                                if (!mAdapter.infos.contains(f))
                                    selectableEntityList.add(f);
                            }
                        }
                    } else {
                        selectableEntityList = new ArrayList<>(sourceEntityList.size());
                        for (EntityReportPerson.CertFiles f : sourceEntityList) {
                            if (!mAdapter.infos.contains(f))
                                selectableEntityList.add(f);
                        }
                    }

                    // Refreshes the whole list, because getItemCount was zero until
                    // sourceEntityList was set here and may now include the add row.
                    mAdapter.notifyDataSetChanged();

                }catch (JSONException e){
                    e.printStackTrace();

                }
                // The views are hidden even when parsing throws, because the catch falls through
                // to here.
                progressbar.setVisibility(View.GONE);

                mProgressDialog.dismiss();
                mProgressDialog = null;

                // The snapshot is taken again after the rows have been filled, so rows loaded from
                // the server do not count as a user change.
                initStr = saveData();

            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                super.onFailure(statusCode, error_msg);
                mProgressDialog.dismiss();
                mProgressDialog = null;
                progressbar.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Intent extras win over the entity: an entity value is used only when the extra is empty.
     * Region and address fall back to an empty string instead of null.
     */
    public void bindData() {

        if (entity != null) {
            if(TextUtils.isEmpty(province))province = entity.getProvince()==null?"":entity.getProvince();
            if (TextUtils.isEmpty(city))city=entity.getCity()==null?"":entity.getCity();
            if (TextUtils.isEmpty(area))area=entity.getArea()==null?"":entity.getArea();
            if (TextUtils.isEmpty(address))address = entity.getAddress()==null?"":entity.getAddress();
            if (TextUtils.isEmpty(strBlood))strBlood = entity.getBlood();
            if (TextUtils.isEmpty(strCloth))strCloth = entity.getClothing_size();
            if (TextUtils.isEmpty(strShoseSize))strShoseSize = entity.getShoes();
        }
        // The region line is shown only when a province is known; the address and size fields are
        // set in every case.
        if(!TextUtils.isEmpty(province))mTvLocChoose.setText(province + " " +city+" "+area);
        mEtLocDetail.setText(address);
        mTvBlood.setText(strBlood);
        mTvCloseSize.setText(strCloth);
        mTvShoesSize.setText(strShoseSize);

        // Replaces the adapter's list object, so later changes to mAdapter.infos also change infos
        // when the extra was present.
        mAdapter.infos =infos==null?new ArrayList<EntityReportPerson.CertFiles>():infos;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The local path is set and the row refreshed before the upload starts, so the picture shows
     * at once. The upload listener later stores the server key, or clears the path on failure.
     */
    private void handleCertPicture(String filePath){

        mProgressDialog = CustomDialog.createLoadingDialog(ActivityPersonOfOther.this, getString(R.string.upload_cert_photo_now), false);
        mProgressDialog.show();
        if(currentSelectedPictureCert != null){

            currentSelectedPictureCert.setLocalPath(filePath);
        }
        notifyItemChange(currentSelectedPictureCert);
        // A new picture always counts as a change, even when the snapshot string stays the same,
        // so the submit button is enabled here.
        ispicChange=false;
        backStr = saveData();
        if (!isChange()) btnSubmit.setEnabled(true);
        // Sends the file with the argument 300 * 1024 (307,200); uploadFileToQiNiuListener handles
        // the answer for currentSelectedPictureCert.
        new YetuClient().uploadCertToQiNiu(uploadFileToQiNiuListener, filePath, 300 * 1024);
    }

    /**
     * Builds a JSON array by hand, with one object per non-null row, and returns null when there
     * are no rows. For example, rows with cert_id 5 and key "k", and cert_id 7 with no key or URL,
     * give [{"cert_id": 5,"file_url": "k"},{"cert_id": 7,"file_url": ""}].
     */
    protected String prepareSubmitParam() {

        if(mAdapter.infos.size() > 0){
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append('[');

            for(int i=0;i<mAdapter.infos.size();i++){
                EntityReportPerson.CertFiles cert = mAdapter.infos.get(i);
                if(cert != null){
                    String key = cert.getKey();
                    // The uploaded key is preferred; if there is none, the existing file URL is
                    // sent, and otherwise an empty string.
                    if(key == null && cert.getFile_url() != null){
                        key = cert.getFile_url();
                    }else if(key == null){
                        key = "";
                    }
                    stringBuilder.append(String.format("{\"cert_id\": %1$s,\"file_url\": \"%2$s\"},", cert.getCert_id(), key));
                }
            }

            // Removes the trailing comma left by the last object before the array is closed.
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            stringBuilder.append(']');

            return stringBuilder.toString();
        }

        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode == Activity.RESULT_OK){
            // Request 100 reads the picked image's path from the returned URI. Request 101 uses
            // the file kept in tempFile. Request 102 is the answer from the certificate detail
            // screen.
            if(requestCode == 100){
                handleCertPicture(GetImageUri.getImageAbsolutePath(this, data.getData()));
            }else if(requestCode == 101){
                if(tempFile != null){
                    handleCertPicture(tempFile.getAbsolutePath());
                    tempFile = null;
                }

            }else if(requestCode == 102){
                handleShowCertImage(data);

                currentSelectedPictureCert = null;
            }
        }else if(resultCode == Activity.RESULT_CANCELED){

            if(requestCode == 101){
                tempFile = null;
            }else if(requestCode == 102){
                currentSelectedPictureCert = null;
            }
        }
    }

    private void handleShowCertImage(Intent intent){
        if(currentSelectedPictureCert == null){
            return;
        }

        // Action 0 or a missing extra leaves the row unchanged. Action 1 installs the new local
        // file and key and drops the server URLs. Action 2 removes the picture completely.
        int action = intent.getIntExtra("extraAction", 0);

        if(action == 0){
            return;
        }else if(action == 1){
            currentSelectedPictureCert.setLocalPath(intent.getStringExtra("extraLocalPath"));
            currentSelectedPictureCert.setFile_url(null);
            currentSelectedPictureCert.setThumb_file_url(null);
            currentSelectedPictureCert.setKey(intent.getStringExtra("extraKey"));

        }else if(action == 2){
            currentSelectedPictureCert.setLocalPath(null);
            currentSelectedPictureCert.setThumb_file_url(null);
            currentSelectedPictureCert.setFile_url(null);
            currentSelectedPictureCert.setKey(null);

        }

        // The row is refreshed so that onBindViewHolder shows either the new picture or the
        // empty-picture tip.
        notifyItemChange(currentSelectedPictureCert);

        currentSelectedPictureCert = null;
    }

    /**
     * If the row is not in the list (indexOf returns -1, as for a null cert), the whole list is
     * redrawn.
     */
    private void notifyItemChange(EntityReportPerson.CertFiles cert){
        int index = mAdapter.infos.indexOf(cert);
        if(index == -1){
            mAdapter.notifyDataSetChanged();
        }else{
            mAdapter.notifyItemChanged(index);
        }
    }
    /**
     * The snapshot joins every editable value into one string. Java string joining writes null
     * parts as "null", which is the same in both snapshots, so comparison still works. A null
     * result from prepareSubmitParam is written the same way.
     */
    private String saveData() {
        return strBlood +
                strCloth+
                prepareSubmitParam()+
                strShoseSize +province+city+area+
                mEtLocDetail.getText().toString();
    }

    /**
     * Returns true only when the snapshots match and no picture was picked. Callers enable submit
     * when it returns false, and back closes without asking when it returns true.
     */
    private boolean isChange() {
        try {
            if (initStr.equals(backStr)) {
                return ispicChange;
            }
            return (initStr.equals(backStr));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    //证件列表点击处理
    private CertificateOnClickListener mOnCertClickListener = new CertificateOnClickListener() {
        // Every row click hides the keyboard first. Clicks on the row body, outside the named
        // children, open the picture chooser.
        @Override
        public void onClick(View v, CertificateViewHolder holder) {

            hideKeyBoard();
            switch (v.getId()) {
                case R.id.btn_delete:
                    deleteCertificate(holder);
                    break;

                case R.id.tvCerName:
                    selectCertificate(holder);
                    break;

                case R.id.btn_add:
                    // Moves the first free type into a new row at the end of the list. When no
                    // type is left free, the trailing add row, which sits at index infos.size(),
                    // is removed.
                    if(selectableEntityList.size() > 0){

                        mAdapter.infos.add(selectableEntityList.get(0));
                        selectableEntityList.remove(0);

                        mAdapter.notifyItemInserted(mAdapter.infos.size() - 1);
                        if(selectableEntityList.size() == 0){

                            mAdapter.notifyItemRemoved(mAdapter.infos.size());
                        }
                    }
                    break;

                case R.id.imgCer:
                    showCertImage(holder);
                    break;

                default:
                    selectPicture(holder);
                    break;
            }
        }
    };

    /**
     * Lets the view holders report which child view was clicked together with the holder, so the
     * handler can reach the row's CertFiles.
     */
    private interface CertificateOnClickListener{

        void onClick(View v, CertificateViewHolder holder);
    }

    /**
     * Shows one row per entry in infos. While fewer rows exist than certificate types, it adds one
     * extra add row at the end, with view type 1. For example, with 3 types and 1 row,
     * getItemCount returns 2, and position 1 is the add row.
     */
    private class CertificateAdapter extends RecyclerView.Adapter<CertificateViewHolder>{

        public ArrayList<EntityReportPerson.CertFiles> infos = new ArrayList<>();

        private CertificateOnClickListener onClickListener;
        private ImageSize certImageSize;

        public CertificateAdapter(CertificateOnClickListener onClickListener){

            this.onClickListener = onClickListener;

            // Images are loaded at a 30dp square, converted to pixels once here.
            int size = UIHelper.dip2px(ActivityPersonOfOther.this.getApplicationContext(), 30);
            certImageSize = new ImageSize(size, size);
        }

        @Override
        public int getItemViewType(int position) {

            if(position == infos.size()){
                return 1;
            }

            return 0;
        }

        @Override
        public CertificateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            CertificateViewHolder holder = null;

            if(viewType == 0){
                View view= getLayoutInflater().inflate(R.layout.item_my_register_person, parent, false);

                holder = new CertificateViewHolder(view);
            }else{
                View view= getLayoutInflater().inflate(R.layout.item_my_register_person_add, parent, false);

                holder = new CertificateViewHolder(view);
            }

            holder.listener = onClickListener;

            return holder;
        }

        @Override
        public void onBindViewHolder(CertificateViewHolder holder, int position) {
            // The add row has no data, so there is nothing to bind.
            if(position == infos.size()){
                return;
            }

            EntityReportPerson.CertFiles info = infos.get(position);
            holder.info = info;

            if(info == null){
                holder.tvCerName.setText(R.string.certificate_name);
            }else{
                if(info.getName().length()>6){
                    holder.tvCerName.setText(info.getName());
                }else{
                    holder.tvCerName.setText(info.getName());
                }

                // With no local path and no URLs, the tip is shown instead of the image.
                if(info.getLocalPath() == null && info.getThumb_file_url() == null && info.getFile_url() == null){
                    holder.tvCerNameTip.setVisibility(View.VISIBLE);
                    holder.imgCer.setVisibility(View.GONE);
                }else{
                    holder.tvCerNameTip.setVisibility(View.GONE);
                    holder.imgCer.setVisibility(View.VISIBLE);

                    // The image tag holds the path loaded last. It is reloaded when a local path
                    // differs from the tag, or when there is no local path and the tag matches
                    // neither server URL; a matching image is left as it is.
                    String path = (String) holder.imgCer.getTag(R.id.tag_path);
                    if(path != null){
                        if(!path.equals(info.getLocalPath()) && (info.getLocalPath() != null || (!path.equals(info.getThumb_file_url()) && !path.equals(info.getFile_url())))){

                            loadCertImage(holder, info);
                        }
                    }else{

                        loadCertImage(holder, info);
                    }
                }
            }

        }

        @Override
        public int getItemCount() {

            // Before the certificate types arrive, no rows are shown, not even rows passed in from
            // the intent.
            if(sourceEntityList == null){
                return 0;
            }

            if(infos.size() < sourceEntityList.size()){
                return infos.size() + 1;
            }else{
                return infos.size();
            }
        }

        /**
         * A local file takes precedence. Otherwise the thumbnail URL is loaded and stored as the
         * tag, even when only file_url is set.
         */
        private void loadCertImage(CertificateViewHolder holder, EntityReportPerson.CertFiles info){
            if(info.getLocalPath() != null){
                holder.imgCer.setTag(R.id.tag_path, info.getLocalPath());
                ImageLoader.getInstance().displayImage("file://" + info.getLocalPath(), holder.imgCer, certImageSize);
            }else{
                holder.imgCer.setTag(R.id.tag_path, info.getThumb_file_url());
                ImageLoader.getInstance().displayImage(info.getThumb_file_url(), holder.imgCer, certImageSize);
            }
        }
    }

    private class CertificateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView btnAdd;
        ImageButton btnDelete;

        TextView tvCerName;
        ImageView imgCer;
        View tvCerNameTip;

        EntityReportPerson.CertFiles info;
        CertificateOnClickListener listener;

        public CertificateViewHolder(View itemView) {
            super(itemView);

            // Only the add-row layout contains btn_add. Certificate rows wire the delete button,
            // name, image and the row itself instead.
            btnAdd = (TextView) itemView.findViewById(R.id.btn_add);
            if(btnAdd != null){
                btnAdd.setOnClickListener(this);

                Drawable leftDrawable = getResources().getDrawable(R.drawable.icon_addgroup_signup);
                // The add icon is drawn at 16dp square, with 15dp of padding before the text.
                leftDrawable.setBounds(0, 0, UIHelper.dip2px(ActivityPersonOfOther.this, 16), UIHelper.dip2px(ActivityPersonOfOther.this, 16));
                btnAdd.setCompoundDrawables(leftDrawable, null, null,null);
                btnAdd.setCompoundDrawablePadding(UIHelper.dip2px(ActivityPersonOfOther.this, 15));

            }else{
                btnDelete = (ImageButton) itemView.findViewById(R.id.btn_delete);
                tvCerName = (TextView) itemView.findViewById(R.id.tvCerName);
                imgCer = (ImageView) itemView.findViewById(R.id.imgCer);
                tvCerNameTip = itemView.findViewById(R.id.tvCerNameTip);

                btnDelete.setOnClickListener(this);
                tvCerName.setOnClickListener(this);
                imgCer.setOnClickListener(this);
                itemView.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            // All clicks are sent to the adapter's listener, which switches on the clicked view's
            // id.
            if (listener != null) {
                listener.onClick(v, this);
            }
        }
    }

    /**
     * Handles the certificate upload started in handleCertPicture, and works on
     * currentSelectedPictureCert.
     */
    IHttpListener uploadFileToQiNiuListener = new IHttpListener() {
        @Override
        public void onHttpSuccess(String result) {

        }

        @Override
        public void onHttpSuccess(JSONObject json) {
            // A null response is treated as a failure, which clears the picture from the row.
            mProgressDialog.dismiss();
            if(json == null){
                onHttpFailure(-1, "上传失败");
                return;
            }

            try {
                // The returned key is stored on the row; prepareSubmitParam sends it as file_url.
                String key = json.get("key").toString();
                currentSelectedPictureCert.setKey(key);
                currentSelectedPictureCert = null;

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onHttpFailure(int failureCode, String message) {
            mProgressDialog.dismiss();
            if (YetuUtils.networkAvailable()) {
                YetuUtils.showCustomTip(getString(R.string.publish_notice_faild)+message);
            } else {
                YetuUtils.showCustomTip(R.string.network_invalid);
            }

            // On failure the local picture is dropped and the row redrawn, so it shows the empty
            // tip again.
            currentSelectedPictureCert.setLocalPath(null);
            notifyItemChange(currentSelectedPictureCert);
            currentSelectedPictureCert = null;

        }

        @Override
        public void onHttpFailure(int failureCode, Throwable error) {
            // Uses the throwable's message and the same cleanup as the message variant.
            onHttpFailure(failureCode, error.getMessage());
        }

        @Override
        public void onProgress(long bytesWritten, long totalSize) {

        }
    };
}
