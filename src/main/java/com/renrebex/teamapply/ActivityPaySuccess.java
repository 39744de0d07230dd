/*
 * Shows the screen that follows a paid or completed registration, driven by the order id, source,
 * audit flag and type passed in the launching intent. Event orders fetch their detail from the
 * server into entityDetail and the shared groups list. Outings build a single row from a parcelled
 * activity detail instead. ApplyGroupAdapter reads that list on every call, so swapping or filling
 * it and then notifying refreshes the rows. After setup, a one-time notification prompt may
 * appear, and the bind-account tip is checked either right away or once that prompt is dismissed.
 */
package com.renrebex.teamapply;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.baoyachi.stepview.HorizontalStepView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.AppSettings;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.EntityActivityDetail;
import com.renrebex.entity.EntityBindAccount;
import com.renrebex.entity.EntityMyApplyDetail;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.ofmy.ActivityApplyDetailChuYou;
import com.renrebex.ofmy.ActivityApplyDetailNew;
import com.renrebex.ofmy.InnerListView;
import com.renrebex.utils.DataUtils;
import com.renrebex.widge.YetuProgressBar;
import com.renrebex.widge.SelectPicPopupWindow;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报名成功
 *
 */

public class ActivityPaySuccess extends ModelActivity {
    /**
     * Root content layout, made visible when the order detail arrives; it also anchors the
     * bind-account popup.
     */
    private RelativeLayout rlAll;
    private RelativeLayout rl_group;
    private TextView tv_event_name;
    private InnerListView lv_event_group;
    /**
     * Renders the groups field below, which the response handler replaces with a new list rather
     * than filling in place.
     */
    private ApplyGroupAdapter groupAdapter;
    private Context context;
    private String order_id;
    /**
     * Passed on unchanged to the detail screen; also selects the branch in initView, where "0"
     * sends event orders down the second path.
     */
    private String auditFlag;
    /**
     * Starts as an empty instance so the adapter's event rows can read getFinal_cost() before the
     * server detail replaces it.
     */
    public EntityMyApplyDetail entityDetail;
    private List<EntityMyApplyDetail.Groups> groups;
    private YetuProgressBar progressBar;
    /**
     * Defaults to "0" when the extra is missing, so the equals calls in onBackPressed have a
     * non-null receiver; "1", "2" and "3" pick the event path in the second branch of initView.
     */
    private String type;
    private String eventLevel;
    private TextView tv_result;
    private TextView tv_warm;
    private TextView tv_go_to_detail;
    /**
     * Parsed with Double.valueOf from the server's string, so a non-numeric value throws
     * NumberFormatException in the response handler.
     */
    private double final_cost;
    /**
     * Set only for types 1 to 3 on the second branch; it stops the response handler from
     * overwriting the result text set in initView.
     */
    private boolean isRunAndNoAudit;//判断是否是报名未审核状态的跑步赛事
    private String fromWhere;// 区分是出游还是赛事
    /**
     * Raw string from the intent, shown as-is in outing rows.
     */
    private String finalCost;
    public HorizontalStepView stepView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        context = this;
        order_id = getIntent().getStringExtra("order_id");
        fromWhere = getIntent().getStringExtra("fromWhere");
        auditFlag = getIntent().getStringExtra("auditFlag");
        getIntent().getStringExtra("beginTime");
        getIntent().getStringExtra("flag");
        type = getIntent().getStringExtra("type");
        eventLevel = getIntent().getStringExtra("eventLevel");
        if (type == null) {
            type = "0";
        }
        this.initView();

    }

    private void initView() {
        setFirstTitle(0, getResources().getString(R.string.back));
        setCenterTitle(0, getResources().getString(R.string.pay_success));
        this.tv_result = (TextView) this.findViewById(R.id.tv_result);
        this.tv_warm = (TextView) this.findViewById(R.id.tv_warm);
        this.tv_event_name = (TextView) this.findViewById(R.id.tv_event_name);
        this.tv_go_to_detail = (TextView) this.findViewById(R.id.tv_go_to_detail);
        this.lv_event_group = (InnerListView) this.findViewById(R.id.lv_event_group);
        rlAll = (RelativeLayout) findViewById(R.id.rlAll);
        rl_group = (RelativeLayout) findViewById(R.id.rl_group);
        progressBar = (YetuProgressBar) findViewById(R.id.progressBar1);
        stepView = (HorizontalStepView) findViewById(R.id.step_view);

        this.entityDetail = new EntityMyApplyDetail();
        this.groups = new ArrayList<EntityMyApplyDetail.Groups>();
        this.groupAdapter = new ApplyGroupAdapter();
        lv_event_group.setAdapter(groupAdapter);
        // First branch: any source other than "activity" whose audit flag is not "0" is treated as
        // an event order with the step view shown. fromWhere must be supplied, because equals is
        // called on it directly.
        if (!fromWhere.equals("activity") && !"0".equals(auditFlag)) {//从我的赛事那里过来 为共用页面
            setCenterTitle(0, getResources().getString(R.string.pay_success));
            initdate();

            tv_go_to_detail.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // 统计
                    MobclickAgent.onEvent(context, "event_register_payComplete_detail");
                    intent.setClass(context, ActivityApplyDetailNew.class);
                    // Takes the order id from the fetched detail rather than from the intent
                    // extra.
                    intent.putExtra("order_id", entityDetail.getOrder_id());
                    intent.putExtra("event_type", type);
                    intent.putExtra("eventLevel", eventLevel);
                    intent.putExtra("zgsrc", "支付成功");
                    intent.putExtra("auditFlag", auditFlag);
                    intent.putExtra("fromWhere", "event");
                    startActivity(intent);
                    // Finishing here means that pressing back on the detail screen does not return
                    // to this result screen.
                    finish();
                    //支付成功统计
                    HashMap<String, String> map = new HashMap<>();
                    map.put("src", "支付成功");
                    map.put("type", "自行车");
                    MobclickAgent.onEvent(context, "my_myOrder_detail", map);
                }
            });
            initStepView();
        } else {
            HashMap<String, String> map = new HashMap<String, String>();
            MobclickAgent.onEvent(context, "activity_register_payComplete_return", map);
            setCenterTitle(0, "报名成功");

            // Event orders reach this branch when the audit flag is "0" or the source is
            // "activity"; they still fetch the server detail, but keep the fixed result text.
            if ("3".equals(type) || "1".equals(type) || "2".equals(type)) {
                isRunAndNoAudit = true;
                initdate();
                tv_go_to_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // 统计
                        MobclickAgent.onEvent(context, "event_register_payComplete_detail");
                        intent.setClass(context, ActivityApplyDetailNew.class);
                        intent.putExtra("order_id", order_id);
                        intent.putExtra("event_type", type);
                        intent.putExtra("eventLevel", eventLevel);
                        intent.putExtra("zgsrc", "支付成功");
                        intent.putExtra("auditFlag", auditFlag);
                        intent.putExtra("fromWhere", "event");
                        startActivity(intent);
                        finish();
                    }
                });
            } else {//是出游
                // Outing path: no request is made, and one synthetic group is built from the
                // parcelled detail under the key "activity_deail".
                EntityActivityDetail detail = getIntent().getParcelableExtra("activity_deail");
                finalCost = getIntent().getStringExtra("final_cost");
                tv_warm.setText("请准时到集合地点参加活动哦");
                EntityMyApplyDetail.Groups groups = new EntityMyApplyDetail.Groups();
                // Cost is copied only when present; a null cost fails the adapter's "0" test, so
                // the row shows finalCost instead.
                if (detail.getCost() != null) {
                    groups.setCost(detail.getCost());
                }
                groups.setBegin_time(detail.getBegin_time());
                this.groups.add(groups);
                tv_event_name.setText(detail.getName());
                groupAdapter.notifyDataSetChanged();
                tv_go_to_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(YetuApplication.getInstance(), ActivityApplyDetailChuYou.class);
                        intent.putExtra("extraOrderId", order_id);
                        intent.putExtra("zgsrc", "支付成功");
                        intent.putExtra("fromWhere", "activity");
                        // Launched for a result with request code 2, and this screen is not
                        // finished.
                        startActivityForResult(intent, 2);
                        HashMap<String, String> map = new HashMap<>();
                        MobclickAgent.onEvent(context, "activity_register_payComplete_detail", map);
                        map.put("src", "支付成功");
                        map.put("type", "出游");
                        MobclickAgent.onEvent(context, "my_myOrder_detail", map);
                    }
                });
            }
            // This block runs for both sub-branches: it hides the step view, collapses its margins
            // and fixes the result text.
            initActivityDate();
            stepView.setVisibility(View.GONE);
            tv_result.setText("报名成功");
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, 0);
            stepView.setLayoutParams(layoutParams);
        }
        // Configures the steps for both branches, including the one that just hid the view.
        initStepView();
        // The notification prompt must be created first, because showBindWechatTip checks whether
        // it is currently showing.
        showNotifyDialog();
        showBindWechatTip();
    }

    /**
     * True when no notification prompt exists or it is no longer showing; this gates the
     * bind-account request.
     */
    boolean isNotifyDialogGone;

    private void showBindWechatTip() {

        // notifyDialog stays null when notifications are enabled or the prompt was already shown
        // on an earlier visit.
        if (notifyDialog == null || !notifyDialog.isShowing()) {
            isNotifyDialogGone = true;
        } else {
            isNotifyDialogGone = false;
        }
        //判断是否是第一次绑定微信
        if (!AppSettings.getInstance().getBool(context, "hadShowBindWechatTip") && isNotifyDialogGone) {
            //判断是否绑定
            YetuClient client = new YetuClient();
            // The popup appears only when the parsed account exists and its getWechat() value is
            // empty. The stored flag is set only then, so a user whose account is bound is queried
            // again on the next visit.
            client.getMyBindAccount(new BasicHttpListener() {
                                        @Override
                                        public void onSuccess(JSONObject response) {
                                            Gson gson = new Gson();
                                            try {
                                                JSONObject array = response.getJSONObject("data");
                                                EntityBindAccount entity = gson.fromJson(array.toString(), EntityBindAccount.class);
                                                //弹出绑定对话框/微信为空
                                                if (entity != null && TextUtils.isEmpty(entity.getWechat())) {
                                                    final SelectPicPopupWindow menuWindow = new SelectPicPopupWindow();
                                                    menuWindow.bindWeChatDialog(ActivityPaySuccess.this);
                                                    // Posting to rlAll defers showAtLocation to the
                                                    // anchor view's message queue, so the popup is shown
                                                    // after pending layout work.
                                                    rlAll.post(new Runnable() {

                                                        @Override
                                                        public void run() {
                                                            menuWindow.showAtLocation(rlAll, Gravity.CENTER, 0, 0);
                                                        }
                                                    });
                                                    AppSettings.getInstance().putBool(context, "hadShowBindWechatTip", true);
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                // A missing "data" object is routed to onFailure,
                                                // which defers to the base listener.
                                                onFailure(0, e.getMessage());
                                            }
                                        }

                                        @Override
                                        public void onFailure(int status_code, String error_msg) {
                                            super.onFailure(status_code, error_msg);
                                        }
                                    }
            );
        }
    }

    private MaterialDialog notifyDialog;//对话框

    private void showNotifyDialog() {
        // The prompt is built only when notifications are disabled for the app and the stored
        // "hadShowOpenTip" flag is still false.
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            if (!AppSettings.getInstance().getBool(context, "hadShowOpenTip")) {
                notifyDialog = new MaterialDialog.Builder(context).title("开启通知").content("第一时间获取赛事信息和报名进度通知")
                        .negativeColor(Color.parseColor("#FF999999")).positiveColor(Color.parseColor("#31c06c"))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                Intent intent = new Intent();
                                // API 21 and above open the app's notification settings with the
                                // package and uid extras; API 19 opens the app details page; on
                                // any other level the button opens nothing.
                                if (Build.VERSION.SDK_INT >= 21) {
                                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                                    intent.putExtra("app_package", context.getPackageName());
                                    intent.putExtra("app_uid", context.getApplicationInfo().uid);
                                    startActivity(intent);
                                } else if (Build.VERSION.SDK_INT == 19) {//4.4
                                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                    intent.addCategory("android.intent.category.DEFAULT");
                                    intent.setData(Uri.parse("package:" + context.getPackageName()));
                                    startActivity(intent);
                                }


                            }
                        }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    }
                }).positiveText("现在开启").negativeText("稍后开启").cancelable(false).show();
                // Attached after show(); on dismissal the prompt is no longer showing, so the
                // re-run of showBindWechatTip can proceed.
                notifyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        showBindWechatTip();
                    }
                });
                // Stored as soon as the prompt is shown, so it appears once whichever button is
                // chosen.
                AppSettings.getInstance().putBool(context, "hadShowOpenTip", true);
            }
        }
    }

    private void initStepView() {
        stepView.setTextSize(12)//设置StepsView Text的文本大小
                .setStepsViewIndicatorCompletedLineColor(ContextCompat.getColor(this, R.color.greenolder))//设置StepsViewIndicator 完成线的颜色
                .setStepsViewIndicatorUnCompletedLineColor(ContextCompat.getColor(this, R.color.gray_dadada))//设置StepsViewIndicator 未完成线的颜色
                .setStepViewComplectedTextColor(ContextCompat.getColor(this, R.color.greenolder))//设置StepsView text 完成线的颜色
                .setStepViewUnComplectedTextColor(ContextCompat.getColor(this, R.color.gray_999999))//设置StepsView text 未完成线的颜色
                .setStepsViewIndicatorDefaultIcon(ContextCompat.getDrawable(this, R.drawable.icon_match_registration_schedule_p))//设置StepsViewIndicator Default 默认图片
                .setStepsViewIndicatorCompleteIcon(ContextCompat.getDrawable(this, R.drawable.icon_match_registration_schedule_n))//设置StepsViewIndicator CompleteIcon 完成图片
                .setStepsViewIndicatorAttentionIcon(ContextCompat.getDrawable(this, R.drawable.icon_match_registration_schedule_h));//设置StepsViewIndicator AttentionIcon 正在进行中的图片

        List<String> stepList = new ArrayList<>();
        stepList.add(getString(R.string.step_pay_success));
        stepList.add(getString(R.string.step_wait_check));
        stepList.add(getString(R.string.step_apply_success));
        // Index 1 of the three steps marks payment as completed and the waiting-for-check step as
        // the one in progress.
        stepView.setStepsViewIndicatorComplectingPosition(1)//设置完成的步数
                .setStepViewTexts(stepList);//总步骤
    }

    /**
     * Posts only the order id; the reply is handled asynchronously by downLoadFansList.
     */
    private void initdate() {

        HashMap<Object, Object> params = new HashMap<Object, Object>();
        params.put("order_id", order_id);
        YetuClient client = new YetuClient();
        client.getEventOrderDetail(downLoadFansList, params);
    }

    private void initActivityDate() {
    }

    /**
     * Counts down to the event start and rewrites the warm-tip text on every tick.
     */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Splits the remaining milliseconds into days, hours and minutes, dropping seconds.
            // For example, 90,061,000 ms gives days=1, dayRemainder=3,661,000, hours=1 and
            // minutes=1, which displays "1天1时1分".
            long days = millisUntilFinished / (24 * 60 * 60 * 1000);
            long dayRemainder = millisUntilFinished - (days * (24 * 60 * 60 * 1000));
            long hours = dayRemainder / (60 * 60 * 1000);
            long minutes = (dayRemainder - hours * (60 * 60 * 1000)) / (60 * 1000);
            String liuyan = "";
            if (0 < days) {
                liuyan = days + "天" + hours + "时" + minutes + "分";
            } else {
                liuyan = hours + "时" + minutes + "分";
            }
            tv_warm.setText("距比赛开始 " + liuyan);
        }

    }

    /**
     * Shows the content, hides the progress bar, parses "data" into entityDetail, then swaps in
     * its group list before notifying the adapter.
     */
    BasicHttpListener downLoadFansList = new BasicHttpListener() {
        @Override
        public void onSuccess(JSONObject response) {
            rlAll.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            JSONObject jObject = null;
            try {
                jObject = response.getJSONObject("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            EntityMyApplyDetail entityMyApplyDefile = new Gson().fromJson(jObject.toString(), EntityMyApplyDetail.class);
            entityDetail = entityMyApplyDefile;
            tv_event_name.setText(entityDetail.getEvent_name());
            groups = entityDetail.getGroups();
            // Kept in addition to the string value, which the adapter reads from entityDetail
            // directly.
            final_cost = Double.valueOf(entityDetail.getFinal_cost());
            groupAdapter.notifyDataSetChanged();
            if (!isRunAndNoAudit) {
                if (entityDetail.getPay_mode() == 3) {
                    tv_result.setText(R.string.register_successful);
                } else {
                    tv_result.setText(R.string.register_successful);
                }
            }
            // When the audit flag is "0", the event start (seconds, multiplied by 1000) is
            // compared with now and counted down in one-minute ticks. Math.abs makes the duration
            // positive either way. For example, a start 7,200 s away gives 7,200,000 ms, shown
            // first as "2时0分".
            if ("0".equals(entityDetail.getAudit_flag())) {
                long time = Long.parseLong(entityDetail.getEvent_begin_time()) * 1000;
                Date date = new Date(time);
                long l = System.currentTimeMillis();
                Date date1 = new Date(l);

                MyCount myCount = new MyCount(Math.abs(date.getTime() - date1.getTime()), 60 * 1000l);
                myCount.start();

            }
        }

        @Override
        public void onFailure(int status_code, String error_msg) {

        }
    };

    /**
     * Reads the activity's groups field on every call, so the list shown depends on which branch
     * filled it.
     */
    private class ApplyGroupAdapter extends BaseAdapter {
        class ViewHolder {
            TextView tv_name;
            TextView tv_num;
            TextView tv_pay_money;
        }

        EntityMyApplyDetail.Groups group;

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
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Inflates and caches the three text views only for new rows; recycled rows reuse the
            // holder stored in the tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.item_apply_result_class, null);
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
                viewHolder.tv_pay_money = (TextView) convertView.findViewById(R.id.tv_pay_money);

                convertView.setTag(viewHolder);
            } else {

                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Holds the row most recently bound, overwritten on each getView call.
            group = groups.get(position);

            // Outing rows show the free label for a cost of "0" and finalCost otherwise, put the
            // formatted begin date in the name view and hide the count.
            if (fromWhere.equals("activity")) {
                if ("0".equals(group.getCost())) {
                    viewHolder.tv_pay_money.setText(R.string.str_activity_ofmy_motify_event_detail_pay_free);
                } else {
                    viewHolder.tv_pay_money.setText("" + finalCost);
                }
                viewHolder.tv_name.setText(getString(R.string.str_activity_time_2) + DataUtils.getActivityYMD(group.getBegin_time()));
                viewHolder.tv_num.setVisibility(View.GONE);
            } else {
                viewHolder.tv_name.setText(group.getName());
                viewHolder.tv_num.setText("×" + group.getEntrant_num());
                String final_cost = entityDetail.getFinal_cost();
                // Only the last group row shows the order total, taken from the whole order. For
                // example, with three groups only position 2 shows "¥" plus final_cost, or the
                // free label for "0". The other rows use INVISIBLE, so they keep their space.
                if (position == groups.size() - 1) {
                    viewHolder.tv_pay_money.setVisibility(View.VISIBLE);
                    if ("0".equals(final_cost)) {
                        viewHolder.tv_pay_money.setText(R.string.str_activity_ofmy_motify_event_detail_pay_free);
                    } else {
                        viewHolder.tv_pay_money.setText("¥" + final_cost);
                    }
                } else {
                    viewHolder.tv_pay_money.setVisibility(View.INVISIBLE);
                }
            }
            return convertView;
        }
    }

    @Override
    public void onBackPressed() {
        //支付成功页面点击返回：
        MobclickAgent.onEvent(context, "event_register_payComplete_return");
        // Sends a second analytics event by type. Type "1" uses a separate key only when
        // eventLevel equals "19". Any other type, including the default "0", falls through to the
        // last key.
        if (type.equals("1")) {
            if (TextUtils.isEmpty(eventLevel)) {
                MobclickAgent.onEvent(context, "bike_detail_pay_return");
            } else {
                if (eventLevel.equals("19")) {
                    MobclickAgent.onEvent(context, "pushbike_detail_pay_return");
                } else {
                    MobclickAgent.onEvent(context, "bike_detail_pay_return");
                }
            }

        } else if (type.equals("2")) {
            MobclickAgent.onEvent(context, "triathlon_detail_pay_return");
        } else if (type.equals("3")) {
            MobclickAgent.onEvent(context, "running_detail_pay_return");
        } else {
            MobclickAgent.onEvent(context, "pushbike_detail_pay_return");
        }
        super.onBackPressed();
    }

}
