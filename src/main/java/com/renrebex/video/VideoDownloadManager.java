package com.renrebex.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.renrebex.applications.YetuApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads videos of the moments feed into the app's cache, one file per URL, and tells the
 * listeners registered for a URL how the download goes (on the main thread). A URL already being
 * downloaded is not fetched twice.
 */
public class VideoDownloadManager {

    /** Hears the download of one URL. */
    public interface DownloadListener {
        void onStart(String url);

        void onProgress(String url, long finished, long total);

        void onFinish(String url, File file);

        void onFailure(String url, Throwable error);
    }

    private static final String CACHE_DIR = "video";
    private static final Map<String, List<DownloadListener>> sListeners = new HashMap<String, List<DownloadListener>>();
    private static final Set<String> sDownloading = new HashSet<String>();
    private static final ExecutorService sExecutor = Executors.newFixedThreadPool(2);
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    /** The cached file of the URL, or null when it has not been downloaded (completely). */
    public static File getCacheFile(String url) {
        File file = cacheFile(YetuApplication.getInstance(), url);
        return file.isFile() ? file : null;
    }

    public static synchronized void registerListener(String url, DownloadListener listener) {
        List<DownloadListener> list = sListeners.get(url);
        if (list == null) {
            list = new ArrayList<DownloadListener>();
            sListeners.put(url, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public static synchronized void unregisterListener(String url, DownloadListener listener) {
        List<DownloadListener> list = sListeners.get(url);
        if (list != null) {
            list.remove(listener);
            if (list.isEmpty()) {
                sListeners.remove(url);
            }
        }
    }

    /** Starts downloading the URL in the background, unless that is already under way. */
    public static void download(final Context context, final String url) {
        synchronized (VideoDownloadManager.class) {
            if (!sDownloading.add(url)) {
                return;
            }
        }
        final File target = cacheFile(context, url);
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                File tmp = new File(target.getPath() + ".tmp");
                HttpURLConnection conn = null;
                try {
                    post(url, new Event() {
                        void fire(DownloadListener l) {
                            l.onStart(url);
                        }
                    });
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(30000);
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + conn.getResponseCode());
                    }
                    final long total = conn.getContentLength();
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(tmp);
                    try {
                        byte[] buf = new byte[16 * 1024];
                        long finished = 0;
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            finished += n;
                            final long done = finished;
                            if (total > 0) {
                                post(url, new Event() {
                                    void fire(DownloadListener l) {
                                        l.onProgress(url, done, total);
                                    }
                                });
                            }
                        }
                    } finally {
                        out.close();
                        in.close();
                    }
                    if (!tmp.renameTo(target)) {
                        throw new IOException("cannot keep " + target);
                    }
                    post(url, new Event() {
                        void fire(DownloadListener l) {
                            l.onFinish(url, target);
                        }
                    });
                } catch (final Exception e) {
                    tmp.delete();
                    post(url, new Event() {
                        void fire(DownloadListener l) {
                            l.onFailure(url, e);
                        }
                    });
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                    synchronized (VideoDownloadManager.class) {
                        sDownloading.remove(url);
                    }
                }
            }
        });
    }

    private abstract static class Event {
        abstract void fire(DownloadListener l);
    }

    private static void post(final String url, final Event event) {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<DownloadListener> copy;
                synchronized (VideoDownloadManager.class) {
                    List<DownloadListener> list = sListeners.get(url);
                    copy = list == null ? new ArrayList<DownloadListener>() : new ArrayList<DownloadListener>(list);
                }
                for (DownloadListener l : copy) {
                    event.fire(l);
                }
            }
        });
    }

    private static File cacheFile(Context context, String url) {
        File dir = new File(context.getCacheDir(), CACHE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, md5(url) + ".mp4");
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(s.hashCode());
        }
    }
}
