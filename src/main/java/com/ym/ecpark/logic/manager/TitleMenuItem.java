/*
 * Holds one entry of a title-bar menu, filled by Gson from JSON keys such as item_type, item_title
 * and item_callBack, or built directly from an action, an icon URL and a name. An entry can carry
 * a list of further entries of the same type, so a menu forms a tree. Fields without
 * @SerializedName (the two drawables, itemExtend, isShow, itemTextColor) are matched by Gson under
 * their own field names.
 */
package com.ym.ecpark.logic.manager;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TitleMenuItem implements Serializable {

    /**
     * Only ACTION_REFRESH and ACTION_MORE are read in this class, by isItemIconShow, where they
     * make the icon visible even with no icon URL.
     */
    public static final String ACTION_REFRESH = "menu_action_refresh";
    public static final String ACTION_MORE = "menu_action_more";
    public static final String ACTION_SHARE = "menu_action_share";
    public static final String ACTION_COLLECT = "menu_action_collect";

    /**
     * Candidate values for typeId, which is stored as given with no range check against these six
     * codes.
     */
    public static final int TYPE_REFRESH = 0;
    public static final int TYPE_BUTTON = 1;
    public static final int TYPE_SHARE = 2;
    public static final int TYPE_COLLECT = 3;
    public static final int TYPE_UNCOLLECT = 4;
    public static final int TYPE_MORE = 5;

    /**
     * Stays 0 when the JSON lacks item_type, which is the same value as TYPE_REFRESH.
     */
    @SerializedName("item_type")
    private int typeId;
    @SerializedName("item_imageUrl")
    private String itemIcon;
    /**
     * Runtime image for itemIcon, kept alongside the URL string; nothing here loads it from the
     * URL.
     */
    private Drawable itemIconDrawable;
    @SerializedName("item_imageHighUrl")
    private String itemHighIcon;
    private Drawable itemHighIconDrawable;
    @SerializedName("item_title")
    public String itemName;
    @SerializedName("item_callBack")
    public String itemAction;

    @SerializedName("item_subItems")
    private List<TitleMenuItem> subItems;

    private String itemExtend;

    /**
     * The initializer runs for both constructors, so an item is shown unless setShow(false) is
     * called or the JSON says otherwise.
     */
    private boolean isShow = true;

    /**
     * Packed ARGB int: alpha 0xff (opaque) followed by RGB 0x0b58ee.
     */
    private int itemTextColor = 0xff0b58ee;

    public TitleMenuItem() {
    }

    /**
     * Leaves typeId at 0 and subItems null, so callers that walk subItems must check for null.
     */
    public TitleMenuItem(String itemAction, String itemIcon, String itemName) {
        this.itemAction = itemAction;
        this.itemName = itemName;
        this.itemIcon = itemIcon;
    }

    /**
     * Calling equals on the constants keeps a null itemAction from throwing. Example: itemIcon
     * null with itemAction "menu_action_more" gives true; itemIcon null with "menu_action_share"
     * gives false.
     */
    public boolean isItemIconShow() {
        return !TextUtils.isEmpty(itemIcon) || ACTION_REFRESH.equals(itemAction) ||
                ACTION_MORE.equals(itemAction);
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getItemIcon() {
        return itemIcon;
    }

    public void setItemIcon(String itemIcon) {
        this.itemIcon = itemIcon;
    }

    public Drawable getItemIconDrawable() {
        return itemIconDrawable;
    }

    public void setItemIconDrawable(Drawable itemIconDrawable) {
        this.itemIconDrawable = itemIconDrawable;
    }

    public String getItemHighIcon() {
        return itemHighIcon;
    }

    public void setItemHighIcon(String itemHighIcon) {
        this.itemHighIcon = itemHighIcon;
    }

    public Drawable getItemHighIconDrawable() {
        return itemHighIconDrawable;
    }

    public void setItemHighIconDrawable(Drawable itemHighIconDrawable) {
        this.itemHighIconDrawable = itemHighIconDrawable;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemAction() {
        return itemAction;
    }

    public void setItemAction(String itemAction) {
        this.itemAction = itemAction;
    }

    /**
     * Returns the held list itself, or null when item_subItems was absent.
     */
    public List<TitleMenuItem> getSubItems() {
        return subItems;
    }

    public void setSubItems(List<TitleMenuItem> subItems) {
        this.subItems = subItems;
    }

    public String getItemExtend() {
        return itemExtend;
    }

    public void setItemExtend(String itemExtend) {
        this.itemExtend = itemExtend;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public int getItemTextColor() {
        return itemTextColor;
    }

    public void setItemTextColor(int itemTextColor) {
        this.itemTextColor = itemTextColor;
    }

    /**
     * Includes the nested subItems, so printing a deep menu prints every level.
     */
    @Override
    public String toString() {
        return "TitleMenuItem{" +
                "typeId=" + typeId +
                ", itemIcon='" + itemIcon + '\'' +
                ", itemIconDrawable=" + itemIconDrawable +
                ", itemHighIcon='" + itemHighIcon + '\'' +
                ", itemHighIconDrawable=" + itemHighIconDrawable +
                ", itemName='" + itemName + '\'' +
                ", itemAction='" + itemAction + '\'' +
                ", subItems=" + subItems +
                ", itemExtend='" + itemExtend + '\'' +
                ", isShow=" + isShow +
                ", itemTextColor=" + itemTextColor +
                '}';
    }

}
