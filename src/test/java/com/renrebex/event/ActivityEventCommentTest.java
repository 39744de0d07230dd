package com.renrebex.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Writing a comment on a post, as its 评论 opens it. */
@RunWith(RobolectricTestRunner.class)
public class ActivityEventCommentTest {

    /** The face icon opens the emoji panel, an emoji goes into the comment, and a second tap closes the panel. */
    @Test
    public void theFaceIconOpensTheEmojiPanelAndAPickedEmojiGoesIntoTheComment() {
        YetuApplication.getCurrentUserAccount().setUseId("1001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityEventComment.class);
        intent.putExtra("userNewsId", "7");
        intent.putExtra("forward", "0");
        ActivityEventComment screen = Robolectric.buildActivity(ActivityEventComment.class, intent).setup().get();
        View panel = screen.findViewById(R.id.ll_facechoose);
        EditText comment = screen.findViewById(R.id.txt_comment);
        assertTrue(comment.isShown());
        assertFalse(panel.isShown());

        screen.findViewById(R.id.imgFace).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(panel.isShown());
        ViewPager pager = (ViewPager) ((ViewGroup) panel).getChildAt(0);
        GridView page = (GridView) pager.getChildAt(0);
        page.performItemClick(null, 0, 0);
        assertEquals("[微笑]", comment.getText().toString());

        screen.findViewById(R.id.imgFace).performClick();
        assertFalse(panel.isShown());
    }
}
