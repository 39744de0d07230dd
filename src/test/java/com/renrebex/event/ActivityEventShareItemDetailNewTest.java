package com.renrebex.event;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 41: a moment of the feed opens with its text and its comments.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityEventShareItemDetailNewTest {

    @BeforeClass
    public static void startServer() throws Exception {
        EventTestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        EventTestServer.stop();
    }

    @Before
    public void logIn() {
        EventTestServer.reset();
        YetuApplication.getCurrentUserAccount().setUseId("1001");
    }

    @Test
    public void aMomentShowsItsTextCommentCountAndComments() throws Exception {
        EventTestServer.answer(14, "{\"result\":1,\"data\":{\"dynamic_id\":\"88\",\"user_id\":\"2002\","
                + "\"nickname\":\"李雷\",\"content\":\"今天骑了一百公里\",\"create_time\":\"1751360400\","
                + "\"event_name\":\"\",\"type\":\"1\",\"item_type\":\"1\",\"file_url\":[],\"file_url_thumb\":[],"
                + "\"self_flag\":\"0\",\"attent_flag\":\"1\",\"like_flag\":0,\"like_num\":0,\"comment_num\":1,"
                + "\"like_member\":[],\"ad_flag\":\"0\",\"choiceness_flag\":\"0\",\"news_comment_arr\":["
                + "{\"dynamic_comment_id\":\"5\",\"dynamic_id\":\"88\",\"user_id\":\"3003\",\"nickname\":\"韩梅梅\","
                + "\"content\":\"厉害\",\"create_time\":\"1751364000\",\"like_num\":0,\"like_flag\":0}]}}");
        // as the feed opens a moment
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityEventShareItemDetailNew.class);
        intent.putExtra("dynamic_id", "88");
        ActivityEventShareItemDetailNew detail = Robolectric.buildActivity(ActivityEventShareItemDetailNew.class,
                intent).setup().get();
        JSONObject sent = EventTestServer.request(14);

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
}
