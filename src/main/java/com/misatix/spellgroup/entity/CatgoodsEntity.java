/*
 * Holds one goods item in a category: its preview image and title.
 */
package com.misatix.spellgroup.entity;

/**
 * 分类下的商品
 */
public class CatgoodsEntity {
    private String previewImage;
    private String goodsTitle;

    public String getPreviewImage() {
        return previewImage;
    }

    public String getGoodsTitle() {
        return goodsTitle;
    }
}
