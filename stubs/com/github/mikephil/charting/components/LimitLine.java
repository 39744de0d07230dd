// Stand-in for MPAndroidChart's LimitLine (MPAndroidChart v2.0 fork, served only by JitPack): a labelled line at a value.
package com.github.mikephil.charting.components;

public class LimitLine extends ComponentBase {

    public enum LimitLabelPosition {
        POS_LEFT, POS_RIGHT
    }

    private final float limit;
    private final String label;
    private float lineWidth = 2f;
    private boolean dashed;
    private LimitLabelPosition labelPosition = LimitLabelPosition.POS_RIGHT;

    public LimitLine(float limit, String label) {
        this.limit = limit;
        this.label = label;
    }

    public float getLimit() {
        return limit;
    }

    public String getLabel() {
        return label;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        dashed = true;
    }

    public void disableDashedLine() {
        dashed = false;
    }

    public void setLabelPosition(LimitLabelPosition position) {
        labelPosition = position;
    }
}
