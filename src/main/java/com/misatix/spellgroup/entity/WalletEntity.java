/*
 * Holds one wallet transaction: its title, its time as a TimeEntity, and the cash amount already
 * formatted as display text.
 */
package com.misatix.spellgroup.entity;

/**
 * 钱包交易记录
 */
public class WalletEntity {
    private String tradeTitle;
    private TimeEntity tradeTime;
    private String tradeCashShow;

    public String getTradeTitle() {
        return tradeTitle;
    }

    public TimeEntity getTradeTime() {
        return tradeTime;
    }

    public String getTradeCashShow() {
        return tradeCashShow;
    }
}
