/*
 * Picks one NotificationImpl in a static initializer on first class load: SDK 16 and up, 14 to 15,
 * 11 to 13, and anything older each get their own implementation.
 */
package com.qihoo.notification;

import android.os.Build;

class NotificationFactory
{
    static NotificationImpl impl = null;
    static
    {
        if (Build.VERSION.SDK_INT >= 16)
        {
            impl = new JellyBeanNotificationImpl();
        }
        else if (Build.VERSION.SDK_INT >= 14)
        {
            impl = new IceCreamNotificationImpl();
        }
        else if (Build.VERSION.SDK_INT >= 11)
        {
            impl = new HoneycombNotificationImpl();
        }
        else
        {
            impl = new LegacyNotificationImpl();
        }
    }
}
