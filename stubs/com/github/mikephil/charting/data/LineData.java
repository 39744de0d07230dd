// Stand-in for MPAndroidChart's LineData (MPAndroidChart v2.0 fork, served only by JitPack).
package com.github.mikephil.charting.data;

import java.util.List;

public class LineData extends ChartData<LineDataSet> {

    public LineData(List<String> xVals, List<LineDataSet> dataSets) {
        super(xVals, dataSets);
    }
}
