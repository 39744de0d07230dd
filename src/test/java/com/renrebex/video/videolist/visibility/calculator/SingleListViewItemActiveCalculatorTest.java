package com.renrebex.video.videolist.visibility.calculator;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.renrebex.video.videolist.visibility.items.ListItem;
import com.renrebex.video.videolist.visibility.scroll.ItemsPositionGetter;
import com.renrebex.video.videolist.visibility.scroll.ItemsProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

// A plain Application: these views need nothing of the app's start.
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class SingleListViewItemActiveCalculatorTest {

    /** A 100 px row of which `visible` px are on screen. */
    static class Row extends View {
        int visible;

        Row(Context c, int visible) {
            super(c);
            this.visible = visible;
            layout(0, 0, 100, 100);
        }

        @Override
        public boolean getGlobalVisibleRect(Rect r, Point globalOffset) {
            r.set(0, 0, 100, visible);
            return visible > 0;
        }
    }

    private final List<String> events = new ArrayList<>();

    private ListItem item(final String name) {
        return new ListItem() {
            @Override
            public void setActive(View newActiveView, int newActiveViewPosition) {
                events.add("active " + name + "@" + newActiveViewPosition);
            }

            @Override
            public void deactivate(View currentView, int position) {
                events.add("off " + name);
            }
        };
    }

    @Test
    public void theMostVisibleRowPlaysAndStopsOnceMostlyScrolledAway() {
        Context c = RuntimeEnvironment.getApplication();
        final Row[] rows = {new Row(c, 30), new Row(c, 100), new Row(c, 60)};
        final ListItem[] items = {item("a"), item("b"), item("c")};
        ItemsPositionGetter getter = new ItemsPositionGetter() {
            public int indexOfChild(View view) { return -1; }
            public int getChildCount() { return rows.length; }
            public int getLastVisiblePosition() { return 7; }
            public View getChildAt(int position) { return rows[position]; }
            public int getFirstVisiblePosition() { return 5; }
        };
        ItemsProvider provider = new ItemsProvider() {
            public ListItem getListItem(int position) { return items[position - 5]; }
            public int listItemSize() { return 3; }
        };
        SingleListViewItemActiveCalculator calculator = new SingleListViewItemActiveCalculator(provider, getter);

        calculator.onScrollStateIdle();
        assertEquals(List.of("active b@6"), events);

        // Still more than half on screen: nothing changes while scrolling.
        rows[1].visible = 55;
        calculator.onScrolled(1);
        assertEquals(1, events.size());

        rows[1].visible = 40;
        calculator.onScrolled(1);
        assertEquals("off b", events.get(1));

        calculator.onScrollStateIdle();
        assertEquals("active c@7", events.get(2));
    }
}
