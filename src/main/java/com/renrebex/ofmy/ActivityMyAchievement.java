/*
 * Shows one user's event results as a timeline grouped by year. On creation it reads the target
 * user and the origin tag from the launching intent, then asks the server for that user's rank
 * detail. It flattens the event lists of all returned records into arrEventInfo and refreshes
 * BoardAdapter. Each row nests an EventDetailAdapter that lists the event's groups with rank and
 * score. The share button opens a popup whose buttons call back into onClick, which shares a
 * screenshot of the scroll view with text built from the fetched score and name; a failed load
 * shows a retry panel.
 */
package com.renrebex.ofmy;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renrebex.applications.Constans;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.board.ActivityRule;
import com.renrebex.entity.OfMySuccess;
import com.renrebex.event.ActivityEventDetailMain;
import com.renrebex.event.ActivityScoreSearchDetail;
import com.renrebex.message.ActivityMessageHome;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.ScreenShot;
import com.renrebex.utils.ShowShare;
import com.renrebex.utils.StatisticsTrackUtil;
import com.renrebex.utils.YetuLog;
import com.renrebex.utils.YetuUtils;
import com.renrebex.widge.YetuProgressBar;
import com.renrebex.widge.SelectPicPopupWindow;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own buttons, for the share popup's buttons and for the list,
 * so every click lands in onClick below.
 */
public class ActivityMyAchievement extends ModelActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Button btnShare;

    /**
     * Origin tag read from the "fromWhere" extra: the value "我的" selects the first-person share
     * text, and null selects the text that names another user.
     */
    private String fromWhere;

    /**
     * User whose results are fetched, read from the "user_id" extra; addFriend also sends it as
     * the only member.
     */
    private String targetId;
    /**
     * Created anew each time the share button is pressed; the cancel and share cases dismiss it,
     * so they rely on it having been shown first.
     */
    private SelectPicPopupWindow menuWindow;
    private ShowShare showShare;
    private ScrollView scrollContain;
    private TextView tvEventNum;
    private TextView tvRank;
    private TextView btnAddFriend;

    private ActivityMyAchievement context;
    private YetuProgressBar progress;
    private ViewGroup rlNetErrorContent;
    private RelativeLayout rlBg;
    private BoardAdapter mAdapter;
    private ListView boardListView;
    private RelativeLayout rlNothingContent;
    private TextView tvNothingNotice;
    private TextView tvScoreRule;
    /**
     * Backing list shared with BoardAdapter; it is cleared and refilled in place, so the adapter
     * keeps reading the same object.
     */
    private ArrayList<OfMySuccess.EventInfo> arrEventInfo;
    private ImageView imgBackground;
    /**
     * Score from the first returned record, used only in the share text; it stays empty until a
     * load succeeds.
     */
    private String year_intergal = "";
    /**
     * Nickname taken from the first event of the first record; it is used in the share text and
     * handed to the score detail screen.
     */
    private String user_name;
    private String share_url;

    public ActivityMyAchievement() {
        ImageLoader.getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initData creates the list before initUI binds the adapter that counts
        // it, and initDetail sets views that initUI has just found. getUserRank runs last because
        // it needs targetId from initDetail.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ofmy_success);
        context = this;
        initData();
        initUI();
        initDetail();
        getUserRank();
    }

    private void initUI() {
        rlNetErrorContent = (ViewGroup) findViewById(R.id.rlNetErrorContent);
        View viewReloading = rlNetErrorContent.findViewById(R.id.tvReloading);
        // Retry hides the error panel and repeats the request; the progress bar is not shown
        // again.
        viewReloading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlNetErrorContent.setVisibility(View.GONE);
                getUserRank();
            }
        });
        setFirstTitle(0, "          ");
        setCenterTitle(0, getString(R.string.str_game_history));

        // Its clicks go to onClick, which opens the share popup under the btnInfoTwo case.
        btnShare = getSecondButton(R.drawable.ic_new_share_unpress_black, "", 0);
        btnShare.setOnClickListener(this);
        boardListView = (ListView) findViewById(R.id.boardListView);
        boardListView.setOnItemClickListener(this);
        progress = (YetuProgressBar) findViewById(R.id.progressBar1);
        scrollContain = (ScrollView) findViewById(R.id.scrollContain);
        tvEventNum = (TextView) findViewById(R.id.tvEventNum);
        tvRank = (TextView) findViewById(R.id.tvRank);
        btnAddFriend = (TextView) findViewById(R.id.tvAddFriend);
        // The add-friend button starts hidden, and a successful add hides it again.
        btnAddFriend.setVisibility(View.GONE);
        btnAddFriend.setOnClickListener(this);
        tvScoreRule = (TextView) findViewById(R.id.tvScoreRule);
        // Hidden here and made visible by initDetail.
        tvScoreRule.setVisibility(View.GONE);
        tvScoreRule.setOnClickListener(this);
        rlBg = (RelativeLayout) findViewById(R.id.rlBg);
        // Bound before any data arrives, so the list shows nothing until the request returns.
        mAdapter = new BoardAdapter();
        boardListView.setAdapter(mAdapter);
        rlNothingContent = (RelativeLayout) findViewById(R.id.rlNothingContent);
        tvNothingNotice = (TextView) findViewById(R.id.tvNothingNotice);
        imgBackground = (ImageView) findViewById(R.id.imgBackground);
        rlBg.setBackgroundResource(R.drawable.bg_board_user_detail);
    }

    private void initData() {
        arrEventInfo = new ArrayList<OfMySuccess.EventInfo>();
        showShare = new ShowShare();
    }

    private void initDetail() {
        Intent intent = getIntent();
        // A missing extra leaves targetId null, and it is sent in the request unchanged.
        targetId = intent.getStringExtra("user_id");
        fromWhere = intent.getStringExtra("fromWhere");
        if (null != fromWhere && fromWhere.equals("我的")) {
            tvNothingNotice.setText(R.string.str_game_history);
        } else {
            tvNothingNotice.setText(R.string.str_game_history);
        }
        tvScoreRule.setVisibility(View.VISIBLE);
    }

    private void getUserRank() {
        Map<Object, Object> rankMap = new HashMap<Object, Object>();
        rankMap.put("target_id", targetId);
        YetuClient client = new YetuClient();
        // The reply arrives in getRankListen, which fills the list or shows the error panel.
        client.getUserRankDetial(getRankListen, rankMap);
    }

    BasicHttpListener getRankListen = new BasicHttpListener() {
        @Override
        public void onSuccess(JSONObject messsage) {
            try {
                // The spinner is hidden on both outcomes, because onFailure hides it too.
                progress.setVisibility(View.GONE);
                JSONArray array = messsage.getJSONArray("data");
                // An empty "data" array shows the nothing-found panel and returns before
                // notifying, so the list keeps its earlier rows, which are none on the first load.
                if (array.length() == 0) {
                    rlNothingContent.setVisibility(View.VISIBLE);
                    return;
                }
                // Gson turns each element of the array into an OfMySuccess record.
                ArrayList<OfMySuccess> arrBoardUser = new Gson().fromJson(
                        array.toString(), new TypeToken<ArrayList<OfMySuccess>>() {
                        }.getType());
                // Rows are the events of every record in order. For example, records with 3 and 2
                // events give 5 rows, the first record's events first.
                ArrayList<OfMySuccess.EventInfo> mEventInfo = new ArrayList<OfMySuccess.EventInfo>();
                for (int i = 0; i < arrBoardUser.size(); i++) {
                    mEventInfo.addAll(arrBoardUser.get(i).getInfo());
                }
                // The summary fields come only from the first record; the length check above
                // guarantees that it exists.
                year_intergal = arrBoardUser.get(0).getIntergal();
                share_url = arrBoardUser.get(0).getShare_url();
                // If the first record has no events, user_name keeps its previous value, which is
                // null before any load.
                if (!arrBoardUser.get(0).getInfo().isEmpty()) {
                    user_name = arrBoardUser.get(0).getInfo().get(0).getNickname();
                }
                // The list is replaced in place rather than reassigned, so BoardAdapter sees the
                // new rows.
                arrEventInfo.clear();
                arrEventInfo.addAll(mEventInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(int statusCode, String message) {
            progress.setVisibility(View.GONE);
            rlNetErrorContent.setVisibility(View.VISIBLE);
        }
    };

    @Override
    public void onClick(View v) {
        // The share text is worked out on every click, even for buttons that do not share. A null
        // fromWhere gives the text with user_name and the score, "我的" gives the first-person text
        // with the score, and any other value leaves it null.
        String share_app_text = null;
        if (null == fromWhere) {
            share_app_text = getString(R.string.someone_cycling_intergal_share_app_text_, user_name, year_intergal);
        } else if (null != fromWhere && fromWhere.equals("我的")) {
            share_app_text = getString(R.string.me_cycling_intergal_share_app_text_, year_intergal);
        }
        switch (v.getId()) {
            case R.id.btnInfoTwo:
                Map<String, Object> mapSrc1 = new HashMap<String, Object>();
                mapSrc1.put("src", "我的成就");
                menuWindow = new SelectPicPopupWindow();
                // Passing this as the listener routes the popup's buttons back into this method;
                // the popup is centered over the content view.
                menuWindow.CreateSharePopupWindow(this, this);
                menuWindow.showAtLocation((View) getWindow().findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
                break;
            // 分享菜单功能==========Start===========
            case R.id.btn_cancel:// 取消分享
                menuWindow.dismiss();
                break;
            case R.id.share_facebook:// 分享到Facebook
                // Each share case dismisses the popup, then sends a bitmap of the whole scroll
                // view's content together with share_url, then logs the share.
                menuWindow.dismiss();
                showShare.showShareFacebook(context, true, share_app_text, share_app_text, share_url,
                        ScreenShot.getBitmapByScroll(scrollContain), false);
                shareGZEvent();
                break;
            case R.id.share_qq:// 分享到QQ
                menuWindow.dismiss();
                showShare.showShareQQ(context, true, share_app_text, share_app_text, share_url,
                        ScreenShot.getBitmapByScroll(scrollContain), false);
                shareGZEvent();
                break;
            case R.id.share_qzone:// 分享到QQZone
                menuWindow.dismiss();
                showShare.showShareQQZone(context, true, share_app_text, share_app_text, share_url,
                        ScreenShot.getBitmapByScroll(scrollContain), false);
                shareGZEvent();
                break;
            case R.id.share_sina:// 分享到微博
                menuWindow.dismiss();
                // For Weibo the text and link go in as one string, with share_url appended after
                // the goto_detail_sina text.
                showShare.showShareXinlangWeibo(context, false, share_app_text
                                + getString(R.string.goto_detail_sina) + share_url,
                        ScreenShot.getBitmapByScroll(scrollContain), false);
                shareGZEvent();
                break;
            case R.id.share_twitter:// 分享到Twitter
                menuWindow.dismiss();
                showShare.showShareTwitter(context, true, share_app_text, share_app_text,
                        share_url, ScreenShot.getBitmapByScroll(scrollContain), false);
                shareGZEvent();
                break;
            case R.id.share_weixin_friend:// 分享给微信朋友
                menuWindow.dismiss();
                // This call differs from the others by passing true as its final flag.
                showShare.showShareWeiXinFriend(context, false, share_app_text,
                        share_app_text, share_url,
                        ScreenShot.getBitmapByScroll(scrollContain), true);
                shareGZEvent();
                break;
            case R.id.share_weixin_friend_around:// 分享到朋友圈
                menuWindow.dismiss();
                showShare.showShareWeiXinFriendAround(context, false,
                        share_app_text, share_app_text, share_url,
                        ScreenShot.getBitmapByScroll(scrollContain), false);
                shareGZEvent();
                break;
            // 分享菜单功能==========End===========
            case R.id.tvAddFriend:
                // addEnable and the disabled button block repeated taps until addListen re-enables
                // them on either outcome.
                addFriend();
                addEnable = false;
                btnAddFriend.setEnabled(addEnable);
                break;
            case R.id.tvScoreRule:
                Map<String, Object> mapSrc = new HashMap<String, Object>();
                mapSrc.put("src", "我的成就");

                // Opens the score rules screen with no extras.
                Intent intent = new Intent(this, ActivityRule.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Logs a "share" analytics event tagged with this screen as the source.
     */
    private void shareGZEvent() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("来源", "我的成就");
        StatisticsTrackUtil.trackMob(context, "share", map);
    }

    /**
     * Mirrors whether the add-friend button is enabled; it is false only while an add request is
     * in flight.
     */
    boolean addEnable = true;

    /**
     * Builds a JSON array holding one string, the target id; for example, target "42" gives
     * ["42"], and a null id becomes "null" through the string concatenation. It sends that with
     * the current user's id and the fixed type and account_type codes.
     */
    private void addFriend() {
        List<String> members = new ArrayList<String>();
        members.add(targetId + "");
        String slist = new Gson().toJson(members);
        YetuClient client = new YetuClient();
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        params.put("type", 5);
        params.put("account_type", 2);
        params.put("member_list", slist);
        client.editAssociationMember(addListen, params);
    }

    /**
     * Left empty: taps inside rows are handled by the event-name and group listeners set in the
     * adapters.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * On success the button is hidden and the message home screen opens with both unread counts as
     * "0". On failure the server message is appended to a localized failure tip.
     */
    BasicHttpListener addListen = new BasicHttpListener() {

        @Override
        public void onSuccess(JSONObject msg) {
            addEnable = true;
            btnAddFriend.setEnabled(addEnable);
            btnAddFriend.setVisibility(View.GONE);
            Intent intent = new Intent(context, ActivityMessageHome.class);
            intent.putExtra("new_ads_num", "0");
            intent.putExtra("new_sina_ads_num", "0");
            startActivity(intent);
        }

        @Override
        public void onFailure(int errorNo, String errMessage) {
            super.onFailure(errorNo, errMessage);
            addEnable = true;
            btnAddFriend.setEnabled(addEnable);
            YetuUtils.showCustomTip(
                    getString(R.string.str_activity_board_add_friends_faild)
                            + errMessage, false);
        }
    };


    /* ======= 内部Adapater ===== */

    private static class HistoryViewHolder {
        public TextView tvLevel;
        public View lineTop;
        public View lineBottom;
        public LinearLayout llScoreSummary;
        public TextView tvDate;
        public TextView tvMonth;
        public TextView tvYear;
        public TextView eventName;
        public ListView listEventDetail;
        public RelativeLayout rlScoreTip;
        public View divider;

        /**
         * Looks up every view of one timeline row once; the score tip is hidden here and the
         * adapter never shows it.
         */
        public HistoryViewHolder(View viewLevel) {
            rlScoreTip = (RelativeLayout) viewLevel.findViewById(R.id.rlScoreTip);
            llScoreSummary = (LinearLayout) viewLevel.findViewById(R.id.llScoreSummary);
            rlScoreTip.setVisibility(View.GONE);
            eventName = (TextView) viewLevel.findViewById(R.id.eventName);
            listEventDetail = (ListView) viewLevel.findViewById(R.id.listEventDetail);
            lineTop = viewLevel.findViewById(R.id.line_top);
            lineBottom = viewLevel.findViewById(R.id.line_bottom);
            tvDate = (TextView) viewLevel.findViewById(R.id.tv_date);
            tvLevel = (TextView) viewLevel.findViewById(R.id.tvLevel);
            tvMonth = (TextView) viewLevel.findViewById(R.id.tv_month);
            tvYear = (TextView) viewLevel.findViewById(R.id.tv_year);
            divider = viewLevel.findViewById(R.id.divider);
        }
    }

    /**
     * currentYear is captured when the adapter is built, so rows from that year are treated as
     * current until the screen is recreated.
     */
    class BoardAdapter extends BaseAdapter {
        String[] monthArray;
        String currentYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));

        public BoardAdapter() {
            // Month names are indexed by month minus one, so month 3 reads index 2.
            monthArray = getResources().getStringArray(R.array.months_array);
        }

        @Override
        public int getCount() {
            return arrEventInfo.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId return placeholders; rows read arrEventInfo directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HistoryViewHolder holder;
            if (convertView == null) {
                // Recycled rows reuse their holder through the view tag, and every field is
                // rebound below.
                convertView = getLayoutInflater().inflate(R.layout.item_my_success_event, parent, false);
                holder = new HistoryViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (HistoryViewHolder) convertView.getTag();
            }
            final OfMySuccess.EventInfo eventInfo = arrEventInfo.get(position);
            holder.eventName.setText(eventInfo.getEvent_name());
            // A new inner adapter is built on each bind, carrying the event's name, type and level
            // on to the group detail screen.
            EventDetailAdapter mAdapter = new EventDetailAdapter(eventInfo.groups, arrEventInfo.get(position).getEvent_name(), arrEventInfo.get(position).getEvent_type(), arrEventInfo.get(position).getEvent_level());
            holder.listEventDetail.setAdapter(mAdapter);
            // The listener is attached again on each bind so that it captures this row's
            // eventInfo, and a recycled row opens the right event.
            holder.eventName.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ActivityEventDetailMain.class);
                    intent.putExtra("src", "个人成就");
                    intent.putExtra("event_id", eventInfo.getEvent_id());
                    intent.putExtra("type", eventInfo.getEvent_type());
                    intent.putExtra("alert", eventInfo.getAlert());
                    intent.putExtra("alertflag", eventInfo.getAlert_flag());
                    startActivity(intent);
                }
            });
            // These are the default connector lines; setDateShow may override them based on the
            // year.
            if (position == 0) {
                holder.lineTop.setVisibility(View.GONE);
            } else {
                holder.lineTop.setVisibility(View.VISIBLE);
            }
            if (position == getCount() - 1) {
                holder.lineBottom.setVisibility(View.GONE);
            } else {
                holder.lineBottom.setVisibility(View.VISIBLE);
            }
            // Returns this row's year, or null if the time string could not be parsed.
            String checkYear = setDateShow(position, eventInfo, holder);
            // 判断列表是否是最后一项
            if (position + 1 < getCount() - 1) {
                // 判断下一项的年份是否和这一项是同一年份
                if (arrEventInfo.get(position + 1).getTime().startsWith(checkYear)) {
                    // The divider shows only when the next row starts with the same year and
                    // position + 1 < getCount() - 1. With 5 rows, positions 0 to 2 check the next
                    // row, and positions 3 and 4 always hide it.
                    holder.divider.setVisibility(View.VISIBLE);
                } else {
                    holder.divider.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.divider.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }

        /**
         * 显示赛事级别和日期。
         * 如果是今年，或与上一个日期是同一年，隐藏年和年的标题；
         * 否则显示年。
         *
         * @param position
         * @param eventInfo
         * @param holder
         * @return 年份，出错时为 null
         */
        private String setDateShow(int position, final OfMySuccess.EventInfo eventInfo,
                                   HistoryViewHolder holder) {
            // Level codes "0" to "10" map to labels, and "0" clears the text; any other code
            // leaves tvLevel as it was.
            try {
                String level = eventInfo.getEvent_level();
                if ("0".equals(level)) {
                    holder.tvLevel.setText("");
                } else if ("1".equals(level)) {
                    holder.tvLevel.setText(getString(R.string.A_Level));
                } else if ("2".equals(level)) {
                    holder.tvLevel.setText(getString(R.string.B_Level));
                } else if ("3".equals(level)) {
                    holder.tvLevel.setText(getString(R.string.C_Level));
                } else if ("4".equals(level)) {
                    holder.tvLevel.setText(getString(R.string.D_Level));
                } else if ("5".equals(level)) {
                    holder.tvLevel.setText(getString(R.string.str_board_sj));
                } else if ("6".equals(level)) {
                    holder.tvLevel.setText(getString(R.string.str_board_xl));
                } else if ("7".equals(level)) {
                    holder.tvLevel.setText(getString(R.string.chuyou2));
                } else if ("8".equals(level)) {
                    holder.tvLevel.setText(getString(R.string.qipao));
                } else if ("9".equals(level)) {
                    holder.tvLevel.setText(getString(R.string.chuyou));
                } else if ("10".equals(level)) {
                    holder.tvLevel.setText(getString(R.string.item_online));
                }
                // The time is split on hyphens into year, month and day; month part "03" shows
                // monthArray[2], and day part "07" shows as 7 after parseInt.
                String time = eventInfo.getTime();
                String arrTimes[] = time.split("-");
                arrTimes[0] = arrTimes[0].trim();
                int monthInt = Integer.parseInt(arrTimes[1]);
                holder.tvMonth.setText(monthArray[monthInt - 1]);
                holder.tvDate.setText(String.valueOf(Integer.parseInt(arrTimes[2])));
                // 是否是今年
                if (currentYear.equals(arrTimes[0])) {
                    // A current-year row shows no year header or summary, and only the first row
                    // hides its top line.
                    holder.tvYear.setVisibility(View.GONE);
                    holder.llScoreSummary.setVisibility(View.GONE);
                    holder.lineTop.setVisibility(View.VISIBLE);
                    if (position == 0) {
                        holder.lineTop.setVisibility(View.GONE);
                    }
                } else if (position == 0 ||
                        !arrEventInfo.get(position - 1).getTime().startsWith(arrTimes[0])) {
                    // An earlier year opens a group at the first row, or where the previous row's
                    // time does not start with this year: the header reads the year plus the
                    // localized year word, and the top line is hidden.
                    holder.llScoreSummary.setVisibility(View.VISIBLE);
                    holder.tvYear.setVisibility(View.VISIBLE);
                    holder.tvYear.setText(arrTimes[0] + getString(R.string.year));
                    holder.lineTop.setVisibility(View.GONE);
                } else {
                    // A row in the same earlier year as the one above it joins that group without
                    // a header.
                    holder.llScoreSummary.setVisibility(View.GONE);
                    holder.tvYear.setVisibility(View.GONE);
                    holder.lineTop.setVisibility(View.VISIBLE);
                }
                // Every row except the last hides its bottom line when the next row is in another
                // year, which breaks the line between groups; the last row keeps the GONE set in
                // getView.
                if (position <= arrEventInfo.size() - 2) {
                    if (!arrEventInfo.get(position + 1).getTime().startsWith(arrTimes[0])) {
                        holder.lineBottom.setVisibility(View.GONE);
                    } else {
                        holder.lineBottom.setVisibility(View.VISIBLE);
                    }
                }
                return arrTimes[0];
            } catch (Exception e) {
                // Any parse failure, such as too few parts, a non-numeric field or a month outside
                // 1 to 12, is logged and yields null.
                YetuLog.e(e);
                return null;
            }
        }

    }

    /**
     * Lists one event's groups inside a timeline row and carries the parent event's fields on to
     * the score detail screen.
     */
    private class EventDetailAdapter extends BaseAdapter {
        List<OfMySuccess.groups> mGroups;
        String eventName;
        String eventType;
        String eventLevel;

        public EventDetailAdapter(List<OfMySuccess.groups> groups, String eventName, String eventType, String eventLevel) {
            mGroups = groups;
            this.eventName = eventName;
            this.eventType = eventType;
            this.eventLevel = eventLevel;
        }

        @Override
        public int getCount() {
            return mGroups.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // The row view is recycled, but its children are looked up on every bind because
                // no holder is kept.
                convertView = getLayoutInflater().inflate(R.layout.item_my_success_event_detail, parent, false);
            }
            TextView tvGroupName = (TextView) convertView.findViewById(R.id.tvGroupName);
            TextView tvEventRank = (TextView) convertView.findViewById(R.id.tvRank);
            TextView tvScore = (TextView) convertView.findViewById(R.id.tvScore);
            OfMySuccess.groups groups = mGroups.get(position);
            tvGroupName.setText(groups.getGroup_name());
            tvEventRank.setText(groups.getEvent_rank());
            tvScore.setText(groups.getIntergal());
            // The final position is read when the row is clicked, so it opens the group this view
            // was last bound to.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mGroups.get(position).getGroup_name();
                    Intent intent = new Intent(context, ActivityScoreSearchDetail.class);
                    intent.putExtra("group_id", mGroups.get(position).getEvent_group_id());
                    intent.putExtra("event_type", eventType);
                    intent.putExtra("event_name", eventName);
                    intent.putExtra("event_level", eventLevel);
                    intent.putExtra("score_type", mGroups.get(position).getScore_type());
                    // The nickname is passed through a static field rather than the intent, and it
                    // is set just before the screen starts.
                    Constans.shouldSelectAchievementUserName = user_name;
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

}
