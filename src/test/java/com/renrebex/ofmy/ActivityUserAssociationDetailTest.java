package com.renrebex.ofmy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.message.RecordingServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** 车队资料: a club's details, opened from the club search with its league_id. */
@RunWith(RobolectricTestRunner.class)
public class ActivityUserAssociationDetailTest {
    private RecordingServer server;

    @Before
    public void setUp() throws Exception {
        YetuApplication.getCurrentUserAccount().setUseId("1001");
        server = new RecordingServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The screen of club 8 as its owner sees it, once its details came. */
    private ActivityUserAssociationDetail ownersScreen() throws Exception {
        server.answer("league", "2", "{\"result\":\"1\",\"data\":{\"role\":2,\"user_id\":\"1001\",\"name\":\"京郊骑行队\","
                + "\"nickname\":\"骑行者\",\"create_time\":1700000000,\"total_distance\":\"1500\",\"announcement\":\"\","
                + "\"province\":\"北京\",\"city\":\"北京\",\"league_account\":\"8\",\"introduction\":\"周末骑行\","
                + "\"league_type\":0,\"image_url\":\"\",\"bg_image_url\":\"\",\"member_list\":[]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityUserAssociationDetail.class);
        intent.putExtra("league_id", "8");
        ActivityUserAssociationDetail activity = Robolectric.buildActivity(ActivityUserAssociationDetail.class, intent).setup().get();
        server.settle();
        return activity;
    }

    @Test
    public void theOwnerTappingTheBackgroundGetsThePictureChooser() throws Exception {
        ActivityUserAssociationDetail activity = ownersScreen();
        View background = activity.findViewById(R.id.bgImageUrl);
        assertTrue(background.isEnabled());
        background.performClick();
        PopupWindow chooser = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(chooser != null && chooser.isShowing());
        chooser.getContentView().findViewById(R.id.btn_selectbyphoto).performClick();
        assertEquals(Intent.ACTION_PICK, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void theOwnerWhoDismissesTheClubLeavesItsPageOnceTheServerAgrees() throws Exception {
        ActivityUserAssociationDetail activity = ownersScreen();
        activity.findViewById(R.id.exitLogin).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmOk).performClick();
        server.await("league", "15");
        server.settle();
        assertTrue(activity.isFinishing());
    }
}
