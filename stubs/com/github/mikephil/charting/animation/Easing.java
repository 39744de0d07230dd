// Stand-in for MPAndroidChart's Easing (MPAndroidChart v2.0 fork, served only by JitPack): only the easing names (charts are not animated).
package com.github.mikephil.charting.animation;

public class Easing {

    public enum EasingOption {
        Linear, EaseInQuad, EaseOutQuad, EaseInOutQuad, EaseInCubic, EaseOutCubic, EaseInOutCubic, EaseInQuart,
        EaseOutQuart, EaseInOutQuart
    }
}
