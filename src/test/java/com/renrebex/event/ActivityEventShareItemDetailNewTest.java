package com.renrebex.event;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.afollestad.materialdialogs.MaterialDialog;
import com.renrebex.message.RecordingServer;
import com.renrebex.network.YetuUrl;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.YetuServer;

/**
 * A moment of the feed opens with its text and its comments.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityEventShareItemDetailNewTest {

    private static RecordingServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new RecordingServer().otherwise("{\"result\":1,\"data\":[]}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void logIn() {
        server.reset();
        YetuApplication.getCurrentUserAccount().setUseId("1001");
    }

    private static final String MOMENT = "{\"result\":1,\"data\":{\"dynamic_id\":\"88\",\"user_id\":\"2002\","
                + "\"nickname\":\"李雷\",\"content\":\"今天骑了一百公里\",\"create_time\":\"1751360400\","
                + "\"event_name\":\"\",\"type\":\"1\",\"item_type\":\"1\",\"file_url\":[],\"file_url_thumb\":[],"
                + "\"self_flag\":\"0\",\"attent_flag\":\"1\",\"like_flag\":0,\"like_num\":0,\"comment_num\":1,"
                + "\"like_member\":[],\"ad_flag\":\"0\",\"choiceness_flag\":\"0\",\"news_comment_arr\":["
                + "{\"dynamic_comment_id\":\"5\",\"dynamic_id\":\"88\",\"user_id\":\"3003\",\"nickname\":\"韩梅梅\","
                + "\"content\":\"厉害\",\"create_time\":\"1751364000\",\"like_num\":0,\"like_flag\":0}]}}";

    /** Opens moment 88 as the feed opens a moment. */
    private static ActivityEventShareItemDetailNew open() {
        server.answer("event", "14", MOMENT);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityEventShareItemDetailNew.class);
        intent.putExtra("dynamic_id", "88");
        return Robolectric.buildActivity(ActivityEventShareItemDetailNew.class, intent).setup().get();
    }

    @Test
    public void aMomentShowsItsTextCommentCountAndComments() throws Exception {
        ActivityEventShareItemDetailNew detail = open();
        JSONObject sent = server.request(14);

        assertEquals("88", sent.getString("dynamic_id"));
        assertEquals("1", sent.getString("page_index"));
        assertEquals("10", sent.getString("page_size"));
        assertEquals("今天骑了一百公里", ((TextView) detail.findViewById(R.id.txtShareDetail)).getText().toString());
        assertEquals("1", ((TextView) detail.findViewById(R.id.txtCommentNum)).getText().toString());
        RecyclerView comments = (RecyclerView) detail.findViewById(R.id.rv_comment);
        comments.measure(0, 0);
        comments.layout(0, 0, 1080, 5000);
        TextView comment = null;
        for (int i = 0; i < comments.getChildCount() && comment == null; i++) {
            comment = (TextView) comments.getChildAt(i).findViewById(R.id.tvCommentContextOne);
        }
        assertEquals("厉害", comment.getText().toString());
    }

    @Test
    public void aLikeAndACommentOnTheMomentAreSent() throws Exception {
        ActivityEventShareItemDetailNew detail = open();
        server.request(14);

        detail.findViewById(R.id.lay_Like).performClick();
        JSONObject like = server.request(15);
        assertEquals("88", like.getString("dynamic_id"));
        assertEquals("1", like.getString("status"));
        assertEquals(detail.getString(R.string.str_activity_event_share_preview_praise) + " 1",
                ((TextView) detail.findViewById(R.id.tvShareNum)).getText().toString());

        detail.findViewById(R.id.tvComment).performClick();
        ((EditText) detail.findViewById(R.id.etReply)).setText("me too");
        detail.findViewById(R.id.tvSendReply).performClick();
        JSONObject comment = server.request(0);
        assertEquals("88", comment.getString("dynamic_id"));
        assertEquals("me too", comment.getString("content"));
    }

    @Test
    public void aCommentThatFailsToSendLeavesNoCommentAndGivesItsTextBack() throws Exception {
        ActivityEventShareItemDetailNew detail = open();
        server.request(14);
        server.answer("event", "0", "{\"result\":2,\"msg\":\"评论失败\"}");

        detail.findViewById(R.id.tvComment).performClick();
        EditText reply = (EditText) detail.findViewById(R.id.etReply);
        reply.setText("me too");
        detail.findViewById(R.id.tvSendReply).performClick();
        server.request(0);
        String failed = detail.getString(R.string.str_activity_event_comment_faild);
        RecordingServer.await(() -> ShadowToast.getLatestToast() != null && ((TextView) ShadowToast.getLatestToast()
                .getView()).getText().toString().startsWith(failed));
        assertEquals(1, detail.news_comment_arrs.size());
        assertEquals("厉害", detail.news_comment_arrs.get(0).getContent());
        assertEquals("me too", reply.getText().toString());
    }

    /** A moment of the stand-in's data opened as the feed opens it; its comment row with the text, once shown. */
    private static View commentRow(ActivityEventShareItemDetailNew detail, String text) {
        RecyclerView comments = (RecyclerView) detail.findViewById(R.id.rv_comment);
        View[] row = new View[1];
        RecordingServer.await(() -> {
            comments.measure(0, 0);
            comments.layout(0, 0, 1080, 5000);
            for (int i = 0; i < comments.getChildCount(); i++) {
                TextView content = (TextView) comments.getChildAt(i).findViewById(R.id.tvCommentContextOne);
                if (content != null && text.contentEquals(content.getText())) {
                    row[0] = comments.getChildAt(i);
                }
            }
            return row[0] != null;
        });
        return row[0];
    }

    private static ActivityEventShareItemDetailNew moment(String dynamicId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityEventShareItemDetailNew.class);
        intent.putExtra("dynamic_id", dynamicId);
        return Robolectric.buildActivity(ActivityEventShareItemDetailNew.class, intent).setup().get();
    }

    /** With the stand-in: one's comment liked and then deleted leaves no like to the next comment one writes. */
    @Test
    public void aNewCommentDoesNotTakeTheLikesOfADeletedOne() throws Exception {
        String recording = YetuUrl.BASE_URL;
        YetuUrl.BASE_URL = YetuServer.start(0, YetuServer.DEFAULT_DATA);
        try {
            commentRow(moment("1"), "配速不错！").findViewById(R.id.IvZan).performClick();
            // seen liked on the moment opened again, and deleted there
            ActivityEventShareItemDetailNew detail = moment("1");
            View liked = commentRow(detail, "配速不错！");
            RecordingServer.await(() -> "1".contentEquals(((TextView) liked.findViewById(R.id.tvZan)).getText()));
            liked.findViewById(R.id.llComment).performClick();
            ListView menu = ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView();
            menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1);
            RecordingServer.await(() -> ShadowToast.getLatestToast() != null && detail.getString(R.string.delete_comment_success)
                    .contentEquals(((TextView) ShadowToast.getLatestToast().getView()).getText()));
            detail.findViewById(R.id.tvComment).performClick();
            ((EditText) detail.findViewById(R.id.etReply)).setText("新评论");
            detail.findViewById(R.id.tvSendReply).performClick();

            View written = commentRow(moment("1"), "新评论");
            assertEquals(View.GONE, written.findViewById(R.id.tvZan).getVisibility());
        } finally {
            YetuServer.stop();
            YetuUrl.BASE_URL = recording;
        }
    }
}
