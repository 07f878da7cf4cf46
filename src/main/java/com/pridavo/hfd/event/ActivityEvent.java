package com.pridavo.hfd.event;

/**
 * 关闭页面事件. Receivers close themselves when action is "action_finish" and className equals
 * their own getSimpleName().
 */
public class ActivityEvent {
    private String action;
    private String className;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
