package com.pridavo.hfd.event;

/**
 * "action_login" means the server rejected the client API version (code 10002);
 * "action_apkdownload_complete" carries the downloaded APK as a file:// filePath.
 */
public class AppEvent {
    private String action;
    private String filePath;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
