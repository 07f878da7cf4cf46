package com.pridavo.hfd.model;

/**
 * imgs is a file name under hfdps/upload/.
 */
public class HfdActionBanner {
    private String id;
    private String title;
    private String imgs;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImgs() {
        return imgs;
    }
}
