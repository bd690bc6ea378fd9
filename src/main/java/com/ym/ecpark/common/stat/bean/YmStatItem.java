/*
 * Holds one tracked event in the shape that is uploaded. It carries the target id, target type and
 * action, a YmTargetAlterableParams object for the event's context, and a string map of extras.
 * StatItemCacheBean keeps the same context and extras as text columns instead.
 */
package com.ym.ecpark.common.stat.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * One tracked event as uploaded.
 */
public class YmStatItem implements Serializable {

    private String targetId;
    private String targetType;
    private String action;
    private YmTargetAlterableParams alterableParams;
    private Map<String, String> extra;

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public YmTargetAlterableParams getAlterableParams() {
        return alterableParams;
    }

    public void setAlterableParams(YmTargetAlterableParams alterableParams) {
        this.alterableParams = alterableParams;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    public void setExtra(Map<String, String> extra) {
        // Keeps the caller's map itself, not a copy, so later changes to that map show in this
        // item.
        this.extra = extra;
    }

    @Override
    public String toString() {
        // alterableParams is left out.
        return "YmStatItem{targetId='" + targetId + "', targetType='" + targetType + "', action='" + action
                + "', extra=" + extra + '}';
    }
}
