/*
 * Draws a close mark, a thin ring with a diagonal cross inside, in one settable colour;
 * ThemeHelper puts a normal and a darkened instance into a state list for the dialog's close
 * button.
 */
package com.qihoo.updatesdk.ui;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class CloseIconDrawable extends Drawable {
    private int color = 0xffffffff; 
	
	public void setColor(int color) {
		this.color = color;
	}
	@Override
	public void setAlpha(int alpha) {};

	@Override
	public void setColorFilter(ColorFilter cf) {}

	@Override
	public int getOpacity() {
		return 0;
	};
	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();

		float w = (0xffffffff & bounds.width()) * 1.0f;
		float h = (0xffffffff & bounds.height()) * 1.0f;
		// The radius is half the height less 2 dp, which keeps the 1 dp ring inside the bounds;
		// the cross ends reuse each x value as y, so the cross is centred only in square bounds
		// like the 26 dp close icon.
		float r = h /2f;

		r = r - ThemeHelper.getInstance().dpToPx(2);

		Paint p = new Paint();
		p.setStyle(Style.STROKE);
		p.setStrokeWidth(ThemeHelper.getInstance().dpToPx(1));

		p.setAntiAlias(true);

		p.setColor(color);
		canvas.drawCircle(w / 2, h / 2, r, p);

		p.setStyle(Style.FILL);
		int offset = ThemeHelper.getInstance().dpToPx(5);
		float startX = (float) (w / 2 - r  * Math.sin(45) + offset);
		float endX = (float) (w / 2 + r  * Math.sin(45) - offset);
		canvas.drawLine(startX, startX, endX, endX, p);
		canvas.drawLine(startX, endX, endX, startX, p);
	}
};
