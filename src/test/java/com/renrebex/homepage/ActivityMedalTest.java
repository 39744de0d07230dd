package com.renrebex.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.message.RecordingServer;
import com.renrebex.network.YetuUrl;
import com.renrebex.views.ViewPagerIndicators.ViewpagerDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import server.YetuServer;

/** My medals, as the mine tab opens them; a medal opens its card and the card its finish page. */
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

    /** 我的勋章 of a user, as the mine tab opens it. */
    private static ActivityMedal myMedals(String user) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityMedal.class);
        intent.putExtra("fromWhere", "me");
        intent.putExtra("targetId", user);
        return Robolectric.buildActivity(ActivityMedal.class, intent).setup().get();
    }

    /** The first medal tapped: its card. */
    private static View firstCard(ActivityMedal activity) {
        RecyclerView medals = activity.findViewById(R.id.recyclerview_home);
        // laid out, as shown
        ActivityHomePageOfMineTest.rowText(medals, 0, R.id.tv_game_name);
        medals.findViewHolderForAdapterPosition(0).itemView.performClick();
        return card(activity);
    }

    private static View card(FragmentActivity host) {
        shadowOf(Looper.getMainLooper()).idle();
        return host.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ViewpagerDialog)
                .findFirst().get().getView();
    }

    /** The shown medal card's 完赛证书 tapped: the text of the page its screen loads. */
    public static String certificate(FragmentActivity host) throws Exception {
        card(host).findViewById(R.id.tv_finish).performClick();
        ActivityFinishGameH5 page = Robolectric.buildActivity(ActivityFinishGameH5.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        try (InputStream in = new URL(shadowOf((WebView) page.findViewById(R.id.webViewNew)).getLastLoadedUrl()).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void myMedalsAreCountedInTheTitleAndAMedalOpensItsFinishPage() {
        server.answer("user", "204", "{\"result\":\"1\",\"data\":[{\"name\":\"环湖骑行\",\"create_at\":\"1500000000\","
                + "\"medal_h5_url\":\"http://127.0.0.1/medal/1\"},{\"name\":\"百公里\",\"create_at\":\"1500000000\"}]}");
        ActivityMedal activity = myMedals("u1");
        TextView title = activity.findViewById(R.id.txtCenterTitle);
        RecordingServer.await(() -> "勋章(2)".equals(title.getText().toString()));
        assertEquals("u1", server.of("user", "204").get(0).params.optString("target_id"));

        View card = firstCard(activity);
        assertEquals("环湖骑行", ((TextView) card.findViewById(R.id.tv_game_name)).getText().toString());
        card.findViewById(R.id.tv_finish).performClick();
        Intent finish = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityFinishGameH5.class.getName(), finish.getComponent().getClassName());
        assertEquals("http://127.0.0.1/medal/1", finish.getStringExtra("gmae_finish_url"));
    }

    /** The gallery's newest picture: a screenshot taken now. */
    public static class Gallery extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor newest = new MatrixCursor(projection);
            newest.addRow(new Object[]{"/sdcard/Pictures/Screenshots/Screenshot_1.png", System.currentTimeMillis() / 1000});
            return newest;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** One screenshot, of which the gallery tells twice (added, then written): the share window opens once. */
    @Test
    public void aScreenshotOfTheFinishPageOpensTheShareWindowOnce() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityFinishGameH5.class)
                .putExtra("gmae_finish_url", "http://127.0.0.1/medal/1");
        Robolectric.buildActivity(ActivityFinishGameH5.class, intent).setup();

        RuntimeEnvironment.getApplication().getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share != null && share.isShowing());
        RuntimeEnvironment.getApplication().getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertSame(share, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    /** Against the server stand-in: the data file's medal's 完赛证书 is the stand-in's page of it. */
    @Test
    public void withTheServerStandInAMedalsCertificateShowsTheMedalItsRiderEventAndTime() throws Exception {
        String recording = YetuUrl.BASE_URL;
        YetuUrl.BASE_URL = YetuServer.start(0, YetuServer.DEFAULT_DATA);
        YetuApplication.getCurrentUserAccount().setUseId("1001");
        try {
            ActivityMedal activity = myMedals("1001");
            TextView title = activity.findViewById(R.id.txtCenterTitle);
            RecordingServer.await(() -> "勋章(1)".equals(title.getText().toString()));
            firstCard(activity);

            String page = certificate(activity);
            assertTrue(page, page.contains("<h1>春季线上骑行赛完赛勋章</h1>"));
            assertTrue(page, page.contains("骑手：李骑") && page.contains("赛事：春季线上骑行赛 100公里组")
                    && page.contains("完赛用时：03:42:10"));
        } finally {
            YetuServer.stop();
            YetuUrl.BASE_URL = recording;
        }
    }
}
