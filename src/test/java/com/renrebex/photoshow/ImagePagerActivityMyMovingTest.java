package com.renrebex.photoshow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renrebex.appliction.R;
import com.renrebex.entity.UserPhotoDataEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** A user's photo gallery (主页 → 图库), opened on one photo of two posts. */
@RunWith(RobolectricTestRunner.class)
public class ImagePagerActivityMyMovingTest {

    /** Photo 1 of post 11 has 2 comments and 3 likes, photo 2 of post 12 has 5 comments and no like. */
    private static ImagePagerActivityMyMoving open(int index) {
        ArrayList<UserPhotoDataEntity.PhotoData> photos = new Gson().fromJson("["
                + "{\"user_news_id\":\"11\",\"image_url\":\"http://img.example/11.jpg\",\"comment_num\":\"2\",\"like_num\":\"3\",\"like_flag\":\"0\"},"
                + "{\"user_news_id\":\"12\",\"image_url\":\"http://img.example/12.jpg\",\"comment_num\":\"5\",\"like_num\":\"0\",\"like_flag\":\"0\"}]",
                new TypeToken<ArrayList<UserPhotoDataEntity.PhotoData>>() { }.getType());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePagerActivityMyMoving.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("photo_detail", photos);
        intent.putExtras(bundle);
        intent.putExtra("image_index", index);
        return Robolectric.buildActivity(ImagePagerActivityMyMoving.class, intent).setup().get();
    }

    @Test
    public void pagingOnShowsTheCommentsAndLikesOfTheShownPhoto() {
        ImagePagerActivityMyMoving activity = open(0);
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("5", ((TextView) activity.findViewById(R.id.tvComment)).getText().toString());
        assertEquals(activity.getString(R.string.str_activity_event_share_preview_praise),
                ((TextView) activity.findViewById(R.id.tvZan)).getText().toString());
    }

    @Test
    public void aPostDeletedFromItsCommentsLeavesTheGalleryEvenWhenItIsTheLastPhoto() {
        ImagePagerActivityMyMoving activity = open(1);
        activity.findViewById(R.id.tvComment).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("12", detail.getStringExtra("UserNewsId"));

        shadowOf(activity).receiveResult(detail, 555, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
    }
}
