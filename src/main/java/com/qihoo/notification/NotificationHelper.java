/*
 * Posts update notifications for download progress and results through NotificationBuilder, always
 * under one fixed ID so each new post replaces the previous one. notifyDownloadProgress turns byte
 * counts into a percentage and feeds showProgressNotification, which sends devices below SDK 16 to
 * a text-only percentage variant; notifyUpdateResult either cancels that ID on success or posts a
 * dismissible failure message. Both public entry points catch every Throwable and log it only in
 * debug builds, so callers never see notification errors.
 */
package com.qihoo.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo.util.LogUtils;

/**
 * 更新下载的通知，所有通知共用同一个ID
 */
public class NotificationHelper
{
    /**
     * Every method here uses this one ID, which is what lets a later call replace or cancel
     * whatever an earlier call posted.
     */
    private static final int NOTIFICATION_ID = 428344597;

    private static void showNotification(Context context, String title, String text, PendingIntent pendingIntent)
    {
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationBuilder nb = new NotificationBuilder(context);
        nb.setWhen(System.currentTimeMillis()).setAutoCancel(true).setSmallIcon(context.getApplicationInfo().icon);
        if (!TextUtils.isEmpty(title))
        {
            nb.setContentTitle(title);
        }
        if (!TextUtils.isEmpty(text))
        {
            nb.setContentText(text);
        }
        nb.setContentIntent(pendingIntent);
        // Cancelling first removes the ongoing progress notification under the same ID instead of
        // updating it in place, before the dismissible message is posted.
        nm.cancel(NOTIFICATION_ID);
        Notification notification = nb.build();
        // A null result is not posted; it is only logged when LogUtils.isDebug() is true.
        if (null != notification)
        {
            nm.notify(NOTIFICATION_ID, notification);
        }
        else if (LogUtils.isDebug())
        {
            Log.e("NotificationHelper", "Can not get Notification");
        }
    }

    /**
     * 显示进度通知
     */
    static void showProgressNotification(Context context, String title, String content, PendingIntent pendingIntent, int progress, int max, boolean indeterminate)
    {
        // Below SDK 16 the progress is rendered as text instead; on the path below, content never
        // reaches the builder, only the title and the progress values do.
        if (Build.VERSION.SDK_INT < 16)
        {
            showLegacyProgressNotification(context, title, content, pendingIntent, progress, max, indeterminate);
            return;
        }
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationBuilder nb = new NotificationBuilder(context);
        // Ongoing keeps the notification from being swiped away and onlyAlertOnce stops each
        // update from alerting again; autoCancel is cleared so a tap does not remove it
        // mid-download.
        nb.setWhen(System.currentTimeMillis()).setAutoCancel(false)
                .setSmallIcon(context.getApplicationInfo().icon).setOngoing(true)
                .setOnlyAlertOnce(true);
        if (!TextUtils.isEmpty(title))
        {
            nb.setContentTitle(title);
        }
        nb.setProgress(max, progress, indeterminate);
        nb.setContentIntent(pendingIntent);
        Notification notification = nb.build();
        if (null != notification)
        {
            nm.notify(NOTIFICATION_ID, notification);
        }
        else
        {
            if (LogUtils.isDebug())
            {
                Log.e("NotificationHelper", "Can not get Notification");
            }
        }
    }

    private static void showLegacyProgressNotification(Context context, String title, String content, PendingIntent pendingIntent, int progress, int max, boolean indeterminate)
    {
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationBuilder nb = new NotificationBuilder(context);
        nb.setAutoCancel(false)
                .setSmallIcon(context.getApplicationInfo().icon).setOngoing(true)
                .setOnlyAlertOnce(true);
        if (!TextUtils.isEmpty(title))
        {
            nb.setContentTitle(title);
        }
        if (!TextUtils.isEmpty(content))
        {
            // Indeterminate progress or a non-positive max shows the bare content, which also
            // avoids dividing by zero.
            if (indeterminate || max <= 0)
            {
                nb.setContentText(content);
            }
            else
            {
                // The float cast avoids integer division: progress 37 and max 100 give 37.0 and
                // the text "content 37%".
                nb.setContentText(content + " " + String.format("%.0f%%", (float) progress / max * 100f));
            }
        }
        nb.setContentIntent(pendingIntent);
        Notification notification = nb.build();
        if (null != notification)
        {
            nm.notify(NOTIFICATION_ID, notification);
        }
        else
        {
            if (LogUtils.isDebug())
            {
                Log.e("NotificationHelper", "Can not get Notification");
            }
        }
    }

    private static void cancelNotification(Context context)
    {
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(NOTIFICATION_ID);
    }

    public static void notifyUpdateResult(Context context, String appName, boolean isDownloadOk)
    {
        try
        {
            if (isDownloadOk)
            {
                cancelNotification(context);
            }
            else
            {
                String name = TextUtils.isEmpty(appName) ? "" : appName;
                String content = "更新失败";
                showNotification(context, name, content, null);
            }
        }
        catch (Throwable e)
        {
            if (LogUtils.isDebug())
            {
                Log.e("NotificationHelper", "notifyDownloadProgress", e);
            }
        }
    }

    public static void notifyDownloadProgress(Context context, String appName, long current, long total)
    {
        try
        {
            String contentTitle = appName + "正在更新";
            String contentText = String.format("正在下载%s", TextUtils.isEmpty(appName) ? "" : appName);
            // The request code is the truncated current time, and FLAG_UPDATE_CURRENT updates the
            // extras of any matching existing PendingIntent.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), new Intent("com.qihoo.update.action_NULL"), PendingIntent.FLAG_UPDATE_CURRENT);
            if (total > 0 && current > 0)
            {
                // Multiplies in float before dividing, so current 512 and total 2048 give 25; both
                // counts must be positive, otherwise the else branch shows an indeterminate bar
                // with max 100.
                int percent = (int) ((float) current * 100 / total);
                showProgressNotification(context, contentTitle, contentText, pendingIntent, percent, 100, false);
            }
            else
            {
                showProgressNotification(context, contentTitle, contentText, pendingIntent, 0, 100, true);
            }
        }
        catch (Throwable e)
        {
            if (LogUtils.isDebug())
            {
                Log.e("NotificationHelper", "notifyDownloadProgress", e);
            }
        }
    }
}
