package com.renrebex.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;

/**
 * Scaling and compressing pictures.
 */
public class BitmapHelper {

    /** A screenshot handed from a list screen to the search screen it opens. */
    public static SoftReference<Bitmap> tmpSoftBitmap;

    /** The bitmap scaled to width x height. */
    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        Matrix matrix = new Matrix();
        matrix.postScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Reads the picture at srcPath no larger than maxHeight x maxWidth (whichever way it is
     * turned) and writes it to outPath as JPEG of that quality.
     */
    public static void compressImage(String srcPath, String outPath, float maxHeight, float maxWidth, int quality)
            throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int w = options.outWidth;
        int h = options.outHeight;
        int sample = 1;
        if (w > h && w > maxWidth) {
            sample = sampleFor(w / maxWidth);
        } else if (h >= w && h > maxHeight) {
            sample = sampleFor(h / maxHeight);
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = Math.max(sample, 1);
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            throw new IOException("not a picture: " + srcPath);
        }
        File out = new File(outPath);
        if (out.getParentFile() != null) {
            out.getParentFile().mkdirs();
        }
        FileOutputStream fos = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            fos.flush();
        } finally {
            fos.close();
        }
    }

    /** The smallest power of two not below the ratio, since the decoder only samples by powers of two. */
    private static int sampleFor(float ratio) {
        int needed = (int) Math.ceil(ratio);
        int sample = Integer.highestOneBit(needed);
        return sample < needed ? sample << 1 : sample;
    }
}
