/*
 * Plain entity for one cached event, which StatItemCacheBeanDao reads and writes column by column.
 * Its nine fields line up with the dao's Properties ordinals 0 to 8. The alterable params and the
 * extra are kept here as text, while YmStatItem holds them as an object and a map.
 */
package com.ym.ecpark.common.stat.bean;

/**
 * One tracked event as cached in the stat database (table STAT_ITEM_CACHE_BEAN); uploaded is 0
 * until its batch is uploaded.
 */
public class StatItemCacheBean {

    /**
     * Boxed so that it can be null: the dao treats a null id as not yet inserted and writes the
     * new row id back after insert.
     */
    private Long id;
    private String targetId;
    private String targetType;
    private String action;
    private String targetAlterableParams;
    private String extra;
    /**
     * Primitive, so its column is NOT NULL and a new bean starts at 0, meaning not uploaded.
     */
    private int uploaded;
    /**
     * Both times are primitive longs stored in NOT NULL columns; each starts at 0 if never set.
     */
    private long createTime;
    private long updateTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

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

    public String getTargetAlterableParams() {
        return targetAlterableParams;
    }

    public void setTargetAlterableParams(String targetAlterableParams) {
        this.targetAlterableParams = targetAlterableParams;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getUploaded() {
        return uploaded;
    }

    public void setUploaded(int uploaded) {
        this.uploaded = uploaded;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String toString() {
        // Leaves out the two text parts and the times.
        return "StatItemCacheBean{id=" + id + ", targetId='" + targetId + "', targetType='" + targetType
                + "', action='" + action + "', uploaded=" + uploaded + '}';
    }
}
