// Stand-in for JellyBeanBuilder of the 360 update library (com.qihoo, not served by Maven Central; the tree holds only some of its classes): a Notification.Builder filled from the library's builder and
// the notification it was started with (icon, time, flags).
package com.qihoo.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import java.util.ArrayList;

class JellyBeanBuilder {

    private final Notification.Builder builder;

    @SuppressWarnings("deprecation")
    JellyBeanBuilder(Context context, Notification n, CharSequence contentTitle, CharSequence contentText,
            CharSequence subText, RemoteViews contentView, int priority, PendingIntent contentIntent,
            PendingIntent deleteIntent, Bitmap largeIcon, int progressMax, int progress, boolean indeterminate,
            boolean autoCancel, int extraFlags, CharSequence contentInfo) {
        builder = new Notification.Builder(context)
                .setWhen(n.when)
                .setSmallIcon(n.icon)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setSubText(subText)
                .setContentInfo(contentInfo)
                .setContentIntent(contentIntent)
                .setDeleteIntent(deleteIntent)
                .setLargeIcon(largeIcon)
                .setOngoing((n.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                .setOnlyAlertOnce((n.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
                .setAutoCancel(autoCancel || (n.flags & Notification.FLAG_AUTO_CANCEL) != 0)
                .setPriority(priority)
                .setProgress(progressMax, progress, indeterminate);
        if (contentView != null) {
            builder.setContent(contentView);
        }
    }

    @SuppressWarnings("deprecation")
    void addAction(int icon, CharSequence title, PendingIntent intent) {
        builder.addAction(icon, title, intent);
    }

    void addBigTextStyle(CharSequence title, boolean summarySet, CharSequence summary, CharSequence bigText) {
        Notification.BigTextStyle style = new Notification.BigTextStyle(builder).setBigContentTitle(title)
                .bigText(bigText);
        if (summarySet) {
            style.setSummaryText(summary);
        }
    }

    void addInboxStyle(CharSequence title, boolean summarySet, CharSequence summary, ArrayList<CharSequence> texts) {
        Notification.InboxStyle style = new Notification.InboxStyle(builder).setBigContentTitle(title);
        if (summarySet) {
            style.setSummaryText(summary);
        }
        for (CharSequence text : texts) {
            style.addLine(text);
        }
    }

    void addBigPictureStyle(CharSequence title, boolean summarySet, CharSequence summary, Bitmap picture,
            Bitmap bigLargeIcon, boolean bigLargeIconSet) {
        Notification.BigPictureStyle style = new Notification.BigPictureStyle(builder).setBigContentTitle(title)
                .bigPicture(picture);
        if (bigLargeIconSet) {
            style.bigLargeIcon(bigLargeIcon);
        }
        if (summarySet) {
            style.setSummaryText(summary);
        }
    }

    Notification build() {
        return builder.build();
    }
}
