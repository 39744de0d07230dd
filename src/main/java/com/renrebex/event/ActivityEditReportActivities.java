/*
 * Shows one form for adding or editing a person who signs up for an event: name, ID document type
 * and number, phone with area code, sex, optional email, and a toggle that marks the entry as the
 * user's own. onCreate builds the views; if an "entity" extra is passed, initData fills the form
 * from it. Pickers for document type, sex, area code and a device contact update fields such as
 * strDocumentType, StrSexType and isMy. The save button runs checkInfo and then submitInfo, and
 * the server reply goes through createSubmitListener to onSubmitSuccess, which returns the person
 * to the caller with result code 100 for "edit" or 101 for "add".
 */
package com.renrebex.event;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.EntityReportPerson;
import com.renrebex.entity.RegisterUserId;
import com.renrebex.login.ActivityChooseAreaCode;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.YetuDialog;
import com.renrebex.widge.Tools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加和修改信息报名共用页面
 */

public class ActivityEditReportActivities extends ModelActivity implements View.OnClickListener {

    protected Button btnSubmit;
    private EditText etName, etCardNO, etPhone, etEmail;
    private ImageView imgPhone;
    /**
     * Request code for the area code picker; onActivityResult reads the chosen code only when that
     * screen returns result code 1002.
     */
    protected static final int CHOOSE_CODE = 1001;
    private RelativeLayout rlSex;
    private TextView tvCardName, tvAreaCode, tvUserSex;
    private LinearLayout llEmail;
    private TextView lineEmail;
    private ImageView img_set_person;
    /**
     * Set once in onCreate when the passed person is already flagged as the user's own; while
     * true, switching the toggle off asks for confirmation first.
     */
    private boolean isFirst;

    /**
     * Labels for the document type picker; position i stands for document type code i + 1, so "1"
     * is the first label.
     */
    protected String[] items;

    /**
     * Sex code sent to the server: "1" for man, "2" for woman. The starting "3" fails checkInfo,
     * so a new person can't be saved until a sex is picked.
     */
    protected String StrSexType ="3";
    /**
     * Taken from the "fromWhere" extra; "edit" switches to edit mode and result code 100, "add"
     * gives result code 101 on success.
     */
    protected String fromWhere = "";

    /**
     * Person passed in through the "entity" extra; null when adding from scratch, and then the
     * form starts empty.
     */
    protected EntityReportPerson entity;

    protected boolean isEdit = false;
    /**
     * Copy built by prepareSubmitParam on every submit and returned to the caller after a
     * successful add.
     */
    protected EntityReportPerson entityReportPerson;

    /**
     * Document type code as a string, "1" to "4", kept in step with the label shown in tvCardName.
     */
    protected String strDocumentType = "1";
    /**
     * Self flag sent as "self_flag": "1" when the toggle is on, "0" when off.
     */
    private String isMy="0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_report_activity);

        // The order of these labels must match the codes set in selectCer and the index worked out
        // in initData.
        items = new String[]{getString(R.string.str_activity_ofmy_choose_idcard),
                getString(R.string.passport), getString(R.string.hkmac_passport), getString(R.string.tw_passport)};

        entity = (EntityReportPerson) getIntent().getSerializableExtra("entity");
        // initView reads this value with equals, so the caller must supply the "fromWhere" extra.
        fromWhere =  getIntent().getStringExtra("fromWhere");
        initView();

        if(entity!=null){
            // getSelf_flag must not be null here; initData checks for empty first, but this line
            // does not.
            if(entity.getSelf_flag().equals("1")){
                isFirst = true;
            }
            initData();
        }
    }

    /**
     * Copies the passed person into the form and sets the toggle, document label, phone split and
     * sex label from its values.
     */
    private void initData(){
        if(!TextUtils.isEmpty(entity.getSelf_flag()) && entity.getSelf_flag().equals("1")) {
            isMy = "1";
            img_set_person.setImageDrawable(getResources().getDrawable
                    (R.drawable.icon_toggole_btn_true));
        }else {
            img_set_person.setImageDrawable(getResources().getDrawable
                    (R.drawable.icon_toggole_btn_false));
            isMy = "0";
        }

        etName.setText(entity.getName());

        etCardNO.setText(entity.getCert_num());

        StrSexType = entity.getSex();//传入性别
        strDocumentType=""+entity.getCert_type();
        // 证件类型从 1 开始编号，items 下标从 0 开始
        int certIndex = Integer.valueOf(entity.getCert_type()) - 1;
        tvCardName.setText(items[Math.max(certIndex, 0)]);
        etEmail.setText(entity.getEmail());//邮箱
        // The phone is stored as "+code-number". For "+852-12345678", indexOf("+") is 0 and
        // indexOf("-") is 4, so areaCode is "852"; the number starts at 3 + 2 = 5, which gives
        // "12345678".
        String str = entity.getTel();
        if(str.contains("-")){
            String areaCode = str.substring(str.indexOf("+") + 1, str.indexOf("-"));

            tvAreaCode.setText("+" + areaCode);
            etPhone.setText(str.substring(areaCode.length() + 2));
            // With area code 86 the email row is hidden and cleared, so an empty email goes to the
            // server; any other code shows the row.
            if(areaCode.equals("86")){
                llEmail.setVisibility(View.GONE);
                etEmail.setText("");
                lineEmail.setVisibility(View.GONE);
            }else{
                llEmail.setVisibility((View.VISIBLE));
                lineEmail.setVisibility(View.VISIBLE);
            }
        }else if(str.length() > 0){
            tvAreaCode.setText("+86");
            etPhone.setText(str);
        }

        // Any sex other than "1" is shown with the woman label, though StrSexType keeps the raw
        // value, so checkInfo can still reject it.
        if(entity.getSex().equals("1")){
            tvUserSex.setText(R.string.str_activity_ofmy_sex_man);
            tvUserSex.setTextColor(getResources().getColor(R.color.black222222));
        }else {
            tvUserSex.setText(R.string.str_activity_ofmy_sex_woman);
            tvUserSex.setTextColor(getResources().getColor(R.color.black222222));
        }

    }

    /**
     * Finds the views and wires their clicks to this activity. It must run before initData, which
     * writes into these views.
     */
    private void initView() {
        btnSubmit = (Button) findViewById(R.id.btnInfoOne);
        img_set_person=(ImageView)findViewById(R.id.img_set_person);
        btnSubmit.setTextColor(getResources().getColorStateList(R.color.btn_gray_666));
        btnSubmit.setBackgroundResource(R.color.green);
        // Keeps the button's existing layout params and only widens it to full width; a new params
        // object is made only when none is set.
        ViewGroup.LayoutParams layoutParams = btnSubmit.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        }
        btnSubmit.setLayoutParams(layoutParams);
        btnSubmit.setText(R.string.save);
        btnSubmit.setVisibility(View.VISIBLE);
        btnSubmit.setOnClickListener(this);

        etName = (EditText) findViewById(R.id.etName);
        tvCardName = (TextView) findViewById(R.id.tvCardName);//证件名称
        etCardNO = (EditText) findViewById(R.id.etCardNO);
        tvAreaCode = (TextView) findViewById(R.id.tvAreaCode);
        etPhone = (EditText) findViewById(R.id.etPhone);
        imgPhone = (ImageView) findViewById(R.id.imgPhone);
        tvUserSex = (TextView)findViewById(R.id.tvUserSex);
        rlSex = (RelativeLayout)findViewById(R.id.rl2);


        setFirstTitle(0,getResources().getString(R.string.back));
        getIntent().getStringExtra("title");
        // Only "edit" turns on edit mode; any other value, including "add", uses the add title and
        // leaves isEdit false.
        if (fromWhere.equals("edit")) {
            setCenterTitle(0,getResources().getString(R.string.str_edit_report_person));
            isEdit = true;
        } else {
            setCenterTitle(0,getResources().getString(R.string.str_add_report_person));
            isEdit = false;
        }

        rlSex.setOnClickListener(this);
        tvAreaCode.setOnClickListener(this);
        tvUserSex.setOnClickListener(this);
        imgPhone.setOnClickListener(this);
        tvCardName.setOnClickListener(this);//证件名称

        lineEmail = (TextView)findViewById(R.id.lineEmail);
        lineEmail.setOnClickListener(this);
        etEmail = (EditText)findViewById(R.id.etEmail);
        etEmail.setOnClickListener(this);
        llEmail = (LinearLayout)findViewById(R.id.llEmail);
        llEmail.setOnClickListener(this);

        // The toggle has two paths. With a passed person it follows and updates that person's
        // self_flag. Without one it just flips isMy between "0" and "1".
        img_set_person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(entity!=null){
                    // Switching off an entry that was flagged as the user's own when the screen
                    // opened goes through a confirmation dialog; if it was switched on during this
                    // visit, it goes off at once.
                    if(!TextUtils.isEmpty(entity.getSelf_flag()) && entity.getSelf_flag().equals("1")) {
                        if(isFirst){
                            showChangeDialog();
                        }else {
                            img_set_person.setImageDrawable(getResources().getDrawable(R
                                    .drawable.icon_toggole_btn_false));
                            isMy = "0";
                            entity.setSelf_flag("0");
                        }

                    }else {
                        img_set_person.setImageDrawable(getResources().getDrawable(R.drawable
                                .icon_toggole_btn_true));
                        isMy = "1";
                        entity.setSelf_flag("1");
                    }
                }else {
                    if(isMy.equals("0")) {
                        img_set_person.setImageDrawable(getResources().getDrawable
                                (R.drawable.icon_toggole_btn_true));
                        isMy = "1";
                    }else {
                        img_set_person.setImageDrawable(getResources().getDrawable
                                (R.drawable.icon_toggole_btn_false));
                        isMy = "0";
                    }
                }
            }
        });
    }




    /**
     * The first callback runs on confirm and clears both isMy and the person's self_flag. The
     * second just closes the dialog and leaves the toggle on.
     */
    private void showChangeDialog() {
        YetuDialog.showBasicDialog(this, getResources().getString(R.string.bind_change_tittle),
                getResources().getString(R.string.bind_change_content), new
                        MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull
                            DialogAction which) {
                                img_set_person.setImageDrawable(getResources().getDrawable
                                        (R.drawable.icon_toggole_btn_false));
                                isMy = "0";
                                if(entity!=null)
                                    entity.setSelf_flag("0");
                            }
                        }, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction
                            which) {
                        dialog.cancel();
                    }
                });
    }


    /**
     * Handles clicks for the save button, document and sex pickers, area code picker and contact
     * picker; the email views also use this listener but fall to default.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnInfoOne:
                // The button is off while the check runs and the request is started, then turned
                // back on before any reply arrives.
                v.setEnabled(false);
                if (checkInfo())
                    submitInfo(createSubmitListener());
                v.setEnabled(true);
                break;
            case R.id.tvCardName://证件名称选择
                selectCer();
                break;
            case R.id.rl2://性别
                selectSex();
                break;
            case R.id.tvAreaCode:
                Intent intent = new Intent();
                intent.setClass(this, ActivityChooseAreaCode.class);
                // The result comes back in onActivityResult under CHOOSE_CODE.
                startActivityForResult(intent, CHOOSE_CODE);
                break;
            case R.id.imgPhone:
                Intent intent1 = new Intent(Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI);
                // Request code 1 is the contact pick that onActivityResult reads.
                startActivityForResult(intent1, 1);
                break;
            default:
                break;

        }
    }


    /**
     * Position 0 sets code "1" (man) and position 1 sets code "2" (woman); any other position
     * changes nothing.
     */
    private void selectSex() {
        YetuDialog.showListDialog(ActivityEditReportActivities.this,
                new String[]{getString(R.string.the_man), getString(R.string.the_woman)},
                new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which,
                                            CharSequence text) {
                        if (which == 0) {
                            StrSexType = "1";
                            tvUserSex.setText(R.string.str_activity_ofmy_sex_man);
                            tvUserSex.setTextColor(getResources().getColor(R.color.black222222));
                        } else if (which == 1) {
                            StrSexType = "2";
                            tvUserSex.setText(R.string.str_activity_ofmy_sex_woman);
                            tvUserSex.setTextColor(getResources().getColor(R.color.black222222));
                        }

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CHOOSE_CODE:
                // This screen returns the chosen code without "+" in the "areaCode" extra, and the
                // code adds it for display.
                if (resultCode == 1002) {
                    String areaCode = data.getStringExtra("areaCode");
                    tvAreaCode.setText("+" + areaCode);
                    // Same email rule as initData: +86 hides and clears the email field, other
                    // codes show it.
                    if(areaCode.equals("86")){
                        llEmail.setVisibility(View.GONE);
                        etEmail.setText("");
                        lineEmail.setVisibility(View.GONE);
                    }else{
                        llEmail.setVisibility((View.VISIBLE));
                        lineEmail.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 1:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    String Phone_NUMBER = "";
                    String name = "";
                    try {
                        // The picked contact's row is read first. Its phone comes from
                        // getContactPhone and its name from the DISPLAY_NAME column of that same
                        // row.
                        Cursor cursor = managedQuery(uri, null, null, null, null);
                        cursor.moveToFirst();
                        Phone_NUMBER = getContactPhone(cursor);
                        // Spaces are removed so the number can pass the length checks in
                        // checkInfo, for example "138 0000 0000" becomes 11 digits.
                        Phone_NUMBER = Phone_NUMBER.replace(" ", "");   // 去掉空格
                        name = cursor.getString(cursor.getColumnIndex(
                                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));//联系人姓名
                        etPhone.setText(Phone_NUMBER);
                        etName.setText(name);
                        // The fields are filled before these checks, so an empty phone or name is
                        // written into the form and the toast only tells the user to type it by
                        // hand.
                        if (data.getData().toString().length() == 0) {
                            //无法读取
                            Tools.toast(this, R.string.app_not_have_contacts_permission);
                        } else if (Phone_NUMBER.length() == 0 || name.length() == 0) {
                            Tools.toast(this, R.string.info_imperfect_input_manual);
                        }
                    } catch (Exception e) {
                        Tools.toast(this, R.string.parse_error_input_manual);
                    }
                }
                break;

        }

    }

    /**
     * Returns the contact's number whose TYPE is 2, which ContactsContract defines as mobile. If
     * there are several, the last one wins; it returns "" when there is none or the contact has no
     * phone.
     */
    private String getContactPhone(Cursor cursor) {
        int phoneNum = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER));
        String PhoneResult = "";
        if (phoneNum > 0) {
            // 获得联系人的ID号
            int idColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID);
            String contactId = cursor.getString(idColumn);
            // 获得联系人的电话号码列表
            Cursor phone = getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
            if (phone.moveToFirst()) {
                for (; !phone.isAfterLast(); phone.moveToNext()) {
                    int index = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    int typeindex = phone.getInt(phone.getColumnIndex(
                            ContactsContract.CommonDataKinds.Phone.TYPE));
                    String phoneNumber = phone.getString(index);
                    switch (typeindex) {
                        case 2:
                            PhoneResult = phoneNumber;
                            break;
                    }
                }
                if (!phone.isClosed()) {
                    phone.close();
                }
            }
        }
        return PhoneResult;
    }

    /**
     * Checks the fields in order and stops at the first failure with a toast. Name and phone must
     * not be blank. A +86 number must be exactly 11 characters and any other at least 6. Sex must
     * be "1" or "2". Email is optional but must pass YetuUtils.checkEmail when filled.
     */
    public boolean checkInfo() {
        if (TextUtils.isEmpty(etName.getText().toString().trim())) {
            Tools.toast(this, getString(R.string.str_no_name));
            return false;
        }

        if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {//手机号码
            Tools.toast(this, getString(R.string.phone_number_error2));
            return false;
        }

        // The area code label is compared without its "+" and spaces, so "+86" matches "86".
        if(tvAreaCode.getText().toString().trim().replace("+", "").equals("86")){
            if (etPhone.getText().toString().length()!=11) {
                Tools.toast(this, getString(R.string.phone_length_limit));
                return false;
            }
        }else{
            if (etPhone.getText().toString().length()<6) {
                Tools.toast(this, getString(R.string.phone_require_sex));
                return false;
            }
        }
        if (!StrSexType.equals("1") && !StrSexType.equals(
                "2")) {
            Tools.toast(this, getString(R.string.error_sex));
            return false;
        }
        if (etEmail.getText().toString().length() == 0) {
            return true;
        }else{
            if (!YetuUtils.checkEmail(etEmail.getText().toString())) {
                Tools.toast(this, getString(R.string.str_email_format_error));
                return false;
            }else {
                return true;
            }
        }

    }

    /**
     * Sends the form to the add-person endpoint. The same call is used for edit, where
     * prepareSubmitParam adds user_entrant_id.
     */
    protected void submitInfo(BasicHttpListener listener) {
        YetuClient yetuClient = new YetuClient();
        yetuClient.addReportPerson(listener, prepareSubmitParam());
    }

    /**
     * Builds the request map and, as a side effect, fills entityReportPerson, which
     * onSubmitSuccess needs in the add path.
     */
    protected Map<Object, Object> prepareSubmitParam() {
        Map<Object, Object> rp = new HashMap<>();
        // Only in edit mode is the existing id sent, so the server updates that person instead of
        // adding a new one.
        if (isEdit) {
            rp.put("user_entrant_id", entity.getUser_entrant_id());
        }
        rp.put("self_flag", isMy);
        rp.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        // Line breaks are removed from the name so that a pasted multi-line value goes as one
        // line.
        rp.put("name", etName.getText().toString().trim().replaceAll("\r|\n", ""));
        rp.put("cert_type", strDocumentType);
        rp.put("cert_num", etCardNO.getText().toString().trim());
        rp.put("sex", StrSexType);
        // A passed person keeps its own birth date; a new one gets the fixed default "1970-01-01".
        // In both cases the phone is built from the field and the area code label.
        if(entity!=null){
            rp.put("birth", entity.getBirth());
            rp.put("tel", YetuUtils.splitPhone(etPhone.getText().toString().trim(),
                    tvAreaCode.getText().toString().trim()));
        }else {
            rp.put("birth", "1970-01-01");
            rp.put("tel", YetuUtils.splitPhone(etPhone.getText().toString().trim(),
                    tvAreaCode.getText().toString().trim()));
        }
        rp.put("email", etEmail.getText().toString());

        entityReportPerson=new EntityReportPerson();
        entityReportPerson.setCert_type(strDocumentType);
        entityReportPerson.setCert_num(etCardNO.getText().toString().trim());
        entityReportPerson.setSex(StrSexType);

        if(entity!=null){
            // For a passed person, the copy's phone comes from the stored value, not the form.
            // "+852-12345678" becomes "852 12345678".
            entityReportPerson.setTel(entity.getTel().replace("+","").replace("-"," "));
            entityReportPerson.setName(etName.getText().toString().trim());
            entityReportPerson.setBirth(entity.getBirth());
            entityReportPerson.setEmail(entity.getEmail());
        }else {
            entityReportPerson.setTel(YetuUtils.splitPhone(etPhone.getText().toString().trim(),
                    tvAreaCode.getText().toString().trim()));
            entityReportPerson.setName(etName.getText().toString());
            entityReportPerson.setBirth("1970-01-01");
            entityReportPerson.setEmail(etEmail.getText().toString());
        }

        return rp;
    }


    /**
     * Sends the network reply to overridable hooks, so a subclass can change how success or
     * failure is handled without building its own listener.
     */
    protected BasicHttpListener createSubmitListener() {
        return new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject response) {
                onSubmitSuccess(response);
            }

            @Override
            public void onFailure(int httpStatusCode, String message) {
                onSubmitFailure(httpStatusCode,message);
            }
        };
    }
    /**
     * On "edit" with a passed person, it writes the form values back into that person, fills a
     * missing birth date, returns it under "entity" with result code 100 and finishes.
     */
    protected void onSubmitSuccess(JSONObject response){
        if(entity!=null){
            if(fromWhere!=null && fromWhere.equals("edit")){

                entity.setName(etName.getText().toString().trim());
                entity.setCert_num(etCardNO.getText().toString().trim());
                entity.setCert_type(strDocumentType);
                entity.setSex(StrSexType);
                if(entity.getBirth()==null){
                    entity.setBirth("1970-01-01");
                }
                entity.setTel(YetuUtils.splitPhone(etPhone.getText().toString().trim(),
                        tvAreaCode.getText().toString().trim()));

                Intent intent = new Intent();
                intent.putExtra("entity", entity);

                setResult(100, intent);

                finish();
            }
        }

        String user_entrant_id = null;
        try {
            // The reply's "data" string is parsed by Gson into RegisterUserId. A missing "data"
            // key only logs the error and leaves the id null.
            String data = response.getString("data");
            RegisterUserId userId = new Gson().fromJson(data, RegisterUserId.class);
            user_entrant_id = userId.getUser_entrant_id();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // After an add, the copy built in prepareSubmitParam is marked chosen, given the new id
        // and returned under "EntityReportPerson" with result code 101.
        if(fromWhere!=null &&  fromWhere.equals("add")){
            entityReportPerson.setChoose(true);
            entityReportPerson.setUser_entrant_id(user_entrant_id);
            entityReportPerson.setHas_need_cert("1");
            Intent intent = new Intent();
            intent.putExtra("EntityReportPerson", entityReportPerson);

            setResult(101, intent);

            finish();
        }

    }
    protected void onSubmitFailure(int httpStatusCode, String message){
        Tools.testToast(this, "" + message);
    }

    /**
     * Maps the picked position to the document code position + 1, sets the matching label, and
     * leaves both unchanged for positions it does not list.
     */
    private void selectCer() {
        YetuDialog.showListDialog(ActivityEditReportActivities.this, items,
                new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which,
                                            CharSequence text) {
                        if (which == 0) {
                            tvCardName.setText(items[0]);
                            strDocumentType = "1";
                        } else if (which == 1) {
                            tvCardName.setText(items[1]);
                            strDocumentType = "2";
                        } else if (which == 2) {
                            tvCardName.setText(items[2]);
                            strDocumentType = "3";
                        } else if (which == 3) {
                            tvCardName.setText(items[3]);
                            strDocumentType = "4";
                        } else if (which == 4) {
                            tvCardName.setText(items[4]);
                            strDocumentType = "5";
                        }

                    }
                });
    }
}
