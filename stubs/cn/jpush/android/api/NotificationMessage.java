// Stand-in for JPush's NotificationMessage (the SDK is not served by Maven Central): a notification's title and extras.
package cn.jpush.android.api;

public class NotificationMessage {
    public String notificationTitle;
    public String notificationExtras;

    @Override
    public String toString() {
        return "NotificationMessage{notificationTitle='" + notificationTitle + "', notificationExtras='"
                + notificationExtras + "'}";
    }
}
