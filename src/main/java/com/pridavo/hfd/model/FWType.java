/*
 * Read-only service type: an id and a display name, both null until filled.
 */
package com.pridavo.hfd.model;

/**
 * 家政服务类型.
 */
public class FWType {
    private String id;
    private String dictName;

    public String getId() {
        return id;
    }

    public String getDictName() {
        return dictName;
    }
}
