// Stand-in for NotificationAction of the 360 update library (com.qihoo, not served by Maven Central; the tree holds only some of its classes): a button on a notification.
package com.qihoo.notification;

import android.app.PendingIntent;

class NotificationAction {
    int icon;
    CharSequence title;
    PendingIntent actionIntent;
}
