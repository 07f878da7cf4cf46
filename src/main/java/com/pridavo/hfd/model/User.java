/*
 * Logged-in user profile that is saved with ObjectOutputStream and read back later. It combines
 * server fields with login details kept on the client. Because the default serialized form follows
 * the fields, adding, removing or retyping a field can stop an earlier saved file from being read.
 */
package com.pridavo.hfd.model;

import java.io.Serializable;

/**
 * Written to a file with ObjectOutputStream. is_new: 1 = first WeChat login. pwd, loginType
 * (1 = WeChat) and lastLoginTime (epoch ms) are client-only.
 */
public class User implements Serializable {
    private String user_id;
    private String user_name;
    private String alias;
    private String head_img;
    /**
     * Has no setter, so a profile built locally keeps the value 0.
     */
    private int is_new;
    private String pwd;
    /**
     * An unset value reads as 0, which is not the WeChat code 1.
     */
    private int loginType;
    private long lastLoginTime;

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public int getIs_new() {
        return is_new;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public long getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }
}
