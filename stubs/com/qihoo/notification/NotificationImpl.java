// Stand-in for NotificationImpl of the 360 update library (com.qihoo, not served by Maven Central; the tree holds only some of its classes): builds the notification for one range of Android versions.
package com.qihoo.notification;

import android.app.Notification;

interface NotificationImpl {
    Notification build(NotificationBuilder builder);
}
