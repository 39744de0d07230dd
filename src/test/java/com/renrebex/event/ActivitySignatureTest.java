package com.renrebex.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.EntityReportPerson;
import com.renrebex.entity.EventBonusEntity;
import com.renrebex.message.RecordingServer;
import com.renrebex.views.SignatureView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

/**
 * The waiver's signature: the registration's sign row opens the signature pad, which
 * refuses to save an empty pad; a signature is saved, uploaded, and its key is shown as signed and
 * goes with the order.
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
    public void anEmptyPadIsNotSavedAndASignedOneIsUploadedAndGoesWithTheOrder() throws Exception {
        server.answer("event", "267", "{\"result\":\"1\",\"key\":\"sign/501.png\"}");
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

        // a stroke on the pad, then 保存: the picture is saved and uploaded, and its key comes back
        SignatureView signature = pad.findViewById(R.id.mSignatureView);
        float[][] stroke = {{10, 10}, {40, 30}, {80, 60}};
        for (int i = 0; i < stroke.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == stroke.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            signature.dispatchTouchEvent(MotionEvent.obtain(0, i, action, stroke[i][0], stroke[i][1], 0));
        }
        pad.findViewById(R.id.btn_save).performClick();
        server.await("event", "267");
        assertTrue("the signature is saved", new File(signature.getSavePath()).isFile());
        RecordingServer.await(pad::isFinishing);
        assertEquals(200, shadowOf(pad).getResultCode());

        shadowOf(registion).receiveResult(sign, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());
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
