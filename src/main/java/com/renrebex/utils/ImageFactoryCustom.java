package com.renrebex.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writing pictures to files.
 */
public class ImageFactoryCustom {

    /** Writes the bitmap to outPath as JPEG of that quality (0-100). */
    public static void compressAndGenImage(Bitmap image, String outPath, int quality) throws IOException {
        File out = new File(outPath);
        if (out.getParentFile() != null) {
            out.getParentFile().mkdirs();
        }
        FileOutputStream fos = new FileOutputStream(out);
        try {
            image.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            fos.flush();
        } finally {
            fos.close();
        }
    }
}
