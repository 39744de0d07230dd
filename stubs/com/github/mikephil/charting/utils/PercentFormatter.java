// Stand-in for MPAndroidChart's PercentFormatter (MPAndroidChart v2.0 fork, served only by JitPack): a value with one decimal and " %".
package com.github.mikephil.charting.utils;

import java.text.DecimalFormat;

public class PercentFormatter implements ValueFormatter {

    private final DecimalFormat format = new DecimalFormat("###,###,##0.0");

    @Override
    public String getFormattedValue(float value) {
        return format.format(value) + " %";
    }
}
