// Stand-in for NCalendar's NCalendar view (com.necer.ncalendar, not served by Maven Central; the tree holds only
// its listeners): keeps the selected day (start of day), the days marked with a point, and the month/week state;
// selecting a day tells the calendar-changed listener. The month and week grids are not drawn.
package com.necer.ncalendar.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.necer.ncalendar.listener.OnCalendarChangedListener;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.List;

public class NCalendar extends FrameLayout {

    public static final int MONTH = 100;
    public static final int WEEK = 200;

    private int state = MONTH;
    private DateTime selected = new DateTime().withTimeAtStartOfDay();
    private List<String> points = new ArrayList<String>();
    private boolean userClickWeek;
    private SwipeRefreshLayout swipeRefreshLayout;
    private OnCalendarChangedListener onCalendarChangedListener;

    public NCalendar(Context context) {
        super(context);
    }

    public NCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NCalendar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** 100: month view, 200: week view. */
    public int getState() {
        return state;
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    public void setOnCalendarChangedListener(OnCalendarChangedListener listener) {
        onCalendarChangedListener = listener;
    }

    /** The days to mark, as "yyyy-MM-dd". */
    public void setPoint(List<String> points) {
        this.points = new ArrayList<String>(points);
    }

    public List<String> getPoint() {
        return points;
    }

    public boolean isUserClickWeek() {
        return userClickWeek;
    }

    public void setUserClickWeek(boolean userClickWeek) {
        this.userClickWeek = userClickWeek;
    }

    public DateTime getDate() {
        return selected;
    }

    public void setDate(DateTime dateTime) {
        selected = dateTime.withTimeAtStartOfDay();
        if (onCalendarChangedListener != null) {
            onCalendarChangedListener.onCalendarChanged(selected);
        }
    }

    public void toToday() {
        setDate(new DateTime());
    }
}
