/*
 * Loads images into views by URL through three levels: an in-memory LRU cache keyed by the MD5 of
 * the URL, a file of the same name in a disk directory, and an HTTP download that writes that
 * file. On a miss the view shows a placeholder and a task is pushed onto a stack. A fixed pool of
 * workers drains that stack newest first and posts each result to a handler on the main looper.
 * When a task is queued the view's tag is set to its key, and the handler applies a result only
 * while the tag still equals that key. The singleton must be obtained on the main thread before
 * any load, and release() ends the work.
 */
package com.renrebex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.collection.LruCache;

import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Stack;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 描述：管理图片下载，缓存等操作的类 <br/>
 * 使用参考以下代码：<br/>
 * ImageManager.initialize(getApplication());<br/>
 * ImageManager imageManager = ImageManager.getInstance();<br/>
 * ImageManager.loadBitmap(url, imageView);<br/>
 * ImageManager.loadBitmap(user.getUserHeader(), civHeader);<br/>
 * <p>
 * 注意：请在onDestroy()方法调用ImageManager.release();否则无法正常释放后台线程<br/>
 */
public final class ImageManager {
    /** 图片缓存 */
    private LruCache<String, Bitmap> mMemoryCache;

    /** 根据CPU数量命令固定线程数下载线程 */
    private ImageDownThread mThread;

    /**
     * Lazily created singleton; release() sets it back to null, so the next getInstance() builds a
     * fresh cache and thread pool.
     */
    private static ImageManager mImageManager;

    /**
     * Holds one downloaded file per key; chosen once in init() and emptied by clearCache().
     */
    private File mDiskSaveDir;

    /** 图片下载者监听，若未设置监听则默认下载后调用绑定view的setBackgroundXX() */
    public interface OnImageLoadListener {
        /** 图片下载完成，更新异步线程 */
        void onImageLoadFinish(View view, Bitmap bitmap, Object tag);
    }

    private ImageManager() {
    }

    /**
     * Only forces creation of the singleton, so it too must be called on the main thread.
     */
    public static void initialize(Context context) {
        getInstance();
    }

    public static synchronized ImageManager getInstance() {
        // The check matters beyond the message: the download handler is built with the no-argument
        // Handler constructor during init(), which binds it to the calling thread's looper, so
        // results reach the main thread only because creation happens here.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("Cannot instantiate outside UI thread.");
        }
        if (mImageManager == null) {
            mImageManager = new ImageManager();
            mImageManager.init();
        }
        return mImageManager;
    }

    /**
     * shutdownNow() interrupts running downloads and queued tasks are dropped, then the memory
     * cache is emptied; files on disk are kept. It reads the singleton, so it must follow a
     * getInstance() call.
     */
    public static void release() {
        mImageManager.mThread.shutDown();
        mImageManager.mMemoryCache.evictAll();
        mImageManager = null;
    }

    private void init() {
        // The limit is in kilobytes, matching sizeOf below; for example a 256 MB heap gives 262144
        // KB and a cache of 262144 >> 3 = 32768 KB, one eighth of the heap.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        int cacheSize = maxMemory >> 3;
        YetuLog.v("Max Memory :", maxMemory, "Cache Size :", cacheSize);
        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // This returns KB to match the unit of the limit. Keep both units in mind before
                // changing either one.
                return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
            }
        };
        int cpuNums = Runtime.getRuntime().availableProcessors();
        // Twice the processor count caps concurrent downloads, e.g. eight workers on a four-core
        // device.
        mThread = new ImageDownThread(cpuNums * 2);
        // With external storage mounted, files go to a fixed folder there; otherwise they go to
        // the application's internal cache directory.
        if (hasSDcard()) {
            String path = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/yetu/image";
            mDiskSaveDir = new File(path);
            if (!mDiskSaveDir.exists())
                mDiskSaveDir.mkdirs();
        } else {
            mDiskSaveDir = YetuApplication.getInstance().getCacheDir();
        }
    }

    /**
     * The same hash serves as memory-cache key, disk file name and view tag, so one URL always
     * maps to one file.
     */
    private String generateKey(String url) {
        return Md5Utils.MD5(url);
    }

    private boolean hasSDcard() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * Keeps an existing entry rather than replacing it; the lookup also marks that entry as
     * recently used.
     */
    private void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        if (getBitmapFromMemCache(key) == null) {
            mMemoryCache.put(key, bitmap);
        }
    }

    private void addDownloadTask(String key, String url, View view,
                                 Bitmap failBitmap, int failResId, Object tag,
                                 OnImageLoadListener listener) {
        mThread.addTask(key, url, view, failBitmap, failResId, tag, listener);
    }

    private Bitmap getBitmapFromMemCache(String key) {
        return mMemoryCache.get(key);
    }

    /**
     * Returns null when the file is missing or BitmapFactory cannot decode it; callers treat null
     * as a failed download. Errors on close are ignored.
     */
    private Bitmap decodeBitmapFromFile(File file) {
        FileInputStream inputStream = null;
        Bitmap bitmap = null;
        try {
            inputStream = new FileInputStream(file);
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (FileNotFoundException e) {
            YetuLog.e(e.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return bitmap;
    }

    // 加载图片
    public static void loadBitmap(String url, View view, int resid, Object tag,
                                  OnImageLoadListener listener) {
        // Only this entry forwards a listener, which then receives the downloaded bitmap instead
        // of the view. No fail image is passed, so on failure the placeholder resource stays.
        if (listener == null) {
            throw new IllegalArgumentException(
                    "OnImageLoadListener can't equals null."
                            + "use loadBitmap(String url, View view) instead.");
        }
        getInstance().downloadBitmap(url, view, null, resid, null, 0, tag,
                listener);
    }

    /**
     * Uses the logo resource as the placeholder and no listener, so the result goes straight to
     * the view.
     */
    public static void loadUserHeader(String url, View view) {
        getInstance().loadBitmap(url, view, R.drawable.logo);
    }

    public static void loadBitmap(String url, View view) {
        getInstance().loadBitmap(url, view, R.drawable.default_bitmap);
    }

    public void loadBitmap(String url, View view, int resid) {
        // The literal 0 is an int, so this resolves to the overload taking a fail resource id,
        // meaning no fail image.
        this.loadBitmap(url, view, resid, 0);
    }

    public void loadBitmap(String url, View view, int resid, Bitmap failBitmap) {
        downloadBitmap(url, view, null, resid, failBitmap, 0, null,
                null);
    }

    public void loadBitmap(String url, View view, int resid, int failResId) {
        downloadBitmap(url, view, null, resid, null, failResId,
                null, null);
    }

    public void loadBitmap(String url, View view, Bitmap placeholderBitmap) {
        // As above, 0 selects the int fail-resource overload, so no fail image is set.
        this.loadBitmap(url, view, placeholderBitmap, 0);
    }

    public void loadBitmap(String url, View view, Bitmap placeholderBitmap,
                           Bitmap failBitmap) {
        downloadBitmap(url, view, placeholderBitmap, 0, failBitmap,
                0, null, null);
    }

    public void loadBitmap(String url, View view, Bitmap placeholderBitmap,
                           int failResId) {
        downloadBitmap(url, view, placeholderBitmap, 0, null,
                failResId, null, null);
    }

    private void downloadBitmap(String url, View view,
                                Bitmap placeholderBitmap, int placeholderResId,
                                Bitmap failBitmap, int failResId, Object tag,
                                OnImageLoadListener listener) {
        // An empty or null URL never reaches the queue: the fail image is shown if one was given,
        // otherwise the placeholder.
        if (TextUtils.isEmpty(url)) {
            YetuLog.w("image url is null");
            if (failBitmap == null && failResId == 0) {
                setViewBitmap(view, placeholderBitmap, placeholderResId);
            } else {
                setViewBitmap(view, failBitmap, failResId);
            }
            return;
        }

        String key = generateKey(url);
        Bitmap bitmap = getBitmapFromMemCache(key);
        // On a miss the placeholder is shown at once and the download queued; on a hit the cached
        // bitmap is shown with no task and no tag change.
        if (bitmap == null) {
            setViewBitmap(view, placeholderBitmap, placeholderResId);
            addDownloadTask(key, url, view, failBitmap, failResId, tag,
                    listener);
        } else {
            setViewBitmap(view, bitmap, 0);
        }
    }

    /** 清空缓存图片 */
    public void clearCache() {
        // Deletes each file directly inside the disk directory, then empties the memory cache, so
        // the next load of any URL downloads again.
        File[] cacheFile = mDiskSaveDir.listFiles();
        if (cacheFile != null) {
            for (File f : cacheFile) {
                f.delete();
            }
        }
        mMemoryCache.evictAll();
    }

    //为view设置当前下载到的bitmap
    @SuppressWarnings("deprecation")
    private void setViewBitmap(View view, Bitmap bitmap, int resid) {
        // A non-zero resource id wins over the bitmap, and when both are absent the view is left
        // unchanged, which is how a placeholder survives a failure with no fail image. ImageViews
        // get the image as content with the background cleared; other views get it as background.
        if (resid != 0) { // 优先设置的资源图片
            if (view instanceof ImageView) {
                ((ImageView) view).setImageResource(resid);
                view.setBackgroundDrawable(null);
            } else {
                view.setBackgroundResource(resid);
            }
        } else if (bitmap != null) {
            if (view instanceof ImageView) {
                ((ImageView) view).setImageBitmap(bitmap);
                view.setBackgroundDrawable(null);
            } else {
                view.setBackgroundDrawable(new BitmapDrawable(bitmap));
            }
        }
    }

    /**
     * One queued request. Equality and hash use only the owning manager, the key and the view, so
     * a second request for the same URL in the same view is a duplicate, while the same URL in
     * another view is a separate task.
     */
    private class ImageRef {
        public String key;
        public String url;
        public Bitmap temp;
        public View view;
        public Bitmap failBitmap;
        public int failResId;
        public Object tag;
        public OnImageLoadListener listener;

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + getOuterType().hashCode();
            result = prime * result + ((key == null) ? 0 : key.hashCode());
            result = prime * result + ((view == null) ? 0 : view.hashCode());
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            ImageRef other = (ImageRef) obj;
            if (!getOuterType().equals(other.getOuterType())) {
                return false;
            }
            if (key == null) {
                if (other.key != null) {
                    return false;
                }
            } else if (!key.equals(other.key)) {
                return false;
            }
            if (view == null) {
                if (other.view != null) {
                    return false;
                }
            } else if (!view.equals(other.view)) {
                return false;
            }
            return true;
        }

        private ImageManager getOuterType() {
            return ImageManager.this;
        }
    }

    /**
     * Schedules workers on a fixed thread pool. Tasks wait on a stack so the latest request is
     * served first, and mUseSize counts running workers, never above mCount; each worker pops
     * tasks until the stack is empty.
     */
    private class ImageDownThread {
        private int mCount;

        private Stack<ImageRef> taskStack;

        private ExecutorService mExecutorService;

        /**
         * Changed only inside the synchronized run() and finishWorker().
         */
        private volatile int mUseSize = 0;

        ImageDownThread(int count) {
            this.mCount = count;
            mExecutorService = Executors.newFixedThreadPool(count);
            taskStack = new Stack<ImageRef>();
        }

        public void shutDown() {
            taskStack.clear();
            mExecutorService.shutdownNow();
        }

        /**
         * Builds the request, then replaces any equal task, so a repeated request moves to the top
         * carrying its new fail image, tag and listener.
         */
        public void addTask(String key, String url, View view,
                            Bitmap failBitmap, int failResId, Object tag,
                            OnImageLoadListener listener) {
            ImageRef obj = new ImageRef();
            obj.key = key;
            obj.url = url;
            obj.view = view;
            // Marks the view with the latest key; the handler compares against it to drop results
            // for a view since given another URL, such as a reused list row.
            view.setTag(key);
            obj.failBitmap = failBitmap;
            obj.failResId = failResId;
            obj.tag = tag;
            obj.listener = listener;
            if (taskStack.contains(obj)) { // 如果有任务，则先移除
                taskStack.remove(obj);
            }
            taskStack.push(obj);
            // Starts a worker if one is free; otherwise running workers pick this task up from the
            // stack.
            run();
        }

        private synchronized ImageRef nextTask() {
            return taskStack.isEmpty() ? null : taskStack.pop();
        }

        /**
         * Runs as each worker exits. Restarting when tasks remain covers a task pushed while the
         * pool was full but after the exiting worker found the stack empty; without it that task
         * would wait for the next addTask.
         */
        private synchronized void finishWorker() {
            mUseSize--;
            if (!taskStack.isEmpty() && !mExecutorService.isShutdown()) {
                run();
            }
        }

        /**
         * Synchronized with finishWorker, so checking and raising mUseSize cannot interleave with
         * a decrement.
         */
        private synchronized void run() {
            if (mUseSize >= mCount) { // 最大容量，稍后再运行
                return;
            }
            mUseSize++;
            mExecutorService.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        ImageRef obj;
                        while ((obj = nextTask()) != null) {
                            if (mExecutorService.isShutdown()) {
                                break;
                            }
                            // Locks on the interned key so two tasks for the same URL in different
                            // views never download one file at once; the second waits, then finds
                            // the file and only decodes it.
                            synchronized (obj.key.intern()) {
                                downAndSaveFile(obj);
                            }
                        }
                    } catch (Throwable e) {
                        // Catching Throwable ensures finishWorker() still runs and the worker
                        // count stays accurate when a task throws.
                        YetuLog.e(e);
                    }
                    finishWorker();
                }
            });
        }

        // 下载并保存图片
        private void downAndSaveFile(ImageRef obj) {
            InputStream is = null;
            OutputStream os = null;
            // A file already named by the key counts as a complete download and is decoded without
            // network access.
            File file = new File(mDiskSaveDir, obj.key);
            boolean success = true;
            if (file.exists()) {
                downFinish(obj, file);
            } else {
                // The task's URL is appended to a fixed API base address, so callers pass a
                // relative path.
                String url = "http://www.api-host.example/m/api/" + obj.url;
                YetuLog.v("image url :", url);
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url)
                            .openConnection();
                    // Connect and read time out after 30 seconds each; a timeout or an error
                    // status makes HttpURLConnection throw, taking the failure path.
                    conn.setConnectTimeout(30 * 1000);
                    conn.setReadTimeout(30 * 1000);
                    is = conn.getInputStream();
                    os = new FileOutputStream(file);
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    while ((len = is.read(buffer, 0, buffer.length)) != -1) {
                        os.write(buffer, 0, len);
                    }
                } catch (Exception e) {
                    // Any failure, including a partly written file, leads to downFail, which
                    // deletes the file so a broken download is never treated as a cache hit.
                    YetuLog.e(e);
                    success = false;
                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e2) {
                    }
                    try {
                        if (os != null) {
                            os.close();
                        }
                    } catch (IOException e2) {
                    }
                }
                if (success) {
                    downFinish(obj, file);
                } else {
                    downFail(obj, file);
                }
            }
        }

        /**
         * Caches the decoded bitmap and posts message 0; a file that does not decode is deleted
         * and reported as failed, so the next request downloads it again.
         */
        private void downFinish(ImageRef obj, File file) {
            Bitmap bitmap = decodeBitmapFromFile(file);
            if (bitmap != null) {
                obj.temp = bitmap;
                addBitmapToMemoryCache(obj.key, bitmap);
                mHandler.obtainMessage(0, obj).sendToTarget();
            } else {
                downFail(obj, file);
            }
        }

        private void downFail(ImageRef obj, File file) {
            if (file.exists()) {
                file.delete();
            }
            mHandler.obtainMessage(1, obj).sendToTarget();
        }

        private Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                ImageRef obj = (ImageRef) msg.obj;
                // Drops results for a missing view or one whose tag no longer equals this task's
                // key.
                if (obj.view == null || !obj.view.getTag().equals(obj.key)) {
                    return;
                }
                // Message 0 gives the bitmap to the listener if set, else to the view; message 1
                // shows the fail image, and with none set the placeholder remains.
                switch (msg.what) {
                    case 0: // 下载完成
                        if (obj.listener == null) {
                            setViewBitmap(obj.view, obj.temp, 0);
                        } else {
                            obj.listener.onImageLoadFinish(obj.view, obj.temp,
                                    obj.tag);
                        }
                        break;
                    case 1: // 下载失败
                        setViewBitmap(obj.view, obj.failBitmap,
                                obj.failResId);
                        break;
                }
            }
        };
    }
}
