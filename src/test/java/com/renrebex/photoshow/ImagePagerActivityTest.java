package com.renrebex.photoshow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.renrebex.appliction.R;
import com.renrebex.entity.UserPhotoDataEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ImagePagerActivityTest {

    @Test
    public void opensOnTheTappedPhotoOfSeveralAndCountsAlongWhenPaging() {
        // Built the way the event and club screens open it: the photos as "photo_detail", the
        // tapped one's index and the layout type.
        ArrayList<Serializable> photos = new ArrayList<Serializable>();
        for (int i = 1; i <= 3; i++) {
            UserPhotoDataEntity.PhotoData photo = new UserPhotoDataEntity.PhotoData();
            photo.setImage_url("http://img.example/" + i + ".jpg");
            photos.add(photo);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePagerActivity.class);
        intent.putExtra(ImagePagerActivity.NEED_MODEL_TYPE, 5);
        intent.putExtra(ImagePagerActivity.EXTRA_IMAGE_INDEX, 1);
        Bundle bundle = new Bundle();
        bundle.putSerializable(ImagePagerActivity.EXTRA_IMAGE_DETAIL, photos);
        intent.putExtras(bundle);

        ImagePagerActivity activity = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();
        TextView current = (TextView) activity.findViewById(R.id.tvCurrent);
        assertEquals("2/", current.getText().toString());
        assertEquals("3", ((TextView) activity.findViewById(R.id.tvTotal)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llTotal).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.downLoad).getVisibility());

        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3/", current.getText().toString());
    }
}
