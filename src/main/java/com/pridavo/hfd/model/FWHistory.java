/*
 * Read-only record of one service request. Every value, including uploadDate, is kept as the
 * string received, and the class does no parsing.
 */
package com.pridavo.hfd.model;

/**
 * 家政服务记录.
 */
public class FWHistory {
    private String userName;
    private String mobilePhone;
    private String uploadDate;
    private String housekeepType;
    private String housekeepDesc;

    public String getUserName() {
        return userName;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getUploadDate() {
        return uploadDate;
    }

    public String getHousekeepType() {
        return housekeepType;
    }

    public String getHousekeepDesc() {
        return housekeepDesc;
    }
}
