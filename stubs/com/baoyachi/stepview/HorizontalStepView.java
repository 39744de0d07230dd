// Stand-in for baoyachi StepView's HorizontalStepView (not served by Maven Central): a row of step texts, those up
// to the completing position in the completed colour and the rest in the uncompleted one. The indicator line and
// icons are kept but not drawn.
package com.baoyachi.stepview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class HorizontalStepView extends LinearLayout {

    private List<String> texts = new ArrayList<String>();
    private int complectingPosition;
    private int textSize = 14;
    private int completedLineColor;
    private int unCompletedLineColor;
    private int complectedTextColor = 0xFFFFFFFF;
    private int unComplectedTextColor = 0xCCFFFFFF;
    private Drawable completeIcon;
    private Drawable defaultIcon;
    private Drawable attentionIcon;

    public HorizontalStepView(Context context) {
        this(context, null);
    }

    public HorizontalStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public HorizontalStepView setTextSize(int textSize) {
        this.textSize = textSize;
        showSteps();
        return this;
    }

    public HorizontalStepView setStepViewTexts(List<String> texts) {
        this.texts = texts == null ? new ArrayList<String>() : texts;
        showSteps();
        return this;
    }

    public HorizontalStepView setStepsViewIndicatorComplectingPosition(int position) {
        complectingPosition = position;
        showSteps();
        return this;
    }

    public HorizontalStepView setStepsViewIndicatorCompletedLineColor(int color) {
        completedLineColor = color;
        return this;
    }

    public HorizontalStepView setStepsViewIndicatorUnCompletedLineColor(int color) {
        unCompletedLineColor = color;
        return this;
    }

    public HorizontalStepView setStepViewComplectedTextColor(int color) {
        complectedTextColor = color;
        showSteps();
        return this;
    }

    public HorizontalStepView setStepViewUnComplectedTextColor(int color) {
        unComplectedTextColor = color;
        showSteps();
        return this;
    }

    public HorizontalStepView setStepsViewIndicatorCompleteIcon(Drawable icon) {
        completeIcon = icon;
        return this;
    }

    public HorizontalStepView setStepsViewIndicatorDefaultIcon(Drawable icon) {
        defaultIcon = icon;
        return this;
    }

    public HorizontalStepView setStepsViewIndicatorAttentionIcon(Drawable icon) {
        attentionIcon = icon;
        return this;
    }

    private void showSteps() {
        removeAllViews();
        for (int i = 0; i < texts.size(); i++) {
            TextView step = new TextView(getContext());
            step.setText(texts.get(i));
            step.setGravity(Gravity.CENTER);
            step.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            step.setTextColor(i <= complectingPosition ? complectedTextColor : unComplectedTextColor);
            addView(step, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }
}
