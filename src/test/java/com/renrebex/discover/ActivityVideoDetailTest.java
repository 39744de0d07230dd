package com.renrebex.discover;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.renrebex.appliction.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivityVideoDetailTest {

    @Test
    public void sharingBeforeThePageGaveItsShortLinkOffersThePagesOwnLink() {
        ActivityVideoDetail activity = Robolectric.buildActivity(ActivityVideoDetail.class).setup().get();
        String page = shadowOf((WebView) activity.findViewById(R.id.webViewNew)).getLastLoadedUrl();

        activity.findViewById(R.id.btnInfoOne).performClick();
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(page, ((EditText) share.getContentView().findViewById(R.id.btn_prize_url)).getText().toString());
    }
}
