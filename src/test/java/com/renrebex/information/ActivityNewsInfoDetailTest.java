package com.renrebex.information;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.discover.ActivityNewsComment;
import com.renrebex.message.RecordingServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** An article and a photo story, as the news list opens them; favourite and comment. */
@RunWith(RobolectricTestRunner.class)
public class ActivityNewsInfoDetailTest {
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

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Favourites by a touch on the word 收藏, then comments; the favourite label changes once its animation has run. */
    private void favouriteAndComment(Activity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View word = activity.findViewById(R.id.tvShareNum);
        int[] at = new int[2];
        word.getLocationInWindow(at);
        float x = at[0] + word.getWidth() / 2f, y = at[1] + word.getHeight() / 2f;
        View window = activity.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        RecordingServer.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return "已收藏".equals(text(activity, R.id.tvShareNum));
        });
        RecordingServer.Request collect = server.of("news", "200").get(0);
        assertEquals("n1", collect.params.optString("news_id"));
        assertEquals("1", collect.params.optString("action"));
        assertEquals("已收藏", text(activity, R.id.tvShareNum));

        activity.findViewById(R.id.tvComment).performClick();
        ((EditText) activity.findViewById(R.id.etReply)).setText(" 好看 ");
        activity.findViewById(R.id.tvSendReply).performClick();
        RecordingServer.await(() -> "评论 4".equals(text(activity, R.id.tvCommentNum)));
        RecordingServer.Request comment = server.of("news", "6").get(0);
        assertEquals("n1", comment.params.optString("news_id"));
        assertEquals("好看", comment.params.optString("content"));
        Intent comments = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityNewsComment.class.getName(), comments.getComponent().getClassName());
        assertEquals("n1", comments.getStringExtra("com.renrebex.news_id"));
    }

    @Test
    public void anArticleLoadsItsPageAndCountsAndTakesAFavouriteAndAComment() {
        server.answer("news", "4", "{\"result\":1,\"data\":{\"image_url\":\"\",\"sub_title\":\"副题\",\"title\":\"环湖赛\","
                + "\"share_url\":\"http://127.0.0.1/s\",\"source\":\"本站\",\"h5_url\":\"http://127.0.0.1/news/n1\","
                + "\"comment_num\":\"3\",\"is_collect\":\"0\",\"content\":\"\"}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityNewsInfoDetail.class);
        intent.putExtra("newsType", "自行车");
        intent.putExtra("news_id", "n1");
        intent.putExtra("src", "新闻列表");
        ActivityNewsInfoDetail activity = Robolectric.buildActivity(ActivityNewsInfoDetail.class, intent).setup().get();
        RecordingServer.await(() -> "评论 3".equals(text(activity, R.id.tvCommentNum)));

        assertEquals("n1", server.of("news", "4").get(0).params.optString("news_id"));
        assertEquals("收藏", text(activity, R.id.tvShareNum));
        assertEquals("http://127.0.0.1/news/n1", shadowOf((WebView) activity.findViewById(R.id.webViewNew)).getLastLoadedUrl());
        favouriteAndComment(activity);
    }

    @Test
    public void aPhotoStoryShowsItsFirstPhotoOfAllAndTakesAFavouriteAndAComment() {
        server.answer("news", "19", "{\"result\":1,\"data\":{\"is_collect\":\"0\",\"comment_num\":\"3\",\"title\":\"图集\","
                + "\"share_url\":\"http://127.0.0.1/s\",\"newsFileArr\":[{\"content\":\"出发\",\"file_url\":\"http://127.0.0.1/1.jpg\"},"
                + "{\"content\":\"冲线\",\"file_url\":\"http://127.0.0.1/2.jpg\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityNewsPhotoDetail.class);
        intent.putExtra("newsId", "n1");
        ActivityNewsPhotoDetail activity = Robolectric.buildActivity(ActivityNewsPhotoDetail.class, intent).setup().get();
        RecordingServer.await(() -> "评论 3".equals(text(activity, R.id.tvCommentNum)));

        assertEquals("n1", server.of("news", "19").get(0).params.optString("news_id"));
        assertEquals("1/", text(activity, R.id.tvCurrentCountDown));
        assertEquals("2", text(activity, R.id.tvTotalCountDown));
        assertEquals("出发", text(activity, R.id.tvCommentDetail));
        favouriteAndComment(activity);
    }

    @Test
    public void aBannerLinkIsShownWithoutAskingAndAFailedArticleShowsTheErrorPageAndReloads() {
        Intent banner = new Intent(RuntimeEnvironment.getApplication(), ActivityNewsInfoDetail.class);
        banner.putExtra("newsType", "自行车");
        banner.putExtra("news_id", "n9");
        banner.putExtra("url", "http://127.0.0.1/ad");
        ActivityNewsInfoDetail linked = Robolectric.buildActivity(ActivityNewsInfoDetail.class, banner).setup().get();
        assertEquals("http://127.0.0.1/ad", shadowOf((WebView) linked.findViewById(R.id.webViewNew)).getLastLoadedUrl());
        assertEquals(View.GONE, linked.findViewById(R.id.lay_bottom).getVisibility());

        server.answer("news", "4", "{\"result\":0,\"msg\":\"网络不好\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityNewsInfoDetail.class);
        intent.putExtra("news_id", "n1");
        ActivityNewsInfoDetail activity = Robolectric.buildActivity(ActivityNewsInfoDetail.class, intent).setup().get();
        View error = activity.findViewById(R.id.rlNetErrorContent);
        RecordingServer.await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.webViewNew).getVisibility());
        // only the article without a link asked
        assertEquals(1, server.of("news", "4").size());

        server.answer("news", "4", "{\"result\":1,\"data\":{\"image_url\":\"\",\"sub_title\":\"\",\"title\":\"环湖赛\","
                + "\"share_url\":\"\",\"source\":\"\",\"h5_url\":\"http://127.0.0.1/news/n1\",\"comment_num\":\"0\","
                + "\"is_collect\":\"1\",\"content\":\"\"}}");
        error.findViewById(R.id.tvReloading).performClick();
        RecordingServer.await(() -> "已收藏".equals(text(activity, R.id.tvShareNum)));
        assertEquals("评论", text(activity, R.id.tvCommentNum));
        assertEquals("http://127.0.0.1/news/n1", shadowOf((WebView) activity.findViewById(R.id.webViewNew)).getLastLoadedUrl());
    }
}
