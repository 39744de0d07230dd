package com.renrebex.teamapply;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.message.RecordingServer;
import com.renrebex.network.YetuUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.YetuServer;

/** 我的 → 常用报名人 against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ActivityChoosePersonTest {
    private String base;

    @Before
    public void start() throws Exception {
        base = YetuUrl.BASE_URL;
        YetuUrl.BASE_URL = YetuServer.start(0, YetuServer.DEFAULT_DATA);
        YetuApplication.getCurrentUserAccount().setUseId("1001");
    }

    @After
    public void stop() {
        YetuServer.stop();
        YetuUrl.BASE_URL = base;
    }

    @Test
    public void aSavedEntrantsRowOpensTheEntrantToEdit() {
        // as the mine tab opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityChoosePerson.class);
        intent.putExtra("tabFive", "tabFive");
        intent.putExtra("eventType", "tabFive");
        ActivityChoosePerson people = Robolectric.buildActivity(ActivityChoosePerson.class, intent).setup().get();
        ListView all = (ListView) people.findViewById(R.id.lvAllperson);
        View[] row = new View[1];
        RecordingServer.await(() -> {
            for (int i = 0; all.getAdapter() != null && i < all.getAdapter().getCount(); i++) {
                View shown = all.getAdapter().getView(i, null, all);
                if ("李小骑".contentEquals(((TextView) shown.findViewById(R.id.tvName)).getText())) {
                    row[0] = shown;
                }
            }
            return row[0] != null;
        });

        row[0].findViewById(R.id.rlAll).performClick();
        ActivityAddPerson edit = Robolectric.buildActivity(ActivityAddPerson.class,
                shadowOf(people).getNextStartedActivity()).setup().get();
        assertEquals("李小骑", ((EditText) edit.findViewById(R.id.etName)).getText().toString());
    }
}
