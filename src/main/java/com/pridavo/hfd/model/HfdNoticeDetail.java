/*
 * Carries notice HTML and rewrites it on each read so that images fill the width.
 */
package com.pridavo.hfd.model;

public class HfdNoticeDetail {

    private String newContentStr;

    public String getNewContentStr() {
        // Rewrites every occurrence on each call, in tags and text alike, so <img height=50
        // becomes <img style='width: 100%;' xx50. The setter must have received non-null text
        // first.
        return newContentStr.replaceAll("<img", "<img style='width: 100%;'")
                .replaceAll("height=", "xx");
    }

    public void setNewContentStr(String newContentStr) {
        this.newContentStr = newContentStr;
    }
}
