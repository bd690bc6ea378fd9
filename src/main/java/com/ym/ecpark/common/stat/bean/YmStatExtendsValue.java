/*
 * Describes one navigation step as two matching groups of strings, where the user came from and
 * where they are now, plus a detail id. Each group has an element, a url, a model name, a subject
 * pair and an entry pair. The class is a plain mutable holder with no validation. Every field may
 * be null and is null until its setter runs.
 */
package com.ym.ecpark.common.stat.bean;

import java.io.Serializable;

public class YmStatExtendsValue implements Serializable {

  //=====从设备上点击的元素=====
  private String fromElement;

  //=====代表上一个访问的地址，有可能是h5页面也有可能是原生的activity名称
  private String fromUrl;
  //代表上一个页面的活动名称
  private String fromModel;

  //=====来源主体=====
  //代表主体类型
  private String fromSubjectLocationId;
  //代表该类型下具体的主体id
  private String fromSubjectBizId;

  //=====来源入口=====
  private String fromEntryLocationId;
  /**
   * Pairs with fromEntryLocationId in the same way that fromSubjectBizId pairs with
   * fromSubjectLocationId: the location id picks a kind, and the biz id picks one item of that
   * kind.
   */
  private String fromEntryBizId;


  //=====当前访问的元素=====
  private String curElement;

  //=====当前页面的url，有可能是h5页面也有可能是原生的activity名称
  private String curUrl;
  //代表当前页面的活动名称
  private String curModel;

  //=====当前进入的主体=====
  //代表主体类型
  private String curSubjectLocationId;
  //代表该类型下具体的主体id
  private String curSubjectBizId;

  //=====当前进入入口=====
  private String curEntryLocationId;
  /**
   * Mirrors fromEntryBizId for the current page. Keep the from and cur groups in step when adding
   * a field, since toString and callers treat them as parallel sets.
   */
  private String curEntryBizId;


  //=====详情id=====
  private String detailId;

  /**
   * Leaves all fields null. Keep this no-argument constructor, because reflection-based builders
   * such as Gson can use it to create instances.
   */
  public YmStatExtendsValue() {
  }

  public String getFromElement() {
    return fromElement;
  }

  public void setFromElement(String fromElement) {
    this.fromElement = fromElement;
  }

  public String getFromUrl() {
    return fromUrl;
  }

  public void setFromUrl(String fromUrl) {
    this.fromUrl = fromUrl;
  }

  public String getFromModel() {
    return fromModel;
  }

  public void setFromModel(String fromModel) {
    this.fromModel = fromModel;
  }

  public String getFromSubjectLocationId() {
    return fromSubjectLocationId;
  }

  public void setFromSubjectLocationId(String fromSubjectLocationId) {
    this.fromSubjectLocationId = fromSubjectLocationId;
  }

  public String getFromSubjectBizId() {
    return fromSubjectBizId;
  }

  public void setFromSubjectBizId(String fromSubjectBizId) {
    this.fromSubjectBizId = fromSubjectBizId;
  }

  public String getFromEntryLocationId() {
    return fromEntryLocationId;
  }

  public void setFromEntryLocationId(String fromEntryLocationId) {
    this.fromEntryLocationId = fromEntryLocationId;
  }

  public String getFromEntryBizId() {
    return fromEntryBizId;
  }

  public void setFromEntryBizId(String fromEntryBizId) {
    this.fromEntryBizId = fromEntryBizId;
  }

  public String getCurElement() {
    return curElement;
  }

  public void setCurElement(String curElement) {
    this.curElement = curElement;
  }

  public String getCurUrl() {
    return curUrl;
  }

  public void setCurUrl(String curUrl) {
    this.curUrl = curUrl;
  }

  public String getCurModel() {
    return curModel;
  }

  public void setCurModel(String curModel) {
    this.curModel = curModel;
  }

  public String getCurSubjectLocationId() {
    return curSubjectLocationId;
  }

  public void setCurSubjectLocationId(String curSubjectLocationId) {
    this.curSubjectLocationId = curSubjectLocationId;
  }

  public String getCurSubjectBizId() {
    return curSubjectBizId;
  }

  public void setCurSubjectBizId(String curSubjectBizId) {
    this.curSubjectBizId = curSubjectBizId;
  }

  public String getCurEntryLocationId() {
    return curEntryLocationId;
  }

  public void setCurEntryLocationId(String curEntryLocationId) {
    this.curEntryLocationId = curEntryLocationId;
  }

  public String getCurEntryBizId() {
    return curEntryBizId;
  }

  public void setCurEntryBizId(String curEntryBizId) {
    this.curEntryBizId = curEntryBizId;
  }

  public String getDetailId() {
    return detailId;
  }

  public void setDetailId(String detailId) {
    this.detailId = detailId;
  }


  /**
   * Wraps every value in single quotes, so an unset field prints as 'null'. In the output it
   * cannot be told apart from a field that holds the text "null".
   */
  @Override
  public String toString() {
    return "YmStatExtendsValue{" +
        "fromElement='" + fromElement + '\'' +
        ", fromUrl='" + fromUrl + '\'' +
        ", fromModel='" + fromModel + '\'' +
        ", fromSubjectLocationId='" + fromSubjectLocationId + '\'' +
        ", fromSubjectBizId='" + fromSubjectBizId + '\'' +
        ", fromEntryLocationId='" + fromEntryLocationId + '\'' +
        ", fromEntryBizId='" + fromEntryBizId + '\'' +
        ", curElement='" + curElement + '\'' +
        ", curUrl='" + curUrl + '\'' +
        ", curModel='" + curModel + '\'' +
        ", curSubjectLocationId='" + curSubjectLocationId + '\'' +
        ", curSubjectBizId='" + curSubjectBizId + '\'' +
        ", curEntryLocationId='" + curEntryLocationId + '\'' +
        ", curEntryBizId='" + curEntryBizId + '\'' +
        ", detailId='" + detailId + '\'' +
        '}';
  }
}
