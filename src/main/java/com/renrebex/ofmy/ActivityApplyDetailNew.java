/*
 * Shows one event registration order and the actions that go with it: its groups and entrants, the
 * fee breakdown, status steps, countdowns, and the pay, cancel, share, rename, buy-extra and
 * contact actions. Every onResume calls getEventOrderDetail, whose success calls getPriceDetail,
 * whose success calls initData; initData fills the header and footer, builds the list adapters and
 * calls setOrderStatusIndicator. When the order allows extra purchases, initData also calls
 * getServeAndRelefAndStyle. The static fields entityDetail, share_user_id and touch are shared
 * with the static ApplyGroupAdapter. The two countdown timers reload the order when they finish,
 * and onDestroy cancels them.
 */
package com.renrebex.ofmy;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.baoyachi.stepview.HorizontalStepView;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.adapterinterface.OnApplyGroupDetailClickListener;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.EntityDetail;
import com.renrebex.entity.EntityMyApplyDetail;
import com.renrebex.entity.EntityNewServe;
import com.renrebex.entity.EntityOrder;
import com.renrebex.entity.UserPhotoDataEntity;
import com.renrebex.event.ActivityChooseAdditionBuy;
import com.renrebex.event.ActivityChooseInsuranceBuy;
import com.renrebex.event.ActivityEventDetailMain;
import com.renrebex.event.ActivityEventPartDetail;
import com.renrebex.event.ActivityEventWriteComment;
import com.renrebex.event.ActivityPayNew;
import com.renrebex.event.refund.ActivityRefund;
import com.renrebex.event.refund.ActivityRefundDetail;
import com.renrebex.message.ChatActivity;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.ofmy.Adapter.ApplyPlayerAdapter;
import com.renrebex.ofmy.Adapter.InsuranceAdapter;
import com.renrebex.ofmy.Adapter.OtherServiceAdapter;
import com.renrebex.ofmy.Adapter.ServiceAdapter;
import com.renrebex.photoshow.ImagePagerActivity;
import com.renrebex.utils.UIHelper;
import com.renrebex.utils.StatisticsTrackUtil;
import com.renrebex.utils.YetuLog;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.YetuDialog;
import com.renrebex.widge.YetuProgressBar;
import com.renrebex.widge.SelectPicPopupWindow;
import com.renrebex.widge.Tools;

import java.io.Serializable;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for one order, keyed by the "order_id" intent extra. The ListView lv_event_group carries
 * the whole page: a header with the status, countdown and steps, one row per registered group, and
 * a footer with contact, fee, service and insurance details. It also handles clicks for every view
 * that registers this activity as its listener.
 */
public class ActivityApplyDetailNew extends ModelActivity implements View.OnClickListener {

    /**
     * Static so the static nested ApplyGroupAdapter can read group selection state without an
     * outer instance. It is reset in onCreate and replaced wholesale by each successful
     * getEventOrderDetail response, so it should not be held across a refresh.
     */
    private static EntityMyApplyDetail entityDetail;  //界面数据
    /**
     * After initData this is the same list object as entityDetail's groups, and the group adapter
     * and the part-detail click both index into it by row position.
     */
    private List<EntityMyApplyDetail.Groups> groups;  //报名列表数据

    /**
     * Holds only the purchased services with a non-zero count; initData rebuilds it from
     * entityDetail on each refresh.
     */
    private List<EntityMyApplyDetail.Opt_serve> opt_serve; //选购的服务
    private List<EntityMyApplyDetail.Style> style; //其他选购的款式
    private List<EntityMyApplyDetail.insurance> INS_item; //保险信息

    /**
     * Header and footer text views; they are found in initView and filled in initData after each
     * load.
     */
    private TextView tv_club, tv_club_name, tv_contact_name, tv_phone_number, tv_order_money_num, tv_share,
            tv_pay_way_kind, tv_apply_time_detail, tvOrderNum, tv_buy_ins, tv_buy_server,
            tv_state, tv_remain_time_num, tv_remain_time, tv_detail_sign, tv_club_name_change;

    private TextView tv_Share_detail, tv_Share_detail_tip;
    /**
     * Bottom bar of share, buy and comment actions; bootomAllHide decides its visibility from the
     * other action views.
     */
    private LinearLayout rl_other;
    private TextView tvNextStep, btPublish, tvInfo;
    private TextView btnCancel, tvCopy;
    private Button btnBackChangeExplain, btnBackChangePhone;
    private ListView lv_event_group;
    private HorizontalStepView stepView;
    private YetuProgressBar pb_detail;
    private View rlNetErrorContent, rlBlankZero;

    /**
     * InnerListView lists inside the footer: purchased services, other purchased styles, and
     * insurance.
     */
    private InnerListView in_lv_service, in_lv_other_service, lvInsurance;
    private SwipeRefreshLayout mSwipeRefreshLayout; //下拉更新
    private ApplyGroupAdapter groupAdapter;//赛事组别全部
    private SelectPicPopupWindow menuWindow;
    private ServiceAdapter serviceAdapter;
    private OtherServiceAdapter otherServicAdapter;
    private InsuranceAdapter insAdapter;
    private String event_type;  //赛事类型
    private RelativeLayout rl_apply_other, rlMark, rlTeam, rlPayWay, rl_event_name, rl_pay, rl_detail,
            rlEventInsurance, rl_apply_home;
    private TextView tv_event_name, tvMark;
    /**
     * Countdown to the unpaid order's deadline; it only runs while the order status is 0.
     */
    private MyCount mc;
    /**
     * Countdown to event start or end; it only runs for order statuses 2, 5 and 7.
     */
    private EventCountDown eventCountDown; //计算赛事时间的时候
    private String order_id;
    private ImageView ivInsuranceTip;
    /**
     * Static because ApplyGroupAdapter passes it to each ApplyPlayerAdapter. It starts from the
     * intent extra and is filled with the current user's id before any request that needs it. A
     * value different from the current user marks an order viewed by someone it was shared with.
     */
    private static String share_user_id; //代报名订单,获取费用详情需要
    public String eventId;
    /**
     * Stays false until the user first expands or collapses a group. While it is false,
     * ApplyGroupAdapter forces every row it binds to be expanded.
     */
    private static boolean touch; //按钮的开合状态是否处理
    /**
     * Set each time the fee popup opens, from pay_mode 3. It stops the popup's pay button from
     * opening the pay screen.
     */
    boolean free;
    //一、二级报名费用项目
    private ArrayList<EntityDetail> reduceList = new ArrayList<>();
    private ArrayList<EntityDetail> outList = new ArrayList<>();
    //当前赛事选购的服务项目
    private ArrayList<EntityOrder.Event_opt_serve_arr> optServes = new ArrayList<>();

    /**
     * App Indexing client; it is built in onCreate, connected in onStart and disconnected in
     * onStop.
     */
    private GoogleApiClient client;
    /**
     * Insurance and service catalogues for this event, loaded by getServeAndRelefAndStyle and
     * passed to the two purchase screens.
     */
    private ArrayList<EntityNewServe.INS_item> INS_items = new ArrayList<>();
    private ArrayList<EntityNewServe.Opt_serve> serveList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_detail_new);
        // May be null here; getEventOrderDetail and getPriceDetail fill it with the current user's
        // id when it is empty.
        share_user_id = getIntent().getStringExtra("share_user_id");
        // Static fields outlive the activity instance, so a previous screen's expanded-group
        // choice and order data are cleared before the views are built.
        touch = false;
        entityDetail = null;
        initView();
        // Only built here; onStart connects it before the indexing call is made.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    /**
     * 电话开启咨询
     *
     * @param phoneNum 电话号码
     */
    private void startDialOrganizer(String phoneNum) {
        // 友盟点击事件-拨打电话联系主办方
        MobclickAgent.onEvent(this, "contact_organizer");
        // ACTION_VIEW with a tel: URI opens the dialer with the number filled in but does not
        // place the call. The catch covers devices with no app that can handle it, for example
        // tablets without telephony, and shows a tip instead of crashing.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri data = Uri.parse("tel:" + phoneNum);
            intent.setData(data);
            startActivity(intent);
        } catch (Exception e) {
            YetuUtils.showTip(R.string.you_phone_can_not_dial);
        }
    }

    /**
     * 初始化界面
     */
    private void initView() {

        // These two extras drive the requests and analytics; event_type may be null here and is
        // then taken from the order response.
        order_id = getIntent().getStringExtra("order_id"); // 获取订单号
        event_type = getIntent().getStringExtra("event_type"); //获取赛事种类
        getIntent().getStringExtra("flag");
        // 添加返回功能
        setFirstTitle(0, getResources().getString(R.string.back));
        setCenterTitle(0, getResources().getString(R.string.str_activity_ofmy_apply_detail));
        //设置右边按钮
        Button btnRight = getFirstButton(R.drawable.ic_yetu_msg_click, " ", 0);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btnRight.getLayoutParams();
        layoutParams.width = UIHelper.dip2px(this, 22);
        layoutParams.height = UIHelper.dip2px(this, 20);
        btnRight.setLayoutParams(layoutParams);
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectContactAssistant();
            }
        });

        // Placeholder values so that fields are non-null before the first response arrives;
        // initData replaces them with the server data.
        groups = new ArrayList<>();
        opt_serve = new ArrayList<>();
        style = new ArrayList<>();
        entityDetail = new EntityMyApplyDetail();
        INS_item = new ArrayList<>();

        tv_Share_detail = (TextView) findViewById(R.id.tv_Share_detail);
        tv_Share_detail_tip = (TextView) findViewById(R.id.tv_Share_detail_tip);
        tv_share = (TextView) findViewById(R.id.tv_share);
        tv_buy_ins = (TextView) findViewById(R.id.tv_buy_ins);
        tv_buy_server = (TextView) findViewById(R.id.tv_buy_server);
        rl_pay = (RelativeLayout) findViewById(R.id.rl_pay);
        btPublish = (TextView) findViewById(R.id.btPublish);

        btPublish.setOnClickListener(this);
        tv_share.setOnClickListener(this);
        tv_Share_detail.setOnClickListener(this);
        tv_buy_ins.setOnClickListener(this);
        tv_buy_server.setOnClickListener(this);

        tvNextStep = (TextView) findViewById(R.id.tvNextStep);
        btnCancel = (TextView) findViewById(R.id.btn_cancel);
        pb_detail = (YetuProgressBar) findViewById(R.id.progressBar1);
        lv_event_group = (ListView) findViewById(R.id.lv_event_group);
        rlNetErrorContent = findViewById(R.id.rlNetErrorContent);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        rl_other = (LinearLayout) findViewById(R.id.rl_other);

        // Retry button inside the network-error view; onClick's tvReloading case reloads the
        // order.
        rlNetErrorContent.findViewById(R.id.tvReloading).setOnClickListener(this);

        // Inflated without a parent and attached to the list as a header below, so it scrolls with
        // the group rows.
        View head = getLayoutInflater().inflate(R.layout.activity_apply_detial_head, null);
        tv_state = (TextView) head.findViewById(R.id.tv_state);
        tv_remain_time_num = (TextView) head.findViewById(R.id.tv_remain_time_num);
        tv_remain_time = (TextView) head.findViewById(R.id.tv_remain_time);
        tv_event_name = (TextView) head.findViewById(R.id.tv_event_name);
        rl_event_name = (RelativeLayout) head.findViewById(R.id.rl_event_name);
        stepView = (HorizontalStepView) head.findViewById(R.id.step_view);
        tvInfo = (TextView) head.findViewById(R.id.tv_info);
        btnBackChangeExplain = (Button) head.findViewById(R.id.btn_back_change_explain);
        btnBackChangePhone = (Button) head.findViewById(R.id.btn_back_change_phone);

        btnBackChangeExplain.setOnClickListener(this);
        btnBackChangePhone.setOnClickListener(this);

        // Footer holding contact, fee, payment, service and insurance rows; initData shows or
        // hides each row from the order data.
        View foot = getLayoutInflater().inflate(R.layout.activity_apply_detail_foot, null);
        rlMark = (RelativeLayout) foot.findViewById(R.id.rlMark);
        // The remark and insurance rows start hidden; initData shows them only when the order has
        // a remark or an insured member count other than "0".
        rlMark.setVisibility(View.GONE);
        rlTeam = (RelativeLayout) foot.findViewById(R.id.rlTeam);
        rlPayWay = (RelativeLayout) foot.findViewById(R.id.rlPayWay);
        tv_club_name_change = (TextView) foot.findViewById(R.id.tv_club_name_change); //修改名称
        tvMark = (TextView) foot.findViewById(R.id.tvMark);
        rl_detail = (RelativeLayout) foot.findViewById(R.id.rl_detail);
        tv_detail_sign = (TextView) foot.findViewById(R.id.tv_detail_sign);

        tv_detail_sign.setOnClickListener(this);
        tv_club_name = (TextView) foot.findViewById(R.id.tv_club_name);
        tv_contact_name = (TextView) foot.findViewById(R.id.tv_contact_name);
        tv_phone_number = (TextView) foot.findViewById(R.id.tv_phone_number);
        rl_apply_other = (RelativeLayout) foot.findViewById(R.id.rl_apply_other);
        rl_apply_home = (RelativeLayout) foot.findViewById(R.id.rl_apply_home); //居家服务项目

        tv_order_money_num = (TextView) foot.findViewById(R.id.tv_order_money_num);
        tv_pay_way_kind = (TextView) foot.findViewById(R.id.tv_pay_way_kind);
        tv_apply_time_detail = (TextView) foot.findViewById(R.id.tv_apply_time_detail);
        in_lv_service = (InnerListView) foot.findViewById(R.id.in_lv_service); //居家服务的
        in_lv_other_service = (InnerListView) foot.findViewById(R.id.in_lv_other_service);
        lvInsurance = (InnerListView) foot.findViewById(R.id.lvInsurance);
        ivInsuranceTip = (ImageView) foot.findViewById(R.id.ivInsuranceTip);

        tvOrderNum = (TextView) foot.findViewById(R.id.tvOrderNum);
        tvCopy = (TextView) foot.findViewById(R.id.tvCopy);
        rlEventInsurance = (RelativeLayout) foot.findViewById(R.id.rlEventInsurance);
        rlEventInsurance.setVisibility(View.GONE);
        rlBlankZero = foot.findViewById(R.id.rlBlankZero);
        tv_club = (TextView) foot.findViewById(R.id.tv_club);

        // Any row of the insurance list opens the same insurance detail screen. It passes
        // share_user_id so a shared order's insurance can be loaded for the viewer.
        lvInsurance.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ActivityApplyDetailNew.this, ActivityEventInsuranceDetail.class);
                intent.putExtra("order_id", entityDetail.getOrder_id());
                intent.putExtra("share_user_id", share_user_id);
                StatisticsTrackUtil.simpleTrack(ActivityApplyDetailNew.this, "我的-报名详情-保险信息");
                StatisticsTrackUtil.simpleTrackMob(ActivityApplyDetailNew.this, "my_order_insureInfo");
                startActivity(intent);
            }
        });

        // The tapped position is ignored; the whole purchased-service list from the fee response
        // is sent and the detail screen shows all of it.
        in_lv_service.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ActivityApplyDetailNew.this, ActivityEventServiceDetail.class);
                intent.putExtra("order_id", entityDetail.getOrder_id());
                intent.putExtra("event_opt_serve_arr", optServes);
                startActivity(intent);
            }
        });
        tvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the order number as displayed, which is the order id set in initData.
                YetuUtils.copy(tvOrderNum.getText().toString(), ActivityApplyDetailNew.this);
            }
        });

        rl_apply_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityApplyDetailNew.this, ActivityChooseOtherDetail.class);
                // The style list is cast to Serializable so it can travel as an intent extra.
                intent.putExtra("style", (Serializable) entityDetail.getStyle());
                ActivityApplyDetailNew.this.startActivity(intent);
            }
        });

        tv_club_name_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> map = new HashMap<>();
                // The analytics type is "1" for cycling, "3" for running and anything else for
                // triathlon; event_type must be non-null here.
                if (entityDetail.getEvent_type().equals("1")) {
                    map.put("类型", "自行车");
                } else if (entityDetail.getEvent_type().equals("3")) {
                    map.put("类型", "跑步");
                } else {
                    map.put("类型", "铁三");
                }
                StatisticsTrackUtil.trackMob(ActivityApplyDetailNew.this, "orderDetail_modifyName", map);
                Intent intent = new Intent(ActivityApplyDetailNew.this, ActivityChangeName.class);
                intent.putExtra("oldName", entityDetail.getLeague_name());
                intent.putExtra("order_id", entityDetail.getOrder_id());
                // On return onResume reloads the order, so a changed team name appears without
                // handling a result.
                startActivityForResult(intent, 1000);
            }
        });
        tvNextStep.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        // Header and footer are attached before initData calls setAdapter, an order that older
        // ListView versions require. The list stays hidden until initData has data to show.
        lv_event_group.addFooterView(foot);
        lv_event_group.addHeaderView(head);
        lv_event_group.setVisibility(View.GONE);

        //设置翻页指示器
        initStepView();

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Waits 1.5 s, then starts a reload and drops the spinner at once; the request's
                // callbacks also drop it when they return.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getEventOrderDetail();
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }, 1500);
            }
        });
        // Moves the refresh spinner to start at -20 px and come to rest at 100 px from the top.
        mSwipeRefreshLayout.setProgressViewOffset(true, -20, 100);
        //设置刷新动画颜色
        mSwipeRefreshLayout.setColorSchemeResources(R.color.green_32c36f, R.color.green_32c36f, R.color.green_32c36f, R.color.green_32c36f);
    }

    /**
     * Colours and icons for completed, pending and attention steps; called once from initView.
     */
    private void initStepView() {
        stepView.setTextSize(12)//set textSize
                .setStepsViewIndicatorCompletedLineColor(ContextCompat.getColor(this, R.color.greenolder))//设置StepsViewIndicator完成线的颜色
                .setStepsViewIndicatorUnCompletedLineColor(ContextCompat.getColor(this, R.color.gray_dadada))//设置StepsViewIndicator未完成线的颜色
                .setStepViewComplectedTextColor(ContextCompat.getColor(this, R.color.greenolder))//设置StepsView text完成线的颜色
                .setStepViewUnComplectedTextColor(ContextCompat.getColor(this, R.color.gray_999999))//设置StepsView text未完成线的颜色
                .setStepsViewIndicatorDefaultIcon(ContextCompat.getDrawable(this, R.drawable.icon_match_registration_schedule_p))//设置StepsViewIndicator DefaultIcon
                .setStepsViewIndicatorCompleteIcon(ContextCompat.getDrawable(this, R.drawable.icon_match_registration_schedule_n))//设置StepsViewIndicator CompleteIcon
                .setStepsViewIndicatorAttentionIcon(ContextCompat.getDrawable(this, R.drawable.icon_match_registration_schedule_h));//设置StepsViewIndicator AttentionIcon
    }

    //判断第分享，购买保险和购买服务的ui显示隐藏
    private void bootomAllHide() {
        // rl_other is shown only when some action view is visible and the pay bar is not. For
        // example, rl_pay VISIBLE gives GONE whatever else is shown; all six GONE gives GONE;
        // rl_pay GONE with tv_share VISIBLE gives VISIBLE. Call it after changing any of those
        // views.
        if (rl_pay.getVisibility() == View.GONE && btPublish.getVisibility() == View.GONE && tv_buy_server.getVisibility() == View.GONE
                && tv_buy_ins.getVisibility() == View.GONE && tv_share.getVisibility() == View.GONE && tv_Share_detail.getVisibility() == View.GONE) {
            rl_other.setVisibility(View.GONE);
        } else {
            if (rl_pay.getVisibility() == View.VISIBLE) {
                rl_other.setVisibility(View.GONE);
            } else {
                rl_other.setVisibility(View.VISIBLE);
            }
        }
    }

    //初始化其他界面所需要的数据
    private void initData() {
        // Kept for the comment button, which sends it to the comment screen.
        eventId = entityDetail.getEvent_id();
        // The comment button appears only when opinion_flag is 1; shared-order viewers have it
        // hidden again further down.
        if (entityDetail.getOpinion_flag() == 1) {
            btPublish.setVisibility(View.VISIBLE);
        } else {
            btPublish.setVisibility(View.GONE);
        }

        // These only hide rows. The home-service row is shown or hidden again below from the
        // filtered service list.
        if (entityDetail.getOpt_serve().size() == 0) {
            rl_apply_home.setVisibility(View.GONE);
        }
        if (entityDetail.getStyle().size() == 0) {
            rl_apply_other.setVisibility(View.GONE);
        }

        // Only the exact string "0" counts as free; any other cost string is shown as the amount
        // on the pay button.
        if (entityDetail.getFinal_cost().equals("0")) {
            tvNextStep.setText(getString(R.string.str_activity_ofmy_motify_event_detail_pay_free));
        } else {
            tvNextStep.setText(getString(R.string.str_go_to_pay) + " ￥" + entityDetail.getFinal_cost());
        }

        // A remark made only of whitespace counts as empty and hides the remark row.
        if (entityDetail.getRemark().trim().equals("")) {
            rlMark.setVisibility(View.GONE);
            tvMark.setText("");
        } else {
            rlMark.setVisibility(View.VISIBLE);
            tvMark.setText(entityDetail.getRemark().toString());
        }

        tv_event_name.setText(entityDetail.getEvent_name());
        rl_event_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An event name whose text is the word "false" is taken to mean the event no
                // longer exists. The tap then shows a toast instead of opening the event page.
                if (tv_event_name.getText().toString().trim().equals("false")) {
                    Tools.toast(ActivityApplyDetailNew.this,
                            R.string.str_event_not_exists);
                } else {
                    Intent intent = new Intent(ActivityApplyDetailNew.this, ActivityEventDetailMain.class);
                    intent.putExtra("event_id", entityDetail.getEvent_id());
                    intent.putExtra("src", "报名详情");
                    startActivity(intent);
                }
            }
        });

        // The insurance row depends only on the first item's member_num. If the list is null or
        // empty, the row keeps its current visibility, which is GONE from initView.
        INS_item = entityDetail.getINS_item();

        if (INS_item != null && INS_item.size() > 0) {
            if (INS_item.get(0).getMember_num().equals("0")) {  //判断是否显示保险
                rlEventInsurance.setVisibility(View.GONE);
            } else {
                rlEventInsurance.setVisibility(View.VISIBLE);
            }
        }

        // The team row is hidden when the league name is blank after trimming.
        if (entityDetail.getLeague_name().trim().equals("")) {
            rlTeam.setVisibility(View.GONE);
        } else {
            rlTeam.setVisibility(View.VISIBLE);
        }

        // unit_flag "1" picks the team label, and any other value the individual label; event type
        // "1" picks the first wording of each pair.
        if (entityDetail.getUnit_flag().equals("1")) {
            tv_club.setText("1".equals(entityDetail.getEvent_type()) ? "车队|团队" : "团体|团队");
        } else {
            tv_club.setText("1".equals(entityDetail.getEvent_type()) ? "车队|个人" : "团体|个人");
        }

        tvOrderNum.setText(entityDetail.getOrder_id());
        tv_club_name.setText(entityDetail.getLeague_name());
        tv_contact_name.setText(entityDetail.getContact_name());
        // Dashes become spaces and the +86 prefix is dropped. For example "+86-10-1234" becomes
        // "+86 10 1234", then " 10 1234", and is trimmed to "10 1234".
        String tel = entityDetail.getContact_tel();
        if (tel != null) {
            tel = tel.replace("-", " ").replace("+86", "").trim();
        }
        tv_phone_number.setText(tel);

        // Free orders also hide the payment-method row, since nothing was paid.
        if (entityDetail.getFinal_cost().equals("0")) {
            tv_order_money_num.setText(getString(R.string.str_activity_ofmy_motify_event_detail_pay_free));
            rlPayWay.setVisibility(View.GONE);
        } else {
            tv_order_money_num.setText("¥" + entityDetail.getFinal_cost());
        }

        // pay_mode 0 is none, 1 and 2 are the two payment app labels, and 3 is free. Any other
        // value leaves the text as it was.
        if (entityDetail.getPay_mode() == 0) {
            tv_pay_way_kind.setText(getString(R.string.none));
        } else if (entityDetail.getPay_mode() == 1) {
            tv_pay_way_kind.setText(getString(R.string.str_activity_my_apply_zhifubao));
        } else if (entityDetail.getPay_mode() == 2) {
            tv_pay_way_kind.setText(getString(R.string.str_activity_my_apply_weixin));
        } else if (entityDetail.getPay_mode() == 3) {
            tv_pay_way_kind.setText(getString(R.string.str_activity_ofmy_motify_event_detail_pay_free));
        }

        // create_at is in seconds; formatTime converts it to milliseconds.
        tv_apply_time_detail.setText(formatTime(entityDetail.getCreate_at()));

        //报名的组别
        groups = entityDetail.getGroups();
        // Builds a new adapter on every refresh. Each callback reaches back into this activity for
        // navigation, dialogs and toggling a group open or closed.
        groupAdapter = new ApplyGroupAdapter(groups, new OnApplyGroupDetailClickListener() {
            @Override
            public void initView(boolean isLast) {
                setGroupDividerShow(isLast);
            }

            @Override
            public void OnIconChangeListener(int position) {
                if (!entityDetail.getGroups().get(position).isSelected()) {
                    entityDetail.getGroups().get(position).setSelected(true);
                } else {
                    entityDetail.getGroups().get(position).setSelected(false);
                }
                touch = true;
                groupAdapter.notifyDataSetChanged();
            }

            @Override
            public void OnGoPartDetailListener(int position) {
                // The position comes from the adapter row and is checked against the current group
                // list before use.
                if (entityDetail != null) {
                    if (entityDetail.getGroups().size() > position) {
                        // A group_not_exist value of "1" means the organizer removed the group, so
                        // only a tip is shown.
                        if (entityDetail.getGroups().get(position).getGroup_not_exist().equals("1")) {//1为已删除
                            YetuUtils.showCustomTip("改组别已被主办方删除");
                        } else {
                            Intent intent = new Intent(ActivityApplyDetailNew.this,
                                    ActivityEventPartDetail.class);
                            intent.putExtra("title", "2");
                            intent.putExtra("flag", "0");
                            intent.putExtra("groupId", groups.get(position).getEvent_group_id());
                            intent.putExtra("partMsg", groups.get(position).getName());
                            intent.putExtra("type",
                                    entityDetail.getEvent_type());
                            startActivity(intent);
                        }
                    }
                }

            }

            @Override
            public void OnRejectionReasonListener(EntityMyApplyDetail.entrants entrant) {
                YetuDialog.showAlert(ActivityApplyDetailNew.this, getString(R.string.register_cancel), entrant.getRejection_reason());
            }

            @Override
            public void OnRlRejectPopListener(EntityMyApplyDetail.entrants entrant) {
                // The rejection popup opens only for single-entrant status "2" or "3" with a
                // non-empty reason; other taps do nothing.
                String statusCode = entrant.getOrder_single_status();
                //加不为空的判断
                if (("2".equals(statusCode) || "3".equals(statusCode)) && !"".equals(entrant.getRejection_reason().toString())) {
                    menuWindow = new SelectPicPopupWindow();
                    menuWindow.showRejectReason(ActivityApplyDetailNew.this, entrant.getRejection_reason());
                    menuWindow.showAtLocation((View) getWindow().findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
                }
            }

            @Override
            public void OnTvRefundStateListener(EntityMyApplyDetail.entrants entrant, String subid) {
                // refund_flag "1" opens a new refund request; "2", "3" and "4" open the existing
                // refund's detail; any other value ignores the tap.
                String refund_flag = entrant.getRefund_flag();
                if ("1".equals(refund_flag)) {//申请退款
                    Intent intent = new Intent(ActivityApplyDetailNew.this, ActivityRefund.class);
                    intent.putExtra("orderId", entityDetail.getOrder_id());
                    intent.putExtra("eventId", entityDetail.getEvent_id());
                    intent.putExtra("eventGroupId", subid);
                    intent.putExtra("order_entrant_id", entrant.getOrder_entrant_id());
                    intent.putExtra("riding_order_entrant_id", entrant.getRiding_order_entrant_id());
                    intent.putExtra("order_entrant_refund_id", entrant.getOrder_entrant_refund_id());
                    intent.putExtra("fromWhere", "event");
                    startActivity(intent);
                } else if ("2".equals(refund_flag) || "3".equals(refund_flag) || "4".equals(refund_flag)) {
                    Intent intent = new Intent(ActivityApplyDetailNew.this, ActivityRefundDetail.class);
                    intent.putExtra("order_entrant_refund_id", entrant.getOrder_entrant_refund_id());
                    intent.putExtra("orderId", entityDetail.getOrder_id());
                    intent.putExtra("eventId", entityDetail.getEvent_id());
                    intent.putExtra("fromWhere", "event");
                    intent.putExtra("applyEndTime", entrant.getApply_end_time());
                    intent.putExtra("eventGroupId", subid);
                    intent.putExtra("order_entrant_id", entrant.getOrder_entrant_id());
                    intent.putExtra("riding_order_entrant_id", entrant.getRiding_order_entrant_id());
                    startActivity(intent);
                }
            }

            @Override
            public void OnImageShowListener(EntityMyApplyDetail.entrants entrant, int position1) {
                showCertPhoto(entrant, position1);
            }
        });
        lv_event_group.setAdapter(groupAdapter);

        lv_event_group.setDivider(null);

        // The local list shadows the field. Only services whose num is non-null and not "0" are
        // kept, and the home-service row is shown exactly when at least one remains.
        this.opt_serve = new ArrayList<>();
        List<EntityMyApplyDetail.Opt_serve> opt_serve = entityDetail.getOpt_serve();
        for (int i = 0; opt_serve != null && i < opt_serve.size(); i++) {
            EntityMyApplyDetail.Opt_serve temp = opt_serve.get(i);
            if (temp.getNum() != null && !temp.getNum().equals("0")) {
                this.opt_serve.add(temp);
            }
        }

        if (this.opt_serve.size() == 0) {
            rl_apply_home.setVisibility(View.GONE);
        } else {
            rl_apply_home.setVisibility(View.VISIBLE);
        }


        serviceAdapter = new ServiceAdapter(this, this.opt_serve);
        in_lv_service.setAdapter(serviceAdapter);

        in_lv_service.setDivider(null);

        // The insurance adapter gets the same list object that decided the insurance row's
        // visibility above.
        insAdapter = new InsuranceAdapter(INS_item);
        lvInsurance.setAdapter(insAdapter);

        lvInsurance.setDivider(null);

        style = entityDetail.getStyle();
        otherServicAdapter = new OtherServiceAdapter(this, style);
        in_lv_other_service.setAdapter(otherServicAdapter);

        in_lv_other_service.setDivider(null);
        // Navigation for other styles also comes from the footer row's own click listener, which
        // opens the same screen.
        in_lv_other_service.setEnabled(false);

        in_lv_other_service.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ActivityApplyDetailNew.this, ActivityChooseOtherDetail.class);
                intent.putExtra("style", (Serializable) entityDetail.getStyle());
                ActivityApplyDetailNew.this.startActivity(intent);
            }
        });

        // Data is ready, so the loading bar gives way to the list.
        pb_detail.setVisibility(View.GONE);
        lv_event_group.setVisibility(View.VISIBLE);

        // 订单状态文案
        String[] stateTexts = getResources().getStringArray(R.array.order_status_text);
        if (entityDetail.getOrder_status() >= 0 && entityDetail.getOrder_status() < stateTexts.length) {
            tv_state.setText(stateTexts[entityDetail.getOrder_status()]);
        } else {
            tv_state.setText(entityDetail.getOrder_status_text());
        }

        // 友盟统计
        HashMap<String, String> map = new HashMap<>();
        HashMap<String, String> mobMap = new HashMap<>();
        map.put("来源", getIntent().getStringExtra("zgsrc"));
        map.put("状态", tv_state.getText().toString());
        mobMap.put("来源", getIntent().getStringExtra("zgsrc"));
        mobMap.put("状态", tv_state.getText().toString());
        // Only the analytics type label depends on this: "1" is reported as cycling and anything
        // else as triathlon.
        if ("1".equals(event_type)) { // 活动类型: 1自行车
            map.put("类型", "自行车");
            mobMap.put("类型", "自行车");
        } else {
            map.put("类型", "铁三");
            mobMap.put("类型", "铁三");
        }
        MobclickAgent.onEvent(this, "my_orderDetail", mobMap);

        // 设置文本提示
        if (entityDetail.getSubOrderStatusText() != null && entityDetail.getSubOrderStatusText().length() > 0) {
            tvInfo.setText(entityDetail.getSubOrderStatusText());
            tvInfo.setVisibility(View.VISIBLE);
        } else {
            tvInfo.setVisibility(View.GONE);
        }

        // 设置序标
        setOrderStatusIndicator(entityDetail.getOrder_status(), Integer.valueOf(entityDetail.getAudit_flag()), entityDetail.getPay_mode());

        // 待支付订单倒计时
        if (mc != null) {
            mc.cancel();
        }
        if (entityDetail.getOrder_status() == 0) {
            // valid_end_time is the remaining payment time in seconds. For example 300 becomes a
            // 300000 ms countdown that ticks every second.
            mc = new MyCount(entityDetail.getValid_end_time() * 1000, 1000);
            mc.start();
        }

        // Cancelled for the same reason as the payment timer. A new one starts only for statuses
        // 2, 5 and 7 when both event times are present.
        if (eventCountDown != null) {
            eventCountDown.cancel();
        }
        if (!TextUtils.isEmpty(entityDetail.getEvent_begin_time())
                && !TextUtils.isEmpty(entityDetail.getEvent_end_time())
                && (entityDetail.getOrder_status() == 2 || entityDetail.getOrder_status() == 5
                || entityDetail.getOrder_status() == 7)) {
            // Shows the countdown views that setOrderStatusIndicator hid, and hides the sub-status
            // hint in their place.
            tv_remain_time.setVisibility(View.VISIBLE);
            tv_remain_time_num.setVisibility(View.VISIBLE);
            tvInfo.setVisibility(View.GONE);
            // Wrapping the values in Date and reading them back gives the same milliseconds; only
            // the long values are compared.
            Date date1 = new Date(System.currentTimeMillis());
            long nowtimeLong = date1.getTime();

            // Event times arrive as seconds in strings; Long.parseLong throws if either is not
            // numeric.
            long startTime = Long.parseLong(entityDetail.getEvent_begin_time()) * 1000;
            Date startDate = new Date(startTime);
            long startLong = startDate.getTime();
            long endTime = Long.parseLong(entityDetail.getEvent_end_time()) * 1000;
            Date endDate = new Date(endTime);
            long endLong = endDate.getTime();
            // Before the start it counts down to the start; from the start until the end it counts
            // down to the end; after the end it shows the over label without a number. It ticks
            // once a minute.
            if (nowtimeLong < startLong) {
                tv_remain_time.setText(getString(R.string.str_event_begin_time));
                long cha = startLong - nowtimeLong;
                cha = Math.abs(cha);
                eventCountDown = new EventCountDown(cha, 60 * 1000);
                eventCountDown.start();
            } else if (nowtimeLong >= startLong && nowtimeLong < endLong) {
                tv_remain_time.setText(getString(R.string.str_event_end_time));
                long cha = endLong - nowtimeLong;
                cha = Math.abs(cha);
                eventCountDown = new EventCountDown(cha, 60 * 1000);
                eventCountDown.start();
            } else if (nowtimeLong >= endLong) {
                tv_remain_time.setText(getString(R.string.str_event_over));
                tv_remain_time_num.setVisibility(View.GONE);
            }

            // time_flag "1" means the event time is not fixed, so the unknown label replaces
            // whichever label was chosen above.
            if (entityDetail.getTime_flag().equals("1")) {
                tv_remain_time.setText(getString(R.string.str_event_time_unkown));
                tv_remain_time_num.setVisibility(View.GONE);
            }
        }
        // The viewer of a shared order is not the owner, so renaming, buying and commenting are
        // hidden for them.
        if (!TextUtils.isEmpty(share_user_id) && !share_user_id.equals(YetuApplication.getCurrentUserAccount().getUseId())) { //如果是分享订单隐藏显示
            tv_club_name_change.setVisibility(View.GONE);
            tv_buy_ins.setVisibility(View.GONE);
            tv_buy_server.setVisibility(View.GONE);
            btPublish.setVisibility(View.GONE);
            bootomAllHide();
        } else {
            // The catalogue is fetched only when the order allows buying extra services or
            // insurance; that call's success recomputes the bottom bar.
            if (entityDetail.getBuy_and_buy_server().equals("1") || entityDetail.getBuy_and_buy_ins().equals("1")) {
                getServeAndRelefAndStyle();   //获取服务和具体款式
            } else {
                bootomAllHide();
            }
        }

    }


    /**
     * 显示订单状态序标
     */
    private void setOrderStatusIndicator(int orderStatus, int audit_flag, int payMode) {
        // Builds the step texts for the order status and payment mode. complectedPosition is the
        // index of the current step. audit_flag 1 adds a review step, and payMode 3 (free) drops
        // the payment step. For example audit 1, status 1, payMode 2 gives [paid, awaiting review,
        // registered] at position 1. The same calls also set the countdown views and pay bar.
        List<String> steps = new ArrayList<>();
        int complectedPosition = 0;
        if (audit_flag == 1) {
            // 待支付
            if (orderStatus == 0) {
                tv_remain_time.setVisibility(View.VISIBLE);
                tv_remain_time_num.setVisibility(View.VISIBLE);
                rl_pay.setVisibility(View.VISIBLE);
                if (payMode == 3) {
                    steps.add(getString(R.string.step_wait_check));
                    steps.add(getString(R.string.step_apply_success));
                    // The share button takes the opposite visibility of the shared-order row, so
                    // the two never show together; the same rule is used for each status below
                    // that offers sharing.
                    tv_share.setVisibility(tv_Share_detail.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                } else {
                    steps.add(getString(R.string.step_wait_pay));
                    steps.add(getString(R.string.step_wait_check));
                    steps.add(getString(R.string.step_apply_success));
                }
                complectedPosition = 0;

            } // 审核中
            else if (orderStatus == 1) {
                tv_remain_time.setVisibility(View.GONE);
                tv_remain_time_num.setVisibility(View.GONE);
                rl_pay.setVisibility(View.GONE);
                tv_share.setVisibility(tv_Share_detail.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                if (payMode == 3) {
                    steps.add(getString(R.string.step_wait_check));
                    steps.add(getString(R.string.step_apply_success));
                    complectedPosition = 0;
                } else {
                    steps.add(getString(R.string.pay_success));
                    steps.add(getString(R.string.step_wait_check));
                    steps.add(getString(R.string.step_apply_success));
                    complectedPosition = 1;
                }

            } // 报名成功
            else if (orderStatus == 2) {
                tv_remain_time.setVisibility(View.GONE);
                tv_remain_time_num.setVisibility(View.GONE);
                rl_pay.setVisibility(View.GONE);
                tv_share.setVisibility(tv_Share_detail.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                if (payMode == 3) {
                    steps.add(getString(R.string.step_check_success));
                    steps.add(getString(R.string.step_apply_success));
                    complectedPosition = 1;

                } else {
                    steps.add(getString(R.string.pay_success));
                    steps.add(getString(R.string.step_check_success));
                    steps.add(getString(R.string.step_apply_success));
                    complectedPosition = 2;
                }
            } // 退款成功
            else if (orderStatus == 3) {
                // Refund states (3, 4, 5) never offer sharing or the pay bar; they differ only in
                // the refund step text and position.
                tv_remain_time.setVisibility(View.GONE);
                rl_pay.setVisibility(View.GONE);
                tv_remain_time_num.setVisibility(View.GONE);

                if (payMode == 3) {
                    steps.add(getString(R.string.step_check_success));
                    steps.add(getString(R.string.step_refund));
                    steps.add(getString(R.string.step_refund_success));
                    complectedPosition = 1;
                } else {
                    steps.add(getString(R.string.pay_success));
                    steps.add(getString(R.string.step_check_success));
                    steps.add(getString(R.string.step_refund));
                    steps.add(getString(R.string.step_refund_success));
                    complectedPosition = 2;
                }

            } // 部分退款
            else if (orderStatus == 4) {
                tv_remain_time.setVisibility(View.GONE);
                rl_pay.setVisibility(View.GONE);
                tv_remain_time_num.setVisibility(View.GONE);

                if (payMode == 3) {
                    steps.add(getString(R.string.step_check_success));
                    steps.add(getString(R.string.step_part_refund));
                    steps.add(getString(R.string.step_refund_success));
                    complectedPosition = 1;
                } else {
                    steps.add(getString(R.string.pay_success));
                    steps.add(getString(R.string.step_check_success));
                    steps.add(getString(R.string.step_part_refund));
                    steps.add(getString(R.string.step_refund_success));
                    complectedPosition = 2;
                }

            } else if (orderStatus == 5) {
                tv_remain_time.setVisibility(View.GONE);
                rl_pay.setVisibility(View.GONE);
                tv_remain_time_num.setVisibility(View.GONE);
                if (payMode == 3) {
                    steps.add(getString(R.string.step_check_success));
                    steps.add(getString(R.string.step_refund));
                    steps.add(getString(R.string.step_refund_success));
                    complectedPosition = 2;

                } else {
                    steps.add(getString(R.string.pay_success));
                    steps.add(getString(R.string.step_check_success));
                    steps.add(getString(R.string.step_refund));
                    steps.add(getString(R.string.step_refund_success));
                    complectedPosition = 3;

                }
            } // 已取消
            else if (orderStatus == 6) {
                // Cancelled free orders get a single step, which fails the size check at the end,
                // so the step view keeps its earlier texts.
                tv_remain_time.setVisibility(View.GONE);
                rl_pay.setVisibility(View.GONE);
                tv_remain_time_num.setVisibility(View.GONE);

                if (payMode == 3) {
                    steps.add(getString(R.string.step_order_cancel));
                    complectedPosition = 0;
                } else {
                    steps.add(getString(R.string.step_wait_pay));
                    steps.add(getString(R.string.step_order_cancel));
                    complectedPosition = 1;
                }

            } else if (orderStatus == 7) {
                tv_remain_time.setVisibility(View.GONE);
                tv_remain_time_num.setVisibility(View.GONE);
                rl_pay.setVisibility(View.GONE);
                tv_share.setVisibility(tv_Share_detail.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);

                if (payMode == 3) {
                    steps.add(getString(R.string.step_check_success));
                    steps.add(getString(R.string.step_apply_part_success));
                    complectedPosition = 1;

                } else {
                    steps.add(getString(R.string.pay_success));
                    steps.add(getString(R.string.step_check_success));
                    steps.add(getString(R.string.step_apply_part_success));
                    complectedPosition = 2;

                }
            } else if (orderStatus == 8) { // 审核失败
                tv_remain_time.setVisibility(View.GONE);
                tv_remain_time_num.setVisibility(View.GONE);
                rl_pay.setVisibility(View.GONE);

                if (payMode == 3) {
                    steps.add(getString(R.string.step_check_success));
                    steps.add(getString(R.string.step_apply_failure));
                    complectedPosition = 1;

                } else {
                    steps.add(getString(R.string.pay_success));
                    steps.add(getString(R.string.step_check_success));
                    steps.add(getString(R.string.step_apply_failure));
                    complectedPosition = 2;

                }
            }
        } else {
            // 待支付
            if (orderStatus == 0) {
                tv_remain_time.setVisibility(View.VISIBLE);
                tv_remain_time_num.setVisibility(View.VISIBLE);
                rl_pay.setVisibility(View.VISIBLE);
                steps.add(getString(R.string.step_wait_pay));
                steps.add(getString(R.string.step_apply_success));
                complectedPosition = 0;
                if (payMode == 3) {
                    tv_share.setVisibility(tv_Share_detail.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                }
            } // 审核中
            else if (orderStatus == 1) {
                tv_remain_time.setVisibility(View.GONE);
                tv_remain_time_num.setVisibility(View.GONE);
                rl_pay.setVisibility(View.GONE);
                tv_share.setVisibility(tv_Share_detail.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                if (payMode == 3) {
                    steps.add(getString(R.string.step_wait_check));
                    steps.add(getString(R.string.step_apply_success));
                    complectedPosition = 0;
                } else {
                    steps.add(getString(R.string.pay_success));
                    steps.add(getString(R.string.step_wait_check));
                    steps.add(getString(R.string.step_apply_success));
                    complectedPosition = 1;

                }
            } // 报名成功
            else if (orderStatus == 2) {
                tv_remain_time.setVisibility(View.GONE);
                tv_remain_time_num.setVisibility(View.GONE);
                rl_pay.setVisibility(View.GONE);
                tv_share.setVisibility(tv_Share_detail.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                if (payMode == 3) {
                    // A single-step list is not applied at the end, so free orders with status 2
                    // leave the step texts as they were.
                    steps.add(getString(R.string.step_apply_success));
                    complectedPosition = 0;

                } else {
                    steps.add(getString(R.string.pay_success));
                    steps.add(getString(R.string.step_apply_success));
                    complectedPosition = 1;

                }
            } // 退款成功
            else if (orderStatus == 3) {
                tv_remain_time.setVisibility(View.GONE);
                rl_pay.setVisibility(View.GONE);
                tv_remain_time_num.setVisibility(View.GONE);
                steps.add(getString(R.string.pay_success));
                steps.add(getString(R.string.step_refund));
                steps.add(getString(R.string.step_refund_success));
                complectedPosition = 1;

            } // 部分退款
            else if (orderStatus == 4) {
                tv_remain_time.setVisibility(View.GONE);
                rl_pay.setVisibility(View.GONE);
                tv_remain_time_num.setVisibility(View.GONE);
                steps.add(getString(R.string.pay_success));
                steps.add(getString(R.string.step_part_refund));
                steps.add(getString(R.string.step_refund_success));
                complectedPosition = 1;

            } else if (orderStatus == 5) {
                tv_remain_time.setVisibility(View.GONE);
                rl_pay.setVisibility(View.GONE);
                tv_remain_time_num.setVisibility(View.GONE);
                steps.add(getString(R.string.pay_success));
                steps.add(getString(R.string.step_refund));
                steps.add(getString(R.string.step_refund_success));
                complectedPosition = 2;

            } // 已取消
            else if (orderStatus == 6) {
                tv_remain_time.setVisibility(View.GONE);
                rl_pay.setVisibility(View.GONE);
                tv_remain_time_num.setVisibility(View.GONE);
                if (payMode == 3) {
                    steps.add(getString(R.string.step_order_cancel));
                    complectedPosition = 0;

                } else {
                    steps.add(getString(R.string.step_wait_pay));
                    steps.add(getString(R.string.step_order_cancel));
                    complectedPosition = 1;
                }
            } else if (orderStatus == 7) {
                tv_remain_time.setVisibility(View.GONE);
                tv_remain_time_num.setVisibility(View.GONE);
                rl_pay.setVisibility(View.GONE);
                tv_share.setVisibility(tv_Share_detail.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                if (payMode == 3) {
                    steps.add(getString(R.string.step_apply_part_success));
                    complectedPosition = 0;

                } else {
                    steps.add(getString(R.string.pay_success));
                    steps.add(getString(R.string.step_apply_part_success));
                    complectedPosition = 1;

                }
            } else if (orderStatus == 8) { // 审核失败
                tv_remain_time.setVisibility(View.GONE);
                tv_remain_time_num.setVisibility(View.GONE);
                rl_pay.setVisibility(View.GONE);

                if (payMode == 3) {
                    steps.add(getString(R.string.step_apply_failure));
                    complectedPosition = 0;

                } else {
                    steps.add(getString(R.string.pay_success));
                    steps.add(getString(R.string.step_apply_failure));
                    complectedPosition = 1;

                }
            }
        }

        // 至少两个步骤时才更新序标
        if (steps.size() > 1) {
            stepView.setStepViewTexts(steps)//总步骤
                    .setStepsViewIndicatorComplectingPosition(complectedPosition);//设置StepsViewIndicator完成位置
        }

        // The pay bar and share button may have changed above, so the bottom bar is recomputed.
        bootomAllHide();
    }

    /**
     * Builds the App Indexing view action for this page; the same action is reported on start and
     * on end.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("ActivityApplyDetailNew Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder("http://schema.org/ViewAction")
                .setObject(object)
                .setActionStatus("http://schema.org/CompletedActionStatus")
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The client must be connected before the indexing start call, and ended before it is
        // disconnected in onStop.
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();

        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }

    /**
     * Caches one group row's views; the row is stored as the inflated view's tag.
     */
    static class GroupViewHolder {
        TextView tv_name, tv_total_apply, tv_total_money, tv_data;//组别名字,组别报名人数,组别费用,组别时间
        ImageView ic_delete, iv_icon, ivRestore;
        RelativeLayout rl_group, rl_group_detail, rl_icon;
        InnerListView lv_group_detail;
    }

    /**
     * Static nested adapter with one row per registered group. It reads the outer static
     * entityDetail, touch and share_user_id, so it only works while this activity has set them.
     * Row taps and entrant actions go through the listener.
     */
    public static class ApplyGroupAdapter extends BaseAdapter {

        private List<EntityMyApplyDetail.Groups> groups;
        private OnApplyGroupDetailClickListener listener;
        /**
         * Only the holder for the row being bound; it is reassigned on every getView call.
         */
        private GroupViewHolder holder;

        public ApplyGroupAdapter(List<EntityMyApplyDetail.Groups> groups, OnApplyGroupDetailClickListener listener) {
            super();
            this.groups = groups;
            this.listener = listener;
        }

        @Override
        public int getCount() {
            // The count is the size of the list given to the constructor; after initData this is
            // the same list as entityDetail's groups.
            return groups.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled rows reuse their holder from the tag; new rows are inflated and have their
            // views looked up once.
            if (convertView == null) {
                holder = new GroupViewHolder();
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                convertView = inflater.inflate(R.layout.item_group_apply, null);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_data = (TextView) convertView.findViewById(R.id.tv_data);
                holder.ic_delete = (ImageView) convertView.findViewById(R.id.ic_delete);
                holder.tv_total_apply = (TextView) convertView.findViewById(R.id.tv_total_apply);
                holder.tv_total_money = (TextView) convertView.findViewById(R.id.tv_total_money);
                holder.lv_group_detail = (InnerListView) convertView.findViewById(R.id.lv_group_detail);
                holder.rl_group = (RelativeLayout) convertView.findViewById(R.id.rl_group);
                holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                holder.ivRestore = (ImageView) convertView.findViewById(R.id.ivRestore);
                holder.rl_group_detail = (RelativeLayout) convertView.findViewById(R.id.rl_group_detail);
                holder.rl_icon = (RelativeLayout) convertView.findViewById(R.id.rl_icon);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }
            EntityMyApplyDetail.Groups groups = this.groups.get(position);

            // Until the user toggles a group, each row bound is marked expanded, so every group
            // opens by default.
            if (!touch && entityDetail.getGroups().size() > position) {
                entityDetail.getGroups().get(position).setSelected(true);
            }

            // A cost of "0" or "" is shown as free. For example name "10K", cost "99" and empty
            // cost_state give "10K(¥99)"; with cost_state "early " they give "10K(early ¥99)".
            if ("0".equals(groups.getCost()) || "".equals(groups.getCost())) {
                if (TextUtils.isEmpty(groups.getCost_state())) {
                    holder.tv_name.setText(groups.getName() + "(免费)");
                } else {
                    holder.tv_name.setText(groups.getName() + "(" + groups.getCost_state() + "免费)");
                }
            } else {
                if (TextUtils.isEmpty(groups.getCost_state())) {
                    holder.tv_name.setText(groups.getName() + "(¥" + groups.getCost() + ")");
                } else {
                    holder.tv_name.setText(groups.getName() + "(" + groups.getCost_state() + "¥" + groups.getCost() + ")");
                }
            }
            if (groups.getGroup_not_exist().equals("1")) {
                holder.ic_delete.setVisibility(View.VISIBLE);
            } else {
                holder.ic_delete.setVisibility(View.GONE);
            }
            // time_flag "0" means a fixed start time; any other value shows the undetermined text.
            if ("0".equals(groups.getTime_flag())) {  //“0”有具体时间 "1"代表未定
                holder.tv_data.setText(groups.getBegin_time());
            } else {
                holder.tv_data.setText(YetuApplication.getInstance().getString(R.string.start_time_undetermined));
            }
            holder.tv_total_apply.setText("×" + groups.getEntrant_num());


            List<EntityMyApplyDetail.entrants> list = groups.getEntrants();
            // The cast needs the entrants list to be an ArrayList; Gson builds List fields as
            // ArrayList by default.
            ArrayList<EntityMyApplyDetail.entrants> es = (ArrayList<EntityMyApplyDetail.entrants>) list;

            // A fresh entrant adapter is built on every bind. It passes share_user_id and the
            // group id so the entrant rows can raise refund and photo callbacks for this group.
            ApplyPlayerAdapter adapter = new ApplyPlayerAdapter(es, share_user_id, groups.getEvent_group_id(), listener);
            holder.lv_group_detail.setAdapter(adapter);
            holder.lv_group_detail.setDivider(null);
            // The inner list is disabled so it does not handle the touch itself; entrant actions
            // come through the listener passed to ApplyPlayerAdapter.
            holder.lv_group_detail.setEnabled(false);

            // Expanded state comes from entityDetail's group at the same position, which relies on
            // that list being the adapter's list.
            if (entityDetail.getGroups().get(position).isSelected()) {
                holder.rl_group_detail.setVisibility(View.VISIBLE);
                holder.ivRestore.setVisibility(View.VISIBLE);
                holder.iv_icon.setBackgroundResource(R.drawable.icon_board_inner_up);

                // Only the last row reports its state; its expanded or collapsed state drives the
                // blank spacer below the list.
                if (position == getCount() - 1) {
                    if (listener != null) {
                        listener.initView(false);
                    }
                }
            } else {
                holder.rl_group_detail.setVisibility(View.GONE);
                holder.ivRestore.setVisibility(View.GONE);
                holder.iv_icon.setBackgroundResource(R.drawable.icon_board_inner_down);
                if (position == getCount() - 1) {
                    if (listener != null) {
                        listener.initView(true);
                    }
                }
            }

            // The listeners are set on every bind so a recycled view reports the position it now
            // shows rather than its old one.
            holder.rl_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.OnIconChangeListener(position);
                    }
                }
            });
            holder.rl_group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.OnGoPartDetailListener(position);
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Converts seconds to a date string in the device's time zone, with two spaces between date
     * and time.
     */
    String formatTime(int time) {
        // Multiplying by 1000L does the math in long. An int product would overflow for any time
        // after about 25 days past the epoch.
        Date date = new Date(time * 1000L);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
        String times = sdf.format(date);
        return times;
    }

    /**
     * 获取订单详细数据
     */
    public void getEventOrderDetail() {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("order_id", order_id);
        // An empty share_user_id means the current user's own order, so the request uses their id.
        if (TextUtils.isEmpty(share_user_id)) {
            share_user_id = YetuApplication.getCurrentUserAccount().getUseId();
        }
        params.put("share_user_id", share_user_id);

        YetuClient client = new YetuClient();
        client.getEventOrderDetail(new BasicHttpListener() {
            private JSONObject jObject;

            @Override
            public void onSuccess(JSONObject object) {
                // Parses the "data" object into a new detail and replaces the static entityDetail.
                // Any adapter built from the old one is rebuilt by initData.
                mSwipeRefreshLayout.setRefreshing(false);
                try {
                    jObject = object.getJSONObject("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EntityMyApplyDetail e = new Gson().fromJson(jObject.toString(), EntityMyApplyDetail.class);
                entityDetail = e;
                if (TextUtils.isEmpty(share_user_id)) {
                    share_user_id = e.getShare_user_id();
                }
                btnBackChangeExplain.setText(entityDetail.getExplain().getName());
                // Fills event_type from the order only when the intent did not provide it.
                if (event_type == null && entityDetail.getEvent_type() != null) {
                    event_type = entityDetail.getEvent_type();
                }
                // Taken together, these checks hide the step view for every order whose audit_flag
                // is "0", whatever the status or payment mode. Nothing here makes it visible
                // again.
                if (entityDetail.getOrder_status() == 0 && 3 != entityDetail.getPay_mode() && "0".equals(entityDetail.getAudit_flag())) {
                    stepView.setVisibility(View.GONE);
                }
                if (2 == entityDetail.getOrder_status() && 3 != entityDetail.getPay_mode() && "0".equals(entityDetail.getAudit_flag())) {
                    stepView.setVisibility(View.GONE);
                }
                if (3 != entityDetail.getPay_mode() && "0".equals(entityDetail.getAudit_flag())) {
                    stepView.setVisibility(View.GONE);
                }
                if (3 == entityDetail.getPay_mode() && "0".equals(entityDetail.getAudit_flag())) {
                    stepView.setVisibility(View.GONE);
                }
                // Renaming is offered only when modify_flag is "1" and the status is 0, 1, 2 or 3.
                if (entityDetail.getModify_flag().equals("1") && (entityDetail.getOrder_status() == 1 || entityDetail.getOrder_status() == 2 || entityDetail.getOrder_status() == 3||entityDetail.getOrder_status() == 0)) {
                    tv_club_name_change.setVisibility(View.VISIBLE);
                } else {
                    tv_club_name_change.setVisibility(View.GONE);
                }
                // order_type "1" marks an order that has been shared, which shows the shared-order
                // row. setOrderStatusIndicator uses that row's visibility to decide on the share
                // button, so this must run before initData.
                if (entityDetail.getOrder_type().equals("1")) {
                    tv_Share_detail.setVisibility(View.VISIBLE);
                    tv_Share_detail_tip.setVisibility(View.VISIBLE);
                } else {
                    tv_Share_detail.setVisibility(View.GONE);
                    tv_Share_detail_tip.setVisibility(View.GONE);
                }
                // The page is drawn only after the fee data arrives, because initData runs from
                // getPriceDetail's callbacks.
                getPriceDetail();
            }

            @Override
            public void onFailure(int statusCode,
                                  String responseString) {
                // A failed load leaves the previous data on screen but shows the error view with
                // its retry button.
                mSwipeRefreshLayout.setRefreshing(false);
                pb_detail.setVisibility(View.GONE);
                rlNetErrorContent.setVisibility(View.VISIBLE);
                YetuUtils.showCustomTip(getString(R.string.load_faild_and_check_net_or_refresh), false);
            }
        }, params);

    }

    /**
     * 获取费用数据
     */
    public void getPriceDetail() {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("order_id", order_id);
        if (TextUtils.isEmpty(share_user_id)) {
            share_user_id = YetuApplication.getCurrentUserAccount().getUseId();
        }
        params.put("share_user_id", share_user_id);

        YetuClient client = new YetuClient();
        client.getOrderDetail(new BasicHttpListener() {

            @Override
            public void onSuccess(JSONObject object) {
                try {
                    JSONObject jObject = object.getJSONObject("data");
                    // 一二级报名费用项目
                    String array = jObject.getJSONArray("relief_items").toString();
                    Gson gson = new Gson();
                    ArrayList<EntityOrder.Base_items> baseItemses =
                            gson.fromJson(array, YetuUtils.getListTypeFromType(EntityOrder.Base_items.class));
                    if (baseItemses != null && baseItemses.size() > 0) {
                        reduceList.clear();
                        EntityDetail detail;
                        for (EntityOrder.Base_items item : baseItemses) {
                            String type = ActivityApplyDetailNew.this.getString(R.string.coupon);
                            if ("id_bias".equals(item.getType())) {
                                type = ActivityApplyDetailNew.this.getString(R.string.local_area);
                            }
                            detail = new EntityDetail(item.getName(), item.getNum(), item.getCost(), type);
                            reduceList.add(detail);
                        }
                    }

                    array = jObject.getJSONArray("base_items").toString();
                    baseItemses = gson.fromJson(array, YetuUtils.getListTypeFromType(EntityOrder.Base_items.class));
                    if (baseItemses != null && baseItemses.size() > 0) {
                        outList.clear();
                        EntityDetail detail;
                        for (EntityOrder.Base_items item : baseItemses) {
                            // Group fee items use the five-argument constructor, which also keeps
                            // cost_state and the true flag; other charges carry only name, count
                            // and cost.
                            if ("group_cost".equals(item.getType())) {
                                detail = new EntityDetail(item.getName(), item.getNum(), item.getCost(), item.getCost_state(), true);
                            } else {
                                detail = new EntityDetail(item.getName(), item.getNum(), item.getCost());
                            }
                            outList.add(detail);

                        }
                    }

                    // ins_status "1" shows the dot on the insurance row; nothing in this screen
                    // hides it again.
                    if ("1".equals(jObject.getString("ins_status"))) {
                        ivInsuranceTip.setVisibility(View.VISIBLE);  //显示补差价小点
                    }

                    // 选购的服务项目
                    jObject = jObject.getJSONObject("info");
                    gson = new Gson();
                    EntityOrder.Info info = gson.fromJson(jObject.toString(), EntityOrder.Info.class);
                    List<EntityOrder.Event_opt_serve_arr> es = info.getEvent_opt_serve_arr();
                    // Replaced in place, because the service detail and add-service intents send
                    // this same list object.
                    optServes.clear();
                    optServes.addAll(es);


                } catch (JSONException e) {
                    // A parse error stops filling the remaining fields, but initData still runs
                    // with whatever was parsed.
                    YetuLog.e(e);
                }
                initData();
            }

            @Override
            public void onFailure(int statusCode,
                                  String responseString) {
                // On failure initData is not called, so the list keeps its earlier state behind
                // the error view.
                super.onFailure(statusCode, responseString);
                pb_detail.setVisibility(View.GONE);
                rlNetErrorContent.setVisibility(View.VISIBLE);
                YetuUtils.showCustomTip(getString(R.string.load_faild_and_check_net_or_refresh), false);
            }
        }, params);

    }

    //获取服务和保险
    private void getServeAndRelefAndStyle() {
        BasicHttpListener getListener = new BasicHttpListener() {
            JSONObject data = null;
            private JSONArray Opt_serve;
            private JSONArray INS_item;

            @Override
            public void onSuccess(JSONObject object) {

                try {
                    data = object.getJSONObject("data");
                    Opt_serve = data.getJSONArray("opt_serve");
                    INS_item = data.getJSONArray("INS_item");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // TypeToken keeps the element type, so Gson builds lists of the catalogue classes
                // rather than of generic maps.
                serveList = new Gson().fromJson(Opt_serve.toString(), new TypeToken<List<EntityNewServe.Opt_serve>>() {
                }.getType());
                INS_items = new Gson().fromJson(INS_item.toString(), new TypeToken<List<EntityNewServe.INS_item>>() {
                }.getType());

                // Each buy button appears only when its own flag is "1"; the two flags are
                // independent.
                if (entityDetail.getBuy_and_buy_ins().equals("1")) {
                    tv_buy_ins.setVisibility(View.VISIBLE);
                }
                if (entityDetail.getBuy_and_buy_server().equals("1")) {
                    tv_buy_server.setVisibility(View.VISIBLE);
                }

                bootomAllHide();

            }

            @Override
            public void onFailure(int statusCode, final String responseString) {

                // On failure only a log line is written; the buy buttons keep their earlier
                // visibility.
                YetuLog.d("unlock failure");
            }
        };
        Map<Object, Object> requestParams = new HashMap<>();
        requestParams.put("event_id", entityDetail.getEvent_id());
        YetuClient yetuClient = new YetuClient();
        yetuClient.getNewEventStyle(getListener, requestParams);

    }

    /**
     * Shows the footer's blank spacer when true and removes it when false.
     */
    private void setGroupDividerShow(boolean isVisible) {
        int visible = isVisible ? View.VISIBLE : View.GONE;
        rlBlankZero.setVisibility(visible);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Brings back the loading bar and hides the error view before reloading, since the
            // callbacks hide them again.
            case R.id.tvReloading:
                pb_detail.setVisibility(View.VISIBLE);
                rlNetErrorContent.setVisibility(View.GONE);
                getEventOrderDetail();
                break;

            case R.id.btPublish:
                Intent intentComment = new Intent(ActivityApplyDetailNew.this, ActivityEventWriteComment.class);
                intentComment.putExtra("id", eventId);
                intentComment.putExtra("zgsrc", "报名详情");
                // Uses request code 1000 like the rename screen; onResume reloads the order when
                // the user returns.
                startActivityForResult(intentComment, 1000);
                break;

            case R.id.tv_Share_detail:
                Intent intent = new Intent();

                //如果是自己的进入分享页面认领 别人的进入分享告知
                if (!TextUtils.isEmpty(share_user_id)) {//防止进入空指针
                    if (share_user_id.equals(YetuApplication.getCurrentUserAccount().getUseId())) {
                        intent.setClass(this, ActivityOrderShareingDetail.class);
                        intent.putExtra("order_id", entityDetail.getOrder_id());
                    } else {
                        intent.setClass(this, ActivityOrderSharedDetail.class);
                        intent.putExtra("order_id", entityDetail.getOrder_id());
                    }
                    startActivity(intent);
                }
                break;
            case R.id.tvNextStep:
                intent = new Intent();
                intent.putExtra("order_id", order_id);
                intent.putExtra("fromWhere", "myRegister");
                intent.setClass(this, ActivityPayNew.class);
                // The second "fromWhere" put replaces the first, so the pay screen receives
                // "orderlist".
                intent.putExtra("fromWhere", "orderlist");
                startActivity(intent);
                break;

            case R.id.tv_share:
                //友盟点击事件-分享订单
                StatisticsTrackUtil.simpleTrackMob(this, "orderDetail_sharedOrder");
                // The owner of an order that is already shared (shared "1") goes to its sharing
                // detail. Otherwise, and for other viewers, the share-with-friends screen opens.
                if (share_user_id != null && share_user_id.equals(YetuApplication.getCurrentUserAccount().getUseId())) {
                    if (entityDetail.getShared().equals("1")) {
                        Intent intent1 = new Intent();
                        intent1.setClass(this, ActivityOrderShareingDetail.class);
                        intent1.putExtra("order_id", order_id);
                        startActivity(intent1);
                    } else {
                        intent = new Intent(this, ActivityOrderShareFriend.class);
                        intent.putExtra("order_id", entityDetail.getOrder_id());
                        startActivity(intent);
                    }
                } else {
                    intent = new Intent(this, ActivityOrderShareFriend.class);
                    intent.putExtra("order_id", entityDetail.getOrder_id());
                    startActivity(intent);
                }
                break;

            case R.id.tv_detail_sign:
                menuWindow = new SelectPicPopupWindow();
                menuWindow.setFocusable(true);//不设置不会拦截back事件
                //支付方式为3时为免费
                free = entityDetail.getPay_mode() == 3;

                String flag = entityDetail.getUnit_flag();
                // The popup shows the reductions and charges from getPriceDetail. If the fee
                // request failed, those lists still hold the previous load's data.
                menuWindow.showPriceDetail(this, flag, reduceList, outList, entityDetail.getFinal_cost(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            // Closing the popup flips the row's arrow back to pointing down; the
                            // arrow is flipped up below when the popup opens.
                            case R.id.rlAll:
                                Drawable d;
                                Resources res = getResources();
                                d = res.getDrawable(R.drawable.icon_board_inner_down);
                                // setCompoundDrawables needs explicit bounds, so they are set to
                                // the drawable's own size.
                                d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                                tv_detail_sign.setCompoundDrawables(null, null, d, null);
                                menuWindow.dismiss();
                                break;

                            case R.id.tvNextStep:
                                Intent intent = new Intent();
                                intent.putExtra("order_id", order_id);
                                intent.putExtra("fromWhere", "myRegister");
                                if (!free) {
                                    intent.setClass(ActivityApplyDetailNew.this, ActivityPayNew.class);
                                    intent.putExtra("fromWhere", "orderlist");
                                    startActivity(intent);
                                }
                                break;
                        }
                    }
                });

                menuWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER_HORIZONTAL, 0, 0);
                Drawable d;
                Resources res = getResources();
                d = res.getDrawable(R.drawable.icon_board_inner_up);
                d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                tv_detail_sign.setCompoundDrawables(null, null, d, null);
                break;

            case R.id.tv_buy_ins:  //购买保险
                StatisticsTrackUtil.simpleTrackMob(this, "orderDetail_addInsure");
                Intent intent1 = new Intent(this, ActivityChooseInsuranceBuy.class);
                // Passes the order and the catalogue loaded by getServeAndRelefAndStyle; before
                // that call succeeds the catalogue lists are empty.
                intent1.putExtra("entityDetail", entityDetail);
                intent1.putExtra("INS_items", INS_items);
                intent1.putExtra("type", event_type);
                startActivity(intent1);
                break;

            case R.id.tv_buy_server:  //购买服务
                StatisticsTrackUtil.simpleTrackMob(this, "orderDetail_addService");
                Intent intent2 = new Intent(this, ActivityChooseAdditionBuy.class);
                intent2.putExtra("entityDetail", entityDetail);
                intent2.putExtra("Opt_serve", serveList);
                intent2.putExtra("share_user_id", share_user_id);
                intent2.putExtra("event_opt_serve_arr", optServes);
                startActivity(intent2);
                break;
            case R.id.btn_back_change_explain://退款说明
                //申请退款/ 退款改签说明
                menuWindow = new SelectPicPopupWindow();
                // Shows the refund and change rules page from the order's explain URL; the button
                // text was set from the same explain entry.
                menuWindow.showH5(this, entityDetail.getExplain().getUrl());
                menuWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER_HORIZONTAL, 0, 0);
                //以下用于统计数据
                HashMap<String, Object> map = new HashMap<>();
                if (event_type != null) {
                    // The analytics type is recorded only when event_type is known: "1" is cycling
                    // and anything else is triathlon.
                    map.put("类型", event_type.equals("1") ? "自行车" : "铁三");
                }
                map.put("来源", "报名详情");
                StatisticsTrackUtil.track(this, "退改说明", map);
                StatisticsTrackUtil.track(this, "refund_desc", map);
                break;

            case R.id.btn_back_change_phone:
                SelectPicPopupWindow window = new SelectPicPopupWindow();
                // Lists the order's contacts in a popup anchored at the bottom centre of the
                // screen.
                window.createContactPopupWindow2(this, entityDetail.getContact());
                window.showAtLocation((View) getWindow().findViewById(android.R.id.content),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;

            case R.id.btn_cancel:
                showCancelDialog();
                break;

        }
    }

    /**
     * 显示取消订单弹窗
     */
    private void showCancelDialog() {
        // Asks for confirmation; only the positive button cancels the order, and the negative
        // callback does nothing.
        YetuDialog.showBasicDialog(this, "",
                getString(R.string.str_sure_cancel_order),
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // 友盟点击事件-取消订单
                        StatisticsTrackUtil.simpleTrackMob(ActivityApplyDetailNew.this, "orderDetail_cancelOrder");
                        cancelOrder();
                        StatisticsTrackUtil.simpleTrackMob(ActivityApplyDetailNew.this, "my_cancelOrder");
                    }
                }, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                    }
                }
        );
    }

    /**
     * 取消赛事订单
     */
    protected void cancelOrder() {
        // 友盟点击事件-删除订单
        StatisticsTrackUtil.simpleTrackMob(this, "orderDetail_delOrder");
        // The loading bar stays up until either callback hides it.
        pb_detail.setVisibility(View.VISIBLE);
        Map<Object, Object> params = new HashMap<>();
        params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        params.put("order_id", order_id);

        YetuClient client = new YetuClient();
        client.cancelEventOrder(new BasicHttpListener() {

            @Override
            public void onSuccess(JSONObject object) {
                pb_detail.setVisibility(View.GONE);
                YetuUtils.showCustomTip(R.string.order_has_cancel);

                // 更新当前状态
                setOrderStatusIndicator(6, 1, 0);
                getEventOrderDetail();

                // 增加活动与订单状态统计
                StatisticsTrackUtil.simpleTrack(ActivityApplyDetailNew.this, "我的-我的报名-删除订单");
                StatisticsTrackUtil.simpleTrackMob(ActivityApplyDetailNew.this, "my_delOrder");
                // Result code 2 tells the calling screen that the order was cancelled.
                setResult(2);
            }

            @Override
            public void onFailure(int statusCode,
                                  String responseString) {
                pb_detail.setVisibility(View.GONE);
                YetuUtils.showCustomTip(getString(R.string.order_cance_fail));

            }
        }, params);

    }

    /***
     * 打开小秘书
     */
    private void startAssistant() {
        HashMap<String, String> map = new HashMap<>();
        map.put("src", "报名详情");
        MobclickAgent.onEvent(this, "secretary", map);

        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("user_id", "secretary_demo");
        intent.putExtra("fromWhere", "apply");
        String eurl = "http://www.sports.example/image/icon_my_Secretary.png";
        intent.putExtra("icon", eurl);
        intent.putExtra("nikeName", "小秘书");
        intent.putExtra("targettype", "1");
        intent.putExtra("zgsrc", "报名详情");
        if ("1".equals(event_type)) {
            intent.putExtra("zgtype", "自行车");
        } else {
            intent.putExtra("zgtype", "铁三");
        }

        startActivity(intent);
    }

    /**
     * 联系选择
     */
    private void selectContactAssistant() {
        final ArrayList<String> strings = new ArrayList<>();
        final ArrayList<Integer> organizerIndexes = new ArrayList<>();
        if (entityDetail.getContact() != null) {
            if (entityDetail.getContact().getOrganizer_flag() != null) {
                if (entityDetail.getContact().getOrganizer_flag().equals("1")) {//有信息
                    // strings and organizerIndexes grow together for each organizer entry. For
                    // example organizers [phone A, no contact, email B] give three entries
                    // (contact A, email B, assistant) and indexes [0, 2], so tapping position 1
                    // emails organizer 2.
                    for (int i = 0; i < entityDetail.getContact().getOrganizer().size(); i++) {
                        String info = entityDetail.getContact().getOrganizer().get(i).getInfo();
                        // The organizer's info label decides the entry type: text containing the
                        // phone word gives a dial entry, and text containing the email word gives
                        // an email entry. Other labels and empty contacts are left out.
                        if (info.contains("电话") && !TextUtils.isEmpty(entityDetail.getContact().getOrganizer().get(i).getContact())) {
                            strings.add(getString(R.string.contact_organizer) + "「" + entityDetail.getContact().getOrganizer().get(i).getName() + "」");
                            organizerIndexes.add(i);
                        } else if (info.contains("邮箱") && !TextUtils.isEmpty(entityDetail.getContact().getOrganizer().get(i).getContact())) {
                            strings.add(getString(R.string.authentication_email) + "「" + entityDetail.getContact().getOrganizer().get(i).getContact() + "」");
                            organizerIndexes.add(i);
                        }
                    }
                    // The assistant entry is added after all organizer entries, so its position is
                    // never in organizerIndexes; it is matched by label instead.
                    strings.add(getString(R.string.str_yetu_secretary));
                    YetuDialog.showListDialog(this, strings.toArray(), new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View view, int position, CharSequence charSequence) {
                            //联系主办方
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            if ("1".equals(event_type)) { // 活动类型: 1自行车 2铁三
                                map.put("类型", "自行车");
                            } else if ("2".equals(event_type)) {
                                map.put("类型", "铁三");
                            } else {
                                map.put("类型", "活动");
                            }
                            // All three trackers fire for any choice, including the assistant.
                            StatisticsTrackUtil.track(ActivityApplyDetailNew.this, "联系主办方", map);
                            StatisticsTrackUtil.track(ActivityApplyDetailNew.this, "邮箱", map);
                            StatisticsTrackUtil.trackMob(ActivityApplyDetailNew.this, "contactOrg", map);
                            // The tapped position is mapped to the organizer that added that
                            // entry, so organizers without an entry are skipped.
                            if (strings.get(position).contains(getString(R.string.contact_organizer))) {
                                startDialOrganizer(entityDetail.getContact().getOrganizer().get(organizerIndexes.get(position)).getContact());
                            } else if (strings.get(position).contains(getString(R.string.authentication_email))) {
                                YetuUtils.toEmailApp(ActivityApplyDetailNew.this, entityDetail.getContact().getOrganizer().get(organizerIndexes.get(position)).getContact());
                            } else {
                                startAssistant();//打开小秘书
                            }

                        }
                    });
                } else { //没有信息的情况
                    // The organizer flag is not "1", so only the assistant is offered.
                    YetuDialog.showListDialog(this, new String[]{getString(R.string.str_yetu_secretary)}, new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View view, int position, CharSequence charSequence) {
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            if ("1".equals(event_type)) { // 活动类型: 1自行车 2铁三
                                map.put("类型", "自行车");
                            } else if ("2".equals(event_type)) {
                                map.put("类型", "铁三");
                            } else {
                                map.put("类型", "活动");
                            }
                            StatisticsTrackUtil.trackMob(ActivityApplyDetailNew.this, "contactOrg", map);
                            if (position == 0) {
                                startAssistant();//打开小秘书
                            }

                        }
                    });
                }
            } else { //没有信息的情况
                // No organizer flag at all, so only the assistant is offered.
                YetuDialog.showListDialog(this, new String[]{getString(R.string.str_yetu_secretary)}, new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int position, CharSequence charSequence) {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        if ("1".equals(event_type)) { // 活动类型: 1自行车 2铁三
                            map.put("类型", "自行车");
                        } else if ("2".equals(event_type)) {
                            map.put("类型", "铁三");
                        } else {
                            map.put("类型", "活动");
                        }
                        StatisticsTrackUtil.trackMob(ActivityApplyDetailNew.this, "contactOrg", map);
                        if (position == 0) {
                            startAssistant();//打开小秘书
                        }

                    }
                });
            }
        } else { //没有信息的情况
            // The order has no contact data yet, for example before the first load, so only the
            // assistant is offered.
            YetuDialog.showListDialog(this, new String[]{getString(R.string.str_yetu_secretary)}, new MaterialDialog.ListCallback() {
                @Override
                public void onSelection(MaterialDialog dialog, View view, int position, CharSequence charSequence) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    if ("1".equals(event_type)) { // 活动类型: 1自行车 2铁三
                        map.put("类型", "自行车");
                    } else if ("2".equals(event_type)) {
                        map.put("类型", "铁三");
                    } else {
                        map.put("类型", "活动");
                    }
                    StatisticsTrackUtil.trackMob(ActivityApplyDetailNew.this, "contactOrg", map);
                    if (position == 0) {
                        startAssistant();//打开小秘书
                    }

                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops both timers so they do not tick or reload after the activity is gone.
        if (mc != null) {
            mc.cancel();
        }

        if (eventCountDown != null) {
            eventCountDown.cancel();
        }
    }

    /**
     * 赛事倒计时
     */
    class EventCountDown extends CountDownTimer {

        public EventCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // The reload runs initData again, which cancels this timer and starts one for the next
            // phase, or shows the over label.
            getEventOrderDetail();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Seconds are dropped and days appear only when at least one. For example 90061000 ms
            // is 1 day, leaving 3661000 ms, which is 1 hour, leaving 61000 ms, which is 1 minute:
            // "1天1时1分".
            String timeStr = "";
            long remain = millisUntilFinished;
            long days = remain / (24 * 3600 * 1000);
            remain -= days * 24 * 3600 * 1000;
            long hours = remain / (3600 * 1000);
            remain -= hours * 3600 * 1000;
            long minutes = remain / (60 * 1000);
            if (days > 0) {
                timeStr += days + "天";
            }
            timeStr += hours + "时";
            timeStr += minutes + "分";
            tv_remain_time_num.setText(" " + timeStr);
        }
    }

    /**
     * 订单关闭倒计时
     */
    class MyCount extends CountDownTimer {
        public MyCount(long min, long second) {
            super(min, second);
        }

        @Override
        public void onFinish() {
            // Shows the same cancelled steps as a user cancel, [awaiting payment, cancelled],
            // before the server state arrives.
            setOrderStatusIndicator(6, 1, 0);
            getEventOrderDetail();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Minutes are not wrapped at 60. For example 3725000 ms gives 62 minutes and 5
            // seconds, shown as "62:05".
            long min = (millisUntilFinished / 1000) / 60;
            String minText = min < 10 ? "0" + min : min + "";
            long sec = (millisUntilFinished / 1000) % 60;
            String secText = sec < 10 ? "0" + sec : sec + "";
            String time = minText + ":" + secText;
            tv_remain_time_num.setText(time);
        }
    }

    /**
     * 后退
     */
    @Override
    public void onBackPressed() {

        // Only the default back behaviour; no result is set here.
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The pull-to-refresh spinner shows only after the first load. On first entry the loading
        // bar is still visible and stands in for it.
        if (pb_detail.getVisibility() == View.GONE) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
        // Every return to the screen reloads the order, which is how results from rename, pay,
        // refund and purchase screens show up.
        getEventOrderDetail();
    }

    /**
     * 显示订单凭证照片
     */
    private void showCertPhoto(EntityMyApplyDetail.entrants entrant, int index) {
        Intent intent = new Intent(this, ImagePagerActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtra("need_what_type", 2);
        intent.putExtra("image_index", index);
        ArrayList<UserPhotoDataEntity.PhotoData> photoList = new ArrayList<>();
        ArrayList<String> oldUrlList = new ArrayList<>();
        // Full-size URLs and thumbnail URLs are added in the same order, so the index selects the
        // same certificate in both lists.
        for (int j = 0; j < entrant.getCert_list().size(); j++) {
            UserPhotoDataEntity.PhotoData photoData = new UserPhotoDataEntity.PhotoData();
            photoData.setImage_url(entrant.getCert_list().get(j).getFile_url());
            photoList.add(photoData);
            oldUrlList.add(entrant.getCert_list().get(j).getThumb_file_url());
        }
        bundle.putSerializable("photo_detail", photoList);
        intent.putExtras(bundle);
        intent.putStringArrayListExtra("oldUrlList", oldUrlList);
        startActivity(intent);
    }

}
