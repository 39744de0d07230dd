/*
 * Fills one event card per EventContent item in convert, which BaseQuickAdapter calls for each
 * row. The card gets a name, a category label picked from event_type and event_level, a time line,
 * a view count, a province, a poster, a phase badge, alert and notice panels, an online marker and
 * label chips fitted to the free width. The Context from the constructor supplies all strings,
 * colors and sizes. The order of steps matters: the alert step can overwrite the phase badge, the
 * declare block reads the visibility of its three panels after they are set, and the padding reads
 * the declare block's visibility.
 */
package com.renrebex.event.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.EventListEntity;
import com.renrebex.utils.DataUtils;
import com.renrebex.utils.UIHelper;
import com.renrebex.utils.YetuUtils;

import java.util.List;

public class CalendarEventListAdapter extends BaseQuickAdapter<EventListEntity.EventContent> {
    Context context;

    /**
     * Passes the row layout and the item list to BaseQuickAdapter; the context is kept for
     * resource lookups in convert.
     */
    public CalendarEventListAdapter(int layoutResId, List data, Context con) {
        super(layoutResId, data);
        this.context = con;
    }


    @Override
    protected void convert(BaseViewHolder helper, EventListEntity.EventContent item) {
        TextView eventName = helper.getView(R.id.eventName);
        TextView eventHost = helper.getView(R.id.eventHost);
        LinearLayout eventDate = helper.getView(R.id.eventDate);
        TextView eventSE = helper.getView(R.id.eventSE);
        TextView viewNum = helper.getView(R.id.viewNum);
        TextView eventLocal = helper.getView(R.id.eventLocal);
        TextView tvState = helper.getView(R.id.tvState);
        View divider = helper.getView(R.id.divider);
        View bottomDivider = helper.getView(R.id.bottomDivider);
        ImageView imgEventPoster = helper.getView(R.id.imgEventPoster);
        LinearLayout llStateStop = helper.getView(R.id.llStateStop);
        TextView tvStateStop = helper.getView(R.id.tvStateStop);
        TextView tvStateStopInfo = helper.getView(R.id.tvStateStopInfo);
        LinearLayout llNonage = helper.getView(R.id.llNonage);
        TextView tvNonageInfo = helper.getView(R.id.tvNonageInfo);
        LinearLayout llStateHint = helper.getView(R.id.llStateHint);
        TextView tvStateHintInfo = helper.getView(R.id.tvStateHintInfo);
        LinearLayout llDeclare = helper.getView(R.id.llDeclare);
        View declareDivider = helper.getView(R.id.declareDivider);
        LinearLayout llEventContent = helper.getView(R.id.llEventContent);
        TextView tvOnline = helper.getView(R.id.tvOnline);
        LinearLayout linearLayout2 = helper.getView(R.id.linearLayout2);
        LinearLayout llTags = helper.getView(R.id.llTags);

        // These are set on every bind because cards are recycled: the date block and top divider
        // are hidden and the bottom divider is shown.
        eventDate.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
        bottomDivider.setVisibility(View.VISIBLE);
        eventName.setText(item.getName());
        String eventLevel = item.getEvent_level();
        // Type "3" maps levels 1 to 4 and 10 to running categories, while other types use the
        // wider level table below; for example, type "3" with level "2" gives the marathon string,
        // but type "1" with level "2" gives B_Level.
        if ("3".equals(item.getEvent_type())) {
            if ("0".equals(eventLevel)) {
                eventHost.setText("");
            } else if ("1".equals(eventLevel)) {
                eventHost.setText(context.getString(R.string.just_run));
            } else if ("2".equals(eventLevel)) {
                eventHost.setText(context.getString(R.string.marathon));
            } else if ("3".equals(eventLevel)) {
                eventHost.setText(context.getString(R.string.cross_country));
            } else if ("4".equals(eventLevel)) {
                eventHost.setText(context.getString(R.string.on_foot));
            } else if ("10".equals(eventLevel)) {
                eventHost.setText(context.getString(R.string.item_online));
            }
        } else {
            if ("0".equals(eventLevel)) {
                eventHost.setText("");
            } else if ("1".equals(eventLevel)) {
                eventHost.setText(context.getString(R.string.A_Level));
            } else if ("2".equals(eventLevel)) {
                eventHost.setText(context.getString(R.string.B_Level));
            } else if ("3".equals(eventLevel)) {
                eventHost.setText(context.getString(R.string.C_Level));
            } else if ("4".equals(eventLevel)) {
                eventHost.setText(context.getString(R.string.D_Level));
            } else if ("5".equals(eventLevel)) {
                eventHost.setText(context.getString(R.string.str_board_sj));
            } else if ("6".equals(eventLevel)) {
                eventHost.setText(context.getString(R.string.str_board_xl));
            } else if ("7".equals(eventLevel)) {
                eventHost.setText(context.getString(R.string.chuyou2));
            } else if ("8".equals(eventLevel)) {
                eventHost.setText(context.getString(R.string.qipao));
            } else if ("9".equals(eventLevel)) {
                eventHost.setText(context.getString(R.string.chuyou));
            } else if ("10".equals(eventLevel)) {
                eventHost.setText(context.getString(R.string.item_online));
            } else if ("11".equals(eventLevel)) {
                eventHost.setText(context.getString(R.string.challenge));
            } else if ("19".equals(eventLevel)) {
                eventHost.setText(context.getString(R.string.balance_car));
            }else if ("22".equals(eventLevel)){
                eventHost.setText(context.getString(R.string.event_activity));//赛事活动
            }else if ("23".equals(eventLevel)){
                eventHost.setText(context.getString(R.string.type_other));
            }else if ("24".equals(eventLevel)) {
                eventHost.setText(context.getString(R.string.type_round));
            }
        }

        // A pending_flag of 1 shows the time label followed by fixed "to be decided" text;
        // otherwise the range comes from DataUtils.getEventTime with the begin and end times.
        if (item.getPending_flag() == 1) {//时间待定
            eventSE.setText(context.getResources().getString(R.string.label_for_event_time) + "时间待定");
        } else {
            eventSE.setText(context.getResources().getString(R.string.label_for_event_time) +
                    DataUtils.getEventTime(item.getEvent_begin_time(), item.getEvent_end_time()));
        }
        // Type "0" always shows the category label; for other types, level "0" hides it, since its
        // text was set to empty above.
        if (item.getEvent_type().equals("0")) {//活动
            eventHost.setVisibility(View.VISIBLE);
        } else if ("0".equals(eventLevel)) {
            eventHost.setVisibility(View.GONE);
        } else {
            eventHost.setVisibility(View.VISIBLE);
        }
        viewNum.setText(item.getWatch_num());
        // Only for a non-empty province while the app language contains "zh", a space is put
        // between every character, so a name "ABC" would show as "A B C".
        if (item.getProvince() != null && item.getProvince().length() > 0 && YetuApplication.LGE.contains("zh")) {//中文省份名逐字加空格
            StringBuffer sb = new StringBuffer(item.getProvince().substring(0, 1));
            for (int i = 1; i < item.getProvince().toString().length(); i++) {
                sb.append(" ");
                sb.append(item.getProvince().substring(i, i + 1));
            }
            eventLocal.setText(sb);
        } else {
            eventLocal.setText(item.getProvince());
        }
        // The poster is loaded through the Universal Image Loader singleton with the shared event
        // display options.
        ImageLoader.getInstance().displayImage(item.getImage_url(), imgEventPoster, YetuApplication.optionsEvent);
        //值为0的时候:tv_state显示为赛事未开始(灰色),边框linear_1dp
        if (item.getEvent_phase().equals("0")) {
            tvState.setVisibility(View.VISIBLE);
            tvState.setText(context.getResources().getString(R.string.event_no_start));
            tvState.setTextColor(context.getResources().getColor(R.color.gray_999999));
            tvState.setBackgroundResource("0".equals(eventLevel) ? R.drawable.shape_icon_state_new_all_radius : R.drawable.shape_icon_state_new);
            //值为1的时候:tv_state显示为报名中,(绿色) linear_1dp_0dp
        } else if (item.getEvent_phase().equals("1")) {
            tvState.setVisibility(View.VISIBLE);
            tvState.setText(context.getResources().getString(R.string.event_register_ing));
            tvState.setTextColor(context.getResources().getColor(R.color.greenolder));
            tvState.setBackgroundResource("0".equals(eventLevel) ? R.drawable.shape_icon_online : R.drawable.shape_icon_state_half_radius);
            //值为2的时候:tv_state显示为报名结束(灰色),边框linear_1dp_0dp
        } else if (item.getEvent_phase().equals("2")) {
            tvState.setVisibility(View.VISIBLE);
            tvState.setText(context.getResources().getString(R.string.event_register_end));
            tvState.setTextColor(context.getResources().getColor(R.color.gray_999999));
            tvState.setBackgroundResource("0".equals(eventLevel) ? R.drawable.shape_icon_state_new_all_radius : R.drawable.shape_icon_state_new);
            //值为3的时候:tv_state显示为进行中,(绿色)linear_1dp_0dp
        } else if (item.getEvent_phase().equals("3")) {
            tvState.setVisibility(View.VISIBLE);
            // Phases "3" and "4" choose activity wording for type "0" and event wording for every
            // other type.
            if ("0".equals(item.getEvent_type())) {
                tvState.setText(R.string.active_doing);
            } else {
                tvState.setText(R.string.event_doing);
            }
            tvState.setTextColor(context.getResources().getColor(R.color.greenolder));
            tvState.setBackgroundResource("0".equals(eventLevel) ? R.drawable.shape_icon_online : R.drawable.shape_icon_state_half_radius);
            //值为4的时候:tv_state显示为已结束(灰色),边框linear_1dp_0dp
        } else if (item.getEvent_phase().equals("4")) {
            tvState.setVisibility(View.VISIBLE);
            if ("0".equals(item.getEvent_type())) {
                tvState.setText(R.string.activity_over);
            } else {
                tvState.setText(R.string.event_over);
            }
            tvState.setTextColor(context.getResources().getColor(R.color.gray_999999));
            tvState.setBackgroundResource("0".equals(eventLevel) ? R.drawable.shape_icon_state_new_all_radius : R.drawable.shape_icon_state_new);
        }
        // Alert flag "1" shows the date-change panel with the alert text. Flag "2" replaces the
        // phase badge chosen above with a grey cancelled badge and shows the stop panel. This
        // works only because this step runs after the phase step.
        if ("0".equals(item.getAlert_flag())) {
            llStateStop.setVisibility(View.GONE);
        } else if ("1".equals(item.getAlert_flag())) {
            llStateStop.setVisibility(View.VISIBLE);
            tvStateStop.setText(R.string.str_change_date_single);
            tvStateStopInfo.setText(item.getAlert());
        } else if ("2".equals(item.getAlert_flag())) {
            tvState.setVisibility(View.VISIBLE);
            tvState.setText(context.getResources().getString(R.string.event_cancel));
            tvState.setTextColor(context.getResources().getColor(R.color.gray_999999));
            tvState.setBackgroundResource("0".equals(eventLevel) ? R.drawable.shape_icon_state_new_all_radius : R.drawable.shape_icon_state_new);
            llStateStop.setVisibility(View.VISIBLE);
            tvStateStop.setText(R.string.str_stop_event_single);
            tvStateStopInfo.setText(item.getAlert());
        }
        // Both handled young flags leave llNonage GONE; for "1" the text is filled in while the
        // panel stays hidden.
        if ("0".equals(item.getYoung_flag())) {
            llNonage.setVisibility(View.GONE);
        } else if ("1".equals(item.getYoung_flag())) {
            llNonage.setVisibility(View.GONE);
            tvNonageInfo.setText(item.getYoung());
        }
        // A non-empty remind alert shows the hint panel with that text; an empty or null one hides
        // it.
        if (!TextUtils.isEmpty(item.getRemind_alert())) {
            llStateHint.setVisibility(View.VISIBLE);
            tvStateHintInfo.setText(item.getRemind_alert());
        } else {
            llStateHint.setVisibility(View.GONE);
        }
        // The declare block and its divider appear when at least one of the nonage, stop or hint
        // panels is visible, so this check has to follow the three steps above.
        if (llNonage.getVisibility() == View.GONE && llStateStop.getVisibility() == View.GONE && llStateHint.getVisibility() == View.GONE) {
            llDeclare.setVisibility(View.GONE);
            declareDivider.setVisibility(View.GONE);
        } else {
            llDeclare.setVisibility(View.VISIBLE);
            declareDivider.setVisibility(View.VISIBLE);
        }
        // The content padding comes from 15 through UIHelper.dip2px on all sides, and the bottom
        // uses 10 instead when the declare block is visible.
        int padding = UIHelper.dip2px(context, 15);
        if (llDeclare.getVisibility() == View.GONE) {
            llEventContent.setPadding(padding, padding, padding, padding);
        } else {
            llEventContent.setPadding(padding, padding, padding, UIHelper.dip2px(context, 10));
        }
        if ("0".equals(item.getOnline_flag())) {
            tvOnline.setVisibility(View.GONE);
        } else if ("1".equals(item.getOnline_flag())) {
            tvOnline.setVisibility(View.VISIBLE);
        }
        int[] pos1 = new int[2];
        int[] pos2 = new int[2];
        // With no labels, the chip row is only cleared; otherwise the free width between the right
        // edge of tvState and the left edge of linearLayout2 is worked out from their screen
        // positions.
        if (item.getEvent_label() == null || item.getEvent_label().size() <= 0) {
            llTags.removeAllViews();
        } else {
            tvState.getLocationOnScreen(pos1);
            int x1 = pos1[0] + tvState.getWidth();//tvState 右边坐标

            linearLayout2.getLocationOnScreen(pos2);
            int x2 = pos2[0];//linearLayout2 左边坐标

            llTags.removeAllViews();
            // When either screen position is 0, no width is available. As a fallback, an offline
            // event with more than two labels shows the first two chips, and otherwise only the
            // first chip is shown. For example, three labels give two chips, but two labels give
            // one. The early return skips the width filtering below.
            if (x1 == 0 || x2 == 0) {
                if ("0".equals(item.getOnline_flag())) {
                    if (item.getEvent_label().size() > 2) {
                        llTags.addView(UIHelper.creatTag(context,
                                YetuUtils.numToLabelName(context, item.getEvent_label().get(0))));
                        llTags.addView(UIHelper.creatTag(context,
                                YetuUtils.numToLabelName(context, item.getEvent_label().get(1))));
                    } else {
                        llTags.addView(UIHelper.creatTag(context,
                                YetuUtils.numToLabelName(context, item.getEvent_label().get(0))));
                    }
                } else {
                    llTags.addView(UIHelper.creatTag(context,
                            YetuUtils.numToLabelName(context, item.getEvent_label().get(0))));
                }
                return;
            }
            // The free width is the absolute gap between the two edges; for example, x1 = 300 and
            // x2 = 700 give 400.
            int widthTotal = Math.abs(x2 - x1);

            // Every label becomes a chip first; the row and the online marker are then measured
            // with a zero spec, which is UNSPECIFIED, to get their natural widths.
            for (int i = 0; i < item.getEvent_label().size(); i++) {
                llTags.addView(UIHelper.creatTag(context,
                        YetuUtils.numToLabelName(context, item.getEvent_label().get(i))));
            }
            llTags.measure(0, 0);
            tvOnline.measure(0, 0);
            // The online marker's width is reserved only for online events. The width handed to
            // UIHelper.filterTag is the gap minus dip2px of 10 for offline or 30 for online, so a
            // 400 gap offline passes 400 minus dip2px(10).
            int width = "0".equals(item.getOnline_flag()) ? 0 : tvOnline.getMeasuredWidth();
            UIHelper.filterTag(llTags.getMeasuredWidth(), widthTotal - UIHelper.dip2px(context, "0".equals(item.getOnline_flag()) ? 10 : 30), llTags, width);
        }
    }

}
