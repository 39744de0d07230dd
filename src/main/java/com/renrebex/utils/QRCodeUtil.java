package com.renrebex.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * QR codes of share links.
 */
public class QRCodeUtil {

    /**
     * The QR code of the text, width x height, with the logo (may be null) in its middle at a
     * fifth of its width.
     *
     * @return the code, null when the text is empty or cannot be encoded
     */
    public static Bitmap createQRImage(String text, int width, int height, Bitmap logo) {
        if (text == null || text.length() == 0 || width <= 0 || height <= 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // high correction, so that the code still reads under the logo
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            if (logo != null) {
                addLogo(bitmap, logo);
            }
            return bitmap;
        } catch (WriterException e) {
            YetuLog.e(e);
            return null;
        }
    }

    private static void addLogo(Bitmap code, Bitmap logo) {
        float scale = code.getWidth() / 5f / logo.getWidth();
        Canvas canvas = new Canvas(code);
        canvas.save();
        canvas.scale(scale, scale, code.getWidth() / 2f, code.getHeight() / 2f);
        canvas.drawBitmap(logo, (code.getWidth() - logo.getWidth()) / 2f, (code.getHeight() - logo.getHeight()) / 2f, null);
        canvas.restore();
    }
}
