/*
 * Shows the groups of one event, fetched from the server, in a list the user can tick, then passes
 * the choice on. onCreate copies the intent extras into fields, initUI builds the views and
 * adapters, and getPart starts the request. The listener `listen` then fills `part` (every group)
 * and `itemData` (the visible subset). It also records registered groups in `hasChoose` and sorts
 * group ids into `personParts` and `groupParts`. Taps in onItemClick toggle a group and update
 * `hasChoose`, `ItemChoose`, `hasChooseFromRigistionTwo` and `partChecked`. The confirm button
 * then either returns the choice with result code 101 (when `fromWhere` is "registion") or opens
 * ActivityEventNewRegistion with the same data and more.
 */
package com.renrebex.event;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.EventBonusEntity;
import com.renrebex.entity.EventItemDetailEntity;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.ofmy.InnerListView;
import com.renrebex.ofmy.NoDispatchListView;
import com.renrebex.utils.DataUtils;
import com.renrebex.utils.YetuUtils;
import com.renrebex.widge.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报名中选择赛段
 */
public class ActivityEventChoosePartToPay extends ModelActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Holds the most recently created instance; onCreate assigns it.
     */
    public static ActivityEventChoosePartToPay activityEventChoosePartToPay;
    private ChoosePartToPayAdapter mAdapter;
    /**
     * Rows the list actually shows; a subset of `part` after the filtering in `listen`, and the
     * list that adapter positions and onItemClick indexes refer to.
     */
    private ArrayList<EventBonusEntity> itemData;
    /**
     * Every group returned by the server, in server order; the confirm button walks this list, not
     * `itemData`, to collect checked ids.
     */
    private ArrayList<EventBonusEntity> part;
    /**
     * Group ids treated as taken: groups already registered (flag "2" or "3") plus groups ticked
     * here. IsContain compares groups' opposite lists against it to block conflicting groups.
     */
    private ArrayList<String> hasChoose=new ArrayList<String>();
    /**
     * 已经填写过的比赛Id（从报名页传递过来的）
     * 目的是在选择页屏蔽之前已经填写的报名项目
     */
    private ArrayList<String> hasChooseFromRigistion=new ArrayList<String>();
    /**
     * Tag rows shown by TagAdapter; filled from the "tags" extra in onCreate before initUI decides
     * whether the tag section is visible.
     */
    ArrayList<EventItemDetailEntity.Tags> tags=new ArrayList<EventItemDetailEntity.Tags>();
    /**
     * Starts with the same ids as `hasChooseFromRigistion` but also gains and loses ids as groups
     * are toggled here; its size drives the "hasEvent" extra.
     */
    private ArrayList<String> hasChooseFromRigistionTwo=new ArrayList<String>();
    /**
     * Only the ids ticked on this screen; refreshOkButton enables the confirm button exactly when
     * this is non-empty.
     */
    private ArrayList<String> ItemChoose=new ArrayList<String>();
    private TextView confirmNext;
    private Context context;
    private RelativeLayout progressBar;
    private String fromWhere;
    /**
     * Checked entities in the order they were ticked; sent as the "EventBonusEntity" extra.
     */
    private ArrayList<EventBonusEntity> partChecked;

    private String event_id;
    private String eventName;
    private String disclaimer;
    private String regist_team_id;
    private String auditFlag;
    private String beginTime;
    private EventItemDetailEntity.Contact contact;
    private String flag;
    /**
     * Replaced in onCreate by getStringExtra, which yields null when the extra is absent, so
     * onItemClick checks for null before comparing.
     */
    private String type = "";
    private String eventLevel="";

    /**
     * Fold state of each row's extra-info list, one entry appended per element of `part`; indexed
     * by adapter position, which stays in range because `itemData` is never longer than `part`.
     */
    private ArrayList<Boolean> mBooleans;

    /**
     * When non-empty, acts as a whitelist: `listen` drops every group whose id is not in it.
     */
    private ArrayList<String> mRegistParts = new ArrayList<>();

    public ActivityEventChoosePartToPay() {
        super();
        // 免责声明内容的回调，未用于任何请求
        new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    disclaimer = response.getString("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onHttpSuccess(String response) {
            }
        };
    }

    /**
     * Needs `fromWhere` and `tags` already set, so onCreate calls it after reading the extras; it
     * also creates `part`, `itemData` and `partChecked`, which `listen` fills, so it must run
     * before getPart.
     */
    private void initUI(){

        this.setFirstTitle(0, this.getResources().getString(R.string.back));
        // When `fromWhere` is set to anything other than "registion", no centre title is set.
        if (fromWhere != null) {
            if (fromWhere.equals("registion")) {
                setCenterTitle(0, getResources().getString(R.string.str_add_new_group));
            }
        } else {// 表示正常的跳转，而不是用作赛段选择
            setCenterTitle(0, getResources().getString(R.string.choose_groups));
        }
        confirmNext = (TextView) findViewById(R.id.confirmNext);
        ListView partListView = (ListView) findViewById(R.id.partListView);
        ListView tagListView= (InnerListView) findViewById(R.id.lvTag);
        RelativeLayout rlTag= (RelativeLayout) findViewById(R.id.rlTag);
        confirmNext=(TextView)findViewById(R.id.confirmNext);
        // In "registion" mode the button starts disabled and greyed; refreshOkButton enables it
        // once something is ticked.
        if (fromWhere != null) {
            if (fromWhere.equals("registion")) {
                confirmNext.setText(R.string.app_ok);
                confirmNext.setEnabled(false);
                confirmNext.setBackgroundResource(R.color.green_6ed398);
                confirmNext.setTextColor(getResources().getColor(R.color.whitefourty));
            }
        }

        mAdapter = new ChoosePartToPayAdapter();
        part = new ArrayList<>();
        itemData = new ArrayList<>();
        partChecked = new ArrayList<>();
        partListView.setAdapter(mAdapter);
        partListView.setOnItemClickListener(this);
        // The tag section is shown only when at least one tag came in with the intent.
        if(tags.size()>0) {
            tagListView.setAdapter(new TagAdapter());
            tagListView.setVisibility(View.VISIBLE);
            rlTag.setVisibility(View.VISIBLE);
        }else{
            tagListView.setVisibility(View.GONE);
            rlTag.setVisibility(View.GONE);
        }
        progressBar = (RelativeLayout) findViewById(R.id.progressBar);
        confirmNext.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("LongLogTag")
            @Override
            public void onClick(View v) {
                if(fromWhere!=null) {//从注册页面过来
                    if (fromWhere.equals("registion")) {
                        // Collects checked ids by walking the full `part` list, so the order
                        // follows the server order rather than the order of ticking.
                        ArrayList<String> groud = new ArrayList<String>();
                        for (int i = 0; i < part.size(); i++) {
                            EventBonusEntity entityAll = part.get(i);
                            if (entityAll.isCheck()) {
                                groud.add(entityAll.getEvent_group_id());
                            }
                        }

                        Intent intent = new Intent();
                        intent.putStringArrayListExtra("event_group_id_arr", groud);
                        intent.putExtra("EventBonusEntity", partChecked);
                        intent.putExtra("hasChoose", hasChoose);
                        // "hasEvent" is decided by the category of the first id in
                        // `hasChooseFromRigistionTwo`. If every group of that category has been
                        // chosen, the extra is false, otherwise true. Example: personParts [a,b,c]
                        // with [a,b,c] gives false, and with [a,b] gives true. The test compares
                        // sizes only. An id in neither category list adds no "hasEvent" extra.
                        if(hasChooseFromRigistionTwo.size()>0) {
                            if (personParts.contains(hasChooseFromRigistionTwo.get(0))) {
                                if (hasChooseFromRigistionTwo.size() == personParts.size()) {//说明所有的个人比赛在报名页都选过了
                                    intent.putExtra("hasEvent", false);
                                } else {
                                    intent.putExtra("hasEvent", true);
                                }
                            } else if (groupParts.contains(hasChooseFromRigistionTwo.get(0))) {
                                if (hasChooseFromRigistionTwo.size()
                                        == groupParts.size()) {//说明所有的团体比赛在报名页都选过了
                                    intent.putExtra("hasEvent", false);
                                } else {
                                    intent.putExtra("hasEvent", true);
                                }
                            }
                        }
                        // Returns the selection to the calling screen with result code 101 and
                        // closes this one.
                        setResult(101, intent);
                        finish();
                    }
                }else{//正常跳转
                    ArrayList<String> group = new ArrayList<String>();
                    for (int i = 0; i < part.size(); i++) {
                        EventBonusEntity entityAll = part.get(i);
                        if (entityAll.isCheck()) {
                            group.add(entityAll.getEvent_group_id());
                        }
                    }
                    //报名选择组数（含多组）
                    HashMap<String, String> map = new HashMap<>();
                    // Analytics records "多组" when more than one group is checked, otherwise "单组".
                    if(group.size()>1){
                        map.put("type", "多组");
                    }else{
                        map.put("type","单组");
                    }
                    MobclickAgent.onEvent(context,"event_selectGroup",map);

                    Intent intent = new Intent(context, ActivityEventNewRegistion.class);
                    intent.putStringArrayListExtra("event_group_id_arr", group);
                    intent.putExtra("EventBonusEntity", partChecked);
                    Log.e("yp>>>>>>>>>>partChecked:", JSON.toJSONString(partChecked));
                    intent.putExtra("event_id", event_id);
                    intent.putExtra("eventName", eventName);
                    intent.putExtra("hasChoose", hasChoose);
                    intent.putExtra("allEvents", part);
                    intent.putExtra("flag", flag);
                    intent.putExtra("type",type);
                    intent.putExtra("eventLevel",eventLevel);
                    intent.putExtra("regist_team_id", regist_team_id);
                    intent.putExtra("hasChoose", hasChoose);
                    intent.putStringArrayListExtra("personParts",personParts);
                    intent.putStringArrayListExtra("groupParts",groupParts);
                    intent.putExtra("tags",tags);
                    intent.putExtra("type",type);
                    intent.putExtra("auditFlag",auditFlag);
                    intent.putExtra("beginTime",beginTime);
                    intent.putExtra("Contact",contact);
                    // Same "hasEvent" rule as the registration branch: size of the chosen ids
                    // against the size of the category that the first id belongs to.
                    if(hasChooseFromRigistionTwo.size()>0) {

                    if (personParts.contains(hasChooseFromRigistionTwo.get(0))) {
                        if(hasChooseFromRigistionTwo.size()==personParts.size()){//说明所有的个人比赛在报名页都选过了
                            intent.putExtra("hasEvent",false);
                        }else{
                            intent.putExtra("hasEvent",true);
                        }
                    } else if (groupParts.contains(hasChooseFromRigistionTwo.get(0))) {
                        if(hasChooseFromRigistionTwo.size()==groupParts.size()){//说明所有的团体比赛在报名页都选过了
                            intent.putExtra("hasEvent",false);
                        }else{
                            intent.putExtra("hasEvent",true);
                        }
                    }
                    }
                    // In this branch the next screen opens only if at least one group was ticked;
                    // otherwise a toast asks for a choice.
                    if(partChecked.size()==0){
                        Tools.toast(context,"请选择至少一组比赛");
                    }else{
                        startActivity(intent);
                    }

                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity__event_choose_part_to_pay);
        activityEventChoosePartToPay = this;
        context = this;
        ArrayList<String> personParts = new ArrayList<>();
        mBooleans = new ArrayList<>();
        fromWhere = this.getIntent().getStringExtra("fromWhere");
        event_id = this.getIntent().getStringExtra("event_id");
        eventName = this.getIntent().getStringExtra("eventName");
        contact=(EventItemDetailEntity.Contact)this.getIntent().getSerializableExtra("Contact");

        regist_team_id =this.getIntent().getStringExtra("regist_team_id");
        type=this.getIntent().getStringExtra("type");
        eventLevel=this.getIntent().getStringExtra("eventLevel");
        auditFlag=this.getIntent().getStringExtra("auditFlag");
        beginTime=this.getIntent().getStringExtra("beginTime");

        // Read as 0 when the extra is absent.
        int allPersonLimit = getIntent().getIntExtra("allPersonLimit",0);

        ArrayList<String> list=getIntent().getStringArrayListExtra("hasChoose");
        ArrayList<String> registParts = getIntent().getStringArrayListExtra("registParts");
        ArrayList<EventItemDetailEntity.Tags> tag=(ArrayList<EventItemDetailEntity.Tags>) getIntent().getSerializableExtra("tags");
        if(tag!=null){
        tags.addAll(tag);}
        // The ids already filled on the registration page go into two lists: one stays fixed for
        // hiding rows, the other also tracks toggles on this screen.
        if(list!=null){
        hasChooseFromRigistion.addAll(list);
        hasChooseFromRigistionTwo.addAll(list);}
        if (registParts != null) {
            this.mRegistParts.addAll(registParts);
        }
        flag=this.getIntent().getStringExtra("flag");

        // initUI must come first because getPart's response writes into the lists and adapter that
        // initUI creates.
        initUI();
        getPart();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("报名选择赛段页面");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("报名选择赛段页面");
        MobclickAgent.onPause(this);
    }

    private class TagHolder {
        TextView tvTagName;
        TextView tvTagContent;
    }
    private class GroupTagHolder {
        TextView tvTagName;
        TextView tvTagContent;
    }
    private class ViewHolder {
        ImageView imgChoose;
        TextView tvEventName;
        TextView tvPartTime;
        TextView tvDistance;
        TextView tvYuCount;
        TextView tvYu;
        ImageView imgLimite;
        TextView tvCashFu;
        TextView tvCash;
        NoDispatchListView lvAddInfos;
        ImageView tvFlod;
        TextView tvStandardCost;
        TextView tvCostExplain;
        addInfoAapter addInfoAapter;
    }
    /**
     * Ids of groups whose apply_unit_flag is "0" go to personParts, all others to groupParts; both
     * are filled by `listen` and compared in the "hasEvent" rule.
     */
    private ArrayList<String> personParts=new ArrayList<String>();
    private ArrayList<String> groupParts=new ArrayList<String>();
    class ChoosePartToPayAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return itemData.size();
        }

        @Override
        public Object getItem(int position) {
            return itemData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        /**
         * Disables a row when it is full, when a conflicting group is taken, or when its deadline
         * flag is "1". Removing the group's own id from its opposite list first keeps a ticked
         * group from blocking itself. Example: g1 with opposite [g1,g2] becomes [g2], and the row
         * is disabled only if g2 is in `hasChoose`. The removal changes the entity's own list.
         */
        @Override
        public boolean isEnabled(int position) {
            EventBonusEntity data = itemData.get(position);
            ArrayList<String >opposit=data.getOpposite();
            String groupid=data.getEvent_group_id();
            opposit.remove(groupid);
            boolean b= IsContain(opposit);
            if("0".equals(data.getRemaining())||b||isTimeOut(data))
            {
                return false;
            }else {
                return true;
            }

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Reuses recycled row views through ViewHolder; the strike-through flag and the
            // addInfoAapter are set up once per inflated view.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.item_event_partlist_to_pay, null);
                holder.imgChoose = (ImageView) convertView.findViewById(R.id.imgChoose);
                holder.tvEventName = (TextView) convertView.findViewById(R.id.tvEventName);
                holder.tvPartTime = (TextView) convertView.findViewById(R.id.tvPartTime);
                holder.tvDistance = (TextView) convertView.findViewById(R.id.tvDistance);
                holder.tvYuCount = (TextView) convertView.findViewById(R.id.tvYUCount);
                holder.tvYu = (TextView) convertView.findViewById(R.id.tvYU);
                holder.imgLimite = (ImageView) convertView.findViewById(R.id.imgLimite);
                holder.tvCashFu = (TextView) convertView.findViewById(R.id.tvCashFu);
                holder.tvCash = (TextView) convertView.findViewById(R.id.tvCash);
                holder.lvAddInfos=( NoDispatchListView)convertView.findViewById(R.id.lvAddInfos);
                holder.tvFlod=(ImageView)convertView.findViewById(R.id.tvFlod);
                holder.tvStandardCost=(TextView)convertView.findViewById(R.id.tvStandardCost);
                holder.tvStandardCost.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
                holder.tvCostExplain=(TextView)convertView.findViewById(R.id.tvCostExplain);
                holder.addInfoAapter=new addInfoAapter();
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            EventBonusEntity partEntity = itemData.get(position);

            if (partEntity.isCheck()) {
                holder.imgChoose.setImageResource(R.drawable.icon_check_p);
            } else {
                holder.imgChoose.setImageResource(R.drawable.icon_check_t);
            }

            // A time_flag of "0" means begin_time is parsed as a long and formatted by DataUtils;
            // a non-numeric value there makes Long.valueOf throw. Any other flag shows the
            // "undetermined" text.
            if ("0".equals(partEntity.getTime_flag())) {
                holder.tvPartTime.setText(context.getString(R.string.start_race_,
                        DataUtils.covertDataString(Long.valueOf(partEntity.getBegin_time()), context)));
            } else {
                holder.tvPartTime.setText(context.getString(R.string.start_time_undetermined));
            }

            holder.tvDistance.setText(partEntity.getDistance() + "km");

            String remain =partEntity.getRemaining();


            holder.imgChoose.setVisibility(View.VISIBLE);
            // remain "0" shows the full badge, "-1" shows the unlimited text, and any other value
            // shows the count with 人 when apply_unit_flag is "0" or 队 otherwise. The checkbox
            // visibility set here is overridden by the checks further down.
            switch (remain) {
                case "0":
                    holder.tvYuCount.setTextColor(getResources().getColor(R.color.fill_red));
                    holder.tvEventName.setTextColor(getResources().getColor(R.color.gray_999999));
                    holder.imgChoose.setVisibility(View.GONE);
                    holder.tvYu.setText(getString(R.string.fill));
                    holder.tvYu.setTextColor(getResources().getColor(R.color.fill_red));
                    holder.tvYu.setBackgroundResource(R.drawable.shape_icon_fill_radius);
                    holder.tvEventName.setTextColor(getResources().getColor(R.color.gray_999999));
                    holder.imgChoose.setVisibility(View.INVISIBLE);
                    holder.tvYuCount.setVisibility(View.GONE);
                    break;
                case "-1":
                    holder.tvEventName.setTextColor(getResources().getColor(R.color.gray_999999));
                    holder.tvYu.setText(R.string.unlimited);
                    holder.tvYuCount.setVisibility(View.GONE);
                    holder.imgChoose.setVisibility(View.INVISIBLE);
                    break;
                default:
                    holder.tvYu.setBackgroundResource(R.drawable.shape_icon_online);
                    holder.tvYu.setText(getString(R.string.str_yu));
                    holder.tvYu.setTextColor(getResources().getColor(R.color.greenolder));
                    holder.tvYuCount.setTextColor(getResources().getColor(R.color.gray_999999));
                    holder.tvEventName.setTextColor(getResources().getColor(R.color.black));
                    holder.tvYuCount.setVisibility(View.VISIBLE);
                    if(partEntity.getApply_unit_flag().equals("0")){
                        holder.tvYuCount.setText(remain+"人");
                    }else{
                        holder.tvYuCount.setText(remain+"队");
                    }

                    holder.imgChoose.setVisibility(View.VISIBLE);
                    break;
            }


            // A show_people_flag of "1" hides both the badge and the count, overriding whatever
            // the switch set.
            if(!TextUtils.isEmpty(partEntity.getShow_people_flag())&&partEntity.getShow_people_flag().equals
                    ("1")){
                holder.tvYu.setVisibility(View.GONE);
                holder.tvYuCount.setVisibility(View.GONE);
            }else {
                holder.tvYu.setVisibility(View.VISIBLE);
                holder.tvYuCount.setVisibility(View.VISIBLE);
            }
            ArrayList<String> opposit=partEntity.getOpposite();
            String groupid=partEntity.getEvent_group_id();
            opposit.remove(groupid);
            boolean b= IsContain(opposit);
            // Greys the name and hides the checkbox when the group is full, conflicts with a taken
            // group, was already filled on the registration page, or is past its deadline. This
            // repeats the own-id removal and conflict test from isEnabled.
            if(remain.equals("0")||b||hasChooseFromRigistion.contains(groupid)||isTimeOut(partEntity))
            {
                 holder.tvEventName.setTextColor(getResources().getColor(R.color.gray_999999));
                holder.imgChoose.setVisibility(View.INVISIBLE);
            }else
            {
                holder.tvEventName.setTextColor(getResources().getColor(R.color.black));
                holder.imgChoose.setVisibility(View.VISIBLE);
            }

            //判断时间
            if(isTimeOut(partEntity)){
                holder.imgLimite.setVisibility(View.VISIBLE);
                holder.imgLimite.setBackgroundResource(R.drawable.icon_limte_time);
            }
            else if(b){
                holder.imgLimite.setVisibility(View.VISIBLE);
                holder.imgLimite.setBackgroundResource(R.drawable.icon_limte);
            }
            else {
                holder.imgLimite.setVisibility(View.GONE);
            }
            final String name=partEntity.getName();
            String registFlag=partEntity.getEvent_regist_flag();
            holder.tvEventName.setText(name.trim());
            // Flag "2" appends the signed-up text in red. The span starts at the untrimmed name's
            // length, so it covers exactly the appended text. Flags "2" and "3" both hide the
            // checkbox.
            switch (registFlag){
                case "2":
                    SpannableString msp = new SpannableString(name+getResources().getString(R.string.has_sign_up));
                    int start=name.length();
                    msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), start, start+getResources().getString(R.string.has_sign_up).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.tvEventName.setText(msp);
                    holder.imgChoose.setVisibility(View.INVISIBLE);
                    // These adds run only while IsFirst is true. Only a "3" row clears it, so "2"
                    // rows add their id on every bind until a "3" row has been bound.
                    if (IsFirst) {
                        hasChoose.add(groupid);
                    }
                    break;
                case "3":
                    holder.imgChoose.setVisibility(View.INVISIBLE);
                    if (IsFirst) {
                        hasChoose.add(groupid);
                        IsFirst=false;
                    }
                    break;
            }

            // A cost of "0" shows the free label and hides the currency sign.
            if(partEntity.getCost().equals("0")){
                holder.tvCashFu.setVisibility(View.GONE);
                holder.tvCash.setText(R.string.free);
            }else {
                holder.tvCashFu.setVisibility(View.VISIBLE);
                holder.tvCash.setText(partEntity.getCost());
            }
            // Forces the grey name for full groups again, since the registration-flag branch above
            // may have replaced the text.
            if(remain.equals("0")){
                holder.tvEventName.setTextColor(getResources().getColor(R.color.gray_999999));
            }


            if(TextUtils.isEmpty(partEntity.getCost_state())){
                holder.tvCostExplain.setVisibility(View.GONE);
            }else {
                holder.tvCostExplain.setVisibility(View.VISIBLE);
                holder.tvCostExplain.setText(partEntity.getCost_state());
            }

            // The standard cost is drawn struck through (flag set when the holder was created)
            // next to the actual cost.
            if(TextUtils.isEmpty(partEntity.getStandard_cost())){
                holder.tvStandardCost.setVisibility(View.GONE);
            }else {
                holder.tvStandardCost.setVisibility(View.VISIBLE);
                holder.tvStandardCost.setText("￥"+partEntity.getStandard_cost());
            }

            // The extra-info list gets this row's fold state. The fold arrow appears only with
            // more than two entries, because the collapsed list shows at most two.
            if(partEntity.getAddinfo().size()>0){
                holder.addInfoAapter.bindDate(partEntity.getAddinfo(), mBooleans.get(position), position);
                holder.lvAddInfos.setAdapter(holder.addInfoAapter);
                holder.lvAddInfos.setVisibility(View.VISIBLE);
                if(partEntity.getAddinfo().size()>2){
                    holder.tvFlod.setVisibility(View.VISIBLE);
                }else{
                    holder.tvFlod.setVisibility(View.GONE);
                }
            }else{
                holder.lvAddInfos.setVisibility(View.GONE);
                holder.tvFlod.setVisibility(View.GONE);
            }
            final ViewHolder finalHolder = holder;
            // Flips this row's entry in `mBooleans` based on the adapter's current fold state,
            // then refreshes the whole list so getView rebinds the row with the new state.
            holder.tvFlod.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (finalHolder.addInfoAapter.getFold()){
                        mBooleans.set(position,false);
                        mAdapter.notifyDataSetChanged();
                        ((ImageView)v).setImageResource(R.drawable.icon_board_inner_down);
                    }else{
                        mBooleans.set(position,true);
                        mAdapter.notifyDataSetChanged();
                        ((ImageView)v).setImageResource(R.drawable.icon_board_inner_up);
                    }
                }
            });

            return convertView;
        }

    }
    /**
     * @Description:判断时间是否已经超时
     **/
    private boolean isTimeOut(EventBonusEntity p ){
        // Only a deadline_time of exactly "1" counts as past the deadline; empty, null or any
        // other value returns false.
        if(TextUtils.isEmpty(p.getDeadline_time())){
            return false;
        }else if(p.getDeadline_time().equals("1")){
            return true;
        }else{
            return false;
        }
    }
    /**
     * 判断选项的列表在全局变量hasChoose中是否存在
     */
    private boolean IsContain(ArrayList<String> name) {
        // Returns true if any id in `hasChoose` appears in the given list. It checks every entry
        // without stopping early, and an empty `hasChoose` gives false.
        boolean result = false;
        for (int i = 0; i < hasChoose.size(); i++) {
            if (name.contains(hasChoose.get(i))) {
                result = true;
            }
        }
        return result;
    }

	@Override
	public void onClick(View amount) {
        // Opens the disclaimer screen for the disclaimer view; `disclaimer` is passed as it
        // stands, including null if it was never set.
        if (amount.getId() == R.id.textDisclaimer) {
            Intent it = new Intent(this, ActivityEventSaid.class);
            it.putExtra("title", "免责声明");
            it.putExtra("content", disclaimer);
            startActivity(it);
        }

	}

    /**
     * 获取具体分组情况
     */

    void getPart() {
        // Asks for the event's groups with the event id, the current user's id and a
        // group_choice_flag of "1"; `listen` handles the reply.
        Map<Object, Object> params = new HashMap<>();
        params.put("event_id",event_id);
        params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        params.put("group_choice_flag","1");
        new YetuClient().getEventBouns(listen, params);
    }
    BasicHttpListener listen=new BasicHttpListener() {
        private JSONArray data;
        @Override
        public void onSuccess(JSONObject response) {
            try {
                data = response.getJSONArray("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Gson gson = new Gson();
            // Gson turns the "data" array into the full group list, which replaces `part` and is
            // copied into `itemData` before filtering.
            ArrayList<EventBonusEntity> list = gson.fromJson(data.toString(),
                    new TypeToken<ArrayList<EventBonusEntity>>() {
                    }.getType());
            part.clear();
            part.addAll(list);


            itemData.clear();
            itemData.addAll(part);

            // Per group: appends a fold entry, adds registered groups (flag "2" or "3") to
            // `hasChoose` without duplicates, and sorts the id into personParts or groupParts by
            // apply_unit_flag.
            for (int i = 0; i < part.size(); i++) {
                mBooleans.add(false);
                String registFlag = part.get(i).getEvent_regist_flag();
                if (("2".equals(registFlag) || "3".equals(registFlag))
                        && !hasChoose.contains(part.get(i).getEvent_group_id())) {
                    hasChoose.add(part.get(i).getEvent_group_id());
                }
                if(part.get(i).getApply_unit_flag().equals("0")){
                    personParts.add(part.get(i).getEvent_group_id());
                }else{
                    groupParts.add(part.get(i).getEvent_group_id());
                }
            }
            //如果从填写信息页等地方返回后还要继续填写其他组，则不应该再一次显示那些曾经填写过的组

            for(int j=0;j<hasChooseFromRigistion.size();j++) {
                String groupId=hasChooseFromRigistion.get(j);

                for(int i=0;i<part.size();i++){
                   if(part.get(i).getEvent_group_id().equals(groupId)){
                       itemData.remove(part.get(i));
                   }
                }

            }
            // Whitelist step. Example: part [g1,g2,g3] with mRegistParts [g2] leaves itemData as
            // [g2], minus any group removed above.
            if (mRegistParts.size() > 0) {
                for (int index = 0; index < part.size(); ++index) {
                    if (!mRegistParts.contains(part.get(index).getEvent_group_id())) {
                        itemData.remove(part.get(index));
                    }
                }
            }
            // The progress bar is hidden only here; on failure a tip is shown and the bar stays
            // visible.
            mAdapter.notifyDataSetChanged();
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {
            YetuUtils.showCustomTip(errorMsg, false);
        }

        @Override
        public void onHttpSuccess(String response) {
        }
    };

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {

        // Rows the adapter reports as disabled do not deliver clicks in a ListView, so full,
        // conflicting or late rows are mostly filtered before this. This condition additionally
        // blocks registered groups and groups already filled on the registration page.
        EventBonusEntity data = itemData.get(index);
        String remain=data.getRemaining();
        String groupid=data.getEvent_group_id();
        if ((!remain.equals("0"))&&(!data.getEvent_regist_flag().equals("2"))
                &&!data.getEvent_regist_flag().equals("3")
                &&!hasChooseFromRigistion.contains(groupid)
                &&!(IsContain(data.getOpposite())&&isTimeOut(data))
                ) {
            // Toggles the check, then mirrors it in `hasChoose`, `ItemChoose` and
            // `hasChooseFromRigistionTwo`. ArrayList.remove removes only one copy of the id.
            data.setCheck(!data.isCheck());
            mAdapter.notifyDataSetChanged();
            if (data.isCheck()) {
                hasChoose.add(groupid);
                ItemChoose.add(groupid);
                hasChooseFromRigistionTwo.add(groupid);
            } else {
                hasChoose.remove(groupid);
                ItemChoose.remove(groupid);
                hasChooseFromRigistionTwo.remove(groupid);
            }
            // Only newly checked groups are appended to `partChecked` and logged. The analytics
            // event depends on `type` "1", "2" or "3", with eventLevel "19" switching the type "1"
            // event; any other non-null type logs the pushbike event.
            if (data.isCheck()) {
                partChecked.add(data);
                if (type!=null){
                if(type.equals("1")){
                    if(TextUtils.isEmpty(eventLevel)){
                        MobclickAgent.onEvent(context,"bike_detail_selectGroup");
                    }else {
                        if (eventLevel.equals("19")) {
                            MobclickAgent.onEvent(context, "pushbike_detail_selectGroup");
                        } else {
                            MobclickAgent.onEvent(context, "bike_detail_selectGroup");

                        }
                    }
                }else if(type.equals("2")){
                    MobclickAgent.onEvent(context,"triathlon_detail_selectGroup");
                } else if (type.equals("3")) {
                    MobclickAgent.onEvent(context,"running_detail_selectGroup");

                }else{
                    MobclickAgent.onEvent(context,"pushbike_detail_selectGroup");
                }}
            }
            else{
                if(partChecked.contains(data))
                partChecked.remove(data);
            }
            // Only in "registion" mode does the button state follow the selection; the other mode
            // validates when the button is pressed.
            if (fromWhere!=null) {
                if (fromWhere.equals("registion")) {
                    refreshOkButton();
                }
            }

        }
	}

    public class TagAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return tags.size();
        }

        @Override
        public Object getItem(int position) {
            return tags.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TagHolder holder;
            if (convertView == null) {
                holder=new TagHolder();
                convertView=getLayoutInflater().inflate(R.layout.items_rule_tag,null);
                holder.tvTagName=(TextView)convertView.findViewById(R.id.tvTagName);
                holder.tvTagContent=(TextView)convertView.findViewById(R.id.tvTagContent);
                convertView.setTag(holder);
            }else{
                holder = (TagHolder) convertView.getTag();
            }
            // String concatenation shows a null tag or note as the text "null" instead of
            // throwing.
            holder.tvTagName.setText(""+tags.get(position).getTag());
            holder.tvTagContent.setText(""+tags.get(position).getNote());
            return convertView;
        }
    }

    /**
     * The button is enabled and green exactly when at least one group is ticked on this screen,
     * otherwise disabled and faded.
     */
    void refreshOkButton(){
        if(ItemChoose.size()==0) {
            confirmNext.setEnabled(false);
            confirmNext.setBackgroundResource(R.color.green_6ed398);
            confirmNext.setTextColor(getResources().getColor(R.color.whitefourty));
         }else{
            confirmNext.setEnabled(true);
            confirmNext.setBackgroundResource(R.drawable.selector_bg_green);
            confirmNext.setTextColor(getResources().getColor(R.color.white));
         }
    }
    /**
     * Cleared only when a row with registration flag "3" is bound; it limits the `hasChoose`
     * additions in getView.
     */
    private boolean IsFirst=true;
    /**
     * Lists a group's extra tag/content pairs. Collapsed it shows at most the first two, expanded
     * it shows all. bindDate must run before the ListView asks for the count.
     */
    class addInfoAapter extends BaseAdapter {

        private ArrayList<EventBonusEntity.addInfo>addinfos;
        private boolean bFold;
        @Override
        public int getCount() {
            // Example: five entries show five when expanded and two when collapsed; one entry
            // shows one either way.
            if(bFold){
                return addinfos.size();
            }else{
                 if(addinfos.size()>2){
                    return 2;
                }else{
                    return addinfos.size();
                }
            }
        }
        

        @Override
        public Object getItem(int position) {
            return addinfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GroupTagHolder holder;
            View view;
            if (convertView == null) {
                holder=new GroupTagHolder();
                view=getLayoutInflater().inflate(R.layout.items_group_tag, null);
                holder.tvTagName=(TextView)view.findViewById(R.id.tvTagName);
                holder.tvTagContent=(TextView)view.findViewById(R.id.tvTagContent);
                view.setTag(holder);
            }else{
                holder = (GroupTagHolder) convertView.getTag();
                view=convertView;
            }
            EventBonusEntity.addInfo addinfo1 = addinfos.get(position);
            holder.tvTagName.setText("" + addinfo1.getTag());

            holder.tvTagContent.setText("" + addinfo1.getContent());

            return view;
        }
        /**
         * Replaces the shown list and fold state; `pos` is not stored.
         */
        public void bindDate(ArrayList<EventBonusEntity.addInfo>addinfos,Boolean fold,int pos){
            this.bFold=fold;
            this.addinfos=addinfos;
        }
        /**
         * Returns the fold state from the latest bindDate, which the row's arrow click reads to
         * decide the new state.
         */
        boolean getFold(){
            return bFold;
        }
    }
}
