/*
 * Holds one home-page category entry: title, icon URL, action type and action URL, each with a
 * getter and a setter.
 */
package com.misatix.spellgroup.entity;

/**
 * 首页分类入口
 */
public class HomeCategoryEntity {
    private String title;
    private String iconUrl;
    private String actionType;
    private String actionUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }
}
