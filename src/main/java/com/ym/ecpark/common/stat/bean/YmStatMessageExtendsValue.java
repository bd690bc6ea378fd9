/*
 * Holds the extra data attached to a message event: how it was opened, which push channel
 * delivered it, and the business, target, detail, entry, url and message ids. The public constants
 * give the accepted spellings for source and pushPlatform. All fields are plain strings with no
 * validation, and each stays null until set.
 */
package com.ym.ecpark.common.stat.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 消息扩展数据
 */
public class YmStatMessageExtendsValue implements Serializable {

  /**
   * The setters do not check their arguments against these constants. Callers must pass the exact
   * strings, and case matters: "ios" is lower case while the other platform names start with a
   * capital.
   */
  public static final String PUSH_PLATFORM_IOS = "ios";
  /**
   * The SOURCE_ values are meant for the source field, and the PUSH_PLATFORM_ values are meant for
   * pushPlatform.
   */
  public static final String SOURCE_ACTIVITY = "activity";
  public static final String SOURCE_LINK = "link";
  public static final String SOURCE_NOTIFICATION = "notification";
  public static final String SOURCE_FORCE = "force";
  public static final String PUSH_PLATFORM_XIAOMI = "Xiaomi";
  public static final String PUSH_PLATFORM_HUAWEI = "Huawei";
  public static final String PUSH_PLATFORM_JPUSH = "JPush";
  public static final String PUSH_PLATFORM_BAIDUYUN = "Baiduyun";

  private String source;
  private String businessId;
  /**
   * The annotation repeats the field name, so the key stays "pushPlatform" even if the field is
   * renamed. The other fields have no annotation, so their keys follow their names.
   */
  @SerializedName("pushPlatform")
  private String pushPlatform;
  private String bizType;
  private String targetId;
  private String detailId;
  private String curEntryBizId;
  private String curUrl;
  private String msgId;

  public String getSource() {
    return source;
  }

  public void setSource(String source) {
    this.source = source;
  }

  public String getBusinessId() {
    return businessId;
  }

  public void setBusinessId(String businessId) {
    this.businessId = businessId;
  }

  public String getPushPlatform() {
    return pushPlatform;
  }

  public void setPushPlatform(String pushPlatform) {
    this.pushPlatform = pushPlatform;
  }

  public String getBizType() {
    return bizType;
  }

  public void setBizType(String bizType) {
    this.bizType = bizType;
  }

  public String getTargetId() {
    return targetId;
  }

  public void setTargetId(String targetId) {
    this.targetId = targetId;
  }

  public String getDetailId() {
    return detailId;
  }

  public void setDetailId(String detailId) {
    this.detailId = detailId;
  }

  public String getCurEntryBizId() {
    return curEntryBizId;
  }

  public void setCurEntryBizId(String curEntryBizId) {
    this.curEntryBizId = curEntryBizId;
  }

  public String getCurUrl() {
    return curUrl;
  }

  public void setCurUrl(String curUrl) {
    this.curUrl = curUrl;
  }

  public String getMsgId() {
    return msgId;
  }

  public void setMsgId(String msgId) {
    this.msgId = msgId;
  }

  @Override
  public String toString() {
    return "YmStatMessageExtendsValue{" +
        "source='" + source + '\'' +
        ", businessId='" + businessId + '\'' +
        ", pushPlatform='" + pushPlatform + '\'' +
        ", bizType='" + bizType + '\'' +
        ", targetId='" + targetId + '\'' +
        ", detailId='" + detailId + '\'' +
        ", curEntryBizId='" + curEntryBizId + '\'' +
        ", curUrl='" + curUrl + '\'' +
        ", msgId='" + msgId + '\'' +
        '}';
  }
}
