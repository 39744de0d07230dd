/*
 * Runs a form for adding or editing one person record (EntityReportPerson): name, document type
 * and number, phone with area code, email, sex, birthday, and optional blood type, clothing size,
 * shoe size and region. onCreate reads Intent extras into flags and option arrays, binds the
 * views, fills the form from the passed entity when editing, and then stores the form as a JSON
 * baseline so onBackPressed can ask before discarding changes. For document type "1" the number is
 * typed on a custom VirtualKeyboardView, and checkInfo derives sex and birthday from it. Saving
 * runs checkInfo, then prepareSubmitParam, then YetuClient.addReportPerson. The success handler
 * hands the edited or new person back to the caller through setResult and finish. Subclasses can
 * replace the HTTP listener through createSubmitListener and insert views through setAdditionView.
 */
package com.renrebex.event;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.EntityNewServe;
import com.renrebex.entity.EntityReportPerson;
import com.renrebex.entity.RegisterUserId;
import com.renrebex.login.ActivityChooseAreaCode;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.InputFilterUilt;
import com.renrebex.utils.StatisticsTrackUtil;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.YetuDialog;
import com.renrebex.widge.YetuProgressBar;
import com.renrebex.views.wheelview.CityPickerDialog;
import com.renrebex.views.wheelview.SimplePickerDialog;
import com.renrebex.widge.IDCardFormat;
import com.renrebex.widge.PhoneNumberFormat;
import com.renrebex.widge.SelectPicPopupWindow;
import com.renrebex.widge.Tools;
import com.renrebex.widge.VirtualKeyboardView;

import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for every row and button registered in initListener and
 * initViewUniversal, and onClick dispatches on the view id. Most views and form state are
 * protected fields, so subclasses read and change the same state that the validation, submit and
 * change-detection methods use.
 */
public class ActivityModelAddEditRegister extends ModelActivity implements View.OnClickListener {
    protected EditText etName, etCardNO, etPhone, etEmail;
    protected VirtualKeyboardView virtualKeyboardView;
    /** 页面左上角按钮 */
    protected TextView tvBack;
    protected LinearLayout llBack;
    protected RelativeLayout rlModel;
    protected TextView tvFirstTitle, tvSecondTitle, tvCardName, tvUserSex, tvBirthday, tvAreaCode, tvBlood, tvCloseSize;
    private TextView tvSpace;
    protected RelativeLayout rlChooseType, rlSex, rlBron, rlBlood, rlSize, rlOther;
    private RelativeLayout rl_allloc, rlSizeBoold;
    protected LinearLayout llContent, llEmail;
    private View lastView;
    protected Button btnSubmit;
    protected TextView mTvShoesSize;
    protected ImageView imgPhone;
    private ImageView img_set_person;
    private RelativeLayout rlSizeShoes, rlLoc;
    private TextView tvLocChoose;
    protected TextView lineEmail;
    private EditText etLocDetail;
    private RelativeLayout rlMore;
    protected TextView tv3;
    protected YetuProgressBar progressbar;
    /**
     * Request code for ActivityChooseAreaCode; onActivityResult only reacts when that screen
     * answers with result code 1002.
     */
    protected static final int CHOOSE_CODE = 1001;
    /**
     * Request code for ActivityPersonOfOther; the extras it returns (blood, sizes, shoes, region,
     * pictures) come back under the same keys that onClick sends them with.
     */
    protected static final int OTHER_CHOOSE = 1111;
    /**
     * "edit" makes initView bind the entity and onSubmitSuccess return result 100, and "add" makes
     * onSubmitSuccess return result 101. Any other value, including null, opens an empty add form,
     * and a successful save then sets no result and does not finish.
     */
    protected String fromWhere = "";
    /**
     * "event" turns on the style-driven option lists in initLocalData. A missing extra becomes
     * "notEvent", so the later equals calls never run on null.
     */
    protected String event = "";
    /**
     * When true, setShowType shows rlMore and hides the middle include, checkInfo does not require
     * a shoe size, and the detail address is not read from etLocDetail.
     */
    protected boolean fromTabFive;
    protected boolean isEdit = false;
    /**
     * Document type code sent as cert_type; selectCer sets it to "1", "3", "4" or "5", and
     * bindData takes it from the entity. Only "1" gets the virtual keyboard, the +86 length rule
     * and the sex and birthday derivation.
     */
    protected String strDocumentType = "1";
    protected EntityReportPerson entity;
    /**
     * Holds the original itemsCloth entry, such as "XXL码", while tvCloseSize may show the
     * collapsed form produced by xXLToNumXL.
     */
    protected String strCloth = "";// 服装尺寸
    /**
     * Shoe size sent as "shoes". bindData sets it to an empty string when event mode needs shoes
     * and the stored value is not in shoessizeName.
     */
    protected String shoes="";
    protected String strBlood = "";// 血型
    protected EntityReportPerson entityReportPerson;
    protected String StrSexType = "3";// 1男2女 3未知
    /**
     * Birth date parts that getSex fills from the ID number and refreshActivity clears.
     */
    protected String year = "", mouth = "", day = "";
    /**
     * Document type labels listed by selectCer; the position chosen there decides the cert_type
     * code.
     */
    protected String[] items = null;
    protected  String[] itemsBlood = null;
    protected  String[] itemsCloth = null;
    /**
     * Display form of itemsCloth, index-aligned with it: entry i is itemsCloth[i] with 码 removed
     * and passed through xXLToNumXL. For example, "XXXL" becomes "3XL".
     */
    protected  String[] itemsClothNumXL = null;
    /**
     * Default shoe labels. The rlSizeShoes handler replaces this array with a copy of
     * shoessizeName before each picker opens, so the picker callback indexes the same list it
     * showed.
     */
    protected  String[] shoseItems = {"25", "26", "27", "28", "29",
            "30", "31", "32", "33", "34", "35", "36", "37", "38",
            "39", "40", "41", "42","43", "44", "45", "46"};
    /**
     * Style definitions passed in event mode; initLocalData matches each one by its exact name to
     * fill the option lists below.
     */
    private ArrayList<EntityNewServe.Style> stylesList = new ArrayList<>();
    /**
     * Clothing size names from the event's clothing style, or the ten standard sizes when no style
     * list is given.
     */
    private List<String> sizeName =  new ArrayList<>();
    /**
     * Shoe sizes from the event's shoe style, each with the 码 suffix removed.
     */
    private List<String> shoessizeName =  new ArrayList<>();
    /**
     * Blood type names from the event's blood style, each with the 型 suffix removed.
     */
    private List<String> booldsizeName =  new ArrayList<>();
    /**
     * The three isNeed flags are set only in event mode when a style of that name is present. They
     * decide which rows setEmailAndLocShow shows and which fields checkInfo requires.
     */
    protected boolean isNeedShoes = false;
    protected boolean isNeedSize = false;
    protected boolean isNeedBlood = false;
    /**
     * Either "1" or "0", sent as self_flag; img_set_person toggles it, and showChangeDialog can
     * clear it.
     */
    private String isMy = "0";
    /**
     * Any non-null value starts the self toggle at "1", unless an entity passed in sets it
     * afterwards.
     */
    private String setself = null;
    /**
     * "1" makes email required in checkInfo and selects the "must" hint. The value comes from the
     * Intent and can be replaced by the entity's value in bindData.
     */
    private String email_check = "0";
    /**
     * "1" shows the region rows and makes province and detail address required in checkInfo; it is
     * loaded the same way as email_check.
     */
    private String region_check = "0";

    private GridView gridView;
    private Animation enterAnim;
    private Animation exitAnim;
    /**
     * Key entries of the virtual keyboard; the grid position picks the entry, and its "name" value
     * is the text inserted.
     */
    private ArrayList<Map<String, String>> valueList;

    protected SelectPicPopupWindow menuWindow;

    private String province;
    private String city;
    private String area;
    private String address;
    private String cert_files;
    /**
     * Picture info returned by ActivityPersonOfOther under "pic_info" and sent back to it the next
     * time rlMore opens it.
     */
    private ArrayList<EntityReportPerson.CertFiles> infos = new ArrayList<>();
    protected Map<Object, Object> map = new HashMap<>();
    protected boolean isChangePic = true;
    private ScrollView svScroll;
    private IDCardFormat mCardWatcher;
    private PhoneNumberFormat formater;
    /**
     * True only when the incoming entity already had self_flag "1"; turning the toggle off then
     * goes through showChangeDialog instead of flipping at once.
     */
    private boolean isFirst;
    /**
     * Object serialized for change detection. It is the incoming entity itself when one was
     * passed, otherwise a fresh object, so saveInitData and checkChange also write the form values
     * into that entity.
     */
    private EntityReportPerson personChange;
    /**
     * Gson JSON of personChange, taken once by saveInitData after the form is filled; checkChange
     * compares against it.
     */
    private String initChangeStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_event_add_edit_register_head);
        // The order matters. initLocalData fills the flags and option arrays that later steps
        // read, and initViewID must run before any view is touched. initView, which binds an
        // edited entity and may reload email_check and region_check, must come before saveInitData
        // so the baseline holds the bound values. setEmailAndLocShow runs last so it sees the
        // final check flags.
        initLocalData();
        initViewID();
        initViewUniversal();
        initListener();
        initView();
        setShowType();
        saveInitData();
        setEmailAndLocShow();
    }

    private void initLocalData() {
        // A missing extra defaults to "0", which means email is optional and the region rows are
        // hidden.
        email_check = getIntent().getStringExtra("emailCheck")==null?"0":getIntent().getStringExtra("emailCheck");
        region_check =  getIntent().getStringExtra("regionCheck")==null?"0":getIntent().getStringExtra("regionCheck");
        fromWhere = getIntent().getStringExtra("fromWhere");
        fromTabFive = getIntent().getBooleanExtra("fromTabFive", false);
        event = getIntent().getStringExtra("event");
        if (event == null) {
            event = "notEvent";
        }
        setself = getIntent().getStringExtra("setself");
        entity = (EntityReportPerson) getIntent().getSerializableExtra("entity");
        // When editing, the baseline object and the entity are the same instance.
        personChange = entity == null ? new EntityReportPerson() : entity;
        if(entity!=null&&"1".equals(entity.getSelf_flag())){
            isFirst = true;
        }
        // Only event mode reads stylesList. Each style is matched by exact name and its option
        // names are collected; blood and shoe names lose their suffix, so option "A型" becomes "A"
        // and "42码" becomes "42".
        if (event.equals("event")) {
            stylesList = (ArrayList<EntityNewServe.Style>) getIntent().getSerializableExtra("stylesList");
            if(stylesList!=null){
                if(stylesList.size()>0){
                    for (int i = 0; i < stylesList.size(); i++) {
                        EntityNewServe.Style style = stylesList.get(i);
                        List<EntityNewServe.Opt> opt = style.getOpt();
                        if ("血型".equals(style.getName())) {
                            isNeedBlood = true;
                            for (int j = 0; j < opt.size(); j++){
                                booldsizeName.add(opt.get(j).getName().replace("型",""));
                            }
                        }
                        if ("衣服尺寸".equals(style.getName())) {
                            isNeedSize = true;
                            for (int j = 0; j < opt.size(); j++){
                                sizeName.add(opt.get(j).getName());
                            }
                        }
                        if ("鞋码".equals(style.getName())) {
                            isNeedShoes = true;
                            for (int j = 0; j < opt.size(); j++){
                                shoessizeName.add(opt.get(j).getName().replace("码",""));
                            }
                        }
                    }
                }else {
                    sizeName = Arrays.asList(getString(R.string.str_xxs), getString(R.string.str_xs)
                            , getString(R.string.str_s), getString(R.string.str_m), getString(R.string.str_l), getString(R.string.str_xl)
                            , getString(R.string.str_2xl), getString(R.string.str_3xl), getString(R.string.str_4xl),getString(R.string.str_5xl));
                }
            }else{
                sizeName = Arrays.asList(getString(R.string.str_xxs), getString(R.string.str_xs)
                        , getString(R.string.str_s), getString(R.string.str_m), getString(R.string.str_l), getString(R.string.str_xl)
                        , getString(R.string.str_2xl), getString(R.string.str_3xl), getString(R.string.str_4xl),getString(R.string.str_5xl));
            }
            if(shoessizeName.size()==0){
                Arrays.asList(shoseItems);
            }
        }
        // Four labels, in the order selectCer maps to the codes "1", "3", "4" and "5".
        items = new String[]{getString(R.string.str_activity_ofmy_choose_idcard), getString(R.string.passport),
                getString(R.string.hkmac_passport), getString(R.string.tw_passport)};
        // The event's own sizes are used only when a clothing style was found; in every other case
        // itemsCloth is the ten standard sizes.
        if (event.equals("event") && isNeedSize) {
            itemsCloth = sizeName.toArray(new String[sizeName.size()]);
        }else {
            itemsCloth = new String[]{getString(R.string.str_xxs), getString(R.string.str_xs)
                    , getString(R.string.str_s), getString(R.string.str_m), getString(R.string.str_l), getString(R.string.str_xl)
                    , getString(R.string.str_2xl), getString(R.string.str_3xl), getString(R.string.str_4xl),getString(R.string.str_5xl)};
        }
        // The blood list follows the same rule: the event's blood options when a blood style was
        // found, otherwise the four standard types.
        if (event.equals("event") && isNeedBlood) {
            itemsBlood = booldsizeName.toArray(new String[booldsizeName.size()]);
        }else {
            itemsBlood = new String[]{getString(R.string.str_boolean_type_a), getString(R.string.str_boolean_type_b),
                    getString(R.string.str_boolean_type_o), getString(R.string.str_boolean_type_ab)};
        }
        // Builds the display array in step with itemsCloth. For example, "XXL码" loses 码 and
        // becomes "XXL", and then xXLToNumXL turns it into "2XL".
        itemsClothNumXL = new String[itemsCloth.length];
        for (int i = 0; i < itemsCloth.length; i++) {
            itemsClothNumXL[i] = xXLToNumXL(itemsCloth[i].replace("码",""));
        }
    }

    /**
     * Looks up every view once. lastView is inflated separately, with no parent, and only enters
     * the layout when initViewUniversal appends it to llContent.
     */
    private void initViewID() {
        svScroll = ((ScrollView) findViewById(R.id.svScroll));
        rlLoc = ((RelativeLayout) findViewById(R.id.rlLoc));
        rlSizeShoes = ((RelativeLayout) findViewById(R.id.rlSizeShoes));
        rlMore = ((RelativeLayout) findViewById(R.id.rlMore));
        tvLocChoose = ((TextView) findViewById(R.id.tvLocChoose));
        etLocDetail = ((EditText) findViewById(R.id.etLocDetail));
        btnSubmit = (Button) findViewById(R.id.btnInfoOne);
        mTvShoesSize = (TextView) findViewById(R.id.tvShoesSize);
        llContent = (LinearLayout) findViewById(R.id.ll_content);
        lastView = LayoutInflater.from(this).inflate(R.layout.item_bind_setting, null);
        rlModel = (RelativeLayout) findViewById(R.id.rlModelHeader);
        tvBack = (TextView) findViewById(R.id.tvModelBack);
        llBack = (LinearLayout) findViewById(R.id.llHeadBack);
        tvFirstTitle = (TextView) findViewById(R.id.tvFirstTitle);
        tvSecondTitle = (TextView) findViewById(R.id.txtCenterTitle);
        virtualKeyboardView = (VirtualKeyboardView) findViewById(R.id.virtualKeyboardView);
        etName = (EditText) findViewById(R.id.etName);
        etCardNO = (EditText) findViewById(R.id.etCardNO);
        etPhone = (EditText) findViewById(R.id.etPhone);
        etEmail = (EditText) findViewById(R.id.etEmail);
        tvCardName = (TextView) findViewById(R.id.tvCardName);
        tvAreaCode = (TextView) findViewById(R.id.tvAreaCode);
        tvUserSex = (TextView) findViewById(R.id.tvUserSex);
        tvBlood = (TextView) findViewById(R.id.tvBlood);
        tvCloseSize = (TextView) findViewById(R.id.tvCloseSize);
        tvBirthday = (TextView) findViewById(R.id.tvBirthday);
        rlChooseType = (RelativeLayout) findViewById(R.id.rlChooseType);
        rlSex = (RelativeLayout) findViewById(R.id.rl2);
        rlBron = (RelativeLayout) findViewById(R.id.rlBron);
        rlBlood = (RelativeLayout) findViewById(R.id.rlBlood);
        rlSize = (RelativeLayout) findViewById(R.id.rlSize);
        rlOther = (RelativeLayout) findViewById(R.id.rlOther);
        llEmail = (LinearLayout) findViewById(R.id.llEmail);
        lineEmail = (TextView) findViewById(R.id.lineEmail);
        tv3 = (TextView) findViewById(R.id.tv3);
        imgPhone = (ImageView) findViewById(R.id.imgPhone);
        progressbar = (YetuProgressBar) findViewById(R.id.progressBar1);
        rlSizeBoold = (RelativeLayout) findViewById(R.id.rlSizeBoold);

        // The self toggle lives inside lastView, not in the activity layout, so it is found on
        // lastView.
        img_set_person = ((ImageView) lastView.findViewById(R.id.img_set_person));
        tvSpace = (TextView) findViewById(R.id.tvSpace);
        rl_allloc = (RelativeLayout) findViewById(R.id.rl_allloc);
        tvSpace.setVisibility(View.GONE);
    }

    /**
     * Wires the shared behaviour: hiding keyboards on scroll, the submit button, the ID-card
     * virtual keyboard, the input formatters and length limits, the email hint and the self
     * toggle. It reads entity, setself and event, so initLocalData must already have run.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initViewUniversal() {
        // Any touch on the scroll view hides both the system keyboard and the virtual keyboard.
        // Returning false lets the scroll view still handle the touch.
        svScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                YetuUtils.hideKeyboard(ActivityModelAddEditRegister.this);
                virtualKeyboardView.setVisibility(View.GONE);
                return false;
            }
        });
        btnSubmit.setTextColor(getResources().getColorStateList(R.color.btn_gray_666));
        btnSubmit.setBackgroundResource(R.color.green);
        // If the button has no layout params yet, new LinearLayout params filling both directions
        // are created; otherwise only the width is set to fill the parent.
        ViewGroup.LayoutParams params = btnSubmit.getLayoutParams();
        if (params == null) {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        } else {
            params.width = ViewGroup.LayoutParams.FILL_PARENT;
        }
        btnSubmit.setLayoutParams(params);
        btnSubmit.setText(R.string.save);
        btnSubmit.setVisibility(View.VISIBLE);
        btnSubmit.setOnClickListener(this);
        // lastView is appended after the existing content; setAdditionView later keeps it in last
        // place.
        llContent.addView(lastView);
        enterAnim = AnimationUtils.loadAnimation(this, R.anim.push_keyboard_bottom_in);
        exitAnim = AnimationUtils.loadAnimation(this, R.anim.push_keyboard_bottom_out);
        valueList = virtualKeyboardView.getValueList();
        // The keyboard's back area slides the keyboard out with exitAnim and hides it.
        virtualKeyboardView.getLayoutBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                virtualKeyboardView.startAnimation(exitAnim);
                virtualKeyboardView.setVisibility(View.GONE);
            }
        });

        gridView = virtualKeyboardView.getGridView();
        gridView.setOnItemClickListener(onItemClickListener);
        tvBack.getBackground().setAlpha(255);
        etName.requestFocus();
        etName.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // IDCardFormat watches etCardNO, and refreshActivity switches its isChinaArea flag. The
        // 20-character cap leaves room above 18 characters, and spaces are stripped before every
        // length check and before submission.
        mCardWatcher = new IDCardFormat(etCardNO);
        etCardNO.addTextChangedListener(mCardWatcher);
        etCardNO.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        // At API level 10 or lower, typing into the field is disabled outright. Above that level,
        // the window keeps the soft keyboard hidden, and setShowSoftInputOnFocus(false) is called
        // through reflection so that focusing etCardNO does not raise the system keyboard. A
        // failed reflective call is only printed.
        if (Build.VERSION.SDK_INT <= 10) {
            etCardNO.setInputType(InputType.TYPE_NULL);
        } else {
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                Class<EditText> cls = EditText.class;
                Method setShowSoftInputOnFocus;
                setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(etCardNO, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // Virtual keyboard keys: positions 0 to 10 except 9 insert that key's "name" value at the
        // cursor, position 9 inserts x and uppercases the whole text, and position 11 deletes the
        // character before the cursor. Each path writes the text back with setText, which runs it
        // through the card watcher again, and then moves the cursor to the end.
        virtualKeyboardView.getGridView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                if ((position < 11) && (position != 9))// 点击0~9按钮
                {
                    int start = etCardNO.getSelectionStart();
                    Editable editable = etCardNO.getEditableText();
                    editable.insert(start, virtualKeyboardView.getValueList().get(position).get("name"));
                    etCardNO.setText(editable.toString());
                    etCardNO.setSelection(etCardNO.getText().toString().length());
                } else {
                    if (position == 9) // 点击字母X
                    {
                        int start = etCardNO.getSelectionStart();
                        Editable editable = etCardNO.getEditableText();
                        editable.insert(start, "x");
                        etCardNO.setText(editable.toString().toUpperCase());
                        etCardNO.setSelection(etCardNO.getText().toString().length());
                    }

                    // Backspace does nothing when the cursor is at 0, so delete(start - 1, start)
                    // never gets a negative start.
                    if (position == 11) { // 点击退格键
                        if (etCardNO.getSelectionStart() > 0) {
                            int start = etCardNO.getSelectionStart();
                            Editable editable = etCardNO.getText();
                            editable.delete(start - 1, start);
                            etCardNO.setText(editable.toString());
                            etCardNO.setSelection(etCardNO.getText().toString().length());
                        }
                    }
                }
            }
        });
        // Gaining focus with document type "1" hides the system keyboard and slides the virtual
        // keyboard in on a Handler after 100 ms. With other types, and on losing focus, the
        // virtual keyboard is hidden and the system keyboard is shown for etCardNO.
        etCardNO.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (strDocumentType.equals("1")) {
                        hideKeyBoard();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                virtualKeyboardView.setFocusable(true);
                                virtualKeyboardView.setFocusableInTouchMode(true);
                                virtualKeyboardView.startAnimation(enterAnim);
                                virtualKeyboardView.setVisibility(View.VISIBLE);
                            }
                        }, 100);
                    } else {
                        if (!etCardNO.isFocusable())
                            etCardNO.requestFocus();
                        YetuUtils.showKeyboard(ActivityModelAddEditRegister.this,
                                etCardNO);
                    }
                } else {
                    virtualKeyboardView.setVisibility(View.GONE);
                    if (!etCardNO.isFocusable())
                        etCardNO.requestFocus();
                    YetuUtils.showKeyboard(ActivityModelAddEditRegister.this,
                            etCardNO);
                }
            }
        });

        // A tap while the virtual keyboard is hidden brings up the system keyboard; while it is
        // visible, the tap changes nothing.
        etCardNO.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (virtualKeyboardView.getVisibility() == View.GONE) {
                    if (!etCardNO.isFocusable())
                        etCardNO.requestFocus();
                    YetuUtils.showKeyboard(ActivityModelAddEditRegister.this,
                            etCardNO);
                }
            }
        });
        // PhoneNumberFormat formats the phone field, and onActivityResult switches its isChinaArea
        // flag. checkInfo strips spaces before counting, so an 11-digit number with two spaces
        // still fits under the 13-character cap.
        formater = new PhoneNumberFormat(etPhone);
        etPhone.addTextChangedListener(formater);
        etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});

        etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Only an empty field gets a new hint, since a hint is only visible then: any area
            // code other than +86 shows the "must" hint.
            @Override
            public void afterTextChanged(Editable s) {
                if (etEmail.getText().length() == 0) {
                    if (!tvAreaCode.getText().toString().trim().equals("+86")) {
                        etEmail.setHint(R.string.str_email_hint_text_must);
                    } else {
                        etEmail.setHint(R.string.str_email_hint_text);
                    }
                }
            }
        });
        setFirstTitle(0, getResources().getString(R.string.back));

        // Event mode uses a different placeholder for the document number.
        if (event != null && event.equals("event")) {
            etCardNO.setHint(getString(R.string.str_card2));
        }
        // With an entity, the flag is read from and written to the entity's self_flag as well as
        // isMy. Turning off a flag that the entity arrived with goes through showChangeDialog.
        // Without an entity, only isMy flips between "0" and "1".
        img_set_person.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (entity != null) {
                    if (!TextUtils.isEmpty(entity.getSelf_flag()) && entity.getSelf_flag().equals("1")) {
                        if(isFirst){
                            showChangeDialog();
                        }else{
                            img_set_person.setImageDrawable(getResources().getDrawable(R.drawable.icon_toggole_btn_false));
                            isMy = "0";
                            entity.setSelf_flag("0");
                        }
                    } else {
                        img_set_person.setImageDrawable(getResources().getDrawable(R.drawable.icon_toggole_btn_true));
                        isMy = "1";
                        entity.setSelf_flag("1");
                    }
                    return;
                }
                if (isMy.equals("0")) {
                    img_set_person.setImageDrawable(getResources().getDrawable(R.drawable.icon_toggole_btn_true));
                    isMy = "1";
                } else {
                    img_set_person.setImageDrawable(getResources().getDrawable(R.drawable.icon_toggole_btn_false));
                    isMy = "0";
                }
            }
        });
        // Initial toggle state: setself forces "1", then an entity, checked afterwards, sets it
        // from its own self_flag, so the entity decides when both are present.
        if (setself != null) {
            isMy = "1";
            img_set_person.setImageDrawable(getResources().getDrawable(R.drawable.icon_toggole_btn_true));
        }
        if (entity == null) {
            return;
        }
        if (!TextUtils.isEmpty(entity.getSelf_flag()) && entity.getSelf_flag().equals("1")) {
            isMy = "1";
            img_set_person.setImageDrawable(getResources().getDrawable(R.drawable.icon_toggole_btn_true));
        } else {
            img_set_person.setImageDrawable(getResources().getDrawable(R.drawable.icon_toggole_btn_false));
            isMy = "0";
        }
    }

    /**
     * touchListener only changes colors and returns false, so taps on the back views still reach
     * onClick.
     */
    private void initListener() {
        tvBack.setOnClickListener(this);
        llBack.setOnClickListener(this);
        tvBack.setOnTouchListener(touchListener);//监听按钮动态效果
        llBack.setOnTouchListener(touchListener);//监听按钮动态效果

        rlChooseType.setOnClickListener(this);
        imgPhone.setOnClickListener(this);
        tv3.setOnClickListener(this);
        rlBron.setOnClickListener(this);
        rlBlood.setOnClickListener(this);
        rlSize.setOnClickListener(this);
        rlSex.setOnClickListener(this);
        tvAreaCode.setOnClickListener(this);
        rlMore.setOnClickListener(this);
        rlSizeShoes.setOnClickListener(this);
        rlLoc.setOnClickListener(this);
    }

    /**
     * In tab-five mode, the extra fields are reached through rlMore and ActivityPersonOfOther
     * instead of the inline middle section.
     */
    private void setShowType() {
        View includeAddEditMiddle = findViewById(R.id.includeAddEditMiddle);
        if (fromTabFive) {
            rlMore.setVisibility(View.VISIBLE);
            includeAddEditMiddle.setVisibility(View.GONE);
        } else {
            rlMore.setVisibility(View.GONE);
            includeAddEditMiddle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The positive button turns the self flag off in isMy and in the entity. The other button only
     * closes the dialog and leaves the flag on.
     */
    private void showChangeDialog() {
        YetuDialog.showBasicDialog(this
              , getResources().getString(R.string.bind_change_tittle)
              ,getResources().getString(R.string.bind_change_content)
              , new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                img_set_person.setImageDrawable(getResources().getDrawable(R.drawable.icon_toggole_btn_false));
                isMy = "0";
                if(entity!=null){
                    entity.setSelf_flag("0");
                }
            }
        }, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.cancel();
            }
        });
    }

    private void setEmailAndLocShow() {
        // Sets the starting email hint from email_check; later area code changes and edits adjust
        // it again.
        if (email_check.equals("1")) {
            etEmail.setHint(R.string.str_email_hint_text_must);
        } else {
            etEmail.setHint(R.string.str_email_hint_text);
        }
        if (region_check.equals("1")) {
            rl_allloc.setVisibility(View.VISIBLE);
        } else {
            rl_allloc.setVisibility(View.GONE);
        }
        // rlSizeBoold groups the blood, clothing and shoe rows. It is shown when any of them is
        // needed, and each row inside is then shown only when its own flag is set.
        if(isNeedSize||isNeedBlood||isNeedShoes){
            rlSizeBoold.setVisibility(View.VISIBLE);
            rlBlood.setVisibility(isNeedBlood?View.VISIBLE:View.GONE);
            rlSize.setVisibility(isNeedSize?View.VISIBLE:View.GONE);
            rlSizeShoes.setVisibility(isNeedShoes?View.VISIBLE:View.GONE);
        }else{
            rlSizeBoold.setVisibility(View.GONE);
        }
    }

    /**
     * 为标题栏设置标题内容和显示效果
     */
    protected void initView() {
        // "edit" binds the passed entity and sets isEdit; any other value or null opens the add
        // form.
        if (fromWhere != null) {
            if (fromWhere.equals("edit")) {
                setCenterTitle(View.VISIBLE, getResources().getString(R.string.str_edit_report_person));
                isEdit = true;
                bindData();
            } else {
                setCenterTitle(View.VISIBLE, getResources().getString(R.string.str_add_report_person));
                isEdit = false;
            }
        } else {
            setCenterTitle(View.VISIBLE, getResources().getString(R.string.str_add_report_person));
            isEdit = false;
        }
        // A new person starts on the first document type, with the placeholders that
        // refreshActivity sets.
        if (!isEdit) {// 新增
            tvCardName.setText(items[0]);
            strDocumentType = "1";
            refreshActivity();
        }
    }

    /**
     * Writes the title straight into the header view found by id.
     */
    @Override
    public void setCenterTitle(int visible, String centerTitle) {
        ((TextView) findViewById(R.id.txtCenterTitle)).setText(centerTitle);
        findViewById(R.id.txtCenterTitle).setVisibility(visible);
    }

    /**
     * Fills the form from entity for editing and requires entity, with non-null tel, sex and
     * birth. In event mode, a stored value missing from the event's option lists stays empty with
     * a hint, so the user has to pick it again. Outside event mode, stored values are shown as
     * they are.
     */
    @SuppressLint("SetTextI18n")
    public void bindData() {
        // An entity without check values keeps the values read from the Intent.
        email_check = entity.getEmail_check() == null ? email_check : entity.getEmail_check();
        region_check = entity.getRegion_check() == null ? region_check : entity.getRegion_check();
        // Missing region parts become empty strings, and the location label is filled only when a
        // province exists.
        province = entity.getProvince() == null?"":entity.getProvince();
        city = entity.getCity() == null?"":entity.getCity();
        area = entity.getArea() == null?"":entity.getArea();
        address = entity.getAddress() == null?"":entity.getAddress();
        if(!TextUtils.isEmpty(province)){
            tvLocChoose.setText(province+" "+city+" "+area);
        }
        if(!TextUtils.isEmpty(address)){
            etLocDetail.setText(address);
        }
        etName.setText(entity.getName());
        etCardNO.setText(entity.getCert_num());

        tvBirthday.setText(entity.getBirth());
        // When event mode needs shoes, a missing size or one not offered by the event clears shoes
        // and shows the choose hint. In every other case the stored value is shown and kept.
        if (isNeedShoes&&(entity.getShoes()==null||!shoessizeName.contains(entity.getShoes().replace("码","")))) {
            shoes = "";
            mTvShoesSize.setHint(getString(R.string.str_activity_ofmy_choose));
        }else{
            mTvShoesSize.setText(entity.getShoes()==null?"":entity.getShoes());
            shoes = entity.getShoes();
        }

        strDocumentType = entity.getCert_type();
        etEmail.setText(entity.getEmail());
        // An empty stored blood type leaves the choose hint; in event mode, the row is shown only
        // if the event needs blood.
        if (entity.getBlood() == null || "".equals(entity.getBlood())) {
            tvBlood.setHint(getString(R.string.str_activity_ofmy_choose));
            if (event.equals("event")) {
                if (isNeedBlood) {
                    rlBlood.setVisibility(View.VISIBLE);
                    tvBlood.setHint(getString(R.string.str_activity_ofmy_choose));
                } else {
                    rlBlood.setVisibility(View.GONE);
                }
            }

        } else {
            if (event.equals("event") && isNeedBlood) {
                if (!booldsizeName.contains(entity.getBlood().replace("型",""))) {
                    tvBlood.setHint(getString(R.string.str_activity_ofmy_choose));
                } else {
                    // Blood gets exactly one trailing 型, so "A" and "A型" both become "A型", and
                    // that string also goes into strBlood.
                    String mBlood = entity.getBlood().replace("型","") + "型";
                    tvBlood.setText(mBlood);
                    strBlood = mBlood;
                }
            } else {
                String mBlood = entity.getBlood().replace("型","") + "型";
                tvBlood.setText(mBlood);
                strBlood = mBlood;
            }
        }

        if (entity.getClothing_size() == null || "".equals(entity.getClothing_size())) {
            tvCloseSize.setHint(getString(R.string.str_activity_ofmy_choose));
            if (event.equals("event")) {
                if (isNeedSize) {
                    rlSize.setVisibility(View.VISIBLE);
                    tvCloseSize.setHint(getString(R.string.str_activity_ofmy_choose));

                } else {
                    rlSize.setVisibility(View.GONE);
                    // When neither clothing size nor blood is needed, the whole extra group is
                    // hidden.
                    if (!isNeedBlood) {
                        rlSizeBoold.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            if (event.equals("event") && isNeedSize) {
                if (!sizeName.contains(entity.getClothing_size())) {
                    tvCloseSize.setHint(getString(R.string.str_activity_ofmy_choose));
                } else {
                    // Size gets exactly one 码 suffix for strCloth, while the label shows the
                    // xXLToNumXL form. For example, stored "XXL" is kept as "XXL码" and shown as
                    // "2XL码".
                    String mSize = entity.getClothing_size().replace("码","") + "码";
                    tvCloseSize.setText(xXLToNumXL(mSize));
                    strCloth = mSize;
                }
            } else {
                String mSize = entity.getClothing_size().replace("码","") + "码";
                tvCloseSize.setText(xXLToNumXL(mSize));
                strCloth = mSize;
            }
        }
        // A tel with a dash holds an area code. For example, "+852-12345678": the code is the text
        // between "+" and "-", giving "852", and the phone starts at 3 + 2 = 5, which skips the
        // plus sign, the code and the dash and leaves "12345678". A tel without a dash goes into
        // the phone field whole.
        String tel = entity.getTel();
        if (tel.contains("-")) {
            String mAreaCode = tel.substring(tel.indexOf("+") + 1, tel.indexOf("-"));
            tvAreaCode.setText("+" + mAreaCode);
            etPhone.setText(tel.substring(mAreaCode.length() + 2));
            if (email_check.equals("1")) {
                etEmail.setHint(R.string.str_email_hint_text_must);
            } else {
                etEmail.setHint(R.string.str_email_hint_text);
            }
        } else {
            etPhone.setText(tel);
        }

        // refreshActivity resets sex and birthday to placeholders, so it must run before the sex
        // and birthday lines below, which would otherwise be overwritten.
        refreshActivity();
        StrSexType = entity.getSex();
        // Any sex other than "1" is shown as woman.
        if (entity.getSex().equals("1")) {
            tvUserSex.setText(R.string.str_activity_ofmy_sex_man);
            tvUserSex.setTextColor(getResources().getColor(R.color.black222222));
        } else {
            tvUserSex.setText(R.string.str_activity_ofmy_sex_woman);
            tvUserSex.setTextColor(getResources().getColor(R.color.black222222));
        }

        items = new String[]{getString(R.string.str_activity_ofmy_choose_idcard), getString(R.string.passport),
                getString(R.string.hkmac_passport), getString(R.string.tw_passport)};
        // Maps the stored type code to its label; for codes "2" to "5", spaces are removed from
        // the bound number.
        if ("1".equals(entity.getCert_type())) {
            tvCardName.setText(getString(R.string.str_activity_ofmy_choose_idcard));

        } else if ("2".equals(entity.getCert_type())) {
            tvCardName.setText(getString(R.string.offier_card));
            etCardNO.setText(etCardNO.getText().toString().replace(" ", ""));
        } else if ("3".equals(entity.getCert_type())) {
            tvCardName.setText(getString(R.string.passport));
            etCardNO.setText(etCardNO.getText().toString().replace(" ", ""));
        } else if ("4".equals(entity.getCert_type())) {
            tvCardName.setText(getString(R.string.hkmac_passport));
            etCardNO.setText(etCardNO.getText().toString().replace(" ", ""));
        } else if ("5".equals(entity.getCert_type())) {
            tvCardName.setText(getString(R.string.tw_passport));
            etCardNO.setText(etCardNO.getText().toString().replace(" ", ""));
        }
        tvCardName.setTextColor(getResources().getColor(R.color.black222222));
        // Only the first 10 characters are kept, so "1990-03-07 00:00:00" shows as "1990-03-07",
        // which is the form pickBirthday parses.
        if (entity.getBirth().length() > 10) {
            tvBirthday.setText(entity.getBirth().substring(0, 10));
            tvBirthday.setTextColor(getResources().getColor(R.color.black222222));
        } else {
            tvBirthday.setText(entity.getBirth());
            tvBirthday.setTextColor(getResources().getColor(R.color.black222222));
        }
    }

    /**
     * Each call clears sex, birthday and the year, mouth and day parts back to unchosen. Type "1"
     * hides rlOther, so sex and birthday come from the number in checkInfo. Other types show
     * rlOther for manual entry, switch the card watcher out of China mode, and allow up to 100
     * characters.
     */
    public void refreshActivity() {
        if (strDocumentType.equals("1")) {
            rlOther.setVisibility(View.GONE);
            tvBirthday.setText(R.string.str_activity_login_choose);
            tvUserSex.setText(R.string.str_activity_login_choose);
            tvBirthday.setTextColor(getResources().getColor(R.color.gray_c6c6c6));
            tvUserSex.setTextColor(getResources().getColor(R.color.gray_c6c6c6));
            StrSexType = "3";
            year = "";
            mouth = "";
            day = "";
            mCardWatcher.isChinaArea = true;
            etCardNO.addTextChangedListener(mCardWatcher);
            etCardNO.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

        } else {
            rlOther.setVisibility(View.VISIBLE);
            tvBirthday.setText(R.string.str_activity_login_choose);
            tvUserSex.setText(R.string.str_activity_login_choose);
            tvBirthday.setTextColor(getResources().getColor(R.color.gray_c6c6c6));
            tvUserSex.setTextColor(getResources().getColor(R.color.gray_c6c6c6));
            StrSexType = "3";
            year = "";
            mouth = "";
            day = "";
            mCardWatcher.isChinaArea = false;
            etCardNO.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        }
    }


    /**
     * Checks fields in order and stops at the first failure, showing a toast or tip and returning
     * false. Side effects: a valid mainland ID fills sex and birthday through getSex, empty
     * email_check and region_check become "0", and outside tab-five mode address is refreshed from
     * etLocDetail.
     */
    public boolean checkInfo() {
        if (etName.getText().toString().trim().length() == 0) {
            Tools.toast(this, getString(R.string.please_enter_a_name));
            return false;
        }
        // Rejects names whose InputFilterUilt.getCharCount value is below 4.
        if (InputFilterUilt.getInstance().getCharCount(etName.getText().toString()) < 4) {
            YetuUtils.showCustomTip(getString(R.string.name_so_stort));
            return false;
        }
        if (etCardNO.getText().toString().trim().length() == 0) {
            Tools.toast(this, getString(R.string.please_enter_id_number));
            return false;
        }
        // Only a +86 area code with document type "1" gets the 15-or-18 length rule and sex
        // derivation. For example, "11010519900307123X" has 18 characters and passes on to getSex.
        if (tvAreaCode.getText().toString().equals("+86") && strDocumentType.equals("1") && etCardNO.getText().length() > 0) {
            if ((etCardNO.getText().toString().trim().replace(" ", "").length() != 15)
                    && (etCardNO.getText().toString().trim().replace(" ", "").length() != 18)) {
                Tools.toast(this, getString(R.string.please_enter_the_correct_id_number));
                return false;
            } else {
                // getSex returns "3" when the parity character is not a digit, and that case fails
                // here with the correct-number tip.
                StrSexType = getSex();
                if (StrSexType.equals("1")) {

                    tvUserSex.setText(R.string.str_activity_ofmy_sex_man);
                } else if (StrSexType.equals("2")) {
                    tvUserSex.setText(R.string.str_activity_ofmy_sex_woman);
                } else {
                    YetuUtils.showCustomTip(R.string.please_enter_the_correct_id_number);
                    return false;
                }
            }
        } else {
            // Every other combination only needs 2 to 18 characters once spaces are removed.
            if (etCardNO.getText().toString().trim().replaceAll(" ", "").length() < 2
                    || etCardNO.getText().toString().trim().replaceAll(" ", "").length() > 18) {
                Tools.toast(this, getString(R.string.papers_require));
                return false;
            }
        }

        if (etPhone.getText().toString().trim().length() == 0) {
            Tools.toast(this, getString(R.string.str_pleace_add_phone));
            return false;
        }
        // Numbers outside +86 need at least 6 digits; +86 numbers need exactly 11, counted after
        // removing spaces.
        if (!tvAreaCode.getText().toString().trim().equals("+86")) {
            if (etPhone.getText().toString().replace(" ", "").length() < 6) {
                Tools.toast(this, getString(R.string.str_pleace_contant_phone));
                return false;
            }
        } else if (etPhone.getText().toString().replace(" ", "").length() != 11) {
            Tools.toast(this, getString(R.string.str_pleace_contant_phone));
            return false;
        }

        if(TextUtils.isEmpty(email_check)){
            email_check = "0";
        }
        if (email_check.equals("1")) {
            if (etEmail.getText().toString().length() == 0) {
                Tools.toast(this, getString(R.string.please_enter_email_address));
                return false;
            } else if (!YetuUtils.checkEmail(etEmail.getText().toString())) {
                Tools.toast(this, getString(R.string.please_enter_the_correct_email_address));
                return false;
            }
        }

        // Manual sex and birthday are required only when rlOther is shown, which refreshActivity
        // ties to document types other than "1".
        if (rlOther.getVisibility() == View.VISIBLE) {
            if (StrSexType.equals("1") || StrSexType.equals("2")) {
            } else {
                YetuUtils.showCustomTip(getString(R.string.please_choose_gender));
                return false;
            }
            if (TextUtils.isEmpty(tvBirthday.getText()) || tvBirthday.getText().equals(getString(R.string.str_activity_login_choose))) {
                YetuUtils.showCustomTip(getString(R.string.please_choose_birthday));
                return false;
            }
        }

        // Only the label text counts, and getText excludes the hint, so a label showing only the
        // choose hint fails.
        if (isNeedBlood) {
            if (tvBlood.getText().toString().trim().length() == 0) {
                Tools.toast(this, getString(R.string.please_choose_blood));
                return false;
            }
        }
        if (isNeedSize) {
            if (tvCloseSize.getText().toString().trim().length() == 0) {
                Tools.toast(this, getString(R.string.please_choose_clothing_size));
                return false;
            }
        }

        if(!fromTabFive&&isNeedShoes) {
            if (mTvShoesSize.getText().toString().trim().length() == 0) {
                Tools.toast(this, getString(R.string.please_choose_shoes_size));
                return false;
            }
        }

        // In tab-five mode, address keeps the value returned by ActivityPersonOfOther.
        if(!fromTabFive){
            address = etLocDetail.getText().toString();
        }

        if(TextUtils.isEmpty(region_check)){
            region_check = "0";
        }
        // With region required, both a picked province and a detail address must be present.
        if(region_check.equals("1")){
            if (TextUtils.isEmpty(province)) {
                Tools.toast(this, getString(R.string.please_enter_address));
                return false;
            }
            if (TextUtils.isEmpty(address)) {
                Tools.toast(this, getString(R.string.please_enter_address_detail));
                return false;
            }
        }
        return true;
    }

    /**
     * 根据身份证判断男女，并填入出生日期
     */
    private String getSex() {
        String result = "";
        String son = "";
        String card = "";
        // For 15 characters, the birth year is "19" plus characters 6–7 and the last digit gives
        // the parity. For example, "110105900307123" gives 1990-03-07 and parity digit 3, which is
        // odd, so the result is "1". The birthday label is filled as a side effect.
        card = etCardNO.getText().toString().trim().replace(" ", "");
        if (card.length() == 15) {
            son = card.substring(card.length() - 1, card.length());
            year = "19" + card.substring(6, 8);
            mouth = card.substring(8, 10);
            day = card.substring(10, 12);
            tvBirthday.setText(year + "-" + mouth + "-" + day);
            tvBirthday.setTextColor(getResources().getColor(R.color.black222222));
            int sex = 0;
            try {
                // Integer.valueOf throws on a non-digit, and the method then returns "3", which
                // checkInfo rejects.
                sex = Integer.valueOf(son.trim()) % 2;
            } catch (Exception e) {
                return "3";
            }

            // An even digit gives "2" (shown as woman) and an odd digit gives "1" (shown as man).
            if (sex == 0) {
                result = "2";
            } else {
                result = "1";
            }

            return result;
        } else {
            // Any other length is read as 18 characters: year from 6–9, month 10–11, day 12–13,
            // and parity from index 16, the character before the last. For example,
            // "11010519900307123X" gives 1990-03-07 and parity digit 3, so the result is "1".
            son = card.substring(card.length() - 2, card.length() - 1);
            year = card.substring(6, 10);
            mouth = card.substring(10, 12);
            day = card.substring(12, 14);
            tvBirthday.setText(year + "-" + mouth + "-" + day);
            tvBirthday.setTextColor(getResources().getColor(R.color.black222222));
            int sex = 0;
            try {
                sex = Integer.valueOf(son.trim()) % 2;
            } catch (Exception e) {
                return "3";
            }
            if (sex == 0) {
                result = "2";
            } else {
                result = "1";
            }

            return result;
        }

    }

    /**
     * Routes the HTTP callbacks to onSubmitSuccess and onSubmitFailure; a subclass can override
     * this to supply its own listener.
     */
    protected BasicHttpListener createSubmitListener() {
        return new BasicHttpListener() {

            @Override
            public void onSuccess(JSONObject response) {
                onSubmitSuccess(response);
            }

            @Override
            public void onFailure(int code, String message) {
                onSubmitFailure(code, message);
            }
        };
    }

    /**
     * Handles three sources by request code: the area code picker, the system contact picker (code
     * 1), and ActivityPersonOfOther.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CHOOSE_CODE:
                // A +86 code restores the 13-character cap and China formatting, while any other
                // code allows 50 characters. Setting the same text again runs the formatter under
                // the new mode. The email hint changes only while the field is empty.
                if (resultCode == 1002) {
                    String areaCode = data.getStringExtra("areaCode");
                    tvAreaCode.setText("+" + areaCode);
                    if (areaCode.equals("86")) {
                        if (TextUtils.isEmpty(etEmail.getText())) {
                            etEmail.setHint(R.string.str_email_hint_text);
                        }
                        etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
                        formater.isChinaArea = true;
                        etPhone.setText(etPhone.getText());
                    } else {
                        if (TextUtils.isEmpty(etEmail.getText())) {
                            etEmail.setHint(R.string.str_email_hint_text_must);
                        }
                        etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
                        formater.isChinaArea = false;
                        etPhone.setText(etPhone.getText());
                    }
                }
                break;
            case 1:
                if (resultCode == Activity.RESULT_OK) {    //返回数据
                    try {
                        Uri result = data.getData();
                        // Reads the picked contact's row. Any exception on the way, such as a null
                        // Uri or a missing column, ends in the parse-error toast.
                        Cursor contact = managedQuery(result, null, null, null,
                                null);
                        contact.moveToFirst();
                        String phone = getContactPhone(contact);
                        phone = phone.replace(" ", "");
                        String contactName = contact.getString(contact.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        etPhone.setText(phone);
                        etName.setText(contactName);
                        // The fields are filled before this check, so an incomplete contact still
                        // fills whatever it has and then asks for manual input.
                        if (data.getData().toString().length() == 0) {
                            Tools.toast(this, R.string.app_not_have_contacts_permission);
                        } else if (phone.length() == 0 || contactName.length() == 0) {
                            Tools.toast(this, R.string.info_imperfect_input_manual);
                        }
                    } catch (Exception e) {
                        Tools.toast(this, R.string.parse_error_input_manual);
                    }
                }
                break;
            case OTHER_CHOOSE:
                // Only a non-null data Intent is read, whatever the resultCode. Each listed extra
                // replaces its field, so an extra that is missing sets that field to null.
                if (data != null) {
                    strBlood = data.getStringExtra("blood");
                    strCloth = data.getStringExtra("clothing_size");
                    cert_files = data.getStringExtra("cert_files");
                    shoes = data.getStringExtra("shoes");
                    province = data.getStringExtra("province");
                    city = data.getStringExtra("city");
                    area = data.getStringExtra("area");
                    address = data.getStringExtra("address");
                    infos = data.getParcelableArrayListExtra("pic_info");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取mobile手机号
     */
    private String getContactPhone(Cursor c) {
        // Returns the mobile-type number of the contact, or an empty string when the contact has
        // no phone or no mobile entry. A has_phone_number value above zero triggers a second query
        // on the Phone table, filtered by the contact's _ID.
        int phoneColumn = c.getColumnIndex("has_phone_number");
        int phoneNum = c.getInt(phoneColumn);
        String resultPhone = "";
        if (phoneNum > 0) {
            // 获得联系人的ID号
            int idColumn = c.getColumnIndex(ContactsContract.Contacts._ID);
            String contactId = c.getString(idColumn);
            // 获得联系人电话的cursor
            Cursor phone = getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
            if (phone.moveToFirst()) {
                // Every mobile row overwrites resultPhone, so with several mobile numbers the last
                // row wins.
                while (!phone.isAfterLast()) {
                    int typeColumn = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA);
                    int typeMobile = phone.getInt(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                    String phoneNumber = phone.getString(typeColumn);
                    if (typeMobile == ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE) {
                        resultPhone = phoneNumber;
                    }
                    phone.moveToNext();
                }
                if (!phone.isClosed()) {
                    phone.close();
                }
            }
        }
        return resultPhone;
    }


    /**
     * 隐藏键盘
     */
    public void hideKeyBoard() {
        YetuUtils.hideKeyboard(this);
    }

    /**
     * 选择生日
     */
    @SuppressLint("SimpleDateFormat")
    private void pickBirthday() {
        // Starts from the shown date when one was chosen, parsing "yyyy-MM-dd"; otherwise it
        // starts 25 years before today. The month is reduced by 1 because DatePickerDialog counts
        // months from 0.
        int year;
        int month;
        int day;
        Calendar c = Calendar.getInstance();
        if (!getString(R.string.str_activity_login_choose).equals(tvBirthday.getText().toString())) {
            year = Integer.parseInt(tvBirthday.getText().toString().split("\\-")[0]);
            month = Integer.parseInt(tvBirthday.getText().toString().split("\\-")[1]) - 1;
            day = Integer.parseInt(tvBirthday.getText().toString().split("\\-")[2]);
        } else {
            year = c.get(Calendar.YEAR) - 25;
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
        }
        DatePickerDialog dpd;
        DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // Adds the month back and zero-pads. For example, year 1990, monthOfYear 2 and day
                // 7 show as "1990-03-07", and setError(null) clears any earlier error mark.
                DecimalFormat dFormat = new DecimalFormat("00");
                tvBirthday.setText(year + "-" + dFormat.format(monthOfYear + 1)
                        + "-" + dFormat.format(dayOfMonth));
                tvBirthday.setTextColor(getResources().getColor(R.color.black222222));
                tvBirthday.setError(null, null);
            }
        };
        // Above API level 21, the themed dialog style is used.
        if(Build.VERSION.SDK_INT>21){
            dpd = new DatePickerDialog(this,R.style.MyDatePickerDialogTheme, dateSetListener,
                year, month, day);
        }else{
            dpd = new DatePickerDialog(this, dateSetListener,
                    year, month, day);
        }
        dpd.show();
    }

    /**
     * 所有点击
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvModelBack:
            case R.id.llHeadBack:
                onBackPressed();
                break;

            case R.id.rl2:
                hideKeyBoard();
                selectSex();
                break;
            case R.id.rlChooseType:
                hideKeyBoard();
                selectCer();
                break;
            case R.id.tv3:
            case R.id.tvAreaCode:
                hideKeyBoard();
                Intent areaCodeActivityIntent = new Intent();
                areaCodeActivityIntent.setClass(ActivityModelAddEditRegister.this,
                        ActivityChooseAreaCode.class);
                startActivityForResult(areaCodeActivityIntent, CHOOSE_CODE);
                break;
            case R.id.rlBron:
                hideKeyBoard();
                pickBirthday();
                break;
            case R.id.rlSize:
                hideKeyBoard();
                // The picker lists the display forms, but the chosen index picks the original
                // itemsCloth entry for strCloth. The label shows the display form plus the suffix
                // passed back as numXLString.
                new SimplePickerDialog().showSimpleDialog(this,
                        itemsClothNumXL,
                        getString(R.string.type_size), new SimplePickerDialog.SetSimpleListener() {
                            @SuppressLint("SetTextI18n")
                            @Override
                            public void citySelect(String text,int stringId,String numXLString) {
                                strCloth = itemsCloth[stringId];
                                tvCloseSize.setText(itemsClothNumXL[stringId] + numXLString);
                            }
                        });
                break;
            case R.id.rlBlood:
                hideKeyBoard();
                new SimplePickerDialog().showSimpleDialog(this,
                        itemsBlood,
                        getString(R.string.type_boold), new SimplePickerDialog.SetSimpleListener() {
                            @SuppressLint("SetTextI18n")
                            @Override
                            public void citySelect(String text,int stringId,String numXLString) {
                                // The blood text and the dialog's suffix are joined, and the same
                                // string is stored and shown.
                                strBlood = text + numXLString;
                                tvBlood.setText(text + numXLString);
                            }
                        });
                break;
            case R.id.btnInfoOne:
                // The button stays disabled until onSubmitSuccess or onSubmitFailure runs, so a
                // second tap cannot send another request while one is pending.
                if (checkInfo()) {
                    btnSubmit.setEnabled(false);
                    submitInfo(createSubmitListener());
                }
                break;
            case R.id.imgPhone:
                hideKeyBoard();
                // A checkContactPermission result of 1 opens the contact flow at once. Otherwise,
                // API level 23 and above asks for READ_CONTACTS with request code 1, and older
                // versions check once more.
                if(YetuUtils.checkContactPermission(this,1) == 1){
                        RequestPermission();
                } else {
                    if (Build.VERSION.SDK_INT>=23){
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 1);
                    } else if(YetuUtils.checkContactPermission(this,1) == 1){
                        RequestPermission();
                    }
                }
                break;
            case R.id.rlSizeShoes:
                hideKeyBoard();
                // The array is re-sized to the list and filled by toArray, so the callback's index
                // into shoseItems matches the entries shown.
                shoseItems = new String[shoessizeName.size()];
                new SimplePickerDialog().showSimpleDialog(this,
                        shoessizeName.toArray( shoseItems),
                        getString(R.string.type_size), new SimplePickerDialog.SetSimpleListener() {
                            @SuppressLint("SetTextI18n")
                            @Override
                            public void citySelect(String text, int stringId, String numXLString) {
                                mTvShoesSize.setText(shoseItems[stringId] + numXLString);
                                shoes = shoseItems[stringId] + numXLString;
                            }
                        });
                break;
            case R.id.rlLoc:
                // The picked province, city and area are stored for submission and shown joined by
                // spaces.
                new CityPickerDialog().showCityDialog(this, new CityPickerDialog.SetCityListener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void citySelect(String province2, String city2, String area2) {
                        province = province2;
                        city = city2;
                        area = area2;
                        tvLocChoose.setText(province2+" "+city2+" "+area2);
                    }
                });
                break;
            case R.id.rlMore:
                // Sends the current extra values under the same keys that onActivityResult reads
                // back for OTHER_CHOOSE.
                StatisticsTrackUtil.simpleTrackMob(ActivityModelAddEditRegister.this, "freqRegister_addEdit_more");
                Intent intent = new Intent(this, ActivityPersonOfOther.class);
                intent.putExtra("fromWhere", fromWhere);
                intent.putExtra("entity", entity);
                intent.putParcelableArrayListExtra("pic_info", infos);
                intent.putExtra("blood", strBlood);
                intent.putExtra("clothing_size", strCloth);
                intent.putExtra("shoes", shoes);

                intent.putExtra("province", province);
                intent.putExtra("city", city);
                intent.putExtra("area", area);
                intent.putExtra("address", address);
                startActivityForResult(intent, OTHER_CHOOSE);
                break;

            default:
                break;
        }
    }

    private void selectSex() {
        // The man choice sets "1" and the woman choice sets "2"; these are the same codes getSex
        // produces.
        YetuDialog.showListDialog(this,new String[]{getString(R.string.the_man),getString(R.string.the_woman)}, new MaterialDialog.ListCallback() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                if (position == 0) {
                    StrSexType = "1";
                    tvUserSex.setText(R.string.str_activity_ofmy_sex_man);
                    tvUserSex.setTextColor(getResources().getColor(R.color.black222222));
                } else if (position == 1) {
                    StrSexType = "2";
                    tvUserSex.setText(R.string.str_activity_ofmy_sex_woman);
                    tvUserSex.setTextColor(getResources().getColor(R.color.black222222));
                }
            }
        });
    }

    /**
     * Each choice clears the number, sets the label and code, and calls refreshActivity; the four
     * labels in items map positions 0 to 3 to "1", "3", "4" and "5". clearFocus at the end takes
     * focus off etCardNO, which runs its focus listener.
     */
    private void selectCer() {
        YetuDialog.showListDialog(this,items, new MaterialDialog.ListCallback() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                if (position == 0) { // [0]"身份证",
                    tvCardName.setText(items[0]);
                    etCardNO.setText("");
                    strDocumentType = "1";
                    refreshActivity();
                } else if (position == 1) { // [1]"护照",
                    etCardNO.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                    etCardNO.setText("");
                    tvCardName.setText(items[1]);
                    strDocumentType = "3";
                    refreshActivity();
                } else if (position == 2) { // [2]"港澳通行证",
                    etCardNO.setRawInputType(47);
                    etCardNO.setText("");
                    tvCardName.setText(items[2]);
                    strDocumentType = "4";
                    refreshActivity();
                } else if (position == 3) { // [3]"台湾通行证",
                    etCardNO.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                    etCardNO.setText("");
                    tvCardName.setText(items[3]);
                    strDocumentType = "5";
                    refreshActivity();
                } else if (position == 4) {
                    etCardNO.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                    etCardNO.setText("");
                    tvCardName.setText(items[4]);
                    strDocumentType = "5";
                    refreshActivity();
                }
                etCardNO.clearFocus();
            }
        });
    }

    /**
     * 准备提交所需参数变量
     */
    protected Map<Object, Object> prepareSubmitParam() {
        // Builds the request body in a fresh local map. As a side effect it builds the
        // entityReportPerson that onSubmitSuccess returns for an add, so it must run before that
        // handler. user_entrant_id is included only when editing, and the returned entity gets the
        // blood label text while the map gets strBlood.
        Map<Object, Object> map = new HashMap<>();
        if (isEdit) {
            map.put("user_entrant_id", entity.getUser_entrant_id());
        }
        map.put("self_flag", isMy);
        map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        // Line breaks are stripped from the name sent to the server.
        map.put("name", etName.getText().toString().trim().replaceAll("\r|\n", ""));
        map.put("cert_type", strDocumentType);
        map.put("cert_num", etCardNO.getText().toString().trim().replace(" ", ""));
        // The phone is combined with the area code by YetuUtils.splitPhone, and spaces are removed
        // afterwards.
        map.put("tel", YetuUtils.splitPhone(etPhone.getText().toString()
                .trim(), tvAreaCode.getText().toString().trim())
                .replace(" ", ""));
        map.put("sex", StrSexType);
        map.put("birth", tvBirthday.getText().toString());
        map.put("email", etEmail.getText().toString());
        map.put("blood", strBlood);
        map.put("clothing_size", strCloth);
        map.put("shoes", shoes);
        map.put("cert_files", cert_files);
        map.put("province", province);
        map.put("city", city);
        map.put("area", area);
        map.put("address", address);
        entityReportPerson = new EntityReportPerson();
        entityReportPerson.setName(etName.getText().toString().trim());
        entityReportPerson.setCert_type(strDocumentType);
        entityReportPerson.setCert_num(etCardNO.getText().toString().trim().replace(" ", ""));
        entityReportPerson.setTel(YetuUtils.splitPhone(etPhone.getText().toString().trim(), tvAreaCode.getText().toString().trim()));
        entityReportPerson.setSex(StrSexType);
        entityReportPerson.setSelf_flag(isMy);
        entityReportPerson.setBirth(tvBirthday.getText().toString());
        entityReportPerson.setEmail(etEmail.getText().toString());
        entityReportPerson.setBlood(tvBlood.getText().toString());
        entityReportPerson.setShoes(shoes);
        entityReportPerson.setClothing_size(strCloth);
        entityReportPerson.setProvince(province);
        entityReportPerson.setCity(city);
        entityReportPerson.setArea(area);
        entityReportPerson.setAddress(address);
        entityReportPerson.setHas_need_shoes("1");
        entityReportPerson.setHas_need_event_config("1");
        return map;
    }

    /**
     * 提交综合信息
     */
    protected void submitInfo(BasicHttpListener listener) {
        // The progress bar is hidden again by onSubmitSuccess or onSubmitFailure.
        progressbar.setVisibility(View.VISIBLE);
        new YetuClient().addReportPerson(listener, prepareSubmitParam());
    }

    /**
     * 提交成功后处理
     */
    protected void onSubmitSuccess(JSONObject response) {
        // Edit mode writes the form into the passed entity and returns it with result code 100.
        // Add mode returns entityReportPerson, marked chosen and carrying the new user_entrant_id,
        // with result code 101. finish does not stop this method, so after the edit branch the
        // response is still parsed.
        btnSubmit.setEnabled(true);
        progressbar.setVisibility(View.GONE);
        // 编辑时
        if (entity != null) {
            if (fromWhere != null && fromWhere.equals("edit")) {
                entity.setName(etName.getText().toString().trim());
                entity.setCert_num(etCardNO.getText().toString().trim().replace(" ", ""));
                entity.setCert_type(strDocumentType);
                entity.setCert(tvCardName.getText().toString().trim());
                entity.setSex(StrSexType);
                entity.setBirth(tvBirthday.getText().toString());
                entity.setTel(YetuUtils.splitPhone(etPhone.getText().toString().trim(), tvAreaCode.getText().toString().trim()));
                entity.setEmail(etEmail.getText().toString().trim());
                entity.setSelf_flag(isMy);
                entity.setHas_need_cert("1");
                entity.setBlood(tvBlood.getText().toString());
                entity.setClothing_size(strCloth);
                entity.setAddress(address);
                entity.setProvince(province);
                entity.setCity(city);
                entity.setArea(area);
                entity.setShoes(shoes);
                entity.setHas_need_shoes("1");
                entity.setHas_need_event_config("1");
                // In event mode, the blood flag is always "1". The clothing flag is "0" only when
                // the event needs a size and the saved size is not in sizeName.
                if (event.equals("event")) {
                    entity.setHas_need_blood("1");
                    if (isNeedSize) {
                        if (sizeName.contains(entity.getClothing_size())) {
                            entity.setHas_need_clothing("1");
                        } else {
                            entity.setHas_need_clothing("0");
                        }
                    } else {
                        entity.setHas_need_clothing("1");
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("entity", entity);
                setResult(100, intent);
                finish();
            }
        }

        String user_entrant_id = null;
        try {
            // Reads the "data" member as JSON into RegisterUserId; a JSONException leaves the id
            // null.
            String data = response.getString("data");
            RegisterUserId registeruserID = new Gson().fromJson(data,
                    RegisterUserId.class);
            user_entrant_id = registeruserID.getUser_entrant_id();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 新增时自动选中新添加的人员
        if (fromWhere != null && fromWhere.equals("add")) {
            entityReportPerson.setChoose(true);
            entityReportPerson.setUser_entrant_id(user_entrant_id);
            entityReportPerson.setHas_need_cert("1");
            if (event.equals("event")) {
                entityReportPerson.setHas_need_blood("1");
                entityReportPerson
                        .setHas_need_clothing("1");
            }
            Intent intent = new Intent();
            intent.putExtra("EntityReportPerson", entityReportPerson);
            setResult(101, intent);
            finish();
        }

    }

    /**
     * Re-enables the button and shows the server message, so the form stays open for another try.
     */
    protected void onSubmitFailure(int code, String message) {
        btnSubmit.setEnabled(true);
        progressbar.setVisibility(View.GONE);
        Tools.toast(ActivityModelAddEditRegister.this, message);
    }

    /**
     * Keeps lastView at the end of llContent: it is removed, the extra view is added unless in
     * tab-five mode, and then lastView is added back with its top spacer shown.
     */
    public void setAdditionView(View view) {
        llContent.removeView(lastView);
        if (!fromTabFive) {
            llContent.addView(view);
        }
        llContent.addView(lastView);
        lastView.findViewById(R.id.tvSpaceTop).setVisibility(View.VISIBLE);
    }

    /**
     * Same key mapping as the grid listener set in initViewUniversal, but the cursor stays next to
     * the edit: at start + 1 after an insert and at start - 1 after a delete.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            if (position < 11 && position != 9) {
                int start = etCardNO.getSelectionStart();
                Editable editable = etCardNO.getEditableText();
                editable.insert(start, valueList.get(position).get("name"));
                etCardNO.setText(editable.toString());
                etCardNO.setSelection(start + 1);
            } else if (position == 9) {
                int start = etCardNO.getSelectionStart();
                Editable editable = etCardNO.getEditableText();
                editable.insert(start, "x");
                etCardNO.setText(editable.toString().toUpperCase());
                etCardNO.setSelection(start + 1);
            }
            if (position == 11) { // 点击退格键
                if (etCardNO.getSelectionStart() > 0) {

                    int start = etCardNO.getSelectionStart();
                    Editable editable = etCardNO.getText();
                    editable.delete(start - 1, start);
                    etCardNO.setText(editable.toString());
                    etCardNO.setSelection(start - 1);
                }
            }
        }
    };

    /**
     * Gives press feedback by color on the back views and submit buttons. It returns false, so the
     * click still fires.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (view.getId()) {
                case R.id.llHeadBack: // *返回按钮通用设定
                case R.id.tvModelBack: {

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            tvFirstTitle.setTextColor(getResources().getColor(R.color.gray));
                            tvBack.setBackgroundResource(R.drawable.btn_back_unpress_black_press);
                            break;
                        }
                        case MotionEvent.ACTION_UP: {
                            tvFirstTitle.setTextColor(getResources().getColor(R.color.white));
                            tvBack.setBackgroundResource(R.drawable.btn_back_unpress_black);
                            break;
                        }
                    }
                    break;
                }

                case R.id.btnInfoOne: // *提交
                {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            ((Button) findViewById(R.id.btnInfoOne)).setTextColor(getResources()
                                    .getColor(R.color.gray));
                            break;
                        }
                        case MotionEvent.ACTION_UP: {
                            ((Button) findViewById(R.id.btnInfoOne)).setTextColor(getResources()
                                    .getColor(R.color.black));

                            break;
                        }
                    }
                    break;
                }

                case R.id.btnInfoTwo:
                {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            ((Button) findViewById(R.id.btnInfoTwo)).setTextColor(getResources()
                                    .getColor(R.color.gray));
                            break;
                        }
                        case MotionEvent.ACTION_UP: {
                            ((Button) findViewById(R.id.btnInfoTwo)).setTextColor(getResources()
                                    .getColor(R.color.black));

                            break;
                        }
                    }
                    break;
                }
            }

            return false;
        }
    };


    @Override
    public void onBackPressed() {
        // Back first closes a visible virtual keyboard. Otherwise it leaves at once when
        // checkChange reports no change, and asks for confirmation in every other case.
        if (virtualKeyboardView.getVisibility() == View.VISIBLE) {
            virtualKeyboardView.startAnimation(exitAnim);
            virtualKeyboardView.setVisibility(View.GONE);
        }else if(checkChange()){
            finish();
        }else{
            YetuDialog.showBasicDialog(this,null, getString(R.string.is_finish_write), new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    finish();
                }
            },null);
        }
    }

    /**
     * Collapses runs of X into a count when there are two or more. For example, "XXL" becomes
     * "2XL" and "XXXL" becomes "3XL", while "XL" and "S" come back unchanged.
     */
    private String xXLToNumXL(String sizeXL) {
        int num = 0;
        byte[] byteArray = sizeXL.getBytes();
        for (int i = 0; i < byteArray.length; i++) {
            // 88 is the character code of X, so each X byte is counted; multi-byte characters such
            // as 码 never match.
            if (byteArray[i] == 88) {
                num++;
            }
        }
        if (num >= 2) {
            return num + "X" + sizeXL.replaceAll("X", "");
        } else
            return sizeXL;

    }

    /**
     * Checks the contacts provider first. A null cursor or an exception shows no_permission, zero
     * contacts shows no_contact, and only otherwise does it launch the picker with request code 1,
     * which onActivityResult handles.
     */
    public void RequestPermission() {
        try{
            ContentResolver reContentResolverol = getContentResolver();
            Uri contactData = ContactsContract.Contacts.CONTENT_URI;
            Cursor cursor = reContentResolverol.query(contactData, null, null, null, null);
            if(cursor == null){
                YetuUtils.showTip(getString(R.string.no_permission));
            }else if(cursor.getCount() == 0){
                YetuUtils.showTip(getString(R.string.no_contact));
            }else{
                Intent intent = new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, 1);
            }
        }catch (Exception e){
            YetuUtils.showTip(getString(R.string.no_permission));
        }
    }


    /**
     * Writes the current form values into personChange and keeps its JSON as the baseline. The
     * second setClothing_size call replaces the first, so strCloth is the clothing value that
     * enters the JSON.
     */
    public void saveInitData(){
        personChange.setName(etName.getText().toString().trim());
        personChange.setCert_type(strDocumentType);
        personChange.setCert_num(etCardNO.getText().toString().trim().replace(" ", ""));
        personChange.setTel(YetuUtils.splitPhone(etPhone.getText().toString().trim(), tvAreaCode.getText().toString().trim()));
        personChange.setSex(StrSexType);
        personChange.setSelf_flag(isMy);
        personChange.setBirth(tvBirthday.getText().toString());
        personChange.setEmail(etEmail.getText().toString());
        personChange.setBlood(tvBlood.getText().toString());
        personChange.setShoes(shoes);
        personChange.setClothing_size(tvCloseSize.getText().toString());
        personChange.setClothing_size(strCloth);
        personChange.setProvince(province);
        personChange.setCity(city);
        personChange.setArea(area);
        personChange.setAddress(address);
        initChangeStr = new Gson().toJson(personChange);
    }

    /**
     * Compares the JSON of the baseline with the current form. It returns true when nothing
     * changed, and false on any exception, which leads to the confirmation dialog. The compared
     * object is overwritten by each call, while the baseline string stays as saved.
     */
    public boolean checkChange(){
        try{
            String baselineJson =  initChangeStr;
            personChange.setName(etName.getText().toString().trim());
            personChange.setCert_type(strDocumentType);
            personChange.setCert_num(etCardNO.getText().toString().trim().replace(" ", ""));
            personChange.setTel(YetuUtils.splitPhone(etPhone.getText().toString().trim(), tvAreaCode.getText().toString().trim()));
            personChange.setSex(StrSexType);
            personChange.setSelf_flag(isMy);
            personChange.setBirth(tvBirthday.getText().toString());
            personChange.setEmail(etEmail.getText().toString());
            personChange.setBlood(tvBlood.getText().toString());
            personChange.setShoes(shoes);
            personChange.setClothing_size(tvCloseSize.getText().toString());
            personChange.setClothing_size(strCloth);
            personChange.setProvince(province);
            personChange.setCity(city);
            personChange.setArea(area);
            personChange.setAddress(address);

            // Both sides are serialized by the same Gson setup, so any field difference, such as a
            // self toggle or a new picker choice, makes the strings differ.
            return baselineJson.equals(new Gson().toJson(personChange));

        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }
}
