/*
 * Holds the launch-page advert reply: a code string and a typed Result with image, title and
 * action fields. It has the same code/result shape as BaseEntity, but uses its own class in place
 * of a JSONObject.
 */
package com.misatix.spellgroup.entity;

/**
 * 启动页广告
 */
public class AdvertEntity {
    private String code;
    private Result result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * Each field has a getter and a setter, so the object can be filled and read one field at a
     * time.
     */
    public static class Result {
        private String imageUrl;
        private String title;
        private String actionType;
        private String actionUrl;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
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
}
