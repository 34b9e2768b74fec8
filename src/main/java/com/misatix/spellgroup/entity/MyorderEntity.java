/*
 * Holds one order row for a multi-type list adapter. getItemType turns the orderType string into
 * the row type; the other fields are read-only strings, plus addTime as a TimeEntity.
 */
package com.misatix.spellgroup.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 我的订单。orderType（0~3）决定列表项的布局：0、1按市场价+购物币显示，2按折扣率显示，3按消耗幸运豆显示
 */
public class MyorderEntity implements MultiItemEntity {
    private String orderType;
    private String status;
    private String goodsTitle;
    private String previewImage;
    private TimeEntity addTime;
    private String originalPrice;
    private String discountPrice;
    private String discountRate;
    private String shoppingCurrency;
    private String biddingCurrency;
    private String paymentAmount;

    @Override
    public int getItemType() {
        // Parsed on every call, so "2" returns 2; a null or non-numeric orderType throws
        // NumberFormatException.
        return Integer.parseInt(orderType);
    }

    public String getStatus() {
        return status;
    }

    public String getGoodsTitle() {
        return goodsTitle;
    }

    public String getPreviewImage() {
        return previewImage;
    }

    public TimeEntity getAddTime() {
        return addTime;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public String getDiscountRate() {
        return discountRate;
    }

    public String getShoppingCurrency() {
        return shoppingCurrency;
    }

    public String getBiddingCurrency() {
        return biddingCurrency;
    }

    public String getPaymentAmount() {
        return paymentAmount;
    }
}
