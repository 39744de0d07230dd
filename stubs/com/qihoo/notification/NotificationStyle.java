// Stand-in for NotificationStyle of the 360 update library (com.qihoo, not served by Maven Central; the tree holds only some of its classes): an expanded notification style.
package com.qihoo.notification;

abstract class NotificationStyle {
    CharSequence bigContentTitle;
    CharSequence summaryText;
    boolean summaryTextSet;
}
