package com.renrebex.event;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.BackOrder;
import com.renrebex.entity.EntityActivityDetail;
import com.renrebex.entity.EntityOrder;
import com.renrebex.entity.EntityReportPerson;
import com.renrebex.entity.EventBonusEntity;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.teamapply.ActivityChoosePerson;
import com.renrebex.utils.YetuUtils;
import com.renrebex.widge.YetuProgressBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动（出游）详情：时间、地点、费用和报名人数；须知页与报名按钮都走 readyToRegister，
 * 选好参赛人后生成订单去支付
 */
public class ActivityEventActivitiesDetail extends ModelActivity implements View.OnClickListener {

    static final int REQUEST_PERSON = 100;

    /** 当前打开的活动详情，须知页从这里发起报名 */
    public static ActivityEventActivitiesDetail activity;

    private String eventId;
    private EntityActivityDetail detail;
    private YetuProgressBar progressBar;
    private TextView tvApply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_activities_detail);
        activity = this;
        setCenterTitle(0, getString(R.string.activity_detail));
        eventId = getIntent().getStringExtra("event_id");
        progressBar = (YetuProgressBar) findViewById(R.id.progressBar1);
        tvApply = (TextView) findViewById(R.id.tvApply);
        tvApply.setOnClickListener(this);
        findViewById(R.id.llNotice).setOnClickListener(this);
        findViewById(R.id.rlComment).setOnClickListener(this);
        getDetail();
    }

    private void getDetail() {
        progressBar.setVisibility(View.VISIBLE);
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("event_id", eventId);
        new YetuClient().getEventDetail(new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject response) {
                progressBar.setVisibility(View.GONE);
                try {
                    detail = new Gson().fromJson(response.getJSONObject("data").toString(), EntityActivityDetail.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                showDetail();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                progressBar.setVisibility(View.GONE);
                YetuUtils.showCustomTip(getString(R.string.error_exception));
            }
        }, params);
    }

    private String formatTime(String seconds) {
        if (TextUtils.isEmpty(seconds) || !TextUtils.isDigitsOnly(seconds)) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(seconds) * 1000));
    }

    private void showDetail() {
        ImageLoader.getInstance().displayImage(detail.getImage(), (ImageView) findViewById(R.id.imgEvent),
                YetuApplication.optionsEvent);
        ((TextView) findViewById(R.id.tvName)).setText(detail.getName());
        ((TextView) findViewById(R.id.tvTime)).setText(formatTime(detail.getBegin_time()) + " - " + formatTime(detail.getEnd_time()));
        ((TextView) findViewById(R.id.tvAddress)).setText(detail.getAddress());
        ((TextView) findViewById(R.id.tvOrganizer)).setText(detail.getOrganizer());
        ((TextView) findViewById(R.id.tvCost)).setText(TextUtils.isEmpty(detail.getCost()) || "0".equals(detail.getCost())
                ? getString(R.string.is_free) : "￥" + detail.getCost());
        ((TextView) findViewById(R.id.tvRegistNum)).setText(getString(R.string.activity_regist_num, detail.getRegist_num()));
        findViewById(R.id.rlComment).setVisibility("1".equals(detail.getOpinion_flag()) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (detail == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tvApply:
                readyToRegister();
                break;
            case R.id.llNotice:
                Intent notice = new Intent(this, ActivityEventJustInfo.class);
                notice.putExtra("title", getString(R.string.str_activity_event_detial_event_notice));
                notice.putExtra("event_id", eventId);
                notice.putExtra("fromWhere", "activity");
                notice.putExtra("url", detail.getNote_url());
                notice.putExtra("eventName", detail.getName());
                // 须知页的报名按钮与本页一样可用
                notice.putExtra("flag", "1");
                notice.putExtra("type", "0");
                startActivity(notice);
                break;
            case R.id.rlComment:
                Intent comment = new Intent(this, ActivityActDianping.class);
                comment.putExtra("id", detail.getRiding_id());
                startActivity(comment);
                break;
            default:
                break;
        }
    }

    /**
     * 报名：先选参赛人（按活动ID取参赛人资料）
     */
    public void readyToRegister() {
        Intent intent = new Intent(this, ActivityChoosePerson.class);
        intent.putExtra("eventType", "activity");
        intent.putExtra("event", "activity");
        intent.putExtra("riding_id", detail.getRiding_id());
        // 活动不分组别：没有组别可比对，也没有组别要求的证件
        intent.putExtra("event_group_id", new ArrayList<String>());
        intent.putExtra("choose_group", new ArrayList<EventBonusEntity>());
        intent.putExtra("pos", 0);
        startActivityForResult(intent, REQUEST_PERSON);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PERSON && resultCode == 100 && data != null) {
            ArrayList<EntityReportPerson> persons = (ArrayList<EntityReportPerson>) data.getSerializableExtra("ChooseList");
            if (persons != null && !persons.isEmpty()) {
                submitOrder(persons);
            }
        }
    }

    private void submitOrder(ArrayList<EntityReportPerson> persons) {
        List<String> entrantIds = new ArrayList<String>();
        for (EntityReportPerson person : persons) {
            entrantIds.add(person.getUser_entrant_id());
        }
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("riding_id", detail.getRiding_id());
        params.put("user_entrant_id_arr", new Gson().toJson(entrantIds));
        progressBar.setVisibility(View.VISIBLE);
        new YetuClient().createNewOrder(new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject response) {
                progressBar.setVisibility(View.GONE);
                BackOrder backOrder;
                try {
                    backOrder = new Gson().fromJson(response.getJSONObject("data").toString(), BackOrder.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                EntityOrder order = new EntityOrder();
                order.setOrder_id(backOrder.getOrder_id());
                order.setEvent_name(detail.getName());
                order.setFinal_cost(String.valueOf(backOrder.getTotal_price()));
                order.setIt_b_pay(backOrder.getIt_b_pay());
                Intent intent = new Intent(ActivityEventActivitiesDetail.this, ActivityPayNew.class);
                intent.putExtra("fromWhere", "activityDetail");
                intent.putExtra("order_detail", order);
                intent.putExtra("activity_deail", detail);
                startActivity(intent);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                progressBar.setVisibility(View.GONE);
                YetuUtils.showCustomTip(strMsg);
            }
        }, params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (activity == this) {
            activity = null;
        }
    }
}
