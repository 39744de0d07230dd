/*
 * Clips everything drawn by its children to a rectangle with 15 dp rounded top corners and square
 * bottom corners. On each draw it builds the rounded path from the current size and clips the
 * canvas before drawing children.
 */
package com.renrebex.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.renrebex.utils.UIHelper;

public class RoundImageViewNew extends FrameLayout {

    public RoundImageViewNew(Context context) {
        super(context);
    }

    public RoundImageViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Path.addRoundRect reads this as four x,y radius pairs in the order top-left, top-right,
     * bottom-right, bottom-left. Only the top two are rounded. Field initializers run after the
     * super constructor, so getContext() is already set.
     */
    private  float[] rids = new float[]{
            //左上，右上，右下，左下
            UIHelper.dip2px(getContext(), 15), UIHelper.dip2px(getContext(), 15),
            UIHelper.dip2px(getContext(), 15), UIHelper.dip2px(getContext(), 15),
            0,0,0,0
    };

    @Override
    protected void dispatchDraw(Canvas canvas) {
        Path path = new Path();
        int width = getWidth();
        int height = getHeight();
        RectF rect = new RectF(0, 0, width, height);
        path.addRoundRect(rect, rids, Path.Direction.CW);
        // The clip has to come before super.dispatchDraw so that the children draw inside the
        // rounded shape.
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
    }
}
