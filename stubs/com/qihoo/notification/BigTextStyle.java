// Stand-in for BigTextStyle of the 360 update library (com.qihoo, not served by Maven Central; the tree holds only some of its classes).
package com.qihoo.notification;

class BigTextStyle extends NotificationStyle {
    CharSequence bigText;
}
