/*
 * Turns a NotificationBuilder into a platform Notification on SDK 16 and later by handing every
 * builder field to a JellyBeanBuilder, then adding actions and at most one expanded style before
 * building. The builder's values are only read here, never changed, so the same builder can be
 * built more than once.
 */
package com.qihoo.notification;

import android.app.Notification;

import java.util.Iterator;

/*
 * sdk 16 及以上平台
 */
class JellyBeanNotificationImpl implements NotificationImpl
{
    @Override
    public Notification build(NotificationBuilder builder)
    {
        JellyBeanBuilder jb = new JellyBeanBuilder(builder.context,
                builder.notification,
                builder.contentTitle,
                builder.contentText,
                builder.subText,
                builder.contentView,
                builder.priority,
                builder.contentIntent,
                builder.deleteIntent,
                builder.largeIcon,
                builder.progressMax,
                builder.progress,
                builder.indeterminate,
                builder.autoCancel,
                builder.extraFlags,
                builder.contentInfo);
        // Walks the raw actions list in insertion order; each element must be a NotificationAction
        // or the cast below throws, and an empty list adds no actions.
        Iterator iter = builder.actions.iterator();
        do
        {
            if (!iter.hasNext())
                break;
            NotificationAction action = (NotificationAction) iter.next();
            jb.addAction(action.icon, action.title, action.actionIntent);
        } while (true);
        // Only the first matching style branch runs; a null style or a style of any other class
        // leaves the notification without an expanded layout.
        if (builder.style != null)
            if (builder.style instanceof BigTextStyle)
            {
                BigTextStyle bigtextstyle = (BigTextStyle) builder.style;
                jb.addBigTextStyle(bigtextstyle.bigContentTitle, bigtextstyle.summaryTextSet, bigtextstyle.summaryText,
                        bigtextstyle.bigText);
            }
            else if (builder.style instanceof InboxStyle)
            {
                InboxStyle inboxstyle = (InboxStyle) builder.style;
                jb.addInboxStyle(inboxstyle.bigContentTitle, inboxstyle.summaryTextSet, inboxstyle.summaryText,
                        inboxstyle.texts);
            }
            else if (builder.style instanceof BigPictureStyle)
            {
                BigPictureStyle bigpicturestyle = (BigPictureStyle) builder.style;
                jb.addBigPictureStyle(bigpicturestyle.bigContentTitle, bigpicturestyle.summaryTextSet, bigpicturestyle.summaryText,
                        bigpicturestyle.bigPicture, bigpicturestyle.bigLargeIcon,
                        bigpicturestyle.bigLargeIconSet);
            }
        return jb.build();
    }
}
