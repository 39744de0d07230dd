/*
 * Edits one team field, chosen by the "type" extra: the team name, the contact name, the
 * introduction, or the contact phone with its area code. onCreate reads the extras, and initView
 * shows only the matching input and preloads it with "content". The save button then checks the
 * input and either returns it to the caller with a type-specific result code or, when fromWhere is
 * "modify", sends the whole team record to the server through subInfo. The area-code picker
 * returns through onActivityResult, and isChieseAreas switches the phone field between a +86
 * format and a free-length format.
 */
package com.renrebex.ofmy.team;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrebex.applications.Constans;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.AssociationDetailEntity;
import com.renrebex.login.ActivityChooseAreaCode;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.TextLengthFilter;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.ClearEditText;
import com.renrebex.widge.YetuProgressBar;
import com.renrebex.widge.LimitCountEditTextView;
import com.renrebex.widge.PhoneNumberFormat;
import com.renrebex.widge.Tools;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ActivityFillInfo extends ModelActivity implements
        View.OnClickListener {

    private ClearEditText etTeamName;
    private ClearEditText etName;
    private ClearEditText etNumber;
    private LimitCountEditTextView etIntro;
    private Button btnSave;

    private TextView tvAreaCode;
    private ImageView imgDrop;
    private Context context;
    private String league_id;
    /**
     * Drives the phone rule in onClick: exactly 13 characters when true, at least 6 when false.
     * Only isChieseAreas sets it, from the area-code text.
     */
    private boolean isChineseArea = true;
    private YetuProgressBar prbSub;
    private String type;
    private String title;
    private String content;
    private String fromWhere;
    /**
     * The team record passed in as "team_info". The modify paths read and update it, so it must be
     * present whenever fromWhere is "modify".
     */
    private AssociationDetailEntity detailEntity;
    private RelativeLayout rlTel;
    /**
     * The formatting watcher for the phone field. Its isChinaArea flag is kept in step with
     * isChineseArea by isChieseAreas.
     */
    private PhoneNumberFormat mWatcher;
    private TextView tvNameTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_fill_info);
        // All extras are read before initView, because initView switches on type and fills the
        // inputs from content.
        type = getIntent().getStringExtra("type");
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        fromWhere = getIntent().getStringExtra("fromWhere");
        league_id = getIntent().
                getStringExtra("league_id");
        detailEntity= (AssociationDetailEntity) getIntent()
                .getSerializableExtra("team_info");
        initView();
        // Sets the phone mode from the area-code text as initially laid out. A REQUEST_TEL content
        // with a "+" prefix has already replaced that text inside initView.
        isChieseAreas();
        setCenterTitle(0, title);
        if ("modify".equals(fromWhere)) {//俱乐部修改地进入
            // Only the button label depends on where the screen was opened from. Both labels lead
            // to the same onClick.
            btnSave = getFirstButton(R.color.green, getString(R.string.save), View.VISIBLE);
        } else {//从创建页面进入
            btnSave = getFirstButton(R.color.green, getString(R.string.str_activity_event_ok), View.VISIBLE);
        }
        // The second title-bar button is created hidden, so only the save button appears.
        getSecondButton(R.color.green, "", View.GONE);
        btnSave.setOnClickListener(this);
    }

    private void initView() {
        prbSub = (YetuProgressBar) findViewById(R.id.progressBar1);
        prbSub.setVisibility(View.GONE);
        etTeamName = (ClearEditText) findViewById(R.id.etTeamName);
        etName = (ClearEditText) findViewById(R.id.etName);
        etIntro = (LimitCountEditTextView) findViewById(R.id.etIntro);
        tvAreaCode = (TextView) findViewById(R.id.tvAreaCode);
        tvNameTip = (TextView) findViewById(R.id.tvNameTip);
        imgDrop = (ImageView) findViewById(R.id.imgDrop);
        etNumber = (ClearEditText) findViewById(R.id.etNumber);

        mWatcher=new PhoneNumberFormat(etNumber);

        rlTel = (RelativeLayout) findViewById(R.id.rlTel);
        tvAreaCode.setOnClickListener(this);
        // type must not be null, because a switch on a null String throws NullPointerException.
        // For every listed type, content must also be non-null, because its length is used for the
        // cursor position.
        switch (type) {
            case "REQUEST_TEAM_NAME"://俱乐部名字
                etTeamName.setVisibility(View.VISIBLE);

                // TextLengthFilter(24) caps the team-name input as it is typed. onClick then
                // enforces the minimum length and the required endings.
                etTeamName.setFilters(new InputFilter[]{new TextLengthFilter(24)});//设置最大值
                etTeamName.setText(content);
                etTeamName.setSelection(content.length());

                etName.setVisibility(View.GONE);
                etIntro.setVisibility(View.GONE);
                rlTel.setVisibility(View.GONE);
                tvNameTip.setVisibility(View.VISIBLE);

                YetuUtils.showKeyboard(context,etTeamName);
                break;

            case "REQUEST_NAME"://联系人名字

                etTeamName.setVisibility(View.GONE);

                etName.setVisibility(View.VISIBLE);
                etName.setText(content);
                etName.setFilters(new InputFilter[]{new TextLengthFilter(20)});//设置最大值
                etName.setSelection(content.length());
                YetuUtils.showKeyboard(context,etName);
                etIntro.setVisibility(View.GONE);
                rlTel.setVisibility(View.GONE);

                break;

            case "REQUEST_TEAM_INTRO"://简介
                etTeamName.setVisibility(View.GONE);
                etName.setVisibility(View.GONE);
                etIntro.setVisibility(View.VISIBLE);
                etIntro.setText(content);
                etIntro.setSelection(content.length());
                etIntro.setFilters(new InputFilter[]{new TextLengthFilter(1000)});//设置最大值
                YetuUtils.showKeyboard(context,etIntro);
                rlTel.setVisibility(View.GONE);
                break;

            case "REQUEST_TEL"://电话

                etTeamName.setVisibility(View.GONE);
                etName.setVisibility(View.GONE);
                etIntro.setVisibility(View.GONE);
                rlTel.setVisibility(View.VISIBLE);
                etNumber.setVisibility(View.VISIBLE);
                // content has the form "+<area code> <number>" when an area code is present
                if(content.trim().contains("+")){
                    // For "+86 13812345678", indexOf("+") is 0 and indexOf(" ") is 3, so text is
                    // "86". The number starts at text.length()+2 = 4, which skips the "+", the
                    // code and the space, and gives "13812345678".
                    String text = content.substring(content.indexOf("+")+1,content.indexOf(" "));
                    tvAreaCode.setText("+"+text);
                    etNumber.setText(content.substring(text.length()+2));
                    etNumber.setSelection(content.substring(text.length()+2).length());
                }else {
                    // Content without a "+" keeps the default area-code text and only fills the
                    // number.
                    etNumber.setText(content.trim());
                }

                // Called again after the area code may have changed above, so the length filter
                // and watcher match the parsed code.
                isChieseAreas();
                YetuUtils.showKeyboard(context,etNumber);

                break;

        }
    }

    @Override
    public void onClick(View v) {
        if (v == btnSave) {

            Intent intent = new Intent();
            switch (type) {
                case "REQUEST_TEAM_NAME"://球队名字
                    String teamName = etTeamName.getText().toString();
                    // Checks run in this order: empty, shorter than 4 characters, and then one of
                    // four required endings from string resources. Only a name that passes all
                    // three is saved or returned.
                    if (teamName.length() == 0) {

                        Tools.toast(context, getString(R.string.str_please_input_teamname));

                    } else if (teamName.length() < 4) {

                        Tools.toast(context, getString(R.string.str_team_name_atlease_three));

                    } else if (teamName.endsWith(getString(R.string.str_dui))
                            || teamName.endsWith(getString(R.string.str_xiehui))
                            || teamName.endsWith(getString(R.string.str_club))
                            || teamName.endsWith(getString(R.string.str_team))) {

                        if ("modify".equals(fromWhere)) {

                            detailEntity.setName(teamName);
                            // In modify mode the new name is sent together with the introduction
                            // and contact details already stored in detailEntity, because subInfo
                            // always sends the full record.
                            subInfo(teamName,detailEntity.getIntroduction()
                                    ,detailEntity.getContact_name(),detailEntity.getContact_tel());

                        } else {
                            // Only the create path runs YetuUtils.checkTheRegular before returning
                            // the name to the caller.
                            if(YetuUtils.checkTheRegular(teamName)){
                                intent.putExtra("content", teamName);
                                setResult(Constans.RESULT_TEAM_NAME, intent);
                                finish();
                            }else{
                                Tools.toast(context, getString(R.string.str_teamname_limit));
                            }

                        }
                    } else {

                        Tools.toast(context, getString(R.string.str_team_tip));
                    }
                    break;
                case "REQUEST_NAME"://联系人名字
                    String name = etName.getText().toString();

                    // A character class of symbol characters. A single match anywhere in a
                    // non-empty name rejects it before the length checks run.
                    Pattern p1 = Pattern.compile("[`~!@#$%^&*()\u4e36+=|{}_':;',//[//].<>/?~\uff01@#\uffe5%\u2026\u2026&*\uff08\uff09\u2014\u2014+|{}\u3010\u3011\u2018\uff1b\uff1a\u201d\u201c\u2019\u3002\uff0c\u3001\uff1f]");
                    Matcher m = p1.matcher(name);

                    if(name.length()>0 && m.find()) {
                        Tools.toast(context, getString(R.string.str_please_input_act_name));
                        return;
                    }

                    // Names that pass the symbol check must still be at least 2 characters long.
                    if (name.length() == 0) {

                        Tools.toast(context, getString(R.string.str_please_input_name));
                    } else if (name.length() < 2) {

                        Tools.toast(context, getString(R.string.str_name_atlease_two));
                    } else {
                        if ("modify".equals(fromWhere)) {

                            detailEntity.setContact_name(name);
                            subInfo(detailEntity.getName(),detailEntity.getIntroduction()
                                    ,name,detailEntity.getContact_tel());
                        } else {
                            intent.putExtra("content", name);
                            setResult(Constans.RESULT_NAME, intent);
                            finish();
                        }

                    }
                    break;
                case "REQUEST_TEAM_INTRO"://简介

                    if ("modify".equals(fromWhere)) {

                        // The introduction has no minimum, so an empty text is accepted and saved
                        // or returned.
                        detailEntity.setIntroduction(etIntro.getText().toString());
                        subInfo(detailEntity.getName(), etIntro.getText().toString()
                                ,detailEntity.getContact_name(),detailEntity.getContact_tel());
                    } else {
                        intent.putExtra("content", etIntro.getText().toString());
                        setResult(Constans.RESULT_TEAM_INTRO, intent);
                        finish();
                    }
                    break;
                case "REQUEST_TEL"://电话
                    if (isChineseArea) {

                        // In +86 mode the field must hold exactly 13 characters, which is also the
                        // cap set by its LengthFilter. The count is taken on the field text as
                        // typed.
                        if (etNumber.getText().toString().length() != 13) {
                            Tools.toast(context, getString(R.string.str_tel_error));
                        } else {
                            if ("modify".equals(fromWhere)) {

                                // In +86 modify mode only the number is stored and sent. The
                                // create path below and the other-area modify path prefix the area
                                // code and a space.
                                detailEntity.setContact_tel(etNumber.getText().toString());
                                subInfo(detailEntity.getName(),detailEntity.getIntroduction(),
                                        detailEntity.getContact_name(), etNumber.getText().toString());

                            } else {
                                intent.putExtra("content", tvAreaCode.getText().toString() + " "+ etNumber.getText().toString());
                                setResult(Constans.RESULT_TEL, intent);
                                finish();
                            }

                        }
                    } else {

                        // Outside +86 the number needs only 6 or more characters, up to the
                        // 50-character filter.
                        if (etNumber.getText().toString().length() < 6) {
                            Tools.toast(context, getString(R.string.str_tel_error));
                        } else {
                            if ("modify".equals(fromWhere)) {

                                detailEntity.setContact_tel(tvAreaCode.getText().toString() + " " + etNumber.getText().toString());
                                subInfo(detailEntity.getName(),detailEntity.getIntroduction(),
                                        detailEntity.getContact_name(), detailEntity.getContact_tel());

                            } else {
                                intent.putExtra("content", tvAreaCode.getText().toString() + " " + etNumber.getText().toString());
                                setResult(Constans.RESULT_TEL, intent);
                                finish();
                            }

                        }

                    }

                    break;
            }
        } else if (v == tvAreaCode) {
            YetuUtils.hideKeyboard(this);
            Intent intent = new Intent();
            intent.setClass(context, ActivityChooseAreaCode.class);
            // Request code 1001 is matched in onActivityResult together with result code 1002.
            startActivityForResult(intent, 1001);
        }
    }

    /**
     * Sends a full team update for league_id. name, introduction, contact name and phone come from
     * the arguments, and city and province come from detailEntity. Each caller passes the edited
     * value plus the stored values for the rest.
     */
    private void subInfo(String name, String introduction, String contact_name, String contact_tel) {
        prbSub.setVisibility(View.VISIBLE);
        Map<Object, Object> params = new HashMap<>();
        params.put("name", name);
        params.put("city", detailEntity.getCity());
        params.put("province", detailEntity.getProvince());
        params.put("introduction",introduction );
        params.put("type", 1);
        params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        params.put("contact_name", contact_name);

        params.put("contact_tel",contact_tel);
        params.put("league_id", league_id);
        new YetuClient().bulidAssociation(listen, params);
    }

    BasicHttpListener listen = new BasicHttpListener() {
        @Override
        public void onSuccess(JSONObject object) {
            prbSub.setVisibility(View.GONE);
            Intent intent=new Intent(context, ActivityClubHome.class);
            // Returns the already-updated detailEntity under REFRESH_LEADER. ActivityClubHome is
            // named only as the intent's target and is not started here.
            intent.putExtra("team_info", detailEntity);
            setResult(Constans.REFRESH_LEADER,intent);
            finish();
        }

        @Override
        public void onFailure(int statusCode, String error) {
            prbSub.setVisibility(View.GONE);
            // Hides the spinner and shows the server error, but detailEntity keeps the value set
            // before the request.
            YetuUtils.showCustomTip(error);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        if (requestCode == 1001
                && resultCode == 1002) {
            // The picker returns the code without "+", which is added here so that isChieseAreas
            // can compare it against "+86".
            String areaCode = data.getStringExtra("areaCode");
            tvAreaCode.setText("+" + areaCode);

            isChieseAreas();
            // Writing the same text back fires the text watchers, so the current number is
            // re-processed under the newly chosen area mode.
            etNumber.setText(etNumber.getText());
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    private void isChieseAreas() {

        // Only the exact text "+86" selects the 13-character mode with the formatting watcher. Any
        // other code allows 50 characters and adds an empty watcher. Each call sets the filter
        // again and adds one more watcher.
        if (tvAreaCode.getText().toString().equals("+86")) {

            isChineseArea = true;
            mWatcher.isChinaArea=isChineseArea;
            etNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});//设置最大值
            etNumber.addTextChangedListener(mWatcher);
        } else {

            isChineseArea = false;
            mWatcher.isChinaArea=isChineseArea;
            etNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
            etNumber.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }
    }
}
