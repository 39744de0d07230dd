package com.renrebex.homepage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.message.RecordingServer;
import com.renrebex.views.ViewPagerIndicators.ViewpagerDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 69: my medals, as the mine tab opens them; a medal opens its card and the card its finish page. */
@RunWith(RobolectricTestRunner.class)
public class ActivityMedalTest {
    private RecordingServer server;

    @Before
    public void setUp() throws Exception {
        YetuApplication.getCurrentUserAccount().setUseId("u1");
        server = new RecordingServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void myMedalsAreCountedInTheTitleAndAMedalOpensItsFinishPage() {
        server.answer("user", "204", "{\"result\":\"1\",\"data\":[{\"name\":\"环湖骑行\",\"create_at\":\"1500000000\","
                + "\"medal_h5_url\":\"http://127.0.0.1/medal/1\"},{\"name\":\"百公里\",\"create_at\":\"1500000000\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityMedal.class);
        intent.putExtra("fromWhere", "me");
        intent.putExtra("targetId", "u1");
        ActivityMedal activity = Robolectric.buildActivity(ActivityMedal.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.txtCenterTitle);
        RecordingServer.await(() -> "勋章(2)".equals(title.getText().toString()));
        assertEquals("u1", server.of("user", "204").get(0).params.optString("target_id"));

        RecyclerView medals = activity.findViewById(R.id.recyclerview_home);
        // laid out, as shown
        ActivityHomePageOfMineTest.rowText(medals, 0, R.id.tv_game_name);
        medals.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View card = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ViewpagerDialog)
                .findFirst().get().getView();
        assertEquals("环湖骑行", ((TextView) card.findViewById(R.id.tv_game_name)).getText().toString());
        card.findViewById(R.id.tv_finish).performClick();
        Intent finish = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityFinishGameH5.class.getName(), finish.getComponent().getClassName());
        assertEquals("http://127.0.0.1/medal/1", finish.getStringExtra("gmae_finish_url"));
    }
}
