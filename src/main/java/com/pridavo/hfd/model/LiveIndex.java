/*
 * Groups four lists from one reply: advertising strings, banner items, grid menus and community
 * entries. Each sits behind a plain getter and setter, with no copying and no null defaults.
 */
package com.pridavo.hfd.model;

import java.util.List;

public class LiveIndex {
    private List<String> advBanner; //广告位
    /**
     * Exposed as getBanner and setBanner, so the accessor name differs from this field's name.
     */
    private List<BannerItem> bannerItem; //轮播
    private List<GridMenu> gridMenus;
    /**
     * Spelled cmmunityBeans in the field and in both accessors alike.
     */
    private List<CommunityBean> cmmunityBeans;


    public List<BannerItem> getBanner() {
        return bannerItem;
    }

    public void setBanner(List<BannerItem> banner) {
        this.bannerItem = banner;
    }

    public List<GridMenu> getGridMenus() {
        return gridMenus;
    }

    public void setGridMenus(List<GridMenu> gridMenus) {
        this.gridMenus = gridMenus;
    }

    public List<CommunityBean> getCmmunityBeans() {
        return cmmunityBeans;
    }

    public void setCmmunityBeans(List<CommunityBean> cmmunityBeans) {
        this.cmmunityBeans = cmmunityBeans;
    }

    public List<String> getAdvBanner() {
        return advBanner;
    }

    public void setAdvBanner(List<String> advBanner) {
        this.advBanner = advBanner;
    }
}
