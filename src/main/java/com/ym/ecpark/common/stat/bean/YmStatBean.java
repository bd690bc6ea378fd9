/*
 * Holds one upload batch: a list of event items together with one fixed-environment bean, carried
 * as two fields with getters and setters.
 */
package com.ym.ecpark.common.stat.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class YmStatBean implements Serializable {

  /**
   * Gson writes and reads this list under the key "A1" and the environment bean under "A2", so
   * renaming either field does not change the JSON shape.
   */
  @SerializedName("A1")
  private List<YmStatItem> eventList;
  @SerializedName("A2")
  private YmEnvironmentFixedBean environmentFixedBean;

  public List<YmStatItem> getEventList() {
    return eventList;
  }

  public void setEventList(List<YmStatItem> eventList) {
    this.eventList = eventList;
  }

  public YmEnvironmentFixedBean getEnvironmentFixedBean() {
    return environmentFixedBean;
  }

  public void setEnvironmentFixedBean(YmEnvironmentFixedBean environmentFixedBean) {
    this.environmentFixedBean = environmentFixedBean;
  }

  @Override
  public String toString() {
    return "YmStatBean{" +
        "eventList=" + eventList +
        ", environmentFixedBean=" + environmentFixedBean +
        '}';
  }
}
