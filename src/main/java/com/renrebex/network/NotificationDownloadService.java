package com.renrebex.network;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.renrebex.appliction.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the new app package named by the "url" extra and shows the progress in a
 * notification whose id is the "id" extra. When the file is complete, tapping the notification
 * opens the system installer on it; a failed download leaves a notification saying so.
 */
public class NotificationDownloadService extends IntentService {

    private static final String CHANNEL_ID = "app_update";

    public NotificationDownloadService() {
        super("NotificationDownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String url = intent.getStringExtra("url");
        int id = intent.getIntExtra("id", 0);
        if (url == null || url.length() == 0) {
            return;
        }
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("正在下载新版本")
                .setOngoing(true)
                .setProgress(100, 0, false);
        manager.notify(id, builder.build());

        File apk = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(),
                url.substring(url.lastIndexOf('/') + 1).length() > 0
                        ? url.substring(url.lastIndexOf('/') + 1) : "update.apk");
        try {
            download(url, apk, manager, builder, id);
        } catch (Exception e) {
            e.printStackTrace();
            apk.delete();
            builder.setOngoing(false).setProgress(0, 0, false)
                    .setSmallIcon(android.R.drawable.stat_sys_warning)
                    .setContentText("新版本下载失败");
            manager.notify(id, builder.build());
            return;
        }

        Intent install = new Intent(Intent.ACTION_VIEW);
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, "com.renrebex.appliction.fileProvider", apk);
        } else {
            uri = Uri.fromFile(apk);
        }
        install.setDataAndType(uri, "application/vnd.android.package-archive");
        PendingIntent pending = PendingIntent.getActivity(this, id, install,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setOngoing(false).setProgress(0, 0, false)
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setContentText("下载完成，点击安装")
                .setAutoCancel(true)
                .setContentIntent(pending);
        manager.notify(id, builder.build());
    }

    private void download(String url, File target, NotificationManager manager,
                          NotificationCompat.Builder builder, int id) throws Exception {
        Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
        try {
            if (!response.isSuccessful() || response.body() == null) {
                throw new Exception("HTTP " + response.code());
            }
            long total = response.body().contentLength();
            InputStream in = response.body().byteStream();
            FileOutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastPercent = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0) {
                        int percent = (int) (done * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            builder.setProgress(100, percent, false);
                            manager.notify(id, builder.build());
                        }
                    }
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            response.close();
        }
    }
}
