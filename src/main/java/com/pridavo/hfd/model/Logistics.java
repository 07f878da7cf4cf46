/*
 * One logistics step: a creation time and a remark.
 */
package com.pridavo.hfd.model;

import java.util.Date;

/**
 * 物流记录. createTime arrives as epoch milliseconds.
 */
public class Logistics {
    private long createTime;
    private String remark;

    /**
     * Builds a new Date from the stored millis on each call. A value of 0 gives the epoch start.
     */
    public Date getCreateTime() {
        return new Date(createTime);
    }

    public String getRemark() {
        return remark;
    }
}
