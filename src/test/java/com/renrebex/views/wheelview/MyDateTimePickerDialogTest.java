package com.renrebex.views.wheelview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.renrebex.appliction.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// A plain Application: the picker needs nothing of the app's start.
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class MyDateTimePickerDialogTest {

    @Test
    public void theDaysFollowThePickedMonthAndOkHandsBackTheDateWithMonthsFromOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] picked = new int[5];
        MyDateTimePickerDialog dialog = new MyDateTimePickerDialog(activity, 2000, 2030,
                new MyDateTimePickerDialog.OnDateTimeSetListener() {
                    @Override
                    public void onDateTimeSet(int year, int month, int day, int hour, int minute) {
                        picked[0] = year;
                        picked[1] = month;
                        picked[2] = day;
                        picked[3] = hour;
                        picked[4] = minute;
                    }
                });
        dialog.show();
        WheelView year = (WheelView) dialog.findViewById(R.id.wv_year);
        WheelView month = (WheelView) dialog.findViewById(R.id.wv_month);
        WheelView day = (WheelView) dialog.findViewById(R.id.wv_day);

        year.setCurrentItem(2024 - 2000);
        month.setCurrentItem(1);
        assertEquals(29, day.getAdapter().getItemsCount());
        year.setCurrentItem(2023 - 2000);
        assertEquals(28, day.getAdapter().getItemsCount());
        month.setCurrentItem(11);
        assertEquals(31, day.getAdapter().getItemsCount());

        day.setCurrentItem(24);
        dialog.findViewById(R.id.ok).performClick();
        assertEquals(2023, picked[0]);
        assertEquals(12, picked[1]);
        assertEquals(25, picked[2]);
        assertEquals(0, picked[3]);
    }
}
