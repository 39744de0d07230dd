/*
 * A TextView that, after drawing its text, draws a 1 dp light grey slanted line across its whole
 * width; the update dialog uses it for the downloaded-size label.
 */
package com.qihoo.updatesdk.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.widget.TextView;

public class DividerTextView extends TextView {
    public DividerTextView(Context context) {
        super(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        // Drawing is skipped until the view has been measured; the line runs from 60% of the
        // height at the left edge to 40% at the right, e.g. a height of 20 px gives y 12 to y 8.
        if(w != 0 && h != 0){
            float y = h * 1.0f;
            //绘制分割线
            Paint paint = new Paint();
            paint.setStyle(Style.STROKE);
            paint.setStrokeWidth(ThemeHelper.getInstance().dpToPx(1));

            paint.setAntiAlias(true);

            paint.setColor(Color.parseColor("#d7d7d7"));
            canvas.drawLine(0, (int) ((y*6.0f)/10.0f),
                    w, (int) ((y*4.0f)/10.0f), paint);
        }
    }
}
