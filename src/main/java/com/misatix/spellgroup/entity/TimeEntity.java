/*
 * Holds a server time value read from a millisecond count field.
 */
package com.misatix.spellgroup.entity;

/**
 * 服务器返回的时间，格式为 {"time": 毫秒数}
 */
public class TimeEntity {
    private long time;

    public long getTime() {
        return time;
    }
}
