/*
 * Holds one push message: its text, its type, the target to open on tap, its ids and its business
 * arguments. It is Serializable so that the whole bean can ride in an Intent extra.
 * NotificationClickReceiver reads it back with getSerializableExtra and hands it to PushManager.
 * Every field starts as null or 0 and is filled only through setters, and nothing here checks the
 * values.
 */
package com.ym.ecpark.common.push.bean;

import java.io.Serializable;

/**
 * One push message as parsed from the push payload; it rides the notification's tap intent.
 */
public class PushMessageBean implements Serializable {

    private String title;
    private String content;
    private int msgType;
    /**
     * Set through setTemplateId and read back only by toString.
     */
    private long templateId;
    private String intentUri;
    private String intentParam;
    private String businessId;
    private String msgId;
    private String bizArgs;
    private String sound;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setTemplateId(long templateId) {
        this.templateId = templateId;
    }

    public String getIntentUri() {
        return intentUri;
    }

    public void setIntentUri(String intentUri) {
        this.intentUri = intentUri;
    }

    public String getIntentParam() {
        return intentParam;
    }

    public void setIntentParam(String intentParam) {
        this.intentParam = intentParam;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getBizArgs() {
        return bizArgs;
    }

    public void setBizArgs(String bizArgs) {
        this.bizArgs = bizArgs;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    @Override
    public String toString() {
        // Leaves out bizArgs and sound.
        return "PushMessageBean{title='" + title + "', content='" + content + "', msgType=" + msgType
                + ", templateId=" + templateId + ", intentUri='" + intentUri + "', intentParam='"
                + intentParam + "', businessId='" + businessId + "', msgId='" + msgId + "'}";
    }
}
