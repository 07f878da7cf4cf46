package com.pridavo.hfd.model;

/**
 * 分享用的 pId, appended to the share URL.
 */
public class HfdxdSharePid {
    private String pId;

    public String getPId() {
        return pId;
    }
}
