package com.renrebex.event;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures picked for the post being written: their paths (drr) and, for the grid that
 * shows them, their bitmaps (bmp).
 */
public class Bimp {

    public static List<String> drr = new ArrayList<String>();
    public static List<Bitmap> bmp = new ArrayList<Bitmap>();

    /** Forgets the picked pictures. */
    public static void clear() {
        drr.clear();
        bmp.clear();
    }
}
