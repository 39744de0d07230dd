package com.renrebex.utils;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * The slide animations of panels that come up from the bottom of the screen.
 */
public class AnimationUtil {

    private static AnimationUtil instance;

    public static synchronized AnimationUtil getInstance() {
        if (instance == null) {
            instance = new AnimationUtil();
        }
        return instance;
    }

    /** Slides the view in from below its place, in duration milliseconds. */
    public Animation AnimationDownToUp(int duration) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(duration);
        return animation;
    }

    /** Slides the view out downwards, in duration milliseconds. */
    public Animation AnimationUpToDown(int duration) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        animation.setDuration(duration);
        animation.setFillAfter(true);
        return animation;
    }
}
