package com.renrebex.ofmy;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.UserAccount;
import com.renrebex.applications.AppSettings;
import com.renrebex.message.RecordingServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityAuthenticationTest {
    private RecordingServer server;

    @Before
    public void setUp() throws Exception {
        server = new RecordingServer();
        UserAccount account = new UserAccount();
        account.setUseId("100");
        YetuApplication.setCurrentUserAccount(account);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theLastSubmissionIsFilledInAndSubmittedAgain() {
        server.answer("user", "212", "{\"result\":1,\"data\":{\"cn_name\":\"王五\",\"en_first_name\":\"\",\"en_last_name\":\"\","
                + "\"tel\":\"86 13800001111\",\"email\":\"\",\"cert_type\":\"2\",\"cert_num\":\"E1234567\",\"cert_file\":\"\","
                + "\"cert_file_key\":\"cert-key-1\",\"sex\":\"1\",\"birth\":\"631152000\"}}");
        // the settings open it for an unverified user
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityAuthentication.class);
        intent.putExtra("zgsrc", "设置");
        ActivityAuthentication activity = Robolectric.buildActivity(ActivityAuthentication.class, intent).setup().get();
        server.await("user", "212");
        TextView name = activity.findViewById(R.id.et_chinese_name);
        RecordingServer.await(() -> name.getText().length() > 0 && activity.findViewById(R.id.tv_birthday) != null
                && ((TextView) activity.findViewById(R.id.tv_birthday)).getText().length() > 0);
        assertEquals("王五", name.getText().toString());
        assertEquals(activity.getString(R.string.passport), ((TextView) activity.findViewById(R.id.label_idcard)).getText().toString());

        activity.findViewById(R.id.btn_confirm).performClick();

        RecordingServer.Request submit = server.await("user", "210");
        assertEquals("王五", submit.params.optString("cn_name"));
        assertEquals("86 13800001111", submit.params.optString("tel"));
        assertEquals("2", submit.params.optString("cert_type"));
        assertEquals("E1234567", submit.params.optString("cert_num"));
        assertEquals("cert-key-1", submit.params.optString("cert_file"));
        assertEquals("1", submit.params.optString("sex"));
        Intent[] next = new Intent[1];
        RecordingServer.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        assertEquals(ActivityAuthenticationNoSuccess.class.getName(), next[0].getComponent().getClassName());
        assertEquals("1", AppSettings.getInstance().getString(activity, "auth_state"));
        assertTrue(activity.isFinishing());
    }

    /** A last submission with a Hong Kong number is filled in with its area and sent again with its email. */
    @Test
    public void aLastSubmissionWithANumberOfAnotherAreaIsSubmittedAgainWithItsEmail() {
        server.answer("user", "212", "{\"result\":1,\"data\":{\"cn_name\":\"王五\",\"en_first_name\":\"\",\"en_last_name\":\"\","
                + "\"tel\":\"852 61234567\",\"email\":\"wang@example.com\",\"cert_type\":\"2\",\"cert_num\":\"E1234567\","
                + "\"cert_file\":\"\",\"cert_file_key\":\"cert-key-1\",\"sex\":\"1\",\"birth\":\"631152000\"}}");
        ActivityAuthentication activity = Robolectric.buildActivity(ActivityAuthentication.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityAuthentication.class)).setup().get();
        TextView birthday = activity.findViewById(R.id.tv_birthday);
        RecordingServer.await(() -> birthday.getText().length() > 0);

        activity.findViewById(R.id.btn_confirm).performClick();

        RecordingServer.Request submit = server.await("user", "210");
        assertEquals("852 61234567", submit.params.optString("tel"));
        assertEquals("wang@example.com", submit.params.optString("email"));
    }

    /** 设置 → 实名认证: an ID number whose sex digit is odd (3) is a man's, sent as sex "1" as the screen shows 男. */
    @Test
    public void anIdNumberWithAnOddSexDigitIsSentAsAMan() {
        server.answer("user", "212", "{\"result\":1,\"data\":{\"cn_name\":\"王五\",\"en_first_name\":\"\",\"en_last_name\":\"\","
                + "\"tel\":\"86 13800001111\",\"email\":\"\",\"cert_type\":\"1\",\"cert_num\":\"110101199001011234\","
                + "\"cert_file\":\"\",\"cert_file_key\":\"cert-key-1\",\"sex\":\"1\",\"birth\":\"631152000\"}}");
        ActivitySetting settings = ActivitySettingTest.openSettings();
        settings.findViewById(R.id.rlAuthenticationRealName).performClick();
        Intent opened = shadowOf(settings).getNextStartedActivity();
        assertEquals(ActivityAuthentication.class.getName(), opened.getComponent().getClassName());
        ActivityAuthentication activity = Robolectric.buildActivity(ActivityAuthentication.class, opened).setup().get();
        server.await("user", "212");
        TextView name = activity.findViewById(R.id.et_chinese_name);
        RecordingServer.await(() -> name.getText().length() > 0);
        assertEquals(activity.getString(R.string.str_activity_ofmy_sex_man),
                ((TextView) activity.findViewById(R.id.tv_gender)).getText().toString());

        activity.findViewById(R.id.btn_confirm).performClick();

        RecordingServer.Request submit = server.await("user", "210");
        assertEquals("110101199001011234", submit.params.optString("cert_num"));
        assertEquals("1", submit.params.optString("sex"));
        assertEquals("1990-01-01", submit.params.optString("birth"));
    }

    /** 设置 → 实名认证 while the verification is in review: the notice, and no load failure (nothing is loaded). */
    @Test
    public void aVerificationInReviewShowsItsNoticeWithoutALoadFailure() {
        AppSettings.getInstance().putString(RuntimeEnvironment.getApplication(), "auth_state", "1");
        ActivitySetting settings = ActivitySettingTest.openSettings();
        settings.findViewById(R.id.rlAuthenticationRealName).performClick();
        Intent opened = shadowOf(settings).getNextStartedActivity();
        assertEquals(ActivityAuthenticationNoSuccess.class.getName(), opened.getComponent().getClassName());
        ActivityAuthenticationNoSuccess activity = Robolectric.buildActivity(ActivityAuthenticationNoSuccess.class, opened).setup().get();

        assertTrue(activity.findViewById(R.id.tv_notice).isShown());
        assertEquals(activity.getString(R.string.authentication_now_notice), ((TextView) activity.findViewById(R.id.tv_notice)).getText().toString());
        assertFalse("加载失败 beside the in-review notice", activity.findViewById(R.id.tvReloading).isShown());
    }

    /** 设置 → 实名认证: 提交 is on the screen, and the ID keypad comes up only when the ID number is focused. */
    @Test
    public void theOpenedFormShowsSubmitAndTheIdKeypadOnlyForTheIdNumber() {
        ActivitySetting settings = ActivitySettingTest.openSettings();
        settings.findViewById(R.id.rlAuthenticationRealName).performClick();
        ActivityAuthentication activity = Robolectric.buildActivity(ActivityAuthentication.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        server.await("user", "212");
        View confirm = activity.findViewById(R.id.btn_confirm);
        View keypad = activity.findViewById(R.id.virtualKeyboardView);
        int[] at = new int[2];
        confirm.getLocationInWindow(at);

        assertFalse("the ID keypad on the opened form", keypad.isShown());
        assertTrue(confirm.isShown());
        assertTrue("提交 below the screen", at[1] + confirm.getHeight() <= activity.getWindow().getDecorView().getHeight());

        activity.findViewById(R.id.et_idard).requestFocus();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue("no ID keypad on the ID number", keypad.isShown());
        assertFalse(confirm.isShown());
    }

    @Test
    public void aFormWithoutNameWithAShortNameNoPhoneNoNumberOrNoPhotoIsNotSent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityAuthentication.class);
        ActivityAuthentication activity = Robolectric.buildActivity(ActivityAuthentication.class, intent).setup().get();
        server.await("user", "212");
        View confirm = activity.findViewById(R.id.btn_confirm);

        confirm.performClick();
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
        ((TextView) activity.findViewById(R.id.et_chinese_name)).setText("王");
        confirm.performClick();
        assertEquals("姓名长度不正确", ShadowToast.getTextOfLatestToast());
        ((TextView) activity.findViewById(R.id.et_chinese_name)).setText("王五");
        confirm.performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        ((TextView) activity.findViewById(R.id.et_phone)).setText("13800001111");
        confirm.performClick();
        assertEquals("证件号码不正确", ShadowToast.getTextOfLatestToast());
        // an ID card number gives sex and birthday, but the certificate photo is still missing
        ((TextView) activity.findViewById(R.id.et_idard)).setText("110101199001011234");
        confirm.performClick();
        assertEquals("请上传证件正面照片", ShadowToast.getTextOfLatestToast());
        assertFalse(server.requests.stream().anyMatch(c -> c.type().equals("210")));
    }
}
