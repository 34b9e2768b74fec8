/*
 * Holds one row of the address list: address id, receiver, mobile, address text and a status
 * string, all read-only.
 */
package com.misatix.spellgroup.entity;

/**
 * 收货地址列表项
 */
public class MyaddrEntity {
    private String addressId;
    private String receiver;
    private String mobile;
    private String address;
    private String status;

    public String getAddressId() {
        return addressId;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }

    public String getStatus() {
        return status;
    }
}
