package com.renrebex.views.wheelview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.renrebex.appliction.R;
import com.renrebex.utils.UIHelper;

import java.util.Calendar;

/**
 * A dialog at the bottom of the screen with year, month and day wheels, the years from startYear
 * to endYear. It opens on today's date (kept within those years); OK hands the picked date to the
 * listener, with the month counted from 1.
 */
public class MyDateTimePickerDialog extends Dialog implements View.OnClickListener {

    /** Hears the picked date; the time of day is 0:00. */
    public interface OnDateTimeSetListener {
        void onDateTimeSet(int year, int month, int day, int hour, int minute);
    }

    private final int startYear;
    private final OnDateTimeSetListener listener;
    private final WheelView wvYear, wvMonth, wvDay;

    public MyDateTimePickerDialog(Context context, int startYear, int endYear, OnDateTimeSetListener listener) {
        super(context);
        this.startYear = startYear;
        this.listener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.date_pick_layout);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        findViewById(R.id.ok).setOnClickListener(this);
        findViewById(R.id.cancle).setOnClickListener(this);

        wvYear = setUpWheel(R.id.wv_year, new NumericWheelAdapter(startYear, endYear));
        wvMonth = setUpWheel(R.id.wv_month, new NumericWheelAdapter(1, 12));
        wvDay = setUpWheel(R.id.wv_day, new NumericWheelAdapter(1, 31));

        Calendar today = Calendar.getInstance();
        int year = Math.max(startYear, Math.min(endYear, today.get(Calendar.YEAR)));
        wvYear.setCurrentItem(year - startYear);
        wvMonth.setCurrentItem(today.get(Calendar.MONTH));
        updateDays();
        wvDay.setCurrentItem(today.get(Calendar.DAY_OF_MONTH) - 1);

        OnWheelChangedListener monthOrYearChanged = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays();
            }
        };
        wvYear.addChangingListener(monthOrYearChanged);
        wvMonth.addChangingListener(monthOrYearChanged);
    }

    private WheelView setUpWheel(int id, WheelAdapter adapter) {
        WheelView wheel = (WheelView) findViewById(id);
        wheel.setAdapter(adapter);
        wheel.setCyclic(false);
        wheel.setVisibleItems(5);
        wheel.setAdditionItemHeight(UIHelper.sp2px(getContext(), 15));
        wheel.TEXT_SIZE = UIHelper.sp2px(getContext(), 16);
        wheel.setCenterDrawableResource(R.drawable.wheel_val_number);
        wheel.setBackgroundResId(0);
        return wheel;
    }

    /** Gives the day wheel as many days as the picked month has. */
    private void updateDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(startYear + wvYear.getCurrentItem(), wvMonth.getCurrentItem(), 1);
        wvDay.setAdapter(new NumericWheelAdapter(1, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ok && listener != null) {
            listener.onDateTimeSet(startYear + wvYear.getCurrentItem(), wvMonth.getCurrentItem() + 1,
                    wvDay.getCurrentItem() + 1, 0, 0);
        }
        dismiss();
    }
}
