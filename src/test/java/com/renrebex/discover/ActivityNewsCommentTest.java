package com.renrebex.discover;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrebex.applications.YetuApplication;
import com.afollestad.materialdialogs.MaterialDialog;
import com.renrebex.appliction.R;
import com.renrebex.login.ActivityLoginNews2;
import com.renrebex.message.RecordingServer;
import com.renrebex.views.Login_Edit_Phone_View;
import com.renrebex.views.Login_Edit_Psd_View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ActivityNewsCommentTest {

    private RecordingServer server;
    private ActivityController<ActivityNewsComment> controller;

    @Before
    public void signIn() throws Exception {
        YetuApplication.getCurrentUserAccount().setUseId("u1");
        server = new RecordingServer();
    }

    @After
    public void stop() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    /** 评论 of article n1 with its one comment, as the article screen opens it. */
    private RecyclerView openComments(String commentId, String userId, String nickname, String selfFlag) {
        server.answer("news", "203", "{\"result\":\"1\",\"data\":{\"hot_comment_num\":\"0\",\"new_comment_num\":\"1\","
                + "\"hot_comment\":[],\"new_comment\":[{\"comment_id\":\"" + commentId + "\",\"user_id\":\"" + userId
                + "\",\"nickname\":\"" + nickname + "\",\"content\":\"great race\",\"create_time\":\"1700000000\","
                + "\"like_num\":\"0\",\"like_flag\":\"0\",\"self_flag\":\"" + selfFlag + "\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityNewsComment.class);
        intent.putExtra("com.renrebex.news_id", "n1");
        controller = Robolectric.buildActivity(ActivityNewsComment.class, intent).setup();
        // what the pull-down header's first refresh runs (its scroll animation is left out here)
        controller.get().loadData();
        return controller.get().findViewById(R.id.rv_news_comment);
    }

    @Test
    public void theCommentsOfAnArticleAreListedAndANewCommentIsSent() {
        final RecyclerView comments = openComments("c1", "u2", "Tom", "0");
        RecordingServer.await(() -> comments.getAdapter().getItemCount() > 0);

        assertEquals("n1", server.of("news", "203").get(0).params.optString("news_id"));
        // the one comment; with all comments loaded there is no load-more row
        assertEquals(1, comments.getAdapter().getItemCount());

        ((EditText) controller.get().findViewById(R.id.etReply)).setText("me too");
        controller.get().findViewById(R.id.tvSendReply).performClick();
        RecordingServer.await(() -> !server.of("news", "6").isEmpty());
        RecordingServer.Request sent = server.of("news", "6").get(0);
        assertEquals("n1", sent.params.optString("news_id"));
        assertEquals("me too", sent.params.optString("content"));
    }
    /** 资讯 → article → 评论: a comment nobody liked yet is liked; its count goes from 0 to 1. */
    @Test
    public void aCommentWithoutLikesIsLiked() {
        final RecyclerView comments = openComments("c1", "u2", "Tom", "0");
        RecordingServer.await(() -> comments.getAdapter().getItemCount() > 0 && comments.getChildCount() > 0);

        // frames held: the like's animation would move the clock on to the header's first pull-down
        // refresh (300 ms after the start), whose scroller never ends here
        ShadowChoreographer.setPaused(true);
        View row = comments.getChildAt(0);
        row.findViewById(R.id.llZan).performClick();

        assertEquals("1", ((TextView) row.findViewById(R.id.tv_zan)).getText().toString());
    }

    /** Logged in on the login screen, then 评论 of an article: one's own comment offers 删除, which deletes it. */
    @Test
    public void afterLoginOnesOwnCommentOffersDelete() throws Exception {
        server.answer("user", "0", "{\"result\":1,\"data\":{\"user_id\":\"1001\",\"first_login\":\"0\"}}");
        server.answer("user", "20", "{\"result\":1,\"data\":{\"user_id\":\"1001\",\"nickname\":\"骑行者\"}}");
        ActivityLoginNews2 login = Robolectric.buildActivity(ActivityLoginNews2.class).setup().get();
        ((Login_Edit_Phone_View) login.findViewById(R.id.lay_phone)).setPhoneText("138 0013 8000");
        ((Login_Edit_Psd_View) login.findViewById(R.id.lay_psd)).getmEtPwd().setText("123456");
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        login.findViewById(R.id.tvLogin).performClick();
        RecordingServer.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        server.settle();

        final RecyclerView comments = openComments("c7", "1001", "骑行者", "1");
        RecordingServer.await(() -> comments.getChildCount() > 0);
        comments.getChildAt(0).performClick();

        ListView items = ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("删除", items.getAdapter().getItem(1).toString());
        items.performItemClick(items.getAdapter().getView(1, null, items), 1, 1);
        assertEquals("c7", server.await("news", "205").params.optString("news_comment_id"));
    }

    /** 评论: one's own comment tapped and its menu left by 取消; the text sent next is a new comment, not a reply to it. */
    @Test
    public void afterCancellingTheMenuTheTextIsSentAsANewComment() {
        YetuApplication.getCurrentUserAccount().setNickname("骑行者");
        final RecyclerView comments = openComments("c7", "u1", "骑行者", "1");
        RecordingServer.await(() -> comments.getChildCount() > 0);
        comments.getChildAt(0).performClick();

        ListView items = ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(items.getAdapter().getView(2, null, items), 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) controller.get().findViewById(R.id.etReply)).setText("me too");
        controller.get().findViewById(R.id.tvSendReply).performClick();
        RecordingServer.await(() -> !server.of("news", "6").isEmpty() || !server.of("news", "204").isEmpty());
        assertEquals(0, server.of("news", "204").size());
        assertEquals("me too", server.of("news", "6").get(0).params.optString("content"));
    }
}
