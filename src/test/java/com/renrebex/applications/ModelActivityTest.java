package com.renrebex.applications;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.renrebex.appliction.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The header every screen is framed by. */
@RunWith(RobolectricTestRunner.class)
public class ModelActivityTest {

    /** setHead gives the header the colour and the alpha asked for, together. */
    @Test
    public void theHeadTakesTheColourAndKeepsTheAlphaGivenWithIt() {
        ModelActivity screen = Robolectric.buildActivity(ModelActivity.class).setup().get();
        screen.setHead(View.VISIBLE, Color.RED, 128);

        ColorDrawable background = (ColorDrawable) screen.findViewById(R.id.includeHead).getBackground();
        assertEquals(128, background.getAlpha());
        assertEquals(Color.argb(128, 255, 0, 0), background.getColor());
    }
}
