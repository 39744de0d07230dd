package com.renrebex.ofmy;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.UserAccount;
import com.renrebex.message.RecordingServer;
import com.renrebex.network.YetuUrl;
import com.renrebex.utils.YetuPreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import server.YetuServer;

@RunWith(RobolectricTestRunner.class)
public class ActivityUserDetailTest {
    private static final String PROFILE = "{\"result\":1,\"data\":{\"user_id\":\"100\",\"nickname\":\"山野\","
            + "\"sex\":\"1\",\"location_province\":\"浙江\",\"location_city\":\"杭州\",\"tel_account\":\"13800000000\",\"height\":\"175\",\"weight\":\"65\"}}";
    private static final String DOCUMENT = "{\"result\":1,\"data\":{\"real_name\":\"李骑\",\"cert_type\":\"1\",\"cert_num\":\"110101199001011234\","
            + "\"birth\":\"631152000\",\"real_sex\":\"0\",\"permanent\":\"北京市怀柔区\",\"address\":\"北京市朝阳区\",\"real_tel\":\"13800138000\","
            + "\"email\":\"li@example.com\",\"home_tel\":\"01061620501\",\"club_name\":\"\",\"club_tel\":\"\",\"emer_contact\":\"李母\","
            + "\"emer_tel\":\"13900139000\",\"emer_relation\":\"1\",\"has_info_flag\":\"1\",\"photo\":\"\",\"event_id\":\"101\",\"event_group_id_arr\":[\"10101\"]}}";
    private RecordingServer server;

    @Before
    public void setUp() throws Exception {
        server = new RecordingServer();
        UserAccount account = new UserAccount();
        account.setUseId("100");
        account.setLoginType(0);
        YetuApplication.setCurrentUserAccount(account);
        server.answer("user", "9", PROFILE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ActivityUserDetail openFromSettings() {
        ActivitySetting settings = ActivitySettingTest.openSettings();
        settings.findViewById(R.id.rlModifyDocument).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(ActivityUserDetail.class.getName(), next.getComponent().getClassName());
        ActivityUserDetail activity = Robolectric.buildActivity(ActivityUserDetail.class, next).setup().get();
        server.await("user", "9");
        RecordingServer.await(() -> text(activity, R.id.user_name_txt).equals("山野"));
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void profileIsShownAndANewNicknameIsSavedAndKept() {
        ActivityUserDetail detail = openFromSettings();
        assertEquals("男", text(detail, R.id.user_sex_txt));
        assertEquals("浙江 杭州", text(detail, R.id.user_location_txt));
        assertFalse("加载失败 beside a loaded profile", detail.findViewById(R.id.tvReloading).isShown());

        detail.findViewById(R.id.lluser_name).performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(1031, forResult.requestCode);
        ActivitySingleLineInput input = Robolectric.buildActivity(ActivitySingleLineInput.class, forResult.intent).setup().get();
        assertEquals("山野", ((EditText) input.findViewById(R.id.et_input)).getText().toString());
        ((EditText) input.findViewById(R.id.et_input)).setText("山野骑士");
        input.findViewById(R.id.btnInfoOne).performClick();

        RecordingServer.Request save = server.await("user", "1");
        assertEquals("山野骑士", save.params.optString("nickname"));
        assertEquals("100", save.params.optString("user_id"));
        RecordingServer.await(input::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(input).getResultCode());

        shadowOf(detail).receiveResult(forResult.intent, Activity.RESULT_OK, shadowOf(input).getResultIntent());
        assertEquals("山野骑士", text(detail, R.id.user_name_txt));
        assertEquals("山野骑士", YetuApplication.getCurrentUserAccount().getNickname());
        assertEquals("山野骑士", YetuPreferenceManager.loadUserAccount().getNickname());
    }

    /** A nickname save answered with an error page instead of JSON is not taken as saved: the input screen stays open. */
    @Test
    public void aNicknameSaveAnsweredWithAnErrorPageIsNotTakenAsSaved() throws Exception {
        server.answer("user", "1", "<html><body>502 Bad Gateway</body></html>");
        ActivityUserDetail detail = openFromSettings();
        detail.findViewById(R.id.lluser_name).performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(detail).getNextStartedActivityForResult();
        ActivitySingleLineInput input = Robolectric.buildActivity(ActivitySingleLineInput.class, forResult.intent).setup().get();
        ((EditText) input.findViewById(R.id.et_input)).setText("山野骑士");
        input.findViewById(R.id.btnInfoOne).performClick();

        server.await("user", "1");
        server.settle();
        assertFalse("the screen closed as if the nickname were saved", input.isFinishing());
        assertFalse(Activity.RESULT_OK == shadowOf(input).getResultCode());
    }

    @Test
    public void aOneCharacterNicknameIsRefusedWithoutARequest() {
        Intent intent = ActivitySingleLineInput.getStartIntent("山野", "请输入昵称", "昵称", "nickname", "1", "user", 20);
        ActivitySingleLineInput input = Robolectric.buildActivity(ActivitySingleLineInput.class, intent).setup().get();
        ((EditText) input.findViewById(R.id.et_input)).setText("山");
        input.findViewById(R.id.btnInfoOne).performClick();

        assertEquals(input.getString(R.string.nickname_mininum_two), ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void aFailedProfileLoadShowsTheReloadPanel() {
        server.answer("user", "9", "{\"result\":\"0\",\"msg\":\"服务器忙\"}");
        ActivityUserDetail detail = openProfileFromSettings();
        server.await("user", "9");
        RecordingServer.await(() -> detail.findViewById(R.id.rlNetErrorContent).getVisibility() == android.view.View.VISIBLE);
        assertEquals(android.view.View.VISIBLE, detail.findViewById(R.id.rlNetErrorContent).getVisibility());
    }

    @Test
    public void aFailedLocationFixIsNotTakenAsTheRegion() {
        AMapLocation none = new AMapLocation("gps");
        none.setErrorCode(12);
        AMapLocationClient.feed(none);
        try {
            ActivityUserSelectProvince select = Robolectric.buildActivity(ActivityUserSelectProvince.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            select.findViewById(R.id.location_checked).performClick();
            assertFalse(select.isFinishing());
        } finally {
            AMapLocationClient.clearFeed();
        }
    }

    /** Against the server stand-in: 修改资料 of a user whose data holds no weight or height shows the defaults. */
    @Test
    public void aUserWithoutWeightOrHeightSeesTheDefaults() throws Exception {
        YetuUrl.BASE_URL = YetuServer.start(0, YetuServer.DEFAULT_DATA);
        try {
            YetuApplication.getCurrentUserAccount().setUseId("1002");
            ActivityUserDetail detail = openProfileFromSettings();
            RecordingServer.await(() -> text(detail, R.id.user_name_txt).equals("山野"));
            assertEquals("60 kg", text(detail, R.id.user_weight_txt));
            assertEquals("170 cm", text(detail, R.id.user_height_txt));
        } finally {
            YetuServer.stop();
        }
    }

    /** Against the server stand-in: 修改资料 -> 报名资料 of a user with a saved document shows it without the no-document notice. */
    @Test
    public void aSavedRegistrationDocumentIsShownWithoutTheNoDocumentNotice() throws Exception {
        YetuUrl.BASE_URL = YetuServer.start(0, YetuServer.DEFAULT_DATA);
        try {
            YetuApplication.getCurrentUserAccount().setUseId("1001");
            ActivityUserDetail detail = openProfileFromSettings();
            detail.findViewById(R.id.llUserRegistrationInformation).performClick();
            Intent next = shadowOf(detail).getNextStartedActivity();
            assertEquals(ActivityMotifyRegistion.class.getName(), next.getComponent().getClassName());
            ActivityMotifyRegistion document = Robolectric.buildActivity(ActivityMotifyRegistion.class, next).setup().get();
            RecordingServer.await(() -> text(document, R.id.etName).equals("李骑"));

            assertFalse("no-document notice beside a loaded document", document.findViewById(R.id.tvNothingNotice).isShown());
        } finally {
            YetuServer.stop();
        }
    }

    /** 报名资料 saved but refused by the server: with the emergency phone then cleared, 保存 sends nothing more. */
    @Test
    public void aDocumentLeftInvalidAfterAFailedSaveIsNotSentAgain() throws Exception {
        server.answer("event", "239", DOCUMENT)
                .answer("event", "28", "{\"result\":\"0\",\"msg\":\"服务器忙\"}");
        ActivityMotifyRegistion document = Robolectric.buildActivity(ActivityMotifyRegistion.class).setup().get();
        RecordingServer.await(() -> text(document, R.id.etName).equals("李骑"));
        document.findViewById(R.id.btnOK).performClick();
        server.await("event", "28");
        server.settle();

        ((EditText) document.findViewById(R.id.etEmergencyContactPhone)).setText("");
        document.findViewById(R.id.btnOK).performClick();
        server.settle();

        assertEquals(1, server.of("event", "28").size());
    }

    /** 报名资料 with the birthday typed as 1990-01-01 instead of picked: 保存 marks the birthday and sends nothing. */
    @Test
    public void aBirthdayTypedInAnotherFormIsMarkedAndNotSent() throws Exception {
        server.answer("event", "239", DOCUMENT).answer("event", "28", "{\"result\":1}");
        ActivityMotifyRegistion document = Robolectric.buildActivity(ActivityMotifyRegistion.class).setup().get();
        RecordingServer.await(() -> text(document, R.id.etName).equals("李骑"));
        EditText birthday = document.findViewById(R.id.tvBirthday);
        birthday.setText("1990-01-01");

        document.findViewById(R.id.btnOK).performClick();
        server.settle();

        assertEquals(0, server.of("event", "28").size());
        assertEquals("请选择生日", String.valueOf(birthday.getError()));
    }

    /** 设置 -> 修改资料, as the user opens it. */
    private static ActivityUserDetail openProfileFromSettings() {
        ActivitySetting settings = ActivitySettingTest.openSettings();
        settings.findViewById(R.id.rlModifyDocument).performClick();
        return Robolectric.buildActivity(ActivityUserDetail.class, shadowOf(settings).getNextStartedActivity()).setup().get();
    }
}
