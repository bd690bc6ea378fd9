/*
 * Stand-in for the JPush SDK's notification message; see JPushInterface.
 */
package cn.jpush.android.api;

public class NotificationMessage {
    /**
     * Only the text is kept; the JPush class also has notificationTitle and notificationExtras.
     */
    public String notificationContent;

    @Override
    public String toString() {
        return "NotificationMessage{notificationContent='" + notificationContent + "'}";
    }
}
