/*
 * Shows a calendar of sports events: an NCalendar with twelve month tabs, a year picker and a type
 * filter picks the day, and a paged list below shows that day's events. Two server calls feed the
 * screen: getEventDate loads every event date of the selected year and type and marks them on the
 * calendar, and getEventList loads one page of events for selectDay. Tab and year picks move the
 * calendar through ncalendar.setDate, and changes the calendar reports arrive in
 * onCalendarChanged, which keeps the tab, year label, selectDay and paging state in step and
 * starts the reloads. isCalendarChanged and the two isResetMonday flags are shared state that stop
 * the tab listener and the calendar callback from feeding each other, and decide when the
 * week-view Monday is recomputed.
 */
package com.renrebex.event;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.necer.ncalendar.calendar.NCalendar;
import com.necer.ncalendar.listener.OnCalendarChangedListener;
import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;
import com.renrebex.entity.EntityEventDate;
import com.renrebex.entity.EventListEntity;
import com.renrebex.event.adapter.CalendarEventListAdapter;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.YetuDialog;
import com.renrebex.widge.CorrectLinearLayoutManager;
import com.renrebex.widge.SelectPicPopupWindow;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityEventCalendar extends ModelActivity implements View.OnClickListener, OnCalendarChangedListener {

    TextView tvBack, tvFilter, tvToday, tvYear;
    LinearLayout llYear;
    TabLayout tabMonth;
    SwipeRefreshLayout swipeRefreshLayout;
    NCalendar ncalendar;

    ArrayList<EventListEntity.EventContent> dataList = new ArrayList<>();
    CalendarEventListAdapter listAdapter;
    RecyclerView recyclerView;
    List<String> eventDates = new ArrayList<>();
    /**
     * Midnight of the current day. onCalendarChanged compares calendar dates to it with Joda
     * equals, which matches only the same instant and chronology, so a date carrying any time of
     * day would never count as today. selectDay, monday and selectYear below are built from it, so
     * their declaration order matters.
     */
    DateTime dateToday = new DateTime().withTimeAtStartOfDay();
    // 当前选中日期时间
    DateTime selectDay = dateToday;
    // 日历切换到周视图之后，获取的通过选择日期 转为 当前周的星期一
    DateTime monday = selectDay.plusDays(1 - selectDay.getDayOfWeek());
    // 选中的年份
    int selectYear = dateToday.getYear();
    /**
     * Set just before onCalendarChanged selects a month tab itself. The tab listener then skips
     * its own ncalendar.setDate call and clears the flag, so a month change reported by the
     * calendar is not pushed back into the calendar.
     */
    boolean isCalendarChanged;
    // 分页
    int index = 1;
    /**
     * Page size for getEventList. A full page (dataList.size() >= index * pageSize) is taken to
     * mean more pages may follow.
     */
    int pageSize = 10;
    /**
     * True when the next list response should replace dataList rather than append to it. Swipe
     * refresh, filter change and day change set it together with index = 1, and load-more clears
     * it.
     */
    boolean isRefresh = true;
    // 最近一次列表请求的序号
    int listRequestId;
    // 赛事类别 0:全部,1:自行车,2:铁三,3:跑步
    String type = "0";
    // 上次选中的类别
    String lastSelectType;
    // 没有赛事视图
    View emptyView;
    // 控制在切换月份时是否需要重新计算星期一
    boolean isResetMondayMonth = true;
    // 控制在切换年份时是否需要重新计算星期一
    boolean isResetMondayYear = true;

    /**
     * Created once and reshown on each year click.
     */
    SelectPicPopupWindow selectPicPopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_calendar);
        // Views, listeners and the adapter must exist before initData, since getEventList touches
        // swipeRefreshLayout at once and responses write into the list adapter.
        initUI();
        initData();
    }

    private void initUI() {
        hideHead();

        llYear = (LinearLayout) findViewById(R.id.llYear);
        tvYear = (TextView) findViewById(R.id.tvYear);
        tvToday = (TextView) findViewById(R.id.tvToday);
        tvBack = (TextView) findViewById(R.id.tvBack);
        tvFilter = (TextView) findViewById(R.id.tvFilter);
        tabMonth = (TabLayout) findViewById(R.id.tabMonth);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        ncalendar = (NCalendar) findViewById(R.id.ncalendar);

        // 列表数据为空时
        emptyView = View.inflate(this, R.layout.layout_event_nothing_toshow, null);
        TextView tvNothingNotice = (TextView) emptyView.findViewById(R.id.tvNothingNotice);
        tvNothingNotice.setText(getString(R.string.this_day_no_event));

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // 初始化月份标签
        initTabMonth();

        // The spinner starts 20 px above the top and travels to 100 px, with scaling enabled by
        // the first argument.
        swipeRefreshLayout.setProgressViewOffset(true, -20, 100);
        swipeRefreshLayout.setColorSchemeResources(R.color.greenolder, R.color.greenolder, R.color.greenolder,
                R.color.greenolder);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh reloads the first page of the current day and replaces the
                // list.
                isRefresh = true;
                index = 1;
                getEventList();
            }
        });

        ncalendar.setSwipeRefreshLayout(swipeRefreshLayout);
        ncalendar.setOnCalendarChangedListener(this);

        recyclerView.setLayoutManager(new CorrectLinearLayoutManager(getApplication()));

        initListAdapter();
        selectPicPopupWindow = new SelectPicPopupWindow();
        // 初始化上次选中标签
        lastSelectType = getString(R.string.event_type_all);

        llYear.setOnClickListener(this);
        tvYear.setOnClickListener(this);
        tvToday.setOnClickListener(this);
        tvBack.setOnClickListener(this);
        tvFilter.setOnClickListener(this);
    }

    private void initData() {

        // Both requests start together from the initial state: date dots for the current year and
        // type "0", and the first page for today.
        getEventDate();
        getEventList();
    }

    /**
     * Receives the event dates of a year. data is an array of groups, each holding a list of
     * timestamp strings in seconds, and these are flattened into yyyy-MM-dd strings in eventDates.
     */
    BasicHttpListener eventDateListener = new BasicHttpListener() {
        @Override
        public void onSuccess(JSONObject response) {
            try {
                JSONArray jsonArray = response.getJSONArray("data");
                ArrayList<EntityEventDate> eventDateList = new Gson()
                        .fromJson(jsonArray.toString(), YetuUtils.getListTypeFromType(EntityEventDate.class));
                // Cleared only after the array has parsed, so a response without data throws first
                // and leaves the previous dots in place.
                eventDates.clear();
                for (int i = 0; i < eventDateList.size(); i++) {
                    EntityEventDate entity = eventDateList.get(i);
                    List<String> data = entity.getData();
                    for (int j = 0; j < data.size(); j++) {
                        String eventDate = formatMillis(data.get(j));
                        eventDates.add(eventDate);
                    }
                }
                // setPoint is posted to the calendar view's queue rather than called directly, so
                // it runs on the UI thread after messages already queued for that view.
                ncalendar.post(new Runnable() {
                    @Override
                    public void run() {
                        ncalendar.setPoint(eventDates);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int returnCode, String errorMsg) {
            super.onFailure(returnCode, errorMsg);
        }
    };

    /**
     * Requests the event dates of selectYear for the current type. It is called at start, when the
     * displayed year changes and when the filter changes.
     */
    private void getEventDate() {
        Map<Object, Object> params = new HashMap<>();
        params.put("year", selectYear);
        params.put("event_type", type);
        YetuClient yetuClient = new YetuClient();
        yetuClient.getEventDate(eventDateListener, params);
    }

    /**
     * Loads page index of the events on selectDay for the current type. calendar_time is sent in
     * seconds, so 86,400,000 ms becomes 86,400.
     */
    private void getEventList() {
        Map<Object, Object> params = new HashMap<>();
        params.put("page_index", index);
        params.put("page_size", pageSize);
        long selectMillis = selectDay.getMillis();
        params.put("calendar_time", selectMillis / 1000);
        params.put("event_type", type);
        swipeRefreshLayout.setRefreshing(true);
        // Each call takes a fresh sequence number, and a success whose number is not the latest is
        // dropped. A slow reply for an earlier day or page therefore cannot overwrite the list of
        // a later request.
        final int requestId = ++listRequestId;
        YetuClient yetuClient = new YetuClient();
        yetuClient.getDateEventList(new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject response) {
                if (requestId != listRequestId) {
                    return;
                }

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 250);
                try {
                    JSONArray jsonArray = response.getJSONArray("data");
                    ArrayList<EventListEntity.EventContent> tempList = new Gson().fromJson(jsonArray.toString(),
                            YetuUtils.getListTypeFromType(EventListEntity.EventContent.class));
                    // Refresh replaces the list; load-more appends the new page.
                    if (isRefresh) {
                        dataList.clear();
                    }
                    dataList.addAll(tempList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Decides whether load-more stays on. With pageSize 10 on page 2, 20 rows keep it
                // on, while 15 rows mean the page came back short and turn it off. The test also
                // runs when parsing failed above, and then checks the old count.
                if (dataList.size() >= index * pageSize) {
                    listAdapter.notifyDataChangedAfterLoadMore(true);
                } else {
                    listAdapter.notifyDataChangedAfterLoadMore(false);
                }
                // The empty view's content block is shown when nothing is listed.
                if (dataList.size() == 0) {
                    emptyView.findViewById(R.id.rlNothingContent).setVisibility(View.VISIBLE);
                }
                listAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int returnCode, String errorMsg) {
                super.onFailure(returnCode, errorMsg);
                swipeRefreshLayout.setRefreshing(false);
                if (YetuUtils.isServerErrorCode(returnCode)) {
                    // 正常错误提示
                    YetuUtils.showTip(errorMsg);
                } else {
                    // 断网(异常)提示
                    YetuUtils.showTip(R.string.network_invalid);
                }
            }

        }, params);

    }

    /**
     * Called by NCalendar when its current date changes. Each step reacts only to a difference, so
     * reporting an unchanged state causes no reload.
     */
    @Override
    public void onCalendarChanged(DateTime dateTime) {
        // 月/周切换事件
        if (!dateTime.equals(dateToday)) {
            tvToday.setVisibility(View.VISIBLE);
        } else {
            tvToday.setVisibility(View.GONE);
        }
        // 非选中事件切换所引起的月份改变,此处月份是按照当前NCalendar的日期所算的,isCalendarChanged用来解决选中隔月日期是NCalendar的日期,与TabLayout控制冲突问题
        if (selectDay.getMonthOfYear() != dateTime.getMonthOfYear()
                && tabMonth.getSelectedTabPosition() != dateTime.getMonthOfYear() - 1) {
            // Tab positions are month minus one, so month 3 selects tab 2. The flag makes the tab
            // listener skip setDate for this selection. The check against the selected tab keeps
            // the flag from being set when select() would only fire a reselect, which never clears
            // it.
            isCalendarChanged = true;
            tabMonth.getTabAt(dateTime.getMonthOfYear() - 1).select();
        }
        // The year is tracked through the label text (the year followed by 年), not through
        // selectYear. A mismatch updates both and refetches the date dots for the new year.
        if (!tvYear.getText().equals(dateTime.getYear() + "年")) {
            tvYear.setText(dateTime.getYear() + "年");
            selectYear = dateTime.getYear();
            getEventDate();
        }
        // A different day resets paging and loads its first page. selectDay is assigned before
        // getEventList because the request reads it.
        if (!dateTime.equals(selectDay)) {
            // 日期选中事件
            isRefresh = true;
            index = 1;
            selectDay = dateTime;
            getEventList();
        }

    }

    /**
     * 初始化列表适配器
     */
    private void initListAdapter() {

        // dataList is handed to the adapter and later changed in place by getEventList, with a
        // notify call after each change.
        listAdapter = new CalendarEventListAdapter(R.layout.item_event_main, dataList, getApplication());
        listAdapter.setEmptyView(emptyView);
        listAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // Routing: an item whose level is "10" and that has a non-empty online_url opens
                // the web page. Every other item, of any type, opens the detail screen with the
                // same five extras, so the first and last branches behave alike.
                if (("1".equals(dataList.get(i).getEvent_type()) && !"10".equals(dataList.get(i).getEvent_level()))
                        || ("2".equals(dataList.get(i).getEvent_type())) && !"10"
                        .equals(dataList.get(i).getEvent_level())
                        || ("3".equals(dataList.get(i).getEvent_type())) && !"10"
                        .equals(dataList.get(i).getEvent_level())) {

                    Intent intent = new Intent(ActivityEventCalendar.this, ActivityEventDetailMain.class);
                    intent.putExtra("event_id", dataList.get(i).getEvent_id());
                    intent.putExtra("type", dataList.get(i).getEvent_type());
                    intent.putExtra("eventLevel", dataList.get(i).getEvent_level());
                    intent.putExtra("alert", dataList.get(i).getAlert());
                    intent.putExtra("alertflag", dataList.get(i).getAlert_flag());
                    startActivity(intent);

                } else if ("10".equals(dataList.get(i).getEvent_level()) && !TextUtils
                        .isEmpty(dataList.get(i).getOnline_url())) {
                    Intent intent = new Intent(ActivityEventCalendar.this, ActivityOnlineEventWeb.class);
                    // The online url is passed under both url and eventDetailUrl.
                    intent.putExtra("url", dataList.get(i).getOnline_url());
                    intent.putExtra("eventDetailUrl", dataList.get(i).getOnline_url());
                    intent.putExtra("eventTitle", dataList.get(i).getName());
                    intent.putExtra("imageUrl", dataList.get(i).getImage_url());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(ActivityEventCalendar.this, ActivityEventDetailMain.class);
                    intent.putExtra("event_id", dataList.get(i).getEvent_id());
                    intent.putExtra("type", dataList.get(i).getEvent_type());
                    intent.putExtra("eventLevel", dataList.get(i).getEvent_level());
                    intent.putExtra("alert", dataList.get(i).getAlert());
                    intent.putExtra("alertflag", dataList.get(i).getAlert_flag());
                    startActivity(intent);
                }
            }
        });

        View loadingView = View.inflate(this, R.layout.item_pull_down, null);
        listAdapter.setLoadingView(loadingView);
        // Load-more uses the same page size as the request and is switched on or off after each
        // response by notifyDataChangedAfterLoadMore.
        listAdapter.openLoadMore(pageSize, true);
        listAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page bump and request are posted to run later on the UI thread instead of
                // inside the adapter's callback.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        isRefresh = false;
                        index++;
                        getEventList();
                    }
                });
            }
        });

        recyclerView.setAdapter(listAdapter);

    }

    /**
     * 初始化TabLayout月份
     */
    private void initTabMonth() {
        // Twelve tabs labelled 1月 to 12月; position p stands for month p + 1.
        for (int i = 1; i <= 12; i++) {
            tabMonth.addTab(tabMonth.newTab().setText(i + "月"));
        }
        // Spacing is adjusted after a post so the tab views exist and have text widths.
        // setTabSpace still handles a width of zero.
        tabMonth.post(new Runnable() {
            @Override
            public void run() {
                setTabSpace(tabMonth);
            }
        });
        // Selected before the listener is attached, so this first choice does not call
        // ncalendar.setDate.
        tabMonth.getTabAt(dateToday.getMonthOfYear() - 1).select();

        tabMonth.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only user-driven tab changes move the calendar.
                if (!isCalendarChanged) {
                    int selectMonth = tab.getPosition() + 1;
                    DateTime dateTime = new DateTime();
                    // 100: 月视图, 200: 周视图
                    if (ncalendar.getState() == 100) {
                        // Month view: shift selectDay by the month difference, then rebuild the
                        // date as the first of that month. For example, selectDay in month 7 and
                        // tab month 3 gives plusMonths(-4), then day 01.
                        dateTime = selectDay.plusMonths(selectMonth - selectDay.getMonthOfYear());
                        dateTime = DateTime.parse(dateTime.getYear() + "-" + dateTime.getMonthOfYear() + "-01");
                    } else if (ncalendar.getState() == 200) {
                        // 月份之间切换
                        if ((selectDay.getDayOfMonth() == monday.getDayOfMonth() || !ncalendar.isUserClickWeek())
                                && !isResetMondayMonth) {
                            // Week view, when selectDay is this week's Monday (same day of month)
                            // or the user has not picked a day in the week, and the Monday is not
                            // due for recalculation: move selectDay itself by the month
                            // difference.
                            dateTime = selectDay.plusMonths(selectMonth - selectDay.getMonthOfYear());
                        } else {
                            // Otherwise recompute the Monday of selectDay's week and move that
                            // Monday by months, measuring the difference from the Monday's own
                            // month. Joda counts Monday as 1, so a Thursday (4) goes back 3 days.
                            monday = selectDay.plusDays(1 - selectDay.getDayOfWeek());
                            dateTime = monday.plusMonths(selectMonth - monday.getMonthOfYear());
                        }
                        // After a month switch, the next month switch may reuse selectDay, while
                        // the next year switch must recompute the Monday. The year picker sets
                        // these flags the other way round.
                        isResetMondayMonth = false;
                        isResetMondayYear = true;
                        ncalendar.setUserClickWeek(false);
                    }
                    ncalendar.setDate(dateTime);
                }
                // Always cleared, so one programmatic selection suppresses exactly one setDate.
                isCalendarChanged = false;
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.llYear:
            case R.id.tvYear:
                // The picker offers 2014 to 2099 and starts at selectYear.
                selectPicPopupWindow.selectYearPopupWindow(getApplication(), 2014, 2099, selectYear,
                        new SelectPicPopupWindow.OnYearPickerListener() {
                            @Override
                            public void onYearPick(int year) {
                                // selectYear is set before the calendar moves. onCalendarChanged
                                // compares the year label, not this field, so the date dots are
                                // still reloaded if the calendar reports the new year.
                                selectYear = year;
                                DateTime dateTime = new DateTime();
                                // 100: 月视图, 200: 周视图
                                if (ncalendar.getState() == 100) {
                                    // Month view: same month in the chosen year, day 01.
                                    dateTime = selectDay.plusYears(year - selectDay.getYear());
                                    dateTime = DateTime
                                            .parse(dateTime.getYear() + "-" + dateTime.getMonthOfYear() + "-01");
                                } else if (ncalendar.getState() == 200) {
                                    // 跨年切换
                                    if ((selectDay.getDayOfMonth() == monday.getDayOfMonth() || !ncalendar
                                            .isUserClickWeek()) && !isResetMondayYear) {
                                        // Week view follows the same Monday rules as the tab
                                        // listener, but shifts by years.
                                        dateTime = selectDay.plusYears(year - selectDay.getYear());
                                    } else {
                                        monday = selectDay.plusDays(1 - selectDay.getDayOfWeek());
                                        dateTime = monday.plusYears(year - monday.getYear());
                                    }
                                    // After a year switch, the next year switch may reuse
                                    // selectDay, while the next month switch must recompute the
                                    // Monday.
                                    isResetMondayYear = false;
                                    isResetMondayMonth = true;
                                    ncalendar.setUserClickWeek(false);
                                }
                                ncalendar.setDate(dateTime);

                            }
                        }, new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                setBackgroundAlpha(1f);
                            }
                        });
                selectPicPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                // The window is dimmed to 0.8 alpha while the picker is shown, and the dismiss
                // listener restores 1.
                setBackgroundAlpha(0.8f);
                break;

            case R.id.tvBack:
                finish();
                break;
            case R.id.tvFilter:
                final Map<String, String> map = new HashMap<>();
                YetuDialog.showListDialog(this,
                        new String[]{getString(R.string.event_type_all), getString(R.string.event_type_bike),
                        getString(R.string.event_run), getString(R.string.event_type_tiesan)
                },
                        new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int which,
                                                    CharSequence text) {
                                // Picking the label already in use does nothing. Otherwise type is
                                // set from the label, and both the date dots and the first page of
                                // the list are reloaded.
                                if (!lastSelectType.equals(text)) {
                                    if (text.equals(getString(R.string.event_type_bike))) {
                                        // Type codes: bike 1, tiesan 2, run 3, any other label 0.
                                        type = "1";
                                        map.put("类别", "自行车");
                                    } else if (text.equals(getString(R.string.event_run))) {
                                        type = "3";
                                        map.put("类别", "跑步");
                                    } else if (text.equals(getString(R.string.event_type_tiesan))) {
                                        type = "2";
                                        map.put("类别", "铁三");
                                    } else {
                                        type = "0";
                                        map.put("类别", "全部");
                                    }
                                    getEventDate();
                                    isRefresh = true;
                                    index = 1;
                                    getEventList();

                                    // Remembered so that picking the same label next time is
                                    // ignored.
                                    lastSelectType = (String) text;
                                }
                            }
                        });
                break;
            case R.id.tvToday:
                ncalendar.toToday();
                break;

        }
    }

    /**
     * Sets the activity window's alpha: 1 is opaque, and lower values dim the window.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Resizes each tab to the width of its text and replaces the default padding with fixed
     * margins: 15 dp left of the first tab, 38 dp between tabs and 15 dp right of the last.
     */
    public void setTabSpace(TabLayout tabLayout) {
        try {
            LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
            // dp values are converted with the system display metrics, so at density 2, 38 dp is
            // 76 px.
            int dp38 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 38, Resources.getSystem().getDisplayMetrics());
            int dp15 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, Resources.getSystem().getDisplayMetrics());
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                View tabView = tabStrip.getChildAt(i);
                // The tab's text view is read by reflection from a field named mTextView declared
                // on the tab view's own class. If that field is absent, the first iteration throws
                // before any padding changes, the exception is printed and no tab is altered.
                Field textViewField = tabView.getClass().getDeclaredField("mTextView");
                textViewField.setAccessible(true);
                TextView textviewInstance = (TextView) textViewField.get(tabView);
                tabView.setPadding(0, 0, 0, 0);
                int textWidth = textviewInstance.getWidth();
                if (textWidth == 0) {
                    // measure(0, 0) passes an unspecified spec, which gives the text's natural
                    // width.
                    textviewInstance.measure(0, 0);
                    textWidth = textviewInstance.getMeasuredWidth();
                }
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                params.width = textWidth;
                // A single tab takes only the last-tab branch, so it gets 15 dp on the right and
                // no left margin.
                if (i != tabStrip.getChildCount() - 1) {
                    params.rightMargin = dp38;
                    if (i == 0) {
                        params.leftMargin = dp15;
                    }
                } else {
                    params.rightMargin = dp15;
                }
                tabView.setLayoutParams(params);
                tabView.invalidate();
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats in the device's default time zone, so the day assigned to a timestamp near midnight
     * depends on that zone.
     */
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * day is a count of seconds as a string, and appending "000" multiplies it by 1000, so "86400"
     * becomes 86400000 ms. A non-numeric string throws NumberFormatException, which leaves
     * onSuccess because only JSONException is caught there.
     */
    private String formatMillis(String day) {
        return dateFormat.format(new Date(Long.parseLong(day + "000")));
    }
}
