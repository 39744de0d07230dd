package com.renrebex.widge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A multi-line EditText that shows at its bottom right how many characters it holds, and the
 * limit when a length filter sets one ("12/1000").
 */
public class LimitCountEditTextView extends EditText {

    private final Paint countPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int limit = -1;

    public LimitCountEditTextView(Context context) {
        this(context, null);
    }

    public LimitCountEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFilters(getFilters());
        countPaint.setColor(0xFF999999);
        countPaint.setTextAlign(Paint.Align.RIGHT);
        countPaint.setTextSize(getTextSize() * 0.8f);
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(),
                getPaddingBottom() + (int) countPaint.getTextSize());
    }

    @Override
    public void setFilters(InputFilter[] filters) {
        super.setFilters(filters);
        limit = -1;
        for (InputFilter filter : filters) {
            if (filter instanceof InputFilter.LengthFilter) {
                limit = ((InputFilter.LengthFilter) filter).getMax();
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String count = length() + (limit >= 0 ? "/" + limit : "");
        canvas.drawText(count, getScrollX() + getWidth() - getPaddingRight(),
                getScrollY() + getHeight() - countPaint.descent() - 4, countPaint);
    }
}
