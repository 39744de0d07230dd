/*
 * Draws a bitmap centred in the view. The bitmap is decoded on each construction into static
 * fields that all instances share.
 */
package com.renrebex.locus;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import com.renrebex.appliction.R;

public class MyLocateIcon extends View {
	public static Bitmap mBitmap;
	public static int w, h;

	public MyLocateIcon(Context context) {
		super(context);
		mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_go);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 居中绘制图标
		w = getWidth() / 2 - mBitmap.getWidth() / 2;
		h = getHeight() / 2 - mBitmap.getHeight() / 2 ;

		canvas.drawBitmap(mBitmap, w, h, null);

	}
	
}
