package com.renrebex.utils;

import android.os.Handler;
import android.os.Looper;

import com.renrebex.applications.AppSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a picture from the web into the app's picture folder.
 */
public class DownPicUtil {

    public interface DownFinishListener {
        /** The picture is saved at filePath. */
        void getDownPath(String filePath);
    }

    /**
     * Downloads the picture off the main thread; the listener hears of the saved file on the
     * main thread (it is not told of a failure).
     */
    public static void downPic(final String url, final DownFinishListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String path = download(url);
                if (path != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.getDownPath(path);
                        }
                    });
                }
            }
        }).start();
    }

    private static String download(String url) {
        try {
            File dir = new File(AppSettings.IMG_FILE_SD);
            dir.mkdirs();
            String name = url.substring(url.lastIndexOf('/') + 1);
            if (name.length() == 0 || name.contains("?")) {
                name = YetuUtils.generatePhotoFileName();
            }
            File file = new File(dir, name);
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
                out.close();
                conn.disconnect();
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            YetuLog.e(e);
            return null;
        }
    }
}
