package com.renrebex.event;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.AppSettings;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.EventItemDetailEntity;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.utils.DateUtils;
import com.renrebex.utils.StatisticsTrackUtil;
import com.renrebex.utils.UIHelper;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.XLHRatingBar;
import com.renrebex.widge.ImageLoaderListener;
import java.util.ArrayList;
import java.util.HashMap;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class ActivityEventDetailMain extends ModelActivity implements
        View.OnClickListener, View.OnTouchListener, AbsListView.OnScrollListener {

    public static ActivityEventDetailMain activityEventDetailMain;
    private ActivityEventDetailMain context;
    private TextView tvCenterTitle;
    private LinearLayout progressBar1;


    private RelativeLayout rlAddress;

    LinearLayout llTags;
    LinearLayout llAllTags;
    private TextView tvState;
    private TextView tvOnline;
    private LinearLayout llEventHost;//赛事级别的布局
    private ImageView ivEventHostInfo;//赛事级别的问号


    // 赛事类型
    private String type = "";

    // 赛事级别
    private String eventLevel = "";
    // 参与状态
    private String flag = "";
    private LinearLayout lin_weather;
    private String alertFlag;
    private String alert = "";

    public String tvEventName;
    private TextView tvEventHost, tv_apply, tv_online_apply;
    private TextView tvTotal;
    private TextView tvResult;
    private TextView eventName, eventPoster, eventTime, eventAdd, eventRigsterTime;
    private LinearLayout llEventHistory;
    private LinearLayout llEventResults;
    private ImageView imgEvent;
    ImageView ivPhotoNumBg;
    private LinearLayout llDeclare;
    private View declareDivider;

    private LinearLayout llNonage;
    private LinearLayout llStateStop;
    private TextView tvStateStopInfo, tvStateHintInfo;
    private LinearLayout llStateHint;
    private String src;
    private RelativeLayout rlComment;
    private TextView noDianping, tvScore, tvCommentNum;


    private ImageLoader loader;
    boolean isShowWeather = false;
    private TextView tv_weather;
    private ImageView iv_weather, ivOnlineGo;
    private TextView tvNonageInfo;

    private SharedPreferences sp;

    private ImageView iEventImg;
    private TextView tv_Match;
    private ImageView iv_Match;
    private WebView webView;
    private TextView tvStateStop;
    private boolean hasFail = false;
    private int allPersonLimit = 0;

    private String watch_num = "0";
    /**
     * 收藏
     */
    private ImageView ivCollect;
    private TextView tvCollect;
    private int collectState;
    private View space1;
    private TextView tvCollectTip;
    private ImageView imgGodecail;
    private ImageView buttomLine;
    private XLHRatingBar ratingBar;
    private String eventId, shareUrl,auditFlag;
    RelativeLayout content;

    private boolean isGoToOpinion = false;
    private String beginTime;


    private EventItemDetailEntity tempDetailEntity;

    // 赛事详情返回
    BasicHttpListener getDetailListen = new BasicHttpListener() {

        private JSONObject data;

        @Override
        public void onSuccess(JSONObject result) {
            // Progress state is notified before parsing, so it happens even if the parsing below
            // throws.
            notifyStateProgressChange();
            try {
                data = result.getJSONObject("data");
                shareUrl = data.getString("share_url");
                auditFlag=data.getString("audit_flag");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // If data failed to parse above, data keeps its previous value or stays null. The
            // fields read later assume this entity is non-null.
            tempDetailEntity = new Gson().fromJson(data.toString(), EventItemDetailEntity.class);
            if (tempDetailEntity!=null){
                // 加载详情webview
                webView.loadUrl(tempDetailEntity.getNote_url());
            }
            // 处理天气
            if (!TextUtils.isEmpty(tempDetailEntity.getIs_weather_flag())
                    && tempDetailEntity.getIs_weather_flag().equals("1")
                    && lin_weather.getVisibility() == View.GONE) {
                isShowWeather = true;
                lin_weather.setVisibility(View.VISIBLE);
                // 天气温度
                tv_weather.setText(tempDetailEntity.getWeather()
                        .getTemperature());
                try {
                    // The drawable name is built from "weather" plus the server code. Any lookup
                    // failure is caught, leaving the icon unchanged.
                    iv_weather.setImageDrawable(getDrawable(YetuUtils
                            .getimages("weather"
                                    + tempDetailEntity.getWeather()
                                    .getWeather_code())));
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } else {
                lin_weather.setVisibility(View.GONE);
                isShowWeather = false;
            }
            // Each tag named "优惠" stores a per-event boolean under the key eventId + "优惠".
            for (EventItemDetailEntity.Tags tag : tempDetailEntity.getTags()) {
                if (tag.getTag().equals("优惠")) {
                    AppSettings.getInstance().putBool(ActivityEventDetailMain.this, eventId + "优惠", true);
                }
            }
            // type defaults to "" so the string comparisons below and in the statistics block
            // never see null.
            type = tempDetailEntity.getEvent_type() == null ? "" : tempDetailEntity.getEvent_type();
            eventLevel = tempDetailEntity.getEvent_level();
            flag = tempDetailEntity.getEvent_regist_flag();

            ArrayList<String> picUrls = tempDetailEntity.getImage_url_arr();

            if (picUrls != null && picUrls.size() != 0) {
                loader.displayImage(picUrls.get(0), imgEvent, YetuApplication.optionsVideo, new ImageLoaderListener());
            }

            // For online events the primary button offers offline registration, and the online
            // label and bottom line appear.
            if ("1".equals(tempDetailEntity.getOnline_flag())) {

                tv_apply.setText(R.string.str_activity_event_detial_apply_offline);
                tvOnline.setVisibility(View.VISIBLE);
                buttomLine.setVisibility(View.VISIBLE);
                tv_online_apply.setVisibility(View.GONE);
                // The banner is 92% of the screen width, rounded with +0.5. Its height is 0.174 of
                // that width. A 1080 px screen gives 994 x 173.
                int width = (int) ((double) UIHelper.getDisplayWidth(context)
                        * 0.92 + ((double) 0.5));
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivOnlineGo.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = (int) ((double) width * 0.174 + (double) 0.5);
                ivOnlineGo.setLayoutParams(layoutParams);
                // The banner stays hidden here even though its image still loads into it.
                ivOnlineGo.setVisibility(View.GONE);
                loader.displayImage(tempDetailEntity.getRelation_image_url(), ivOnlineGo,
                        YetuApplication.optionsVideo);

                // "0" means online registration is closed. The online button text then switches to
                // the view-detail wording.
                if ("0".equals(tempDetailEntity.getOnline_regist_flag())) {
                    tv_online_apply.setText(R.string.look_online_event_detail);
                }

            }

            // 处理报名状态

            if (tempDetailEntity.getEvent_regist_flag().equals("0")) {// 未开始报名
                tv_apply.setText(R.string.report_no_start);
                tv_apply.setBackgroundResource(R.color.green_6ed398);
                tv_apply.setTextColor(getResources().getColor(R.color.whitefourty));
                tv_apply.setEnabled(false);
            }
            // "4" marks full registration. It is checked after "0", so a later match wins the
            // button text.
            if (flag.equals("4")) {// 已报满
                tv_apply.setText(R.string.str_activity_full);
                tv_apply.setBackgroundResource(R.color.green_6ed398);
                tv_apply.setTextColor(getResources().getColor(R.color.whitefourty));
                tv_apply.setEnabled(false);
            }

            // 赛事名称
            tvEventName = tempDetailEntity.getName();
            tvCenterTitle.setText(tvEventName);
            // A two-line title is left-aligned. The text is set again after the gravity change.
            if (tvCenterTitle.getLineCount() == 2) {
                tvCenterTitle.setGravity(Gravity.LEFT);
                tvCenterTitle.setText(tvEventName);
            }
            eventName.setText(tvEventName);

            // 赛事级别
            if ("3".equals(type)) {
                ivEventHostInfo.setVisibility(View.GONE);
                if ("0".equals(eventLevel)) {
                    llEventHost.setVisibility(View.GONE);
                    tvEventHost.setVisibility(View.GONE);
                    tvEventHost.setText("");
                } else if ("1".equals(eventLevel)) {
                    tvEventHost.setVisibility(View.VISIBLE);
                    tvEventHost.setText(getString(R.string.just_run));
                } else if ("2".equals(eventLevel)) {
                    tvEventHost.setVisibility(View.VISIBLE);
                    tvEventHost.setText(getString(R.string.marathon));
                } else if ("3".equals(eventLevel)) {
                    tvEventHost.setVisibility(View.VISIBLE);
                    tvEventHost.setText(getString(R.string.cross_country));
                } else if ("4".equals(eventLevel)) {
                    tvEventHost.setVisibility(View.VISIBLE);
                    tvEventHost.setText(getString(R.string.on_foot));
                }
            } else {
                // Level "0" hides the whole level layout. Unknown levels leave the label as it
                // was.
                if ("0".equals(eventLevel)) {
                    llEventHost.setVisibility(View.GONE);
                    tvEventHost.setVisibility(View.GONE);
                    tvEventHost.setText("");
                } else if ("1".equals(eventLevel)) {
                    tvEventHost.setVisibility(View.VISIBLE);
                    tvEventHost.setText(getString(R.string.A_Level));
                    ivEventHostInfo.setVisibility(View.VISIBLE);
                } else if ("2".equals(eventLevel)) {
                    tvEventHost.setVisibility(View.VISIBLE);
                    tvEventHost.setText(getString(R.string.B_Level));
                    ivEventHostInfo.setVisibility(View.VISIBLE);
                } else if ("3".equals(eventLevel)) {
                    tvEventHost.setVisibility(View.VISIBLE);
                    tvEventHost.setText(getString(R.string.C_Level));
                    ivEventHostInfo.setVisibility(View.VISIBLE);
                } else if ("4".equals(eventLevel)) {
                    tvEventHost.setVisibility(View.VISIBLE);
                    tvEventHost.setText(getString(R.string.D_Level));
                    ivEventHostInfo.setVisibility(View.VISIBLE);
                } else if ("5".equals(eventLevel)) {
                    tvEventHost.setVisibility(View.VISIBLE);
                    tvEventHost.setText(getString(R.string.str_board_sj));
                    ivEventHostInfo.setVisibility(View.GONE);
                } else if ("6".equals(eventLevel)) {
                    tvEventHost.setVisibility(View.VISIBLE);
                    tvEventHost.setText(getString(R.string.str_board_xl));
                    ivEventHostInfo.setVisibility(View.GONE);
                } else if ("7".equals(eventLevel)) {
                    tvEventHost.setVisibility(View.VISIBLE);
                    tvEventHost.setText(getString(R.string.chuyou2));
                    ivEventHostInfo.setVisibility(View.GONE);
                } else if ("8".equals(eventLevel)) {
                    tvEventHost.setVisibility(View.VISIBLE);
                    tvEventHost.setText(getString(R.string.qipao));
                    ivEventHostInfo.setVisibility(View.GONE);
                } else if ("9".equals(eventLevel)) {
                    tvEventHost.setVisibility(View.VISIBLE);
                    tvEventHost.setText(getString(R.string.chuyou));
                    ivEventHostInfo.setVisibility(View.GONE);
                } else if ("11".equals(eventLevel)) {
                    tvEventHost.setVisibility(View.VISIBLE);
                    tvEventHost.setText(getString(R.string.challenge));
                    ivEventHostInfo.setVisibility(View.GONE);
                } else if ("19".equals(eventLevel)) {
                    tvEventHost.setVisibility(View.VISIBLE);
                    tvEventHost.setText(getString(R.string.balance_car));
                    ivEventHostInfo.setVisibility(View.GONE);
                } else if ("22".equals(eventLevel)) {
                    tvEventHost.setVisibility(View.VISIBLE);
                    tvEventHost.setText(getString(R.string.event_activity));
                    ivEventHostInfo.setVisibility(View.GONE);
                } else if ("23".equals(eventLevel)) {
                    tvEventHost.setVisibility(View.VISIBLE);
                    tvEventHost.setText(getString(R.string.type_other));
                    ivEventHostInfo.setVisibility(View.GONE);
                } else if ("24".equals(eventLevel)) {
                    tvEventHost.setVisibility(View.VISIBLE);
                    tvEventHost.setText(getString(R.string.type_round));
                    ivEventHostInfo.setVisibility(View.GONE);
                }
            }
            // 赛事状态//0未开始,1报名中,2报名截止，3进行中，4已结束
            if ("0".equals(tempDetailEntity.getEvent_phase())) {
                // 赛事未开始
                tvState.setVisibility(View.VISIBLE);
                tvState.setText(getResources().getString(R.string.event_no_start));
                tvState.setTextColor(getResources().getColor(R.color.gray_999999));
                // When the level is "0", the level layout is hidden. The state badge then takes an
                // all-rounded background instead of one that joins the level label.
                tvState.setBackgroundResource(("0".equals(eventLevel))?R.drawable.shape_icon_state_new_all_radius:R.drawable.shape_icon_state_new);
                tv_apply.setText(R.string.report_no_start);
                tv_apply.setBackgroundResource(R.color.green_6ed398);
                tv_apply.setTextColor(getResources().getColor(R.color.whitefourty));
                tv_apply.setEnabled(false);
            } else if ("1".equals(tempDetailEntity.getEvent_phase())) {
                // 赛事报名中
                tvState.setVisibility(View.VISIBLE);
                tvState.setText(getResources().getString(R.string.event_register_ing));
                tvState.setTextColor(getResources().getColor(R.color.greenolder));
                tvState.setBackgroundResource(("0".equals(eventLevel))?R.drawable.shape_icon_online:R.drawable.shape_icon_state_half_radius);
            } else if ("2".equals(tempDetailEntity.getEvent_phase())) {
                // 赛事报名截止
                tvState.setVisibility(View.VISIBLE);
                tvState.setText(getResources().getString(R.string.event_register_end));
                tvState.setTextColor(getResources().getColor(R.color.gray_999999));
                tvState.setBackgroundResource(("0".equals(eventLevel))?R.drawable.shape_icon_state_new_all_radius:R.drawable.shape_icon_state_new);
                tv_apply.setText(R.string.has_report_end2);
                tv_apply.setBackgroundResource(R.color.green_6ed398);
                tv_apply.setTextColor(getResources().getColor(R.color.whitefourty));
                tv_apply.setEnabled(false);
            } else if ("3".equals(tempDetailEntity.getEvent_phase())) {
                // 赛事进行中
                tvState.setVisibility(View.VISIBLE);
                tvState.setText(R.string.event_doing);
                tvState.setTextColor(getResources().getColor(R.color.greenolder));
                tvState.setBackgroundResource(("0".equals(eventLevel))?R.drawable.shape_icon_online:R.drawable.shape_icon_state_half_radius);

                tv_apply.setText(R.string.str_doing_event);
                tv_apply.setBackgroundResource(R.color.green_6ed398);
                tv_apply.setTextColor(getResources().getColor(R.color.whitefourty));
                tv_apply.setEnabled(false);
            } else if ("4".equals(tempDetailEntity.getEvent_phase())) {
                // 赛事已结束
                tvState.setVisibility(View.VISIBLE);
                tvState.setText(R.string.event_over);
                tvState.setTextColor(getResources().getColor(R.color.gray_999999));
                tvState.setBackgroundResource(("0".equals(eventLevel))?R.drawable.shape_icon_state_new_all_radius:R.drawable.shape_icon_state_new);

                tv_apply.setText(R.string.str_event_over);
                tv_apply.setBackgroundResource(R.color.green_6ed398);
                tv_apply.setTextColor(getResources().getColor(R.color.whitefourty));
                tv_apply.setEnabled(false);
            }

            // 处理停办状态
            if ("0".equals(tempDetailEntity.getAlert_flag())) {// 正常举行
                llStateStop.setVisibility(View.GONE);
            } else if ("1".equals(tempDetailEntity.getAlert_flag())) {// 改期
                llStateStop.setVisibility(View.VISIBLE);
                tvStateStop.setText(R.string.str_change_date_single);
                tvStateStopInfo.setText(tempDetailEntity.getAlert());
            } else if ("2".equals(tempDetailEntity.getAlert_flag())) {// 停办
                llStateStop.setVisibility(View.VISIBLE);
                tvStateStop.setText(R.string.str_stop_event_single);
                tvStateStopInfo.setText(tempDetailEntity.getAlert());
                // 停办时修改报名按钮状态
                tvState.setVisibility(View.VISIBLE);
                tvState.setText(R.string.event_cancel);
                tvState.setTextColor(getResources().getColor(R.color.gray_999999));
                tvState.setBackgroundResource(("0".equals(eventLevel))?R.drawable.shape_icon_state_new_all_radius:R.drawable.shape_icon_state_new);

                tv_apply.setText(R.string.str_event_cancel);
                tv_apply.setBackgroundResource(R.color.green_6ed398);
                tv_apply.setTextColor(getResources().getColor(R.color.whitefourty));
                tv_apply.setEnabled(false);
            }

            // 处理未成年状态
            if ("0".equals(tempDetailEntity.getYoung_flag())) {
                llNonage.setVisibility(View.GONE);
            } else if ("1".equals(tempDetailEntity.getYoung_flag())) {
                llNonage.setVisibility(View.GONE);
                tvNonageInfo.setText(tempDetailEntity.getYoung());
            }

            // 声明区域在两种情况下都隐藏
            if (llNonage.getVisibility() == View.GONE
                    && llStateStop.getVisibility() == View.GONE) {
                llDeclare.setVisibility(View.GONE);
                declareDivider.setVisibility(View.GONE);
            } else {
                llDeclare.setVisibility(View.GONE);
                declareDivider.setVisibility(View.GONE);
            }

            // 处理有关赛事状态
            if (TextUtils.isEmpty(tempDetailEntity.getRemind_id())) {
                // 隐藏声明
                llStateHint.setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(tempDetailEntity.getRemind_alert()))
                    tvStateHintInfo.setText(tempDetailEntity.getRemind_alert());
            }

            // 主办方
            eventPoster.setText(tempDetailEntity.getOrganizer());
            // 赛事时间

            beginTime = tempDetailEntity.getEvent_begin_time();
            eventTime.setText(DateUtils.getEventTime(
                    tempDetailEntity.getEvent_begin_time(),
                    tempDetailEntity.getEvent_end_time()));

            // 待定
            if (tempDetailEntity.getPending_flag() == 1) {
                eventTime.setText("时间待定");
            } else {
                eventTime.setText(DateUtils.getEventTime(
                        tempDetailEntity.getEvent_begin_time(),
                        tempDetailEntity.getEvent_end_time()));
            }
            // 报名时间
            eventRigsterTime.setText(DateUtils.getRegistTime(
                    tempDetailEntity.getApply_begin_time(),
                    tempDetailEntity.getApply_end_time()));
            // 比赛地址
            eventAdd.setText(tempDetailEntity.getAddress());
            // Address type "1" is descriptive text only, so the address row and arrow are disabled
            // and hidden.
            if ("1".equals(tempDetailEntity.getAddress_type())) {
                //地址有文字描述，不可点击
                imgGodecail.setVisibility(View.GONE);
                eventAdd.setEnabled(false);
                rlAddress.setEnabled(false);
            } else {
                imgGodecail.setVisibility(View.VISIBLE);
                eventAdd.setEnabled(true);
                rlAddress.setEnabled(true);
            }
            // 图片观看数
            watch_num = tempDetailEntity.getStorage_num();
            // 图片观看数等于万以上
            if (Integer.parseInt(tempDetailEntity.getStorage_num()) >= 10000
                    && Integer.parseInt(tempDetailEntity.getStorage_num()) <= 99999999) {
                // 满足四舍五入条件
                if ((Integer.parseInt(tempDetailEntity.getStorage_num()) % 1000) / 100 >= 5) {
                    watch_num = (Integer.parseInt(tempDetailEntity
                            .getStorage_num())
                            / 10000 + "." + ((Integer
                            .parseInt(tempDetailEntity.getStorage_num()) % 10000) / 1000 + 1))
                            + "万";
                } else {
                    watch_num = (Integer.parseInt(tempDetailEntity
                            .getStorage_num())
                            / 10000 + "." + ((Integer
                            .parseInt(tempDetailEntity.getStorage_num()) % 10000) / 1000))
                            + "万";
                }
            }
            tvTotal.setText(watch_num);
            // 处理收藏状态
            collectState = tempDetailEntity.getIs_collected();
            if (collectState == 0) {
                ivCollect.setBackgroundResource(R.drawable.tab_collection_eventdeta_n);
                tvCollect.setText(R.string.collect);
            } else {
                ivCollect.setBackgroundResource(R.drawable.tab_collection_eventdeta_p);
                tvCollect.setText(R.string.has_collect);
            }


            // Results can be queried only after the event start flag leaves "0". Until then the
            // entry is greyed and disabled.
            if (tempDetailEntity.getEvent_start_flag().equals("0")) {
                iEventImg.setImageDrawable(getResources().getDrawable(
                        R.drawable.icon_score_search));
                llEventResults.setEnabled(false);
                tvResult.setTextColor(Color.parseColor("#d6d6d6"));
            } else {
                llEventResults.setEnabled(true);
                iEventImg.setImageDrawable(getResources().getDrawable(
                        R.drawable.can_use));
                tvResult.setTextColor(Color.parseColor("#333333"));
            }

            // Past events show in full color only when the flag is "1". Otherwise the entry is
            // greyed.
            if ("1".equals(tempDetailEntity.getPrevious_event_flag())) {
                llEventHistory.setVisibility(View.VISIBLE);
                iv_Match.setImageDrawable(getResources().getDrawable(
                        R.drawable.icon_history_event));
                tv_Match.setTextColor(Color.parseColor("#333333"));
            } else {
                iv_Match.setImageDrawable(getResources().getDrawable(
                        R.drawable.icon_history_event_f));
                tv_Match.setTextColor(Color.parseColor("#d6d6d6"));
            }

            // A minimum of "0" or null leaves allPersonLimit unchanged. Any other value must be
            // numeric.
            String min = tempDetailEntity.getEvent_member_limit().getMin();
            if (min!=null){
                if (!min.equals("0")){
                    allPersonLimit =  Integer.valueOf(min);
                }
            }

            // 观看数为0时隐藏
            if ("0".equals(watch_num)) {
                tvTotal.setVisibility(View.GONE);
                ivPhotoNumBg.setVisibility(View.GONE);
            }

            //时间
            setTipLayout();


            //停办弹出框
            String eventids = sp.getString("eventid", "");
            alertFlag = tempDetailEntity.getAlert_flag();
            alert = tempDetailEntity.getAlert();
            if ("1".equals(alertFlag) || "2".equals(alertFlag)) {
                String title = "";
                if ("1".equals(alertFlag)) {
                    title = getString(R.string.str_change_event_tips);
                } else if ("2".equals(alertFlag)) {
                    title = getString(R.string.str_stop_event_tips);
                }

                // The stored list looks like ",id1,,id2,". A match needs both "id," and ",id", so
                // the dialog shows at most once per event id on this device.
                if (!(eventids.contains(eventId + ",") && eventids
                        .contains("," + eventId))) {
                    new MaterialDialog.Builder(ActivityEventDetailMain.this.context)
                            .title(title)
                            .content(alert)
                            .positiveText(R.string.str_ino)
                            .positiveColor(Color.parseColor("#31c06c")).onPositive(null).show();


                    SharedPreferences.Editor editor = sp.edit();
                    // The id is wrapped in commas on both sides so the contains checks above match
                    // it on the next visit.
                    editor.putString("eventid", eventids + "," + eventId + ",");
                    editor.commit();
                }
            }
            rlComment.setVisibility("1".equals(tempDetailEntity.getOpinion_flag()) ? View.VISIBLE : View.GONE);
            space1.setVisibility("1".equals(tempDetailEntity.getOpinion_flag()) ? View.VISIBLE : View.GONE);
            // The grade must be a parseable float. A score of 0 is treated as having no reviews,
            // and tapping then opens the write-review screen instead of the list.
            float score = Float.parseFloat(tempDetailEntity.getEvent_grade());

            if (score != 0.0F) {
                ratingBar.setCountSelected(score);
                tvScore.setText("" + score);
                tvCommentNum.setText(getString(R.string.dianping_num, "" + tempDetailEntity.getOpinion_num()));
                noDianping.setVisibility(View.GONE);
                ratingBar.setVisibility(View.VISIBLE);
                tvScore.setVisibility(View.VISIBLE);

                rlComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        StatisticsTrackUtil.simpleTrack(context,
                                "赛事详情-点评列表");
                        StatisticsTrackUtil.simpleTrackMob(context, "eventDetail_reviewList");
                        Intent intent = new Intent(ActivityEventDetailMain.this, ActivityEventDianping.class);
                        intent.putExtra("id", eventId);
                        intent.putExtra("zgsrc", "赛事详情");
                        // Both paths use request code 1111 and set isGoToOpinion, so the result
                        // handler can tell a return from the review screens.
                        startActivityForResult(intent, 1111);
                        isGoToOpinion = true;
                    }
                });
            } else {
                ratingBar.setVisibility(View.GONE);
                tvScore.setVisibility(View.GONE);
                tvCommentNum.setText("");
                noDianping.setVisibility(View.VISIBLE);
                rlComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(ActivityEventDetailMain.this, ActivityEventWriteComment.class);
                        intent.putExtra("id", eventId);
                        intent.putExtra("zgsrc", "赛事详情");
                        startActivityForResult(intent, 1111);
                        isGoToOpinion = true;
                    }
                });
            }

            // 友盟统计
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("点击来源", src);
            // The end time is compared in seconds, so the server value must be a Unix timestamp in
            // seconds; a millisecond value would tag every event as not historical.
            if (System.currentTimeMillis() / 1000 > Double
                    .valueOf(tempDetailEntity.getEvent_end_time())) {
                map.put("是否历史", "历史");
            } else {
                map.put("是否历史", "非历史");
            }

            // Type "1" with level "19" is a balance-bike event and is counted separately. Any type
            // other than 1, 2 or 3 also goes to the balance-bike event.
            if ("1".equals(type)) {
                if (TextUtils.isEmpty(eventLevel)) {
                    MobclickAgent.onEvent(context, "bike_event_detail", map);
                } else {
                    if (eventLevel.equals("19")) {//平衡车赛事type1，然后eventLevel==19
                        MobclickAgent.onEvent(context, "pushbike_event_detail",
                                map);//所以要特殊统计一下
                    } else {
                        MobclickAgent.onEvent(context, "bike_event_detail", map);
                    }
                }
            } else if ("3".equals(type)) {
                MobclickAgent.onEvent(context, "running_event_detail", map);
            } else if ("2".equals(type)) {
                MobclickAgent.onEvent(context, "triathlon_event_detail", map);
            } else {
                MobclickAgent.onEvent(context, "pushbike_event_detail", map);
            }

            progressBar1.setVisibility(View.GONE);

            // 赛事标签
            if (tempDetailEntity.getEvent_label() != null
                    && tempDetailEntity.getEvent_label().size() > 0) {
                // Uses the current measured widths of the row, the level label and the state
                // badge, so these views must already be laid out. Otherwise the widths are 0. The
                // 30dp is reserved spacing.
                int maxTagWidth = llAllTags.getWidth() - llEventHost.getWidth() - tvState.getWidth()
                        - UIHelper.dip2px(activityEventDetailMain, 30.0F);
                // Measures unconstrained to get the online label's natural width before the tags
                // are filtered.
                tvOnline.measure(0, 0);
                // When the online flag is "0", the online label takes no room, so all of
                // maxTagWidth is free for tags.
                int onlineWidth = "0".equals(tempDetailEntity.getOnline_flag()) ? 0 : tvOnline.getMeasuredWidth();
                for (int i = 0; i < tempDetailEntity.getEvent_label().size(); i++) {
                    llTags.addView(UIHelper.creatTag(activityEventDetailMain,
                            YetuUtils.numToLabelName(activityEventDetailMain,
                                    (String) tempDetailEntity.getEvent_label().get(i))));
                }
                // Each label number becomes a tag view first. filterTag then trims them against
                // the width available.
                llTags.measure(0, 0);
                UIHelper.filterTag(llTags.getMeasuredWidth(), maxTagWidth, llTags, onlineWidth);
            }

            // 未开始报名时提示收藏
            if (tv_apply.getText().toString().equals(getString(R.string.report_no_start))) {
                String collectIds = sp.getString("eventidCollect", "");
                // Uses the same comma-wrapped scheme as the dialog list, but under its own key.
                // The collect tip shows once per event.
                if (!(collectIds.contains(eventId + ",") && collectIds
                        .contains("," + eventId))) {
                    SpannableString tip = new SpannableString("点击收藏，报名开始后提醒我。");
                    // Colors characters 2 to 4 of the tip. Flag 33 is
                    // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
                    tip.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_31c06c)), 2, 4, 33);
                    tvCollectTip.setText(tip);
                    tvCollectTip.setVisibility(View.VISIBLE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("eventidCollect", collectIds + "," + eventId + ",");
                    editor.commit();
                    // Hides the tip after 6 seconds on the main thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tvCollectTip.setVisibility(View.GONE);
                        }
                    }, 6000L);
                }
            }
        }

        @Override
        public void onFailure(int statusCode, String error_msg) {
            // The failure path only clears the progress view. No detail fields are filled.
            hasFail = true;
            progressBar1.setVisibility(View.GONE);
            notifyStateProgressChange();
        }

    };


}
