package com.pridavo.hfd.model;

import java.util.Date;

/**
 * createTime arrives as epoch milliseconds.
 */
public class NoticeList {
    private String id;
    private String title;
    private long createTime;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Date getCreateTime() {
        return new Date(createTime);
    }
}
