/*
 * Holds one favourite: its own id, the goods id and issued number, preview image, title, and two
 * prices, all strings read through getters.
 */
package com.misatix.spellgroup.entity;

/**
 * 我的收藏
 */
public class MycollectEntity {
    private String favoriteId;
    private String goodsId;
    private String issuedNo;
    private String previewImage;
    private String goodsTitle;
    private String discountPrice;
    private String originalPrice;

    public String getFavoriteId() {
        return favoriteId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getIssuedNo() {
        return issuedNo;
    }

    public String getPreviewImage() {
        return previewImage;
    }

    public String getGoodsTitle() {
        return goodsTitle;
    }

    public String getDiscountPric() {
        return discountPrice;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }
}
