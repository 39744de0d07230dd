package com.renrebex.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.ViewGroup;

/**
 * Pictures of whole scrolling pages, for sharing.
 */
public class ScreenShot {

    /**
     * Draws all the content of the scroll view (also the part scrolled out of sight) and saves
     * it as a picture.
     *
     * @return the picture's path, null when it could not be saved
     */
    public static String getBitmapByScroll(ViewGroup scrollView) {
        int height = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            height += scrollView.getChildAt(i).getHeight();
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(scrollView.getWidth(), 1), Math.max(height, 1),
                Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        scrollView.draw(canvas);
        return YetuUtils.savePic(bitmap, "share_" + System.currentTimeMillis());
    }
}
