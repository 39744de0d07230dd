package com.renrebex.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.EntityReportPerson;
import com.renrebex.entity.EventBonusEntity;
import com.renrebex.message.RecordingServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * Job 44, the waiver's signature: the registration's sign row opens the signature pad, which
 * refuses to save an empty pad; the key of a saved signature is shown as signed and goes with
 * the order.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivitySignatureTest {

    private RecordingServer server;

    @Before
    public void setUp() throws Exception {
        server = new RecordingServer();
        YetuApplication.getCurrentUserAccount().setUseId("1001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void anEmptyPadIsNotSavedAndTheSignaturesKeyGoesWithTheOrder() throws Exception {
        ArrayList<EventBonusEntity> groups = new Gson().fromJson(
                "[{\"event_group_id\":\"12\",\"name\":\"公路组\",\"cost\":\"100\"}]",
                new TypeToken<ArrayList<EventBonusEntity>>() { }.getType());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityEventNewRegistion.class);
        intent.putExtra("event_id", "7");
        intent.putExtra("EventBonusEntity", groups);
        ActivityEventNewRegistion registion = Robolectric.buildActivity(ActivityEventNewRegistion.class, intent)
                .setup().get();

        registion.findViewById(R.id.rlSign).performClick();
        Intent sign = shadowOf(registion).getNextStartedActivity();
        assertEquals(ActivitySignature.class.getName(), sign.getComponent().getClassName());
        ActivitySignature pad = Robolectric.buildActivity(ActivitySignature.class, sign).setup().get();
        pad.findViewById(R.id.btn_save).performClick();
        assertEquals("请先签名", ShadowToast.getTextOfLatestToast());
        assertTrue("nothing uploaded", server.of("event", "267").isEmpty());

        shadowOf(registion).receiveResult(sign, 200, new Intent().putExtra("SignKey", "sign/501.png"));
        assertEquals("已签名", ((TextView) registion.findViewById(R.id.tvSign)).getText().toString());
        ArrayList<EntityReportPerson> persons = new Gson().fromJson("[{\"user_entrant_id\":\"501\",\"name\":\"张三\"}]",
                new TypeToken<ArrayList<EntityReportPerson>>() { }.getType());
        registion.findViewById(R.id.rlChoosePerson).performClick();
        shadowOf(registion).receiveResult(shadowOf(registion).getNextStartedActivity(), 100,
                new Intent().putExtra("ChooseList", persons));
        registion.findViewById(R.id.tvSubmit).performClick();
        RecordingServer.await(() -> !server.of("event", "226").isEmpty());
        assertEquals("sign/501.png", server.of("event", "226").get(0).params.getString("sign_key"));
    }
}
