/*
 * Stand-in for the JPush SDK's custom (pass-through) message; see JPushInterface.
 */
package cn.jpush.android.api;

public class CustomMessage {
    /**
     * Only the message text is kept; the JPush class also has fields such as title and extra.
     */
    public String message;

    @Override
    public String toString() {
        return "CustomMessage{message='" + message + "'}";
    }
}
