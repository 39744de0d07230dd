// Stand-in for IceCreamNotificationImpl of the 360 update library (com.qihoo, not served by Maven Central; the tree holds only some of its classes): builds through Notification.Builder with the progress bar
// (Android 4.0).
package com.qihoo.notification;

import android.app.Notification;

class IceCreamNotificationImpl implements NotificationImpl {

    @Override
    public Notification build(NotificationBuilder b) {
        return new JellyBeanBuilder(b.context, b.notification, b.contentTitle, b.contentText, null, b.contentView, 0,
                b.contentIntent, b.deleteIntent, b.largeIcon, b.progressMax, b.progress, b.indeterminate,
                b.autoCancel, b.extraFlags, b.contentInfo).build();
    }
}
