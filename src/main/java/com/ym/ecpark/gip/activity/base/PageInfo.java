/*
 * Mutable holder for a page's name and path; both stay null until set.
 */
package com.ym.ecpark.gip.activity.base;

public class PageInfo {
    private String name;
    private String path;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
