/*
 * Collects notification settings and leaves the actual construction to the platform implementation
 * chosen by NotificationFactory. Text, intents and progress values sit in package-private fields
 * that the implementation reads at build time, while the timestamp, icon and flag setters write
 * straight into the wrapped Notification. Every setter returns this, so calls can be chained in
 * any order before build.
 */
package com.qihoo.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import java.util.ArrayList;

/*
 * 封装不同sdk版本的notification兼容
 */
public class NotificationBuilder
{
    Notification notification;
    Context context;
    CharSequence contentText;
    CharSequence contentTitle;
    CharSequence contentInfo;
    PendingIntent contentIntent;
    PendingIntent deleteIntent;
    Bitmap largeIcon;
    int extraFlags;
    int progressMax;
    int progress;
    boolean indeterminate;
    boolean autoCancel;
    ArrayList actions;
    NotificationStyle style;
    int priority;
    CharSequence subText;
    RemoteViews contentView;

    /**
     * Starts with the current time as timestamp, audioStreamType -1 and no extra flags; the
     * actions list is created here so implementations can iterate it even when no action was
     * added.
     */
    public NotificationBuilder(Context context)
    {
        actions = new ArrayList();
        notification = new Notification();
        this.context = context;
        notification.when = System.currentTimeMillis();
        notification.audioStreamType = -1;
        extraFlags = 0;
    }

    public NotificationBuilder setWhen(long when)
    {
        notification.when = when;
        return this;
    }

    public NotificationBuilder setSmallIcon(int icon)
    {
        notification.icon = icon;
        return this;
    }

    public NotificationBuilder setContentTitle(CharSequence contentTitle)
    {
        this.contentTitle = contentTitle;
        return this;
    }

    public NotificationBuilder setContentText(CharSequence contentText)
    {
        this.contentText = contentText;
        return this;
    }

    /*
     * 设置通知内进度条显示
     */
    public NotificationBuilder setProgress(int max, int progress, boolean indeterminate)
    {
        this.progressMax = max;
        this.progress = progress;
        this.indeterminate = indeterminate;
        return this;
    }

    public NotificationBuilder setContentIntent(PendingIntent pendingintent)
    {
        contentIntent = pendingintent;
        return this;
    }

    /*
     * 设置真实通知的标志位
     */
    public NotificationBuilder setOngoing(boolean ongoing)
    {
        setFlag(2, ongoing);
        return this;
    }

    /*
     * 进度更新时，只会响一次
     */
    public NotificationBuilder setOnlyAlertOnce(boolean onlyAlertOnce)
    {
        setFlag(8, onlyAlertOnce);
        return this;
    }

    /*
     * 用户点击自动消失
     */
    public NotificationBuilder setAutoCancel(boolean autoCancel)
    {
        setFlag(16, autoCancel);
        return this;
    }

    /**
     * Sets or clears one bit without touching the others; for example flags 18 (16 | 2) with mask
     * 16 and value false gives 18 & ~16 = 2.
     */
    private void setFlag(int mask, boolean value)
    {
        if (value)
        {
            notification.flags = mask | notification.flags;
        }
        else
        {
            notification.flags = ~mask & notification.flags;
        }
    }

    /**
     * impl is chosen once when NotificationFactory loads, so the branch taken depends only on the
     * device SDK level.
     */
    public Notification build()
    {
        return NotificationFactory.impl.build(this);
    }
}
