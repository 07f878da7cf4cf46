/*
 * Holds one action string for receivers to match. It is null until setAction is called.
 */
package com.pridavo.hfd.event;

/**
 * 提货成功事件 ("TakeGoodSuccess").
 */
public class TakeGoodEvent {
    private String action;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
