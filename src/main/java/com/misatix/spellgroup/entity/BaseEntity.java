/*
 * Holds the common reply shape. RxAreaSelectDialog accepts a reply only when code equals "0", and
 * reads a "list" array from result.
 */
package com.misatix.spellgroup.entity;

import com.alibaba.fastjson.JSONObject;

/**
 * 接口返回的通用结构：code为"0"表示成功，result为返回的数据
 */
public class BaseEntity {
    private String code;
    private String message;
    private JSONObject result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public JSONObject getResult() {
        return result;
    }

    public void setResult(JSONObject result) {
        this.result = result;
    }
}
