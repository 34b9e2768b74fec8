/*
 * Holds one recharge amount option as a string.
 */
package com.misatix.spellgroup.entity;

/**
 * 充值金额选项
 */
public class RechargeMoneyEntity {
    private String money;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
