/*
 * Read-only banner entry: an ad code plus either a goods id or a category to open.
 */
package com.pridavo.hfd.model;

/**
 * app_goods_id "0" means the banner opens the category app_goods_category.
 */
public class BannerItem {
    private String ad_code;
    /**
     * Compare this value with equals("0") as a string, not as a number.
     */
    private String app_goods_id;
    private String app_goods_category;

    public String getAd_code() {
        return ad_code;
    }

    public String getApp_goods_id() {
        return app_goods_id;
    }

    public String getApp_goods_category() {
        return app_goods_category;
    }
}
