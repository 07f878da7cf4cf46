package com.pridavo.hfd.event;

/**
 * 登录/登出事件. getAction returns the very String passed to setAction: a receiver compares it
 * with ==.
 */
public class AuthEvent {
    private String action;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
