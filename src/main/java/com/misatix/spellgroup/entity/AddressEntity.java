/*
 * Holds one address while it is edited: receiver, mobile number, region id and merged region name,
 * street and a status string. All fields are read-only.
 */
package com.misatix.spellgroup.entity;

/**
 * 编辑地址时的地址详情
 */
public class AddressEntity {
    private String receiver;
    private String mobile;
    private String regionId;
    private String regionMergerName;
    private String street;
    private String status;

    public String getReceiver() {
        return receiver;
    }

    public String getMobile() {
        return mobile;
    }

    public String getRegionId() {
        return regionId;
    }

    public String getRegionMergerName() {
        return regionMergerName;
    }

    public String getStreet() {
        return street;
    }

    public String getStatus() {
        return status;
    }
}
