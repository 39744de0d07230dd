// Stand-in for HoneycombNotificationImpl of the 360 update library (com.qihoo, not served by Maven Central; the tree holds only some of its classes): builds through Notification.Builder (Android 3.x).
package com.qihoo.notification;

import android.app.Notification;

class HoneycombNotificationImpl implements NotificationImpl {

    @Override
    public Notification build(NotificationBuilder b) {
        return new JellyBeanBuilder(b.context, b.notification, b.contentTitle, b.contentText, null, b.contentView, 0,
                b.contentIntent, b.deleteIntent, b.largeIcon, 0, 0, false, b.autoCancel, b.extraFlags, b.contentInfo)
                .build();
    }
}
