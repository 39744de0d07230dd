package com.renrebex.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.EntityOrder;
import com.renrebex.entity.EntityReportPerson;
import com.renrebex.mainframe.MainActivity;
import com.renrebex.message.RecordingServer;
import com.renrebex.network.YetuUrl;
import com.renrebex.teamapply.ActivityChoosePerson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import server.YetuServer;

@RunWith(RobolectricTestRunner.class)
public class ActivityEventActivitiesDetailTest {

    /**
     * With the stand-in: the events tab's outing (event_level 9) shows its detail and its notice, whose 我要报名 opens
     * the entrant picker; the entrant chosen there is ordered.
     */
    @Test
    public void anOutingOfTheEventsTabShowsItsDetailAndIsOrderedForTheChosenEntrant() throws Exception {
        YetuUrl.BASE_URL = YetuServer.start(0, YetuServer.DEFAULT_DATA);
        YetuApplication.getCurrentUserAccount().setUseId("1001");
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.findViewById(R.id.tabEvent).performClick();
            View[] row = new View[1];
            RecordingServer.await(() -> (row[0] = row(main.getWindow().getDecorView(), "雁栖湖周末骑游")) != null);
            row[0].performClick();
            Intent open = shadowOf(main).getNextStartedActivity();
            assertEquals(ActivityEventActivitiesDetail.class.getName(), open.getComponent().getClassName());

            ActivityEventActivitiesDetail detail = Robolectric.buildActivity(ActivityEventActivitiesDetail.class, open).setup().get();
            TextView name = detail.findViewById(R.id.tvName);
            RecordingServer.await(() -> name.getText().length() > 0);
            assertEquals("雁栖湖周末骑游", name.getText().toString());
            assertEquals("北京怀柔雁栖湖", ((TextView) detail.findViewById(R.id.tvAddress)).getText().toString());
            assertEquals("￥80", ((TextView) detail.findViewById(R.id.tvCost)).getText().toString());
            assertEquals("已报名0人", ((TextView) detail.findViewById(R.id.tvRegistNum)).getText().toString());

            // 活动须知, and its 我要报名
            detail.findViewById(R.id.llNotice).performClick();
            ActivityEventJustInfo notice = Robolectric.buildActivity(ActivityEventJustInfo.class,
                    shadowOf(detail).getNextStartedActivity()).setup().get();
            notice.findViewById(R.id.tvApply).performClick();
            Intent choose = shadowOf(detail).getNextStartedActivity();
            assertEquals(ActivityChoosePerson.class.getName(), choose.getComponent().getClassName());
            assertEquals("107", choose.getStringExtra("riding_id"));
            // the entrant picker lists the user's entrants; 李小骑 of the data file is chosen
            ActivityChoosePerson picker = Robolectric.buildActivity(ActivityChoosePerson.class, choose).setup().get();
            ListView all = (ListView) picker.findViewById(R.id.lvAllperson);
            RecordingServer.await(() -> all.getAdapter() != null && all.getAdapter().getCount() == 1);
            View person = all.getAdapter().getView(0, null, all);
            assertEquals("李小骑", ((TextView) person.findViewById(R.id.tvName)).getText().toString());
            assertFalse(picker.findViewById(R.id.tvReloading).isShown());
            person.findViewById(R.id.rlAll).performClick();
            picker.findViewById(R.id.tv_ok).performClick();
            // the chosen list comes back as a copy, as an Intent across activities carries it
            ArrayList<EntityReportPerson> chosen = new ArrayList<EntityReportPerson>(
                    (ArrayList<EntityReportPerson>) shadowOf(picker).getResultIntent().getSerializableExtra("ChooseList"));
            shadowOf(detail).receiveResult(choose, shadowOf(picker).getResultCode(), new Intent().putExtra("ChooseList", chosen));
            Intent[] pay = new Intent[1];
            RecordingServer.await(() -> (pay[0] = shadowOf(detail).getNextStartedActivity()) != null);
            assertEquals(ActivityPayNew.class.getName(), pay[0].getComponent().getClassName());
            assertEquals("80.0", ((EntityOrder) pay[0].getSerializableExtra("order_detail")).getFinal_cost());
        } finally {
            YetuServer.stop();
        }
    }

    /** The row of the shown events list whose name is the text. */
    private static View row(View view, String text) {
        if (view instanceof RecyclerView && view.getId() == R.id.rv_my_apply && view.isShown()) {
            RecyclerView list = (RecyclerView) view;
            // room for every row of the page
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 8000);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(R.id.eventName);
                if (name != null && text.contentEquals(name.getText())) {
                    return list.getChildAt(i);
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
