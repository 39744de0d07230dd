package com.renrebex.event;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;
import com.renrebex.entity.BackOrder;
import com.renrebex.entity.EntityNewServe;
import com.renrebex.entity.EntityReportPerson;
import com.renrebex.entity.EventBonusEntity;
import com.renrebex.entity.EventItemDetailEntity;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.ofmy.InnerListView;
import com.renrebex.teamapply.ActivityChoosePerson;
import com.renrebex.teamapply.ActivityPaySuccess;
import com.renrebex.utils.YetuUtils;
import com.renrebex.widge.Tools;
import com.renrebex.widge.YetuProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报名填写：所选组别、参赛人、附加服务和免责声明签名，提交后生成订单，收费的订单去支付。
 * 组别可回到选择组别页增减（fromWhere "registion"，结果码101）。
 */
public class ActivityEventNewRegistion extends ModelActivity implements View.OnClickListener {

    static final int REQUEST_GROUP = 101;
    static final int REQUEST_PERSON = 100;
    static final int REQUEST_ADDITION = 103;
    static final int REQUEST_SIGN = 104;

    public static ActivityEventNewRegistion activityEventNewRegistion;

    private String eventId;
    private String eventName;
    private String flag;
    private String type;
    private String eventLevel;
    private String auditFlag;
    private String beginTime;
    private EventItemDetailEntity.Contact contact;
    private ArrayList<EventItemDetailEntity.Tags> tags;
    private ArrayList<EventBonusEntity> groups = new ArrayList<EventBonusEntity>();
    private ArrayList<String> hasChoose = new ArrayList<String>();
    private ArrayList<EntityReportPerson> chooseList = new ArrayList<EntityReportPerson>();
    private ArrayList<EntityNewServe.Opt_serve> optServes = new ArrayList<EntityNewServe.Opt_serve>();
    private EntityNewServe newServe;
    private String signKey;

    private TextView tvPersons;
    private TextView tvAddition;
    private TextView tvSign;
    private TextView tvTotal;
    private TextView tvSubmit;
    private YetuProgressBar progressBar;
    private GroupAdapter groupAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_new_registion);
        activityEventNewRegistion = this;
        setCenterTitle(0, getString(R.string.joinelevent));

        eventId = getIntent().getStringExtra("event_id");
        eventName = getIntent().getStringExtra("eventName");
        flag = getIntent().getStringExtra("flag");
        type = getIntent().getStringExtra("type");
        eventLevel = getIntent().getStringExtra("eventLevel");
        auditFlag = getIntent().getStringExtra("auditFlag");
        beginTime = getIntent().getStringExtra("beginTime");
        contact = (EventItemDetailEntity.Contact) getIntent().getSerializableExtra("Contact");
        tags = (ArrayList<EventItemDetailEntity.Tags>) getIntent().getSerializableExtra("tags");
        setGroups(getIntent());

        ((TextView) findViewById(R.id.tvEventName)).setText(eventName);
        tvPersons = (TextView) findViewById(R.id.tvPersons);
        tvAddition = (TextView) findViewById(R.id.tvAddition);
        tvSign = (TextView) findViewById(R.id.tvSign);
        tvTotal = (TextView) findViewById(R.id.tvTotal);
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);
        progressBar = (YetuProgressBar) findViewById(R.id.progressBar1);
        groupAdapter = new GroupAdapter();
        ((InnerListView) findViewById(R.id.lvGroups)).setAdapter(groupAdapter);
        findViewById(R.id.tvAddGroup).setOnClickListener(this);
        findViewById(R.id.rlChoosePerson).setOnClickListener(this);
        findViewById(R.id.rlAddition).setOnClickListener(this);
        findViewById(R.id.rlSign).setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        refreshViews();
        getEventServe();
    }

    /**
     * 所选组别来自选择组别页的 EventBonusEntity 与 hasChoose
     */
    private void setGroups(Intent data) {
        ArrayList<EventBonusEntity> checked = (ArrayList<EventBonusEntity>) data.getSerializableExtra("EventBonusEntity");
        if (checked != null) {
            groups.clear();
            groups.addAll(checked);
        }
        ArrayList<String> chose = data.getStringArrayListExtra("hasChoose");
        if (chose != null) {
            hasChoose.clear();
            hasChoose.addAll(chose);
        }
    }

    private ArrayList<String> groupIds() {
        ArrayList<String> ids = new ArrayList<String>();
        for (EventBonusEntity group : groups) {
            ids.add(group.getEvent_group_id());
        }
        return ids;
    }

    /**
     * 赛事的服装款式和附加服务
     */
    private void getEventServe() {
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("event_id", eventId);
        new YetuClient().getNewEventStyle(new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    newServe = new Gson().fromJson(response.getJSONObject("data").toString(), EntityNewServe.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                refreshViews();
            }
        }, params);
    }

    /**
     * 报名费：每个参赛人按所选各组别的报名费计，加上所选附加服务
     */
    private double totalCost() {
        double total = 0;
        for (EventBonusEntity group : groups) {
            if (group.getCost() != null && group.getCost().length() > 0) {
                total += Double.parseDouble(group.getCost()) * chooseList.size();
            }
        }
        for (EntityNewServe.Opt_serve serve : optServes) {
            if (serve.getPrice() != null && serve.getPrice().length() > 0) {
                total += Double.parseDouble(serve.getPrice()) * serve.getCount();
            }
        }
        return total;
    }

    void refreshViews() {
        groupAdapter.notifyDataSetChanged();
        if (chooseList.isEmpty()) {
            tvPersons.setText(R.string.str_activity_ofmy_choose);
        } else {
            StringBuilder names = new StringBuilder();
            for (EntityReportPerson person : chooseList) {
                if (names.length() > 0) {
                    names.append("、");
                }
                names.append(person.getName());
            }
            tvPersons.setText(names);
        }
        boolean hasServe = newServe != null && newServe.getOpt_serve() != null && newServe.getOpt_serve().size() > 0;
        findViewById(R.id.rlAddition).setVisibility(hasServe ? View.VISIBLE : View.GONE);
        tvAddition.setText(optServes.isEmpty() ? getString(R.string.str_activity_ofmy_choose) : optServes.size() + "项");
        tvSign.setText(signKey == null ? getString(R.string.str_activity_ofmy_choose) : "已签名");
        double total = totalCost();
        tvTotal.setText(total == 0 ? getString(R.string.is_free) : "￥" + Tools.roundStringDecimal(total, 2));
        tvSubmit.setText(total == 0 ? R.string.submit_form : R.string.bcy_apply_pay_btn);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tvAddGroup:
                intent = new Intent(this, ActivityEventChoosePartToPay.class);
                intent.putExtra("fromWhere", "registion");
                intent.putExtra("event_id", eventId);
                intent.putExtra("eventName", eventName);
                intent.putExtra("flag", flag);
                intent.putExtra("type", type);
                intent.putExtra("eventLevel", eventLevel);
                intent.putExtra("auditFlag", auditFlag);
                intent.putExtra("beginTime", beginTime);
                intent.putExtra("tags", tags);
                intent.putExtra("Contact", contact);
                intent.putStringArrayListExtra("hasChoose", hasChoose);
                intent.putStringArrayListExtra("registParts", groupIds());
                startActivityForResult(intent, REQUEST_GROUP);
                break;
            case R.id.rlChoosePerson:
                intent = new Intent(this, ActivityChoosePerson.class);
                intent.putExtra("event", "event");
                intent.putExtra("eventType", "event");
                intent.putExtra("chooseList", chooseList);
                intent.putExtra("event_group_id", groupIds());
                intent.putExtra("choose_group", groups);
                intent.putExtra("pos", 0);
                if (newServe != null && newServe.getStyle() != null) {
                    intent.putExtra("stylesList", new ArrayList<EntityNewServe.Style>(newServe.getStyle()));
                }
                startActivityForResult(intent, REQUEST_PERSON);
                break;
            case R.id.rlAddition:
                if (chooseList.isEmpty()) {
                    Tools.toast(this, "请先选择参赛人");
                    break;
                }
                intent = new Intent(this, ActivityChooseAddition.class);
                intent.putExtra("ChooseList", chooseList);
                intent.putExtra("Opt_serve", new ArrayList<EntityNewServe.Opt_serve>(newServe.getOpt_serve()));
                intent.putExtra("type", type);
                startActivityForResult(intent, REQUEST_ADDITION);
                break;
            case R.id.rlSign:
                startActivityForResult(new Intent(this, ActivitySignature.class), REQUEST_SIGN);
                break;
            case R.id.tvSubmit:
                if (groups.isEmpty()) {
                    Tools.toast(this, "请选择至少一组比赛");
                } else if (chooseList.isEmpty()) {
                    Tools.toast(this, "请选择参赛人");
                } else {
                    submitOrder();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (requestCode == REQUEST_GROUP && resultCode == 101) {
            setGroups(data);
        } else if (requestCode == REQUEST_PERSON && resultCode == 100) {
            ArrayList<EntityReportPerson> list = (ArrayList<EntityReportPerson>) data.getSerializableExtra("ChooseList");
            chooseList.clear();
            if (list != null) {
                chooseList.addAll(list);
            }
            ArrayList<String> ids = new ArrayList<String>();
            for (EntityReportPerson person : chooseList) {
                ids.add(person.getUser_entrant_id());
            }
            for (int i = optServes.size() - 1; i >= 0; i--) {
                EntityNewServe.Opt_serve serve = optServes.get(i);
                serve.getChoosePerson().retainAll(ids);
                serve.setCount(serve.getChoosePerson().size());
                if (serve.getCount() == 0) {
                    optServes.remove(i);
                }
            }
        } else if (requestCode == REQUEST_ADDITION && resultCode == RESULT_OK) {
            ArrayList<EntityReportPerson> list = (ArrayList<EntityReportPerson>) data.getSerializableExtra("ChooseList");
            if (list != null) {
                chooseList.clear();
                chooseList.addAll(list);
            }
            ArrayList<EntityNewServe.Opt_serve> serves = (ArrayList<EntityNewServe.Opt_serve>) data.getSerializableExtra("opt_serve");
            optServes.clear();
            if (serves != null) {
                for (EntityNewServe.Opt_serve serve : serves) {
                    // 附加服务页把所选服务记在各参赛人的 opt_serves 里
                    serve.getChoosePerson().clear();
                    for (EntityReportPerson person : chooseList) {
                        if (person.getOpt_serves().contains(serve.getEvent_opt_serve_id())) {
                            serve.getChoosePerson().add(person.getUser_entrant_id());
                        }
                    }
                    serve.setCount(serve.getChoosePerson().size());
                    if (serve.getCount() > 0) {
                        optServes.add(serve);
                    }
                }
            }
        } else if (requestCode == REQUEST_SIGN && resultCode == 200) {
            signKey = data.getStringExtra("SignKey");
        }
        refreshViews();
    }

    /**
     * 提交报名生成订单：组别、参赛人、附加服务和签名
     */
    void submitOrder() {
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("event_id", eventId);
        params.put("event_group_id_arr", new Gson().toJson(groupIds()));
        List<String> entrantIds = new ArrayList<String>();
        for (EntityReportPerson person : chooseList) {
            entrantIds.add(person.getUser_entrant_id());
        }
        params.put("user_entrant_id_arr", new Gson().toJson(entrantIds));
        if (!optServes.isEmpty()) {
            List<Map<String, Object>> serves = new ArrayList<Map<String, Object>>();
            for (EntityNewServe.Opt_serve serve : optServes) {
                Map<String, Object> item = new HashMap<String, Object>();
                item.put("event_opt_serve_id", serve.getEvent_opt_serve_id());
                item.put("user_entrant_id_arr", serve.getChoosePerson());
                serves.add(item);
            }
            params.put("event_opt_serve_arr", new Gson().toJson(serves));
        }
        if (signKey != null) {
            params.put("sign_key", signKey);
        }
        progressBar.setVisibility(View.VISIBLE);
        tvSubmit.setEnabled(false);
        new YetuClient().createNewOrder(orderListener, params);
    }

    BasicHttpListener orderListener = new BasicHttpListener() {
        @Override
        public void onSuccess(JSONObject response) {
            progressBar.setVisibility(View.GONE);
            tvSubmit.setEnabled(true);
            BackOrder order;
            try {
                order = new Gson().fromJson(response.getJSONObject("data").toString(), BackOrder.class);
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("order_id", order.getOrder_id());
            intent.putExtra("fromWhere", "register");
            intent.putExtra("type", type);
            intent.putExtra("eventLevel", eventLevel);
            intent.putExtra("auditFlag", auditFlag);
            intent.putExtra("beginTime", beginTime);
            intent.putExtra("flag", flag);
            if (order.getTotal_price() != null && order.getTotal_price() > 0) {
                intent.setClass(ActivityEventNewRegistion.this, ActivityPayNew.class);
            } else {
                YetuUtils.showCustomTip(getString(R.string.step_apply_success));
                intent.setClass(ActivityEventNewRegistion.this, ActivityPaySuccess.class);
            }
            startActivity(intent);
            if (ActivityEventChoosePartToPay.activityEventChoosePartToPay != null) {
                ActivityEventChoosePartToPay.activityEventChoosePartToPay.finish();
            }
            finish();
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            progressBar.setVisibility(View.GONE);
            tvSubmit.setEnabled(true);
            YetuUtils.showCustomTip(strMsg);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityEventNewRegistion = null;
    }

    class GroupAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return groups.size();
        }

        @Override
        public Object getItem(int position) {
            return groups.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(ActivityEventNewRegistion.this)
                        .inflate(R.layout.item_registion_group, parent, false);
            }
            EventBonusEntity group = groups.get(position);
            ((TextView) convertView.findViewById(R.id.tvGroupName)).setText(group.getName());
            ((TextView) convertView.findViewById(R.id.tvGroupCost)).setText("￥" + group.getCost());
            return convertView;
        }
    }
}
