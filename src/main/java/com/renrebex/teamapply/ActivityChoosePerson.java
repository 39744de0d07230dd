/*
 * Lets the user pick which saved entrants to submit for an activity or an event group, or, in
 * fromTabFive mode, browse, edit and delete saved entrants. getReportPersons loads the server list
 * into mlist, which backs the all-persons adapter, while hasChooseList backs the chosen adapter;
 * ChooseList tracks ticked persons and is handed back by setBackList with result code 100. The
 * person whose self_flag is "1" is taken out of the lists and drawn as a header row by
 * setHeadData, or the header becomes a binding prompt through addHeadView(null). Edits return
 * through onActivityResult and changePerson merges them into every list.
 */
package com.renrebex.teamapply;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;
import com.renrebex.entity.EntityNewServe;
import com.renrebex.entity.EntityReportPerson;
import com.renrebex.entity.EventBonusEntity;
import com.renrebex.event.ActivityAddEditReport;
import com.renrebex.event.ActivityEditReportActivities;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.PinyinComparator4;
import com.renrebex.utils.StatisticsTrackUtil;
import com.renrebex.utils.YetuPreferenceManager;
import com.renrebex.utils.YetuUtils;
import com.renrebex.ofmy.InnerListView;
import com.renrebex.views.SelectPersonDialog;
import com.renrebex.views.YetuDialog;
import com.renrebex.widge.YetuProgressBar;
import com.renrebex.widge.Tools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The selection lives in shared mutable lists rather than in the adapters: row clicks, editor
 * results and header changes all edit mlist, hasChooseList, ChooseList, hasChoosePerson and
 * myPerson directly, then call notifyDataSetChanged on whichever adapters exist. One entity object
 * can sit in several lists at once, so setChoose through one reference changes what every list
 * holding it sees.
 */
public class ActivityChoosePerson extends ModelActivity implements View.OnClickListener {
    /**
     * lvAllperson shows mAdapter (backed by mlist) and lvChoosed shows mAdapter2 (backed by
     * hasChooseList); the bound-person header goes into lvChoosed when picking and into
     * lvAllperson in fromTabFive mode, and the unbound prompt header is attached only when
     * picking.
     */
    private InnerListView lvAllperson, lvChoosed;
    private ScrollView scrollAll;
    /**
     * mAdapter is replaced by a new instance on every successful load and is null until the first
     * one, so code that can run earlier checks it; mAdapter2 is created once in initView.
     */
    private reportPeronAdapter mAdapter, mAdapter2;
    private RelativeLayout rlAdd, rl2;
    private TextView backButton;
    private View vLine;
    private TextView tv_ok;
    private ActivityChoosePerson context;
    /**
     * Loading-style dialog built in initView; the delete confirmations dismiss it after removing a
     * row.
     */
    Dialog mDialog;
    private int clickPos;
    private YetuProgressBar yetuProgressBar;
    private ViewGroup rlNetErrorContent;
    /**
     * riding_id is sent with activity queries; eventType ("activity" or "event") selects the
     * branch in loading, row rendering and editor choice; event is forwarded to the editor
     * screens; zgsrc becomes the source value of the analytics maps.
     */
    private String riding_id, eventType, event, zgsrc;
    private String hasInsurance;
    /**
     * Set to 1 for a click coming from the all-persons adapter and to 2 for the chosen adapter or
     * the header; it holds 3 before any such click.
     */
    private int clickListType = 3;

    /**
     * Color filters for the gender icon: grayFilter marks a row that IsContain reports as limited,
     * normalFilter restores a recycled row to full color.
     */
    private ColorMatrixColorFilter grayFilter;
    private ColorMatrixColorFilter normalFilter;
    /**
     * Persons from the last load minus those already chosen and minus the bound person; backs
     * mAdapter, so removing an entry here removes its row from the all-persons section once
     * notified.
     */
    private ArrayList<EntityReportPerson> mlist = new ArrayList<>();
    /**
     * Ticked persons handed in through the "chooseList" extra and handed back by setBackList; its
     * entries are the same objects as hasChooseList's, so a flag set through one list shows in the
     * other.
     */
    ArrayList<EntityReportPerson> ChooseList = new ArrayList<>();
    /**
     * Persons the caller already linked; on each load their instances replace server entries with
     * the same id in mlist, with their tick cleared.
     */
    ArrayList<EntityReportPerson> hasChoosePerson = new ArrayList<>();
    /**
     * Group ids: joined with commas for the event query and compared with each person's canBoth
     * list by IsContain.
     */
    ArrayList<String> event_group_id = new ArrayList<>();
    /**
     * Groups whose need_cert and choice_cert lists are merged, without repeats, into the extras of
     * the certificate-aware editor screens.
     */
    ArrayList<EventBonusEntity> groupParts = new ArrayList<>();
    /**
     * The chosen section's list: a copy of ChooseList made in onCreate with each entry marked
     * chosen, later grown by additions and shrunk by unticks and deletions.
     */
    ArrayList<EntityReportPerson> hasChooseList = new ArrayList<>();
    private ArrayList<EntityNewServe.Style> stylesList = new ArrayList<>();

    /**
     * True when the "tabFive" extra equals "tabFive"; rows then open the person for editing or
     * deletion instead of toggling a tick, the OK button stays hidden and the list reloads on each
     * resume.
     */
    private boolean fromTabFive = false;
    /**
     * Stays "0" unless the "needCre" extra is present; an activity with "0" uses
     * ActivityEditReportActivities for adding and editing, and any other combination uses the
     * certificate-aware screens.
     */
    private String needCre = "0";
    /**
     * Read from the "pos" extra and returned as "mPos" so the caller can match the result to the
     * slot it opened this screen for.
     */
    private int mPos;

    /**
     * The header view attached right now; each rebuild removes it from both lists first, so at
     * most one header exists at a time.
     */
    private View item_head = null;
    /**
     * The person whose self_flag is "1"; shown in the header instead of in either list, and null
     * while none is bound.
     */
    private EntityReportPerson myPerson = null;
    /**
     * True after addHeadView received a person; addNewPerson asks the editor for "setself" only
     * while it is false.
     */
    private boolean isHaveMy;
    /**
     * Both start as "0" but onCreate overwrites them with the "emailCheck" and "regionCheck"
     * extras, which are null when missing; the editors receive them unchanged.
     */
    private String email_check = "0";
    private String region_check = "0";

    /**
     * Reads all launch extras before initView, because initView starts the first load and that
     * load reads eventType, riding_id, event_group_id and ChooseList.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_person);
        context = this;
        String tabFive = getIntent().getStringExtra("tabFive");
        eventType = getIntent().getStringExtra("eventType");
        event = getIntent().getStringExtra("event");
        zgsrc = getIntent().getStringExtra("zgsrc");
        hasInsurance = getIntent().getStringExtra("hasInsurance");
        email_check = getIntent().getStringExtra("emailCheck");
        region_check = getIntent().getStringExtra("regionCheck");
        // With hasInsurance "1" the screen runs as an event whatever eventType was passed, so the
        // load queries by group ids and rows demand certificate data.
        if (hasInsurance != null && hasInsurance.equals("1")) {
            eventType = "event";
            event = "event";
        }
        // This local shadows the field; the field changes only when the extra exists and keeps "0"
        // otherwise.
        String needCre = getIntent().getStringExtra("needCre");
        if (needCre != null) {
            this.needCre = needCre;
        }
        if (tabFive != null && tabFive.equals("tabFive")) {
            fromTabFive = true;
        }
        // Only a picking session reads the selection extras; in fromTabFive mode the lists stay
        // empty and riding_id stays null.
        if (!fromTabFive) {
            ChooseList.clear();
            hasChooseList.clear();

            // A missing extra yields null, which is replaced by an empty list so the loops in the
            // load callback and in setBackList can run.
            if ((ArrayList<EntityReportPerson>) getIntent().getSerializableExtra("chooseList") == null) {
                ChooseList = new ArrayList<>();
            } else {
                ChooseList = (ArrayList<EntityReportPerson>) getIntent().getSerializableExtra("chooseList");
            }
            if ((ArrayList<EntityReportPerson>) getIntent().getSerializableExtra("hasChoosePerson") == null) {
                hasChoosePerson = new ArrayList<>();
            } else {
                hasChoosePerson = (ArrayList<EntityReportPerson>) getIntent().getSerializableExtra("hasChoosePerson");
            }
            riding_id = getIntent().getStringExtra("riding_id");
            // event_group_id and groupParts are taken as passed, with no empty-list fallback, and
            // are read later by getReportPersons, IsContain and the certificate merges.
            event_group_id = (ArrayList<String>) getIntent().getSerializableExtra("event_group_id");
            groupParts = (ArrayList<EventBonusEntity>) getIntent().getSerializableExtra("choose_group");
            // getExtras must be non-null here; a missing "pos" key reads as 0.
            mPos = getIntent().getExtras().getInt("pos");
            stylesList = (ArrayList<EntityNewServe.Style>) getIntent().getSerializableExtra("stylesList");
            // hasChooseList receives the same objects as ChooseList, so marking them chosen here
            // also marks ChooseList's entries and both sections start out agreeing on every tick.
            hasChooseList.addAll(ChooseList);
            for (int i = 0; i < hasChooseList.size(); i++) {
                hasChooseList.get(i).setChoose(true);
            }
        }
        // initView wires the views and fires the first getReportPersons.
        initView();
    }

    /**
     * In fromTabFive mode rows open ActivityAddPerson with startActivity and no result comes back,
     * so reloading on each resume is how edits and additions appear; the first resume after
     * onCreate sends a second request next to the one from initView.
     */
    @Override
    protected void onResume() {
        if (fromTabFive) {
            getReportPersons();
        }
        super.onResume();
    }

    private void initView() {
        rlNetErrorContent = (ViewGroup) findViewById(R.id.rlNetErrorContent);
        // The error panel's reload button hides the panel, shows the progress bar and repeats the
        // same query as the first load.
        rlNetErrorContent.findViewById(R.id.tvReloading).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlNetErrorContent.setVisibility(View.GONE);
                yetuProgressBar.setVisibility(View.VISIBLE);
                // 重新加载请求
                getReportPersons();
            }
        });
        backButton = getBackButton(0);
        tv_ok = (TextView) findViewById(R.id.tv_ok);

        // Picking mode shows the choose title; fromTabFive mode shows the saved-persons title and
        // hides the OK button, which the load callback only re-shows when picking.
        if (!fromTabFive) {
            setCenterTitle(0, getResources().getString(R.string.str_choose_report_person));
        } else {
            setCenterTitle(0, getResources().getString(R.string.str_always_person));
            tv_ok.setVisibility(View.GONE);
        }

        // Cancelable loading dialog whose cancel listener does nothing.
        mDialog = new Dialog(this, R.style.loading_dialog);
        mDialog.setCancelable(true);
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        lvAllperson = (InnerListView) findViewById(R.id.lvAllperson);
        lvChoosed = (InnerListView) findViewById(R.id.lvChoosed);
        scrollAll = (ScrollView) findViewById(R.id.scrollAll);
        rlAdd = (RelativeLayout) findViewById(R.id.rlAdd);
        rl2 = (RelativeLayout) findViewById(R.id.rl2);
        vLine = findViewById(R.id.vLine);
        yetuProgressBar = (YetuProgressBar) findViewById(R.id.progressBar1);
        tv_ok.setOnClickListener(this);
        rlAdd.setOnClickListener(this);
        // The back controls are routed through setBackList only when picking, so leaving through
        // them returns the current selection; in fromTabFive mode they keep the handlers they
        // already had.
        if (!fromTabFive) {
            llBack.setOnClickListener(this);
            tvBack.setOnClickListener(this);
        }
        // The chosen section is filled from the passed-in list before the request starts, while
        // the all-persons adapter only appears once the server answers.
        mAdapter2 = new reportPeronAdapter(context, hasChooseList, "2");
        lvChoosed.setAdapter(mAdapter2);
        getReportPersons();

        //置灰照片所用
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        grayFilter = new ColorMatrixColorFilter(matrix);

        ColorMatrix matrix2 = new ColorMatrix();
        matrix2.setSaturation(1);
        normalFilter = new ColorMatrixColorFilter(matrix2);
    }

    /**
     * super is not called because setBackList sets the result and finishes, so the system back key
     * returns the selection just like the OK button.
     */
    @Override
    public void onBackPressed() {
        setBackList();
    }

    /**
     * ChooseList is rebuilt from the choose flags rather than trusted as it stands: ticked rows of
     * both adapters, then the bound person if ticked, then removeDuplicate. Example: a collected
     * [A, B, A] is returned as [A, B]. The result uses code 100 with the "ChooseList" and "mPos"
     * extras.
     */
    private void setBackList() {
        ChooseList.clear();
        if (mAdapter != null) {
            for (EntityReportPerson entity : mAdapter.getData()) {
                if (entity.isChoose()) {
                    ChooseList.add(entity);
                }
            }
        }

        if (mAdapter2 != null) {
            for (EntityReportPerson entity : mAdapter2.getData()) {
                if (entity.isChoose()) {
                    ChooseList.add(entity);
                }
            }
        }

        if (myPerson != null && myPerson.isChoose()) {
            ChooseList.add(myPerson);
        }
        ChooseList = removeDuplicate(ChooseList);
        Intent intent = new Intent();
        // The result key is "ChooseList" with a capital C, unlike the "chooseList" extra read in
        // onCreate.
        intent.putExtra("ChooseList", ChooseList);
        intent.putExtra("mPos", mPos);
        setResult(100, intent);
        finish();
    }

    /**
     * The two back controls wired in initView and the OK button all return the selection; rlAdd
     * opens the add screen without asking it to mark the new person as self.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llHeadBack:
            case R.id.tvModelBack:
                setBackList();
                break;
            case R.id.rlAdd:
                addNewPerson(false);
                break;
            case R.id.tv_ok:
                setBackList();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the edit screen for p with request code 13, whose result changePerson merges back.
     * flag "1" (all-persons row) sets clickListType 1, and any other value, including the header's
     * "-1", sets 2. Activities with needCre "0" use ActivityEditReportActivities without
     * certificate lists; every other case uses ActivityAddEditReport with the merged certificate
     * lists and stylesList.
     */
    private void editPersonProgress(int mPos, EntityReportPerson p, String flag) {
        if (flag.equals("1")) {
            this.clickListType = 1;
        } else {
            this.clickListType = 2;
        }
        if (eventType.equals("activity") && needCre.equals("0")) {
            Intent intent = new Intent(context, ActivityEditReportActivities.class);
            intent.putExtra("title", getResources().getString(R.string.str_edit_report_person));
            intent.putExtra("entity", p); // the selected entity
            intent.putExtra("fromWhere", "edit");
            intent.putExtra("event", event);
            intent.putExtra("fromTabFive", fromTabFive);
            intent.putExtra("emailCheck", email_check);
            intent.putExtra("regionCheck", region_check);
            startActivityForResult(intent, 13);

            Map<String, String> eventMap = new HashMap<>();
            eventMap.put("来源", zgsrc);
        } else {
            Intent intent = new Intent(this, ActivityAddEditReport.class);
            ArrayList<EventBonusEntity.Need_cert> dates = new ArrayList<EventBonusEntity.Need_cert>();
            ArrayList<EventBonusEntity.Choice_cert> dates1 = new ArrayList<EventBonusEntity.Choice_cert>();
            // Merges certificate requirements over all groups: an entry is added only if no equal
            // entry is already present, so order of first appearance is kept. Example: group A
            // needs [X, Y] and group B needs [Y], giving [X, Y].
            for (int j = 0; j < groupParts.size(); j++) {
                for (int i = 0; i < groupParts.get(j).getNeed_cert().size(); i++) {
                    EventBonusEntity.Need_cert entity = groupParts.get(j).getNeed_cert().get(i);
                    if (!dates.contains(entity)) {
                        dates.add(entity);
                    }
                }

                for (int i = 0; i < groupParts.get(j).getChoice_cert().size(); i++) {
                    EventBonusEntity.Choice_cert entity = groupParts.get(j).getChoice_cert().get(i);
                    if (!dates1.contains(entity)) {
                        dates1.add(entity);
                    }
                }
            }

            intent.putParcelableArrayListExtra("choicecert", dates1);
            intent.putParcelableArrayListExtra("needcert", dates);
            intent.putExtra("title", getResources().getString(R.string.str_edit_report_person));
            intent.putExtra("entity", p); // the selected entity
            intent.putExtra("fromWhere", "edit");
            intent.putExtra("event", event);
            intent.putExtra("stylesList", stylesList);
            intent.putExtra("fromTabFive", fromTabFive);
            intent.putExtra("emailCheck", email_check);
            intent.putExtra("regionCheck", region_check);
            startActivityForResult(intent, 13);

            Map<String, String> eventMap = new HashMap<>();
            eventMap.put("来源", zgsrc);
        }
    }

    /**
     * Only sends the delete request for one entrant id; callers remove the row from their own
     * lists right after the call, without waiting for the answer.
     */
    private void deletePerson(String del_id) {
        Map<Object, Object> param = new HashMap<>();
        param.put("user_entrant_id", del_id);
        YetuClient yetuClient = new YetuClient();
        yetuClient.deleleReportPerson(deleListener, param);
    }

    /**
     * Success needs no screen update because the caller already removed the row; a failure only
     * shows the server message as a toast.
     */
    BasicHttpListener deleListener = new BasicHttpListener() {

        @Override
        public void onSuccess(JSONObject response) {
        }

        @Override
        public void onHttpSuccess(String response) {
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            String msg = strMsg;
            Tools.toast(context, msg);
        }
    };

    /**
     * Builds the list query: activities send riding_id, events send the group ids joined by
     * commas, so ["12", "15"] becomes "12,15"; any other eventType sends no id. The answer goes to
     * getListener.
     */
    private void getReportPersons() {
        Map<Object, Object> param = new HashMap<>();

        // activity传活动id，event传组全id
        if (eventType.equals("activity")) {
            param.put("riding_id", riding_id);
        } else if (eventType.equals("event")) {
            param.put("event_group_id", StringUtils.join(event_group_id.toArray(), ","));
        }
        YetuClient yetuClient = new YetuClient();
        yetuClient.getReportPerson(getListener, param);
    }

    /***
     * 网络访问回调
     */
    BasicHttpListener getListener = new BasicHttpListener() {

        // Rebuilds the all-persons section from the server array: parse into a fresh mlist, drop
        // ids already in ChooseList, sort with PinyinComparator4, swap in the caller's linked
        // instances, create a new mAdapter, then pull the bound person into the header.
        @Override
        public void onSuccess(JSONObject response) {
            // The OK button appears only after a successful load in picking mode, once there is a
            // list to choose from.
            if (!fromTabFive) {
                tv_ok.setVisibility(View.VISIBLE);
            }

            JSONArray data = null;
            try {
                data = response.getJSONArray("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Clearing empties the list the current mAdapter still holds, just before Gson
            // supplies the replacement.
            mlist.clear();
            Gson gson = new Gson();
            // Gson returns a new list, so mlist is no longer the list the previous mAdapter holds;
            // that is why a new adapter is created below instead of notifying the old one.
            mlist = gson.fromJson(data.toString(), new TypeToken<List<EntityReportPerson>>() {
            }.getType());
            // Drops server entries whose user_entrant_id is already in ChooseList, so a chosen
            // person shows only in the chosen section; the two checks below look again at a single
            // remaining entry and at the last entry and drop them as well when their id is chosen.
            for (int j = 0; j < ChooseList.size(); j++) {
                for (int i = 0; i < mlist.size(); i++) {
                    if (ChooseList.get(j).getUser_entrant_id().equals(mlist.get(i).getUser_entrant_id())) {
                        mlist.remove(i);
                    }
                }
            }

            if (mlist.size() == 1) {
                for (int j = 0; j < ChooseList.size(); j++) {
                    if (mlist.get(0).getUser_entrant_id().equals(ChooseList.get(j).getUser_entrant_id())) {
                        mlist.clear();
                    }
                }
            }

            if (mlist.size() > 0) {
                for (int j = 0; j < ChooseList.size(); j++) {
                    if (mlist.get(mlist.size() - 1).getUser_entrant_id().equals(ChooseList.get(j).getUser_entrant_id())) {
                        mlist.remove(mlist.size() - 1);
                    }
                }
            }

            // 默认排序
            Collections.sort(mlist, new PinyinComparator4());

            // 选中该界面前已存在的关联报名人
            if (hasChoosePerson != null) {
                // Each server entry whose id matches a linked person is replaced by the caller's
                // object with its tick cleared, so later edits change the objects the caller
                // passed in.
                for (int i = 0; i < mlist.size(); i++) {
                    for (int j = 0; j < hasChoosePerson.size(); j++) {
                        if (mlist.get(i).getUser_entrant_id().equals(hasChoosePerson.get(j).getUser_entrant_id())) {
                            hasChoosePerson.get(j).setChoose(false);
                            mlist.set(i, hasChoosePerson.get(j));
                        }
                    }
                }
            }

            // The new adapter is bound to the current mlist object; later in-place changes to
            // mlist show through notifyDataSetChanged.
            mAdapter = new reportPeronAdapter(context, mlist, "1");
            lvAllperson.setAdapter(mAdapter);
            // Looks for the bound person in the server list first, then in ChooseList; the found
            // person goes into the header and is removed from its list, and with none found the
            // header becomes the binding prompt. addHeadView already removes the person from all
            // lists via setHeadData and deleData, so the removal after it repeats that step.
            if (getBindPerson(mlist) != null) {
                addHeadView(getBindPerson(mlist));
                mlist.remove(getBindPerson(mlist));
            } else if (getBindPerson(ChooseList) != null) {
                addHeadView(getBindPerson(ChooseList));
                ChooseList.remove(getBindPerson(ChooseList));
            } else {
                addHeadView(null);
            }

            // The list area stays hidden behind the progress bar until this point.
            yetuProgressBar.setVisibility(View.GONE);
            scrollAll.setVisibility(View.VISIBLE);
        }

        @Override
        public void onHttpSuccess(String response) {
        }

        // Logs the code and message, then swaps the progress bar for the error panel whose reload
        // button retries getReportPersons.
        @Override
        public void onFailure(int errorNo, String strMsg) {
            Log.d("获取列表：", "onSuccess: " + "失败代码：" + errorNo + "失败信息：" + strMsg);
            yetuProgressBar.setVisibility(View.GONE);
            rlNetErrorContent.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Merges an entity returned by an editor into every list holding a copy, matching on
     * user_entrant_id. Each match is replaced by p, and if the old copy was ticked p is ticked
     * too, so an edit never unticks anyone. Example: A ticked in hasChooseList returns unticked
     * from the editor, is set ticked and stored at the same index.
     */
    private void changePerson(EntityReportPerson p) {
        /**
         * 所有的可选报名人列表
         * */
        if (mlist != null) {
            // The scan goes on after a match, so each entry with this id is replaced, not just the
            // first.
            for (int i = 0; i < mlist.size(); i++) {
                if (p.getUser_entrant_id().equals(mlist.get(i).getUser_entrant_id())) {
                    if (mlist.get(i).isChoose()) {
                        p.setChoose(true);
                    }
                    mlist.set(i, p);
                }
            }
        }
        /**
         * 首页已显示的报名人
         * */
        if (hasChooseList != null) {
            for (int i = 0; i < hasChooseList.size(); i++) {
                if (p.getUser_entrant_id().equals(hasChooseList.get(i).getUser_entrant_id())) {
                    if (hasChooseList.get(i).isChoose()) {
                        p.setChoose(true);
                    }
                    hasChooseList.set(i, p);
                }
            }
        }

        /**
         * 提交报名已选中的报名人
         * */

        if (ChooseList != null) {
            for (int i = 0; i < ChooseList.size(); i++) {
                if (p.getUser_entrant_id().equals(ChooseList.get(i).getUser_entrant_id())) {
                    if (ChooseList.get(i).isChoose()) {
                        p.setChoose(true);
                    }
                    ChooseList.set(i, p);
                }
            }
        }

        /**
         * 选中该界面前已存在的关联报名人
         * */
        if (hasChoosePerson != null) {
            for (int i = 0; i < hasChoosePerson.size(); i++) {
                if (p.getUser_entrant_id().equals(hasChoosePerson.get(i).getUser_entrant_id())) {
                    if (hasChoosePerson.get(i).isChoose()) {
                        p.setChoose(true);
                    }
                    hasChoosePerson.set(i, p);
                }
            }
        }

        // If p is now the self person: with myPerson's id the header is redrawn keeping its tick;
        // with another id the old self gets flag "0" and goes to the chosen list if ticked or to
        // mlist otherwise, and p takes the header; with no current self p becomes it and leaves
        // the lists.
        if (p.getSelf_flag().equals("1")) {
            if (myPerson != null) {
                if (myPerson.getUser_entrant_id().equals(p.getUser_entrant_id())) {
                    if (myPerson.isChoose()) {
                        p.setChoose(true);
                    }
                    setHeadData(p);
                } else {
                    myPerson.setSelf_flag("0");
                    if (myPerson.isChoose()) {
                        hasChooseList.add(myPerson);
                    } else {
                        mlist.add(myPerson);
                    }
                    setHeadData(p);
                }
            } else {
                myPerson = p;
                setHeadData(myPerson);
                deleData(myPerson.getUser_entrant_id());
            }
        } else {
            // p lost its self flag while being the bound person: the header turns back into the
            // binding prompt and p goes to the chosen list if ticked, else to mlist.
            if (myPerson != null && myPerson.getUser_entrant_id().equals(p.getUser_entrant_id())) {
                myPerson = p;
                addHeadView(null);
                if (myPerson.isChoose()) {
                    hasChooseList.add(myPerson);
                } else {
                    mlist.add(myPerson);
                }
            }
        }

        // Re-sorts because persons may have been appended to mlist above, then refreshes both
        // sections.
        Collections.sort(mlist, new PinyinComparator4());
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        if (mAdapter2 != null) {
            mAdapter2.notifyDataSetChanged();
        }
    }

    /**
     * Removes the first entry with id idd from each of hasChooseList, mlist, ChooseList and
     * hasChoosePerson, then refreshes both adapters. pos returns to -1 after each removal so an
     * index found in one list is not applied to the next: an id at index 2 of hasChooseList and
     * absent from mlist leaves mlist untouched.
     */
    private void deleData(String idd) {
        int pos = -1;
        if (hasChooseList != null) {
            for (int i = 0; i < hasChooseList.size(); i++) {
                if (idd.equals(hasChooseList.get(i).getUser_entrant_id())) {
                    pos = i;
                    break;
                }
            }
            if (pos != -1) {
                hasChooseList.remove(pos);
                pos = -1;
            }
        }
        if (mlist != null) {
            for (int i = 0; i < mlist.size(); i++) {
                if (idd.equals(mlist.get(i).getUser_entrant_id())) {
                    pos = i;
                    break;
                }
            }
            if (pos != -1) {
                mlist.remove(pos);
                pos = -1;
            }
        }

        if (ChooseList != null) {
            for (int i = 0; i < ChooseList.size(); i++) {
                if (idd.equals(ChooseList.get(i).getUser_entrant_id())) {
                    pos = i;
                    break;
                }
            }
            if (pos != -1) {
                ChooseList.remove(pos);
                pos = -1;
            }
        }

        if (hasChoosePerson != null) {
            for (int i = 0; i < hasChoosePerson.size(); i++) {
                if (idd.equals(hasChoosePerson.get(i).getUser_entrant_id())) {
                    pos = i;
                    break;
                }
            }
            if (pos != -1) {
                if (hasChoosePerson != null && hasChoosePerson.size() > pos) {
                    hasChoosePerson.remove(pos);
                }
            }
        }

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        if (mAdapter2 != null) {
            mAdapter2.notifyDataSetChanged();
        }
    }

    /**
     * Results are merged only in picking mode; in fromTabFive mode onResume reloads instead. Code
     * 10 is the add screen, whose result 101 carries the new "EntityReportPerson"; codes 13 and 15
     * are edit screens whose result 100 carries "entity" for changePerson.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!fromTabFive) {
            switch (requestCode) {
                case 10: //新增返回刷新
                    if (resultCode == 101) {
                        if (data == null) {
                            return;
                        }
                        EntityReportPerson p = (EntityReportPerson) data.getSerializableExtra("EntityReportPerson");
                        if (p == null) {
                            return;
                        }
                        // A newly added person is chosen and put at the top of both ChooseList and
                        // the chosen section, whichever list the last row click came from.
                        p.setChoose(true);
                        ChooseList.add(0, p);
                        hasChooseList.add(0, p);
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        if (mAdapter2 != null) {
                            mAdapter2.notifyDataSetChanged();
                        }

                        // Ticked entries of the all-persons section move to the chosen section.
                        // getData hands back mlist itself when it has entries, so removing from
                        // mlist inside this loop can end it with ConcurrentModificationException;
                        // the catch keeps the moves made before that point.
                        try {
                            if (mAdapter != null) {
                                for (EntityReportPerson entity : mAdapter.getData()) {
                                    if (entity.isChoose()) {
                                        mlist.remove(entity);
                                        hasChooseList.add(entity);
                                    }
                                }
                            }
                        } catch (ConcurrentModificationException e) {
                            e.printStackTrace();
                        }

                        // A new person added as self replaces the header: the previous self gets
                        // flag "0" and goes to the chosen list if ticked or back into sorted
                        // mlist. addHeadView(p) reaches setHeadData, whose deleData takes p out of
                        // hasChooseList and ChooseList; because p is ticked, setHeadData then adds
                        // it to ChooseList again, so p ends in the header and in ChooseList.
                        if (p.getSelf_flag().equals("1")) {
                            if (myPerson != null) {
                                myPerson.setSelf_flag("0");
                                if (myPerson.isChoose()) {
                                    hasChooseList.add(myPerson);
                                } else {
                                    mlist.add(myPerson);
                                    Collections.sort(mlist, new PinyinComparator4());
                                }
                            } else {
                                myPerson = p;
                            }
                            addHeadView(p);
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                            if (mAdapter2 != null) {
                                mAdapter2.notifyDataSetChanged();
                            }
                        }
                    }
                    break;
                case 13:
                    if (resultCode == 100) {
                        EntityReportPerson ep = (EntityReportPerson) data.getSerializableExtra("entity");
                        if (ep != null) {
                            changePerson(ep);
                        }
                    }
                    break;
                // Request 15 is merged exactly like request 13.
                case 15:
                    if (resultCode == 100) {
                        EntityReportPerson ep = (EntityReportPerson) data.getSerializableExtra("entity");
                        if (ep != null) {
                            changePerson(ep);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Draws rows for both sections; list is the activity's own list object, not a copy, and click
     * handlers change the activity's lists and flags directly before notifying mAdapter or
     * mAdapter2 according to type.
     */
    class reportPeronAdapter extends BaseAdapter {
        ViewHolder viewHolder = null;
        private ActivityChoosePerson context;
        private ArrayList<EntityReportPerson> list;
        private String type;// 1是所有人列表,2是已选中列表

        @SuppressWarnings("hiding")
        private class ViewHolder {
            TextView tvName, tvPhone, tvType, tvCardNumber;
            ImageView imgSex, imgEdit, imgChoose, imgArrow, imgLimite;
            RelativeLayout rlAll;
        }

        /**
         * Returns the backing list when it has entries and a new empty list otherwise, so callers
         * can iterate without a null check, but changes made to that empty result do not reach the
         * adapter.
         */
        public ArrayList<EntityReportPerson> getData() {
            if (list != null && list.size() > 0) {
                return list;
            } else {
                return new ArrayList<>();
            }

        }

        public reportPeronAdapter(ActivityChoosePerson context, ArrayList<EntityReportPerson> mlist, String type) {
            this.context = context;
            this.list = mlist;
            this.type = type;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        /**
         * Each refresh of the all-persons adapter also toggles rl2: hidden when its list is empty,
         * shown otherwise. Example: deleting the last row of mlist and notifying hides rl2.
         */
        @Override
        public void notifyDataSetChanged() {
            if (type.equals("1")) {
                if (list.size() == 0) {
                    rl2.setVisibility(View.GONE);
                } else {
                    rl2.setVisibility(View.VISIBLE);
                }
            }
            super.notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Row views are recycled, so later blocks overwrite the visibility, texts, listeners and
         * enabled state set by earlier ones, and the last matching block decides what the row
         * shows. Order: name and masked phone, gender, tick icon, certificate status for events,
         * click behavior by mode and event type, the edit icon, a second certificate pass for all
         * types, then final activity overrides.
         */
        @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // Child views are looked up and cached in a ViewHolder tag only for a new row;
            // recycled rows reuse the cached references.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                view = getLayoutInflater().inflate(R.layout.items_report_person, null);
                viewHolder.tvCardNumber = (TextView) view.findViewById(R.id.tvCardNumber);
                viewHolder.tvName = (TextView) view.findViewById(R.id.tvName);
                viewHolder.tvPhone = (TextView) view.findViewById(R.id.tvPhone);
                viewHolder.tvType = (TextView) view.findViewById(R.id.tvType);
                viewHolder.imgChoose = (ImageView) view.findViewById(R.id.imgChoose);
                viewHolder.imgEdit = (ImageView) view.findViewById(R.id.imgEdit);
                viewHolder.imgSex = (ImageView) view.findViewById(R.id.imgSex);
                viewHolder.imgArrow = (ImageView) view.findViewById(R.id.imgArrow);
                viewHolder.imgLimite = (ImageView) view.findViewById(R.id.imgLimite);
                viewHolder.rlAll = (RelativeLayout) view.findViewById(R.id.rlAll);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final EntityReportPerson p = list.get(position);
            if (p != null) {
                viewHolder.tvName.setText(p.getName());
                // Phones containing "-" keep the part before the first "-" as a prefix and show
                // the rest with that prefix, the dashes and any "+86" stripped.
                if (p.getTel().contains("-")) {
                    String region_phone = p.getTel().split("-")[0];
                    String calling_code = p.getTel().replace(region_phone, "").replace("-", " ").replace("+86", "").trim();
                    viewHolder.tvPhone.setText(calling_code );
                } else {
                    viewHolder.tvPhone.setText(p.getTel());
                }
                String tel = viewHolder.tvPhone.getText().toString();
                if (!TextUtils.isEmpty(tel)) {
                    if (!p.getTel().contains("-")) {
                        // Plain numbers keep the first 3 and last 4 characters: "13812345678" has
                        // substring(3, 7) "1234" replaced, giving "138****5678". The number needs
                        // at least 7 characters for substring to succeed, and replaceAll replaces
                        // every occurrence of that middle part.
                        viewHolder.tvPhone.setText(tel.replaceAll(tel.substring(3, tel.length() - 4), "****"));
                    } else {
                        String str = "";
                        for (int i = 0; i < tel.length() - 3 - 2; i++) {
                            str = str + "*";
                        }
                        // Prefixed numbers keep 2 characters at each end and put length minus 5
                        // stars in the middle: "+86-13812345678" leaves "13812345678", its
                        // substring(2, 9) "8123456" becomes six stars, and the row shows "+86
                        // 13******78".
                        viewHolder.tvPhone.setText(p.getTel().split("-")[0] + " " + tel.replaceAll(tel.substring(2, tel.length() - 2), str));
                    }
                }
                // Any sex value other than "1" gets the woman icon.
                if (p.getSex().equals("1")) {
                    viewHolder.imgSex.setImageResource(R.drawable.icon_match_register_gender_man);
                } else {
                    viewHolder.imgSex.setImageResource(R.drawable.icon_match_register_gender_woman);
                }

                // The tick icon follows the entity's flag, so ticks survive row recycling and list
                // rebuilds.
                if (list.get(position).isChoose()) {
                    viewHolder.imgChoose.setImageResource(R.drawable.icon_check_p);
                } else {
                    viewHolder.imgChoose.setImageResource(R.drawable.icon_check_t);
                }

                // For events a row counts as complete only when the certificate, blood, clothing,
                // shoes and event-config flags are all "1"; then the certificate label and number
                // show, otherwise the tick is hidden and the info-input prompt replaces the type.
                if (!eventType.equals("activity")) {
                    if (p.getHas_need_cert().equals("1") && p.getHas_need_blood().equals("1") && p.getHas_need_clothing().equals("1") && p.getHas_need_shoes().equals("1") && p.getHas_need_event_config().equals("1")) {
                        viewHolder.tvCardNumber.setVisibility(View.VISIBLE);

                        // cert_type must parse as an integer; 1 to 5 pick a label, and any other
                        // value leaves tvType with whatever text the recycled row had.
                        int cert_type = Integer.valueOf(p.getCert_type());
                        switch (cert_type) {
                            case 1://1、身份证(居民身份证)
                                viewHolder.tvType.setText(R.string.id_card);
                                break;
                            case 2://2、军官证(军人身份证件,含文职干部证)
                                viewHolder.tvType.setText(R.string.offier_card);
                                break;
                            case 3://3、普通国际护照
                                viewHolder.tvType.setText(R.string.passport);
                                break;
                            case 4://4、港澳通行证
                                viewHolder.tvType.setText(R.string.hkmac_passport);
                                break;
                            case 5://5、台湾通行证
                                viewHolder.tvType.setText(R.string.tw_passport);
                                break;
                        }
                        // An empty certificate number makes even a complete row untickable and
                        // shows the prompt; otherwise the number is shown as Tools.InfoEnCode
                        // returns it for that type.
                        if (p.getCert_num().length() > 0) {
                            viewHolder.tvCardNumber.setText(Tools.InfoEnCode(p.getCert_num(), Integer.valueOf(p.getCert_type())));
                        } else {
                            viewHolder.imgChoose.setVisibility(View.INVISIBLE);
                            viewHolder.tvCardNumber.setVisibility(View.GONE);
                            viewHolder.tvType.setText(getResources().getString(R.string.str_info_input));
                        }
                    } else {
                        viewHolder.imgChoose.setVisibility(View.INVISIBLE);
                        viewHolder.tvCardNumber.setVisibility(View.GONE);
                        viewHolder.tvType.setText(getResources().getString(R.string.str_info_input));
                    }
                }
                // fromTabFive rows hide the tick and edit icons here: a click opens
                // ActivityAddPerson for editing and a long press offers deletion.
                if (fromTabFive) {
                    viewHolder.imgEdit.setVisibility(View.GONE);
                    viewHolder.imgChoose.setVisibility(View.GONE);
                    viewHolder.imgArrow.setVisibility(View.VISIBLE);
                    viewHolder.rlAll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("src", "常用报名人");
                            MobclickAgent.onEvent(context, "my_freqRegisters_edit", map);
                            // Started without a result; onResume reloads the list when the user
                            // comes back.
                            Intent intent = new Intent(context, ActivityAddPerson.class);
                            intent.putExtra("fromWhere", "edit");
                            intent.putExtra("entity", p); // the selected entity
                            intent.putExtra("event", event);
                            intent.putExtra("fromTabFive", fromTabFive);
                            intent.putExtra("emailCheck", email_check);
                            intent.putExtra("regionCheck", region_check);
                            startActivity(intent);

                            Map<String, String> eventMap = new HashMap<>();
                            eventMap.put("来源", zgsrc);
                            StatisticsTrackUtil.trackMob(context, "my_freqRegister_edit", eventMap);
                        }
                    });

                    // Confirming deletes on the server and removes position from mlist, the
                    // backing list of the all-persons adapter; returning true consumes the long
                    // press.
                    viewHolder.rlAll.setOnLongClickListener(new View.OnLongClickListener() {
                        @SuppressLint("StringFormatInvalid")
                        @Override
                        public boolean onLongClick(View v) {
                            YetuDialog.showBasicDialog(context, "", getString(R.string.str_sure_delete_person, p.getName()), new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            deletePerson(list.get(position).getUser_entrant_id());
                                            mlist.remove(position);
                                            if (type.equals("1")) {
                                                mAdapter.notifyDataSetChanged();
                                                mDialog.dismiss();
                                            }
                                        }
                                    },
                                    new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        }
                                    });
                            return true;
                        }
                    });
                } else {
                    // Activity rows: has_need_field "1" means the row can be ticked directly;
                    // otherwise a click only opens the editor.
                    if (eventType.equals("activity")) {
                        if (list.get(position).getHas_need_field().equals("1")) {
                            viewHolder.imgChoose.setVisibility(View.VISIBLE);
                            viewHolder.imgEdit.setVisibility(View.VISIBLE);
                            viewHolder.imgArrow.setVisibility(View.GONE);
                            viewHolder.rlAll.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("src", "选择报名人");
                                    MobclickAgent.onEvent(context, "my_freqRegisters_edit", map);
                                    // For the all-persons adapter list is mlist, so
                                    // mlist.get(position) is the clicked entity. Ticking appends
                                    // it to ChooseList; unticking removes matches from ChooseList
                                    // by id and clears the flag on same-id entries in
                                    // hasChooseList.
                                    if (type.equals("1")) {
                                        if (!(list.get(position)).isChoose()) {
                                            mlist.get(position).setChoose(true);
                                            ChooseList.add(list.get(position));
                                            mAdapter.notifyDataSetChanged();
                                        } else {
                                            mlist.get(position).setChoose(false);
                                            for (int j = 0; j < ChooseList.size(); j++) {
                                                if (ChooseList.get(j).getUser_entrant_id().equals(list.get(position).getUser_entrant_id())) {
                                                    ChooseList.remove(j);
                                                }
                                            }
                                            for (int j = 0; j < hasChooseList.size(); j++) {
                                                if (hasChooseList.get(j).getUser_entrant_id().equals(list.get(position).getUser_entrant_id())) {
                                                    hasChooseList.get(j).setChoose(false);
                                                }
                                            }
                                            mAdapter.notifyDataSetChanged();
                                        }
                                    }
                                    // In the chosen section the matching hasChooseList entry is
                                    // ticked and added to ChooseList, or unticked and removed from
                                    // ChooseList; it stays in the chosen section either way.
                                    if (type.equals("2")) {
                                        if (!(list.get(position)).isChoose()) {
                                            for (int j = 0; j < hasChooseList.size(); j++) {
                                                if (hasChooseList.get(j).getUser_entrant_id().equals(list.get(position).getUser_entrant_id())) {
                                                    hasChooseList.get(j).setChoose(true);
                                                    ChooseList.add(list.get(position));
                                                    mAdapter2.notifyDataSetChanged();
                                                }
                                            }
                                        } else {
                                            for (int j = 0; j < ChooseList.size(); j++) {
                                                if (ChooseList.get(j).getUser_entrant_id().equals(list.get(position).getUser_entrant_id())) {
                                                    ChooseList.remove(j);
                                                }
                                            }
                                            for (int j = 0; j < hasChooseList.size(); j++) {
                                                if (hasChooseList.get(j).getUser_entrant_id().equals(list.get(position).getUser_entrant_id())) {
                                                    hasChooseList.get(j).setChoose(false);
                                                    mAdapter2.notifyDataSetChanged();
                                                }
                                            }
                                        }
                                    }
                                }
                            });

                            // Only the all-persons section applies the limit: when IsContain finds
                            // a current group id in the person's canBoth list the row is disabled,
                            // its tick hidden and its icon and name grayed; otherwise a recycled
                            // row is restored.
                            if (type.equals("1")) {
                                if (IsContain(list.get(position).getCanBoth())) {
                                    viewHolder.imgLimite.setVisibility(View.VISIBLE);
                                    viewHolder.rlAll.setEnabled(false);
                                    viewHolder.imgChoose.setEnabled(false);
                                    viewHolder.imgChoose.setVisibility(View.INVISIBLE);
                                    viewHolder.imgSex.setColorFilter(grayFilter);
                                    viewHolder.tvName.setTextColor(getResources().getColor(R.color.gray_999999));
                                } else {
                                    viewHolder.imgLimite.setVisibility(View.GONE);
                                    viewHolder.rlAll.setEnabled(true);
                                    viewHolder.imgChoose.setEnabled(true);
                                    viewHolder.imgChoose.setVisibility(View.VISIBLE);
                                    viewHolder.imgSex.setColorFilter(normalFilter);
                                    viewHolder.tvName.setTextColor(getResources().getColor(R.color.black222222));
                                }
                            }
                        } else {
                            // Activity rows without the needed fields cannot be ticked; a click
                            // records clickPos and clickListType and opens ActivityAddEditReport
                            // with request 13 to fill them in.
                            viewHolder.imgChoose.setVisibility(View.INVISIBLE);
                            viewHolder.imgEdit.setVisibility(View.VISIBLE);
                            viewHolder.imgArrow.setVisibility(View.GONE);
                            viewHolder.rlAll.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    clickPos = position;
                                    if (type.equals("1")) {
                                        clickListType = 1;
                                    } else {
                                        clickListType = 2;
                                    }
                                    if (list.get(position).getHas_need_field().equals("1")) {
                                        Intent intent = new Intent(ActivityChoosePerson.this, ActivityAddEditReport.class);
                                        ArrayList<EventBonusEntity.Need_cert> dates = new ArrayList<EventBonusEntity.Need_cert>();
                                        ArrayList<EventBonusEntity.Choice_cert> dates1 = new ArrayList<EventBonusEntity.Choice_cert>();

                                        for (int j = 0; j < groupParts.size(); j++) {
                                            for (int i = 0; i < groupParts.get(j).getNeed_cert().size(); i++) {
                                                EventBonusEntity.Need_cert entity = groupParts.get(j).getNeed_cert().get(i);
                                                if (!dates.contains(entity)) {
                                                    dates.add(entity);
                                                }
                                            }

                                            for (int i = 0; i < groupParts.get(j).getChoice_cert().size(); i++) {
                                                EventBonusEntity.Choice_cert entity = groupParts.get(j).getChoice_cert().get(i);
                                                if (!dates1.contains(entity)) {
                                                    dates1.add(entity);
                                                }
                                            }
                                        }

                                        intent.putParcelableArrayListExtra("choicecert", dates1);
                                        intent.putParcelableArrayListExtra("needcert", dates);
                                        intent.putExtra("title", getResources().getString(R.string.str_edit_report_person));
                                        intent.putExtra("entity", p); // the selected entity
                                        intent.putExtra("fromWhere", "edit");
                                        intent.putExtra("event", event);
                                        intent.putExtra("stylesList", stylesList);
                                        intent.putExtra("fromTabFive", fromTabFive);
                                        intent.putExtra("emailCheck", email_check);
                                        intent.putExtra("regionCheck", region_check);
                                        startActivityForResult(intent, 13);

                                        Map<String, String> eventMap = new HashMap<>();
                                        eventMap.put("来源", zgsrc);
                                        StatisticsTrackUtil.trackMob(context, "my_freqRegister_edit", eventMap);

                                    } else {
                                        // This branch builds the same editor intent but leaves out
                                        // stylesList and fromTabFive.
                                        Intent intent = new Intent(ActivityChoosePerson.this, ActivityAddEditReport.class);
                                        ArrayList<EventBonusEntity.Need_cert> dates = new ArrayList<EventBonusEntity.Need_cert>();
                                        ArrayList<EventBonusEntity.Choice_cert> dates1 = new ArrayList<EventBonusEntity.Choice_cert>();
                                        for (int j = 0; j < groupParts.size(); j++) {
                                            for (int i = 0; i < groupParts.get(j).getNeed_cert().size(); i++) {
                                                EventBonusEntity.Need_cert entity = groupParts.get(j).getNeed_cert().get(i);
                                                if (!dates.contains(entity)) {
                                                    dates.add(entity);
                                                }
                                            }

                                            for (int i = 0; i < groupParts.get(j).getChoice_cert().size(); i++) {
                                                EventBonusEntity.Choice_cert entity = groupParts.get(j).getChoice_cert().get(i);
                                                if (!dates1.contains(entity)) {
                                                    dates1.add(entity);
                                                }
                                            }
                                        }
                                        intent.putParcelableArrayListExtra("choicecert", dates1);
                                        intent.putParcelableArrayListExtra("needcert", dates);
                                        intent.putExtra("title", getResources().getString(R.string.str_edit_report_person));
                                        intent.putExtra("entity", p); // the selected entity
                                        intent.putExtra("fromWhere", "edit");
                                        intent.putExtra("event", event);
                                        intent.putExtra("emailCheck", email_check);
                                        intent.putExtra("regionCheck", region_check);
                                        startActivityForResult(intent, 13);

                                        Map<String, String> eventMap = new HashMap<>();
                                        eventMap.put("来源", zgsrc);
                                        StatisticsTrackUtil.trackMob(context, "my_freqRegister_edit", eventMap);
                                    }
                                }
                            });
                        }
                    } else if (eventType.equals("event") && p.getCert_num().length() == 0 || p.getHas_need_blood().equals("0") || p.getHas_need_clothing().equals("0") || list.get(position).getHas_need_shoes().equals("0") || list.get(position).getHas_need_event_config().equals("0")) {
                        // && binds tighter than ||, and activities were handled above, so this
                        // branch runs for an "event" with an empty certificate number, or for any
                        // non-activity type when a blood, clothing, shoes or event-config flag is
                        // "0". Such rows cannot be ticked and open the editor on click.
                        viewHolder.tvCardNumber.setVisibility(View.GONE);
                        viewHolder.tvType.setText(getResources().getString(R.string.str_info_input));
                        viewHolder.imgChoose.setVisibility(View.INVISIBLE);
                        viewHolder.imgEdit.setVisibility(View.VISIBLE);
                        viewHolder.imgArrow.setVisibility(View.GONE);
                        viewHolder.rlAll.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                clickPos = position;
                                if (type.equals("1")) {
                                    clickListType = 1;
                                } else {
                                    clickListType = 2;
                                }

                                Intent intent = new Intent(ActivityChoosePerson.this, ActivityAddEditReport.class);
                                ArrayList<EventBonusEntity.Need_cert> dates = new ArrayList<EventBonusEntity.Need_cert>();
                                ArrayList<EventBonusEntity.Choice_cert> dates1 = new ArrayList<EventBonusEntity.Choice_cert>();

                                for (int j = 0; j < groupParts.size(); j++) {
                                    for (int i = 0; i < groupParts.get(j).getNeed_cert().size(); i++) {
                                        EventBonusEntity.Need_cert entity = groupParts.get(j).getNeed_cert().get(i);
                                        if (!dates.contains(entity)) {
                                            dates.add(entity);
                                        }
                                    }

                                    for (int i = 0; i < groupParts.get(j).getChoice_cert().size(); i++) {
                                        EventBonusEntity.Choice_cert entity = groupParts.get(j).getChoice_cert().get(i);
                                        if (!dates1.contains(entity)) {
                                            dates1.add(entity);
                                        }
                                    }
                                }

                                intent.putParcelableArrayListExtra("choicecert", dates1);
                                intent.putParcelableArrayListExtra("needcert", dates);
                                intent.putExtra("title", getResources().getString(R.string.str_edit_report_person));
                                intent.putExtra("entity", p); // the selected entity
                                intent.putExtra("fromWhere", "edit");
                                intent.putExtra("event", event);
                                intent.putExtra("stylesList", stylesList);
                                intent.putExtra("fromTabFive", fromTabFive);
                                intent.putExtra("emailCheck", email_check);
                                intent.putExtra("regionCheck", region_check);
                                startActivityForResult(intent, 13);

                                Map<String, String> eventMap = new HashMap<>();
                                eventMap.put("来源", zgsrc);
                                StatisticsTrackUtil.trackMob(context, "my_freqRegister_edit", eventMap);
                            }
                        });

                        // A confirmed deletion removes the row from whichever section this adapter
                        // backs, chosen by type, and refreshes that adapter.
                        viewHolder.rlAll.setOnLongClickListener(new View.OnLongClickListener() {
                            @SuppressLint("StringFormatInvalid")
                            @Override
                            public boolean onLongClick(View v) {
                                YetuDialog.showBasicDialog(context, "", getString(R.string.str_sure_delete_person, p.getName()), new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                deletePerson(list.get(position).getUser_entrant_id());
                                                if (type.equals("1")) {
                                                    mlist.remove(position);
                                                    mAdapter.notifyDataSetChanged();
                                                } else {
                                                    hasChooseList.remove(position);
                                                    mAdapter2.notifyDataSetChanged();
                                                }
                                                mDialog.dismiss();
                                            }
                                        },
                                        new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            }
                                        });

                                return false;
                            }
                        });
                    } else {
                        // Complete event rows can be ticked, edited and deleted.
                        viewHolder.tvCardNumber.setVisibility(View.VISIBLE);
                        viewHolder.imgChoose.setVisibility(View.VISIBLE);
                        viewHolder.imgEdit.setVisibility(View.VISIBLE);
                        viewHolder.imgArrow.setVisibility(View.GONE);

                        viewHolder.rlAll.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("src", "选择报名人");
                                MobclickAgent.onEvent(context, "my_freqRegisters_edit", map);
                                // Unticking in the all-persons section also removes same-id
                                // entries from hasChooseList and ChooseList, while the activity
                                // branch only clears the flag in hasChooseList.
                                if (type.equals("1")) {
                                    if (!(list.get(position)).isChoose()) {
                                        mlist.get(position).setChoose(true);
                                        ChooseList.add(mlist.get(position));
                                        mAdapter.notifyDataSetChanged();
                                    } else {
                                        mlist.get(position).setChoose(false);
                                        for (int j = 0; j < hasChooseList.size(); j++) {
                                            if (hasChooseList.get(j).getUser_entrant_id().equals(list.get(position).getUser_entrant_id())) {
                                                hasChooseList.get(j).setChoose(false);
                                                hasChooseList.remove(j);
                                            }
                                        }
                                        for (int j = 0; j < ChooseList.size(); j++) {
                                            if (ChooseList.get(j).getUser_entrant_id().equals(list.get(position).getUser_entrant_id())) {
                                                ChooseList.remove(j);
                                            }
                                        }
                                        mAdapter.notifyDataSetChanged();
                                    }
                                }
                                if (type.equals("2")) {
                                    if (list != null && list.size() > position && !(list.get(position)).isChoose()) {
                                        for (int j = 0; j < hasChooseList.size(); j++) {
                                            if (hasChooseList.get(j).getUser_entrant_id().equals(list.get(position).getUser_entrant_id())) {
                                                hasChooseList.get(j).setChoose(true);
                                                ChooseList.add(hasChooseList.get(j));
                                                mAdapter2.notifyDataSetChanged();
                                            }
                                        }
                                    } else {
                                        for (int j = 0; j < hasChooseList.size(); j++) {
                                            if (hasChooseList.get(j).getUser_entrant_id().equals(list.get(position).getUser_entrant_id())) {
                                                hasChooseList.get(j).setChoose(false);
                                            }
                                        }
                                        for (int j = 0; j < ChooseList.size(); j++) {
                                            if (ChooseList.get(j).getUser_entrant_id().equals(list.get(position).getUser_entrant_id())) {
                                                ChooseList.remove(j);
                                            }
                                        }
                                        mAdapter2.notifyDataSetChanged();
                                    }
                                }
                            }
                        });

                        viewHolder.rlAll.setOnLongClickListener(new View.OnLongClickListener() {
                            @SuppressLint("StringFormatInvalid")
                            @Override
                            public boolean onLongClick(View v) {
                                YetuDialog.showBasicDialog(context, "", getString(R.string.str_sure_delete_person, p.getName()), new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                deletePerson(list.get(position).getUser_entrant_id());
                                                if (type.equals("1")) {
                                                    mlist.remove(position);
                                                    mAdapter.notifyDataSetChanged();
                                                } else {
                                                    hasChooseList.remove(position);
                                                    mAdapter2.notifyDataSetChanged();
                                                }
                                                mDialog.dismiss();
                                            }
                                        },
                                        new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            }
                                        });
                                return true;
                            }
                        });

                        // Same canBoth limit as for activity rows.
                        if (type.equals("1")) {
                            if (IsContain(list.get(position).getCanBoth())) {
                                viewHolder.imgLimite.setVisibility(View.VISIBLE);
                                viewHolder.rlAll.setEnabled(false);
                                viewHolder.imgChoose.setEnabled(false);
                                viewHolder.imgChoose.setVisibility(View.INVISIBLE);
                                viewHolder.imgSex.setColorFilter(grayFilter);
                                viewHolder.tvName.setTextColor(getResources().getColor(R.color.gray_999999));
                            } else {
                                viewHolder.imgLimite.setVisibility(View.GONE);
                                viewHolder.rlAll.setEnabled(true);
                                viewHolder.imgChoose.setEnabled(true);
                                viewHolder.imgChoose.setVisibility(View.VISIBLE);
                                viewHolder.imgSex.setColorFilter(normalFilter);
                                viewHolder.tvName.setTextColor(getResources().getColor(R.color.black222222));
                            }
                        }
                    }
                }

                // The edit icon opens the editor for this row wherever it is visible; type decides
                // clickListType inside editPersonProgress.
                viewHolder.imgEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, String> eventMap = new HashMap<>();
                        eventMap.put("来源", zgsrc);
                        StatisticsTrackUtil.trackMob(context, "my_freqRegister_edit", eventMap);
                        editPersonProgress(position, p, type);
                    }
                });

                // This second certificate pass runs for every event type and mode and overwrites
                // the block above; fromTabFive rows with no number ask to add certificate info,
                // picking rows show the info-input prompt.
                if ("1".equals(p.getHas_need_cert()) && p.getHas_need_blood().equals("1") && p.getHas_need_clothing().equals("1") && p.getHas_need_shoes().equals("1") && p.getHas_need_event_config().equals("1")) {
                    //第三层如果有身份证，正常显示
                    viewHolder.tvCardNumber.setVisibility(View.VISIBLE);

                    int cert_type = Integer.valueOf(p.getCert_type());
                    switch (cert_type) {
                        case 1://1、身份证(居民身份证)
                            viewHolder.tvType.setText(R.string.id_card);
                            break;
                        case 2://2、军官证(军人身份证件,含文职干部证)
                            viewHolder.tvType.setText(R.string.offier_card);
                            break;
                        case 3://3、普通国际护照
                            viewHolder.tvType.setText(R.string.passport);
                            break;
                        case 4://4、港澳通行证
                            viewHolder.tvType.setText(R.string.hkmac_passport);
                            break;
                        case 5://5、台湾通行证
                            viewHolder.tvType.setText(R.string.tw_passport);
                            break;
                    }
                    if (fromTabFive) {
                        if (p.getCert_num().length() > 0) {
                            viewHolder.tvCardNumber.setText(Tools.InfoEnCode(p.getCert_num(), Integer.valueOf(p.getCert_type())));
                        } else {
                            viewHolder.tvCardNumber.setVisibility(View.GONE);
                            viewHolder.tvType.setText(R.string.str_please_add_cert_info);
                        }
                    } else {
                        if (p.getCert_num().length() > 0) {
                            viewHolder.tvCardNumber.setText(Tools.InfoEnCode(p.getCert_num(), Integer.valueOf(p.getCert_type())));
                        } else {
                            viewHolder.tvCardNumber.setVisibility(View.GONE);
                            viewHolder.tvType.setText(R.string.str_info_input);
                        }
                    }

                } else {
                    // An incomplete row that is not limited becomes untickable and opens the
                    // editor with request 13; a limited incomplete row keeps the listener and
                    // state set above.
                    if (!IsContain(list.get(position).getCanBoth())) {
                        viewHolder.imgChoose.setVisibility(View.INVISIBLE);
                        viewHolder.tvCardNumber.setVisibility(View.GONE);
                        viewHolder.tvType.setText(getResources().getString(R.string.str_info_input));
                        viewHolder.rlAll.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                clickPos = position;
                                if (type.equals("1")) {
                                    clickListType = 1;
                                } else {
                                    clickListType = 2;
                                }
                                Intent intent = new Intent(ActivityChoosePerson.this, ActivityAddEditReport.class);
                                ArrayList<EventBonusEntity.Need_cert> dates = new ArrayList<EventBonusEntity.Need_cert>();
                                ArrayList<EventBonusEntity.Choice_cert> dates1 = new ArrayList<EventBonusEntity.Choice_cert>();

                                for (int j = 0; j < groupParts.size(); j++) {
                                    for (int i = 0; i < groupParts.get(j).getNeed_cert().size(); i++) {
                                        EventBonusEntity.Need_cert entity = groupParts.get(j).getNeed_cert().get(i);
                                        if (!dates.contains(entity)) {
                                            dates.add(entity);
                                        }
                                    }

                                    for (int i = 0; i < groupParts.get(j).getChoice_cert().size(); i++) {
                                        EventBonusEntity.Choice_cert entity = groupParts.get(j).getChoice_cert().get(i);
                                        if (!dates1.contains(entity)) {
                                            dates1.add(entity);
                                        }
                                    }
                                }
                                intent.putParcelableArrayListExtra("choicecert", dates1);
                                intent.putParcelableArrayListExtra("needcert", dates);
                                intent.putExtra("title", getResources().getString(R.string.str_edit_report_person));
                                intent.putExtra("entity", p); // the selected entity
                                intent.putExtra("fromWhere", "edit");
                                intent.putExtra("event", event);
                                intent.putExtra("stylesList", stylesList);
                                intent.putExtra("fromTabFive", fromTabFive);
                                intent.putExtra("emailCheck", email_check);
                                intent.putExtra("regionCheck", region_check);
                                startActivityForResult(intent, 13);

                                Map<String, String> eventMap = new HashMap<>();
                                eventMap.put("来源", zgsrc);
                                StatisticsTrackUtil.trackMob(context, "my_freqRegister_edit", eventMap);
                            }
                        });
                    }
                }

                // Final activity overrides: has_need_field "1" hides the certificate texts and
                // shows the tick, "0" shows the type text and hides the tick; any other value
                // keeps the earlier state.
                if (eventType.equals("activity") && list.get(position).getHas_need_field().equals("1")) {
                    viewHolder.imgChoose.setVisibility(View.VISIBLE);
                    viewHolder.imgEdit.setVisibility(View.VISIBLE);
                    viewHolder.imgArrow.setVisibility(View.GONE);
                    viewHolder.tvType.setVisibility(View.GONE);
                    viewHolder.tvCardNumber.setVisibility(View.GONE);

                } else if (eventType.equals("activity") && list.get(position).getHas_need_field().equals("0")) {
                    viewHolder.imgChoose.setVisibility(View.INVISIBLE);
                    viewHolder.imgEdit.setVisibility(View.VISIBLE);
                    viewHolder.imgArrow.setVisibility(View.GONE);
                    viewHolder.tvType.setVisibility(View.VISIBLE);
                }
            }
            return view;
        }
    }

    /**
     * Tells whether any current group id appears in canBoth. Example: event_group_id ["12", "15"]
     * and canBoth ["15"] give true, so the row is drawn as limited. An empty event_group_id, as in
     * fromTabFive mode, always gives false.
     */
    private boolean IsContain(ArrayList<String> canBoth) {
        boolean flag = false;
        for (int i = 0; i < event_group_id.size(); i++) {
            if (canBoth.contains(event_group_id.get(i))) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Returns the first person whose self_flag is "1", or null; each entry must have a non-null
     * self_flag.
     */
    private EntityReportPerson getBindPerson(List<EntityReportPerson> mlist) {
        for (EntityReportPerson p : mlist) {
            if (p.getSelf_flag().equals("1")) {
                return p;
            }
        }
        return null;
    }

    /**
     * With null, installs the binding prompt header: the old header is removed from both lists,
     * the prompt is inflated and attached to lvChoosed only when picking, and both adapters are
     * refreshed. With a person, records that one is bound and lets setHeadData build the person
     * header.
     */
    private void addHeadView(EntityReportPerson p) {
        LayoutInflater mLayoutInflater = null;
        if (p == null) {
            isHaveMy = false;
            if (item_head != null) {
                lvAllperson.removeHeaderView(item_head);
                lvChoosed.removeHeaderView(item_head);
            }
            mLayoutInflater = LayoutInflater.from(this);
            item_head = mLayoutInflater.inflate(R.layout.items_report_person_head_nobind, null);
            if (!fromTabFive) {
                lvChoosed.addHeaderView(item_head);
            }
            item_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker offers every person from both sections, sorted with
                    // PinyinComparator4.
                    final SelectPersonDialog dialog = new SelectPersonDialog(ActivityChoosePerson.this, eventType, fromTabFive);
                    dialog.show();
                    ArrayList<EntityReportPerson> list = new ArrayList<>();
                    list.addAll(mAdapter.getData());
                    list.addAll(mAdapter2.getData());
                    Collections.sort(list, new PinyinComparator4());
                    dialog.addDataList(list);
                    dialog.setItemClick(new SelectPersonDialog.ItemClickListener() {
                        @Override
                        public void onItemClick(final EntityReportPerson p, final ImageView imgProcess) {
                            imgProcess.setImageDrawable(getResources().getDrawable(R.drawable.icon_check_p));
                            // Confirming marks the picked person as self, stores it in myPerson,
                            // closes both dialogs and sends changeSelfPerson; the header is
                            // rebuilt only in the success callback. Cancelling restores the
                            // unticked icon in the picker.
                            YetuDialog.showBasicCancelSureNoTitleDialog(ActivityChoosePerson.this, "要关联“" + p.getName() + "”为我的信息吗？", "确定", "取消"
                                    , new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog1, @NonNull DialogAction which) {
                                            StatisticsTrackUtil.simpleTrackMob(ActivityChoosePerson.this, "associate_owner");
                                            p.setSelf_flag("1");
                                            myPerson = p;
                                            dialog1.cancel();
                                            dialog.cancel();
                                            submitInfo(createSubmitListener());
                                        }
                                    }, new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog1, @NonNull DialogAction which) {
                                            imgProcess.setImageDrawable(getResources().getDrawable(R.drawable.icon_check_t));
                                            dialog1.cancel();
                                        }
                                    });
                        }

                        @Override
                        public void addByHand() {
                            dialog.cancel();
                            // Entering a new person instead calls addNewPerson(true), which asks
                            // the editor for "setself" while no person is bound.
                            addNewPerson(true);
                        }
                    });
                }
            });

            // mAdapter must already exist here; it is created by the first successful load.
            mAdapter.notifyDataSetChanged();
            mAdapter2.notifyDataSetChanged();
        } else {
            isHaveMy = true;
            setHeadData(p);
        }
    }

    /**
     * Makes p the bound person: stores it in myPerson and, as JSON, through
     * YetuPreferenceManager.setBindPerson, removes it from all four lists with deleData, then
     * inflates a fresh person header into lvAllperson (fromTabFive) or lvChoosed and fills it like
     * a row. A null p is ignored.
     */
    @SuppressLint("SetTextI18n")
    public void setHeadData(EntityReportPerson p) {
        if (p == null) return;
        myPerson = p;
        YetuPreferenceManager.setBindPerson(new Gson().toJson(p));
        deleData(p.getUser_entrant_id());

        if (p != null) {
            if (item_head != null) {
                lvChoosed.removeHeaderView(item_head);
                lvAllperson.removeHeaderView(item_head);
            }
            LayoutInflater mLayoutInflater = LayoutInflater.from(this);
            item_head = mLayoutInflater.inflate(R.layout.items_report_person_head_bind, null);
            if (fromTabFive) {
                lvAllperson.addHeaderView(item_head);
            } else {
                lvChoosed.addHeaderView(item_head);
            }

            TextView tvName = (TextView) item_head.findViewById(R.id.tvName);
            TextView tvPhone = (TextView) item_head.findViewById(R.id.tvPhone);
            TextView tvTip = (TextView) item_head.findViewById(R.id.tvTip);
            ImageView imgSex = (ImageView) item_head.findViewById(R.id.imgSex);
            TextView tvType = (TextView) item_head.findViewById(R.id.tvType);
            ImageView imgEdit = (ImageView) item_head.findViewById(R.id.imgEdit);
            ImageView imgChoose = (ImageView) item_head.findViewById(R.id.imgChoose);
            final TextView tvCardNumber = (TextView) item_head.findViewById(R.id.tvCardNumber);
            final RelativeLayout rlAll = (RelativeLayout) item_head.findViewById(R.id.rlAll);
            final ImageView imgArrow = (ImageView) item_head.findViewById(R.id.imgArrow);
            final ImageView imgLimite = (ImageView) item_head.findViewById(R.id.imgLimite);

            // A long press on the header deletes the bound person on the server and puts back the
            // binding prompt; nothing happens when myPerson is null.
            item_head.setOnLongClickListener(new View.OnLongClickListener() {
                @SuppressLint("StringFormatInvalid")
                @Override
                public boolean onLongClick(View v) {
                    if (myPerson != null) {
                        YetuDialog.showBasicDialog(context, "", getString(R.string.str_sure_delete_person, myPerson.getName()), new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        deletePerson(myPerson.getUser_entrant_id());
                                        myPerson = null;
                                        addHeadView(myPerson);
                                        mDialog.dismiss();
                                    }
                                },
                                new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    }
                                });
                    }
                    return false;
                }
            });
            tvName.setText(p.getName());
            // The header shows the whole phone with "-" turned into a space and "+86" stripped,
            // then masks it like a row: "+86-13812345678" becomes "13812345678" and is shown as
            // "+86 13******78".
            if (p.getTel().contains("-")) {
                tvPhone.setText(p.getTel().replace("-", " ").replace("+86", "").trim());
            } else {
                tvPhone.setText(p.getTel());
            }
            String tel = tvPhone.getText().toString();
            if (!TextUtils.isEmpty(tel)) {
                if (!p.getTel().contains("-")) {
                    tvPhone.setText(tel.replaceAll(tel.substring(3, tel.length() - 4), "****"));
                } else {
                    String str = "";
                    for (int i = 0; i < tel.length() - 3 - 2; i++) {
                        str = str + "*";
                    }
                    tvPhone.setText(p.getTel().split("-")[0] + " " + tel.replaceAll(tel.substring(2, tel.length() - 2), str));
                }
            }

            if (p.getSex().equals("1")) {
                imgSex.setImageResource(R.drawable.icon_match_register_gender_man);
            } else {
                imgSex.setImageResource(R.drawable.icon_match_register_gender_woman);
            }

            // ChooseList mirrors the header tick here; add does not check for an existing entry,
            // so repeated calls can list the bound person twice, which removeDuplicate in
            // setBackList collapses.
            if (p.isChoose()) {
                imgChoose.setImageResource(R.drawable.icon_check_p);
                myPerson.setChoose(true);
                ChooseList.add(myPerson);
            } else {
                imgChoose.setImageResource(R.drawable.icon_check_t);
                myPerson.setChoose(false);
                ChooseList.remove(myPerson);
            }

            // Same completeness rule as rows: for events all five flags must be "1" to show the
            // certificate, otherwise the tick is hidden and the prompt shown.
            if (!eventType.equals("activity")) {
                if (p.getHas_need_cert().equals("1") && p.getHas_need_blood().equals("1") && p.getHas_need_clothing().equals("1")
                        && p.getHas_need_event_config().equals("1") && p.getHas_need_shoes().equals("1")) {
                    tvCardNumber.setVisibility(View.VISIBLE);

                    int cert_type = Integer.valueOf(p.getCert_type());
                    switch (cert_type) {
                        case 1://1、身份证(居民身份证)
                            tvType.setText(R.string.id_card);
                            break;
                        case 2://2、军官证(军人身份证件,含文职干部证)
                            tvType.setText(R.string.offier_card);
                            break;
                        case 3://3、普通国际护照
                            tvType.setText(R.string.passport);
                            break;
                        case 4://4、港澳通行证
                            tvType.setText(R.string.hkmac_passport);
                            break;
                        case 5://5、台湾通行证
                            tvType.setText(R.string.tw_passport);
                            break;
                    }
                    if (p.getCert_num().length() > 0) {
                        tvCardNumber.setText(Tools.InfoEnCode(p.getCert_num(), Integer.valueOf(p.getCert_type())));
                    } else {
                        imgChoose.setVisibility(View.INVISIBLE);
                        tvCardNumber.setVisibility(View.GONE);
                        tvType.setText(getResources().getString(R.string.str_info_input));
                    }
                } else {
                    imgChoose.setVisibility(View.INVISIBLE);
                    tvCardNumber.setVisibility(View.GONE);
                    tvType.setText(getResources().getString(R.string.str_info_input));
                }
            }

            // In fromTabFive mode the header opens ActivityAddPerson for editing, like a row.
            if (fromTabFive) {
                imgEdit.setVisibility(View.GONE);
                imgChoose.setVisibility(View.GONE);
                imgArrow.setVisibility(View.VISIBLE);

                rlAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("src", "常用报名人");
                        MobclickAgent.onEvent(context, "my_freqRegisters_edit", map);
                        Intent intent = new Intent(context, ActivityAddPerson.class);
                        intent.putExtra("fromWhere", "edit");
                        intent.putExtra("entity", p); // the selected entity
                        intent.putExtra("event", event);
                        intent.putExtra("fromTabFive", fromTabFive);
                        intent.putExtra("emailCheck", email_check);
                        intent.putExtra("regionCheck", region_check);
                        startActivity(intent);

                        Map<String, String> eventMap = new HashMap<>();
                        eventMap.put("来源", zgsrc);
                        StatisticsTrackUtil.trackMob(context, "my_freqRegister_edit", eventMap);
                    }
                });
            } else {
                // The activity header tick toggles only p's flag and icon; ChooseList is left
                // alone because setBackList collects myPerson from its flag.
                if (eventType.equals("activity")) {
                    if (p.getHas_need_field().equals("1")) {
                        imgChoose.setVisibility(View.VISIBLE);
                        imgEdit.setVisibility(View.VISIBLE);
                        imgArrow.setVisibility(View.GONE);
                        rlAll.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("src", "选择报名人");
                                MobclickAgent.onEvent(context, "my_freqRegisters_edit", map);
                                if (!p.isChoose()) {
                                    imgChoose.setImageResource(R.drawable.icon_check_p);
                                    p.setChoose(true);
                                } else {
                                    imgChoose.setImageResource(R.drawable.icon_check_t);
                                    p.setChoose(false);
                                }
                            }
                        });

                        // Same canBoth limit as for rows, applied to the header.
                        if (IsContain(p.getCanBoth())) {
                            imgLimite.setVisibility(View.VISIBLE);
                            rlAll.setEnabled(false);
                            imgChoose.setEnabled(false);
                            imgChoose.setVisibility(View.INVISIBLE);
                            imgSex.setColorFilter(grayFilter);
                            tvName.setTextColor(getResources().getColor(R.color.gray_999999));
                        } else {
                            imgLimite.setVisibility(View.GONE);
                            rlAll.setEnabled(true);
                            imgChoose.setEnabled(true);
                            imgChoose.setVisibility(View.VISIBLE);
                            imgSex.setColorFilter(normalFilter);
                            tvName.setTextColor(getResources().getColor(R.color.black222222));
                        }
                    } else {
                        imgChoose.setVisibility(View.INVISIBLE);
                        imgEdit.setVisibility(View.VISIBLE);
                        imgArrow.setVisibility(View.GONE);
                        rlAll.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // clickPos 0 marks a header click; both branches open
                                // ActivityAddEditReport with request 13, the second without
                                // stylesList.
                                clickPos = 0;
                                if (p.getHas_need_field().equals("1")) {
                                    Intent intent = new Intent(ActivityChoosePerson.this, ActivityAddEditReport.class);
                                    ArrayList<EventBonusEntity.Need_cert> dates = new ArrayList<EventBonusEntity.Need_cert>();
                                    ArrayList<EventBonusEntity.Choice_cert> dates1 = new ArrayList<EventBonusEntity.Choice_cert>();
                                    for (int j = 0; j < groupParts.size(); j++) {
                                        for (int i = 0; i < groupParts.get(j).getNeed_cert().size(); i++) {
                                            EventBonusEntity.Need_cert entity = groupParts.get(j).getNeed_cert().get(i);
                                            if (!dates.contains(entity)) {
                                                dates.add(entity);
                                            }
                                        }

                                        for (int i = 0; i < groupParts.get(j).getChoice_cert().size(); i++) {
                                            EventBonusEntity.Choice_cert entity = groupParts.get(j).getChoice_cert().get(i);
                                            if (!dates1.contains(entity)) {
                                                dates1.add(entity);
                                            }
                                        }
                                    }
                                    intent.putParcelableArrayListExtra("choicecert", dates1);
                                    intent.putParcelableArrayListExtra("needcert", dates);
                                    intent.putExtra("title", getResources().getString(R.string.str_edit_report_person));
                                    intent.putExtra("entity", p); // the selected entity
                                    intent.putExtra("fromWhere", "edit");
                                    intent.putExtra("event", event);
                                    intent.putExtra("stylesList", stylesList);
                                    intent.putExtra("fromTabFive", fromTabFive);
                                    intent.putExtra("emailCheck", email_check);
                                    intent.putExtra("regionCheck", region_check);
                                    startActivityForResult(intent, 13);

                                    Map<String, String> eventMap = new HashMap<>();
                                    eventMap.put("来源", zgsrc);
                                    StatisticsTrackUtil.trackMob(context, "my_freqRegister_edit", eventMap);
                                } else {
                                    Intent intent = new Intent(ActivityChoosePerson.this, ActivityAddEditReport.class);
                                    ArrayList<EventBonusEntity.Need_cert> dates = new ArrayList<EventBonusEntity.Need_cert>();
                                    ArrayList<EventBonusEntity.Choice_cert> dates1 = new ArrayList<EventBonusEntity.Choice_cert>();
                                    for (int j = 0; j < groupParts.size(); j++) {
                                        for (int i = 0; i < groupParts.get(j).getNeed_cert().size(); i++) {
                                            EventBonusEntity.Need_cert entity = groupParts.get(j).getNeed_cert().get(i);
                                            if (!dates.contains(entity)) {
                                                dates.add(entity);
                                            }
                                        }

                                        for (int i = 0; i < groupParts.get(j).getChoice_cert().size(); i++) {
                                            EventBonusEntity.Choice_cert entity = groupParts.get(j).getChoice_cert().get(i);
                                            if (!dates1.contains(entity)) {
                                                dates1.add(entity);
                                            }
                                        }
                                    }
                                    intent.putParcelableArrayListExtra("choicecert", dates1);
                                    intent.putParcelableArrayListExtra("needcert", dates);
                                    intent.putExtra("title", getResources().getString(R.string.str_edit_report_person));
                                    intent.putExtra("entity", p); // the selected entity
                                    intent.putExtra("fromWhere", "edit");
                                    intent.putExtra("event", event);
                                    intent.putExtra("fromTabFive", fromTabFive);
                                    intent.putExtra("emailCheck", email_check);
                                    intent.putExtra("regionCheck", region_check);
                                    startActivityForResult(intent, 13);

                                    Map<String, String> eventMap = new HashMap<>();
                                    eventMap.put("来源", zgsrc);
                                    StatisticsTrackUtil.trackMob(context, "my_freqRegister_edit", eventMap);
                                }

                            }
                        });
                    }
                } else if (eventType.equals("event") && p.getCert_num().length() == 0 || p.getHas_need_blood().equals("0") || p.getHas_need_clothing().equals("0") || p.getHas_need_shoes().equals("0") || p.getHas_need_event_config().equals("0")) {
                    // Same precedence as for rows: an "event" with an empty certificate number, or
                    // a non-activity type with any of the four flags at "0", makes the header
                    // untickable and opens the editor on click.
                    tvCardNumber.setVisibility(View.GONE);
                    tvType.setText(getResources().getString(R.string.str_info_input));
                    imgChoose.setVisibility(View.INVISIBLE);
                    imgEdit.setVisibility(View.VISIBLE);
                    imgArrow.setVisibility(View.GONE);
                    rlAll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ActivityChoosePerson.this, ActivityAddEditReport.class);
                            ArrayList<EventBonusEntity.Need_cert> dates = new ArrayList<EventBonusEntity.Need_cert>();
                            ArrayList<EventBonusEntity.Choice_cert> dates1 = new ArrayList<EventBonusEntity.Choice_cert>();
                            for (int j = 0; j < groupParts.size(); j++) {
                                for (int i = 0; i < groupParts.get(j).getNeed_cert().size(); i++) {
                                    EventBonusEntity.Need_cert entity = groupParts.get(j).getNeed_cert().get(i);
                                    if (!dates.contains(entity)) {
                                        dates.add(entity);
                                    }
                                }

                                for (int i = 0; i < groupParts.get(j).getChoice_cert().size(); i++) {
                                    EventBonusEntity.Choice_cert entity = groupParts.get(j).getChoice_cert().get(i);
                                    if (!dates1.contains(entity)) {
                                        dates1.add(entity);
                                    }
                                }
                            }
                            intent.putParcelableArrayListExtra("choicecert", dates1);
                            intent.putParcelableArrayListExtra("needcert", dates);
                            intent.putExtra("title", getResources().getString(R.string.str_edit_report_person));
                            intent.putExtra("entity", p); // the selected entity
                            intent.putExtra("fromWhere", "edit");
                            intent.putExtra("event", event);
                            intent.putExtra("stylesList", stylesList);
                            intent.putExtra("fromTabFive", fromTabFive);
                            intent.putExtra("emailCheck", email_check);
                            intent.putExtra("regionCheck", region_check);
                            startActivityForResult(intent, 13);

                            Map<String, String> eventMap = new HashMap<>();
                            eventMap.put("来源", zgsrc);
                            StatisticsTrackUtil.trackMob(context, "my_freqRegister_edit", eventMap);
                        }
                    });
                } else {
                    imgChoose.setVisibility(View.VISIBLE);
                    imgEdit.setVisibility(View.VISIBLE);
                    imgArrow.setVisibility(View.GONE);
                    // The event header tick keeps ChooseList in step itself, adding or removing p
                    // alongside the flag.
                    rlAll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("src", "选择报名人");
                            MobclickAgent.onEvent(context, "my_freqRegisters_edit", map);
                            if (!p.isChoose()) {
                                imgChoose.setImageResource(R.drawable.icon_check_p);
                                p.setChoose(true);
                                ChooseList.add(p);
                            } else {
                                imgChoose.setImageResource(R.drawable.icon_check_t);
                                p.setChoose(false);
                                ChooseList.remove(p);
                            }
                        }
                    });

                    if (IsContain(p.getCanBoth())) {
                        imgLimite.setVisibility(View.VISIBLE);
                        rlAll.setEnabled(false);
                        imgChoose.setEnabled(false);
                        imgChoose.setVisibility(View.INVISIBLE);
                        imgSex.setColorFilter(grayFilter);
                        tvName.setTextColor(getResources().getColor(R.color.gray_999999));
                    } else {
                        imgLimite.setVisibility(View.GONE);
                        rlAll.setEnabled(true);
                        imgChoose.setEnabled(true);
                        imgChoose.setVisibility(View.VISIBLE);
                        imgSex.setColorFilter(normalFilter);
                        tvName.setTextColor(getResources().getColor(R.color.black222222));
                    }
                }
            }

            // The header's edit icon passes flag "-1", which editPersonProgress maps to
            // clickListType 2.
            imgEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> eventMap = new HashMap<>();
                    eventMap.put("来源", zgsrc);
                    StatisticsTrackUtil.trackMob(context, "my_freqRegister_edit", eventMap);
                    editPersonProgress(-1, p, "-1");
                }
            });

            // Second certificate pass for the header, matching the rows; it overrides the event
            // block above.
            if ("1".equals(p.getHas_need_cert()) && p.getHas_need_blood().equals("1") && p.getHas_need_clothing().equals("1")
                    && p.getHas_need_shoes().equals("1") && p.getHas_need_event_config().equals("1")) {
                // 都存在则该不显示输入证件信息
                tvCardNumber.setVisibility(View.VISIBLE);
                int cert_type = Integer.valueOf(p.getCert_type());
                switch (cert_type) {
                    case 1://1、身份证(居民身份证)
                        tvType.setText(R.string.id_card);
                        break;
                    case 2://2、军官证(军人身份证件,含文职干部证)
                        tvType.setText(R.string.offier_card);
                        break;
                    case 3://3、普通国际护照
                        tvType.setText(R.string.passport);
                        break;
                    case 4://4、港澳通行证
                        tvType.setText(R.string.hkmac_passport);
                        break;
                    case 5://5、台湾通行证
                        tvType.setText(R.string.tw_passport);
                        break;
                }
                if (fromTabFive) {
                    if (p.getCert_num().length() > 0) {
                        tvCardNumber.setText(Tools.InfoEnCode(p.getCert_num(), Integer.valueOf(p.getCert_type())));
                    } else {
                        tvCardNumber.setVisibility(View.GONE);
                        tvType.setText(R.string.str_please_add_cert_info);
                    }
                } else {
                    if (p.getCert_num().length() > 0) {
                        tvCardNumber.setText(Tools.InfoEnCode(p.getCert_num(), Integer.valueOf(p.getCert_type())));
                    } else {
                        tvCardNumber.setVisibility(View.GONE);
                        tvType.setText(R.string.str_info_input);
                    }
                }
            } else if (!IsContain(p.getCanBoth())) {
                // An incomplete header person that is not limited cannot be ticked and opens the
                // editor with request 13.
                imgChoose.setVisibility(View.INVISIBLE);
                tvCardNumber.setVisibility(View.GONE);
                tvType.setText(getResources().getString(R.string.str_info_input));
                rlAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ActivityChoosePerson.this, ActivityAddEditReport.class);
                        ArrayList<EventBonusEntity.Need_cert> dates = new ArrayList<EventBonusEntity.Need_cert>();
                        ArrayList<EventBonusEntity.Choice_cert> dates1 = new ArrayList<EventBonusEntity.Choice_cert>();
                        for (int j = 0; j < groupParts.size(); j++) {
                            for (int i = 0; i < groupParts.get(j).getNeed_cert().size(); i++) {
                                EventBonusEntity.Need_cert entity = groupParts.get(j).getNeed_cert().get(i);
                                if (!dates.contains(entity)) {
                                    dates.add(entity);
                                }
                            }

                            for (int i = 0; i < groupParts.get(j).getChoice_cert().size(); i++) {
                                EventBonusEntity.Choice_cert entity = groupParts.get(j).getChoice_cert().get(i);
                                if (!dates1.contains(entity)) {
                                    dates1.add(entity);
                                }
                            }
                        }
                        intent.putParcelableArrayListExtra("choicecert", dates1);
                        intent.putParcelableArrayListExtra("needcert", dates);
                        intent.putExtra("title", getResources().getString(R.string.str_edit_report_person));
                        intent.putExtra("entity", p); // the selected entity
                        intent.putExtra("fromWhere", "edit");
                        intent.putExtra("event", event);
                        intent.putExtra("stylesList", stylesList);
                        intent.putExtra("fromTabFive", fromTabFive);
                        intent.putExtra("emailCheck", email_check);
                        intent.putExtra("regionCheck", region_check);
                        startActivityForResult(intent, 13);

                        Map<String, String> eventMap = new HashMap<>();
                        eventMap.put("来源", zgsrc);
                        StatisticsTrackUtil.trackMob(context, "my_freqRegister_edit", eventMap);
                    }
                });
            }

            // Final activity overrides, as for rows.
            if (eventType.equals("activity") && p.getHas_need_field().equals("1")) {

                imgChoose.setVisibility(View.VISIBLE);
                imgEdit.setVisibility(View.VISIBLE);
                imgArrow.setVisibility(View.GONE);
                tvType.setVisibility(View.GONE);
                tvCardNumber.setVisibility(View.GONE);
            } else if (eventType.equals("activity") && p.getHas_need_field().equals("0")) {
                imgChoose.setVisibility(View.INVISIBLE);
                imgEdit.setVisibility(View.VISIBLE);
                imgArrow.setVisibility(View.GONE);

                tvType.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Opens an add screen with request code 10. Activities with needCre "0" use
     * ActivityEditReportActivities; otherwise fromTabFive mode uses ActivityAddPerson and picking
     * mode ActivityAddEditReport with stylesList, both given the merged certificate lists.
     * needSelf true, passed by the binding prompt, adds "setself" only when picking and no person
     * is bound.
     */
    public void addNewPerson(boolean needSelf) {
        if (eventType.equals("activity") && needCre.equals("0")) {
            Map<String, String> eventMap = new HashMap<>();
            eventMap.put("来源", zgsrc);
            StatisticsTrackUtil.trackMob(context, "my_freqRegister_add", eventMap);
            Intent intent = new Intent(this, ActivityEditReportActivities.class);
            intent.putExtra("title", getResources().getString(R.string.str_add_report_person));
            intent.putExtra("fromWhere", "add");
            intent.putExtra("event", event);
            intent.putExtra("fromTabFive", fromTabFive);
            if (!fromTabFive && !isHaveMy && needSelf) {
                intent.putExtra("setself", "setself");
            }
            startActivityForResult(intent, 10);
        } else {
            Intent intent;
            // In fromTabFive mode onActivityResult ignores request 10; the new person appears
            // through the reload in onResume.
            if (fromTabFive) {
                HashMap<String, String> map = new HashMap<>();
                map.put("src", "常用报名人");
                MobclickAgent.onEvent(context, "my_freqRegisters_add", map);
                intent = new Intent(this, ActivityAddPerson.class);
                intent.putExtra("event", event);

                Map<String, String> eventMap = new HashMap<>();
                eventMap.put("来源", zgsrc);
                StatisticsTrackUtil.trackMob(context, "my_freqRegister_add", eventMap);
            } else {
                HashMap<String, String> map = new HashMap<>();
                map.put("src", "选择报名人");
                MobclickAgent.onEvent(context, "my_freqRegisters_add", map);
                intent = new Intent(this, ActivityAddEditReport.class);
                intent.putExtra("event", event);
                intent.putExtra("stylesList", stylesList);
                if (!fromTabFive && !isHaveMy && needSelf) {
                    intent.putExtra("setself", "setself");
                }

                Map<String, String> eventMap = new HashMap<>();
                eventMap.put("来源", zgsrc);
                StatisticsTrackUtil.trackMob(context, "my_freqRegister_edit", eventMap);
            }
            // Same certificate merge as in editPersonProgress.
            ArrayList<EventBonusEntity.Need_cert> dates = new ArrayList<EventBonusEntity.Need_cert>();
            ArrayList<EventBonusEntity.Choice_cert> dates1 = new ArrayList<EventBonusEntity.Choice_cert>();
            for (int j = 0; j < groupParts.size(); j++) {
                for (int i = 0; i < groupParts.get(j).getNeed_cert().size(); i++) {
                    EventBonusEntity.Need_cert entity = groupParts.get(j).getNeed_cert().get(i);
                    if (!dates.contains(entity)) {
                        dates.add(entity);
                    }
                }

                for (int i = 0; i < groupParts.get(j).getChoice_cert().size(); i++) {
                    EventBonusEntity.Choice_cert entity = groupParts.get(j).getChoice_cert().get(i);
                    if (!dates1.contains(entity)) {
                        dates1.add(entity);
                    }
                }
            }
            intent.putParcelableArrayListExtra("choicecert", dates1);
            intent.putParcelableArrayListExtra("needcert", dates);
            intent.putExtra("title", getResources().getString(R.string.str_add_report_person));
            intent.putExtra("fromTabFive", fromTabFive);
            intent.putExtra("fromWhere", "add");
            intent.putExtra("emailCheck", email_check);
            intent.putExtra("regionCheck", region_check);
            // Both non-activity paths also use request 10, so in picking mode a result of 101 puts
            // the new person into the chosen section.
            startActivityForResult(intent, 10);

            Map<String, String> eventMap = new HashMap<>();
            eventMap.put("来源", zgsrc);
            StatisticsTrackUtil.trackMob(context, "my_freqRegister_add", eventMap);
        }
    }

    /**
     * 提交，接口
     */
    protected void submitInfo(BasicHttpListener listener) {
        // Sends changeSelfPerson with myPerson's id and current self_flag; myPerson must be set
        // before the call, as the picker's confirm does.
        YetuClient client = new YetuClient();
        client.changeSelfPerson(listener, prepareSubmitParam());
    }

    protected Map<Object, Object> prepareSubmitParam() {
        Map<Object, Object> param = new HashMap<>();
        // Reads myPerson directly, so it must be non-null when this runs.
        param.put("user_entrant_id", myPerson.getUser_entrant_id());
        param.put("self_flag", myPerson.getSelf_flag());
        return param;
    }

    /**
     * 关联本人信息提交后的回调
     */
    protected BasicHttpListener createSubmitListener() {
        // On success the header is rebuilt for myPerson, it is removed from the lists and a tip
        // confirms the link. On failure the error panel appears, and its reload button reruns
        // getReportPersons rather than this submission.
        return new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject response) {
                setHeadData(myPerson);
                deleData(myPerson.getUser_entrant_id());
                yetuProgressBar.setVisibility(View.GONE);
                YetuUtils.showCustomTip("已关联");
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                rlNetErrorContent.setVisibility(View.VISIBLE);
                yetuProgressBar.setVisibility(View.GONE);
            }
        };
    }

    /**
     * 去掉ArrayList中重复元素保持顺序
     */
    public ArrayList<EntityReportPerson> removeDuplicate(ArrayList<EntityReportPerson> values) {
        // Keeps the first occurrence of each person in original order, using a HashSet with
        // EntityReportPerson's equals and hashCode; the same object listed twice is always
        // collapsed. Example: [A, B, A] gives [A, B].
        Set set = new HashSet();
        ArrayList<EntityReportPerson> newList = new ArrayList<EntityReportPerson>();
        for (EntityReportPerson entity : values) {
            if (set.add(entity))
                newList.add(entity);
        }
        return newList;
    }

}
