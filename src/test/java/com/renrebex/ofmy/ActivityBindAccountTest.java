package com.renrebex.ofmy;

import android.content.Intent;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.UserAccount;
import com.renrebex.message.RecordingServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityBindAccountTest {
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
        ShareSDK.clearIdentities();
    }

    private ActivityBindAccount openFromSettings() {
        ActivitySetting settings = ActivitySettingTest.openSettings();
        settings.findViewById(R.id.rlBindAccount).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(ActivityBindAccount.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ActivityBindAccount.class, next).setup().get();
    }

    private static String text(ActivityBindAccount activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void boundAccountsAreShownWithThePhoneMasked() {
        server.answer("user", "207", "{\"result\":1,\"data\":{\"tel\":\"13812345678\",\"wechat\":\"骑行者\"}}");

        ActivityBindAccount activity = openFromSettings();
        server.await("user", "207");
        RecordingServer.await(() -> text(activity, R.id.tv_wechat).equals("骑行者"));

        assertEquals("138****5678", text(activity, R.id.tv_phone));
        assertEquals("骑行者", text(activity, R.id.tv_wechat));
        assertEquals(activity.getString(R.string.no_bind), text(activity, R.id.tv_qq));
        assertFalse("no load failure on a loaded page", activity.findViewById(R.id.tvReloading).isShown());
    }

    @Test
    public void aFailedLoadShowsTheReloadTextWithoutTheAccountRows() {
        server.answer("user", "207", "{\"result\":\"0\",\"msg\":\"服务器忙\"}");

        ActivityBindAccount activity = openFromSettings();
        server.await("user", "207");
        RecordingServer.await(() -> activity.findViewById(R.id.tvReloading).isShown());

        assertFalse("account rows beside the load failure", activity.findViewById(R.id.container_bind_wechat).isShown());
    }

    @Test
    public void theOnlyBoundAccountCannotBeRemoved() {
        server.answer("user", "207", "{\"result\":1,\"data\":{\"wechat\":\"骑行者\"}}");
        ActivityBindAccount activity = openFromSettings();
        RecordingServer.await(() -> text(activity, R.id.tv_wechat).equals("骑行者"));

        activity.findViewById(R.id.container_bind_wechat).performClick();
        MaterialDialog list = (MaterialDialog) ShadowDialog.getLatestDialog();
        RecordingServer.await(() -> list.getListView().getChildCount() > 1);
        shadowOf(list.getListView()).performItemClick(1);

        assertEquals(activity.getString(R.string.unbind_account_failure_only_this_account_bind), ShadowToast.getTextOfLatestToast());
        for (RecordingServer.Request call : server.requests) {
            assertEquals(false, call.type().equals("206"));
        }
    }

    @Test
    public void theOnlyBoundAccountChangedForAnotherOfItsPlatformStillCannotBeRemoved() {
        server.answer("user", "207", "{\"result\":1,\"data\":{\"wechat\":\"骑行者\"}}");
        ShareSDK.feedIdentity(Wechat.NAME, "wx-open-2", "新微信", null, "t", null, null);
        ActivityBindAccount activity = openFromSettings();
        RecordingServer.await(() -> text(activity, R.id.tv_wechat).equals("骑行者"));
        activity.findViewById(R.id.container_bind_wechat).performClick();
        MaterialDialog change = (MaterialDialog) ShadowDialog.getLatestDialog();
        RecordingServer.await(() -> change.getListView().getChildCount() > 1);
        shadowOf(change.getListView()).performItemClick(0);
        server.await("user", "205");
        RecordingServer.await(() -> text(activity, R.id.tv_wechat).equals("新微信"));

        activity.findViewById(R.id.container_bind_wechat).performClick();
        MaterialDialog list = (MaterialDialog) ShadowDialog.getLatestDialog();
        RecordingServer.await(() -> list.getListView().getChildCount() > 1);
        shadowOf(list.getListView()).performItemClick(1);

        assertEquals(activity.getString(R.string.unbind_account_failure_only_this_account_bind), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bindingWechatSendsTheAuthorizedIdentity() {
        server.answer("user", "207", "{\"result\":1,\"data\":{\"tel\":\"13812345678\"}}");
        ShareSDK.feedIdentity(Wechat.NAME, "wx-open-1", "微信用户", null, "t", null, null);
        ActivityBindAccount activity = openFromSettings();
        RecordingServer.await(() -> text(activity, R.id.tv_phone).startsWith("138"));

        activity.findViewById(R.id.container_bind_wechat).performClick();

        RecordingServer.Request bind = server.await("user", "205");
        assertEquals(2, bind.params.optInt("login_type"));
        assertEquals("wx-open-1", bind.params.optString("username"));
        assertEquals("微信用户", bind.params.optString("nickname"));
        RecordingServer.await(() -> text(activity, R.id.tv_wechat).equals("微信用户"));
        assertEquals("微信用户", text(activity, R.id.tv_wechat));
    }
}
