package com.renrebex.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.renrebex.event.ImageBucket;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The phone's albums for the picture picker: first one album of all the pictures and videos,
 * newest first, then one album per folder of pictures.
 */
public class AlbumHelper {

    private static AlbumHelper instance;
    private Context context;
    private List<ImageBucket> buckets;

    private AlbumHelper() {
    }

    public static synchronized AlbumHelper getHelper() {
        if (instance == null) {
            instance = new AlbumHelper();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * @param refresh read the albums again; otherwise the albums read before are given (read
     *                now if they never were)
     */
    public List<ImageBucket> getImagesBucketList(boolean refresh) {
        if (refresh || buckets == null) {
            buckets = readBuckets();
        }
        return buckets;
    }

    private List<ImageBucket> readBuckets() {
        ContentResolver cr = context.getContentResolver();
        List<Object[]> media = new ArrayList<Object[]>();
        Map<String, ImageBucket> folders = new LinkedHashMap<String, ImageBucket>();
        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                        MediaStore.Images.Media.DATE_ADDED},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ImageItem item = new ImageItem();
                item.setImagePath(cursor.getString(0));
                media.add(new Object[]{item, cursor.getLong(2)});
                String folderName = cursor.getString(1);
                ImageBucket folder = folders.get(folderName);
                if (folder == null) {
                    folder = new ImageBucket();
                    folder.bucketName = folderName;
                    folder.imageList = new ArrayList<ImageItem>();
                    folders.put(folderName, folder);
                }
                folder.imageList.add(item);
                folder.count++;
            }
            cursor.close();
        }
        cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION,
                        MediaStore.Video.Media.DATE_ADDED},
                null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ImageItem item = new ImageItem();
                item.setVideo(true);
                item.setVideoPath(cursor.getString(0));
                item.setTime(String.valueOf(cursor.getLong(1)));
                media.add(new Object[]{item, cursor.getLong(2)});
            }
            cursor.close();
        }
        List<ImageBucket> result = new ArrayList<ImageBucket>();
        if (media.isEmpty()) {
            return result;
        }
        java.util.Collections.sort(media, new java.util.Comparator<Object[]>() {
            @Override
            public int compare(Object[] a, Object[] b) {
                return Long.compare((Long) b[1], (Long) a[1]);
            }
        });
        ImageBucket all = new ImageBucket();
        all.bucketName = "所有图片";
        all.imageList = new ArrayList<ImageItem>();
        for (Object[] m : media) {
            all.imageList.add((ImageItem) m[0]);
        }
        all.count = all.imageList.size();
        result.add(all);
        result.addAll(folders.values());
        return result;
    }
}
