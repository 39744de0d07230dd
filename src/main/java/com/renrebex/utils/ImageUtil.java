package com.renrebex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Reading, cutting, scaling, blurring and saving pictures.
 */
public class ImageUtil {

    private final Context context;

    public ImageUtil(Context context) {
        this.context = context;
    }

    /**
     * The picture at the path, read no wider than the screen (halving its size until it fits).
     */
    public Bitmap getBitmapByFile(String path) {
        return decode(path, context.getResources().getDisplayMetrics().widthPixels);
    }

    /** The picture at the path, read no wider than twice the screen. */
    public Bitmap getBitmapByFile2(String path) {
        return decode(path, context.getResources().getDisplayMetrics().widthPixels * 2);
    }

    private static Bitmap decode(String path, int maxWidth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= maxWidth) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * A friend's map marker: the head picture, cut round, on the marker background; saved as
     * dir/fileName.png.
     *
     * @return the marker picture's path, null when it could not be saved
     */
    public String mergenBitmap(Bitmap background, Bitmap head, String dir, String fileName) {
        Bitmap marker = background.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(marker);
        int side = (int) (Math.min(marker.getWidth(), marker.getHeight()) * 0.8f);
        int left = (marker.getWidth() - side) / 2;
        int top = (marker.getWidth() - side) / 2;
        Bitmap round = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas roundCanvas = new Canvas(round);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        roundCanvas.drawOval(new RectF(0, 0, side, side), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        roundCanvas.drawBitmap(head, new Rect(0, 0, head.getWidth(), head.getHeight()), new Rect(0, 0, side, side), paint);
        canvas.drawBitmap(round, left, top, null);
        File folder = new File(dir);
        folder.mkdirs();
        return save(marker, new File(folder, fileName + ".png"), Bitmap.CompressFormat.PNG, 100);
    }

    /** The top part of the bitmap, height pixels high. */
    public static Bitmap cropBitmapTop(Bitmap bitmap, int height, boolean recycle) {
        Bitmap top = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), Math.min(height, bitmap.getHeight()));
        if (recycle && top != bitmap) {
            bitmap.recycle();
        }
        return top;
    }

    /** The bitmap scaled by sx and sy. */
    public static Bitmap lessenBitmap2(Bitmap bitmap, float sx, float sy) {
        Matrix matrix = new Matrix();
        matrix.postScale(sx, sy);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** All the content of a scroll view, also the part scrolled out of sight. */
    public static Bitmap getScrollViewBitmap(ViewGroup scrollView) {
        int height = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            height += scrollView.getChildAt(i).getHeight();
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(scrollView.getWidth(), 1), Math.max(height, 1),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        scrollView.draw(canvas);
        return bitmap;
    }

    /** What the view shows now. */
    public static Bitmap getViewDrawingCacheBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Deletes the file, or the folder with all it holds. */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        file.delete();
    }

    /**
     * The bitmap blurred over radius pixels (three box blurs, which come close to a gaussian
     * one).
     *
     * @param canReuseInBitmap blur the bitmap itself (it must be mutable) instead of a copy
     */
    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap = canReuseInBitmap ? sentBitmap : sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pix, tmp, w, h, radius, true);
            boxBlur(tmp, pix, w, h, radius, false);
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** One box blur along the rows (horizontal) or the columns, from src into dst. */
    private static void boxBlur(int[] src, int[] dst, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            long a = 0, red = 0, green = 0, blue = 0;
            int count = 0;
            for (int i = -r; i <= r; i++) {
                int k = Math.min(Math.max(i, 0), len - 1);
                int c = src[horizontal ? line * w + k : k * w + line];
                a += c >>> 24;
                red += (c >> 16) & 0xff;
                green += (c >> 8) & 0xff;
                blue += c & 0xff;
                count++;
            }
            for (int i = 0; i < len; i++) {
                dst[horizontal ? line * w + i : i * w + line] = (int) (a / count) << 24 | (int) (red / count) << 16
                        | (int) (green / count) << 8 | (int) (blue / count);
                int out = src[horizontal ? line * w + Math.max(i - r, 0) : Math.max(i - r, 0) * w + line];
                int in = src[horizontal ? line * w + Math.min(i + r + 1, len - 1) : Math.min(i + r + 1, len - 1) * w + line];
                a += (in >>> 24) - (out >>> 24);
                red += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                green += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                blue += (in & 0xff) - (out & 0xff);
            }
        }
    }

    /**
     * Saves a smaller copy of the picture at srcPath (no wider than 1080 pixels) as JPEG of
     * that quality in dir/fileName.
     *
     * @return the copy's path; srcPath itself when the picture cannot be read
     */
    public static String savePicToSdcard(String srcPath, String dir, String fileName, int quality) {
        Bitmap bitmap = decode(srcPath, 1080);
        if (bitmap == null) {
            return srcPath;
        }
        String path = savePicToSdcardParsent(bitmap, dir, fileName, quality);
        return path.length() == 0 ? srcPath : path;
    }

    /**
     * Saves the bitmap as JPEG of that quality in dir/fileName.
     *
     * @return its path, "" when it could not be saved
     */
    public static String savePicToSdcardParsent(Bitmap bitmap, String dir, String fileName, int quality) {
        File folder = new File(dir);
        folder.mkdirs();
        String path = save(bitmap, new File(folder, fileName), Bitmap.CompressFormat.JPEG, quality);
        return path == null ? "" : path;
    }

    private static String save(Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality) {
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(format, quality, out);
            out.flush();
            out.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            YetuLog.e(e);
            return null;
        }
    }
}
