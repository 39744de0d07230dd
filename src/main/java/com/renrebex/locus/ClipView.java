/*
 * Draws a translucent dark mask over the crop screen, leaving a clear window that marks the area
 * ClipPictureActivity cuts out. With bgHeight set the window is a full-width band of that height;
 * with an event head size it is a centered rectangle; otherwise it is a centered square three
 * quarters of the view width. Setters take effect on the next draw, so callers invalidate after
 * them.
 */
package com.renrebex.locus;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ClipView extends View {
	private float bgHeight = 0;
	private float eventHeadW = 0;
	private float eventHeadH = 0;
	public ClipView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ClipView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ClipView(Context context) {
		super(context);
	}

	public void setEventHeadW(float w){
		this.eventHeadW = w;
	}
	
	public void setEventHeadH(float h){
		this.eventHeadH = h;
	}
	
	public void setBgHeight(float h){
		bgHeight = h;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int viewWidth = getWidth();
		int viewHeight = getHeight();
		// 设置画笔
		Paint paint = new Paint();
		// Black with alpha 0x9c, so the picture still shows dimly under the mask.
		paint.setColor(0x9c000000);
		
		if(bgHeight != 0){
			// 上
			canvas.drawRect(0, 0, viewWidth, (viewHeight - bgHeight) / 2, paint);
			// 下
			canvas.drawRect(0, (bgHeight + viewHeight) / 2, viewWidth, viewHeight,
					paint);
		}else if(eventHeadH != 0 || eventHeadW != 0){
			canvas.drawRect(0, 0, viewWidth, (viewHeight - eventHeadH) / 2, paint);
			canvas.drawRect(0, (viewHeight - eventHeadH) / 2, (viewWidth - eventHeadW) / 2,
					(eventHeadH + viewHeight) / 2,
					paint);
			canvas.drawRect((viewWidth + eventHeadW) / 2, (viewHeight - eventHeadH) / 2, viewWidth,
					(eventHeadH + viewHeight) / 2,
					paint);
			canvas.drawRect(0, (eventHeadH + viewHeight) / 2, viewWidth, viewHeight,
					paint);
		}else{
		
		// Here bgHeight is the square's side; the left and right strips run from the window top to
		// the view bottom, and the bottom strip fills the gap between them.
		int bgHeight = viewWidth*3/4;
		// 上
		canvas.drawRect(0, 0, viewWidth, (viewHeight - bgHeight) / 2, paint);
		// 左
		canvas.drawRect(0, (viewHeight - bgHeight) / 2, viewWidth / 8,viewHeight, paint);
		canvas.drawRect((viewWidth * 7 / 8), (viewHeight - bgHeight) / 2, viewWidth,viewHeight, paint);
		// 下
		canvas.drawRect(viewWidth / 8, bgHeight+(viewHeight - bgHeight) / 2 , viewWidth * 7 / 8,viewHeight, paint);

		}

	}

}
