// Stand-in for BigPictureStyle of the 360 update library (com.qihoo, not served by Maven Central; the tree holds only some of its classes).
package com.qihoo.notification;

import android.graphics.Bitmap;

class BigPictureStyle extends NotificationStyle {
    Bitmap bigPicture;
    Bitmap bigLargeIcon;
    boolean bigLargeIconSet;
}
