/*
 * Holds one action string for receivers to match. It is null until setAction is called.
 */
package com.pridavo.hfd.event;

/**
 * 用户信息更新事件 ("action_refresh").
 */
public class UserEvent {
    private String action;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
