/*
 * Mutable holder of one bid record, with url, phone, status, address and money all kept as
 * strings.
 */
package com.misatix.spellgroup.entity;

/**
 * 出价记录
 */
public class BidRecordEntity {
    private String url;
    private String phone;
    private String status;
    private String address;
    private String money;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
