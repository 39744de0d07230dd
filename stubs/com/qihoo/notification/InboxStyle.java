// Stand-in for InboxStyle of the 360 update library (com.qihoo, not served by Maven Central; the tree holds only some of its classes).
package com.qihoo.notification;

import java.util.ArrayList;

class InboxStyle extends NotificationStyle {
    ArrayList<CharSequence> texts = new ArrayList<CharSequence>();
}
