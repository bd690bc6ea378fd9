/*
 * Stand-in for the JPush SDK's alias and tag operation result; the stand-in runs no such
 * operations, so it carries nothing. See JPushInterface.
 */
package cn.jpush.android.api;

/**
 * Empty in this stub; the JPush class carries alias, tags and an error code.
 */
public class JPushMessage {
}
