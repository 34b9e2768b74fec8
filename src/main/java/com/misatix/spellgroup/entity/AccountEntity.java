/*
 * Holds the user page's account data as strings: id, account, nickname and avatar, three currency
 * balances, and share and help links. All fields are read through getters only.
 */
package com.misatix.spellgroup.entity;

/**
 * 我的页面的账户信息
 */
public class AccountEntity {
    private String userId;
    private String userAccount;
    private String userNickname;
    private String userAvatar;
    private String biddingCurrency;
    private String givingCurrency;
    private String shoppingCurrency;
    private String shareUrl;
    private String helpUrl;

    public String getUserId() {
        return userId;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getBiddingCurrency() {
        return biddingCurrency;
    }

    public String getGivingCurrency() {
        return givingCurrency;
    }

    public String getShoppingCurrency() {
        return shoppingCurrency;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getHelpUrl() {
        return helpUrl;
    }
}
