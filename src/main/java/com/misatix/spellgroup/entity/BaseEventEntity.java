/*
 * Carries one event, with its name in title and its data in result as a JSON object.
 */
package com.misatix.spellgroup.entity;

import com.alibaba.fastjson.JSONObject;

/**
 * EventBus事件：title区分事件，result携带数据
 */
public class BaseEventEntity {
    private String title;
    private JSONObject result;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public JSONObject getResult() {
        return result;
    }

    public void setResult(JSONObject result) {
        this.result = result;
    }
}
