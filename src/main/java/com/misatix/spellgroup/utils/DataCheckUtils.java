/*
 * Accepts only an 11-digit string starting with 1 and then 3–9; null is rejected.
 */
package com.misatix.spellgroup.utils;

/**
 * 数据格式校验
 */
public class DataCheckUtils {

    //11位，1开头，第二位3~9
    public static boolean isCellphone(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
