/*
 * Fills the builder's notification with its title, text and intent through the pre-API-11 call,
 * sets the high-priority flag when extraFlags is positive, and returns that same object.
 */
package com.qihoo.notification;

import android.app.Notification;

/*
 * sdk 11 以下平台
 */
class LegacyNotificationImpl implements NotificationImpl
{
    @SuppressWarnings("deprecation")
    @Override
    public Notification build(NotificationBuilder builder)
    {
        Notification result = builder.notification;
        result.setLatestEventInfo(builder.context, builder.contentTitle,
                builder.contentText, builder.contentIntent);
        if (builder.extraFlags > 0)
            result.flags |= Notification.FLAG_HIGH_PRIORITY;
        return result;
    }
}
