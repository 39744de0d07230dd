// Stand-in for MPAndroidChart's ValueFormatter (MPAndroidChart v2.0 fork, served only by JitPack): turns a value into its label.
package com.github.mikephil.charting.utils;

public interface ValueFormatter {
    String getFormattedValue(float value);
}
