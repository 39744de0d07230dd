/*
 * Shows a user's competition history as a vertical list grouped by year, with a floating year bar
 * that follows scrolling. getUserRank requests the history for targetId and shows a loading view.
 * getRankListen flattens the response into the shared arrEventInfo list, keeps the user's
 * nickname, sets the floating bar's year and notifies HomeHistoryAdapter. Each event row shows its
 * date and level, and shows a year header only on the first event of a year. Each row also holds a
 * nested ListView built by EventDetailAdapter whose group rows open a score detail screen. A
 * scroll listener adds up scroll offsets and shows the floating bar once the first row's year
 * header has scrolled past.
 */
package com.renrebex.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renrebex.applications.Constans;
import com.renrebex.appliction.R;
import com.renrebex.entity.OfMySuccess;
import com.renrebex.event.ActivityEventDetailMain;
import com.renrebex.event.ActivityScoreSearchDetail;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.YetuLog;
import com.renrebex.widge.CorrectLinearLayoutManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentHistory extends Fragment {
    public FragmentHistory() {
        super();
    }

    private RecyclerView mRecyclerView;
    private HomeHistoryAdapter historyAdapter;
    /**
     * Shared row data: filled by getRankListen, then read by HomeHistoryAdapter and by the scroll
     * listener, one element per event in server order.
     */
    private ArrayList<OfMySuccess.EventInfo> arrEventInfo = new ArrayList<OfMySuccess.EventInfo>();
    private String targetId;
    private FrameLayout progess;//页面加载动画
    private LinearLayout llScoreSummary2;
    private RelativeLayout rlYear2;
    private TextView tv_year2;

    @Override
    public void setArguments(Bundle args) {//该方法只有一个参数bundle
        super.setArguments(args);
        // targetId is captured here and sent as target_id by getUserRank, so the arguments must be
        // set before the view is created.
        targetId = args.getString("targetId");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the container's layout params are not applied to the root
        // view.
        View view = inflater.inflate(R.layout.fragment_homepage_history, null);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_home);
        progess = (FrameLayout) view.findViewById(R.id.progess);
        llScoreSummary2 = (LinearLayout) view.findViewById(R.id.llScoreSummary2);
        tv_year2 = (TextView) view.findViewById(R.id.tv_year2);
        rlYear2 = (RelativeLayout) view.findViewById(R.id.rlYear2);

        getUserRank();
        LinearLayoutManager linearLayoutManager = new CorrectLinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false);
        historyAdapter = new HomeHistoryAdapter(getContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(historyAdapter);

        initData();
        return view;
    }

    /**
     * Running sum of every vertical dy since the listener was attached; downward scrolls add and
     * upward scrolls subtract, so scrolling down 120 and back up 50 leaves 70.
     */
    int totalY;
    /**
     * Set when row 0 is bound, from the measured height of its year header; it is the scroll
     * threshold for the floating bar.
     */
    int yearHeight;//年份部分相对于一个item的高度

    private void initData() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                //获取当前可见的item的位置信息firstVisibleItemPosition
                int firstVisibleItemPosition = ((LinearLayoutManager) recyclerView
                        .getLayoutManager()).findFirstVisibleItemPosition();
                //滑动的垂直距离累加
                totalY += dy;

                // With yearHeight 60, a totalY of 70 shows the floating bar, and scrolling back to
                // 60 or less hides it again.
                if (totalY > yearHeight) {
                    rlYear2.setVisibility(View.VISIBLE);
                } else {
                    rlYear2.setVisibility(View.GONE);
                }

                // Times are split on '-' as year-month-day, and element 0 is the year.
                String time1 = arrEventInfo.get(firstVisibleItemPosition).getTime();
                String[] split1 = time1.split("-");//发布日期的年份
                if (firstVisibleItemPosition == 0) {//第一个位置处理
                    tv_year2.setText(split1[0] + getString(R.string.year));
                } else {
                    String time2 = arrEventInfo.get(firstVisibleItemPosition - 1).getTime();
                    //切割获取发布日期的每一部分
                    String[] split2 = time2.split("-");//发布日期的年份
                    //===处理日期====
                    if (split1[0].equals(split2[0])) {
                        tv_year2.setText(split2[0] + getString(R.string.year));
                    } else {
                        tv_year2.setText(split1[0] + getString(R.string.year));
                    }
                }

            }
        });
    }

    //获取用户参赛历史接口
    private void getUserRank() {
        // The loading view stays up until getRankListen hides it on success or on failure.
        progess.setVisibility(View.VISIBLE);
        Map<Object, Object> map = new HashMap<Object, Object>();
        map.put("target_id", targetId);
        new YetuClient().getUserRankDetial(getRankListen, map);
    }

    BasicHttpListener getRankListen = new BasicHttpListener() {

        @Override
        public void onSuccess(JSONObject result) {
            try {
                // The summary is shown and the loading view hidden before parsing, so both change
                // even when the response holds no events.
                llScoreSummary2.setVisibility(View.VISIBLE);
                progess.setVisibility(View.GONE);
                JSONArray data = result.getJSONArray("data");
                // An empty data array returns before notifyDataSetChanged, so whatever rows were
                // already shown stay unchanged.
                if (data.length() == 0) {
                    return;
                }
                // Each element of data becomes one OfMySuccess holding a date and its own list of
                // events.
                ArrayList<OfMySuccess> eventList = new Gson().fromJson(data.toString(), new TypeToken<ArrayList<OfMySuccess>>() {
                }.getType());

                ArrayList<OfMySuccess.EventInfo> arrEvent = new ArrayList<OfMySuccess.EventInfo>();

                // The per-date event lists are flattened into one list in order; two entries
                // holding 3 and 2 events give 5 rows.
                for (int i = 0; i < eventList.size(); i++) {
                    ArrayList<OfMySuccess.EventInfo> info = eventList.get(i).getInfo();
                    arrEvent.addAll(info);
                }

                // The nickname comes from the first event of the first entry and is later handed
                // to the score detail screen by EventDetailAdapter.
                user_name = eventList.get(0).getInfo().get(0).getNickname();
                //添加年份
                tv_year2.setText(eventList.get(0).getDate() + getString(R.string.year));
                // The shared list is refilled in place because the adapter and the scroll listener
                // both read arrEventInfo directly.
                arrEventInfo.clear();
                arrEventInfo.addAll(arrEvent);


            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Called after the try block, so the adapter is refreshed even when a JSONException
            // was caught.
            historyAdapter.notifyDataSetChanged();

        }

        @Override
        public void onFailure(int statusCode, String content) {
            super.onFailure(statusCode, content);
            // A failure only hides the loading view and leaves the list as it was.
            progess.setVisibility(View.GONE);
        }

    };
    private String user_name;

    /**
     * Adapter for the nested ListView inside one event row: one row per group, plus the event's
     * name, type and level, which are passed on when a group is tapped.
     */
    private class EventDetailAdapter extends BaseAdapter {
        List<OfMySuccess.groups> mGroups;
        String eventName;
        String eventType;
        String eventLevel;

        public EventDetailAdapter(List<OfMySuccess.groups> groups, String eventName, String eventType, String eventLevel) {
            this.mGroups = groups;
            this.eventName = eventName;
            this.eventType = eventType;
            this.eventLevel = eventLevel;
        }

        @Override
        public int getCount() {
            return mGroups.size();
        }

        /**
         * getView reads mGroups by position directly, so getItem and getItemId are not needed for
         * rendering.
         */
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
            // Reuses convertView when one is given; the click listener is set again on every call,
            // so it always refers to the position currently bound.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater()
                        .inflate(R.layout.item_my_success_event_detail, parent, false);
            }
            TextView tvGroupName = (TextView) convertView.findViewById(R.id.tvGroupName);
            TextView tvRank = (TextView) convertView.findViewById(R.id.tvRank);
            TextView tvScore = (TextView) convertView.findViewById(R.id.tvScore);
            OfMySuccess.groups group = mGroups.get(position);
            tvGroupName.setText(group.getGroup_name());
            tvRank.setText(group.getEvent_rank());
            tvScore.setText(group.getIntergal());

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String group_name = mGroups.get(position).getGroup_name();
                    Intent intent = new Intent(getContext(), ActivityScoreSearchDetail.class);
                    intent.putExtra("group_id", mGroups.get(position).getEvent_group_id());
                    intent.putExtra("event_type", eventType);
                    intent.putExtra("event_name", eventName);
                    intent.putExtra("event_level", eventLevel);
                    intent.putExtra("score_type", mGroups.get(position).getScore_type());
                    intent.putExtra("src", "个人参赛历史");
                    // The nickname is stored in a static field before the score detail screen
                    // starts, so that screen can read it from Constans.
                    Constans.shouldSelectAchievementUserName = user_name;
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

    /**
     * Reads arrEventInfo from the enclosing fragment directly, so its item count always follows
     * that list.
     */
    public class HomeHistoryAdapter extends RecyclerView.Adapter<HomeHistoryAdapter.HistoryViewHolder> {
        private Context mContext;
        String[] monthArray;

        public HomeHistoryAdapter(Context context) {

            mContext = context;
            Calendar calendar = Calendar.getInstance();
            int currentYear = calendar.get(Calendar.YEAR);
            String currentY = String.valueOf(currentYear);
            // Month names are looked up as monthArray[month - 1] in setDateShow, so month 1 maps
            // to index 0.
            monthArray = getResources().getStringArray(R.array.months_array);
        }

        @Override
        public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_success_event, parent, false);
            return new HistoryViewHolder(view);
        }

        @Override
        public void onBindViewHolder(HistoryViewHolder holder, int position) {
            final OfMySuccess.EventInfo eventInfo = arrEventInfo.get(position);
            holder.eventName.setText(eventInfo.getEvent_name());
            String event_level = eventInfo.getEvent_level();

            // Level codes "1" to "10" map to localized labels, and "0" clears the text.
            if ("0".equals(event_level)) {
                holder.tvLevel.setText("");
            } else if ("1".equals(event_level)) {
                holder.tvLevel.setText(getString(R.string.A_Level));
            } else if ("2".equals(event_level)) {
                holder.tvLevel.setText(getString(R.string.B_Level));
            } else if ("3".equals(event_level)) {
                holder.tvLevel.setText(getString(R.string.C_Level));
            } else if ("4".equals(event_level)) {
                holder.tvLevel.setText(getString(R.string.D_Level));
            } else if ("5".equals(event_level)) {
                holder.tvLevel.setText(getString(R.string.str_board_sj));
            } else if ("6".equals(event_level)) {
                holder.tvLevel.setText(getString(R.string.str_board_xl));
            } else if ("7".equals(event_level)) {
                holder.tvLevel.setText(getString(R.string.chuyou2));
            } else if ("8".equals(event_level)) {
                holder.tvLevel.setText(getString(R.string.qipao));
            } else if ("9".equals(event_level)) {
                holder.tvLevel.setText(getString(R.string.chuyou));
            } else if ("10".equals(event_level)) {
                holder.tvLevel.setText(getString(R.string.item_online));
            }


            // A new nested adapter is built on every bind, holding the groups of the event at this
            // position.
            EventDetailAdapter adapter = new EventDetailAdapter(arrEventInfo.get(position).groups, arrEventInfo.get(position).getEvent_name(), arrEventInfo.get(position).getEvent_type(), arrEventInfo.get(position).getEvent_level());
            holder.listEventDetail.setAdapter(adapter);

            holder.eventName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), ActivityEventDetailMain.class);
                    intent.putExtra("src", "参赛历史");
                    intent.putExtra("event_id", eventInfo.getEvent_id());
                    intent.putExtra("type", eventInfo.getEvent_type());
                    intent.putExtra("alert", eventInfo.getAlert());
                    intent.putExtra("alertflag", eventInfo.getAlert_flag());

                    startActivity(intent);
                }
            });
            // Row 0 measures its year header with unspecified size specs and saves the height in
            // yearHeight for the scroll listener; it also hides the top line.
            if (position == 0) {
                holder.rlYear.measure(0, 0);
                yearHeight = holder.rlYear.getMeasuredHeight();//获取绑定布局高度
                holder.lineTop.setVisibility(View.GONE);
            } else {
                holder.lineTop.setVisibility(View.VISIBLE);

            }

            // The last row hides its bottom line. setDateShow runs afterwards and may set lineTop
            // and lineBottom again for other rows.
            if (position == getItemCount() - 1) {
                holder.lineBottom.setVisibility(View.GONE);
            } else {
                holder.lineBottom.setVisibility(View.VISIBLE);
            }

            //date的显示隐藏
            String date = setDateShow(position, eventInfo, holder);
            // The next event is compared only while position + 1 < itemCount - 1; with 5 rows,
            // positions 0 to 2 compare and positions 3 and 4 get an invisible divider.
            if (position + 1 < getItemCount() - 1) {
                OfMySuccess.EventInfo nextEventInfo = arrEventInfo.get(position + 1);
                if (nextEventInfo.getTime().startsWith(date)) {
                    holder.divider.setVisibility(View.VISIBLE);
                } else {
                    holder.divider.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.divider.setVisibility(View.INVISIBLE);
            }


        }


        /**
         * Fills in the month and day from the event time and chooses between a full year header
         * and a continuation row, based on the neighbouring events' years. Returns the year text.
         */
        private String setDateShow(int position, OfMySuccess.EventInfo eventInfo, HistoryViewHolder holder) {

            String date = null;
            try {
                //切割获取发布日期的每一部分
                String time = eventInfo.getTime();
                String[] str = time.split("-");//发布日期的年份

                // The year is trimmed because it is used as a prefix for startsWith against the
                // neighbouring times.
                str[0] = str[0].trim();

                // A time part of "03" parses to 3 and shows monthArray[2]; a parse or index
                // failure is caught below, logged, and leaves the method returning null.
                int month = Integer.parseInt(str[1]);//月
                holder.tvMonth.setText(monthArray[month - 1]);//月份
                holder.tvDate.setText(str[2]);//日

                // A row whose previous event starts with the same year hides its header and
                // summary and shows the top line. Otherwise it starts a new year block, and only
                // row 0 also shows the score tip.
                if (position != 0 && arrEventInfo.get(position - 1).getTime().startsWith(str[0])) {
                    holder.llScoreSummary.setVisibility(View.GONE);
                    holder.tvYear.setVisibility(View.GONE);
                    holder.lineTop.setVisibility(View.VISIBLE);
                } else {
                    holder.llScoreSummary.setVisibility(View.VISIBLE);
                    holder.tvYear.setVisibility(View.VISIBLE);
                    holder.tvYear.setText(str[0] + getString(R.string.year));
                    holder.lineTop.setVisibility(View.GONE);
                    if (position != 0) {
                        holder.rlScoreTip.setVisibility(View.GONE);
                    } else {
                        holder.rlScoreTip.setVisibility(View.VISIBLE);
                    }
                }
                //判断下一组年份是否和本组年份相同
                if (position <= arrEventInfo.size() - 2) {
                    String time2 = arrEventInfo.get(position + 1).getTime();
                    if (time2.startsWith(str[0])) {
                        holder.lineBottom.setVisibility(View.VISIBLE);
                    } else {
                        holder.lineBottom.setVisibility(View.GONE);
                    }
                }
                date = str[0];
            } catch (Exception e) {
                YetuLog.e(e);
            }
            return date;
        }


        @Override
        public int getItemCount() {
            return arrEventInfo.size();
        }


        /**
         * Looks up each row's views once, when the holder is created; the outer adapter reads the
         * private fields directly because the class is nested.
         */
        public class HistoryViewHolder extends RecyclerView.ViewHolder {
            public TextView tvMonth;
            public TextView tvYear;
            public TextView tvDate;

            public TextView eventName;
            public ListView listEventDetail;
            public View lineTop;
            public View lineBottom;

            public View divider;
            public TextView tvLevel;
            private LinearLayout llScoreSummary;//积分赛积分摘要
            private RelativeLayout rlScoreTip;
            private RelativeLayout rlYear;

            public HistoryViewHolder(View itemView) {
                super(itemView);

                llScoreSummary = (LinearLayout) itemView.findViewById(R.id.llScoreSummary);
                rlScoreTip = (RelativeLayout) itemView.findViewById(R.id.rlScoreTip);
                rlYear = (RelativeLayout) itemView.findViewById(R.id.rlYear);
                eventName = (TextView) itemView.findViewById(R.id.eventName);
                listEventDetail = (ListView) itemView.findViewById(R.id.listEventDetail);
                lineTop = itemView.findViewById(R.id.line_top);
                lineBottom = itemView.findViewById(R.id.line_bottom);

                tvLevel = (TextView) itemView.findViewById(R.id.tvLevel);

                tvDate = (TextView) itemView.findViewById(R.id.tv_date);
                tvMonth = (TextView) itemView.findViewById(R.id.tv_month);
                tvYear = (TextView) itemView.findViewById(R.id.tv_year);

                divider = itemView.findViewById(R.id.divider);
            }
        }
    }
}
